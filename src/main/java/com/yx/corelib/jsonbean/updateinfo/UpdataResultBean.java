/*
 * Holds one RESULT string, returned exactly as last set, or null.
 */
package com.yx.corelib.jsonbean.updateinfo;

public class UpdataResultBean {
    private String RESULT;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}

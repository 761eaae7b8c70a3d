/*
 * Holds a single RESULT string that is null until set; nothing here parses it.
 */
package com.yx.corelib.jsonbean.ResetPassword;

public class ResetPDResultBean {
    private String RESULT;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}

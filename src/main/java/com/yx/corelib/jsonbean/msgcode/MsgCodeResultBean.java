/*
 * Holds a single RESULT string, null until set, with nothing else.
 */
package com.yx.corelib.jsonbean.msgcode;

public class MsgCodeResultBean {
    private String RESULT;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}

/*
 * Holds one TELPHONE string exactly as set; its format is not checked.
 */
package com.yx.corelib.jsonbean.msgcode;

public class SmsInfo {
    private String TELPHONE;

    public String getTELPHONE() {
        return TELPHONE;
    }

    public void setTELPHONE(String TELPHONE) {
        this.TELPHONE = TELPHONE;
    }
}

/*
 * Holds the three strings of a password reset, PASSWORD, SMS and TEL, with plain accessors and no
 * checks; ResetPDjsonBean holds one of these as RESETPD.
 */
package com.yx.corelib.jsonbean.ResetPassword;

public class ResetPD {
    private String PASSWORD;
    private String SMS;
    private String TEL;

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getSMS() {
        return SMS;
    }

    public void setSMS(String SMS) {
        this.SMS = SMS;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }
}

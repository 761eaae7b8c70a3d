/*
 * Collects the values entered for a registration: six strings covering activation code, password,
 * phone, verification code, VIN and email. Each accessor stores or returns its value unchanged,
 * with no validation.
 */
package com.yx.corelib.jsonbean.register;

public class RegisterInfo {
    private String ACTIVATIONCODE;
    private String PASSWORD;
    /**
     * The phone number is kept as a string, so leading zeros or a plus sign are not lost.
     */
    private String TELPHONE;
    private String VERIFICATIONCODE;
    private String VIN;
    private String EMAIL;

    public String getACTIVATIONCODE() {
        return ACTIVATIONCODE;
    }

    public void setACTIVATIONCODE(String ACTIVATIONCODE) {
        this.ACTIVATIONCODE = ACTIVATIONCODE;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getTELPHONE() {
        return TELPHONE;
    }

    public void setTELPHONE(String TELPHONE) {
        this.TELPHONE = TELPHONE;
    }

    public String getVERIFICATIONCODE() {
        return VERIFICATIONCODE;
    }

    public void setVERIFICATIONCODE(String VERIFICATIONCODE) {
        this.VERIFICATIONCODE = VERIFICATIONCODE;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    /**
     * The setter parameter is the lower-case email, but it still assigns the upper-case EMAIL
     * field.
     */
    public void setEMAIL(String email) {
        this.EMAIL = email;
    }
}

/*
 * Holds one RESULT string, read and written through its getter and setter.
 */
package com.yx.corelib.jsonbean.register;

public class RegisterResultBean {
    private String RESULT;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}

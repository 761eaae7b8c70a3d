/*
 * Names a system by its caption and lists DTC id strings for it. The list is a concrete ArrayList,
 * held and returned by reference, and null until set.
 */
package com.yx.corelib.jsonbean.dtc;

public class DTCINFOS {
    private String SYSTEMCAPTION;
    private java.util.ArrayList<String> dtcId;

    public String getSYSTEMCAPTION() {
        return SYSTEMCAPTION;
    }

    public void setSYSTEMCAPTION(String SYSTEMCAPTION) {
        this.SYSTEMCAPTION = SYSTEMCAPTION;
    }

    public java.util.ArrayList<String> getDtcId() {
        return dtcId;
    }

    public void setDtcId(java.util.ArrayList<String> dtcId) {
        this.dtcId = dtcId;
    }
}

/*
 * Pairs a DTC position string with a system caption. The accessors keep the field's spelling
 * dtcPsition, so any property name derived from them uses it too.
 */
package com.yx.corelib.jsonbean.dtc;

public class DTCGOOD {
    private String dtcPsition;
    private String SYSTEMCAPTION;

    public String getDtcPsition() {
        return dtcPsition;
    }

    public void setDtcPsition(String dtcPsition) {
        this.dtcPsition = dtcPsition;
    }

    public String getSYSTEMCAPTION() {
        return SYSTEMCAPTION;
    }

    public void setSYSTEMCAPTION(String SYSTEMCAPTION) {
        this.SYSTEMCAPTION = SYSTEMCAPTION;
    }
}

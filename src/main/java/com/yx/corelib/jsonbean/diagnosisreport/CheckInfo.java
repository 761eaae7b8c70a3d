/*
 * Records when a check happened and who made it, both as plain strings. No time format is
 * enforced, so the time text is whatever the caller sets.
 */
package com.yx.corelib.jsonbean.diagnosisreport;

public class CheckInfo {
    private String CHECKTIME;
    private String CHECKUSERNAME;

    public String getCHECKTIME() {
        return CHECKTIME;
    }

    public void setCHECKTIME(String CHECKTIME) {
        this.CHECKTIME = CHECKTIME;
    }

    public String getCHECKUSERNAME() {
        return CHECKUSERNAME;
    }

    public void setCHECKUSERNAME(String CHECKUSERNAME) {
        this.CHECKUSERNAME = CHECKUSERNAME;
    }
}

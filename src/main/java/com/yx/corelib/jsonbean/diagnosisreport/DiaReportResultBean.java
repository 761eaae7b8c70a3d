/*
 * Holds only the RESULT string of a reply, which is null until set.
 */
package com.yx.corelib.jsonbean.diagnosisreport;

public class DiaReportResultBean {
    private String RESULT;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}

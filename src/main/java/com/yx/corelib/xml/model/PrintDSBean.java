/*
 * Pairs one data-stream entry of the diagnosis report with its result text. DiaReportMessage keeps
 * a list of these, and both fields are null until set.
 */
package com.yx.corelib.xml.model;

public class PrintDSBean {
    private com.yx.corelib.jsonbean.diagnosisreport.DSINFO dsInfo;
    private String result;

    public com.yx.corelib.jsonbean.diagnosisreport.DSINFO getDsInfo() {
        return dsInfo;
    }

    public void setDsInfo(com.yx.corelib.jsonbean.diagnosisreport.DSINFO dsInfo) {
        this.dsInfo = dsInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

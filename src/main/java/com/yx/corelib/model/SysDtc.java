/*
 * Groups DTCINFO records under one system name. The list is held by reference and is null until
 * set, so callers must check it before iterating.
 */
package com.yx.corelib.model;

public class SysDtc {
    private String SYSNAME;
    private java.util.List<com.yx.corelib.jsonbean.diagnosisreport.DTCINFO> dtcList;

    public String getSYSNAME() {
        return SYSNAME;
    }

    public void setSYSNAME(String SYSNAME) {
        this.SYSNAME = SYSNAME;
    }

    public java.util.List<com.yx.corelib.jsonbean.diagnosisreport.DTCINFO> getDtcList() {
        return dtcList;
    }

    public void setDtcList(java.util.List<com.yx.corelib.jsonbean.diagnosisreport.DTCINFO> dtcList) {
        this.dtcList = dtcList;
    }
}

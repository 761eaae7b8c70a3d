package com.yx.corelib.xml.model;

/** Result of one system of a whole-vehicle scan, as the report prints it. */
public class SysTestResult {
    private String sysName;
    private String result;
    private String suggestion;
    private boolean noSystem;

    public String getSysName() {
        return sysName;
    }

    public void setSystemName(String sysName) {
        this.sysName = sysName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    /** The handling advice the report form chose: the suggestion, under the name the report reads. */
    public String getDealOpt() {
        return suggestion;
    }

    public boolean isNoSystem() {
        return noSystem;
    }

    public void setNoSystem(boolean noSystem) {
        this.noSystem = noSystem;
    }
}

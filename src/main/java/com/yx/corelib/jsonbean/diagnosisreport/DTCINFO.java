/*
 * Holds five string values that describe one diagnostic trouble code entry, with getters and
 * setters that pass each value through unchanged. It implements Serializable, so all of its String
 * fields take part in Java serialization of an instance.
 */
package com.yx.corelib.jsonbean.diagnosisreport;

import java.io.Serializable;

public class DTCINFO implements Serializable {
    private String DTC_DESCRIPTION;
    private String DTC_NAME;
    private String DTC_STATE;
    private String DTC_SYS;
    /**
     * The time is kept as a string; no format is imposed or checked here.
     */
    private String DTC_TIME;

    public String getDTC_DESCRIPTION() {
        return DTC_DESCRIPTION;
    }

    public void setDTC_DESCRIPTION(String DTC_DESCRIPTION) {
        this.DTC_DESCRIPTION = DTC_DESCRIPTION;
    }

    public String getDTC_NAME() {
        return DTC_NAME;
    }

    public void setDTC_NAME(String DTC_NAME) {
        this.DTC_NAME = DTC_NAME;
    }

    public String getDTC_STATE() {
        return DTC_STATE;
    }

    public void setDTC_STATE(String DTC_STATE) {
        this.DTC_STATE = DTC_STATE;
    }

    public String getDTC_SYS() {
        return DTC_SYS;
    }

    public void setDTC_SYS(String DTC_SYS) {
        this.DTC_SYS = DTC_SYS;
    }

    public String getDTC_TIME() {
        return DTC_TIME;
    }

    public void setDTC_TIME(String DTC_TIME) {
        this.DTC_TIME = DTC_TIME;
    }
}

/*
 * Holds one diagnostic trouble code: its code, description, status and time, all kept as strings
 * with no parsing. Because the time is text, any ordering by dtcTime compares characters, not
 * moments.
 */
package com.yx.corelib.model;

public class Dtc {
    private String faultCode;
    private String description;
    private String status;
    private String dtcTime;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDtcTime() {
        return dtcTime;
    }

    public void setDtcTime(String dtcTime) {
        this.dtcTime = dtcTime;
    }
}

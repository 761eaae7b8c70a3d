/*
 * Holds one id and its value as strings. ProtocolDataFiller trims the id it sets but leaves the
 * value as read.
 */
package com.yx.corelib.model;

public class IDAndValue {
    private String strID;
    private String strValue;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }
}

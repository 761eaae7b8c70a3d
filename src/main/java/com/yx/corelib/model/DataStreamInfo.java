/*
 * Describes one data-stream item: its id, caption, units, minimum, maximum and current value as
 * strings, plus a numeric flag and an int reference id. The class is Serializable but declares no
 * serialVersionUID, so Java computes one from the class shape, and changing the fields breaks
 * reading of previously serialized instances.
 */
package com.yx.corelib.model;

import java.io.Serializable;

public class DataStreamInfo implements Serializable {
    private String strID;
    private String strCaption;
    /**
     * Two unit strings are kept separately, and nothing in this class converts between them.
     */
    private String strUnit;
    private String showUnit;
    /**
     * The limits and the value are stored as strings, so any comparison needs parsing by the
     * caller, and non-numeric text is not rejected here.
     */
    private String strMinValue;
    private String strMaxValue;
    private String strValue;
    /**
     * This defaults to false until set.
     */
    private boolean bNumericTypes;
    /**
     * Despite its str prefix this is an int, so it defaults to 0 rather than null.
     */
    private int strReferenceID;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getStrUnit() {
        return strUnit;
    }

    public void setStrUnit(String strUnit) {
        this.strUnit = strUnit;
    }

    public String getShowUnit() {
        return showUnit;
    }

    public void setShowUnit(String showUnit) {
        this.showUnit = showUnit;
    }

    public String getStrMinValue() {
        return strMinValue;
    }

    public void setStrMinValue(String strMinValue) {
        this.strMinValue = strMinValue;
    }

    public String getStrMaxValue() {
        return strMaxValue;
    }

    public void setStrMaxValue(String strMaxValue) {
        this.strMaxValue = strMaxValue;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public boolean isBNumericTypes() {
        return bNumericTypes;
    }

    public void setBNumericTypes(boolean bNumericTypes) {
        this.bNumericTypes = bNumericTypes;
    }

    public int getStrReferenceID() {
        return strReferenceID;
    }

    public void setStrReferenceID(int strReferenceID) {
        this.strReferenceID = strReferenceID;
    }
}

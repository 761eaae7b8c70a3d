/*
 * Holds one data-stream row of a diagnosis report: name, value, unit and comparison text, all
 * strings, plus a throttle flag. Nothing here parses or validates these values.
 */
package com.yx.corelib.jsonbean.diagnosisreport;

public class DSINFO {
    private String DS_NAME;
    private String DS_VALUE;
    private String DS_UNIT;
    private String DS_COMPARE;
    /**
     * This is a primitive boolean, so it reads false until set, while the string fields start as
     * null.
     */
    private boolean IS_THROTTLE;

    public String getDS_NAME() {
        return DS_NAME;
    }

    public void setDS_NAME(String DS_NAME) {
        this.DS_NAME = DS_NAME;
    }

    public String getDS_VALUE() {
        return DS_VALUE;
    }

    public void setDS_VALUE(String DS_VALUE) {
        this.DS_VALUE = DS_VALUE;
    }

    public String getDS_UNIT() {
        return DS_UNIT;
    }

    public void setDS_UNIT(String DS_UNIT) {
        this.DS_UNIT = DS_UNIT;
    }

    public String getDS_COMPARE() {
        return DS_COMPARE;
    }

    public void setDS_COMPARE(String DS_COMPARE) {
        this.DS_COMPARE = DS_COMPARE;
    }

    public boolean isIS_THROTTLE() {
        return IS_THROTTLE;
    }

    public void setIS_THROTTLE(boolean IS_THROTTLE) {
        this.IS_THROTTLE = IS_THROTTLE;
    }
}

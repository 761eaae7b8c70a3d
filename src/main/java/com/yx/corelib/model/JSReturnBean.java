/*
 * Holds a car number, a buy date, another id and two string arrays. The arrays are stored and
 * returned by reference, so changing an element of a returned array changes this object's data.
 */
package com.yx.corelib.model;

public class JSReturnBean {
    private String carNum;
    private String buyDate;
    private String otherID;
    private String[] tResults;
    private String[] sugArr;

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getOtherID() {
        return otherID;
    }

    public void setOtherID(String otherID) {
        this.otherID = otherID;
    }

    /**
     * The getter is spelled gettResults to match the field name tResults.
     */
    public String[] gettResults() {
        return tResults;
    }

    public void settResults(String[] tResults) {
        this.tResults = tResults;
    }

    public String[] getSugArr() {
        return sugArr;
    }

    public void setSugArr(String[] sugArr) {
        this.sugArr = sugArr;
    }
}

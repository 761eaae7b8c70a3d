/*
 * Gathers the vehicle details for the report together with the per-system results, the fault codes
 * and the data-stream rows. Every field is null until it is set.
 */
package com.yx.corelib.xml.model;

import com.yx.corelib.model.SysDtc;

import java.util.List;

/** The diagnosis report built on screen during a whole-vehicle scan. */
public class DiaReportMessage {
    private String vin;
    private String carNum;
    private String buyDate;
    private String otherId;
    /**
     * Both mileages are kept as text, exactly as they were set.
     */
    private String mileage;
    private String secondMileage;
    private List<SysTestResult> sysTestResults;
    private List<SysDtc> sysDtcList;
    private List<PrintDSBean> dsList;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Reads carNum, which is set through setCarNum. Several getters here use different names from
     * their setters: getPurchaseDate reads buyDate, getOtherMessage reads otherId, and
     * getMaintainMileage reads secondMileage.
     */
    public String getVehicleLicense() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getPurchaseDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getOtherMessage() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMaintainMileage() {
        return secondMileage;
    }

    public void setSecondMileage(String secondMileage) {
        this.secondMileage = secondMileage;
    }

    /**
     * The three lists are stored by reference, so later changes made by the caller show up here.
     */
    public List<SysTestResult> getSysTestResults() {
        return sysTestResults;
    }

    public void setSysTestResults(List<SysTestResult> sysTestResults) {
        this.sysTestResults = sysTestResults;
    }

    public List<SysDtc> getSysDtcList() {
        return sysDtcList;
    }

    public void setSysDtcList(List<SysDtc> sysDtcList) {
        this.sysDtcList = sysDtcList;
    }

    public List<PrintDSBean> getDsList() {
        return dsList;
    }

    public void setDsList(List<PrintDSBean> dsList) {
        this.dsList = dsList;
    }
}

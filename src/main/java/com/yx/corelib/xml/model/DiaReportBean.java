/*
 * Holds one system's entry in the scan: how to reach it (id, name, path, menu id), which functions
 * read its fault codes and data streams, the data-stream ids for throttle and two mileages, and
 * three config maps. It also holds the status and fault count set during the scan. Several pairs
 * of accessors reach the same field under two names. status starts at 0, and every other field
 * starts at null until it is set.
 */
package com.yx.corelib.xml.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** One system of DiaReport.xml that a whole-vehicle scan walks, with its scan state. */
public class DiaReportBean {
    private String systemId;
    private String name;
    private String path;
    private String menuID;
    private int status;
    private String dtcCount;
    private String dtcFunction;
    private String dsFunction;
    private String dsIDs;
    private String throttleID;
    private String mileageID;
    private String mileageID2;
    private Map<String, String> dtcConfig;
    private Map<String, String> dataStreamConfig;
    private Map<String, String> infoConfig;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the same field as getName.
     */
    public String getSystemName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDtcCount() {
        return dtcCount;
    }

    public void setDtcCount(String dtcCount) {
        this.dtcCount = dtcCount;
    }

    /**
     * Writes the same field as setDtcCount, so whichever of the two is called last wins.
     */
    public void setFaultCount(String faultCount) {
        this.dtcCount = faultCount;
    }

    public String getDtcFunction() {
        return dtcFunction;
    }

    public void setDtcFunction(String dtcFunction) {
        this.dtcFunction = dtcFunction;
    }

    public String getDsFunction() {
        return dsFunction;
    }

    public void setDsFunction(String dsFunction) {
        this.dsFunction = dsFunction;
    }

    public String getDsIDs() {
        return dsIDs;
    }

    public void setDsIDs(String dsIDs) {
        this.dsIDs = dsIDs;
    }

    /** The data-stream ids to read, or null when the system reads none. */
    public List<String> getDsList() {
        // Splits on commas with no trimming: "1,2,3" gives [1, 2, 3] and "1, 2" gives [1, " 2"]. A
        // trailing comma adds nothing, and an empty string gives null, as a missing one does. The
        // list is fixed-size, so add and remove throw UnsupportedOperationException.
        return dsIDs == null || dsIDs.isEmpty() ? null : Arrays.asList(dsIDs.split(","));
    }

    public String getThrottleID() {
        return throttleID;
    }

    public void setThrottleID(String throttleID) {
        this.throttleID = throttleID;
    }

    public String getMileageID() {
        return mileageID;
    }

    /**
     * Reads the same field as getMileageID. In the same way, getSecondMileageDsId returns
     * mileageID2.
     */
    public String getMileageDsId() {
        return mileageID;
    }

    public void setMileageID(String mileageID) {
        this.mileageID = mileageID;
    }

    public String getMileageID2() {
        return mileageID2;
    }

    public String getSecondMileageDsId() {
        return mileageID2;
    }

    public void setMileageID2(String mileageID2) {
        this.mileageID2 = mileageID2;
    }

    /**
     * The three config maps stay null until they are set, and they are stored by reference, not
     * copied.
     */
    public Map<String, String> getDtcConfig() {
        return dtcConfig;
    }

    public void setDtcConfig(Map<String, String> dtcConfig) {
        this.dtcConfig = dtcConfig;
    }

    public Map<String, String> getDataStreamConfig() {
        return dataStreamConfig;
    }

    public void setDataStreamConfig(Map<String, String> dataStreamConfig) {
        this.dataStreamConfig = dataStreamConfig;
    }

    public Map<String, String> getInfoConfig() {
        return infoConfig;
    }

    public void setInfoConfig(Map<String, String> infoConfig) {
        this.infoConfig = infoConfig;
    }
}

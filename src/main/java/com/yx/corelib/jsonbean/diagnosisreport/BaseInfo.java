/*
 * Holds six string values for the diagnosis report, each with a getter and setter that store and
 * return it unchanged. No field is validated, parsed or defaulted, so each stays null until its
 * setter is called.
 */
package com.yx.corelib.jsonbean.diagnosisreport;

public class BaseInfo {
    private String CARNUMBER;
    private String MAINTENANCEMILEAGE;
    /**
     * Mileage is held as a string, so callers must parse it themselves; nothing here checks that
     * it is numeric.
     */
    private String MILEAGE;
    private String PAYTIME;
    private String VEHICLEMODEL;
    private String VIN;

    public String getCARNUMBER() {
        return CARNUMBER;
    }

    public void setCARNUMBER(String CARNUMBER) {
        this.CARNUMBER = CARNUMBER;
    }

    public String getMAINTENANCEMILEAGE() {
        return MAINTENANCEMILEAGE;
    }

    public void setMAINTENANCEMILEAGE(String MAINTENANCEMILEAGE) {
        this.MAINTENANCEMILEAGE = MAINTENANCEMILEAGE;
    }

    public String getMILEAGE() {
        return MILEAGE;
    }

    public void setMILEAGE(String MILEAGE) {
        this.MILEAGE = MILEAGE;
    }

    public String getPAYTIME() {
        return PAYTIME;
    }

    public void setPAYTIME(String PAYTIME) {
        this.PAYTIME = PAYTIME;
    }

    public String getVEHICLEMODEL() {
        return VEHICLEMODEL;
    }

    public void setVEHICLEMODEL(String VEHICLEMODEL) {
        this.VEHICLEMODEL = VEHICLEMODEL;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }
}

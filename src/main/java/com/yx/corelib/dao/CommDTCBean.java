/*
 * Carries one fault-code record as seven strings: an id, the code, its description, cause and
 * solution, an ECU model and an engine brand, each with a plain getter and setter.
 */
package com.yx.corelib.dao;

public class CommDTCBean {
    /**
     * No field has an initial value, so each getter returns null until its setter runs.
     */
    private String UUID;
    private String DtcId;
    private String DtcDescription;
    private String DtcCauseError;
    private String DtcSolution;
    private String EcuModel;
    private String EngineBrand;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * The code is kept exactly as given; nothing here trims it, parses it or checks it against the
     * other fields.
     */
    public String getDtcId() {
        return DtcId;
    }

    public void setDtcId(String DtcId) {
        this.DtcId = DtcId;
    }

    public String getDtcDescription() {
        return DtcDescription;
    }

    public void setDtcDescription(String DtcDescription) {
        this.DtcDescription = DtcDescription;
    }

    public String getDtcCauseError() {
        return DtcCauseError;
    }

    public void setDtcCauseError(String DtcCauseError) {
        this.DtcCauseError = DtcCauseError;
    }

    public String getDtcSolution() {
        return DtcSolution;
    }

    public void setDtcSolution(String DtcSolution) {
        this.DtcSolution = DtcSolution;
    }

    public String getEcuModel() {
        return EcuModel;
    }

    public void setEcuModel(String EcuModel) {
        this.EcuModel = EcuModel;
    }

    public String getEngineBrand() {
        return EngineBrand;
    }

    /**
     * Like every setter here, this overwrites without checks, so passing null clears the value.
     */
    public void setEngineBrand(String EngineBrand) {
        this.EngineBrand = EngineBrand;
    }
}

/*
 * Describes one tablet as nine strings covering identifiers, model, screen, and software and radio
 * versions, each with a plain getter and setter and no checks.
 */
package com.yx.corelib.jsonbean;

/**
 * Unlike several of the other jsonbean classes, it does not implement Serializable.
 */
public class PadInfo {
    private String PADUUID;
    private String PADMAC;
    private String MODEL;
    private String RESOLUTION;
    /**
     * DPI and RESOLUTION are also strings, so any number format is left to the caller and nothing
     * is parsed here.
     */
    private String DPI;
    /**
     * The version fields hold whatever text is set, and nothing here compares or orders them.
     */
    private String ANDROIDVERSION;
    private String KERNELVERSION;
    private String BLUETOOTHVERSION;
    private String PADVERSION;

    /**
     * Each getter returns null until its setter runs, since no field has a default.
     */
    public String getPADUUID() {
        return PADUUID;
    }

    public void setPADUUID(String PADUUID) {
        this.PADUUID = PADUUID;
    }

    public String getPADMAC() {
        return PADMAC;
    }

    public void setPADMAC(String PADMAC) {
        this.PADMAC = PADMAC;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getRESOLUTION() {
        return RESOLUTION;
    }

    public void setRESOLUTION(String RESOLUTION) {
        this.RESOLUTION = RESOLUTION;
    }

    public String getDPI() {
        return DPI;
    }

    public void setDPI(String DPI) {
        this.DPI = DPI;
    }

    public String getANDROIDVERSION() {
        return ANDROIDVERSION;
    }

    public void setANDROIDVERSION(String ANDROIDVERSION) {
        this.ANDROIDVERSION = ANDROIDVERSION;
    }

    public String getKERNELVERSION() {
        return KERNELVERSION;
    }

    public void setKERNELVERSION(String KERNELVERSION) {
        this.KERNELVERSION = KERNELVERSION;
    }

    public String getBLUETOOTHVERSION() {
        return BLUETOOTHVERSION;
    }

    public void setBLUETOOTHVERSION(String BLUETOOTHVERSION) {
        this.BLUETOOTHVERSION = BLUETOOTHVERSION;
    }

    public String getPADVERSION() {
        return PADVERSION;
    }

    public void setPADVERSION(String PADVERSION) {
        this.PADVERSION = PADVERSION;
    }
}

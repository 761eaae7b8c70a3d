package com.yx.corelib.communication.vdi;

/** The connected VDI: status (1 = its firmware must be updated), serial number, chip id, version and boot loader. */
public class VdiInfo {
    private int status;
    private String sn;
    private String chip;
    private String vdiVersion;
    private String XBOOT;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSN(String sn) {
        setSn(sn);
    }

    public void setChipid(String chip) {
        setChip(chip);
    }

    public void setHardVersion(String version) {
        setVdiVersion(version);
    }

    public String getChip() {
        return chip;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public String getVdiVersion() {
        return vdiVersion;
    }

    public void setVdiVersion(String vdiVersion) {
        this.vdiVersion = vdiVersion;
    }

    public String getXBOOT() {
        return XBOOT;
    }

    public void setXBOOT(String XBOOT) {
        this.XBOOT = XBOOT;
    }
}

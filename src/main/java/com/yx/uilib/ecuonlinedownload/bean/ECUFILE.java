/*
 * Holds the details of one ECU file as listed in an ECUDIR folder, every value kept as text: name,
 * id, description, size, unpack path, version, MD5, COUNT, BRUSHCOUNT and TYPE. It has no logic
 * beyond getters and setters.
 */
package com.yx.uilib.ecuonlinedownload.bean;

public class ECUFILE {
    private String ECUNAME;
    private String ECUID;
    private String DESCRIPTION;
    /**
     * The size stays text; a reader that needs a number must parse it.
     */
    private String FILESIZE;
    private String UNZIPPATH;
    private String VERSION;
    /**
     * MD5 is stored as given, with no check of its form here.
     */
    private String MD5;
    private String COUNT;
    private String BRUSHCOUNT;
    /**
     * TYPE is text here, while ECUFileBean keeps its TYPE as an int.
     */
    private String TYPE;

    public String getECUNAME() {
        return ECUNAME;
    }

    public void setECUNAME(String ECUNAME) {
        this.ECUNAME = ECUNAME;
    }

    public String getECUID() {
        return ECUID;
    }

    public void setECUID(String ECUID) {
        this.ECUID = ECUID;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getFILESIZE() {
        return FILESIZE;
    }

    public void setFILESIZE(String FILESIZE) {
        this.FILESIZE = FILESIZE;
    }

    public String getUNZIPPATH() {
        return UNZIPPATH;
    }

    public void setUNZIPPATH(String UNZIPPATH) {
        this.UNZIPPATH = UNZIPPATH;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getBRUSHCOUNT() {
        return BRUSHCOUNT;
    }

    public void setBRUSHCOUNT(String BRUSHCOUNT) {
        this.BRUSHCOUNT = BRUSHCOUNT;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}

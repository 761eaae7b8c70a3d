/*
 * Holds one row of the ECU file list, where ISDIR tells a folder row from a file row, together
 * with the file's details. Besides the data it carries the row's screen state: visibility,
 * selection and the file's number among the files, the last two set by ECULISTAdapter. Being
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.yx.uilib.ecuonlinedownload.bean;

import java.io.Serializable;

/** A row of the ECU file list: a folder, or a file with its details and its state on screen. */
public class ECUFileBean implements Serializable {
    private boolean ISDIR;
    private String ECUNAME;
    private int ECUDIRID;
    private String ECUID;
    private String DESCRIPTION;
    private String FILESIZE;
    private String UNZIPPATH;
    private String VERSION;
    private String MD5;
    private String COUNT;
    private String BRUSHCOUNT;
    /**
     * TYPE is an int here, unlike the text TYPE of ECUFILE.
     */
    private int TYPE;
    /**
     * Rows start visible; only setVisible changes that.
     */
    private boolean visible = true;
    /**
     * Set by ECULISTAdapter.setFileSelectChange, which checks only the file whose number matches,
     * clears the rest and never checks a folder.
     */
    private boolean checked;
    /**
     * The file's number among the files, counted from 1 and set when the adapter draws the row; it
     * stays null until then and is never set for folders, so such rows cannot match a selection.
     */
    private Integer position;

    public boolean getISDIR() {
        return ISDIR;
    }

    public void setISDIR(boolean ISDIR) {
        this.ISDIR = ISDIR;
    }

    public String getECUNAME() {
        return ECUNAME;
    }

    public void setECUNAME(String ECUNAME) {
        this.ECUNAME = ECUNAME;
    }

    public int getECUDIRID() {
        return ECUDIRID;
    }

    public void setECUDIRID(int ECUDIRID) {
        this.ECUDIRID = ECUDIRID;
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

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}

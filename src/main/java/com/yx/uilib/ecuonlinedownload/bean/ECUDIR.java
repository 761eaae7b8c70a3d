package com.yx.uilib.ecuonlinedownload.bean;

import java.util.ArrayList;
import java.util.List;

/** A folder of the web service's ECU file tree: its id and name, sub-folders and files. */
public class ECUDIR {
    public int ECUDIRID;
    private String ECUNAME;
    private List<ECUDIR> ECUDIR = new ArrayList<ECUDIR>();
    private List<ECUFILE> ECUFILE = new ArrayList<ECUFILE>();

    public String getECUNAME() {
        return ECUNAME;
    }

    public List<ECUDIR> getECUDIR() {
        return ECUDIR;
    }

    public void setECUDIR(List<ECUDIR> dirs) {
        this.ECUDIR = dirs;
    }

    public List<ECUFILE> getECUFILE() {
        return ECUFILE;
    }

    public void setECUFILE(List<ECUFILE> files) {
        this.ECUFILE = files;
    }
}

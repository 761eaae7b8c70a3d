/*
 * Holds one binding as three strings. VDIDaoImpl.insert reads VDISN and HARDWAREID from it but not
 * COMPANY. Being Serializable, it can travel through Java object streams.
 */
package com.yx.corelib.jsonbean;

import java.io.Serializable;

public class BindVDIInfo implements Serializable {
    private String COMPANY;
    private String VDISN;
    private String HARDWAREID;

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getVDISN() {
        return VDISN;
    }

    public void setVDISN(String VDISN) {
        this.VDISN = VDISN;
    }

    public String getHARDWAREID() {
        return HARDWAREID;
    }

    public void setHARDWAREID(String HARDWAREID) {
        this.HARDWAREID = HARDWAREID;
    }
}

/*
 * Has the same layout as the DTC compare bean but carries a single DTCGOOD record instead of
 * DTCINFOS. The client, the user and the record each stay null until set, and the getters return
 * the stored references.
 */
package com.yx.corelib.jsonbean.dtc;

public class UpdateDTCGOODBEAN {
    private String CLIENT;
    private com.yx.corelib.jsonbean.UserInfo USERINFO;
    private DTCGOOD DTCGOOD;

    public String getCLIENT() {
        return CLIENT;
    }

    public void setCLIENT(String CLIENT) {
        this.CLIENT = CLIENT;
    }

    public com.yx.corelib.jsonbean.UserInfo getUSERINFO() {
        return USERINFO;
    }

    public void setUSERINFO(com.yx.corelib.jsonbean.UserInfo USERINFO) {
        this.USERINFO = USERINFO;
    }

    public DTCGOOD getDTCGOOD() {
        return DTCGOOD;
    }

    public void setDTCGOOD(DTCGOOD DTCGOOD) {
        this.DTCGOOD = DTCGOOD;
    }
}

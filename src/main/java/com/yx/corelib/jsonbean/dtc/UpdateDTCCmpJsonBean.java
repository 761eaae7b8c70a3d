/*
 * Combines a client string, user info and a DTCINFOS record in one object. The field DTCINFOS
 * shares its type's name, and Java still resolves the type wherever a type is expected, as in
 * these declarations.
 */
package com.yx.corelib.jsonbean.dtc;

public class UpdateDTCCmpJsonBean {
    private String CLIENT;
    private com.yx.corelib.jsonbean.UserInfo USERINFO;
    private DTCINFOS DTCINFOS;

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

    public DTCINFOS getDTCINFOS() {
        return DTCINFOS;
    }

    public void setDTCINFOS(DTCINFOS DTCINFOS) {
        this.DTCINFOS = DTCINFOS;
    }
}

/*
 * Pairs a RequestInfo with a ResetPD under the field names REQUESTINFO and RESETPD. Both start as
 * null, and the setters store the given objects by reference.
 */
package com.yx.corelib.jsonbean.ResetPassword;

public class ResetPDjsonBean {
    private com.yx.corelib.jsonbean.RequestInfo REQUESTINFO;
    private ResetPD RESETPD;

    public com.yx.corelib.jsonbean.RequestInfo getREQUESTINFO() {
        return REQUESTINFO;
    }

    public void setREQUESTINFO(com.yx.corelib.jsonbean.RequestInfo REQUESTINFO) {
        this.REQUESTINFO = REQUESTINFO;
    }

    public ResetPD getRESETPD() {
        return RESETPD;
    }

    public void setRESETPD(ResetPD RESETPD) {
        this.RESETPD = RESETPD;
    }
}

/*
 * Carries a reply's RESULT text and a list of BindVDIInfo records. The list is stored and returned
 * exactly as given, so callers must allow for it being null or empty.
 */
package com.yx.corelib.jsonbean.bindvdi;

public class BindVdiResultBean {
    private String RESULT;
    private java.util.List<com.yx.corelib.jsonbean.BindVDIInfo> BINDVDIINFOS;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public java.util.List<com.yx.corelib.jsonbean.BindVDIInfo> getBINDVDIINFOS() {
        return BINDVDIINFOS;
    }

    public void setBINDVDIINFOS(java.util.List<com.yx.corelib.jsonbean.BindVDIInfo> BINDVDIINFOS) {
        this.BINDVDIINFOS = BINDVDIINFOS;
    }
}

/*
 * Groups four parts of a VDI binding request (request data, user, pad and binding info) in one
 * object with no logic of its own. Every field is null until its setter runs, and each getter
 * returns the same reference that was set, not a copy.
 */
package com.yx.corelib.jsonbean.bindvdi;

public class BindVDIJsonBean {
    private com.yx.corelib.jsonbean.RequestInfo REQUESTINFO;
    private com.yx.corelib.jsonbean.UserInfo USERINFO;
    private com.yx.corelib.jsonbean.PadInfo PADINFO;
    /**
     * BINDINGINFO is typed BindVDIInfo, the same type the result bean lists, so one record shape
     * serves both the request and the reply.
     */
    private com.yx.corelib.jsonbean.BindVDIInfo BINDINFO;

    public com.yx.corelib.jsonbean.RequestInfo getREQUESTINFO() {
        return REQUESTINFO;
    }

    public void setREQUESTINFO(com.yx.corelib.jsonbean.RequestInfo REQUESTINFO) {
        this.REQUESTINFO = REQUESTINFO;
    }

    public com.yx.corelib.jsonbean.UserInfo getUSERINFO() {
        return USERINFO;
    }

    public void setUSERINFO(com.yx.corelib.jsonbean.UserInfo USERINFO) {
        this.USERINFO = USERINFO;
    }

    public com.yx.corelib.jsonbean.PadInfo getPADINFO() {
        return PADINFO;
    }

    public void setPADINFO(com.yx.corelib.jsonbean.PadInfo PADINFO) {
        this.PADINFO = PADINFO;
    }

    public com.yx.corelib.jsonbean.BindVDIInfo getBINDINFO() {
        return BINDINFO;
    }

    public void setBINDINFO(com.yx.corelib.jsonbean.BindVDIInfo BINDINFO) {
        this.BINDINFO = BINDINFO;
    }
}

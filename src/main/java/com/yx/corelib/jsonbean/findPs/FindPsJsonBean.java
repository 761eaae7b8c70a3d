/*
 * Carries request data and user info, the same two parts as UpdatePsJsonBean, in a plain holder
 * with no checks. Either part stays null until its setter runs.
 */
package com.yx.corelib.jsonbean.findPs;

public class FindPsJsonBean {
    private com.yx.corelib.jsonbean.RequestInfo REQUESTINFO;
    private com.yx.corelib.jsonbean.UserInfo USERINFO;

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
}

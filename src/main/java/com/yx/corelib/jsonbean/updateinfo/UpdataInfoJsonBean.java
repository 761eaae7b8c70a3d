/*
 * Bundles flash info with the request info and user info that go with it. Each is held by
 * reference and passed through its getter and setter unchanged. The class implements Serializable,
 * so the FlashInfo, RequestInfo and UserInfo instances must be serializable before an instance can
 * be written out.
 */
package com.yx.corelib.jsonbean.updateinfo;

import com.yx.corelib.jsonbean.FlashInfo;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;

import java.io.Serializable;

public class UpdataInfoJsonBean implements Serializable {
    private FlashInfo FLASHVALUE;
    private RequestInfo REQUESTINFO;
    private UserInfo USERINFO;

    public FlashInfo getFLASHVALUE() {
        return FLASHVALUE;
    }

    public void setFLASHVALUE(FlashInfo FLASHVALUE) {
        this.FLASHVALUE = FLASHVALUE;
    }

    public RequestInfo getREQUESTINFO() {
        return REQUESTINFO;
    }

    public void setREQUESTINFO(RequestInfo REQUESTINFO) {
        this.REQUESTINFO = REQUESTINFO;
    }

    public UserInfo getUSERINFO() {
        return USERINFO;
    }

    public void setUSERINFO(UserInfo USERINFO) {
        this.USERINFO = USERINFO;
    }
}

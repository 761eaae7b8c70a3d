/*
 * Pairs request data with an SmsInfo that holds a phone number. Nothing here fills or checks
 * either part, so callers must set both before use.
 */
package com.yx.corelib.jsonbean.msgcode;

public class MsgCodeJsonBean {
    private com.yx.corelib.jsonbean.RequestInfo REQUESTINFO;
    private SmsInfo SMSINFO;

    public com.yx.corelib.jsonbean.RequestInfo getREQUESTINFO() {
        return REQUESTINFO;
    }

    public void setREQUESTINFO(com.yx.corelib.jsonbean.RequestInfo REQUESTINFO) {
        this.REQUESTINFO = REQUESTINFO;
    }

    public SmsInfo getSMSINFO() {
        return SMSINFO;
    }

    public void setSMSINFO(SmsInfo SMSINFO) {
        this.SMSINFO = SMSINFO;
    }
}

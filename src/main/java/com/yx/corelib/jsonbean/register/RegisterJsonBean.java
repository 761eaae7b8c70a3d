/*
 * Groups request data, pad info, RegisterInfo and AgentInfo in one object with no logic.
 * RegisterInfo and AgentInfo come from this package, while the other two are shared types, the
 * same ones BindVDIJsonBean holds.
 */
package com.yx.corelib.jsonbean.register;

public class RegisterJsonBean {
    private com.yx.corelib.jsonbean.RequestInfo REQUESTINFO;
    private com.yx.corelib.jsonbean.PadInfo PADINFO;
    private RegisterInfo REGINFO;
    /**
     * Nothing here requires AGENTINFO, so it may stay null when the other parts are set.
     */
    private AgentInfo AGENTINFO;

    public com.yx.corelib.jsonbean.RequestInfo getREQUESTINFO() {
        return REQUESTINFO;
    }

    public void setREQUESTINFO(com.yx.corelib.jsonbean.RequestInfo REQUESTINFO) {
        this.REQUESTINFO = REQUESTINFO;
    }

    public com.yx.corelib.jsonbean.PadInfo getPADINFO() {
        return PADINFO;
    }

    public void setPADINFO(com.yx.corelib.jsonbean.PadInfo PADINFO) {
        this.PADINFO = PADINFO;
    }

    public RegisterInfo getREGINFO() {
        return REGINFO;
    }

    public void setREGINFO(RegisterInfo REGINFO) {
        this.REGINFO = REGINFO;
    }

    public AgentInfo getAGENTINFO() {
        return AGENTINFO;
    }

    public void setAGENTINFO(AgentInfo AGENTINFO) {
        this.AGENTINFO = AGENTINFO;
    }
}

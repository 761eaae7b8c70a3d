/*
 * Gathers the parts of a diagnosis report into one object: agent, user and request details, a
 * base-info record, a check-info record, a free-text description, and three lists for data
 * streams, system trouble codes and system test results. Each setter stores the reference it is
 * given and each getter returns it, with no copying. A list passed to a setter is therefore shared
 * with the caller, and a change made through either reference shows in both. Nothing is defaulted,
 * so every field, lists included, is null until set, and readers should check for null before
 * iterating.
 */
package com.yx.corelib.jsonbean.diagnosisreport;

import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.register.AgentInfo;
import com.yx.corelib.model.SysDtc;
import com.yx.corelib.xml.model.PrintDSBean;
import com.yx.corelib.xml.model.SysTestResult;

import java.util.List;

public class PrintDiaReportBean {
    private AgentInfo AGENTINFO;
    private BaseInfo BASEINFO;
    private CheckInfo CHECKINFO;
    /**
     * Data-stream entries use the PrintDSBean type from the xml model package, not a type from
     * this package.
     */
    private List<PrintDSBean> DATASTREAMLIST;
    private String DESCRIPTION;
    private RequestInfo REQUESTINFO;
    /**
     * Trouble codes here are SysDtc objects, not the DTCINFO type in this package.
     */
    private List<SysDtc> SYSDTCLIST;
    private List<SysTestResult> SYSTESTRESULTLIST;
    private UserInfo USERINFO;

    public AgentInfo getAGENTINFO() {
        return AGENTINFO;
    }

    public void setAGENTINFO(AgentInfo AGENTINFO) {
        this.AGENTINFO = AGENTINFO;
    }

    public BaseInfo getBASEINFO() {
        return BASEINFO;
    }

    public void setBASEINFO(BaseInfo BASEINFO) {
        this.BASEINFO = BASEINFO;
    }

    public CheckInfo getCHECKINFO() {
        return CHECKINFO;
    }

    public void setCHECKINFO(CheckInfo CHECKINFO) {
        this.CHECKINFO = CHECKINFO;
    }

    public List<PrintDSBean> getDATASTREAMLIST() {
        return DATASTREAMLIST;
    }

    public void setDATASTREAMLIST(List<PrintDSBean> DATASTREAMLIST) {
        this.DATASTREAMLIST = DATASTREAMLIST;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public RequestInfo getREQUESTINFO() {
        return REQUESTINFO;
    }

    public void setREQUESTINFO(RequestInfo REQUESTINFO) {
        this.REQUESTINFO = REQUESTINFO;
    }

    public List<SysDtc> getSYSDTCLIST() {
        return SYSDTCLIST;
    }

    public void setSYSDTCLIST(List<SysDtc> SYSDTCLIST) {
        this.SYSDTCLIST = SYSDTCLIST;
    }

    public List<SysTestResult> getSYSTESTRESULTLIST() {
        return SYSTESTRESULTLIST;
    }

    public void setSYSTESTRESULTLIST(List<SysTestResult> SYSTESTRESULTLIST) {
        this.SYSTESTRESULTLIST = SYSTESTRESULTLIST;
    }

    public UserInfo getUSERINFO() {
        return USERINFO;
    }

    public void setUSERINFO(UserInfo USERINFO) {
        this.USERINFO = USERINFO;
    }
}

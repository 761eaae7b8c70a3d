/*
 * Carries the result of a login as one object: a result string, user info, two permission records,
 * and lists of diagnosis, menu and bound-VDI entries. Each setter stores the given reference and
 * each getter returns it, with no copying, defaults or checks. Every field is therefore null until
 * set, and each list is shared with whoever supplied it. It implements Serializable, so every
 * object it references must also be serializable before an instance can be written out.
 */
package com.yx.corelib.jsonbean.login;

import com.yx.corelib.jsonbean.BindVDIInfo;
import com.yx.corelib.jsonbean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class LoginResultBean implements Serializable {

    private String RESULT;
    private UserInfo USERINFO;
    private PermissionInfo PERMISSIONINFOS;
    /**
     * This field holds a TmPermissionInfo, which groups a diagnosis permission list and a vehicle
     * permission list.
     */
    private TmPermissionInfo TMPERMISSIONINFOS;
    private List<DiagnosisInfo> DIAGNOSISRESINFOS;
    /**
     * The field and its element type share the name MENURESINFOS; in the type position, Java
     * resolves that name to the class.
     */
    private List<MENURESINFOS> MENURESINFOS;
    private List<BindVDIInfo> BINDVDIINFOS;


    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public UserInfo getUSERINFO() {
        return USERINFO;
    }

    public void setUSERINFO(UserInfo USERINFO) {
        this.USERINFO = USERINFO;
    }

    public PermissionInfo getPERMISSIONINFOS() {
        return PERMISSIONINFOS;
    }

    public void setPERMISSIONINFOS(PermissionInfo PERMISSIONINFOS) {
        this.PERMISSIONINFOS = PERMISSIONINFOS;
    }

    public TmPermissionInfo getTMPERMISSIONINFOS() {
        return TMPERMISSIONINFOS;
    }

    public void setTMPERMISSIONINFOS(TmPermissionInfo TMPERMISSIONINFOS) {
        this.TMPERMISSIONINFOS = TMPERMISSIONINFOS;
    }

    public List<MENURESINFOS> getMENURESINFOS() {
        return MENURESINFOS;
    }

    public void setMENURESINFOS(List<MENURESINFOS> MENURESINFOS) {
        this.MENURESINFOS = MENURESINFOS;
    }

    public List<DiagnosisInfo> getDIAGNOSISRESINFOS() {
        return DIAGNOSISRESINFOS;
    }

    public void setDIAGNOSISRESINFOS(List<DiagnosisInfo> DIAGNOSISRESINFOS) {
        this.DIAGNOSISRESINFOS = DIAGNOSISRESINFOS;
    }

    public List<BindVDIInfo> getBINDVDIINFOS() {
        return BINDVDIINFOS;
    }

    public void setBINDVDIINFOS(List<BindVDIInfo> BINDVDIINFOS) {
        this.BINDVDIINFOS = BINDVDIINFOS;
    }

}

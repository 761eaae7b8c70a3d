/*
 * Carries one user's account record as fourteen fields with plain accessors. It holds identity,
 * contact, chat, company and permission data, plus an old and new password pair used like any
 * other field.
 */
package com.yx.corelib.jsonbean;

import java.io.Serializable;

/**
 * It declares no serialVersionUID, so adding or removing a field changes the derived id, and
 * copies serialized before the change fail to read back.
 */
public class UserInfo implements Serializable {
    private String USERID;
    private String TELPHONE;
    private String EMAIL;
    private String CHATID;
    private String CHATPASSWORD;
    private String COMPANY;
    /**
     * The registration time is a string, and no format is parsed or enforced here.
     */
    private String REGISTERTIME;
    private String NICKNAME;
    private String FIELD;
    private String REPAIRCODE;
    /**
     * The only boxed number in the class is a Long, so it can be null, and unboxing a null value
     * into a long throws NullPointerException.
     */
    private Long DIAGNOSISPERMISSION;
    /**
     * Unlike DIAGNOSISPERMISSION, this permission is a string, and nothing here interprets its
     * content.
     */
    private String VEHICLEPERMISSON;
    private String OLDPASSWORD;
    private String NEWPASSWORD;

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getTELPHONE() {
        return TELPHONE;
    }

    public void setTELPHONE(String TELPHONE) {
        this.TELPHONE = TELPHONE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getCHATID() {
        return CHATID;
    }

    public void setCHATID(String CHATID) {
        this.CHATID = CHATID;
    }

    public String getCHATPASSWORD() {
        return CHATPASSWORD;
    }

    public void setCHATPASSWORD(String CHATPASSWORD) {
        this.CHATPASSWORD = CHATPASSWORD;
    }

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getREGISTERTIME() {
        return REGISTERTIME;
    }

    public void setREGISTERTIME(String REGISTERTIME) {
        this.REGISTERTIME = REGISTERTIME;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getFIELD() {
        return FIELD;
    }

    public void setFIELD(String FIELD) {
        this.FIELD = FIELD;
    }

    public String getREPAIRCODE() {
        return REPAIRCODE;
    }

    public void setREPAIRCODE(String REPAIRCODE) {
        this.REPAIRCODE = REPAIRCODE;
    }

    /**
     * Returns the boxed value as stored, which is null until the setter runs.
     */
    public Long getDIAGNOSISPERMISSION() {
        return DIAGNOSISPERMISSION;
    }

    public void setDIAGNOSISPERMISSION(Long DIAGNOSISPERMISSION) {
        this.DIAGNOSISPERMISSION = DIAGNOSISPERMISSION;
    }

    public String getVEHICLEPERMISSON() {
        return VEHICLEPERMISSON;
    }

    public void setVEHICLEPERMISSON(String VEHICLEPERMISSON) {
        this.VEHICLEPERMISSON = VEHICLEPERMISSON;
    }

    public String getOLDPASSWORD() {
        return OLDPASSWORD;
    }

    public void setOLDPASSWORD(String OLDPASSWORD) {
        this.OLDPASSWORD = OLDPASSWORD;
    }

    public String getNEWPASSWORD() {
        return NEWPASSWORD;
    }

    public void setNEWPASSWORD(String NEWPASSWORD) {
        this.NEWPASSWORD = NEWPASSWORD;
    }
}

/*
 * Groups two permission lists, one of DiaPermissionBean entries and one of VehiclePermissionBean
 * entries, with getters and setters that store and return each list as given.
 */
package com.yx.corelib.jsonbean.login;

import java.io.Serializable;
import java.util.List;

public class TmPermissionInfo implements Serializable {
    private List<DiaPermissionBean> DIAGNOSISPERMISSION;
    /**
     * The field name is spelled VEHICLEPERMISSON, and its getter and setter follow that spelling.
     */
    private List<VehiclePermissionBean> VEHICLEPERMISSON;

    public List<DiaPermissionBean> getDIAGNOSISPERMISSION() {
        return DIAGNOSISPERMISSION;
    }

    public void setDIAGNOSISPERMISSION(List<DiaPermissionBean> DIAGNOSISPERMISSION) {
        this.DIAGNOSISPERMISSION = DIAGNOSISPERMISSION;
    }

    public List<VehiclePermissionBean> getVEHICLEPERMISSON() {
        return VEHICLEPERMISSON;
    }

    public void setVEHICLEPERMISSON(List<VehiclePermissionBean> VEHICLEPERMISSON) {
        this.VEHICLEPERMISSON = VEHICLEPERMISSON;
    }
}

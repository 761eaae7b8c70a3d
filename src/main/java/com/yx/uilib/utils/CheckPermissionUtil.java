/*
 * Decides whether menu entries are blocked for the users stored on the device, and reorders menus
 * so that open entries come first. Each check reads all stored users and matches each user's
 * permanent permission field, then that user's temporary grants, which count only while
 * checkTempTime reports their window open. true means blocked; false is returned as soon as any
 * user holds the right. The sort methods run a check per entry, so the users are read again for
 * each item.
 */
package com.yx.uilib.utils;

import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.login.DiaPermissionBean;
import com.yx.corelib.jsonbean.login.VehiclePermissionBean;
import com.yx.corelib.xml.model.MDSMenu;
import com.yx.corelib.xml.model.Menu;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionUtil {

    /**
     * DiaPermission 检查权限
     * 用户拥有该权限（或有效的临时权限）时返回 false
     */
    public static boolean checkDiaPermission(String DiaPermission) {
        if (DiaPermission == null)
            return false;
        UserInfoImpl info = new UserInfoImpl(AppContextHolder.getContext());
        List<UserInfo> infos = info.findAll();
        // findAll gives null when no user is stored: then no user holds the right.
        if (infos == null) {
            return true;
        }
        long cutTime = System.currentTimeMillis();
        for (UserInfo u : infos) {
            // DiaPermission is a decimal bit index: "3" gives p = 8, which matches a user mask of
            // 12 since 8 & 12 = 8. Java uses only the low five bits of a shift count, so "33" also
            // gives 2. A non-numeric value throws NumberFormatException.
            Integer p = 1 << Integer.parseInt(DiaPermission);
            if (u.getDIAGNOSISPERMISSION() != null) {
                if ((p & u.getDIAGNOSISPERMISSION()) != 0) {
                    return false;
                }
            }
            List<DiaPermissionBean> al = info.findDiaPermission(u.getUSERID());// DiaPermssion
            if (al != null && al.size() > 0) {
                for (DiaPermissionBean db : al) {
                    // A temporary grant holds its mask as a decimal string, and p is widened to
                    // long for the AND.
                    if ((Long.parseLong(db.getD()) & p) != 0)
                        if (checkTempTime(db.getT(), db.getTime(), cutTime))
                            return false;

                }
            }
        }

        return true;
    }

    /**
     * 检查权限
     * 用户拥有该车型权限（或有效的临时权限）时返回 false
     */
    public static boolean checkPermission(Menu menu) {
        // A menu with no vehicle permission is never blocked. Unlike checkDiaPermission, which
        // returns true for a null or empty user list, here no users means false.
        if (menu.getVehiclePermission() == null) {
            return false;
        }

        UserInfoImpl info = new UserInfoImpl(AppContextHolder.getContext());
        List<UserInfo> infos = info.findAll();
        if (infos == null || infos.size() < 1) {
            return false;
        }
        long cutTime = System.currentTimeMillis();

        for (UserInfo u : infos) {
            if (u.getVEHICLEPERMISSON() != null) {
                if (u.getVEHICLEPERMISSON().contains(menu.getVehiclePermission())) {
                    return false;
                }
            }
            List<VehiclePermissionBean> al = info.findVehiclePermission(u.getUSERID());
            if (al != null && al.size() > 0) {
                for (VehiclePermissionBean bean : al) {
                    // A temporary vehicle grant must equal the menu's value exactly, while the
                    // permanent field is matched with contains.
                    if (bean.getV().equals(menu.getVehiclePermission())) {
                        if (checkTempTime(bean.getT(), bean.getTime(), cutTime))
                            return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 检查临时权限时间
     *
     * @param seconds 有效秒数
     * @param starTime ms
     */
    private static boolean checkTempTime(int seconds, long starTime, long cutTime) {
        int ss = (int) ((cutTime - starTime) / 1000);
        if (ss < seconds)
            return true;
        return false;
    }

    /**
     * 排序
     */
    public static List<Menu> sortByDiaPermission(List<Menu> list) {
        List<Menu> r = new ArrayList<Menu>();
        List<Menu> l = new ArrayList<Menu>();
        for (Menu m : list) {
            if (checkDiaPermission(m.getDiaPermission()))
                l.add(m);
            else
                r.add(m);
        }
        for (Menu m : l) {
            r.add(m);
        }
        return r;
    }

    /**
     * 排序
     */
    public static List<MDSMenu> sortByDiaSysPermission(List<MDSMenu> list) {
        List<MDSMenu> r = new ArrayList<MDSMenu>();
        List<MDSMenu> l = new ArrayList<MDSMenu>();
        for (MDSMenu m : list) {
            if (checkDiaPermission(m.getDiaPermission()))
                l.add(m);
            else
                r.add(m);
        }
        for (MDSMenu m : l) {
            r.add(m);
        }
        return r;
    }

    /**
     * 排序
     */
    public static List<Menu> sortByPermission(List<Menu> list) {
        List<Menu> r = new ArrayList<Menu>();
        List<Menu> l = new ArrayList<Menu>();
        for (Menu m : list) {
            if (checkPermission(m))
                l.add(m);
            else
                r.add(m);
        }
        for (Menu m : l) {
            r.add(m);
        }
        return r;
    }
}

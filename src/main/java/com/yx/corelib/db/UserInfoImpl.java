/*
 * Reads and writes the logged-in user's record and the temporary permission rows in the mds.db
 * database defined by MdsDB. The constructor opens one writable connection that every method
 * shares, so closeDB belongs after the last use. User rows are matched by the userid column.
 * updateTempPermission replaces the temporary permissions as a whole: it clears both permission
 * tables before insertTempPermission writes the new lists. The find methods return null, not an
 * empty list, when their table holds no rows.
 */
package com.yx.corelib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.b.HexUtils;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.login.DiaPermissionBean;
import com.yx.corelib.jsonbean.login.TmPermissionInfo;
import com.yx.corelib.jsonbean.login.VehiclePermissionBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoImpl{
    private MdsDB mdsDB;
    private SQLiteDatabase db;
    private Context context;

    public UserInfoImpl(Context context) {
        this.context = context;
        mdsDB = new MdsDB(context);
        // Opening the database here may create the file or run MdsDB's onCreate or onUpgrade
        // before any query is made.
        db = mdsDB.getWritableDatabase();
    }

    public void closeDB(){
        if(mdsDB != null){
            mdsDB.close();
        }
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. Calling it twice for one user
     * leaves two rows, because userid is not declared unique.
     */
    public long insert(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(MdsDB.USER_ID, userInfo.getUSERID());
        values.put(MdsDB.USER_TEL, userInfo.getTELPHONE());
        values.put(MdsDB.USER_EMAIL, userInfo.getEMAIL());
        values.put(MdsDB.USER_CHATID, userInfo.getCHATID());
        values.put(MdsDB.USER_CHATPS, userInfo.getCHATPASSWORD());
        values.put(MdsDB.USER_COMPANY, userInfo.getCOMPANY());
        values.put(MdsDB.USER_REGISTERTIME, userInfo.getREGISTERTIME());
        values.put(MdsDB.USER_NIKE, userInfo.getNICKNAME());
        values.put(MdsDB.USER_FILED, userInfo.getFIELD());
        values.put(MdsDB.REPAIRCODE, userInfo.getREPAIRCODE());
        values.put(MdsDB.DIAGNOSIS_PERMISSION,userInfo.getDIAGNOSISPERMISSION());
        values.put(MdsDB.VEHICLE_PERMISSON, userInfo.getVEHICLEPERMISSON());
        return db.insert(MdsDB.USER_TABLE_NAME, null, values);
    }

    /**
     * Unlike insert, this does not write RepairCode, so the stored repair code is kept. The result
     * is the number of rows with this userid that changed, and 0 when none exist.
     */
    public int update(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(MdsDB.USER_ID, userInfo.getUSERID());
        values.put(MdsDB.USER_TEL, userInfo.getTELPHONE());
        values.put(MdsDB.USER_EMAIL, userInfo.getEMAIL());
        values.put(MdsDB.USER_CHATID, userInfo.getCHATID());
        values.put(MdsDB.USER_CHATPS, userInfo.getCHATPASSWORD());
        values.put(MdsDB.USER_COMPANY, userInfo.getCOMPANY());
        values.put(MdsDB.USER_REGISTERTIME, userInfo.getREGISTERTIME());
        values.put(MdsDB.USER_NIKE, userInfo.getNICKNAME());
        values.put(MdsDB.USER_FILED, userInfo.getFIELD());
        values.put(MdsDB.DIAGNOSIS_PERMISSION,userInfo.getDIAGNOSISPERMISSION());
        values.put(MdsDB.VEHICLE_PERMISSON,userInfo.getVEHICLEPERMISSON());
        return db.update(MdsDB.USER_TABLE_NAME, values, MdsDB.USER_ID + "=?",new String[] { userInfo.getUSERID() });
    }

    /**
     * RepairCode is not read back here; getAgentNum reads it on its own.
     */
    public List<UserInfo> findAll(){
        List<UserInfo> list = null;
        Cursor cursor = db.query(MdsDB.USER_TABLE_NAME, null, null, null, null, null,null);
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList<UserInfo>();
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUSERID(cursor.getString(cursor.getColumnIndex(MdsDB.USER_ID)));
                userInfo.setTELPHONE(cursor.getString(cursor.getColumnIndex(MdsDB.USER_TEL)));
                userInfo.setEMAIL(cursor.getString(cursor.getColumnIndex(MdsDB.USER_EMAIL)));
                userInfo.setCHATID(cursor.getString(cursor.getColumnIndex(MdsDB.USER_CHATID)));
                userInfo.setCHATPASSWORD(cursor.getString(cursor.getColumnIndex(MdsDB.USER_CHATPS)));
                userInfo.setCOMPANY(cursor.getString(cursor.getColumnIndex(MdsDB.USER_COMPANY)));
                userInfo.setREGISTERTIME(cursor.getString(cursor.getColumnIndex(MdsDB.USER_REGISTERTIME)));
                userInfo.setNICKNAME(cursor.getString(cursor.getColumnIndex(MdsDB.USER_NIKE)));
                userInfo.setFIELD(cursor.getString(cursor.getColumnIndex(MdsDB.USER_FILED)));
                userInfo.setDIAGNOSISPERMISSION(cursor.getLong(cursor.getColumnIndex(MdsDB.DIAGNOSIS_PERMISSION)));
                userInfo.setVEHICLEPERMISSON(cursor.getString(cursor.getColumnIndex(MdsDB.VEHICLE_PERMISSON)));
                list.add(userInfo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * 删除全部数据
     * */
    public void deleteAllInfo(){
        // Empties the user table and both temporary permission tables; the table definitions stay
        // in place.
        db.execSQL("delete from " + MdsDB.USER_TABLE_NAME);
        db.execSQL("delete from " + MdsDB.USER_TEMP_DPERMISSION);
        db.execSQL("delete from " + MdsDB.USER_TEMP_VPERMISSION);
    }

    public String getAgentNum(String userId) {
        Cursor cursor = null;
        String agentNum = "";
        try {
            // If several rows share the userid, the last one read wins. When there is no row, or
            // on an error, the result stays the empty string.
            cursor = db.rawQuery("select RepairCode from userinfo_tb where userid = ?",
                    new String[] { userId });
            while (cursor.moveToNext()) {
                agentNum = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return agentNum;
    }



    public void updateTempPermission(String userid,TmPermissionInfo info){
        // Clears the temporary permissions of every user, not only those of userid, before the new
        // lists are inserted.
        db.execSQL("delete from " + MdsDB.USER_TEMP_DPERMISSION);
        db.execSQL("delete from " + MdsDB.USER_TEMP_VPERMISSION);
        insertTempPermission(userid,info);
    }

    /**
     * 插入临时权限
     * @param userid
     */
    public void insertTempPermission(String userid,TmPermissionInfo info){
        // One timestamp is taken for the whole call, so every row written here carries the same
        // Temp_Permission_Time.
        long timeMS = System.currentTimeMillis();
        // A single ContentValues is reused. Each entry puts the same four keys again, so each
        // insert writes only the current entry's values.
        ContentValues values = new ContentValues();
        if(null!=info){
            List<DiaPermissionBean> lst_dp=info.getDIAGNOSISPERMISSION();
            List<VehiclePermissionBean> lst_vp=info.getVEHICLEPERMISSON();

            if(lst_dp!=null&&lst_dp.size()>0){
                for (DiaPermissionBean pm:lst_dp) {
                    // The encoded result goes into the integer Permission column, which
                    // findDiaPermission later reads with getInt.
                    String decodeValue=HexUtils.encode("0X"+pm.getD());
                    values.put("UserID",userid);
                    values.put("Permission",decodeValue);
                    values.put("Temp_Permission_Remain",pm.getT());
                    // The millisecond time goes into a varchar(32) column, so it is stored as text
                    // and parsed back with Long.parseLong.
                    values.put("Temp_Permission_Time", timeMS);
                    db.insert(MdsDB.USER_TEMP_DPERMISSION, null, values);
                }
            }
            if(lst_vp!=null&&lst_vp.size()>0){
                for (VehiclePermissionBean pv:lst_vp) {
                    values.put("UserID",userid);
                    values.put("Permission",pv.getV());
                    values.put("Temp_Permission_Remain",pv.getT());
                    values.put("Temp_Permission_Time", timeMS);
                    db.insert(MdsDB.USER_TEMP_VPERMISSION, null, values);
                }
            }
        }

    }

    public List<DiaPermissionBean> findDiaPermission(String userid){
        List<DiaPermissionBean> list = null;
        // The query has no selection, so it returns every row in the table whatever userid is
        // given.
        Cursor cursor = db.query(MdsDB.USER_TEMP_DPERMISSION, null, null, null, null, null,null);
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList<DiaPermissionBean>();
            while (cursor.moveToNext()) {
                DiaPermissionBean pm= new DiaPermissionBean();
                // Permission is read as an integer and turned back into a string; for example, a
                // stored 15 gives "15".
                pm.setD(String.valueOf(cursor.getInt(cursor.getColumnIndex("Permission"))));
                // Integer.parseInt and Long.parseLong throw NumberFormatException if the stored
                // text is null or not numeric.
                pm.setT( Integer.parseInt(cursor.getString(cursor.getColumnIndex("Temp_Permission_Remain"))));
                pm.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("Temp_Permission_Time"))));
                list.add(pm);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public List<VehiclePermissionBean> findVehiclePermission(String userid){
        List<VehiclePermissionBean> list = null;
        Cursor cursor = db.query(MdsDB.USER_TEMP_VPERMISSION, null, null, null, null, null,null);
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList<VehiclePermissionBean>();
            while (cursor.moveToNext()) {
                VehiclePermissionBean pm= new VehiclePermissionBean();
                // Permission is stored as text in this table but is read with getInt, the same way
                // findDiaPermission reads it.
                pm.setV(String.valueOf(cursor.getInt(cursor.getColumnIndex("Permission"))));
                pm.setT( Integer.parseInt(cursor.getString(cursor.getColumnIndex("Temp_Permission_Remain"))));
                pm.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("Temp_Permission_Time"))));
                list.add(pm);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }



    /**
     * Only the two permission columns and RepairCode are written; the other user fields are left
     * as they are.
     */
    public int updatePermission(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(MdsDB.DIAGNOSIS_PERMISSION,userInfo.getDIAGNOSISPERMISSION());
        values.put(MdsDB.VEHICLE_PERMISSON,userInfo.getVEHICLEPERMISSON());
        values.put(MdsDB.REPAIRCODE,userInfo.getREPAIRCODE());
        // Returns -1 without touching the database when no user is logged in. The row chosen is
        // the current user's row, not the one named by userInfo's own USERID.
        if(AppConfig.currentUser == null || AppConfig.currentUser.getUSERID() == null) {
            return -1;
        }else {
            // Otherwise returns the number of rows updated, which is 0 if the current user has no
            // stored row.
            return db.update(MdsDB.USER_TABLE_NAME, values, MdsDB.USER_ID + "=?", new String[]{AppConfig.currentUser.getUSERID()
            });
        }
    }

}

/*
 * Defines the local SQLite schema for the app's user, device, favourites, vehicle-model and
 * temporary-permission tables, and handles version changes to it. The helper is built at version
 * CURRVERISON (3), and onCreate creates all six tables with "if not exists". Moving up from a
 * version below 3 adds the RepairCode column to the user table, but only when checkColumnExists
 * does not already find it. Moving down drops every table and rebuilds the current schema empty.
 */
package com.yx.corelib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MdsDB extends SQLiteOpenHelper {
    /**
     * Primary key column shared by the first four tables; the two temporary permission tables use
     * their own ID column instead.
     */
    public static final String ID = "_id";

    public static final String NAME = "mds.db";
    public static final String REPAIRCODE = "RepairCode";
    public static final int VERSION = 1;
    /**
     * Version handed to SQLiteOpenHelper. Raising it makes existing files go through onUpgrade,
     * and lowering it makes them go through onDowngrade.
     */
    public static final int CURRVERISON = 3;
    //user表字段
    public final static String USER_TABLE_NAME = "userinfo_tb";
    public final static String USER_ID = "userid";
    public static final String USER_TEL = "telphone";
    public static final String USER_EMAIL = "email";
    public static final String USER_CHATID = "chatid";
    public static final String USER_CHATPS = "chatpassword";
    public static final String USER_COMPANY = "company";
    public static final String USER_REGISTERTIME = "registertime";
    public static final String USER_NIKE = "nickname";
    public static final String USER_FILED = "filed";

    //诊断身份判别信息
    public static final String DIAGNOSIS_PERMISSION = "D_Permission";
    public static final String VEHICLE_PERMISSON = "V_Permission";

    //用户临时权限表
    public static final String USER_TEMP_DPERMISSION="userdpermission";
    public static final String USER_TEMP_VPERMISSION="uservpermission";

    //VDI设备信息
    public final static String VDI_TABLE_NAME = "vdiinfo_tb";
    public static final String VDI_SN = "vdisn";
    public static final String VDI_HARDWAREID = "hardwareid";
    public static final String VDI_BINDDATE = "binddate";
    public static final String VDI_STATE = "state";

    //我的收藏信息
    public final static String MENU_RES_INFO_NAME = "menures_tb";
    public static final String MENU_PATH = "menupath";
    public static final String MENU_ID = "menuid";

    //诊断车型信息
    public final static String DIANOSISVER_TABLE_INFO = "dianosis_verson_tb";
    public final static String DIAINFO_NAME = "dianosisresname";
    public final static String DIAINFO_ID = "dianosisresid";
    public final static String DIAINFO_UNZIPPATN = "unzippath";
    public static final int STARTVERSION=1;
    public static final int CREATEDIANOVERSION=2;

    public MdsDB(Context context) {
        // The database file is named NAME, and no cursor factory is given.
        super(context, NAME, null, CURRVERISON);
    }

    /**
     * Runs only when mds.db does not exist yet. A fresh install therefore already gets the
     * RepairCode column, and onUpgrade does not run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 建立用户表
         * */
        db.execSQL("CREATE TABLE if not exists " + USER_TABLE_NAME
                + "(" + ID
                + " integer primary key autoincrement, " + USER_ID
                + " varchar(50), " + USER_TEL + " varchar(50), " + USER_EMAIL
                + " varchar(50), " + USER_CHATID + " varchar(50), "
                + USER_CHATPS + " varchar(50), " + USER_COMPANY
                + " varchar(50), " + USER_REGISTERTIME + " varchar(50), "
                + USER_NIKE + " varchar(50), " + USER_FILED + " varchar(200),"
                +DIAGNOSIS_PERMISSION+" long,"+VEHICLE_PERMISSON+" text,"+REPAIRCODE+" varchar(20)"+")");

        /**
         * VDI表
         * */
        db.execSQL("CREATE TABLE if not exists " + VDI_TABLE_NAME + "("
                + ID + " integer primary key autoincrement, " + USER_ID
                + " varchar(50), " + VDI_SN + " varchar(50), "
                + VDI_HARDWAREID + " varchar(50), " + VDI_BINDDATE
                + " varchar(200)," + VDI_STATE + " integer default (1)" + ")");

        /**
         * 我的收藏
         * */
        db.execSQL("CREATE TABLE if not exists " + MENU_RES_INFO_NAME + "("
                + ID + " integer primary key autoincrement, " + MENU_ID
                + " varchar(50), " + MENU_PATH + " varchar(200)" + ")");

        /**
         * 车型树
         * */
        db.execSQL("CREATE TABLE if not exists " + DIANOSISVER_TABLE_INFO + "("
                + ID + " integer primary key autoincrement, " + DIAINFO_NAME
                + " varchar(100), " + DIAINFO_ID + " varchar(100), "
                + DIAINFO_UNZIPPATN + " varchar(100)" + ")");

        // The diagnosis table keeps Permission as an integer, while the vehicle table below keeps
        // it as text. Both store the remaining count and the time as varchar(32), so those values
        // have to be parsed when read back.
        db.execSQL("CREATE TABLE if not exists " +  USER_TEMP_DPERMISSION + "("+"ID integer PRIMARY KEY," +
                "UserID integer,Permission integer,Temp_Permission_Remain varchar(32),Temp_Permission_Time varchar(32))");


        db.execSQL("CREATE TABLE if not exists " +  USER_TEMP_VPERMISSION + "("+"ID integer PRIMARY KEY," +
                "UserID integer,Permission text,Temp_Permission_Remain varchar(32),Temp_Permission_Time varchar(32))");

    }


    /**
     * 检查某张表中是否存在指定的字段
     *
     * @param db
     * @param tabName 表名
     * @param columnName
     * @return
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tabName, String columnName)
    {
        boolean result = false ; //查询结果
        Cursor cursor = null ;
        try{
            //查询一行
            String sql = "select * from sqlite_master where name = ? and sql like ?" ;
            // The match is a substring test on the table's CREATE statement, so it also finds a
            // column whose name merely contains columnName; for example "Code" is found in a table
            // that holds RepairCode. SQLite's LIKE ignores ASCII case here.
            cursor = db.rawQuery( sql , new String[]{tabName ,"%" +columnName + "%"} ) ;
            if (null != cursor && cursor.moveToFirst() ) //有数据说明表中有此字段
            {
                result = true ;
            }
        }catch(Exception e){
            // Query errors are printed and reported as false.
            e.printStackTrace();
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close() ;
            }
        }
        return result ;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All six tables are dropped, so every stored user, device, favourite and permission row
        // is lost before onCreate rebuilds the tables.
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS " + VDI_TABLE_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS " + MENU_RES_INFO_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS " + DIANOSISVER_TABLE_INFO + ";");
        db.execSQL("DROP TABLE IF EXISTS " + USER_TEMP_DPERMISSION + ";");
        db.execSQL("DROP TABLE IF EXISTS " + USER_TEMP_VPERMISSION + ";");
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Covers files at version 1 or 2; a jump from 1 straight to 3 passes through here once.
        if (oldVersion < 3)
        {
            // ALTER TABLE ADD COLUMN fails when the column already exists, so this check keeps the
            // upgrade from failing on files that already have it.
            if (!checkColumnExists(db, USER_TABLE_NAME, REPAIRCODE))
            {
                String sql = "ALTER TABLE " + USER_TABLE_NAME + " ADD COLUMN "+ REPAIRCODE + " varchar(20);";
                db.execSQL(sql);
            }
        }
    }
}

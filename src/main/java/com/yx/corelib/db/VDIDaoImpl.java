/*
 * The constructor opens mds.db through MdsDB and holds a writable connection until closeDB is
 * called. insert stamps a new binding with the current user and the local time. Both searches
 * match a row on serial and hardware id together, so a serial bound with a different chip counts
 * as unbound.
 */
package com.yx.corelib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yx.corelib.jsonbean.BindVDIInfo;
import com.yx.corelib.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The bound VDIs in vdiinfo_tb of mds.db. */
public class VDIDaoImpl {
    private MdsDB mdsDB;
    private SQLiteDatabase db;

    public VDIDaoImpl(Context context) {
        mdsDB = new MdsDB(context);
        db = mdsDB.getWritableDatabase();
    }

    public void closeDB() {
        mdsDB.close();
    }

    public long insert(BindVDIInfo info) {
        ContentValues values = new ContentValues();
        // With no current user, the user id column is stored as null instead of failing.
        values.put(MdsDB.USER_ID, AppConfig.currentUser == null ? null : AppConfig.currentUser.getUSERID());
        values.put(MdsDB.VDI_SN, info.getVDISN());
        values.put(MdsDB.VDI_HARDWAREID, info.getHARDWAREID());
        // The format is built on each call with Locale.US so the digits stay ASCII; hours use the
        // 24-hour clock, so 2 pm is written as 14.
        values.put(MdsDB.VDI_BINDDATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return db.insert(MdsDB.VDI_TABLE_NAME, null, values);
    }

    /** 1 when the VDI (serial and chip) is bound on this tablet, 0 when it is not. */
    public int searchVdiIsBind(String sn, String chip) {
        Cursor c = db.query(MdsDB.VDI_TABLE_NAME, new String[]{MdsDB.ID}, MdsDB.VDI_SN + "=? and " + MdsDB.VDI_HARDWAREID + "=?",
                new String[]{sn, chip}, null, null, null);
        // Several matching rows still give 1, because only whether a first row exists is checked.
        int bound = c.moveToFirst() ? 1 : 0;
        c.close();
        return bound;
    }

    /** The binding of the VDI, or null: its state is 1 in use, 0 disabled. */
    public BindInfo searchVdiIsBindInfo2(String sn, String chip) {
        Cursor c = db.query(MdsDB.VDI_TABLE_NAME, new String[]{MdsDB.VDI_STATE}, MdsDB.VDI_SN + "=? and " + MdsDB.VDI_HARDWAREID + "=?",
                new String[]{sn, chip}, null, null, null);
        // Stays null when no row matches; with several matching rows, only the first row's state
        // is read.
        BindInfo info = null;
        if (c.moveToFirst()) {
            info = new BindInfo();
            info.STATE = c.getInt(0);
        }
        c.close();
        return info;
    }

    /**
     * Filled only by searchVdiIsBindInfo2 and has no setter, so callers can only read STATE.
     */
    public static class BindInfo {
        private int STATE;

        public int getSTATE() {
            return STATE;
        }
    }
}

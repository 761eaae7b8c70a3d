package com.yx.corelib.db;

import android.content.ContentValues;
import android.content.Context;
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
        values.put(MdsDB.USER_ID, AppConfig.currentUser == null ? null : AppConfig.currentUser.getUSERID());
        values.put(MdsDB.VDI_SN, info.getVDISN());
        values.put(MdsDB.VDI_HARDWAREID, info.getHARDWAREID());
        values.put(MdsDB.VDI_BINDDATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return db.insert(MdsDB.VDI_TABLE_NAME, null, values);
    }
}

/*
 * The constructor opens or creates dtcupdate.db at version 1 and keeps one writable connection for
 * the object's life. insert adds a row with sent left at its default. queryCanSendData reads the
 * rows whose sent is still 0. setSent marks a row by id, so later queries skip it. A record leaves
 * the queue only through setSent.
 */
package com.yx.corelib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The queue of DTC feedback records waiting for upload: record JSON, type (0 fault codes, 1 good code), sent. */
public class UpdateDTCJSONDao {
    private static final String TABLE = "dtc_update_tb";
    private final SQLiteDatabase db;

    public UpdateDTCJSONDao(Context context) {
        // getWritableDatabase runs onCreate only when the database file is first created, so the
        // table and its sent default of 0 are set up once.
        db = new SQLiteOpenHelper(context, "dtcupdate.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + "(_id integer primary key autoincrement, json text, type integer, sent integer default 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public void insert(String json, int type) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        values.put("type", type);
        // sent is not given, so the column default of 0 puts the new row straight into the queue.
        db.insert(TABLE, null, values);
    }

    /** The records not sent yet, oldest first. */
    public ArrayList<DTCUpdateBean> queryCanSendData() {
        ArrayList<DTCUpdateBean> list = new ArrayList<DTCUpdateBean>();
        // Rows are selected where sent is 0 and ordered by the autoincrement _id, so a row
        // inserted later comes later in the list.
        Cursor c = db.query(TABLE, new String[]{"_id", "json", "type"}, "sent=0", null, null, null, "_id");
        while (c.moveToNext()) {
            DTCUpdateBean bean = new DTCUpdateBean();
            bean.setId(c.getLong(0));
            bean.setJson(c.getString(1));
            bean.setType(c.getInt(2));
            list.add(bean);
        }
        c.close();
        return list;
    }

    public boolean isSent(long id) {
        Cursor c = db.query(TABLE, new String[]{"sent"}, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        // An unknown id gives no row, so it reads as not sent, the same as a row still in the
        // queue.
        boolean sent = c.moveToFirst() && c.getInt(0) == 1;
        c.close();
        return sent;
    }

    public void setSent(long id) {
        ContentValues values = new ContentValues();
        values.put("sent", 1);
        // An unknown id updates no row and raises nothing, and calling this twice leaves sent at
        // 1.
        db.update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
    }
}

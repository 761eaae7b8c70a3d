/*
 * Creates diagnosis.db at version 1 with three tables: recent systems, system path ids, and the
 * success counts for each system's methods.
 */
package com.yx.uilib.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** diagnosis.db: the systems diagnosed lately, and which activation method worked for each system. */
class DiagnosisDB extends SQLiteOpenHelper {
    DiagnosisDB(Context context) {
        super(context, "diagnosis.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent_system_tb(_id integer primary key autoincrement, name text, path text,"
                + " pathid text, time text, title text, demo integer)");
        // pathid is unique, so inserting a path id that already exists fails and leaves the first
        // row in place.
        db.execSQL("CREATE TABLE system_path_tb(_id integer primary key autoincrement, pathid text unique)");
        // The unique pair lets ActiveSysMethodDao's CONFLICT_REPLACE insert overwrite the earlier
        // record for the same system and method.
        db.execSQL("CREATE TABLE active_method_tb(_id integer primary key autoincrement, syspathid integer,"
                + " methodindex integer, successnum integer, time text, unique(syspathid, methodindex))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

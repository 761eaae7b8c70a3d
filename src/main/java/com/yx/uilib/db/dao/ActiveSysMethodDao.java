package com.yx.uilib.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yx.uilib.db.bean.ActiveMethodBean;
import com.yx.uilib.db.bean.SystemPathBean;

import java.util.ArrayList;
import java.util.List;

/** Which activation method worked how often for each system, so that the best one is tried first. */
public class ActiveSysMethodDao {
    private final SQLiteDatabase db;

    public ActiveSysMethodDao(Context context) {
        db = new DiagnosisDB(context).getWritableDatabase();
    }

    /** The activation method indexes that worked for the system, most successful first; none for a system without a path id. */
    public List<Integer> selectActiveValueInfo(String pathId) {
        List<Integer> list = new ArrayList<Integer>();
        if (pathId == null) {
            return list;
        }
        Cursor c = db.rawQuery("select m.methodindex from active_method_tb m join system_path_tb p on m.syspathid=p._id"
                + " where p.pathid=? order by m.successnum desc, m.time desc", new String[]{pathId});
        while (c.moveToNext()) {
            list.add(c.getInt(0));
        }
        c.close();
        return list;
    }

    /** The system's row id, or -1. */
    public int searchSysPath(String pathId) {
        Cursor c = db.query("system_path_tb", new String[]{"_id"}, "pathid=?", new String[]{pathId}, null, null, null);
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    public void insertSystemPath(SystemPathBean bean) {
        ContentValues v = new ContentValues();
        v.put("pathid", bean.getPathId());
        db.insert("system_path_tb", null, v);
    }

    /** The method's record for the system, or null. */
    public ActiveMethodBean searchActiveMethodBean(int sysPathId, int methodIndex) {
        Cursor c = db.query("active_method_tb", new String[]{"successnum", "time"}, "syspathid=? and methodindex=?",
                new String[]{String.valueOf(sysPathId), String.valueOf(methodIndex)}, null, null, null);
        ActiveMethodBean bean = c.moveToFirst() ? new ActiveMethodBean(methodIndex, c.getInt(0), sysPathId, c.getString(1)) : null;
        c.close();
        return bean;
    }

    /** Stores the method's record, replacing the earlier one. */
    public void insertActiveSysMethod(ActiveMethodBean bean) {
        ContentValues v = new ContentValues();
        v.put("syspathid", bean.getSysPathId());
        v.put("methodindex", bean.getActiveMethodIndex());
        v.put("successnum", bean.getSuccessNum());
        v.put("time", bean.getTime());
        db.insertWithOnConflict("active_method_tb", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

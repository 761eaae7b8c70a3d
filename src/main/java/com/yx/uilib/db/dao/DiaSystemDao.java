/*
 * Stores and lists recent systems in recent_system_tb of diagnosis.db. An insert first deletes any
 * row with the same path id and path, so the new row gets a higher autoincrement _id. Listing
 * orders by _id descending, so the system entered last comes first.
 */
package com.yx.uilib.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yx.uilib.db.bean.RecentSystemBean;

import java.util.ArrayList;
import java.util.List;

/** The systems diagnosed lately; a system diagnosed again moves to the top. */
public class DiaSystemDao {
    private final SQLiteDatabase db;

    /**
     * Opens the database for writing at construction, which creates the tables on first use.
     */
    public DiaSystemDao(Context context) {
        db = new DiagnosisDB(context).getWritableDatabase();
    }

    public void insertDiasystemPath(RecentSystemBean bean) {
        // Without this delete, entering a system again would list it twice.
        db.delete("recent_system_tb", "pathid=? and path=?", new String[]{bean.getPathId(), bean.getPath()});
        ContentValues v = new ContentValues();
        v.put("name", bean.getName());
        v.put("path", bean.getPath());
        v.put("pathid", bean.getPathId());
        v.put("time", bean.getTime());
        v.put("title", bean.getTitle());
        v.put("demo", bean.getIfDemoActive());
        db.insert("recent_system_tb", null, v);
    }

    /** Newest first. */
    public List<RecentSystemBean> queryRecentSystems() {
        List<RecentSystemBean> list = new ArrayList<RecentSystemBean>();
        // No limit is applied, so every stored system is returned.
        Cursor c = db.query("recent_system_tb", new String[]{"name", "path", "pathid", "time", "title", "demo"},
                null, null, null, null, "_id desc");
        while (c.moveToNext()) {
            list.add(new RecentSystemBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getInt(5)));
        }
        c.close();
        return list;
    }
}

/*
 * Records downloaded ECU files in the SQLite table ecufile_tb of ecufile.db, one row per insert
 * with id, name, unpack path, version and size. The database is opened writable in the
 * constructor; DownLoadManager deletes a file's rows by ECUID before inserting, so a new download
 * replaces the record.
 */
package com.yx.uilib.ecuonlinedownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;

import java.util.ArrayList;
import java.util.List;

/** The ECU files downloaded to this tablet (ecufile.db). */
public class ECUFileDAO {
    private final SQLiteDatabase db;

    public ECUFileDAO(Context context) {
        // The helper runs onCreate the first time the file is opened, creating the table.
        db = new SQLiteOpenHelper(context, "ecufile.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE ecufile_tb(_id integer primary key autoincrement, ecuid text, name text,"
                        + " unzippath text, version text, filesize text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public void insert(ECUFileBean file) {
        ContentValues v = new ContentValues();
        v.put("ecuid", file.getECUID());
        v.put("name", file.getECUNAME());
        v.put("unzippath", file.getUNZIPPATH());
        v.put("version", file.getVERSION());
        v.put("filesize", file.getFILESIZE());
        db.insert("ecufile_tb", null, v);
    }

    /**
     * Returns every row with this ECUID, or an empty list when there is none; a null id is passed
     * as the text "null". The column order in the query fixes the indexes read below.
     */
    public List<ECUFileBean> searchECUFILE(String ecuId) {
        List<ECUFileBean> list = new ArrayList<ECUFileBean>();
        Cursor c = db.query("ecufile_tb", new String[]{"ecuid", "name", "unzippath", "version", "filesize"},
                "ecuid=?", new String[]{String.valueOf(ecuId)}, null, null, null);
        while (c.moveToNext()) {
            ECUFileBean b = new ECUFileBean();
            b.setECUID(c.getString(0));
            b.setECUNAME(c.getString(1));
            b.setUNZIPPATH(c.getString(2));
            b.setVERSION(c.getString(3));
            b.setFILESIZE(c.getString(4));
            list.add(b);
        }
        c.close();
        return list;
    }

    public void deleteDataFrECUID(String ecuId) {
        // Removes all rows for the id, whatever their count.
        db.delete("ecufile_tb", "ecuid=?", new String[]{String.valueOf(ecuId)});
    }
}

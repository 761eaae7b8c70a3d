package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;

/**
 * Stand-in for SQLCipher for Android, whose native libraries exist for Android only: a plain
 * android.database.sqlite database. Files are not encrypted and the password is not used.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public interface CursorFactory {
    }

    /** Nothing to load: no native library. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] args) {
        return new Cursor(db.rawQuery(sql, args));
    }

    public void close() {
        db.close();
    }

    private static class Cursor extends CursorWrapper implements net.sqlcipher.Cursor {
        Cursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}

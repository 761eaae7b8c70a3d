package net.sqlcipher;

/** Stand-in for SQLCipher's cursor: the platform cursor. */
public interface Cursor extends android.database.Cursor {
}

// Stand-in for SQLCipher for Android (net.sqlcipher, native): an encrypted SQLite database. It hands on to
// android.database.sqlite; the pass phrase is kept as a SHA-256 digest beside the file, and opening with another
// pass phrase fails as SQLCipher does ("file is not a database").
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

public class SQLiteDatabase {
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: the stand-in has no native part. */
    public static void loadLibs(Context context) {
    }

    /**
     * Unlike SQLCipher, the file is a plain, unencrypted SQLite database. The pass phrase only
     * guards opening, through its SHA-256 digest kept in the "-key" file. An existing database
     * with no key file opens under any pass phrase, and that pass phrase then becomes its key.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        try {
            File keyFile = new File(file.getPath() + "-key");
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            if (file.exists() && keyFile.exists() && !Arrays.equals(digest, Files.readAllBytes(keyFile.toPath()))) {
                throw new SQLiteException("file is not a database");
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            android.database.sqlite.SQLiteDatabase db =
                    android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
            Files.write(keyFile.toPath(), digest);
            return new SQLiteDatabase(db);
        } catch (SQLiteException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLiteException(String.valueOf(e.getMessage()), e);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(String.valueOf(e.getMessage()), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}

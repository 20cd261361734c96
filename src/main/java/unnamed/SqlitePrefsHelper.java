/*
 * Wraps a SQLite preference database that the caller opens with its own name, version, cursor
 * factory and error handler. On first creation it makes a single key/value table.
 */
package unnamed;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The old multi-process preference database (table "sharedpreference": id, key, value) that
 * AppPrefs moves into MMKV.
 */
public final class SqlitePrefsHelper extends SQLiteOpenHelper {
    public SqlitePrefsHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already has the table without failing.
        // The id column fills itself in, and key and value are both stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS sharedpreference (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

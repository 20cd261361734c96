// Stand-in for SQLCipher for Android (net.sqlcipher, native): a cursor of android.database.sqlite seen as a SQLCipher Cursor.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}

// Stand-in for SQLCipher for Android (net.sqlcipher, native): the exception its database calls throw.
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {
    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for SQLCipher for Android (net.sqlcipher, native): its Cursor type, an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}

/*
 * Serves SharedPreferences files through ContentProvider URIs. onCreate saves the authority that
 * the subclass supplies and registers URI patterns, each mapped to an integer code. query, insert,
 * update and delete first split the URI with parseUri into a holder: secondary names the
 * preference file, primary the key, tertiary a default value. Each then switches on the matched
 * code. Reads come back as MatrixCursor objects, writes go through putValues, and deletes either
 * remove one key or clear the file. uriMatcher is built only in onCreate, so it must run before
 * any other entry point.
 */
package com.bytedance.wga.utils.mpreference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.Logger2;
import unnamed.ViewBindingHolder;

/**
 * Subclasses supply only getAuthorities; every other member is final or static, so the URI layout
 * and the storage behaviour are fixed here.
 */
public abstract class PreferencesProvider extends ContentProvider {
    // SharedPreferences file and key that store the authorities
    private final String SP_NAME_KEY = "authorities_spname";
    /**
     * Key under which onCreate writes the authority string, inside the preferences file named by
     * SP_NAME_KEY.
     */
    private final String SP_AUTHORITIES_KEY = "authorities_key";

    // Uri path patterns
    public final String getAllPath = "getall/*/";
    /**
     * After the operation word, the first "*" is the preference file and the second is the key.
     * For example, "string/settings/token" reads key "token" from file "settings".
     */
    public final String stringPath = "string/*/*/";
    public final String integerPath = "integer/*/*/";
    public final String longPath = "long/*/*/";
    public final String floatPath = "float/*/*/";
    public final String booleanPath = "boolean/*/*/";
    /**
     * Key-level delete; deleteAllPath below names only the file, so primary is left unset and
     * delete clears the whole file.
     */
    public final String deletePath = "delete/*/*/";
    public final String deleteAllPath = "deleteall/*/";
    /**
     * Batch write: the keys come from the ContentValues, not the URI. Only insert handles this
     * path.
     */
    public final String putsPath = "puts/*/";

    // UriMatcher
    public UriMatcher uriMatcher;

    /**
     * Initialize provider
     *
     * @return Always false
     */
    @Override
    public final boolean onCreate() {
        // Get authorities
        final String authorities = getAuthorities();

        // Open the SharedPreferences file "authorities_spname"
        final Context context = getContext();
        // MODE_PRIVATE keeps this bookkeeping file private to the app.
        final SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME_KEY, Context.MODE_PRIVATE).edit();

        // Save authorities
        editor.putString(SP_AUTHORITIES_KEY, authorities);
        // commit writes synchronously, so the authority is stored before onCreate returns.
        editor.commit();

        // Create a UriMatcher with no matches
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Initialize some Uri
        uriMatcher.addURI(authorities, getAllPath, 99);
        // Each typed read path is registered twice, with and without a trailing default-value
        // segment. Both forms share one code, so query tells them apart only by whether tertiary
        // is set.
        uriMatcher.addURI(authorities, stringPath, 100);
        uriMatcher.addURI(authorities, stringPath + "*/", 100);
        uriMatcher.addURI(authorities, integerPath, 101);
        uriMatcher.addURI(authorities, integerPath + "*/", 101);
        uriMatcher.addURI(authorities, longPath, 102);
        uriMatcher.addURI(authorities, longPath + "*/", 102);
        uriMatcher.addURI(authorities, floatPath, 104);
        uriMatcher.addURI(authorities, floatPath + "*/", 104);
        uriMatcher.addURI(authorities, booleanPath, 105);
        uriMatcher.addURI(authorities, booleanPath + "*/", 105);
        uriMatcher.addURI(authorities, deletePath, 106);
        // Codes 106 and 107 are acted on only by delete.
        uriMatcher.addURI(authorities, deleteAllPath, 107);
        // Code 108 is written only by insert; update ignores it.
        uriMatcher.addURI(authorities, putsPath, 108);

        return false;
    }

    /**
     * Query a single value or all values of a SharedPreferences file
     *
     * @param uri           Uri
     * @param projection    Ignore
     * @param selection     Ignore
     * @param selectionArgs Ignore
     * @param sortOrder     Ignore
     * @return Cursor
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Parse data
        ViewBindingHolder data = parseUri(uri);
        if (data == null) {
            return null;
        }
        Context context = getContext();
        // Match for operations, query data and set to cursor
        switch (uriMatcher.match(uri)) {
            case 99:
                // Every entry of the named file becomes one row of key and value in a two-column
                // cursor.
                Map<String, ?> allData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getAll();
                return allData != null ? Mmap2MatrixCursor(allData) : null;
            case 100:
                String sData;
                // Without a default segment a missing string key reads as null, and query then
                // returns a null cursor rather than an empty one.
                if (data.tertiary == null) {
                    sData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getString((String) data.primary, null);
                } else {
                    sData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getString((String) data.primary, String.valueOf(data.tertiary));
                }
                return sData != null ? MVar2MatrixCursor(sData) : null;
            case 101:
                Integer iData;
                if (data.tertiary == null) {
                    // With no default, a missing key reads as -1, which looks the same as a stored
                    // -1.
                    iData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getInt((String) data.primary, -1);
                } else {
                    // isDigitsOnly rejects signs and decimal points, so a default of "-5" or "abc"
                    // becomes -1. A digit string too large for int, such as "99999999999", still
                    // makes parseInt throw.
                    data.tertiary = !TextUtils.isDigitsOnly("" + data.tertiary) ? -1 : data.tertiary;
                    iData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getInt((String) data.primary, Integer.parseInt("" + data.tertiary));

                }
                return iData != null ? MVar2MatrixCursor(iData) : null;
            case 102:
                Long lData;
                if (data.tertiary == null) {
                    lData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getLong((String) data.primary, -1);
                } else {
                    // The same substitution applies to long defaults; -1 becomes "-1" and parses
                    // cleanly.
                    data.tertiary = !TextUtils.isDigitsOnly("" + data.tertiary) ? -1 : data.tertiary;
                    lData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getLong((String) data.primary, Long.parseLong("" + data.tertiary));

                }
                return lData != null ? MVar2MatrixCursor(lData) : null;
            case 104:
                Float fData;
                if (data.tertiary == null) {
                    // Float defaults skip the digit check: "2.5" parses, but non-numeric text
                    // makes parseFloat throw NumberFormatException.
                    fData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getFloat((String) data.primary, -1.0f);
                } else {
                    fData = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getFloat((String) data.primary, Float.parseFloat("" + data.tertiary));
                }
                return fData != null ? MVar2MatrixCursor(fData) : null;
            case 105:
                // Booleans are returned as text
                String bData;
                if (data.tertiary == null) {
                    // The boolean is turned into the text "true" or "false", so the cursor holds a
                    // String, not a Boolean.
                    bData = "" + context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getBoolean((String) data.primary, false);
                } else {
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // default segment gives false.
                    bData = "" + context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).getBoolean((String) data.primary, Boolean.valueOf("" + data.tertiary));
                }
                return bData != null ? MVar2MatrixCursor(bData) : null;
            // Unmatched URIs and the delete and puts codes get a null cursor.
            default:
                return null;
        }
    }

    /**
     * Insert data to SharedPreferences
     *
     * @param uri           Uri
     * @param contentValues Data
     * @return Uri
     */
    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        // Parse data
        final ViewBindingHolder data = parseUri(uri);
        if (data == null) {
            return null;
        }
        // Process data
        switch (uriMatcher.match(uri)) {
            // All typed paths and puts write every entry of contentValues into the named file. The
            // key segment of the URI is not used for writing.
            case 100:
            case 101:
            case 102:
            case 104:
            case 105:
            case 108:
                putValues(getContext(), contentValues, data);
                return uri;
            // Unmatched URIs come back unchanged with nothing written, so the return value does
            // not show whether a write happened.
            default:
                return uri;
        }
    }

    /**
     * Update data to SharedPreferences
     *
     * @param uri       Uri
     * @param values    Data
     * @param selection Ignore
     * @param selArgs   Ignore
     * @return Result
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selArgs) {
        // Parse data
        final ViewBindingHolder data = parseUri(uri);
        if (data == null) {
            // -1 marks only an unparsable URI; every parsed URI returns 0, whether or not values
            // were written.
            return -1;
        }
        // Process data
        switch (uriMatcher.match(uri)) {
            case 100:
            case 101:
            case 102:
            case 104:
            case 105:
                // The puts code is not listed here, so a batch sent through update is not stored.
                putValues(getContext(), values, data);
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Delete data from SharedPreferences
     *
     * @param uri           Uri
     * @param selection     Ignore
     * @param selectionArgs Ignore
     * @return Result
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Parse data
        final ViewBindingHolder data = parseUri(uri);
        if (data == null) {
            return -1;
        }
        // Process data
        switch (uriMatcher.match(uri)) {
            // Both delete codes share this branch; whether a key segment is present decides what
            // happens.
            case 106:
            case 107:
                final SharedPreferences.Editor editor = getContext().getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE).edit();
                // With a key, only that entry is removed; for example "delete/settings/token"
                // drops "token". With no key, the whole file is cleared.
                if (!TextUtils.isEmpty((String)data.primary)) {
                    editor.remove((String) data.primary);
                } else {
                    editor.clear();
                }
                // commit applies the removal synchronously before delete returns.
                editor.commit();
                break;
            default:
                break;
        }

        // Returns 0 whether or not anything was removed; only an unparsable URI gives -1.
        return 0;
    }

    /**
     * There is no need to get type, so just return 'null'
     *
     * @param uri Uri
     * @return NULL
     */
    @Override
    public final String getType(Uri uri) {
        return null;
    }

    /**
     * Get authorities
     *
     * @return String
     */
    public abstract String getAuthorities();

    /**
     * Parse URI to separate all value
     *
     * @param uri URI
     * @return ViewBindingHolder
     */
    public static ViewBindingHolder parseUri(Uri uri) {
        // Segment 0 is the operation word and is not read here; segments 1 to 3 fill secondary,
        // primary and tertiary, and later segments are ignored. For example, "long/prefs/count/7"
        // gives secondary "prefs", primary "count" and tertiary "7".
        try {
            ViewBindingHolder data = new ViewBindingHolder('\0', 28);
            List<String> pathList = uri.getPathSegments();
            // get(1) throws for URIs with fewer than two segments; the catch turns that into a
            // null result.
            data.secondary = pathList.get(1);
            if (uri.getPathSegments().size() > 2) {
                data.primary = pathList.get(2);
            }
            if (uri.getPathSegments().size() > 3) {
                data.tertiary = pathList.get(3);
            }
            return data;
        } catch (Exception e) {
            Logger2.logError("PreferencesProvider", "exception occer", e);
            // Callers check for null and return their own failure value: null from query and
            // insert, -1 from update and delete.
            return null;
        }
    }

    /**
     * Map to MatrixCursor
     *
     * @param _data Data
     * @return MatrixCursor
     */
    private static MatrixCursor Mmap2MatrixCursor(Map<String, ?> _data) {
        // Column names are "SPCOLUMNNAME" and "SPCOLUMNNAME2", the second built by appending "2"
        // to the first.
        final String[] _key = {"SPCOLUMNNAME"};
        final String key2 = _key[0] + "2";
        MatrixCursor cursor = new MatrixCursor(new String[]{_key[0], key2});

        for (Map.Entry<String, ?> entry : _data.entrySet()) {
            // Values keep their stored object type in the row. An empty map gives a cursor with
            // zero rows, not null.
            cursor.addRow(new Object[]{entry.getKey(), entry.getValue()});
        }
        return cursor;
    }

    /**
     * Any class to MatrixCursor
     *
     * @param _data Data
     * @return MatrixCursor
     */
    private static MatrixCursor MVar2MatrixCursor(Object _data) {
        final String[] index = {"SPCOLUMNNAME"};
        // A single column holds a single row carrying the looked-up value.
        MatrixCursor cursor = new MatrixCursor(index);
        cursor.addRow(new Object[]{_data});
        return cursor;
    }

    /**
     * Insert data to SharedPreferences
     *
     * @param context Context
     * @param values  Data
     * @param data    ViewBindingHolder
     */
    public static void putValues(Context context, ContentValues values, ViewBindingHolder data) {
        // The file comes from the URI's secondary segment; every key comes from values.
        final SharedPreferences sp = context.getSharedPreferences((String) data.secondary, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();

        // Insert data into SharedPreferences by object type
        for (String key : values.keySet()) {
            final Object value = values.get(key);
            Objects.toString(value);
            Logger2.formatTag("PreferencesProvider");
            // The value's runtime type picks the typed setter. Double, Short, Byte and other types
            // fall to the string branch, so put(key, 1.5d) is stored as the text "1.5".
            if (value instanceof Integer) {
                // The value goes through text and is parsed back, so the stored number equals the
                // original.
                edit.putInt(key, Integer.parseInt("" + value));
            } else if (value instanceof Long) {
                edit.putLong(key, Long.parseLong("" + value));
            } else if (value instanceof Float) {
                edit.putFloat(key, Float.parseFloat("" + value));
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, Boolean.valueOf("" + value));
            } else {
                // Null values are stored as an empty string
                edit.putString(key, (value == null ? "" : value) + "");
            }
        }
        // One commit after the loop writes all keys together and synchronously; an empty
        // ContentValues commits no changes.
        edit.commit();
    }
}

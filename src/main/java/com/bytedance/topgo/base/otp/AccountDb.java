/*
 * Stores OTP accounts in an SQLCipher-encrypted SQLite table named accounts, and turns stored
 * secrets into HMAC signers. The constructor opens or recreates the database file, whose name
 * comes from the stored activation code. It then creates the table and adds any columns an older
 * table lacks; every other instance method uses db, so the constructor must finish first. Queries
 * filter by the current user id read from AppPrefs under ur_id, except deleteByPullState. Callers
 * own the cursors that queries return: they read rows with toOtpBean and release them with
 * closeCursor, and createHmacOracle decodes Base32 secrets through decodeBase32.
 */
package com.bytedance.topgo.base.otp;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.topgo.bean.OTPBean;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.Cursor;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import unnamed.AppPrefs;
import unnamed.KeyValueStore;
import unnamed.KeystoreHelper;
import unnamed.Logger2;
import unnamed.SigningOracle;
import kotlin.jvm.internal.Intrinsics;

/**
 * 数据持久化模块, 使用sqlcipher加密
 */
public class AccountDb {

    public static final String TAG = "AccountDb";
    /**
     * Used both as the counter column's SQL default and as the value saveAccount writes, so every
     * row saved here starts at 0.
     */
    public static final Integer DEFAULT_COUNTER = 0;

    /**
     * The integer value is what the type and provider columns store; saveAccount always writes
     * TOTP (0).
     */
    public enum OtpType {
        TOTP(0),
        HOTP(1);

        public final Integer value;

        OtpType(Integer value) {
            this.value = value;
        }

        /**
         * Linear scan over the constants; an unmapped value such as 2, or null, returns null
         * rather than throwing.
         */
        public static OtpType getEnum(Integer value) {
            for (OtpType e : values()) {
                if (e.value.equals(value)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Opened once in the constructor; no method in this class closes it.
     */
    public SQLiteDatabase db;

    public AccountDb(Context context) {
        // The native SQLCipher libraries must be loaded before any database call.
        SQLiteDatabase.loadLibs(context);

        String databaseName = getDatabaseName();
        File databaseFile = context.getDatabasePath(databaseName);

        // The password comes from the keystore helper; if it yields nothing, a fixed built-in
        // password keys the file instead.
        String secretKey = KeystoreHelper.generatePassword(context);
        if (TextUtils.isEmpty(secretKey)) {
            Logger2.info(TAG, "keystore generate pwd failed, use default");
            secretKey = "corplink";
        }

        // Trace: opens 1 to 3 each fail and bump count from 0 to 2; on the third failure count is
        // no longer below 2, so the file is deleted and opened a fourth time.
        int count = 0;
        while (true) {
            try {
                db = SQLiteDatabase.openOrCreateDatabase(databaseFile, secretKey, null);
                break;
            } catch (SQLiteException e) {
                Logger2.error(TAG, "opendatabase error ", e);
                if (count < 2) {
                    count++;
                    continue;
                }
                // Deleting the file loses every stored account, and the fourth open is not caught,
                // so its SQLiteException leaves the constructor.
                context.deleteDatabase(databaseName);

                // try again after deleting database
                db = SQLiteDatabase.openOrCreateDatabase(databaseFile, secretKey, null);
                break;
            }
        }

        // Creates the full current schema on a fresh file; digits and period are TEXT, and
        // provider defaults to the TOTP value 0.
        db.execSQL(String.format(
                "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s " +
                        "TEXT NOT NULL, %s TEXT NOT NULL,  %s INTEGER DEFAULT %s, %s INTEGER, %s " +
                        "INTEGER DEFAULT %s, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
                "accounts",
                "_id",
                "name",
                "email",
                "secret",
                "counter", DEFAULT_COUNTER,
                "type",
                "provider", OtpType.TOTP.value,
                "odr",
                "ispull",
                "algorithm",
                "uid",
                "digits",
                "period"));

        // 非首次执行表创建时，需要判断每个字段是否存在，若无则添加
        Cursor cursor = db.rawQuery(String.format("PRAGMA table_info(%s)", "accounts"), new String[0]);
        List<String> columns = new ArrayList<>();
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(columnIndex);
                    columns.add(columnName.toLowerCase(Locale.US));
                }
            } finally {
                closeCursor(cursor);
            }
        }

        // Each ALTER runs only on a table made before that column existed; on old rows the new
        // column starts NULL, which saveAccount and toOtpBean treat as blank.
        if (!columns.contains("algorithm".toLowerCase(Locale.US))) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT", "accounts", "algorithm"));
        }
        if (!columns.contains("uid".toLowerCase(Locale.US))) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT", "accounts", "uid"));
            // Old rows had no owner, so every existing row is stamped with the logged-in user's
            // id. If none is stored, the rows keep a NULL uid and no uid query matches them.
            String uid = AppPrefs.getUserString("ur_id", "");
            if (!TextUtils.isEmpty(uid)) {
                // 给uid字段赋值
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                db.update("accounts", values, null, null);
            }
        }
        if (!columns.contains("digits".toLowerCase(Locale.US))) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT", "accounts", "digits"));
        }
        if (!columns.contains("period".toLowerCase(Locale.US))) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT", "accounts", "period"));
        }
    }


    /**
     * A null cursor counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(@Nullable Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * Counts the current user's rows with ispull 0; the ordering in the query does not affect the
     * count.
     */
    public int countPending() {
        String uid = AppPrefs.getUserString("ur_id", "");

        Cursor cursor = db.query("accounts", null, "uid" + "= ? AND " +
                "ispull" + "= ?", new String[]{uid, "0"}, null, null,
                "odr" + " ASC", null);

        int count = 0;
        if (cursor != null) {
            try {
                count = cursor.getCount();
            } finally {
                closeCursor(cursor);
            }
        }
        closeCursor(cursor);
        return count;
    }

    public void saveAccount(@Nullable String issuer,
                            @NonNull String email,
                            @NonNull String secret,
                            @NonNull String algorithm,
                            int isPull,
                            int order,
                            String digits,
                            String period) {
        String trimmedIssuer;
        if (issuer == null) {
            trimmedIssuer = "";
        } else {
            trimmedIssuer = issuer.trim();
        }

        ContentValues values = new ContentValues();
        values.put("name", trimmedIssuer);
        values.put("email", email);
        values.put("secret", secret);
        values.put("type", OtpType.TOTP.value);
        values.put("counter", DEFAULT_COUNTER);
        values.put("odr", order);
        values.put("ispull", isPull);
        // Blank algorithm, digits and period become SHA1, 6 and 30, the same defaults toOtpBean
        // applies on read.
        if (TextUtils.isEmpty(algorithm)) {
            algorithm = "SHA1";
        }
        values.put("algorithm", algorithm);
        if (TextUtils.isEmpty(digits)) {
            digits = "6";
        }
        values.put("digits", digits);
        if (TextUtils.isEmpty(period)) {
            period = String.valueOf(30);
        }
        values.put("period", period);
        // The uid always comes from AppPrefs ur_id, so the row is saved for whoever is logged in
        // now.
        String uid = null;
        if (TextUtils.isEmpty(uid)) {
            uid = AppPrefs.getUserString("ur_id", "");
        }
        values.put("uid", uid);

        // modify existing account.
        Logger2.info(TAG, "insert issuer = " + trimmedIssuer + " email = " + email + " algorithm = " + algorithm + " isPull = " + isPull + " order = " + order + " digits = " + digits + " period = " + period + " uid = " + uid);
        String valuesText = "insert values = " + values;
        Logger2.trace(TAG);
        int updatedNum = 0;
        // Upsert by update and then insert. When isPull is 1, a row with the same secret and
        // algorithm matches under any uid and is reassigned to the current user. Otherwise the uid
        // must match too, so two users can each hold the same secret. The update rewrites every
        // column, including name, order and pull state, and sqlEscapeString quotes values because
        // the where clause is built as text.
        if (isPull == 1) {
            updatedNum = db.update("accounts", values, "secret" +
                    " = " + DatabaseUtils.sqlEscapeString(secret) + " AND " + "algorithm" + " = " + DatabaseUtils.sqlEscapeString(algorithm), null);
        } else {
            updatedNum = db.update("accounts", values, "secret" +
                            " = " + DatabaseUtils.sqlEscapeString(secret) + " AND " + "algorithm" + " = " + DatabaseUtils.sqlEscapeString(algorithm) +
                            " AND " + "uid" + " = " + DatabaseUtils.sqlEscapeString(uid),
                    null);
        }
        Logger2.info(TAG, "insert updated = " + updatedNum);
        // update失败，表明没有这条数据，或者出错了，所以需要新insert
        if (updatedNum == 0) {
            long ret = db.insert("accounts", null, values);
            Logger2.info(TAG, "insert result = " + ret);
        }
    }

    public static byte[] decodeBase32(String input) throws Base32String.DecodingException {
        Base32String base32 = Base32String.STANDARD;
        // Dashes, spaces and trailing padding are removed and letters uppercased, so grouped or
        // lowercase secrets decode the same.
        String encoded = input
                .trim()
                .replaceAll("-", "")
                .replaceAll(" ", "")
                .replaceFirst("[=]*$", "")
                .toUpperCase(Locale.US);
        if (encoded.length() == 0) {
            return new byte[0];
        }
        int encodedLength = encoded.length();
        // Length rounds down: 8 characters give 8*5/8 = 5 bytes, while 7 characters give 35/8 = 4
        // bytes and the last 3 bits are dropped.
        int outLength = encodedLength * base32.bitsPerChar / 8;
        byte[] result = new byte[outLength];
        int buffer = 0;
        int next = 0;
        int bitsLeft = 0;
        for (char c : encoded.toCharArray()) {
            // With STANDARD, digits 0, 1, 8, 9 and any other punctuation throw.
            if (!base32.decodeMap.containsKey(c)) {
                throw new Base32String.DecodingException("Illegal character: " + c);
            }
            // Bits collect in buffer and a byte is emitted once 8 or more are waiting. The shift
            // and byte cast keep only bits bitsLeft-8 to bitsLeft-1, so stale higher bits never
            // reach the output.
            buffer <<= base32.bitsPerChar;
            buffer |= base32.decodeMap.get(c) & base32.mask;
            bitsLeft += base32.bitsPerChar;
            if (bitsLeft >= 8) {
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }

    /**
     * Each activation gets its own file: an https code with host h gives databases_h, any other
     * non-empty code is appended whole, and no code gives plain databases.
     */
    public static String getDatabaseName() {
        String activateCode = KeyValueStore.getInstance().prefs.getString("activate_code", "");
        if (!TextUtils.isEmpty(activateCode)) {
            if (activateCode.startsWith("https://")) {
                return Intrinsics.stringPlus("databases_", Uri.parse(activateCode).getHost());
            } else {
                return Intrinsics.stringPlus("databases_", activateCode);
            }
        }
        return "databases";
    }

    /**
     * Returns the current user's rows sorted by odr; the caller must close the cursor, for example
     * with closeCursor.
     */
    public final Cursor queryByUid() {
        String uid = AppPrefs.getUserString("ur_id", "");

        return db.query("accounts", null,
                "uid" + "= ?", new String[]{uid}, null, null, "odr" + " ASC", null);
    }

    /**
     * The row must also belong to the current user, so another user's id yields an empty cursor.
     */
    public final Cursor queryById(int id) {
        String uid = AppPrefs.getUserString("ur_id", "");

        return db.query("accounts", null, "_id" + "= ? AND " +
                "uid" + "= ?", new String[]{String.valueOf(id), uid}, null, null, null);
    }

    /**
     * Reads the first matching row, and the query sets no order, so with several matches which row
     * comes first is not fixed. A result of 0 means no row matched.
     */
    public int getIdByPullState(int pullState) {
        Cursor cursor = queryByPullState(pullState);
        try {
            if (isEmpty(cursor)) {
                return 0;
            }

            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same lookup as getIdByPullState, returning null when no row matches.
     */
    public String getEmailByPullState(int pullState) {
        Cursor cursor = queryByPullState(pullState);
        try {
            if (isEmpty(cursor)) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("email"));
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Unlike the queries, this has no uid condition, so matching rows of every user are removed.
     */
    public void deleteByPullState(int pullState) {
        db.delete("accounts", "ispull" + " = " +
                DatabaseUtils.sqlEscapeString(pullState + ""), null);
    }

    /**
     * 判断是否存在某个OTP是通过secret和algorithm确定
     */
    public boolean existsBySecretAndAlgorithm(String secret, String algorithm) {
        // A blank algorithm is read as SHA1, as saveAccount stores it, so a lookup finds what a
        // save wrote; unlike the pulled case of saveAccount, the match is always limited to the
        // current uid.
        if (TextUtils.isEmpty(algorithm)) {
            algorithm = "SHA1";
        }
        String uid = AppPrefs.getUserString("ur_id", "");

        Logger2.trace(TAG);
        Logger2.trace(TAG);
        Cursor cursor = db.query("accounts", null, "secret" +
                        "= ? AND " + "algorithm" + "= ? AND " + "uid" + "= ?",
                new String[]{secret + "", algorithm, uid}, null, null, null);

        boolean empty = isEmpty(cursor);
        Logger2.info(TAG, "existsBySecretAndAlgorithm isEmpty = " + empty);
        closeCursor(cursor);
        return !empty;
    }

    public final Cursor queryByPullState(int pullState) {
        String uid = AppPrefs.getUserString("ur_id", "");

        return db.query("accounts", null, "ispull" + "= ? AND " +
                "uid" + "= ?", new String[]{pullState + "", uid}, null, null, null);
    }

    /**
     * Reads the row the cursor is on, so the caller must move it first. Missing columns fall back
     * to 0, an empty string or the SHA1, 6 and 30 defaults, and an unparsable period keeps 30, so
     * a bad row still gives a bean.
     */
    @NonNull
    public final OTPBean toOtpBean(Cursor cursor) {
        // _id
        int colId = cursor.getColumnIndex("_id");
        int id = (colId >= 0) ? cursor.getInt(colId) : 0;

        // email
        int colEmail = cursor.getColumnIndex("email");
        String email = (colEmail >= 0) ? cursor.getString(colEmail) : "";

        // secret
        int colSecret = cursor.getColumnIndex("secret");
        String secret = (colSecret >= 0) ? cursor.getString(colSecret) : "";

        // name
        int colName = cursor.getColumnIndex("name");
        String name = (colName >= 0) ? cursor.getString(colName) : "";

        // isPull
        int colPull = cursor.getColumnIndex("ispull");
        int isPull = (colPull >= 0) ? cursor.getInt(colPull) : 0;

        // order
        int colOrder = cursor.getColumnIndex("odr");
        int odr = (colOrder >= 0) ? cursor.getInt(colOrder) : 0;

        // algorithm
        int colAlgo = cursor.getColumnIndex("algorithm");
        String algorithm = (colAlgo >= 0) ? cursor.getString(colAlgo) : "SHA1";
        if (TextUtils.isEmpty(algorithm)) {
            algorithm = "SHA1";
        }

        // digits
        int colDigits = cursor.getColumnIndex("digits");
        String digits = (colDigits >= 0) ? cursor.getString(colDigits) : "6";
        if (TextUtils.isEmpty(digits)) {
            digits = "6";
        }

        // period
        int colPeriod = cursor.getColumnIndex("period");
        String periodStr = (colPeriod >= 0) ? cursor.getString(colPeriod) : "";
        int period = 30;
        if (!TextUtils.isEmpty(periodStr)) {
            try {
                period = Integer.parseInt(periodStr);
            } catch (Exception e) {
            }
        }

        // uid
        int colUid = cursor.getColumnIndex("uid");
        String uid = (colUid >= 0) ? cursor.getString(colUid) : "";

        // isPull becomes true only for the stored value 1.
        return new OTPBean(id, email, secret, name, isPull == 1, odr, algorithm, uid, digits, period);
    }

    /**
     * An empty or unrecognised algorithm uses HMAC-SHA1. The signer hands its data through the keyed
     * Mac. Decoding, algorithm and key errors are logged and give null.
     */
    public static SigningOracle.Signer createHmacOracle(@NonNull String secret, String algorithmType) {
        try {
            byte[] key = decodeBase32(secret);
            Logger2.info(TAG, "getSigningOracle algorithm = " + algorithmType);
            Mac mac;
            if (TextUtils.isEmpty(algorithmType)) {
                mac = Mac.getInstance("HMACSHA1");
            } else {
                // Names must match exactly, so lowercase input such as sha256 falls through to
                // HMAC-SHA1.
                switch (algorithmType) {
                    case "MD5":
                        mac = Mac.getInstance("HMACMD5");
                        break;
                    case "SHA1":
                        mac = Mac.getInstance("HMACSHA1");
                        break;
                    case "SHA256":
                        mac = Mac.getInstance("HMACSHA256");
                        break;
                    case "SHA512":
                        mac = Mac.getInstance("HMACSHA512");
                        break;
                    default:
                        mac = Mac.getInstance("HMACSHA1");
                }

            }
            mac.init(new SecretKeySpec(key, ""));
            // The signer captures this one Mac; doFinal resets it after each call, so calls are
            // independent but must not run concurrently.
            final Mac hmac = mac;
            return hmac::doFinal;
        } catch (Base32String.DecodingException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Skips null and already closed cursors, so closing the same cursor twice does nothing.
     */
    public static void closeCursor(@Nullable Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

}

/*
 * Keeps one process-wide object holding two in-memory maps, cached values and OkHttp cookies, in
 * front of MMKV stores reached through KeyValueStore and named MMKV instances. Static helpers read
 * and write global and per-user settings. saveCookie and loadCookies keep the cookie map and the
 * user cookie store in step through a string encoding. importOldData moves older SharedPreferences
 * files and a SQLite table into MMKV once, then empties the sources. getApplication and
 * getLegacyPrefs work only after loadPrefs has cached the Application under "instance".
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.utils.http.PersistentCookieStore;
import com.bytedance.topgo.utils.http.SerializableOkHttpCookies;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

public final class AppPrefs
{

    /**
     * Created lazily by getInstance and set back to null by reset, after which the next
     * getInstance builds an object with empty maps that loadPrefs must fill again.
     */
    public static AppPrefs instance;
    /**
     * Maps a cookie key to an okhttp Cookie; filled by saveCookie and loadCookies, and swapped for
     * a new empty map by clearUserData.
     */
    public HashMap cookies;
    /**
     * Memory-only cache keyed by string; the Application stored under "instance" is what
     * getApplication returns.
     */
    public HashMap values;

    /**
     * Note the order: value first, key second. A later call with the same key replaces the earlier
     * value.
     */
    public final void cacheObject(Object value, String key)
    {
        values.put(key, value);
    }

    public final void clearActivationConfig()
    {
        // Three string keys are overwritten with empty strings while the keys below are removed
        // outright.
        KeyValueStore.get(0, "Global").putString("activate_host", "", true);
        KeyValueStore.get(0, "Global").putString("self_signed_cert", "", true);
        KeyValueStore.get(0, "Global").putString("activate_name", "", true);
        KeyValueStore.get(0, "Global").putString("self_signed_cert", "", true);
        KeyValueStore.get(0, "Global").remove("activate_spa_port", true);
        KeyValueStore.get(0, "Global").remove("activate_spa_enable", true);
        KeyValueStore.get(0, "Global").remove("activate_backup_domain", true);
        KeyValueStore.get(0, "Global").remove("activate_enable_backup_domain", true);
        KeyValueStore.get(0, "Global").remove("use_backup_domain", true);
        KeyValueStore.get(0, "Global").remove("apm_availability_enable", true);
        KeyValueStore.get(0, "Global").remove("login_version", true);
        KeyValueStore.get(0, "Global").remove("selected_unit", true);
        KeyValueStore.get(0, "Global").remove("need_select_unit", true);
        // Clears every cached value including "instance", so getApplication returns null until
        // loadPrefs or cacheObject stores the Application again.
        values.clear();
        MMKV spaKv = MMKV.mmkvWithID("spa");
        // A failure clearing the spa store is only logged, so the http_sign_config store below is
        // still cleared.
        try
        {
            spaKv.clearAll();
            spaKv.apply();
        }
        catch (Exception e)
        {
            Logger2.logError("SpaKV", "failed to clear", e);
        }
        MMKV.mmkvWithID("http_sign_config", MMKV.MULTI_PROCESS_MODE).clearAll();
    }

    /**
     * Clears activation settings first, then deletes the glog folder under the external cache
     * directory and empties the two FileUtils caches. Any exception is swallowed; if the deletion
     * throws, the two caches are left as they were.
     */
    public final void clearCacheFiles()
    {
        clearActivationConfig();
        try
        {
            SimpleDateFormat dateFormat = FileUtils.dateFormat;
            FileUtils.deleteRecursively(new File(FileUtils.context.getExternalCacheDir(), "glog"));
            FileUtils.lineCache.clear();
            FileUtils.fileCache.clear();
        }
        catch (Exception exception)
        {
        }
    }

    public final void clearUserData()
    {
        // The old map is emptied as well as replaced, so code still holding the old reference sees
        // no cookies either.
        HashMap cookies = this.cookies;
        if (cookies != null)
        {
            cookies.clear();
        }
        this.cookies = new HashMap();
        // Wiping the cookie store also removes every cookie saveCookie persisted, so the next
        // loadCookies finds none.
        KeyValueStore userStore = KeyValueStore.getUserStore();
        ((MMKV) userStore.userKv).clearAll();
        ((MMKV) userStore.cookieKv).clearAll();
        MMKV.mmkvWithID("setting_pfs").clearAll();
        int toastState = ToastUtils.state;
        MMKV.mmkvWithID("vstats.xml").clearAll();
        MMKV.mmkvWithID("vpn_disconnect_tats").clearAll();
        MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).clearAll();
        (new ZtnaUserPreference()).clear();
        // Only these five cached entries are dropped; other values, including "instance", stay,
        // unlike clearActivationConfig, which clears the whole map.
        HashMap values = this.values;
        values.remove("guest_wifi_setting");
        values.remove("diagnose_config");
        values.remove("server_version");
        values.remove("security_check_config");
        values.remove("security_check_result");
        MMKV vpnConfigKv = MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE);
        vpnConfigKv.clearAll();
        vpnConfigKv.apply();
        // As with the spa store, a failure clearing cast is logged and the last store below is
        // still cleared.
        MMKV castKv = MMKV.mmkvWithID("cast");
        try
        {
            castKv.clearAll();
            castKv.apply();
        }
        catch (Exception e)
        {
            Logger2.logError("CastKV", "failed to clear", e);
        }
        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).clearAll();
    }

    public static Boolean getGlobalBoolean(String key)
    {
        return KeyValueStore.get(4, "Global").prefs.getBoolean(key, false);
    }

    /**
     * A missing key reads as the empty string, never null.
     */
    public static String getGlobalString(String key)
    {
        return KeyValueStore.get(4, "Global").prefs.getString(key, "");
    }

    /**
     * Opens the named file as EncryptedSharedPreferences with a master key from MasterKeys. If
     * that throws for any reason, the stack trace is printed and the plain private
     * SharedPreferences of the same name is returned instead. Both paths call getApplication, so
     * the Application must already be cached under "instance".
     */
    public final SharedPreferences getLegacyPrefs(String name)
    {
        try
        {
            return EncryptedSharedPreferences.create(name, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), getApplication(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return getApplication().getSharedPreferences(name, 0);
        }
    }

    public final Application getApplication()
    {
        return (Application) values.get("instance");
    }

    public final Cookie getCookie(String key)
    {
        return (Cookie) cookies.get(key);
    }

    /**
     * Double-checked creation: both maps are set on the new object before it is assigned to
     * instance, so this path never hands out an object with null maps.
     */
    public static AppPrefs getInstance()
    {
        if (instance == null)
        {
            synchronized (AppPrefs.class)
            {
                if (instance == null)
                {
                    AppPrefs prefs = new AppPrefs();
                    prefs.values = new HashMap();
                    prefs.cookies = new HashMap();
                    instance = prefs;
                }
            }
        }
        return instance;
    }

    /**
     * A key that is absent or mapped to null yields defaultValue. Any stored non-null value, of
     * whatever type, is returned as is.
     */
    public final Object getOrDefault(String key, Integer defaultValue)
    {
        Object value = values.get(key);
        if (value == null)
        {
            return defaultValue;
        }
        return value;
    }

    public static boolean getUserBoolean(String key)
    {
        return ((MMKV) KeyValueStore.getUserStore().userKv).decodeBool(key, false);
    }

    public static String getUserString(String key, String defaultValue)
    {
        return ((MMKV) KeyValueStore.getUserStore().userKv).decodeString(key, defaultValue);
    }

    /** getUserString under the name LogUtils.queryStrings calls. */
    public static String getMmkvString(String key, String defaultValue)
    {
        return getUserString(key, defaultValue);
    }

    /**
     * The already_import_old_data flag in the default MMKV guards this migration. The flag is
     * written only at the very end, so if anything throws first, the whole method runs again on
     * the next call. Sources already imported were emptied with commit, so their isEmpty checks
     * skip them that time.
     */
    public static void importOldData()
    {
        try
        {
            MMKV defaultKv = MMKV.defaultMMKV();
            if (!defaultKv.decodeBool("already_import_old_data", false))
            {
                KeyValueStore userStore = KeyValueStore.getUserStore();
                // Legacy login prefs go into the user store and are then cleared synchronously
                // with commit, so they are not imported twice.
                SharedPreferences loginPrefs = getInstance().getLegacyPrefs("usrlgn");
                if (!loginPrefs.getAll().isEmpty())
                {
                    ((MMKV) userStore.userKv).importFromSharedPreferences(loginPrefs);
                    loginPrefs.edit().clear().commit();
                }
                SharedPreferences cookiePrefs = getInstance().getLegacyPrefs("usrcookie");
                if (!cookiePrefs.getAll().isEmpty())
                {
                    ((MMKV) userStore.cookieKv).importFromSharedPreferences(cookiePrefs);
                    cookiePrefs.edit().clear().commit();
                }
                // Three plain SharedPreferences files are copied into MMKV stores of the same
                // name. Each is imported only when it is non-empty and is cleared afterwards.
                MMKV globalKv = MMKV.mmkvWithID("Global", MMKV.MULTI_PROCESS_MODE);
                SharedPreferences globalPrefs = TopGoApplication.appContext.getSharedPreferences("Global", 0);
                if (!globalPrefs.getAll().isEmpty())
                {
                    globalKv.importFromSharedPreferences(globalPrefs);
                    globalPrefs.edit().clear().commit();
                }
                MMKV settingKv = MMKV.mmkvWithID("setting_pfs");
                SharedPreferences settingPrefs = TopGoApplication.appContext.getSharedPreferences("setting_pfs", 0);
                if (!settingPrefs.getAll().isEmpty())
                {
                    settingKv.importFromSharedPreferences(settingPrefs);
                    settingPrefs.edit().clear().commit();
                }
                MMKV upgradeKv = MMKV.mmkvWithID("upgrade.xml");
                SharedPreferences upgradePrefs = TopGoApplication.appContext.getSharedPreferences("upgrade.xml", 0);
                if (!upgradePrefs.getAll().isEmpty())
                {
                    upgradeKv.importFromSharedPreferences(upgradePrefs);
                    upgradePrefs.edit().clear().commit();
                }
                MMKV selectedKv = MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE);
                // Move the rows of the old multi-process preference database into MMKV
                SQLiteOpenHelper helper = new SqlitePrefsHelper(TopGoApplication.appContext, "multi_process_preference_db", null, 1, null);
                HashMap rows = new HashMap();
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = null;
                try
                {
                    readableDatabase = helper.getReadableDatabase();
                    cursor = readableDatabase.query("sharedpreference", new String[] {
                        "id", "key", "value"
                    }, null, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0)
                    {
                        while (cursor.moveToNext())
                        {
                            // Both key and value are read with getString.
                            rows.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                        }
                    }
                }
                catch (Exception e)
                {
                    // A read failure is only logged; rows gathered before it are still imported,
                    // and the table is still emptied below.
                    Logger2.logError("em", "[-] failed to get all", e);
                }
                finally
                {
                    // Cursor and database are closed separately and their close errors ignored, so
                    // one failing close does not skip the other.
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Exception e) { }
                    }
                    if (readableDatabase != null)
                    {
                        try
                        {
                            readableDatabase.close();
                        }
                        catch (Exception e) { }
                    }
                }
                if (rows.size() > 0)
                {
                    for (Map.Entry entry : (Set<Map.Entry>) rows.entrySet())
                    {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        if (key != null && value != null)
                        {
                            if (value instanceof Integer)
                            {
                                selectedKv.encode(key, (Integer) value);
                            } else
                            if (value instanceof String)
                            {
                                selectedKv.encode(key, (String) value);
                            }
                        }
                    }
                }
                // The table is emptied whether or not any rows were read or imported.
                SQLiteDatabase writableDatabase = null;
                try
                {
                    writableDatabase = helper.getWritableDatabase();
                    writableDatabase.delete("sharedpreference", null, null);
                }
                catch (Exception e)
                {
                    Logger2.logError("em", "[-] failed to clear", e);
                }
                finally
                {
                    if (writableDatabase != null)
                    {
                        try
                        {
                            writableDatabase.close();
                        }
                        catch (Exception e) { }
                    }
                }
                // Set last, so the migration counts as done only after every step above has run
                // without throwing.
                defaultKv.encode("already_import_old_data", true);
            }
        }
        catch (Throwable throwable)
        {
            // rethrowUnchecked throws the caught Throwable itself, unwrapped, even when it is a
            // checked exception.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Logs the stored ur_email value, null when absent, then reloads cookies from the user store
     * into memory.
     */
    public final void logEmail()
    {
        Logger2.logInfo("CacheManager", "[+] email = " + ((MMKV) KeyValueStore.getUserStore().userKv).decodeString("ur_email", null));
        loadCookies();
    }

    /**
     * Rebuilds the in-memory cookie map from the user cookie store. Each stored string is decoded
     * by KeyValueStore.loadCookieByKey and kept only when the result is non-null. An allKeys
     * result of null gives an empty list.
     */
    public final ArrayList loadCookies()
    {
        KeyValueStore userStore = KeyValueStore.getUserStore();
        HashMap cookieMap = new HashMap();
        String[] keys = ((MMKV) userStore.cookieKv).allKeys();
        if (keys != null)
        {
            for (String key : keys)
            {
                Cookie cookie = KeyValueStore.loadCookieByKey(key, ((MMKV) userStore.cookieKv).decodeString(key));
                if (cookie != null)
                {
                    cookieMap.put(key, cookie);
                }
            }
        }
        ArrayList list = new ArrayList();
        // Each cookie goes back through saveCookie with persist false, so only the memory map
        // changes and the stored strings are not rewritten. The list follows HashMap iteration
        // order, which is unspecified.
        if (!cookieMap.isEmpty())
        {
            for (Map.Entry entry : (Set<Map.Entry>) cookieMap.entrySet())
            {
                list.add((Cookie) entry.getValue());
                saveCookie((String) entry.getKey(), (Cookie) entry.getValue(), false);
                String key = (String) entry.getKey();
                String logKey = (String) entry.getKey();
                Logger2.trace("CacheManager");
            }
        }
        return list;
    }

    /**
     * Editor.apply changes the value in memory at once and writes it to disk without waiting, so a
     * failed write is not reported here.
     */
    public static void putGlobalInt(int value, String key)
    {
        SharedPreferences.Editor editor = KeyValueStore.get(4, "Global").prefs;
        editor.putInt(key, value).apply();
    }

    public static void putGlobalString(String key, String value)
    {
        KeyValueStore.get(4, "Global").putString(key, value, false);
    }

    /**
     * Writes only when LogUtils.isNotNull accepts the value; otherwise the stored entry keeps its
     * earlier value rather than being cleared.
     */
    public static void putIfValid(String key, String value)
    {
        KeyValueStore userStore = KeyValueStore.getUserStore();
        if (LogUtils.isNotNull(value))
        {
            ((MMKV) userStore.userKv).encode(key, value);
        }
    }

    /**
     * The memory map is always updated. With persist true, the cookie is also encoded to a string
     * through SerializableOkHttpCookies and PersistentCookieStore.encodeCookie and stored under
     * the same key, which loadCookies later decodes.
     */
    public final void saveCookie(String key, Cookie cookie, boolean persist)
    {
        cookies.put(key, cookie);
        if (persist)
        {
            cookie.value();
            Logger2.trace("CacheManager");
            KeyValueStore userStore = KeyValueStore.getUserStore();
            String encoded = PersistentCookieStore.encodeCookie(new SerializableOkHttpCookies(cookie));
            ((MMKV) userStore.cookieKv).encode(key, encoded);
        }
    }

    /**
     * A null userinfo writes nothing. Otherwise the login flag is set to true and each profile
     * field goes through putIfValid, so a field that putIfValid rejects leaves the previously
     * stored value in place.
     */
    public static void saveUserInfo(UserInfo userinfo)
    {
        if (userinfo != null)
        {
            KeyValueStore pkcs12result = KeyValueStore.getUserStore();
            ((MMKV) pkcs12result.userKv).encode("lgn", true);
            boolean flag = userinfo.useStartPassword;
            KeyValueStore pkcs12result1 = KeyValueStore.getUserStore();
            ((MMKV) pkcs12result1.userKv).encode("use_start_password", flag);
            // email, fullName and mobile are trimmed without a null check, so these three must be
            // non-null; only userid is mapped from null to the empty string.
            putIfValid("ur_email", userinfo.email.trim());
            putIfValid("ur_full", userinfo.fullName.trim());
            putIfValid("ur_mobile", userinfo.mobile.trim());
            putIfValid("ur_id", String.valueOf(userinfo.id));
            putIfValid("ur_open_id", String.valueOf(userinfo.openId));
            String s = userinfo.userid;
            String s1;
            if (s == null)
            {
                s1 = "";
            } else
            {
                s1 = s.trim();
            }
            putIfValid("user_id", s1);
            putIfValid("avatar_link", userinfo.avatar);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site and the cast is erased at run time, so
     * any Throwable, checked or not, is thrown without wrapping or a throws clause. The declared
     * RuntimeException return only lets callers write throw; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /** Drops the cached instance (the VPN process reloads the prefs another process wrote). */
    public static void reset()
    {
        instance = null;
    }

    /** Fills a fresh instance again: the application it hands out and the stored cookies. */
    public final void loadPrefs()
    {
        cacheObject(TopGoApplication.getInstance(), "instance");
        loadCookies();
    }
}

/*
 * Gives MMKV stores a SharedPreferences-style API. put chooses the typed setter from the value's
 * runtime type and get chooses the getter from the default's type, so writer and reader must agree
 * on the type. Every static opener returns a new wrapper over the MMKV instance for that name.
 * getDbPassword derives a text password from an RSA key in the Android key store and creates the
 * key on first use. getUserStore uses that password to open the encrypted user and cookie stores.
 * Both build process-wide singletons lazily.
 */
package unnamed;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.utils.http.PersistentCookieStore;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.Cookie;

/**
 * App key-value store over one MMKV store per name (the stores that replaced the SharedPreferences
 * of the same names; mode 4 = Context.MODE_MULTI_PROCESS opens it multi-process). The default
 * instance is the "Global" store. cache is the process-wide in-memory map of AppPrefs.
 */
public final class KeyValueStore {
    /**
     * prefs, preferences and kv are three names for one store; all three are null on instances
     * built with null.
     */
    public final MMKV prefs;
    public final MMKV preferences;
    public final MMKV kv;
    /**
     * Read from AppPrefs on every construction, so every wrapper refers to the map that
     * AppPrefs.getInstance() holds.
     */
    public final Map<String, Object> cache;

    @SuppressWarnings("unchecked")
    private KeyValueStore(MMKV store) {
        this.prefs = store;
        this.preferences = store;
        this.kv = store;
        this.cache = AppPrefs.getInstance().values;
    }

    /** MMKV keeps one instance per store name; this is a view of it. */
    public static KeyValueStore get(int mode, String name) {
        // Mode 4 opens the store multi-process; every other mode, 0 included, opens it
        // single-process.
        return new KeyValueStore(MMKV.mmkvWithID(name, mode == 4 ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE));
    }

    /**
     * Another name for get(mode, name), as are open, of and getInstance(mode, name).
     */
    public static KeyValueStore getStore(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore open(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore of(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore getInstance(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore getInstance() {
        return get(4, "Global");
    }

    public static KeyValueStore instance() {
        return getInstance();
    }

    public final void putBoolean(String key, boolean value) {
        // Always ends with apply; booleans have no commit variant here.
        prefs.putBoolean(key, value).apply();
    }

    public final void putString(String key, String value, boolean commit) {
        put(key, value, commit);
    }

    public final void put(String key, Object value) {
        put(key, value, false);
    }

    /** A null value removes the key. commit writes at once and waits, as SharedPreferences does. */
    @SuppressWarnings("unchecked")
    public final void put(String key, Object value, boolean commit) {
        // Types are tried in this order and the first match wins. Anything not listed, such as a
        // Double 1.5, is stored as its toString "1.5" and must be read back with a String default.
        if (value == null) {
            prefs.remove(key);
        } else if (value instanceof Boolean) {
            prefs.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            prefs.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            prefs.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            prefs.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            prefs.putStringSet(key, (Set<String>) value);
        } else {
            prefs.putString(key, value.toString());
        }
        if (commit) {
            prefs.commit();
        } else {
            prefs.apply();
        }
    }

    public final void remove(String key, boolean commit) {
        put(key, null, commit);
    }

    /** Clears the entry (callers pass the commit flag). */
    public final void set(String key, boolean commit) {
        remove(key, commit);
    }

    /** Reads the value with the type of defaultValue. */
    @SuppressWarnings("unchecked")
    public final <T> T get(String key, T defaultValue) {
        // A missing key returns defaultValue itself, without calling a typed getter.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The default's boxed type picks the getter, so it must match how the key was written. A
        // value stored with put(key, 5L) needs a Long default such as 0L, because 0 would take the
        // Integer path. A null default falls through to getString.
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            value = prefs.getStringSet(key, (Set<String>) defaultValue);
        } else {
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    // The user store ("usrlgn" and "usrcookie", encrypted with the key-store password) and the key store that
    // gives that password.
    public Object userKv, cookieKv;
    /**
     * Set only on the holder that getDbPassword builds; keyStore stays null if the Android key
     * store cannot be obtained.
     */
    public KeyStore keyStore;
    public X500Principal keySubject;

    /**
     * s appears only in the error log, and s1 is the encoded cookie. A null or empty s1 and a
     * decode failure both give null, so callers cannot tell a missing cookie from a corrupt one.
     */
    public static Cookie loadCookieByKey(String s, String s1)
    {
        if (TextUtils.isEmpty(s1))
        {
            return null;
        }
        try
        {
            Cookie cookie = PersistentCookieStore.decodeCookie(s1);
            return cookie;
        }
        catch (Exception exception) {
            Logger2.logError("LoginPreferenceHelper", (new StringBuilder()).append("loadCookieByKey decode cookie error key = ").append(s).toString(), exception);
        }
        return null;
    }

    /**
     * Built once, under keyStoreLock, by getDbPassword. It is stored even when key store setup
     * fails, so setup is tried only once per process.
     */
    public static KeyValueStore keyStoreHolder;

    /**
     * Returns the hex hash of the public key stored under the "CorpLink" alias,
     * generating the key pair first if it does not exist yet.
     */
    public static String getDbPassword(Context context) {
        // Once a non-null hash is cached, the key store is not touched again. A null result stays
        // uncached in effect: the next call repeats the alias check, the key generation and the
        // entry read, but not the holder setup.
        if (cachedKeyHash == null) {
            KeyValueStore keyStoreUtil = keyStoreHolder;
            if (keyStoreUtil == null) {
                // The inner null test stops two threads that both saw no holder from building two
                // holders.
                synchronized (keyStoreLock) {
                    if (keyStoreHolder == null) {
                        keyStoreUtil = new KeyValueStore(null);

                        try {
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStoreUtil.keyStore = keyStore;
                            // The Android key store is opened with load(null); no file or password
                            // is involved.
                            keyStore.load(null);
                            keyStoreUtil.keySubject = new X500Principal("CN=CorpLink, OU=Examplecorp, O=Examplecorp Security, C=CN");
                        } catch (KeyStoreException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (CertificateException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", e);
                            e.printStackTrace();
                        } catch (Exception exception) {
                            Logger2.logError("KeyStoreUtil", "init keystore err", exception);
                        }
                        // Assigned after the try, so a failed getInstance or load still publishes
                        // a holder whose keyStore is null or unloaded.
                        keyStoreHolder = keyStoreUtil;
                    }
                }
            }

            keyStoreUtil = keyStoreHolder;
            String str2 = "CorpLink";
            boolean z = false;
            if (keyStoreUtil.keyStore != null && !TextUtils.isEmpty(str2)) {
                z = false;
                try {
                    z = ((KeyStore) keyStoreUtil.keyStore).containsAlias(str2);
                } catch (Exception keyStoreEx) {
                    keyStoreEx.printStackTrace();
                }
            }// 當keyStore成功開啟且存在『CorpLink』 即z=true

            // Key generation is also reached when the alias could not be checked, for example when
            // keyStore is null.
            if (!z) {// 不存在『CorpLink』
                boolean z2 = false;

                if (keyStoreUtil.keyStore != null && !TextUtils.isEmpty(str2)) {
                    z2 = false;
                    try {
                        z2 = ((KeyStore) keyStoreUtil.keyStore).containsAlias(str2);
                    } catch (Exception containsAliasEx) {
                        containsAliasEx.printStackTrace();
                    }
                }
                if (!z2) {
                    KeyPairGeneratorSpec spec;// keyPair設定
                    try {
                        // The certificate is self-signed with serial 1 and is valid from now until
                        // ten years ahead. The generated pair is saved in the key store under the
                        // alias, so the generator's return value is not kept.
                        Calendar dateTime = Calendar.getInstance();
                        dateTime.add(Calendar.YEAR, 10);
                        spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                                .setAlias(str2)
                                .setSubject((X500Principal) keyStoreUtil.keySubject)
                                .setSerialNumber(BigInteger.ONE)
                                .setStartDate(Calendar.getInstance().getTime())
                                .setEndDate(dateTime.getTime())
                                .build();
                        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                        generator.initialize(spec);
                        generator.generateKeyPair();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (NoSuchProviderException e) {
                        e.printStackTrace();
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", e);
                    } catch (Exception generateKeyEx) {
                        Logger2.logError("KeyStoreUtil", "generateKeyPair err", generateKeyEx);
                    }
                }
            }
            String keyHash = null;
            try {
                // The password is Integer.toHexString of the public key's hashCode, unsigned and
                // without leading zeros: 255 gives "ff" and -1 gives "ffffffff". It comes from the
                // stored key, so it stays stable only while that key is kept.
                keyHash = Integer.toHexString(((KeyStore.PrivateKeyEntry) ((KeyStore) keyStoreUtil.keyStore).getEntry("CorpLink", null))
                        .getCertificate().getPublicKey().hashCode());
            } catch (KeyStoreException getEntryEx) {
                getEntryEx.printStackTrace();
                Logger2.logError("KeyStoreUtil", "getDBPassword err", getEntryEx);
            } catch (UnrecoverableEntryException erEntryEx) {
                erEntryEx.printStackTrace();
                Logger2.logError("KeyStoreUtil", "getDBPassword err", erEntryEx);
            } catch (NoSuchAlgorithmException nosuchAlgEx) {
                nosuchAlgEx.printStackTrace();
                Logger2.logError("KeyStoreUtil", "getDBPassword err", nosuchAlgEx);
            } catch (Exception getEntryError) {
                Logger2.logError("KeyStoreUtil", "getDBPassword err", getEntryError);
            }

            cachedKeyHash = keyHash;
        }

        Logger2.formatTag("KeyStoreUtil");
        return cachedKeyHash;
    }

    public static final Object keyStoreLock = new Object();
    public static String cachedKeyHash;

    /**
     * Built lazily by getUserStore. Its own prefs are null, so only userKv and cookieKv hold data.
     */
    public static KeyValueStore userStore;

    public static KeyValueStore getUserStore() {
        if (userStore == null) {
            // Locks on the class, not on keyStoreLock, so getDbPassword can take its own lock
            // while this one is held.
            synchronized (KeyValueStore.class) {
                if (userStore == null) {
                    KeyValueStore userKeyValueStore = new KeyValueStore(null);
                    String dbPassword = getDbPassword(TopGoApplication.instance);
                    if (TextUtils.isEmpty(dbPassword)) {
                        // When the key store gives no password, a device key from DeviceUtils is
                        // used instead.
                        dbPassword = DeviceUtils.getDeviceKey(TopGoApplication.instance);
                    }
                    // Both stores use this password as their encryption key. Data written under
                    // one key cannot be read under another, so the password must come out the same
                    // on every run.
                    userKeyValueStore.userKv = MMKV.mmkvWithID("usrlgn", 2, dbPassword);
                    userKeyValueStore.cookieKv = MMKV.mmkvWithID("usrcookie", 2, dbPassword);
                    userStore = userKeyValueStore;
                }
            }
        }
        return userStore;
    }
}

/*
 * Runs per-process setup in onCreate and publishes the application under several static names and
 * Context fields, for code that has no context at hand. It also owns lazily made shared objects:
 * one Gson behind five accessor names, and the credential store. onCreate decides whether this is
 * the main process, builds the user agent from the installed version, and installs the crash
 * handler before marking safe mode ready.
 */
package com.bytedance.topgo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Process;

import com.bytedance.fido_sdk.transports.android.CredentialStorage;
import com.bytedance.fido_sdk.transports.android.ShoddyCredentialStorage;
import com.bytedance.topgo.base.vpn.VpnCommunicate;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;

import unnamed.AppPrefs;
import unnamed.BaseTopGoApplication;
import unnamed.SafeModeCrashHandler;

/**
 * The application: keeps itself as a singleton, reached under several names by the code.
 */
public class TopGoApplication extends BaseTopGoApplication {
    public static final String TAG = "TopGoApplication";
    public static final String REMOTE_NOTE_ID = "remote_note_id";

    public static TopGoApplication instance;
    public static TopGoApplication app;
    public static TopGoApplication application;
    public static Context context;
    public static Context appContext;

    /** Resources the app's texts are read from. */
    public static Resources i18nResources;

    /** Directory under which temporary log archives are built. */
    public static File cacheDir;
    public static File baseDir;

    /** App part of the user agent (web views append it to theirs); userAgent is the whole header. */
    public static String UA_STRING = "TopGo";
    public static String userAgent = "TopGo";

    /** When the last verification code was sent to the mobile phone / to the e-mail address (ms). */
    public static long lastMobileCodeSentAt;
    public static long lastEmailCodeSentAt;

    /** When the last device certificate was requested (ms). */
    public static long lastCreateCertTime;

    /**
     * Made on the first getGson call; every alias returns this one instance.
     */
    private static Gson gson;

    /**
     * Turned on by MainActivity just before it asks the web socket to reconnect.
     */
    public boolean webSocketEnabled;
    public boolean isMainProcess = true;
    public boolean safeModeEnabled;
    /** The VPN service client the quick-settings tile shares, made on the tile's first use. */
    public VpnCommunicate vpnCommunicate;
    private boolean safeModeReady;

    /** Passkeys kept on this device (the platform authenticator below Android 15). */
    private CredentialStorage credentialStorage;

    public static TopGoApplication getInstance() {
        return instance;
    }

    public static TopGoApplication getApplication() {
        return instance;
    }

    /**
     * Synchronized so that threads racing on first use still end up sharing one Gson.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static Gson gson() {
        return getGson();
    }

    public static Gson getJsonConverter() {
        return getGson();
    }

    public static Gson jsonHelper() {
        return getGson();
    }

    public static Gson getJsonHelper() {
        return getGson();
    }

    public boolean isForeground() {
        return isInForeground();
    }

    public boolean isSafeModeReady() {
        return safeModeReady;
    }

    /**
     * Bound to credentials.json in the app's files directory and then reused for the life of the
     * process; synchronization ensures only one store is made.
     */
    public synchronized CredentialStorage getCredentialStorage() {
        if (credentialStorage == null) {
            credentialStorage = new ShoddyCredentialStorage(new File(getFilesDir(), "credentials.json"));
        }
        return credentialStorage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static aliases are set before any other step, so code reached from the steps below
        // already finds them.
        instance = this;
        app = this;
        application = this;
        context = getApplicationContext();
        appContext = context;
        // MMKV must be initialized before any of its stores is opened, so this call comes before
        // the preference and process steps.
        MMKV.initialize(this);
        AppPrefs.getInstance().cacheObject(this, "instance");
        i18nResources = getResources();
        cacheDir = getCacheDir();
        baseDir = cacheDir;
        isMainProcess = getPackageName().equals(currentProcessName());
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package is not found, the version stays empty and UA_STRING ends in a bare slash.
        // Version 1.2.3 makes it end in /1.2.3, and a system http.agent A gives a userAgent of A,
        // a space, then UA_STRING.
        UA_STRING = "TopGo/" + versionName;
        String agent = System.getProperty("http.agent");
        userAgent = agent == null ? UA_STRING : agent + " " + UA_STRING;
        // Passing the application itself requires BaseTopGoApplication to implement the activity
        // lifecycle callbacks.
        registerActivityLifecycleCallbacks(this);
        installSafeModeCrashHandler();
        safeModeEnabled = true;
        safeModeReady = true;
    }

    /** Crashes go through SafeModeCrashHandler first, then on to the handler that was there before. */
    private void installSafeModeCrashHandler() {
        // The null check under the lock installs at most one handler per process, so a repeated
        // call cannot chain the handler to itself.
        synchronized (SafeModeCrashHandler.handlerLock) {
            if (SafeModeCrashHandler.instance == null) {
                SafeModeCrashHandler handler = new SafeModeCrashHandler();
                handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(handler);
                SafeModeCrashHandler.instance = handler;
            }
        }
    }

    /**
     * Finds this process by pid. When the list is unavailable or has no match, it falls back to
     * the package name, which makes isMainProcess true.
     */
    private String currentProcessName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return getPackageName();
    }
}

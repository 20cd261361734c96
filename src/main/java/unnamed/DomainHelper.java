/*
 * Answers every question about the company server from the global preferences that activation
 * wrote. It reads them again on each call, so a switch to the backup takes effect at once.
 * getServerUrl is the root: the other URL, host and domain getters are aliases of it or derive
 * from it, so they all follow the backup switch together. The remaining methods forward to
 * DomainHelperKt under the names callers use.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.wga.beans.NetCardBean;

import java.util.ArrayList;

/**
 * The activated company server. Activation stores its URL ("activate_host", e.g.
 * https://corp.example.com) and the optional backup URL; the current URL is the backup one only
 * while "use_backup_domain" is set and a backup is enabled (the same rule as getCurrentDomain in
 * DomainHelper.kt). "Domain"/"host" names give the host name, "url" names the URL.
 */
public class DomainHelper {
    /** Whether APM was set up in this process (the login and main screens set it up once). */
    public static boolean apmInitialized;

    public static String getServerUrl() {
        String url = AppPrefs.getGlobalString("activate_host");
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Both flags must be stored as true; Boolean.TRUE.equals treats a missing value as false.
        if (Boolean.TRUE.equals(AppPrefs.getGlobalBoolean("use_backup_domain"))
                && Boolean.TRUE.equals(AppPrefs.getGlobalBoolean("activate_enable_backup_domain"))) {
            String backup = AppPrefs.getGlobalString("activate_backup_domain");
            // An empty backup leaves the primary URL in use, even when the switch is on.
            if (!TextUtils.isEmpty(backup)) {
                url = backup;
            }
        }
        // Stored without a trailing slash, so callers append paths such as "/h5/help/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getBaseUrl() {
        return getServerUrl();
    }

    public static String getOnlineHost() {
        return getServerUrl();
    }

    public static String getMainHost() {
        // Unlike getOnlineHost, this one ends with a slash and falls back to the activation host.
        return getServerBaseUrl();
    }

    /**
     * Retrofit base URL: the server URL with a trailing slash. Before activation it is the
     * activation host, so a client can still be built.
     */
    public static String getServerBaseUrl() {
        String url = getServerUrl();
        if (TextUtils.isEmpty(url)) {
            // Before activation the URL is empty, so the activation host stands in.
            url = ServiceFactory.getActivationHost();
        }
        // Retrofit requires a base URL that ends in a slash; a URL that already has one is kept as
        // it is.
        return url.endsWith("/") ? url : url + "/";
    }

    /** Host name of the server URL, "" before activation. */
    public static String getDomain() {
        String url = getServerUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Scheme, port and path are dropped, leaving only the host name; a URL without a host
        // gives an empty string.
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static String getHost() {
        return getDomain();
    }

    public static String getHostname() {
        return getDomain();
    }

    // The top-level helpers of DomainHelper.kt (DomainHelperKt) under the names callers give them.

    public static String getBackupDomain() {
        return DomainHelperKt.getBackupDomain();
    }

    public static String backupDomain() {
        return DomainHelperKt.getBackupDomain();
    }

    public static String currentDomain() {
        return DomainHelperKt.getCurrentDomain();
    }

    public static VpnLocationBean createLocationBean(String nodeName) {
        return DomainHelperKt.createLocationBean(nodeName);
    }

    /**
     * The parameter is in seconds, whereas DeviceUtils.formatDuration takes milliseconds.
     */
    public static String formatSeconds(long seconds) {
        return DomainHelperKt.formatDuration(seconds);
    }

    public static ArrayList<NetCardBean> getNetCards(Context context) {
        return DomainHelperKt.listNetCards(context);
    }

    public static String getPathFromUri(ScannerNativeActivity activity, Uri uri) {
        return DomainHelperKt.resolveFilePath(activity, uri);
    }

    /** The "setting_pfs" switches (voice, vibrate, VPN first). */
    public static boolean getBoolean(String key, boolean def) {
        return DomainHelperKt.getVoiceSetting(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        DomainHelperKt.putVoiceSetting(key, value);
    }

    /** The company server's host, which the ZTNA engine keeps outside the tunnel so it can be probed directly. */
    public static String getProbeDomain() {
        // Follows the backup switch as getDomain does, so the probed host is whichever server is
        // current.
        return getDomain();
    }
}

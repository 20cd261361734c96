/*
 * Static accessors for the server addresses: the base URL and host come straight from
 * DomainHelper, while each API host is parsed out of a stored global setting and reduced to its
 * host part.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Server URL and API hosts of the activated company: the primary host is the activated domain,
 * the secondary one the backup domain (both read through DomainHelper's stored settings).
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return DomainHelper.getServerUrl();
    }

    public static String getHost() {
        return DomainHelper.getDomain();
    }

    public static String getPrimaryApiHost() {
        return hostOf(AppPrefs.getGlobalString("activate_host"));
    }

    public static String getSecondaryApiHost() {
        return hostOf(AppPrefs.getGlobalString("activate_backup_domain"));
    }

    /**
     * Returns the empty string rather than null, both for an unset setting and for a value without
     * a scheme, such as a bare host name, which parses with no host part.
     */
    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}

package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.location.LocationManagerCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.UUID;

/**
 * This device as the server sees it: its id, language, app version and the query parameters sent
 * with them.
 */
public final class DeviceUtils {
    /** The DingTalk app id of the sign-in in progress (DDShareActivity hands DingTalk's answer to it). */
    public static String ddAppId;
    private static String cachedDeviceId;

    /** A bitmap with nothing to decode: none, or no pixels. */
    public static boolean isEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /** ANDROID_ID; where there is none, a random id kept in the app's preferences. */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
        }
        cachedDeviceId = id;
        return id;
    }

    public static String deviceId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    /** Per-device secret the encrypted stores are opened with: MD5 hex of the device id. */
    public static String getDeviceKey(Context context) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return DisplayUtils.toHex(md5.digest(getDeviceId(context).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMmkvCryptKey(Context context) {
        return getDeviceKey(context);
    }

    public static String getCryptKey(Context context) {
        return getDeviceKey(context);
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Device parameters as a query string without the leading '?': did, os, os_version, version, lang. */
    public static String buildQueryParams(Context context) {
        return new Uri.Builder()
                .appendQueryParameter("did", getDeviceId(context))
                .appendQueryParameter("os", "android")
                .appendQueryParameter("os_version", String.valueOf(Build.VERSION.SDK_INT))
                .appendQueryParameter("version", getVersionName(context))
                .appendQueryParameter("lang", getLanguage(context))
                .build().getEncodedQuery();
    }

    /** The device parameters as a query part to append to a path ("?did=..."). */
    public static String getCommonParams(Context context) {
        return "?" + buildQueryParams(context);
    }

    /** The SSID in double quotes, as WifiConfiguration keeps it; an already quoted one is kept, empty stays "". */
    public static String convertToQuotedString(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        int last = ssid.length() - 1;
        if (last > 0 && ssid.charAt(0) == '"' && ssid.charAt(last) == '"') {
            return ssid;
        }
        return "\"" + ssid + "\"";
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getLocalIp(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface list: no address
        }
        return "";
    }

    /** The mark the client sends as its anonymous identity when the Wi-Fi setting asks for client-marked auth: the device id. */
    public static String getClientMark(Context context) {
        return getDeviceId(context);
    }
}

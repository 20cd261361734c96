/*
 * Answers one-off questions about the current connection by asking ConnectivityManager,
 * TelephonyManager, WifiManager or the interface list through the application instance, and turns
 * failures into empty strings or NETWORK_UNKNOWN. Type detection runs networkTypeOf,
 * getRawNetworkType maps that string to NetworkType, and getNetworkType puts an offline check in
 * front. Change notification uses one static default-network callback shared by every listener in
 * a static set. The first registration creates and registers that callback, and removing the last
 * listener unregisters it; listener calls are posted to the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bytedance.topgo.TopGoApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Network state of the device: the type of the current connection, its addresses, gateway and
 * Wi-Fi name, and listeners told of every change of the default network.
 */
public final class NetworkUtils {

    /**
     * NETWORK_NO means no usable network was found. NETWORK_UNKNOWN means a network whose kind
     * could not be mapped, such as a VPN-only transport or an unlisted radio type.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * The set is copy-on-write, so the main-thread loops can iterate while other threads add or
     * remove listeners; because it is a set, a listener registered twice is stored once.
     */
    private static final Set<NetworkStatusChangedListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Null whenever no callback is registered with the system; it is read and written only under
     * the class lock.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    private NetworkUtils() {
    }

    /**
     * Every lookup goes through the application instance, so these helpers need that instance to
     * exist first.
     */
    private static Context context() {
        return TopGoApplication.getInstance();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isVpnActive(Context context) {
        return NetworkUtils2.isVpnActive(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkConnected(context);
    }

    public static Network activeNetwork() {
        ConnectivityManager cm = connectivity();
        return cm == null ? null : cm.getActiveNetwork();
    }

    /** "ethernet", "wifi", "cellular", "vpn", or "" when there is no such network. */
    public static String networkTypeOf(Network network) {
        ConnectivityManager cm = connectivity();
        // A null network, a missing service and an unknown network all end as the empty string.
        NetworkCapabilities caps = network == null || cm == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return "";
        }
        // The checks run in this order, so a network that reports several transports takes the
        // first match; one reporting both VPN and Wi-Fi comes back as wifi.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return "vpn";
        }
        return "";
    }

    /** The type of the active network as the system reports it. */
    public static NetworkType getRawNetworkType() {
        String type = networkTypeOf(activeNetwork());
        // vpn falls to the default case and becomes NETWORK_UNKNOWN, while the empty string (no
        // network found) becomes NETWORK_NO.
        switch (type) {
            case "ethernet":
                return NetworkType.NETWORK_ETHERNET;
            case "wifi":
                return NetworkType.NETWORK_WIFI;
            case "cellular":
                return cellularType();
            case "":
                return NetworkType.NETWORK_NO;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /** The type of the connection in use; NETWORK_NO when the device is offline. */
    public static NetworkType getNetworkType() {
        // The NetworkUtils2 connectivity check runs first; when it fails, the answer is NETWORK_NO
        // whatever getRawNetworkType would report.
        if (!isNetworkAvailable(context())) {
            return NetworkType.NETWORK_NO;
        }
        return getRawNetworkType();
    }

    private static NetworkType cellularType() {
        // Reading the data network type can throw, for example without phone-state permission, and
        // any exception becomes NETWORK_UNKNOWN.
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getDataNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NETWORK_5G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkType.NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NetworkType.NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkType.NETWORK_2G;
                // Unlisted radio types, including NETWORK_TYPE_UNKNOWN, map to NETWORK_UNKNOWN.
                default:
                    return NetworkType.NETWORK_UNKNOWN;
            }
        } catch (Exception e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static String getNetworkTypeName(NetworkType type) {
        // Null and NETWORK_UNKNOWN both give unknown, so the name does not tell which case
        // occurred.
        if (type == null) {
            return "unknown";
        }
        switch (type) {
            case NETWORK_ETHERNET:
                return "ethernet";
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_5G:
                return "5g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_2G:
                return "2g";
            case NETWORK_NO:
                return "none";
            default:
                return "unknown";
        }
    }

    /**
     * The first IPv4 address, not loopback, of the active network (as Android reports it) unless that is a tunnel, else
     * of an interface that is up and is neither loopback nor a tunnel; "" if none.
     */
    public static String getIpAddress() {
        try {
            Network network = activeNetwork();
            // The active network's own link addresses come first, but a tun interface is skipped
            // here so a tunnel's address is not reported.
            LinkProperties lp = network == null ? null : connectivity().getLinkProperties(network);
            if (lp != null && (lp.getInterfaceName() == null || !lp.getInterfaceName().startsWith("tun"))) {
                for (LinkAddress la : lp.getLinkAddresses()) {
                    if (la.getAddress() instanceof Inet4Address && !la.getAddress().isLoopbackAddress()) {
                        return la.getAddress().getHostAddress();
                    }
                }
            }
            // Fallback: the first interface that is up and is neither loopback nor tun wins, in
            // the system's enumeration order. A null enumeration throws and is caught, giving the
            // empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback() || nif.getName().startsWith("tun")) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("NetworkUtils", "getIpAddress error", e);
        }
        return "";
    }

    /**
     * getPrimaryIp and getInternalIp are plain aliases and always return the same value as
     * getIpAddress.
     */
    public static String getPrimaryIp() {
        return getIpAddress();
    }

    public static String getInternalIp() {
        return getIpAddress();
    }

    /** The address Wi-Fi reports for this device; "" when there is none. */
    public static String getFallbackIpAddress() {
        try {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // WifiInfo reports 0 when it holds no address, and that is treated as none;
            // NetworkUtils2.intToIp turns the int into text.
            if (info != null && info.getIpAddress() != 0) {
                return NetworkUtils2.intToIp(info.getIpAddress());
            }
        } catch (Exception e) {
            Logger2.error("NetworkUtils", "getFallbackIpAddress error", e);
        }
        return "";
    }

    public static String getFallbackIp() {
        return getFallbackIpAddress();
    }

    /** The IPv4 gateway of the active network's default route; "" when there is none. */
    public static String getGatewayAddress() {
        try {
            ConnectivityManager cm = connectivity();
            Network network = activeNetwork();
            LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
            if (lp != null) {
                for (RouteInfo route : lp.getRoutes()) {
                    InetAddress gateway = route.getGateway();
                    if (route.isDefaultRoute() && gateway instanceof Inet4Address && !gateway.isAnyLocalAddress()) {
                        return gateway.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("NetworkUtils", "getGatewayAddress error", e);
        }
        return "";
    }

    /** The name of the Wi-Fi in use, without quotes; "" when not on Wi-Fi or unknown. */
    public static String getCurrentSsid() {
        try {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The system returns the <unknown ssid> placeholder when the name is unavailable, so
            // that value is reported as empty.
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // A name that comes wrapped in double quotes, such as "Home", becomes Home; the length
            // check stops a lone quote from being cut to an invalid range.
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * getSsid and getWifiSsid are aliases of getCurrentSsid.
     */
    public static String getSsid() {
        return getCurrentSsid();
    }

    public static String getWifiSsid() {
        return getCurrentSsid();
    }

    /**
     * The listener is told of every change of the default network, also when the new network has
     * the same type as the last one.
     */
    public static synchronized void registerNetworkStatusChangedNotIgnoreSameListener(NetworkStatusChangedListener listener) {
        // A null listener is ignored and does not enter the set.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        // Only the first registration creates the callback. The system calls onAvailable right
        // after registration when a default network exists, so listeners present then hear
        // onConnected at once, while later listeners wait for the next change.
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The type is read from the current active network on the callback thread, not
                    // from the network argument, and then delivered on the main thread.
                    NetworkType type = getNetworkType();
                    MainThreadExecutor.runOnMainThread(() -> {
                        for (NetworkStatusChangedListener l : listeners) {
                            l.onConnected(type);
                        }
                    });
                }

                @Override
                public void onLost(Network network) {
                    MainThreadExecutor.runOnMainThread(() -> {
                        for (NetworkStatusChangedListener l : listeners) {
                            l.onDisconnected();
                        }
                    });
                }
            };
            connectivity().registerDefaultNetworkCallback(networkCallback);
        }
    }

    /**
     * Removing the last listener unregisters the shared callback and clears the field, so the next
     * registration builds a new one; an error while unregistering is ignored and the field is
     * still cleared.
     */
    public static synchronized void unregisterNetworkStatusChangedNotIgnoreSameListener(NetworkStatusChangedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && networkCallback != null) {
            try {
                connectivity().unregisterNetworkCallback(networkCallback);
            } catch (Exception ignored) {
            }
            networkCallback = null;
        }
    }
}

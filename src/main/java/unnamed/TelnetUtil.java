/*
 * Two static checks against ConnectivityManager. Both return false instead of throwing when the
 * context, the service or the active network is missing. isNetworkAvailable asks the capability
 * API whether the active network declares internet access, and isConnected asks the older
 * NetworkInfo API whether it is connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Network reachability checks used before a connect or a node delay is shown.
 */
public final class TelnetUtil {
    private TelnetUtil() {
    }

    /** True when the active network has internet capability. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetwork gives null when there is no default network, for example with every
        // radio off, and that leads straight to false.
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager short-circuits to a null info, so the result is false instead of a
        // NullPointerException.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

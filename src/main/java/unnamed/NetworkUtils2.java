/*
 * Static diagnostics for Android networking: detecting a foreign VPN, listing DNS servers and
 * local addresses of the active network type, reading proxy and Wi-Fi PAC settings, timing TCP
 * connects, and checking connectivity. Most methods query ConnectivityManager or WifiManager
 * directly, and some reach hidden platform APIs through reflection. Failures are mostly logged and
 * turned into empty, null or "telnet fail" results instead of being thrown.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bytedance.topgo.utils.http.NVP;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NetworkUtils2 {

    public static final int NONE = 0;

    /**
     * Returns true as soon as one VPN-transport network is found that is not ours. On API 30+ that
     * means its owner UID differs from this process; below that it means our own ":vpn"/":ztna"
     * process is not running. Networks without VPN transport are ignored.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isVpnActive = false;
        boolean isSelfVpnProcessChecked = false;
        boolean isSelfVpnProcessRunning = false;
        Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    // A VPN owned by this app does not count, so the loop keeps looking at other
                    // networks.
                    if (nc.getOwnerUid() != android.os.Process.myUid()) {
                        isVpnActive = true;
                        break;
                    }
                } else {
                    // Before API 30 the owner of a VPN network is unknown, so our own VPN process is checked instead
                    if (!isSelfVpnProcessChecked) {
                        isSelfVpnProcessRunning = isVpnProcessRunning(context);
                        isSelfVpnProcessChecked = true;
                    }
                    if (!isSelfVpnProcessRunning) {
                        isVpnActive = true;
                        break;
                    }
                }
            }
        }
        return isVpnActive;
    }

    /**
     * Collects the DNS servers of every network whose legacy type matches the active network's
     * type, so two networks of one type both contribute and duplicates are kept. With no active
     * network the list is empty.
     */
    public static ArrayList<String> getDnsServers(Context context) {
        ArrayList<String> dnsList = new ArrayList<String>();
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo == null){
            return dnsList;
        }
        Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            // Networks are matched by type only, not identity, so this filter can also let through
            // a second network of the same type.
            if (networkInfo == null || networkInfo.getType() != activeInfo.getType()){
                continue;
            }
            LinkProperties linkProperties = cm.getLinkProperties(network);
            if (linkProperties == null){
                continue;
            }
            Iterator it = linkProperties.getDnsServers().iterator();
            while (it.hasNext()) {
                InetAddress inetAddr = (InetAddress)it.next();
                dnsList.add(inetAddr.getHostAddress());
            }
        }
        return dnsList;
    }

    /**
     * Same network filter as getDnsServers, but yields each link address as a bare host address
     * with the prefix length dropped.
     */
    public static ArrayList<String> getLinkAddresses(Context context) {
        ArrayList<String> linkAddresses = new ArrayList<String>();
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo == null){
            return linkAddresses;
        }
        Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo == null || networkInfo.getType() != activeInfo.getType()){
                continue;
            }
            LinkProperties linkProperties = cm.getLinkProperties(network);
            if (linkProperties == null){
                continue;
            }
            Iterator it = linkProperties.getLinkAddresses().iterator();
            while (it.hasNext()) {
                LinkAddress linkAddr = (LinkAddress)it.next();
                linkAddresses.add(linkAddr.getAddress().getHostAddress());
            }
        }
        return linkAddresses;
    }

    /**
     * Reads net.dns1 to net.dns4 through the hidden SystemProperties.get and returns the first
     * non-empty value. It returns an empty string if none is set or if reflection fails before any
     * value is read.
     */
    public static String getSystemDnsServer() {
        ArrayList<NVP> dnses = new ArrayList<NVP>();
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get",
                    new Class[] {String.class});
            final String [] servers = new String [] {
                    "net.dns1",
                    "net.dns2",
                    "net.dns3",
                    "net.dns4", };
            for (String server : servers) {
                String value = (String)method.invoke(null, new Object[] {server});
                // Empty values are skipped, so with only dns2 set, dns2 is returned.
                if (value != null && !"".equals(value)) {
                    NVP nvp = new NVP(server, value);
                    dnses.add(nvp);
                }
            }
        } catch (Exception e) {
            Logger2.logError("g5", "[-] failed", e);
        }
        if (dnses.size() > 0) {
            return dnses.get(0).getValue();
        }
        return "";
    }

    /**
     * Puts proxy_ip and proxy_bypasshost even when they are null. proxy_port is put only when the
     * parsed port is not -1. The bypass list comes from the https property while host and port
     * come from the http ones.
     */
    public static void putProxyParams(Map params) {
        try {
            String prop_http_host = System.getProperty("http.proxyHost");
            String prop_http_port = System.getProperty("http.proxyPort");
            String prop_http_bypass = System.getProperty("https.nonProxyHosts");
            // A missing port becomes -1. A non-numeric port throws here, before any put, so the
            // map is left unchanged and the error is logged.
            int http_port = Integer.parseInt((prop_http_port != null ? prop_http_port : "-1"));
            params.put("proxy_ip", prop_http_host);
            if (http_port != -1) {
                params.put("proxy_port", "" + http_port);
            }
            params.put("proxy_bypasshost", prop_http_bypass);
        } catch (Exception e) {
            Logger2.logError("g5", "failed to get proxy", e);
        }
    }

    /**
     * Times a blocking connect with no timeout and returns the elapsed milliseconds as a string,
     * or text starting "telnet fail". The time includes host name resolution done by the Socket
     * constructor.
     */
    public static String telnetHostPort(int port, String host) {
        Socket socket = null;
        String delay = "";
        try {
            long start = System.currentTimeMillis();
            socket = new Socket(host, port);
            if (socket.isConnected()) {
                delay = String.valueOf(System.currentTimeMillis() - start);
            } else {
                delay = "telnet fail";
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            Logger2.logInfo("telnet");
            delay = "telnet fail: " + e1.toString();
        } finally {
            // The socket is closed in every case; a failure to close is only printed.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return delay;
    }

    /**
     * Like telnetHostPort but takes a URL and limits the connect to 5000 ms. A failed connect, bad
     * host or bad port gives a "telnet fail: ..." string instead of an exception.
     */
    public static String telnetUrl(String surl) {
        Socket socket = null;
        String delay = "";

        try {
            Uri uri = Uri.parse(surl);
            String host = uri.getHost();
            int port = uri.getPort();
            if (port <= 0) {
                if (surl.startsWith("https://")) {
                    port = 443;
                } else if (surl.startsWith("http")) {
                    port = 80;
                }
            }

            long start = System.currentTimeMillis();
            Logger2.logInfo("telnet");
            socket = new Socket();
            // A URL without a host gives a null host, which InetSocketAddress also rejects with
            // IllegalArgumentException.
            socket.connect(new InetSocketAddress(host, port), 5000);
            if (socket.isConnected()) {
                delay = String.valueOf(System.currentTimeMillis() - start);
                Logger2.logInfo("telnet");
            } else {

                delay = "telnet fail";
            }
        } catch (IOException | IllegalArgumentException e1) {
            e1.printStackTrace();
            Logger2.logInfo("telnet");
            delay = "telnet fail: " + e1.toString();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return delay;
    }

    public static String getWifiDnsServers(Application application) {
        ArrayList<NVP> dnses = new ArrayList<NVP>();
        try {
            WifiManager wifi = (WifiManager)application.getSystemService(Application.WIFI_SERVICE);
            if (wifi != null) {
                DhcpInfo dhcpInfo = wifi.getDhcpInfo();
                NVP nvp = new NVP("dns1", intToIp(dhcpInfo.dns1));
                dnses.add(nvp);
                nvp = new NVP("dns2", intToIp(dhcpInfo.dns2));
                dnses.add(nvp);
            }
        } catch (Exception e) {
            Logger2.logError("g5", "failed to get wifi dnses", e);
        }
        if (dnses.size() > 0) {
            return dnses.get(0).getValue();
        }
        return "";
    }

    /**
     * Finds the configured network whose SSID equals the current one, quoted or not. It then reads
     * the PAC URL from its proxy through the hidden getHttpProxy and the private ProxyInfo field
     * mPacFileUrl. The first match decides the result, and it is null if nothing matches, there is
     * no proxy or PAC, or reflection fails.
     */
    public static String getWifiPacUrl(Context context) {
        WifiManager wifiManager = (WifiManager)context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        List<WifiConfiguration> conflist = wifiManager.getConfiguredNetworks();
        if (conflist != null && info != null && info.getSSID() != null) {
            for (WifiConfiguration config : conflist) {
                if (config != null  && config.SSID != null
                        && (config.SSID.equals("\"" + info.getSSID() + "\"")
                        || config.SSID.equals(info.getSSID()))) {
                    try {
                        Method method = WifiConfiguration.class
                                .getDeclaredMethod("getHttpProxy");
                        // getDeclaredMethod throws rather than returning null, so a missing method
                        // ends in the catch and yields null.
                        if (method != null) {
                            Object obj = method.invoke(config);
                            if (obj == null) {
                                return null;
                            }
                            Field field = ProxyInfo.class
                                    .getDeclaredField("mPacFileUrl");
                            field.setAccessible(true);
                            Uri pacFileUrl = (Uri)field.get(obj);
                            if (pacFileUrl == null) {
                                return null;
                            }
                            return pacFileUrl.toString();
                        }
                    } catch (Exception ex) {
                        Logger2.logError("g5", "getWifiPacFile 1 failed", ex);
                        return null;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >>> 8) & 0xFF) + "." + ((i >>> 16) & 0xFF) + "."
                + (i >>> 24 & 0xFF);
    }

    /**
     * Connected means the active network has Wi-Fi, cellular or Ethernet transport on API 29+.
     * Below that it means the active NetworkInfo is connected or of Ethernet type. Internet
     * reachability is not checked, and a null context or manager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            Network network = mConnectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities caps = mConnectivityManager.getNetworkCapabilities(network);
            return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        } else {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            return mNetworkInfo != null && (mNetworkInfo.isConnected() || mNetworkInfo.getType() == android.net.ConnectivityManager.TYPE_ETHERNET);
        }
    }

    /**
     * Looks for this app's processes named "<package>:vpn" or "<package>:ztna" among running
     * processes. A missing manager, a null list or any exception gives false.
     */
    public static boolean isVpnProcessRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> runs = manager.getRunningAppProcesses();
            if (runs == null) {
                return false;
            }
            String packageName = context.getPackageName();
            String currentProcessName = (new StringBuilder()).append(packageName).append(":vpn").toString();
            String openVpnProcessName = (new StringBuilder()).append(packageName).append(":ztna").toString();
            for (ActivityManager.RunningAppProcessInfo appInfo : runs) {
                if (appInfo != null && appInfo.processName != null && (currentProcessName.equals(appInfo.processName) || openVpnProcessName.equals(appInfo.processName))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Logger2.logError("g5", "failed to check self vpn process", ex);
        }
        return false;
    }
}

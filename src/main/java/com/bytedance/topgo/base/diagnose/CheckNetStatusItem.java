/*
 * Runs the network-status step of a diagnosis and later turns what it found into JSON. diagnose
 * reads the NetworkInfo held by the DiagnoseSession and classifies the connection as disconnected,
 * Wi-Fi, mobile or other. It fills a DiagnoseResultNet attached to the DiagnoseItemResult and
 * captures the output of the ip route command into it. collectionInfo is called on that result
 * later with the report array; it finds or appends the entry whose type is network and writes the
 * connection type, online state, addresses, DNS servers, Wi-Fi details and route table into it.
 * The result object carries state between the two calls, so collectionInfo relies on diagnose
 * having already set typeName, wifiFrenquency and ipRoute.
 */
package com.bytedance.topgo.base.diagnose;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.byteplus.sealsuite.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DiagnoseCheck;
import unnamed.DiagnoseSession;
import unnamed.Logger2;
import unnamed.NetworkUtils2;

public class CheckNetStatusItem implements DiagnoseCheck {

    @Override
    public DiagnoseCheckType getCheckType() {
        return DiagnoseCheckType.NET_CHECK;
    }

    /**
     * Returns ITEM_FAIL only when the session holds no NetworkInfo. Any connected network type
     * counts as success, and the route capture that follows never changes the outcome.
     */
    @Override
    public DiagnoseItemResult diagnose(Context context, DiagnoseSession netInfo, VpnInfoBean vpnInfoBean, VpnManager vpnManager) {
        DiagnoseItemResult result = new DiagnoseItemResult();
        result.setType(DiagnoseCheckType.NET_CHECK);
        NetworkInfo info = netInfo.networkInfo;
        DiagnoseResultNet netResult = new DiagnoseResultNet();
        result.setInfo(netResult);
        netResult.setBean(vpnInfoBean);
        // With no active network the result is marked failed with one failure and returns early.
        // No route table is captured, so ipRoute stays null.
        if (info == null) {
            netResult.setType(DiagnoseResultNet.TYPE_DISCONNECT);
            netResult.setTypeName(DiagnoseResultNet.NETWORK_TYPE_DISCONNECT);
            result.failCount = 1;
            result.setResult(DiagnoseResultType.ITEM_FAIL);
            result.setMsg(context.getString(R.string.diagnose_net_check_fail));
            result.setSuggest(context.getString(R.string.diagnose_net_suggest));
            return result;
        }
        result.setResult(DiagnoseResultType.ITEM_SUCCESS);
        // 1 and 0 are the Android ConnectivityManager values for Wi-Fi and mobile. Only the Wi-Fi
        // branch records the frequency measured by the session, which collectionInfo later maps to
        // a channel.
        if (info.getType() == 1) {
            netResult.setType(DiagnoseResultNet.TYPE_WIFI);
            netResult.setTypeName(DiagnoseResultNet.NETWORK_TYPE_WIFI);
            netResult.setWifiFrenquency(netInfo.wifiFrequency);
            result.setMsg(context.getString(R.string.diagnose_net_check_success, netResult.getTypeName()));
        } else if (info.getType() == 0) {
            // The numeric type is refined to a 2G/3G/4G/5G code from the telephony service. The
            // display name stays the generic localized mobile label, taken from the application
            // instance rather than the passed context.
            netResult.setType(netResult.getMobileType(context));
            netResult.setTypeName(TopGoApplication.instance.getString(R.string.diagnose_network_type_mobile));
            result.setMsg(context.getString(R.string.diagnose_net_check_success, netResult.getTypeName()));
        } else {
            netResult.setType(DiagnoseResultNet.TYPE_OTHER);
            netResult.setTypeName(DiagnoseResultNet.NETWORK_TYPE_OTHER);
            result.setMsg(context.getString(R.string.diagnose_net_check_success, netResult.getTypeName()));
        }
        // Capture the routing table output of "ip route"
        StringBuilder sb = new StringBuilder();
        Process start = null;
        BufferedReader reader = null;
        try {
            // Because stderr is merged into stdout, any error text printed by ip is captured as
            // route text too. Each line is kept with a trailing newline.
            ProcessBuilder processBuilder = new ProcessBuilder("ip", "route");
            processBuilder.redirectErrorStream(true);
            start = processBuilder.start();
            reader = new BufferedReader(new InputStreamReader(start.getInputStream()));
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed before the reader is closed. Both steps are guarded because
            // either object is still null if start failed, and any error while cleaning up is
            // ignored.
            if (start != null) {
                try {
                    start.destroy();
                } catch (Exception unused) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception unused2) {
                }
            }
        }
        netResult.ipRoute = sb.toString();
        return result;
    }

    /**
     * Serializable holder of the network check's findings. The int TYPE_ codes and the string
     * NETWORK_TYPE_ names are separate scales: type holds a code, while typeName holds whatever
     * name diagnose set, which for mobile is a localized label rather than one of these constants.
     */
    public static final class DiagnoseResultNet implements Serializable, IItemResult {
        private static final String NETWORK_TYPE_DISCONNECT = "DISCONNECTED";
        private static final String NETWORK_TYPE_MOBILE = "MOBILE";
        private static final String NETWORK_TYPE_MOBILE_2G = "2G";
        private static final String NETWORK_TYPE_MOBILE_3G = "3G";
        private static final String NETWORK_TYPE_MOBILE_4G = "4G";
        private static final String NETWORK_TYPE_MOBILE_5G = "5G";
        private static final String NETWORK_TYPE_OTHER = "OTHER";
        private static final String NETWORK_TYPE_VPN = "VPN";
        private static final String NETWORK_TYPE_WIFI = "Wi-Fi";
        public static final int TYPE_DISCONNECT = -1;
        public static final int TYPE_MOBILE = 2;
        public static final int TYPE_MOBILE_2G = 4;
        public static final int TYPE_MOBILE_3G = 5;
        public static final int TYPE_MOBILE_4G = 6;
        public static final int TYPE_MOBILE_5G = 7;
        public static final int TYPE_OTHER = 3;
        public static final int TYPE_VPN = 0;
        public static final int TYPE_WIFI = 1;
        private static final String logTag = DiagnoseResultNet.class.getSimpleName();
        private VpnInfoBean bean;
        public String ipRoute;
        private int type;
        private String typeName;
        private int wifiFrenquency;
        /**
         * Filled by NetworkUtils2.putProxyParams each time collectionInfo runs; nothing in this
         * class writes its contents into the JSON.
         */
        private Map<String, String> proxyMap = new HashMap<>();

        /**
         * Reuses the first array element whose type is network, or appends a new one if none
         * exists, so repeated calls update one entry instead of adding duplicates. The entry's
         * info object is replaced on every call. The entry is returned even if filling it stops
         * part way, because errors are only logged.
         */
        @Override
        public JSONObject collectionInfo(Context context, DiagnoseItemResult diagnoseItemResult, JSONArray jSONArray) {
            NetworkUtils2.putProxyParams(this.proxyMap);
            boolean z = false;
            JSONObject jSONObject3 = null;
            int i2 = 0;
            while (true) {
                if (i2 >= jSONArray.length()) {
                    break;
                }
                JSONObject item = jSONArray.optJSONObject(i2);
                if ("network".equals(item.optString("type"))) {
                    jSONObject3 = item;
                    z = true;
                    break;
                }
                i2++;
            }
            try {
                if (!z) {
                    jSONObject3 = new JSONObject();
                    jSONObject3.put("type", "network");
                    jSONObject3.put("success", false);
                    jSONArray.put(jSONObject3);
                }
                // Replaces the provisional false with the real outcome, whether the entry was
                // found or newly created.
                jSONObject3.put("success", diagnoseItemResult.getResult() == DiagnoseResultType.ITEM_SUCCESS);
                JSONObject jSONObject = new JSONObject();
                jSONObject3.put("info", jSONObject);
                jSONObject.put("type", this.typeName);
                jSONObject.put("online", NetworkUtils2.isNetworkConnected(context));
                JSONArray jSONArray2 = new JSONArray();
                jSONObject.put("ip", jSONArray2);
                for (String str : NetworkUtils2.getLinkAddresses(context)) {
                    jSONArray2.put(str);
                }
                JSONArray jSONArray3 = new JSONArray();
                jSONObject.put("dns", jSONArray3);
                for (String str2 : NetworkUtils2.getDnsServers(context)) {
                    jSONArray3.put(str2);
                }
                jSONObject.put("restricted", null);
                JSONObject jSONObject4 = new JSONObject();
                jSONObject.put("wifi", jSONObject4);
                // An SSID reported with surrounding quotes, such as "Office", becomes Office. A
                // null connection info, a null SSID, an empty value, or one containing unknown
                // ssid in any letter case falls back to Unknown WI-FI.
                WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                String str3 = "Unknown WI-FI";
                String ssidName;
                if (connectionInfo == null) {
                    ssidName = str3;
                } else {
                    String ssid = connectionInfo.getSSID();
                    if (ssid == null) {
                        ssidName = str3;
                    } else {
                        String replace = ssid.replace("\"", "");
                        ssidName = (replace.toLowerCase().contains("unknown ssid") || "".equals(replace)) ? str3 : replace;
                    }
                }
                jSONObject4.put("ssid", ssidName);
                // The BSSID comes from a fresh connection info and goes through the same filter as
                // the SSID. It reuses str3, which still holds the fallback text at this point.
                WifiInfo connectionInfo2 = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (connectionInfo2 != null) {
                    String bssid = connectionInfo2.getBSSID();
                    if (bssid != null) {
                        String replace2 = bssid.replace("\"", "");
                        if (!replace2.toLowerCase().contains("unknown ssid") && !"".equals(replace2)) {
                            str3 = replace2;
                        }
                    }
                }
                jSONObject4.put("bssid", str3);
                // Map the Wi-Fi frequency (MHz) to its channel number
                int channel;
                // Covers 2.4 GHz channels 1 to 14 and the listed 5 GHz channels; for example, 2437
                // gives 6 and 5180 gives 36. Any other value yields -1, including 0 when diagnose
                // took a non-Wi-Fi branch and never set the frequency.
                switch (this.wifiFrenquency) {
                    case 2412:
                        channel = 1;
                        break;
                    case 2417:
                        channel = 2;
                        break;
                    case 2422:
                        channel = 3;
                        break;
                    case 2427:
                        channel = 4;
                        break;
                    case 2432:
                        channel = 5;
                        break;
                    case 2437:
                        channel = 6;
                        break;
                    case 2442:
                        channel = 7;
                        break;
                    case 2447:
                        channel = 8;
                        break;
                    case 2452:
                        channel = 9;
                        break;
                    case 2457:
                        channel = 10;
                        break;
                    case 2462:
                        channel = 11;
                        break;
                    case 2467:
                        channel = 12;
                        break;
                    case 2472:
                        channel = 13;
                        break;
                    case 2484:
                        channel = 14;
                        break;
                    case 5180:
                        channel = 36;
                        break;
                    case 5190:
                        channel = 38;
                        break;
                    case 5200:
                        channel = 40;
                        break;
                    case 5210:
                        channel = 42;
                        break;
                    case 5220:
                        channel = 44;
                        break;
                    case 5230:
                        channel = 46;
                        break;
                    case 5240:
                        channel = 48;
                        break;
                    case 5260:
                        channel = 52;
                        break;
                    case 5280:
                        channel = 56;
                        break;
                    case 5300:
                        channel = 60;
                        break;
                    case 5320:
                        channel = 64;
                        break;
                    case 5745:
                        channel = 149;
                        break;
                    case 5765:
                        channel = 153;
                        break;
                    case 5785:
                        channel = 157;
                        break;
                    case 5805:
                        channel = 161;
                        break;
                    case 5825:
                        channel = 165;
                        break;
                    default:
                        channel = -1;
                        break;
                }
                jSONObject4.put("channel", channel);
                // ipRoute is null here when diagnose returned early because there was no network.
                jSONObject.put("route_table", this.ipRoute);
            } catch (Exception e) {
                Logger2.error(logTag, "failed to new jsonobject", e);
            }
            return jSONObject3;
        }

        public VpnInfoBean getBean() {
            return this.bean;
        }

        /**
         * Maps TelephonyManager network type codes to this class's generation codes. For example,
         * 13 (LTE) gives TYPE_MOBILE_4G and 20 (NR) gives TYPE_MOBILE_5G, while unknown or
         * unlisted codes fall back to TYPE_MOBILE.
         */
        public int getMobileType(Context context) {
            switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    return TYPE_MOBILE_2G;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return TYPE_MOBILE_3G;
                case 13:
                case 18:
                    return TYPE_MOBILE_4G;
                case 20:
                    return TYPE_MOBILE_5G;
                default:
                    return TYPE_MOBILE;
            }
        }

        /**
         * Converts a generation code back to its short name; for example, TYPE_MOBILE_3G (5) gives
         * 3G. Any other code, including TYPE_WIFI or TYPE_DISCONNECT, yields MOBILE.
         */
        public String getMobileTypeName(int i) {
            if (i != TYPE_MOBILE_2G) {
                if (i != TYPE_MOBILE_3G) {
                    return i != TYPE_MOBILE_4G ? i != TYPE_MOBILE_5G ? NETWORK_TYPE_MOBILE : NETWORK_TYPE_MOBILE_5G : NETWORK_TYPE_MOBILE_4G;
                }
                return NETWORK_TYPE_MOBILE_3G;
            }
            return NETWORK_TYPE_MOBILE_2G;
        }

        public int getType() {
            return this.type;
        }

        public String getTypeName() {
            return this.typeName;
        }

        public int getWifiFrenquency() {
            return this.wifiFrenquency;
        }

        public void setBean(VpnInfoBean vpnInfoBean) {
            this.bean = vpnInfoBean;
        }

        public void setType(int i) {
            this.type = i;
        }

        public void setTypeName(String str) {
            this.typeName = str;
        }

        public void setWifiFrenquency(int i) {
            this.wifiFrenquency = i;
        }

        /**
         * Shows only type and typeName; the bean, route table and frequency are left out.
         */
        @Override
        public String toString() {
            StringBuilder r = new StringBuilder("DiagnoseResultNet{type=");
            r.append(this.type);
            r.append(", typeName='");
            return r.append(this.typeName).append('\'').append('}').toString();
        }
    }
}

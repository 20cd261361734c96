/*
 * Static accessors for the selected VPN settings, all kept in one MMKV store that is opened by id
 * on every call. Reads fall back to defaults when a key is missing and, except in getExportId,
 * when MMKV throws, after logging the failure. The defaults are null for the domain and next node,
 * "Auto" for the node, SPLIT for the mode and 0 for the numbers. Write failures are likewise
 * logged and swallowed.
 */
package unnamed;

import com.bytedance.topgo.bean.VpnInfoBean;
import com.tencent.mmkv.MMKV;

public abstract class VpnPreferences {
    public static final int DEFAULT_VALUE = 0;

    public static String getDomain() {
        try {
            return MMKV.mmkvWithID("vpn_selected").decodeString("vpn_domain", null);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to getDomain", e);
            return null;
        }
    }

    public static VpnInfoBean.VpnMode getMode() {
        VpnInfoBean.VpnMode vpnMode = VpnInfoBean.VpnMode.SPLIT;
        int i = -1;
        try {
            i = MMKV.mmkvWithID("vpn_selected").decodeInt("selected_mode_int", -1);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to get mode", e);
        }
        VpnInfoBean.VpnMode vpnMode2 = VpnInfoBean.VpnMode.FULL;
        // Only a stored value equal to FULL's mode code gives FULL, and every other value gives
        // SPLIT; a missing key or a failed read leaves -1 for the comparison.
        if (i == vpnMode2.getMode()) {
            return vpnMode2;
        }
        vpnMode.getMode();
        return vpnMode;
    }

    public static String getNextNode() {
        try {
            return MMKV.mmkvWithID("vpn_selected").decodeString("selected_vpn_nextnode", null);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to getNextNode", e);
            return null;
        }
    }

    public static String getNode() {
        String str = null;
        try {
            str = MMKV.mmkvWithID("vpn_selected").decodeString("selected_vpn_node", null);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to getNode", e);
        }
        // A null from a missing key or a failed read is reported as "Auto".
        return str == null ? "Auto" : str;
    }

    public static int getExportId() {
        return MMKV.mmkvWithID("vpn_selected").decodeInt("vpn_export_id", 0);
    }

    public static int getVpnListRefreshDuration() {
        try {
            return MMKV.mmkvWithID("vpn_selected").decodeInt("vpn_list_refresh_duration", 0);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to getVpnListRefreshDuration", e);
            return 0;
        }
    }

    public static void saveMode(VpnInfoBean.VpnMode vpnMode) {
        try {
            MMKV v = MMKV.mmkvWithID("vpn_selected");
            // Both the int code and the name are written, but getMode reads back only the int.
            v.encode("selected_mode_int", vpnMode.getMode());
            v.encode("selected_mode_name", vpnMode.getName());
        } catch (Exception e) {
            Logger2.error("cs1", "failed to saveMode" + vpnMode, e);
        }
    }

    public static void saveNode(String str) {
        // A null node is skipped with no write and no log, so the previous selection stays.
        if (str != null) {
            try {
                MMKV.mmkvWithID("vpn_selected").encode("selected_vpn_node", str);
            } catch (Exception e) {
                Logger2.error("cs1", "failed to saveNode".concat(str), e);
            }
        }
    }
}

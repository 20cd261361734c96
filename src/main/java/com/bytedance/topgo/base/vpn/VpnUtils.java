/*
 * Picks the VPN location, next-gen node, next-gen DNS and tunnel mode from the locations cached in
 * `VpnLocationCacheManager.INSTANCE` and the user's saved choices. When the chosen value differs
 * from the saved one, it writes it back. Location lookups fall back from the saved name to the
 * entry named "Auto", or to the first suitable location. Next-gen lookups read only the first dot
 * (`vpnDotBeans.get(0)`) of the given location and fall back from the saved zone to
 * `nextGenServerAuto` and then to the first server. `getFitVpnMode` switches between split and
 * full when the saved mode has too few locations. It then keeps the ZTNA protocol selection in
 * step.
 */
package com.bytedance.topgo.base.vpn;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

import unnamed.CoroutineBuilders;
import unnamed.Logger2;
import unnamed.VpnPreferences;

public class VpnUtils {

    /**
     * Matches the saved next node against `zoneName` case-insensitively and returns that server's
     * DNS. If there is no match, or the matched server's `dns` is null, it falls back to
     * `nextGenServerAuto.dns` and then to the first server's DNS. Unlike `getFitNextNode`, it
     * persists nothing.
     */
    @Nullable
    public static String getFitNextDns(final Context context, final VpnLocationBean bean) {
        if (bean == null || bean.vpnDotBeans.get(0).nextGenServers == null || bean.vpnDotBeans.get(0).nextGenServers.size() == 0)
            return null;

        String nextDns = null;
        String inNextNode = VpnPreferences.getNextNode();
        if (bean.vpnDotBeans.get(0).nextGenServers != null) {
            for (int i = 0; i < bean.vpnDotBeans.get(0).nextGenServers.size(); i++) {
                VpnLocationBean.VpnNextGenBean nextGenBean = bean.vpnDotBeans.get(0).nextGenServers.get(i);
                if (inNextNode != null && inNextNode.toLowerCase().equals(nextGenBean.zoneName.toLowerCase())) {
                    nextDns = nextGenBean.dns;
                    break;
                }
            }
        }

        if (nextDns == null && bean.vpnDotBeans.get(0).nextGenServerAuto != null) {
            nextDns = bean.vpnDotBeans.get(0).nextGenServerAuto.dns;
        }

        if (nextDns == null) {
            nextDns = bean.vpnDotBeans.get(0).nextGenServers.get(0).dns;
        }
        return nextDns;
    }

    /**
     * Uses the same selection order as `getFitNextDns` but returns the zone name. For example,
     * with "tokyo" saved and servers [Tokyo, Seoul], it returns "Tokyo".
     */
    @Nullable
    public static String getFitNextNode(final Context context, final VpnLocationBean bean) {
        if (bean == null || bean.vpnDotBeans.get(0).nextGenServers == null || bean.vpnDotBeans.get(0).nextGenServers.size() == 0)
            return null;

        String nextNode = null;
        String inNextNode = VpnPreferences.getNextNode();
        if (bean.vpnDotBeans.get(0).nextGenServers != null) {
            for (int i = 0; i < bean.vpnDotBeans.get(0).nextGenServers.size(); i++) {
                VpnLocationBean.VpnNextGenBean nextGenBean = bean.vpnDotBeans.get(0).nextGenServers.get(i);
                if (inNextNode != null && inNextNode.toLowerCase().equals(nextGenBean.zoneName.toLowerCase())) {
                    nextNode = nextGenBean.zoneName;
                    break;
                }
            }
        }

        if (nextNode == null && bean.vpnDotBeans.get(0).nextGenServerAuto != null) {
            nextNode = bean.vpnDotBeans.get(0).nextGenServerAuto.zoneName;
        }

        if (nextNode == null) {
            nextNode = bean.vpnDotBeans.get(0).nextGenServers.get(0).zoneName;
        }

        // This comparison is case-sensitive, so a case-insensitive match such as saved "tokyo"
        // against "Tokyo" is still rewritten in the server's casing.
        if (nextNode == null || nextNode.equals(inNextNode)) {
            return nextNode;
        }

        // A failed write is only logged; the chosen node is returned either way.
        try {
            MMKV mmkv = MMKV.mmkvWithID("vpn_selected");
            mmkv.encode("selected_vpn_nextnode", nextNode);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to saveNextNode" + nextNode, e);
        }
        return nextNode;
    }

    /**
     * Looks up the saved node name exactly within the list for `vpnModeBefore`. Because the loop
     * never breaks, the last matching entry wins for both the name and "Auto" (matched
     * case-insensitively). If nothing matches, the "Auto" entry is saved and returned. With no
     * "Auto" entry, it returns null and leaves the saved node unchanged.
     */
    @Nullable
    public static VpnLocationBean getFitVpnLocation(final Context context, final VpnInfoBean.VpnMode vpnModeBefore) {
        String selectedLocation = VpnPreferences.getNode();
        List<VpnLocationBean> vpnLocationBeanList = VpnLocationCacheManager.INSTANCE.getVpnLocBeans(vpnModeBefore);
        VpnLocationBean result = null;
        if (vpnLocationBeanList != null) {
            VpnLocationBean autoBean = null;
            for (VpnLocationBean item : vpnLocationBeanList) {
                if (selectedLocation.equals(item.name)) {
                    result = item;
                }
                if ("Auto".toLowerCase().equals(item.name.toLowerCase())) {
                    autoBean = item;
                }
            }

            if (result == null) {
                if (autoBean != null) {
                    VpnPreferences.saveNode(autoBean.name);
                }
                result = autoBean;
            }
        }

        if (result != null && !result.name.equals(selectedLocation)) {
            VpnPreferences.saveNode(result.name);
        }

        return result;

    }

    /**
     * Same selection as the mode-specific overload but over the default cached list. It returns
     * null when that list is null or when neither the saved name nor "Auto" is present.
     */
    public static VpnLocationBean getFitVpnLocation(final Context context) {
        String selectedLocation = VpnPreferences.getNode();
        List<VpnLocationBean> vpnLocationBeanList = VpnLocationCacheManager.INSTANCE.getVpnLocBeans();
        VpnLocationBean result = null;
        if (vpnLocationBeanList != null) {
            VpnLocationBean autoBean = null;
            for (VpnLocationBean item : VpnLocationCacheManager.INSTANCE.getVpnLocBeans()) {
                if (selectedLocation.equals(item.name)) {
                    result = item;
                }
                if ("Auto".toLowerCase().equals(item.name.toLowerCase())) {
                    autoBean = item;
                }
            }

            if (result == null) {
                if (autoBean != null) {
                    VpnPreferences.saveNode(autoBean.name);
                }
                result = autoBean;
            }
        }

        if (result != null && !result.name.equals(selectedLocation)) {
            VpnPreferences.saveNode(result.name);
        }

        return result;
    }

    /**
     * Chooses the in-node stored under `selected_vpn_innode` in the `vpn_selected` MMKV store; a
     * failed read leaves it null, so no saved match is possible.
     */
    @Nullable
    public static VpnLocationBean getFitVpnLocation2(final Context context) {
        String inNode = null;
        try {
            MMKV mmkv = MMKV.mmkvWithID("vpn_selected");
            inNode = mmkv.decodeString("selected_vpn_innode", null);
        } catch (Exception e) {
            Logger2.error("cs1", "failed to getInNode", e);
        }

        VpnLocationBean result = null;
        if (VpnLocationCacheManager.INSTANCE.getVpnLocBeans() != null) {
            VpnLocationBean autoBean = null;
            for (VpnLocationBean bean : VpnLocationCacheManager.INSTANCE.getVpnLocBeans()) {
                if (inNode != null && inNode.equals(bean.name)) {
                    result = bean;
                }
                if ("Auto".toLowerCase().equals(bean.name.toLowerCase())) {
                    autoBean = bean;
                }
            }

            // An "Auto" entry is never accepted here: the result must be a concrete location.
            if (result == null || "Auto".toLowerCase().equals(result.name.toLowerCase())) {
                result = null;
            }

            // The fallback takes the first non-Auto location whose first dot offers next-gen
            // servers, either an auto server or a non-empty list. For example, in [Auto, A (none),
            // B (auto set)] it returns B.
            if (result == null) {
                for (VpnLocationBean bean : VpnLocationCacheManager.INSTANCE.getVpnLocBeans()) {
                    if ("Auto".toLowerCase().equals(bean.name.toLowerCase())) {
                        continue;
                    }
                    if (bean.vpnDotBeans.get(0).nextGenServerAuto != null ||
                            (bean.vpnDotBeans.get(0).nextGenServers != null && bean.vpnDotBeans.get(0).nextGenServers.size() > 0)) {
                        result = bean;
                        break;
                    }
                }
            }
        }


        // Writes back only a changed, non-null choice; a failed write is logged and the result
        // still returned.
        if (result != null && !result.name.equals(inNode)) {
            String str = result.name;
            try {
                MMKV mmkv = MMKV.mmkvWithID("vpn_selected");
                mmkv.encode("selected_vpn_innode", str);
            } catch (Exception e) {
                Logger2.error("cs1", "failed to saveInNode" + str, e);
            }
        }

        return result;
    }

    /**
     * Returns the saved mode unchanged when no locations are cached.
     */
    @Nullable
    public static VpnInfoBean.VpnMode getFitVpnMode(final Context context) {
        VpnInfoBean.VpnMode vpnModeBefore = VpnPreferences.getMode();
        if (!VpnLocationCacheManager.INSTANCE.isHasVpnLocation()) {
            return vpnModeBefore;
        }

        // A mode counts as available only with more than one location. A split list with a single
        // entry is treated as missing, so saved SPLIT moves to FULL if FULL has two or more.
        boolean isSplitLocationExist = VpnLocationCacheManager.INSTANCE.getVpnLocBeans(VpnInfoBean.VpnMode.SPLIT) != null
                && VpnLocationCacheManager.INSTANCE.getVpnLocBeans(VpnInfoBean.VpnMode.SPLIT).size() > 1;
        boolean isFullLocationExist = VpnLocationCacheManager.INSTANCE.getVpnLocBeans(VpnInfoBean.VpnMode.FULL) != null
                && VpnLocationCacheManager.INSTANCE.getVpnLocBeans(VpnInfoBean.VpnMode.FULL).size() > 1;

        VpnInfoBean.VpnMode vpnModeAfter = vpnModeBefore;
        if (VpnInfoBean.VpnMode.SPLIT == vpnModeBefore && !isSplitLocationExist && isFullLocationExist) {
            vpnModeAfter = VpnInfoBean.VpnMode.FULL;
        }
        if (VpnInfoBean.VpnMode.FULL == vpnModeBefore && !isFullLocationExist && isSplitLocationExist) {
            vpnModeAfter = VpnInfoBean.VpnMode.SPLIT;
        }

        // On a change the new mode is saved. The ZTNA protocol is rewritten only when none is
        // selected or the selection is WireGuard; other protocol selections are left as they are.
        if (vpnModeBefore.getMode() != vpnModeAfter.getMode()) {
            VpnPreferences.saveMode(vpnModeAfter);

            ZtnaSettingManager ztnaSettingManager = ZtnaSettingManager.Companion.getInstance();
            FinalVpnProtocol ztnaSetting = ztnaSettingManager.getSelectedMode();
            if (ztnaSetting == null || ztnaSetting.isWireGuard()) {
                FinalVpnProtocol newMode = FinalVpnProtocol.Companion.fromWireGuardMode(vpnModeAfter);
                ZtnaSettingManager.Companion.getInstance().setSelectedMode(newMode);
            }
        }
        return vpnModeAfter;
    }

    /**
     * Returns false for an empty location list or an empty node. The exact string "Auto" is
     * accepted without checking the list; any other value, including "auto", must match a location
     * name case-insensitively.
     */
    public static boolean isHasVpnNode(@Nullable final String node, final VpnInfoBean.VpnMode vpnMode) {
        List<VpnLocationBean> vpnLoc = VpnLocationCacheManager.INSTANCE.getVpnLocBeans(vpnMode);
        if (CoroutineBuilders.isNullOrEmpty(vpnLoc)) {
            return false;
        }
        if (TextUtils.isEmpty(node)) {
            return false;
        }
        if ("Auto".equals(node)) {
            return true;
        }
        for (VpnLocationBean item : vpnLoc) {
            if (node.equalsIgnoreCase(item.name)) {
                return true;
            }
        }
        return false;
    }

}

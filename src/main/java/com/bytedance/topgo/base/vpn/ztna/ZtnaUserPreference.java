/*
 * Stores the user's choices in an MMKV store: the selected protocol, the selected node, and the
 * server setting as JSON plus two fields copied out of it. Reads return null or a default when a
 * key is absent, so callers can tell "never saved" apart from a stored false or 0. Protocol values
 * that no longer match an enum constant are migrated on read. Setting JSON that cannot be parsed
 * is wiped on read. clear removes every key this class writes.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.ZtnaSettingBean;
import com.tencent.mmkv.MMKV;

import unnamed.GsonProvider;
import unnamed.VpnPreferences;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import com.google.gson.Gson;
import kotlin.LazyKt;

public final class ZtnaUserPreference {
    private static final String KEY_DEFAULT_VPN_MODE = "default_vpn_mode";
    private static final String KEY_PROXY_ENABLE = "proxy_enable";
    private static final String KEY_SELECTED_NODE_NAME = "selected_node_name";
    private static final String KEY_SELECTED_NODE_SERVER_ID = "selected_node_server_id";
    private static final String KEY_SELECTED_PROTOCOL = "selected_protocol";
    private static final String KEY_ZTNA_SETTING_JSON = "ztna_setting_json";
    private static final String KV_NAME = "ztna_user_preference";
    public static final Companion Companion = new Companion(null);
    /**
     * Built on first use; the static createGson returns the application-wide Gson instead.
     */
    private final Lazy gson$delegate = LazyKt.lazy(new GsonProvider(22));

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static Gson createGson() {
        return appGson();
    }

    private final Gson getGson() {
        return (Gson) this.gson$delegate.getValue();
    }

    private final MMKV getMMKV() {
        // Looked up by ID on every call, so all methods act on the same named store.
        return MMKV.mmkvWithID(KV_NAME);
    }

    private static final Gson appGson() {
        return TopGoApplication.getGson();
    }

    // Maps protocol names stored by older versions and stores the migrated value.
    private final FinalVpnProtocol migrateLegacyProtocol(String str) {
        FinalVpnProtocol protocol = null;
        // Examples: a stored "ZTNA" becomes PROXY, "WIREGUARD" is mapped from
        // VpnPreferences.getMode(), and any other unknown string returns null and stays as stored.
        if (Intrinsics.areEqual(str, "ZTNA")) {
            protocol = FinalVpnProtocol.PROXY;
        } else if (Intrinsics.areEqual(str, "WIREGUARD")) {
            FinalVpnProtocol.Companion companion = FinalVpnProtocol.Companion;
            protocol = companion.fromWireGuardMode(VpnPreferences.getMode());
        }
        // Writes the new constant name so the next read succeeds through valueOf and skips
        // migration.
        if (protocol != null) {
            setSelectedMode(protocol);
        }
        return protocol;
    }

    public final void clear() {
        getMMKV().removeValueForKey(KEY_SELECTED_PROTOCOL);
        clearSelectedNode();
        clearSetting();
    }

    public final void clearSelectedNode() {
        MMKV mmkv = getMMKV();
        mmkv.removeValueForKey(KEY_SELECTED_NODE_SERVER_ID);
        mmkv.removeValueForKey(KEY_SELECTED_NODE_NAME);
    }

    public final void clearSetting() {
        MMKV mmkv = getMMKV();
        mmkv.removeValueForKey(KEY_ZTNA_SETTING_JSON);
        mmkv.removeValueForKey(KEY_PROXY_ENABLE);
        mmkv.removeValueForKey(KEY_DEFAULT_VPN_MODE);
    }

    public final Integer getDefaultVpnMode() {
        MMKV mmkv = getMMKV();
        // containsKey separates an absent value, returned as null, from a stored 0.
        if (!mmkv.containsKey(KEY_DEFAULT_VPN_MODE)) {
            return null;
        }
        return Integer.valueOf(mmkv.decodeInt(KEY_DEFAULT_VPN_MODE));
    }

    public final Boolean getProxyEnable() {
        MMKV mmkv = getMMKV();
        // An absent value gives null rather than false.
        if (!mmkv.containsKey(KEY_PROXY_ENABLE)) {
            return null;
        }
        return Boolean.valueOf(mmkv.decodeBool(KEY_PROXY_ENABLE));
    }

    public final FinalVpnProtocol getSelectedMode() {
        String value = getMMKV().decodeString(KEY_SELECTED_PROTOCOL, null);
        if (value == null) {
            return null;
        }
        try {
            // valueOf throws for names that are not constants, which sends old stored names to
            // migration.
            return FinalVpnProtocol.valueOf(value);
        } catch (Exception e) {
            return migrateLegacyProtocol(value);
        }
    }

    public final ZtnaSelectedNode getSelectedNode() {
        MMKV mmkv = getMMKV();
        // With nothing saved, this yields server ID 0 and the name "Auto".
        int serverId = mmkv.decodeInt(KEY_SELECTED_NODE_SERVER_ID, 0);
        String nodeName = mmkv.decodeString(KEY_SELECTED_NODE_NAME, "Auto");
        if (nodeName == null) {
            nodeName = "Auto";
        }
        return new ZtnaSelectedNode(serverId, nodeName);
    }

    public final ZtnaSettingBean getSetting() {
        String json = getMMKV().decodeString(KEY_ZTNA_SETTING_JSON, null);
        if (json == null) {
            return null;
        }
        try {
            return (ZtnaSettingBean) getGson().fromJson(json, ZtnaSettingBean.class);
        } catch (Exception e) {
            // JSON that fails to parse is removed along with the copied proxy and mode keys, so
            // the same failure does not repeat.
            clearSetting();
            return null;
        }
    }

    public final boolean hasSetting() {
        // Checks only that the key exists; the JSON may still fail to parse in getSetting.
        return getMMKV().containsKey(KEY_ZTNA_SETTING_JSON);
    }

    public final void saveSelectedNode(ZtnaSelectedNode node) {
        Intrinsics.checkNotNullParameter(node, "node");
        MMKV mmkv = getMMKV();
        mmkv.encode(KEY_SELECTED_NODE_SERVER_ID, node.getServerId());
        mmkv.encode(KEY_SELECTED_NODE_NAME, node.getNodeName());
    }

    public final void saveSetting(ZtnaSettingBean ztnaSettingBean) {
        MMKV mmkv = getMMKV();
        // A null setting leaves the stored values untouched rather than clearing them.
        if (ztnaSettingBean == null) {
            return;
        }
        mmkv.encode(KEY_ZTNA_SETTING_JSON, getGson().toJson(ztnaSettingBean));
        // Copies these two fields to their own keys so getProxyEnable and getDefaultVpnMode can
        // read them without parsing the JSON.
        mmkv.encode(KEY_PROXY_ENABLE, ztnaSettingBean.getProxyEnable());
        mmkv.encode(KEY_DEFAULT_VPN_MODE, ztnaSettingBean.getDefaultVpnMode());
    }

    public final void setSelectedMode(FinalVpnProtocol mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        // Stored by constant name, which getSelectedMode reads back with valueOf.
        getMMKV().encode(KEY_SELECTED_PROTOCOL, mode.name());
    }
}

/*
 * Reads VPN flags from the MMKV store with ID vpn_config, opened in multi-process mode so every
 * process of the app shares its values.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The VPN settings the server hands out, as kept in the multi-process store "vpn_config".
 */
public class VpnConfigKv {
    public final MMKV kv = MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE);

    /** Whether recovery tips (node/protocol switches) are recorded and shown. */
    public boolean isVpnTipsEnable() {
        // An unset key reads as true.
        return kv.decodeBool("vpn_tips_enable", true);
    }

    /** Whether a hotspot network is watched for while connected (setting vpn_disable_hotspot). */
    public boolean isHotspotDetectionEnabled() {
        // An unset key reads as false.
        return kv.decodeBool("vpn_disable_hotspot", false);
    }
}

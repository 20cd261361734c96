package unnamed;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * The last VPN recovery event (JSON of VpnRecoveryLog under "vpn_recovery_event"), kept across
 * processes for the home tip.
 */
public class VpnTipEventKv {
    public final MMKV kv = MMKV.mmkvWithID("vpn_tip_event", MMKV.MULTI_PROCESS_MODE);

    /** The stored event, or null when there is none or it cannot be read. */
    public VpnRecoveryLog getRecoveryEvent() {
        String json = kv.decodeString("vpn_recovery_event", null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, VpnRecoveryLog.class);
        } catch (Exception e) {
            return null;
        }
    }
}

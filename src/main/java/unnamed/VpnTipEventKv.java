/*
 * Two MMKV stores back this class: the recovery event lives in the multi-process store opened once
 * per instance, and the kick-out event is read from a store opened by id on each call. Both events
 * come back through parse, so an absent, empty or unparsable value all read as null.
 */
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
        return parse(kv.decodeString("vpn_recovery_event", null));
    }

    /**
     * The last kick-out event, removed as it is read: VpnMetricManager.sendVpnKickOutEvent writes it
     * under "vpn_tips_event" in the store of that name.
     */
    public VpnRecoveryLog getAndPopVpnKickOutEvent() {
        String json = MMKV.mmkvWithID("vpn_tips_event").decodeString("vpn_tips_event", null);
        // Cleared before parsing, so even an unreadable value is removed, and a second call
        // returns null.
        clearKickOutEvent();
        return parse(json);
    }

    public void clearKickOutEvent() {
        MMKV.mmkvWithID("vpn_tips_event").removeValueForKey("vpn_tips_event");
    }

    /** An empty string is no event, as getRecoveryEvent reads it. */
    public void clearRecoveryEvent() {
        kv.encode("vpn_recovery_event", "");
    }

    /** An event from its JSON; null for none (null or empty) or when it cannot be read. */
    private static VpnRecoveryLog parse(String json) {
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

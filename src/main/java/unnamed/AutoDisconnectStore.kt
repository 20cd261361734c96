/*
 * Stores VPN switch events as Gson JSON strings under two keys of one MMKV store. The getters
 * parse on every access, so each read sees the latest write. Only user_event is written by this
 * class.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.tencent.mmkv.MMKV

/** When the VPN was last switched off by hand, and the last connect event: a moment with its mode and node. */
class VpnEventRecord {
    var timestamp: Long = 0
    var mode: String? = null
    var node: String? = null
}

/**
 * The VPN card's switch history (MMKV "vpn_switch_event"): the user's last manual close
 * (userEvent) and the last recorded connect event (connectEvent), kept as JSON.
 */
class AutoDisconnectStore {
    private val kv: MMKV = MMKV.mmkvWithID("vpn_switch_event")

    val userEvent: VpnEventRecord?
        get() = read("user_event")

    val connectEvent: VpnEventRecord?
        get() = read("connect_event")

    fun updateUserEvent(record: VpnEventRecord) {
        kv.encode("user_event", TopGoApplication.getGson().toJson(record))
    }

    private fun read(key: String): VpnEventRecord? {
        // A key that was never written gives null without any parsing.
        val json = kv.decodeString(key, null) ?: return null
        return try {
            TopGoApplication.getGson().fromJson(json, VpnEventRecord::class.java)
        } catch (e: Exception) {
            // JSON that cannot be parsed is logged and read as no event, instead of throwing to
            // the caller.
            Logger2.logError("AutoDisconnectStore", "read $key failed", e)
            null
        }
    }
}

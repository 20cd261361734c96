/*
 * Reads and writes one int per key in kv. Until kv is assigned, every read returns null and every
 * write does nothing.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The version of each alarm-number contact card last saved to the phone, by card key (MMKV
 * "alarm_number", set by AlarmPhoneNumActivity).
 */
class AlarmKvStore {
    var kv: MMKV? = null

    fun getCurrentAlarmVersion(key: String, defaultVersion: Int): Int? = kv?.decodeInt(key, defaultVersion)

    fun setCurrentAlarmVersion(alarmVersion: Int, key: String) {
        kv?.encode(key, alarmVersion)
    }
}

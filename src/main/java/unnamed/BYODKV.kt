/*
 * Keeps the BYOD flag in its own MMKV file; both setters write the same key.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The BYOD certificate state of this device (log tag "BYODKV"): the id of the certificate last
 * created for it and whether it was installed and configured. Same key names as
 * CertRequestPreferences, in a store of its own.
 */
class BYODKV {
    val prefs: MMKV = MMKV.mmkvWithID("BYODKV")

    fun setCertConfigSuccess(success: Boolean) {
        prefs.putBoolean("key_cert_config_success", success).apply()
    }

    /** The certificate installer finished: the same flag, which sends the next register click to the check. */
    fun setCertInstalled(installed: Boolean) {
        // Shares its key with setCertConfigSuccess, so setCertInstalled(false) also clears a
        // recorded configuration success.
        setCertConfigSuccess(installed)
    }
}

/*
 * Opens one persistent key-value store per pair of activation code and user id when constructed,
 * and reads the saved custom OTP url list back out of it as JSON. Each instance reads the
 * activation code and user id only once, so a later change needs a new instance.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.preference.`OtpCustomPreference$getOtpUrlList$1$1`
import com.tencent.mmkv.MMKV

/**
 * The user's OTP list settings, in an MMKV store per activation code (its host when the code is a
 * URL) and user: the custom OTP urls ("otp_urls", newest first) and their count ("otp_count") as
 * HomeViewModel writes them, the flag that adds the to-be-verified entry, and the saved list
 * positions of the default and the to-be-verified entries. (Its Gson type token still bears the
 * name OtpCustomPreference.)
 */
class OtpSharedPrefs {
    val mmkv: MMKV
    val countKey = "otp_count"
    val urlsKey = "otp_urls"
    val enabledKey = "otp_need_verify"
    val defaultMarker = "otp_default_order"
    val verifyMarker = "otp_verify_order"

    init {
        var activateCode: String? = KeyValueStore.getInstance().prefs.getString("activate_code", "")
        // A URL-shaped code is cut down to its host, so two codes that differ only after the host
        // share one store.
        if (!TextUtils.isEmpty(activateCode) && activateCode!!.startsWith("https://")) {
            activateCode = Uri.parse(activateCode).host
        }
        // The store name joins both parts: for example, code ab and user 7 give otp_ab_7, opened
        // in single-process mode.
        mmkv = MMKV.mmkvWithID(
            "otp_" + activateCode + "_" + AppPrefs.getUserString("ur_id", ""), MMKV.SINGLE_PROCESS_MODE, "corplink"
        )
    }

    /** The saved custom OTP urls; empty when none are saved or the saved text does not parse. */
    fun getOtpUrlList(): List<String> {
        val json = mmkv.decodeString(urlsKey, "")
        if (json.isNullOrEmpty()) return ArrayList()
        return try {
            // Gson needs the type token to build a list of strings rather than raw objects; a JSON
            // null gives null, which is replaced by an empty list.
            TopGoApplication.getGson().fromJson<ArrayList<String>>(json, `OtpCustomPreference$getOtpUrlList$1$1`().type) ?: ArrayList()
        } catch (e: Exception) {
            Logger2.logError("OtpCustomPreference", "get otp url parse failed", e)
            ArrayList()
        }
    }
}

/*
 * Persists the OTP accounts' display order. Each account's row in the accounts table gets its list
 * index as odr, and the indexes of the default and verification-needed accounts are saved in the
 * layout's key-value store.
 */
package unnamed

import android.content.ContentValues
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.widget.HomeOtpLayout
import java.util.Objects

/**
 * Stores the current position of every OTP account and marks the default and
 * verification-needed entries.
 */
internal suspend fun saveAccountOrder(layout: HomeOtpLayout) {
    val size = layout.otpList.size
    for (i in 0 until size) {
        val bean = layout.otpList[i] as OTPBean
        if (bean.isDefault) {
            val otpSp = layout.mOtpSp
            // Each flagged account writes the same key, so with several defaults the last index
            // wins.
            otpSp.mmkv.encode(otpSp.defaultMarker, i)
        }
        if (bean.isNeedVerify) {
            val otpSp = layout.mOtpSp
            otpSp.mmkv.encode(otpSp.verifyMarker, i)
        }
        val store = CoroutineBuilders.otpDatabase()
        val id = bean.id
        val cv = ContentValues()
        cv.put("_id", id)
        cv.put("odr", i)
        val concatIntSuffix = "_id = " + id
        store.db.update("accounts", cv, concatIntSuffix, null)
    }
    Objects.toString(layout.otpList)
    Logger2.formatTag(layout.tag)
}

/*
 * Seeds a local OTP when no email exists for pull state 1, then re-saves the custom OTP urls kept
 * in preferences whenever the database counts fewer than the stored counter.
 */
package com.bytedance.topgo.activity

import android.text.TextUtils
import unnamed.CoroutineBuilders
import unnamed.Logger2

internal suspend fun MainActivity.performAdjustOtp() {
    val vpnDatabase = CoroutineBuilders.otpDatabase()
    if (TextUtils.isEmpty(vpnDatabase.getEmailByPullState(1))) {
        MainActivity.SaveOtp.saveLocalOtp(OtpAdjustListener())
    }
    val customOtpCountString = mOtpSp
    val maxCustomOtpCount = customOtpCountString.mmkv.decodeInt(customOtpCountString.countKey, 0)
    val countFromDb = vpnDatabase.countPending()
    Logger2.v(TAG, "performAdjustOtp customOtpCount = $maxCustomOtpCount countFromDb = $countFromDb")
    // Restore the custom OTP urls kept in preferences when the database holds fewer of them
    if (countFromDb < maxCustomOtpCount) {
        val saveCustomOtpUrls = mOtpSp.getOtpUrlList()
        for (i in saveCustomOtpUrls.indices) {
            // Each url is saved with its list position as index, so with 3 urls in preferences and
            // 1 in the database, all three are saved again.
            mViewModel.saveCustomOtpUrl(saveCustomOtpUrls[i], i)
        }
    }
}

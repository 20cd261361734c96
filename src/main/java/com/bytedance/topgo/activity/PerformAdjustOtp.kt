package com.bytedance.topgo.activity

import android.text.TextUtils
import unnamed.CoroutineRunner
import unnamed.LogUtil

/**
 * Saves a local OTP when none exists, then restores custom OTP urls when the database holds fewer
 * than preferences record.
 */
internal suspend fun MainActivity.performAdjustOtp() {
    val vpnDatabase = CoroutineRunner.getDatabase()
    if (TextUtils.isEmpty(vpnDatabase.getLocalOtp())) {
        MainActivity.SaveOtp.saveLocalOtp {
        }
    }
    val customOtpCountString = mOtpSp
    // Reads the stored custom OTP count, defaulting to 0 when absent, so nothing is restored then.
    val maxCustomOtpCount = customOtpCountString.mmkv.decodeInt(customOtpCountString.countKey, 0)
    val countFromDb = vpnDatabase.getCustomOtpCount()
    LogUtil.v(TAG, "performAdjustOtp customOtpCount = $maxCustomOtpCount countFromDb = $countFromDb")
    // Restore the custom OTP urls kept in preferences when the database holds fewer of them
    if (countFromDb < maxCustomOtpCount) {
        val saveCustomOtpUrls = mOtpSp.getCustomOtpUrls()
        for (i in saveCustomOtpUrls.indices) {
            // Each url is saved at its list index, e.g. three urls go to slots 0, 1, 2.
            mViewModel.saveCustomOtpUrl(saveCustomOtpUrls[i], i)
        }
    }
}

/*
 * Reloads the home fragment's OTP list and does nothing while mHomeFragment is null.
 */
package com.bytedance.topgo.activity

internal suspend fun MainActivity.reloadHomeFragmentOtp() {
    mHomeFragment?.loadOtpList()
}

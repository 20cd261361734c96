/*
 * Persists the user info, the platform when it is non-null, and then the OTP, all on the IO
 * dispatcher, and reports the OTP save result to an optional callback.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppPrefs
import unnamed.Logger2
import unnamed.ResultCallback

private suspend fun saveUserInfo(callback: ResultCallback?, info: UserInfo, platform: String?) {
    try {
        // Only the saveOtp2Db result becomes ret; the two AppPrefs writes return nothing that is
        // checked.
        val ret = withContext(Dispatchers.IO) {
            AppPrefs.saveUserInfo(info)
            platform?.let {
                AppPrefs.putIfValid("platform", it)
            }
            MainActivity.SaveOtp.saveOtp2Db()
        }
        Logger2.info("MainActivity", "saveUserInfo result=$ret")
        // The callback runs in the caller's context, not forced onto Main.
        callback?.onResult(ret)
    } catch (e: Exception) {
        Logger2.error("MainActivity", "[-] failed to save user info", e)
        callback?.onResult(false)
    }
}

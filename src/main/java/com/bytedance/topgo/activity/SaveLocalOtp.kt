/*
 * Runs MainActivity.SaveOtp.saveOtp2Db on the IO dispatcher, then delivers its result to the
 * callback on the main thread, falling back to false when anything throws.
 */
package com.bytedance.topgo.activity

import kotlinx.coroutines.Dispatchers
import unnamed.Logger2
import unnamed.ResultCallback
import kotlinx.coroutines.withContext

/**
 * Top-level helper functions for MainActivity.
 */

private suspend fun saveLocalOtp(callback: ResultCallback) {
    try {
        val result = withContext(Dispatchers.IO) {
            MainActivity.SaveOtp.saveOtp2Db()
        }
        withContext(Dispatchers.Main) {
            callback.onResult(result)
        }
    } catch (e: Exception) {
        Logger2.error("MainActivity", "[-] failed to response user info", e)
        callback.onResult(false)
    }
}

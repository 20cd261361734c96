/*
 * Runs fetchZtnaSetting on the IO dispatcher and suspends the caller until it returns.
 */
package com.bytedance.topgo.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadZtnaSettingInBackground() = withContext(Dispatchers.IO) {
    fetchZtnaSetting()
}

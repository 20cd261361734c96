/*
 * Task that hands a success flag, fixed when it was built, to a result callback.
 */
package com.bytedance.topgo.base.vpn

import unnamed.ResultCallback

class ChangeVpnNodeCallback(private val callback: ResultCallback, private val result: Boolean) : SmartTask<Unit> {
    override suspend fun run() {
        callback.onResult(result)
    }
}

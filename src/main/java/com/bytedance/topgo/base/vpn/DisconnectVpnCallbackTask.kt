/*
 * Task that passes a disconnect outcome, fixed when it was built, to a callback.
 */
package com.bytedance.topgo.base.vpn

import unnamed.ResultCallback

class DisconnectVpnCallbackTask(private val callback: ResultCallback, private val ret: Boolean) : SmartTask<Unit> {
    override suspend fun run() {
        callback.onResult(ret)
    }
}

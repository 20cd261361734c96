/*
 * Callback that forwards a mode-change failure message to the operator.
 */
package com.bytedance.topgo.base.vpn

class RealChangeModeCallback(private val operator: VpnOperatorImplKt): Callback<String> {
    override fun invoke(message: String) {
        operator.onVpnModeChangeFail(message)
    }
}

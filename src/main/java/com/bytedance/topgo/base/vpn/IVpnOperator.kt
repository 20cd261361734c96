/*
 * Declares the WireGuard calls the app process makes. connectVpn and requestVpnPermission report
 * through OnPermissionCallback, and changeVpnNode reports through ResultCallback. onActivityResult
 * hands the activity's result back to the operator, and startStatusQuery and stopStatusQuery start
 * and end the status polling.
 */
package com.bytedance.topgo.base.vpn

import android.app.Activity
import android.content.Intent
import unnamed.ResultCallback

/**
 * The WireGuard side of the VPN as the app process drives it (VpnOperatorImplKt): permission,
 * service binding, connect/disconnect, mode and node changes, status polling.
 */
interface IVpnOperator {
    fun bindService(activity: Activity)

    fun changeVpnMode()

    fun changeVpnNode(callback: ResultCallback)

    fun connectVpn(activity: Activity, callback: VpnOperatorImplKt.OnPermissionCallback)

    fun destroy()

    fun disconnectVpn()

    fun isConnected(): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun requestVpnLocation()

    fun requestVpnPermission(activity: Activity, callback: VpnOperatorImplKt.OnPermissionCallback)

    fun startStatusQuery()

    fun stopStatusQuery()
}

/*
 * Reacts to the result of a Wi-Fi disconnect request by updating EmployeeWifiCertFragment's
 * connect state, and does nothing when the fragment's activity is no longer alive.
 */
package com.bytedance.topgo.fragment;

import com.byteplus.sealsuite.R;

import unnamed.ActivityHelper;
import unnamed.ToastUtils;
import unnamed.DisconnectListener;

public final class EmployeeWifiDisconnectCallback implements DisconnectListener {
    public final EmployeeWifiCertFragment fragment;

    public EmployeeWifiDisconnectCallback(EmployeeWifiCertFragment fragment) { this.fragment = fragment; }

    @Override
    public void onDisconnectFailed() {
        if(!ActivityHelper.isAlive(this.fragment.getActivity())) {
        } else {
            // The disconnect failed, so the network is still up and the state goes back to
            // connected before the failure toast is shown.
            this.fragment.setConnectState(EmployeeWifiCertFragment.CertConnectState.STEP_CONNECTED);
            ToastUtils.showFailure(0, this.fragment.getString(R.string.employee_wifi_disconnect_fail));
        }
    }

    @Override
    public void onDisconnected() {
        if(!ActivityHelper.isAlive(this.fragment.getActivity())) {
        } else {
            this.fragment.setConnectState(
                EmployeeWifiCertFragment.CertConnectState.STEP_CONNECT_NO);
        }
    }
}

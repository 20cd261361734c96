package com.bytedance.topgo.fragment;

import com.byteplus.sealsuite.R;

import unnamed.ActivityUtils;
import unnamed.ToastUtils;
import unnamed.WifiDisconnectListener;

/**
 * Applies disconnect results to the certificate fragment, and ignores them once its activity is no
 * longer alive.
 */
public final class EmployeeWifiDisconnectCallback implements WifiDisconnectListener {
    public final EmployeeWifiCertFragment fragment;

    public EmployeeWifiDisconnectCallback(EmployeeWifiCertFragment fragment) { this.fragment = fragment; }

    @Override
    public void onDisconnectFailed() {
        if(!ActivityUtils.isAlive(this.fragment.getActivity())) {
        } else {
            // A failed disconnect means the link is still up, so the state goes back to connected
            // instead of staying in a transitional state.
            this.fragment.setConnectState(EmployeeWifiCertFragment.CertConnectState.STEP_CONNECTED);
            ToastUtils.showFailure(0, this.fragment.getString(R.string.employee_wifi_disconnect_fail));
        }
    }

    @Override
    public void onDisconnected() {
        if(!ActivityUtils.isAlive(this.fragment.getActivity())) {
        } else {
            this.fragment.setConnectState(
                EmployeeWifiCertFragment.CertConnectState.STEP_CONNECT_NO);
        }
    }
}

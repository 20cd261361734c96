/*
 * Handles the outcome of a Wi-Fi connection attempt started from EmployeeWifiCertFragment and
 * updates that fragment's connect state and UI. On success it first records in the cert
 * preferences that configuration succeeded. Then, only while the fragment's activity is alive, it
 * marks the state connected, posts events, shows a toast and schedules a delayed task. On error it
 * marks the state not connected and either tries the fragment's backup SSID or shows the error.
 */
package com.bytedance.topgo.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr;
import com.byteplus.sealsuite.R;

import unnamed.ActivityHelper;
import unnamed.CertRequestPreferences;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.ToastUtils;
import unnamed.MainThreadExecutor;
import unnamed.SchedulerRunnable;
import unnamed.VpnStatusRefreshEvent;
import unnamed.WifiConnectedEvent;
import unnamed.WifiConnectionListener;
import unnamed.WifiHelper;

public final class EmployeeWifiConnectCallback implements WifiConnectionListener {
    public final EmployeeWifiCertFragment fragment;

    public EmployeeWifiConnectCallback(EmployeeWifiCertFragment fragment) { this.fragment = fragment; }

    @Override
    public void onConnectSuccess() {
        Logger2.trace("EmployeeWifiCertFragment");
        CertRequestPreferences certStore = this.fragment.getCertStore();
        // The success flag is written before the activity check, so it is saved even when the
        // screen is gone; a failed write is only logged and does not stop the UI update.
        try {
            SharedPreferences.Editor editor = certStore.mmkv;
            editor.putBoolean(certStore.configSuccessKey, true).apply();
        } catch (Exception e) {
            Logger2.error(certStore.logTag, "failed to save isConfigSuccess = true", e);
        }
        if(!ActivityHelper.isAlive(this.fragment.getActivity())) {
        } else {
            this.fragment.setConnectState(
                EmployeeWifiCertFragment.CertConnectState.STEP_CONNECTED);
            EventBus.getDefault().post(new WifiConnectedEvent());
            ToastUtils.showSuccess(0,
                TopGoApplication.appContext.getString(R.string.employee_wifi_connect_success));
            MainThreadExecutor.postDelayed(new SchedulerRunnable(this.fragment, 2), 2000L);
            // A sticky post keeps the latest event in EventBus, so subscribers that register later
            // still receive it.
            EventBus.getDefault().postSticky(new VpnStatusRefreshEvent());
        }
    }

    @Override
    public void onConnectError(WifiPeapConnErr connectionError) {
        Intrinsics.checkNotNullParameter(connectionError, "connectionError");
        Logger2.info("EmployeeWifiCertFragment", "onConnectError " + connectionError);
        if(!ActivityHelper.isAlive(this.fragment.getActivity())) {
        } else {
            WifiHelper wifiConnector = this.fragment.wifiConnector;
            // The backup is tried only when the failed network is the primary ssidName. Once the
            // connector has switched to the backup SSID, a second failure lands in the else branch
            // and shows the error, so a failing backup does not trigger another fallback.
            if(Intrinsics.areEqual(wifiConnector != null ? wifiConnector.currentSsid : null, this.fragment.ssidName)) {
                this.fragment.setConnectState(
                    EmployeeWifiCertFragment.CertConnectState.STEP_CONNECT_NO);
                if(TextUtils.isEmpty(this.fragment.backupSsid)) {
                    EmployeeWifiCertFragment.showConnectError(this.fragment, connectionError);
                } else {
                    // Fall back to the backup SSID.
                    String backupSsid = this.fragment.backupSsid;
                    if(backupSsid != null) {
                        this.fragment.connectWifi(backupSsid);
                    }
                }
            } else {
                this.fragment.setConnectState(
                    EmployeeWifiCertFragment.CertConnectState.STEP_CONNECT_NO);
                EmployeeWifiCertFragment.showConnectError(this.fragment, connectionError);
            }
        }
    }
}

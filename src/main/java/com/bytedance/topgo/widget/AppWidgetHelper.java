/*
 * Starts a VPN connection on behalf of the home-screen widget and reports the resulting on/off
 * state back to the widget's receiver. connectVpn picks a mode and location through VpnUtils,
 * packs them into a VpnInfoBean and hands it to vpnManager. When no location is available it shows
 * a message and broadcasts the current status instead. Both methods use vpnService as their
 * Context, so it must be assigned before either is called.
 */
package com.bytedance.topgo.widget;

import android.content.Context;
import android.content.Intent;

import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.base.vpn.VpnManagerImpl;
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt;
import com.bytedance.topgo.base.vpn.VpnUtils;
import com.bytedance.topgo.base.vpn.WgaVpnService;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.byteplus.sealsuite.R;

import java.util.Objects;

import unnamed.VpnPreferences;
import unnamed.MainThreadExecutor;
import unnamed.UpgradeRunnable2;
import unnamed.Logger2;

public final class AppWidgetHelper {
    public WgaVpnService vpnService;
    public VpnManager vpnManager;
    public final void connectVpn() {
        Logger2.logInfo("b", "ConnectVpn by CorpLinkAppWidgetHelper");
        VpnManager manager = vpnManager;
        Context context;
        VpnInfoBean.VpnMode mode;
        Objects.toString(manager);
        Logger2.formatTag("b");
        context = vpnService;
        mode = VpnUtils.getFitVpnMode(context);
        VpnLocationBean fitVpnLocation = VpnUtils.getFitVpnLocation(context, mode);
        // Resets the try count kept for the chosen location before this attempt starts.
        VpnOperatorImplKt.Companion.resetLocationsTryCount(fitVpnLocation);
        VpnInfoBean vpnInfoBean = new VpnInfoBean();
        // connectionSource is fixed at 1 for every request built here, and no per-app list is set.
        vpnInfoBean.connectionSource = 1;
        vpnInfoBean.setMode(mode);
        vpnInfoBean.setLocation(fitVpnLocation);
        vpnInfoBean.setApps(null);
        // An export id is attached only for cloud-node locations. A null location skips this and
        // falls into the message branch below.
        if (fitVpnLocation != null && fitVpnLocation.isCloudNode()) {
            vpnInfoBean.setExportId(VpnPreferences.getExportId());
        }
        // With no usable location, the message runs on the main thread and a status broadcast
        // still goes out, so the widget redraws from the real VPN state.
        if (vpnInfoBean.getLocation() == null) {
            String string = context.getString(R.string.vpn_location_atleast_one);
            MainThreadExecutor.runOnMainThread(
                new UpgradeRunnable2(string, 0)
            );
            sendVpnStatusBroadcast();
        } else {
            // A null manager makes the request a silent no-op. Connection errors are logged and
            // not rethrown.
            if (manager != null) {
                try {
                    manager.connectVpn(vpnInfoBean);
                } catch (Exception e) {
                    Logger2.logError("b", "[-] failed to doConnectVpn", e);
                }
            }
        }
    }

    public final void sendVpnStatusBroadcast() {
        boolean isVpnOn;
        VpnManager manager = vpnManager;
        // Any failure in the status chain, including a null manager or entity, is caught and
        // reported as off.
        boolean connected = false;
        try {
            if (manager.getVpnStatus().getEntity().getStatus().getCode() == ConnStatus.ConnStatusSuccess.getCode()) {
                connected = true;
            }
            isVpnOn = connected;
        } catch (Exception unused) {
            isVpnOn = false;
        }
        Logger2.formatTag("b");
        Context context = vpnService;
        Intent intent = new Intent(context, CorpLinkAppWidgetProvider.VpnStatusReceiver.class);
        intent.putExtra("key_is_vpn_on", isVpnOn);
        // The action id extra is added only when the manager is a VpnManagerImpl. Other
        // implementations send just the on/off flag.
        if (manager instanceof VpnManagerImpl) {
            intent.putExtra("key_vpn_auth_action_id", ((VpnManagerImpl) manager).currentWidgetActionId());
        }
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger2.logError("b", "[-] sendResponse, failed to send response", e);
        }
    }
}

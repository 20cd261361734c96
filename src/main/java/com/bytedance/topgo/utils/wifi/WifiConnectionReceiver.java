package com.bytedance.topgo.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;

import unnamed.CoroutineBuilders;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.WifiConnectionListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns Wi-Fi broadcasts into connected or failed callbacks for one connection attempt.
 */
public final class WifiConnectionReceiver extends BroadcastReceiver {
    public final WifiConnectionListener connectionCallback;
    public final WifiManager wifiManager;
    /**
     * ssid and connectivityManager are set from outside and are read on every check, so they must
     * be set before broadcasts arrive.
     */
    public String ssid;
    public ConnectivityManager connectivityManager;
    
    public WifiConnectionReceiver(WifiConnectionListener callback, WifiManager wifiManager) {
        this.connectionCallback = callback;
        this.wifiManager = wifiManager;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        String tag = "WifiConnectionReceiver";
        LogUtils.logWithPrefix("Connection Broadcast action: ", action, tag);
        
        SupplicantState state;
        // From API 29 only supplicant state changes are handled; a missing state is logged and
        // ignored, not reported.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!"android.net.wifi.supplicant.STATE_CHANGE".equals(action)) {
                return;
            }
            
            state = (SupplicantState) intent.getParcelableExtra("newState");
            int suppl_error = intent.getIntExtra("supplicantError", -1);
            Logger2.log(tag, "Connection Broadcast state: " + state);
            Logger2.log(tag, "suppl_error: " + suppl_error);
            if (state != null) {
                performState(state, suppl_error);
                return;
            }
            
        } else {
            
            // Before API 29 a network state change may already show the target network connected,
            // so success is reported without a supplicant state.
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                if (CoroutineBuilders.isConnected(this.wifiManager, this.connectivityManager, this.ssid)) {
                    this.connectionCallback.onConnectSuccess();
                    return;
                }
            }
            
            if (!"android.net.wifi.supplicant.STATE_CHANGE".equals(action)) {
                return;
            }
            
            state = (SupplicantState) intent.getParcelableExtra("newState");
            int supplicantError = intent.getIntExtra("supplicantError", -1);
            // Before API 29 a supplicant broadcast without a state counts as a failed connection.
            if (state == null) {
                this.connectionCallback.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT);
                return;
            }
            
            Logger2.log(tag, "Connection Broadcast state: " + state);
            performState(state, supplicantError);
        }
        
    }
    
    /**
     * COMPLETED and FOUR_WAY_HANDSHAKE check the connection; DISCONNECTED reports an
     * authentication failure.
     */
    public final void performState(SupplicantState state, int supplicantError) {
        WifiConnectionListener callback;
        String tag;
        switch (state) {
            case COMPLETED:
            case FOUR_WAY_HANDSHAKE:
                callback = this.connectionCallback;
                WifiManager wifiManager = this.wifiManager;
                ConnectivityManager connectivityManager = this.connectivityManager;
                String ssid = this.ssid;
                // Reaching this state is not enough; success also requires the connectivity check
                // against the stored ssid.
                boolean connected = CoroutineBuilders.isConnected(wifiManager, connectivityManager, ssid);
                tag = "WifiConnectionReceiver";
                LogUtils.logAppended(new StringBuilder("Connection connected = ").append(connected).append(" ssid = "), this.ssid, tag);
                if (connected) {
                    Logger2.log(tag, "Connection COMPLETED Success");
                    callback.onConnectSuccess();
                    return;
                }
                
                callback.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT);
                break;
            case DISCONNECTED:
                // Error code 1 marks an authentication failure; any other disconnect is only
                // logged, so the attempt may still succeed later.
                if (supplicantError == 1) {
                    Logger2.log("WifiConnectionReceiver", "Authentication error...");
                    this.connectionCallback.onConnectError(WifiPeapConnErr.ERR_AUTHENTICATION_OCCURRED);
                    return;
                }
                
                tag = "WifiConnectionReceiver";
                Logger2.log(tag, "Disconnected. Re-attempting to connect...");
                break;
            default:
                tag = "WifiConnectionReceiver";
                String message = "performState state = " + state;
                Logger2.log(tag, message);
        }
        
    }
}

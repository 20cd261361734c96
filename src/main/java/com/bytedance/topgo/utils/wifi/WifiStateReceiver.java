/*
 * Notifies a CallbackAdapter with TRUE when Wi-Fi is switched on; it never reports FALSE.
 */
package com.bytedance.topgo.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallbackAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class WifiStateReceiver extends BroadcastReceiver {
    public final CallbackAdapter stateListener;
    
    public WifiStateReceiver(CallbackAdapter stateListener) {
        this.stateListener = stateListener;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // 3 == WifiManager.WIFI_STATE_ENABLED
        if (intent.getIntExtra("wifi_state", 0) == 3) {
            this.stateListener.onResult(Boolean.TRUE);
        }
    }
}

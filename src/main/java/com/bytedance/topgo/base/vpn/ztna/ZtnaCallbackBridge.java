/*
 * Turns ZTNA disconnect reports into a VpnConFailEvent on the default EventBus, with status
 * ConnStatusOther and carrying the code and message. postDisconnect logs the report and queues
 * work on the main looper, so it returns at once from any thread. dispatchDisconnect posts the
 * event synchronously on whatever thread calls it.
 */
package com.bytedance.topgo.base.vpn.ztna;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.event.VpnConFailEvent;

import unnamed.DisconnectRunnable;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LogUtils;

public final class ZtnaCallbackBridge {
    private static final Handler mainHandler;
    public static final ZtnaCallbackBridge INSTANCE = new ZtnaCallbackBridge();
    private static final String TAG = "ZtnaCallbackBridge";

    static {
        Handler handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
    }

    private ZtnaCallbackBridge() {
    }

    /**
     * msg must be non-null; a null message throws before anything is logged or queued.
     */
    public final void postDisconnect(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        LogUtils.appendAndLog(new StringBuilder(" (ztna) postDisconnect code=").append(code).append(" msg="), msg, TAG);
        // Delivers the disconnect event on the main thread via dispatchDisconnect
        mainHandler.post(new DisconnectRunnable(code, msg, 7));
    }

    public static void dispatchDisconnect(int code, String msg) {
        postDisconnectEvent(code, msg);
    }

    private static final void postDisconnectEvent(int code, String msg) {
        EventBus.getDefault().post(new VpnConFailEvent(ConnStatus.ConnStatusOther, Integer.valueOf(code), msg, null, 8, null));
    }
}

/*
 * Pairs a numeric disconnect code with a user-facing message. Each concrete reason is a singleton
 * subclass.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ZtnaDisconnectReason {
    private final int code;
    private final String msg;

    /**
     * Delegates to the private constructor; the marker argument is ignored.
     */
    public ZtnaDisconnectReason(int i, String str, DefaultConstructorMarker marker) {
        this(i, str);
    }

    private ZtnaDisconnectReason(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public static final class HotspotDetected extends ZtnaDisconnectReason {
        public static final HotspotDetected INSTANCE = new HotspotDetected();

        private HotspotDetected() {
            // The message is read from string resources once, when HotspotDetected is first
            // loaded, so TopGoApplication.instance must already be set by then.
            super(21031001, TopGoApplication.instance.getString(R.string.vpn_tips_desc_hotspot_detected), null);
        }
    }
}

/*
 * Turns a VPN node's probe outcome into what its delay label shows: literal text, a string
 * resource and a color resource, any of which may be null.
 */
package com.bytedance.topgo.activity.adapter;

import com.byteplus.sealsuite.R;

public final class VpnNodeAdapterKt {

    /**
     * A failed probe, or a delay of 500 or more, gives the timeout text and color, and a hidden
     * delay gives empty text. Otherwise 200 or 250 gives e.g. "250ms" in green, and 300 gives
     * "300ms" in yellow.
     */
    public static final NodeDelayDisplay buildVpnNodeDelayDisplay(boolean success, boolean showDelay, int delay) {
        Integer timeoutColor = Integer.valueOf(R.color.text_red_vpn_delay);
        Integer timeoutText = Integer.valueOf(R.string.home_vpn_setting_timeout);
        if (!success) {
            return new NodeDelayDisplay(null, timeoutText, timeoutColor);
        }
        if (!showDelay) {
            return new NodeDelayDisplay("", null, null);
        }
        if (delay >= 500) {
            return new NodeDelayDisplay(null, timeoutText, timeoutColor);
        }
        if (delay <= 250) {
            return new NodeDelayDisplay(delay + "ms", null, Integer.valueOf(R.color.text_green_vpn_delay));
        }
        return new NodeDelayDisplay(delay + "ms", null, Integer.valueOf(R.color.text_yellow_vpn_delay));
    }
}

/*
 * Passes both constructors straight to SparkView, so it draws exactly as SparkView does and adds
 * no behavior of its own.
 */
package com.bytedance.topgo.view.spark;

import android.content.Context;
import android.util.AttributeSet;

/** The VPN card's traffic chart (a SparkView in the card layout). */
public class VpnSparkView extends SparkView {
    public VpnSparkView(Context context) {
        super(context);
    }

    public VpnSparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Holds one run of text tied to a SpanHost: the host, type and text are fixed at construction,
 * while the public style fields stay mutable for callers to set afterwards.
 */
package com.bytedance.topgo.richtext.span;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;

import unnamed.SpanHost;

public class MySpan {
    public enum SpanType {
        ForegroundColor,
        RelativeSize,
        Bold,
        Clickable,
        Image
    }

    /**
     * A packed ARGB color int, which stays 0 until a caller assigns it.
     */
    @ColorInt
    public int color;
    public boolean clickable;
    public boolean bold;
    public View.OnClickListener clickListener;
    public Drawable image;

    public final SpanType type;
    public final String text;
    public final SpanHost host;

    public MySpan(SpanHost host, SpanType type, String text) {
        this.host = host;
        this.type = type;
        this.text = text;
    }

    /**
     * Only stores the listener and leaves the clickable flag unchanged.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

}

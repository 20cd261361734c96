/*
 * A ScrollView that, once inflated, posts a task built from code 8 with its first child and
 * itself, to run on this view's queue one second later. Both constructor arguments must be
 * non-null.
 */
package com.bytedance.topgo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import unnamed.CommonUtils;
import unnamed.DispatchRunnable;

public final class FixTouchScrollview extends ScrollView {
    public static final int STABILITY;

    static {
        STABILITY = 0;
    }

    public FixTouchScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommonUtils.checkNotNullParameter(context, "context");
        CommonUtils.checkNotNullParameter(attrs, "attrs");
    }

    private void setMinHeight(View view) {
        postDelayed(new DispatchRunnable(8, view, this), 1000L);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Nothing is scheduled when the layout has no child.
        if (getChildCount() > 0) {
            setMinHeight(getChildAt(0));
        }
    }
}

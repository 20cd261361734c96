/*
 * Applies each frame of the slide-back animation from WebGestureListener to the WebView's y
 * position. It hides the URL label once the value reaches 0, using a tolerance of 1e-6 rather than
 * an exact float comparison.
 */
package com.bytedance.topgo.base;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class WebViewSlideBackListener implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final WebGestureListener gestureListener;

    public WebViewSlideBackListener(@NonNull WebGestureListener webGestureListener) {
        this.gestureListener = webGestureListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.gestureListener.activity.mWebView.setY(floatValue);
        if (((double) floatValue) > -1.0E-6d && ((double) floatValue) < 1.0E-6d) {
            this.gestureListener.activity.tv_url.setVisibility(View.GONE);
        }
    }
}

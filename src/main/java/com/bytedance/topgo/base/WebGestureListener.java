/*
 * Handles touch gestures over the WebView of a BaseWebViewWrapperActivity. When the page is
 * scrolled to the top, dragging down shifts the WebView down by up to 300 px and shows the URL
 * label. A fling animates it back to 0 through WebViewSlideBackListener, and a long horizontal
 * fling from a screen edge moves through history. Every callback returns false, so none of them
 * marks the gesture as consumed.
 */
package com.bytedance.topgo.base;

import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class WebGestureListener implements GestureDetector.OnGestureListener {
    public final BaseWebViewWrapperActivity activity;
    /**
     * The slide-back animation started by onFling; onDown cancels it, so a new touch is not
     * overridden by an old animation.
     */
    public ValueAnimator animator;

    public WebGestureListener(BaseWebViewWrapperActivity baseActivity) {
        this.activity = baseActivity;
        this.animator = null;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.activity.mWebView.setY(0.0f);
        this.activity.tv_url.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // If the WebView was pulled down, it animates from its current offset back to 0 over 500
        // ms.
        if (this.activity.mWebView.getY() > 0.0f) {
            this.animator = ValueAnimator.ofFloat(new float[]{this.activity.mWebView.getY(), 0.0f});
            this.animator.addUpdateListener(new WebViewSlideBackListener(this));
            this.animator.setDuration(500);
            this.animator.start();
        }
        float x = motionEvent.getX();
        float x2 = motionEvent2.getX();
        float y = motionEvent.getY();
        // horizontal swipe starting at a screen edge navigates back or forward
        if (Math.abs(motionEvent2.getY() - y) < 100.0f && Math.abs(x2 - x) > 550.0f) {
            // A swipe qualifies when it moves less than 100 px vertically and more than 550 px
            // horizontally. Back needs a rightward swipe that starts within 50 px of the left
            // edge. Forward needs a leftward swipe that starts within 50 px of the right edge,
            // measured on the real display width. For example, on a 1080 px display, a swipe from
            // x 1050 to x 400 moves 650 px and starts 30 px from the edge, so it goes forward.
            if (x2 > x && x < 50.0f) {
                if (this.activity.mWebView.canGoBack()) {
                    this.activity.mWebView.goBack();
                }
            } else if (x2 < x) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                if (((float) displayMetrics.widthPixels) - x < 50.0f && this.activity.mWebView.canGoForward()) {
                    this.activity.mWebView.goForward();
                }
            }
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Works only when the page is scrolled to the top, and the offset is the drag distance
        // from the first touch, capped at 300 px. For example, a touch at y 200 dragged to y 450
        // moves the WebView to 250, and dragging on to y 700 stops it at 300. The offset only
        // grows during a drag, because a smaller value than the current y is ignored.
        if (this.activity.mWebView.getScrollY() == 0) {
            this.activity.tv_url.setVisibility(View.VISIBLE);
            float y = motionEvent.getY();
            f2 = motionEvent2.getY();
            if (f2 > y) {
                f2 -= y;
                if (f2 > 300.0f) {
                    f2 = 300.0f;
                }
                if (f2 > this.activity.mWebView.getY()) {
                    this.activity.mWebView.setY(f2);
                }
            }
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}

/*
 * Turns a horizontal seek bar upright. It swaps width and height when measuring and sizing,
 * rotates the canvas before drawing, and maps the touch height to progress itself.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A SeekBar standing upright (the cast volume dialog): 0 at the bottom, max at the top. */
public class VerticalSeekBar extends AppCompatSeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed swapped, so the bar lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured with swapped specs, then swapped back, so the view takes a tall box.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Rotating by -90 degrees moves the drawing out of view; shifting by the height brings it
        // back, with the start of the track at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // For example, max 100, height 400 and a touch at y 100 give 100 - 25 = 75, so
                    // higher touches give larger values.
                    setProgress(getMax() - (int) (getMax() * event.getY() / height));
                    // Reruns the swapped sizing after the progress change, so the layout follows
                    // the new value.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

// Stands in for the wheel picker view com.contrarywind.view.WheelView (not served here): a plain view that shows its
// adapter's current item, steps to the next/previous item on a tap in the lower/upper half, and reports the new index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    /** Whether the label is drawn once in the middle (true) or after the item text. */
    public boolean centerLabel = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Moves the selection by step items (wrapping when cyclic) and tells the listener. */
    public void scrollBy(int step) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int next = currentItem + step;
        next = cyclic ? ((next % count) + count) % count : Math.max(0, Math.min(count - 1, next));
        if (next != currentItem) {
            currentItem = next;
            invalidate();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(currentItem);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch is acted on, moving one item per tap. The library's
        // WheelView also scrolls by dragging and flinging, which this stub does not handle.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollBy(event.getY() > getHeight() / 2f ? 1 : -1);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || currentItem < 0 || currentItem >= adapter.getItemsCount()) {
            return;
        }
        String text = String.valueOf(adapter.getItem(currentItem));
        if (label != null && !centerLabel) {
            text = text + label;
        }
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}

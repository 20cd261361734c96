/*
 * Draws an adapter's points as a stroked polyline plus an optional horizontal base line.
 * populatePath rebuilds both Paths from the adapter's data bounds and the padded view size, then
 * invalidates; onDraw only strokes the prepared Paths. A rebuild happens on setAdapter, on a size
 * change and whenever the registered observer hears a change, after which the optional Animator
 * starts.
 */
package com.bytedance.topgo.view.spark;

import android.animation.Animator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line chart of an adapter's points, scaled into the view: the line is drawn in lineColor and
 * rebuilt whenever the adapter reports a change. An animator, when set, runs on each change.
 */
public class SparkView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Paint baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path baseLinePath = new Path();
    private SparkAdapter adapter;
    private Animator sparkAnimator;

    /**
     * Registered on the current adapter only; setAdapter moves it, so changes from a replaced
     * adapter no longer reach this view.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populatePath();
            // The animator starts only after the Paths are rebuilt, so it runs over the new line.
            if (sparkAnimator != null) {
                sparkAnimator.start();
            }
        }

        @Override
        public void onInvalidated() {
            linePath.reset();
            baseLinePath.reset();
            invalidate();
        }
    };

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // A 1.5 dp stroke: the display density turns dp into pixels, so at density 2 the line is 3
        // px wide.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        baseLinePaint.setColor(0x33000000);
    }

    public void setAdapter(SparkAdapter adapter) {
        // Unregistering from the old adapter first stops it from calling this view after
        // replacement; a null adapter clears the chart through the populatePath call below.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        populatePath();
    }

    public SparkAdapter getAdapter() {
        return adapter;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setSparkAnimator(Animator animator) {
        this.sparkAnimator = animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        populatePath();
    }

    /**
     * Builds the line from the adapter's points, scaled from the data bounds into the padded view,
     * and the base line across the whole width when the adapter has one.
     */
    protected void populatePath() {
        linePath.reset();
        baseLinePath.reset();
        // Fewer than two points or an unmeasured view leaves both Paths empty. setAdapter may run
        // before layout, so the size check matters, and onSizeChanged calls this again once a size
        // exists.
        if (adapter == null || adapter.getCount() < 2 || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        RectF bounds = adapter.getDataBounds();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A zero span, where all x or all y are equal, becomes 1 so the division below stays
        // finite; with all y equal every point lands on the bottom edge.
        float rangeX = bounds.width() == 0 ? 1 : bounds.width();
        float rangeY = bounds.height() == 0 ? 1 : bounds.height();
        for (int i = 0; i < adapter.getCount(); i++) {
            float x = left + (adapter.getX(i) - bounds.left) / rangeX * width;
            // y is flipped because canvas y grows downward: with data y from 10 to 30, top padding
            // 0 and height 100, y 30 maps to 0 and y 10 maps to 100.
            float y = top + height - (adapter.getY(i) - bounds.top) / rangeY * height;
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }
        }
        if (adapter.hasBaseLine()) {
            // Uses the same y scale as the line, so a base value outside the data range lands
            // outside the padded area.
            float baseY = top + height - (adapter.getBaseLine() - bounds.top) / rangeY * height;
            baseLinePath.moveTo(left, baseY);
            baseLinePath.lineTo(left + width, baseY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base line is drawn first so the data line paints over it.
        canvas.drawPath(baseLinePath, baseLinePaint);
        canvas.drawPath(linePath, linePaint);
    }
}

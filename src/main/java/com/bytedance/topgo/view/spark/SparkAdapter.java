/*
 * Supplies chart points to SparkView through index-based getters and tells registered views when
 * the data changes. getDataBounds walks every index through getX and getY to find the enclosing
 * box, and views register a DataSetObserver so that notifyDataSetChanged reaches them. Subclasses
 * supply getCount, getItem and getY.
 */
package com.bytedance.topgo.view.spark;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.RectF;

/**
 * The points of a SparkView: count, item, x (the index unless overridden) and y of each point,
 * the bounds they are drawn in, and an optional base line. notifyDataSetChanged makes the views redraw.
 */
public abstract class SparkAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract float getY(int index);

    /**
     * Both getDataBounds and SparkView read x through this method, so an override changes the box
     * and the horizontal placement together.
     */
    public float getX(int index) {
        return index;
    }

    /** The smallest box holding every point. */
    public RectF getDataBounds() {
        int count = getCount();
        // Minimums start at Float.MAX_VALUE and maximums at -Float.MAX_VALUE so the first point
        // replaces both; with zero points the box stays inverted. For y values 3, 7, 5 at the
        // default x, the result is (0, 3, 2, 7).
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float x = getX(i);
            float y = getY(i);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        return new RectF(minX, minY, maxX, maxY);
    }

    /** Whether the view draws a horizontal base line at getBaseLine(). */
    public boolean hasBaseLine() {
        return false;
    }

    /** The y value (in data units) of the base line. */
    public float getBaseLine() {
        return 0;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}

/*
 * Feeds a list of float values to a spark line chart, where each value is a point's y in list
 * order and x comes from the base SparkAdapter. updateData replaces the points only for non-empty
 * input, clearData empties them, and both redraw. The bounds span the x range of the points but
 * keep y fixed from 0 to 36.
 */
package com.bytedance.topgo.activity.adapter;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.bytedance.topgo.view.spark.SparkAdapter;

public final class VpnLineChartAdapter extends SparkAdapter {

    private final List<Float> yData = new ArrayList<>();

    public final void updateData(List<Float> traffics) {
        // Null or empty input keeps the current points.
        if(traffics != null && !traffics.isEmpty()) {
            yData.clear();
            yData.addAll(traffics);
            notifyDataSetChanged();
        }
    }

    public final void clearData() {
        yData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return yData.size();
    }

    @Override
    public Object getItem(int i) {
        return yData.get(i);
    }

    @Override
    public float getY(int i) {
        return yData.get(i);
    }

    @Override
    public RectF getDataBounds() {
        int count = getCount();
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = 36f;
        float minY = 0;
        // Only the horizontal extent is taken from the data; with no points the rect keeps the
        // extreme float values.
        for (int i = 0; i < count; i++) {
            float x = getX(i);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        return new RectF(minX, minY, maxX, maxY);
    }
}

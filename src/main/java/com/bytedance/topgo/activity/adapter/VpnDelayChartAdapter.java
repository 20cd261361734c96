/*
 * Feeds delay events to a spark line chart: each point's y is the event's delay, and its x comes
 * from the base SparkAdapter. The vertical bounds are fixed at 0 to 474 and the baseline at 300,
 * whatever the data holds.
 */
package com.bytedance.topgo.activity.adapter;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.bytedance.topgo.view.spark.SparkAdapter;
import unnamed.VpnDelayEvent;

public final class VpnDelayChartAdapter extends SparkAdapter {

    private final List<VpnDelayEvent> yData = new ArrayList<>();

    /**
     * Null or empty input is ignored and keeps the old points; clearData is the way to empty the
     * chart.
     */
    public final void updateData(List<VpnDelayEvent> delayEvents) {
        if(delayEvents != null && !delayEvents.isEmpty()) {
            yData.clear();
            yData.addAll(delayEvents);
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
        return yData.get(i).delay;
    }

    @Override
    public RectF getDataBounds() {
        int count = getCount();
        // Min and max start at the extreme floats so that the first x replaces both; with no
        // points the rect keeps those extremes.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = 474F;
        float minY = 0;
        for (int i = 0; i < count; i++) {
            float x = getX(i);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
        return new RectF(minX, minY, maxX, maxY);
    }

    @Override
    public boolean hasBaseLine() {
        return true;
    }

    @Override
    public float getBaseLine() {
        return 300;
    }

}

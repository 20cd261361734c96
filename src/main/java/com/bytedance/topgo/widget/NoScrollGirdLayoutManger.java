/*
 * GridLayoutManager that reports no horizontal or vertical scrolling, so its RecyclerView never
 * scrolls by itself.
 */
package com.bytedance.topgo.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NoScrollGirdLayoutManger extends GridLayoutManager {
    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    public NoScrollGirdLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }
}

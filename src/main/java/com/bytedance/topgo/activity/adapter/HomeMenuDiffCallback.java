/*
 * Tells ListAdapter how to diff home menu lists: rows count as the same entry when their type
 * numbers match, and they rebind when the items are not equal by equals.
 */
package com.bytedance.topgo.activity.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.bytedance.topgo.bean.HomeMenuItem;

final class HomeMenuDiffCallback extends DiffUtil.ItemCallback<HomeMenuItem> {
    @Override
    public boolean areItemsTheSame(@NonNull HomeMenuItem oldItem, @NonNull HomeMenuItem newItem) {
        return oldItem.getType() == newItem.getType();
    }

    @Override
    public boolean areContentsTheSame(@NonNull HomeMenuItem oldItem, @NonNull HomeMenuItem newItem) {
        return oldItem.equals(newItem);
    }
}

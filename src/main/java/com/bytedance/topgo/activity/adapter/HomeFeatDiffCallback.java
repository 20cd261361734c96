/*
 * Tells DiffUtil how to compare LabInfoBean lists: two entries are the same item when their links
 * match, and unchanged when equals holds. A matching link with unequal contents yields an update
 * of that row; a different link yields a removal and an insertion.
 */
package com.bytedance.topgo.activity.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.bytedance.topgo.bean.LabInfoBean;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFeatDiffCallback extends DiffUtil.ItemCallback<LabInfoBean> {
    @Override
    public boolean areItemsTheSame(LabInfoBean oldItem, LabInfoBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Intrinsics.areEqual is null-tolerant, so two beans with null links count as the same
        // item.
        return Intrinsics.areEqual(oldItem.getLink(), newItem.getLink());
    }

    @Override
    public boolean areContentsTheSame(LabInfoBean oldItem, LabInfoBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Depends entirely on the equals that LabInfoBean defines.
        return oldItem.equals(newItem);
    }
}

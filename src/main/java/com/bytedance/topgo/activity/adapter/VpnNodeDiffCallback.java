/*
 * Tells DiffUtil how to compare two VPN location entries when a RecyclerView list is updated. Both
 * checks use the bean's equals, so one entry counts as the same item as another only when equals
 * holds between them. An entry whose compared fields changed is therefore handled as one item
 * removed and another inserted.
 */
package com.bytedance.topgo.activity.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.bytedance.topgo.bean.VpnLocationBean;

import kotlin.jvm.internal.Intrinsics;

final class VpnNodeDiffCallback extends DiffUtil.ItemCallback<VpnLocationBean> {

    public VpnNodeDiffCallback() {}

    @Override
    public boolean areContentsTheSame(VpnLocationBean oldItem, VpnLocationBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(VpnLocationBean oldItem, VpnLocationBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.equals(newItem);
    }
}

/*
 * Tells ListAdapter how to match and compare ZTNA node models between two submitted lists. Two
 * items are the same node when their stable ids match, and their contents match when the models
 * are equal. Selection is not part of the model, so it never takes part in this diff.
 */
package com.bytedance.topgo.activity.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel;

import kotlin.jvm.internal.Intrinsics;

final class ZtnaNodeDiffCallback extends DiffUtil.ItemCallback<ZtnaNodeUiModel> {
    public ZtnaNodeDiffCallback() {
    }

    public boolean areContentsTheSame(ZtnaNodeUiModel ztnaNodeUiModel, ZtnaNodeUiModel ztnaNodeUiModel2) {
        Intrinsics.checkNotNullParameter(ztnaNodeUiModel, "oldItem");
        Intrinsics.checkNotNullParameter(ztnaNodeUiModel2, "newItem");
        // Any difference that ZtnaNodeUiModel.equals detects, such as a new delay or test state,
        // makes DiffUtil rebind that row.
        return ztnaNodeUiModel.equals(ztnaNodeUiModel2);
    }

    public boolean areItemsTheSame(ZtnaNodeUiModel ztnaNodeUiModel, ZtnaNodeUiModel ztnaNodeUiModel2) {
        Intrinsics.checkNotNullParameter(ztnaNodeUiModel, "oldItem");
        Intrinsics.checkNotNullParameter(ztnaNodeUiModel2, "newItem");
        // Matching on stable id lets a node whose delay changed be updated in place, rather than
        // removed and inserted again.
        return Intrinsics.areEqual(ztnaNodeUiModel.getStableId(), ztnaNodeUiModel2.getStableId());
    }

}

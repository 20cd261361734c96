/*
 * Lists ZTNA nodes for single selection, with the "auto" entry selected at start. ListAdapter
 * diffs each submitted list using ZtnaNodeDiffCallback. Selection is kept apart from the items as
 * a stable id string, so it survives list updates. Clicking an enabled row stores that row's
 * stable id and redraws all rows. bind compares each row's id with the stored one to draw the
 * selected state, and fills the delay label from buildZtnaNodeDelayDisplay.
 */
package com.bytedance.topgo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel;
import com.byteplus.sealsuite.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.TelnetUtil;
import unnamed.ZtnaNodeItemBinding;

public final class ZtnaNodeAdapter extends ListAdapter<ZtnaNodeUiModel, RecyclerView.ViewHolder> {
    /**
     * Because selection is not part of the item models, DiffUtil cannot see a change to it. That
     * is why a click forces notifyDataSetChanged.
     */
    private String currentStableId;

    public ZtnaNodeAdapter() {
        super(new ZtnaNodeDiffCallback());
        this.currentStableId = "auto";
    }

    /**
     * Scans the current list in a linear pass. It returns null when no item has the stored id, for
     * example before any list is submitted or after the selected node leaves the list.
     */
    public final ZtnaNodeUiModel getCurrentNode() {
        Iterable<ZtnaNodeUiModel> currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        for (ZtnaNodeUiModel ztnaNodeUiModel : currentList) {
            if (Intrinsics.areEqual(ztnaNodeUiModel.getStableId(), this.currentStableId)) {
                return ztnaNodeUiModel;
            }
        }
        return null;
    }

    public final String getCurrentStableId() {
        return this.currentStableId;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        ZtnaNodeUiModel ztnaNodeUiModel = (ZtnaNodeUiModel) getItem(i);
        Intrinsics.checkNotNullExpressionValue(ztnaNodeUiModel, "getItem(...)");
        ((ZtnaNodeViewHolder) viewHolder).bind(ztnaNodeUiModel);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ZtnaNodeItemBinding binding = ZtnaNodeItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        return new ZtnaNodeViewHolder(binding);
    }

    public final void setCurrentStableId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.currentStableId = str;
    }

    public final class ZtnaNodeViewHolder extends RecyclerView.ViewHolder {
        private final ZtnaNodeItemBinding binding;
        private ZtnaNodeUiModel item;

        public ZtnaNodeViewHolder(ZtnaNodeItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            binding.rootView.setOnClickListener(view -> onItemClicked(this, ZtnaNodeAdapter.this, view));
        }

        /**
         * Does nothing before the first bind, when item is still null, and nothing for rows whose
         * node is not visible. Those rows are also disabled in bind.
         */
        public static void onItemClicked(ZtnaNodeViewHolder ztnaNodeViewHolder, ZtnaNodeAdapter ztnaNodeAdapter, View view) {
            ZtnaNodeUiModel ztnaNodeUiModel = ztnaNodeViewHolder.item;
            if (ztnaNodeUiModel != null) {
                if (ztnaNodeUiModel.getVisible()) {
                    ztnaNodeAdapter.setCurrentStableId(ztnaNodeUiModel.getStableId());
                    ztnaNodeAdapter.notifyDataSetChanged();
                } else {
                    return;
                }
            }
        }

        public final void bind(ZtnaNodeUiModel ztnaNodeUiModel) {
            Intrinsics.checkNotNullParameter(ztnaNodeUiModel, "item");
            this.item = ztnaNodeUiModel;
            // Selection is decided only by stable id, so a fresh model instance for the same node
            // keeps its highlight.
            boolean selected = Intrinsics.areEqual(ZtnaNodeAdapter.this.getCurrentStableId(), ztnaNodeUiModel.getStableId());
            this.binding.tvName.setText(ztnaNodeUiModel.getDisplayName());
            this.binding.ivSelected.setImageResource(selected ? R.drawable.ic_node_selected : R.drawable.ic_node_not_select);
            // Passing 0 clears the background, so a recycled holder that was selected loses its
            // stroke.
            this.binding.rootView.setBackgroundResource(selected ? R.drawable.bg_transparent_stroke_f4f4f4 : 0);
            this.binding.ivIcon.setImageResource(ztnaNodeUiModel.isAuto() ? R.drawable.ic_vpn_node_auto : R.mipmap.ic_launcher);
            // Holders are recycled, so these extra views are reset on every bind. Only the delay
            // label is ever shown.
            this.binding.statusView.setVisibility(View.GONE);
            this.binding.tagView.setVisibility(View.GONE);
            this.binding.badgeView.setVisibility(View.GONE);
            this.binding.extraView.setVisibility(View.GONE);
            this.binding.tvDelay.setVisibility(View.VISIBLE);
            NodeDelayDisplay buildZtnaNodeDelayDisplay = ZtnaNodeAdapterKt.buildZtnaNodeDelayDisplay(TelnetUtil.isNetworkAvailable(TopGoApplication.appContext), ztnaNodeUiModel.isAuto(), ztnaNodeUiModel.getTestState(), ztnaNodeUiModel.getDelayMs());
            Context context = TopGoApplication.appContext;
            // A string resource wins over the plain text
            Number textResId = buildZtnaNodeDelayDisplay.getTextResId();
            String text;
            // When both the resource and the plain text are absent, the label becomes empty rather
            // than keeping a recycled row's old text.
            if (textResId == null || (text = context.getString(textResId.intValue())) == null) {
                text = buildZtnaNodeDelayDisplay.getText();
                if (text == null) {
                    text = "";
                }
            }
            this.binding.tvDelay.setText(text);
            Number colorResId = buildZtnaNodeDelayDisplay.getColorResId();
            if (colorResId != null) {
                this.binding.tvDelay.setTextColor(context.getResources().getColor(colorResId.intValue()));
            }
            // A node that is not visible is still listed, but drawn at 45% opacity and disabled,
            // so clicks do not reach it.
            this.binding.rootView.setEnabled(ztnaNodeUiModel.getVisible());
            this.binding.rootView.setAlpha(ztnaNodeUiModel.getVisible() ? 1.0f : 0.45f);
        }
    }
}

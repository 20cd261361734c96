/*
 * Lists buildings for casting and marks one of them as selected by its row position. updateData
 * replaces the contents and redraws. bind compares each row's adapter position with
 * mSelectedPosition to pick the selected or plain styling. A tap reports the row's current
 * position to the listener set by setOnItemClickListener. The setters for the selected position
 * only store the value, so the caller must trigger a redraw for the highlight to move.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.CastBuildingBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;

import unnamed.ClickDispatcher;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemCastBuildingBinding;
import unnamed.LogUtils;
import unnamed.ResultCallback;

public final class CastBuildingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CastBuildingBean> data = new ArrayList<>();

    /**
     * Defaults to 0, so the first row is highlighted until another position is stored.
     */
    private int mSelectedPosition;

    /**
     * Null until setOnItemClickListener; taps are ignored while it is unset.
     */
    private ResultCallback mOnItemClickListener;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CastBuildingBean item = data.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        ((CastBuildingViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_cast_building, parent, false);
        int missingId = R.id.iv_select;
        ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
        if (ivSelect != null) {
            missingId = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
            if (tvName != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                ItemCastBuildingBinding binding = new ItemCastBuildingBinding(root, ivSelect, tvName);
                return new CastBuildingViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Returns the live list, not a copy; changing it without a notify call leaves the rows stale.
     */
    public final ArrayList<CastBuildingBean> getData() {
        return data;
    }

    public final int getMSelectedPosition() {
        return mSelectedPosition;
    }

    public final void setData(ArrayList<CastBuildingBean> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        // Swaps the list reference without notifying the RecyclerView, unlike updateData, which
        // copies and redraws.
        data = arrayList;
    }

    public final void setMSelectedPosition(int i) {
        mSelectedPosition = i;
    }

    public final void setOnItemClickListener(ResultCallback lisenter) {
        Intrinsics.checkNotNullParameter(lisenter, "lisenter");
        mOnItemClickListener = lisenter;
    }

    public final void updateData(ArrayList<CastBuildingBean> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public final void updateSelectPosition(int i) {
        // Only stores the position. Rows keep their old styling until they are bound again, for
        // example after notifyDataSetChanged.
        mSelectedPosition = i;
    }

    public final class CastBuildingViewHolder extends RecyclerView.ViewHolder {
        private CastBuildingBean mItem;
        private final ItemCastBuildingBinding itemBinding;

        public CastBuildingViewHolder(ItemCastBuildingBinding itemBinding) {
            super(itemBinding.root);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
            // The listener is attached once per holder, but holders are reused for different rows.
            // onItemClick therefore reads the position at tap time instead of capturing it here.
            itemBinding.root.setOnClickListener(new ClickDispatcher(3, CastBuildingAdapter.this, this));
        }

        public final void bind(CastBuildingBean item) {
            Intrinsics.checkNotNullParameter(item, "item");
            mItem = item;
            itemBinding.tvName.setText(item.getBuildingStr());
            // Position equality decides the styling. If mSelectedPosition is 2, only the row bound
            // at position 2 gets the white background, blue text and visible check icon.
            if (getMSelectedPosition() == getAdapterPosition()) {
                itemBinding.ivSelect.setVisibility(View.VISIBLE);
                itemBinding.root.setBackgroundColor(itemView.getResources().getColor(R.color.white));
                itemBinding.tvName.setTextColor(itemView.getResources().getColor(R.color.text_color_006EFF));
                return;
            }
            // Every branch sets the background, text colour and icon visibility, so a reused
            // holder never keeps a previous row's highlight.
            itemBinding.root.setBackgroundColor(itemView.getResources().getColor(R.color.text_color_f6f8fa));
            itemBinding.tvName.setTextColor(itemView.getResources().getColor(R.color.text_color_41464F));
            itemBinding.ivSelect.setVisibility(View.GONE);
        }

        public static void onItemClick(CastBuildingAdapter adapter, CastBuildingViewHolder holder, View v) {
            ResultCallback listener = adapter.mOnItemClickListener;
            if (listener != null) {
                // getAdapterPosition reflects the holder's current place in the list. It returns
                // RecyclerView.NO_POSITION (-1) when the holder is not bound to one.
                listener.onResult(holder.getAdapterPosition());
            }
        }
    }
}

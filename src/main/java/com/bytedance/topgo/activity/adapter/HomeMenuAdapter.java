/*
 * Shows home menu entries in a RecyclerView list, each with an icon, a label and a highlight
 * marker, and reports a tap as the tapped entry's type. Items arrive through ListAdapter's
 * submitList, which diffs old against new with HomeMenuDiffCallback so only changed rows rebind.
 * onCreateViewHolder checks the inflated row for its required child views and wraps them in a
 * binding. onBindViewHolder hands the item at a position to the holder, which keeps it for the
 * row's click handler. A listener set with setOnItemClickedListener receives the type, and clicks
 * before one is set are dropped.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.HomeMenuItem;
import com.byteplus.sealsuite.R;

import unnamed.ItemHomeMenuBinding;
import unnamed.LogUtils;

public final class HomeMenuAdapter extends ListAdapter<HomeMenuItem, RecyclerView.ViewHolder> {
    /**
     * Holders read this at click time instead of capturing it, so a listener set after rows exist
     * still receives their clicks.
     */
    private OnItemClickedListener mOnItenClickListener;

    public HomeMenuAdapter() {
        super(new HomeMenuDiffCallback());
    }

    public final class HomeMenViewHolder extends RecyclerView.ViewHolder {
        private final ItemHomeMenuBinding binding;
        private HomeMenuItem mItem;

        public HomeMenViewHolder(@NonNull ItemHomeMenuBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            binding.rootView.setOnClickListener(view -> onItemClick(this, HomeMenuAdapter.this, view));
        }

        /**
         * Does nothing if the row was never bound or no listener is set; otherwise it passes only
         * the item's type, not the item itself.
         */
        private static final void onItemClick(HomeMenViewHolder holder, HomeMenuAdapter adapter, View view) {
            HomeMenuItem item = holder.mItem;
            if (item != null) {
                OnItemClickedListener listener = adapter.mOnItenClickListener;
                if (listener != null) {
                    listener.onClicked(item.getType());
                }
            }
        }

        public final void bind(@NonNull HomeMenuItem item) {
            mItem = item;
            binding.tvMenu.setText(item.getName());
            binding.ivMenu.setImageResource(item.getIcon());
            if (item.getHighlight()) {
                binding.ivHightlight.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the row layout is the
                // same with or without a highlight; the else branch matters because a recycled
                // holder may still show the previous item's marker.
                binding.ivHightlight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LogUtils.inflateView(parent, R.layout.item_home_menu, parent, false);
        // missingId always holds the id checked next, so a failed lookup names that view in the
        // exception; iv_arrow must exist but is not passed into the binding.
        int missingId = R.id.iv_arrow;
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_arrow) != null) {
            missingId = R.id.iv_hightlight;
            ImageView ivHightlight = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_hightlight);
            if (ivHightlight != null) {
                missingId = R.id.iv_menu;
                ImageView ivMenu = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_menu);
                if (ivMenu != null) {
                    missingId = R.id.tv_menu;
                    TextView tvMenu = (TextView) ViewBindings.findChildViewById(view, R.id.tv_menu);
                    if (tvMenu != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        ItemHomeMenuBinding binding = new ItemHomeMenuBinding(layout, ivHightlight, ivMenu, tvMenu);
                        return new HomeMenViewHolder(binding);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeMenuItem item = getItem(position);
        HomeMenViewHolder  homeMenViewHolder = (HomeMenViewHolder) holder;
        homeMenViewHolder.bind(item);
    }

    public final void setOnItemClickedListener(@NonNull OnItemClickedListener listener) {
        mOnItenClickListener = listener;
    }

    public interface OnItemClickedListener {
        void onClicked(int type);
    }
};

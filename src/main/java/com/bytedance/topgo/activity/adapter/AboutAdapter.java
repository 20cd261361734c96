/*
 * Shows AboutItemBean rows, each drawn as an InfoLayout that shows the item's content text and
 * highlight state. A tap on a row hands that row's item to one optional ResultCallback. submitList
 * replaces the whole contents and redraws every row. Each holder remembers the last item bound to
 * it, so a click reports whatever the row currently shows.
 */
package com.bytedance.topgo.activity.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.bean.AboutItemBean;
import com.bytedance.topgo.view.InfoLayout;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ClickDispatcher;
import unnamed.ItemAboutBinding;
import unnamed.LogUtils;
import unnamed.ResultCallback;
import kotlin.jvm.internal.Intrinsics;

public final class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list. submitList copies entries into it, so later changes to the
     * caller's list structure do not reach it.
     */
    private final ArrayList<AboutItemBean> mList = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called. While it is null, clicks are ignored.
     */
    private ResultCallback mListener;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // requireNonNull throws with the message "rootView" if inflation returns null. Otherwise
        // the view is treated as an InfoLayout.
        Object v = LogUtils.inflateView(parent, R.layout.item_about, parent, false);
        Objects.requireNonNull(v, "rootView");
        InfoLayout infoLayout = (InfoLayout) v;
        ItemAboutBinding itemAboutBinding = new ItemAboutBinding(infoLayout);
        return new AboutViewHolder(itemAboutBinding);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        AboutItemBean item = this.mList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        ((AboutViewHolder) holder).bind(item);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Clears and then copies, then redraws every row. An empty list leaves the adapter with zero
     * rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(List<AboutItemBean> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(ResultCallback resultCallback) {
        this.mListener = resultCallback;
    }

    /**
     * Inner class so the click handler can read the adapter's current listener.
     */
    public final class AboutViewHolder extends RecyclerView.ViewHolder {
        private final ItemAboutBinding binding;
        /**
         * Null until the first bind, so a click before binding does nothing.
         */
        private AboutItemBean mItem;

        public AboutViewHolder(ItemAboutBinding binding) {
            super(binding.rootView);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            binding.rootView.setOnClickListener(new ClickDispatcher(0, this, AboutAdapter.this));
        }

        /**
         * Forwards the bound item only when both the item and a listener exist, so a listener set
         * after creation still receives clicks.
         */
        public static void handleItemClick(AboutViewHolder holder, AboutAdapter adapter, View view) {
            if (holder.mItem != null) {
                ResultCallback resultCallback = adapter.mListener;
                if (resultCallback != null) {
                    resultCallback.onResult(holder.mItem);
                }
            }
        }

        public final void bind(AboutItemBean item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.mItem = item;
            String content = item.getContent();
            // A null content skips setLeftText, so a recycled row keeps the text of the item it
            // showed before.
            if (content != null) {
                this.binding.rootView.setLeftText(content);
            }
            // Highlight is set on every bind, so recycled rows never keep a stale highlight.
            this.binding.rootView.setHighLight(item.getHighLight());
        }
    }
}

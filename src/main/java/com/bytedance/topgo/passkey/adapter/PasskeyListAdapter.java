/*
 * RecyclerView adapter that lists passkeys from its own private list. setData copies the caller's
 * items into that list and redraws all rows. onCreateViewHolder inflates the item layout and binds
 * four text views, throwing for the first one missing. bind shows each item's name and creation
 * time and attaches rename and delete click listeners. The static helpers hand the clicked item to
 * the functions registered through setOnRenameListener and setOnDeleteListener, and do nothing
 * when none is set.
 */
package com.bytedance.topgo.passkey.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.passkey.bean.PasskeyItemBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;

import unnamed.LogUtils;
import unnamed.ItemPasskeyBinding;
import unnamed.PasskeyClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.CommonUtils;

public final class PasskeyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private final ArrayList<PasskeyItemBean> data = new ArrayList<>();
    /**
     * Delete callback, null until setOnDeleteListener is called; delete clicks before then are
     * ignored.
     */
    private Function1 mListener;
    private Function1 mRenameListener;

    public int getItemCount() {
        return this.data.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // onCreateViewHolder only creates this holder type, so the check always passes; any other
        // holder would be left unbound.
        if (holder instanceof PasskeyListAdapter.PasskeyItemViewHolder) {
            PasskeyListAdapter.PasskeyItemViewHolder viewHolder = (PasskeyListAdapter.PasskeyItemViewHolder)holder;
            PasskeyItemBean item = this.data.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            viewHolder.bind(item);
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LogUtils.inflateView(parent, R.layout.item_passkey, parent, false);
        // id tracks the view being looked up, so the error message names the first missing view.
        int id = R.id.tv_delete;
        TextView tvDelete = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_delete);
        if (tvDelete != null) {
            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_name);
            if (tvName != null) {
                id = R.id.tv_rename;
                TextView tvRename = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_rename);
                if (tvRename != null) {
                    id = R.id.tv_time;
                    TextView tvTime = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_time);
                    if (tvTime != null) {
                        ConstraintLayout root = (ConstraintLayout)itemView;
                        ItemPasskeyBinding binding = new ItemPasskeyBinding(root, tvDelete, tvName, tvRename, tvTime);
                        return new PasskeyListAdapter.PasskeyItemViewHolder(binding);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void setData(ArrayList<PasskeyItemBean> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Clearing before adding replaces the rows rather than appending to them; an empty list
        // empties the view.
        this.data.clear();
        this.data.addAll(data);
        // Redraws every row, which is why the lint check is suppressed.
        this.notifyDataSetChanged();
    }

    public final void setOnDeleteListener(Function1 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mListener = listener;
    }

    public final void setOnRenameListener(Function1 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mRenameListener = listener;
    }

    public final class PasskeyItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemPasskeyBinding itemBinding;

        public PasskeyItemViewHolder(ItemPasskeyBinding itemBinding) {
            super(itemBinding.root);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
        }

        /**
         * Static entry points that take the adapter explicitly; the view argument is passed along
         * but never read.
         */
        public static void renameClicked(PasskeyListAdapter adapter, PasskeyItemBean bean, View view) {
            notifyRename(adapter, bean, view);
        }

        public static void deleteClicked(PasskeyListAdapter adapter, PasskeyItemBean bean, View view) {
            notifyDelete(adapter, bean, view);
        }

        // Hands the clicked item to the rename listener, if one is set.
        private static final void notifyRename(PasskeyListAdapter adapter, PasskeyItemBean bean, View view) {
            // The field is read at click time, so a listener set after a row was bound still takes
            // effect.
            Function1 listener = adapter.mRenameListener;
            if (listener != null) {
                listener.invoke(bean);
            }
        }

        // Hands the clicked item to the delete listener, if one is set.
        private static final void notifyDelete(PasskeyListAdapter adapter, PasskeyItemBean bean, View view) {
            Function1 listener = adapter.mListener;
            if (listener != null) {
                listener.invoke(bean);
            }
        }

        public final ItemPasskeyBinding getItemBinding() {
            return this.itemBinding;
        }

        public final void bind(PasskeyItemBean item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // A null name is shown as an empty string.
            this.itemBinding.tvName.setText((CharSequence)(item.getName() == null ? "" : item.getName()));
            // The creation time is multiplied by 1000 before formatting (e.g. 60 becomes 60000)
            // and shown with the pattern yyyy-MM-dd HH:mm:ss.
            this.itemBinding.tvTime.setText((CharSequence)CommonUtils.formatDate(item.getCreatedAt() * 1000, "yyyy-MM-dd HH:mm:ss"));
            // New listeners are made on every bind, so a recycled row's clicks refer to its
            // current item; the two listeners differ only in the integers 0 and 1.
            this.itemBinding.tvRename.setOnClickListener(new PasskeyClickListener(PasskeyListAdapter.this, item, 0));
            this.itemBinding.tvDelete.setOnClickListener(new PasskeyClickListener(PasskeyListAdapter.this, item, 1));
        }
    }
}

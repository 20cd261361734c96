/*
 * Lists cast rooms and marks the selected room by comparing room IDs rather than row positions.
 * updateData replaces the list and redraws. updateSelectedRoom stores the chosen bean, and each
 * bind checks its row's ID against it. A tap passes the row's bean, not its position, to the
 * listener set by setOnItemClickListener. Storing a new selection does not redraw; the caller must
 * notify the adapter.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.CastRoomBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;

import unnamed.ClickDispatcher;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemCastRoomBinding;
import unnamed.LogUtils;
import unnamed.ResultCallback;

public final class CastRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CastRoomBean> data = new ArrayList<>();

    /**
     * Null at first, so no row shows as selected until updateSelectedRoom is called and the rows
     * are rebound.
     */
    private com.bytedance.topgo.bean.CastRoomBean mSelectedRoom;

    private ResultCallback mOnItemClickListener;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CastRoomBean item = data.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        ((CastRoomViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_cast_room, parent, false);
        int missingId = R.id.iv_select;
        ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
        if (ivSelect != null) {
            missingId = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
            if (tvName != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                ItemCastRoomBinding binding = new ItemCastRoomBinding(root, ivSelect, tvName);
                return new CastRoomViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Returns the live list; edits to it need a notify call to show.
     */
    public final ArrayList<CastRoomBean> getData() {
        return data;
    }

    public final com.bytedance.topgo.bean.CastRoomBean getSelectedRoomBean() {
        return mSelectedRoom;
    }

    public final void setData(ArrayList<CastRoomBean> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        // Replaces the list reference without notifying, so the caller must redraw.
        data = arrayList;
    }

    public final void setOnItemClickListener(ResultCallback lisenter) {
        Intrinsics.checkNotNullParameter(lisenter, "lisenter");
        mOnItemClickListener = lisenter;
    }

    public final void updateData(ArrayList<CastRoomBean> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public final void updateSelectedRoom(com.bytedance.topgo.bean.CastRoomBean castRoomBean) {
        // Only stores the room. Rows pick it up on their next bind.
        mSelectedRoom = castRoomBean;
    }

    public final class CastRoomViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind and read by onItemClick, so a tap reports whichever room the reused
         * holder currently shows.
         */
        private CastRoomBean mItem;
        private final ItemCastRoomBinding itemBinding;

        public CastRoomViewHolder(ItemCastRoomBinding itemBinding) {
            super(itemBinding.root);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
            // Attached once per holder; the dispatcher gets the adapter and this holder, the pair
            // onItemClick takes.
            itemBinding.root.setOnClickListener(new ClickDispatcher(4, CastRoomAdapter.this, this));
        }

        public final void bind(CastRoomBean item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.mItem = item;
            itemBinding.tvName.setText(item.getRoomStr());
            boolean selected = false;
            // A null or empty selected ID selects nothing. For example, a selected ID of "" does
            // not match a row whose ID is also "".
            if (mSelectedRoom != null && mSelectedRoom.getId() != null && mSelectedRoom.getId().length() != 0) {
                selected = Intrinsics.areEqual(mSelectedRoom.getId(), mItem != null ? mItem.getId() : null);
            }
            // Both branches set the icon and the text colour, so a recycled holder drops the
            // previous row's selected look.
            if (selected) {
                itemBinding.ivSelect.setImageResource(R.drawable.ic_node_selected);
                itemBinding.tvName.setTextColor(itemView.getResources().getColor(R.color.text_color_006EFF));
                return;
            }
            itemBinding.ivSelect.setImageResource(R.drawable.ic_node_not_select);
            itemBinding.tvName.setTextColor(itemView.getResources().getColor(R.color.text_color_41464F));
        }

        public static void onItemClick(CastRoomAdapter adapter, CastRoomViewHolder holder, View it) {
            ResultCallback listener = adapter.mOnItemClickListener;
            if (listener != null) {
                // mItem is null if the holder was tapped before any bind.
                listener.onResult(holder.mItem);
            }
        }
    }
}

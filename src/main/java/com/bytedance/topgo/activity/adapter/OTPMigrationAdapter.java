/*
 * Lists OTP entries as selectable rows so the user can pick which ones to migrate. Tapping a row
 * flips the selected flag on that bean and redraws the list. getSelectedOtp later reads those same
 * flags back. updateData copies a new list in and redraws, and each holder remembers the bean it
 * last bound so its click handler knows which one to toggle.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.OTPBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.HomeOtpMigrationItemBinding;
import unnamed.LogUtils;
import kotlin.jvm.internal.Intrinsics;

public final class OTPMigrationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<OTPBean> data = new ArrayList<>();

    /**
     * Returns the live backing list rather than a copy; changes made through it do not trigger a
     * redraw.
     */
    public final ArrayList<OTPBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Filters in list order, so the result keeps the display order; it is a new list holding the
     * same bean objects as data.
     */
    public final ArrayList<OTPBean> getSelectedOtp() {
        final ArrayList<OTPBean> list = new ArrayList<>();
        final Iterable items = data;
        final Collection selected = new ArrayList<>(); 
        for (final Object element : items) { 
            if ((((OTPBean)element)).isSelected()) {
                selected.add(element);
            }
        }
        list.addAll(selected);
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // onCreateViewHolder only ever returns HomeOtpMigrationViewHolder or throws, so this cast
        // holds.
        OTPBean item = data.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        ((HomeOtpMigrationViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_home_otp_migration, parent, false);
        // the id of the view checked last, reported if it is missing
        int missingId = R.id.iv_otp_pwd;
        // iv_otp_pwd is only checked for presence, and the binding does not keep it; each failed
        // lookup leaves missingId naming that view for the exception below.
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_otp_pwd) != null) {
            missingId = R.id.iv_select;
            ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
            if (ivSelect != null) {
                missingId = R.id.tv_otp_email;
                TextView tvOtpEmail = (TextView) ViewBindings.findChildViewById(view, R.id.tv_otp_email);
                if (tvOtpEmail != null) {
                    HomeOtpMigrationItemBinding itemBinding = new HomeOtpMigrationItemBinding((ConstraintLayout) view, ivSelect, tvOtpEmail);
                    return new HomeOtpMigrationViewHolder(itemBinding);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void updateData(ArrayList<OTPBean> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Clear then add, so the passed list fully replaces the old rows.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public final class HomeOtpMigrationViewHolder extends RecyclerView.ViewHolder {

        private final HomeOtpMigrationItemBinding itemBinding;
        /**
         * Null until the first bind; taps before then are ignored.
         */
        private OTPBean mItem;

        public HomeOtpMigrationViewHolder(HomeOtpMigrationItemBinding itemBinding) {
            super(itemBinding.rootView);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;

            // The listener is set once per holder and reads mItem at tap time, so after recycling
            // it toggles whichever bean was bound last.
            itemBinding.rootView.setOnClickListener(view -> {
                if (mItem != null) {
                    mItem.setSelected(!mItem.isSelected());
                    // Redraws every row so that bind refreshes the select icon from the flipped
                    // flag.
                    notifyDataSetChanged();
                }
            });
        }

        public final void bind(OTPBean item) {
            Intrinsics.checkNotNullParameter(item, "item");
            mItem = item;
            // Joins issuer and email with one space; issuer X and email Y give "X Y".
            itemBinding.tvOtpEmail.setText(item.getIssuer() + " " + item.getEmail());
            itemBinding.ivSelect.setImageResource(item.isSelected() ? R.drawable.ic_node_selected : R.drawable.ic_node_not_select);
        }

        public final OTPBean getMItem() {
            return mItem;
        }

        public final void setMItem(OTPBean mItem) {
            this.mItem = mItem;
        }
    }
}

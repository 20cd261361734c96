/*
 * Shows BYOD quota application records. Each row has a label built from the approval time and
 * quota, the reason text, and a status text whose label and color both come from the record's
 * status. updateData replaces all records and redraws every row. The statuses "rejected",
 * "canceled", "approved" and "deleted" each get their own label. Any other non-null status shows
 * the pending label in the text_color_1664FF color.
 */
package com.bytedance.topgo.activity.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.BYODApplyQuotaRecordBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemQuotaApplyRecordBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LogUtils;

public final class ByodQuotaRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. updateData clears it and copies new records in.
     */
    private final ArrayList<BYODApplyQuotaRecordBean> mQuotaApplyRecords = new ArrayList<>();

    public final class QuotaRecordViewHolder extends RecyclerView.ViewHolder {

        private final ItemQuotaApplyRecordBinding itemBinding;

        public QuotaRecordViewHolder(ItemQuotaApplyRecordBinding itemBinding) {
            super(itemBinding.rootView);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
        }

        public final ItemQuotaApplyRecordBinding getItemBinding() {
            return this.itemBinding;
        }

        public final void bind(BYODApplyQuotaRecordBean item) {
            int parseColor;
            Intrinsics.checkNotNullParameter(item, "item");
            // Formats the label with the approval time and the quota as arguments, using the
            // application context rather than the row's context.
            this.itemBinding.tvRecordName.setText(TopGoApplication.appContext.getString(R.string.byod_quota_record_label, new Object[]{item.getApprovalTime(), Integer.valueOf(item.getQuota())}));
            this.itemBinding.tvReason.setText(item.getContent());
            TextView textView = this.itemBinding.tvApplyStatus;
            String status = item.getStatus();
            // A Java switch on a String throws NullPointerException for a null status, so each
            // record needs a non-null status.
            switch (status) {
                case "rejected":
                    // "rejected" and "canceled" share the same parsed literal color, "deleted"
                    // uses a different literal, and the other cases use color resources.
                    parseColor = Color.parseColor("#DB373F");
                    break;
                case "canceled":
                    parseColor = Color.parseColor("#DB373F");
                    break;
                case "approved":
                    parseColor = TopGoApplication.appContext.getColor(R.color.text_color_2A814B);
                    break;
                case "deleted":
                    parseColor = Color.parseColor("#737A87");
                    break;
                default:
                    parseColor = TopGoApplication.appContext.getColor(R.color.text_color_1664FF);
                    break;
            }
            textView.setTextColor(parseColor);
            TextView textView2 = this.itemBinding.tvApplyStatus;
            String status2 = item.getStatus();
            String str;
            // Must keep the same cases as the color switch above, so each status's label and color
            // stay in step. For example, "approved" gives the approved label and
            // text_color_2A814B.
            switch (status2) {
                case "rejected":
                    str = TopGoApplication.appContext.getString(R.string.byod_quota_record_status_rejected);
                    break;
                case "canceled":
                    str = TopGoApplication.appContext.getString(R.string.byod_quota_record_status_canceled);
                    break;
                case "approved":
                    str = TopGoApplication.appContext.getString(R.string.byod_quota_record_status_approved);
                    break;
                case "deleted":
                    str = TopGoApplication.appContext.getString(R.string.byod_quota_record_status_deleted);
                    break;
                default:
                    str = TopGoApplication.appContext.getString(R.string.byod_quota_record_status_pending);
                    break;
            }
            textView2.setText(str);
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void updateData(List<BYODApplyQuotaRecordBean> records) {
        Intrinsics.checkNotNullParameter(records, "records");
        this.mQuotaApplyRecords.clear();
        this.mQuotaApplyRecords.addAll(records);
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View viewD = LogUtils.inflateView(parent, R.layout.item_quota_apply_record, parent, false);
        // i tracks which lookup is in progress, so the exception names the first missing view. If
        // tv_apply_status is found but tv_reason is not, i holds tv_reason when the exception is
        // thrown.
        int i = R.id.tv_apply_status;
        TextView tvApplyStatus = (TextView) ViewBindings.findChildViewById(viewD, R.id.tv_apply_status);
        if (tvApplyStatus != null) {
            i = R.id.tv_reason;
            TextView tvReason = (TextView) ViewBindings.findChildViewById(viewD, R.id.tv_reason);
            if (tvReason != null) {
                i = R.id.tv_record_name;
                TextView tvRecordName = (TextView) ViewBindings.findChildViewById(viewD, R.id.tv_record_name);
                if (tvRecordName != null) {
                    ItemQuotaApplyRecordBinding recordBinding = new ItemQuotaApplyRecordBinding((ConstraintLayout) viewD, tvApplyStatus, tvReason, tvRecordName);
                    return new QuotaRecordViewHolder(recordBinding);
                }
            }
        }
        String name = viewD.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Position indexes the adapter's own copy, which stays valid until the next updateData.
        BYODApplyQuotaRecordBean item = this.mQuotaApplyRecords.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        ((QuotaRecordViewHolder) holder).bind(item);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.mQuotaApplyRecords.size();
    }
}

package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemVpnRecoveryLogBinding;
import unnamed.LogUtils;
import unnamed.VpnRecoveryLog;

public final class VpnRecoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final class RecoveryLogViewHolder extends RecyclerView.ViewHolder {

        private VpnRecoveryLog mItem;
        private final ItemVpnRecoveryLogBinding itemBinding;

        public RecoveryLogViewHolder(ItemVpnRecoveryLogBinding itemBinding) {
            super(itemBinding.rootView);
            this.itemBinding = itemBinding;
        }

        public final void bind(VpnRecoveryLog vpnRecoveryLog, int i) {
            Intrinsics.checkNotNullParameter(vpnRecoveryLog, "item");
            this.mItem = vpnRecoveryLog;

            String format = new SimpleDateFormat("yyyy.MM.dd\nHH:mm").format(new Date(vpnRecoveryLog.timestamp));
            this.itemBinding.tvTime.setText(format);
            if (i == 0) {
                this.itemBinding.vLineTop.setVisibility(View.INVISIBLE);
            } else {
                this.itemBinding.vLineTop.setVisibility(View.VISIBLE);
            }
            if (i == VpnRecoveryAdapter.this.getData().size() - 1) {
                this.itemBinding.vLineBottom.setVisibility(View.INVISIBLE);
            } else {
                this.itemBinding.vLineBottom.setVisibility(View.VISIBLE);
            }
            if (Intrinsics.areEqual(vpnRecoveryLog.action, "fixedByChangeTunnel")) {
                this.itemBinding.tvSwitchTitle.setText(TopGoApplication.appContext.getString(R.string.vpn_chart_switch_node));
                this.itemBinding.tvSwitchDesc.setText(TopGoApplication.appContext.getString(R.string.vpn_chart_switch_node_desc, TopGoApplication.appContext.getString(com.zaltatro.cast.sdk.R.string.app_name), vpnRecoveryLog.to));
            } else {
                this.itemBinding.tvSwitchTitle.setText(TopGoApplication.appContext.getString(R.string.vpn_chart_switch_protocol));
                this.itemBinding.tvSwitchDesc.setText(TopGoApplication.appContext.getString(R.string.vpn_chart_switch_protocol_desc, TopGoApplication.appContext.getString(com.zaltatro.cast.sdk.R.string.app_name)));
            }
        }
    }

    private ArrayList<VpnRecoveryLog> data;

    public VpnRecoveryAdapter() {
        this.data = new ArrayList<>();
    }

    public final ArrayList<VpnRecoveryLog> getData() {
        return this.data;
    }

    public int getItemCount() {
        return this.data.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        VpnRecoveryLog vpnRecoveryLog = this.data.get(i);
        Intrinsics.checkNotNullExpressionValue(vpnRecoveryLog, "get(...)");
        ((RecoveryLogViewHolder) viewHolder).bind(vpnRecoveryLog, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LogUtils.inflateView(viewGroup, R.layout.item_vpn_recovery_log, viewGroup, false);
        int missingId = R.id.tv_switch_desc;
        TextView tvSwitchDesc = (TextView)  ViewBindings.findChildViewById(itemView, R.id.tv_switch_desc);
        if (tvSwitchDesc != null) {
            missingId = R.id.tv_switch_title;
            TextView tvSwitchTitle = (TextView)  ViewBindings.findChildViewById(itemView, R.id.tv_switch_title);
            if (tvSwitchTitle != null) {
                missingId = R.id.tv_time;
                TextView tvTime = (TextView)  ViewBindings.findChildViewById(itemView, R.id.tv_time);
                if (tvTime != null) {
                    missingId = R.id.v_circle;
                    View vCircle = ViewBindings.findChildViewById(itemView, R.id.v_circle);
                    if (vCircle != null) {
                        missingId = R.id.v_line_bottom;
                        View vLineBottom = ViewBindings.findChildViewById(itemView, R.id.v_line_bottom);
                        if (vLineBottom != null) {
                            missingId = R.id.v_line_top;
                            View vLineTop = ViewBindings.findChildViewById(itemView, R.id.v_line_top);
                            if (vLineTop != null) {
                                ItemVpnRecoveryLogBinding binding = new ItemVpnRecoveryLogBinding((ConstraintLayout) itemView, tvSwitchDesc, tvSwitchTitle, tvTime, vCircle, vLineBottom, vLineTop);
                                return new RecoveryLogViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    public final void setData(ArrayList<VpnRecoveryLog> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.data = arrayList;
    }

    public final void updateData(ArrayList<VpnRecoveryLog> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.data.clear();
        this.data.addAll(arrayList);
        notifyDataSetChanged();
    }
}

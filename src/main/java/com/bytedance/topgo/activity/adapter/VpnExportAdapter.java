/*
 * Lists VPN export nodes so the user can choose one, and only nodes with status code 0 can be
 * chosen. One chosen node, currentExport, is shared by all holders. A tap on a usable row sets it
 * and redraws the list, and each bind compares the row's id with it to draw the frame and select
 * icon. When nothing is chosen yet, each item's default flag decides which rows look selected.
 */
package com.bytedance.topgo.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.VpnExportInfoBean;
import com.byteplus.sealsuite.R;

import java.util.List;

import unnamed.CacheManager;
import unnamed.LogUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.VpnExportItemBinding;

public final class VpnExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference; this adapter only reads it.
     */
    private final List<VpnExportInfoBean> data;
    /**
     * May be null, in which case bind falls back to each item's default flag.
     */
    private VpnExportInfoBean currentExport;

    public VpnExportAdapter(List<VpnExportInfoBean> data, VpnExportInfoBean currentExport) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.currentExport = currentExport;
    }

    public final VpnExportInfoBean getCurrentExport() {
        return currentExport;
    }

    public final void setCurrentExport(VpnExportInfoBean infoBean) {
        currentExport = infoBean;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((VpnExportViewHolder) holder).bind(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_vpn_export, parent, false);
        // the id of the view checked last, reported if it is missing
        int missingId = R.id.iv_select;
        ImageView ivSelect = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_select);
        if (ivSelect != null) {
            missingId = R.id.iv_vpn_node;
            ImageView ivVpnNode = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_vpn_node);
            if (ivVpnNode != null) {
                missingId = R.id.tv_node;
                TextView tvNode = (TextView) ViewBindings.findChildViewById(view, R.id.tv_node);
                if (tvNode != null) {
                    missingId = R.id.tv_status;
                    TextView tvStatus = (TextView) ViewBindings.findChildViewById(view, R.id.tv_status);
                    if (tvStatus != null) {
                        missingId = R.id.v_dot;
                        View vDot = ViewBindings.findChildViewById(view, R.id.v_dot);
                        if (vDot != null) {
                            VpnExportItemBinding binding = new VpnExportItemBinding((ConstraintLayout) view, ivSelect, ivVpnNode, tvNode, tvStatus, vDot);
                            return new VpnExportViewHolder(binding);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final class VpnExportViewHolder extends RecyclerView.ViewHolder {

        private final VpnExportItemBinding binding;
        private VpnExportInfoBean mItem;

        public VpnExportViewHolder(VpnExportItemBinding binding) {
            super(binding.rootView);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;

            // A tap on a row with a null or non-zero status code does nothing; otherwise that row
            // becomes the choice and every row is redrawn, so the previous choice loses its frame.
            binding.rootView.setOnClickListener(view -> {
                if (mItem != null) {

                    Integer statusCode = mItem.getStatusCode();
                    if(statusCode != null && statusCode.intValue() == 0) {
                        currentExport = mItem;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public final VpnExportItemBinding getBinding() {
            return binding;
        }

        public final void bind(VpnExportInfoBean item) {
            boolean isCurrentSelect;
            Intrinsics.checkNotNullParameter(item, "item");
            mItem = item;

            // Compares ids with Intrinsics.areEqual, so two null ids also count as a match.
            if (currentExport != null) {
                isCurrentSelect = Intrinsics.areEqual(currentExport != null ? currentExport.getId() : null, item.getId());
            } else {
                // With no choice yet, the item's own default flag stands in for selection.
                isCurrentSelect = item.getDefault();
            }

            // Resource 0 removes the background, so a recycled row drops an old frame.
            binding.rootView.setBackgroundResource(isCurrentSelect ? R.drawable.bg_transparent_stroke_f4f4f4 : 0);
            binding.tvNode.setText(item.getName());
            CacheManager.with(binding.rootView).load(binding.ivVpnNode, R.mipmap.ic_launcher, item.getIcon());

            Integer statusCode = item.getStatusCode();
            // Status 0 gets the usable colors and the ok text. Anything else, including null, gets
            // grey name text, the other dot and colors, and the item's status message, or a
            // fallback string when that message is empty.
            if (statusCode != null && statusCode == 0) {
                binding.tvNode.setTextColor(binding.rootView.getResources().getColor(R.color.text_vpn_black));
                binding.vDot.setBackgroundResource(R.drawable.bg_rect_2a814b);
                binding.tvStatus.setTextColor(binding.rootView.getResources().getColor(R.color.text_color_2A814B));
                binding.tvStatus.setText(TopGoApplication.instance.getString(R.string.vpn_export_status_ok));
            } else {
                binding.tvNode.setTextColor(Color.parseColor("#80838A"));
                binding.vDot.setBackgroundResource(R.drawable.bg_rect_d7312a);
                binding.tvStatus.setTextColor(binding.rootView.getResources().getColor(R.color.text_color_D7312A));
                binding.tvStatus.setText(TextUtils.isEmpty(item.getStatusMsg()) ? TopGoApplication.instance.getString(R.string.vpn_export_status_unusual) : item.getStatusMsg());
            }


            // Icon priority: selected first, then disabled for unusable nodes, else not selected;
            // a default item with a bad status can therefore still show as selected while nothing
            // is chosen.
            if (isCurrentSelect) {
                binding.ivSelect.setImageResource(R.drawable.ic_node_selected);
            } else if (statusCode == null || statusCode != 0) {
                binding.ivSelect.setImageResource(R.drawable.ic_node_disable);
            } else {
                binding.ivSelect.setImageResource(R.drawable.ic_node_not_select);
            }
        }
    }
}

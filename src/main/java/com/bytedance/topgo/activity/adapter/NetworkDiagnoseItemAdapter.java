/*
 * Shows network diagnosis results in a RecyclerView, one row per item with a name, a failure
 * reason and a logo chosen from the item's URL. submitList replaces the whole backing list and
 * redraws every row. onCreateViewHolder inflates the row layout and checks its child views one by
 * one before wrapping them in a binding. onBindViewHolder then passes the item at that position to
 * the holder's bind, and the list changes only through submitList.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.DiagnoseNetworkItem;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkDiagnoseItemBinding;
import kotlin.text.StringsKt;

public final class NetworkDiagnoseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the items; later changes to a caller's list are not seen until it
     * is passed to submitList again.
     */
    private final ArrayList<DiagnoseNetworkItem> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Holders of any other type are left unbound.
        if(holder instanceof NetworkDiagnoseItemViewHolder) {
            DiagnoseNetworkItem item = mList.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            ((NetworkDiagnoseItemViewHolder) holder).bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_diagnose_network_result, parent, false);
        // the id of the view checked last, reported if it is missing
        int missingId = R.id.iv_logo;
        // Views are looked up one at a time, and the first missing one ends the chain with
        // missingId naming it; for example, if tv_detail is absent, the throw below reports
        // tv_detail.
        ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_logo);
        if (ivLogo != null) {
            missingId = R.id.tv_detail;
            TextView tvDetail = (TextView) ViewBindings.findChildViewById(view, R.id.tv_detail);
            if (tvDetail != null) {
                missingId = R.id.tv_network_name;
                TextView tvNetworkName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_network_name);
                if (tvNetworkName != null) {
                    missingId = R.id.tv_result;
                    // tv_result has to be present in the layout, although the binding does not
                    // keep it.
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_result) != null) {
                        NetworkDiagnoseItemBinding binding = new NetworkDiagnoseItemBinding((ConstraintLayout) view, ivLogo, tvDetail, tvNetworkName);
                        return new NetworkDiagnoseItemViewHolder(binding);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of that
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void submitList(List<DiagnoseNetworkItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Clearing first makes the new list replace the old one entirely, so an empty list leaves
        // no rows.
        mList.clear();
        mList.addAll(list);
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    public final class NetworkDiagnoseItemViewHolder extends RecyclerView.ViewHolder {

        private final NetworkDiagnoseItemBinding binding;

        public NetworkDiagnoseItemViewHolder(NetworkDiagnoseItemBinding binding) {
            super(binding.rootView);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(DiagnoseNetworkItem item) {
            Intrinsics.checkNotNullParameter(item, "item");

            binding.tvNetworkName.setText(item.getName());
            binding.tvDetail.setText(item.getFailReason());

            // When url is null or matches none of the prefixes, the ImageView is left as it was,
            // so it keeps whatever image it already showed.
            String url = item.getUrl();
            if (url != null) {
                // Prefixes are checked in order and case-sensitively (ignoreCase is false), and
                // the first match picks the drawable.
                if(StringsKt.startsWith(url, "https://www.toutiao.com", false)) {
                    binding.ivLogo.setImageResource(R.drawable.ic_logo_toutiao);
                } else if(StringsKt.startsWith(url, "https://www.baidu.com", false)) {
                    binding.ivLogo.setImageResource(R.drawable.ic_logo_baidu);
                } else if(StringsKt.startsWith(url, "https://www.taobao.com", false)) {
                    binding.ivLogo.setImageResource(R.drawable.ic_logo_alibaba);
                } else if (StringsKt.startsWith(url, "https://www.qq.com", false)) {
                    binding.ivLogo.setImageResource(R.drawable.ic_logo_tencent);
                } else if (StringsKt.startsWith(url, "https://www.volcengine.com", false)) {
                    binding.ivLogo.setImageResource(R.drawable.ic_logo_volcengine);
                }
            }
        }

    }
}

package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType;
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult;
import com.bytedance.topgo.base.diagnose.DiagnoseResultType;
import com.bytedance.topgo.bean.DiagnoseConfigBean;
import com.byteplus.sealsuite.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.ItemDiagnoseAdvanceNetworkBinding;
import unnamed.LogUtils;

/**
 * 高级诊断
 */
public final class NetworkDiagnoseAdvanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds one entry per check type. setItem finds entries by type.
     */
    private final ArrayList<DiagnoseItemResult> mList = new ArrayList<>();

    /**
     * Only the DNS and access self-checks have a placeholder description. Every other type, or a
     * null type, gives an empty string.
     */
    private final String getDefaultItemDesp(DiagnoseItemResult item) {
        DiagnoseCheckType type = item.getType();
        if (type != null) {
            switch (type) {
                case DNS_SELFCHECK:
                    String string = TopGoApplication.i18nResources.getString(R.string.diagnose_selfcheck_dns_desp);
                    return string;
                case ACCESS_SELFCHECK:
                    String string2 = TopGoApplication.i18nResources.getString(R.string.diagnose_selfcheck_access_desp);
                    return string2;
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Other holder types are skipped. onCreateViewHolder makes only this type.
        if (holder instanceof NetworkDiagnoseAdvanceItemViewHolder) {
            DiagnoseItemResult item = mList.get(position);
            ((NetworkDiagnoseAdvanceItemViewHolder) holder).bind(item);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LogUtils.inflateView(parent, R.layout.item_diagnose_advance_network, parent, false);
        int missingId = R.id.iv_status;
        ImageView ivStatus = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_status);
        if (ivStatus != null) {
            missingId = R.id.iv_status_loading;
            LottieAnimationView ivStatusLoading = (LottieAnimationView) ViewBindings.findChildViewById(view,
                    R.id.iv_status_loading);
            if (ivStatusLoading != null) {
                missingId = R.id.tv_detail;
                TextView tvDetail = (TextView) ViewBindings.findChildViewById(view, R.id.tv_detail);
                if (tvDetail != null) {
                    missingId = R.id.tv_name;
                    TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name);
                    if (tvName != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        ItemDiagnoseAdvanceNetworkBinding binding = new ItemDiagnoseAdvanceNetworkBinding(layout,
                                ivStatus, ivStatusLoading, tvDetail, tvName);
                        return new NetworkDiagnoseAdvanceItemViewHolder(binding);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final class NetworkDiagnoseAdvanceItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemDiagnoseAdvanceNetworkBinding binding;

        public NetworkDiagnoseAdvanceItemViewHolder(@NotNull ItemDiagnoseAdvanceNetworkBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        public final void bind(@NotNull DiagnoseItemResult item) {
            // getType() is dereferenced here without a null check. getDefaultItemDesp tolerates a
            // null type, but bind does not.
            String typeName = item.getType().getTypeName(TopGoApplication.i18nResources);
            binding.tvName.setText(typeName);
            // Configured display names replace the default type name only when the stored config
            // is a DiagnoseConfigBean and the name is non-empty.
            Object config = AppPrefs.getInstance().get("diagnose_config", null);
            if (config instanceof DiagnoseConfigBean) {
                if (item.getType() == DiagnoseCheckType.PUBLIC_NETWORK_CHECK) {
                    String publicNetworkName = ((DiagnoseConfigBean) config).getPublicNetworkName();
                    if (publicNetworkName != null && publicNetworkName.length() > 0) {
                        binding.tvName.setText(((DiagnoseConfigBean) config).getPublicNetworkName());
                    }
                }
                if (item.getType() == DiagnoseCheckType.PRIVATE_NETWORK_CHECK) {
                    String privateNetworkName = ((DiagnoseConfigBean) config).getPrivateNetworkName();
                    if (privateNetworkName != null && privateNetworkName.length() > 0) {
                        binding.tvName.setText(((DiagnoseConfigBean) config).getPrivateNetworkName());
                    }
                }
            }

            // An unchecked item shows a looping loading animation in place of the status dot. The
            // animation is reset to progress 0 so a recycled row starts fresh.
            if (!item.isChecked) {
                // 未检查
                binding.ivStatus.setVisibility(View.INVISIBLE);
                binding.tvDetail.setText(getDefaultItemDesp(item));
                binding.ivStatusLoading.setVisibility(View.VISIBLE);
                binding.ivStatusLoading.clearAnimation();
                binding.ivStatusLoading.setAnimation(R.raw.loading);
                binding.ivStatusLoading.setProgress(0);
                binding.ivStatusLoading.setRepeatCount(-1);
                binding.ivStatusLoading.playAnimation();
            } else {
                // 检查过了
                binding.ivStatus.setVisibility(View.VISIBLE);
                // Any result other than ITEM_SUCCESS is shown red.
                if (item.getResult() == DiagnoseResultType.ITEM_SUCCESS) {
                    binding.ivStatus.setImageResource(R.drawable.shape_circle_green_6);
                } else {
                    binding.ivStatus.setImageResource(R.drawable.shape_circle_red_6);
                }
                // GONE, not INVISIBLE, so the loading view takes no space once the check is done.
                binding.ivStatusLoading.clearAnimation();
                binding.ivStatusLoading.setVisibility(View.GONE);
                binding.tvDetail.setText(item.getMsg());
            }
        }
    }

    /**
     * Copies into the first entry whose type matches, changing it in place. It does not notify the
     * adapter, so the caller must refresh the rows. A null item matches entries with a null type.
     * No entry is added when nothing matches.
     */
    public final void setItem(DiagnoseItemResult item) {
        for (Iterator<DiagnoseItemResult> iterator = mList.iterator(); iterator.hasNext(); ) {
            DiagnoseItemResult existing = iterator.next();
            if (existing.getType() == (item != null ? item.getType() : null)) {
                existing.copyFrom(item);
                break;
            }
        }
    }

    /**
     * The list is copied, and the whole list is redrawn.
     */
    public final void submitList(@NotNull List<? extends DiagnoseItemResult> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}

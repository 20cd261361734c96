/*
 * Shows trusted devices in a RecyclerView, one row per TrustedDeviceBean. updateData copies a new
 * list into the adapter's own list and redraws every row. onCreateViewHolder builds a binding from
 * item_trusted_device, and TrustedDeviceViewHolder.bind fills it with the device name, OS text, a
 * current-device marker, a cancel button, a divider and an OS icon. A tap on the cancel button
 * hands the row's bean to the listener stored by setOnUnRegisterListener. The adapter itself never
 * removes the row.
 */
package com.bytedance.topgo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.DeviceTrustedBean;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.ClickDispatcher;
import unnamed.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemTrustedDeviceBinding;
import unnamed.LogUtils;
import unnamed.ResultCallback;

public final class ByodTrustedDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setOnUnRegisterListener is called; onUnRegisterClick checks for that and
     * does nothing while it is unset.
     */
    private ResultCallback mUnRegisterListener;

    /**
     * The adapter owns this list and only changes it through updateData, so later edits to a
     * caller's list do not reach the rows.
     */
    private final ArrayList<DeviceTrustedBean.TrustedDeviceBean> mTrustedDevices = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mTrustedDevices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        DeviceTrustedBean.TrustedDeviceBean item = mTrustedDevices.get(position);
        // The cast below holds because onCreateViewHolder only ever returns
        // TrustedDeviceViewHolder.
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        ((TrustedDeviceViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.item_trusted_device, parent, false);
        // missingId always holds the ID of the view being looked up next. When a lookup returns
        // null, the exception names that exact view. For example, if btn_cancel is found but
        // iv_os_icon is not, the message names iv_os_icon.
        int missingId = R.id.btn_cancel;
        Button btnCancel = (Button) ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.iv_os_icon;
            ImageView ivOsIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_os_icon);
            if (ivOsIcon != null) {
                missingId = R.id.tv_current_device;
                TextView tvCurrentDevice = (TextView) ViewBindings.findChildViewById(view, R.id.tv_current_device);
                if (tvCurrentDevice != null) {
                    missingId = R.id.tv_device_name;
                    TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_device_name);
                    if (tvDeviceName != null) {
                        missingId = R.id.tv_device_os_info;
                        TextView tvDeviceOsInfo = (TextView) ViewBindings.findChildViewById(view, R.id.tv_device_os_info);
                        if (tvDeviceOsInfo != null) {
                            missingId = R.id.v_line;
                            View vLine = ViewBindings.findChildViewById(view, R.id.v_line);
                            if (vLine != null) {
                                // The layout's root must be a ConstraintLayout, or this cast
                                // throws ClassCastException.
                                ConstraintLayout root = (ConstraintLayout) view;
                                ItemTrustedDeviceBinding binding = new ItemTrustedDeviceBinding(root, btnCancel, ivOsIcon,
                                        tvCurrentDevice, tvDeviceName, tvDeviceOsInfo, vLine);
                                return new TrustedDeviceViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final void setOnUnRegisterListener(ResultCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        mUnRegisterListener = listener;
    }

    public final void updateData(List<DeviceTrustedBean.TrustedDeviceBean> trustedDevices) {
        Intrinsics.checkNotNullParameter(trustedDevices, "trustedDevices");
        mTrustedDevices.clear();
        mTrustedDevices.addAll(trustedDevices);
        // Redraws every row rather than a range, which also refreshes each row's divider now that
        // the last position may have moved.
        notifyDataSetChanged();
    }

    public final class TrustedDeviceViewHolder extends RecyclerView.ViewHolder {
        private final ItemTrustedDeviceBinding itemBinding;

        public TrustedDeviceViewHolder(ItemTrustedDeviceBinding itemBinding) {
            super(itemBinding.root);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.itemBinding = itemBinding;
        }

        public final void bind(DeviceTrustedBean.TrustedDeviceBean item) {
            Intrinsics.checkNotNullParameter(item, "item");
            itemBinding.tvDeviceName.setText(item.getDeviceName());

            // Joins the OS name and version with one space, e.g. "Android" and "14" give "Android
            // 14".
            String osInfo = item.getOs() + " " + item.getOsVersion();
            itemBinding.tvDeviceOsInfo.setText(osInfo);

            String currentDid = DeviceUtils.getDeviceId(TopGoApplication.app.getApplicationContext());
            // Intrinsics.areEqual is null-tolerant: two null IDs count as equal, while a null and
            // a non-null ID do not.
            boolean isCurrentDevice = Intrinsics.areEqual(currentDid, item.getDid());
            itemBinding.tvCurrentDevice.setVisibility(isCurrentDevice ? View.VISIBLE : View.GONE);

            // Only trustedStatus 1 shows the cancel button. Any other value hides it, though the
            // click handler below is still attached.
            boolean isTrusted = item.getTrustedStatus() == 1;
            itemBinding.btnCancel.setVisibility(isTrusted ? View.VISIBLE : View.GONE);
            // The dispatcher gets the adapter and this row's item, the same pair onUnRegisterClick
            // takes.
            itemBinding.btnCancel.setOnClickListener(new ClickDispatcher(2, ByodTrustedDevicesAdapter.this, item));

            // Checks the adapter's item count, so with three devices only position 2 hides its
            // divider. INVISIBLE keeps the divider's space in the layout, unlike GONE.
            boolean isLast = getAdapterPosition() == getItemCount() - 1;
            itemBinding.vLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

            // Passes the icon view, the avatar placeholder drawable and the item's OS icon URL.
            CacheManager.with(itemBinding.root).loadImage(itemBinding.ivOsIcon, R.drawable.ic_avatar_placeholder, item.getOsIconUrl());
        }

        public final ItemTrustedDeviceBinding getItemBinding() {
            return itemBinding;
        }

        /**
         * Only reports the bean; removing the device from the list is left to the listener,
         * followed by a fresh updateData.
         */
        public static void onUnRegisterClick(ByodTrustedDevicesAdapter adapter, DeviceTrustedBean.TrustedDeviceBean bean, View v) {
            ResultCallback listener = adapter.mUnRegisterListener;
            if (listener != null) {
                listener.onResult(bean);
            }
        }
    }
}

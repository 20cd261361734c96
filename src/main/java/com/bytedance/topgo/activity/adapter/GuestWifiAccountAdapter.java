/*
 * Lets the user pick at most one guest Wi-Fi account from a list, tracked by chosenPosition, where
 * -1 means none is chosen. The constructor preselects the only account when there is exactly one.
 * bind shows the mobile number's last four characters and an optional reason, and draws the choice
 * icon from chosenPosition. A tap toggles the row's choice, stores the new position and reports
 * the account, or null, to OnItemClickedListener.
 */
package com.bytedance.topgo.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.WifiScanResultBean;
import com.byteplus.sealsuite.R;

import java.util.List;

import unnamed.ClickDispatcher;
import unnamed.DialogGuestWifiChooseItemBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LogUtils;

public final class GuestWifiAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<WifiScanResultBean.WifiAccount> accounts;
    private int chosenPosition;
    private OnItemClickedListener onClickListener;

    /**
     * A null argument to onItemClick means the choice was cleared.
     */
    public static abstract class OnItemClickedListener {
        public abstract void onItemClick(WifiScanResultBean.WifiAccount wifiAccount);
    }

    public GuestWifiAccountAdapter(List<WifiScanResultBean.WifiAccount> accounts) {
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        this.accounts = accounts;
        // One account gives 0 so it starts chosen; zero or several accounts give -1, nothing
        // chosen.
        this.chosenPosition = accounts.size() == 1 ? 0 : -1;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((GuestAccountViewHolder) holder).bind(this.accounts.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LogUtils.inflateView(parent, R.layout.dialog_guest_wifi_choose_item, parent, false);
        int missingId = R.id.iv_choose;
        ImageView ivChoose = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_choose);
        if (ivChoose != null) {
            missingId = R.id.tv_guest_mobile;
            TextView tvGuestMobile = (TextView) ViewBindings.findChildViewById(view, R.id.tv_guest_mobile);
            if (tvGuestMobile != null) {
                missingId = R.id.tv_guest_reason;
                TextView tvGuestReason = (TextView) ViewBindings.findChildViewById(view, R.id.tv_guest_reason);
                if (tvGuestReason != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    DialogGuestWifiChooseItemBinding binding = new DialogGuestWifiChooseItemBinding(root, ivChoose,
                            tvGuestMobile, tvGuestReason);
                    return new GuestAccountViewHolder(binding);
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public final WifiScanResultBean.WifiAccount getChosenItem() {
        // Any out-of-range value, including -1 or a position past a shrunken list, returns null.
        if (this.chosenPosition < 0 || this.chosenPosition >= this.accounts.size()) {
            return null;
        }
        return this.accounts.get(this.chosenPosition);
    }

    public final int getChosenPosition() {
        return this.chosenPosition;
    }

    public final void setChosenPosition(int i) {
        // Only stores the value; rows redraw their icons on the next bind.
        this.chosenPosition = i;
    }

    public final void setOnItemClickListener(OnItemClickedListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public final class GuestAccountViewHolder extends RecyclerView.ViewHolder {
        private final DialogGuestWifiChooseItemBinding binding;
        private final Context ctx;
        private WifiScanResultBean.WifiAccount item;
        /**
         * -1 until the first bind; onItemClick treats that as no row and clears the choice.
         */
        private int index = -1;
        /**
         * Mirrors whether this row was chosen at its last bind, and is flipped by each tap.
         */
        private boolean chosen;

        public GuestAccountViewHolder(DialogGuestWifiChooseItemBinding binding) {
            super(binding.root);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            Context context = binding.root.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            this.ctx = context;
            // The dispatcher gets this holder and the adapter, the argument order of onItemClick.
            binding.root.setOnClickListener(new ClickDispatcher(7, this, GuestWifiAccountAdapter.this));
        }

        public final void bind(WifiScanResultBean.WifiAccount account, int position) {
            Intrinsics.checkNotNullParameter(account, "account");
            this.index = position;
            this.chosen = GuestWifiAccountAdapter.this.getChosenPosition() == position;

            String mobile = account.getMobile();
            if (mobile != null) {
                TextView textView = this.binding.tvGuestMobile;
                Context context = this.ctx;
                // Keeps the last four characters, so "13800001234" shows "1234". Numbers of four
                // characters or fewer are shown whole.
                if (mobile.length() > 4) {
                    mobile = mobile.substring(mobile.length() - 4);
                    Intrinsics.checkNotNullExpressionValue(mobile, "substring(...)");
                }
                String string = context.getString(R.string.guest_wifi_auth_dialog_coming_tail, mobile);
                textView.setText(string);
            }

            Number reason = account.getReason();
            if (reason != null) {
                int reasonIndex = reason.intValue();
                // Only reasons 1 to 6 index into the guest_reason array; any other value hides the
                // reason line.
                if (1 <= reasonIndex && reasonIndex < 7) {
                    this.binding.tvGuestReason.setVisibility(View.VISIBLE);
                    this.binding.tvGuestReason.setText(this.ctx.getString(R.string.guest_wifi_auth_dialog_reason, this.ctx.getResources().getTextArray(R.array.guest_reason)[reasonIndex]));
                } else {
                    // Hidden here and made visible again in bind for a valid reason.
                    this.binding.tvGuestReason.setVisibility(View.GONE);
                }
            } else {
                this.binding.tvGuestReason.setVisibility(View.GONE);
            }

            ImageView iconView = this.binding.ivChoose;
            // Both branches set the selected state and the icon, so a reused holder never keeps
            // another row's mark.
            if (this.chosen) {
                this.binding.root.setSelected(true);
                iconView.setImageResource(R.drawable.ic_select_on);
            } else {
                this.binding.root.setSelected(false);
                iconView.setImageResource(R.drawable.ic_select_off);
            }
            this.item = account;
        }

        public static void onItemClick(GuestAccountViewHolder holder, GuestWifiAccountAdapter adapter, View v) {
            holder.chosen = !holder.chosen;
            int index = holder.index;
            // Tapping the chosen row again, or a row not yet bound, clears the choice. The null
            // callback tells the listener nothing is chosen, and the full redraw resets every
            // row's icon.
            if (index == -1 || !holder.chosen) {
                adapter.setChosenPosition(-1);
                OnItemClickedListener listener = adapter.onClickListener;
                if (listener != null) {
                    listener.onItemClick(null);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // The listener (the guest dialog) redraws every row, so the previously chosen row is
            // cleared.
            adapter.setChosenPosition(index);
            // This branch does not redraw; the adapter relies on the listener for that.
            OnItemClickedListener listener = adapter.onClickListener;
            if (listener != null) {
                listener.onItemClick(holder.item);
            }
        }
    }
}

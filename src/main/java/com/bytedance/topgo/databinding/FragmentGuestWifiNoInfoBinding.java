/*
 * Binds the guest Wi-Fi page that shows the shared account. The constructor looks up the card
 * container first and hands it to LayoutContent, which finds the card's fields inside that
 * container only. The tips block and the watermark are found from the root. All lookups happen
 * once at inflate time, so every field points at the views of that one inflation.
 */
package com.bytedance.topgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.DrawableCenterTextView;
import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_guest_wifi_no_info: the shared guest account card (with the applied
 * account's fields), the tips block and the watermark.
 */
public final class FragmentGuestWifiNoInfoBinding implements ViewBinding {
    public final View rootView;
    public final LayoutContent layoutContent;
    public final View layoutTips;
    public final ImageView ivWatermark;

    /** The account card (layout_content). */
    public static final class LayoutContent {
        public final View root;
        public final TextView tvWifiName;
        public final TextView tvCopyAccount;
        public final TextView tvCopyPassword;
        /** The applied guest account, shown once a record arrives. */
        public final TextView accountText;
        public final ImageView accountCopyIcon;
        public final TextView passwordText;
        public final ImageView passwordCopyIcon;
        public final TextView periodText;
        public final DrawableCenterTextView qrButton;
        public final TextView actionButton;

        /**
         * Searches only below the card's root, so every id read here must live inside
         * layout_content. It is package-private, so only the outer binding creates it.
         */
        LayoutContent(View root) {
            this.root = root;
            this.tvWifiName = root.findViewById(R.id.tv_wifi_name);
            this.tvCopyAccount = root.findViewById(R.id.tv_copy_account);
            this.tvCopyPassword = root.findViewById(R.id.tv_copy_password);
            this.accountText = root.findViewById(R.id.account_text);
            this.accountCopyIcon = root.findViewById(R.id.account_copy_icon);
            this.passwordText = root.findViewById(R.id.password_text);
            this.passwordCopyIcon = root.findViewById(R.id.password_copy_icon);
            this.periodText = root.findViewById(R.id.period_text);
            this.qrButton = root.findViewById(R.id.qr_button);
            this.actionButton = root.findViewById(R.id.action_button);
        }
    }

    private FragmentGuestWifiNoInfoBinding(View rootView) {
        this.rootView = rootView;
        // The card is looked up before LayoutContent is built because its constructor reads every
        // card id from that view; a null container would throw a NullPointerException there.
        this.layoutContent = new LayoutContent(rootView.findViewById(R.id.layout_content));
        this.layoutTips = rootView.findViewById(R.id.layout_tips);
        this.ivWatermark = rootView.findViewById(R.id.iv_watermark);
    }

    public static FragmentGuestWifiNoInfoBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching; the caller places the returned root in
        // a container.
        return new FragmentGuestWifiNoInfoBinding(inflater.inflate(R.layout.fragment_guest_wifi_no_info, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

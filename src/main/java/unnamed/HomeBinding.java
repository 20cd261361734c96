/*
 * Inflates the home page layout and keeps every view the home fragment changes, so the fragment
 * reads fields instead of searching the view tree. inflate inflates with no parent, casts the
 * result to ConstraintLayout and hands it to the private constructor. The constructor finds each
 * view by id and builds the nested GuestCardBinding from the included card. The outer class and
 * the card each return their own root from getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.widget.HomeNotifyInfoLayout;
import com.bytedance.topgo.widget.HomeOtpLayout;
import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_home: the head (welcome, email, avatar, scan), the column of cards
 * (layoutHome: notices, OTP, the VPN card added in code, guest Wi-Fi card) and the app grids.
 */
public final class HomeBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * rootLayout is the same object as root; both names reach the one inflated ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;
    public final View layoutToolbar;
    public final ImageView ivBg;
    public final ImageView ivScan;
    public final ImageView ivHead;
    public final TextView tvWelcome;
    public final TextView tvEmail;
    public final TextView tvHiredate;
    public final TextView tvTips;
    public final Space spaceTop;
    public final LinearLayout layoutHome;
    public final HomeNotifyInfoLayout layoutNotifyInfo;
    public final HomeOtpLayout layoutOtp;
    public final GuestCardBinding layoutGuestCard;
    public final View layoutApps;
    public final TextView tvShowAllApps;
    public final RecyclerView rvApps;
    public final View layoutToolbox;
    public final RecyclerView rvToolbox;
    /** Counts the time since the VPN switch was turned on (start/stop). */
    public final Chronometer vpnStatusView;

    /**
     * Views are found once, at construction. An id absent under root leaves its field null. Each
     * assignment casts findViewById's generic result to the field's type, so the layout's view
     * types must match those fields.
     */
    private HomeBinding(ConstraintLayout root) {
        this.root = root;
        this.rootLayout = root;
        this.layoutToolbar = root.findViewById(R.id.layout_toolbar);
        this.ivBg = root.findViewById(R.id.iv_bg);
        this.ivScan = root.findViewById(R.id.iv_scan);
        this.ivHead = root.findViewById(R.id.iv_head);
        this.tvWelcome = root.findViewById(R.id.tv_welcome);
        this.tvEmail = root.findViewById(R.id.tv_email);
        this.tvHiredate = root.findViewById(R.id.tv_hiredate);
        this.tvTips = root.findViewById(R.id.tv_tips);
        this.spaceTop = root.findViewById(R.id.space_top);
        this.layoutHome = root.findViewById(R.id.layout_home);
        this.layoutNotifyInfo = root.findViewById(R.id.layout_notify_info);
        this.layoutOtp = root.findViewById(R.id.layout_otp);
        // The card is found as a view first, and GuestCardBinding then searches only inside it, so
        // its tv_wifi_name and tv_status lookups see only the card's views. If layout_guest_card
        // is missing, the card constructor throws NullPointerException.
        this.layoutGuestCard = new GuestCardBinding(root.findViewById(R.id.layout_guest_card));
        this.layoutApps = root.findViewById(R.id.layout_apps);
        this.tvShowAllApps = root.findViewById(R.id.tv_show_all_apps);
        this.rvApps = root.findViewById(R.id.rv_apps);
        this.layoutToolbox = root.findViewById(R.id.layout_toolbox);
        this.rvToolbox = root.findViewById(R.id.rv_toolbox);
        this.vpnStatusView = root.findViewById(R.id.vpn_status_view);
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        // With no parent given, the layout comes back detached until the caller adds it. The cast
        // throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new HomeBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_home, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** The guest Wi-Fi card (layout_home_guest_card, included in fragment_home). */
    public static final class GuestCardBinding implements ViewBinding {
        public final View root;
        public final ImageView ivGuestWifiTips;
        public final TextView tvWifiName;
        public final TextView tvStatus;
        public final TextView tvExpire;
        public final TextView tvShow;
        public final View layoutGuestWifiPwd;
        public final TextView tvGuestWifiAccount;
        public final TextView tvGuestWifiPwd;
        public final ImageView ivCopyPassword;
        public final View vLine;
        public final Space spaceBottom;
        public final TextView btnGuestWifiApply;

        /**
         * root must not be null, since every field is looked up under it, and each lookup stays
         * within the card's own subtree.
         */
        GuestCardBinding(View root) {
            this.root = root;
            this.ivGuestWifiTips = root.findViewById(R.id.iv_guest_wifi_tips);
            this.tvWifiName = root.findViewById(R.id.tv_wifi_name);
            this.tvStatus = root.findViewById(R.id.tv_status);
            this.tvExpire = root.findViewById(R.id.tv_expire);
            this.tvShow = root.findViewById(R.id.tv_show);
            this.layoutGuestWifiPwd = root.findViewById(R.id.layout_guest_wifi_pwd);
            this.tvGuestWifiAccount = root.findViewById(R.id.tv_guest_wifi_account);
            this.tvGuestWifiPwd = root.findViewById(R.id.tv_guest_wifi_pwd);
            this.ivCopyPassword = root.findViewById(R.id.iv_copy_password);
            this.vLine = root.findViewById(R.id.v_line);
            this.spaceBottom = root.findViewById(R.id.space_bottom);
            this.btnGuestWifiApply = root.findViewById(R.id.btn_guest_wifi_apply);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}

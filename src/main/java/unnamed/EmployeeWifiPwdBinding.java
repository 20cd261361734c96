/*
 * Holds final references to the views of one inflated Wi-Fi password screen. The nested title bar
 * is wrapped in its own holder built from its root view. Only Titlebar looks up views, and it
 * finds its three children once, in its constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_employee_wifi_pwd; EmployeeWifiPwdFragment looks the views up itself.
 */
public final class EmployeeWifiPwdBinding implements ViewBinding {
    /**
     * Root of the whole layout and the view that getRoot hands out.
     */
    public final ConstraintLayout rootView;
    public final LoadingButton btnConnect;
    public final ImageView ivBg;
    public final ImageView ivCopyAccount;
    public final ImageView ivCopyPassword;
    public final ImageView ivPwdMask;
    public final AppCompatImageView ivShowPassword;
    public final FrameLayout layoutPwd;
    public final Titlebar titleBar;
    public final TextView tvConnCert;
    public final TextView tvNeedPwd;
    public final TextView tvPasswordLabel;
    public final TextView tvReset;
    public final TextView tvTips;
    public final TextView tvWifiAccount;
    public final AppCompatTextView tvWifiName;
    public final TextView tvWifiPassword;

    /** The title bar (layout_titlebar). */
    public static final class Titlebar {
        public final View root;
        public final View titleBarLayout;
        public final TextView tvTitle;
        public final TextView tvBack;
        public final ImageView ivBack;

        /**
         * findViewById returns null when an id is missing under root, so each of the three
         * looked-up fields may be null.
         */
        public Titlebar(View root) {
            this.root = root;
            // The layout field is the same view as root, not a child looked up by id.
            this.titleBarLayout = root;
            this.tvTitle = root.findViewById(R.id.tv_title);
            this.tvBack = root.findViewById(R.id.tv_back);
            this.ivBack = root.findViewById(R.id.iv_back);
        }

        /**
         * Returns the same object as titleBarLayout.
         */
        public View getRoot() {
            return root;
        }
    }

    /**
     * Only stores the given views. Nothing is checked, so any argument may be null.
     */
    public EmployeeWifiPwdBinding(ConstraintLayout rootView, LoadingButton btnConnect, ImageView ivBg, ImageView ivCopyAccount,
            ImageView ivCopyPassword, ImageView ivPwdMask, AppCompatImageView ivShowPassword, FrameLayout layoutPwd,
            Titlebar titleBar, TextView tvConnCert, TextView tvNeedPwd, TextView tvPasswordLabel, TextView tvReset,
            TextView tvTips, TextView tvWifiAccount, AppCompatTextView tvWifiName, TextView tvWifiPassword) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.ivBg = ivBg;
        this.ivCopyAccount = ivCopyAccount;
        this.ivCopyPassword = ivCopyPassword;
        this.ivPwdMask = ivPwdMask;
        this.ivShowPassword = ivShowPassword;
        this.layoutPwd = layoutPwd;
        this.titleBar = titleBar;
        this.tvConnCert = tvConnCert;
        this.tvNeedPwd = tvNeedPwd;
        this.tvPasswordLabel = tvPasswordLabel;
        this.tvReset = tvReset;
        this.tvTips = tvTips;
        this.tvWifiAccount = tvWifiAccount;
        this.tvWifiName = tvWifiName;
        this.tvWifiPassword = tvWifiPassword;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

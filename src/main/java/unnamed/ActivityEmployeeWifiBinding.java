/*
 * Inflates activity_employee_wifi and keeps the views of the employee Wi-Fi screen. These are the
 * connect button, the copy icons, the password mask and show toggles, the watermark, the password
 * frame, the labels for network, account and password, and the reset link. Unlike the other
 * bindings here, it can attach itself to a given parent, and it gets its title bar from
 * LayoutTitlebarBinding rather than a nested holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

/**
 * View binding of activity_employee_wifi.
 */
public final class ActivityEmployeeWifiBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LoadingButton btnConnect;
    public final ImageView ivCopyAccount;
    public final ImageView ivCopyPassword;
    public final ImageView ivPwdMask;
    public final ImageView ivShowPassword;
    public final ImageView ivWatermark;
    public final FrameLayout layoutPwd;
    public final LayoutTitlebarBinding layoutTitlebar;
    public final TextView tvNeedPwd;
    public final TextView tvPasswordLabel;
    public final TextView tvReset;
    public final TextView tvWifiAccount;
    public final TextView tvWifiName;
    public final TextView tvWifiPassword;

    private ActivityEmployeeWifiBinding(ConstraintLayout root) {
        this.root = root;
        this.btnConnect = root.findViewById(R.id.btn_connect);
        this.ivCopyAccount = root.findViewById(R.id.iv_copy_account);
        this.ivCopyPassword = root.findViewById(R.id.iv_copy_password);
        this.ivPwdMask = root.findViewById(R.id.iv_pwd_mask);
        this.ivShowPassword = root.findViewById(R.id.iv_show_password);
        this.ivWatermark = root.findViewById(R.id.iv_watermark);
        this.layoutPwd = root.findViewById(R.id.layout_pwd);
        // The included bar's root is handed to LayoutTitlebarBinding.bind, so that class owns the
        // lookups inside the title bar.
        this.layoutTitlebar = LayoutTitlebarBinding.bind(root.findViewById(R.id.layout_titlebar));
        this.tvNeedPwd = root.findViewById(R.id.tv_need_pwd);
        this.tvPasswordLabel = root.findViewById(R.id.tv_password_label);
        this.tvReset = root.findViewById(R.id.tv_reset);
        this.tvWifiAccount = root.findViewById(R.id.tv_wifi_account);
        this.tvWifiName = root.findViewById(R.id.tv_wifi_name);
        this.tvWifiPassword = root.findViewById(R.id.tv_wifi_password);
    }

    public static ActivityEmployeeWifiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while attach is false lets the inflater build the root's layout
        // params from the parent without adding the view yet.
        View root = inflater.inflate(R.layout.activity_employee_wifi, parent, false);
        // When attachToParent is true, parent must not be null. The view is added before the
        // binding is built, so the lookups run on the attached tree.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a ConstraintLayout.
        return new ActivityEmployeeWifiBinding((ConstraintLayout) root);
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers get the concrete root without
     * casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Inflates the employee Wi-Fi certificate layout and finds each of its views once, so the screen
 * can update the status text, the animation, the config button and the help views through plain
 * fields. inflate is the only way in. It hands the inflated root to the private constructor, which
 * finds every view by id and wraps the included title bar in a nested Titlebar. getRoot returns
 * that root for the caller to attach.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.topgo.view.DrawableCenterTextView;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_employee_wifi_cert.
 */
public final class FragmentEmployeeWifiCertBinding implements ViewBinding {
    public final View rootView;
    public final Titlebar titlebar;
    public final ImageView ivBg;
    public final ImageView ivStatus;
    public final LottieAnimationView animationView;
    public final TextView tvStatus;
    public final TextView tvConfigDesc;
    public final TextView tvWifiName;
    public final TextView tvTips;
    public final DrawableCenterTextView certTipsText;
    public final LoadingButton btnConfig;
    public final TextView tvReconfig;
    public final TextView tvConnPwd;
    public final TextView tvHelp;
    public final TextView tvHelpTips;
    public final TextView tvManualHelp;
    public final View layoutConfigFailedHelp;

    /** The title bar (layout_titlebar). */
    public static final class Titlebar {
        public final View root;
        public final TextView tvTitle;
        public final TextView tvTitleleft;
        public final ImageView ivTitleRight;

        /**
         * Looks the three title bar views up under root, so root must not be null. tvTitleleft is
         * found by the tv_back id and ivTitleRight by iv_right.
         */
        Titlebar(View root) {
            this.root = root;
            this.tvTitle = root.findViewById(R.id.tv_title);
            this.tvTitleleft = root.findViewById(R.id.tv_back);
            this.ivTitleRight = root.findViewById(R.id.iv_right);
        }

        public View getRoot() {
            return root;
        }
    }

    /**
     * Each field is found once, here. findViewById gives null for an id that is not under
     * rootView, so a field stays null if the layout lacks that view.
     */
    private FragmentEmployeeWifiCertBinding(View rootView) {
        this.rootView = rootView;
        // The title bar is found first as its own view, and Titlebar then searches only inside it.
        // If layout_titlebar is absent, the Titlebar constructor throws NullPointerException.
        this.titlebar = new Titlebar(rootView.findViewById(R.id.layout_titlebar));
        this.ivBg = rootView.findViewById(R.id.iv_bg);
        this.ivStatus = rootView.findViewById(R.id.iv_status);
        this.animationView = rootView.findViewById(R.id.animation_view);
        this.tvStatus = rootView.findViewById(R.id.tv_status);
        this.tvConfigDesc = rootView.findViewById(R.id.tv_config_desc);
        this.tvWifiName = rootView.findViewById(R.id.tv_wifi_name);
        this.tvTips = rootView.findViewById(R.id.tv_tips);
        this.certTipsText = rootView.findViewById(R.id.cert_tips_text);
        this.btnConfig = rootView.findViewById(R.id.btn_config);
        this.tvReconfig = rootView.findViewById(R.id.tv_reconfig);
        this.tvConnPwd = rootView.findViewById(R.id.tv_conn_pwd);
        this.tvHelp = rootView.findViewById(R.id.tv_help);
        this.tvHelpTips = rootView.findViewById(R.id.tv_help_tips);
        this.tvManualHelp = rootView.findViewById(R.id.tv_manual_help);
        this.layoutConfigFailedHelp = rootView.findViewById(R.id.layout_config_failed_help);
    }

    public static FragmentEmployeeWifiCertBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back detached and without parent-made layout
        // parameters; the caller adds getRoot to its container.
        return new FragmentEmployeeWifiCertBinding(inflater.inflate(R.layout.fragment_employee_wifi_cert, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

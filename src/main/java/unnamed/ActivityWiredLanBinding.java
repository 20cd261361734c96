/*
 * Binds the wired LAN screen. inflate builds activity_wired_lan, and the constructor looks up the
 * account and password texts, their copy, mask and show icons, the reset text and the mode button.
 * The included title bar is wrapped in the nested Titlebar, which searches only below the
 * include's root. Ids such as tv_title that other parts of a screen may reuse are therefore
 * resolved inside the title bar alone.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_wired_lan.
 */
public final class ActivityWiredLanBinding implements ViewBinding {
    public final View rootView;
    public final Titlebar layoutTitlebar;
    public final ImageView ivWatermark;
    public final TextView tvWifiAccount;
    public final ImageView ivCopyAccount;
    public final TextView tvWifiPassword;
    public final ImageView ivPwdMask;
    public final ImageView ivShowPassword;
    public final ImageView ivCopyPassword;
    public final TextView tvReset;
    public final Button btnMode1;

    /** The title bar (layout_titlebar). */
    public static final class Titlebar {
        public final View root;
        public final TextView tvTitle;
        public final TextView tvBack;
        public final ImageView ivRight;

        /**
         * Searches only below root, so a tv_title elsewhere on the screen is never picked up here.
         */
        Titlebar(View root) {
            this.root = root;
            this.tvTitle = root.findViewById(R.id.tv_title);
            this.tvBack = root.findViewById(R.id.tv_back);
            this.ivRight = root.findViewById(R.id.iv_right);
        }

        public View getRoot() {
            return root;
        }
    }

    private ActivityWiredLanBinding(View rootView) {
        this.rootView = rootView;
        // The include is found first and its children are searched from it. If layout_titlebar is
        // absent, findViewById gives null and the Titlebar constructor throws NullPointerException
        // before the remaining fields are set.
        this.layoutTitlebar = new Titlebar(rootView.findViewById(R.id.layout_titlebar));
        this.ivWatermark = rootView.findViewById(R.id.iv_watermark);
        this.tvWifiAccount = rootView.findViewById(R.id.tv_wifi_account);
        this.ivCopyAccount = rootView.findViewById(R.id.iv_copy_account);
        this.tvWifiPassword = rootView.findViewById(R.id.tv_wifi_password);
        this.ivPwdMask = rootView.findViewById(R.id.iv_pwd_mask);
        this.ivShowPassword = rootView.findViewById(R.id.iv_show_password);
        this.ivCopyPassword = rootView.findViewById(R.id.iv_copy_password);
        this.tvReset = rootView.findViewById(R.id.tv_reset);
        this.btnMode1 = rootView.findViewById(R.id.btn_mode1);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root.
     */
    public static ActivityWiredLanBinding inflate(LayoutInflater inflater) {
        return new ActivityWiredLanBinding(inflater.inflate(R.layout.activity_wired_lan, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

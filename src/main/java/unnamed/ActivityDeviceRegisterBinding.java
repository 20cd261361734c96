/*
 * Inflates activity_device_register and keeps the views of the device registration screen. These
 * are a title bar holder, the register and certificate-check buttons, the description, limit,
 * privacy and removal-help texts, the device list, and the empty-state view. All lookups start
 * from the inflated root except the three title-bar views, which are searched inside the included
 * bar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_device_register.
 */
public final class ActivityDeviceRegisterBinding implements ViewBinding {
    public final View rootView;
    public final Titlebar layoutTitlebar;
    public final TextView btnRegister;
    public final TextView btnCertCheck;
    public final TextView tvDesc;
    public final TextView tvDeviceLimit;
    public final TextView tvPrivacy;
    public final TextView tvRemoveCertHelp;
    public final RecyclerView rvDevices;
    public final View layoutEmpty;

    /** The title bar: back, title and the quota entry on the right. */
    public static final class Titlebar {
        /**
         * This title bar's back control is an ImageView found under btn_back, unlike the iv_back
         * used by the quota screen's bar.
         */
        public final View root;
        public final ImageView btnBack;
        public final TextView tvTitle;
        public final TextView tvRight;

        /**
         * The lookups are scoped to the included bar, so ids shared with other screens' title bars
         * resolve to this bar's views only.
         */
        Titlebar(View root) {
            this.root = root;
            this.btnBack = root.findViewById(R.id.btn_back);
            this.tvTitle = root.findViewById(R.id.tv_title);
            this.tvRight = root.findViewById(R.id.tv_right);
        }

        public View getRoot() {
            return root;
        }
    }

    private ActivityDeviceRegisterBinding(View rootView) {
        this.rootView = rootView;
        // layout_titlebar must be present, because the holder looks its children up from the root
        // it receives.
        this.layoutTitlebar = new Titlebar(rootView.findViewById(R.id.layout_titlebar));
        this.btnRegister = rootView.findViewById(R.id.btn_register);
        this.btnCertCheck = rootView.findViewById(R.id.btn_cert_check);
        this.tvDesc = rootView.findViewById(R.id.tv_desc);
        this.tvDeviceLimit = rootView.findViewById(R.id.tv_device_limit);
        this.tvPrivacy = rootView.findViewById(R.id.tv_privacy);
        this.tvRemoveCertHelp = rootView.findViewById(R.id.tv_remove_cert_help);
        this.rvDevices = rootView.findViewById(R.id.rv_devices);
        // This is null if the layout has no layout_empty, which leaves the caller with nothing to
        // toggle against rvDevices.
        this.layoutEmpty = rootView.findViewById(R.id.layout_empty);
    }

    public static ActivityDeviceRegisterBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params are not applied until it is
        // attached.
        return new ActivityDeviceRegisterBinding(inflater.inflate(R.layout.activity_device_register, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

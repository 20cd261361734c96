/*
 * Inflates activity_guest_wifi_apply and wraps two included blocks, the title bar and the
 * load-error panel, in their own holders. Each holder keeps the root it was given and looks up its
 * children only inside it. The screen's own fields are those two holders plus the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_guest_wifi_apply: the title bar, the fragment container and the
 * load-error block (retry, diagnose).
 */
public final class ActivityGuestWifiApplyBinding implements ViewBinding {
    public final View rootView;
    public final Titlebar layoutTitlebar;
    public final LayoutError layoutError;

    /** The layout_error block. */
    public static final class LayoutError {
        public final View root;
        public final TextView retryButton;
        public final TextView diagnoseText;

        /**
         * retry_button and diagnose_text are searched only inside layout_error, and both are read
         * as TextViews.
         */
        LayoutError(View root) {
            this.root = root;
            this.retryButton = root.findViewById(R.id.retry_button);
            this.diagnoseText = root.findViewById(R.id.diagnose_text);
        }

        public View getRoot() {
            return root;
        }
    }

    /** The title bar (layout_titlebar). */
    public static final class Titlebar {
        public final View root;
        public final TextView titleText;
        public final TextView backText;
        public final ImageView scanIcon;

        /**
         * The field names differ from the ids: titleText is tv_title, backText is tv_back, and
         * scanIcon is the ImageView iv_right.
         */
        Titlebar(View root) {
            this.root = root;
            this.titleText = root.findViewById(R.id.tv_title);
            this.backText = root.findViewById(R.id.tv_back);
            this.scanIcon = root.findViewById(R.id.iv_right);
        }

        public View getRoot() {
            return root;
        }
    }

    private ActivityGuestWifiApplyBinding(View rootView) {
        this.rootView = rootView;
        // layout_titlebar and layout_error must both exist in the layout, because each holder
        // calls findViewById on the root it receives.
        this.layoutTitlebar = new Titlebar(rootView.findViewById(R.id.layout_titlebar));
        this.layoutError = new LayoutError(rootView.findViewById(R.id.layout_error));
    }

    public static ActivityGuestWifiApplyBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent; the holders are built in the constructor from the inflated
        // tree.
        return new ActivityGuestWifiApplyBinding(inflater.inflate(R.layout.activity_guest_wifi_apply, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

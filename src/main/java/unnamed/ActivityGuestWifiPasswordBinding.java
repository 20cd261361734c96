/*
 * Inflates activity_guest_wifi_password and keeps the views of the guest Wi-Fi credentials screen.
 * These are a title bar holder, a watermark image, and a holder for the account card, which has
 * the network name, account, password, their copy icons, a hidden-toggle control, the copy-all
 * text and the validity period. Each holder searches only inside its own included root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_guest_wifi_password: the title bar, the watermark and the guest
 * account card.
 */
public final class ActivityGuestWifiPasswordBinding implements ViewBinding {
    public final View rootView;
    public final Titlebar layoutTitlebar;
    public final ImageView ivWatermark;
    public final LayoutContent layoutContent;

    /** The guest account card (layout_content). */
    public static final class LayoutContent {
        /**
         * Unlike the title bar holder, this card has no getRoot, so callers reach the card's root
         * through this field.
         */
        public final View root;
        public final TextView wifiName;
        public final TextView account;
        public final ImageView copyAccountIcon;
        public final TextView password;
        public final ImageView copyPasswordIcon;
        /**
         * This is typed as View, so the layout may use any view type for hidden_button; only View
         * methods are available on it without a cast.
         */
        public final View hiddenButton;
        public final TextView copyAllText;
        public final TextView period;

        LayoutContent(View root) {
            this.root = root;
            this.wifiName = root.findViewById(R.id.wifi_name);
            this.account = root.findViewById(R.id.account);
            this.copyAccountIcon = root.findViewById(R.id.copy_account_icon);
            this.password = root.findViewById(R.id.password);
            this.copyPasswordIcon = root.findViewById(R.id.copy_password_icon);
            this.hiddenButton = root.findViewById(R.id.hidden_button);
            this.copyAllText = root.findViewById(R.id.copy_all_text);
            this.period = root.findViewById(R.id.period);
        }
    }

    /** The title bar (layout_titlebar). */
    public static final class Titlebar {
        public final View root;
        public final TextView titleText;
        public final TextView backText;
        public final ImageView backIcon;

        /**
         * The lookups are scoped to the title bar, so its tv_title and tv_back do not clash with
         * ids inside the content card.
         */
        Titlebar(View root) {
            this.root = root;
            this.titleText = root.findViewById(R.id.tv_title);
            this.backText = root.findViewById(R.id.tv_back);
            this.backIcon = root.findViewById(R.id.iv_back);
        }

        public View getRoot() {
            return root;
        }
    }

    private ActivityGuestWifiPasswordBinding(View rootView) {
        this.rootView = rootView;
        // Both included blocks must be present, because each holder calls findViewById on the root
        // it is handed.
        this.layoutTitlebar = new Titlebar(rootView.findViewById(R.id.layout_titlebar));
        this.ivWatermark = rootView.findViewById(R.id.iv_watermark);
        // The card's fields are resolved inside layout_content, so wifi_name, account and password
        // must be children of that block.
        this.layoutContent = new LayoutContent(rootView.findViewById(R.id.layout_content));
    }

    public static ActivityGuestWifiPasswordBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params wait until the view is
        // attached.
        return new ActivityGuestWifiPasswordBinding(inflater.inflate(R.layout.activity_guest_wifi_password, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

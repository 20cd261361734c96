/*
 * Holds one trusted-device row: OS icon, device name and OS text, a current-device label, a cancel
 * button and a divider. Every view arrives ready-made, and the constructor only stores them
 * without checking for null.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_trusted_device (built by ByodTrustedDevicesAdapter from the looked-up views).
 */
public final class ItemTrustedDeviceBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button btnCancel;
    public final ImageView ivOsIcon;
    public final TextView tvCurrentDevice;
    public final TextView tvDeviceName;
    public final TextView tvDeviceOsInfo;
    public final View vLine;

    public ItemTrustedDeviceBinding(ConstraintLayout root, Button btnCancel, ImageView ivOsIcon, TextView tvCurrentDevice,
            TextView tvDeviceName, TextView tvDeviceOsInfo, View vLine) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.ivOsIcon = ivOsIcon;
        this.tvCurrentDevice = tvCurrentDevice;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceOsInfo = tvDeviceOsInfo;
        this.vLine = vLine;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

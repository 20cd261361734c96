/*
 * Inflates the guest Wi-Fi dialog layout and keeps its root and help text view.
 */
package com.byteplus.sealsuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of dialog_home_guest_wifi (the QR-only guest Wi-Fi sheet).
 */
public final class DialogHomeGuestWifiBinding implements ViewBinding {
    /**
     * Named root rather than rootView; getRoot returns it as a plain View.
     */
    public final LinearLayout root;
    public final TextView btnGuestHomeHelp;

    private DialogHomeGuestWifiBinding(LinearLayout root, TextView btnGuestHomeHelp) {
        this.root = root;
        this.btnGuestHomeHelp = btnGuestHomeHelp;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DialogHomeGuestWifiBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_home_guest_wifi, null, false);
        // The root must be a LinearLayout or the cast throws; the help view lookup is not
        // null-checked.
        return new DialogHomeGuestWifiBinding((LinearLayout) view, (TextView) view.findViewById(R.id.btn_guest_home_help));
    }
}

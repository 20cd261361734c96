/*
 * Groups the views of the guest Wi-Fi input dialog, so the dialog code reaches them as fields.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.CustomSpinner;
import com.bytedance.topgo.view.PhoneInputLayout;

/**
 * View binding of dialog_guest_wifi_input (the guest's phone number, the reason spinner and the send button).
 */
public final class DialogGuestWifiInputBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final CustomSpinner spinner;
    public final ImageView ivBack;
    public final ImageView ivClose;
    public final PhoneInputLayout layoutPhone;
    public final View line;
    public final TextView tvGuestDialog;

    /**
     * Stores the views it is given as they are; no view is looked up or checked for null here.
     */
    public DialogGuestWifiInputBinding(ConstraintLayout root, Button button, CustomSpinner spinner, ImageView ivBack,
            ImageView ivClose, PhoneInputLayout layoutPhone, View line, TextView tvGuestDialog) {
        this.root = root;
        this.button = button;
        this.spinner = spinner;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.layoutPhone = layoutPhone;
        this.line = line;
        this.tvGuestDialog = tvGuestDialog;
    }

    /**
     * The root is returned as a plain View, which is the type ViewBinding declares.
     */
    @Override
    public View getRoot() {
        return root;
    }
}

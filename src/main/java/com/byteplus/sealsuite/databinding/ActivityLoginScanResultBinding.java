/*
 * Binds the scan-login result layout's root and its back, confirm and cancel controls. Both
 * inflate overloads end in bind, which casts the root and looks up the three children by id.
 */
package com.byteplus.sealsuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.byteplus.sealsuite.R;

/**
 * View binding of activity_login_scan_result: the PC sign-in confirmation a logged-in phone shows after scanning.
 */
public final class ActivityLoginScanResultBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView scanLoginBackButton;
    public final Button scanLoginConfirmButton;
    public final Button scanLoginCancelButton;

    /**
     * Public, so callers can build it from views they already hold without any lookup.
     */
    public ActivityLoginScanResultBinding(ConstraintLayout rootView, ImageView scanLoginBackButton, Button scanLoginConfirmButton, Button scanLoginCancelButton) {
        this.rootView = rootView;
        this.scanLoginBackButton = scanLoginBackButton;
        this.scanLoginConfirmButton = scanLoginConfirmButton;
        this.scanLoginCancelButton = scanLoginCancelButton;
    }

    public static ActivityLoginScanResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginScanResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_login_scan_result, parent, attachToParent));
    }

    public static ActivityLoginScanResultBinding bind(View view) {
        // The cast throws ClassCastException unless the view is a ConstraintLayout; the lookups
        // below are not null-checked, so a missing id leaves that field null.
        ConstraintLayout root = (ConstraintLayout) view;
        return new ActivityLoginScanResultBinding(root,
                (ImageView) root.findViewById(R.id.scan_login_back_button),
                (Button) root.findViewById(R.id.scan_login_confirm_button),
                (Button) root.findViewById(R.id.scan_login_cancel_button));
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout type, which is narrower than the View type that ViewBinding
        // declares.
        return rootView;
    }
}

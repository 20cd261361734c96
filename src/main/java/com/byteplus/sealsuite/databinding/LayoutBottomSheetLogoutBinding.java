/*
 * Inflates the logout sheet layout, optionally adds it to a parent, and looks up its three text
 * views in the constructor.
 */
package com.byteplus.sealsuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of layout_bottom_sheet_logout (the settings page's logout sheet): log out of this
 * device, of all devices, cancel.
 */
public final class LayoutBottomSheetLogoutBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvLogoutCurrent;
    public final TextView tvLogoutAll;
    public final TextView btnCancel;

    private LayoutBottomSheetLogoutBinding(LinearLayout root) {
        this.root = root;
        // These lookups are unchecked: a missing id leaves its field null and binding does not
        // fail.
        this.tvLogoutCurrent = root.findViewById(R.id.tv_logout_current);
        this.tvLogoutAll = root.findViewById(R.id.tv_logout_all);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
    }

    public static LayoutBottomSheetLogoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the cast below always sees the layout root; with attachToParent
        // true, parent must be non-null.
        View view = inflater.inflate(R.layout.layout_bottom_sheet_logout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The root must be a LinearLayout or the cast throws.
        return new LayoutBottomSheetLogoutBinding((LinearLayout) view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}

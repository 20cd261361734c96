/*
 * Binds the account home layout: inflate creates the view and optionally attaches it, and bind
 * looks up eight required children by id, failing fast if any is missing, before casting them into
 * typed fields.
 */
package com.byteplus.sealsuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.view.InfoLayout;
import com.byteplus.sealsuite.R;

import unnamed.ToolbarBinding;

/**
 * View binding of fragment_account_home (account security home: profile rows and the entries for
 * mobile, password, passkey and the account log).
 */
public final class FragmentAccountHomeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarBinding toolbar;
    public final View spaceTop;
    public final InfoLayout itemName;
    public final InfoLayout itemEmail;
    public final InfoLayout itemMobile;
    public final InfoLayout itemPwd;
    public final InfoLayout itemPasskey;
    public final InfoLayout itemLog;

    private FragmentAccountHomeBinding(LinearLayout rootView, ToolbarBinding toolbar, View spaceTop, InfoLayout itemName,
                                       InfoLayout itemEmail, InfoLayout itemMobile, InfoLayout itemPwd,
                                       InfoLayout itemPasskey, InfoLayout itemLog) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.spaceTop = spaceTop;
        this.itemName = itemName;
        this.itemEmail = itemEmail;
        this.itemMobile = itemMobile;
        this.itemPwd = itemPwd;
        this.itemPasskey = itemPasskey;
        this.itemLog = itemLog;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentAccountHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added by hand, so bind always gets the layout
        // root while parent still supplies layout params; passing true with a null parent throws
        // at addView.
        View root = inflater.inflate(R.layout.fragment_account_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountHomeBinding bind(View root) {
        // The array order is the constructor order: views[i] feeds the argument in the same
        // position, so adding a view means editing both in step.
        int[] ids = {R.id.toolbar, R.id.space_top, R.id.item_name, R.id.item_email, R.id.item_mobile, R.id.item_pwd,
                R.id.item_passkey, R.id.item_log};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the root's children, not the root itself.
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The first missing id stops binding, and the message names that id by its
                // resource name.
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // views[0] goes to ToolbarBinding.bindBackLayout instead of a cast, and views[1] stays a
        // plain View; views[2] to views[7] must be InfoLayout or the cast throws.
        return new FragmentAccountHomeBinding((LinearLayout) root, ToolbarBinding.bindBackLayout(views[0]), views[1],
                (InfoLayout) views[2], (InfoLayout) views[3], (InfoLayout) views[4], (InfoLayout) views[5],
                (InfoLayout) views[6], (InfoLayout) views[7]);
    }
}

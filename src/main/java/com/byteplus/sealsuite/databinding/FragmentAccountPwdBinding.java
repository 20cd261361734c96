/*
 * Binds the password page layout: inflate builds the root and adds it to parent on request, then
 * bind resolves eight required children by id and hands them, cast to their types, to the private
 * constructor.
 */
package com.byteplus.sealsuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.byteplus.sealsuite.R;

import unnamed.ToolbarBinding;

/**
 * View binding of fragment_account_pwd (change or set the account password).
 */
public final class FragmentAccountPwdBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarBinding toolbar;
    public final TextView tvLoginPasswordTitle1;
    public final TextView tvLabel;
    public final PasswordEditText oldPasswordInput;
    public final PasswordEditText newPasswordInput;
    public final PasswordEditText repPasswordInput;
    public final TextView tvPwdRule;
    public final LoadingButton accountPwdBtnNext;

    private FragmentAccountPwdBinding(LinearLayout rootView, ToolbarBinding toolbar, TextView tvLoginPasswordTitle1,
                                      TextView tvLabel, PasswordEditText oldPasswordInput, PasswordEditText newPasswordInput,
                                      PasswordEditText repPasswordInput, TextView tvPwdRule, LoadingButton accountPwdBtnNext) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvLoginPasswordTitle1 = tvLoginPasswordTitle1;
        this.tvLabel = tvLabel;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.repPasswordInput = repPasswordInput;
        this.tvPwdRule = tvPwdRule;
        this.accountPwdBtnNext = accountPwdBtnNext;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentAccountPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets attachToParent false and the view is added afterwards, so bind always
        // receives the layout root; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_account_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountPwdBinding bind(View root) {
        // Order matters: index i here is index i of views and the i-th view argument, so index 3,
        // old_password_input, becomes oldPasswordInput.
        int[] ids = {R.id.toolbar, R.id.tv_login_password_title1, R.id.tv_label, R.id.old_password_input,
                R.id.new_password_input, R.id.rep_password_input, R.id.tv_pwd_rule, R.id.account_pwd_btn_next};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Looks only below the root, in its children's subtrees.
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // Any absent id aborts binding with a NullPointerException carrying the id's
                // resource name, so none of the looked-up views reaches the constructor as null.
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // The three password inputs share one type, so swapping their ids in the array would still
        // compile and bind the wrong fields; the last view must be a LoadingButton or the cast
        // throws.
        return new FragmentAccountPwdBinding((LinearLayout) root, ToolbarBinding.bindBackLayout(views[0]), (TextView) views[1],
                (TextView) views[2], (PasswordEditText) views[3], (PasswordEditText) views[4], (PasswordEditText) views[5],
                (TextView) views[6], (LoadingButton) views[7]);
    }
}

/*
 * Shows a login error screen built from fragment arguments. onCreate reads the message and code.
 * onCreateView inflates the layout and builds the binding from four required views. onViewCreated
 * relies on that binding being set and fills in the title, description and back button.
 */
package com.bytedance.topgo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.BaseFragment;
import unnamed.IndexedClickListener;
import unnamed.FragmentLoginErrorBinding;
import kotlin.jvm.internal.Intrinsics;

public final class LoginErrorTipsFragment extends BaseFragment {
    public FragmentLoginErrorBinding binding;
    public Integer code;
    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, message and code stay null; with arguments, absent keys default to an
        // empty message and code 0.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.message = arguments.getString("message", "");
            this.code = arguments.getInt("code", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The passed inflater and container are not used; the view is inflated from the activity
        // with no parent, so its layout params come from the layout itself.
        View root = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_login_error, null, false);
        // Tracks the id of the first required view that is missing from the layout.
        int missingId = R.id.iv_tips;
        // Views are checked in the order iv_tips, toolbar_back_btn, tv_tips_desc, tv_tips_title,
        // and missingId is advanced just before each lookup; for example, if tv_tips_desc is
        // absent, the exception names tv_tips_desc. The iv_tips view is only checked and is not
        // kept in the binding.
        if ((ImageView) ViewBindings.findChildViewById(root, R.id.iv_tips) != null) {
            missingId = R.id.toolbar_back_btn;
            AppCompatImageView backButton = ViewBindings.findChildViewById(root, R.id.toolbar_back_btn);
            if (backButton != null) {
                missingId = R.id.tv_tips_desc;
                TextView tipsDesc = ViewBindings.findChildViewById(root, R.id.tv_tips_desc);
                if (tipsDesc != null) {
                    missingId = R.id.tv_tips_title;
                    TextView tipsTitle = ViewBindings.findChildViewById(root, R.id.tv_tips_title);
                    if (tipsTitle != null) {
                        // The layout root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        ConstraintLayout layout = (ConstraintLayout) root;
                        this.binding = new FragmentLoginErrorBinding(layout, backButton, tipsDesc, tipsTitle);
                        Intrinsics.checkNotNullExpressionValue(layout, "getRoot(...)");
                        return layout;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Integer errorCode = this.code;
        // Error code 3036 shows the no-permission title.
        if (errorCode != null && 3036 == errorCode) {
            FragmentLoginErrorBinding titleBinding = this.binding;
            if (titleBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }

            String noPermissionText = this.getString(R.string.login_auth_nopermission);
            titleBinding.tvTipsTitle.setText(noPermissionText);
        }

        FragmentLoginErrorBinding descBinding = this.binding;
        if (descBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        // A null message is shown as empty text, since TextView treats a null CharSequence as
        // empty.
        descBinding.tvTipsDesc.setText(this.message);
        FragmentLoginErrorBinding backBinding = this.binding;
        if (backBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }

        IndexedClickListener backListener = new IndexedClickListener(this, 13);
        backBinding.toolbarBackBtn.setOnClickListener(backListener);
    }
}

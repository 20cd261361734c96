/*
 * Shows the last tips screen for adding a passkey. onCreateView inflates the layout, checks that
 * every expected view is present and keeps a binding of the root, the finish button and the title
 * bar. onViewCreated, which the lifecycle runs afterwards, sets the title and attaches the click
 * listeners through that binding. Both static handlers do the same thing, asking the activity for
 * a back press, so finishing leaves the screen the same way the back arrow does.
 */
package com.bytedance.topgo.passkey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.ActivityHelper;
import unnamed.BaseFragment;
import unnamed.FragmentPasskeyTips3Binding;
import unnamed.LayoutTitlebarBinding;
import unnamed.PasskeyTips3ClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class PasskeyRegisterTips3Fragment extends BaseFragment {
  /**
   * Set only in onCreateView and read in onViewCreated.
   */
  private FragmentPasskeyTips3Binding mBinding;

  public static void onFinishClicked(PasskeyRegisterTips3Fragment fragment, View view) {
    FragmentActivity fragmentActivity = fragment.getActivity();
    // There is no activity once the fragment is detached, and then the click does nothing.
    if (fragmentActivity != null) {
      fragmentActivity.onBackPressed();
    }
  }

  public static void onBackClicked(PasskeyRegisterTips3Fragment fragment, View view) {
    FragmentActivity fragmentActivity = fragment.getActivity();
    if (fragmentActivity != null) {
      fragmentActivity.onBackPressed();
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passkey_tips3, null, false);
    int id;
    // Each lookup stores its ID in id first, so a failed check falls out of the nested ifs with id
    // naming the first missing view. For example, a layout that lacks btn_finish ends in an
    // exception naming that resource, and nothing further is checked.
    missingId: {
      id = R.id.btn_finish;
      Button button = ViewBindings.findChildViewById(root, id);
      if (button != null) {
        id = R.id.iv_arr1;
        ImageView iv1 = ViewBindings.findChildViewById(root, id);
        if (iv1 != null) {
          id = R.id.iv_arr2;
          ImageView iv2 = ViewBindings.findChildViewById(root, id);
          if (iv2 != null) {
            id = R.id.layout_tips;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(root, id);
            if (constraintLayout != null) {
              id = R.id.layout_titlebar;
              View titlebarView = ViewBindings.findChildViewById(root, id);
              if (titlebarView != null) {
                LayoutTitlebarBinding titlebar = LayoutTitlebarBinding.bind(titlebarView);
                id = R.id.tv_tips1;
                TextView textView = ViewBindings.findChildViewById(root, id);
                if (textView != null) {
                  id = R.id.tv_tips2;
                  TextView textView2 = ViewBindings.findChildViewById(root, id);
                  if (textView2 != null) {
                    id = R.id.tv_tips3;
                    TextView textView3 = ViewBindings.findChildViewById(root, id);
                    if (textView3 != null) {
                      // The arrows, the tips container and the text views are only checked for
                      // presence. The binding keeps the root, which must be a ConstraintLayout for
                      // the cast to succeed, along with the button and the title bar.
                      this.mBinding = new FragmentPasskeyTips3Binding((ConstraintLayout) root, button, titlebar);
                      return root;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    ActivityHelper.prepareWindow(requireActivity());
    mBinding.layoutTitlebar.tvTitle.setText(getString(R.string.passkey_add));
    // The two listeners share one class and differ only in the integer argument.
    mBinding.layoutTitlebar.ivBack.setOnClickListener(new PasskeyTips3ClickListener(this,0));
    mBinding.btnFinish.setOnClickListener(new PasskeyTips3ClickListener(this,1));
  }
}

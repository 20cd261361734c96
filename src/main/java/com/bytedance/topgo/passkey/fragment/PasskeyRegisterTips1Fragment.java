/*
 * Shows the first tips screen for adding a passkey. onCreateView inflates the layout, checks that
 * every expected view is present and keeps a binding of the root, the add button and the title
 * bar. onViewCreated, which the lifecycle runs afterwards, uses that binding to set the title and
 * attach the click listeners. The static handlers receive the fragment: one navigates to the
 * second tips screen, and the other asks the activity to perform a back press.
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
import androidx.navigation.fragment.FragmentKt;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

import unnamed.ActivityHelper;
import unnamed.BaseFragment;
import unnamed.FragmentPasskeyTips1Binding;
import unnamed.LayoutTitlebarBinding;
import unnamed.PasskeyTips1ClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class PasskeyRegisterTips1Fragment extends BaseFragment {
  /**
   * Set only in onCreateView and read in onViewCreated, so it is null until the view has been
   * created.
   */
  private FragmentPasskeyTips1Binding mBinding;

  public static void onNextClicked(PasskeyRegisterTips1Fragment fragment, View view) {
    // Throws if the fragment is not hosted by a navigation host, or if the current destination has
    // no such action.
    FragmentKt.findNavController(fragment).navigate(R.id.action_passkeyTips1Fragment_to_passkeyTips2Fragment);
  }

  public static void onBackClicked(PasskeyRegisterTips1Fragment fragment, View view) {
    FragmentActivity fragmentActivity = fragment.getActivity();
    // There is no activity once the fragment is detached, and then the click does nothing.
    if (fragmentActivity != null) {
      fragmentActivity.onBackPressed();
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passkey_tips1, null, false);
    int id;
    // Each lookup stores its ID in id first, so when a check fails, control falls out of the
    // nested ifs with id naming the first missing view; for example, a layout without iv_arr2 ends
    // in an exception that names that resource.
    missingId: {
      id = R.id.btn_add;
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
                      this.mBinding = new FragmentPasskeyTips1Binding((ConstraintLayout) root, button, titlebar);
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
    // Both listeners share one class and differ only in the integer argument.
    mBinding.layoutTitlebar.ivBack.setOnClickListener(new PasskeyTips1ClickListener(this,0));
    mBinding.btnAdd.setOnClickListener(new PasskeyTips1ClickListener(this,1));
  }
}

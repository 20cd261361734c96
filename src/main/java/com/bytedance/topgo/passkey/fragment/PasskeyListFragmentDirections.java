/*
 * Builds the navigation actions that lead away from the passkey list screen, each one a
 * NavDirections that carries only an action ID and no arguments, for a NavController to navigate
 * with.
 */
package com.bytedance.topgo.passkey.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.byteplus.sealsuite.R;

public class PasskeyListFragmentDirections {
  /**
   * Private constructor, because the class only offers static factories.
   */
  private PasskeyListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPasskeyListFragmentToMfa4PasskeyFragment() {
    return new ActionOnlyNavDirections(R.id.action_passkeyListFragment_to_mfa4PasskeyFragment);
  }

  @NonNull
  public static NavDirections actionPasskeyListFragmentToPasskeyRenameFragment() {
    return new ActionOnlyNavDirections(R.id.action_passkeyListFragment_to_passkeyRenameFragment);
  }

  @NonNull
  public static NavDirections actionPasskeyListFragmentToPasskeyTips1Fragment() {
    return new ActionOnlyNavDirections(R.id.action_passkeyListFragment_to_passkeyTips1Fragment);
  }
}

/*
 * Provides the single navigation action out of the first passkey tips screen, an argument-free
 * NavDirections that leads to the second tips screen.
 */
package com.bytedance.topgo.passkey.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.byteplus.sealsuite.R;

public class PasskeyRegisterTips1FragmentDirections {
  private PasskeyRegisterTips1FragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPasskeyTips1FragmentToPasskeyTips2Fragment() {
    return new ActionOnlyNavDirections(R.id.action_passkeyTips1Fragment_to_passkeyTips2Fragment);
  }
}

/*
 * Provides the single navigation action out of the second passkey tips screen, an argument-free
 * NavDirections that leads to the third tips screen.
 */
package com.bytedance.topgo.passkey.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.byteplus.sealsuite.R;

public class PasskeyRegisterTips2FragmentDirections {
  private PasskeyRegisterTips2FragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPasskeyTips2FragmentToPasskeyTips3Fragment() {
    return new ActionOnlyNavDirections(R.id.action_passkeyTips2Fragment_to_passkeyTips3Fragment);
  }
}

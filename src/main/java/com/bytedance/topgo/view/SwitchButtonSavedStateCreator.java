/*
 * Recreates SwitchButton.SavedState from a Parcel: the SavedState constructor reads its own fields
 * first, then two CharSequences are read into firstText and secondText, so they must be written in
 * that order.
 */
package com.bytedance.topgo.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class SwitchButtonSavedStateCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      SwitchButton.SavedState savedState = new SwitchButton.SavedState(parcel);
      Parcelable.Creator<CharSequence> charSequenceCreator = TextUtils.CHAR_SEQUENCE_CREATOR;
      savedState.firstText = charSequenceCreator.createFromParcel(parcel);
      savedState.secondText = charSequenceCreator.createFromParcel(parcel);
      return savedState;
   }

   @Override
   public final Object[] newArray(int i) {
      return new SwitchButton.SavedState[i];
   }
}

/*
 * Gson-serialized holder for a single integer user-verification setting, written under the key
 * UserVerification.
 */
package com.bytedance.topgo.passkey.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public final class AuthenticatorCriteria {
   /**
    * The no-argument form goes through the default-argument constructor with mask 1, so
    * userVerification becomes 1.
    */
   public AuthenticatorCriteria() {
      this(0, 1, (DefaultConstructorMarker)null);
   }

   public final int getUserVerification() {
      return this.userVerification;
   }

   public AuthenticatorCriteria(int userVerification) {
      this.userVerification = userVerification;
   }

   // Default-argument constructor: bit 1 of the mask selects the default userVerification of 1
   public AuthenticatorCriteria(int userVerification, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 1 : userVerification);
   }

   @SerializedName("UserVerification")
   private final int userVerification;
}

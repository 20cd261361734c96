/*
 * Gson bean pairing a public-key credential type code with an algorithm code, written under
 * PublicKeyCredentialType and Algorithm.
 */
package com.bytedance.topgo.passkey.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public final class CredentialParameter {
   /**
    * Both values are primitives, so Gson always writes them; the type code becomes 0 only through
    * the default-argument constructor.
    */
   public CredentialParameter(int publicKeyCredentialType, int algorithm) {
      super();
      this.publicKeyCredentialType = publicKeyCredentialType;
      this.algorithm = algorithm;
   }

   // Default-argument constructor: bit 1 of the mask selects credential type 0
   public CredentialParameter(int publicKeyCredentialType, int algorithm, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 0 : publicKeyCredentialType, algorithm);
   }

   public final int getAlgorithm() {
      return this.algorithm;
   }

   public final int getPublicKeyCredentialType() {
      return this.publicKeyCredentialType;
   }

   @SerializedName("PublicKeyCredentialType")
   private final int publicKeyCredentialType;
   @SerializedName("Algorithm")
   private final int algorithm;
}

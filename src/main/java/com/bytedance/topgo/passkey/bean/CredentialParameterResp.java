/*
 * Credential parameter as the server returns it, with a string type and an integer algorithm;
 * toPKCP in BeginRegistrationResponseBeanKt maps it to the FIDO SDK form.
 */
package com.bytedance.topgo.passkey.bean;

import com.google.gson.annotations.SerializedName;

public final class CredentialParameterResp {
   public CredentialParameterResp(String type, int alg) {
      super();
      this.type = type;
      this.alg = alg;
   }

   public final int getAlg() {
      return this.alg;
   }

   public final String getType() {
      return this.type;
   }

   @SerializedName(
           value = "type",
           alternate = {"Type"}
   )
   private final String type;
   @SerializedName(
           value = "algorithm",
           alternate = {"Algorithm"}
   )
   private final int alg;
}

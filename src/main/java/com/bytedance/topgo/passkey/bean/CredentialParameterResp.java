package com.bytedance.topgo.passkey.bean;

import unnamed.JsonName;

/**
 * The algorithm is an int, read from "algorithm" or "Algorithm".
 */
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

   @JsonName(
           value = "type",
           alternate = {"Type"}
   )
   private final String type;
   @JsonName(
           value = "algorithm",
           alternate = {"Algorithm"}
   )
   private final int alg;
}

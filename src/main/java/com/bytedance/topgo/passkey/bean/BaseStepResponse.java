/*
 * Wraps the server's status block under the JSON key BaseResp; callers read the status code and
 * message through getBaseResp().
 */
package com.bytedance.topgo.passkey.bean;

import com.google.gson.annotations.SerializedName;

public final class BaseStepResponse {
   public BaseStepResponse(Resp baseResp) {
      super();
      this.baseResp = baseResp;
   }

   public final Resp getBaseResp() {
      return this.baseResp;
   }

   @SerializedName("BaseResp")
   private final Resp baseResp;
}

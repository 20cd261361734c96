/*
 * Status block inside BaseStepResponse, read from StatusMessage and StatusCode. statusCode is a
 * primitive int, so a missing key leaves it at 0 after Gson parsing.
 */
package com.bytedance.topgo.passkey.bean;

import com.google.gson.annotations.SerializedName;

public final class Resp {
   public Resp(String statusMessage, int statusCode) {
      super();
      this.statusMessage = statusMessage;
      this.statusCode = statusCode;
   }

   public final int getStatusCode() {
      return this.statusCode;
   }

   public final String getStatusMessage() {
      return this.statusMessage;
   }

   @SerializedName("StatusMessage")
   private final String statusMessage;
   @SerializedName("StatusCode")
   private final int statusCode;
}

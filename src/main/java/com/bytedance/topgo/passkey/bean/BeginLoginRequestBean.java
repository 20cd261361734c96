/*
 * Gson request body for starting a passkey login. It carries an optional user-verification level,
 * an extensions string and a timeout, all as nullable boxed values. Gson's default settings leave
 * null fields out of the JSON.
 */
package com.bytedance.topgo.passkey.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public final class BeginLoginRequestBean {
   /**
    * Mask 7 sets all three default bits, so the result has userVerification 1 and null extensions
    * and timeout.
    */
   public BeginLoginRequestBean() {
      this((Integer)null, (String)null, (Long)null, 7, (DefaultConstructorMarker)null);
   }

   public BeginLoginRequestBean(Integer userVerification, String extensions, Long timeout) {
      super();
      this.userVerification = userVerification;
      this.extensions = extensions;
      this.timeout = timeout;
   }

   // Default-argument constructor: the mask bits select userVerification 1, no extensions and no timeout
   public BeginLoginRequestBean(Integer userVerification, String extensions, Long timeout, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? Integer.valueOf(1) : userVerification, (defaultsMask & 2) != 0 ? null : extensions, (defaultsMask & 4) != 0 ? null : timeout);
   }

   public final String getExtensions() {
      return this.extensions;
   }

   public final Long getTimeout() {
      return this.timeout;
   }

   public final Integer getUserVerification() {
      return this.userVerification;
   }

   /**
    * Boxed types let each field be absent: a null here is left out of the JSON rather than sent as
    * 0.
    */
   @SerializedName("UserVerification")
   private final Integer userVerification;
   @SerializedName("Extensions")
   private final String extensions;
   @SerializedName("Timeout")
   private final Long timeout;
}

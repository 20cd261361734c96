/*
 * Immutable Gson bean for authenticator-selection options read from the server. Each field accepts
 * either a snake_case key or a PascalCase alternate, so JSON in either naming style fills the same
 * fields.
 */
package com.bytedance.topgo.passkey.bean;

import com.google.gson.annotations.SerializedName;

public final class AuthenticatorSelection {
   public AuthenticatorSelection(String attachment, String residentKey, String userVerification) {
      super();
      this.attachment = attachment;
      this.residentKey = residentKey;
      this.userVerification = userVerification;
   }

   public final String getAttachment() {
      return this.attachment;
   }

   public final String getResidentKey() {
      return this.residentKey;
   }

   public final String getUserVerification() {
      return this.userVerification;
   }

   /**
    * When serializing, Gson writes the value name, such as attachment; the alternate name is used
    * only when reading.
    */
   @SerializedName(
           value = "attachment",
           alternate = {"Attachment"}
   )
   private final String attachment;
   @SerializedName(
           value = "resident_key",
           alternate = {"ResidentKey"}
   )
   private final String residentKey;
   @SerializedName(
           value = "user_verification",
           alternate = {"UserVerification"}
   )
   private final String userVerification;
}

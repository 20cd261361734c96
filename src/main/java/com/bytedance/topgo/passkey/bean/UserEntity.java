/*
 * Server-supplied user description for passkey registration: a Base64 id, a name and a display
 * name, each accepting a snake_case or PascalCase key. toUE in BeginRegistrationResponseBeanKt
 * decodes the id and hands all three values to the FIDO SDK.
 */
package com.bytedance.topgo.passkey.bean;

import com.google.gson.annotations.SerializedName;

public final class UserEntity {
   public UserEntity(String b64Id, String name, String displayName) {
      super();
      this.b64Id = b64Id;
      this.name = name;
      this.displayName = displayName;
   }

   public final String getB64Id() {
      return this.b64Id;
   }

   public final String getDisplayName() {
      return this.displayName;
   }

   public final String getName() {
      return this.name;
   }

   @SerializedName(
           value = "id",
           alternate = {"ID"}
   )
   private final String b64Id;
   @SerializedName(
           value = "name",
           alternate = {"Name"}
   )
   private final String name;
   @SerializedName(
           value = "display_name",
           alternate = {"DisplayName"}
   )
   private final String displayName;
}

/*
 * Mutable Gson bean for one entry of the credential list returned by the list endpoint, holding a
 * numeric id, a credential id, a display name and a creation time.
 */
package com.bytedance.topgo.passkey.bean;

import com.google.gson.annotations.SerializedName;

public final class PasskeyItemBean {
   /**
    * The fields are not final and have setters, so Gson or callers can change an entry after it is
    * built.
    */
   @SerializedName("created_at")
   private long createdAt;
   @SerializedName("name")
   private String name;
   @SerializedName("credential_id")
   private String credentialId;
   @SerializedName("id")
   private int id;

   public final long getCreatedAt() {
      return this.createdAt;
   }

   public final String getCredentialId() {
      return this.credentialId;
   }

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
   }

   public final void setCredentialId(String credentialId) {
      this.credentialId = credentialId;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setName(String name) {
      this.name = name;
   }
}

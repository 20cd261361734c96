/*
 * Gson bean for a credential the server lists as already registered, holding its type, Base64 id
 * and transports. credId decodes the id to bytes. shrink returns a copy in which fields matching
 * the usual defaults are set to null, so they can be left out.
 */
package com.bytedance.topgo.passkey.bean;

import com.bytedance.fido_sdk.base.ByteArrayUtil;

import java.util.List;

import unnamed.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public final class CredentialExclude {
   public CredentialExclude(String type, String b64id, List<String> transports) {
      super();
      this.type = type;
      this.b64id = b64id;
      this.transports = transports;
   }

   // Default-argument constructor: bit 3 of the mask leaves transports empty
   public CredentialExclude(String type, String b64id, List transports, int defaultsMask, DefaultConstructorMarker marker) {
      this(type, b64id, (defaultsMask & 4) != 0 ? null : transports);
   }

   /**
    * Decodes on every call; the bytes are not cached.
    */
   public final byte[] credId() {
      return ByteArrayUtil.INSTANCE.decodeBase64(this.b64id);
   }

   public final String getB64id() {
      return this.b64id;
   }

   public final List<String> getTransports() {
      return this.transports;
   }

   public final String getType() {
      return this.type;
   }

   // Drops the default "public-key" type and a lone "internal" transport
   public final CredentialExclude shrink() {
      String b64id = this.b64id;
      String shrunkType = Intrinsics.areEqual(this.type, "public-key") ? null : this.type;
      List<String> transports = this.transports;
      List<String> shrunkTransports = transports == null || transports.size() != 1
              || !Intrinsics.areEqual(CollectionUtils.last(this.transports), "internal") ? this.transports : null;
      return new CredentialExclude(shrunkType, b64id, shrunkTransports);
   }

   @SerializedName(
           value = "type",
           alternate = {"Type"}
   )
   private final String type;
   @SerializedName(
           value = "id",
           alternate = {"ID"}
   )
   private final String b64id;
   @SerializedName(
           value = "transports",
           alternate = {"Transports"}
   )
   private final List<String> transports;
}

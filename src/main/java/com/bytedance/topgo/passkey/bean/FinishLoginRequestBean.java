/*
 * Request body for completing a passkey login, built from the FIDO SDK's assertion result.
 * Companion.from, also reachable as the static from, encodes each binary field of the result as a
 * Base64URL string. It nests authenticator data, client data, signature and user handle in
 * Response, and lets the default-argument constructor fill extensions, type and rawId. The caller
 * passes the webauthnSession string from the preceding begin-login step, and it is carried
 * unchanged in the body.
 */
package com.bytedance.topgo.passkey.bean;

import com.bytedance.fido_sdk.base.ByteArrayUtil;
import com.bytedance.fido_sdk.base.data.AuthenticatorAssertionResult;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

public final class FinishLoginRequestBean {
   /**
    * These fields have no SerializedName annotations, so Gson uses the field names as JSON keys,
    * for example rawId and webauthnSession.
    */
   private final String id;
   private final Response response;
   private final Map<String, String> extensions;
   private final String type;
   private final String rawId;
   private final String webauthnSession;
   /**
    * Single instance holding the factory method, created once when the class loads.
    */
   public static final FinishLoginRequestBean.Companion Companion = new FinishLoginRequestBean.Companion((DefaultConstructorMarker)null);

   public FinishLoginRequestBean(String id, Response response, Map<String, String> extensions, String type, String rawId, String webauthnSession) {
      super();
      this.id = id;
      this.response = response;
      this.extensions = extensions;
      this.type = type;
      this.rawId = rawId;
      this.webauthnSession = webauthnSession;
   }

   // Default-argument constructor: the mask bits select empty extensions, type "public-key" and rawId equal to id
   public FinishLoginRequestBean(String id, FinishLoginRequestBean.Response response, Map extensions, String type, String rawId, String webauthnSession, int defaultsMask, DefaultConstructorMarker marker) {
      // When rawId takes its default it copies id, so both carry the same Base64URL credential id.
      this(id, response, (defaultsMask & 4) != 0 ? MapsKt.emptyMap() : extensions, (defaultsMask & 8) != 0 ? "public-key" : type, (defaultsMask & 16) != 0 ? id : rawId, webauthnSession);
   }

   public final Map<String, String> getExtensions() {
      return this.extensions;
   }

   public final String getId() {
      return this.id;
   }

   public final String getRawId() {
      return this.rawId;
   }

   public final FinishLoginRequestBean.Response getResponse() {
      return this.response;
   }

   public final String getType() {
      return this.type;
   }

   public final String getWebauthnSession() {
      return this.webauthnSession;
   }

   public static final class Companion {
      public final FinishLoginRequestBean from(AuthenticatorAssertionResult result, String webauthnSession) {
         Intrinsics.checkNotNullParameter(result, "result");
         Intrinsics.checkNotNullParameter(webauthnSession, "webauthnSession");
         ByteArrayUtil util = ByteArrayUtil.INSTANCE;
         String credId = util.encodeBase64URL(result.getCredentialId());
         String authenticatorData = util.encodeBase64URL(result.getAuthenticatorData());
         // Client data arrives as a JSON string, so it is turned into UTF-8 bytes before Base64URL
         // encoding; the other fields are already byte arrays.
         byte[] bytes = result.getClientDataJson().getBytes(Charsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
         String clientData = util.encodeBase64URL(bytes);
         String signature = util.encodeBase64URL(result.getSignature());
         byte[] userHandleBytes = result.getUserHandle();
         // The user handle may be absent from the assertion; it then stays null in Response
         // instead of being encoded.
         String userHandle = userHandleBytes != null ? util.encodeBase64URL(userHandleBytes) : null;
         FinishLoginRequestBean.Response response = new FinishLoginRequestBean.Response(authenticatorData, clientData, signature, userHandle);
         // Mask 28 is 4+8+16: extensions become an empty map, type becomes "public-key" and rawId
         // copies credId, so the nulls passed here are ignored.
         return new FinishLoginRequestBean(credId, response, (Map)null, (String)null, (String)null, webauthnSession, 28, (DefaultConstructorMarker)null);
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   // The static form Kotlin callers reach as FinishLoginRequestBean.from.
   public static FinishLoginRequestBean from(AuthenticatorAssertionResult result, String webauthnSession) {
      return Companion.from(result, webauthnSession);
   }

   /**
    * Nested JSON object holding the authenticator's encoded output; all four values are Base64URL
    * strings, and userHandle may be null.
    */
   public static final class Response {
      private final String authenticatorData;
      private final String clientDataJSON;
      private final String signature;
      private final String userHandle;

      public Response(String authenticatorData, String clientDataJSON, String signature, String userHandle) {
         super();
         this.authenticatorData = authenticatorData;
         this.clientDataJSON = clientDataJSON;
         this.signature = signature;
         this.userHandle = userHandle;
      }

      public final String getAuthenticatorData() {
         return this.authenticatorData;
      }

      public final String getClientDataJSON() {
         return this.clientDataJSON;
      }

      public final String getSignature() {
         return this.signature;
      }

      public final String getUserHandle() {
         return this.userHandle;
      }
   }
}

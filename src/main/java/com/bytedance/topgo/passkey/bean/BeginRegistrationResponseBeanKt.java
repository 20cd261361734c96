/*
 * Converts server-side registration option beans into the FIDO SDK's parameter, relying-party and
 * user entity types. toRPE takes the relying-party id from the host of the app's main URL rather
 * than from the bean. It builds the display name from the bean's name and app id.
 */
package com.bytedance.topgo.passkey.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.fido_sdk.base.ByteArrayUtil;
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters;
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity;
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity;

import unnamed.DomainHelper;
import unnamed.Logger2;
import kotlin.jvm.internal.Intrinsics;

public final class BeginRegistrationResponseBeanKt {
   public static final PublicKeyCredentialParameters toPKCP(CredentialParameterResp param) {
      Intrinsics.checkNotNullParameter(param, "<this>");
      return new PublicKeyCredentialParameters(param.getType(), param.getAlg());
   }

   public static final PublicKeyCredentialRpEntity toRPE(RelyingPartyEntity rp) {
      Intrinsics.checkNotNullParameter(rp, "<this>");
      String host = "";
      String mainHost = DomainHelper.getMainHost();
      try {
         // An empty main host gives an empty id. If parsing throws, host keeps its empty initial
         // value and the error is only logged.
         host = TextUtils.isEmpty(mainHost) ? "" : Uri.parse(mainHost).getHost();
         Logger2.verbose("TopGoHost", "host = " + host);
      } catch (Exception e) {
         Logger2.error("TopGoHost", "getMainHostWithoutPort error", e);
      }

      Intrinsics.checkNotNullExpressionValue(host, "getMainHostWithoutPort(...)");
      // Example: name "Portal" and app id "42" give the display name "Portal(42)".
      return new PublicKeyCredentialRpEntity(host, rp.getName() + "(" + rp.getAppId() + ")");
   }

   public static final PublicKeyCredentialUserEntity toUE(UserEntity user) {
      Intrinsics.checkNotNullParameter(user, "<this>");
      // The user id comes from the server as Base64 and is decoded to raw bytes for the SDK.
      return new PublicKeyCredentialUserEntity(ByteArrayUtil.INSTANCE.decodeBase64(user.getB64Id()), user.getName(), user.getDisplayName());
   }
}

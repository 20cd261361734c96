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

/**
 * Converters from server response beans to FIDO SDK data objects.
 */
public final class BeginRegistrationResponseBeanKt {
   public static final PublicKeyCredentialParameters toPKCP(CredentialParameterResp $this$toPKCP) {
      Intrinsics.checkNotNullParameter($this$toPKCP, "<this>");
      return new PublicKeyCredentialParameters($this$toPKCP.getType(), $this$toPKCP.getAlg());
   }

   /**
    * The relying party id is the host of the main domain, not a value taken from the response. An
    * empty main host or a parse exception leaves it as "".
    */
   public static final PublicKeyCredentialRpEntity toRPE(RelyingPartyEntity $this$toRPE) {
      Intrinsics.checkNotNullParameter($this$toRPE, "<this>");
      String host = "";
      String mainHost = DomainHelper.getMainHost();
      try {
         host = TextUtils.isEmpty(mainHost) ? "" : Uri.parse(mainHost).getHost();
         Logger2.verbose("TopGoHost", "host = " + host);
      } catch (Exception e) {
         Logger2.error("TopGoHost", "getMainHostWithoutPort error", e);
      }

      // If Uri.getHost returns null, this check throws instead of building an entity with a null
      // id.
      Intrinsics.checkNotNullExpressionValue(host, "getMainHostWithoutPort(...)");
      // The display name combines name and appId, for example name "Portal" with appId "7" gives
      // "Portal(7)".
      return new PublicKeyCredentialRpEntity(host, $this$toRPE.getName() + "(" + $this$toRPE.getAppId() + ")");
   }

   public static final PublicKeyCredentialUserEntity toUE(UserEntity $this$toUE) {
      Intrinsics.checkNotNullParameter($this$toUE, "<this>");
      // The user id arrives base64 encoded and is handed to the SDK as raw bytes.
      return new PublicKeyCredentialUserEntity(ByteArrayUtil.INSTANCE.decodeBase64($this$toUE.getB64Id()), $this$toUE.getName(), $this$toUE.getDisplayName());
   }
}

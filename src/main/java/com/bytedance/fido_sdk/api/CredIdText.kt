/*
 * Builds a text label for a descriptor and assertion-response pair from the descriptor's
 * credential ID in base64url; the response half is never read.
 */
package com.bytedance.fido_sdk.api

import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorGetAssertion

internal class CredIdText(private val pair: Pair<PublicKeyCredentialDescriptor, AuthenticatorGetAssertion.Response>) :
    () -> String {
    override fun invoke(): String {
        return "credId:${ByteArrayUtil.encodeBase64URL(pair.first.id)}"
    }
}

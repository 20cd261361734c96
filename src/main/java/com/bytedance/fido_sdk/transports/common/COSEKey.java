/*
 * Pairs a Java public key with its encoded byte form.
 */
package com.bytedance.fido_sdk.transports.common;

import java.security.PublicKey;

public interface COSEKey {

    PublicKey getOriginalPublicKey();

    byte[] encodeToBytes();
}

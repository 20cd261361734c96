/*
 * Holds COSE algorithm identifiers as int constants, negative as the COSE registry assigns them;
 * only the shared INSTANCE can exist.
 */
package com.bytedance.fido_sdk.transports.common;

public final class COSEAlgorithmIdentifier {
    public static final int es256 = -7;
    public static final int es384 = -35;
    public static final int es512 = -36;
    public static final int ecdh_es_hkdf_256 = -25;

    public static final COSEAlgorithmIdentifier INSTANCE  = new COSEAlgorithmIdentifier();

    private COSEAlgorithmIdentifier() {
    }
}

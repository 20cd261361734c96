/*
 * Numbers the curves P-256, P-384 and P-521 as COSE curve identifiers; only the shared INSTANCE
 * can exist.
 */
package com.bytedance.fido_sdk.transports.common;

public final class COSEKeyCurveType {

    public static final int p256 = 1;
    public static final int p384 = 2;
    public static final int p521 = 3;

    public static final COSEKeyCurveType INSTANCE = new COSEKeyCurveType();

    private COSEKeyCurveType() {
    }

}

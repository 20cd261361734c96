/*
 * Integer labels of COSE key map entries; the EC2 fields crv, x, y and the RSA fields n, e reuse
 * -1 and -2, and are read according to the kty entry.
 */
package com.bytedance.fido_sdk.transports.common;

public final class COSEKeyFieldType {
    public static final int kty = 1;
    public static final int alg = 3;

    // crv for ec2
    public static final int crv = -1;
    public static final int xCoord = -2;
    public static final int yCoord = -3;

    // rsa n,e
    public static final int n = -1;
    public static final int e = -2;

    public static final COSEKeyFieldType INSTANCE = new COSEKeyFieldType();

    private COSEKeyFieldType() {
    }
}

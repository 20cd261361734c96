/*
 * Identifies the EC2 COSE key type; only the shared INSTANCE can exist.
 */
package com.bytedance.fido_sdk.transports.common;

public final class COSEKeyType {

    public static final int ec2 = 2;

    public static final COSEKeyType INSTANCE = new COSEKeyType();

    private COSEKeyType() {
    }

}

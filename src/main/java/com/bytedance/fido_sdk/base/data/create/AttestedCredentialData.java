/*
 * Builds the attested credential data block. toBytes concatenates the AAGUID, a two-byte
 * big-endian credential id length, the credential id and the encoded COSE public key, in that
 * order. A second constructor takes a bit mask and replaces the AAGUID argument when bit 0 is set.
 */
package com.bytedance.fido_sdk.base.data.create;

import com.bytedance.fido_sdk.base.ByteArrayUtil;
import com.bytedance.fido_sdk.transports.common.COSEKey;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AttestedCredentialData {
    private final byte[] aaguid;
    private final byte[] credentialId;
    private final COSEKey credentialPublicKey;

    public AttestedCredentialData(byte[] aaguid, byte[] credentialId, COSEKey credentialPublicKey) {
        Intrinsics.checkNotNullParameter(aaguid, "aaguid");
        Intrinsics.checkNotNullParameter(credentialId, "credentialId");
        Intrinsics.checkNotNullParameter(credentialPublicKey, "credentialPublicKey");
        this.aaguid = aaguid;
        this.credentialId = credentialId;
        this.credentialPublicKey = credentialPublicKey;
    }

    public final byte[] getAaguid() {
        return this.aaguid;
    }


    public final byte[] getCredentialId() {
        return this.credentialId;
    }


    public final COSEKey getCredentialPublicKey() {
        return this.credentialPublicKey;
    }


    public final byte[] toBytes() {
        byte[] encodeToBytes = this.credentialPublicKey.encodeToBytes();
        // Only the low 16 bits of the length survive the masking below. A 300-byte id gives the
        // prefix 0x01, 0x2C, and a 65536-byte id would encode as 0x00, 0x00.
        int length = this.credentialId.length;
        // Credential id length as two big-endian bytes
        byte[] lengthBytes = new byte[]{(byte) ((65280 & length) >>> 8), (byte) (length & 255)};
        ByteArrayUtil byteArrayUtil = ByteArrayUtil.INSTANCE;
        // The merges run left to right, so the result has length aaguid.length + 2 +
        // credentialId.length + key length. For example, that is 16 + 2 + 32 + key length for a
        // 32-byte id.
        return byteArrayUtil.merge(byteArrayUtil.merge(byteArrayUtil.merge(this.aaguid, lengthBytes), this.credentialId), encodeToBytes);
    }


    // Bit 0 of the mask selects an all-zero 16-byte AAGUID.
    public AttestedCredentialData(byte[] aaguid, byte[] credentialId, COSEKey credentialPublicKey, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 0 is read. When it is clear, the given aaguid passes through and is
        // null-checked by the main constructor.
        this((mask & 1) != 0 ? new byte[16] : aaguid, credentialId, credentialPublicKey);
    }

}

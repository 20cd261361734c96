/*
 * Base of the CTAPHID packets: it keeps the raw report array that subclasses parse, and packetSize
 * returns that array's length.
 */
package com.bytedance.fido_sdk.transports.usb;

import com.bytedance.fido_sdk.UnstableFidoApi;
import kotlin.jvm.internal.DefaultConstructorMarker;

@UnstableFidoApi
public abstract class CTAPPacket {
    private final byte[] ba;

    public abstract byte[] toByteArray();

    public final byte[] getBa() {
        return this.ba;
    }

    private CTAPPacket(byte[] ba) {
        this.ba = ba;
    }

    public abstract int getChannel();

    public final int packetSize() {
        return this.ba.length;
    }

    /**
     * Entry point for the subclasses, which pass null for the marker; the marker is ignored.
     */
    public CTAPPacket(byte[] bArr, DefaultConstructorMarker defaultConstructorMarker) {
        this(bArr);
    }

}

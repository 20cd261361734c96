/*
 * Builds and parses CTAPHID continuation packets, which carry the part of a message that does not
 * fit in the init packet. Each packet is a 4-byte big-endian channel, one sequence byte, then
 * payload. create cuts the next chunk of the full message into a zero-padded array of the report
 * size, and the constructor reads the sequence byte and payload back out of such an array.
 */
package com.bytedance.fido_sdk.transports.usb;

import com.bytedance.fido_sdk.UnstableFidoApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@UnstableFidoApi
public final class CTAPContPacket extends CTAPPacket {
    public static final Companion Companion = new Companion(null);
    private final ByteBuffer byteBuffer;

    public CTAPContPacket(byte[] ba) {
        super(ba, null);
        // Read-only big-endian view over the same array, wrapped and not copied, so getChannel
        // reads bytes 0-3 when called.
        ByteBuffer asReadOnlyBuffer = ByteBuffer.wrap(ba).order(ByteOrder.BIG_ENDIAN).asReadOnlyBuffer();
        Intrinsics.checkNotNullExpressionValue(asReadOnlyBuffer, "wrap(ba).order(ByteOrder\u2026NDIAN).asReadOnlyBuffer()");
        this.byteBuffer = asReadOnlyBuffer;
        this.seqIndex = this.byteBuffer.get(4);
        // frag is a copy of everything after the 5-byte header, including any zero padding past
        // the end of the message.
        this.frag = ArraysKt.copyOfRange(ba, 5, ba.length);
    }

    private final byte[] frag;

    private final int seqIndex;

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CTAPContPacket create(int channel, int seqIndex, int packetSize, byte[] fullData) {
            Intrinsics.checkNotNullParameter(fullData, "fullData");
            ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[packetSize]);
            byteBuffer.putInt(channel);
            byteBuffer.put((byte) seqIndex);
            int payloadCount = packetSize - 5;
            // the init packet carries packetSize - 7 bytes, each continuation packet payloadCount bytes
            int offset = (packetSize - 7) + (payloadCount * seqIndex);
            // With packetSize 64 and a 200-byte message, the init packet holds 57 bytes and each
            // continuation holds 59, so seq 0 starts at offset 57, seq 1 at 116 and seq 2 at 175.
            int remaining = fullData.length - offset;

            // The last chunk copies only what is left (25 bytes for seq 2 above), and the rest of
            // the report stays zero.
            byteBuffer.put(fullData, offset, payloadCount > remaining ? remaining : payloadCount);
            byte[] payload = byteBuffer.array();
            Intrinsics.checkNotNullExpressionValue(payload, "byteBuffer.array()");
            return new CTAPContPacket(payload);
        }
    }


    // The static form Kotlin callers reach as CTAPContPacket.create.
    public static CTAPContPacket create(int channel, int seqIndex, int packetSize, byte[] fullData) {
        return Companion.create(channel, seqIndex, packetSize, fullData);
    }

    @Override
    public byte[] toByteArray() {
        return getBa();
    }

    @Override
    public int getChannel() {
        return this.byteBuffer.getInt(0);
    }

    public final int getSeqIndex() {
        return this.seqIndex;
    }

    public final byte[] getFrag() {
        return this.frag;
    }
}

/*
 * Builds and parses CTAPHID init packets, the first frame of a message. Each one holds a 4-byte
 * big-endian channel, a command byte with bit 7 set, the total message length in two bytes and the
 * first packetSize - 7 message bytes, zero-padded. The constructor reads these fields back, and
 * seqCount tells how many CTAPContPacket frames must follow to carry the rest of the message.
 */
package com.bytedance.fido_sdk.transports.usb;

import com.bytedance.fido_sdk.UnstableFidoApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@UnstableFidoApi
public final class CTAPInitPacket extends CTAPPacket {
    public static final Companion Companion = new Companion(null);
    private final ByteBuffer byteBuffer;

    public CTAPInitPacket(byte[] ba) {
        super(ba, null);
        ByteBuffer asReadOnlyBuffer = ByteBuffer.wrap(ba).order(ByteOrder.BIG_ENDIAN).asReadOnlyBuffer();
        Intrinsics.checkNotNullExpressionValue(asReadOnlyBuffer, "wrap(ba).order(ByteOrder\u2026NDIAN).asReadOnlyBuffer()");
        this.byteBuffer = asReadOnlyBuffer;
        // Only the low 7 bits are kept, so a received 134 reads back as CMD_INIT, 6.
        this.cmd = (byte) (this.byteBuffer.get(4) & 127);
        // The total message length from bytes 5-6, which can exceed what this frame holds.
        this.payloadLength = this.byteBuffer.getShort(5);
        // A copy of bytes 7 onward with the padding included, so its length is always packetSize -
        // 7.
        this.frag = ArraysKt.copyOfRange(ba, 7, ba.length);
        if (!(((byte) (this.cmd & 128)) == 0)) {
            throw new AssertionError("Assertion failed");
        }
    }

    private final byte cmd;

    private final byte[] frag;

    private final int payloadLength;

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CTAPInitPacket create(int channel, int cmd, int packetSize, byte[] fullData) {
            Intrinsics.checkNotNullParameter(fullData, "fullData");
            ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[packetSize]);
            byteBuffer.putInt(channel);
            byteBuffer.put((byte) (cmd | 128));
            // The cast keeps only the low 16 bits of the message length.
            byteBuffer.putShort((short) fullData.length);
            byteBuffer.put(fullData, 0, (packetSize - 7) > fullData.length ? fullData.length : packetSize - 7);
            byte[] payload = byteBuffer.array();
            Intrinsics.checkNotNullExpressionValue(payload, "byteBuffer.array()");
            return new CTAPInitPacket(payload);
        }
    }

    /**
     * Example with packetSize 64 and payloadLength 200: frag holds 57 bytes, left is 143, each
     * continuation carries 59, and 143 / 59 rounds up to 3. If the message fits in this frame,
     * left is not positive and the result is 0.
     */
    public final int seqCount() {
        int left = this.payloadLength - this.frag.length;
        if (left <= 0) {
            return 0;
        }

        int payloadCount = packetSize() - 5;
        if (left % payloadCount == 0) {
            return left / payloadCount;
        } else {
            return (left / payloadCount) + 1;
        }
    }

    // The static form Kotlin callers reach as CTAPInitPacket.create.
    public static CTAPInitPacket create(int channel, int cmd, int packetSize, byte[] fullData) {
        return Companion.create(channel, cmd, packetSize, fullData);
    }

    @Override
    public byte[] toByteArray() {
        return getBa();
    }

    @Override
    public int getChannel() {
        return this.byteBuffer.getInt(0);
    }

    public final byte getCmd() {
        return this.cmd;
    }

    public final byte[] getFrag() {
        return this.frag;
    }

    public final int getPayloadLength() {
        return this.payloadLength;
    }

}

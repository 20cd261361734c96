/*
 * Runs the CTAPHID init handshake in two steps. The constructor wraps a caller-chosen 64-bit nonce
 * into an INIT command (code 6) for the given channel. The inner Response then parses the device's
 * reply against that same instance and rejects any reply that does not echo the channel and nonce.
 * Because Response is an inner class, it has to be created from the CTAPInit whose command was
 * sent.
 */
package com.bytedance.fido_sdk.transports.usb;

import com.bytedance.fido_sdk.UnstableFidoApi;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@UnstableFidoApi
public final class CTAPInit {
    private final long thisNonce;
    private final CTAPCmd cmd;

    public CTAPInit(int expectedChannel, long nonce) {
        thisNonce = nonce;
        ByteBuffer buffer = ByteBuffer.wrap(new byte[8]);
        // The nonce is written big-endian, matching how Response reads it back with getLong(7).
        buffer.putLong(nonce);
        byte[] nonceBytes = buffer.array();
        Intrinsics.checkNotNullExpressionValue(nonceBytes, "wrap(ByteArray(8)).apply…Long(thisNonce) }.array()");
        this.cmd = new CTAPCmd(expectedChannel, 6, nonceBytes);
    }

    public final CTAPCmd getCmd() {
        return this.cmd;
    }

    public final long getThisNonce() {
        return this.thisNonce;
    }

    public CTAPInit(int channel, long nonce, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Defaulting overload: if bit 1 of the mask is set, the channel argument is replaced by
        // -1, which has all 32 bits set.
        this((mask & 1) != 0 ? -1 : channel, nonce);
    }

    public final class Response {
        private final ByteBuffer bb;
        private final int channel;
        private final long nonce;
        private final byte protocolVersion;
        private final int thisChannel;

        public final byte getBuildDeviceVersion() {
            return this.buildDeviceVersion;
        }

        public final byte getCapabilitiesFlags() {
            return this.capabilitiesFlags;
        }

        public final int getChannel() {
            return this.channel;
        }

        public final byte getMajorDeviceVersion() {
            return this.majorDeviceVersion;
        }

        public final byte getMinorDeviceVersion() {
            return this.minorDeviceVersion;
        }

        public final byte getProtocolVersion() {
            return this.protocolVersion;
        }

        private final byte buildDeviceVersion;
        private final byte capabilitiesFlags;
        private final byte majorDeviceVersion;
        private final byte minorDeviceVersion;

        public Response(byte[] ba) {
            try {
                Intrinsics.checkNotNullParameter(ba, "ba");
                this.bb = ByteBuffer.wrap(ba);
                // The reply layout is big-endian: channel at bytes 0-3, command at 4, length at
                // 5-6, echoed nonce at 7-14, new channel at 15-18, then one byte each for
                // protocol, major, minor, build and capabilities at 19-23. An array shorter than
                // 24 bytes throws IndexOutOfBoundsException before any check runs.
                this.thisChannel = this.bb.getInt(0);
                this.nonce = this.bb.getLong(7);
                this.channel = this.bb.getInt(15);
                this.protocolVersion = this.bb.get(19);
                this.majorDeviceVersion = this.bb.get(20);
                this.minorDeviceVersion = this.bb.get(21);
                this.buildDeviceVersion = this.bb.get(22);
                this.capabilitiesFlags = this.bb.get(23);
                // A reply for another channel or nonce raises DeviceBusyException, which is a
                // checked exception.
                if (this.thisChannel != CTAPInit.this.getCmd().getChannel()) {
                    throw new DeviceBusyException("channel");
                } else if (CTAPInit.this.getThisNonce() != this.nonce) {
                    throw new DeviceBusyException("nonce");
                } else {
                    // 134 is CMD_INIT | BITFLAG_CMD, and 17 is the payload length covering bytes
                    // 7-23.
                    if (!(this.bb.get(4) == (byte) 134)) {
                        throw new AssertionError("Assertion failed");
                    } else if (!(this.bb.getShort(5) == 17)) {
                        throw new AssertionError("Assertion failed");
                    }
                }
            } catch (Throwable thrown) {
                // Rethrows every failure unchanged, checked ones included, even though the
                // constructor declares none.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable, checked ones included, without declaring it
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

/*
 * Represents one CTAP command on a HID channel. It splits the command into one initialization
 * packet plus continuation packets sized by the endpoint's max packet size, or rebuilds it from
 * them. initPacket and contPackets are used together when sending. from reassembles a received
 * command by copying each fragment into a buffer of the announced payload length.
 */
package com.bytedance.fido_sdk.transports.usb

import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.UnstableFidoApi

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.min

@UnstableFidoApi
class CTAPCmd internal constructor(val channel: Int, cmd: Int, val data: ByteArray) {
    /**
     * _cmd keeps the value as passed, while cmd masks it to its low byte; for example, -122
     * becomes 0x86.
     */
    val _cmd: Int = cmd
    val cmd: Int = cmd and 0xff

    fun contPackets(mps: Int): List<CTAPContPacket> {
        val list = ArrayList<CTAPContPacket>()
        var pos = 0
        // The count assumes mps - 7 payload bytes in the init packet and mps - 5 in each
        // continuation. l is what remains after the init packet. Example: mps 64 and 100 bytes
        // give l = 43, then 43 - 59 < 0, so one continuation packet.
        var l = data.size - (mps - 7)

        while (l > 0) {
            list += CTAPContPacket.create(channel, pos, mps, data)
            l -= (mps - 5)
            pos++
        }
        return list
    }

    fun initPacket(mps: Int): CTAPInitPacket {
        return CTAPInitPacket.create(channel, cmd, mps, data)
    }

    companion object {
        private const val TAG = "CTAPCmd"

        fun from(initPacket: CTAPInitPacket, contPackets: List<CTAPContPacket>): CTAPCmd {
            // The number of continuation packets must equal the count the init packet announces.
            assert(initPacket.seqCount() == contPackets.size)
            val channel = initPacket.channel
            val cmd = initPacket.cmd

            var payloadL = initPacket.payloadLength
            FidoLogger.logger.d(TAG) { "payloadL:" + payloadL }
            val byteBuffer =
                ByteBuffer.allocate(initPacket.payloadLength).order(ByteOrder.BIG_ENDIAN)
            // Each put is capped at the bytes still expected, so fill bytes past the payload in
            // the last fragment are not copied. For example, a 100-byte payload with a 57-byte
            // init fragment copies 57 and leaves 43 for the next fragment.
            byteBuffer.put(initPacket.frag, 0, min(initPacket.frag.size, payloadL))
            payloadL -= initPacket.frag.size
            for (seq in contPackets) {
                byteBuffer.put(seq.frag, 0, min(seq.frag.size, payloadL))
                payloadL -= seq.frag.size
            }
            val data = byteBuffer.array()
            return CTAPCmd(channel, cmd.toInt(), data)
        }

        /**
         * Wink (0x08) carries no payload; ping (0x01) sends the given data.
         */
        fun wink(channel: Int): CTAPCmd {
            return CTAPCmd(channel, 0x08, ByteArray(0))
        }

        fun ping(channel: Int, data: ByteArray): CTAPCmd {
            return CTAPCmd(channel, 0x01, data)
        }
    }
}

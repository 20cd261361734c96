/*
 * Sends one probe datagram, built by generateMtuDetectProtocol0 from size, to ip:port over a
 * socket bound to the physical network. It returns true only if a well-formed reply with the same
 * id arrives within two seconds. The socket is put into the shared Ref before use, and the finally
 * block closes whatever that Ref holds, so every exit path releases it. Any exception, including a
 * receive timeout, gives false.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.VpnLocationPingManager.bindToPhysicalNetwork
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.generateMtuDetectProtocol0
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.logTag
import kotlinx.coroutines.CoroutineScope
import unnamed.ByteArrayUtils
import unnamed.Logger2
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.jvm.internal.Ref

/**
 * wgmtu检测块
 *
 * @property dataSocket 数据插座
 * @property ip ip
 * @property port 端口
 * @property size 大小
 */
class WgMtuDetectBlock(
    private val dataSocket: Ref.ObjectRef<DatagramSocket?>,
    private val ip: String,
    private val port: Int,
    private val size: Int
) :
    suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var result: Boolean
        // Putting the socket in the Ref lets anyone holding the same Ref reach it while send or
        // receive is blocked.
        val dsocket: DatagramSocket = DatagramSocket().also { dataSocket.element = it }
        try {
            val dsn = dsocket
            bindToPhysicalNetwork(dsn)
            // The timeout is two seconds in milliseconds; after that, receive throws
            // SocketTimeoutException, which the catch turns into false.
            dsn.soTimeout = 2 * 1000
            dsn.connect(InetAddress.getByName(ip), port)
            // The pair's first element is the payload to send, and its second is the id the reply
            // must echo.
            val outId = generateMtuDetectProtocol0(size)
            val outPacket = DatagramPacket(outId.first, outId.first.size)
            dsn.send(outPacket)
            val buf = ByteArray(2048)
            val packet = DatagramPacket(buf, buf.size)// recv buffer
            dsn.receive(packet)
            // Keeps only the bytes actually received, since the 2048-byte buffer is usually only
            // partly filled.
            val receive: ByteArray = packet.run { data.copyOfRange(offset, offset + length) }
            dsn.disconnect()
            // The reply must have at least 12 bytes so that the id field at bytes 8 to 11 exists.
            if (receive.size < 12) {
                Logger2.error(logTag, "WgMtuDetect resp invalid length", null)
                result = false
            } else {
                if (receive[0] == 0x81.toByte()) {
                    // Bytes 8 to 11 hold the echoed id in little-endian order, so 2A 00 00 00
                    // reads as 42.
                    val rcvId = ByteBuffer.wrap(receive.copyOfRange(8, 12))
                        .apply { order(ByteOrder.LITTLE_ENDIAN) }.int
                    if (rcvId != outId.second) {
                        Logger2.error(
                            logTag,
                            "WgMtuDetect resp invalid seq , need " + outId.second
                                .toString() + ", receive " + rcvId,
                            null
                        )
                        result = false
                    } else {
                        ByteArrayUtils.toHexString(receive)
                        Logger2.info(logTag)
                        result = true
                    }
                } else {
                    Logger2.error(logTag, "WgMtuDetect resp invalid type", null)
                    result = false
                }
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "WgMtuDetect error:", e)
            result = false
        } finally {
            try {
                dataSocket.element?.close()
            } catch (e: Exception) {
                Logger2.error(logTag, "WgMtuDetect close err:", e)
            }
        }
        return result
    }
}

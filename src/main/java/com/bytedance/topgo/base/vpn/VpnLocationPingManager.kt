package com.bytedance.topgo.base.vpn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import unnamed.LogUtils
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

object VpnLocationPingManager {

    private val logTag = "VpnLocationPingManager"

    /**
     * Returns milliseconds from sending the probe until the reply arrives, or -1 on any failure.
     * Timeouts and other I/O errors return -1 without logging.
     */
    fun getTcpPingDuration(source: BufferedSource, sink: BufferedSink): Long {
        var startTime = -1L
        return try {
            // send tcp test message
            startTime = System.currentTimeMillis()
            sink.writeUtf8("PING AA000LGTM")
            sink.flush()

            // waiting tcp test response
            source.require(4)
            System.currentTimeMillis() - startTime
        } catch (ioException: IOException) {
            // Silence
            -1L
        } catch (exception: Exception) {
            LogUtils.error(logTag, "getPing inner err:", exception)
            -1L
        }
    }

    /*
        反馈结果：
        1. >= 0  compute pin success, and time_consume equals ping time；
        2. == -1 invalid node ip or compute ping failed
     */
    suspend fun reqTcpPing(fromSocket: Socket, ip: String, port: Int): Long {
        var fromSource: BufferedSource? = null
        var fromSink: BufferedSink? = null
        // Connecting and reading block the thread, so this runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                try {
                    // Binding happens before connect, so the connection is made on that network.
                    bindToPhysicalNetwork(fromSocket)

                    val connectTimeout = 1500
                    fromSocket.connect(InetSocketAddress(ip, port), connectTimeout)

                    fromSource = fromSocket.source().buffer().also {
                        // The timeout applies to each read and write separately, not to the whole
                        // exchange.
                        it.timeout()?.timeout((connectTimeout).toLong(), TimeUnit.MILLISECONDS)
                    }

                    fromSink = fromSocket.sink().buffer().also {
                        it.timeout()?.timeout((connectTimeout).toLong(), TimeUnit.MILLISECONDS)
                    }

                    val ping_list = ArrayList<Long>(3)
                    ping_list.add(getTcpPingDuration(fromSource!!, fromSink!!))
                    ping_list.add(getTcpPingDuration(fromSource!!, fromSink!!))
                    ping_list.add(getTcpPingDuration(fromSource!!, fromSink!!))
                    ping_list.remove(-1L)

                    val avg = if (ping_list.size <= 0) {
                        LogUtils.error(logTag, "Wg TCP ping failed, ip:$ip,port$port", null)
                        -1L
                    } else {
                        // average() is a Double and toLong() truncates, so 40 and 41 give 40.
                        val avg: Long = ping_list.average().toLong()
                        LogUtils.i(logTag)
                        avg
                    }
                    // The continuation is resumed exactly once, here or in the catch, before
                    // finally closes the socket.
                    continuation.resume(avg)
                } catch (exception: Exception) {
                    LogUtils.error(logTag, "reqTcpPing ip:$ip,port:$port err:", exception)
                    continuation.resume(-1L)
                } finally {
                    try {
                        fromSocket.close()
                        fromSource?.close()
                        fromSink?.close()
                    } catch (e: Exception) {
                        LogUtils.error(logTag, "close tcp ping socket inner err:", e)
                    }
                }
            }
        }
    }
}

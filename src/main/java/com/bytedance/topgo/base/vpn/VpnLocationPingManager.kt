/*
 * Measures round-trip latency from the device to VPN locations and records the fastest address,
 * its delay and a success flag on each location's first node. execute (fire-and-forget coroutine
 * with a callback) and excuteSuspend (suspends on the IO dispatcher) clear the nodes' hastest
 * flags and then walk every location, probing with a binary ping over UDP or TCP or with an HTTPS
 * GET to /vpn/ping, depending on a boolean in the "vpn_config" MMKV store. The shared isRun flag
 * makes a second call return false while a run is active, and execute advances mPingEndCount once
 * per finished location. Every probe socket is protected through the tun operator when one exists,
 * otherwise bound to the network given by PhysicalNetworkProvider. logPingOverview and
 * isAllNodePingSlow read the flags and delays the probes leave behind.
 */
package com.bytedance.topgo.base.vpn

import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.bytedance.topgo.utils.http.NetEventModel
import com.bytedance.topgo.utils.http.PingEventListenerFactory
import com.tencent.mmkv.MMKV
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import okio.BufferedSink
import okio.Source
import okio.Buffer
import unnamed.ByteArrayUtils
import unnamed.DisplayUtils
import unnamed.LogUtils
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.ResultCallback
import okio.buffer
import okio.sink
import okio.BufferedSource
import unnamed.TextBuilders
import wireguard.Wireguard
import okio.source

object VpnLocationPingManager {
    val  logTag  = VpnLocationPingManager::class.java.getSimpleName()


    /**
     * HTTP client used only by requestPingPongDetail, built by HttpsClientUtil from three values
     * of 2 and a PingEventListenerFactory.
     */
    private val mClient: OkHttpClient =
        HttpsClientUtil.getVpnHttpClient(
            2L,
            2L,
            2L,
            PingEventListenerFactory()
        )
    /**
     * Set true at the start of execute or excuteSuspend and false once their loop ends; any call
     * made while it is true returns false without probing.
     */
    internal var isRun = false
    /**
     * Refreshed only by execute; excuteSuspend leaves the previous value.
     */
    var mInternalIp: String? = null

    /**
     * Reset to 0 by execute and incremented after each location its coroutine finishes, so
     * pingEndCount runs from 0 up to data.size during an execute run; excuteSuspend never touches
     * it.
     */
    internal var mPingEndCount = AtomicInteger(0)
    val pingEndCount get() = mPingEndCount.get()

    fun isRunning(): Boolean {
        return isRun
    }

    /**
     * The provider is only started when no tun operator exists, because bindToPhysicalNetwork
     * consults it only in that case.
     */
    private fun ensurePhysicalNetworkReady() {
        if (TunOperator.gTunOperator != null) {
            return
        }
        PhysicalNetworkProvider.start(TopGoApplication.getInstance())
    }

    /**
     * With a tun operator the socket's descriptor is protected; otherwise it is bound to the
     * provider's current network, if there is one. A binding failure is only logged, and the probe
     * then goes ahead on an unbound socket.
     */
    private fun bindToPhysicalNetwork(socket: Socket) {
        if (TunOperator.gTunOperator != null) {
            ProtectedSocketFactory.protectFd(logTag, socket, null)
            return
        }
        try {
            PhysicalNetworkProvider.current()?.bindSocket(socket)
        } catch (e: Exception) {
            Logger2.e(logTag, "bindToPhysicalNetwork(tcp) err:", e)
        }
    }

    /**
     * Datagram counterpart of the TCP variant, used by reqUdpPing and reqMtuDetect, with the same
     * fallback and error handling.
     */
    internal fun bindToPhysicalNetwork(socket: DatagramSocket) {
        if (TunOperator.gTunOperator != null) {
            TunOperator.gTunOperator.protectDatagramSocket(socket)
            return
        }
        try {
            PhysicalNetworkProvider.current()?.bindSocket(socket)
        } catch (e: Exception) {
            Logger2.e(logTag, "bindToPhysicalNetwork(udp) err:", e)
        }
    }

    /**
     * Holds the list from the most recent execute or excuteSuspend call; the probe loops read it
     * again rather than the parameter.
     */
    internal var locBeans: List<VpnLocationBean>? = null

    var popUpFrequency: Int = 24

    /**
     * Converts the frequency from hours to milliseconds, for example 24 gives 24 * 3600 * 1000 =
     * 86,400,000.
     */
    fun getPopUpFrequencyMillionSeconds(): Long {
        return popUpFrequency * 3600 * 1000L
    }

    var delayStableEnable = false
    var notifyEnable = false
    var notifyThresholdPercent: Int = 0
    var notifyThreshold: Int = 0

    /**
     * A null argument keeps the previous currentUsePingResult; otherwise the list itself is
     * copied, but the beans in it are shared with the caller.
     */
    fun setVpnLocBeans(data: List<VpnLocationBean>?) {
        if (data == null) {
            return
        }
        currentUsePingResult = ArrayList(data)
    }

    var currentUsePingResult: List<VpnLocationBean>? = null

    fun clearUsePingResult() {
        currentUsePingResult = null
    }

    var cacheEnable = true

    /**
     * Returns false for null or empty data or while a run is active; otherwise returns true at
     * once while probing continues in GlobalScope, and result receives true after every location
     * has been tried, whatever the individual outcomes.
     */
    fun execute(
        data: List<VpnLocationBean>?,
        result: ResultCallback?
    ): Boolean {
        if (data == null || data.isEmpty()) {
            return false
        }
        Logger2.i(logTag)
        if (isRun) {
            return false
        }
        // The counter is reset before isRun is raised, so readers of pingEndCount see 0 for the
        // new run.
        mPingEndCount.set(0)
        isRun = true
        mInternalIp = NetworkUtils.getInternalIp()
        locBeans = data
        ensurePhysicalNetworkReady()
        // Clearing hastest on every node makes logPingOverview and isAllNodePingSlow treat nodes
        // as untested until the loop reaches them.
        for (loc in data) {
            for (vpn in loc.vpnDotBeans) {
                vpn.hastest = false
            }
        }
        val startTime = System.currentTimeMillis()


        val cfg = MMKV.mmkvWithID("vpn_config")


        // Read once per run: true selects requestWgPing, while false or a missing key selects the
        // HTTP probe requestPingPong.
        val shouldUdpPing = cfg.decodeBool("vpn_udp_test_enabled")
        // Runs on GlobalScope's default dispatcher, so the blocking socket and HTTP calls in the
        // loop run there.
        GlobalScope.launch {
            val beans = locBeans
            if (beans != null) {
                for (loc in beans) {
                    if (shouldUdpPing) {
                        requestWgPing(loc)
                    } else {
                        requestPingPong(loc)
                    }
                    // Every node of the location is marked tested, even though only the first one
                    // was probed and whether or not it succeeded; testOk carries the outcome.
                    for (vpn in loc.vpnDotBeans) {
                        vpn.hastest = true
                    }
                    mPingEndCount.incrementAndGet()
                }
            }
            // isRun is cleared before the overview log and the callback, so the callback may start
            // a new run.
            isRun = false
            logPingOverview("async", beans, System.currentTimeMillis() - startTime)
            result?.onResult(true)
        }
        return true
    }


    /**
     * Same flow as execute, but the caller is suspended until all locations are probed on
     * Dispatchers.IO, then it returns true; it neither resets mPingEndCount nor refreshes
     * mInternalIp, and it offers no callback.
     */
    suspend fun excuteSuspend(
        data: List<VpnLocationBean>?
    ): Boolean {
        if (data == null || data.isEmpty()) {
            return false
        }
        TextBuilders.logAppendBoolean(StringBuilder("is run = "), isRun, logTag)
        if (isRun) {
            return false
        }
        isRun = true
        locBeans = data
        val cfg = MMKV.mmkvWithID("vpn_config")
        val shouldUdpPing = cfg.decodeBool("vpn_udp_test_enabled")
        ensurePhysicalNetworkReady()
        for (loc in data) {
            for (vpn in loc.vpnDotBeans) {
                vpn.hastest = false
            }
        }
        val startTime = System.currentTimeMillis()
        withContext(Dispatchers.IO){
            val beans = locBeans
            if (beans != null) {
                for (loc in beans) {
                    if (shouldUdpPing) {
                        requestWgPing(loc)
                    } else {
                        requestPingPong(loc)
                    }
                    for (vpn in loc.vpnDotBeans) {
                        vpn.hastest = true
                    }
                }
            }
        }
        isRun = false
        logPingOverview("suspend", locBeans, System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * Appends one "name/ip/status/delay" entry, separated from earlier entries by ";", and a
     * negative delay prints as "-"; for example adding ("A", "x", "ok", 35) to "B/y/fail/-" gives
     * "B/y/fail/-;A/x/ok/35ms".
     */
    private fun appendNodeOverview(
        builder: StringBuilder,
        name: String,
        ip:String,
        status: String,
        delayMs: Long,
    ) {
        if (builder.isNotEmpty()) {
            builder.append(";")
        }
        val delayText = if (delayMs >= 0L) "${delayMs}ms" else "-"
        builder.append(name).append("/").append(ip).append("/").append(status).append("/").append(delayText)
    }

    /**
     * Picks the address to show: fastIp only when the node tested ok and it is non-empty, then a
     * non-empty ip4Domain, then a non-empty getApiIp, then getApiIp even if empty, and "unknown"
     * only when that is null.
     */
    private fun getPingOverviewIp(vpn: VpnLocationBean.VpnDotBean): String {
        val validIp = vpn.fastIp?.takeIf { vpn.testOk && it.isNotEmpty() }
            ?: vpn.ip4Domain?.takeIf { it.isNotEmpty() }
            ?: vpn.getApiIp()?.takeIf { it.isNotEmpty() }
            ?: vpn.getApiIp()
            ?: "unknown"
        return validIp
    }

    /**
     * Builds one verbose summary line from the flags the probes left. Among locations that have a
     * first node, success plus failed equals tested. Protocol counts cover every such node, tested
     * or not. Any exception is logged rather than thrown.
     */
    internal fun logPingOverview(scene: String, data: List<VpnLocationBean>?, elapsedMs: Long) {
        if (data.isNullOrEmpty()) {
            LogUtils.appendAndLog(
                StringBuilder("ping overview scene=").append(scene).append(" period=").append(elapsedMs),
                "ms total=0",
                logTag
            )
            return
        }
        try {
            var total = 0
            var tested = 0
            var success = 0
            var failed = 0
            var skipped = 0
            var bestDelay = Long.MAX_VALUE
            var bestLocation = ""
            var bestIp = ""
            var udpProtocolCount = 0
            var tcpProtocolCount = 0
            var dualProtocolCount = 0
            val failedLocationDetails = StringBuilder()
            val nodeOverviewDetails = StringBuilder()

            for (loc in data) {
                // Locations named "Auto" count as skipped and add no node entry.
                if ("Auto" == loc.name) {
                    skipped++
                    continue
                }
                // Only the first node is examined, matching the probers, which only ever probe
                // vpnDotBeans[0].
                val vpn = loc.vpnDotBeans?.firstOrNull()
                if (vpn == null) {
                    skipped++
                    appendNodeOverview(nodeOverviewDetails, loc.name ?: "unknown", "unknown", "skipped", -1L)
                    continue
                }
                // Locations without any node were counted as skipped above but never reach total.
                total++
                val locationName = loc.name ?: vpn.name ?: "unknown"
                val locationIp = getPingOverviewIp(vpn)
                // Modes 0, 1 and 2 are the same values requestWgPing dispatches on; any other mode
                // is counted in none of the three.
                when (vpn.protocolMode) {
                    0 -> udpProtocolCount++
                    1 -> tcpProtocolCount++
                    2 -> dualProtocolCount++
                }

                // A node left untested counts toward total and skipped but not toward tested.
                if (!vpn.hastest) {
                    skipped++
                    appendNodeOverview(nodeOverviewDetails, locationName, locationIp, "skipped", -1L)
                    continue
                }
                tested++
                if (vpn.testOk) {
                    success++
                    appendNodeOverview(nodeOverviewDetails, locationName, locationIp, "ok", vpn.delay)
                    // The strict comparison keeps the earliest location when two share the best
                    // delay.
                    if (vpn.delay < bestDelay) {
                        bestDelay = vpn.delay
                        bestLocation = locationName
                        bestIp = locationIp
                    }
                } else {
                    failed++
                    appendNodeOverview(nodeOverviewDetails, locationName, locationIp, "fail", -1L)
                    // The length is checked before appending, so the list stops growing once it
                    // reaches 160 characters, though the last name added may carry it past that.
                    if (failedLocationDetails.length < 160) {
                        if (failedLocationDetails.isNotEmpty()) {
                            failedLocationDetails.append(",")
                        }
                        failedLocationDetails.append(locationName)
                    }
                }
            }
            // bestDelay still at Long.MAX_VALUE means no node succeeded.
            val bestText = if (bestDelay == Long.MAX_VALUE) "none" else "$bestLocation/$bestIp/${bestDelay}ms"
            Logger2.v( logTag,
                "ping overview scene=$scene period=${elapsedMs}ms total=$total tested=$tested " +
                        "success=$success failed=$failed skipped=$skipped " +
                        "protocol=udp:$udpProtocolCount,tcp:$tcpProtocolCount,dual:$dualProtocolCount " +
                        "best=$bestText failedNodes=$failedLocationDetails nodes=[$nodeOverviewDetails]"
            )
        } catch (e: Exception) {
            Logger2.e(logTag, "failed to logPingOverview ", e)
        }
    }

    /**
     * Tries the node's API address first and then each backup address, keeps the strictly shortest
     * successful duration, and only writes fastIp and delay when a candidate improves on it. For
     * example, durations [-1, 40, 40] leave fastIp as the second address with delay 40. When all
     * candidates fail, testOk becomes false while fastIp and delay keep whatever they held before.
     */
    suspend fun requestWgPing(data: VpnLocationBean) {
        if (data.vpnDotBeans == null || data.vpnDotBeans.size == 0) {
            return
        }
        val vpnDot = data.vpnDotBeans[0]
        val ips = ArrayList<String>()
        ips.add(vpnDot.getApiIp())
        if (vpnDot.backupIps != null && vpnDot.backupIps.isNotEmpty()) {
            ips.addAll(vpnDot.backupIps)
        }
        var shortestDuration: Long = Long.MAX_VALUE
        var isAnyOk = false

        for (ip in ips) {
            var pingDuration: Long = -1
            // Mode 0 probes over UDP, mode 1 over TCP, and mode 2 over UDP with TCP as the
            // fallback; any other mode leaves -1, so that address counts as failed.
            when (vpnDot.protocolMode) {
                0 -> {

                    pingDuration = reqUdpPing(ip, vpnDot.vpnPort)
                }
                1 -> {
                    pingDuration = reqTcpPing(ip, vpnDot.vpnPort)
                }
                2 -> {
                    pingDuration = reqUdpPing(ip, vpnDot.vpnPort)
                    if (pingDuration == -1L) {
                        pingDuration = reqTcpPing(ip, vpnDot.vpnPort)
                    }
                }
            }
            Logger2.i(logTag)
            if (pingDuration != -1L) {
                if (pingDuration < shortestDuration) {
                    shortestDuration = pingDuration
                    vpnDot.fastIp = ip
                    vpnDot.delay = shortestDuration
                    isAnyOk = true
                }
            }
        }
        vpnDot.testOk = isAnyOk
        // The log names the primary API address even when a backup won, and shows Long.MAX_VALUE
        // when every candidate failed.
        Logger2.v( logTag, "wgping delay ip=" + vpnDot.getApiIp() + " duration=" +shortestDuration);
    }

    /**
     * HTTP counterpart of requestWgPing: it probes apiPort instead of vpnPort, takes each
     * address's delay as request plus response duration from the NetEventModel passed to the
     * request, and logs an exception from one address and moves on to the next.
     */
    fun requestPingPong(data: VpnLocationBean?) {
        Logger2.i(logTag)
        if (data == null || data.vpnDotBeans == null || data.vpnDotBeans.size == 0) {
            return
        }
        val vpnDot = data.vpnDotBeans[0]
        val ips = ArrayList<String>()
        ips.add(vpnDot.getApiIp())
        if (vpnDot.backupIps != null && vpnDot.backupIps.isNotEmpty()) {
            ips.addAll(vpnDot.backupIps)
        }
        var isAnyOk = false
        var shortestDuration: Long = java.lang.Long.MAX_VALUE
        var delay: Long = 0
        for (ip in ips) {
            var isProbeOk = false
            val eventModel = NetEventModel()
            try {
                isProbeOk = requestPingPongDetail(ip, vpnDot.apiPort, eventModel)
            } catch (e: Exception) {
                Logger2.e( logTag,
                    "failed to requestPingPong bean=$data", e
                )
            }
            Logger2.v( logTag,
                "http delay ip=$ip result=$eventModel"
            )
            delay = eventModel.request_duration + eventModel.response_duration
            // The delay is computed for every address but used only when the probe succeeded and
            // beats the best so far, so on a tie the earlier address is kept.
            if (isProbeOk && delay < shortestDuration) {
                vpnDot.fastIp = ip
                vpnDot.delay = delay
                isAnyOk = true
                shortestDuration = delay
            }
        }
        vpnDot.testOk = isAnyOk
    }

    /**
     * Succeeds only when the GET returns status 200 and the JSON body has an integer "code" equal
     * to 0; a null response, another status or a request exception gives false.
     */
    private fun requestPingPongDetail(
        ip: String,
        port: Int,
        eventModel: NetEventModel?
    ): Boolean {
        val url = VpnLocationBean.getApiUrl(ip, port) + "/vpn/ping"
        var response: Response? = null
        return try {
            response = HttpsClientUtil.requestGetSync(
                mClient, url, null, null, true,
                eventModel
            )
            if (response == null) {
                Logger2.e(logTag, "[-] http respnse is null", null)
                return false
            }
            if (200 != response.code) {
                Logger2.e(logTag, "[-] http respnse code is not 200, = " + response.code, null)
                return false
            }
            var code = -1
            try {
                val body = response.body
                // A missing, non-JSON or code-less body is swallowed here and leaves code at -1,
                // which yields false.
                val jsonRet = body!!.string()
                val json = JSONObject(jsonRet)
                code = json.getInt("code")
            } catch (ignored: Exception) {
            }
            if (code == 0) {
                return true
            }
            false
        } catch (e: Exception) {
            Logger2.e(logTag
                , "failed to requestPingPongDetail ip=$ip, port=$port", e
            )
            false
        } finally {
            // Runs on every path, including the early returns, so the response is always handed to
            // close.
            HttpsClientUtil.close(response)
        }
    }


    /**
     * Returns false for an empty list or as soon as a non-"Auto" location's first node is tested
     * with a delay of at most 100; otherwise true, including when no such node was tested. For
     * example, delays 150 and 90 give false, while 150 and 120 give true.
     */
    fun isAllNodePingSlow(beans: List<VpnLocationBean>): Boolean {
        if (beans.isEmpty()) {
            return false
        }
        for (loc in beans) {
            if ("Auto" == loc.name) { // 跳过智能
                continue
            }
            val vpn = loc.firstDot
            if (vpn.hastest && vpn.delay <= 100) {
                return false
            }
        }
        return true
    }


    /**
     * Builds a 12-byte packet: byte 0 is 0x81, byte 6 is 0x08, bytes 8 to 11 hold a fresh sequence
     * number in little-endian, and every other byte is zero.
     */
    fun generateIntranetPingProtocol0(): Pair<ByteArray, Int> {
        val protocol = ByteArray(12)
        protocol[0] = 0x81.toByte()
        protocol[6] = 0x08.toByte()
        protocol[7] = 0
        val seq = mWgPingSeq.incrementAndGet()
        Logger2.i(logTag)
        val seqBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(seq).array()
        protocol[8] = seqBytes[0]
        protocol[9] = seqBytes[1]
        protocol[10] = seqBytes[2]
        protocol[11] = seqBytes[3]
        return Pair(protocol, seq)
    }

    /**
     * Same 12-byte header as the intranet packet, followed by payloadSize zero bytes, so an
     * mtuValue of 1400 yields a 1412-byte datagram.
     */
    fun generateMtuDetectProtocol0(payloadSize: Int): Pair<ByteArray, Int> {
        val protocol = ByteArray(12 + payloadSize)
        protocol[0] = 0x81.toByte()
        protocol[6] = 0x08.toByte()
        protocol[7] = 0
        val seq = mWgPingSeq.incrementAndGet()
        Logger2.i(logTag)
        val seqBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(seq).array()
        System.arraycopy(seqBytes, 0, protocol, 8, seqBytes.size)
        return Pair(protocol, seq)
    }

    /**
     * Builds the 24-byte ping packet: byte 0 is 0x81, byte 6 is 0x0D, bytes 8 to 11 hold the
     * sequence in little-endian, and bytes from offset 12 onward come from the hex timestamp. A
     * sequence of 258 fills bytes 8 to 11 with 02 01 00 00.
     */
    fun generatePingProtocol0(): Pair<ByteArray, Int> {
        val protocol = ByteArray(24)
        protocol[0] = 0x81.toByte()
        protocol[6] = 0x0D.toByte()
        protocol[7] = 0
        val seq = mWgPingSeq.incrementAndGet()
        Logger2.i(logTag)
        val seqBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(seq).array()
        protocol[8] = seqBytes[0]
        protocol[9] = seqBytes[1]
        protocol[10] = seqBytes[2]
        protocol[11] = seqBytes[3]
        val hex = Wireguard.getTAI64NTimestamp()
        val data = if (TextUtils.isEmpty(hex)) {
            null
        } else {
            val lowerHex = hex.lowercase()
            val len = lowerHex.length
            val data = ByteArray(len shr 1)
            var i = 0
            var j = 0
            // Each pair of hex digits becomes one byte, high digit first, so "4a" becomes 0x4A.
            while (i < len && j <= len - 1) {
                data[i] = (
                        (Character.digit(lowerHex[j], 16) shl 4) or
                                Character.digit(lowerHex[j + 1], 16)
                        ).toByte()
                i++
                j += 2
            }
            data
        }
        // An empty timestamp leaves data null and this copy throws; the callers catch that and
        // report -1.
        System.arraycopy(data, 0, protocol, 12, data!!.size)
        return Pair(protocol, seq)
    }

    /**
     * Shared by every packet builder; incrementAndGet makes the first sequence 1 and gives
     * concurrent probes distinct values, which parseWgPingRespDuration matches against the reply.
     */
    var mWgPingSeq: AtomicInteger = AtomicInteger(0)

    /**
     * Expects ds to be already connected, because the packet carries no address. It blocks in
     * receive for up to the socket's timeout and returns the elapsed milliseconds from
     * parseWgPingRespDuration, or -1 on any failure.
     */
    fun getUdpPingDuration(ds: DatagramSocket, ip: String, port: Int): Long {
        try {
            val pingProtocol = generatePingProtocol0()
            val array = pingProtocol.first
            val seq = pingProtocol.second
            // The clock starts before send, so the duration covers both sending and waiting;
            // elapsedRealtime is unaffected by wall-clock changes.
            val startTime = SystemClock.elapsedRealtime()
            val packet = DatagramPacket(array, array.size)
            ds.send(packet)
            // Replies longer than 64 bytes are truncated to fit this buffer.
            val receiveBytes = ByteArray(64)
            val receivePacket = DatagramPacket(receiveBytes, receiveBytes.size)
            ds.receive(receivePacket)
            val receivedData = receivePacket.data
            // Only the bytes actually received are copied out, so the parser sees the true reply
            // length.
            val pData = ByteArray(receivePacket.length)
            System.arraycopy(receivedData, receivePacket.offset, pData, 0, receivePacket.length)
            DisplayUtils.toHex(pData)
            Logger2.i(logTag)
            return parseWgPingRespDuration(startTime, seq, pData)
        } catch (e: Exception) {
            // A timeout is routine when a node is silent, so it is logged at verbose level only.
            if (e is SocketTimeoutException) {
                Logger2.v(logTag, "WgPing socket timeout ip=$ip port=$port")
            } else {
                Logger2.e(logTag, "WgPing socket failed ip=$ip port=$port", e)
            }
            return -1
        }
    }

    /**
     * Opens a fresh socket, connects with a 2000 ms timeout, sets 2000 ms read and write timeouts,
     * and returns the duration of a single ping. Any exception, including the
     * TimeoutCancellationException thrown by withTimeout, ends in -1.
     */
    suspend fun reqTcpPing(ip: String, port: Int): Long {
        Logger2.i(logTag)
        val socket = Socket()
        var out: Source? = null
        var source: BufferedSink? = null
        var duration: Long? = null
        try {
            duration = withTimeout(1500L) {
                bindToPhysicalNetwork(socket)
                socket.connect(InetSocketAddress(ip, port), 2000)
                val rawSource = socket.source()
                val bufferedSource = rawSource.buffer()
                out = bufferedSource
                // The timeout is set on the raw source after wrapping, and the buffered source
                // reads through that raw source, so the timeout still applies.
                rawSource.timeout().timeout(2000L, TimeUnit.MILLISECONDS)
                val rawSink = socket.sink()
                val bufferedSink = rawSink.buffer()
                source = bufferedSink
                rawSink.timeout().timeout(2000L, TimeUnit.MILLISECONDS)
                getTcpPingDuration(bufferedSource, bufferedSink)
            }
        } catch (e: Exception) {
            Logger2.e(logTag, "tcp ping err by ip:$ip,port$port:", e)
        } finally {
            try {
                // The socket is closed before its streams; the streams are null when connect never
                // succeeded.
                socket.close()
                out?.close()
                source?.close()
            } catch (e: Exception) {
                Logger2.e(logTag, "close tcp ping socket out err:", e)
            }
        }
        Logger2.i(logTag)
        return duration ?: -1L
    }


    /**
     * Blocking form of the two-argument reqTcpPing with the same socket and timeout settings, but
     * no coroutine timeout; any exception gives -1.
     */
    fun reqTcpSinglePing(ip: String, port: Int): Long {
        val socket = Socket()
        var out: BufferedSource? = null
        var source: BufferedSink? = null
        return try {
            bindToPhysicalNetwork(socket)
            // 连接超时时间
            socket.connect(InetSocketAddress(ip, port), 2000) // 未连接上，抛出IOException

            // read 超时时间
            val rawSource = socket.source()
            out = rawSource.buffer()
            rawSource.timeout().timeout(2000L, TimeUnit.MILLISECONDS)

            // write超时时间
            val rawSink = socket.sink()
            source = rawSink.buffer()
            rawSink.timeout().timeout(2000L, TimeUnit.MILLISECONDS)

            getTcpPingDuration(out, source)
        } catch (e: java.lang.Exception) {
            Logger2.e(logTag, "reqTcpPing err:", e)
            -1L
        } finally {
            try {
                socket.close()
                out?.close()
                source?.close()
            } catch (e: java.lang.Exception) {
                Logger2.e(logTag, "close tcp ping socket err:", e)
            }
        }
    }


    /**
     * Frames the 24-byte ping with a 4-byte little-endian length prefix, making 28 bytes with
     * prefix 18 00 00 00, and times the exchange.
     */
    fun getTcpPingDuration(fromSource: Source, fromSink: BufferedSink): Long {
        try {
            val pingProtocol = generatePingProtocol0()
            val array = pingProtocol.first
            val seq = pingProtocol.second
            val prefixProtocol = ByteArray(4 + array.size)
            System.arraycopy(
                array, 0, prefixProtocol, 4,
                array.size
            )
            val sizeBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(array.size).array()
            System.arraycopy(sizeBytes, 0, prefixProtocol, 0, sizeBytes.size)
            // Timing covers writing and flushing the frame as well as reading the reply.
            val startTime = SystemClock.elapsedRealtime()
            fromSink.write(prefixProtocol)
            fromSink.flush()

            val buffer = Buffer()
            // Only one read of up to 8 KiB is made, so the whole reply must arrive in it.
            fromSource.read(buffer, 8 * 1024L)
            Logger2.i(logTag)
            val receiveBytes = buffer.readByteArray()
            // The first 4 bytes are the reply's length field; only the bytes after them are passed
            // to the parser.
            val respSizeBytes = ByteArrayUtils.subArray(receiveBytes, 0, 4)
            ByteBuffer.wrap(respSizeBytes).order(ByteOrder.LITTLE_ENDIAN)
            val respProtocol =
                ByteArrayUtils.subArray(receiveBytes, 4, receiveBytes.size)
            return parseWgPingRespDuration(startTime, seq, respProtocol)
        } catch (e: Exception) {
            Logger2.e(logTag, "Wg Tcp Ping failed", e)
            return -1
        }
    }


    /**
     * Sends a datagram of 12 + mtuValue bytes and returns true if any reply of at least 12 bytes
     * arrives. The reply's contents and sequence are not checked.
     */
    suspend fun reqMtuDetect(ip: String, port: Int, mtuValue: Int): Boolean {
        var mtuSocket: DatagramSocket? = null
        Logger2.i(logTag)
        var result: Boolean? = null
        try {
            result = withTimeout(2000L) {
                var probeOk = false
                try {
                    val (pingProtocol, _) = generateMtuDetectProtocol0(mtuValue)
                    val socket = DatagramSocket()
                    mtuSocket = socket
                    bindToPhysicalNetwork(socket)
                    // The 1500 ms receive timeout is shorter than the surrounding 2000 ms
                    // coroutine timeout.
                    socket.soTimeout = 1500
                    val packet = DatagramPacket(pingProtocol, pingProtocol.size)
                    // The socket is never connected, so each packet carries its own destination.
                    packet.address = InetAddress.getByName(ip)
                    packet.port = port
                    socket.send(packet)
                    // The buffer holds a 12-byte header plus 1500 payload bytes; longer replies
                    // are truncated.
                    val receiveBytes = ByteArray((12 + 1500))
                    val receivePacket = DatagramPacket(receiveBytes, receiveBytes.size)
                    socket.receive(receivePacket)
                    val receivedLength = receivePacket.getLength()
                    if (receivedLength >= 12) {
                        probeOk = true
                        Logger2.v( logTag, "WgMtuDetect resp Ok,mtu:$mtuValue")
                    }
                } catch (e: java.lang.Exception) {
                    Logger2.e(logTag, "WgMtuDetect err:", e)
                }
                probeOk
            }
        } catch (e: Exception) {
            Logger2.e(logTag, "WgMtuDetect err by ip:$ip,port$port:", e)
        } finally {
            try {
                mtuSocket?.close()
            } catch (e: java.lang.Exception) {
                Logger2.e(logTag, "close mtudetect socket out err:", e)
            }
        }
        Logger2.v(logTag, "WgMtuDetect ip=$ip port=$port result=$result")
        // result stays null when withTimeout throws, which counts as false.
        return result == true
    }

    /**
     * Sends three pings one after another on one connected socket, drops failures, and returns the
     * average of the rest truncated to whole milliseconds; for example [30, -1, 45] becomes [30,
     * 45], averages 37.5 and returns 37, while three failures return -1.
     */
    fun reqUdpPing(ip: String, port: Int): Long {
        class RunInner {
            var duration: Long = -1
        }
        var client: DatagramSocket? = null
        val runInner = RunInner()
        client = DatagramSocket()
        try {
            bindToPhysicalNetwork(client)
            // Each ping waits at most 500 ms for its reply, so three silent pings take roughly 1.5
            // s.
            client.soTimeout = 500
            // Connecting fixes the peer, so getUdpPingDuration can send without an address and the
            // socket only accepts datagrams from that peer.
            client.connect(InetAddress.getByName(ip), port)
            val tmpDurationList = ArrayList<Long>()
            tmpDurationList.add(getUdpPingDuration(client, ip, port))
            tmpDurationList.add(getUdpPingDuration(client, ip, port))
            tmpDurationList.add(getUdpPingDuration(client, ip, port))
            client.disconnect()
            // drop every failed probe before averaging
            tmpDurationList.removeAll(listOf(-1L))
            if (tmpDurationList.size > 0) {
                val averageDuration = tmpDurationList.average()
                Logger2.v(logTag, "Wg Udp Ping final averageDuration = $averageDuration")
                runInner.duration = averageDuration.toLong()
            } else {
                Logger2.e(logTag, "Wg Udp ping failed", null)
                runInner.duration = -1
            }
        } catch (e: Exception) {
            Logger2.e(logTag, "reqUdpPing error:", e)
            runInner.duration = -1
        } finally {
            try {
                client.close()
            } catch (e: java.lang.Exception) {
                Logger2.e(logTag, "close udp ping socket err:", e)
            }
        }
        return runInner.duration
    }


    /**
     * Returns the milliseconds since startTime when the reply has at least 8 bytes, byte 0 equal
     * to 0x81, a little-endian zero in bytes 4 and 5, and bytes 8 to 11 equal to seq in
     * little-endian; otherwise it returns -1. For example, with seq 7 the reply needs 07 00 00 00
     * at bytes 8 to 11.
     */
    fun parseWgPingRespDuration(
        startTime: Long,
        seq: Int,
        result: ByteArray
    ): Long {
        if (result.size < 8) {
            Logger2.e(logTag, "WgPing resp invalid length", null)
            return -1
        }
        if (result[0] != 0x81.toByte()) {
            Logger2.e(logTag, "WgPing resp invalid type", null)
            return -1
        }
        val errorCodeBytes = ByteArrayUtils.subArray(result, 4, 6)
        // A nonzero value here returns -1 without any log line, unlike the other rejections.
        if (ByteBuffer.wrap(errorCodeBytes).order(ByteOrder.LITTLE_ENDIAN).getShort() == 0.toShort()) {
            val seqBytes = ByteArrayUtils.subArray(result, 8, 12)
            val respSeq = ByteBuffer.wrap(seqBytes).order(ByteOrder.LITTLE_ENDIAN).getInt()
            if (respSeq != seq) {
                Logger2.e(
                    logTag,
                    "WgPing resp invalid seq , need $seq, receive $respSeq",
                    null
                )
                return -1
            }
            val duration: Long = SystemClock.elapsedRealtime() - startTime
            Logger2.i(logTag)
            return duration
        }
        return -1
    }

    /*
        反馈结果：
        1. >= 0  compute pin success, and time_consume equals ping time；
        2. == -1 invalid node ip or compute ping failed
     */
    suspend fun reqTcpPing(fromSocket: Socket, ip: String, port: Int): Long {
        // Takes an unconnected socket from the caller and always closes it. It connects with a
        // 1500 ms timeout, applies the same value to reads and writes, sends three pings on the
        // one connection, and returns their truncated average or -1.
        var fromSource: BufferedSource? = null
        var fromSink: BufferedSink? = null
        return withContext(Dispatchers.IO) {
            // The body never suspends, so the continuation is resumed exactly once, in either the
            // try or the catch, before this block returns.
            suspendCancellableCoroutine { continuation ->
                try {
                    bindToPhysicalNetwork(fromSocket)

                    val connectTimeout = 1500
                    fromSocket.connect(InetSocketAddress(ip, port), connectTimeout)

                    fromSource = fromSocket.source().buffer().also {
                        it.timeout()?.timeout((connectTimeout).toLong(), TimeUnit.MILLISECONDS)
                    }

                    fromSink = fromSocket.sink().buffer().also {
                        it.timeout()?.timeout((connectTimeout).toLong(), TimeUnit.MILLISECONDS)
                    }

                    val ping_list = ArrayList<Long>(3)
                    ping_list.add(getTcpPingDuration(fromSource!!, fromSink!!))
                    ping_list.add(getTcpPingDuration(fromSource!!, fromSink!!))
                    ping_list.add(getTcpPingDuration(fromSource!!, fromSink!!))
                    // Failed pings are dropped, so the average covers only successful ones; [20,
                    // 25, -1] gives 22.
                    ping_list.removeAll(listOf(-1L))

                    val avg = if (ping_list.size <= 0) {
                        Logger2.error(logTag, "Wg TCP ping failed, ip:$ip,port$port", null)
                        -1L
                    } else {
                        val avg: Long = ping_list.average().toLong()
                        Logger2.i(logTag)
                        avg
                    }
                    continuation.resume(avg)
                } catch (exception: Exception) {
                    Logger2.error(logTag, "reqTcpPing ip:$ip,port:$port err:", exception)
                    continuation.resume(-1L)
                } finally {
                    try {
                        fromSocket.close()
                        fromSource?.close()
                        fromSink?.close()
                    } catch (e: Exception) {
                        Logger2.error(logTag, "close tcp ping socket inner err:", e)
                    }
                }
            }
        }
    }
}

/*
 * Collects VPN telemetry and sends it as named events through Logger2, with dimensions built from
 * the current node, trace id and network type. It also writes recovery, kick-out and latency-chart
 * records into MMKV-backed stores. State is shared across calls in this singleton. The statEvent
 * counters are filled by statEvent() and flushed by reportStat(). The node-switch counts are set
 * by storeSwitchNodeEvent() and consumed and reset by reportSwitchNodeEvent(). A connect event
 * cached by saveVpnConnectEvent() is reported and removed later by checkReportAbnormalClose().
 * Several reports are rate-limited by per-event timestamps held in memory.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.tencent.mmkv.MMKV
import java.util.HashMap
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import unnamed.VpnDetectMetricEvent
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.StatEvent
import unnamed.VpnChartEventKv
import unnamed.VpnConfigKv
import unnamed.VpnConnectEvent
import unnamed.VpnDelayEvent
import unnamed.VpnRecoveryLog
import unnamed.VpnTipEventKv
import wireguard.Wireguard

/**
 * VPN指标收集管理器
 */
object VpnMetricManager {
    private const val TAG = "VpnMetricManager"
    /**
     * Latency bucket counters for the current ten-minute window; statEvent() increments them and
     * reportStat() replaces the instance after sending, which starts a new window.
     */
    private var statEvent = StatEvent()

    /**
     * Time of the last vpn_no_traffic report; zero lets the first call report immediately.
     */
    private var lastReport0KTime: Long = 0;
    private var lastReportAutoSwitchFailed: Long = 0;
    /**
     * Starts at object creation, so the first vpn_detect_stat report cannot happen until ten
     * minutes after this object is first touched.
     */
    private var lastReportStat: Long = System.currentTimeMillis();
    /**
     * Connection-test counts for the next vpn_node_switch report; all zero until
     * storeSwitchNodeEvent() sets them and reset to zero after each report.
     */
    private var switchNodeMetricEvent: VpnDetectMetricEvent = VpnDetectMetricEvent(0, 0, 0, 0)
    /**
     * Created on first use by the methods that write recovery or kick-out records.
     */
    private var mVpnTipEventKV: VpnTipEventKv? = null
    /**
     * Both thresholds are read once when the object is initialised, so later changes in the
     * vpn_config store are not seen; statEvent() substitutes 300 and 100 when they are not
     * positive.
     */
    private val vpnDelayMetricHigh = MMKV.mmkvWithID("vpn_config").decodeInt("vpn_delay_metric_high")
    private val vpnDelayMetricLow = MMKV.mmkvWithID("vpn_config").decodeInt("vpn_delay_metric_low")
    /**
     * Holds the in-memory latency queue and the recovery records used for the chart; created on
     * first access.
     */
    private val mVpnChartEventKV: VpnChartEventKv by lazy {
        VpnChartEventKv()
    }

    private val mVpnConfigKV: VpnConfigKv by lazy {
        VpnConfigKv()
    }

    /**
     * 生成vpn上报的公共维度
     */
    private fun generateVpnDimension(vpnInfo: VpnInfoBean, action: String? = null): HashMap<String, String> {
        // Keys are the same as in the JSON variant below; "action" is present only when given, and
        // a missing location or current dot yields empty strings for node_type and node_ip.
        val dimension = HashMap<String, String>()
        if (action != null) {
            dimension["action"] = action
        }
        dimension["trace_id"] = vpnInfo.traceId
        dimension["node_type"] = vpnInfo.location?.currentDot?.type ?: ""
        dimension["node_ip"] = vpnInfo.location?.currentDot?.apiIp ?: ""
        dimension["network_type"] = NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType())
        return dimension
    }

    /**
     * 生成vpn上报的公共维度(JSON)
     */
    private fun generateVpnDimensionJson(vpnInfo: VpnInfoBean, action: String? = null): JSONObject {
        // Builds the same dimensions as generateVpnDimension but as a JSONObject, because
        // Logger2.reportEvent takes JSON parameters.
        val dimension = JSONObject()
        if (action != null) {
            dimension.put("action", action)
        }
        dimension.put("trace_id", vpnInfo.traceId)
        dimension.put("node_type", vpnInfo.location?.currentDot?.type ?: "")
        dimension.put("node_ip", vpnInfo.location?.currentDot?.apiIp ?: "")
        dimension.put("network_type", NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType()))
        return dimension
    }

    /**
     * 检查异常退出检测
     */
    fun checkReportAbnormalClose() {
        // Reads the event cached by saveVpnConnectEvent from the multi-process store, which lets a
        // value written by another process or an earlier run be seen here.
        val lastEvent = MMKV.mmkvWithID("multi_process_kv").decodeString(VPN_CONNECT_EVENT)
        var event: VpnConnectEvent? = null
        if (!lastEvent.isNullOrEmpty()) {
            try {
                // A parse failure is swallowed and leaves event null, so an unparseable value is
                // neither reported nor removed.
                event = TopGoApplication.getJsonConverter().fromJson(lastEvent, VpnConnectEvent::class.java)
            } catch (e: Exception) {
            }
        }
        if (event != null) {
            reportAbnormalClose(event)
            // Removing the key after reporting means each cached event is reported once.
            MMKV.mmkvWithID("multi_process_kv").removeValueForKey(VPN_CONNECT_EVENT)
        }
    }

    fun sendVpnRecoveryEvent(action: String, fromProtocol: String?, toProtocol: String?) {
        Logger2.info(TAG, "sendVpnRecoveryEvent action=$action, from=$fromProtocol, to=$toProtocol")
        // When tips are disabled, nothing is stored, including the "fixing" state.
        if (!mVpnConfigKV.isVpnTipsEnable()) {
            return
        }
        if (mVpnTipEventKV == null) {
            mVpnTipEventKV = VpnTipEventKv()
        }
        // A repeated "fixing" call does not overwrite an earlier stored "fixing" record, so that
        // record keeps its original timestamp.
        if (action == "fixing" && mVpnTipEventKV?.getRecoveryEvent()?.action == "fixing") {
            return
        }
        // fixedByChangeTunnel如果from和to相同，则不上报
        val event = VpnRecoveryLog().apply {
            this.action = action
            this.timestamp = System.currentTimeMillis()
        }
        // A null or empty protocol on either side also suppresses the record. For example,
        // from="udp", to="udp" returns here, and from="udp", to=null returns too.
        if ("fixedByChangeTunnel" == action &&
            (fromProtocol == toProtocol || fromProtocol.isNullOrEmpty() || toProtocol.isNullOrEmpty())
        ) {
            return
        }
        if (fromProtocol != null) {
            event.from = fromProtocol
        }
        if (toProtocol != null) {
            event.to = toProtocol
        }
        mVpnTipEventKV?.let {
            Logger2.info("vpn_tips_event", "saveVpnRecoveryEvent event=$event")
            try {
                val result = TopGoApplication.getJsonConverter().toJson(event)
                // Each call overwrites the single stored recovery record, so only the latest
                // action is kept.
                it.kv.encode(VPN_RECOVERY_EVENT, result.toString())
            } catch (e: Throwable) {
                Logger2.error(
                    "vpn_tips_event",
                    "saveVpnRecoveryEvent error",
                    e
                )
            }
        }
    }

    /**
     * 缓存断开的vpn信息
     */
    fun saveVpnConnectEvent(proto: Int, vpnInfo: VpnInfoBean?) {
        if (vpnInfo == null) {
            return
        }
        // A current dot bean that is absent gives vpnId 0. The stored JSON is what
        // checkReportAbnormalClose later parses back into a VpnConnectEvent.
        val event = VpnConnectEvent()
        event.vpnId = vpnInfo.location?.currentDotBean?.id ?: 0
        event.mode = vpnInfo.mode.name
        event.proto = proto
        try {
            val json = TopGoApplication.getJsonConverter().toJson(event)
            MMKV.mmkvWithID("multi_process_kv").encode(VPN_CONNECT_EVENT, json.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * 上报异常退出检测
     */
    fun reportAbnormalClose(proto: Int, vpnInfo: VpnInfoBean?) {
        // Reports straight away without caching; it builds the same fields as saveVpnConnectEvent.
        if (vpnInfo == null) {
            return
        }
        val event = VpnConnectEvent()
        event.vpnId = vpnInfo.location?.currentDotBean?.id ?: 0
        event.mode = vpnInfo.mode.name
        event.proto = proto
        reportAbnormalClose(event)
    }

    fun reportAbnormalClose(event: VpnConnectEvent) {
        val params = JSONObject().apply {
            // All three values are sent as strings, including the numeric id and protocol.
            put("vpn_id", event.vpnId.toString())
            put("mode", event.mode)
            put("proto", event.proto.toString())
        }
        Logger2.reportEvent("vpn_abnormal_close", params, null)
    }

    /**
     * 上报0KB检测
     *
     * 1分钟上报一次
     *
     * @param proto 协议
     * @param vpnInfoBean vpn信息
     */
    fun report0KEvent(proto: Int, vpnInfoBean: VpnInfoBean?) {
        // A one-minute window: a report at t=0 blocks calls until t=60s, so a call at t=30s is
        // dropped and one at t=61s reports.
        if (System.currentTimeMillis() - lastReport0KTime < 60000) {
            return
        }
        // The timestamp is updated before the null check, so a call with null info still uses up
        // the minute.
        lastReport0KTime = System.currentTimeMillis()
        if (vpnInfoBean == null) {
            return
        }
        val params = generateVpnDimensionJson(vpnInfoBean)
        // vpn_id is omitted entirely, not sent as 0, when there is no current dot bean.
        vpnInfoBean.location?.currentDotBean?.let { params.put("vpn_id", it.id.toString()) }
        params.put("mode", vpnInfoBean.mode.name)
        params.put("proto", proto.toString())
        Logger2.reportEvent("vpn_no_traffic", params, null)
    }

    /**
     * 上报VPN被踢下线
     *
     * @param code 错误码
     * @param vpnInfoBean vpn信息
     */
    fun reportServerKickOut(proto: Int, code: Int, vpnInfoBean: VpnInfoBean?) {
        // The kick-out record is saved before the null check, so it is stored even when no VPN
        // info is given; this report itself is not rate-limited.
        sendVpnKickOutEvent(VpnMetricManager.VPN_ACTION_KICK_OUT_SERVER)
        if (vpnInfoBean == null) {
            return
        }
        val params = generateVpnDimensionJson(vpnInfoBean)
        vpnInfoBean.location?.currentDotBean?.let { params.put("vpn_id", it.id.toString()) }
        params.put("mode", vpnInfoBean.mode.name)
        params.put("proto", proto.toString())
        params.put("code", code.toString())
        Logger2.reportEvent("vpn_server_kickout", params, null)

    }

    /**
     * 上报自动切换VPN失败
     *
     */
    fun reportAutoSwitchFail(
        proto: Int,
        vpnInfo: VpnInfoBean?,
        isAuto: Int,
        isCloud: Int,
        canReconnect: Int,
        hasSignToken: Int,
    ) {
        // Same throttling pattern as report0KEvent but with a ten-minute window (600000 ms). A
        // null vpnInfo still resets the window.
        if (System.currentTimeMillis() - lastReportAutoSwitchFailed < 10 * 60 * 1000) {
            return
        }
        lastReportAutoSwitchFailed = System.currentTimeMillis()
        if (vpnInfo == null) {
            return
        }
        val params = generateVpnDimensionJson(vpnInfo)
        vpnInfo.location?.currentDotBean?.let { params.put("vpn_id", it.id.toString()) }
        params.put("mode", vpnInfo.mode.name)
        params.put("proto", proto.toString())

        // The flag arguments are sent as strings exactly as passed; no range is enforced here.
        params.put("is_auto", isAuto.toString())
        params.put("is_cloud", isCloud.toString())
        params.put("can_reconnect", canReconnect.toString())
        params.put("has_sign_token", hasSignToken.toString())

        Logger2.reportEvent("vpn_auto_switch_fail", params, null)
    }

    /**
     * VPN连接超时断开事件
     *
     * @param timeout 连接超时时间
     * @param vpnInfoBean vpn信息
     */
    fun reportConnectTimeout(timeout: Long, vpnInfoBean: VpnInfoBean?) {
        if (vpnInfoBean == null) {
            return
        }
        // No phase is passed, so the dimensions for this event carry no "action" key.
        reportVpnDetailEvent("vpn_connection_timeout", duration = timeout, vpnInfo = vpnInfoBean)
    }

    /**
     * VPN连接某个阶段断开
     * @param action 阶段
     * @param duration 时长
     * @param vpnInfoBean vpn 信息
     */
    fun reportConnectionPhase(action: String, duration: Long, vpnInfoBean: VpnInfoBean?) {
        if (vpnInfoBean == null) {
            return
        }
        // The phase name becomes the "action" dimension of vpn_connection_phase.
        reportVpnDetailEvent("vpn_connection_phase", action, duration, vpnInfoBean)
    }

    /**
     * VPN断开某个阶段断开
     *
     * @param action 阶段
     * @param duration 时长
     * @param vpnInfoBean vpn信息
     */
    fun reportDisConnectPhase(action: String, duration: Long, vpnInfoBean: VpnInfoBean?) {
        if (vpnInfoBean == null) {
            return
        }
        // Same as reportConnectionPhase, but under the vpn_disconnect_phase event name.
        reportVpnDetailEvent("vpn_disconnect_phase", action, duration, vpnInfoBean)
    }

    /**
     * VPN断开超时断开事件
     *
     * @param timeout 断开超时时间
     * @param vpnInfoBean vpn信息
     */
    fun reportDisConnectTimeout(timeout: Long, vpnInfoBean: VpnInfoBean?) {
        if (vpnInfoBean == null) {
            return
        }
        // Sent like reportConnectTimeout, with no action dimension and the timeout as the duration
        // metric.
        reportVpnDetailEvent("vpn_disconnect_timeout", duration = timeout, vpnInfo = vpnInfoBean)
    }


    /**
     * 检测切换节点事件
     *
     * @param vpnInfoBean vpn网络信息
     * @param status 对应status
     * @param msg 相关信息
     * @param tryCount 尝试次数
     * @param duration 总时长
     */
    fun reportSwitchNodeEvent(
        vpnInfoBean: VpnInfoBean?,
        vpnId: Int,
        reconnectId: Int,
        proto: Int,
        status: Int,
        msg: JSONArray?,
        tryCount: Int,
        duration: Long,
        fromDot: String? = null,
        toDot: String? = null,
    ) {
        if (vpnInfoBean == null) {
            return
        }
        // Status 0 is treated as a successful switch. It records a recovery tip (subject to the
        // tip rules in sendVpnRecoveryEvent) and adds an entry to the chart store.
        if (status == 0) {
            sendVpnRecoveryEvent("fixedByChangeTunnel", fromDot, toDot)
            mVpnChartEventKV.addSwitchEvent(
                VpnRecoveryLog().apply {
                    this.timestamp = System.currentTimeMillis()
                    this.action = "fixedByChangeTunnel"
                    if (fromDot != null) {
                        this.from = fromDot
                    }
                    if (toDot != null) {
                        this.to = toDot
                    }
                }
            )
        }
        val params = generateVpnDimensionJson(vpnInfoBean)
        // Unlike the other reports, vpn_id comes from the argument, not from the current dot bean.
        params.put("vpn_id", vpnId.toString())
        params.put("reconnect_id", reconnectId.toString())
        params.put("mode", vpnInfoBean.mode.name)
        params.put("proto", proto.toString())
        vpnInfoBean.location?.currentDotBean?.let {
            params.put("support_proto", it.protocolMode.toString())
        }
        params.put("status", status.toString())
        if (msg != null) {
            params.put("msg", msg.toString())
        }
        // The counts come from the last storeSwitchNodeEvent call; if none happened since the
        // previous report, all four are zero.
        val metricEvent = this.switchNodeMetricEvent

        val udpNCount = metricEvent.udpFailedCount
        val udpYCount = metricEvent.udpSuccessCount
        val tcpYCount = metricEvent.tcpSuccessCount
        val tcpNCount = metricEvent.tcpFailedCount
        val metric = JSONObject().apply {
            put("try_count", tryCount)
            put("duration", duration)
            put("udp_n_count", udpNCount)
            put("udp_y_count", udpYCount)
            put("tcp_n_count", tcpNCount)
            put("tcp_y_count", tcpYCount)
            // The last receive timestamp from Wireguard is divided by 1000 with integer division.
            put("traffic_duration", Wireguard.getVpnLastRxTimestamp() / 1000)
        }
        Logger2.reportEvent("vpn_node_switch", params, metric)
        // Resetting here means stored counts are used by one report only.
        this.switchNodeMetricEvent = VpnDetectMetricEvent(0, 0, 0, 0)
    }


    /**
     * 检测切换协议事件
     *
     * @param vpnInfoBean vpn网络信息
     * @param proto 对应proto
     * @param status 对应status
     * @param msg 相关信息
     * @param duration 总时间
     * @param detectMetricEvent 节点统计事件
     */
    fun reportSwitchProtoEvent(
        vpnInfoBean: VpnInfoBean?,
        proto: Int,
        status: Int,
        msg: String?,
        duration: Long,
        detectMetricEvent: VpnDetectMetricEvent,
    ) {
        if (vpnInfoBean == null) {
            return
        }
        // Success records a protocol-change recovery with no from/to. sendVpnRecoveryEvent has no
        // skip rule for this action, so it is saved whenever tips are enabled.
        if (status == 0) {
            sendVpnRecoveryEvent("fixedByChangeProtocol", null, null)
            mVpnChartEventKV.addSwitchEvent(
                VpnRecoveryLog().apply {
                    this.timestamp = System.currentTimeMillis()
                    this.action = "fixedByChangeProtocol"
                }
            )
        }
        val params = generateVpnDimensionJson(vpnInfoBean)
        vpnInfoBean.location?.currentDotBean?.let { params.put("vpn_id", it.id.toString()) }
        params.put("mode", vpnInfoBean.mode.name)
        params.put("proto", proto.toString())
        vpnInfoBean.location?.currentDotBean?.let {
            params.put("support_proto", it.protocolMode.toString())
        }
        params.put("status", status.toString())
        if (msg != null) {
            params.put("msg", msg)
        }
        // The counts come from the caller's detectMetricEvent, not from switchNodeMetricEvent, so
        // this report neither reads nor resets the shared node-switch counts.
        val metric = JSONObject().apply {
            put("duration", duration)
            put("udp_n_count", detectMetricEvent.udpFailedCount)
            put("udp_y_count", detectMetricEvent.udpSuccessCount)
            put("tcp_n_count", detectMetricEvent.tcpFailedCount)
            put("tcp_y_count", detectMetricEvent.tcpSuccessCount)
            put("traffic_duration", Wireguard.getVpnLastRxTimestamp() / 1000)
        }
        Logger2.reportEvent("vpn_proto_switch", params, metric)
    }


    /**
     * Shared by the connection and disconnection timeout and phase reports. It uses the HashMap
     * dimensions and reportEventWithDimensions, and the only metric is the duration.
     */
    private fun reportVpnDetailEvent(
        name: String,
        phase: String? = null,
        duration: Long,
        vpnInfo: VpnInfoBean,
    ) {
        val params = generateVpnDimension(vpnInfo, phase)
        val metric = JSONObject().apply {
            put("duration", duration)
        }
        Logger2.reportEventWithDimensions(name, params, metric)
    }

    /**
     * 本地计算10分钟的数据
     */
    fun reportStat(proto: Int, vpnInfo: VpnInfoBean?) {
        // Ten-minute throttle. Calls inside the window return without touching the counters, so
        // they keep accumulating.
        if (System.currentTimeMillis() - lastReportStat < 10 * 60 * 1000) {
            return
        }
        // The duration is measured from the previous report before lastReportStat is overwritten;
        // on the first call it covers the time since this object was initialised.
        val duration = (System.currentTimeMillis() - lastReportStat) / 1000
        lastReportStat = System.currentTimeMillis()
        // With null info, the window is consumed but statEvent is not reset, so the counts carry
        // over into the next report.
        if (vpnInfo == null) {
            return
        }
        val params = generateVpnDimensionJson(vpnInfo)
        vpnInfo.location?.currentDotBean?.let { params.put("vpn_id", it.id.toString()) }
        params.put("mode", vpnInfo.mode.name)
        params.put("proto", proto.toString())
        val metric = JSONObject().apply {
            // This call also resets the keepalive count inside Wireguard, so each report covers
            // the keepalives since the previous report.
            put("keepalive_count", Wireguard.gedAndResetKeepaliveCount())

            put("udp_n_count", statEvent.udpNCount)
            put("tcp_n_count", statEvent.tcpNCount)
            put("udp_detect_high", statEvent.udpDetectHigh)
            put("tcp_detect_high", statEvent.tcpDetectHigh)
            put("udp_detect_medium", statEvent.udpDetectMedium)
            put("tcp_detect_medium", statEvent.tcpDetectMedium)
            put("udp_detect_low", statEvent.udpDetectLow)
            put("tcp_detect_low", statEvent.tcpDetectLow)
            put("duration", duration)
        }

        Logger2.reportEvent("vpn_detect_stat", params, metric)
        // A fresh StatEvent starts the next window's buckets from the defaults of its constructor.
        statEvent = StatEvent()
    }


    /**
     * vpn被踢的事件记录
     */
    fun sendVpnKickOutEvent(action: String) {
        // Not gated by the tips-enabled setting, unlike sendVpnRecoveryEvent.
        val event = VpnRecoveryLog().apply {
            this.action = action
            this.timestamp = System.currentTimeMillis()
        }
        if (mVpnTipEventKV == null) {
            mVpnTipEventKV = VpnTipEventKv()
        }
        if (mVpnTipEventKV != null) {
            Logger2.info("vpn_tips_event", "saveVpnKickOutEvent event=$event")
            // Writes to a separately opened "vpn_tips_event" store, not through mVpnTipEventKV.kv.
            // Each call overwrites the previous kick-out record.
            val multiProcess: MMKV = MMKV.mmkvWithID("vpn_tips_event")
            try {
                val result = TopGoApplication.getJsonConverter().toJson(event)
                multiProcess.encode("vpn_tips_event", result.toString())
            } catch (e: Throwable) {
                Logger2.error(
                    "vpn_tips_event",
                    "saveVpnKickOutEvent error",
                    e
                )
            }
        }
    }

    /**
     * 组成vpn使用的Trace-Id
     * traceId由 秒级时间戳 + "_" + 去掉"-"的UUID 组成
     *
     * Trace-Id为32位
     */
    fun generateTraceId(): String {
        // The seconds timestamp is currently 10 digits, so tailLength is 21. A 32-character hex
        // UUID then needs no repeats, and "<10 digits>_<21 hex>" is 10+1+21 = 32 characters.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val uuid = UUID.randomUUID().toString().replace("-", "")
        val tailLength = 31 - timestamp.length
        val tail = StringBuilder(uuid).run {
            // The UUID is repeated only when tailLength is over 32, which would need a timestamp
            // shorter than 0 digits under this formula, so normally the loop body does not run.
            while (length < tailLength) {
                append(uuid)
            }
            substring(0, tailLength)
        }
        val traceId = "${timestamp}_${tail}"
        // Length is timestamp length + 1 + (31 - timestamp length), which is 32 whenever the
        // substring succeeds.
        if (traceId.length != 32) {
            throw IllegalArgumentException("trace_id长度异常，期望32位，实际${traceId.length}位")
        }
        return traceId
    }

    fun clearVpnChartEvent() {
        // Empties both the in-memory latency queue and the persisted chart store, so the chart
        // starts from nothing.
        mVpnChartEventKV.delayEventQueue.clear()
        mVpnChartEventKV.store.clearAll()
    }

    fun clearVpnRecoveryEvent() {
        if (mVpnTipEventKV == null) {
            mVpnTipEventKV = VpnTipEventKv()
        }
        mVpnTipEventKV?.let {
            Logger2.info("vpn_tips_event", "clearRecoveryEvent")
            // Overwrites the recovery record with an empty string instead of removing the key. It
            // does not check whether tips are enabled.
            it.kv.encode(VPN_RECOVERY_EVENT, "")
        }
    }

    /**
     * 统计vpn延时
     *
     * @param proto 协议p
     * @param udpLatency udp延时
     * @param tcpLatency tcp延时
     */
    fun statEvent(proto: Int, udpLatency: Long, tcpLatency: Long) {
        val event = VpnDelayEvent()
        event.timestamp = System.currentTimeMillis()
        // Protocol 0 charts the UDP latency and any other value charts the TCP latency. Both
        // latencies are still bucketed below regardless of the protocol.
        if (proto == 0) {
            event.delay = udpLatency
        } else {
            event.delay = tcpLatency
        }
        // The chart value is capped at 470: a delay of 800 is charted as 470, while 120 stays 120.
        // The raw delay is kept in event.delay.
        if (event.delay > 470) {
            event.delayInChart = 470
        } else {
            event.delayInChart = event.delay
        }
        mVpnChartEventKV.delayEventQueue.add(event)
        // If the queue started below 60, adding the 60th entry drops the oldest, so it holds at
        // most 59 after the call.
        if (mVpnChartEventKV.delayEventQueue.size >= 60 && mVpnChartEventKV.delayEventQueue.isNotEmpty()) {
            mVpnChartEventKV.delayEventQueue.removeFirst()
            mVpnChartEventKV.saveDelayQueue()
        }
        mVpnChartEventKV.saveDelayQueue()
        var mVpnDelayMetricHigh = vpnDelayMetricHigh
        // Fallback thresholds when the stored value is not positive: high 300 and low 100.
        if (mVpnDelayMetricHigh <= 0) {
            mVpnDelayMetricHigh = 300
        }
        var mVpnDelayMetricLow = vpnDelayMetricLow
        if (mVpnDelayMetricLow <= 0) {
            mVpnDelayMetricLow = 100
        }
        statEvent.run {
            // Buckets are checked from the highest threshold down, and the first match wins. With
            // the defaults, a 250 ms TCP latency is under 2000 and 300 but at least 100, so it
            // counts as medium; 0 or a negative latency counts nowhere.
            when {
                // 极高
                tcpLatency >= 2000 -> {
                    tcpNCount += 1
                }
                // 高
                tcpLatency >= mVpnDelayMetricHigh -> {
                    tcpDetectHigh += 1
                }
                // 中
                tcpLatency >= mVpnDelayMetricLow -> {
                    tcpDetectMedium += 1
                }
                // 低
                tcpLatency > 0 -> {
                    tcpDetectLow += 1
                }
                else -> {}
            }
        }
        statEvent.run {
            // The UDP latency uses the same thresholds and order as TCP. For example, 2500 ms
            // counts in udpNCount, not in udpDetectHigh.
            when {
                // 极高
                udpLatency >= 2000 -> {
                    udpNCount += 1
                }
                // 高
                udpLatency >= mVpnDelayMetricHigh -> {
                    udpDetectHigh += 1
                }
                // 中
                udpLatency >= mVpnDelayMetricLow -> {
                    udpDetectMedium += 1
                }
                // 低
                udpLatency > 0 -> {
                    udpDetectLow += 1
                }
                else -> {}
            }
        }
    }


    fun storeSwitchNodeEvent(udpN: Int, udpY: Int, tcpN: Int, tcpY: Int) {
        // Replaces the counts wholesale; the next reportSwitchNodeEvent sends them and then zeroes
        // them.
        this.switchNodeMetricEvent = VpnDetectMetricEvent(udpN, udpY, tcpN, tcpY)
    }

    // ************* 相关参数定义 ****************

    // VPN被踢事件
    const val VPN_ACTION_KICK_OUT_SERVER = "kick_out_by_server"
    /**
     * Key of the single recovery record inside VpnTipEventKv's store, shared by
     * sendVpnRecoveryEvent and clearVpnRecoveryEvent.
     */
    private const val VPN_RECOVERY_EVENT = "vpn_recovery_event"

    /**
     * Key in the multi_process_kv store, written by saveVpnConnectEvent and read and removed by
     * checkReportAbnormalClose.
     */
    private const val VPN_CONNECT_EVENT = "vpn_connect_event" // vpn事件
}

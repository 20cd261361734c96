/*
 * Exposes the VPN service's binder interface and runs each connection's life cycle: ServerOperator
 * fetches the tunnel config, WgaOperator brings the tunnel up or swaps it, and VpnHandshakeOperate
 * confirms the handshake. Every connect, reconnect, change or disconnect takes a generation number
 * from mfaSession and runs under connectionLock. After each blocking step it re-checks that
 * generation, so a newer call makes an older one stop and undo what it started. When the server
 * demands a second factor, the attempt is parked and registered IVpnCallback clients get a
 * challenge that continueMfa or cancelMfa later settles. After a success, timers and coroutines
 * report the connection, watch idle time, uptime, intranet reachability, MTU and UDP/TCP health,
 * and may reconnect or disconnect on their own.
 */
package com.bytedance.topgo.base.vpn

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.mfa.VpnMfaSessionController
import com.bytedance.topgo.base.vpn.mfa.WidgetConnectAction
import com.bytedance.topgo.bean.HandshakeStatusBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.VpnMfaChallenge
import com.bytedance.topgo.bean.VpnMfaResult
import com.bytedance.topgo.bean.VpnReportBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import com.byteplus.sealsuite.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.AppPrefs
import unnamed.VpnDetectMetricEvent
import unnamed.VpnPreferences
import unnamed.HotspotDetectionScheduler
import unnamed.AddressPatterns
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.MainThreadExecutor
import unnamed.ResultCallback
import unnamed.Util
import unnamed.VpnConfigKv
import unnamed.VpnNotificationChannel
import unnamed.VpnTipEventKv
import unnamed.VpnLocationUtils
import com.bytedance.topgo.base.vpn.VpnManagerImplKt.cancelledMfaView
import com.bytedance.topgo.base.vpn.VpnManagerImplKt.invalidatedMfaView
import com.bytedance.topgo.base.vpn.VpnManagerImplKt.pendingMfaView
import com.bytedance.topgo.base.vpn.VpnManagerImplKt.recordVpnConnectedTime
import wireguard.Wireguard
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * AIDL stub held by WgaVpnService. vpnService supplies widget prompt clearing, status pushes and
 * service-level reconnects. listener receives the connecting, success, fail and disconnect events.
 * intent is only passed on to WgaOperator.
 */
class VpnManagerImpl(private val vpnService: WgaVpnService,
                     private val listener: WgaVpnService.ConnectStatusListener,
                     intent: PendingIntent?) : VpnManager.Stub() {

    /**
     * Everything continueMfa needs to resume a parked attempt: the bean being connected, the MFA
     * request ServerOperator handed over, and the generation the pause belongs to. It is stored as
     * the pause context inside mfaSession.
     */
    class MfaResume(
        val bean: VpnInfoBean,
        val request: ServerOperator.MfaRequest,
        val generation: Long
    )

    companion object {
        /**
         * Static handle that every setVpnStatus call points at this instance, so other code can
         * reach the manager that last stored a status. Nothing in this class clears it.
         */
        @JvmField
        var gVpnManager: VpnManagerImpl? = null
        internal val logTag = "VpnManagerImpl"

        /**
         * Builds the connect report (type 100) from the current dot's name, api ip and port plus
         * the local address, local public key and mode name. It returns null unless the location,
         * entity params, local params, mode, current dot and its apiIp are all present.
         * reportServerDisconnected builds the same shape with type 101, and
         * saveWaitDisconnectStatus keys a stored flag by this payload.
         */
        @JvmStatic
        fun generateVpnReportBean(bean: VpnInfoBean?): VpnReportBean? {
            if (bean == null) {
                return null
            }
            var reportBean: VpnReportBean? = null
            val location = bean.location
            if (location != null &&
                    bean.entity != null &&
                    bean.entity.params != null &&
                    bean.entity.params.localParams != null &&
                    bean.mode != null) {
                val currentDotBean = location.currentDotBean
                if (currentDotBean != null && currentDotBean.apiIp != null) {
                    reportBean =
                        VpnReportBean(
                            100,
                            currentDotBean.name,
                            currentDotBean.apiIp,
                            location.currentDotBean.apiPort,
                            bean.entity.params.localAddr,
                            bean.entity.params.localParams.localPublicKey,
                            bean.mode.name
                        )
                }
            }
            Logger2.v(logTag, " (wg0) reportBean = $reportBean")
            return reportBean
        }
    }

    /**
     * Shared notification id: the kick-out notice and the hotspot notice both post with it, so a
     * newer one replaces an older one still showing.
     */
    private val noticeId = 6
    /**
     * One hour in milliseconds. While working over TCP, the switch back to UDP for "UDP keeps
     * succeeding" waits at least this long after lastUDP2TCPTs.
     */
    private val MAX_TIMESTAMP_TCP2UDP_AVOID = 3600000L
    /**
     * Delay in milliseconds before a retry queued by retryReConnectVpn runs reconnectVpnRunnable.
     */
    private val RECONNECT_PRIOD = 30000L
    /**
     * Period of the protocol-detection loop in milliseconds. Thresholds are multiples of it: with
     * a udp2tcp count of 3, the silence limit is 15000 ms.
     */
    private val DURATION_PROTOCOL_DETECT = 5000L
    /**
     * Seconds that isVpnOk tolerates a failing tunnel check while the stored bean still says
     * connected, before it forces a disconnect.
     */
    private val intervalBreakWhenStatusNotRight = 15L

    /**
     * Bean of the current or last connection. It is only assigned through setVpnStatus and is read
     * by status queries, the report timer and every detection loop.
     */
    var vpnInfoBean: VpnInfoBean? = null
        private set
    private var vpnHandshakeOperate: VpnHandshakeOperate? = null
    val api: ApiService by lazy { ApiServiceFactory.instance.createService(ApiService::class.java) }
    private val serverOperator = ServerOperator()
    /**
     * True while a reconnect swaps nodes. Periodic reports are skipped, but reports sent with
     * needPrint still go out.
     */
    private val isReconnectReportPaused = AtomicBoolean(false)
    /**
     * Set by cancelMfaWork and every teardown so that the connect and reconnect loops exit at
     * their next check. Only connectVpnInternal clears it, when a fresh attempt starts, so
     * reconnects stay refused until then.
     */
    private var isStop = AtomicBoolean(false)
    @Volatile
    private var isReConnecting = false
    /**
     * True while a delayed reconnectVpnRunnable is queued. checkAndRetryReConnect uses it to run
     * the retry at once.
     */
    private var isWaitRetryReConnecting = false
    /**
     * Consecutive failed MTU probe rounds. It resets on any success, on the switch to TCP and on
     * disconnect.
     */
    private var mMtuDetectFailedCount = AtomicInteger(0)
    private var mReportOperater: VpnReportOperator? = null
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    private var mMtuDetectJob: Job? = null
    private var mProtocolDetectJob: Job? = null
    private var mHotspotScheduler: HotspotDetectionScheduler? = null
    /**
     * Traffic totals seen at the previous idle check. Each check subtracts them to get the last
     * minute's usage. They are zeroed on disconnect.
     */
    private var mLastRxBytes = AtomicLong(0)
    private var mLastTxBytes = AtomicLong(0)
    /**
     * Consecutive idle minutes counted by tryPerformIdleTime.
     */
    private var mIdleCount = AtomicInteger(0)
    /**
     * Time of the last successful connect or reconnect. tryPerformOvertime measures uptime from
     * it, so a reconnect restarts the overtime clock.
     */
    private var lastConnectedTimeStamp = 0L
    /**
     * Moment isVpnOk first saw the tunnel check fail while the bean said connected. 0 means no
     * mismatch is being timed.
     */
    private var lastIsVpnStatusNotRightTime = 0L
    /**
     * Guard runnables that post themselves again. The same instances must be kept so that
     * MainThreadExecutor.cancel can remove them on disconnect.
     */
    var disConnIdleRunnable: Runnable = Runnable { tryPerformIdleTime() }
    var disConnOvertimeRunnable: Runnable = Runnable { tryPerformOvertime() }
    var disConnDetectRunnable: Runnable = Runnable { tryIntranetDetect() }
    /**
     * Runs the reconnect on mScope, because reConnectVpn blocks with runBlocking and must stay off
     * the main thread.
     */
    var reconnectVpnRunnable: Runnable = Runnable { mScope.launch { reConnectWithCurrentStatus() } }
    /**
     * When the protocol loop last moved from UDP to TCP. 0 means "never", which lets the one-hour
     * hold pass at once. It is cleared on network change, tunnel change and disconnect.
     */
    private val lastUDP2TCPTs = AtomicLong(0L)
    /**
     * Probe outcome counters read by the protocol-detection loop and zeroed by
     * resetProtocolDetectCount after every protocol switch, tunnel change, network change and
     * disconnect.
     */
    var mUdpDetectFailedCount = AtomicInteger(0)
    var mUdpDetectSuccessCount = AtomicInteger(0)
    var mTcpDetectFailedCount = AtomicInteger(0)
    var mTcpDetectSuccessCount = AtomicInteger(0)

    /**
     * Last network-quality state passed to VpnMetricManager, so that notifyNetworkQualityChanged
     * only sends on a change.
     */
    private var isBadNetwork = false
    /**
     * IO scope for queued reconnects, MFA resumes, deferred teardowns and the detection loops.
     * destroy cancels it.
     */
    private val mScope = CoroutineScope(Dispatchers.IO)

    private val mVpnConfigKV by lazy { VpnConfigKv() }
    private val mVpnTipEventKV by lazy { VpnTipEventKv() }
    /**
     * Serialises connect, location or mode change, disconnect, MFA resume and tryReConnectVpn, so
     * that only one of them drives the tunnel at a time. Generation checks under it decide whether
     * a waiting caller still has work to do.
     */
    internal val connectionLock = ReentrantLock()
    /**
     * Clients waiting for MFA challenges and results. Every broadcast over it is wrapped in
     * callbackLock.
     */
    private val mfaCallbacks = RemoteCallbackList<IVpnCallback>()
    internal val mfaSession = VpnMfaSessionController<MfaResume>()
    /**
     * Terminal view of the last finished, cancelled or invalidated MFA flow. It is replayed to
     * each newly registered callback.
     */
    @Volatile
    private var mfaFinishedView: VpnInfoBean? = null
    /**
     * Bean returned by status queries while an MFA challenge is open and the tunnel is not
     * connected. cancelMfaWork and finishMfa clear it.
     */
    @Volatile
    private var mfaPendingView: VpnInfoBean? = null
    /**
     * RemoteCallbackList refuses a beginBroadcast while another broadcast is open, so challenge
     * and finish broadcasts share this lock.
     */
    private val callbackLock = Any()
    /**
     * Holds the one-shot action id a widget must present to connect after it was told to complete
     * MFA in the app. All access goes through the mfaSession monitor.
     */
    private val widgetAction = WidgetConnectAction()
    private val wgaOperator = WgaOperator(vpnService, intent)

    /**
     * Starts a connection unless an MFA flow or another attempt holds the session. In that case it
     * returns the pending MFA view, else the stored bean, else the argument. A widget call, one
     * whose bean carries widgetConnectActionId, is allowed only if its action id is still valid.
     * Otherwise it gets back a fresh bean with status ConnStatusOther and a message telling the
     * user to reconnect from the home screen.
     */
    override fun connectVpn(bean: VpnInfoBean): VpnInfoBean {
        val generation = synchronized(mfaSession) {
            val actionId = bean.widgetConnectActionId
            if (actionId != null) {
                // All four must hold: MFA is not busy, the stored bean is not connected, the id
                // equals what currentWidgetActionId derives now from the user, host, mode and
                // location, and widgetAction.consume accepts it for the current generation.
                val widgetAllowed = !mfaSession.isBusy() &&
                    vpnInfoBean?.entity?.status != ConnStatus.ConnStatusSuccess &&
                    currentWidgetActionId() == actionId &&
                    widgetAction.consume(actionId, mfaSession.currentGeneration(), widgetIdentity(bean))
                if (!widgetAllowed) {
                    return VpnInfoBean().apply {
                        widgetConnectActionId = actionId
                        entity.status = ConnStatus.ConnStatusOther
                        entity.errorMessage = "请在首页重新连接"
                    }
                }
                // Once accepted, the call runs as a normal connect with source 0. A later 20210002
                // from the server then parks the attempt with pauseMfa instead of going back to
                // the widget through finishWidgetMfa.
                bean.connectionSource = 0
                bean.widgetConnectActionId = null
            }
            val source = mfaSession.beginIfIdle()
                ?: return mfaPendingView ?: vpnInfoBean ?: bean
            // Stops whatever the previous attempt was still doing before the new generation starts
            // work.
            cancelMfaWork(source)
        }
        // The lock is taken after leaving the monitor, so a newer call may have advanced the
        // generation meanwhile. In that case the bean is returned untouched and the work is
        // skipped.
        return withConnectionLock(generation) {
            if (!mfaSession.isCurrent(generation)) bean
            else connectVpnInternal(bean, generation)
        }
    }

    /**
     * Only the requestId and generation of the active challenge are honoured; a stale cancel
     * returns silently. A valid cancel stores and broadcasts a cancelled view, advances the
     * generation, and tears down the tunnel later on mScope.
     */
    override fun cancelMfa(requestId: String, generation: Long) {
        val cancelledView = synchronized(mfaSession) {
            if (!mfaSession.matches(requestId, generation)) {
                Logger2.w(logTag, " (wg0) [MFA] ignore stale cancel, generation=$generation")
                return
            }
            Logger2.v(logTag, " (wg0) [MFA] cancel, generation=$generation")
            val current = mfaSession.active()!!
            // The view is stored before the generation moves on, so a callback that registers
            // afterwards still receives the cancellation.
            val view = cancelledMfaView(current.context.bean)
            mfaFinishedView = view
            cancelMfaWork(mfaSession.begin())
            view
        }
        broadcastMfaFinished(cancelledView)
        // Teardown runs asynchronously and only if nothing else has begun since this cancel. If a
        // connect claimed a newer generation in between, isCurrent fails and its tunnel is left
        // alone.
        mScope.launch {
            connectionLock.withLock {
                // the cancel above has moved the session to the next generation
                if (mfaSession.isCurrent(generation + 1L)) {
                    // sendEvent is false because the generation was already advanced above, and
                    // invalidateMfa must not run again.
                    handleDisconnectVpnDetail(vpnInfoBean, true, false)
                }
            }
        }
    }

    /**
     * Resumes a parked attempt once the client reports the verification result. take(result)
     * yields the pause only when it still matches. A non-zero portalErrorCode fails the attempt.
     * Otherwise connectVpnInternal runs a single try with the stored MfaRequest. finishMfa always
     * publishes the terminal view afterwards.
     */
    override fun continueMfa(result: VpnMfaResult) {
        mScope.launch {
            connectionLock.withLock {
                val current = mfaSession.take(result)
                    ?: run {
                        Logger2.w(logTag, " (wg0) [MFA] ignore stale result, generation=${result.connectionGeneration}")
                        return@withLock
                    }
                val context = current.context
                Logger2.v(logTag, " (wg0) [MFA] resume, generation=${result.connectionGeneration}, portalCode=${result.portalErrorCode}")
                try {
                    if (result.portalErrorCode != 0) {
                        failMfa(context, result.portalErrorCode, result.portalErrorMessage)
                        return@withLock
                    }
                    connectVpnInternal(context.bean, result.connectionGeneration, context.request)
                    // connectVpnInternal only notifies the listener on success, through
                    // handleConnectVpnDetail. A failed resume that is still current is therefore
                    // reported here.
                    if (mfaSession.isCurrent(result.connectionGeneration) &&
                        context.bean.entity.status != ConnStatus.ConnStatusSuccess) {
                        listener.onConnectFail(context.bean)
                    }
                } catch (e: Exception) {
                    // An exception only turns into a failure if nothing newer has begun; error
                    // 20210004 is stored with its message.
                    if (mfaSession.isCurrent(result.connectionGeneration)) {
                        failMfa(context, 20210004, "MFA 恢复连接失败")
                    }
                } finally {
                    finishMfa(result.connectionGeneration)
                }
            }
        }
    }

    /**
     * Switches to the location in bean. invalidateMfa(true) ends any pending challenge and opens
     * the generation through beginConnection. Under the lock the current tunnel is torn down
     * quietly: no user-break status and no extra generation bump. Then the new bean connects.
     */
    override fun changeLocation(bean: VpnInfoBean): VpnInfoBean? {
        val generation = invalidateMfa(true)
        return withConnectionLock(generation) {
            if (!mfaSession.isCurrent(generation)) bean
            else {
            handleDisconnectVpnDetail(vpnInfoBean, false, false)
            connectVpnInternal(bean, generation)
            }
        }
    }

    /**
     * Reconnects in the mode stored in VpnPreferences. It does nothing unless the tunnel is
     * connected or an MFA flow is busy. A fresh bean keeps the current location, takes the saved
     * export id for cloud nodes, and gets its location try counts reset before connecting.
     */
    override fun changeMode(): VpnInfoBean? {
        val current = vpnInfoBean
        if (current == null ||
            (current.entity?.status != ConnStatus.ConnStatusSuccess && !mfaSession.isBusy())) return vpnInfoBean
        val generation = invalidateMfa(true)
        return withConnectionLock(generation) {
            if (!mfaSession.isCurrent(generation)) vpnInfoBean
            else {
                val newVpnInfoBean = VpnInfoBean()
                newVpnInfoBean.mode = VpnPreferences.getMode()
                vpnInfoBean?.let { info ->
                    newVpnInfoBean.location = info.location
                    if (info.location.isCloudNode) {
                        newVpnInfoBean.exportId = VpnPreferences.getExportId()
                    }
                }
                VpnOperatorImplKt.resetLocationsTryCount(newVpnInfoBean.location)
                handleDisconnectVpnDetail(vpnInfoBean, false, false)
                connectVpnInternal(newVpnInfoBean, generation)
            }
        }
    }

    /**
     * Advances the generation so that any running connect or reconnect loop exits at its next
     * check, then tears down under the lock. The stored bean is preferred over the argument.
     * handleDisconnectVpnDetail always returns true and the skipped path keeps true, so the result
     * is always true.
     */
    override fun disconnectVpn(bean: VpnInfoBean?): Boolean {
        var result = true
        val generation = invalidateMfa(false)
        connectionLock.withLock {
            if (mfaSession.isCurrent(generation)) {
                result = handleDisconnectVpnDetail(vpnInfoBean ?: bean, true, false)
            }
        }
        return result
    }

    /**
     * While MFA is busy it trusts the stored status without probing. Otherwise a failing tunnel
     * check while the bean says connected is timed: the first call stamps the time, and a later
     * call forces a disconnect once whole elapsed seconds exceed 15. With a first failure at 0 ms,
     * a call at 16000 ms disconnects and one at 15999 ms does not. A passing check, or a bean not
     * marked connected, resets the timer.
     */
    override fun isVpnOk(): Boolean {
        if (mfaSession.isBusy()) return vpnInfoBean?.entity?.status == ConnStatus.ConnStatusSuccess
        val status = wgaOperator.checkVpnConnectOk()
        if (!status && vpnInfoBean?.entity?.status == ConnStatus.ConnStatusSuccess) {
            if (lastIsVpnStatusNotRightTime != 0L &&
                (System.currentTimeMillis() - lastIsVpnStatusNotRightTime) / 1000 > intervalBreakWhenStatusNotRight) {
                val netType = Wireguard.getVpnNetType().toInt()
                VpnMetricManager.reportAbnormalClose(netType, vpnInfoBean)
                vpnInfoBean!!.entity.status = ConnStatus.ConnBreakSystemController
                // Status ConnBreakSystemController survives because isNotifyServer is false.
                // sendEvent defaults to true, so the MFA generation also advances.
                handleDisconnectVpnDetail(vpnInfoBean, false)
            }
            if (lastIsVpnStatusNotRightTime == 0L) {
                lastIsVpnStatusNotRightTime = System.currentTimeMillis()
            }
        } else {
            lastIsVpnStatusNotRightTime = 0L
        }
        return status
    }

    /**
     * Returns the pending widget action id only while the user flag lgn is set. The action must
     * also still match the current generation and an identity built from the best-fit mode and
     * location now. When the flag is unset, the action and the widget prompt are cleared. When the
     * action no longer matches, only the prompt is cleared.
     */
    fun currentWidgetActionId(): String? {
        synchronized(mfaSession) {
            if (!widgetAction.hasEntry()) {
                return null
            }
            if (!AppPrefs.getUserBoolean("lgn")) {
                widgetAction.clear()
                vpnService.clearWidgetAuthPrompt()
                return null
            }
            val fitMode = VpnUtils.getFitVpnMode(vpnService)
            val info = VpnInfoBean().apply {
                mode = fitMode
                location = VpnUtils.getFitVpnLocation(vpnService, fitMode)
                if (location?.isCloudNode == true) {
                    exportId = VpnPreferences.getExportId()
                }
            }
            val currentActionId = widgetAction.current(mfaSession.currentGeneration(), widgetIdentity(info))
            if (currentActionId == null) {
                vpnService.clearWidgetAuthPrompt()
            }
            return currentActionId
        }
    }

    /**
     * Clears the widget action under the same monitor that guards every other widgetAction access.
     */
    fun clearWidgetAction() {
        synchronized(mfaSession) { widgetAction.clear() }
    }

    /**
     * Pings the given api endpoint synchronously. Any exception, including a result that is not a
     * Boolean, is logged and yields false.
     */
    override fun checkVpnServer(apiIp: String, apiPort: String): Boolean {
        try {
            return VpnPingModel().params(apiIp, apiPort).executeSync() as Boolean
        } catch (e: Exception) {
            Logger2.e(logTag, " (wg0) failed to check vpn server", e)
        }
        return false
    }

    /**
     * On a new network, clears the probe counters and the UDP-to-TCP timestamp so that the
     * one-hour hold no longer blocks a return to UDP.
     */
    override fun onNetworkConnected() {
        resetProtocolDetectCount()
        lastUDP2TCPTs.set(0L)
    }

    /**
     * Moves a live tunnel to a freshly chosen node without a full disconnect. It refuses while
     * another reconnect runs, after a stop, or during MFA. Otherwise it claims a generation,
     * refreshes the node list from the API with the cache as fallback, pings the nodes, and calls
     * tryReConnectVpnInternal only if the stored bean is connected. It blocks the calling thread
     * through runBlocking, and isReConnecting is cleared in finally on every path.
     */
    override fun reConnectVpn(bean: VpnInfoBean): VpnInfoBean? {
        val generation: Long
        synchronized(mfaSession) {
            if (isReConnecting || isStop.get() || mfaSession.isBusy()) {
                return bean
            }
            // This run takes the place of any queued retry, so the waiting flag is dropped.
            isWaitRetryReConnecting = false
            isReConnecting = true
            generation = mfaSession.begin()
        }
        Logger2.v(logTag, " (wg0) go reConnectVpn")
        return try {
            runBlocking {
                val vpnType = Wireguard.getVpnNetType().toInt()
                val start = System.currentTimeMillis()
                val listFailDetail = JSONArray()
                val result: BaseResponse<*>? = try {
                    withContext(Dispatchers.IO) {
                        fetchVpnDotsFromApi()
                    }
                } catch (e: Throwable) {
                    Logger2.e(logTag, " (wg0) reConnectVpn request vpn locations error", e)
                    try {
                        withContext(Dispatchers.IO) {
                            loadCachedVpnDots()
                        }
                    } catch (cacheError: Throwable) {
                        Logger2.e(logTag, " (wg0) reConnectVpn request vpn locations by cache error", cacheError)
                        null
                    }
                }
                // A connect, cancel or disconnect that began during the fetch makes this reconnect
                // obsolete.
                if (!mfaSession.isCurrent(generation)) return@runBlocking bean
                // No node list: the failure is reported with this node's id and a retry is queued
                // 30 s out. Null tells the caller nothing changed.
                if (result == null || result.code != 0) {
                    listFailDetail.put(JSONObject().put("node_id", bean.location.currentDot.id).put("msg", "no support nodes"))
                    VpnMetricManager.reportSwitchNodeEvent(
                        bean,
                        bean.location.currentDot.id,
                        0,
                        vpnType,
                        1,
                        listFailDetail,
                        1,
                        System.currentTimeMillis() - start
                    )
                    retryReConnectVpn()
                    Logger2.v(logTag, " (wg0) reConnectVpn no location")
                    return@runBlocking null
                }
                @Suppress("UNCHECKED_CAST")
                val data = result.data as List<VpnLocationBean.VpnDotBean>?
                val hasReconnectNode = data?.any { it.supportReconnect() } == true
                // Added before the check, so this entry also appears in the all-nodes-slow report
                // further down.
                listFailDetail.put(JSONObject().put("node_id", bean.location.currentDot.id).put("msg", "not support reconnect"))
                // No node supports reconnect: the failure is reported, but no retry is queued.
                if (data == null || !hasReconnectNode) {
                    VpnMetricManager.reportSwitchNodeEvent(
                        bean,
                        bean.location.currentDot.id,
                        0,
                        vpnType,
                        1,
                        listFailDetail,
                        1,
                        System.currentTimeMillis() - start
                    )
                    return@runBlocking null
                }
                // Caches the rebuilt location list, then pings every node. The ping suspends
                // inside runBlocking, so the caller waits for it.
                val vpnLocBeans = VpnLocationUtils.buildLocationList(data)
                VpnLocationCacheManager.setVpnLocBeans(vpnLocBeans)
                VpnLocationPingManager.excuteSuspend(VpnLocationCacheManager.vpnLocBeans)
                if (!mfaSession.isCurrent(generation)) return@runBlocking bean
                Logger2.v(logTag, " (wg0) reConnectVpn pingpong end result " + VpnLocationCacheManager.vpnLocBeans)
                val current = vpnInfoBean
                // Reconnect only swaps a working tunnel. If the stored bean is not connected, it
                // is returned as it is.
                if (current == null || current.entity == null ||
                    current.entity.status.code != ConnStatus.ConnStatusSuccess.code) {
                    return@runBlocking current
                }
                val allNodePingSlow = VpnLocationCacheManager.vpnLocBeans?.let { VpnLocationPingManager.isAllNodePingSlow(it) }
                // When every node pings slow, switching is pointless; a retry is queued and the
                // bean kept.
                if (true == allNodePingSlow) {
                    Logger2.v(logTag, " (wg0) reconnectVpn failed allNodePingSlow = $allNodePingSlow")
                    listFailDetail.put(JSONObject().put("node_id", bean.location.currentDot.id).put("msg", "all nodes ping slow"))
                    VpnMetricManager.reportSwitchNodeEvent(
                        bean,
                        bean.location.currentDot.id,
                        0,
                        vpnType,
                        1,
                        listFailDetail,
                        1,
                        System.currentTimeMillis() - start
                    )
                    retryReConnectVpn()
                    return@runBlocking current
                }
                // Clears the handshake retry and per-location try counts so that the reconnect
                // loop starts with full budgets.
                current.resetHandshakeRetryDotCount()
                VpnOperatorImplKt.resetLocationsTryCount(current.location)
                // The original node is captured before the switch, because tryReConnectVpnInternal
                // replaces the location on the bean it is given.
                val originName = bean.location.currentDotBean.name
                val originSid = bean.location.currentDotBean.id
                val ret = withContext(Dispatchers.IO) {
                    tryReConnectVpnInternal(current, generation)
                }
                // Reports the switch with the old and new node. The failure flag is 1 unless
                // reConnectStatus ended as ConnStatusSuccess. The per-dot failure details come
                // from the reconnect loop.
                VpnMetricManager.reportSwitchNodeEvent(
                    bean,
                    originSid,
                    bean.location.currentDot.id,
                    vpnType,
                    if (ret.first.entity?.reConnectStatus != ConnStatus.ConnStatusSuccess) 1 else 0,
                    ret.second,
                    1,
                    System.currentTimeMillis() - start,
                    originName,
                    bean.location.currentDot.name
                )
                if (ret.first.entity?.reConnectStatus == ConnStatus.ConnStatusSuccess) {
                    isBadNetwork = false
                }
                ret.first
            }
        } finally {
            isReConnecting = false
        }
    }

    /**
     * Parses the native handshake statistics string. A null or empty string is logged and yields
     * null.
     */
    override fun getHandshakeStatus(): HandshakeStatusBean? {
        val stat = Wireguard.getHandshakeStat()
        Logger2.i(logTag)
        if (stat != null && "" != stat) {
            return HandshakeStatusBean.parse(stat)
        }
        Logger2.e(logTag, " (wg0) [-] handshakeStat is empty", null)
        return null
    }

    /**
     * If a delayed retry is queued, it is dropped and the service is asked to reconnect now.
     */
    override fun checkAndRetryReConnect() {
        if (isWaitRetryReConnecting) {
            MainThreadExecutor.cancel(reconnectVpnRunnable)
            vpnService.reConnectVpn()
        }
    }

    /**
     * Checks twice: first cheaply, then again under the mfaSession monitor while holding
     * connectionLock. A connect or MFA flow that started while this call waited for the lock
     * therefore wins. A skipped call returns the bean with an empty detail array.
     */
    fun tryReConnectVpn(bean: VpnInfoBean): Pair<VpnInfoBean, JSONArray> {
        if (!isStop.get() && !isReConnecting && !mfaSession.isBusy()) {
            connectionLock.withLock {
                val generation: Long
                synchronized(mfaSession) {
                    if (isStop.get() || isReConnecting || mfaSession.isBusy()) {
                        return Pair(bean, JSONArray())
                    }
                    generation = mfaSession.begin()
                }
                return tryReConnectVpnInternal(bean, generation)
            }
        }
        return Pair(bean,JSONArray())
    }

    /**
     * Runs block under connectionLock and, in finally, hands the generation to
     * mfaSession.finishIfNoPending. This happens even when block returns early or throws, so every
     * connect path passes its generation back.
     */
    private inline fun <T> withConnectionLock(generation: Long, block: () -> T): T = connectionLock.withLock {
        try {
            block()
        } finally {
            mfaSession.finishIfNoPending(generation)
        }
    }

    /**
     * Stops everything an earlier attempt might still be running: the widget prompt, the handshake
     * watcher, ServerOperator's dot trying and a queued reconnect. It sets isStop so retry loops
     * exit and clears the pending view. It returns the generation it was given, so callers can
     * pass begin() straight in.
     */
    private fun cancelMfaWork(generation: Long): Long {
        widgetAction.clear()
        vpnService.clearWidgetAuthPrompt()
        isStop.set(true)
        vpnHandshakeOperate?.quit()
        serverOperator.stopTryVpnDot()
        MainThreadExecutor.cancel(reconnectVpnRunnable)
        isWaitRetryReConnecting = false
        mfaPendingView = null
        return generation
    }

    /**
     * Core connect loop: up to 3 tries, or 1 when resuming MFA. Each try fetches config, brings
     * the tunnel up through wgaOperator and runs the blocking handshake watcher. The generation is
     * re-checked after every blocking call. A handshake result of 2 hands over to
     * handleConnectVpnDetail and ends the loop. The same bean is returned with its status, params
     * and durations filled in.
     */
    private fun connectVpnInternal(bean: VpnInfoBean, generation: Long, mfaRequest: ServerOperator.MfaRequest? = null): VpnInfoBean {
        if (!mfaSession.isCurrent(generation)) return bean
        val source = bean.connectionSource
        val widgetIdentity = widgetIdentity(bean)
        // Only a fresh attempt clears isStop, restarts dot trying and drops the old mfaRequestId.
        // A resume keeps the state that the parked attempt left.
        if (mfaRequest == null) {
            synchronized(mfaSession) {
                if (!mfaSession.isCurrent(generation)) return bean
                isStop.set(false)
                serverOperator.startTryVpnDot()
            }
            bean.mfaRequestId = null
        }
        var triedCount = 0L
        var startTime = 0L
        lastIsVpnStatusNotRightTime = 0L
        // Stored before any network call, so status queries and timers see the attempt while it
        // connects.
        setVpnStatus(bean)
        listener.onConnecting(bean)
        VpnMetricManager.checkReportAbnormalClose()
        while (triedCount < (if (mfaRequest == null) 3L else 1L) && !isStop.get() && mfaSession.isCurrent(generation)) {
            Logger2.v(logTag, " (wg0)  triedCount = $triedCount")
            val currentTimeMillis = System.currentTimeMillis()
            val start = System.currentTimeMillis()
            // The first and only try of a resume answers the pending MFA request instead of
            // requesting a fresh config.
            val vpnConfigParams = if (triedCount == 0L && mfaRequest != null) serverOperator.resumeMfa(mfaRequest)
            else serverOperator.getVpnConfigParams(bean)
            if (!mfaSession.isCurrent(generation)) return bean
            bean.entity.apiDuration = System.currentTimeMillis() - start
            if (vpnConfigParams == null) {
                val errorCode = serverOperator.code
                // Code 20210002 means this attempt cannot go on without MFA. A widget-started
                // attempt (source 1) is handed back to the widget; any other is parked for a
                // challenge.
                if (errorCode == 20210002) {
                    return if (source == 1) {
                        finishWidgetMfa(bean, generation, widgetIdentity)
                    } else {
                        pauseMfa(bean, generation)
                    }
                }
                Logger2.v(
                    logTag,
                    " (wg0)  code = ${serverOperator.code} message = ${serverOperator.message}"
                )
                // Code -1 or an empty message becomes a generic config failure. Otherwise the two
                // known codes map to their own statuses, and anything else keeps the server's code
                // and message on the bean.
                if (serverOperator.code == -1 || TextUtils.isEmpty(serverOperator.message)) {
                    bean.entity.status = ConnStatus.ConfigStatusFail
                } else {
                    when (serverOperator.code) {
                        ConnStatus.ConfigNoDotSupport.code -> {
                            bean.entity.status = ConnStatus.ConfigNoDotSupport
                        }

                        ConnStatus.ConfigCertError.code -> {
                            bean.entity.status = ConnStatus.ConfigCertError
                        }

                        else -> {
                            bean.entity.status = ConnStatus.ConnStatusOther
                            bean.entity.errorCode = serverOperator.code
                            bean.entity.errorMessage = serverOperator.message
                        }
                    }
                }
                setVpnStatus(bean)
                return bean
            }
            bean.entity.params = vpnConfigParams
            startTime = System.currentTimeMillis()
            VpnMetricManager.reportConnectionPhase(
                "connect_control_api",
                System.currentTimeMillis() - currentTimeMillis,
                bean
            )
            wgaOperator.connectVpn(bean, vpnConfigParams)
            // The tunnel is already up at this point. If the generation moved on, it is torn down
            // before returning, so a superseded attempt leaves nothing running.
            if (disconnectIfGenerationChanged(bean, generation)) return bean
            if (bean.entity.status.code == ConnStatus.ConnStatusSuccess.code) {
                val dataStart = System.currentTimeMillis()
                val handshakeResult = performVpnHandshakeWatcher(bean, true)
                if (disconnectIfGenerationChanged(bean, generation)) return bean
                VpnMetricManager.reportConnectionPhase("connect_data_api", System.currentTimeMillis() - dataStart, bean)
                // The success hand-off runs under the monitor, so a cancel that advanced the
                // generation meanwhile cannot be overtaken by a late success.
                if (2 == handshakeResult) {
                    synchronized(mfaSession) {
                        if (!mfaSession.isCurrent(generation)) return bean
                        handleConnectVpnDetail(bean)
                    }
                    break
                }
                // A failed handshake on a resume ends the single try with this status.
                if (mfaRequest != null) bean.entity.status = ConnStatus.ConnBreakTryAllLocation
                // After the third failed handshake it acts only if the stored bean is still marked
                // connected. For this loop's bean that means marking TryAllLocation and
                // disconnecting, which advances the generation and ends the loop.
                if (++bean.handshakeRetryDotCount >= 3L) connectTimeoutAfterTryAllLocation(false)
            }
            Logger2.v(logTag, " (wg0) reportDisconnectVpn reson by connectVpn")
            // Each failed try tears the tunnel down and sends a disconnect report before the next
            // one.
            wgaOperator.disconnectVpn(bean)
            reportServerDisconnected(bean, vpnService)
            triedCount++
        }
        Logger2.i(logTag)
        Logger2.i(logTag)
        bean.entity.dataDuration = System.currentTimeMillis() - startTime
        return bean
    }

    /**
     * Returns true, after taking down whatever tunnel this attempt raised, when another call has
     * advanced the generation.
     */
    private fun disconnectIfGenerationChanged(bean: VpnInfoBean, generation: Long): Boolean {
        if (mfaSession.isCurrent(generation)) return false
        wgaOperator.disconnectVpn(bean)
        return true
    }

    /**
     * Ends any active MFA flow. When a challenge is active, it stores an invalidated view for late
     * registrants. It then advances the generation (beginConnection when cancelPending, begin
     * otherwise) and stops prior work. The broadcast happens outside the monitor. Callers check
     * the returned generation again under connectionLock.
     */
    private fun invalidateMfa(cancelPending: Boolean = false): Long {
        var invalidatedView: VpnInfoBean? = null
        val generation = synchronized(mfaSession) {
            val pending = mfaSession.active()
            val view = if (pending != null) {
                invalidatedMfaView(pending.context.bean).also { mfaFinishedView = it }
            } else {
                null
            }
            invalidatedView = view
            cancelMfaWork(if (cancelPending) mfaSession.beginConnection() else mfaSession.begin())
        }
        invalidatedView?.let { broadcastMfaFinished(it) }
        return generation
    }

    /**
     * Parks an attempt for a second factor. Without an MFA request from ServerOperator, the bean
     * is returned unchanged. When mfaSession refuses the pause and the generation is still
     * current, the bean gets error 20210007 and ConnStatusOther. On success the bean becomes
     * ConnStatusMfaPending with the request id and the pending view is published. Any queued
     * reconnect is dropped, a 3002 event is logged, and the challenge goes to every registered
     * callback.
     */
    private fun pauseMfa(bean: VpnInfoBean, generation: Long): VpnInfoBean {
        val request = serverOperator.takeMfaRequest() ?: return bean
        val context = MfaResume(bean, request, generation)
        val challenge = synchronized(mfaSession) {
            val paused = mfaSession.pause(generation, 0, context, bean.connectionSource, bean.traceId ?: "")
                ?: run {
                    if (mfaSession.isCurrent(generation)) {
                        bean.entity.errorCode = 20210007
                        bean.entity.errorMessage = "MFA 校验后仍需认证"
                        bean.entity.status = ConnStatus.ConnStatusOther
                    }
                    return bean
                }
            bean.mfaRequestId = paused.requestId
            bean.entity.status = ConnStatus.ConnStatusMfaPending
            mfaPendingView = pendingMfaView(bean)
            paused
        }
        MainThreadExecutor.cancel(reconnectVpnRunnable)
        isWaitRetryReConnecting = false
        Logger2.v(logTag, " (wg0) [MFA] challenge, generation=$generation")
        // The protocol comes from the native net type, with 0 when reading it throws. Type 1 is
        // logged as tcp and anything else as udp.
        kotlin.runCatching { Wireguard.getVpnNetType().toInt() }.getOrDefault(0)
            .let { netProtoType -> NetworkUtils.getNetworkTypeName(NetworkUtils.getRawNetworkType()) to netProtoType }
            .let { (network, protocol) ->
                Logger2.event(
                    "vpn_connection_status", mapOf(
                        "mode" to bean.mode.name,
                        "trace_id" to (bean.traceId ?: ""),
                        "node_type" to (bean.location?.currentDot?.type ?: ""),
                        "node_ip" to (bean.location?.currentDot?.apiIp ?: ""),
                        "network_type" to network,
                        "channel" to (if (protocol == 1) "tcp" else "udp"),
                        "status" to "3002",
                        "reason" to bean.entity.status.msg
                    ),
                    null
                )
            }
        synchronized(callbackLock) {
            // If the challenge was settled between the pause and now, for example by a racing
            // cancel, the finished view is returned instead of announcing a stale challenge.
            if (!mfaSession.isWaiting(challenge)) return mfaFinishedView ?: bean
            val total = mfaCallbacks.beginBroadcast()
            try {
                for (i in 0 until total) {
                    mfaCallbacks.getBroadcastItem(i).sendMfa(challenge)
                }
            } finally {
                mfaCallbacks.finishBroadcast()
            }
        }
        return bean
    }

    /**
     * Settles the active flow for this generation. It stores a terminal view with the bean's final
     * error, clears the pending view, finishes the session and broadcasts. A flow that is no
     * longer active or current is left alone.
     */
    private fun finishMfa(generation: Long) {
        val finishedView = synchronized(mfaSession) {
            val current = mfaSession.active() ?: return
            if (!mfaSession.isCurrent(generation)) return
            val view = terminalView(current.context.bean)
            mfaFinishedView = view
            mfaPendingView = null
            mfaSession.finish(generation)
            view
        }
        Logger2.v(logTag, " (wg0) [MFA] finished, generation=$generation, status=${finishedView.entity.status.code}, errorCode=${finishedView.entity.errorCode}")
        broadcastMfaFinished(finishedView)
    }

    /**
     * A widget cannot show a challenge, so no pause is made. The MFA request is taken and
     * discarded, trying stops, and the bean fails with code 3002 and a prompt to finish
     * verification in the app. It also carries a new widget action id, tied to this generation and
     * identity, that a later widget connect must present.
     */
    private fun finishWidgetMfa(
        bean: VpnInfoBean,
        generation: Long,
        identity: WidgetConnectAction.Identity
    ): VpnInfoBean {
        synchronized(mfaSession) {
            if (!mfaSession.isCurrent(generation)) {
                return bean
            }
            serverOperator.takeMfaRequest()
            serverOperator.stopTryVpnDot()
            vpnHandshakeOperate?.quit()
            MainThreadExecutor.cancel(reconnectVpnRunnable)
            isWaitRetryReConnecting = false
            bean.mfaRequestId = null
            bean.entity.status = ConnStatus.ConnStatusOther
            bean.entity.errorCode = 3002
            bean.entity.errorMessage = "连接需要二次认证，请打开 App 完成验证"
            bean.widgetConnectActionId = widgetAction.create(generation, identity)
        }
        Logger2.event(
            "vpn_connection_status",
            mapOf(
                "status" to "3002",
                "source" to "widget",
                "mode" to bean.mode.name,
                "trace_id" to (bean.traceId ?: ""),
                "msg" to bean.entity.errorMessage
            ),
            null
        )
        listener.onConnectFail(bean)
        return bean
    }

    /**
     * Binds a widget action to the user id, the activation host, the mode, the location and the
     * export id. The location fields are joined with "|", so name A, ip B, type cloud and auto
     * true give "A|B|cloud|true". A missing location gives "null|null|null|null".
     */
    private fun widgetIdentity(bean: VpnInfoBean): WidgetConnectAction.Identity {
        return WidgetConnectAction.Identity(
            AppPrefs.getUserString("ur_id", ""),
            AppPrefs.getGlobalString("activate_host"),
            bean.mode.mode,
            listOf(bean.location?.name, bean.location?.ip, bean.location?.type, bean.location?.isAuto).joinToString("|"),
            bean.exportId
        )
    }

    private fun broadcastMfaFinished(bean: VpnInfoBean) {
        synchronized(callbackLock) {
            val total = mfaCallbacks.beginBroadcast()
            try {
                for (idx in 0 until total) {
                    mfaCallbacks.getBroadcastItem(idx).sendMfaFinished(bean)
                }
            } finally {
                mfaCallbacks.finishBroadcast()
            }
        }
    }

    /**
     * A RemoteException from one dead client is swallowed, so the broadcast loop still reaches the
     * others.
     */
    private fun IVpnCallback.sendMfa(challenge: VpnMfaChallenge) {
        try {
            onMfaRequired(challenge)
        } catch (e: RemoteException) {
        }
    }

    private fun IVpnCallback.sendMfaFinished(bean: VpnInfoBean) {
        try {
            onMfaFinished(bean.mfaRequestId, bean)
        } catch (e: RemoteException) {
        }
    }

    /**
     * Marks the resumed bean as failed and notifies the listener. It does this only if the
     * generation is still current, checked once before editing the bean and again under the
     * monitor before the callback.
     */
    private fun failMfa(resume: MfaResume, errorCode: Int, errorMessage: String?) {
        if (!mfaSession.isCurrent(resume.generation)) {
            return
        }
        val bean = resume.bean
        bean.entity.errorCode = errorCode
        bean.entity.errorMessage = errorMessage
        bean.entity.status = ConnStatus.ConnStatusOther
        synchronized(mfaSession) {
            if (mfaSession.isCurrent(resume.generation)) {
                listener.onConnectFail(bean)
            }
        }
    }

    /**
     * Starts from pendingMfaView and copies over the bean's final error code and message, so
     * clients see how the flow ended.
     */
    private fun terminalView(bean: VpnInfoBean): VpnInfoBean = pendingMfaView(bean).apply {
        entity.errorCode = bean.entity.errorCode
        entity.errorMessage = bean.entity.errorMessage
    }

    /**
     * Reconnect loop with up to 3 tries. Each try picks the best-fit location, fetches reconnect
     * config, swaps the tunnel through wgaOperator.reConnectVpn and runs the handshake watcher.
     * Periodic reports stay paused throughout. A config failure restores the old location and
     * returns at once. Failed handshakes or swaps add a per-dot entry to the returned array. Any
     * non-success ends by queueing retryReConnectVpn.
     */
    internal fun tryReConnectVpnInternal(bean: VpnInfoBean, generation: Long): Pair<VpnInfoBean, JSONArray> {
        var triedCount: Long = 0
        lastIsVpnStatusNotRightTime = 0
        setVpnStatus(bean)
        pauseConnectReportForReconnect("tryReConnectVpn before disconnect old dot")
        val listFailDetail = JSONArray()
        while (triedCount < 3 && !isStop.get() && mfaSession.isCurrent(generation)) {
            // Old report and location are captured before the location is replaced, so the old dot
            // can be reported as disconnected, or restored if config fails.
            val oldVpnReportBean = generateVpnReportBean(bean)
            val oldLocation = bean.location
            val oldCurrentDotBean = bean.location.currentDotBean
            val newLocation = VpnUtils.getFitVpnLocation(TopGoApplication.instance, bean.mode)
            bean.location = newLocation
            Logger2.v(logTag, " (wg0) reConnectVpn pingpong end location = ${getVpnStatus()?.location}")
            val vpnConfigParams = serverOperator.getVpnConfigParams4ReConnect(bean)
            if (!mfaSession.isCurrent(generation)) return Pair(bean, listFailDetail)
            if (vpnConfigParams == null) {
                bean.location?.currentDotBean?.let { dotBean ->
                    listFailDetail.put(JSONObject().put("node_id", dotBean.id).put("msg", "get config failed, code:${serverOperator.code},message:${serverOperator.message}"))
                }
                // Puts back both the location and its chosen dot, because getFitVpnLocation may
                // have changed the dot on the shared location object.
                bean.location = oldLocation
                oldLocation.currentDotBean = oldCurrentDotBean
                Logger2.v(logTag, " (wg0)  code = ${serverOperator.code} message = ${serverOperator.message}")
                if (serverOperator.code == -1 || TextUtils.isEmpty(serverOperator.message)) {
                    bean.entity.reConnectStatus = ConnStatus.ConfigStatusFail
                } else {
                    bean.entity.reConnectStatus = ConnStatus.ConnStatusOther
                    bean.entity.errorCode = serverOperator.code
                    bean.entity.errorMessage = serverOperator.message
                }
                setVpnStatus(bean)
                resumeConnectReportAfterReconnect(bean)
                return Pair(bean, listFailDetail)
            }
            bean.entity.params = vpnConfigParams
            Logger2.v(logTag, " (wg0) reportDisconnectVpn reson by tryReConnectVpn, disconnect old dot")
            // The disconnect of the old dot is reported only once new config is in hand, right
            // before the swap.
            mReportOperater?.reportDisconnectVpn(oldVpnReportBean)
            wgaOperator.reConnectVpn(bean, vpnConfigParams)
            if (disconnectIfGenerationChanged(bean, generation)) return Pair(bean, listFailDetail)
            if (bean.entity.reConnectStatus.code == ConnStatus.ConnStatusSuccess.code) {
                // Stores the wait-disconnect marker for the new dot as soon as the swap reports
                // success, before the handshake is confirmed.
                saveWaitDisconnectStatus(bean)
                val handshakeResult = performVpnHandshakeWatcher(bean, true)
                if (disconnectIfGenerationChanged(bean, generation)) return Pair(bean, listFailDetail)
                if (2 == handshakeResult) {
                    synchronized(mfaSession) {
                        if (!mfaSession.isCurrent(generation)) return Pair(bean, listFailDetail)
                        // The forced report (needPrint) gets through despite the pause.
                        // finalizeReconnectSuccess then lifts the pause and restarts the minute
                        // timer.
                        reportServerConnectVpn(bean, true)
                        finalizeReconnectSuccess(bean)
                    }
                    break
                }
                bean.handshakeRetryDotCount++
                bean.location?.currentDotBean?.let { dotBean ->
                    listFailDetail.put(JSONObject().put("node_id", dotBean.id).put("msg", "reconnect failed, handshake failed"))
                }
                // Three failed handshakes mark the reconnect as having tried all locations. The
                // loop still stops at 3 tries in total.
                if (bean.handshakeRetryDotCount >= 3) {
                    bean.entity?.reConnectStatus = ConnStatus.ConnBreakTryAllLocation
                }
            } else {
                bean.location?.currentDotBean?.let { dotBean ->
                    listFailDetail.put(JSONObject().put("node_id", dotBean.id).put("msg", "reconnect failed, code:${bean.entity?.reConnectStatus?.code},message:${bean.entity?.reConnectStatus?.msg}"))
                }
            }
            triedCount++
        }
        Logger2.i(logTag)
        Logger2.v(logTag, " (wg0) reconnectVpn status = ${bean.entity.reConnectStatus}")
        if (bean.entity.reConnectStatus != ConnStatus.ConnStatusSuccess) {
            Logger2.i(logTag)
            // The pause is lifted on failure, but the report timer is not restarted; the queued
            // retry decides what happens next.
            isReconnectReportPaused.set(false)
            retryReConnectVpn()
        }
        return Pair(bean, listFailDetail)
    }

    /**
     * Sets the pause flag, logging only on the first transition, and stops the report timer on
     * every call.
     */
    private fun pauseConnectReportForReconnect(reason: String) {
        if (isReconnectReportPaused.compareAndSet(false, true)) {
            Logger2.v(logTag, " (wg0) pause connect report for reconnect, reason=$reason")
        }
        stopReportTimer()
    }

    /**
     * Lifts the pause and restarts the minute report only if the bean is connected. The first tick
     * waits 60 s because a forced report was just sent.
     */
    private fun resumeConnectReportAfterReconnect(bean: VpnInfoBean?) {
        isReconnectReportPaused.set(false)
        if (bean?.entity?.status == ConnStatus.ConnStatusSuccess) {
            startReportTimer(60000)
        }
    }

    /**
     * Marks both statuses as success and clears the error, stores the bean, and resets the
     * overtime clock. It notifies the listener, restarts protocol detection when the new dot
     * enables it, and resumes reporting.
     */
    private fun finalizeReconnectSuccess(bean: VpnInfoBean?) {
        if (bean == null) return
        Logger2.v(logTag, " (wg0) finalizeReconnectSuccess bean=$bean")
        bean.entity.status = ConnStatus.ConnStatusSuccess
        bean.entity.reConnectStatus = ConnStatus.ConnStatusSuccess
        bean.entity.errorCode = 0
        bean.entity.errorMessage = ""
        setVpnStatus(bean)
        lastConnectedTimeStamp = System.currentTimeMillis()
        VpnMetricManager.saveVpnConnectEvent(Wireguard.getVpnNetType().toInt(), bean)
        TunCheckUtil.getInstance().onVpnConnected()
        listener.onConnectSuccess(bean, this)
        if (bean.location?.currentDotBean?.isProtocolDetectEnable == true) {
            tryProtocolDetect()
        }
        resumeConnectReportAfterReconnect(bean)
    }

    /**
     * Handles the outcome of a connect report; null means it succeeded. Error 1000 reports a
     * kick-out metric and posts a notification. Every error then disconnects and overwrites the
     * bean with the server's code and message, so status queries show why. A null bean makes the
     * disconnect throw, which is caught and logged. With needPrint the report pause is also
     * lifted.
     */
    private fun handleReportConnectResult(bean: VpnInfoBean?, needPrint: Boolean, error: ActionError?) {
        if (error == null) return
        if (error.errorCode == 1000) {
            val netType = Wireguard.getVpnNetType().toInt()
            VpnMetricManager.reportServerKickOut(netType, error.errorCode, bean)
            val notificationManager = NotificationManagerCompat.from(TopGoApplication.instance)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (TopGoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(VpnNotificationChannel.channel)
            }
            val builder = NotificationCompat.Builder(TopGoApplication.instance)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(VpnNotificationChannel.channel.id)
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TopGoApplication.instance.getString(R.string.vpn_tips_title_kick_out))
                .setContentText(TopGoApplication.instance.getString(R.string.vpn_tips_desc_kick_out))
                .setContentIntent(null)
                .setAutoCancel(true)
            notificationManager.notify(null, noticeId, builder.build())
        }
        try {
            try {
                disconnectVpn(bean!!)
                Logger2.v(logTag, " (wg0) report failed  code = ${error.errorCode} message = ${error.errorMessage}")
                bean.entity.status = ConnStatus.ConnStatusOther
                bean.entity.errorCode = error.errorCode
                bean.entity.errorMessage = error.errorMessage
                setVpnStatus(bean)
            } catch (e: Exception) {
                Logger2.e(logTag, " (wg0) failed to disconnect vpn", e)
            }
        } finally {
            if (needPrint) {
                isReconnectReportPaused.set(false)
            }
        }
    }

    /**
     * Does nothing while a timer exists. Otherwise it reports the current vpnInfoBean every 60 s,
     * with the first tick after delayMillis. Each tick reads the field anew.
     */
    private fun startReportTimer(delayMillis: Long = 0L) {
        if (mTimer == null) {
            mTimer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    reportServerConnectVpn(vpnInfoBean)
                }
            }
            mTimerTask = task
            mTimer?.schedule(task, delayMillis, 60000L)
        }
    }

    /**
     * Cancels the task and the timer and purges it, so startReportTimer can build a new one.
     */
    private fun stopReportTimer() {
        if (mTimerTask != null) {
            mTimerTask?.cancel()
            mTimerTask = null
        }
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer?.purge()
            mTimer = null
        }
    }

    /**
     * Sends a type-100 report unless the bean lacks a complete report, or reports are paused and
     * needPrint is false. VpnReportOperator is created lazily and shared with the disconnect
     * reports.
     */
    private fun reportServerConnectVpn(bean: VpnInfoBean?, needPrint: Boolean = false) {
        val report = generateVpnReportBean(bean)
        if (report != null) {
            if (isReconnectReportPaused.get() && !needPrint) {
                Logger2.v(logTag, " (wg0) skip periodic reportConnectVpn during reconnect, bean=$report")
                return
            }
            if (mReportOperater == null) {
                mReportOperater = VpnReportOperator()
            }
            mReportOperater?.reportConnectVpn(report,
                ResultCallback { error -> handleReportConnectResult(bean, needPrint, error as ActionError?) },
                ResultCallback { result -> applyServerIdentities(result as String?) })
        }
    }

    /** Keeps the identities the server returned for the connect report, when there are any. */
    fun applyServerIdentities(identities: String?) {
        if (!TextUtils.isEmpty(identities)) {
            vpnInfoBean?.entity?.params?.identities = identities
        }
    }

    /**
     * Sends a type-101 report for the bean's current dot when every field the report needs is
     * present, reusing the shared VpnReportOperator.
     */
    fun reportServerDisconnected(bean: VpnInfoBean?, context: WgaVpnService) {
        if (bean != null) {
            val location = bean.location
            if (location != null &&
                    bean.entity != null &&
                    bean.entity.params != null &&
                    bean.entity.params.localParams != null &&
                    bean.mode != null) {
                val currentDotBean = location.currentDotBean
                if (currentDotBean != null && currentDotBean.apiIp != null) {
                    val report = VpnReportBean(
                        101,
                        currentDotBean.name,
                        currentDotBean.apiIp,
                        location.currentDotBean.apiPort,
                        bean.entity.params.localAddr,
                        bean.entity.params.localParams.localPublicKey,
                        bean.mode.name
                    )
                    if (mReportOperater == null) {
                        mReportOperater = VpnReportOperator()
                    }
                    Logger2.v(logTag, " (wg0) reportDisconnectVpn reson by reportServerDisconnected")
                    mReportOperater?.reportDisconnectVpn(report)
                }
            }
        }
    }

    /**
     * Runs once the handshake succeeded. A bean not marked connected is torn down and reported as
     * failed. Otherwise it records the connect time, notifies the listener, starts the minute
     * report and stores the wait-disconnect marker. It then arms the dot's optional guards: MTU
     * probing, idle check after 60 s, overtime check after 30 s, intranet probe after its
     * interval, protocol detection and hotspot scheduling.
     */
    private fun handleConnectVpnDetail(bean: VpnInfoBean) {
        if (bean.entity.status != ConnStatus.ConnStatusSuccess) {
            handleDisconnectVpnDetail(bean, false)
        }
        if (bean.entity.status == ConnStatus.ConnStatusSuccess) {
            recordVpnConnectedTime(bean, System.currentTimeMillis())
            lastConnectedTimeStamp = System.currentTimeMillis()
            VpnMetricManager.saveVpnConnectEvent(Wireguard.getVpnNetType().toInt(), bean)
            TunCheckUtil.getInstance().onVpnConnected()
            listener.onConnectSuccess(bean, this)
            startReportTimer()
            saveWaitDisconnectStatus(bean)
            val currentDotBean = bean.location?.currentDotBean
            if (currentDotBean != null) {
                val detectEnable = currentDotBean.isMtuDetectEnable
                // MTU probing runs only in dual-protocol mode (protocolMode 2), on net type 0,
                // when protocol detection is off, because that loop already handles switching.
                if (!currentDotBean.isProtocolDetectEnable && detectEnable && currentDotBean.protocolMode == 2 && Wireguard.getVpnNetType().toInt() == 0) {
                    tryMtuDetect(currentDotBean.mtuDetectInterval,
                        currentDotBean.mtuDetectMaxCount)
                }
                if (currentDotBean.disConnIdleEnable) {
                    MainThreadExecutor.postDelayed(disConnIdleRunnable, 60000L)
                }
                // A max time of 0 or less disables the overtime guard.
                if (currentDotBean.disConnOvertimeEnable && currentDotBean.disConnOvertimeMaxTime > 0) {
                    MainThreadExecutor.postDelayed(disConnOvertimeRunnable, 30000L)
                }
                if (currentDotBean.disConnDetectEnable) {
                    val interval = currentDotBean.disConnDetectInterval
                    MainThreadExecutor.postDelayed(disConnDetectRunnable, interval * 1000L)
                }
                if (currentDotBean.isProtocolDetectEnable) {
                    tryProtocolDetect()
                }

                // The hotspot scheduler starts only when vpn_disable_hotspot is true in the
                // vpn_config store.
                if (mVpnConfigKV.let { MMKV.mmkvWithID("vpn_config").decodeBool("vpn_disable_hotspot", false) }) {
                    startHotspotScheduler()
                }
            }
        } else {
            listener.onConnectFail(bean)
        }
    }

    /**
     * Full teardown shared by every disconnect path. It clears the stored connect event and chart,
     * stops the tunnel and dot trying, notifies the listener, reports type 101, drops the
     * handshake watcher, every posted runnable, the detection jobs and the hotspot scheduler, and
     * zeroes the counters. With sendEvent true it also invalidates MFA, which advances the
     * generation. Callers that already hold a fresh generation pass false. It always returns true.
     */
    private fun handleDisconnectVpnDetail(bean: VpnInfoBean?, isNotifyServer: Boolean, sendEvent: Boolean = true): Boolean {
        if (sendEvent) invalidateMfa(false)
        val kv = MMKV.mmkvWithID("multi_process_kv")
        kv.removeValueForKey("vpn_connect_event")
        VpnMetricManager.clearVpnChartEvent()
        isStop.set(true)
        wgaOperator.disconnectVpn(bean)
        serverOperator.stopTryVpnDot()
        if (isNotifyServer && bean != null) {
            // Only a disconnect that notifies the server marks a user break. Other paths keep the
            // status their caller set, such as a system break.
            bean.entity?.status = ConnStatus.ConnStatusUserBreak
        }
        setVpnStatus(bean)
        listener.onDisconnectSuccess(bean)
        stopReportTimer()
        Logger2.v(logTag, " (wg0) reportDisconnectVpn reson by handleDisconnectVpnDetail")
        reportServerDisconnected(bean, vpnService)
        destoryHandshakeWatcher()
        MainThreadExecutor.cancel(disConnOvertimeRunnable)
        MainThreadExecutor.cancel(disConnIdleRunnable)
        MainThreadExecutor.cancel(disConnDetectRunnable)
        MainThreadExecutor.cancel(reconnectVpnRunnable)
        resetProtocolDetectCount()
        lastUDP2TCPTs.set(0L)
        // The jobs are cancelled and joined in a coroutine, so the caller does not wait for them
        // to finish.
        mScope.launch {
            mProtocolDetectJob?.cancelAndJoin()
            mMtuDetectJob?.cancelAndJoin()
        }
        stopHotspotScheduler()
        mLastRxBytes.set(0L)
        mLastTxBytes.set(0L)
        mIdleCount.set(0)
        mMtuDetectFailedCount.set(0)
        return true
    }

    private fun destoryHandshakeWatcher() {
        vpnHandshakeOperate?.quit()
        vpnHandshakeOperate = null
    }

    private fun buildVpnHandshakeWatcher(bean: VpnInfoBean, isConnect: Boolean) {
        destoryHandshakeWatcher()
        vpnHandshakeOperate = VpnHandshakeOperate(this, bean, isConnect)
        vpnHandshakeOperate!!.run()
    }

    /**
     * Replaces any existing watcher and runs the handshake synchronously on the caller's thread.
     * Both connect loops treat a result of 2 as success.
     */
    private fun performVpnHandshakeWatcher(bean: VpnInfoBean, isConnect: Boolean): Int? {
        destoryHandshakeWatcher()
        vpnHandshakeOperate = VpnHandshakeOperate(this, bean, isConnect)
        return vpnHandshakeOperate!!.performHandshake()
    }

    /**
     * Acts only while the stored bean is marked connected. For a connect it marks TryAllLocation
     * and disconnects, with sendEvent defaulting to true. For a reconnect it only marks
     * reConnectStatus and leaves the tunnel up.
     */
    @Throws(RemoteException::class)
    fun connectTimeoutAfterTryAllLocation(isReconnect: Boolean) {
        vpnInfoBean ?: return
        if (vpnInfoBean?.entity?.status == ConnStatus.ConnStatusSuccess) {
            if (!isReconnect) {
                vpnInfoBean?.entity?.status = ConnStatus.ConnBreakTryAllLocation
                handleDisconnectVpnDetail(vpnInfoBean, false)
            } else {
                vpnInfoBean?.entity?.reConnectStatus = ConnStatus.ConnBreakTryAllLocation
            }
        }
    }

    /**
     * Every interval seconds it probes the current dot's MTU, with 3 attempts per round. After
     * more than mtuDetectMaxCount failed rounds in a row it switches the tunnel to TCP and stops.
     * With a max of 2, the third failed round switches. An interval of 0 or less disables it, and
     * starting again cancels the previous job.
     */
    private fun tryMtuDetect(interval: Int, mtuDetectMaxCount: Int) {
        if (interval <= 0) return
        mMtuDetectJob?.cancel()
        mMtuDetectJob = mScope.launch {
            repeat(Int.MAX_VALUE) {
                if (!isActive) return@repeat

                val bean = vpnInfoBean
                val dot = bean?.location?.currentDotBean
                if (dot != null) {
                    val ip = dot.apiIp
                    val port = dot.vpnPort
                    val result = withContext(Dispatchers.IO) {
                        commonPingMtuWithTryCount(ip, port, vpnInfoBean!!, 3)
                    }
                    Logger2.v(logTag, " (wg0) tryMtuDetect ip=$ip port=$port mtu=${vpnInfoBean!!.selectedMtu}  result=$result")

                    if (!result) {
                        val failedCount = mMtuDetectFailedCount.incrementAndGet()
                        Logger2.v(logTag, " (wg0) mtu detect failed count=$failedCount mtuDetectMaxCount=${mtuDetectMaxCount}")
                        if (failedCount > mtuDetectMaxCount) {
                            mMtuDetectFailedCount.set(0)
                            val switchResult = Wireguard.switchToTcp()
                            Logger2.v(logTag, " (wg0) mtu detect switch to tcp result=$switchResult")
                            mMtuDetectJob?.cancelAndJoin()
                            return@launch
                        }
                    } else {
                        mMtuDetectFailedCount.set(0)
                    }
                }
                delay(interval * 1000L)
            }
        }
    }

    /**
     * Runs every 60 s while connected. It adds the bytes received and sent since the last run. A
     * minute below disConnIdleThreshold bumps the idle count, and any busier minute resets it.
     * When the count reaches disConnIdleTime it disconnects and stores the time and type 1 in
     * multi_process_kv. With threshold 1000 and idle time 5, five quiet minutes in a row
     * disconnect. The first run counts from the totals zeroed at disconnect.
     */
    fun tryPerformIdleTime() {
        if (vpnInfoBean == null || vpnInfoBean!!.entity?.status != ConnStatus.ConnStatusSuccess) {
            return
        }
        val bean = vpnInfoBean ?: return
        val location = bean.location ?: return
        val currentDotBean = location.currentDotBean ?: return
        val threshold = currentDotBean.disConnIdleThreshold
        val duration = currentDotBean.disConnIdleTime
        val receiveBytes = Wireguard.getVpnReceiveBytes().toDouble()
        val sendBytes = Wireguard.getVpnSendBytes().toDouble()
        val recv = receiveBytes - this.mLastRxBytes.get()
        val usage = sendBytes - this.mLastTxBytes.get() + recv
        this.mLastRxBytes.set(receiveBytes.toLong())
        this.mLastTxBytes.set(sendBytes.toLong())
        Logger2.v(logTag, " (wg0) tryPerformIdleTime usage = $usage threshold = $threshold")
        if (usage < threshold) {
            Logger2.v(logTag, " (wg0) tryPerformIdleTime idleCount = ${mIdleCount.incrementAndGet()}")
        } else {
            mIdleCount.set(0)
        }
        if (mIdleCount.get() >= duration) {
            Logger2.v(logTag, " (wg0) auto disconnect type=1")
            mIdleCount.set(0)
            disconnectVpn(vpnInfoBean)
            MainThreadExecutor.cancel(disConnIdleRunnable)
            val currentTimeMillis = System.currentTimeMillis()
            val kv = MMKV.mmkvWithID("multi_process_kv")
            kv.encode("auto_disconnect_time", currentTimeMillis)
            val kv2 = MMKV.mmkvWithID("multi_process_kv")
            kv2.encode("auto_disconnect_type", 1)
            return
        }
        MainThreadExecutor.postDelayed(disConnIdleRunnable, 60000L)
    }

    /**
     * Runs every 30 s while connected. It disconnects once time since lastConnectedTimeStamp
     * reaches disConnOvertimeMaxTime minutes and stores the time and type 2. A max of 120 gives
     * 7200000 ms, checked to within 30 s.
     */
    fun tryPerformOvertime() {
        if (vpnInfoBean == null || vpnInfoBean!!.entity?.status != ConnStatus.ConnStatusSuccess) {
            return
        }

        val bean = vpnInfoBean ?: return
        val location = bean.location ?: return
        val currentDotBean = location.currentDotBean ?: return

        val maxTime = currentDotBean.disConnOvertimeMaxTime
        val duration = System.currentTimeMillis() - this.lastConnectedTimeStamp
        Logger2.v(logTag, " (wg0) tryPerformOvertime maxTime=$maxTime duration = $duration")
        if (duration >= maxTime * 60 * 1000L) {
            Logger2.v(logTag, " (wg0) auto disconnect type=2")
            disconnectVpn(vpnInfoBean)
            val currentTimeMillis = System.currentTimeMillis()
            val kv = MMKV.mmkvWithID("multi_process_kv")
            kv.encode("auto_disconnect_time", currentTimeMillis)
            val kv2 = MMKV.mmkvWithID("multi_process_kv")
            kv2.encode("auto_disconnect_type", 2)

        } else {
            MainThreadExecutor.postDelayed(disConnOvertimeRunnable, 30000L)
        }
    }

    /**
     * Sends the intranet probe to the dot's detect address with the dot's timeout. A true result
     * disconnects and stores the time and type 3. A false result probes again after
     * disConnDetectInterval seconds.
     */
    fun tryIntranetDetect() {
        if (vpnInfoBean == null || vpnInfoBean!!.entity?.status != ConnStatus.ConnStatusSuccess) {
            return
        }
        val bean = vpnInfoBean ?: return
        val location = bean.location ?: return
        val currentDotBean = location.currentDotBean ?: return

        val interval = currentDotBean.disConnDetectInterval
        val timeout = currentDotBean.disConnDetectTimeout
        val ip = currentDotBean.disConnDetectIp
        val port = currentDotBean.disConnDetectPort

        // IPv6 literals are bracketed so the port separator is unambiguous: an IPv6 address with
        // port 443 becomes "[addr]:443", anything else "addr:443".
        val ipPort = if (AddressPatterns.isIpv6Address(ip)) {
            "[$ip]:$port"
        } else {
            "$ip:$port"
        }

        val result: Boolean = Wireguard.sendIntranetDetect(ipPort, Base64.encodeToString(
            VpnLocationPingManager.generateIntranetPingProtocol0().first,
            Base64.NO_WRAP), timeout.toLong())
        Logger2.v(logTag, " (wg0) tryIntranetDetect locationUrl=$ipPort result=$result")
        if (result) {
            Logger2.v(logTag, " (wg0) auto disconnect type=3")
            disconnectVpn(vpnInfoBean)
            MainThreadExecutor.cancel(disConnDetectRunnable)
            val currentTimeMillis = System.currentTimeMillis()
            val kv = MMKV.mmkvWithID("multi_process_kv")
            kv.encode("auto_disconnect_time", currentTimeMillis)
            val kv2 = MMKV.mmkvWithID("multi_process_kv")
            kv2.encode("auto_disconnect_type", 3)
        } else {
            MainThreadExecutor.postDelayed(disConnDetectRunnable, interval * 1000L)
        }
    }

    /**
     * Every 5 s, while the current dot enables it, it runs the UDP and TCP probes and decides
     * whether to switch protocol, change node (tunnel) or do nothing. It also logs the native
     * metrics each round. Starting again cancels the previous job.
     */
    private fun tryProtocolDetect() {
        mProtocolDetectJob?.cancel()
        mProtocolDetectJob = mScope.launch {
            repeat(Int.MAX_VALUE) {
                if (!isActive) return@repeat

                val currentBean = vpnInfoBean
                if (currentBean != null && currentBean.location != null && currentBean.location.currentDotBean != null) {
                    val loc = currentBean.location
                    val dot = loc.currentDotBean

                    if (dot.isProtocolDetectEnable) {
                        val ip = dot.apiIp
                        val port = dot.vpnPort
                        val netType = Wireguard.getVpnNetType().toInt()
                        var connStatueSuccess = false

                        if (currentBean.entity != null && currentBean.entity.status.code == ConnStatus.ConnStatusSuccess.code) {
                            // Reconnect-capable means the location is Auto or of cloud type and
                            // the config carries a sign token. Otherwise an auto-switch failure is
                            // reported. The flag also steers the TCP branch towards a node change
                            // rather than a protocol switch.
                            val currentNodeType = "Auto".equals(currentBean.location.name) || "cloud".equals(currentBean.location.type)
                            val params = currentBean.entity.params
                            if (currentNodeType && !TextUtils.isEmpty(params.signToken)) {
                                connStatueSuccess = true
                            }

                            if (!connStatueSuccess) {
                                VpnMetricManager.reportAutoSwitchFail(netType, vpnInfoBean,
                                    if (currentBean.location.isAuto) 1 else 0,
                                    if (currentBean.location.isCloudNode) 1 else 0,
                                    if (currentNodeType) 1 else 0,
                                    if (TextUtils.isEmpty(params.signToken)) 0 else 1)
                            }
                        }

                        withContext(Dispatchers.IO) {
                            runProtocolDetect(netType, currentBean, ip, port)
                        }

                        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect start tcpFailedCount=${mTcpDetectFailedCount.get()}, " +
                                "udpFailedCount=${mUdpDetectFailedCount.get()}, " +
                                "isReconnecting=$isReConnecting")

                        val runnableReconnect = {
                            if (!isReConnecting) {
                                val dotSafe = currentBean.location.currentDotBean
                                val udpFailed = mUdpDetectFailedCount.get()
                                val udpSuccess = mUdpDetectSuccessCount.get()
                                val tcpSuccess = mTcpDetectSuccessCount.get()
                                val tcpFailed = mTcpDetectFailedCount.get()

                                val udp2tcpTimeoutCount = dotSafe.protocolUdp2tcpTimeoutCount
                                val refreshTunnelTimeoutCount = dotSafe.protocolRefreshTimeoutCount
                                val tcpBetterThanUdpCount = dotSafe.protocolTcp2udpAvailableCount

                                // Net type 0 is taken as UDP. sessionSuccess counts successes of
                                // the protocol not in use, and sessionFailed counts failures of
                                // the one in use. On UDP that means TCP successes and UDP
                                // failures.
                                val isUdpMode = (netType == 0)

                                val sessionSuccess = if (isUdpMode) tcpSuccess else udpSuccess
                                val sessionFailed = if (isUdpMode) udpFailed else tcpFailed

                                val currentReceiveTs = Wireguard.getVpnLastRxTimestamp()
                                val currentUDP2TCPTs = lastUDP2TCPTs.get()

                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect workInUDP: $isUdpMode, availableCount: $sessionSuccess, " +
                                            "unavailableCount:$sessionFailed, lastReceiveTs:$currentReceiveTs, lastUDP2TCPTs:$currentUDP2TCPTs")
                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect udpFailedCount=$udpFailed" +
                                        ", udpSuccessCount=$udpSuccess" +
                                        ", tcpSuccessCount=$tcpSuccess" +
                                        ", tcpFailedCount=$tcpFailed" +
                                        ", reconnectable=$connStatueSuccess" +
                                        ", isReConnecting=$isReConnecting")

                                // Bad network means the active protocol failed at least
                                // protocolBadNetworkCount times; this only drives the recovery
                                // metric.
                                val badNet = (sessionFailed >= currentBean.location.currentDotBean.protocolBadNetworkCount)
                                notifyNetworkQualityChanged(badNet)

                                // A receive timestamp of 0 is treated as now, giving a delta of 0,
                                // so no silence-based branch fires before the first received
                                // packet.
                                val rxTimeStamp = if (currentReceiveTs == 0L) System.currentTimeMillis() else currentReceiveTs
                                val currTimeStamp = System.currentTimeMillis()
                                val deltaTime = (currTimeStamp - rxTimeStamp)

                                // More than 40000 ms without received data reports a zero-traffic
                                // event; it does not trigger a switch.
                                if (deltaTime > DURATION_PROTOCOL_DETECT * 8) {
                                    VpnMetricManager.report0KEvent(netType, vpnInfoBean)
                                }

                                val currentDotBeanLocal = currentBean.location.currentDotBean

                                if (currentDotBeanLocal != null && currentDotBeanLocal.protocolMode == 2) {
                                    // dual mode  switchProtocol
                                    if (isUdpMode) {
                                        // With udp2tcp 3 and refresh 6: 3 UDP failures plus 3 TCP
                                        // successes switch to TCP. With fewer TCP successes the
                                        // node changes only at 6 failures. If UDP has not failed
                                        // that often but has been silent over 15000 ms, TCP is
                                        // taken if healthy, else the node changes after 30000 ms
                                        // of silence.
                                        if (sessionFailed >= udp2tcpTimeoutCount) { // UDP 不可用
                                            if (sessionSuccess >= udp2tcpTimeoutCount) { //tcp 可用
                                                lastUDP2TCPTs.set(currTimeStamp)
                                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInUDP TCP可用")
                                                notifyChangeSession(false)
                                            } else if (sessionFailed >= refreshTunnelTimeoutCount) { // 切换节点
                                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInUDP 达到切换节点")
                                                notifyChangeTunnel()
                                            }
                                        } else if (deltaTime > DURATION_PROTOCOL_DETECT * udp2tcpTimeoutCount) {
                                            if (sessionSuccess >= udp2tcpTimeoutCount) {
                                                lastUDP2TCPTs.set(currTimeStamp)
                                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInUDP 无下行流量${DURATION_PROTOCOL_DETECT * udp2tcpTimeoutCount}s")
                                                notifyChangeSession(false)
                                            } else if (deltaTime > DURATION_PROTOCOL_DETECT * refreshTunnelTimeoutCount) {
                                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInUDP 无下行流量${DURATION_PROTOCOL_DETECT * refreshTunnelTimeoutCount}s")
                                                notifyChangeTunnel()
                                            }
                                        }
                                    } else {
                                        // On TCP, once failures reach the refresh count a
                                        // reconnect-capable node changes node, and otherwise it
                                        // falls back to UDP if UDP is healthy. Long silence is
                                        // handled the same way. With no TCP trouble, it returns to
                                        // UDP after more than tcpBetterThanUdpCount UDP successes,
                                        // provided no switch to TCP happened within the last hour.
                                        if (sessionFailed >= udp2tcpTimeoutCount) { // tcp不可用
                                            if (sessionFailed >= refreshTunnelTimeoutCount) {
                                                if (connStatueSuccess) {
                                                    Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInTCP 达到切换节点")
                                                    notifyChangeTunnel()
                                                } else if (sessionSuccess >= udp2tcpTimeoutCount) { // udp 可用
                                                    Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInTCP udp可用")
                                                    notifyChangeSession(true)
                                                }
                                            }
                                        } else if (deltaTime > DURATION_PROTOCOL_DETECT * udp2tcpTimeoutCount) {
                                            if (deltaTime > DURATION_PROTOCOL_DETECT * refreshTunnelTimeoutCount) {
                                                if (connStatueSuccess) {
                                                    Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInTCP 无下行流量${DURATION_PROTOCOL_DETECT * refreshTunnelTimeoutCount}s")
                                                    notifyChangeTunnel()
                                                } else if (sessionSuccess >= udp2tcpTimeoutCount) { // udp 可用
                                                    Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInTCP 无下行流量${DURATION_PROTOCOL_DETECT * udp2tcpTimeoutCount}s udp可用 ")
                                                    notifyChangeSession(true)
                                                }
                                            }
                                        } else if (sessionSuccess > tcpBetterThanUdpCount) { // udp 可用
                                            if ((currTimeStamp - currentUDP2TCPTs) > MAX_TIMESTAMP_TCP2UDP_AVOID) {
                                                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 双栈模式 workInTCP udp持续可用，1小时内没切过")
                                                notifyChangeSession(true)
                                            }
                                        }
                                    }
                                } else {
                                    // 单栈模式
                                    if (sessionFailed >= refreshTunnelTimeoutCount) {
                                        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 单栈模式 达到刷新模式")
                                        notifyChangeTunnel()
                                    } else if (deltaTime > DURATION_PROTOCOL_DETECT * refreshTunnelTimeoutCount) {
                                        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect 单栈模式 无下行流量${DURATION_PROTOCOL_DETECT * refreshTunnelTimeoutCount}s")
                                        notifyChangeTunnel()
                                    }
                                }
                            }
                        }
                        // The decision runs inline on the same detect round; wrapping it in a
                        // lambda does not defer it.
                        runnableReconnect.invoke()
                        VpnMetricManager.reportStat(netType, vpnInfoBean)
                    } else {
                        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect, detectEnable is false")
                    }
                }

                Wireguard.checkMetrics()
                Logger2.v(logTag, " (wg0) [+] tryProtocolDetect end")
                delay(DURATION_PROTOCOL_DETECT)
            }
        }
    }

    /**
     * Switches the native tunnel to the other protocol and re-handshakes. It reports the result,
     * counting "0" as success and any other string as the error, together with the probe counters.
     * It then clears the bad-network flag and the counters so the new protocol starts from zero.
     */
    private fun notifyChangeSession(toUdp: Boolean) {
        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect notifyChangeSession udp=$toUdp")
        val netType = Wireguard.getVpnNetType().toInt()
        val startTime = System.currentTimeMillis()
        val ret = if (toUdp) Wireguard.switchToUdp() else Wireguard.switchToTcp()
        Wireguard.reHandshake()
        VpnMetricManager.reportSwitchProtoEvent(vpnInfoBean, netType, if ("0".equals(ret)) 0 else 1, if ("0".equals(ret)) "" else ret,
            System.currentTimeMillis() - startTime,
            VpnDetectMetricEvent(mUdpDetectFailedCount.get(),
                mUdpDetectSuccessCount.get(),
                mTcpDetectFailedCount.get(),
                mTcpDetectSuccessCount.get())
        )
        isBadNetwork = false
        resetProtocolDetectCount()
    }

    /**
     * Sends the fixing recovery event when the network turns bad and clears it when it recovers;
     * repeated equal states do nothing.
     */
    private fun notifyNetworkQualityChanged(unReliable: Boolean) {
        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect notifyNetworkQualityChanged badNetwork=$unReliable")
        if (isBadNetwork == unReliable) return

        isBadNetwork = unReliable
        if (unReliable) VpnMetricManager.sendVpnRecoveryEvent("fixing", null, null)
        else VpnMetricManager.clearVpnRecoveryEvent()
    }

    /**
     * Stores the probe counters for the switch-node metric, resets counters and the UDP-to-TCP
     * hold, and asks the service to reconnect to another node.
     */
    private fun notifyChangeTunnel() {
        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect notifyChangeTunnel")
        VpnMetricManager.storeSwitchNodeEvent(
            mUdpDetectFailedCount.get(),
            mUdpDetectSuccessCount.get(),
            mTcpDetectFailedCount.get(),
            mTcpDetectSuccessCount.get())
        resetProtocolDetectCount()
        lastUDP2TCPTs.set(0L)
        vpnService.reConnectVpn()
    }

    private fun resetProtocolDetectCount() {
        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect resetProtocolDetectCount")
        mUdpDetectFailedCount.set(0)
        mUdpDetectSuccessCount.set(0)
        mTcpDetectFailedCount.set(0)
        mTcpDetectSuccessCount.set(0)
        Logger2.v(logTag, " (wg0) [+] tryProtocolDetect mTcpDetectFailedCount = ${mTcpDetectFailedCount.get()}, mUdpDetectFailedCount = ${mUdpDetectFailedCount.get()}")
    }

    /** Reconnects with the status the service holds now; does nothing without one. */
    fun reConnectWithCurrentStatus() {
        // Does nothing when getVpnStatus has no bean to give.
        val vpnStatus = getVpnStatus()
        if (vpnStatus != null) {
            reConnectVpn(vpnStatus)
        }
    }

    /**
     * Queues one reconnect 30 s out unless stopped or MFA is busy. A queued one is cancelled
     * first, so at most one waits.
     */
    private fun retryReConnectVpn() {
        if (isStop.get() || mfaSession.isBusy()) {
            return
        }
        Logger2.v(logTag, " (wg0) reconnectVpn go retryReConnectVpn")
        MainThreadExecutor.cancel(reconnectVpnRunnable)
        isWaitRetryReConnecting = true
        MainThreadExecutor.postDelayed(reconnectVpnRunnable, RECONNECT_PRIOD)
    }

    /**
     * Writes 101 into the vpn_disconnect_tats store under a key that Util derives from the connect
     * report and 102. It is skipped when the bean cannot produce a report.
     */
    private fun saveWaitDisconnectStatus(bean: VpnInfoBean) {
        val report = generateVpnReportBean(bean)
        if (report != null) {
            val key = Util.generateUniqueSign(report, 102)
            Logger2.i("cv1")
            MMKV.mmkvWithID("vpn_disconnect_tats").putInt(key, 101)
        }
    }

    /**
     * Newly registered clients at once get the last finished MFA view and, if a challenge is
     * pending, a copy of it built with true as the fourth argument, so a late screen can still
     * show it.
     */
    override fun registerCallback(callback: IVpnCallback) {
        mfaCallbacks.register(callback)
        mfaFinishedView?.let { callback.sendMfaFinished(it) }
        mfaSession.pending()?.challenge?.let { challenge ->
            callback.sendMfa(
                VpnMfaChallenge(
                    challenge.requestId,
                    challenge.connectionGeneration,
                    challenge.scene,
                    true,
                    challenge.connectionSource,
                    challenge.traceId
                )
            )
        }
    }

    override fun requestWidgetStatus() {
        vpnService.sendWidgetStatus()
    }

    override fun unregisterCallback(callback: IVpnCallback) {
        mfaCallbacks.unregister(callback)
    }

    /**
     * Clears a stale widget prompt. While MFA is busy and the tunnel is not connected, it returns
     * the pending MFA view. Otherwise it refreshes traffic statistics from the native layer for a
     * connected bean and returns the stored bean. An exception while reading yields null.
     */
    override fun getVpnStatus(): VpnInfoBean? {
        val hasEntry = synchronized(mfaSession) { widgetAction.hasEntry() }
        if (hasEntry && currentWidgetActionId() == null) {
            vpnService.clearWidgetAuthPrompt()
        }
        if (mfaSession.isBusy() && vpnInfoBean?.entity?.status != ConnStatus.ConnStatusSuccess) {
            mfaPendingView?.let { return it }
        }
        try {
            val current = vpnInfoBean
            if (current != null) {
                if (current.entity?.status == ConnStatus.ConnStatusSuccess) {
                    val info = VpnInfoBean.StatisticInfo()
                    info.receiveQps = Wireguard.getVpnReceiveQps()
                    info.sendQps = Wireguard.getVpnSendQps()
                    info.sendBytes = Wireguard.getVpnSendBytes()
                    info.receiveBytes = Wireguard.getVpnReceiveBytes()
                    Wireguard.isBreak()
                    vpnInfoBean!!.entity.statisticInfo = info
                }
                return vpnInfoBean
            }
        } catch (e: Exception) {
            Logger2.e(logTag, "exception", e)
        }
        return null
    }

    /**
     * The only writer of vpnInfoBean, and it also points gVpnManager at this instance.
     */
    private fun setVpnStatus(vpnInfoBean: VpnInfoBean?) {
        this.vpnInfoBean = vpnInfoBean
        gVpnManager = this
    }

    /**
     * Only one scheduler exists at a time; a detection calls handleHotspotDetected.
     */
    private fun startHotspotScheduler() {
        if (mHotspotScheduler != null) return
        mHotspotScheduler = HotspotDetectionScheduler(logTag) { handleHotspotDetected() }.also { it.start() }
    }

    private fun stopHotspotScheduler() {
        mHotspotScheduler?.stop()
        mHotspotScheduler = null
    }

    /**
     * Posts the hotspot notification and disconnects. It then overwrites the status that the
     * disconnect left with ConnStatusOther, error 21031001 and the hotspot message, so status
     * queries show why the VPN stopped.
     */
    fun handleHotspotDetected() {
        val bean = vpnInfoBean
        if (bean == null) {
            Logger2.v(logTag, " (wg0) handleHotspotDetected: no vpnInfoBean, skip")
            return
        }
        val notificationManager = NotificationManagerCompat.from(TopGoApplication.instance)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (TopGoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(VpnNotificationChannel.channel)
        }
        val builder = NotificationCompat.Builder(TopGoApplication.instance)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(VpnNotificationChannel.channel.id)
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(TopGoApplication.instance.getString(R.string.vpn_tips_title_hotspot_detected))
            .setContentText(TopGoApplication.instance.getString(R.string.vpn_tips_desc_hotspot_detected))
            .setContentIntent(null)
            .setAutoCancel(true)
        notificationManager.notify(null, noticeId, builder.build())
        // 主动断开 VPN
        try {
            disconnectVpn(bean)
            Logger2.v(logTag, " (wg0) handleHotspotDetected: disconnect by hotspot")
            bean.entity.status = ConnStatus.ConnStatusOther
            bean.entity.errorCode = 21031001
            bean.entity.errorMessage = TopGoApplication.instance.getString(R.string.vpn_tips_desc_hotspot_detected)
            setVpnStatus(bean)
        } catch (e: Exception) {
            Logger2.e(logTag, " (wg0) handleHotspotDetected: failed to disconnect vpn", e)
        }
    }

    /**
     * Asks the service to revoke itself; failures are only logged.
     */
    private fun onRevoke() {
        Logger2.v(logTag, " (wg0) onRevoke need sttry reConnectop vpn service")
        try {
            vpnService.onRevoke()
        } catch (e: Exception) {
            Logger2.e(logTag, " (wg0) try revoke vpnservice failed", e)
        }
    }

    /**
     * Invalidates MFA, tears down without another generation bump if nothing newer began, drops
     * every callback and cancels mScope. Coroutines launched on this manager afterwards no longer
     * run.
     */
    fun destroy() {
        val generation = invalidateMfa(false)
        connectionLock.withLock {
            if (mfaSession.isCurrent(generation)) {
                handleDisconnectVpnDetail(vpnInfoBean, false, false)
            }
        }
        mfaCallbacks.kill()
        mScope.cancel()
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // custom transaction code that triggers revoking the vpn service
        if (code == 16777215) {
            onRevoke()
            return true
        }
        // Every other code goes to the generated stub dispatch.
        return super.onTransact(code, data, reply, flags)
    }
}

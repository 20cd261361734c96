/*
 * Runs the VPN lifecycle from the app side. It binds the VPN service through VpnCommunicate, asks
 * for VPN permission, makes sure a location list exists, then builds a VpnInfoBean and hands it to
 * the bound VpnManager on a coroutine. connectVpn sets the connect flags and requests permission.
 * Once permission is granted, the bind callback, onActivityResult or a finished location fetch
 * reaches doConnectVpn, which dispatches connectToVpn once; that ends in onConnectSuccess or
 * onConnectFail. The flags are shared by every path and by a once-per-second status poll that
 * turns service status into EventBus events.
 */
package com.bytedance.topgo.base.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.widget.Toast
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAwaiter
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.event.VpnConFailEvent
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import com.byteplus.sealsuite.R
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import unnamed.ApiService
import unnamed.ApiServiceFactory
import org.greenrobot.eventbus.EventBus
import unnamed.AppPrefs
import unnamed.DeviceUtils
import unnamed.KeyValueStore
import unnamed.Logger2
import unnamed.MainThreadExecutor
import unnamed.NetworkUtils
import unnamed.DayWheelListener
import unnamed.ResultCallback
import unnamed.TelnetUtil
import unnamed.ToastUtils
import unnamed.VpnConnectingEvent
import unnamed.VpnDisconnectFailedEvent
import unnamed.VpnLocationChangedEvent
import unnamed.VpnLocationsUpdatedEvent
import unnamed.VpnModeChangedEvent
import unnamed.VpnPreferences
import unnamed.VpnStatusEvent
import unnamed.VpnStatusRefreshEvent
import unnamed.WidgetConnectRejectedEvent
import wireguard.Wireguard

/**
 * The single instance comes from getInstance. isUpdateVpnStatus is fixed for the instance's
 * lifetime and decides whether startStatusQuery and stopStatusQuery do anything.
 */
class VpnOperatorImplKt private constructor(
    private val isUpdateNodeDelay: Boolean,
    private val isUpdateVpnStatus: Boolean,
) : IVpnOperator {

    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }
    /**
     * Phase start times in milliseconds, where -1 means the phase is not being measured.
     * tryDispatchConnect reports bind_vpn_service and get_vpn_list only when the value is
     * positive, then resets it to -1.
     */
    private var bindVpnServiceTs: Long = -1
    private var getVpnListTs: Long = -1
    private var startConnTs: Long = -1
    /**
     * Keeps tryDispatchConnect from starting connectToVpn twice for one request. connectVpn and
     * reconnectVpnWithoutPermission reset it, and so does a dead binder in connectToVpn, so the
     * next dispatch can run.
     */
    private var connectionDispatched = false

    /**
     * Marks that a connect was asked for and has not finished; the bind callback and
     * onActivityResult go on to connect only while it is set. Success, failure, disconnectVpn,
     * logout and bindService clear it.
     */
    private var isWantConnectVpn = false
    /**
     * Set to true only by the status poll when the service reports success with statistics;
     * setStatusInit clears it before showing the failure dialog, so that dialog shows once per
     * drop.
     */
    private var isConnected = false
    /**
     * While isConnecting is true, connectVpn ignores new requests, and notifyConnSuccess and
     * notifyConnectVpn post nothing, so the poll cannot overwrite the connecting state.
     */
    private var isConnecting = false
    /**
     * True after the bind callback delivers a manager and false after it delivers null;
     * changeVpnMode and changeVpnNode require it, and reconnectVpnWithoutPermission binds first
     * when it is false.
     */
    private var isVpnBind = false
    private var mVpnCommunicate: VpnCommunicate? = null
    /**
     * LOCATION_REQUEST_TYPE_CONNECT means the running location fetch should start a connect when
     * it succeeds, or fail the connect when it returns nothing. Both outcomes set it back to
     * NORMAL.
     */
    private var location_current_request_type = LOCATION_REQUEST_TYPE_NORMAL
    /**
     * Copied into the next VpnInfoBean built by tryDispatchConnect and cleared there, so it
     * applies to one connect only.
     */
    private var pendingWidgetActionId: String? = null
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates this
     * instance; the status poll runs there.
     */
    private val mHandler = Handler()
    private val mVpnLocationViewModel: VpnLocationViewModel
    /**
     * Assigned by the VpnCommunicate bind callback below and nulled when the service goes away, so
     * callers read it into a local before use.
     */
    internal var mVpnManager: VpnManager? = null

    init {
        mVpnLocationViewModel = VpnLocationViewModel(TopGoApplication.getInstance())
        location_current_request_type = LOCATION_REQUEST_TYPE_NORMAL
        // A null manager means the service connection is gone. The binding is forgotten, and a
        // connect that was wanted or running fails with a VpnConFailEvent carrying no details.
        mVpnCommunicate = VpnCommunicate(TopGoApplication.getInstance()) { manager ->
            if (manager == null) {
                isVpnBind = false
                mVpnManager = null
                if (isWantConnectVpn || isConnecting) {
                    onConnectFail(null)
                }
            } else {
                // Bound. If a connect is wanted, it connects now when locations are cached;
                // otherwise it fetches them with the CONNECT type so onLoadLocationSuccess
                // connects after the fetch.
                mVpnManager = mVpnCommunicate?.getVpnManager()
                isVpnBind = true
                if (isWantConnectVpn) {
                    if (VpnLocationCacheManager.isHasVpnLocation) {
                        // No fetch is needed, so no get_vpn_list phase gets reported.
                        getVpnListTs = -1
                        Logger2.info(logTag, "connectVpn by VpnCommunicate onServiceConnected")
                        doConnectVpn()
                    } else {
                        location_current_request_type = LOCATION_REQUEST_TYPE_CONNECT
                        // Start of the get_vpn_list phase that tryDispatchConnect reports once the
                        // fetch leads to a dispatch.
                        getVpnListTs = System.currentTimeMillis()
                        mVpnLocationViewModel.getServerLocations(true, { perfomVpnLocation(it) })
                    }
                }
                // Posted on every successful bind, whether or not a connect follows.
                EventBus.getDefault().post(VpnStatusRefreshEvent())
            }
        }
    }

    /**
     * Builds a new request for the current mode and the location VpnUtils picks for it, with a
     * fresh trace id and the cached node IPs. The export id is added only for a cloud-node
     * location, and tryDispatchConnect rejects a null location.
     */
    private fun buildVpnInfoBean(): VpnInfoBean {
        val mode = VpnUtils.getFitVpnMode(TopGoApplication.getInstance())
        val location = VpnUtils.getFitVpnLocation(TopGoApplication.getInstance(), mode)

        val entity = VpnInfoBean()
        entity.traceId = VpnMetricManager.generateTraceId()
        entity.mode = mode
        entity.location = location
        entity.apps = null
        entity.allNodeIps = VpnLocationCacheManager.allNodeApiIps
        entity.fullModeExcludeIpResult = VpnLocationCacheManager.getFullModeExcludeIpResult()
        if (location != null && location.isCloudNode) {
            entity.exportId = VpnPreferences.getExportId()
        }

        return entity
    }

    /**
     * Re-picks mode and location on an existing request while keeping its trace id and other
     * fields; performDetecting calls it right after starting a new ping run.
     */
    private fun updateInfo(vpnInfoBean: VpnInfoBean) {
        val mode = VpnUtils.getFitVpnMode(TopGoApplication.getInstance())
        val location = VpnUtils.getFitVpnLocation(TopGoApplication.getInstance(), mode)

        vpnInfoBean.mode = mode
        vpnInfoBean.location = location
        if (vpnInfoBean.location != null && vpnInfoBean.location.isCloudNode) {
            vpnInfoBean.exportId = VpnPreferences.getExportId()
        }
    }

    /**
     * Turns a failed request into a VpnConFailEvent. ConnStatusOther carries its own errorCode and
     * errorMessage, while every other status uses the enum's code and msg. A missing entity or
     * status posts nothing.
     */
    private fun connectFailDialog(entity: VpnInfoBean?) {
        if (entity == null || entity.entity == null || entity.entity.status == null) {
            return
        }
        val failStatus = entity.entity.status
        val errCode =
            (if (entity.entity.status == ConnStatus.ConnStatusOther) entity.entity.errorCode else entity.entity.status.code)
        val errorMsg = if (entity.entity.status == ConnStatus.ConnStatusOther) {
            entity.entity.errorMessage
        } else {
            entity.entity.status.msg
        }
        // For a non-Auto location whose current dot failed its ping, the status is replaced by
        // ConnStatusCurrentNodePingFailed, keeping the original code and message. A
        // network-unavailable or certificate failure keeps its own status.
        if (failStatus != ConnStatus.NetworkNotAvailable && failStatus != ConnStatus.ConfigCertError && (entity.location == null || !entity.location.isAuto) && entity.location != null && entity.location.currentDot != null && entity.location.currentDot.isPingFailed()) {
            EventBus.getDefault().post(VpnConFailEvent(ConnStatus.ConnStatusCurrentNodePingFailed, errCode, errorMsg))
            return
        }
        EventBus.getDefault().post(VpnConFailEvent(entity.entity.status, errCode, errorMsg))
    }

    /**
     * Posts VpnStatusEvent only for a success status and only while isConnecting is false. The
     * location, mode and statisticInfo are dereferenced, so they must be present on a success
     * status.
     */
    private fun notifyConnSuccess(vpnInfoBean: VpnInfoBean?) {
        if (((vpnInfoBean == null || vpnInfoBean.entity == null) || vpnInfoBean.entity.status == null) || vpnInfoBean.entity.status.code != ConnStatus.ConnStatusSuccess.code) {
            return
        }
        val nodeName = vpnInfoBean.location.name
        val sendQps = vpnInfoBean.entity.statisticInfo.sendQps
        val receiveQps = vpnInfoBean.entity.statisticInfo.receiveQps
        val connectTime = vpnInfoBean.entity.connectTime
        // Uptime text is measured from the service's connect time; a connectTime of 0 or less
        // shows 00:00:00.
        val _connectTime = if (connectTime > 0) {
            DeviceUtils.formatDuration(System.currentTimeMillis() - connectTime)
        } else "00:00:00"
        if (!isConnecting) {
            EventBus.getDefault().post(VpnStatusEvent(vpnInfoBean.mode.mode, nodeName, sendQps, receiveQps, _connectTime))
        }
    }

    /**
     * Drops the event while a connect is running, so the one-second poll cannot report a
     * disconnected state or stale stats during connecting.
     */
    private fun notifyConnectVpn(
        isConnected: Boolean,
        nodeName: String?,
        nodeMode: Int,
        sendQps: Double,
        receiveQps: Double,
        _connectTime: String
    ) {
        if (isConnecting) {
            return
        }
        val event = VpnConnectingEvent(isConnected, nodeName, nodeMode, sendQps, receiveQps, _connectTime)
        EventBus.getDefault().post(event)
    }

    /**
     * Builds the metric dimensions shared by the connect and disconnect reports. It dereferences
     * entity.entity and entity.mode, so both must be non-null.
     */
    private fun generateVpnEventDimension(entity: VpnInfoBean): HashMap<String, String> {
        var netWorkType = 0
        // A net type of 1 becomes channel tcp. Any other value becomes udp, including the 0 left
        // when the call throws.
        try {
            netWorkType = Wireguard.getVpnNetType().toInt()
        } catch (ignored: Throwable) {
            // ignore
        }

        val transportMode = entity.mode.name
        val eventParams = HashMap<String, String>()
        eventParams["mode"] = transportMode
        eventParams["trace_id"] = entity.traceId
        eventParams["node_type"] = entity.location?.currentDot?.type ?: ""
        eventParams["node_ip"] = entity.location?.currentDot?.apiIp ?: ""
        eventParams["network_type"] = NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType())
        eventParams["channel"] = if (netWorkType == 1) "tcp" else "udp"
        // Status is 0 for success. ConnStatusOther reports the entity's own errorCode and message,
        // and any other status reports the enum code and msg.
        when (entity.entity.status) {
            ConnStatus.ConnStatusSuccess -> eventParams["status"] = "0"
            ConnStatus.ConnStatusOther -> {
                eventParams["status"] = entity.entity.errorCode.toString()
                eventParams["msg"] = entity.entity.errorMessage
            }
            else -> {
                eventParams["status"] = entity.entity.status.code.toString()
                eventParams["msg"] = entity.entity.status.msg
            }
        }
        return eventParams
    }

    /**
     * Runs a whole connect on a coroutine. It fills in a request if none was given, checks the
     * network and the binder, detects the node, calls the service under a timeout, waits out any
     * MFA step, and ends in onConnectSuccess or onConnectFail. With no manager it only clears the
     * flags and posts nothing.
     */
    internal suspend fun connectToVpn(entityNullable: VpnInfoBean?) {
        var entity: VpnInfoBean? = entityNullable
        if (mVpnManager == null) {
            isWantConnectVpn = false
            isConnecting = false
            return
        }
        // Without a request, the service's current status is reused, with its handshake retry
        // count and every dot's try count set back to zero. If reading the status throws, the
        // request stays null.
        if (entity == null) {
            try {
                entity = mVpnManager!!.vpnStatus
                if (entity != null) {
                    entity.resetHandshakeRetryDotCount()
                    resetLocationsTryCount(entity.location)
                }
            } catch (ignored: Exception) {
                // ignore
            }
        }
        // With no network, an existing request is marked NetworkNotAvailable before failing, so
        // the fail event carries that status.
        if (!TelnetUtil.isNetworkAvailable(AppPrefs.getInstance().getApplication())) {
            Logger2.info(logTag, "[+] no network")
            if (entity?.entity != null) {
                entity.entity.status = ConnStatus.NetworkNotAvailable
            }
            onConnectFail(entity)
            return
        }
        // With a dead binder, connectionDispatched is reset and the service is bound again.
        // isWantConnectVpn stays set, so the bind callback can start the connect anew.
        if (isBindNotAlive()) {
            connectionDispatched = false
            mVpnCommunicate?.bindVpnService()
            Logger2.info(logTag, "mVpnManager isBinderAlive = false")
            return
        }

        // start times the whole connect. connectingTs is moved past node detection, so
        // node_duration covers only the service call and the MFA wait. Ref.LongRef lets the
        // timeout block write to it.
        val start = System.currentTimeMillis()
        val connectingTs = Ref.LongRef().also { it.element = start }
        var resultEntity: VpnInfoBean? = null
        var cancelled = false
        try {
            Logger2.info(logTag, "connectVpn by VpnOperatorImplKt")
            // The threshold is stored in seconds, with a default of 60, so the default limit is
            // 60000 ms. It covers detection and the connectVpn call but not the MFA wait that
            // follows.
            val timeoutMillis = KeyValueStore.getStore(4, "Global")
                .prefs
                .getInt("vpn_connect_timeout_threshold", 60)
                .toLong() * 1000L
            val initial = withTimeoutOrNull(timeoutMillis) {
                val detected = performDetecting(entity)
                connectingTs.element = System.currentTimeMillis()
                mVpnManager?.connectVpn(detected)
            }
            // A timeout yields null. After the timeout is reported, that null goes to
            // VpnMfaAwaiter, which returns null, so the connect fails as VpnUnderService.
            if (initial == null) {
                VpnMetricManager.reportConnectTimeout(System.currentTimeMillis() - start, entity)
            }
            // A reply carrying widgetConnectActionId ends the connect with
            // WidgetConnectRejectedEvent and a status refresh; neither onConnectSuccess nor
            // onConnectFail runs.
            if (initial?.widgetConnectActionId != null) {
                isConnecting = false
                isWantConnectVpn = false
                val actionId = initial.widgetConnectActionId
                EventBus.getDefault().post(WidgetConnectRejectedEvent(actionId))
                EventBus.getDefault().post(VpnStatusRefreshEvent())
                return
            }
            // Re-read here because the bind callback can null mVpnManager meanwhile. VpnMfaAwaiter
            // returns a non-pending reply unchanged and suspends on an MFA-pending one until it
            // finishes.
            val manager = mVpnManager
            resultEntity = if (manager == null) {
                null
            } else {
                VpnMfaAwaiter.await(manager, initial)
            }
        } catch (e: CancellationException) {
            cancelled = true
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] connect vpn failed", e)
        }
        // If the binder is still alive, the flags are cleared and only a status refresh is posted,
        // with no fail event. A dead binder counts as a connect failure.
        if (cancelled) {
            Logger2.info(logTag, "[MFA] connection wait cancelled")
            if (mVpnManager?.asBinder()?.isBinderAlive == true) {
                isConnecting = false
                isWantConnectVpn = false
                EventBus.getDefault().post(VpnStatusRefreshEvent())
            } else {
                onConnectFail(null)
            }
            return
        }
        // A missing result from a timeout, a thrown exception or a missing manager is reported as
        // VpnUnderService on a new empty request.
        if (resultEntity == null) {
            val failEntity = VpnInfoBean().also {
                it.entity.status = ConnStatus.VpnUnderService
            }
            onConnectFail(failEntity)
            return
        }
        if (resultEntity.entity.status != ConnStatus.ConnStatusSuccess) {
            onConnectFail(resultEntity)
            return
        }

        // Both durations are clamped at zero. Example: start 1000, connectingTs 4000 and end 6500
        // give a total of 5500 and a node time of 2500.
        val end = System.currentTimeMillis()
        onConnectSuccess(
            resultEntity,
            vpnElapsedDuration(start, end),
            vpnElapsedDuration(connectingTs.element, end),
        )
    }

    /**
     * tryDispatchConnect runs later from the main thread's queue, not inside the caller.
     */
    private fun doConnectVpn() {
        MainThreadExecutor.post { tryDispatchConnect() }
    }

    /** Runs on the main thread: starts the wanted connect once, unless one was already dispatched. */
    fun tryDispatchConnect() {
        // connectionDispatched is set before anything else, so a second queued post for the same
        // request does nothing.
        if (isWantConnectVpn && !connectionDispatched) {
            connectionDispatched = true
            val entity = buildVpnInfoBean()
            entity.widgetConnectActionId = pendingWidgetActionId
            pendingWidgetActionId = null
            // With no usable location, the connecting flags are cleared and a failure event is
            // posted.
            if (entity.location == null) {
                isConnecting = false
                isWantConnectVpn = false
                EventBus.getDefault().post(
                    VpnConFailEvent(
                        entity.entity.status,
                        entity.entity.errorCode,
                        TopGoApplication.getInstance().getString(R.string.vpn_location_atleast_one)
                    )
                )
            } else {
                // Phases measured since onActivityResult, the bind callback or a location fetch
                // are reported against this request's trace id, then reset.
                if (bindVpnServiceTs > 0) {
                    VpnMetricManager.reportConnectionPhase("bind_vpn_service", System.currentTimeMillis() - bindVpnServiceTs, entity)
                    bindVpnServiceTs = -1
                }
                if (getVpnListTs > 0) {
                    VpnMetricManager.reportConnectionPhase("get_vpn_list", System.currentTimeMillis() - getVpnListTs, entity)
                    getVpnListTs = -1
                }
                // connectVpn may already have set isConnecting; setting it here also covers the
                // bind-callback and location-fetch paths. GlobalScope.launch without a dispatcher
                // runs connectToVpn on Dispatchers.Default.
                isConnecting = true
                GlobalScope.launch {
                    connectToVpn(entity)
                }
            }
        }
    }

    /**
     * Moves the live connection to the location in entity and returns true only when the final
     * status is success. Every outcome posts a sticky VpnLocationChangedEvent, except a cancelled
     * MFA wait with the binder still alive, which returns false silently.
     */
    internal suspend fun realChangeLocation(entity: VpnInfoBean?): Boolean {
        if (mVpnManager == null) {
            onVpnLocationChangeFail("mVpnManager is null")
            return false
        }
        Logger2.info(logTag, "realChangeLocation")
        var resultEntity: VpnInfoBean? = null
        try {
            if (entity != null) {
                entity.resetHandshakeRetryDotCount()
                resetLocationsTryCount(entity.location)
            }
            val detected = performDetecting(entity)
            val vpnManager = mVpnManager
            if (vpnManager != null) {
                resultEntity = VpnMfaAwaiter.await(vpnManager, vpnManager.changeLocation(detected))
            }
        } catch (e: CancellationException) {
            Logger2.info(logTag, "[MFA] location change wait cancelled")
            if (mVpnManager?.asBinder()?.isBinderAlive != true) {
                onVpnLocationChangeFail("VPN service disconnected")
            }
            return false
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] failed to change mode", e)
        }
        if (resultEntity != null && resultEntity.entity.status == ConnStatus.ConnStatusSuccess) {
            onVpnLocationChangeSuccess(resultEntity)
            Logger2.info(logTag, "[+] succeed to vpnLocationChange ================ ")
            return true
        }
        // A thrown exception leaves resultEntity null, which reports a failure with no message.
        onVpnLocationChangeFail(if (resultEntity != null) resultEntity.entity.status.msg else null)
        Logger2.info(logTag, "[-] failed to vpnLocationChange ================ ")
        return false
    }

    /**
     * Asks the service to switch mode on the current connection and waits through any MFA step.
     * Every path, cancellation included, ends in onVpnModeChangeSuccess or onVpnModeChangeFail.
     */
    private suspend fun realChangeMode() {
        val vpnManager = mVpnManager
        if (vpnManager == null) {
            onVpnModeChangeFail("mVpnManager is null")
            return
        }
        var resultEntity: VpnInfoBean? = null
        try {
            resultEntity = VpnMfaAwaiter.await(vpnManager, vpnManager.changeMode())
        } catch (e: CancellationException) {
            Logger2.info(logTag, "[MFA] mode change wait cancelled")
            // The lambda ignores the message it receives and reports a failure without one.
            completeVpnModeChangeCancellation { onVpnModeChangeFail(null) }
            return
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] failed to change mode", e)
        }
        if (resultEntity != null && resultEntity.entity.status == ConnStatus.ConnStatusSuccess) {
            onVpnModeChangeSuccess(resultEntity)
        } else {
            onVpnModeChangeFail(if (resultEntity != null) resultEntity.entity.status.msg else null)
        }
        Logger2.debug(logTag)
    }

    /**
     * Blocks the calling thread until the service call returns; the callers here run it on
     * Dispatchers.IO. It returns false when there is no manager or the call throws.
     */
    internal fun realDisconnectVpn(): Boolean {
        Logger2.info(logTag, "realDisconnectVpn")
        var disconnectedEntity: VpnInfoBean? = null
        val startTs = System.currentTimeMillis()
        val ret = runBlocking(EmptyCoroutineContext) {
            val vpnManager = mVpnManager ?: return@runBlocking false
            try {
                // The status is read before disconnecting, so the disconnect metrics describe the
                // connection that was dropped.
                disconnectedEntity = vpnManager.vpnStatus
                vpnManager.disconnectVpn(null)
                true
            } catch (e: Exception) {
                false
            }
        }
        Logger2.info(logTag, "realDisconnectVpn ret = $ret, duration = ${System.currentTimeMillis() - startTs}")
        // The shown status is reset and metrics are sent even when the disconnect failed; the
        // failure event is posted only after that.
        onDisconnectComplete(disconnectedEntity, System.currentTimeMillis() - startTs)
        if (!ret) {
            onDisconnectFail()
        }
        return ret
    }

    /**
     * Clears isWantConnectVpn so the bind callback only refreshes status and does not connect. It
     * binds only when VpnService.prepare returns null, which means permission is already granted.
     */
    override fun bindService(activity: Activity) {
        isWantConnectVpn = false
        Logger2.info(logTag, "bindService  isWantConnectVpn = $isWantConnectVpn")
        if (VpnService.prepare(activity) == null) {
            mVpnCommunicate?.bindVpnService()
        }
    }

    /**
     * A mode change reaches the service only when the service reports success or MFA pending and
     * is bound. Otherwise VpnModeChangedEvent(true) is posted at once, without calling the
     * service.
     */
    override fun changeVpnMode() {
        var canChange = false
        try {
            val vpnManager = mVpnCommunicate?.getVpnManager()
            if (vpnManager != null) {
                val vpnStatus = vpnManager.vpnStatus
                if (vpnStatus != null && vpnStatus.entity != null && (vpnStatus.entity.status == ConnStatus.ConnStatusSuccess || vpnStatus.entity.status == ConnStatus.ConnStatusMfaPending)) {
                    canChange = true
                }
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] failed to get vpn status", e)
        }
        if (canChange && isVpnBind) {
            GlobalScope.launch(Dispatchers.IO) {
                realChangeMode()
            }
            return
        }
        EventBus.getDefault().post(VpnModeChangedEvent(true))
    }

    /**
     * Uses the same gate as changeVpnMode. When the gate passes, the service's current status gets
     * the newly picked mode, location and, for a cloud node, export id; it then goes to
     * realChangeLocation on IO, and the callback gets the result on the main thread.
     */
    override fun changeVpnNode(callback: ResultCallback) {
        var canChange = false
        var vpnStatus: VpnInfoBean? = null
        try {
            val vpnManager = mVpnCommunicate?.getVpnManager()
            if (vpnManager != null) {
                vpnStatus = vpnManager.vpnStatus
                if (vpnStatus != null && vpnStatus.entity != null && (vpnStatus.entity.status == ConnStatus.ConnStatusSuccess || vpnStatus.entity.status == ConnStatus.ConnStatusMfaPending)) {
                    canChange = true
                }
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] failed to get vpn status", e)
        }
        if (canChange && isVpnBind) {
            val mode = VpnUtils.getFitVpnMode(TopGoApplication.getInstance())
            val location = VpnUtils.getFitVpnLocation(TopGoApplication.getInstance(), mode)
            if (vpnStatus != null) {
                vpnStatus.mode = mode
                vpnStatus.location = location
                if (location != null && location.isCloudNode) {
                    vpnStatus.exportId = VpnPreferences.getExportId()
                }
            }
            val finalVpnStatus = vpnStatus
            GlobalScope.launch {
                val result = withContext(Dispatchers.IO) {
                    realChangeLocation(finalVpnStatus)
                }
                withContext(Dispatchers.Main) {
                    callback.onResult(result)
                }
            }
            return
        }
        // Gate not passed: the callback gets true and a sticky success event is posted without
        // calling the service.
        callback.onResult(true)
        EventBus.getDefault().postSticky(VpnLocationChangedEvent(true))
    }

    override fun connectVpn(activity: Activity, callback: OnPermissionCallback) {
        connectVpn(activity, callback, null)
    }

    /**
     * Ignored while a connect is running. Otherwise it records the widget action id, allows a new
     * dispatch, sets both connect flags and asks for permission; the connect goes on after the
     * permission step.
     */
    fun connectVpn(activity: Activity, callback: OnPermissionCallback, pendingWidgetActionId: String?) {
        if (isConnecting) {
            return
        }
        this.pendingWidgetActionId = pendingWidgetActionId
        connectionDispatched = false
        startConnTs = System.currentTimeMillis()
        isWantConnectVpn = true
        isConnecting = true
        Logger2.info(logTag, "connectVpn  isWantConnectVpn = $isWantConnectVpn isConnecting = $isConnecting")
        requestVpnPermission(activity, callback)
    }

    /**
     * Only unbinds; the connect flags and the status poll are left as they are.
     */
    override fun destroy() {
        try {
            mVpnCommunicate?.unbindVpnService()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the wanted connect and any widget action before the background disconnect, so a bind
     * callback arriving meanwhile does not reconnect.
     */
    override fun disconnectVpn() {
        pendingWidgetActionId = null
        isWantConnectVpn = false
        Logger2.info(logTag, "disconnectVpn isWantConnectVpn = $isWantConnectVpn")
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                realDisconnectVpn()
            }
        }
    }

    /**
     * Unlike disconnectVpn, it leaves isWantConnectVpn and the widget action id alone. The result
     * goes to the callback on the main thread.
     */
    fun disconnectVpnWithCallBack(callback: ResultCallback) {
        GlobalScope.launch {
            val ret = withContext(Dispatchers.IO) {
                realDisconnectVpn()
            }
            withContext(Dispatchers.Main) {
                callback.onResult(ret)
            }
        }
    }

    /**
     * True when there is no manager, its binder is null, or the binder's process has died.
     */
    fun isBindNotAlive(): Boolean = !((mVpnManager != null) && mVpnManager!!.asBinder() != null && mVpnManager!!.asBinder().isBinderAlive)

    override fun isConnected(): Boolean = isConnected

    /**
     * Handles only the VPN permission request code. RESULT_OK starts WgaVpnService, then either
     * binds it and leaves the connect to the bind callback, or connects right away when already
     * bound. Any other result tells a bound service to disconnect, shows a hint, clears both flags
     * and resets the shown status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.info(logTag, "onActivityResult request = $requestCode")
        if (requestCode != VPN_ACTIVITY_CODE_VPNPERMISSION) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            TopGoApplication.getInstance().startService(Intent(TopGoApplication.getInstance(), WgaVpnService::class.java))
            if (isBindNotAlive()) {
                // Measured until tryDispatchConnect reports the bind_vpn_service phase.
                bindVpnServiceTs = System.currentTimeMillis()
                mVpnCommunicate?.bindVpnService()
            } else {
                bindVpnServiceTs = -1
                if (isWantConnectVpn) {
                    if (VpnLocationCacheManager.isHasVpnLocation) {
                        Logger2.info(logTag, "connectVpn by onActivityResult")
                        getVpnListTs = -1
                        doConnectVpn()
                    } else {
                        location_current_request_type = LOCATION_REQUEST_TYPE_CONNECT
                        getVpnListTs = System.currentTimeMillis()
                        mVpnLocationViewModel.getServerLocations(true, { perfomVpnLocation(it) })
                    }
                }
            }
        } else {
            // Any connection the service already holds is dropped; errors here are ignored.
            val vpnManager = mVpnCommunicate?.getVpnManager()
            if (vpnManager != null) {
                try {
                    vpnManager.disconnectVpn(null)
                } catch (ignored: Exception) {
                    // ignore
                }
            }
            showToast(TopGoApplication.getInstance().getString(R.string.vpn_permission_allow_hint))
            Logger2.info(logTag, " (wg0) [+] onActivityResult Failed : user not allow app to create vpn connection")
            isConnecting = false
            isWantConnectVpn = false
            setStatusInit(null)
        }
    }

    /**
     * Fetches locations without changing location_current_request_type, so a pending CONNECT
     * request still connects when this fetch succeeds.
     */
    fun refreshVpnLocation() {
        mVpnLocationViewModel.getServerLocations(true, { perfomVpnLocation(it) })
    }

    /**
     * The toast is posted to the main thread, so this can be called from a background thread.
     */
    fun showToast(msg: String) {
        try {
            MainThreadExecutor.post {
                ToastUtils.show(Toast.LENGTH_SHORT, msg)
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] failed to saveNode otp", e)
        }
    }

    /**
     * Connects when permission is already granted. Without permission it reports false and changes
     * nothing but the widget id and the dispatch flag. A true result only means the connect was
     * started.
     */
    fun reconnectVpnWithoutPermission(_callback: ResultCallback? = null) {
        pendingWidgetActionId = null
        connectionDispatched = false
        if (VpnService.prepare(TopGoApplication.getInstance()) != null) {
            Logger2.info(logTag, "reconnectVpnWithoutPermission skipped: permission missing")
            if (_callback != null) {
                _callback.onResult(false)
            }
            return
        }
        startConnTs = System.currentTimeMillis()
        isWantConnectVpn = true
        isConnecting = true
        Logger2.info(logTag, "reconnectVpnWithoutPermission isWantConnectVpn = $isWantConnectVpn isConnecting = $isConnecting")
        // When unbound, the bind callback does the connect later, yet the callback still gets true
        // right away.
        if (!isVpnBind) {
            bindVpnServiceTs = System.currentTimeMillis()
            mVpnCommunicate?.bindVpnService()
            if (_callback != null) {
                _callback.onResult(true)
            }
            return
        }
        if (VpnLocationCacheManager.isHasVpnLocation) {
            getVpnListTs = -1
            Logger2.info(logTag, "reconnectVpnWithoutPermission by cached locations")
            doConnectVpn()
        } else {
            location_current_request_type = LOCATION_REQUEST_TYPE_CONNECT
            getVpnListTs = System.currentTimeMillis()
            mVpnLocationViewModel.getServerLocations(true, { perfomVpnLocation(it) })
        }
        if (_callback != null) {
            _callback.onResult(true)
        }
    }

    /**
     * With ping caching on and a non-empty network list cached, those locations are pinged; when
     * the ping completes they become the shown list and the ping result is published. Otherwise
     * locations are fetched with the NORMAL type, so no connect follows.
     */
    fun requestNodeDetection() {
        Logger2.info(logTag, "try requestNodeDetection")
        if (VpnLocationPingManager.cacheEnable && VpnLocationCacheManager.getNetworkVpnLocBeans() != null && !VpnLocationCacheManager.getNetworkVpnLocBeans()!!.isEmpty()) {
            VpnLocationPingManager.execute(VpnLocationCacheManager.getNetworkVpnLocBeans()) {
                VpnLocationCacheManager.setVpnLocBeans(VpnLocationCacheManager.getNetworkVpnLocBeans())
                mVpnLocationViewModel.performPingResult()
            }
        } else {
            location_current_request_type = LOCATION_REQUEST_TYPE_NORMAL
            mVpnLocationViewModel.getServerLocations(true, { perfomVpnLocation(it) })
        }
    }

    override fun requestVpnLocation() {
        requestNodeDetection()
    }

    /**
     * When permission is needed, the system dialog is started with VPN_ACTIVITY_CODE_VPNPERMISSION
     * and its answer comes back through the activity's result. When permission is already granted,
     * the callback is called at once with the same request code and RESULT_OK.
     */
    override fun requestVpnPermission(activity: Activity, callback: OnPermissionCallback) {
        val intent = VpnService.prepare(activity)
        if (intent != null) {
            Logger2.debug(logTag)
            activity.startActivityForResult(intent, VPN_ACTIVITY_CODE_VPNPERMISSION)
            return
        }
        Logger2.debug(logTag)
        callback.onActivityResultCallback(VPN_ACTIVITY_CODE_VPNPERMISSION, Activity.RESULT_OK, null)
    }

    /**
     * The runnable reschedules itself every 1000 ms on mHandler until stopStatusQuery removes
     * every callback and message from that handler.
     */
    override fun startStatusQuery() {
        if (isUpdateVpnStatus) {
            mHandler.post(object : Runnable {
                override fun run() {
                    setVpnStatus()
                    mHandler.postDelayed(this, 1000L)
                }
            })
        }
    }

    override fun stopStatusQuery() {
        if (isUpdateVpnStatus) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * First delivers an intent carrying the stop action to WgaVpnService, then stops the service;
     * failures are only logged.
     */
    internal fun stopVpnProcess() {
        try {
            val ctx: Context = TopGoApplication.getInstance().getApplicationContext()
            val intent = Intent(ctx, WgaVpnService::class.java)
            intent.putExtra("action", "com.example.android.toyvpn.STOP")
            ctx.startService(intent)
            ctx.stopService(Intent(ctx, WgaVpnService::class.java))
        } catch (e: Exception) {
            Logger2.error(logTag, "stopVpnProcess failed", e)
        }
    }

    /**
     * Turns a non-success status into a disconnected event unless shouldSuppressDisconnectedStatus
     * holds it back. It holds for an MFA-pending status, and while isWantConnectVpn and
     * isConnecting are both true and isConnected is false, as during a first connect. When held,
     * nothing is posted, and the log line is skipped for MFA pending.
     */
    private fun setStatusInit(vpnInfoBean: VpnInfoBean?) {
        val vpnStatus = vpnInfoBean?.entity?.status
        if (shouldSuppressDisconnectedStatus(isWantConnectVpn, isConnecting, isConnected, vpnStatus)) {
            if (vpnInfoBean?.entity?.status != ConnStatus.ConnStatusMfaPending) {
                Logger2.info(logTag, "[+] suppress disconnected status while vpn is still connecting")
                return
            }
        } else {
            val nodeName = VpnPreferences.getNode()
            val mode = VpnPreferences.getMode().mode
            notifyConnectVpn(false, nodeName, mode, 0.0, 0.0, "00:00:00")

            // Only a drop from the connected state can show the failure dialog, and only for a
            // non-null status other than user break or init.
            if (isConnected) {
                isConnected = false
                if (vpnInfoBean != null && (vpnInfoBean.entity.status != ConnStatus.ConnStatusUserBreak && vpnInfoBean.entity.status != ConnStatus.ConnStatusInit)) {
                    connectFailDialog(vpnInfoBean)
                }
            }
        }
    }

    /**
     * One poll tick. It reads the service status; on success with statistics it marks the
     * connection as connected and posts the stats, and otherwise it goes through setStatusInit.
     * Nothing happens when no manager is bound, and a failed read is passed on as null.
     */
    private fun setVpnStatus() {
        try {
            val vpnCommunicate = mVpnCommunicate
            if (vpnCommunicate != null) {
                var vpnInfoBean: VpnInfoBean? = null
                val vpnMgr = vpnCommunicate.getVpnManager()
                if (vpnMgr != null) {
                    try {
                        vpnMgr.isVpnOk
                        vpnInfoBean = vpnMgr.vpnStatus
                    } catch (e: Exception) {
                        Logger2.error(logTag, "[-] setVpnStatus failed to get vpn status", e)
                    }
                    if (vpnInfoBean != null && vpnInfoBean.entity != null && vpnInfoBean.entity.statisticInfo != null && vpnInfoBean.entity.status == ConnStatus.ConnStatusSuccess) {
                        isConnected = true
                        setVpnStatusConnected(vpnInfoBean)
                    } else {
                        setStatusInit(vpnInfoBean)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "failed to set vpn status", e)
        }
    }

    private fun vpnOperatorComplete() {
    }

    /**
     * Computes the same node, stats and uptime values as notifyConnSuccess but posts them as a
     * connected VpnConnectingEvent, which notifyConnectVpn drops while connecting.
     */
    private fun setVpnStatusConnected(vpnInfoBean: VpnInfoBean?) {
        if (((vpnInfoBean == null || vpnInfoBean.entity == null) || vpnInfoBean.entity.status == null) || vpnInfoBean.entity.status.code != ConnStatus.ConnStatusSuccess.code) {
            return
        }
        val nodeName = vpnInfoBean.location.name
        val sendQps = vpnInfoBean.entity.statisticInfo.sendQps
        val receiveQps = vpnInfoBean.entity.statisticInfo.receiveQps
        val connectTime = vpnInfoBean.entity.connectTime
        val _connectTime = if (connectTime > 0) {
            DeviceUtils.formatDuration(System.currentTimeMillis() - connectTime)
        } else "00:00:00"
        notifyConnectVpn(true, nodeName, vpnInfoBean.mode.mode, sendQps, receiveQps, _connectTime)
    }

    private fun setVpnStatusDisConnected() {
        setStatusInit(null)
    }

    /**
     * The sticky event stays with EventBus, so subscribers that register later still receive the
     * last location-change result.
     */
    fun onVpnLocationChangeFail(msg: String?) {
        setVpnStatusDisConnected()
        EventBus.getDefault().postSticky(VpnLocationChangedEvent(false))
    }

    /**
     * Also saves a copy of the ping results when the location is Auto.
     */
    fun onVpnLocationChangeSuccess(vpnInfoBean: VpnInfoBean) {
        notifyConnSuccess(vpnInfoBean)
        EventBus.getDefault().postSticky(VpnLocationChangedEvent(true))
        saveAutoPingResult(vpnInfoBean)
    }

    fun onVpnModeChangeFail(msg: String?) {
        setVpnStatusDisConnected()
        EventBus.getDefault().post(VpnModeChangedEvent(false))
    }

    fun onVpnModeChangeSuccess(vpnInfoBean: VpnInfoBean) {
        notifyConnSuccess(vpnInfoBean)
        EventBus.getDefault().post(VpnModeChangedEvent(true))
    }

    /**
     * Both flags are cleared before anything is posted, so the status poll is no longer held back
     * afterwards. A null request posts a VpnConFailEvent with all fields null and sends no metric.
     */
    fun onConnectFail(entity: VpnInfoBean?) {
        isConnecting = false
        isWantConnectVpn = false
        Logger2.info(logTag, "onConnectFail isWantConnectVpn = $isWantConnectVpn isConnecting = $isConnecting")

        if (entity == null) {
            EventBus.getDefault().post(VpnConFailEvent(null, null, null))
        } else {
            connectFailDialog(entity)
            val eventParams = generateVpnEventDimension(entity)
            try {
                Logger2.info(logTag, "onConnectFail failMsg = " + TopGoApplication.getGson().toJson(eventParams))
            } catch (ignored: Exception) {
                // ignore
            }
            Logger2.reportEventWithDimensions("vpn_connection_status", eventParams, null)
        }
        vpnOperatorComplete()
    }

    /**
     * The connect flags are cleared before notifyConnSuccess runs, so its status event is not
     * dropped.
     */
    fun onConnectSuccess(entity: VpnInfoBean?, totalCost: Long, nodeCost: Long) {
        isConnecting = false
        isWantConnectVpn = false
        Logger2.info(logTag, "onConnectSuccess isWantConnectVpn = $isWantConnectVpn isConnecting = $isConnecting")

        notifyConnSuccess(entity)

        if (entity != null) {
            val eventParams = generateVpnEventDimension(entity)
            val eventValues = JSONObject()
            eventValues.put("total_duration", totalCost)
            eventValues.put("node_duration", nodeCost)
            eventValues.put("node_control_api_duration", entity.entity.apiDuration)
            eventValues.put("node_data_api_duration", entity.entity.dataDuration)
            eventValues.put("node_data_api_duration", entity.entity.dataDuration)
            // node_try_count counts the first try plus handshake retries, so 2 retries report 3.
            eventValues.put("node_try_count", entity.handshakeRetryDotCount + 1)
            Logger2.reportEventWithDimensions("vpn_connection_status", eventParams, eventValues)
        }
        saveAutoPingResult(entity)
        vpnOperatorComplete()
    }

    /**
     * Changes only a request whose location is named Auto; other requests and null pass through.
     * If a ping run is under way, it waits briefly for it. If the internal IP matches the one the
     * last ping used, the earlier results are kept. Otherwise it loads locations when the cache
     * can't be used, starts a new ping, re-picks the location and waits.
     */
    internal suspend fun performDetecting(entity: VpnInfoBean?): VpnInfoBean? {
        if (entity == null) {
            return null
        }
        if ("Auto" != entity.location?.name) {
            return entity
        }
        Logger2.debug(logTag)
        if (VpnLocationPingManager.isRunning()) {
            val startTs = System.currentTimeMillis()
            waitPingDot(entity)
            val pingCost = System.currentTimeMillis() - startTs
            VpnMetricManager.reportConnectionPhase("test_node_speed", pingCost, entity)
            return entity
        }
        if (NetworkUtils
                .getInternalIp()
                .equals(VpnLocationPingManager.mInternalIp)
        ) {
            return entity
        }
        Logger2.info(logTag, "requestNodeDetection by connectVpn ip change")
        // The list is fetched synchronously here. A null answer leaves the cache as it was, and
        // the ping runs on whatever is cached.
        if (!VpnLocationPingManager.cacheEnable || VpnLocationCacheManager.getNetworkVpnLocBeans() == null || VpnLocationCacheManager.getNetworkVpnLocBeans()!!.isEmpty()) {
            val requestLocationStartTs = System.currentTimeMillis()
            val repo = mVpnLocationViewModel.getServerLocationsSync()
            val requestLocationCost = System.currentTimeMillis() - requestLocationStartTs
            VpnMetricManager.reportConnectionPhase("get_vpn_list", requestLocationCost, entity)
            if (repo != null) {
                VpnLocationCacheManager.setNetworkVpnLocBeans(repo)
            }
        }
        // When the ping completes, the pinged list becomes the shown list and the ping result is
        // published, the same as in requestNodeDetection.
        VpnLocationPingManager.execute(VpnLocationCacheManager.getNetworkVpnLocBeans()) {
            VpnLocationCacheManager.setVpnLocBeans(VpnLocationCacheManager.getNetworkVpnLocBeans())
            mVpnLocationViewModel.performPingResult()
        }
        val startTs = System.currentTimeMillis()
        this.updateInfo(entity)
        waitPingDot(entity)
        val pingCost = System.currentTimeMillis() - startTs
        VpnMetricManager.reportConnectionPhase("test_node_speed", pingCost, entity)
        return entity
    }

    fun onDisconnectFail() {
        EventBus.getDefault().post(VpnDisconnectFailedEvent())
        vpnOperatorComplete()
    }

    /**
     * Resets the shown status first, then reports vpn_disconnect_status, adding the dropped node's
     * ip and name when a current dot exists. Nothing is reported without a status.
     */
    fun onDisconnectComplete(entity: VpnInfoBean?, totalCost: Long) {
        setVpnStatusDisConnected()
        vpnOperatorComplete()
        if (entity != null) {
            val eventParams = generateVpnEventDimension(entity)
            val currentDot = entity.location?.currentDot
            if (currentDot != null) {
                val ip = currentDot.getApiIp()
                val name = currentDot.name
                eventParams["ip"] = ip
                eventParams["name"] = name
            }
            val eventValues = JSONObject()
            eventValues.put("duration", totalCost)
            Logger2.reportEventWithDimensions("vpn_disconnect_status", eventParams, eventValues)
        }
    }

    /**
     * A null or empty list counts as a failed load.
     */
    private fun perfomVpnLocation(bean: List<VpnLocationBean>?) {
        Logger2.debug(logTag)
        if (bean == null || bean.isEmpty()) {
            onLoadLocationFail()
        } else {
            onLoadLocationSuccess(bean)
        }
    }

    /**
     * The fetched list becomes the shown list only when none is cached yet, while the network list
     * is always replaced. A CONNECT-type fetch starts the connect; the type then goes back to
     * NORMAL and the list is pinged.
     */
    fun onLoadLocationSuccess(vpnLocBeans: List<VpnLocationBean>) {
        if (!VpnLocationCacheManager.hasVpnLocations()) {
            VpnLocationCacheManager.setVpnLocBeans(vpnLocBeans, true)
        }
        VpnLocationCacheManager.setNetworkVpnLocBeans(vpnLocBeans)
        if (location_current_request_type == LOCATION_REQUEST_TYPE_CONNECT) {
            Logger2.info(logTag, "ConnectVpn by onLoadLocationSuccess LOCATION_REQUEST_TYPE_CONNECT")
            doConnectVpn()
        }
        location_current_request_type = LOCATION_REQUEST_TYPE_NORMAL
        VpnLocationPingManager.execute(vpnLocBeans, DayWheelListener(16, vpnLocBeans, this))
        EventBus.getDefault().postSticky(VpnLocationsUpdatedEvent())
    }

    /**
     * The sticky update event is posted at once, while the connect-failure handling runs later on
     * the main thread.
     */
    fun onLoadLocationFail() {
        MainThreadExecutor.post { runOnLoadLocationFail() }
        EventBus.getDefault().postSticky(VpnLocationsUpdatedEvent())
    }

    /** The main-thread part of onLoadLocationFail. */
    fun runOnLoadLocationFail() {
        // Only a fetch started for a connect fails that connect and shows the no-locations toast;
        // the type is reset either way.
        if (location_current_request_type == LOCATION_REQUEST_TYPE_CONNECT) {
            ToastUtils.show(Toast.LENGTH_LONG, TopGoApplication.getInstance().getString(R.string.vpn_cant_find_vpn_locations))
            onConnectFail(null)
            isConnecting = false
        }
        location_current_request_type = LOCATION_REQUEST_TYPE_NORMAL
    }

    /**
     * Blocks the calling thread. After 100 ms it polls every 10 ms until three pings have ended,
     * no ping is running, or 2000 ms of polling sleep have passed, so the sleep adds up to about
     * 2.1 s at most. An interrupted sleep is logged and the loop goes on.
     */
    private fun waitPingDot(entity: VpnInfoBean) {
        try {
            Thread.sleep(100L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        var sleepTime = 0L
        while (true) {
            if (sleepTime >= 2000) {
                return
            }
            val doneCount = VpnLocationPingManager.pingEndCount
            Logger2.debug(logTag)
            if (doneCount >= 3 || !VpnLocationPingManager.isRunning()) {
                return
            }
            sleepTime += 10
            try {
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * For an Auto location, the cached ping list is copied through a Gson round trip into
     * VpnLocationPingManager.locBeans. The round trip builds new objects, so later changes to the
     * cache leave the saved copy unchanged.
     */
    private fun saveAutoPingResult(entity: VpnInfoBean?) {
        val isAuto = entity?.location?.name == "Auto"
        if (!isAuto) {
            return
        }
        try {
            val pingResultJson = TopGoApplication.getGson().toJson(VpnLocationCacheManager.vpnLocBeans)
            val listType = object : TypeToken<List<VpnLocationBean>>() {}.getType()
            VpnLocationPingManager.locBeans = TopGoApplication.getGson().fromJson(pingResultJson, listType)
        } catch (e: Exception) {
            Logger2.error(logTag, "failed clone current ping result", e)
        }
    }

    fun getCurrentStatus(): VpnInfoBean? = if (this.mVpnManager == null) null else this.mVpnManager!!.vpnStatus
    fun isConnecting(): Boolean = this.isConnecting
    fun logout() {
        isWantConnectVpn = false
        disconnectVpn()
    }

    interface OnPermissionCallback {
        fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)
    }

    companion object {

        internal const val logTag = "VpnOperatorImplKt"
        @Volatile
        private var instance: VpnOperatorImplKt? = null

        const val VPN_ACTIVITY_CODE_VPNPERMISSION = 256
        const val LOCATION_REQUEST_TYPE_NORMAL = 256
        const val LOCATION_REQUEST_TYPE_CONNECT = 257

        /**
         * Double-checked creation on a volatile field. The flags from the first call are kept, and
         * later arguments are ignored.
         */
        fun getInstance(isUpdateNodeDelay: Boolean, isUpdateVpnStatus: Boolean): VpnOperatorImplKt = instance ?: synchronized(this) {
            instance ?: VpnOperatorImplKt(isUpdateNodeDelay, isUpdateVpnStatus).also { instance = it }
        }

        /** The fetched locations are pinged: they become the shown list and the ping result goes out. */
        @JvmStatic
        fun onLocationsLoaded(vpnLocBeans: List<VpnLocationBean>, operator: VpnOperatorImplKt, result: Boolean?) {
            VpnLocationCacheManager.setVpnLocBeans(vpnLocBeans)
            operator.mVpnLocationViewModel.performPingResult()
        }

        /**
         * Sets every dot's tryCount in the location back to 0; a null location does nothing.
         */
        fun resetLocationsTryCount(it: VpnLocationBean?) {
            if (it != null) {
                val iterator = it.vpnDotBeans.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    item.tryCount = 0
                }
            }
        }
    }
}

/**
 * Waits for the disconnect result within the configured threshold (seconds, default 15).
 * On timeout the event is reported and the VPN process is stopped.
 */
internal suspend fun VpnOperatorImplKt.realDisconnectTimeout(
    startStamp: Long,
    bean: Ref.ObjectRef<VpnInfoBean?>
): Boolean {
    AppPrefs.getInstance()
    // The threshold is in seconds, so the default of 15 waits 15000 ms.
    val timeout =
        KeyValueStore.open(4, "Global").prefs.getInt("vpn_disconnect_timeout_threshold", 15) * 1000L
    val result = withTimeoutOrNull(timeout) {
        RealDisconnectVpnResultTask(bean, this@realDisconnectTimeout).run()
    }
    // On timeout, the VPN process is stopped outright and false is returned.
    if (result == null) {
        Logger2.logWarn(VpnOperatorImplKt.logTag, "realDisconnectVpn timeout")
        VpnMetricManager.reportDisConnectTimeout(System.currentTimeMillis() - startStamp, bean.element)
        stopVpnProcess()
        return false
    }
    return result
}

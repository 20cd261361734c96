/*
 * Keeps track of which protocol carries traffic (activeProtocol), which one is starting
 * (pendingProtocol) and whether a proxy start is under way, and uses these to route each screen
 * command to WireGuard or the proxy. Every user operation bumps ztnaOperationGeneration, so a
 * proxy start that is still waiting can tell that it has been superseded. Work runs in a
 * main-thread coroutine scope, with binder calls moved to IO. Status and connect changes reach the
 * home card as VpnConnectingEvent posts on EventBus.
 */
package com.bytedance.topgo.base.vpn

import android.app.Activity
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaCommunicate
import com.bytedance.topgo.base.vpn.ztna.ZtnaManager
import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.ZtnaStartResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.ApiServiceFactory
import unnamed.DayWheelListener
import unnamed.Logger2
import unnamed.ResultCallback
import unnamed.RouterTask
import unnamed.VpnConnectingEvent
import unnamed.formatDuration
import unnamed.getVpnStatus
import unnamed.isVpnEnabled
import java.util.concurrent.atomic.AtomicLong

/**
 * The one entry the screens use for the VPN: it routes each command to the protocol chosen for it,
 * the WireGuard operator (split and full modes, VpnOperatorImplKt) or the ZTNA proxy (the tunnel
 * engine in ZtnaVpnService, reached through ZtnaCommunicate).
 */
class UnifiedVpnRouter private constructor(isUpdateNodeDelay: Boolean, isUpdateVpnStatus: Boolean) {

    /** Where a selection change comes from. */
    enum class ChangeSource {
        /**
         * applySelectionChange only logs the source; it does not change the outcome.
         */
        HOME_DIALOG,
        VPN_SETTING,
    }

    /** A change of protocol and/or node, as the home dialog and the setting page hand it over. */
    class VpnSelectionChangeRequest(
        val source: ChangeSource,
        val protocol: FinalVpnProtocol,
        val targetNode: String?,
        val isModeChanged: Boolean,
        val isNodeChanged: Boolean,
        val forceReconnect: Boolean,
    )

    companion object {
        private const val TAG = "UnifiedVpnRouter"

        @Volatile
        private var instance: UnifiedVpnRouter? = null

        @JvmStatic
        fun getInstance(isUpdateNodeDelay: Boolean, isUpdateVpnStatus: Boolean): UnifiedVpnRouter =
            instance ?: synchronized(this) {
                instance ?: UnifiedVpnRouter(isUpdateNodeDelay, isUpdateVpnStatus).also { instance = it }
            }

        /** Once the proxy carries the traffic, the WireGuard status polling has nothing to show. */
        @JvmStatic
        fun stopWireGuardStatusQueryOnProxyActivated(wireGuardOperator: VpnOperatorImplKt) {
            wireGuardOperator.stopStatusQuery()
        }

        /** The ZTNA service's binder has come up (ZtnaCommunicate's connect callback). */
        @JvmStatic
        fun onZtnaBinderConnected(manager: ZtnaManager): Any {
            Logger2.i(TAG, " (ztna) binder connected: $manager")
            // Returning Unit as Any matches the lambda type that ZtnaCommunicate expects.
            return Unit
        }

        /** The WireGuard tunnel's disconnect result on a change to the proxy: once it is down the proxy starts. */
        @JvmStatic
        fun startProxyIfConfirmed(callback: ResultCallback, router: UnifiedVpnRouter, result: Boolean?) {
            // A null or false result means the tunnel did not confirm it went down, so the proxy
            // is not started and the caller hears false.
            if (result == true) {
                // This uses the generation current when the result arrives rather than a new one,
                // so the switch does not supersede the operation that asked for it.
                router.launchProxyStart(router.ztnaOperationGeneration.get(), callback, "switch_to_ztna")
            } else {
                callback.onResult(false)
            }
        }

        @JvmStatic
        fun runDeferred(router: UnifiedVpnRouter) {
            // Resumes status polling for whichever protocol is active.
            router.startStatusQuery()
        }

        @JvmStatic
        fun runDeferredTask(task: RouterTask) {
            task.run()
        }
    }

    /**
     * The flags pass straight through to VpnOperatorImplKt's own singleton.
     */
    val wireGuardOperator: VpnOperatorImplKt = VpnOperatorImplKt.getInstance(isUpdateNodeDelay, isUpdateVpnStatus)
    internal val ztnaSettingManager: ZtnaSettingManager = ZtnaSettingManager.getInstance()
    private val userPreference = ZtnaUserPreference()
    /**
     * SupervisorJob keeps one failed child from cancelling the others. With Main.immediate, the
     * code after each withContext, which writes the state fields, runs on the main thread, and
     * launches made from the main thread start at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Bumped by connect, disconnect, logout and every selection change; a proxy start compares its
     * captured value against it to learn whether it is still wanted.
     */
    private val ztnaOperationGeneration = AtomicLong(0)
    /**
     * Created on first use, so the proxy service is not touched until a proxy operation needs it.
     */
    private val ztnaCommunicate by lazy {
        ZtnaCommunicate(TopGoApplication.getInstance()) { manager -> onZtnaBinderConnected(manager) }
    }
    /**
     * Holds at most one polling loop; it is cancelled before a new loop starts and whenever the
     * proxy stops.
     */
    private var ztnaStatusJob: Job? = null

    /**
     * launchProxyStart sets this and stopProxy clears it. It is volatile because the getters may
     * read it off the main thread.
     */
    @Volatile
    internal var ztnaConnecting = false

    /**
     * Set to PROXY while a start is under way, so isProxyInUse treats the proxy as in use before
     * it is active.
     */
    @Volatile
    internal var pendingProtocol: FinalVpnProtocol? = null

    /**
     * Null when nothing carries traffic; a successful stopProxy and logout clear it.
     */
    @Volatile
    internal var activeProtocol: FinalVpnProtocol? = null

    /**
     * The protocols this user may pick, by priority: the WireGuard modes while the VPN licence is
     * active (the stored server flags: a known vpn_status counts only when 0, as the Wi-Fi
     * settings' status; an unknown one leaves it to vpn_enable), and the proxy when the server
     * allows it.
     */
    val supportVpnMode: List<FinalVpnProtocol>
        get() {
            val modes = mutableListOf<FinalVpnProtocol>()
            val licenceStatus = getVpnStatus()
            // Example: status -1 with isVpnEnabled true adds SPLIT and FULL; status 0 adds them
            // whatever vpn_enable says; status 2 adds neither, and without a cached setting the
            // list can be empty.
            if (if (licenceStatus == -1) isVpnEnabled() else licenceStatus == 0) {
                modes.add(FinalVpnProtocol.SPLIT)
                modes.add(FinalVpnProtocol.FULL)
            }
            if (ztnaSettingManager.cachedSetting?.proxyEnable == true) {
                modes.add(FinalVpnProtocol.PROXY)
            }
            return modes.sortedWith(ResolveSupportedVpnModesComparator())
        }

    /** The protocol a connect takes now (the user's choice, checked against the server setting). */
    private fun selectedProtocol(): FinalVpnProtocol = ztnaSettingManager.resolveModeDecision().finalProtocol

    /**
     * The first non-null of active, pending and the user's choice decides, so when idle the user's
     * choice routes the command.
     */
    private fun isProxyInUse(): Boolean = (activeProtocol ?: pendingProtocol ?: selectedProtocol()).isProxy

    val isConnecting: Boolean
        get() = if (isProxyInUse()) ztnaConnecting else wireGuardOperator.isConnecting()

    val isConnected: Boolean
        get() = if (isProxyInUse()) activeProtocol == FinalVpnProtocol.PROXY else wireGuardOperator.isConnected()

    /** The WireGuard tunnel's status; for the proxy, a status built from the engine's. */
    val currentStatus: VpnInfoBean?
        get() {
            if (!isProxyInUse()) {
                return wireGuardOperator.getCurrentStatus()
            }
            val info = VpnInfoBean()
            info.mode = VpnInfoBean.VpnMode.PROXY
            val running = try {
                // A missing manager or a binder failure reads as not running.
                ztnaCommunicate.ztnaManager?.status?.isRunning == true
            } catch (e: Exception) {
                false
            }
            // Both conditions are needed; an engine that runs before the start has finished is
            // still shown as Init.
            info.entity.status = if (running && activeProtocol == FinalVpnProtocol.PROXY) ConnStatus.ConnStatusSuccess else ConnStatus.ConnStatusInit
            return info
        }

    fun bindServiceIfNeed(activity: Activity) {
        // Only the WireGuard side binds through the activity; the proxy binds its service in
        // launchProxyStart.
        if (!isProxyInUse()) {
            wireGuardOperator.bindService(activity)
        }
    }

    /** widgetActionId: the widget's connect that waits on a second factor, made again (WireGuard). */
    fun connectVpn(activity: Activity, callback: VpnOperatorImplKt.OnPermissionCallback, widgetActionId: String? = null) {
        val protocol = selectedProtocol()
        Logger2.i(TAG, "connectVpn protocol=$protocol")
        if (protocol.isWireGuard) {
            // Set before the operator call so that isProxyInUse routes status queries to WireGuard
            // while it connects.
            activeProtocol = protocol
            wireGuardOperator.connectVpn(activity, callback, widgetActionId)
        } else {
            // For the proxy a new generation supersedes any start still pending. No callback is
            // passed, and the activity, callback and widgetActionId go unused.
            launchProxyStart(ztnaOperationGeneration.incrementAndGet(), null, "connect_ztna")
        }
    }

    fun disconnectVpn() {
        if (isProxyInUse()) {
            // The bump comes before the stop, so a start still waiting in awaitServiceReady sees
            // that it is stale and gives up.
            ztnaOperationGeneration.incrementAndGet()
            stopProxy { Logger2.i(TAG, " (ztna) disconnect result=$it") }
        } else {
            wireGuardOperator.disconnectVpn()
        }
    }

    fun startStatusQuery() {
        // Only an already active proxy is polled; in every other case, including when nothing is
        // active, WireGuard's polling starts.
        if (activeProtocol == FinalVpnProtocol.PROXY) {
            startZtnaStatusQuery()
        } else {
            wireGuardOperator.startStatusQuery()
        }
    }

    fun stopStatusQuery() {
        // Both pollers are stopped, since the caller may not know which one is running.
        ztnaStatusJob?.cancel()
        ztnaStatusJob = null
        wireGuardOperator.stopStatusQuery()
    }

    fun logout() {
        // Protocols are cleared at once without waiting for the stop result, and the bump makes
        // any pending proxy start stale.
        ztnaOperationGeneration.incrementAndGet()
        if (activeProtocol == FinalVpnProtocol.PROXY || ztnaConnecting) {
            stopProxy { }
        }
        activeProtocol = null
        pendingProtocol = null
        wireGuardOperator.logout()
    }

    /**
     * A new protocol or node from the home dialog or the setting page. Between WireGuard modes the
     * operator changes mode/node on the running tunnel; a change to or from the proxy stops the
     * one and starts the other.
     */
    fun applySelectionChange(request: VpnSelectionChangeRequest, callback: ResultCallback) {
        val target = request.protocol
        val active = activeProtocol
        Logger2.i(TAG, "applySelectionChange source=${request.source} target=$target active=$active")
        // When nothing is connected there is nothing to change now; the new choice takes effect at
        // the next connect through selectedProtocol, and the caller hears true.
        if (active == null || !isConnected) {
            callback.onResult(true)
            return
        }
        // The generation captured here travels with the stop result, so a later operation can make
        // this change stale.
        val generation = ztnaOperationGeneration.incrementAndGet()
        when {
            target.isWireGuard && active.isWireGuard -> {
                activeProtocol = target
                // A mode-only change is applied to the running tunnel and reported as true at
                // once, without waiting; a node change or a forced reconnect waits for
                // changeVpnNode's result.
                if (request.isModeChanged && !request.isNodeChanged) {
                    wireGuardOperator.changeVpnMode()
                    callback.onResult(true)
                } else if (request.isNodeChanged || request.forceReconnect) {
                    wireGuardOperator.changeVpnNode(callback)
                } else {
                    callback.onResult(true)
                }
            }
            // Proxy to WireGuard: the proxy is stopped first, then the result goes on with this
            // generation to applySelectionChangeResult.
            target.isWireGuard -> stopProxy { stopped -> applySelectionChangeResult(generation, callback, stopped) }
            // WireGuard to proxy: the tunnel is brought down first, and its disconnect result then
            // decides whether the proxy starts.
            active.isWireGuard -> wireGuardOperator.disconnectVpnWithCallBack(DayWheelListener(15, callback, this))
            else -> stopProxy { stopped -> completeProxyRestart(generation, callback, stopped) }
        }
    }

    /**
     * True only while no other operation has started since the generation was taken.
     */
    internal fun isCurrentZtnaOperation(operationGeneration: Long): Boolean =
        ztnaOperationGeneration.get() == operationGeneration

    /** Brings the WireGuard tunnel up again (no permission prompt) and hands its result on. */
    internal fun reconnectWireGuardAndWaitForResult(callback: ResultCallback) {
        // Example: if the user's choice is PROXY, fromWireGuardMode(null) gives SPLIT, so the
        // tunnel always comes back as a WireGuard mode.
        activeProtocol = selectedProtocol().takeIf { it.isWireGuard } ?: FinalVpnProtocol.fromWireGuardMode(null)
        wireGuardOperator.reconnectVpnWithoutPermission(callback)
    }

    /** Binds the ZTNA service, starts the engine with the setting's parameters, then finishProxyStart. */
    internal fun launchProxyStart(operationGeneration: Long, callback: ResultCallback?, reason: String) {
        Logger2.i(TAG, " (ztna) launchProxyStart reason=$reason")
        // Both flags are set before the coroutine starts, so isConnecting and isProxyInUse report
        // the proxy straight away.
        ztnaConnecting = true
        pendingProtocol = FinalVpnProtocol.PROXY
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    ztnaCommunicate.bindZtnaService()
                    // The predicate lets the wait give up as soon as a newer operation has bumped
                    // the generation.
                    val manager = ztnaCommunicate.awaitServiceReady { isCurrentZtnaOperation(operationGeneration) }
                    manager?.startTgw(ztnaSettingManager.buildStartParams())
                } catch (e: Exception) {
                    Logger2.error(TAG, " (ztna) start failed", e)
                    null
                }
            } ?: ZtnaStartResult()
            // This runs back on the main thread and keeps the generation, so it can tell whether
            // its result still matters.
            finishProxyStart(operationGeneration, callback, result)
        }
    }

    private fun stopProxy(done: (Boolean) -> Unit) {
        // Polling stops first, so no running status is posted after the stop event.
        ztnaStatusJob?.cancel()
        ztnaStatusJob = null
        scope.launch {
            val stopped = withContext(Dispatchers.IO) {
                try {
                    // With no manager the stop is skipped and the result still counts as stopped.
                    ztnaCommunicate.ztnaManager?.stopTgw()
                    true
                } catch (e: Exception) {
                    Logger2.error(TAG, " (ztna) stop failed", e)
                    false
                }
            }
            // Connecting is cleared whether or not the stop worked; after a failed stop
            // activeProtocol stays PROXY, so commands keep going to the proxy.
            ztnaConnecting = false
            if (stopped) {
                activeProtocol = null
            }
            // Posts a disconnected event with zero rates and 00:00:00, which resets the home card.
            EventBus.getDefault().post(VpnConnectingEvent(false, getProxyDisplayNodeName(), FinalVpnProtocol.PROXY.vpnMode.mode, 0.0, 0.0, "00:00:00"))
            done(stopped)
        }
    }

    /** Polls the engine once a second and posts its rates and connected time for the home card. */
    internal fun startZtnaStatusQuery() {
        ztnaStatusJob?.cancel()
        ztnaStatusJob = scope.launch {
            // The loop ends on cancel; delay is also cancellable, so a cancel during the wait ends
            // it at once.
            while (isActive) {
                val status = withContext(Dispatchers.IO) {
                    try {
                        ztnaCommunicate.ztnaManager?.status
                    } catch (e: Exception) {
                        null
                    }
                }
                // A null status, from a missing manager or a failed call, skips that second's
                // post.
                if (status != null) {
                    val since = status.connectedSince
                    // Example: connectedSince 90 seconds ago gives formatDuration(90); a value of
                    // 0 or less shows 00:00:00.
                    val time = if (since > 0) formatDuration((System.currentTimeMillis() - since) / 1000) else "00:00:00"
                    EventBus.getDefault().post(
                        VpnConnectingEvent(status.isRunning, getProxyDisplayNodeName(), FinalVpnProtocol.PROXY.vpnMode.mode, status.sendQps, status.receiveQps, time)
                    )
                }
                delay(1000L)
            }
        }
    }

    /** The node the user picked for the proxy, "Auto" when none. */
    internal fun getProxyDisplayNodeName(): String {
        val node = userPreference.getSelectedNode()
        // A null selection and the auto entry both show Auto.
        return if (node == null || node.isAuto) "Auto" else node.nodeName
    }

    /**
     * Once the proxy carries the traffic, the company API's pooled connections (opened outside the
     * tunnel) are dropped so the next calls go through it.
     */
    internal fun evictAccountConnectionsForProxyStart(reason: String) {
        Logger2.i(TAG, " (ztna) evict api connections: $reason")
        ApiServiceFactory.instance.evictAllConnections()
    }
}

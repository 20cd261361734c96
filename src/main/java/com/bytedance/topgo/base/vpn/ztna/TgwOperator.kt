/*
 * Drives the native Tgw tunnel engine for a VpnService. start fetches settings, the server list
 * and the traffic config through ZtnaConfigFetcher, and establishes a TUN interface routing all
 * IPv4 except server addresses. It then launches the blocking Tgw.run on its own thread and pushes
 * servers, routing policy, JWT, local DNS and excluded domains into the engine. Engine callbacks
 * live in fields and are installed just before the steps that need them; forceStop and the failure
 * paths of start remove them again and reset the traffic snapshot that status reads.
 */
package com.bytedance.topgo.base.vpn.ztna

import android.net.IpPrefix
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.net.LocalDnsSelector
import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider
import com.bytedance.topgo.bean.ZtnaServerItemBean
import com.bytedance.topgo.bean.ZtnaServerListBean
import com.bytedance.topgo.bean.ZtnaSettingBean
import com.bytedance.topgo.bean.ZtnaStartParams
import com.bytedance.topgo.bean.ZtnaStartResult
import com.bytedance.topgo.bean.ZtnaStatusInfo
import com.bytedance.topgo.bean.ZtnaTrafficConfigBean
import com.corplink.Tgw
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.DeviceUtils
import unnamed.DomainHelper
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.TelnetUtil
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import unnamed.IpUtils

/**
 * Holds the state of one tunnel session at a time: isRunning and connectedSince are set only at
 * the end of a successful start and cleared by forceStop.
 */
class TgwOperator(private val vpnService: VpnService) {
    var isRunning: Boolean = false
        private set
    /**
     * Each callback field doubles as an installed flag: install methods return early when it is
     * set, and uninstall methods call Tgw's clear only when it is set, so repeated calls do not
     * register or clear twice.
     */
    private var tgwEventCallback: Tgw.EventCallback? = null
    private var tgwLogCallback: Tgw.LogCallback? = null
    private var tgwProtectCallback: Tgw.ProtectCallback? = null
    private var tgwTrafficStatusCallback: Tgw.TrafficStatusCallback? = null
    /**
     * The TUN descriptor from the last establish; start's catch block calls forceStop only when
     * this is non-null.
     */
    private var tunInterface: ParcelFileDescriptor? = null
    private var connectedSince: Long = 0
    /**
     * JWT read from the ztna-token cookie during start; a blank value aborts start after the
     * engine is already running.
     */
    private var mCurrentJwtToken: String = ""
    private val configFetcher = ZtnaConfigFetcher()
    private val serverAddressResolver = ZtnaServerAddressResolver.physicalNetworkResolver()
    private val userPreference = ZtnaUserPreference()
    private val trafficCounterCalculator = TgwTrafficCounterCalculator()
    /**
     * Written by the traffic callback and read by status; the AtomicReference swaps whole snapshot
     * objects, so a reader gets one snapshot as a unit.
     */
    private val trafficSnapshotRef = AtomicReference(ZtnaTrafficSnapshot())

    /**
     * Returns the fetcher instance that start uses rather than a new one.
     */
    fun configFetcherForRuntimeSync(): ZtnaConfigFetcher = configFetcher

    /**
     * Clears isRunning and connectedSince first, then stops the engine, closes the TUN and removes
     * all four callbacks. The first two steps each have their own try, so a throwing Tgw.stop
     * still lets the TUN close. Returns Tgw.stop's code, or -1 if it threw.
     */
    fun forceStop(): Int {
        Logger2.verbose(TAG, " (ztna) [+] forceStop")
        isRunning = false
        connectedSince = 0
        var rc = -1
        try {
            rc = Tgw.stop()
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) Tgw.stop() error", e)
        }
        try {
            tunInterface?.close()
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) tunInterface.close() error", e)
        }
        tunInterface = null
        // Also resets the traffic snapshot, so status reports zero rates after a stop.
        uninstallTrafficStatusCallback()
        uninstallEventCallback()
        uninstallProtectCallback()
        uninstallLogCallback()
        return rc
    }

    /**
     * Builds a new ZtnaStatusInfo on every read from the latest traffic snapshot plus the running
     * flag and start time.
     */
    val status: ZtnaStatusInfo get() = trafficSnapshotRef.get().run {
        ZtnaStatusInfo().also { info ->
            info.isRunning = isRunning
            info.connectedSince = connectedSince
            info.sendQps = sendQps
            info.receiveQps = receiveQps
            info.lastTrafficUpdateAt = lastTrafficUpdateAt
        }
    }

    /**
     * Returns the engine's code, or -1 if the call threw; a non-zero code is logged as an error
     * but not acted on.
     */
    fun notifySpeedTest(reason: String, serverCount: Int): Int =
        try {
            val rc = Tgw.notifySpeedTest()
            val msg = " (ztna) [ZTNA] Tgw.notifySpeedTest ret=$rc, reason=$reason, serverCount=$serverCount"
            if (rc == 0) Logger2.verbose(TAG, msg) else Logger2.error(TAG, msg, null)
            rc
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) [ZTNA] Tgw.notifySpeedTest error", e)
            -1
        }

    /**
     * Runs the whole connect sequence and returns a result decorated with the trace id and
     * per-phase timings. Failures before Tgw.run return early with a reason tag, while failures
     * after it call forceStop first. Any exception becomes code 21621004 with reason unexpected.
     */
    suspend fun start(params: ZtnaStartParams): ZtnaStartResult {
        val phaseRecorder = ZtnaPhaseRecorder(ZtnaPhaseRecorder.generateTraceId())
        Logger2.verbose(TAG, " (ztna) [ZTNA] connect begin, traceId=${phaseRecorder.traceId}, mtu=${params.mtu}, tun=${params.tunAddress}/${params.tunPrefix}")
        // Result code of this attempt; when it is missing or non-zero the installed callbacks are removed again
        var rc: Int? = null
        try {
            // Installed first so engine log lines emitted during setup are captured; the finally
            // block removes it again if start does not end with 0.
            installLogCallback()
            if (!TelnetUtil.isNetworkAvailable(vpnService)) {
                rc = 21021009
                Logger2.error(TAG, " (ztna) [ZTNA] no internet, rc=$rc", null)
                return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "network"))
            }
            // A blank IP or empty DNS list is only logged and start carries on; the fetchers get
            // an empty IP list when the IP is null.
            val internalIp = getInternalIp()
            if (internalIp != null && internalIp.isBlank()) Logger2.error(TAG, " (ztna) [ZTNA] internal ip empty, rc=null", null)
            val dnsList = getLocalDnsList()
            if (dnsList.isEmpty()) Logger2.error(TAG, " (ztna) [ZTNA] local dns empty, rc=null, internalIp=$internalIp", null)
            val ssid = getSsidOrNull()
            Logger2.verbose(TAG, " (ztna) [ZTNA] network ready, internalIp=$internalIp, ssid=${ssid ?: "null"}, dnsCount=${dnsList.size}, dns=${dnsList.take(3)}")
            ZtnaRequest.init(vpnService)
            // Waits at most 2000 ms; a null result means timeout and is only logged, not treated
            // as a failure.
            val physicalNetwork = PhysicalNetworkProvider.await(2000L)
            Logger2.verbose(TAG, " (ztna) [ZTNA] ZtnaRequest init done, physicalNetwork=${physicalNetwork ?: "null(timeout)"}")
            // The setting result is not checked here; its data is applied after Tgw.run only when
            // it is non-null.
            val settingResult = configFetcher.fetchSetting()
            val settingBean = settingResult.data
            val serverListFetchStartAt = System.currentTimeMillis()
            val serverListResult = configFetcher.fetchServerList(dnsList, if (internalIp == null) emptyList() else listOf(internalIp), ssid)
            phaseRecorder.phaseServerListMs = System.currentTimeMillis() - serverListFetchStartAt
            // A non-zero server code is returned as-is, together with the server result for the
            // caller.
            if (serverListResult.code != 0) {
                rc = serverListResult.code
                Logger2.error(TAG, " (ztna) [ZTNA] GetServerList failed, rc=$rc, serverCode=${serverListResult.code}, serverMessage=${serverListResult.message}", null)
                return phaseRecorder.decorate(ZtnaStartResult.failure(rc, "server_list", serverListResult))
            }
            val serverListBean = serverListResult.data
            // A successful response with no data, or with a total of 0 or less, is turned into a
            // local failure.
            if (serverListBean == null || serverListBean.total <= 0) {
                rc = 21621001
                val total = serverListBean?.total ?: 0
                Logger2.error(TAG, " (ztna) [ZTNA] GetServerList empty, rc=$rc, total=$total", null)
                return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "server_list"))
            }
            // The bean is passed to the resolver before planning, and the same bean later feeds
            // the exclude routes, so whatever the resolver writes into it reaches both.
            serverAddressResolver.resolveInPlace(serverListBean)
            val serverUpdatePlan = buildServerUpdatePlan(serverListBean, "start")
            // The node id and IP recorded for the trace come from the planned selection, or from
            // the first server to be sent when nothing is selected.
            val selectedServer = serverUpdatePlan.selectedServer ?: serverUpdatePlan.serversForUpdate.ztnaServers.firstOrNull()
            if (selectedServer != null) {
                phaseRecorder.nodeId = selectedServer.id
                phaseRecorder.nodeIp = selectedServer.internalIp
            }
            Logger2.verbose(TAG, " (ztna) [ZTNA] GetServerList ok, total=${serverListBean.total}, servers=${serverListBean.ztnaServers.size}, updateServers=${serverUpdatePlan.serversForUpdate.ztnaServers.size}")
            // Read here, before the engine starts, but checked only after Tgw.run has been
            // accepted.
            mCurrentJwtToken = AppPrefs.getInstance().getCookie("ztna-token")?.value ?: ""
            val trafficConfigStartAt = System.currentTimeMillis()
            val trafficConfigResult = configFetcher.fetchTrafficConfig(dnsList, if (internalIp != null) listOf(internalIp) else emptyList(), ssid)
            phaseRecorder.phaseTrafficConfigMs = System.currentTimeMillis() - trafficConfigStartAt
            if (trafficConfigResult.code != 0) {
                rc = trafficConfigResult.code
                Logger2.error(TAG, " (ztna) [ZTNA] GetTrafficConfig failed, rc=$rc, serverCode=${trafficConfigResult.code}, serverMessage=${trafficConfigResult.message}", null)
                return phaseRecorder.decorate(ZtnaStartResult.failure(rc, "traffic_config", trafficConfigResult))
            }
            val trafficConfigBean = trafficConfigResult.data
            if (trafficConfigBean == null) {
                rc = 21621002
                Logger2.error(TAG, " (ztna) [ZTNA] GetTrafficConfig empty, rc=$rc", null)
                return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "traffic_config"))
            }
            Logger2.verbose(TAG, " (ztna) [ZTNA] GetTrafficConfig ok, appDetails=${trafficConfigBean.appDetails.size}")
            val builder = vpnService.Builder()
                .setMtu(params.mtu)
                .addAddress(params.tunAddress, params.tunPrefix)
                .setSession("ZTNA-TGW")
            // These two /1 routes together cover the whole IPv4 range, so all IPv4 traffic enters
            // the tunnel apart from what addServerExcludeRoutes carves out.
            builder.addRoute("0.0.0.0", 1)
            builder.addRoute("128.0.0.0", 1)
            builder.addDnsServer("203.0.113.2")
            addServerExcludeRoutes(builder, serverListBean)
            val tunCreateStartAt = System.currentTimeMillis()
            // establish returns null when the app is not, or no longer, the prepared VPN; that
            // case becomes a local failure below.
            val tun = builder.establish()
            phaseRecorder.phaseTunCreateMs = System.currentTimeMillis() - tunCreateStartAt
            // Stored before the null check, so the catch block can tell whether a TUN exists.
            tunInterface = tun
            if (tun == null) {
                rc = 21621003
                Logger2.error(TAG, " (ztna) [-] TUN establish failed, rc=$rc", null)
                return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "tun_establish"))
            } else {
                val tunFd = tun.fd
                Logger2.verbose(TAG, " (ztna) [+] TUN established, fd=$tunFd")
                // Must be in place before Tgw.run, so sockets the engine opens can be protected
                // from routing back into its own tunnel.
                installProtectCallback()
                Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.run tunFd=$tunFd, mtu=${params.mtu}")
                val tgwRunStartAt = System.currentTimeMillis()
                // Tgw.run blocks while the engine runs, so it is launched on its own thread. A
                // return within 100 ms counts as the start result, and no return by then is taken
                // as a running engine. For example, a return of 7 after 20 ms fails start with
                // reason tgw_run, while a return after 150 ms only reaches onRunCompleted.
                val runResult = launchBlockingRunWithFailureWindow(
                    TGW_RUN_FAILURE_WINDOW_MS,
                    { runTgw(tunFd, params) },
                    { onRunCompleted(it) },
                )
                phaseRecorder.phaseTgwRunMs = System.currentTimeMillis() - tgwRunStartAt
                rc = runResult.immediateResultCode
                Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.run immediate ret=$rc")
                if (rc == null) {
                    Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.run has no result within 100ms, treat as started")
                } else if (rc != 0) {
                    Logger2.error(TAG, " (ztna) [-] Tgw.run() failed, rc=$rc", null)
                    // Undoes the TUN and the protect callback set up in this branch; the finally
                    // block removes the remaining callbacks.
                    tunInterface?.close()
                    tunInterface = null
                    uninstallProtectCallback()
                    return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "tgw_run"))
                } else {
                    Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.run immediate ret=0")
                }
            }
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.run accepted")
            // From here on the engine is running, so later failures go through forceStop instead
            // of only closing the TUN.
            installTrafficStatusCallback()
            installEventCallback(phaseRecorder.traceId)
            // Failures of the setting, server and routing updates are only logged and do not fail
            // start.
            settingBean?.let { updateSetting -> updateTGWSetting(updateSetting) }
            val serversJson = configFetcher.buildServersJson(serverUpdatePlan.serversForUpdate)
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateServers json=$serversJson")
            runCatching { Tgw.updateServers(serversJson) }
                .onFailure { Logger2.error(TAG, " (ztna) Tgw.updateServers error", it) }
            // The policy JSON is built twice, once for the log and once for the call.
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateRoutingPolicy json=${configFetcher.buildRoutingPolicyJson(trafficConfigBean)}")
            runCatching { Tgw.updateRoutingPolicy(configFetcher.buildRoutingPolicyJson(trafficConfigBean)) }
                .onFailure { Logger2.error(TAG, " (ztna) Tgw.updateRoutingPolicy error", it) }
            // forceStop here removes the callbacks, so the uninstalls in the finally block find
            // nothing left to clear.
            if (mCurrentJwtToken.isBlank()) {
                rc = 21621004
                Logger2.error(TAG, " (ztna) [ZTNA] jwt empty, rc=$rc", null)
                forceStop()
                return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "jwt"))
            }
            val jwtStartAt = System.currentTimeMillis()
            val jwtRcInt = updateJwt(mCurrentJwtToken)
            phaseRecorder.phaseJwtMs = System.currentTimeMillis() - jwtStartAt
            if (jwtRcInt != 0) {
                rc = jwtRcInt
                Logger2.error(TAG, " (ztna) [ZTNA] Tgw.updateJwt failed, rc=$jwtRcInt", null)
                forceStop()
                return phaseRecorder.decorate(ZtnaStartResult.localFailure(jwtRcInt, "jwt"))
            }
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateJwt ret=$jwtRcInt")
            // The results of the DNS and exclude-domain updates are only logged and never fail
            // start.
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateLocalDns ret=${updateLocalDns(dnsList)}, dnsCount=${dnsList.size}")
            val excludeDomains = listOf("ipv4only.arpa", DomainHelper.getProbeDomain())
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateExcludeDomains ret=${updateExcludeDomains(excludeDomains)}, domains=$excludeDomains")
            // Passes the list's total server count, not the number of servers actually sent to the
            // engine.
            notifySpeedTest("STARTUP", serverListBean.total)
            // Only now, after every engine update, is the session marked running and its start
            // time recorded; start then reports status 1 with an empty string when no IP was
            // found.
            isRunning = true
            connectedSince = System.currentTimeMillis()
            Logger2.verbose(TAG, " (ztna) [ZTNA] report online, internalIp=$internalIp")
            configFetcher.reportConnStatus(DeviceUtils.getDeviceId(TopGoApplication.getApplication().applicationContext), internalIp ?: "", 1)
            Logger2.verbose(TAG, " (ztna) [+] TGW started successfully")
            // Setting rc to 0 keeps the finally block from removing the callbacks the running
            // engine needs.
            rc = 0
            return phaseRecorder.decorate(ZtnaStartResult.success())
        } catch (e: Exception) {
            rc = 21621004
            Logger2.error(TAG, " (ztna) [ZTNA] connect unexpected error, rc=$rc", e)
            // forceStop runs only if a TUN was stored; when an exception comes earlier, cleanup is
            // left to the finally block.
            if (tunInterface != null) forceStop()
            return phaseRecorder.decorate(ZtnaStartResult.localFailure(rc, "unexpected"))
        } finally {
            // Anything but a final 0, including a null left by an Error that bypasses the catch,
            // removes the callbacks; the uninstall methods skip any that were never installed.
            if (rc == null || rc != 0) {
                uninstallTrafficStatusCallback()
                uninstallEventCallback()
                uninstallProtectCallback()
                uninstallLogCallback()
            }
            Logger2.verbose(TAG, " (ztna) [ZTNA] connect end, rc=$rc")
        }
    }

    /**
     * Reads the IP and reports status 0 through reportConnStatusSync before forceStop runs, then
     * returns forceStop's code.
     */
    fun stop(): Int {
        val internalIp = getInternalIp()
        Logger2.verbose(TAG, " (ztna) [+] stop")
        configFetcher.reportConnStatusSync(DeviceUtils.getDeviceId(TopGoApplication.instance.applicationContext), internalIp ?: "", 0)
        return forceStop()
    }

    /**
     * Returns the engine's code, with -1 standing for a thrown exception rather than an engine
     * answer.
     */
    fun updateJwt(jwt: String): Int =
        try {
            Tgw.updateJwt(jwt)
        } catch (e: Exception) {
            -1
        }

    /**
     * Public entry to the same updateLocalDns call that start uses.
     */
    fun updateLocalDnsServers(dnsList: List<String>): Int = updateLocalDns(dnsList)

    fun updatePhysicalInterface(iface: String): Int =
        try {
            Tgw.updatePhysicalInterface(iface)
        } catch (e: Exception) {
            -1
        }

    /**
     * A return of 0 means only that the call did not throw; whatever Tgw.updateRoutingPolicy
     * yields is not looked at.
     */
    fun updateRoutingPolicy(trafficConfig: ZtnaTrafficConfigBean): Int =
        try {
            Tgw.updateRoutingPolicy(configFetcher.buildRoutingPolicyJson(trafficConfig))
            0
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) Tgw.updateRoutingPolicy error", e)
            -1
        }

    /**
     * Applies the same resolve-and-plan steps as start, tagged runtime_sync. On success it returns
     * the plan's applied server count rather than the engine's code, and -1 on any exception.
     */
    suspend fun updateServers(bean: ZtnaServerListBean): Int =
        try {
            serverAddressResolver.resolveInPlace(bean)
            val serverUpdatePlan = buildServerUpdatePlan(bean, "runtime_sync")
            val json = configFetcher.buildServersJson(serverUpdatePlan.serversForUpdate)
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateServers json=$json")
            Tgw.updateServers(json)
            serverUpdatePlan.appliedServerCount
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) Tgw.updateServers error", e)
            -1
        }

    /**
     * The JSON is built outside the try, so an exception from buildSettingJson reaches the caller
     * instead of becoming -1.
     */
    fun updateTGWSetting(setting: ZtnaSettingBean): Int {
        val speedTestBean = setting.speedTest
        val settingJson = configFetcher.buildSettingJson(setting)
        return try {
            val rc = Tgw.updateTGWSetting(settingJson)
            val msg = " (ztna) [ZTNA] Tgw.updateTGWSetting ret=$rc, settingJson=$settingJson, speedTestEnable=${speedTestBean?.enable}, speedTestInterval=${speedTestBean?.interval}"
            if (rc == 0) Logger2.verbose(TAG, msg) else Logger2.error(TAG, msg, null)
            rc
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) [ZTNA] Tgw.updateTGWSetting error, settingJson=$settingJson", e)
            -1
        }
    }

    /**
     * Only addresses accepted by buildZtnaExcludeRoutes become routes.
     * VpnService.Builder.excludeRoute needs API 33 (TIRAMISU), so on older versions no routes are
     * excluded at all.
     */
    private fun addServerExcludeRoutes(builder: VpnService.Builder, serverListBean: ZtnaServerListBean) {
        val routes = buildZtnaExcludeRoutes(serverListBean)
        if (routes.isEmpty()) {
            Logger2.verbose(TAG, " (ztna) [ZTNA] no numeric server address available for excludeRoute")
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Logger2.verbose(TAG, " (ztna) [ZTNA] excludeRoute unsupported, sdk=${Build.VERSION.SDK_INT}, count=${routes.size}")
            return
        }
        // A route that fails to parse or be added is logged and skipped, leaving the other routes
        // in place.
        routes.forEach { route ->
            runCatching {
                val ipPrefix = IpPrefix(InetAddress.getByName(route.address), route.prefixLength)
                builder.excludeRoute(ipPrefix)
                Logger2.verbose(TAG, " (ztna) [ZTNA] excludeRoute added: $ipPrefix")
            }.onFailure {
                Logger2.error(TAG, " (ztna) [ZTNA] excludeRoute failed: ${route.address}/${route.prefixLength}", it)
            }
        }
    }

    /**
     * Combines the stored node choice with the fresh list; when the planner marks the stored
     * choice invalid, it is cleared from preferences before the plan is logged and returned.
     */
    private fun buildServerUpdatePlan(
        serverListBean: ZtnaServerListBean,
        source: String,
    ): ZtnaServerUpdatePlan {
        val currentNode = userPreference.getSelectedNode()
        val plan = ZtnaServerUpdatePlanner.INSTANCE.build(serverListBean, currentNode)
        if (plan.selectionInvalid) {
            userPreference.clearSelectedNode()
        }
        logServerUpdatePlan(source, plan, serverListBean)
        return plan
    }

    private fun getDefaultInterfaceByIp(ip: String): String? =
        try {
            var iface: String? = null
            val enIfaces: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
            if (enIfaces != null) {
                while (enIfaces.hasMoreElements()) {
                    val nic = enIfaces.nextElement()
                    if (!nic.isUp || nic.isLoopback) continue
                    val enAddrs = nic.inetAddresses
                    while (enAddrs.hasMoreElements()) {
                        if (enAddrs.nextElement().hostAddress == ip) {
                            iface = nic.name
                            break
                        }
                    }
                    if (iface != null) break
                }
            }
            iface
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) getDefaultInterfaceByIp error", e)
            null
        }

    /**
     * Falls back to NetworkUtils.getFallbackIp only when the primary IP is blank; the result may
     * still be null.
     */
    private fun getInternalIp(): String? {
        val primary = NetworkUtils.getPrimaryIp()
        return if (primary.isBlank()) NetworkUtils.getFallbackIp() else primary
    }

    /**
     * Blank entries are dropped, so an empty list means no usable DNS address came back.
     */
    private fun getLocalDnsList(): List<String> =
        LocalDnsSelector.selectDnsList(TopGoApplication.instance.applicationContext).filter { !it.isBlank() }

    /**
     * A thrown exception or a blank value gives null, one quote is stripped from each end, and the
     * platform placeholder <unknown ssid> (any case) also gives null; a quoted "Office" becomes
     * Office. The blank check runs before stripping, so a bare pair of quotes comes back as an
     * empty string.
     */
    private fun getSsidOrNull(): String? {
        val ssid: String? = try {
            NetworkUtils.getSsid()
        } catch (e: Exception) {
            ""
        }
        return ssid
            ?.takeIf { !it.isBlank() }
            ?.removePrefix("\"")
            ?.removeSuffix("\"")
            ?.takeIf { !it.equals("<unknown ssid>", ignoreCase = true) }
    }

    /**
     * The trace id is captured when the callback is created, so while it stays installed a later
     * traceId is not picked up. Uploads run on GlobalScope with Dispatchers.Default, and only when
     * Logger2 is enabled.
     */
    private fun installEventCallback(traceId: String) {
        if (tgwEventCallback != null) {
            Logger2.verbose(TAG, " (ztna) [ZTNA] event callback already installed")
            return
        }
        tgwEventCallback = Tgw.EventCallback { msg ->
            Logger2.verbose(TAG, " (ztna) [TGW][EVENT] traceId=$traceId, $msg")
            if (Logger2.isEnabled) {
                Logger2.info("ApmEventUtils")
                GlobalScope.launch(Dispatchers.Default) {
                    ApmEventUtils.uploadApmEventLog(msg)
                }
            }
        }
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.setEventCallback traceId=$traceId, ret=${Tgw.setEventCallback(traceId, tgwEventCallback)}")
    }

    /**
     * Maps engine log levels: 1 or lower goes to error, 2 to warn and 3 to verbose; any higher
     * level logs only the tag.
     */
    private fun installLogCallback() {
        if (tgwLogCallback != null) {
            Logger2.verbose(TAG, " (ztna) [ZTNA] log callback already installed")
            return
        }
        tgwLogCallback = Tgw.LogCallback { level: Int, msg: String? ->
            if (level <= 1) {
                Logger2.error(TAG, " (ztna) [TGW] $msg", null)
            } else if (level == 2) {
                Logger2.warn(TAG, " (ztna) [TGW] $msg")
            } else if (level == 3) {
                Logger2.verbose(TAG, " (ztna) [TGW] $msg")
            } else {
                Logger2.info(TAG)
            }
        }
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.setLogCallback ret=${Tgw.setLogCallback(3, tgwLogCallback)}")
    }

    /**
     * Wraps VpnService.protect so the engine's own sockets bypass the tunnel; an exception is
     * logged and reported to the engine as false.
     */
    private fun installProtectCallback() {
        if (tgwProtectCallback != null) {
            Logger2.verbose(TAG, " (ztna) [ZTNA] protect callback already installed")
            return
        }
        tgwProtectCallback = Tgw.ProtectCallback { fd ->
            return@ProtectCallback try {
                val result = vpnService.protect(fd)
                Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.protect fd=$fd ret=$result")
                result
            } catch (e: Exception) {
                Logger2.error(TAG, " (ztna) [ZTNA] Tgw.protect fd=$fd failed", e)
                false
            }
        }
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.setProtectCallback ret=${Tgw.setProtectCallback(tgwProtectCallback)}")
    }

    /**
     * Each engine report replaces the shared snapshot with the rates the calculator derives from
     * the cumulative byte counts.
     */
    private fun installTrafficStatusCallback() {
        if (tgwTrafficStatusCallback != null) {
            Logger2.verbose(TAG, " (ztna) [ZTNA] traffic status callback already installed")
            return
        }
        tgwTrafficStatusCallback = Tgw.TrafficStatusCallback { sendBytes, receiveBytes ->
            val snapshot = trafficCounterCalculator.onTraffic(sendBytes, receiveBytes)
            trafficSnapshotRef.set(snapshot)
        }
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.setTrafficStatusCallback ret=${Tgw.setTrafficStatusCallback(1, tgwTrafficStatusCallback)}")
    }

    /**
     * Mode is auto when the chosen node is auto, fallback_auto when the planner flagged a manual
     * choice invalid, and manual otherwise; originalCount against updateCount shows how many
     * servers the plan kept.
     */
    private fun logServerUpdatePlan(
        source: String,
        serverUpdatePlan: ZtnaServerUpdatePlan,
        originalServerList: ZtnaServerListBean,
    ) {
        val selectedNode = serverUpdatePlan.selectedNode
        val selectedServer = serverUpdatePlan.selectedServer
        val mode = when {
            selectedNode.isAuto -> "auto"
            serverUpdatePlan.selectionInvalid -> "fallback_auto"
            else -> "manual"
        }
        Logger2.verbose(
            TAG,
            " (ztna) [ZTNA] server update plan source=$source, mode=$mode, selectedServerId=${selectedNode.serverId}, selectedName=${selectedNode.nodeName}, matched=${selectedServer?.summary() ?: "null"}, originalCount=${originalServerList.ztnaServers.size}, updateCount=${serverUpdatePlan.serversForUpdate.ztnaServers.size}, selectionInvalid=${serverUpdatePlan.selectionInvalid}"
        )
    }

    private fun ZtnaServerItemBean.summary(): String = "id=${id}, address=${address}, internalIp=${internalIp}, port=${port}"

    private fun uninstallEventCallback() {
        if (tgwEventCallback == null) return
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.clearEventCallback ret=${Tgw.clearEventCallback()}")
        tgwEventCallback = null
    }

    private fun uninstallLogCallback() {
        if (tgwLogCallback == null) return
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.clearLogCallback ret=${Tgw.clearLogCallback()}")
        tgwLogCallback = null
    }

    private fun uninstallProtectCallback() {
        if (tgwProtectCallback == null) return
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.clearProtectCallback ret=${Tgw.clearProtectCallback()}")
        tgwProtectCallback = null
    }

    /**
     * The snapshot reset runs before the guard, so status is zeroed even when no traffic callback
     * was ever installed.
     */
    private fun uninstallTrafficStatusCallback() {
        trafficSnapshotRef.set(trafficCounterCalculator.reset())
        if (tgwTrafficStatusCallback == null) return
        Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.clearTrafficStatusCallback ret=${Tgw.clearTrafficStatusCallback()}")
        tgwTrafficStatusCallback = null
    }

    /**
     * Engine codes pass through unchanged, and exceptions are logged and become -1; updateLocalDns
     * below follows the same rule.
     */
    private fun updateExcludeDomains(domains: List<String>): Int =
        try {
            Tgw.updateExcludeDomains(domains.toTypedArray())
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) Tgw.updateExcludeDomains error", e)
            -1
        }

    private fun updateLocalDns(dnsList: List<String>): Int =
        try {
            Tgw.updateLocalDns(dnsList.toTypedArray()).also { Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.updateLocalDns ret=$it, dnsList=$dnsList") }
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) [ZTNA] Tgw.updateLocalDns error, dnsList=$dnsList", e)
            -1
        }

    companion object {
        private const val TAG = "TgwOperator"
        /**
         * How long start waits for Tgw.run to return before treating the engine as started.
         */
        private const val TGW_RUN_FAILURE_WINDOW_MS = 100L

        /** The engine's traffic callback (TgwCallbackAdapter), as installTrafficStatusCallback handles it. */
        @JvmStatic
        fun onTrafficCallback(operator: TgwOperator, sendBytes: Long, receiveBytes: Long) {
            operator.trafficSnapshotRef.set(operator.trafficCounterCalculator.onTraffic(sendBytes, receiveBytes))
        }

        /** The engine's protect callback (TgwCallbackAdapter): keeps the socket out of the tunnel. */
        @JvmStatic
        fun protectSocket(operator: TgwOperator, fd: Int): Boolean = operator.vpnService.protect(fd)

        /** The engine's event callback (FragmentEventDispatcher), logged as installEventCallback logs it. */
        @JvmStatic
        fun onTgwEvent(traceId: String?, msg: String?) {
            Logger2.verbose(TAG, " (ztna) [TGW][EVENT] traceId=$traceId, $msg")
        }

        @JvmStatic
        fun onRunCompleted(rc: Int): Any {
            Logger2.verbose(TAG, " (ztna) [ZTNA] Tgw.run async completed ret=$rc")
            if (rc != 0) {
                Logger2.error(TAG, " (ztna) [ZTNA] Tgw.run async failed ret=$rc", null)
            }
            return Unit
        }

        /**
         * Blocks on the launch thread for as long as the engine runs; the TUN descriptor and MTU
         * come from start.
         */
        private fun runTgw(tunFd: Int, params: ZtnaStartParams): Int =
            Tgw.run(tunFd, true, params.mtu, 4, 0)
    }
}

/**
 * Runs runBlock on a daemon thread named ztna-tgw-run and waits up to timeoutMillis for it. The
 * returned code is the block's result if it finished in time, and null otherwise, while the thread
 * keeps going. Any Throwable from the block becomes -1, and as a daemon the thread does not keep
 * the JVM alive.
 */
fun launchBlockingRunWithFailureWindow(
    timeoutMillis: Long,
    runBlock: () -> Int,
    onFinished: ((Int) -> Unit)? = null,
): BlockingRunLaunchResult {
    val resultRef = AtomicReference<Int?>(null)
    val latch = CountDownLatch(1)
    val runThread = Thread({
        val resultCode = try {
            runBlock()
        } catch (_: Throwable) {
            -1
        }
        // The result is stored before countDown, so a waiter released by the latch reads it;
        // onFinished runs afterwards, so a slow callback cannot hold up the waiter.
        resultRef.set(resultCode)
        latch.countDown()
        onFinished?.invoke(resultCode)
    }, "ztna-tgw-run")
    runThread.isDaemon = true
    runThread.start()

    // Example: with a 100 ms window, a block returning 3 after 10 ms yields 3, while a block still
    // running at 100 ms yields null and its later code goes only to onFinished.
    val immediateResultCode = if (latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
        resultRef.get()
    } else {
        null
    }

    return BlockingRunLaunchResult(
        immediateResultCode = immediateResultCode,
        runThread = runThread,
    )
}

/**
 * Addresses are trimmed, those IpUtils rejects are dropped, and only the first occurrence of each
 * address is kept, in list order; two servers whose addresses differ only by surrounding spaces
 * produce at most one route.
 */
fun buildZtnaExcludeRoutes(serverList: ZtnaServerListBean): List<ZtnaExcludeRoute> {
    val seen = HashSet<String>()
    return serverList.ztnaServers.mapNotNull { server ->
        val address = server.address.trim()
        // 0 表示地址无效
        val prefixLength = IpUtils.getPrefixLength(address)
        // seen.add runs only for valid addresses, because || stops at a zero prefix length.
        if (prefixLength == 0 || !seen.add(address)) {
            null
        } else {
            ZtnaExcludeRoute(address = address, prefixLength = prefixLength)
        }
    }
}

/*
 * Keeps a running ZTNA tunnel's configuration in step with the device's network by routing every
 * refresh through one conflated channel that a single consumer coroutine drains in order. start()
 * launches that consumer, registers a default-network callback and queues an INITIAL refresh.
 * Network events are debounced and filtered by a gate before they queue NETWORK_CHANGED, and each
 * non-network refresh arms a timer that queues TIMER. Each refresh takes a network snapshot and
 * pushes local DNS, settings, servers, routing policy and the JWT into tgwOperator. The shared
 * started flag makes pending timer and debounce coroutines drop their work after stop().
 */
package com.bytedance.topgo.base.vpn.ztna

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.net.LocalDnsSelector
import com.bytedance.topgo.bean.ZtnaStartParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.NetworkUtils
import unnamed.Logger2

/**
 * When startParamsProvider returns null, every refresh returns before touching the network or
 * tgwOperator.
 */
class ZtnaRuntimeSyncWorker(
    private val appContext: Context,
    private val configFetcher: ZtnaConfigFetcher,
    private val tgwOperator: TgwOperator,
    private val startParamsProvider: () -> ZtnaStartParams?
) {
    companion object {
        private const val NETWORK_REFRESH_DEBOUNCE_MS = 2000L
        private const val TAG = "ZtnaRuntimeSyncWorker"
    }

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val refreshScheduler = ZtnaRefreshScheduler()

    /**
     * With CONFLATED, only the newest unread reason is kept: if INITIAL is still pending when
     * NETWORK_CHANGED arrives, only NETWORK_CHANGED runs. A single consumer means refreshes never
     * overlap.
     */
    private val refreshChannel = Channel<ZtnaRefreshReason>(Channel.CONFLATED)

    private var timerJob: Job? = null
    private var consumerJob: Job? = null

    /**
     * This is a plain var that is read from ConnectivityManager callback threads and from
     * Default-dispatcher coroutines.
     */
    private var started = false

    /**
     * The SSID is unquoted, so "\"Office\"" becomes Office and is kept. A blank SSID, the
     * "<unknown ssid>" placeholder, or getSsid throwing (which yields "") all give a null ssid.
     */
    private fun collectNetworkSnapshot(): ZtnaNetworkSnapshot {
        val internalIp = getInternalIp()
        val localDnsServers = LocalDnsSelector.selectDnsList(TopGoApplication.instance.applicationContext)
        val dnsList = ZtnaRuntimeSyncWorkerKt.normalizeDnsServers(localDnsServers)
        val wifiName = runCatching { NetworkUtils.getSsid() }.getOrDefault("")
        val ssid = wifiName.removePrefix("\"").removeSuffix("\"")
        val isWifi = ssid.isNotBlank() && !ssid.equals("<unknown ssid>", ignoreCase = true)
        return ZtnaNetworkSnapshot(
            internalIp = internalIp,
            dnsList = dnsList,
            ssid = ssid.takeIf { isWifi.not().not() }
        )
    }

    /**
     * Holds the snapshot last recorded by refresh and compares new snapshots against it.
     */
    private val networkRefreshGate = ZtnaNetworkRefreshGate()


    private fun getInternalIp(): String {
        val ip = NetworkUtils.getInternalIp()
        if (ip.isBlank()) {
            return NetworkUtils.getFallbackIpAddress()
        }
        return ip
    }

    /**
     * Both the start params and a running tgwOperator are required. Without either, nothing is
     * fetched and no timer is rescheduled.
     */
    private suspend fun refresh(reason: ZtnaRefreshReason) {
        val logReason = reason.name
        val startParams = startParamsProvider()
        if (startParams == null) {
            Logger2.i(TAG)
            return
        }
        if (!tgwOperator.isRunning) {
            Logger2.i(TAG)
            return
        }
        val beginAt = System.currentTimeMillis()
        val networkSnapshot = collectNetworkSnapshot()
        Logger2.v(TAG, " (ztna) [ZTNA][sync] start reason=$logReason ${ZtnaRuntimeSyncLogFormatter.INSTANCE.snapshotSummary(networkSnapshot)}")
        var serverUpdateCount = 0
        var settingUpdated = false

        // Local DNS is pushed before the skip decision, so a refresh that is skipped can still
        // update DNS.
        if (networkRefreshGate.shouldUpdateLocalDns(networkSnapshot)) {
            tgwOperator.updateLocalDnsServers(networkSnapshot.dnsList)
            Logger2.v(TAG, " (ztna) [ZTNA][sync] local dns =${networkSnapshot.dnsList}")
            Logger2.v(
                TAG,
                " (ztna) [ZTNA][sync] local dns updated reason=$logReason dnsCount=${networkSnapshot.dnsList.size}"
            )
        }

        // A skipped TIMER or INITIAL refresh still re-arms the timer, so periodic polling
        // continues. A skipped NETWORK_CHANGED refresh leaves any existing timer as it is.
        val refreshDecision = ZtnaRefreshDecision.fromSnapshot(networkSnapshot)
        if (refreshDecision.shouldSkip) {
            Logger2.i(TAG)
            if (reason != ZtnaRefreshReason.NETWORK_CHANGED) {
                scheduleNextTimer()
            }
            return
        }

        // 配置刷新中不允许异常，异常将导致配置线程停止
        val settingResponse = configFetcher.fetchSetting()
        if (settingResponse.data != null) {
            settingUpdated = true
            tgwOperator.updateTGWSetting(settingResponse.data)
        }

        // The server-list and traffic-config requests both receive the same DNS list, a
        // one-element IP list and the nullable ssid.
        val serverAddressResponse = configFetcher.fetchServerList(
            networkSnapshot.dnsList,
            listOf(networkSnapshot.internalIp),
            networkSnapshot.ssid
        )
        // Servers are replaced only when the response lists at least one entry. A negative count
        // from updateServers is clamped to 0 before it is logged and passed to the speed test.
        if (serverAddressResponse.data != null && serverAddressResponse.data.total > 0) {
            serverUpdateCount = tgwOperator.updateServers(serverAddressResponse.data)
            if (serverUpdateCount < 0) {
                serverUpdateCount = 0
            }
        }

        val trafficConfigResponse = configFetcher.fetchTrafficConfig(
            networkSnapshot.dnsList,
            listOf(networkSnapshot.internalIp),
            networkSnapshot.ssid
        )
        if (trafficConfigResponse.data != null) {
            tgwOperator.updateRoutingPolicy(trafficConfigResponse.data)
        }
        // A missing ztna-token cookie sends an empty string to updateJwt.
        val currentJwt = AppPrefs.getInstance().getCookie("ztna-token")?.value.orEmpty()
        tgwOperator.updateJwt(currentJwt)

        var speedTestRet: Int? = null
        var speedTestNotified = false

        if (
            ZtnaSpeedTestNotifyDecision.INSTANCE.shouldNotifyAfterRefresh(
                reason,
                true
            )
        ) {
            speedTestNotified = true
            speedTestRet = tgwOperator.notifySpeedTest(logReason, serverUpdateCount)
            val speedTestSummary =
                " (ztna) [ZTNA][sync] speed test notified reason=$logReason ret=$speedTestRet serverCount=$serverUpdateCount settingUpdated=$settingUpdated trafficConfigUpdated=${trafficConfigResponse.data != null}"
            // A return of 0 is logged as verbose, and any other value or null goes through
            // Logger2.s.
            if (speedTestRet == 0) {
                Logger2.v(TAG, speedTestSummary)
            } else {
                Logger2.s(TAG, speedTestSummary, null)
            }
        }

        val costMs = System.currentTimeMillis() - beginAt
        // Only a refresh that runs to this point becomes the gate's new baseline, because the skip
        // path returns earlier.
        networkRefreshGate.recordAppliedSnapshot(networkSnapshot)
        Logger2.v(
            TAG,
            " (ztna) [ZTNA][sync] done reason=$logReason costMs=$costMs serverCount=$serverUpdateCount settingUpdated=$settingUpdated trafficConfigUpdated=${trafficConfigResponse.data != null} speedTestNotified=$speedTestNotified speedTestRet=$speedTestRet dnsCount=${networkSnapshot.dnsList.size}"
        )
        if (reason != ZtnaRefreshReason.NETWORK_CHANGED) {
            scheduleNextTimer()
        }
    }

    private val connectivityManager by lazy {
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private var networkDebounceJob: Job? = null

    /**
     * All four callback kinds lead into the same debounced trigger.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            triggerNetworkChangedRefresh()
        }

        override fun onLost(network: Network) {
            triggerNetworkChangedRefresh()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            triggerNetworkChangedRefresh()
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            triggerNetworkChangedRefresh()
        }
    }

    /**
     * Registration errors are logged rather than thrown, so start() still queues its INITIAL
     * refresh.
     */
    private fun registerNetworkCallback() {
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (t: Throwable) {
            Logger2.s(TAG, " (ztna) registerDefaultNetworkCallback error", t)
        }
    }

    private fun unregisterNetworkCallback() {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (t: Throwable) {
            Logger2.s(TAG, " (ztna) unregisterNetworkCallback error", t)
        }
    }

    /**
     * Cancelling first keeps at most one pending timer. Each delay is taken from refreshScheduler.
     */
    private fun scheduleNextTimer() {
        timerJob?.cancel()
        val delayMs = refreshScheduler.nextIntervalMs()
        Logger2.i(TAG)
        timerJob = scope.launch {
            delay(delayMs)
            // These checks drop the tick if the job was replaced or the worker stopped while it
            // was waiting.
            if (!isActive) return@launch
            if (!started) return@launch
            refreshChannel.trySend(ZtnaRefreshReason.TIMER)
        }
    }

    /**
     * Each event restarts the wait. For example, events at 0 s, 0.5 s and 1.5 s produce a single
     * check at 3.5 s.
     */
    private fun triggerNetworkChangedRefresh() {
        if (!started) return
        networkDebounceJob?.cancel()
        networkDebounceJob = scope.launch {
            delay(NETWORK_REFRESH_DEBOUNCE_MS) // 防抖：2秒内只触发一次
            if (!isActive) return@launch
            if (!started) return@launch
            val snapshot = collectNetworkSnapshot()
            // If the gate judges the snapshot unchanged, nothing is queued and no refresh runs.
            if (networkRefreshGate.shouldSkip(snapshot)) {
                ZtnaRuntimeSyncLogFormatter.INSTANCE.snapshotSummary(snapshot)
                Logger2.i(TAG)
                return@launch
            }
            Logger2.v(
                TAG,
                " (ztna) [ZTNA][sync] network changed reason=NETWORK_CHANGED ${ZtnaRuntimeSyncLogFormatter.INSTANCE.snapshotSummary(snapshot)}"
            )
            refreshChannel.trySend(ZtnaRefreshReason.NETWORK_CHANGED)
        }
    }

    /**
     * A second start() call does nothing. INITIAL is sent after the consumer launches, and the
     * channel holds it until the consumer reads it.
     */
    fun start() {
        if (started) {
            return
        }
        started = true

        consumerJob = scope.launch {
            for (reason in refreshChannel) {
                refresh(reason)
            }
        }

        registerNetworkCallback()
        refreshChannel.trySend(ZtnaRefreshReason.INITIAL)
    }

    fun stop() {
        if (!started) {
            return
        }
        // Clearing the flag first makes any timer or debounce coroutine that is still running
        // return instead of sending.
        started = false
        timerJob?.cancel()
        timerJob = null
        networkDebounceJob?.cancel()
        networkDebounceJob = null
        unregisterNetworkCallback()
        consumerJob?.cancel()
        consumerJob = null
        refreshChannel.trySend(ZtnaRefreshReason.TIMER)
    }
}

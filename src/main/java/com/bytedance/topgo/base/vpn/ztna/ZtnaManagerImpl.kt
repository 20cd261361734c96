/*
 * Wraps the TGW operator behind a remote manager interface and keeps it in step with two helpers,
 * the runtime sync worker and the hotspot detection scheduler. startTgw starts the operator and,
 * only on success, records the params and starts both helpers. Every stop path (stopTgw,
 * shutdownProcess, hotspot detection) stops the helpers first, then calls stop when params are
 * recorded or forceStop when they are not, and clears the params. Only the hotspot path tells
 * registered callbacks about the disconnect.
 */
package com.bytedance.topgo.base.vpn.ztna

import android.os.RemoteCallbackList
import android.os.RemoteException
import com.bytedance.topgo.bean.ZtnaStartParams
import com.bytedance.topgo.bean.ZtnaStartResult
import com.bytedance.topgo.bean.ZtnaStatusInfo
import unnamed.HotspotListener
import unnamed.HotspotDetectionScheduler
import unnamed.Logger2
import unnamed.VpnConfigKv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ZtnaManagerImpl(
    private val service: ZtnaVpnService,
) : ZtnaManager.Stub() {
    companion object {
        private const val TAG = "ZtnaManagerImpl"

        /**
         * The worker gets params through a lambda, so it reads whatever currentParams holds when
         * it asks, not the value at construction.
         */
        private fun buildRuntimeSyncWorker(owner: ZtnaManagerImpl): ZtnaRuntimeSyncWorker {
            return ZtnaRuntimeSyncWorker(
                appContext = owner.service.applicationContext,
                configFetcher = owner.service.tgwOperator.configFetcherForRuntimeSync(),
                tgwOperator = owner.service.tgwOperator,
                startParamsProvider = { getCurrentParams(owner) },
            )
        }

        /**
         * Null before any successful start and after every stop or failed start.
         */
        private fun getCurrentParams(owner: ZtnaManagerImpl): ZtnaStartParams? {
            return owner.currentParams
        }
    }

    @Volatile
    private var hotspotScheduler: HotspotDetectionScheduler? = null

    /**
     * Decides whether stopping uses stop or forceStop.
     */
    private var currentParams: ZtnaStartParams? = null

    /**
     * Built on first access, which may be a stop call made before any start.
     */
    private val runtimeSyncWorker by lazy {
        buildRuntimeSyncWorker(this)
    }

    private val callbacks = RemoteCallbackList<IZtnaCallback>()

    private val vpnConfigKV = VpnConfigKv()

    /**
     * Each beginBroadcast must be matched by finishBroadcast, hence the finally block. A
     * RemoteException from one callback is only logged, so the remaining callbacks are still
     * called.
     */
    private fun notifyDisconnected(reason: ZtnaDisconnectReason) {
        val count = callbacks.beginBroadcast()
        try {
            for (i in 0 until count) {
                try {
                    callbacks.getBroadcastItem(i).onDisconnected(reason.code, reason.msg)
                } catch (e: RemoteException) {
                    Logger2.error(TAG, " (ztna) broadcast onDisconnected failed", e)
                }
            }
        } finally {
            callbacks.finishBroadcast()
        }
    }

    /**
     * Does nothing when a scheduler already exists, so calling it twice does not start a second
     * scheduler.
     */
    private fun startHotspotScheduler() {
        if (hotspotScheduler != null) {
            return
        }
        if (!vpnConfigKV.isHotspotDetectionEnabled()) {
            Logger2.info(TAG, " (ztna) hotspot detection disabled by server config, skip start")
            return
        }
        val listener = object : HotspotListener {
            override fun onHotspotDetected() {
                handleHotspotDetected()
            }
        }
        val scheduler = HotspotDetectionScheduler(
            TAG,
            listener,
        )
        // The scheduler is stored only after start returns.
        scheduler.start()
        hotspotScheduler = scheduler
    }

    private fun stopHotspotScheduler() {
        hotspotScheduler?.stop()
        // Clearing the field lets a later start create a fresh scheduler.
        hotspotScheduler = null
    }

    override fun getStatus(): ZtnaStatusInfo = service.tgwOperator.status

    /**
     * Runs the same teardown as stopTgw, but it logs a failure to stop the operator instead of
     * throwing it, so the params are still cleared and callbacks are still told.
     */
    fun handleHotspotDetected() {
        Logger2.info(TAG, " (ztna) [+] handleHotspotDetected: stop tgw by hotspot")
        stopHotspotScheduler()
        runtimeSyncWorker.stop()
        try {
            if (currentParams != null) {
                service.tgwOperator.stop()
            } else {
                service.tgwOperator.forceStop()
            }
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) handleHotspotDetected: stop tgw failed", e)
        }
        currentParams = null
        // This is the only place that broadcasts onDisconnected.
        notifyDisconnected(ZtnaDisconnectReason.HotspotDetected.INSTANCE)
    }

    override fun registerCallback(callback: IZtnaCallback?) {
        // A null callback is ignored.
        if (callback == null) {
            return
        }
        callbacks.register(callback)
        Logger2.info(TAG, " (ztna) [+] registerCallback")
    }

    override fun shutdownProcess() {
        Logger2.info(TAG, " (ztna) [+] shutdownProcess")
        // The watchdog is started before teardown begins, and exitProcess is called last.
        service.startProcessExitWatchdog()

        // 停止所有组件（TGW + Hotspot）
        stopHotspotScheduler()
        runtimeSyncWorker.stop()

        // The stop/forceStop choice is made from the params as they were before this clear.
        val hasParams = currentParams != null
        currentParams = null

        if (hasParams) {
            service.tgwOperator.stop()
        } else {
            service.tgwOperator.forceStop()
        }

        service.exitProcess()
    }

    /**
     * runBlocking on Dispatchers.IO blocks the calling thread until the operator's start returns.
     * The params are recorded before the worker starts, because the worker reads them through its
     * provider. A failed response or a thrown exception clears the params, and an exception
     * becomes a local failure with code -1, source "manager" and the exception message or a
     * fallback text.
     */
    override fun startTgw(params: ZtnaStartParams): ZtnaStartResult {
        Logger2.info(TAG, " (ztna) [+] startTgw params=$params")
        return runBlocking(Dispatchers.IO) {
            try {
                val resp = service.tgwOperator.start(params)
                if (resp.isSuccess) {
                    currentParams = params
                    runtimeSyncWorker.start()
                    startHotspotScheduler()
                    return@runBlocking resp
                } else {
                    currentParams = null
                    return@runBlocking resp
                }
            } catch (e: Exception) {
                currentParams = null
                Logger2.error(TAG, " (ztna) [-] startTgw failed", e)
                return@runBlocking ZtnaStartResult.localFailure(-1, "manager", e.message ?: "startTgw failed")
            }
        }
    }

    override fun stopTgw(): Int {
        Logger2.info(TAG, " (ztna) [+] stopTgw")
        stopHotspotScheduler()
        runtimeSyncWorker.stop()
        // Returns the operator's own result code from stop or forceStop.
        val ret = if (currentParams != null) {
            service.tgwOperator.stop()
        } else {
            service.tgwOperator.forceStop()
        }
        currentParams = null
        return ret
    }

    override fun unregisterCallback(callback: IZtnaCallback?) {
        if (callback == null) {
            return
        }
        callbacks.unregister(callback)
        Logger2.info(TAG, " (ztna) [+] unregisterCallback")
    }

    /**
     * Passes the token to the operator and returns its result unchanged.
     */
    override fun updateJwt(jwt: String): Int {
        Logger2.info(TAG, " (ztna) [+] updateJwt")
        return service.tgwOperator.updateJwt(jwt)
    }
}

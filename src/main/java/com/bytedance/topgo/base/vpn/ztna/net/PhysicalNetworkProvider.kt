/*
 * Keeps track of one usable non-VPN physical network (Wi-Fi, cellular or Ethernet with internet)
 * and lets coroutines wait for it. start registers one ConnectivityManager callback. Its
 * onAvailable makes the arriving network current and resumes waiting coroutines, and its onLost
 * falls back to another network still in the set. await returns the current network at once, or it
 * suspends under a timeout until drainWaiters resumes it. stop unregisters the callback, clears
 * all state and cancels the waiters that are still pending.
 */
package com.bytedance.topgo.base.vpn.ztna.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.CoroutineBuilders
import unnamed.Logger2
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

/**
 * ZTNA 物理网络提供者。
 *
 * 通过 [ConnectivityManager.registerNetworkCallback] 维护当前可用的"外网物理网络"
 * （要求 NET_CAPABILITY_NOT_VPN）。
 *
 * 设计要点：
 *  * 只选"物理"网络：要求 NET_CAPABILITY_NOT_VPN。
 *  * 等待语义：[await] 会在 timeoutMs 之内等待首个可用网络。
 *  * 线程安全：callback 在系统线程回调，当前网络通过 AtomicReference、等待者通过 lock 保护。
 */
object PhysicalNetworkProvider {

    private const val TAG = "PhysicalNetworkProvider"

    /**
     * Null before the first onAvailable, after stop, or once every tracked network has been lost.
     */
    private val currentRef = AtomicReference<Network?>(null)

    /**
     * Insertion order lets onLost fall back to the most recently added survivor through
     * lastOrNull, and any iteration must hold this set's own monitor.
     */
    private val availableNetworks = java.util.Collections.synchronizedSet(LinkedHashSet<Network>())

    private val waitersLock = java.util.concurrent.locks.ReentrantLock()
    /**
     * Continuations suspended in await, and they are only touched while waitersLock is held.
     */
    private val waiters = ArrayList<kotlinx.coroutines.CancellableContinuation<Network>>()

    private var registeredCallback: ConnectivityManager.NetworkCallback? = null

    @SuppressLint("StaticFieldLeak")
    private var connectivityManager: ConnectivityManager? = null

    /**
     * 启动网络监听。
     *
     * 重复调用安全（已启动时直接返回）。
     */
    fun start(ctx: Context) {
        // Makes repeat calls no-ops; a failed registration leaves this null, so a later call tries
        // again.
        if (registeredCallback != null) return
        val cm = ctx.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as? ConnectivityManager
            ?: run {
                Logger2.error(TAG, " (ztna) [-] ConnectivityManager null", null)
                return
            }
        // Both capabilities are required, while the listed transports are alternatives, so any one
        // of Wi-Fi, cellular or Ethernet matches.
        val req = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()

        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Logger2.v(TAG, " (ztna) [+] onAvailable network=$network")
                availableNetworks.add(network)
                // The newest arriving network always becomes current, replacing any network
                // already held.
                currentRef.set(network)
                drainWaiters(network)
            }

            override fun onLost(network: Network) {
                Logger2.v(TAG, " (ztna) [-] onLost network=$network")
                availableNetworks.remove(network)
                // 仅当 lost 的是当前持有的才切换到其余可用网络（无则清空）；否则忽略
                while (true) {
                    val cur = currentRef.get()
                    if (cur != network) return
                    val next = synchronized(availableNetworks) { availableNetworks.lastOrNull() }
                    if (currentRef.compareAndSet(cur, next)) return
                }
            }
        }

        try {
            cm.registerNetworkCallback(req, cb)
            // These fields are assigned only after registration succeeds, so stop has nothing to
            // undo after a failed start.
            connectivityManager = cm
            registeredCallback = cb
            Logger2.v(TAG, " (ztna) [+] start ok")
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) [-] registerNetworkCallback failed", e)
        }
    }

    /** 停止监听并清空所有等待者。 */
    fun stop() {
        val cm = connectivityManager ?: return
        val cb = registeredCallback ?: return
        try {
            cm.unregisterNetworkCallback(cb)
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) [-] unregisterNetworkCallback failed", e)
        }
        registeredCallback = null
        connectivityManager = null
        // With the callback gone, a later await finds no current network and waits out its full
        // timeout.
        availableNetworks.clear()
        currentRef.set(null)
        cancelAllWaiters()
        Logger2.v(TAG, " (ztna) [+] stop ok")
    }

    /**
     * 挂起等待首个物理网络；已有可用网络时立即返回。
     * @param timeoutMs 超时毫秒。
     */
    suspend fun await(timeoutMs: Long): Network? {
        // Fast path that avoids the timeout machinery when a network is already known.
        val immediate = currentRef.get()
        if (immediate != null) return immediate
        return CoroutineBuilders.runWithTimeout(timeoutMs) {
            suspendCancellableCoroutine<Network> { cont ->
                val cur = currentRef.get()
                if (cur != null) {
                    cont.resume(cur)
                    return@suspendCancellableCoroutine
                }
                waitersLock.lock()
                try {
                    waiters.add(cont)
                } finally {
                    waitersLock.unlock()
                }
                // Removes the continuation when it is cancelled by the timeout or by the caller,
                // so the list does not keep it.
                cont.invokeOnCancellation {
                    waitersLock.lock()
                    try {
                        waiters.remove(cont)
                    } finally {
                        waitersLock.unlock()
                    }
                }
            }
        }
    }

    /** 立即返回当前 Network（可能为 null）。 */
    fun current(): Network? = currentRef.get()

    private fun drainWaiters(network: Network) {
        val list: List<kotlinx.coroutines.CancellableContinuation<Network>>
        waitersLock.lock()
        try {
            // The list is snapshotted and cleared under the lock, and continuations are resumed
            // outside it so resumed code never runs while waitersLock is held.
            list = ArrayList(waiters)
            waiters.clear()
        } finally {
            waitersLock.unlock()
        }
        for (cont in list) {
            // Skips continuations that were already cancelled but not yet removed by their
            // cancellation handler.
            if (cont.isActive) cont.resume(network)
        }
    }

    private fun cancelAllWaiters() {
        val list: List<kotlinx.coroutines.CancellableContinuation<Network>>
        waitersLock.lock()
        try {
            list = ArrayList(waiters)
            waiters.clear()
        } finally {
            waitersLock.unlock()
        }
        for (cont in list) {
            // Each pending waiter's await ends with this exception as the cancellation cause
            // instead of a network.
            cont.cancel(IllegalStateException("PhysicalNetworkProvider stopped"))
        }
    }
}

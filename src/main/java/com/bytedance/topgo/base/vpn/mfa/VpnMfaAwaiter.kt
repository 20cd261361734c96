/*
 * Lets VPN calls that come back MFA-pending suspend until a final status for the same MFA request
 * is delivered through onFinished, either from the status re-read inside await or from another
 * caller. The companion adapts a VpnManager, using its binder as the owner and its vpnStatus as
 * the re-read. awaitAsync runs the same wait on a background scope for callback callers.
 */
package com.bytedance.topgo.base.vpn.mfa

import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.VpnInfoBean
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * VPN 状态中 MFA 挑战的等待者。
 *
 * 等待结果按 (owner, MFA requestId) 登记，等待同一 owner 与 requestId 的调用方共享同一个结果。
 * owner 断开后，它的所有等待都会被取消，且不再为它登记新的等待。
 */
class VpnMfaAwaiter {
    /**
     * A data class, so an equal owner and requestId find the same deferred.
     */
    data class Key(val owner: Any, val requestId: String)

    interface Callback {
        fun complete(bean: VpnInfoBean?)
    }

    companion object {
        @JvmField
        val instance = VpnMfaAwaiter()

        private fun fetchVpnStatus(manager: VpnManager): VpnInfoBean? {
            return manager.vpnStatus
        }

        suspend fun await(manager: VpnManager, bean: VpnInfoBean?): VpnInfoBean? {
            return instance.await(manager.asBinder(), bean) { fetchVpnStatus(manager) }
        }

        /**
         * Any exception, including a CancellationException from a replaced or disconnected wait,
         * reaches the callback as null.
         */
        @JvmStatic
        fun awaitAsync(manager: VpnManager, bean: VpnInfoBean?, callback: Callback) {
            scope.launch {
                val completed = try {
                    await(manager, bean)
                } catch (e: Exception) {
                    null
                }
                callback.complete(completed)
            }
        }

        private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    }

    /**
     * Insertion order makes the first entries the oldest when trimming.
     */
    private val results = LinkedHashMap<Key, CompletableDeferred<VpnInfoBean>>()
    /**
     * Weak keys, so an owner's disconnected mark does not keep the owner alive.
     */
    private val disconnectedOwners = WeakHashMap<Any, Boolean>()

    /**
     * 状态不处于 MFA pending 时直接返回；否则新建或复用绑定到 (owner, requestId) 的结果并等待它。
     * 结果尚未完成时会重新读取一次状态，requestId 已变化则取消等待。
     */
    suspend fun await(owner: Any, bean: VpnInfoBean?, fetch: () -> VpnInfoBean?): VpnInfoBean? {
        // A null bean gives null. A missing entity throws CancellationException, and a pending
        // bean without a requestId throws IllegalArgumentException.
        val target = bean ?: return null
        val entity = target.entity ?: throw CancellationException("VPN status missing entity")
        if (entity.status != ConnStatus.ConnStatusMfaPending) return bean
        val requestId = target.mfaRequestId
            ?: throw IllegalArgumentException("MFA identity missing")
        val result = result(owner, requestId)
        // Re-reading once covers a request that finished before the deferred existed. A final
        // status completes the deferred now, and a still-pending one leaves it for a later
        // onFinished.
        if (!result.isCompleted) {
            val fresh = fetch()
            if (fresh?.entity == null || fresh.mfaRequestId != requestId) {
                // Cancelling the shared deferred also ends every other waiter on this key.
                result.cancel()
                throw CancellationException("MFA operation replaced")
            }
            onFinished(owner, requestId, fresh)
        }
        return result.await()
    }

    @Synchronized
    private fun result(owner: Any, requestId: String): CompletableDeferred<VpnInfoBean> {
        if (disconnectedOwners.containsKey(owner)) {
            throw CancellationException("VPN service disconnected")
        }
        val key = Key(owner, requestId)
        val created = results.getOrPut(key) { CompletableDeferred() }
        // 超过 32 条时，移除最早一条（非当前 key 的）已完成结果
        if (results.size > 32) {
            val oldest = results.entries.firstOrNull {
                it.key != key && it.value.isCompleted
            }
            if (oldest != null) {
                results.remove(oldest.key)
            }
        }
        return created
    }

    @Synchronized
    fun connected(owner: Any) {
        disconnectedOwners.remove(owner)
    }

    /**
     * [owner] 断开时，取消并移除它的所有等待记录。
     */
    fun disconnected(owner: Any) {
        val waiters = synchronized(this) {
            disconnectedOwners[owner] = true
            val ownerResults = results.filterKeys { it.owner == owner }
            val values = ownerResults.values.toList()
            results.keys.removeAll { it.owner == owner }
            values
        }
        for (result in waiters) {
            // Cancellation runs outside the lock, so the handlers it triggers never run while the
            // lock is held.
            result.cancel(CancellationException("VPN service disconnected"))
        }
    }

    /**
     * 以非 pending 的最终状态完成对应 requestId 的等待；状态缺失、requestId 不符、
     * 仍处于 pending 或 owner 已断开时忽略。
     */
    fun onFinished(owner: Any, requestId: String, bean: VpnInfoBean) {
        val status = bean.entity
        if (status == null || bean.mfaRequestId != requestId ||
            status.status == ConnStatus.ConnStatusMfaPending
        ) {
            return
        }
        val result = synchronized(this) {
            // This return leaves onFinished itself, because synchronized is inline.
            if (disconnectedOwners.containsKey(owner)) return
            result(owner, requestId)
        }
        result.complete(bean)
    }
}

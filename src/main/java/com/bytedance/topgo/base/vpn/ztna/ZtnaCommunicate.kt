/*
 * Keeps one binding from this process to ZtnaVpnService and exposes its ZtnaManager once setup
 * finishes. Every binding callback, binder-death callback and waiter result is checked against the
 * current connection under connectionLock, so late events from an older binding are ignored. Work
 * flows from bindZtnaService to ZtnaConnection.onServiceConnected, which completes the
 * per-connection waiter that awaitServiceReady blocks on. shutdownProcessAndAwaitDeath asks the
 * service process to exit and waits for its binder to die. While that wait is pending, new binds
 * are refused.
 */
package com.bytedance.topgo.base.vpn.ztna

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import java.util.concurrent.TimeUnit
import unnamed.Logger2

/**
 * onConnected runs under connectionLock after each completed setup; anything it throws is logged
 * and swallowed.
 */
class ZtnaCommunicate(
    private val ctx: Context,
    private val onConnected: ((manager: ZtnaManager) -> Unit)
) {
    /**
     * Non-null only between a completed onServiceConnected and the next clearBinderState; volatile
     * so callers that read it without the lock see updates.
     */
    @Volatile
    var ztnaManager: ZtnaManager? = null
        private set

    /**
     * The binding in progress or in use; null means no bind is pending, which is what lets
     * bindZtnaService start a new one.
     */
    @Volatile
    var connection: ZtnaConnection? = null
        private set
    /**
     * Set and cleared together with deathRecipientBinder, so the recipient is always unlinked from
     * the same binder it was linked to.
     */
    private var deathRecipient: IBinder.DeathRecipient? = null
    private var deathRecipientBinder: IBinder? = null
    private val connectionLock = Any()

    var isBound: Boolean = false
        private set

    /**
     * clearConnection=false keeps the connection field so a later releaseConnection(this) still
     * matches it; unlinkDeathRecipient=false only drops the references, for use from inside
     * binderDied.
     */
    fun clearBinderState(clearConnection: Boolean, unlinkDeathRecipient: Boolean = true) {
        synchronized(connectionLock) {
            if (unlinkDeathRecipient) {
                unlinkDeathRecipient()
            } else {
                deathRecipient = null
                deathRecipientBinder = null
            }
            isBound = false
            // Cancelling the outgoing connection's waiter releases any thread blocked in
            // awaitServiceReady.
            connection?.ready?.cancel()
            if (clearConnection) {
                connection = null
            }
            ztnaManager = null
        }
    }

    /**
     * Passes the lock, a reader of the current connection and a full clear to a helper; callers
     * unbind whatever connection it hands back.
     */
    private fun detachCurrentConnection(): ZtnaConnection? = ZtnaCommunicateKt.detachConnectionAtomically(
        connectionLock,
        { connection },
        { clearBinderState(clearConnection = true) }
    )

    /**
     * The recipient captures this binder and compares it with deathRecipientBinder, so a late
     * death notice from an earlier binder cannot tear down a newer binding.
     */
    private fun linkDeathRecipient(binder: IBinder): Boolean {
        unlinkDeathRecipient()
        // ✅ 添加 Binder 死亡监听
        val recipient = IBinder.DeathRecipient {
            synchronized(connectionLock) {
                if (!shouldHandleBinderDeath(deathRecipientBinder, binder)) {
                    Logger2.v(TAG, " (ztna) [+] ignore stale binderDied callback")
                    return@DeathRecipient
                }
                Logger2.v(TAG, " (ztna) [+] binderDied - :ztna 进程可能崩溃")
                val deadConnection = connection
                // The binder is already dead, so the recipient is not unlinked; the callback is
                // not unregistered either, because the remote side is gone.
                clearBinderState(clearConnection = true, unlinkDeathRecipient = false)
                unbindConnection(deadConnection, clearCallback = false)
            }
        }
        return try {
            binder.linkToDeath(recipient, 0)
            deathRecipient = recipient
            deathRecipientBinder = binder
            true
        } catch (e: Exception) {
            Logger2.s(TAG, " (ztna) linkToDeath error", e)
            // The connection is kept so the caller's releaseConnection(this) passes its identity
            // check and unbinds.
            clearBinderState(clearConnection = false)
            false
        }
    }

    /**
     * The waiter is cancelled even for a stale target; only the current connection is cleared and
     * unbound.
     */
    private fun releaseConnection(target: ZtnaConnection) {
        synchronized(connectionLock) {
            target.ready.cancel()
            if (connection !== target) {
                return
            }
            clearBinderState(clearConnection = true)
            unbindConnection(target, clearCallback = false)
        }
    }

    /**
     * Both remote steps log their failures instead of throwing, so the unbind still runs after a
     * failed unregister.
     */
    private fun unbindConnection(target: ZtnaConnection?, clearCallback: Boolean) {
        if (target == null) {
            return
        }
        Logger2.v(TAG, " (ztna) [+] unbindZtnaService")
        if (clearCallback) {
            try {
                // This reads ztnaManager at call time, so it must run before clearBinderState sets
                // it to null.
                ztnaManager?.unregisterCallback(ztnaCallback)
            } catch (e: Exception) {
                Logger2.s(TAG, " (ztna) unregisterCallback error", e)
            }
        }
        try {
            ctx.unbindService(target)
        } catch (e: Exception) {
            Logger2.s(TAG, " (ztna) unbindService error", e)
        }
    }

    /**
     * Returns early if either half is missing; finally drops both references even when
     * unlinkToDeath throws.
     */
    private fun unlinkDeathRecipient() {
        val recipient = deathRecipient ?: return
        val binder = deathRecipientBinder ?: return
        try {
            binder.unlinkToDeath(recipient, 0)
        } catch (e: Exception) {
            Logger2.s(TAG, " (ztna) unlinkToDeath error", e)
        } finally {
            deathRecipient = null
            deathRecipientBinder = null
        }
    }

    /**
     * One stub is shared by every connection, so each registerCallback and unregisterCallback uses
     * the same object; a null message is forwarded as an empty string.
     */
    private val ztnaCallback = object : IZtnaCallback.Stub() {
        override fun onDisconnected(reason: Int, message: String?) {
            ZtnaCallbackBridge.INSTANCE.postDisconnect(reason, message.orEmpty())
        }
    }

    /**
     * shutdownBinder, shutdownManager and shutdownWaiter are set and cleared as a group while a
     * shutdown is waiting; a non-null shutdownBinder blocks bindZtnaService.
     */
    @Volatile
    private var shutdownBinder: IBinder? = null

    @Volatile
    private var shutdownManager: ZtnaManager? = null

    @Volatile
    private var shutdownWaiter: ZtnaBinderDeathWaiter? = null

    val isShutdownInProgress: Boolean
        get() = shutdownBinder != null

    /**
     * 统一的 ServiceConnection 实现
     */
    inner class ZtnaConnection : ServiceConnection {
        /**
         * Completed with the manager after a successful setup and cancelled on any teardown.
         */
        val ready = ZtnaServiceReadyWaiter<ZtnaManager>()

        /**
         * The death link is made before the manager is published, so a crash mid-setup is caught.
         * Registering the callback before completing ready means awaiters never get a manager
         * without it.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            synchronized(connectionLock) {
                Logger2.v(TAG, " (ztna) [+] onServiceConnected")
                if (connection !== this) {
                    return
                }
                if (!linkDeathRecipient(service)) {
                    releaseConnection(this)
                    return
                }
                ztnaManager = ZtnaManager.Stub.asInterface(service)
                isBound = true

                try {
                    ztnaManager?.registerCallback(ztnaCallback)
                } catch (e: Exception) {
                    Logger2.s(TAG, " (ztna) registerCallback error", e)
                    releaseConnection(this)
                    return
                }

                ztnaManager?.let {
                    ready.complete(it)
                }

                try {
                    ztnaManager?.let {
                        onConnected(it)
                    }
                } catch (e: Exception) {
                    Logger2.s(TAG, " (ztna) onConnected callback error", e)
                }
            }
        }

        /**
         * The binding can no longer deliver a usable binder, so it is released; releaseConnection
         * ignores stale targets.
         */
        override fun onBindingDied(name: ComponentName) {
            releaseConnection(this)
        }

        override fun onNullBinding(name: ComponentName) {
            releaseConnection(this)
        }

        /**
         * The binding is released rather than left for the system to reconnect, so the next
         * bindZtnaService creates a fresh ZtnaConnection.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            synchronized(connectionLock) {
                Logger2.v(TAG, " (ztna) [+] onServiceDisconnected - :ztna 进程可能崩溃")
                if (connection !== this) {
                    Logger2.v(TAG, " (ztna) [+] ignore stale service disconnect")
                    return
                }
                releaseConnection(this)
            }
        }
    }

    /**
     * Blocks for up to SERVICE_BIND_TIMEOUT_MS (3000 ms), so it is refused on the main thread. It
     * returns null when there is no connection or the caller is superseded. It releases the
     * connection when the result is not the live current manager.
     */
    fun awaitServiceReady(isCurrent: (() -> Boolean)): ZtnaManager? {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Cannot await ZTNA binding on main thread" }

        // The connection is read under the lock but the wait happens outside it, because
        // onServiceConnected needs the lock to complete the waiter.
        val current = synchronized(connectionLock) {
            connection
        } ?: return null
        val startedAtNs = System.nanoTime()
        val ready = current.ready.await(SERVICE_BIND_TIMEOUT_MS, isCurrent)
        val manager = synchronized(connectionLock) {
            if (connection !== current || !isCurrent()) {
                return@synchronized null
            }
            // The result must be present, the same object as the current manager, and still alive.
            if (ready != null && ready === ztnaManager && ready.asBinder().isBinderAlive) {
                ready
            } else {
                releaseConnection(current)
                null
            }
        }
        // For example, a wait of 1,500,000,000 ns is logged as costMs=1500.
        val costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startedAtNs)
        Logger2.v(TAG, " (ztna) [+] bind ready=${manager != null}, current=${isCurrent()}, costMs=$costMs")
        return manager
    }

    /**
     * 绑定 :ztna 进程
     */
    fun bindZtnaService() {
        // Returns without binding while a shutdown is pending or a connection exists. The
        // connection is stored before bindService; on a false return or an exception it is
        // released so a later call can retry.
        synchronized(connectionLock) {
            if (shutdownBinder != null) {
                Logger2.v(TAG, " (ztna) [-] ignore bind while old process is stopping")
                return
            }
            if (connection != null) {
                Logger2.v(TAG, " (ztna) [+] bind already pending or connected")
                return
            }
            val intent = Intent(ctx, ZtnaVpnService::class.java)
            val target = ZtnaConnection()
            connection = target
            try {
                val ret = ctx.bindService(intent, target, Context.BIND_AUTO_CREATE)
                Logger2.v(TAG, " (ztna) [+] bindZtnaService ret=$ret")
                if (!ret) {
                    releaseConnection(target)
                }
            } catch (e: Exception) {
                releaseConnection(target)
                Logger2.s(TAG, " (ztna) bindZtnaService failed", e)
            }
        }
    }

    /**
     * 清理死亡的 binder 引用
     */
    fun clearDeadBinder() {
        // Skips unregisterCallback because the remote binder is assumed dead.
        val target = detachCurrentConnection()
        if (target != null) {
            unbindConnection(target, clearCallback = false)
        }
    }

    /**
     * Synchronized on the instance rather than connectionLock, so shutdown calls run one at a
     * time. If an earlier call timed out, its waiter is reused and the shutdown request is sent
     * again.
     */
    @Synchronized
    fun shutdownProcessAndAwaitDeath(timeoutMs: Long = PROCESS_SHUTDOWN_TIMEOUT_MS): Boolean {
        val pendingManager = shutdownManager
        val pendingWaiter = shutdownWaiter
        if (pendingManager != null && pendingWaiter != null) {
            runCatching { pendingManager.shutdownProcess() }
            return pendingWaiter.await(timeoutMs)
        }

        val manager = ztnaManager
        if (manager == null) {
            detachCurrentConnection()?.let { target ->
                unbindConnection(target, clearCallback = false)
                ctx.stopService(Intent(ctx, ZtnaVpnService::class.java))
            }
            // Without a manager there is nothing to wait on, so the service is unbound and stopped
            // directly.
            return shutdownBinder == null
        }

        val binder = manager.asBinder()
        val waiter = ZtnaBinderDeathWaiter(binder)
        // Clears the shutdown state only if it still belongs to this binder, then wakes the
        // waiter.
        val deathRecipient = IBinder.DeathRecipient {
            if (shutdownBinder === binder) {
                shutdownBinder = null
                shutdownManager = null
                shutdownWaiter = null
            }
            waiter.signalBinderDeath(binder)
        }
        // Set before linking, so isShutdownInProgress already blocks new binds during the window.
        shutdownBinder = binder
        shutdownManager = manager
        shutdownWaiter = waiter

        try {
            // linkToDeath throws when the binder is already dead, which is treated as a completed
            // shutdown.
            binder.linkToDeath(deathRecipient, 0)
        } catch (e: Exception) {
            Logger2.v(TAG, " (ztna) [+] process already dead before shutdown")
            shutdownBinder = null
            shutdownManager = null
            shutdownWaiter = null
            detachCurrentConnection()?.let { target ->
                unbindConnection(target, clearCallback = false)
            }
            return true
        }

        // Detaching first unlinks the binding's own death recipient, so the process exit is not
        // also handled as a crash through binderDied.
        detachCurrentConnection()?.let { target ->
            unbindConnection(target, clearCallback = false)
        }

        try {
            manager.shutdownProcess()
        } catch (e: Exception) {
            // A failure with the binder still alive is only logged and the wait continues. A dead
            // binder means the process is gone, so the waiter is signalled at once.
            if (binder.isBinderAlive) {
                Logger2.s(TAG, " (ztna) shutdownProcess error", e)
            } else {
                shutdownBinder = null
                shutdownManager = null
                shutdownWaiter = null
                waiter.signalBinderDeath(binder)
            }
        }

        val dead = waiter.await(timeoutMs)
        // On timeout the state is kept, so isShutdownInProgress stays true and the next call
        // reuses the waiter.
        if (dead) {
            shutdownBinder = null
            shutdownManager = null
            shutdownWaiter = null
            runCatching { binder.unlinkToDeath(deathRecipient, 0) }
        }
        Logger2.v(TAG, " (ztna) [+] shutdown completed=$dead, binderAlive=${binder.isBinderAlive}")
        return dead
    }

    /**
     * 解绑 :ztna 进程
     */
    fun unbindZtnaService() {
        synchronized(connectionLock) {
            // Unbinding before clearBinderState keeps ztnaManager set, so unregisterCallback can
            // still reach it.
            unbindConnection(connection, clearCallback = true)
            clearBinderState(clearConnection = true)
        }
    }

    companion object {
        private const val TAG = "ZtnaCommunicate"
        private const val SERVICE_BIND_TIMEOUT_MS = 3_000L
        const val PROCESS_SHUTDOWN_TIMEOUT_MS = 3_000L

        /**
         * Compares by identity; a null active binder, meaning the recipient was already unlinked,
         * returns false.
         */
        internal fun shouldHandleBinderDeath(activeBinder: Any?, callbackBinder: Any): Boolean =
            activeBinder === callbackBinder
    }
}

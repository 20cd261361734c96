/*
 * Keeps at most one pending VPN MFA challenge, tied to the binder of the VpnManager that raised
 * it. Incoming challenges, local results and cancellations each run as a coroutine on the given
 * scope. Each one changes the current entry and the pending flow under one lock, then reports,
 * updates the prompt and makes Binder calls after leaving it. A result or cancel is delivered
 * once: the first call that takes the matching entry wins, and later calls find nothing. Binder
 * calls run on the IO dispatcher, and a failed call is passed to VpnMfaAwaiter as a disconnection
 * of that binder.
 */
package com.bytedance.topgo.base.vpn.mfa

import android.os.IBinder
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.VpnMfaChallenge
import com.bytedance.topgo.bean.VpnMfaResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.Logger2
import unnamed.MfaResultReporter

/**
 * VPN 多因子认证适配器。
 *
 * 同一 Binder 上，requestId 相同或 connectionGeneration 不高于当前挑战的新挑战会被忽略；
 * 被新挑战替换的旧挑战会通知远端取消。
 */
class VpnMfaAdapter(
    private val scope: CoroutineScope,
    private val prompt: (String?) -> Unit = {},
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val logger: (String, Throwable?) -> Unit = ::logError,
    private val reportResult: (String, Boolean, String) -> Unit = MfaResultReporter::reportResult
) {
    // Keeps the manager and its binder with the challenge, so results go back to the same service
    // and entries can be matched by binder identity.
    class Entry(
        val manager: VpnManager,
        val binder: IBinder,
        val challenge: VpnMfaChallenge
    )

    // Guards current and mutablePending together, so observers never see a pending challenge that
    // differs from current.
    private val lock = Any()
    private var current: Entry? = null
    private val mutablePending = MutableStateFlow<VpnMfaChallenge?>(null)
    val pending: StateFlow<VpnMfaChallenge?> = mutablePending.asStateFlow()

    fun onMfaRequired(manager: VpnManager, challenge: VpnMfaChallenge) {
        // Only scene 0 with a non-blank requestId is tracked; anything else is dropped silently.
        if (challenge.scene != 0 || challenge.requestId.isBlank()) {
            return
        }
        scope.launch {
            val binder = manager.asBinder()
            val previous: Entry?

            synchronized(lock) {
                val old = current
                // Example: the current entry is on the same binder with generation 5. A new
                // challenge with a different requestId and generation 5 is ignored, while
                // generation 6 replaces it. A challenge from a different binder always replaces
                // the current entry.
                if (
                    old?.binder === binder &&
                    (
                        old.challenge.requestId == challenge.requestId ||
                            old.challenge.connectionGeneration >= challenge.connectionGeneration
                        )
                ) {
                    return@launch
                }
                previous = old
                current = Entry(manager, binder, challenge)
                mutablePending.value = challenge
            }

            logger(
                "[MFA] challenge received, generation=${challenge.connectionGeneration}, " +
                    "replaced=${previous != null}",
                null
            )
            // The prompt shows only challenges whose connectionSource is 2; when such a challenge
            // is replaced by one with another source, the prompt is cleared instead.
            if (challenge.connectionSource == 2) {
                prompt(challenge.requestId)
            } else if (previous?.challenge?.connectionSource == 2) {
                prompt(null)
            }
            // Runs after the lock is released, because cancelRemote suspends onto the IO
            // dispatcher.
            previous?.let { cancelRemote(it) }
        }
    }

    fun complete(requestId: String) {
        finish(requestId, success = true, code = 0, message = "", resultMessage = "")
    }

    // Reports a failure without clearing the entry, so the challenge stays pending and can still
    // be completed, failed or cancelled.
    fun reportFailure(requestId: String, resultMessage: String) {
        val traceId = synchronized(lock) {
            current?.challenge?.takeIf { it.requestId == requestId }?.traceId
        } ?: return
        reportResult(traceId, false, resultMessage)
    }

    fun fail(requestId: String, code: Int, message: String, resultMessage: String) {
        finish(requestId, success = false, code = code, message = message, resultMessage = resultMessage)
    }

    fun cancel(requestId: String, resultMessage: String = "auth_canceled") {
        scope.launch {
            // Removing the entry first means a later complete or fail for the same requestId is
            // logged as stale.
            val entry = take(requestId) ?: return@launch
            logger("[MFA] user cancel, generation=${entry.challenge.connectionGeneration}", null)
            reportResult(entry.challenge.traceId, false, resultMessage)
            prompt(null)
            cancelRemote(entry)
        }
    }

    // Clears the entry only if both the binder and the requestId match. It sends no result report
    // and makes no remote call.
    fun onMfaFinished(manager: VpnManager, requestId: String) {
        scope.launch {
            val clearedPrompt = synchronized(lock) {
                val entry = current?.takeIf {
                    it.binder === manager.asBinder() && it.challenge.requestId == requestId
                } ?: return@synchronized null
                current = null
                mutablePending.value = null
                entry
            }
            if (clearedPrompt != null) {
                prompt(null)
            }
        }
    }

    fun cancel(manager: VpnManager) {
        scope.launch {
            val entry = synchronized(lock) {
                // Clears any challenge from this manager's binder whatever its requestId, and
                // tells the awaiter about a disconnection instead of calling cancelMfa.
                val old = current?.takeIf { it.binder === manager.asBinder() } ?: return@launch
                current = null
                mutablePending.value = null
                old
            }
            prompt(null)
            VpnMfaAwaiter.instance.disconnected(entry.binder)
        }
    }

    private fun finish(
        requestId: String,
        success: Boolean,
        code: Int,
        message: String,
        resultMessage: String
    ) {
        scope.launch {
            // take does not check the binder; a requestId match with the current entry is enough.
            val entry = take(requestId) ?: run {
                logger("[MFA] ignore stale local result, code=$code", null)
                return@launch
            }
            logger("[MFA] deliver local result, generation=${entry.challenge.connectionGeneration}, code=$code", null)
            reportResult(entry.challenge.traceId, success, resultMessage)
            prompt(null)
            // The result goes back over Binder only after reporting and clearing the prompt. A
            // thrown exception is treated as the remote side being disconnected.
            withContext(ioDispatcher) {
                try {
                    entry.manager.continueMfa(
                        VpnMfaResult(
                            entry.challenge.requestId,
                            entry.challenge.connectionGeneration,
                            code,
                            message
                        )
                    )
                } catch (e: Exception) {
                    logger("[MFA] continueMfa Binder call failed", e)
                    VpnMfaAwaiter.instance.disconnected(entry.binder)
                }
            }
        }
    }

    // Returns null when nothing is pending or the requestId differs. On a match, it clears both
    // the entry and the flow in one step.
    private fun take(requestId: String): Entry? = synchronized(lock) {
        val old = current?.takeIf { it.challenge.requestId == requestId } ?: return@synchronized null
        current = null
        mutablePending.value = null
        old
    }

    private suspend fun cancelRemote(entry: Entry) {
        withContext(ioDispatcher) {
            try {
                entry.manager.cancelMfa(
                    entry.challenge.requestId,
                    entry.challenge.connectionGeneration
                )
            } catch (e: Exception) {
                logger("[MFA] cancelMfa Binder call failed", e)
                VpnMfaAwaiter.instance.disconnected(entry.binder)
            }
        }
    }

    companion object {
        private const val TAG = "VpnMfaAdapter"

        private val singleton: VpnMfaAdapter by lazy { createSingleton() }

        @JvmStatic
        val instance: VpnMfaAdapter
            get() = singleton

        /**
         * SupervisorJob keeps one failed coroutine from cancelling the rest, and Main.immediate
         * runs launches at once when already on the main thread.
         */
        private fun createSingleton(): VpnMfaAdapter {
            return VpnMfaAdapter(
                scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()),
                prompt = ConnectionMfaPrompt::update
            )
        }

        /**
         * Messages without a throwable are logged at verbose level, and those with one at error
         * level.
         */
        private fun logError(message: String, throwable: Throwable?) {
            if (throwable == null) {
                Logger2.v(TAG, message)
            } else {
                Logger2.e(TAG, message, throwable)
            }
        }
    }
}

/*
 * Tracks one connection attempt through IDLE, CONNECTING, WAITING and RESUMING, with a generation
 * that grows on every begin. Callers keep the generation they received and pass it back; finish,
 * finishIfNoPending, pause and matches act only while that generation is still current, so an
 * older attempt cannot disturb a newer one. pause stores an MFA challenge with caller context, and
 * take returns it when a result with the same request id and generation arrives.
 */
package com.bytedance.topgo.base.vpn.mfa

import com.bytedance.topgo.bean.VpnMfaChallenge
import com.bytedance.topgo.bean.VpnMfaResult
import java.util.UUID

class VpnMfaSessionController<T> {
    class Pending<T>(val challenge: VpnMfaChallenge, val context: T)

    enum class Phase { IDLE, CONNECTING, WAITING, RESUMING }

    private var generation = 0L
    private var waiting: Pending<T>? = null
    private var phase = Phase.IDLE

    @Synchronized
    fun begin(): Long = begin(Phase.IDLE)

    @Synchronized
    fun beginConnection(): Long = begin(Phase.CONNECTING)

    @Synchronized
    fun beginIfIdle(): Long? {
        if (phase != Phase.IDLE) return null
        return begin(Phase.CONNECTING)
    }

    private fun begin(desired: Phase): Long {
        waiting = null
        phase = desired
        return ++generation
    }

    @Synchronized
    fun currentGeneration(): Long = generation

    @Synchronized
    fun isCurrent(expectedGeneration: Long): Boolean {
        return generation == expectedGeneration
    }

    @Synchronized
    fun finish(expectedGeneration: Long) {
        if (generation != expectedGeneration) return
        waiting = null
        phase = Phase.IDLE
    }

    @Synchronized
    fun finishIfNoPending(expectedGeneration: Long) {
        // Only a CONNECTING attempt goes back to IDLE; a paused or resuming one is left as it is.
        if (generation == expectedGeneration && phase == Phase.CONNECTING) {
            phase = Phase.IDLE
        }
    }

    @Synchronized
    fun isBusy(): Boolean = phase != Phase.IDLE

    @Synchronized
    fun pause(expectedGeneration: Long, timeoutMs: Int, context: T, operation: Int = 0, traceId: String = ""): VpnMfaChallenge? {
        if (generation != expectedGeneration || phase != Phase.CONNECTING) return null
        val challenge = VpnMfaChallenge(UUID.randomUUID().toString(), generation, timeoutMs, false, operation, traceId)
        waiting = Pending(challenge, context)
        phase = Phase.WAITING
        return challenge
    }

    @Synchronized
    fun pending(): Pending<T>? {
        return waiting?.takeIf { phase == Phase.WAITING }
    }

    @Synchronized
    fun active(): Pending<T>? = waiting

    @Synchronized
    fun isWaiting(challenge: VpnMfaChallenge): Boolean {
        return generation == challenge.connectionGeneration &&
            phase == Phase.WAITING &&
            waiting?.challenge?.requestId == challenge.requestId
    }

    @Synchronized
    fun matches(requestId: String, expectedGeneration: Long): Boolean {
        return generation == expectedGeneration && waiting?.challenge?.requestId == requestId
    }

    @Synchronized
    fun take(result: VpnMfaResult): Pending<T>? {
        val current = pending() ?: return null
        if (result.requestId != current.challenge.requestId ||
            result.connectionGeneration != generation
        ) return null
        // waiting is kept, so active keeps returning it until finish or a new begin.
        phase = Phase.RESUMING
        return current
    }
}

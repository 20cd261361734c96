/*
 * Filters repeated network refreshes by comparing each new snapshot with the last one recorded.
 * One lock guards the recorded snapshot and time.
 */
package com.bytedance.topgo.base.vpn.ztna

class ZtnaNetworkRefreshGate(private val skipWindowMs: Long = 5000L) {
    private val lock = Any()
    private var lastAppliedSnapshot: ZtnaNetworkSnapshot? = null
    private var lastAppliedAtMs: Long = 0L

    fun recordAppliedSnapshot(snapshot: ZtnaNetworkSnapshot, nowMs: Long = System.currentTimeMillis()) {
        synchronized(lock) {
            lastAppliedSnapshot = snapshot
            lastAppliedAtMs = nowMs
        }
    }

    /**
     * Skips only an equal snapshot seen within the window. Example: recorded at 1000 with a 5000
     * window, an equal snapshot at 5999 has diff 4999 and is skipped, but at 6000 it is not. A
     * negative diff is never skipped.
     */
    fun shouldSkip(snapshot: ZtnaNetworkSnapshot, nowMs: Long = System.currentTimeMillis()): Boolean {
        synchronized(lock) {
            val last = lastAppliedSnapshot ?: return false
            if (snapshot != last) {
                return false
            }
            val diff = nowMs - lastAppliedAtMs
            return diff in 0 until skipWindowMs
        }
    }

    /**
     * False when nothing is recorded yet or the new DNS list is empty. A different list order
     * counts as a change.
     */
    fun shouldUpdateLocalDns(snapshot: ZtnaNetworkSnapshot): Boolean {
        synchronized(lock) {
            val last = lastAppliedSnapshot ?: return false
            val nextDns = snapshot.dnsList
            if (nextDns.isEmpty()) {
                return false
            }
            return nextDns != last.dnsList
        }
    }
}

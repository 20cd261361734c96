/*
 * Turns the engine's cumulative send and receive byte counters into per-second rates, keeping the
 * previous sample as the baseline between calls; reset clears that baseline so the next sample
 * starts fresh.
 */
package com.bytedance.topgo.base.vpn.ztna

class TgwTrafficCounterCalculator {
    private var lastTxBytes: Long? = null
    private var lastRxBytes: Long? = null
    private var lastUpdateAt: Long? = null

    /**
     * 将累计字节数换算为瞬时上下行速率（字节/秒）。
     * 首个样本或时间未前进时返回 0；计数回绕时对应方向按 0 计算。
     */
    fun onTraffic(
        txBytes: Long,
        rxBytes: Long,
        now: Long = System.currentTimeMillis(),
    ): ZtnaTrafficSnapshot {
        // Negative counters are clamped to 0, and the baseline is overwritten before any check, so
        // even a sample that yields zero rates becomes the reference for the next one.
        val normalizedTxBytes = txBytes.coerceAtLeast(0L)
        val normalizedRxBytes = rxBytes.coerceAtLeast(0L)
        val previousTxBytes = lastTxBytes
        val previousRxBytes = lastRxBytes
        val previousUpdateAt = lastUpdateAt
        lastTxBytes = normalizedTxBytes
        lastRxBytes = normalizedRxBytes
        lastUpdateAt = now

        if (previousTxBytes == null || previousRxBytes == null || previousUpdateAt == null) {
            return ZtnaTrafficSnapshot(lastTrafficUpdateAt = now)
        }

        val elapsedMillis = now - previousUpdateAt
        if (elapsedMillis <= 0L) {
            return ZtnaTrafficSnapshot(lastTrafficUpdateAt = now)
        }

        // Example: tx going from 1000 to 3000 bytes over 500 ms gives 2000 * 1000 / 500 = 4000
        // bytes per second.
        val txDelta = (normalizedTxBytes - previousTxBytes).coerceAtLeast(0L)
        val rxDelta = (normalizedRxBytes - previousRxBytes).coerceAtLeast(0L)
        return ZtnaTrafficSnapshot(
            sendQps = txDelta.toDouble() * 1000.0 / elapsedMillis.toDouble(),
            receiveQps = rxDelta.toDouble() * 1000.0 / elapsedMillis.toDouble(),
            lastTrafficUpdateAt = now,
        )
    }

    fun reset(): ZtnaTrafficSnapshot {
        lastTxBytes = null
        lastRxBytes = null
        lastUpdateAt = null
        return ZtnaTrafficSnapshot()
    }
}

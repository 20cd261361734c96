/*
 * Runs the disaster check at once and then every 15 seconds. The loop ends only on cancellation or
 * after Int.MAX_VALUE passes.
 */
package unnamed

import kotlinx.coroutines.delay

object PeriodicTaskLoop {
    suspend fun run() {
        val intervalMs = 15000L
        val maxRepeats = Int.MAX_VALUE
        var count = 0

        while (count < maxRepeats) {
            DisasterToleranceManager.checkDisaster()
            delay(intervalMs)
            count++ // 增加循环次数
        }
    }
}

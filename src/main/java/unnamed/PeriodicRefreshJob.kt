/*
 * Coroutine loop that calls LogCollectManager.checkLogCollect every ten minutes until the
 * coroutine is cancelled.
 */
package unnamed

import kotlinx.coroutines.delay

class PeriodicRefreshJob {
    suspend fun run() {
        repeat(Int.MAX_VALUE) {
            LogCollectManager.checkLogCollect()
            delay(60L * 1000 * 10) // 10 minutes
        }
    }
}

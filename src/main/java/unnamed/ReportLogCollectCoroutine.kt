package unnamed

import okhttp3.RequestBody

/**
 * Reports a log collection result; on failure the error is logged and Unit is returned.
 */
internal suspend fun reportLogCollect(requestBody: RequestBody?): Any? {
    return try {
        val service = LogCollectManager.service.value
        // A null body throws here and, like any failure, is logged and returned as Unit.
        service.reportLogCollectResult(requestBody!!)
    } catch (e: Throwable) {
        Logger2.logError("LogCollectManager", "reportLogCollectResult failed", e)
        Unit
    }
}

/*
 * Asks LogCollectManager's service for the current log-collection task and returns its response
 * as-is.
 */
package unnamed

import com.bytedance.topgo.bean.LogCollectTaskInfo
import com.bytedance.topgo.network.BaseResponse

/**
 * 获取 [LogCollectTaskInfo]
 */
suspend fun fetchLogCollectTask(): BaseResponse<LogCollectTaskInfo> {
    val service = LogCollectManager.service.value
    return service.getLogCollectTask()
}

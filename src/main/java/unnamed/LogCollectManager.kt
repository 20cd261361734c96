package unnamed

import com.bytedance.topgo.bean.LogCollectTaskInfo
import com.bytedance.topgo.bean.UploadLogResultBean
import com.bytedance.topgo.bean.WsLogCollectBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

object LogCollectManager {

    val scope = TracerouteUtil.createScope(Dispatchers.IO)
    val lazyUploadLock = lazy(ValueInitializer(16))

    var uploader: LogTaskHandle? = null
    var isCompressing = false

    suspend fun checkLogCollect() {
        val task = checkNeedCollectLog()
        Logger2.logInfo("LogCollectManager", "checkLogCollect task=$task")
        if (task == null) return
        // expiredAt is in seconds and is scaled to milliseconds before comparing, e.g. 120 becomes
        // 120000.
        if (System.currentTimeMillis() >= task.expiredAt * 1000L) {
            // An expired task is reported only when it has a task id; either way nothing is
            // collected.
            task.taskId?.let {
                uploadResult(
                    UploadLogResultBean(code = 1, msg = "\u5df2\u8fc7\u671f", taskId = it)
                )
            }
            return
        }

        // A task without url or task id is dropped with no result reported.
        val url = task.url ?: return
        val taskId = task.taskId ?: return
        val result = compressAndUpload(url, taskId)
        if (result != null) {
            uploadResult(result)
        }
    }

    /**
     * Returns taskInfo only for response code 0. Any failure, including a bad cast, yields null,
     * which the caller treats as no task.
     */
    suspend fun checkNeedCollectLog(): WsLogCollectBean? {
        return try {
            val response = CoroutineRunner.withContext(
                Dispatchers.IO,
                LogCollectCheckCoroutine(null)
            ) as BaseResponse
            if (response.code == 0) {
                (response.data as LogCollectTaskInfo).taskInfo
            } else null
        } catch (e: Throwable) {
            Logger2.logError("LogCollectManager", "checkNeedCollectLog error", e)
            null
        }
    }

    suspend fun compressAndUpload(url: String, taskId: String): UploadLogResultBean? {
        // The zip step fills this holder and the upload step reads it, carrying the path between
        // the two blocks.
        val path = Ref.ObjectRef<Any?>()
        val zipResult = CoroutineRunner.withContext(
            Dispatchers.IO,
            ZipLogFileTask(path, null)
        ) as Boolean
        // Compression failure comes back as a code 1 result rather than an exception, so it is
        // still reported.
        if (!zipResult) {
            return UploadLogResultBean(code = 1, msg = "\u65e5\u5fd7\u538b\u7f29\u5931\u8d25", taskId = taskId)
        }
        return CoroutineRunner.withContext(
            Dispatchers.IO,
            UploadLogCoroutine(
                path = path,
                taskId = taskId,
                url = url,
                continuation = null
            )
        ) as UploadLogResultBean?
    }

    suspend fun uploadResult(bean: UploadLogResultBean) {
        val json = JSONObject().apply {
            put("code", bean.code)
            put("msg", bean.msg)
            put("task_id", bean.taskId)
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, json.toString())
        CoroutineRunner.withContext(Dispatchers.IO, ReportLogCollectCoroutine(body, null))
    }
}

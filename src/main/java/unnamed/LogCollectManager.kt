/*
 * Asks the server for a log-collection task and, when one is live, zips the local logs into a
 * timestamped file, uploads it and reports the outcome as JSON. checkLogCollect drives the flow:
 * fetch the task, check expiry, compress and upload, then report. Disk and network steps run on
 * the IO dispatcher.
 */
package unnamed

import com.bytedance.topgo.bean.LogCollectTaskInfo
import com.bytedance.topgo.bean.UploadLogResultBean
import com.bytedance.topgo.bean.WsLogCollectBean
import com.bytedance.topgo.TopGoApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object LogCollectManager {

    val scope = CoroutineScope(Dispatchers.IO)
    val service = lazy { ApiServiceFactory.createService(ApiService::class.java) }

    var uploader: Job? = null
    var isCompressing = false

    suspend fun checkLogCollect() {
        val task = checkNeedCollectLog()
        Logger2.logInfo("LogCollectManager", "checkLogCollect task=$task")
        if (task == null) return
        // expiredAt is in seconds and is scaled to milliseconds, so expiredAt 100 expires from
        // 100000 ms on. An expired task that has an id gets a code-1 report and no upload.
        if (System.currentTimeMillis() >= task.expiredAt * 1000L) {
            task.taskId?.let {
                uploadResult(
                    UploadLogResultBean(code = 1, msg = "\u5df2\u8fc7\u671f", taskId = it)
                )
            }
            return
        }

        // A missing url or task id ends the check without any report.
        val url = task.url ?: return
        val taskId = task.taskId ?: return
        val result = compressAndUpload(url, taskId)
        if (result != null) {
            uploadResult(result)
        }
    }

    suspend fun checkNeedCollectLog(): WsLogCollectBean? {
        return try {
            val response = withContext(Dispatchers.IO) { fetchLogCollectTask() }
            if (response.code == 0) {
                (response.data as LogCollectTaskInfo).taskInfo
            } else null
        } catch (e: Throwable) {
            Logger2.logError("LogCollectManager", "checkNeedCollectLog error", e)
            null
        }
    }

    suspend fun compressAndUpload(url: String, taskId: String): UploadLogResultBean? {
        // The Ref carries the zip path out of the first block so the upload step can read it.
        val path = Ref.ObjectRef<Any?>()
        val zipResult = withContext(Dispatchers.IO) {
            val dir = File(TopGoApplication.baseDir, "fbdir")
            dir.mkdirs()
            val zipPath = File(dir, "lg_${System.currentTimeMillis()}.zip").absolutePath
            path.element = zipPath
            FileUtils.zipLogs(zipPath)
        }
        // A zip failure skips the upload and returns a code-1 result for the caller to report.
        if (!zipResult) {
            return UploadLogResultBean(code = 1, msg = "\u65e5\u5fd7\u538b\u7f29\u5931\u8d25", taskId = taskId)
        }
        return withContext(Dispatchers.IO) {
            uploadLogCoroutine(path, taskId, url)
        }
    }

    suspend fun uploadResult(bean: UploadLogResultBean) {
        val json = JSONObject().apply {
            put("code", bean.code)
            put("msg", bean.msg)
            put("task_id", bean.taskId)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        withContext(Dispatchers.IO) { reportLogCollect(body) }
    }
}

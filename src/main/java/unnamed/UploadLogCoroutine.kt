/*
 * Uploads a zipped log file as multipart form data and maps the outcome to an UploadLogResultBean
 * tagged with taskId. Code 0 means success, and 1 means failure, with a detail message.
 */
package unnamed

import com.bytedance.topgo.bean.UploadLogResultBean
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

internal suspend fun uploadLogCoroutine(
    tmpZipLogFile: Ref.ObjectRef<Any?>,
    taskId: String,
    url: String
): UploadLogResultBean {
    try {
        // A null path skips the upload, so the result falls through to the failure value with code
        // 1.
        val filePath = tmpZipLogFile.element as String?
        var response: Response? = null
        filePath?.let {
            response = FileUploader.uploadFile(
                "multipart/form-data".toMediaTypeOrNull(),
                url,
                it
            )
        }
        // A successful response gives code 0 with an empty message; an unsuccessful one gives code
        // 1 with the response body text.
        return response?.let {
            if (it.isSuccessful) {
                UploadLogResultBean(0, "", taskId)
            } else {
                UploadLogResultBean(
                    1,
                    response?.body?.string().toString(),
                    taskId
                )
            }
        } ?: UploadLogResultBean(1, response?.body.toString(), taskId)
    } catch (th: Throwable) {
        // Any Throwable from the upload or the body read becomes a code-1 result that carries the
        // exception text.
        Logger2.logError("LogCollectManager", "uploadLog failed", th)
        return UploadLogResultBean(1, th.toString(), taskId)
    }
}

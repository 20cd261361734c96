/*
 * Builds a one-part multipart form around a file on disk and posts it synchronously through the
 * shared client, returning the raw response.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File

/**
 * Uploads a collected log zip to the address a log-collection task names, as the "file" part of a
 * multipart POST. The caller closes nothing: only the status and body text are read.
 */
object FileUploader {
    @JvmStatic
    fun uploadFile(mediaType: MediaType?, url: String, path: String): Response {
        val file = File(path)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mediaType))
            .build()
        val request = Request.Builder().url(url).post(body).build()
        // execute blocks the calling thread, and a network failure surfaces from here as an
        // IOException.
        return SharedHttpClient.client.newCall(request).execute()
    }
}

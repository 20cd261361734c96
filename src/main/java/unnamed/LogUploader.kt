/*
 * Sends one file through the shared OkHttp client and wraps the raw reply in a Retrofit Response.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

/**
 * Uploads the zipped log file at path to the address a log collection task names, as a multipart
 * POST with the file in the "file" part.
 */
object LogUploader {
    @JvmStatic
    fun upload(mediaType: MediaType?, url: String, path: String): Response<ResponseBody> {
        val file = File(path)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mediaType))
            .build()
        val request = Request.Builder().url(url).post(body).build()
        // execute blocks the calling thread until the reply arrives; a network failure throws
        // IOException to the caller.
        val raw = SharedHttpClient.client.newCall(request).execute()
        // A missing body becomes an empty one, so both branches get a non-null body; a non-2xx
        // status gives Response.error.
        val rawBody = raw.body ?: ResponseBody.create(null, ByteArray(0))
        return if (raw.isSuccessful) Response.success(rawBody, raw) else Response.error(rawBody, raw)
    }
}

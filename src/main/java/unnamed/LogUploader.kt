package unnamed

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File

/**
 * Uploads the zipped log file to the address a log collection task names, as a multipart POST
 * with the file in the "file" part. The caller reads the response and closes nothing else.
 */
object LogUploader {
    @JvmStatic
    fun upload(mediaType: MediaType?, url: String, file: File): Response {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mediaType))
            .build()
        val request = Request.Builder().url(url).post(body).build()
        return SharedHttpClient.client.newCall(request).execute()
    }
}

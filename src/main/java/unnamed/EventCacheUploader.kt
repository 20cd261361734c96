/*
 * Batches event logs on disk and sends them to the server. markForUpload renames a log file in the
 * per-process directory to a millisecond-named .up file. uploadPending claims each .up file by
 * renaming it to .uping, reads its newline-separated JSON objects into one array, posts them as an
 * events body and deletes the file once the send succeeds. shouldUpload uses elapsed time, file
 * size and pendingCount to decide when a batch is due, and it shares lastUploadTime and
 * pendingCount with uploadPending.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.EOFException
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object EventCacheUploader {
    /**
     * Minimum gap between timed uploads, in seconds; shouldUpload multiplies it by 1000L, so the
     * default of 300 becomes 300000 ms.
     */
    @JvmField
    var uploadIntervalSeconds = 300

    /**
     * Once pendingCount reaches this value, an upload is due whatever the time or file size.
     */
    @JvmField
    var uploadBatchThreshold = 50

    @JvmField
    var lastUploadTime = 0L

    @JvmField
    val queue = ArrayBlockingQueue<Any>(1000)

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField
    val pendingCount = AtomicInteger(0)

    /**
     * Created the first time uploadPending reads value, then reused.
     */
    @JvmField
    val apiService: Lazy<Any?> = lazy { ApiServiceFactory.createService(ApiService::class.java) }

    @JvmStatic
    fun getLogDir(): File {
        // The main process and any other process use separate directories, so each one uploads
        // only its own files.
        val dirName = if (TopGoApplication.instance.isMainProcess) {
            "log_need_upload"
        } else {
            "log_need_upload_vpn"
        }
        val res = File(TopGoApplication.instance.filesDir, dirName)
        if (!res.exists()) {
            res.mkdirs()
        }
        return res
    }

    @JvmStatic
    fun markForUpload(file: File) {
        val timestamp = System.currentTimeMillis()
        // The new name stays in the same directory, where uploadPending looks, and is the current
        // epoch milliseconds followed by .up.
        val pendingFile = File(file.parentFile, timestamp.toString() + ".up")
        file.renameTo(pendingFile)
    }

    @JvmStatic
    fun shouldUpload(file: File): Boolean {
        val timeElapsed = System.currentTimeMillis() - lastUploadTime >= uploadIntervalSeconds * 1000L
        val hasData = file.length() > 0
        // True in three cases: the interval has passed and the file is non-empty; the file is over
        // 10 * 1024 = 10240 bytes; or pendingCount has reached uploadBatchThreshold. For example,
        // a 12000-byte file qualifies even one second after the last upload.
        return (timeElapsed && hasData) ||
               file.length() > 10 * 1024 ||
               pendingCount.get() >= uploadBatchThreshold
    }

    @JvmStatic
    fun readEventsAsJson(file: File): String {
        val raf = RandomAccessFile(file, "r")
        try {
            raf.seek(0)
            val sb = StringBuilder()
            while (true) {
                try {
                    // readChar joins two bytes into one UTF-16 char, so the file is read as
                    // two-byte characters; the loop ends only when EOFException is thrown.
                    val ch = raf.readChar()
                    sb.append(ch)
                } catch (e: EOFException) {
                    val content = sb.toString()
                    val lines = content.split("\n")
                    val arr = JSONArray()
                    // Blank lines, such as the one after a trailing newline, are skipped; every
                    // other line must be a complete JSON object, or JSONObject throws and the
                    // whole read fails.
                    for (line in lines) {
                        if (TextUtils.isEmpty(line)) {
                            continue
                        } else {
                            arr.put(JSONObject(line))
                        }
                    }
                    return arr.toString()
                }
            }
        } finally {
            raf.close()
        }
    }

    suspend fun uploadPending() {
        val dir = getLogDir()
        val files = dir.listFiles()
        val pendingFiles = mutableListOf<File>()
        if (files != null) {
            for (file in files) {
                val filePath: String = file.absolutePath
                // A .uping file is one that an earlier run claimed and neither deleted nor renamed
                // back, so it is retried along with the fresh .up files.
                if (filePath.endsWith(".up") || filePath.endsWith(".uping")) {
                    pendingFiles.add(file)
                }
            }
        }

        for (file in pendingFiles) {
            var f = file
            val filePath: String = f.absolutePath
            if (!filePath.endsWith(".uping")) {
                // Appending ing turns x.up into x.uping, which marks the file as in flight.
                val renamed = File(filePath + "ing")
                f.renameTo(renamed)
                f = renamed
            }
            try {
                val content = readEventsAsJson(f)
                // The timer and the counter are reset before the request is sent, so a failed send
                // still restarts the interval.
                lastUploadTime = System.currentTimeMillis()
                pendingCount.set(0)
                val req = JSONObject()
                req.put("events", JSONArray(content))
                Logger2.logInfo("ApmEventCacheStore", "report event = $req")
                val body =
                    req.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                (apiService.value as ApiService).reportEvents(body)
                // The file is deleted only after reportEvents returns without throwing.
                f.delete()
            } catch (e: Exception) {
                Logger2.logError("ApmEventCacheStore", "report event error", e)
                // turn ".uping" back into ".up" so the file is sent again later
                val s = f.absolutePath
                f.renameTo(File(s.substring(0, s.length - 3)))
            }
        }
    }
}

/*
 * kind picks the branch. Kind 0 loops forever on a blocking queue and ends only when interrupted
 * while waiting. Kind 1 launches clearLogsCoroutine on the IO dispatcher, then posts a fresh
 * WriteTask(1) on the main thread so the run repeats.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.RandomAccessFile

/**
 * Runnables of the APM event cache behind one kind (Logger2.setReportConfig starts them):
 * 0 = the write service: takes queued events off EventCacheUploader.queue and appends each as a
 * line of UTF-16 chars (the form readEventsAsJson reads) to this process's "logs" file, marking
 * the file for upload when shouldUpload says so; 1 = the timed upload, run again every
 * uploadIntervalSeconds.
 */
class WriteTask(@JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                while (true) {
                    val event = try {
                        EventCacheUploader.queue.take()
                    } catch (e: InterruptedException) {
                        return
                    }
                    try {
                        val name = if (TopGoApplication.instance.isMainProcess) "logs" else "logs_vpn"
                        val file = File(EventCacheUploader.getLogDir(), name)
                        RandomAccessFile(file, "rw").use { raf ->
                            raf.seek(raf.length())
                            raf.writeChars(event.toString() + "\n")
                        }
                        // Counted only after a write succeeded; a failed write is logged below and
                        // the loop moves on to the next event.
                        EventCacheUploader.pendingCount.incrementAndGet()
                        if (EventCacheUploader.shouldUpload(file)) {
                            EventCacheUploader.markForUpload(file)
                            // Sent before the next event is written: a send running beside another would send the same file twice.
                            runBlocking { EventCacheUploader.uploadPending() }
                        }
                    } catch (e: Exception) {
                        Logger2.logError("ApmEventCacheStore", "write event error", e)
                    }
                }
            }

            1 -> {
                GlobalScope.launch(Dispatchers.IO) { clearLogsCoroutine() }
                val interval = EventCacheUploader.uploadIntervalSeconds
                // An interval of 0 or less stops the chain after this run; with 300, the next run
                // is posted 300000 ms later.
                if (interval > 0) {
                    MainThreadExecutor.postDelayed(WriteTask(1), interval * 1000L)
                }
            }
        }
    }
}

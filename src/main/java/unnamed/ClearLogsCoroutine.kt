package unnamed

import com.bytedance.topgo.TopGoApplication
import java.io.File

/**
 * Checks the log directory of the current process, then runs the uploader's pending step.
 */
internal suspend fun clearLogsCoroutine() {
    val root: File
    // The main and VPN processes keep separate log directories; pending uploads run even when
    // nothing is marked.
    root = if (TopGoApplication.instance.isMainProcess) {
        File(EventCacheUploader.getLogDir(), "logs")
    } else {
        File(EventCacheUploader.getLogDir(), "logs_vpn")
    }

    if (EventCacheUploader.shouldUpload(root)) {
        EventCacheUploader.markForUpload(root)
    }

    EventCacheUploader.uploadPending()
}

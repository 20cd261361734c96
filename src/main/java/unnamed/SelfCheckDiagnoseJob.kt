/*
 * Moves the blocking self-check probe off the caller's thread onto the IO dispatcher and suspends
 * until it finishes; a null client throws before any request is made.
 */
package unnamed

import com.bytedance.topgo.base.diagnose.SelfCheckAccessItem.DiagnoseResultSelfAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

// Runs the blocking self-check probe on the IO dispatcher
internal suspend fun selfCheckDiagnoseJob(
    runner: com.bytedance.topgo.base.diagnose.SelfCheckAccessItem,
    diagnoseClient: OkHttpClient?,
    info: DiagnoseResultSelfAccess,
) {
    withContext(Dispatchers.IO) {
        selfCheckProbe(runner, diagnoseClient!!, info)
    }
}

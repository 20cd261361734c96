/*
 * Polls the PC-scan login result once a second for up to 60 seconds, sending the activity's token
 * to the scan view model on each round. The outcome is turned into an error screen or a log entry.
 */
package unnamed

import com.bytedance.topgo.loginv2.activity.LoginV2ScanPCResultActivity
import com.byteplus.sealsuite.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class ScanPcResultTimeoutCheck(private val activity: LoginV2ScanPCResultActivity, unused: Any?) : suspend (CoroutineScope) -> Unit {

    /** The loop job's body (ScanPcResultHandler launches it in the scan view model's scope). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * The loop never ends on its own; it stops only through the timeout, cancellation or an
     * exception, and the finally block clears resultHandled in every case.
     */
    suspend fun run() {
        try {
            // Polls the scan result once a second until the timeout expires
            withTimeout(60*1000L) {
                while (true) {
                    // While the token is null, the check is skipped, but the loop keeps waiting
                    // until the timeout.
                    activity.token?.let { activity.scanViewModel.scanPCCheck(it, ScanPCResultCallback(activity, 1) as () -> Unit) }
                    delay(1000L)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a subclass of CancellationException, so it must be
            // caught first for the timeout message to appear.
            activity.showErrorLayout(activity.getString(R.string.login_v2_scan_pc_timeout))
            Logger2.logError("LoginV2ScanPCResultActivity","Loop check timeout",e)
        } catch (e: CancellationException) {
            // Cancellation from outside, such as the scope ending, is only logged and shows no
            // error screen.
            Logger2.logError("LoginV2ScanPCResultActivity","Loop check canceled", e)
        } catch (e: Exception) {
            Logger2.log("LoginV2ScanPCResultActivity", "Loop check error: ${e.message}")
            // Any other error shows the generic failure message.
            activity.showErrorLayout(activity.getString(R.string.login_v2_scan_pc_failed))
        } finally {
            activity.resultHandled = false
        }
    }
}

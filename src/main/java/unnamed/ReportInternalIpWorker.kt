/*
 * Runs the internal-IP report on the IO dispatcher, logs the outcome, and on failure schedules a
 * wake-up alarm that broadcasts to the quick receiver after the service's timeoutMillis, so that
 * the receiver can trigger another attempt.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.bytedance.topgo.service.ReportInternalIpQuickReceiver
import com.bytedance.topgo.service.ReportInternalIpQuickService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportInternalIpWorker(private val service: ReportInternalIpQuickService) : suspend (CoroutineScope) -> Unit {
    /** The form the quick service hands to CoroutineBuilders.launch (the continuation slot unused). */
    constructor(service: ReportInternalIpQuickService, completion: Any?) : this(service)

    /**
     * The coroutine scope passed in is ignored; all the work is done in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val success = withContext(Dispatchers.IO) {
            ReportInternalIpRequest(service).send()
        }
        Logger2.logInfo(service.tag, "reportInternalIp result == $success ")
        if (!success) {
            val alarmManager = service.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Request code 0 with the same explicit intent yields an equal PendingIntent on each
            // failure, so a new alarm replaces any one still pending instead of stacking.
            val pendingIntent = PendingIntent.getBroadcast(
                service,
                0,
                Intent(service, ReportInternalIpQuickReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE,
            )
            // RTC_WAKEUP counts in wall-clock time and wakes the device; for example, a
            // timeoutMillis of 60000 fires about one minute after the failure.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + service.timeoutMillis,
                pendingIntent,
            )
        }
    }
}

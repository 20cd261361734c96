/*
 * Runs a report coroutine on the IO dispatcher each time it is started, but only when a domain is
 * configured. Whether or not that coroutine runs, it always schedules a wake-up alarm 5 minutes
 * ahead that broadcasts to ReportInternalIpReceiver. The service does not bind and asks not to be
 * recreated if killed.
 */
package com.bytedance.topgo.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.DomainHelper
import unnamed.LazyInitializer
import unnamed.Logger2
import unnamed.ReportInternalIpLambda
import unnamed.WifiApiService

class ReportInternalIpService : Service() {
    internal val tag = "ReportInternalIpService"

    /**
     * Created on first access. The value from LazyInitializer is cast to WifiApiService, and the
     * cast throws if it is another type.
     */
    internal val apiServiceLazy: Lazy<WifiApiService> = lazy { LazyInitializer(3).invoke() as WifiApiService }
    
    /**
     * This is 5 × 60 × 1000 = 300000 ms, measured on the elapsed-realtime clock.
     */
    private val intervalMillis = 5 * 60 * 1000

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.v(tag, "reportInternalIp start ")
        if (!TextUtils.isEmpty(DomainHelper.getDomain())) {
            GlobalScope.launch(Dispatchers.IO, block = ReportInternalIpLambda(this))
        }

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm time is based on elapsedRealtime, so changes to the wall clock do not shift
        // it; ELAPSED_REALTIME_WAKEUP wakes the device.
        val triggerAtTime = SystemClock.elapsedRealtime() + intervalMillis
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0,
            Intent(this, ReportInternalIpReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent)
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            triggerAtTime,
            pendingIntent
        )
        // START_NOT_STICKY means the system will not restart the service after killing it; only a
        // new start call runs it again.
        return START_NOT_STICKY
    }
}

/*
 * Started service that launches ReportInternalIpWorker as a coroutine when a start request arrives
 * before a static deadline, then asks not to be restarted. The deadline is shared static state, so
 * whatever sets deadlineMillis decides whether start requests do any work.
 */
package com.bytedance.topgo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlinx.coroutines.GlobalScope;
import unnamed.CommonUtils;
import unnamed.CoroutineBuilders;
import unnamed.LazyInitializer;
import kotlin.Lazy;
import unnamed.ReportInternalIpWorker;

public final class ReportInternalIpQuickService extends Service {

    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    public final String tag = "ReportInternalIpQuickService";
    public final Lazy scope = CommonUtils.createLazy(new LazyInitializer(2));
    public final int timeoutMillis = 10000;

    /**
     * Epoch milliseconds; a start request at or after this instant does nothing. It begins at 0,
     * so no worker runs until it is set to a future time.
     */
    public static long deadlineMillis = 0L;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (System.currentTimeMillis() < deadlineMillis) {
            // The worker runs in GlobalScope, not in this service's scope.
            CoroutineBuilders.launch(GlobalScope.INSTANCE, null, null, new ReportInternalIpWorker(this, null), 3);
        }
        // START_NOT_STICKY tells the system not to recreate the service if the process is killed,
        // so an unfinished report is not retried this way.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Starts ReportInternalIpService whenever a broadcast reaches it, like the quick receiver but
 * without the start log line.
 */
package com.bytedance.topgo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger2;

public final class ReportInternalIpReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Failures from startService, such as being refused while the app is in the background,
        // are logged rather than thrown out of onReceive.
        try {
            Intent intentService = new Intent(context, ReportInternalIpService.class);
            if (context != null) {
                context.startService(intentService);
            }
        } catch (Exception e) {
            Logger2.logError("ReportInternalIpReceiver", "start ReportInternalIpService error", e);
        }
    }
}

/*
 * Starts ReportInternalIpQuickService for any broadcast it receives, logging the attempt first and
 * logging any failure.
 */
package com.bytedance.topgo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger2;

public final class ReportInternalIpQuickReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Logger2.logInfo("ReportInternalIpQuickReceiver", "start ReportInternalIpQuickService");
            Intent intentService = new Intent(context, ReportInternalIpQuickService.class);
            // A null context skips the start, and any exception from startService, such as a
            // background-start refusal, is caught and logged so onReceive does not throw.
            if (context != null) {
                context.startService(intentService);
            }
        } catch (Exception e) {
            Logger2.logError("ReportInternalIpQuickReceiver", "start ReportInternalIpQuickService error", e);
        }
    }
}

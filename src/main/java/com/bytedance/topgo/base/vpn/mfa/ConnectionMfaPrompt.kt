/*
 * Keeps one notification in step with the pending VPN MFA request. It is shown while a request id
 * is set and the host screen is hidden, and cancelled otherwise. update and setHostVisible change
 * that state and re-render while holding the object's lock. Each request id is notified once, and
 * tapping the notification opens MainActivity with a resume action.
 */
package com.bytedance.topgo.base.vpn.mfa

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.byteplus.sealsuite.R
import unnamed.ApiCompatHelper

object ConnectionMfaPrompt {
    private const val CHANNEL_ID = "vpn_channel_id1"
    private const val NOTIFICATION_ID = 113

    private var requestId: String? = null
    /**
     * The id last notified. It is cleared on cancel, so the same request is notified again once
     * the host hides.
     */
    private var notifiedRequestId: String? = null
    private var hostVisible = false

    @Synchronized
    fun setHostVisible(visible: Boolean) {
        hostVisible = visible
        render()
    }

    @Synchronized
    fun update(newRequestId: String?) {
        requestId = newRequestId
        render()
    }

    private fun render() {
        val context = TopGoApplication.appContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val currentRequestId = requestId
        if (hostVisible || currentRequestId == null) {
            manager.cancel(NOTIFICATION_ID)
            notifiedRequestId = null
            return
        }
        if (notifiedRequestId == currentRequestId) return
        // On Android O and later, a channel is created when ApiCompatHelper finds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ApiCompatHelper.getVpnNotificationChannel(manager) == null) {
            manager.createNotificationChannel(
                ApiCompatHelper.createVpnNotificationChannel(context.getString(R.string.vpn_mfa_required_title))
            )
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "com.bytedance.topgo.RESUME_CONNECTION_MFA"
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across renders.
        val pendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.vpn_mfa_required_title))
            .setContentText(context.getString(R.string.vpn_mfa_open_app))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()
        // A SecurityException leaves notifiedRequestId unset, so the next render tries again.
        try {
            manager.notify(NOTIFICATION_ID, notification)
            notifiedRequestId = currentRequestId
        } catch (e: SecurityException) {
        }
    }
}

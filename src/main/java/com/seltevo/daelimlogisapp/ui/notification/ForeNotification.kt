/*
 * Builds the ongoing notification for a foreground service and registers its low-importance
 * channel, then returns the notification for the caller to post.
 */
package com.seltevo.daelimlogisapp.ui.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity

object ForeNotification {

    /**
     * Both the builder and the channel use this ID, and the two must match for the notification to
     * show on that channel.
     */
    const val CHANNEL_ID = "foreground_service_channel"

    fun createNotification(context: Context): Notification {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "com.seltevo.daelimlogisapp.action.main"
            // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // PendingIntent를 생성합니다.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Ongoing keeps the user from swiping the notification away, and a tap opens MainActivity
        // through the pending intent.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.run_service))
            .setSmallIcon(R.drawable.icon_car)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.app_name),
            NotificationManager.IMPORTANCE_LOW
        )
        // Runs on every call, and creating a channel whose ID already exists does not change its
        // importance.
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        return notification
    }
}

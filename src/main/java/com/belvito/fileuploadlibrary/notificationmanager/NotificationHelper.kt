package com.belvito.fileuploadlibrary.notificationmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.belvito.fileuploadlibrary.model.NotificationObject

/**
 * Posts the upload notifications. The same id string always maps to the same notification, so a
 * later call replaces the earlier one.
 */
class NotificationHelper(private val context: Context) {

    private val channelId = "fileupload"

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * UPLOAD_IMG and UPLOAD_VID show an ongoing done/total progress bar, INFO a plain dismissible
     * text, and CANCEL_NOTI removes the notification with this id.
     */
    fun publishNotification(
        id: String,
        title: String,
        text: String,
        type: NotificationType,
        total: Int = 0,
        done: Int = 0
    ): NotificationObject {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, "Uploads", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notificationId = id.hashCode()
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(title)
            .setContentText(text)
            .setOnlyAlertOnce(true)
        when (type) {
            NotificationType.INFO -> builder.setAutoCancel(true)
            NotificationType.UPLOAD_VID, NotificationType.UPLOAD_IMG -> builder
                .setOngoing(true)
                .setSubText("$done/$total")
                .setProgress(total, done, false)
            NotificationType.CANCEL_NOTI -> builder.setAutoCancel(true)
        }
        val notification = builder.build()
        if (type == NotificationType.CANCEL_NOTI) {
            notificationManager.cancel(notificationId)
        } else {
            notificationManager.notify(notificationId, notification)
        }
        return NotificationObject(notificationId, notification)
    }

    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }
}

/*
 * Builds and posts the app's status-bar notifications on one channel, and cancels them later. A
 * case-assignment notification is tagged with the case id. Tapping it opens HomeActivity, and its
 * Accept action sends a broadcast to ActionReceiver. A plain message gets no tag. Both paths share
 * buildNotification for the icon, sound and vibration. cancelCaseNotifications finds case
 * notifications again through their tag.
 */
package com.belvito.inspection.api

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import com.belvito.inspection.R
import com.belvito.inspection.fcm.ActionReceiver
import com.belvito.inspection.fcm.FcmResponse
import com.belvito.inspection.ui.home.HomeActivity
import kotlin.random.Random

class NotificationHelper2(private val context: Context) {

    /**
     * Each call builds a new channel object named after the app, with default importance. Callers
     * register it before posting, and registering an id that already exists does not create a
     * second channel.
     */
    private fun createChannel(channelId: String): NotificationChannel {
        return NotificationChannel(
            channelId,
            context.getString(R.string.app_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
    }

    fun showCaseAssignedNotification(response: FcmResponse) {
        // The same random id is used to post the notification and is passed to the Accept
        // receiver. Together with the case-id tag, it points the receiver at this exact
        // notification.
        val notificationId = randomNotificationId()
        val intent2 = Intent(context, HomeActivity::class.java)
        intent2.putExtra("type", "case_creation")
        intent2.putExtra("case_id", response.caseId)
        // FLAG_ACTIVITY_CLEAR_TOP brings a running HomeActivity to the top and closes the
        // activities above it, instead of stacking another copy.
        intent2.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )

        // Each PendingIntent gets its own random request code. Intents that differ only in extras
        // would otherwise count as the same one, and the earlier case's extras would be reused.
        // FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(
            context, randomNotificationId(), intent2, PendingIntent.FLAG_ONE_SHOT
        )
        val acceptIntent = Intent(context, ActionReceiver::class.java)
        acceptIntent.putExtra(",", "")
        acceptIntent.putExtra("notification_id", notificationId)
        acceptIntent.putExtra("case_id", response.caseId)
        acceptIntent.putExtra("inspection_id", response.inspectionId)

        val acceptPendingIntent = PendingIntent.getBroadcast(
            context,
            randomNotificationId(),
            acceptIntent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val content = "Address: ${response.inspectionAddressLine1}, ${response.inspectionAddressLine2}"
        val notifyBuilder = buildNotification(
            "1001",
            "New case assigned",
            content
        )
        notifyBuilder.setAutoCancel(true)
        notifyBuilder.setDefaults(Notification.DEFAULT_ALL)
        // The collapsed view shows an empty line here. The address appears only through the
        // BigTextStyle set below, once the notification is expanded.
        notifyBuilder.setContentText("")

        notifyBuilder.addAction(
            R.drawable.ic_notification_via,
            "Accept",
            acceptPendingIntent
        )
        val style = NotificationCompat.BigTextStyle().bigText("$content")
        notifyBuilder.setStyle(style)
        notifyBuilder.setContentIntent(pendingIntent)
        val notificationManager = notificationManager()

        // Notification channels exist only from API 26. Below that, the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createChannel("1001"))
        }
        // Tagging with the case id lets cancelCaseNotifications find and remove every notification
        // posted for that case.
        notificationManager.notify(response.caseId, notificationId, notifyBuilder.build())
    }

    fun showNotification(msg: String) {
        val notifyBuilder = buildNotification("1001", msg, "VIA")
        notifyBuilder.setAutoCancel(true)
        notifyBuilder.setDefaults(Notification.DEFAULT_ALL)
        val notificationManager = notificationManager()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createChannel("1001"))
        }
        // No tag is passed here, so these notifications never match cancelCaseNotifications.
        notificationManager.notify(randomNotificationId(), notifyBuilder.build())
    }

    private fun notificationManager() =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun cancelCaseNotifications(caseId: String) {
        // Reading the active notifications needs API 23, so on older versions this method does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // A null result is treated as no active notifications.
            for (notification in notificationManager().activeNotifications ?: emptyArray<StatusBarNotification>()) {
                if (notification.getTag() == caseId) {
                    cancelNotification(notification.getTag(), notification.getId())
                }

            }
        }
    }

    fun cancelNotification(notificationTag: String, notificationId: Int) {
        notificationManager().cancel(notificationTag, notificationId)
    }

    /**
     * Holds the setup shared by both kinds of notification. The sound is a raw resource addressed
     * through the app's package. The vibration is a standard pattern of alternating pause and buzz
     * lengths in milliseconds.
     */
    private fun buildNotification(
        channelId: String,
        title: String,
        content: String
    ): NotificationCompat.Builder {
        val soundUri =
            Uri.parse("android.resource://com.belvito.inspection/" + R.raw.notify_200x)

        val notifyBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_via_notification)
            .setContentTitle(title)
            .setSound(soundUri)
            .setVibrate(longArrayOf(0, 1000, 100, 500, 100, 500, 100, 500, 100, 500, 100, 500, 100, 500, 100, 500, 100, 500, 100))
            .setContentText(content)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)

        return notifyBuilder
    }

    /**
     * Returns a value from 0 to 999999. It is not checked against notifications already posted.
     */
    private fun randomNotificationId() = Random.nextInt(0, 1000000)
}

/*
 * Pairs an Android Notification with an integer ID; both fields are mutable.
 */
package com.belvito.fileuploadlibrary.model

import android.app.Notification
import androidx.annotation.Keep

@Keep
data class NotificationObject(
    var notificationId: Int,
    var notification: Notification
)

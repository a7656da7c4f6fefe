package com.belvito.fileuploadlibrary.notificationmanager

/**
 * How NotificationHelper.publishNotification shows a notification. The order follows
 * NotificationTypeSwitchMap.
 */
enum class NotificationType { INFO, UPLOAD_VID, UPLOAD_IMG, CANCEL_NOTI }

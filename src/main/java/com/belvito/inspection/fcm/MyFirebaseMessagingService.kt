/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Freshchat messages go to the
 * Freshchat SDK. Any other non-empty data payload is read as an FcmResponse, triggers an
 * action_refresh_cases broadcast and then a case-assigned notification. New tokens are stored both
 * through UserAPI and in Freshchat.
 */
package com.belvito.inspection.fcm

import android.content.Intent
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.belvito.inspection.api.NotificationHelper2
import com.belvito.inspection.api.UserAPI
import dagger.android.AndroidInjection
import javax.inject.Inject
import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject lateinit var userAPI: UserAPI
    @Inject lateinit var notificationApi: NotificationHelper2

    override fun onCreate() {
        super.onCreate()
        // Injection runs in onCreate so userAPI and notificationApi are set before any message or
        // token callback.
        AndroidInjection.inject(this)
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    // [START receive_message]
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!remoteMessage.data.isNullOrEmpty()) {
            if (Freshchat.isFreshchatNotification(remoteMessage)){
                Freshchat.handleFcmMessage(this, remoteMessage)
            }else{
                // The data map goes to JSON and back so Gson can fill FcmResponse by its
                // SerializedName keys. Messages with empty data never reach this step.
                val json = Gson().toJson(remoteMessage.data)
                val caseResponse = Gson().fromJson(json, FcmResponse::class.java)
                caseResponse?.let {
                    val refreshIntent = Intent()
                    refreshIntent.action = "action_refresh_cases"
                    sendBroadcast(refreshIntent)
                    notificationApi.showCaseAssignedNotification(it)
                }
            }
        }

    }

    // [END receive_message]

    override fun onNewToken(token: String) {
        Timber.d("Refreshed token")

        userAPI.saveFcmToken(token)

        // [START] -> Freshchat SDK code to store the device token in FreshChat
        Freshchat.getInstance(this).setPushRegistrationToken(token)
        // [END]

    }

}

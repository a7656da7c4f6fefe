/*
 * Handles a tap on the accept action of a case notification. It reads the case and inspection IDs
 * from the intent, cancels that case's notifications, then asks CaseAPI to accept the case inside
 * a GlobalScope coroutine. On success it shows a confirmation notification and broadcasts
 * action_refresh_cases so listeners reload cases. On failure it shows an error notification and
 * logs the error.
 */
package com.belvito.inspection.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belvito.inspection.analytics.AnalyticsLogger
import com.belvito.inspection.result.Result
import com.belvito.inspection.api.CaseAPI
import com.belvito.inspection.api.NotificationHelper2
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ActionReceiver: BroadcastReceiver() {

    @Inject
    lateinit var caseAPI: CaseAPI

    @Inject
    lateinit var notificationAPI: NotificationHelper2

    override fun onReceive(context: Context?, intent: Intent?) {
        AnalyticsLogger.instance.logCaseAcceptedNotificationClick()
        // Injection has to finish before the coroutine reads caseAPI or notificationAPI.
        AndroidInjection.inject(this, context)
        if (intent != null) {
            val caseID = intent.getStringExtra("case_id")
            val inspectionID = intent.getStringExtra("inspection_id")
            val notificationId = intent.getIntExtra("notification_id", 0)

            // On GlobalScope the request outlives onReceive and nothing cancels it. A missing
            // case_id or inspection_id throws at the !! inside the coroutine, after the analytics
            // click event has already been logged.
            GlobalScope.launch {
                notificationAPI.cancelCaseNotifications(caseID!!)
                val result = caseAPI.acceptCase(caseID, inspectionID!!)
                if (result is Result.Success) {
                    context?.let {
                        AnalyticsLogger.instance.logCaseAcceptSuccessNotification()
                        notificationAPI.showNotification("Case Accepted Successfully")
                    }
                    val refreshIntent = Intent()
                    refreshIntent.action = "action_refresh_cases"
                    context?.sendBroadcast(refreshIntent)
                }else if (result is Result.Failure){
                    AnalyticsLogger.instance.logCaseAcceptApiErrorNotification("Error message: ${result.value.error}")
                    notificationAPI.showNotification("Error in case Acceptance. Please try using it from the app.")
                    Timber.d(result.value.error)
                }else{
                    AnalyticsLogger.instance.logCaseAcceptApiErrorNotification("Error message: else")
                    Timber.d("else")
                }
            }
        }
    }
}

/*
 * Sends a case data message through MyFirebaseMessagingService and fires its notification action
 * through ActionReceiver, with the server of the FreshApp rule behind both. The test logs in
 * through the service's userAPI and delivers the message. It then checks the single posted
 * notification, the refresh broadcast and the intent the notification opens. Last it runs the one
 * action through a new ActionReceiver and reads the case list back from the server.
 */
package com.belvito.inspection.fcm

import android.app.Notification
import android.app.NotificationManager
import com.belvito.inspection.FreshApp
import com.belvito.inspection.MainApplication
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.result.Result
import com.belvito.inspection.settle
import com.belvito.inspection.ui.home.HomeActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A case push through the service and its Accept action through ActionReceiver, both injected by the app's graph. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    @get:Rule val fresh = FreshApp()
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * The shadow records every posted notification, so titles() and allNotifications read what the
     * app has posted so far.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun firebase() {
        FirebaseApp.initializeApp(app)
    }

    private fun titles() = notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    @Test
    fun caseMessageIsNotifiedAndItsAcceptActionAcceptsTheCaseOnTheServer() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        runBlocking { service.userAPI.emailLogin(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "NA")) }

        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "case_id" to "cs-1001", "inspection_id" to "in-1001", "inspection_address_line_1" to "12 MG Road")).build())

        val shown = notifications.allNotifications.single()
        assertEquals("New case assigned", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("action_refresh_cases"), shadowOf(app).broadcastIntents.map { it.action })
        // savedIntent is the intent inside the PendingIntent, so its component and extras can be
        // checked without sending it.
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component!!.className)
        assertEquals(listOf("case_creation", "cs-1001"), listOf(open.getStringExtra("type"), open.getStringExtra("case_id")))

        val accept = shown.actions.single()
        assertEquals("Accept", accept.title)
        val receiver = ActionReceiver()
        receiver.onReceive(app, shadowOf(accept.actionIntent).savedIntent)
        // The receiver finishes its work asynchronously. The wait ends only when the posted
        // notifications are exactly this one title, so the case notification must be gone by then.
        settle { titles() == listOf("Case Accepted Successfully") }
        val cases = runBlocking { (receiver.caseAPI.getAllCases() as Result.Success).value }
        // The accepted case no longer appears among assigned cases. The !! throws if the server
        // returns no assigned list.
        assertEquals(listOf<String?>(), cases.assignedCases!!.map { it.case_id })
    }
}

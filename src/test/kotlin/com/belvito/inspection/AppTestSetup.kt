package com.belvito.inspection

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import androidx.work.impl.WorkManagerImpl
import com.belvito.fileuploadlibrary.db.UploadFileDb
import com.belvito.inspection.di.module.NetworkModule
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.LoginData
import com.belvito.inspection.repo.room.AppDatabase
import io.belvito.rzcameraandroid.capture.CaptureActivity
import io.belvito.rzcameraandroid.imagepreview.ImagePreviewActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.ThreadPoolExecutor

/** Logs the seeded inspector in at the server stand-in and keeps its access token and user id. */
fun logInAsInspector(prefs: SharedPreferences): LoginData = runBlocking {
    val login = UserRepository(NetworkModule().provideRetrofit(OkHttpClient()), prefs)
        .loginWithEmail(EmailLoginRequest("ravi@inspection.example", "ravi-pass-1", "inspector", "NA")).body()!!.data!!
    prefs.edit().putString("access_token", login.access_token).putString("user_id", login.user!!.user_id).commit()
    login
}

/**
 * WorkManager and both databases keep their instances across Robolectric's per-test applications.
 * The work still running is cancelled and its threads let finish first: a worker that an earlier
 * application's factory builds after the reset would open the databases again, on that
 * application's files, for the next test.
 */
private fun resetAppInstances() {
    WorkManagerImpl.getInstance()?.run {
        cancelAllWork().result.get()
        val executors = listOf(configuration.executor, configuration.taskExecutor).map { it as ThreadPoolExecutor }
        settle { !processor.hasWork() && executors.all { it.activeCount == 0 && it.queue.isEmpty() } }
        executors.forEach { it.shutdown() }
    }
    listOf("sDelegatedInstance", "sDefaultInstance").forEach {
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
    UploadFileDb.setInstance(null)
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}

/**
 * For a test that starts the app: the server stand-in starts from the seed, and the app from an
 * empty state, both before the test and after it, so that no work left over reaches the next
 * test's server or database.
 */
class FreshApp : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        resetAppInstances()
        server = StubServer.start("stubs")
    }

    override fun after() {
        resetAppInstances()
        server.stop()
    }
}

/** Runs the main looper until done holds; a done that throws counts as not yet. Gives up after a minute. */
fun settle(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (runCatching(done).getOrDefault(false)) return
        Thread.sleep(20)
    }
    fail("timed out")
}

/** Takes one photo on the capture screen that from has started and confirms it in the preview. */
fun takePhoto(from: Activity) {
    val capture = Robolectric.buildActivity(CaptureActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    capture.findViewById<View>(R.id.captureButton).performClick()
    settle { shadowOf(capture).peekNextStartedActivity() != null }
    Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(capture).nextStartedActivity).setup().get()
        .findViewById<View>(R.id.doneButton).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/*
 * Runs the BelreVel capture flow under Robolectric from a plain host activity: startFlow builds
 * CaptureActivity from the intent the host was asked to start, and each later screen is built the
 * same way from the intent the screen before it started. The flow reports back through onResults
 * into results and through onFinished into finished. Native graphics mode lets the saved JPEG
 * decode to real pixels for the stamp check.
 */
package io.belvito.rzcameraandroid

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.ExifInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import belrevel.flow.BelreVel
import com.belvito.inspection.settle
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import io.belvito.rzcameraandroid.capture.CaptureActivity
import io.belvito.rzcameraandroid.capture.Orientation
import io.belvito.rzcameraandroid.capture.VideoPreviewActivity
import io.belvito.rzcameraandroid.imagepreview.ImagePreviewActivity
import io.belvito.rzcameraandroid.imagepreview.ImagePreviewViewModel
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.model.BelreVelResponse
import io.belvito.rzcameraandroid.util.GlideRequestManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureFlowTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set up to the resumed state so it can start the flow's first activity; Robolectric records
     * that start instead of running it.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val mediaDir = File(app.filesDir, "inspection")
    private var results: Map<String, List<BelreVelResponse>>? = null
    private var finished = false

    /**
     * Returns the controller rather than the activity so a test can pause and resume the camera
     * around the preview.
     */
    private fun startFlow(info: BelreVelInstanceInfo): ActivityController<CaptureActivity> {
        BelreVel.create(host, mediaDir).createFlow(listOf(info)).apply {
            setOnResults { results = it }
            setOnFinished { finished = true }
            start()
        }
        return launch(shadowOf(host).nextStartedActivity)
    }

    /**
     * Fails unless the intent names T, then builds and sets up T with that intent so it reads the
     * same extras a real start would pass.
     */
    private inline fun <reified T : Activity> launch(intent: Intent): ActivityController<T> {
        assertEquals(T::class.java.name, intent.component?.className)
        // Declared in the merged manifest, as a phone needs to start it.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        return Robolectric.buildActivity(T::class.java, intent).setup()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling the main looper runs work the click posted, such as starting the next activity or
        // a dialog, before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun captureReturnsStampedJpegWithExifThroughOnResults() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The saved response's lat is compared to this fix with zero tolerance, so it must pass
        // through unchanged.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.97; longitude = 77.59 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        val capture = startFlow(BelreVelInstanceInfo(fieldName = "front", fileName = "front", imageOrientation = Orientation.ANY)).get()

        capture.click(R.id.captureButton)
        // The first image opens the preview; Done there completes the flow.
        launch<ImagePreviewActivity>(shadowOf(capture).nextStartedActivity).get().click(R.id.doneButton)

        // Results are keyed by fieldName; single fails unless exactly one response came back for
        // it.
        val image = results!!.getValue("front").single()
        assertEquals(12.97, image.lat!!, 0.0)
        // imageUri holds a plain file path under mediaDir, which is why ExifInterface and
        // decodeFile can open it directly.
        assertTrue(image.imageUri.startsWith(mediaDir.path) && image.imageUri.endsWith(".jpg"))
        val exif = ExifInterface(image.imageUri)
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME))
        assertEquals("Example Imaging", exif.getAttribute(ExifInterface.TAG_ARTIST))
        // The stamp is red text on the stand-in's grey frame, near the bottom right.
        val bitmap = BitmapFactory.decodeFile(image.imageUri)
        // Scans every second column of the right half and the rows 170 to 101 above the bottom,
        // for example rows 830 to 899 of a 1000-pixel-high image; a pixel counts when red is above
        // 160 and green below 90, so 255,0,0 does and 128,128,128 does not.
        val stamped = (bitmap.width / 2 until bitmap.width step 2).any { x ->
            (bitmap.height - 170 until bitmap.height - 100).any { y ->
                val pixel = bitmap.getPixel(x, y)
                Color.red(pixel) > 160 && Color.green(pixel) < 90
            }
        }
        assertTrue(stamped)
        assertTrue(capture.isFinishing)
    }

    @Test
    fun previewDeletesTheImageItShows() {
        mediaDir.mkdirs()
        val earlier = (1..2).map { n ->
            val file = File(mediaDir, "earlier_$n.jpg").apply { writeBytes(byteArrayOf(1)) }
            // Passed as prevCapturedImageUris, these two make up the image cache the preview
            // lists.
            BelreVelResponse(file.path, null, null, n.toLong())
        }
        val capture = startFlow(BelreVelInstanceInfo(fieldName = "front", prevCapturedImageUris = earlier, imageOrientation = Orientation.ANY)).get()
        capture.click(R.id.thumbnailImage)
        val preview = launch<ImagePreviewActivity>(shadowOf(capture).nextStartedActivity).get()
        // Read before the delete, so the assertions know which image was on screen.
        val shown = ViewModelProviders.of(preview).get(ImagePreviewViewModel::class.java)
            .viewStateLiveData.value!!.imagePreviewUri

        preview.click(R.id.deleteButton)

        val left = BelreVel.getImageCache().capturedImageUris.map { it.imageUri }
        assertFalse(shown in left)
        assertFalse(File(shown!!).exists())
        // Only the shown image is removed; the other one stays in the cache and its file stays on
        // disk.
        assertEquals(1, left.size)
        assertTrue(File(left.single()).exists())
    }

    @Test
    fun previewAddsTheNextCapture() {
        val camera = startFlow(BelreVelInstanceInfo(fieldName = "front", imageOrientation = Orientation.ANY))
        val capture = camera.get()
        capture.click(R.id.captureButton)
        val first = launch<ImagePreviewActivity>(shadowOf(capture).nextStartedActivity).get()

        first.click(R.id.addImageButton)
        // Add closes only the preview; the camera stays for the next capture.
        assertTrue(first.isFinishing && !capture.isFinishing)
        // Later images go to the thumbnail, which opens the preview again.
        capture.click(R.id.captureButton)
        capture.click(R.id.thumbnailImage)
        // Paused as it would be behind the preview, so the later resume runs the camera's resume
        // path.
        camera.pause()

        val preview = launch<ImagePreviewActivity>(shadowOf(capture).nextStartedActivity).get()
        val shown = ViewModelProviders.of(preview).get(ImagePreviewViewModel::class.java)
            .viewStateLiveData.value!!.imagePreviewUri
        val images = BelreVel.getImageCache().capturedImageUris.map { it.imageUri }
        // distinct makes sure the second capture did not reuse the first file's path.
        assertEquals(2, images.distinct().size)
        assertEquals(images.last(), shown)
        assertEquals(2, preview.findViewById<RecyclerView>(R.id.previewRecyclerView).adapter!!.itemCount)
        // The thumbnails load through GlideUtil, whose cast holds with the registered Glide module.
        assertTrue(Glide.with(preview) is GlideRequestManager)
        settle { preview.findViewById<ImageView>(R.id.previewImage).drawable != null }
        // Add returns to the camera, which loads its thumbnail again as it resumes: the load it
        // started with the capture reads the file while it is being stamped in place, and can fail.
        preview.click(R.id.addImageButton)
        camera.resume()
        settle { capture.findViewById<ImageView>(R.id.thumbnailImage).drawable != null }
    }

    @Test
    fun cancelEndsTheFlowAsCancelled() {
        val capture = startFlow(BelreVelInstanceInfo(fieldName = "front", imageOrientation = Orientation.ANY)).get()

        // Cancel asks for confirmation in an AlertDialog; its positive button confirms, and idling
        // lets the flow finish.
        capture.click(R.id.cancelButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(finished)
        assertEquals(null, results)
        assertTrue(capture.isFinishing)
    }

    @Test
    fun videoRequestReturnsThePreviewedVideo() {
        val capture = startFlow(BelreVelInstanceInfo(fieldName = "video", fileName = "video", fileExtension = "mp4")).get()

        // The video preview is started for result, unlike the image preview, so its request is
        // read with nextStartedActivityForResult after the two clicks.
        capture.click(R.id.captureButton)
        capture.click(R.id.captureButton)
        val request = shadowOf(capture).nextStartedActivityForResult
        val preview = launch<VideoPreviewActivity>(request.intent).get()
        assertNotNull(preview.findViewById<PlayerView>(R.id.video_view).player)
        preview.click(R.id.doneButton)
        // Robolectric does not pass a result between activities built apart, so the preview's
        // result code and intent are handed to the camera by hand; only then does the flow call
        // onResults.
        shadowOf(capture).receiveResult(request.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)

        val video = File(results!!.getValue("video").single().imageUri)
        assertTrue(video.name.endsWith(".mp4") && video.length() > 0)
    }
}

/*
 * Takes a photo or records a video, as BelreVel's camera instance info decides through its file
 * extension, where "mp4" means video. Taps, lifecycle calls, system bar changes and the camera's
 * save and error callbacks each map to one fixed CaptureEvent. renderState draws the view model's
 * state, and handleOutcome turns each outcome into a single screen action. A saved video opens
 * VideoPreviewActivity for a result, and a confirmed result ends the flow as complete.
 */
package io.belvito.rzcameraandroid.capture

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import belrevel.flow.BelreVel
import belrevel.flow.FlowEnd
import io.belvito.rzcameraandroid.R
import io.belvito.rzcameraandroid.device.DeviceCamera
import io.belvito.rzcameraandroid.imagepreview.ImagePreviewActivity
import io.belvito.rzcameraandroid.util.AutoFitTextureView
import io.belvito.rzcameraandroid.util.FileDirectoryProvider
import io.belvito.rzcameraandroid.util.GlideUtil
import io.belvito.rzcameraandroid.util.ScreenOrientation
import io.belvito.rzcameraandroid.util.ViewModelFactory
import io.belvito.rzcameraandroid.util.getOrientation
import io.belvito.rzcameraandroid.util.showConfirmDialog
import io.belvito.rzcameraandroid.util.showError
import io.belvito.rzcameraandroid.util.showLandscapeDialog
import java.io.File

/**
 * The camera screen of the current flow instance. User actions and camera results go to
 * CaptureViewModel as CaptureEvents; its effects and state drive this screen.
 */
class CaptureActivity : AppCompatActivity(), FileDirectoryProvider {

    /**
     * Built lazily on first use in onCreate, with a factory lambda that passes this activity to
     * CaptureViewModel's constructor.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory { CaptureViewModel(this) })
            .get(CaptureViewModel::class.java)
    }

    /**
     * onActivityResult matches this request code to pick out the video preview's reply.
     */
    private val videoPreviewRequestCode = 201
    /**
     * Read once when the activity object is created. A null info leaves isVideo false, selects the
     * back camera, skips the landscape prompt and makes onCaptureClicked return at once.
     */
    private val cameraInstanceInfo = BelreVel.getCameraInstanceInfo()
    private val isVideo = cameraInstanceInfo?.fileExtension == "mp4"

    private lateinit var camera: DeviceCamera
    private lateinit var overlayImage: ImageView
    private lateinit var overlayLabel: TextView
    private lateinit var timerText: TextView
    private lateinit var flashButton: Button
    private lateinit var thumbnailImage: ImageView
    /**
     * Non-null only while a recording runs; onCaptureClicked uses it as the start/stop toggle, and
     * stopRecording clears it.
     */
    private var recordingFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)
        overlayImage = findViewById(R.id.overlayImage)
        overlayLabel = findViewById(R.id.overlayLabel)
        timerText = findViewById(R.id.timerText)
        flashButton = findViewById(R.id.flashButton)
        thumbnailImage = findViewById(R.id.thumbnailImage)

        // renderState and onDestroy both use camera, so it is set here in onCreate, before any
        // observed state can arrive.
        camera = DeviceCamera(cameraInstanceInfo?.isBackCamera ?: true)
        camera.startPreview(findViewById<AutoFitTextureView>(R.id.textureView))

        // Both observers are bound to this activity's lifecycle, so renderState and handleOutcome
        // run only while the activity is at least started.
        viewModel.stateLiveData.observe(this, Observer(::renderState))
        viewModel.effectLiveData.observe(this, Observer(::handleOutcome))

        findViewById<Button>(R.id.captureButton).setOnClickListener { onCaptureClicked() }
        // Each control sends one fixed event: the flash button sends Paused, a tap on the overlay
        // Starting, a tap on the thumbnail Stopping, and the cancel button Preparing, the same
        // event as the back key.
        flashButton.setOnClickListener { viewModel.handleEvent(CaptureEvent.Paused) }
        overlayImage.setOnClickListener { viewModel.handleEvent(CaptureEvent.Starting) }
        thumbnailImage.setOnClickListener { viewModel.handleEvent(CaptureEvent.Stopping) }
        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            viewModel.handleEvent(CaptureEvent.Preparing)
        }
        // Runs on each change of the system bar flags. It sends Processing only when the
        // fullscreen flag is cleared, so the status bar shows again, and only while the window has
        // focus.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0 && hasWindowFocus()) {
                viewModel.handleEvent(CaptureEvent.Processing)
            }
        }
        // The rotate prompt appears only when the flow asks for landscape and the screen is in
        // neither landscape direction; reverse landscape counts as landscape.
        if (cameraInstanceInfo?.imageOrientation == Orientation.LANDSCAPE &&
            getOrientation(this) != ScreenOrientation.LANDSCAPE &&
            getOrientation(this) != ScreenOrientation.LANDSCAPE_REVERSE
        ) {
            // Declared before the call so the dismiss lambda can refer to the dialog it is passed
            // into; the lambda reads the variable only when it runs, after the assignment.
            var dialog: androidx.appcompat.app.AlertDialog? = null
            dialog = showLandscapeDialog(getString(R.string.rotate_to_landscape), this) {
                dialog?.dismiss()
            }
            dialog?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the previews: the list is read again from the cache and the bars hidden.
        viewModel.handleEvent(CaptureEvent.Recording)
    }

    override fun onDestroy() {
        camera.close()
        super.onDestroy()
    }

    /**
     * Back does not finish the activity here; it sends Preparing, and only an Unknown outcome from
     * the view model calls finish().
     */
    override fun onBackPressed() {
        viewModel.handleEvent(CaptureEvent.Preparing)
    }

    /**
     * The file name joins the flow's file name, an underscore, the current epoch milliseconds and
     * the extension; for example, name "odo" and extension "jpg" at 1234 ms give "odo_1234.jpg".
     */
    private fun onCaptureClicked() {
        val info = cameraInstanceInfo ?: return
        val file = viewModel.getCaptureFile(
            "${info.fileName}_${System.currentTimeMillis()}.${info.fileExtension}"
        )
        // A photo goes straight to takePicture. For video the same button toggles: the first tap
        // stores the file and starts recording, and the next tap stops it.
        if (!isVideo) {
            camera.takePicture(file, cameraCallback)
        } else if (recordingFile == null) {
            recordingFile = file
            camera.startRecording(file)
            // Cancelled is sent only after the camera has been told to start recording.
            viewModel.handleEvent(CaptureEvent.Cancelled)
        } else {
            stopRecording()
        }
    }

    /**
     * Returns early when nothing is recording, so a Finished outcome that follows a manual stop
     * does nothing. The field is cleared before the camera call, so the next tap starts a new
     * recording.
     */
    private fun stopRecording() {
        if (recordingFile == null) return
        recordingFile = null
        viewModel.handleEvent(CaptureEvent.Idle)
        camera.stopRecording(cameraCallback)
    }

    /**
     * Shared by photo and video saves: isVideo decides whether the file goes to the view model as
     * Completed with its duration and then opens the video preview, or as Rejected with a null
     * third argument.
     */
    private val cameraCallback = object : DeviceCamera.Callback {
        override fun onSaved(file: File, durationMs: Long) {
            if (isVideo) {
                viewModel.handleEvent(CaptureEvent.Completed(file, lastLocation(), durationMs))
                startActivityForResult(
                    Intent(this@CaptureActivity, VideoPreviewActivity::class.java),
                    videoPreviewRequestCode
                )
            } else {
                viewModel.handleEvent(CaptureEvent.Rejected(file, lastLocation(), null))
            }
        }

        // The camera's message is passed on unchanged as Failed.
        override fun onError(message: String) {
            viewModel.handleEvent(CaptureEvent.Failed(message))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The flow ends only on a RESULT_OK reply to the video preview request whose "result"
        // extra is true; null data or a missing extra counts as false and leaves the screen open.
        if (requestCode == videoPreviewRequestCode && resultCode == Activity.RESULT_OK &&
            data?.getBooleanExtra("result", false) == true
        ) {
            BelreVel.endFlow(FlowEnd.COMPLETE)
        }
    }

    /**
     * Returns null without fine location permission. Otherwise it returns the last GPS fix, falls
     * back to the network provider's, and returns null if neither has one; it reads only cached
     * fixes and requests no update.
     */
    private fun lastLocation(): Location? {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) return null
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * A null state is ignored. Otherwise the screen is redrawn from the whole state: the flash
     * mode name goes both to the camera and to the button label, and a resource overlay takes
     * precedence over a uri overlay. When neither is set, the overlay keeps its previous image.
     */
    private fun renderState(state: CaptureViewState?) {
        state ?: return
        camera.setFlashMode(state.flashMode.name)
        flashButton.text = getString(R.string.flash_mode, state.flashMode.name)
        when {
            state.overlayImageResId != null -> overlayImage.setImageResource(state.overlayImageResId)
            !state.overlayImageUri.isNullOrEmpty() ->
                GlideUtil.with(this).load(state.overlayImageUri).into(overlayImage)
        }
        // An enlarged overlay is drawn at twice its size, otherwise at normal size.
        val scale = if (state.overlayEnlarged) 2f else 1f
        overlayImage.scaleX = scale
        overlayImage.scaleY = scale
        overlayLabel.text = state.overlayLabel
        // The thumbnail shows the last captured image; it is hidden in video mode or when nothing
        // has been captured.
        if (state.capturedImages.isEmpty() || isVideo) {
            thumbnailImage.visibility = View.GONE
        } else {
            thumbnailImage.visibility = View.VISIBLE
            GlideUtil.with(this).load(state.capturedImages.last().imageUri).into(thumbnailImage)
        }
        // The error is shown again on every state delivery that still carries it.
        state.error?.let { showError(it, this) }
    }

    /**
     * An Error outcome waits for the user's confirmation before sending Ready. Finished reuses
     * stopRecording, whose null check makes it do nothing after a manual stop. Timeout opens
     * ImagePreviewActivity, and a null outcome does nothing.
     */
    private fun handleOutcome(outcome: CaptureOutcome?) {
        when (outcome) {
            is CaptureOutcome.Error -> showConfirmDialog(outcome.msg, this) {
                viewModel.handleEvent(CaptureEvent.Ready)
            }
            is CaptureOutcome.Unknown -> finish()
            is CaptureOutcome.Ok -> hideSystemUi()
            is CaptureOutcome.Timeout ->
                startActivity(Intent(this, ImagePreviewActivity::class.java))
            is CaptureOutcome.Progress ->
                timerText.text = getString(R.string.timer_seconds, outcome.elapsedMillis)
            is CaptureOutcome.Finished -> stopRecording()
            is CaptureOutcome.Aborted -> timerText.visibility = View.VISIBLE
            is CaptureOutcome.Stalled -> timerText.visibility = View.GONE
            null -> {}
        }
    }

    /**
     * Hides both bars in immersive fullscreen; the listener set in onCreate sends Processing when
     * the status bar reappears.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}

/*
 * Drives a camera capture screen. handleEvent routes each CaptureEvent to one private handler, and
 * that handler either updates the state held in state and republishes it through stateLiveData, or
 * posts a one-shot CaptureOutcome to effectLiveData. Saved photos and videos go into BelreVel's
 * shared image cache, and each state refresh copies that cache into capturedImages. Each saved
 * photo is then re-encoded in a coroutine with a drawn date and location stamp and EXIF tags. A
 * sixty-second CountDownTimer reports progress on each tick and posts Finished when it ends.
 */
package io.belvito.rzcameraandroid.capture

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.media.ExifInterface
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.belvito.rzcameraandroid.model.BelreVelResponse
import io.belvito.rzcameraandroid.util.FileDirectoryProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import belrevel.flow.FlowEnd
import belrevel.flow.BelreVel
import belrevel.viewmodel.CameraViewModel

class CaptureViewModel(
    fileDirectoryProvider: FileDirectoryProvider
) : CameraViewModel() {

    private val logTag = "CaptureViewModel"
    /**
     * The timer spans 60 * 1000 = 60000 ms. With the 10 ms tick below, onTimerTick runs up to
     * about 6000 times per run.
     */
    private val captureDurationMs: Long = 60 * 1000L
    private val tickIntervalMs: Long = 10L

    private val imageCount = AtomicInteger(0)
    private val _stateLiveData = MutableLiveData<CaptureViewState>()
    private val _effectLiveData = MutableLiveData<CaptureOutcome>()
    val stateLiveData: LiveData<CaptureViewState> = _stateLiveData
    val effectLiveData: LiveData<CaptureOutcome> = _effectLiveData

    /**
     * Holds the latest state so handlers can build on it with copy. stateLiveData carries no value
     * until the first updateState call.
     */
    private var state: CaptureViewState = createInitialState()
    /**
     * Stored as one lambda instance so that the remove in onCleared finds the same object the init
     * block added.
     */
    private val dismissAction: () -> Unit = { emitOverlayHidden() }
    /**
     * Built on first access, so start, cancel and onCleared all act on the same timer object.
     */
    private val countDownTimer: CountDownTimer by lazy {
        createCountDownTimer(captureDurationMs, tickIntervalMs)
    }

    private fun fileSizeKb(path: String): Int {
        val file = File(path)
        return (file.length() / 1024).toString().toInt()
    }

    private fun requestCancel() {
        _effectLiveData.value = CaptureOutcome.Error("Are you sure you want to cancel camera?")
    }

    private fun logCancel() {
        BelreVel.endFlow(FlowEnd.CANCEL)
    }

    private fun emitOverlayHidden() {
        _effectLiveData.value = CaptureOutcome.Unknown
    }

    private fun toggleOverlay() {
        updateState(state.copy(overlayEnlarged = !state.overlayEnlarged))
    }

    private fun emitShowSystemUi() {
        _effectLiveData.value = CaptureOutcome.Ok
    }

    private fun hideSystemUIWithDelay() {
        launch {
            delay(1_000)
            _effectLiveData.value = CaptureOutcome.Ok
        }
    }

    private fun emitTimeout() {
        _effectLiveData.value = CaptureOutcome.Timeout
    }

    private fun stopTimer() {
        countDownTimer.cancel()
        _effectLiveData.value = CaptureOutcome.Stalled
    }

    private fun finishCapture() {
        emitShowSystemUi()
        // toList takes a fresh snapshot of the shared cache, so observers get a list that later
        // cache edits do not change.
        updateState(state.copy(capturedImages = BelreVel.getImageCache().capturedImageUris.toList()))
    }

    private fun emitClose() {
        _effectLiveData.value = CaptureOutcome.Finished
    }

    private fun toggleFlash() {
        // ON goes to OFF, and both OFF and AUTO go to ON. Once AUTO is left, toggling does not
        // reach it again.
        val result = when(state.flashMode) {
            FlashMode.ON -> FlashMode.OFF
            FlashMode.AUTO -> FlashMode.ON
            FlashMode.OFF -> FlashMode.ON
        }
        updateState(state.copy(flashMode = result))
    }

    private fun logError(message: String) {
        BelreVel.endFlow(FlowEnd.ERROR, message)
    }

    override fun onCleared() {
        countDownTimer.cancel()
        // Uses the same condition as the init block, so the callback is removed only when it was
        // added.
        if (BelreVel.hasRequest()) {
            BelreVel.getEndCameraFlows().remove(dismissAction)
        }
        super.onCleared()
    }

    init {
        if (BelreVel.hasRequest())
            BelreVel.getEndCameraFlows().add(dismissAction)
    }

    fun handleEvent(captureEvent: CaptureEvent) {
        // Each event maps to exactly one handler. Completed and Rejected pass their payloads on to
        // the save handlers.
        when(captureEvent) {

            is CaptureEvent.Preparing -> requestCancel()
            is CaptureEvent.Ready -> logCancel()
            is CaptureEvent.Starting -> toggleOverlay()
            is CaptureEvent.Recording -> finishCapture()
            is CaptureEvent.Stopping -> emitTimeout()
            is CaptureEvent.Idle -> stopTimer()
            is CaptureEvent.Processing -> hideSystemUIWithDelay()
            is CaptureEvent.Completed -> onVideoSaved(
                captureEvent.result,
                captureEvent.location,
                captureEvent.durationMs
            )
            is CaptureEvent.Cancelled -> countDownTimer.start()
            is CaptureEvent.Failed -> logError(captureEvent.errorMsg)
            is CaptureEvent.Paused -> toggleFlash()
            is CaptureEvent.Rejected -> onImageSaved(
                captureEvent.result,
                captureEvent.location,
                captureEvent.code
            )
        }
    }

    /** Returns a file with the given name in the media directory, creating the directory if needed. */
    fun getCaptureFile(fileName: String): File {
        val mediaDir = BelreVel.getMediaFile()
        if(!mediaDir.exists()) {
            mediaDir.mkdir()
        }
        return File(mediaDir, fileName)
    }

    private fun onVideoSaved(file: File, location: Location?, durationMs: Long) {
        // Videos go to index 0 of the shared cache, ahead of earlier entries, with durationMs
        // stored in the timeStamp field.
        BelreVel.getImageCache().capturedImageUris.add(
            0,
            BelreVelResponse(
                imageUri = file.path,
                lat = location?.latitude,
                long = location?.longitude,
                timeStamp = durationMs
            )
        )
        updateState(state.copy(capturedImages = BelreVel.getImageCache().capturedImageUris.toList()))
        onFileSaved(file.path)
    }
    private fun onImageSaved(file: File?, location: Location?, statusCode: Int?) {
        if(file != null) {
            val photoUri = file.toURI()?.path!!
            // Photo timestamps are epoch seconds: the milliseconds are divided by 1000.
            val photoResponse = BelreVelResponse(
                imageUri = photoUri,
                lat = location?.latitude,
                long = location?.longitude,
                timeStamp = Calendar.getInstance().timeInMillis / 1000
            )
            val date = Calendar.getInstance().time
            BelreVel.getImageCache().capturedImageUris.add(photoResponse)
            // Photos are appended at the end of the cache. The first photo in an empty cache posts
            // Timeout instead of updating state, and each later photo republishes the list.
            if(BelreVel.getImageCache().capturedImageUris.size > 1) {
                updateState(state.copy(capturedImages = BelreVel.getImageCache().capturedImageUris.toList()))
            } else {
                _effectLiveData.value = CaptureOutcome.Timeout
            }

            // Stamping runs asynchronously, so the cache entry and the state above are already
            // updated before the file on disk is rewritten.
            addTimeStamping("$file", location, date);
        } else {
            updateState(state.copy(error = "Unable to save image to file. Please try again or contact support."))
        }
    }
    private fun createCountDownTimer(
        millisInFuture: Long,
        interval: Long
    ) = object : CountDownTimer(millisInFuture, interval) {
        override fun onTick(millisUntilFinished: Long) = onTimerTick(millisUntilFinished)
        override fun onFinish() = emitClose()
    }
    private fun onTimerTick(millisUntilFinished: Long) {
        // Gives the whole seconds elapsed since the start. With 45500 ms left, (60000 - 45500) /
        // 1000 = 14.
        val secondsRemaining = (captureDurationMs - millisUntilFinished) / 1000
        _effectLiveData.value = CaptureOutcome.Progress(secondsRemaining)
        emitTimerRunning(millisUntilFinished)
    }
    private fun emitTimerRunning(timings: Long) {
        val limit = timerLimitMs
        if (limit > 0L && timings <= limit) {
            _effectLiveData.value = CaptureOutcome.Aborted
        } else {
            _effectLiveData.value = CaptureOutcome.Aborted
        }
    }
    private var timerLimitMs: Long = 0L

    private fun buildPaint(textSize: Float): Paint = Paint().apply {
        this.textSize = textSize
        color = Color.RED
        style = Paint.Style.FILL
    }

    private fun updateState(newState: CaptureViewState) {
        state = newState
        // LiveData.setValue must run on the main thread, so every caller of updateState and every
        // direct effect emission must run there too.
        _stateLiveData.value = state
    }

    private fun addTimeStamping(
        fileUri: String,
        location: Location?,
        date: Date
    ) {
        // Runs in a coroutine on the view model's scope. Any exception inside is caught and only
        // logged under the TimeStamp tag.
        async {
            try {
                val o = BitmapFactory.Options()
                // The first decode, with inJustDecodeBounds set, only reads the dimensions into o.
                // The second decode loads the pixels.
                o.inJustDecodeBounds = true
                BitmapFactory.decodeFile(fileUri, o)
                o.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeFile(fileUri, o)
                // decodeFile returns an immutable bitmap by default, which a Canvas cannot draw
                // on. A new mutable ARGB_4444 bitmap is therefore made, and the photo is copied
                // into it first.
                var imageBitmapNotNull =
                    Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_4444)
                val height = imageBitmapNotNull.height;
                val width = imageBitmapNotNull.width;
                val canvas = Canvas()
                canvas.setBitmap(imageBitmapNotNull)

                canvas.drawBitmap(bitmap, 0f, 0f, null)

                val paint: Paint = buildPaint(height * 0.03f)
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val simpleDateFormatForExif = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
                val timeStamp = simpleDateFormat.format(date)
                val timeStampExif = simpleDateFormatForExif.format(date)
                val locationStamp = if (location != null) {
                    "${location.latitude}, ${location.longitude}"
                } else "0.00, 0.00"

                // Both text lines are right-aligned with a 15 px margin. For a 4000 px tall image
                // the text size is 120, the date baseline sits at 3860 and the location baseline
                // at 3980.
                canvas.drawText(
                    timeStamp,
                    width - paint.measureText(timeStamp) - 15f,
                    (height - 140f),
                    paint
                )

                canvas.drawText(
                    locationStamp,  //12.22, 45.33
                    width - paint.measureText(locationStamp) - 15f,
                    (height - 140f) + (height * 0.03f),
                    paint
                )

                // calculate file size and precalculate compression rate
                val fileSizeInKB = fileSizeKb(fileUri)
                // The size is measured before the rewrite. For example, a 1500 KB photo falls in
                // 1001..2000 and is re-encoded at JPEG quality 60.
                val compressionRate = when(fileSizeInKB) {
                    in 0..1000 -> 80
                    in 1001..2000 -> 60
                    in 2001..3000 -> 50
                    else -> 35
                }

                // Opening the stream truncates the original file, which is then replaced by the
                // stamped JPEG.
                FileOutputStream(fileUri).use { out ->
                    imageBitmapNotNull.compress(Bitmap.CompressFormat.JPEG, compressionRate, out);
                    out.flush()
                }

                bitmap?.recycle()
                imageBitmapNotNull.recycle()
                onFileSaved(fileUri)
                fileSizeKb(fileUri)
                // EXIF is written after the JPEG is rewritten, because Bitmap.compress produces a
                // file without the earlier metadata.
                writeExifMetadata(fileUri, timeStampExif, location)
            } catch (e: Exception) {
                Log.d("TimeStamp", " Exception throwing $e")
            }
        }
    }

    /**
     * Sets the date tags in the yyyy:MM:dd HH:mm:ss form that EXIF uses. GPS tags are set only
     * when a location exists, and the attributes are then saved back into the same file.
     */
    @SuppressLint("NewApi")
    private fun writeExifMetadata(fileUri: String, timeStampExif: String, location: Location?) {
        val ei = ExifInterface(fileUri)
        ei.setAttribute(ExifInterface.TAG_DATETIME, timeStampExif)
        if(location != null) {
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifRational(location.longitude))
            // EXIF stores unsigned coordinates, so the sign is carried by the E/W and N/S
            // reference tags.
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, if (location.longitude < 0) "W" else "E")
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifRational(location.latitude))
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, if (location.latitude < 0) "S" else "N")
        }
        ei.setAttribute(ExifInterface.TAG_COPYRIGHT, "Example Imaging Company")
        ei.setAttribute(ExifInterface.TAG_ARTIST, "Example Imaging")
        ei.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, timeStampExif)
        ei.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, timeStampExif)
        ei.saveAttributes()
    }

    /**
     * Converts degrees to the degrees, minutes, seconds rational form. For -33.8688: abs is
     * 33.8688, degrees 33, minutes 52.128 truncated to 52, seconds 0.128 * 60000 = 7680, giving
     * 33/1,52/1,7680/1000.
     */
    private fun toExifRational(value: Double): String {
        val abs = Math.abs(value)
        val degrees = abs.toInt()
        val minutesFull = (abs - degrees) * 60
        val minutes = minutesFull.toInt()
        val seconds = ((minutesFull - minutes) * 60 * 1000).toLong()
        return "$degrees/1,$minutes/1,$seconds/1000"
    }

    private fun onFileSaved(fileName: String) {

    }
}

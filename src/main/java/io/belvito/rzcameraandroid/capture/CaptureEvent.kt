/*
 * Models each capture state as a closed set of cases. Steps with no data are singleton objects,
 * while Completed, Rejected and Failed carry the output file, an optional location, a duration or
 * nullable code, or an error message.
 */
package io.belvito.rzcameraandroid.capture

import android.location.Location
import java.io.File

sealed class CaptureEvent {
    object Idle : CaptureEvent()
    object Preparing : CaptureEvent()
    object Ready : CaptureEvent()
    object Starting : CaptureEvent()
    object Recording : CaptureEvent()
    object Paused : CaptureEvent()
    object Stopping : CaptureEvent()
    object Cancelled : CaptureEvent()
    object Processing : CaptureEvent()
    class Completed(val result: File, val location: Location?, val durationMs: Long) : CaptureEvent()
    class Rejected(val result: File, val location: Location?, val code: Int?) : CaptureEvent()
    class Failed(val errorMsg: String) : CaptureEvent()
}

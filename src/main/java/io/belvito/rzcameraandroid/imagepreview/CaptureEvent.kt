/*
 * User and lifecycle actions that the activity forwards to
 * ImagePreviewViewModel.handleCaptureEvent; ImageTappedEvent carries the tapped image URI.
 */
package io.belvito.rzcameraandroid.imagepreview

sealed class CaptureEvent {
    object  LoadEvent: CaptureEvent()
    data class ImageTappedEvent(val uri:String):CaptureEvent()
    object DeleteEvent:CaptureEvent()
    object AddEvent:CaptureEvent()
    object DoneEvent:CaptureEvent()
    object HideUiEvent:CaptureEvent()
}

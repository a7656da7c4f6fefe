/*
 * One-shot commands the view model sends to ImagePreviewActivity.
 */
package io.belvito.rzcameraandroid.imagepreview

sealed class ActivityEvent {
    object FinishEvent:ActivityEvent()
    object RestartEvent:ActivityEvent()
    object HideSystemUiEvent:ActivityEvent()
}

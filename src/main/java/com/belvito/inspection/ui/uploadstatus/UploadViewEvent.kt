/*
 * Events the upload screen sends its view model; retry is the only one.
 */
package com.belvito.inspection.ui.uploadstatus

sealed class UploadViewEvent {
    object RetryEvent : UploadViewEvent()
}

/*
 * Closed set of upload states; Idle carries no data, and each other variant wraps an UploadStatus.
 */
package com.belvito.fileuploadlibrary.model

sealed class UploadState {
    object Idle : UploadState()
    data class InspectionSuccess(
        val inspectionState: UploadStatus
    ) : UploadState()

    /**
     * Only variant with counts, kept alongside its status.
     */
    data class UploadImageCount(
        val uploadState: UploadStatus,
        val totalImages: Int,
        val imagesDone: Int
    ) : UploadState()

    data class PaymentSuccess(
        val paymentState: UploadStatus
    ) : UploadState()
}

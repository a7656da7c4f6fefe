/*
 * Events for the history screen: download and retry requests carry nullable case ids, and
 * EmptyEvent carries none.
 */
package com.belvito.inspection.ui.history

sealed class HistoryEvent {
    data class DownloadButtonClickEvent(val serverCaseId: String?) : HistoryEvent()
    object EmptyEvent : HistoryEvent()
    data class RetryButtonClickEvent(
        val internalCaseId: String?,
        val serverCaseId: String?
    ) : HistoryEvent()

}

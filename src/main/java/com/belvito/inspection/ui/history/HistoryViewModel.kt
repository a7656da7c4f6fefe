/*
 * Turns screen events into repository and background-work calls, and publishes the results as two
 * observable streams: a view state for the list and download progress, and an effect carrying
 * error text. Each stream keeps its latest value in a private field so later updates copy from it,
 * and every update goes through one setter that writes the field and the LiveData together.
 * Loading and Success results flow into applyHistoryResult, and Failure results flow into
 * handleHistoryResult.
 */
package com.belvito.inspection.ui.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.api.InspectionHistoryRepository
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.repo.api.WorkManagerAPI
import com.belvito.inspection.result.Result
import com.belvito.inspection.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryViewModel(
    private val inspectionHistoryApi: InspectionHistoryRepository,
    private val workManagerApi: WorkManagerAPI

) : CoroutineViewModel() {

    /**
     * Mirror of the last published state; copy() calls build on it instead of reading the LiveData
     * back.
     */
    private var historyState = HistoryViewState()
    private val _historyStateData = MutableLiveData<HistoryViewState>()
    val historyStateData: LiveData<HistoryViewState>
        get() = _historyStateData

    private fun updateHistoryState(state: HistoryViewState) {
        historyState = state
        _historyStateData.value = state
    }

    private var reportState = HistoryViewEffect()
    private val _reportStateData = MutableLiveData<HistoryViewEffect>()
    val reportStateData: LiveData<HistoryViewEffect>
        get() = _reportStateData

    private fun updateReportState(effect: HistoryViewEffect) {
        reportState = effect
        _reportStateData.value = effect
    }

    init {
        Logger.d(HistoryViewModel::class.java.name)
    }


    fun handleEvent(event: HistoryEvent) {
        // A download click without a server case id does nothing.
        when (event) {

            is HistoryEvent.EmptyEvent -> loadHistoryData()
            is HistoryEvent.DownloadButtonClickEvent -> event.serverCaseId?.let { fetchCaseReport(it) }
            is HistoryEvent.RetryButtonClickEvent -> {
                retrySyncingOfCase(event.internalCaseId, event.serverCaseId)

            }
        }
    }


    private fun retrySyncingOfCase(internalCaseId: String?, serverCaseId: String?) {

        // Case initialization is tried first. With an internal id set and initializeCase returning
        // true, the media retry is skipped. An empty internal id, or a false return, retries the
        // upload when a server id is present.
        launch(Dispatchers.IO) {
            // Media upload is only retried when the case was not initialized again
            var started = false
            if (!internalCaseId.isNullOrEmpty()) {
                started = workManagerApi.initializeCase(internalCaseId)
            }
            if (!serverCaseId.isNullOrEmpty() && !started) {
                workManagerApi.retryMediaUpload(serverCaseId)
            }
        }

    }

    private fun loadHistoryData() {
        // Loading is published before the coroutine starts; a Loading result coming back from the
        // repository changes nothing.
        applyHistoryResult(Result.Loading())
        launch {
            val result = inspectionHistoryApi.getInspectionHistoryData()
            when (result) {
                is Result.Success -> applyHistoryResult(Result.Success(result.value))
                is Result.Failure -> handleHistoryResult(Result.Failure(result.value))
                is Result.Loading -> {}
            }
        }
    }

    private fun fetchCaseReport(serverCaseId: String) {
        // Publishes a pending download (loading true, downloadPDF true, downloadSuccess false)
        // before the request runs.
        applyHistoryResult(Result.Success(HistoryResult.DownloadPdfResult(false, null, true)))
        launch {
            // Success and Failure are passed on unchanged, and a Loading result is ignored.
            val result = inspectionHistoryApi.downloadReport(serverCaseId)
            when (result) {
                is Result.Success -> applyHistoryResult(result)
                is Result.Failure -> handleHistoryResult(result)
                is Result.Loading -> {}
            }
        }
    }


    /**
     * Handles only Loading and Success; a Failure is ignored here and is handled by
     * handleHistoryResult instead.
     */
    private fun applyHistoryResult(result: Result<HistoryResult>) {
        when (result) {
            is Result.Loading -> {
                updateHistoryState(
                    historyState.copy(
                        loading = true
                    )
                )
            }

            is Result.Success -> {
                when (result.value) {
                    is HistoryResult.HistoryListResult -> {
                        // A list result resets downloadPDF to false, ending any earlier download
                        // state.
                        updateHistoryState(
                            historyState.copy(
                                loading = false,
                                historyList = result.value.list,
                                downloadPDF = false
                            )
                        )
                    }

                    is HistoryResult.DownloadPdfResult -> {
                        // Builds a fresh state instead of copying, so historyList returns to null
                        // and only the loading and download flags carry values.
                        updateHistoryState(
                            HistoryViewState(
                                loading = result.value.isLoading,
                                downloadPDF = true,
                                downloadSuccess = result.value.success
                            )
                        )
                    }
                }
            }

            is Result.Failure -> {}
        }
    }


    /**
     * Handles only Failure: the view state stops loading, and the result's error text is copied
     * into the effect stream.
     */
    private fun handleHistoryResult(result: Result<HistoryResult>) {
        when (result) {
            is Result.Failure -> {
                when (result.value) {
                    is HistoryResult.HistoryListResult -> {
                        val list =
                            (result.value as HistoryResult.HistoryListResult).list
                        // A failure that still carries a non-empty list replaces the shown list; a
                        // null or empty one keeps the previous list.
                        updateHistoryState(
                            if (list?.isNotEmpty() == true) {
                                historyState.copy(
                                    loading = false,
                                    historyList = list
                                )
                            } else {
                                historyState.copy(loading = false)
                            }
                        )
                        updateReportState(
                            reportState.copy(
                                error = (result.value as HistoryResult.HistoryListResult).error
                            )
                        )
                    }

                    is HistoryResult.DownloadPdfResult -> {
                        // downloadPDF stays true on failure while downloadSuccess keeps its
                        // previous value, which is false after fetchCaseReport's pending state.
                        updateHistoryState(
                            historyState.copy(
                                loading = false,
                                downloadPDF = true,
                            )
                        )
                        updateReportState(
                            reportState.copy(
                                error = (result.value as HistoryResult.DownloadPdfResult).error
                            )
                        )
                    }

                }

            }

            else -> {}
        }
    }


}

/*
 * Holds the case id for the upload screen and, on a retry event, restarts syncing on the IO
 * dispatcher. It first tries to initialize the case and retries the media upload only when that
 * returns false. The state and effect streams start with default values.
 */
package com.belvito.inspection.ui.uploadstatus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belvito.inspection.base.CoroutineViewModel
import com.belvito.inspection.base.SingleLiveEvent
import com.belvito.inspection.repo.api.WorkManagerAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadStatusViewModel(
    private val workManagerAPI: WorkManagerAPI
) : CoroutineViewModel() {

    private var caseId: String? = null

    private val uploadState = MutableLiveData<UploadViewState>()
    private val uploadEffects = SingleLiveEvent<UploadViewEffect>()

    init {
        // Seeds both streams so observers start from a default state and an effect with no
        // message.
        uploadState.value = UploadViewState()
        uploadEffects.value = UploadViewEffect()
    }

    /**
     * A null id is ignored, so any id set earlier is kept.
     */
    fun setCaseId(caseId: String?) {
        if(caseId != null) {
            this.caseId= caseId
        }
    }
    fun getUploadEffects(): LiveData<UploadViewEffect> = uploadEffects

    fun getUploadState(): LiveData<UploadViewState> = uploadState

    fun onViewEvent(event: UploadViewEvent) {
        when (event) {
            is UploadViewEvent.RetryEvent -> {
                // The case id doubles as the media id for the upload retry.
                retrySyncingOfCase(this.caseId, this.caseId)
            }
        }
    }

    private fun retrySyncingOfCase(caseId: String?, mediaId: String?) {
        launch(Dispatchers.IO) {
            var isCaseSynced = false
            // A null or empty id skips its call, so with no case id nothing runs.
            if (!caseId.isNullOrEmpty()) {
                isCaseSynced = workManagerAPI.initializeCase(caseId)
            }
            if (!mediaId.isNullOrEmpty() && !isCaseSynced) {
                workManagerAPI.retryMediaUpload(mediaId)
            }
        }
    }

}

/*
 * Holds the review screen's state over the captured images kept in BelreVel's image cache.
 * handleCaptureEvent routes each CaptureEvent to one handler. State changes go through
 * setViewState, which keeps a private copy and publishes it to viewStateLiveData, while one-shot
 * commands go out on eventLiveData. A delete edits the cache list in place first and removes the
 * file on disk after that. A flow-end listener registered at construction emits FinishEvent and is
 * removed in onCleared.
 */
package io.belvito.rzcameraandroid.imagepreview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import belrevel.flow.FlowEnd
import belrevel.flow.BelreVel
import belrevel.viewmodel.CameraViewModel

class ImagePreviewViewModel : CameraViewModel() {
    /**
     * Starts on the most recently captured image.
     */
    private var currentUri: String = BelreVel.getImageCache().capturedImageUris.last().imageUri

    private val viewStateMutableLiveData = MutableLiveData<ImagePreviewViewState>()

    val viewStateLiveData: LiveData<ImagePreviewViewState>
        get() = viewStateMutableLiveData

    private val eventMutableLiveData = MutableLiveData<ActivityEvent>()

    val eventLiveData: LiveData<ActivityEvent>
        get() = eventMutableLiveData

    private var viewState = buildPreview()

    /**
     * Any camera flow ending closes this screen. It is unregistered in onCleared so BelreVel
     * doesn't keep a cleared view model.
     */
    private val imagesChangedListener: () -> Unit = {
        emitFinish()
    }

    init {
        BelreVel.getEndCameraFlows().add(imagesChangedListener)
    }

    fun handleCaptureEvent(captureEvent: CaptureEvent){
        when(captureEvent){
            is CaptureEvent.LoadEvent -> publishAllImages()
            is CaptureEvent.ImageTappedEvent -> setCurrentUri(captureEvent.uri)
            is CaptureEvent.DeleteEvent -> deleteCurrentImage()
            is CaptureEvent.AddEvent -> restartCapture()
            is CaptureEvent.DoneEvent -> completeSelection()
            is CaptureEvent.HideUiEvent -> hideSystemUIWithDelay()
        }
    }

    private fun deleteFile(uri: String) {
        File(uri).delete()
    }

    //---- Child events
    private fun emitFinish() {
        eventMutableLiveData.value = ActivityEvent.FinishEvent
    }

    private fun restartCapture() {
        eventMutableLiveData.value = ActivityEvent.RestartEvent
    }

    //---- View state
    private fun setViewState(viewState: ImagePreviewViewState) {
        // The private copy lets each handler build the next state with copy() without reading back
        // from LiveData.
        this.viewState = viewState
        this.viewStateMutableLiveData.value = viewState
    }

    private fun setCurrentUri(uri: String) {
        currentUri = uri
        setViewState(viewState.copy(imagePreviewUri = currentUri))
    }

    private fun publishAllImages(){
        // toList takes a snapshot of the cache, so later in-place removals don't change a list
        // that has already been published.
        val allImages = BelreVel.getImageCache().capturedImageUris.toList()
        setViewState(viewState.copy(imageUriList = allImages))
    }

    private fun completeSelection(){
        // Only ends the flow; no event is emitted here.
        BelreVel.endFlow(FlowEnd.COMPLETE)
    }

    private fun hideSystemUIWithDelay(){
        launch {
            // Waits one second before hiding the bars again.
            delay(1000)
            eventMutableLiveData.value = ActivityEvent.HideSystemUiEvent
        }
    }

    private fun deleteCurrentImage() {
        val imageList = BelreVel.getImageCache().capturedImageUris
        val indexOfDeleted: Int = imageList.map {
            it.imageUri
        }.indexOf(currentUri)
        if (imageList.size > indexOfDeleted) {
            imageList.removeAt(indexOfDeleted)
            val deletedUri=currentUri
            when {
                // Removing the last image deletes its file and restarts capture without updating
                // the view state.
                imageList.isEmpty() -> {
                    deleteFile(deletedUri)
                    restartCapture()
                }
                else -> {
                    // The next image moves into the freed index, or the previous one shows if the
                    // last was deleted. For [a,b,c], deleting c (index 2) leaves size 2, so b
                    // shows; deleting a shows b at index 0.
                    currentUri = if (indexOfDeleted == imageList.size) imageList[indexOfDeleted - 1].imageUri else imageList[indexOfDeleted].imageUri
                    setViewState(viewState.copy(imagePreviewUri = currentUri,
                        imageUriList = imageList.toList(),
                        isDeleting = true))
                    launch {
                        deleteFile(deletedUri)
                        delay(500)
                        // Copies the state as it stands after the 500 ms wait, so a thumbnail tap
                        // made in the meantime is kept.
                        setViewState(viewState.copy(isDeleting = false))
                    }
                }
            }

        }
    }

    override fun onCleared() {
        BelreVel.getEndCameraFlows().remove(imagesChangedListener)
        super.onCleared()
    }
}

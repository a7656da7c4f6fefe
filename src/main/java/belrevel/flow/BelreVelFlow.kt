package belrevel.flow

import android.content.Context
import io.belvito.rzcameraandroid.capture.FlashMode
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.model.BelreVelResponse
import io.belvito.rzcameraandroid.util.CaptureResolution
import java.io.File
import java.lang.ref.WeakReference

/**
 * Runs the capture screens once per instance info, in order. Each instance gets its own
 * RzContext (and image cache); on COMPLETE its cache goes into the results under its fieldName,
 * and after the last instance the whole map is handed to the results listener.
 */
internal class BelreVelFlow(
    private val context: WeakReference<Context>,
    private val cameraInstanceInfoList: List<BelreVelInstanceInfo>,
    private val mediaFile: File
) : FlowCallbacks {

    private var captureResolution: CaptureResolution? = null
    private var onFinished: () -> Unit = {}
    private var onError: (error: String) -> Unit = {}
    private var onResults: (results: Map<String, List<BelreVelResponse>>) -> Unit = {}

    private val results = LinkedHashMap<String, List<BelreVelResponse>>()
    private var instanceIndex = 0
    private lateinit var rzContext: RzContext

    override fun setCaptureResolution(resolution: CaptureResolution) {
        captureResolution = resolution
    }

    override fun setOnFinished(onFinished: () -> Unit) {
        this.onFinished = onFinished
    }

    override fun setOnError(setError: (error: String) -> Unit) {
        onError = setError
    }

    override fun setOnResults(setResults: (results: Map<String, List<BelreVelResponse>>) -> Unit) {
        onResults = setResults
    }

    override fun start() {
        results.clear()
        instanceIndex = 0
        startInstance()
    }

    private fun startInstance() {
        rzContext = RzContext(
            context = context,
            cameraInstanceInfo = cameraInstanceInfoList[instanceIndex],
            belreVelFlow = this
        )
        rzContext.startCapture()
    }

    /** Each capture screen starts with automatic flash; the screen toggles its own copy. */
    fun getFlashMode(): FlashMode = FlashMode.AUTO

    fun getRzContext(): RzContext = rzContext

    fun getMediaFile(): File = mediaFile

    fun endFlow(flowEnd: FlowEnd, arg: String?) {
        // RESTART comes from the preview going back to the capture screen under it, which stays
        // open, so the flow carries on as it is.
        if (flowEnd == FlowEnd.RESTART) return
        // The listeners close the capture and preview screens; a copy, as they unregister.
        rzContext.endCameraFlow.toList().forEach { it() }
        when (flowEnd) {
            FlowEnd.COMPLETE -> {
                results[cameraInstanceInfoList[instanceIndex].fieldName] =
                    rzContext.imageCache.capturedImageUris.toList()
                instanceIndex++
                if (instanceIndex < cameraInstanceInfoList.size) startInstance() else onResults(results)
            }
            FlowEnd.CANCEL -> onFinished()
            FlowEnd.ERROR -> onError(arg ?: "")
            FlowEnd.RESTART -> {}
        }
    }
}

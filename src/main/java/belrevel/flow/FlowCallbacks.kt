/*
 * Lets a caller set the capture resolution and the finish, error and result handlers on a flow,
 * then start it.
 */
package belrevel.flow

import io.belvito.rzcameraandroid.model.BelreVelResponse
import io.belvito.rzcameraandroid.util.CaptureResolution

interface FlowCallbacks {


    fun setCaptureResolution(resolution: CaptureResolution)


    fun setOnFinished(onFinished: () -> Unit)


    fun setOnError(setError: (error: String) -> Unit)

    fun setOnResults(setResults: (
        results: Map<String, List<BelreVelResponse>>
    ) -> Unit)
    fun start()
}

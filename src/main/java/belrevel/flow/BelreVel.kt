/*
 * Keeps one process-wide request in a companion object and passes flash, media, image-cache and
 * end-of-flow calls on to the flow that the request built. Callers must call create, then
 * createFlow on the returned factory, before any getter or endFlow, or the lateinit properties
 * throw. A later create replaces the earlier request.
 */
package belrevel.flow

import android.content.Context
import io.belvito.rzcameraandroid.capture.FlashMode
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.util.CapturedImageStore
import java.io.File
import java.lang.ref.WeakReference

class BelreVel {

    companion object BelreVelCompanion {

        private lateinit var belreVelRequest: BelreVelRequest

        fun create(context: Context, pathToSaveMedia: File): FlowFactory {
            belreVelRequest = BelreVelRequest(WeakReference(context), pathToSaveMedia)
            return belreVelRequest
        }

        fun getFlashMode(): FlashMode = belreVelRequest.belreVelFlow.getFlashMode()

        fun getEndCameraFlows() = belreVelRequest.belreVelFlow.getRzContext().endCameraFlow

        fun getMediaFile() = belreVelRequest.belreVelFlow.getMediaFile()

        fun getImageCache(): CapturedImageStore = belreVelRequest.belreVelFlow.getRzContext().imageCache

        fun getCameraInstanceInfo(): BelreVelInstanceInfo? = belreVelRequest.belreVelFlow.getRzContext().cameraInstanceInfo

        fun endFlow(flowEnd: FlowEnd, arg: String? = null) {
            belreVelRequest.belreVelFlow.endFlow(flowEnd, arg)
        }

        /**
         * This only checks that create ran. The flow inside the request may still be
         * uninitialized.
         */
        fun hasRequest(): Boolean = ::belreVelRequest.isInitialized

    }

}

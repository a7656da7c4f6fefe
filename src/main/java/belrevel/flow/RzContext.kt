/*
 * Groups one camera instance's state within a flow: a weakly held context, a store of captured
 * images, callbacks for ending the flow, and the flow that owns it.
 */
package belrevel.flow

import android.content.Context
import android.content.Intent
import io.belvito.rzcameraandroid.capture.CaptureActivity
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import io.belvito.rzcameraandroid.util.CapturedImageStore
import java.lang.ref.WeakReference

internal data class RzContext(

    internal val context: WeakReference<Context>,
    internal val imageCache: CapturedImageStore = CapturedImageStore(),
    internal val endCameraFlow: MutableList<() -> Unit> = mutableListOf(),
    internal val cameraInstanceInfo: BelreVelInstanceInfo?,
    internal val belreVelFlow: BelreVelFlow
) {

    fun startCapture() {

        // existing photos
        cameraInstanceInfo?.prevCapturedImageUris?.apply {
            imageCache.capturedImageUris.addAll(this)
        }

        // If the context has been collected, this returns without opening the capture screen, but
        // the earlier photos have already been added to the store.
        val ctx = context.get() ?: return
        val intent = Intent(ctx, CaptureActivity::class.java)
        ctx.startActivity(intent)

    }
}

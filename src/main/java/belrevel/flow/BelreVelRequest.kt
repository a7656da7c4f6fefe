/*
 * Keeps the weak context and save location given to create, and on each createFlow builds a new
 * flow that replaces the previous one read by BelreVel's getters.
 */
package belrevel.flow

import android.content.Context
import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo
import java.io.File
import java.lang.ref.WeakReference

internal class BelreVelRequest(
    private val context: WeakReference<Context>,
    private val file: File
) : FlowFactory {

    lateinit var belreVelFlow: BelreVelFlow
    override fun createFlow(cameraInstanceInfoList: List<BelreVelInstanceInfo>): FlowCallbacks {
        belreVelFlow = BelreVelFlow(context, cameraInstanceInfoList, file)
        return belreVelFlow
    }
}

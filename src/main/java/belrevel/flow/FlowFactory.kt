package belrevel.flow

import io.belvito.rzcameraandroid.model.BelreVelInstanceInfo

/**
 * Returned by BelreVel.create; builds one flow from the given camera instances.
 */
interface FlowFactory {

    fun createFlow(
        cameraInstanceInfoList: List<BelreVelInstanceInfo>
    ): FlowCallbacks

}

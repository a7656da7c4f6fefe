/*
 * Reasons passed to BelreVel.endFlow for closing a flow.
 */
package belrevel.flow

enum class FlowEnd {

    CANCEL,
    ERROR,
    COMPLETE,
    RESTART
}

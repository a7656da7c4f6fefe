package app.ui.swipe

import android.content.Context
import android.view.ViewConfiguration

/**
 * Holds the callback that receives a detected [SwipeDirection] and the system touch slop.
 */
class SwipeDetector(
    context: Context,
    private val onDirectionDetected: (swipeDirection: SwipeDirection) -> Unit
) {
    /**
     * The slop is scaled for the display and read once, when the detector is built.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
}

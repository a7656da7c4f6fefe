package app.ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Implementation for [GestureDetector.SimpleOnGestureListener] to observe single/double tap gestures
 * and invoke an approriate callback, these callbacks can be null making them no-op.
 *
 * Return value which will be used by GestureDetector should be returned as true by the callback,
 * where as a null callback or false return value by callback is an indication that none of the listeners
 * were interested in the observed gesture and for future gestures to be passed down the view hierarchy.
 *
 * Know more at [GestureDetector]
 */
internal class GestureTapListener(
    private val singleTapListener: ((MotionEvent) -> Boolean)?,
    private val doubleTapListener: ((MotionEvent) -> Boolean)?
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // A missing listener returns false, the same as a listener that declines the event.
        return doubleTapListener?.invoke(event) ?: false
    }

    /**
     * A single tap is only confirmed once no second tap follows, so a double tap does not also
     * fire this.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return singleTapListener?.invoke(event) ?: false
    }
}

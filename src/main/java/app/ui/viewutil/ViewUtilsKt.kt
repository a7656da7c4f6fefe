package app.ui.viewutil

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration

/**
 * Get a view GlobalVisibleRect, an alias for [View.getGlobalVisibleRect]
 */
fun View?.globalVisibleRect(): Rect {
    // A null receiver skips the call, so an empty Rect comes back rather than null.
    val rect = Rect()
    this?.getGlobalVisibleRect(rect)
    return rect
}

/**
 * Get a view LocalVisibleRect, an alias for [View.getLocalVisibleRect]
 */
fun View?.localVisibleRect(): Rect {
    val rect = Rect()
    this?.getLocalVisibleRect(rect)
    return rect
}

/**
 * Check if a view is clipped, ie the [Rect] returned by [localVisibleRect] does not cover
 * the whole view.
 *
 * See [getLocalVisibleRect]
 * See [getGlobalVisibleRect]
 */
fun View?.isClipped(): Boolean = this != null && localVisibleRect() != Rect(0, 0, width, height)

/**
 * Check if a view [View.getVisibility] is [View.VISIBLE]
 */
fun View?.isVisible(): Boolean = this != null && visibility == View.VISIBLE

/**
 * Make a view [View.GONE] by setting [View.getVisibility] to [View.GONE]
 *
 * See [View.setVisibility]
 */
fun View.makeGone() {
    visibility = View.GONE
}

/**
 * Make a view [View.INVISIBLE] by setting [View.getVisibility] to [View.INVISIBLE]
 *
 * See [View.setVisibility]
 */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Make a view [View.VISIBLE] by setting [View.getVisibility] to [View.VISIBLE]
 *
 * See [View.setVisibility]
 */
fun View.makeVisible() {
    visibility = View.VISIBLE
}

/**
 * If the view is currently visible, it fades out. If it is not shown, it fades in.
 *
 * This uses the [ViewConfiguration] double tap timeout as the fade animation duration.
 * See [ViewConfiguration]
 * See [ViewConfiguration.getDoubleTapTimeout]
 *
 * This view is marked [View.GONE] once done with fade out animation.
 *
 * See [makeGone]
 * See [makeVisible]
 */
fun View.toggleWithFade() {
    // Only VISIBLE counts as shown, so an INVISIBLE or GONE view fades in.
    val visible = this.isVisible()

    // Both ends of the alpha range are given, so the fade starts from 0 or 1 whatever the current
    // alpha.
    ObjectAnimator.ofFloat(
        this,
        "alpha",
        if (visible) 1F else 0F,
        if (visible) 0F else 1F
    )
        .apply {
            // The fade lasts as long as the system double tap timeout, in milliseconds.
            duration = ViewConfiguration.getDoubleTapTimeout().toLong()

            if (visible) {
                // The view is made GONE only after the fade ends; hiding it earlier would hide the
                // fade out.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        makeGone()
                    }
                })
            } else {
                // The view is made visible before start() so the fade in can be seen.
                makeVisible()
            }

        }
        .start()
}

package app.ui.swipe

/**
 * Defines Swipe direction for [SwipeDetector].
 */
enum class SwipeDirection {
    /**
     * NOT_DETECTED comes first, so it has ordinal 0.
     */
    NOT_DETECTED, UP, DOWN, LEFT, RIGHT;

    /**
     * An empty companion lets extension functions hang off SwipeDirection.Companion.
     */
    companion object
}

/*
 * The four display orientations that getOrientation maps rotations onto.
 */
package io.belvito.rzcameraandroid.util

enum class ScreenOrientation {
    LANDSCAPE,

    LANDSCAPE_REVERSE,

    PORTRAIT,

    PORTRAIT_REVERSE
}

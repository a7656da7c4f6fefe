/*
 * Orientation choices, with ANY as the third value beside LANDSCAPE and PORTRAIT.
 */
package io.belvito.rzcameraandroid.capture

enum class Orientation {
    LANDSCAPE, PORTRAIT, ANY
}

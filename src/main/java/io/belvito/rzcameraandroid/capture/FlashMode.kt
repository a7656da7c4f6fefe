/*
 * Flash settings. Toggling in CaptureViewModel moves only between ON and OFF.
 */
package io.belvito.rzcameraandroid.capture

enum class FlashMode {
    ON, OFF, AUTO
}

/*
 * Lists capture sizes, each built from a width and height pair.
 */
package io.belvito.rzcameraandroid.util

enum class CaptureResolution(width: Int, height: Int) {
    R720x480(720, 480),
    R1280x720(1280, 720),
    R1920x1080(1920, 1080),
    R2560x1440(2560, 1440),
    R3840x2160(3840, 2160),
    MAX(0, 0),
    MIN(640, 480);

}

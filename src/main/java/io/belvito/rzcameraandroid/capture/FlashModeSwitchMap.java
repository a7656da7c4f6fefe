/*
 * Holds one FlashMode ordinal-to-case table built at class load, numbering ON, AUTO and OFF as 1,
 * 2 and 3 and leaving any other constant at 0.
 */
package io.belvito.rzcameraandroid.capture;

// Ordinal lookup table used by a switch statement over FlashMode.
public final class FlashModeSwitchMap {
    public static final int[] $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode;

    static {
        // The numbering differs from the FlashMode table in CaptureEnumSwitchMaps, so the two
        // tables are not interchangeable.
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode = new int[FlashMode.values().length];
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode[FlashMode.ON.ordinal()] = 1;
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode[FlashMode.AUTO.ordinal()] = 2;
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode[FlashMode.OFF.ordinal()] = 3;
    }
}

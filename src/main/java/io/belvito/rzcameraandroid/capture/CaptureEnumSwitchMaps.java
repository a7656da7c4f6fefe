/*
 * Builds two int arrays once, when the class is first used, that turn an Orientation or FlashMode
 * constant's ordinal into a small case number for a switch.
 */
package io.belvito.rzcameraandroid.capture;

// Ordinal lookup tables used by switch statements over the capture enums.
public final class CaptureEnumSwitchMaps {

    /**
     * Indexed by Orientation ordinal: LANDSCAPE gives 1, PORTRAIT gives 2, and any constant not
     * set here keeps the array default of 0.
     */
    public static final int[] $SwitchMap$io$belvito$rzcameraandroid$capture$Orientation;
    public static final int[] $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode;

    static {
        $SwitchMap$io$belvito$rzcameraandroid$capture$Orientation = new int[Orientation.values().length];
        $SwitchMap$io$belvito$rzcameraandroid$capture$Orientation[Orientation.LANDSCAPE.ordinal()] = 1;
        $SwitchMap$io$belvito$rzcameraandroid$capture$Orientation[Orientation.PORTRAIT.ordinal()] = 2;

        // Sized from values().length, so every FlashMode ordinal is a valid index; ON, OFF and
        // AUTO become 1, 2 and 3.
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode = new int[FlashMode.values().length];
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode[FlashMode.ON.ordinal()] = 1;
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode[FlashMode.OFF.ordinal()] = 2;
        $SwitchMap$io$belvito$rzcameraandroid$capture$FlashMode[FlashMode.AUTO.ordinal()] = 3;
    }
}

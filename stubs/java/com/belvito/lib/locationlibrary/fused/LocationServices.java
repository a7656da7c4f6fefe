/*
 * Stand-in for Google Play services' LocationServices (play-services-location needs the Play
 * services app on the device, which is not here): hands out the fused-location stand-in.
 */
package com.belvito.lib.locationlibrary.fused;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}

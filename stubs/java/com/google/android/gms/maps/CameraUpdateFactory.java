/*
 * Stand-in for Google Maps (play-services-maps), which needs the Google Play services host program
 * that these machines and Robolectric lack. Only the members the app calls, keeping the state a
 * real map would show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}

/*
 * Stand-in for Google Maps (play-services-maps), which needs the Google Play services host program
 * that these machines and Robolectric lack. Only the members the app calls, keeping the state a
 * real map would show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

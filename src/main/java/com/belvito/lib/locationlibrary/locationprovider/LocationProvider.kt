/*
 * Gets the device's last known location once and reports it to a caller-supplied callback,
 * together with up to three geocoded addresses. A caller gets an instance from withContext, which
 * sets the context that requestLocation depends on. requestLocation stores the callback and starts
 * fetchLocation. That asks the fused client for the last location, does the Geocoder lookup on a
 * new thread and posts the result to the main thread. The context, callback and latest result are
 * fields shared by these steps.
 */
package com.belvito.lib.locationlibrary.locationprovider

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.belvito.lib.locationlibrary.fused.FusedLocationProviderClient
import com.belvito.lib.locationlibrary.fused.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import java.util.Locale

class LocationProvider {

    private lateinit var context: Context
    private lateinit var userLocation: UserLocation
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Read only when the main-thread post runs, so a later requestLocation on the same instance
     * replaces the callback an earlier fetch will invoke.
     */
    private var callback: ((UserLocation) -> Unit)? = null

    @Keep
    companion object {

        fun withContext(context: Context): LocationProvider {
            // Local lazy delegate: each call builds its own provider.
            val instance: LocationProvider by lazy {
                LocationProvider()
            }
            return instance.apply { this.context = context }
        }

    }

    /**
     * address is null when geocoding failed; lat and long are both 0.0 when no location was
     * available.
     */
    data class UserLocation(var lat: Double, var long: Double, var address: List<Address>?)

    fun requestLocation(callback: ((UserLocation) -> Unit)?) {
        /**
         * A null callback throws before any location request is made.
         */
        callback?.let { this.callback = callback } ?: run { throw Exception("Callback cannot be null") }
        fetchLocation()
    }

    private fun fetchLocation() {
        // A new client is built on every fetch from the stored context, so withContext must have
        // run first or the lateinit read throws.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        fusedLocationClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
            // location is null when the fused client has no last known location.
            override fun onSuccess(location: Location?) {
                // The geocoder lookup runs off the main thread; the callback is posted back to it.
                Thread {
                val geoCoder = Geocoder(context, Locale.US)
                try {
                    // A null location makes location!! throw inside the try, which ends in the
                    // catch with 0.0, 0.0. The geocoder is asked for at most 3 addresses.
                    userLocation =
                        UserLocation(location!!.latitude, location.longitude, geoCoder.getFromLocation(location.latitude, location.longitude, 3))
                } catch (e: Exception) {
                    if (location != null) {
                        userLocation = UserLocation(location.latitude, location.longitude, null)
                    } else {
                        userLocation = UserLocation(0.0, 0.0, null)
                    }
                }
                Handler(Looper.getMainLooper()).post { callback?.invoke(userLocation) }
                }.start()
            }
        })
    }

}

/*
 * Exposes the device location as one shared LiveData. Construction seeds it with the last known
 * location and builds the update request. Fused-provider updates then flow in only while it has
 * active observers. getInstance creates it once with double-checked locking, so the first context
 * passed is the one kept.
 */
package com.belvito.inspection.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData private constructor(context: Context) :
    LiveData<Location>() {
    private var fusedLocationClient: FusedLocationProviderClient? = LocationServices.getFusedLocationProviderClient(context)
    private var locationRequest: LocationRequest? = null

    init   {
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location ->
            setValue(location)
        }
        // Must run during construction because onActive dereferences locationRequest with !!.
        createLocationRequest()
    }



    private fun createLocationRequest() {
        locationRequest = LocationRequest().apply {
            // Asks for updates every 10000 ms, but accepts them as often as every 5000 ms.
            setInterval(10000)
            setFastestInterval(5000)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            this@LocationLiveData.setValue(locationResult.lastLocation)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()
        // Results arrive on the main looper, which setValue in locationCallback requires; location
        // permission must already be granted.
        fusedLocationClient?.requestLocationUpdates(locationRequest!!, locationCallback, Looper.getMainLooper())
    }

    override fun onInactive() {
        super.onInactive()
        // Stops updates when the last observer leaves, so the provider runs only while something
        // is observing.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
    }


    companion object Factory {
        @Volatile
        private var INSTANCE: LocationLiveData? = null

        fun getInstance(context: Context): LocationLiveData =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: createInstance(context).also {
                    INSTANCE = it
                }
            }

        private fun createInstance(context: Context): LocationLiveData {
            return LocationLiveData(context)
        }
    }
}

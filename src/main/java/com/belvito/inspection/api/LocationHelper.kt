/*
 * Holds an application context and lazily builds a location provider from it, plus a holder for
 * coordinates with optional addresses.
 */
package com.belvito.inspection.api

import android.content.Context
import android.location.Address

import com.belvito.lib.locationlibrary.locationprovider.LocationProvider

class LocationHelper(private val appContext: Context) {

    /**
     * Built on first access, then the same instance is returned on every later call.
     */
    private val locationProvider: LocationProvider by lazy {
        LocationProvider.withContext(getContext())
    }

    data class UserLastLocation(
        val lat: Double,
        val long: Double,
        val address: List<Address?>?,
        )

    fun getLocationProvider2(): LocationProvider {
        return locationProvider
    }

    fun getContext(): Context {
        return appContext
    }

}

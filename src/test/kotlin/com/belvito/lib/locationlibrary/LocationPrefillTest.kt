package com.belvito.lib.locationlibrary

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.belvito.inspection.api.LocationHelper
import com.belvito.lib.locationlibrary.locationprovider.LocationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The create-case location prefill: the device's newest last fix (Robolectric's geocoder knows no addresses). */
@RunWith(RobolectricTestRunner::class)
class LocationPrefillTest {

    @Test
    fun lastDeviceFixIsHandedToTheCaller() {
        val context = RuntimeEnvironment.getApplication() as Context
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 18.52; longitude = 73.85; time = System.currentTimeMillis()
        })

        var result: LocationProvider.UserLocation? = null
        LocationHelper(context).getLocationProvider2().requestLocation { result = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(18.52, result!!.lat, 0.0)
        assertEquals(73.85, result!!.long, 0.0)
    }
}

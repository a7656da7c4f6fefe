/*
 * Checks that ConnectivityHelper.isNetworkAvailable follows the active network that Robolectric's
 * ConnectivityManager shadow reports: true for its default connected network, false once that
 * network is only connecting or absent.
 */
package com.belvito.inspection.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE)

    @Test
    fun networkStillConnectingCountsAsUnavailable() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val helper = ConnectivityHelper(context, prefs)
        assertTrue(helper.isNetworkAvailable())
        // Available is true here but the state is CONNECTING, so a true result would mean the
        // helper looks only at availability.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING))
        assertFalse(helper.isNetworkAvailable())
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(helper.isNetworkAvailable())
    }
}

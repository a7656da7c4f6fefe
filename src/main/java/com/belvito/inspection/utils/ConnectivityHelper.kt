/*
 * Reports whether an active network is connected and keeps the auth tokens in the given
 * SharedPreferences; AuthInterceptor reads the refresh token and stores new access tokens through
 * it.
 */
package com.belvito.inspection.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo

class ConnectivityHelper(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) {
    private var connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var networkInfo: NetworkInfo? = null

    fun isNetworkAvailable(): Boolean {
        // Re-read on every call, so the answer follows the current active network; no active
        // network gives false.
        networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo!!.isConnected
    }

    fun getRefreshToken(): String? {
        // Null when no refresh token has been stored.
        return sharedPreferences.getString("refresh_token", null)
    }

    fun saveAccessToken(auth: String) {
        sharedPreferences.edit().apply {
            putString("access_token", auth)
            apply()

        }
    }



}

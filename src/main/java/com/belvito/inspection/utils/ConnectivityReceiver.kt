/*
 * Turns connectivity broadcasts into a true/false callback on one listener held in the companion
 * object, so whichever object set it last receives every change.
 */
package com.belvito.inspection.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {
   companion object {
       var listener: ConnectivityListener? = null
    }
    private fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        // A network that is still connecting already counts as connected.
        return ni != null && ni.isConnectedOrConnecting
    }

    override fun onReceive(context: Context, arg1: Intent) {
        // Broadcasts arriving while no listener is set are dropped.
        listener?.let { it.onConnectivityChanged(isNetworkConnected(context = context)) }
    }

    interface ConnectivityListener {
      fun onConnectivityChanged(isActive: Boolean)
    }
}

/*
 * Listens for the boot-completed broadcast and only writes a debug log line when it arrives; other
 * intents and a null intent are ignored.
 */
package com.belvito.inspection.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.runBlocking

class BootReceiver : BroadcastReceiver() {

     val tag = "BootReceiver"

   override fun onReceive(context: Context?, intent: Intent?) {
       if (Intent.ACTION_BOOT_COMPLETED == intent?.action) {
          runBlocking {
              Log.d(tag,"REBOOT TRIGGER RECIEVED")

          }
       }
    }

}

/*
 * Sends download-complete and notification-click broadcasts from DownloadManager to one of three
 * callbacks, whose bodies are empty, so only an overriding subclass acts on them. Broadcasts with
 * any other action are ignored.
 */
package ir.lormedor.downloadmanagerplus.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import k.a.a.c.a;

/**
 * Receiver for download completion and notification click broadcasts.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver implements a{
    public NotificationBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action =  intent.getAction();

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing id extra yields 0, which is still passed on to the lookup and the
            // callbacks.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);

            k.a.a.d.a downloadInfo = k.a.a.a.a.b(context, k.a.a.a.a.a(context, downloadId));

            // a runs only when the lookup returns non-null and c() equals 100; a null result or
            // any other value goes to b.
            if(downloadInfo != null && downloadInfo.c() == 100){
                a(context, intent, downloadId);
            }
            else {
                b(context, intent, downloadId);
            }
        } else  if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            // Null when the intent lacks this extra, and that null reaches the array form of a
            // unchanged.
            long ids[] =  intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            a(context, intent, ids);
        }
    }

    public void a(Context context, Intent intent, long downloadId){

    }

    public void b(Context context, Intent intent, long downloadId){

    }

    public void a(Context context, Intent intent, long ids[]){

    }
}

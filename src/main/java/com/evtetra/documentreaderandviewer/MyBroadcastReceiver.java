/*
 * Builds a channel on Android O and later, then posts a single notification that carries the app's
 * name as its title and opens HomeActivity when tapped. Because the notification ID is fixed, a
 * later broadcast replaces the earlier notification instead of adding a second one.
 */
package com.evtetra.documentreaderandviewer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the one-shot alarm that HomeActivity sets 30 seconds after each start and posts one
 * notification that opens HomeActivity when tapped.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "documentmanager";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        // Channels exist only from Android O on. Creating a channel again with the same ID updates
        // it rather than duplicating it, so each broadcast can safely repeat this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT reuses any matching pending intent with request code 0 and replaces
        // its extras, so repeated alarms keep a single live intent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}

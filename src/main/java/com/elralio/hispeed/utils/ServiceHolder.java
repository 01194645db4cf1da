/*
 * Starts and stops a repeating alarm that broadcasts the given action every five seconds. Stopping
 * works only if stopServiceHolder builds a PendingIntent matching the one passed to
 * startServiceHolder, with the same action and request code 0.
 */
package com.elralio.hispeed.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ServiceHolder {

    /**
     * The repeat interval in seconds: 1000*5 gives 5000 ms between broadcasts.
     */
    private static final int seconds=5;

    public static void startServiceHolder(Context context,String action){
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pi=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Setting the trigger to the current time makes the first broadcast fire at once.
        long triggerAtTime= System.currentTimeMillis();
        // RTC uses wall-clock time and does not wake a sleeping device.
        am.setRepeating(AlarmManager.RTC, triggerAtTime, 1000*seconds, pi);
    }

    public static void stopServiceHolder(Context context,String action){
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The intent is rebuilt exactly as in startServiceHolder, so the PendingIntent matches the
        // scheduled one and cancel can remove it.
        PendingIntent pi=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
    }

}

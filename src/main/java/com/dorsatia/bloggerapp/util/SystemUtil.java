/*
 * Static helpers that report handled exceptions to Mint and schedule a daily broadcast to
 * RepeatingBroadcastReceiver.
 */
package com.dorsatia.bloggerapp.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.splunk.mint.Mint;
import com.dorsatia.bloggerapp.receiver.RepeatingBroadcastReceiver;

import java.util.Calendar;

public class SystemUtil {

    /**
     * Track the non fatal exception on Mint
     */
    public static void handleException(Exception e){
        // The extra pair marks the report as caught, so it is kept apart from crashes.
        Mint.logExceptionMessage("hasBeenHandled","true",e);
    }

    /**
     * Setup a daily repeating broadcast to RepeatingBroadcastReceiver, starting tomorrow
     */
    public static void setupRepeatingBackgroundService(Context context){
        Intent rbsIntent = new Intent(context,RepeatingBroadcastReceiver.class);
        rbsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every call the same PendingIntent, so
        // AlarmManager replaces the earlier alarm instead of adding another.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, rbsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //set alarm for tomorrow
        Calendar calendar = Calendar.getInstance();
        // Adds one day to the current moment, keeping the time of day: a call at 14:30 first fires
        // at 14:30 the next day.
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                intent);
    }

}

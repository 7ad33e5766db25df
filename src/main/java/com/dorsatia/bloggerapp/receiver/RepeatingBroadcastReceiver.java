package com.dorsatia.bloggerapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsatia.bloggerapp.service.CheckForUpdateBackgroundService;

/**
 * On each received broadcast, this class launches the background service to check for new data.
 *
 */
public class RepeatingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast sends a new start request. If the service is already running, Android
        // delivers the request to the running instance.
        Intent myIntent = new Intent(context, CheckForUpdateBackgroundService.class);
        context.startService(myIntent);
    }
}

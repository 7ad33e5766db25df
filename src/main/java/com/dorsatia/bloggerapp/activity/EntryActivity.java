/*
 * Logs an analytics event when the activity was started with the YouTube details extra, then moves
 * on to the home screen. It passes along the launch count, which PrefUtil increments on every
 * create.
 */
package com.dorsatia.bloggerapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.PrefUtil;

public class EntryActivity extends ActivityBase {

    public final static String ENTRY_GO_TO_YOUTUBE_DETAILS = "extra.go.to.youtube.details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePossibleIntent();
        NavigationUtil.goToHome(this, PrefUtil.incrementLaunchTimes(this));
    }

    private void handlePossibleIntent() {

        //If a Youtube update notification was clicked
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ENTRY_GO_TO_YOUTUBE_DETAILS)) {
            B9Manager.getAnalyticsService().sendEvent("Notification", "click", "open_latest_video", 1);
        }
    }
}

package com.dorsatia.bloggerapp.service;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics hits. No analytics SDK is at hand, so each hit is one line in the
 * device log under the tag {@link #TAG}.
 */
public class AnalyticsService {

    public static final String TAG = "B9Analytics";

    public AnalyticsService(Context context) {
    }

    /**
     * Records an event
     *
     * @param category the category of the event
     * @param action   what the user did
     * @param label    what the action was done on
     * @param value    the value of the event
     */
    public void sendEvent(String category, String action, String label, long value) {
        Log.i(TAG, "event category=" + category + " action=" + action + " label=" + label + " value=" + value);
    }

    /**
     * Records the view of a screen
     *
     * @param screenName the name of the screen
     */
    public void sendScreenView(String screenName) {
        Log.i(TAG, "screen name=" + screenName);
    }

    /**
     * Records that the user asked to fetch again after an error
     *
     * @param source the screen or data source fetched again
     */
    public void sendRetryFetchEvent(String source) {
        sendEvent("Retry", "fetch", source, 1);
    }
}

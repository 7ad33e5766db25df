/*
 * Stores a launch counter and a YouTube published-after string in one private SharedPreferences
 * file named by PRIVATE_APP_PREFS.
 */
package com.dorsatia.bloggerapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    private static final String PRIVATE_APP_PREFS = "com.dorsatia.bloggerapp.prefs";

    private static final String PREF_LAUNCH_TIMES = "launch.times";
    private static final String PREF_YOUTUBE_PUBLISHED_AFTER = "youtube.published.after";

    /**
     * Counts the launches up to 3.
     *
     * @return true if the counter was incremented, false once it reached 3
     */
    public static boolean incrementLaunchTimes(Context context) {
        boolean isNewLaunch = false;
        SharedPreferences prefs = getPrefs(context);
        // An absent key reads as 0. Example: the first call reads 0, writes 1 and returns true;
        // the fourth reads 3, writes nothing and returns false.
        int launches = prefs.getInt(PREF_LAUNCH_TIMES, 0);
        if(launches != 3) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putInt(PREF_LAUNCH_TIMES, launches + 1).apply();
            isNewLaunch = true;
        }
        return isNewLaunch;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PRIVATE_APP_PREFS, Context.MODE_PRIVATE);
    }

    public static String getYoutubePublishedAfter(Context context) {
        // Returns null until setYoutubePublishedAfter has stored a value.
        String result = getPrefs(context).getString(PREF_YOUTUBE_PUBLISHED_AFTER, null);
        return result;
    }

    public static void setYoutubePublishedAfter(Context context, String publishedAfter) {
        getPrefs(context).edit().putString(PREF_YOUTUBE_PUBLISHED_AFTER, publishedAfter).apply();
    }
}

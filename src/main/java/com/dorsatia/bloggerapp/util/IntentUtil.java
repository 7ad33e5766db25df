package com.dorsatia.bloggerapp.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Utility class to build intents shared with other apps.
 */
public class IntentUtil {

    /**
     * Shares the short link of a youtube video through a chooser
     *
     * @param activity     the activity to be used to fire the intent
     * @param chooserTitle the title of the chooser
     * @param videoId      the id of the video to share
     * @param videoTitle   the title of the video, sent as subject
     */
    public static void shareYoutubeUrl(Activity activity, String chooserTitle, String videoId, String videoTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://youtu.be/" + videoId);
        activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }
}

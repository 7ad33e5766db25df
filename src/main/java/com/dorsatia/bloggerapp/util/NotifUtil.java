package com.dorsatia.bloggerapp.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.activity.EntryActivity;

/**
 * Utility class to create notifications
 *
 */
public class NotifUtil {

    /**
     * A single fixed id, so each new-video notification replaces the previous one instead of
     * adding another.
     */
    private static final int NEW_YOUTUBE_VIDEO_NOTIF_ID = 89983443;

    /**
     * Creates a notification telling the user that a new Youtube video is available
     *
     * @param context the context used by the {@link android.app.NotificationManager}
     * @param id      the id of the new video
     */
    public static void createNewYoutubeVideo(Context context, String id) {
        Intent notificationIntent = new Intent(context, EntryActivity.class);
        // The video id reaches EntryActivity as an extra, and that activity must read this same
        // key. The pending intent of an earlier notification is updated to carry the new id.
        notificationIntent.putExtra("extra.go.to.youtube.details", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notif_youtube)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.notif_new_youtube_video))
                        .setAutoCancel(true);

        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(NEW_YOUTUBE_VIDEO_NOTIF_ID, mBuilder.build());
    }
}

/*
 * Tests the daily new-upload check end to end: the repeating alarm it schedules, the service that
 * the alarm's receiver starts, and the notification it may post. The case first shows that no
 * notification is posted before the app has loaded the channel, or after it has loaded the newest
 * upload. It then inserts newer uploads into the stub data and checks that each one produces a
 * notification. That notification's intent carries the new activity id, and through EntryActivity
 * it opens home and logs the event. runCheck drives one full check cycle and returns once the
 * service stops itself.
 */
package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorsatia.bloggerapp.activity.EntryActivity;
import com.dorsatia.bloggerapp.activity.HomeActivity;
import com.dorsatia.bloggerapp.service.AnalyticsService;
import com.dorsatia.bloggerapp.service.CheckForUpdateBackgroundService;
import com.splunk.mint.Mint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class NewVideoJobTest extends AppTestBase {

    /**
     * One activity item for a new upload, ending in a comma so that inserting it right after the
     * array's opening bracket makes it the first of the existing entries.
     */
    private static final String NEW_UPLOAD = "{\"kind\": \"youtube#activity\", \"id\": \"stubActivity08\", \"snippet\": "
            + "{\"publishedAt\": \"2018-01-05T10:00:00.000Z\", \"channelId\": \"UCstubchannel0000000000\", "
            + "\"title\": \"New year walk\", \"type\": \"upload\"}, \"contentDetails\": {\"upload\": {\"videoId\": \"stubVideo08\"}}},";

    @Test
    public void dailyCheckNotifiesOnlyOfANewerUploadThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The first trigger must fall about one day from now, with up to 60000 ms allowed for the
        // time since the alarm was set.
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm.triggerAtTime, 60000);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        runCheck(alarms);
        // A check run before anything has been loaded posts no notification.
        assertEquals(0, notifications.size());

        final RecyclerView recycler = launch(HomeActivity.class).findViewById(R.id.home_recycler);
        // Waits for six rows and no further page token, so every page of uploads has been loaded
        // before the next check.
        waitFor(() -> recycler.getAdapter().getItemCount() == 6 && !B9Manager.getYoutubeWS().hasNextPageToken());
        runCheck(alarms);
        // The upload the check finds is the one already loaded, so again nothing is posted.
        assertEquals(0, notifications.size());
        // The log dump is the failure message; the assert passes only when no crash-reporter log
        // entry carries a throwable.
        assertTrue(ShadowLog.getLogsForTag(Mint.TAG).toString(), ShadowLog.getLogsForTag(Mint.TAG).stream()
                .noneMatch(log -> log.throwable != null));

        editData("youtube.json", "\"activities\": [", "\"activities\": [" + NEW_UPLOAD);
        runCheck(alarms);
        // get(0) is the notification for the upload just inserted, since none was posted before.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notif_new_youtube_video), shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("stubActivity08", open.getStringExtra(EntryActivity.ENTRY_GO_TO_YOUTUBE_DETAILS));

        // setup() runs the entry activity through create, start and resume with the notification's
        // saved intent.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, open).setup().get();
        follow(entry, HomeActivity.class);
        assertTrue(ShadowLog.getLogsForTag(AnalyticsService.TAG).toString().contains("open_latest_video"));

        // Replacing 08 with 09 gives a new activity and video id, and the second replace makes the
        // published day one later, so this upload is newer again.
        editData("youtube.json", "\"activities\": [", "\"activities\": [" + NEW_UPLOAD.replace("08", "09").replace("2018-01-05", "2018-01-06"));
        runCheck(alarms);
        open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("stubActivity09", open.getStringExtra(EntryActivity.ENTRY_GO_TO_YOUTUBE_DETAILS));
    }

    /**
     * Fires the alarm, runs the service that the receiver starts and waits until it stops.
     */
    private void runCheck(ShadowAlarmManager alarms) throws Exception {
        // Firing the alarm sends its pending broadcast; idling the main looper lets the receiver
        // run and start the service.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckForUpdateBackgroundService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from the recorded
        // intent and calls startCommand with flags 0 and start id 1.
        final CheckForUpdateBackgroundService service = Robolectric.buildService(CheckForUpdateBackgroundService.class, start)
                .create().startCommand(0, 1).get();
        // Done only once the service has called stopSelf, so the next check or assertion sees its
        // finished work.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}

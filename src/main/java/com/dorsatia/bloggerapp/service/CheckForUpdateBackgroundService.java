package com.dorsatia.bloggerapp.service;

import android.app.IntentService;
import android.content.Intent;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.util.NotifUtil;
import com.dorsatia.bloggerapp.util.PrefUtil;
import com.dorsatia.bloggerapp.util.SystemUtil;

import rx.functions.Action1;

/**
 * Started by RepeatingBroadcastReceiver. Asks YouTube for an upload published after the one the
 * home screen last stored, and notifies the user of it.
 */
public class CheckForUpdateBackgroundService extends IntentService {

    public CheckForUpdateBackgroundService() {
        super("CheckForUpdateBackgroundService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing to compare with before the home screen has loaded once.
        String publishedAfter = PrefUtil.getYoutubePublishedAfter(this);
        if (publishedAfter == null) {
            return;
        }
        // Blocks this worker thread until the request ends, so the service stops only then.
        B9Manager.getYoutubeWS().hasNewActivity(publishedAfter).toBlocking().subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String id) {
                        NotifUtil.createNewYoutubeVideo(CheckForUpdateBackgroundService.this, id);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        SystemUtil.handleException(new Exception(e));
                    }
                });
    }
}

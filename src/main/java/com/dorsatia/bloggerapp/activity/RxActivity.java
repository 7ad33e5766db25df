package com.dorsatia.bloggerapp.activity;

import java.util.HashMap;
import java.util.concurrent.Executor;

import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Rx activity that stores subscriber's values
 */
public class RxActivity extends ActivityBase {

    /**
     * One entry per observer; putting the same observer again replaces its stored subscription.
     */
    protected HashMap<Observer, Subscription> mSubscriptions = new HashMap<>();

    /**
     * Delivers results on the main thread, where the lists behind the adapters change and a refresh
     * unsubscribes, so a result still queued there when its fetch is cancelled is dropped.
     */
    protected final Scheduler mMainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            runOnUiThread(command);
        }
    });

    @Override
    protected void onDestroy() {
        // The map is only read while iterating and is cleared after the loop.
        for (Observer ob : mSubscriptions.keySet()) {
            cleanUnsubscribe(ob);
        }
        mSubscriptions.clear();
        super.onDestroy();
    }

    private void cleanUnsubscribe(Observer observer) {
        mSubscriptions.get(observer).unsubscribe();
    }

    protected void unsubscribe(Observer<?> observer) {
        if (mSubscriptions.containsKey(observer)) {
            cleanUnsubscribe(observer);
            mSubscriptions.remove(observer);
        }
    }
}

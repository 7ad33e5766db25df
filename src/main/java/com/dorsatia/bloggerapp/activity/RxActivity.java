package com.dorsatia.bloggerapp.activity;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;

/**
 * Rx activity that stores subscriber's values
 */
public class RxActivity extends ActivityBase {

    /**
     * One entry per observer; putting the same observer again replaces its stored subscription.
     */
    protected HashMap<Observer, Subscription> mSubscriptions = new HashMap<>();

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

package com.dorsatia.bloggerapp.util;

import com.google.api.services.youtube.model.Activity;
import com.dorsatia.bloggerapp.B9Manager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DataUtil {
    /**
     * Retrieves a cached youtube activity given an id
     *
     * @param id the id of the activity
     * @return an observable emitting the cached activity if it exists, completing empty otherwise
     */
    public static rx.Observable<Activity> retrieveYoutubeActivity(final String id) {
        // The cache is read when subscribed, on a new thread, so the lookup sees the cache at
        // subscribe time. Every activity with a matching id is emitted. If none matches, the
        // observable completes empty.
        return Observable.<Activity>create(new Observable.OnSubscribe<Activity>() {
            @Override
            public void call(Subscriber<? super Activity> subscriber) {
                List<Activity> activities = B9Manager.getDataCache().getYoutubeActivities();
                for(Activity activity : activities){
                    if(id.equals(activity.getId())){
                        subscriber.onNext(activity);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread());
    }
}

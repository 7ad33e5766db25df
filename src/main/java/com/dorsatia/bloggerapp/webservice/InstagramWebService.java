/*
 * Fetches the configured Instagram user's profile and recent media through a Retrofit resource
 * wrapped in RxJava observables, and answers from the shared data cache when it already holds a
 * result. Each request carries the access token from local config, runs on a new thread when
 * subscribed, and writes its result back to the cache. The feed path also records the pagination
 * url from each response in mNextPageUrl, and once that field is set the cached feed is no longer
 * returned.
 */
package com.dorsatia.bloggerapp.webservice;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;
import com.dorsatia.bloggerapp.webservice.model.instagram.MediaResponse;
import com.dorsatia.bloggerapp.webservice.model.instagram.UserData;
import com.dorsatia.bloggerapp.webservice.model.instagram.UserResponse;
import com.dorsatia.bloggerapp.webservice.resource.InstagramResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InstagramWebService {

    private static final String END_POINT = "https://api.instagram.com/v1";
    private static final String FEED_ITEM_TYPE_IMAGE = "image";

    private final InstagramResource mResource;
    /**
     * Null until the first feed response arrives. It is set through B9Manager.getInstagramWS() and
     * is read only to decide whether getUserFeed may answer from the cache.
     */
    private String mNextPageUrl;

    public InstagramWebService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(END_POINT)
                .build();
        mResource = restAdapter.create(InstagramResource.class);
    }

    private void setNextPageUrl(String url) {
        mNextPageUrl = url;
    }

    /**
     * Returns the cached profile without touching the network. Otherwise cache() makes every
     * subscriber share one request and its single result, instead of each subscriber starting its
     * own call.
     */
    public Observable<UserData> getUserData() {
        if (B9Manager.getDataCache().getInstagramUserData() != null) {
            return Observable.just(B9Manager.getDataCache().getInstagramUserData());
        }
        String userId = B9Manager.getLocalConfig().getInstagram().getUserId();
        Map<String, String> options = new HashMap<>();
        options.put("access_token", B9Manager.getLocalConfig().getInstagram().getAccessToken());
        return mResource.userData(userId, options)
                .flatMap(new Func1<UserResponse, Observable<UserData>>() {
                    @Override
                    public Observable<UserData> call(UserResponse userResponse) {
                        B9Manager.getDataCache().setInstagramUserData(userResponse.getData());
                        return Observable.just(userResponse.getData());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .cache();
    }

    public Observable<List<FeedItem>> getUserFeed() {
        if (mNextPageUrl == null) {
            if (B9Manager.getDataCache().getInstagramFeed() != null) {
                return Observable.just(B9Manager.getDataCache().getInstagramFeed());
            }
        }
        String userId = B9Manager.getLocalConfig().getInstagram().getUserId();
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("access_token", B9Manager.getLocalConfig().getInstagram().getAccessToken());
        // Asks for up to 50 media items in one page.
        queryMap.put("count", "50");
        return mResource.userFeed(userId, queryMap)
                .map(new Func1<MediaResponse, List<FeedItem>>() {
                    @Override
                    public List<FeedItem> call(MediaResponse items) {
                        // The next-page url is recorded before filtering, so it reflects the raw
                        // page even when no image items survive.
                        B9Manager.getInstagramWS().setNextPageUrl(items.getPagination().getNextUrl());
                        return items.getData();
                    }
                })
                .map(new Func1<List<FeedItem>, List<FeedItem>>() {
                    @Override
                    public List<FeedItem> call(List<FeedItem> feedItems) {
                        // keep only image items
                        List<FeedItem> list = new ArrayList<>();
                        for (FeedItem item : feedItems) {
                            // Calling equals on the constant drops an item with a null type
                            // instead of throwing. Videos and any other type are dropped as well.
                            if (FEED_ITEM_TYPE_IMAGE.equals(item.getType())) {
                                list.add(item);
                            }
                        }
                        // The cache keeps only the filtered images, so a later cached read returns
                        // the same list that is emitted here.
                        B9Manager.getDataCache().setInstagramFeed(list);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }
}

/*
 * Reads a Twitter user's profile and timeline with application-only authentication, and keeps the
 * bearer token, the profile and the timeline in the shared data cache. getAuthorization trades the
 * URL-encoded consumer key and secret for a bearer token at the oauth2 endpoint. getUserData
 * chains that token into a blocking profile call, while getTimeline reads the token straight from
 * the cache. A timeline fetch therefore relies on a token already being stored, for example by an
 * earlier getUserData. Network work runs on a new thread when subscribed.
 */
package com.dorsatia.bloggerapp.webservice;

import android.util.Base64;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.util.SystemUtil;
import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;
import com.dorsatia.bloggerapp.webservice.model.twitter.TwitterTokenResponse;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;
import com.dorsatia.bloggerapp.webservice.resource.TwitterResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TwitterWebService {

    private final static String END_POINT = "https://api.twitter.com/1.1";
    private final static String END_POINT_TOKEN = "https://api.twitter.com/oauth2";

    private final TwitterResource mResource;

    public TwitterWebService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(END_POINT)
                .build();
        mResource = restAdapter.create(TwitterResource.class);
    }

    /**
     * Emits the cached token if there is one. Otherwise it builds a one-off adapter for the token
     * endpoint, because the class-wide resource is bound to the API endpoint. cache() lets several
     * subscribers share one token request.
     */
    private Observable<String> getAuthorization() {
        if (B9Manager.getDataCache().getTwitterToken() != null) {
            return Observable.just(B9Manager.getDataCache().getTwitterToken());
        }

        String urlApiKey = null, urlApiSecret = null;
        try {
            // The consumer key and secret are URL-encoded before they are joined with a colon.
            // UTF-8 is a charset that every Java platform must support.
            urlApiKey = URLEncoder.encode(B9Manager.getLocalConfig().getTwitter().getConsumer_key(), "UTF-8");
            urlApiSecret = URLEncoder.encode(B9Manager.getLocalConfig().getTwitter().getConsumer_secret(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SystemUtil.handleException(e);
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(END_POINT_TOKEN)
                .build();
        TwitterResource authResource = restAdapter.create(TwitterResource.class);

        String combined = urlApiKey + ":" + urlApiSecret;
        // NO_WRAP keeps the value on one line, because a line break would break the header. For
        // example, "key:secret" becomes "a2I5LdXaT0KkmE==".
        String base64Encoded = Base64.encodeToString(combined.getBytes(), Base64.NO_WRAP);

        Map<String, String> options = new HashMap<>();
        // Requests an application-only token rather than one tied to a user.
        options.put("grant_type", "client_credentials");

        return authResource
                .getTokenBearer("Basic " + base64Encoded, options)
                .flatMap(new Func1<TwitterTokenResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(TwitterTokenResponse twitterTokenResponse) {
                        // Stores the token so that later calls, getTimeline included, can read it
                        // from the cache.
                        B9Manager.getDataCache().setTwitterToken(twitterTokenResponse.getAccess_token());
                        return Observable.just(twitterTokenResponse.getAccess_token());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .cache();
    }

    public Observable<UserResponse> getUserData() {
        if (B9Manager.getDataCache().getTwitterUserData() != null) {
            return Observable.just(B9Manager.getDataCache().getTwitterUserData());
        }
        // userData returns the response directly, so the request blocks inside this function, on
        // the thread chosen by subscribeOn.
        return getAuthorization().flatMap(new Func1<String, Observable<UserResponse>>() {
            @Override
            public Observable<UserResponse> call(String token) {
                Map<String, String> queryMap = new HashMap<>();
                // Both the user id and the screen name from config are sent with the request.
                queryMap.put("user_id", B9Manager.getLocalConfig().getTwitter().getUserId());
                queryMap.put("screen_name", B9Manager.getLocalConfig().getTwitter().getScreenName());
                UserResponse user = mResource.userData("Bearer " + token, queryMap);
                B9Manager.getDataCache().setTwitterUserData(user);
                return Observable.just(user);
            }

        }).subscribeOn(Schedulers.newThread());
    }

    public Observable<List<TimelineItem>> getTimeline() {
        if (B9Manager.getDataCache().getTwitterTimeline() != null) {
            return Observable.just(B9Manager.getDataCache().getTwitterTimeline());
        }
        // create defers the blocking call until subscription, so the call runs on the new thread
        // rather than on the caller's thread.
        return Observable.create(new Observable.OnSubscribe<List<TimelineItem>>() {
            @Override
            public void call(Subscriber<? super List<TimelineItem>> subscriber) {
                String token = B9Manager.getDataCache().getTwitterToken();
                Map<String, String> queryMap = new HashMap<>();
                queryMap.put("user_id", B9Manager.getLocalConfig().getTwitter().getUserId());
                // Requests up to 200 tweets and leaves out replies and retweets.
                queryMap.put("count", "200");
                queryMap.put("exclude_replies", "1");
                queryMap.put("include_rts", "0");
                List<TimelineItem> feeds = mResource.userFeed("Bearer " + token, queryMap);
                // The list is cached before it is emitted, so later calls return it without a
                // request.
                B9Manager.getDataCache().setTwitterTimeline(feeds);
                subscriber.onNext(feeds);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread());
    }
}

/*
 * Queries the YouTube Data API for a channel's upload activities, the comments on a video and a
 * video's details, using the channel id and API key from local config. Activity lists are paged:
 * each response stores its next page token in mNextPageToken and its uploads in the shared cache.
 * A first-page request answers from that cache whenever the cache holds anything. A refresh clears
 * both the cache and the token before fetching again. Comment and video lookups are never cached.
 */
package com.dorsatia.bloggerapp.webservice;

import android.content.Context;

import com.google.api.services.youtube.model.Activity;
import com.google.api.services.youtube.model.ActivityListResponse;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.CommentThreadListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.util.PrefUtil;
import com.dorsatia.bloggerapp.webservice.converter.DynamicJsonConverter;
import com.dorsatia.bloggerapp.webservice.resource.YoutubeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YoutubeWebService {

    private static final String END_POINT = "https://www.googleapis.com/youtube/v3";

    private final YoutubeResource mResource;
    /**
     * Null before the first page, after a reset, or when a response carries no next token.
     * hasNextPageToken reports which of these holds.
     */
    private String mNextPageToken;

    public YoutubeWebService() {
        DynamicJsonConverter converter = new DynamicJsonConverter();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(END_POINT)
                .setConverter(converter)
                .build();
        mResource = restAdapter.create(YoutubeResource.class);
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public boolean hasNextPageToken() {
        return (mNextPageToken != null);
    }

    private void setNextTokenPage(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    /**
     * Continues from the stored token. With a null token this behaves as a first-page request and
     * may return the cached list.
     */
    public Observable<List<Activity>> getNextActivityList(Context context) {
        return getActivityList(context, B9Manager.getYoutubeWS().getNextPageToken());
    }

    public Observable<List<Activity>> getActivityList(final Context context, boolean refresh) {
        // Resetting both the cache and the token makes the following null-token call skip the
        // cache and go to the network.
        if (refresh) {
            B9Manager.getDataCache().resetHomeData();
            B9Manager.getYoutubeWS().resetNextTokenPage();
        }
        return getActivityList(context, null);
    }

    private Observable<List<Activity>> getActivityList(final Context context, String pageToken) {
        // Only a first-page request uses the cache. Any page token forces a request.
        if (pageToken == null && B9Manager.getDataCache().getYoutubeActivities() != null) {
            return Observable.just(B9Manager.getDataCache().getYoutubeActivities());
        }
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("part", "snippet,contentDetails");
        queryMap.put("channelId", B9Manager.getLocalConfig().getYoutube().getChannel_id());
        // Asks for up to 50 activities per page, so a page can yield fewer uploads once
        // non-uploads are filtered out.
        queryMap.put("maxResults", "50");
        if (pageToken != null) {
            queryMap.put("pageToken", pageToken);
        }
        queryMap.put("key", B9Manager.getLocalConfig().getYoutube().getApi_key());

        // Retrofit still delivers a reply whose fetch was cancelled while in flight. concatMap
        // drops it once unsubscribed, so it cannot write its page into the cache or the page token
        // after a refresh has reset them.
        return mResource.listActivities(queryMap)
                .concatMap(new Func1<ActivityListResponse, Observable<List<Activity>>>() {
                    @Override
                    public Observable<List<Activity>> call(ActivityListResponse activityListResponse) {
                        // keep only upload activities
                        List<Activity> list = new ArrayList<>();
                        for (Activity activity : activityListResponse.getItems()) {
                            // Drops every activity that has no upload in its content details.
                            if (activity.getContentDetails().getUpload() != null) {
                                // Only while nothing is cached, the first upload of the response,
                                // the newest, stores its publish time for the daily check.
                                if (list.isEmpty() && B9Manager.getDataCache().getYoutubeActivities() == null) {
                                    // Saves the string form of the publish time, the same form
                                    // that hasNewActivity compares against.
                                    PrefUtil.setYoutubePublishedAfter(context, activity.getSnippet().getPublishedAt().toString());
                                }
                                list.add(activity);
                            }
                        }
                        // A null token here, when the response has no next page, makes
                        // hasNextPageToken return false.
                        B9Manager.getYoutubeWS().setNextTokenPage(activityListResponse.getNextPageToken());
                        // The cache appends this page to the ones before. After page two loads, a
                        // first-page read returns the uploads of both pages.
                        B9Manager.getDataCache().setYoutubeActivities(list);
                        return Observable.just(list);
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    public Observable<List<CommentThread>> getCommentThreadList(String videoId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("part", "snippet");
        queryMap.put("videoId", videoId);
        // Fetches up to 100 top-level threads for one video. Nothing is cached, so each call makes
        // a request.
        queryMap.put("maxResults", "100");
        queryMap.put("key", B9Manager.getLocalConfig().getYoutube().getApi_key());

        return mResource.listCommentThreads(queryMap)
                .map(new Func1<CommentThreadListResponse, List<CommentThread>>() {
                    @Override
                    public List<CommentThread> call(CommentThreadListResponse commentThreadListResponse) {
                        return commentThreadListResponse.getItems();
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    public Observable<Video> getVideoExtraInfo(String videoId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("part", "snippet,statistics,contentDetails");
        queryMap.put("id", videoId);
        queryMap.put("key", B9Manager.getLocalConfig().getYoutube().getApi_key());

        return mResource.listVideos(queryMap)
                .map(new Func1<VideoListResponse, Video>() {
                    @Override
                    public Video call(VideoListResponse videoListResponse) {
                        // Emits null when the id matches no video, for example when the items list
                        // is empty, instead of failing.
                        return (videoListResponse.getItems() != null && !videoListResponse.getItems().isEmpty()
                                ? videoListResponse.getItems().get(0) : null);
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Emits the id of the first upload among activities published after the given time. The API
     * also returns an upload published at exactly that time, so that one is passed over.
     */
    public Observable<String> hasNewActivity(final String publishedAfter) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("part", "snippet,contentDetails");
        queryMap.put("channelId", B9Manager.getLocalConfig().getYoutube().getChannel_id());
        queryMap.put("maxResults", "50");
        queryMap.put("publishedAfter", publishedAfter);
        queryMap.put("key", B9Manager.getLocalConfig().getYoutube().getApi_key());

        return mResource.listActivities(queryMap)
                .flatMap(new Func1<ActivityListResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(ActivityListResponse activityListResponse) {
                        // The check compares strings, so it matches only when publishedAfter has
                        // the same text form as the activity's publishedAt, such as the value
                        // saved when the first page loads. The first upload that qualifies wins.
                        // If none qualifies, the observable completes without emitting anything.
                        for (Activity activity : activityListResponse.getItems()) {
                            if (activity.getContentDetails().getUpload() != null
                                    && !activity.getSnippet().getPublishedAt().toString().equals(publishedAfter)) {
                                return Observable.just(activity.getId());
                            }
                        }
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    public void resetNextTokenPage() {
        // Called on refresh. After this call, getNextActivityList behaves as a first-page fetch.
        mNextPageToken = null;
    }
}

/*
 * Retrofit declaration of three YouTube Data API list calls; their response types are exactly the
 * three classes that DynamicJsonConverter has table entries for.
 */
package com.dorsatia.bloggerapp.webservice.resource;

import com.google.api.services.youtube.model.ActivityListResponse;
import com.google.api.services.youtube.model.CommentThreadListResponse;
import com.google.api.services.youtube.model.VideoListResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

import rx.Observable;

public interface YoutubeResource {

    /**
     * None of the parameters the YouTube API expects, such as part, are fixed here, so the map
     * must supply all of them.
     */
    @GET("/activities")
    Observable<ActivityListResponse> listActivities(@QueryMap Map<String, String> params);

    @GET("/commentThreads")
    Observable<CommentThreadListResponse> listCommentThreads(@QueryMap Map<String, String> params);

    @GET("/videos")
    Observable<VideoListResponse> listVideos(@QueryMap Map<String, String> params);
}

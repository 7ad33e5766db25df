/*
 * Retrofit declaration of Twitter calls that obtain a bearer token and then read a user's timeline
 * and profile. Each call takes its Authorization header value from the caller.
 */
package com.dorsatia.bloggerapp.webservice.resource;

import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;
import com.dorsatia.bloggerapp.webservice.model.twitter.TwitterTokenResponse;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;

import java.util.List;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface TwitterResource {

    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("/token")
    Observable<TwitterTokenResponse> getTokenBearer(@Header("Authorization") String auth, @QueryMap Map<String, String> params);

    /**
     * With no Observable or Callback return type, Retrofit runs this call synchronously and blocks
     * the calling thread; userData below does the same.
     */
    @GET("/statuses/user_timeline.json")
    List<TimelineItem> userFeed(@Header("Authorization") String token, @QueryMap Map<String, String> params);

    @GET("/users/show.json")
    UserResponse userData(@Header("Authorization") String token, @QueryMap Map<String, String> params);
}

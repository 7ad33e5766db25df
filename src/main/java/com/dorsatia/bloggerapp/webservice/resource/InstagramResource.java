/*
 * Retrofit declaration of two Instagram user endpoints, each returning an RxJava Observable, so a
 * request runs only once it is subscribed to.
 */
package com.dorsatia.bloggerapp.webservice.resource;

import com.dorsatia.bloggerapp.webservice.model.instagram.MediaResponse;
import com.dorsatia.bloggerapp.webservice.model.instagram.UserResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface InstagramResource {

    /**
     * user_id fills the path segment, and every query parameter comes from the caller's map; none
     * are fixed here.
     */
    @GET("/users/{user_id}/")
    Observable<UserResponse> userData(@Path("user_id") String user_id, @QueryMap Map<String, String> params);

    @GET("/users/{user_id}/media/recent/")
    Observable<MediaResponse> userFeed(@Path("user_id") String user_id, @QueryMap Map<String, String> params);
}

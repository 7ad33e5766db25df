/*
 * Retrofit declaration of one fixed RSS feed request, parsed into an Rss model.
 */
package com.dorsatia.bloggerapp.webservice.resource;

import com.dorsatia.bloggerapp.webservice.model.rss.Rss;

import retrofit.http.GET;

import rx.Observable;

public interface WebsiteResource {

    @GET("/index_rss.php?id=20&lng=en")
    Observable<Rss> rssFeed();
}

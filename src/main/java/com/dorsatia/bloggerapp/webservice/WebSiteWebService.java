/*
 * Loads the website's RSS feed as XML, parses it into an Rss object, and keeps it in the shared
 * data cache so that later calls return it without a request.
 */
package com.dorsatia.bloggerapp.webservice;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.webservice.model.rss.Rss;
import com.dorsatia.bloggerapp.webservice.resource.WebsiteResource;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WebSiteWebService {

    private final WebsiteResource mResource;

    public WebSiteWebService() {
        // The RSS url is read from local config once, when the service is built. A later change to
        // the config takes effect only in a new instance.
        String endPoint = B9Manager.getLocalConfig().getWebsite().getRSSUrl();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setConverter(new SimpleXMLConverter())
                .build();
        mResource = restAdapter.create(WebsiteResource.class);
    }

    public Observable<Rss> getRSSFeed() {
        if (B9Manager.getDataCache().getWebsiteData() != null) {
            return Observable.just(B9Manager.getDataCache().getWebsiteData());
        }

        // A fresh fetch stores its result in the cache before emitting it, and the call runs on a
        // new thread when subscribed.
        return mResource.rssFeed().flatMap(new Func1<Rss, Observable<Rss>>() {
            @Override
            public Observable<Rss> call(Rss rss) {
                B9Manager.getDataCache().setWebsiteData(rss);
                return Observable.just(rss);
            }
        }).subscribeOn(Schedulers.newThread());
    }
}

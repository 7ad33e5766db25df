/*
 * Holds one app-wide set of services in static fields: the local config, the YouTube, Instagram,
 * Twitter and website web services, the data cache and analytics. init builds them once in the
 * private constructor, and the static getters return them to the rest of the app. Until init has
 * run, every getter returns null, which is why B9Application calls it first in onCreate. Building
 * the instance also schedules the repeating background service.
 */
package com.dorsatia.bloggerapp;

import android.content.Context;

import com.dorsatia.bloggerapp.cache.DataCache;
import com.dorsatia.bloggerapp.config.resource.LocalConfigResource;
import com.dorsatia.bloggerapp.service.AnalyticsService;
import com.dorsatia.bloggerapp.util.SystemUtil;
import com.dorsatia.bloggerapp.webservice.InstagramWebService;
import com.dorsatia.bloggerapp.webservice.TwitterWebService;
import com.dorsatia.bloggerapp.webservice.WebSiteWebService;
import com.dorsatia.bloggerapp.webservice.YoutubeWebService;

public class B9Manager {

    private static B9Manager mInstance = null;

    private static YoutubeWebService mYoutubeWS = null;
    private static InstagramWebService mInstagramWS = null;
    private static WebSiteWebService mWebsiteWS = null;
    private static TwitterWebService mTwitterWS = null;
    private static LocalConfigResource mLocalConfig = null;
    private static DataCache mDataCache = null;
    private static AnalyticsService mAnalyticsService = null;

    /**
     * Assigns the static fields rather than instance fields, so the getters need no instance. The
     * constructor runs only from init, so each service is created once per process.
     */
    private B9Manager(Context context) {
        mLocalConfig = new LocalConfigResource(context);
        mYoutubeWS = new YoutubeWebService();
        mInstagramWS = new InstagramWebService();
        mTwitterWS = new TwitterWebService();
        mWebsiteWS = new WebSiteWebService();
        mDataCache = new DataCache();
        mAnalyticsService = new AnalyticsService(context);
        // Because the constructor runs once, the repeating background service is scheduled once
        // per process start.
        setupPeriodicWork(context);
    }

    public static InstagramWebService getInstagramWS() {
        return mInstagramWS;
    }

    public static void init(Context context) {
        // A plain null check: later calls do nothing, so the context passed on the first call is
        // the one the services keep.
        if (mInstance == null) {
            mInstance = new B9Manager(context);
        }
    }

    public static YoutubeWebService getYoutubeWS() {
        return mYoutubeWS;
    }

    public static TwitterWebService getTwitterWS() {
        return mTwitterWS;
    }

    public static LocalConfigResource getLocalConfig() {
        return mLocalConfig;
    }

    public static DataCache getDataCache() {
        return mDataCache;
    }

    public static AnalyticsService getAnalyticsService() {
        return mAnalyticsService;
    }

    public static WebSiteWebService getWebsiteWS() {
        return mWebsiteWS;
    }

    private void setupPeriodicWork(Context context) {
        SystemUtil.setupRepeatingBackgroundService(context);
    }
}

/*
 * Reads the site address, the RSS feed address, the RSS description and a bool telling whether
 * that description applies, all from resources, and parses the address into a Uri at construction.
 */
package com.dorsatia.bloggerapp.config.model;

import android.content.Context;
import android.net.Uri;

import com.dorsatia.bloggerapp.R;

public class Website {
    private String url;
    private Uri uri;
    private String rssUrl;
    private String rssDescription;
    private boolean hasRssDescription;

    public Website(Context context){
        url = context.getString(R.string.config_website_url);
        // Parsed eagerly, so getUri normally returns this cached Uri without parsing again.
        uri = Uri.parse(url);
        rssUrl = context.getString(R.string.config_website_rss_url);
        rssDescription = context.getString(R.string.config_website_rss_description);
        hasRssDescription = context.getResources().getBoolean(R.bool.config_website_rss_has_description);
    }

    public boolean hasRssDescription() {
        return hasRssDescription;
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        // Reparses url only when the field is null, then keeps the result for later calls.
        if(uri == null){
            uri = Uri.parse(url);
        }
        return uri;
    }

    public String getRSSUrl() {
        return rssUrl;
    }

    public String getRssDescription() {
        return rssDescription;
    }
}

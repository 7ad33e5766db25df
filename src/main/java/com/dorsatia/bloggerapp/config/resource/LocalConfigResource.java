/*
 * Builds all five configuration objects from one Context when constructed and hands out those same
 * instances from its getters. YouTube receives its two strings read here, while the other objects
 * read their own resources. Setters exist for Instagram, YouTube and Twitter only, and replace the
 * held object so later getters return the replacement.
 */
package com.dorsatia.bloggerapp.config.resource;

import android.content.Context;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.config.model.Instagram;
import com.dorsatia.bloggerapp.config.model.Monetize;
import com.dorsatia.bloggerapp.config.model.Twitter;
import com.dorsatia.bloggerapp.config.model.Website;
import com.dorsatia.bloggerapp.config.model.YouTube;

/**
 * Class used as core of the local configuration read from the string and bool resources
 *
 */
public class LocalConfigResource {
    private YouTube youtube;
    private Website website;
    private Instagram instagram;
    private Twitter twitter;
    private Monetize monetize;

    public LocalConfigResource(Context context) {
        // Both resource lookups happen here because the YouTube constructor takes plain strings,
        // not a Context.
        youtube = new YouTube(context.getString(R.string.config_youtube_api_key), context.getString(R.string.config_youtube_channel_id));
        website = new Website(context);
        instagram = new Instagram(context);
        twitter = new Twitter(context);
        monetize = new Monetize(context);
    }

    public Instagram getInstagram() {
        return instagram;
    }

    /**
     * Passing null makes later getInstagram calls return null.
     */
    public void setInstagram(Instagram instagram) {
        this.instagram = instagram;
    }

    public YouTube getYoutube() {
        return youtube;
    }

    public void setYoutube(YouTube youtube) {
        this.youtube = youtube;
    }

    public Website getWebsite() {
        return website;
    }

    public Twitter getTwitter() {
        return twitter;
    }

    public void setTwitter(Twitter twitter) {
        this.twitter = twitter;
    }

    public Monetize getMonetize() {
        return monetize;
    }
}

package com.dorsatia.bloggerapp.cache;

import com.google.api.services.youtube.model.Activity;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;
import com.dorsatia.bloggerapp.webservice.model.instagram.UserData;
import com.dorsatia.bloggerapp.webservice.model.rss.Rss;
import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to cache the data the application uses locally.
 *
 */
public class DataCache {

    /**
     * Every field stays null until its setter runs and goes back to null after the matching reset
     * method. Getters return the stored object itself.
     */
    private List<Activity> youtubeActivities;
    private List<FeedItem> instagramFeed;
    private List<TimelineItem> twitterTimeline;
    private UserData instagramUserData;
    private String twitterToken;
    private UserResponse twitterUserData;
    private Rss websiteData;

    /**
     * Returns the feed data of the instagram object
     *
     * @return the list of instagram feed items
     */
    public List<FeedItem> getInstagramFeed() {
        return instagramFeed;
    }

    /**
     * Caches the instagram feed items
     *
     * @param instagramFeed the list of items representing the instagram feed
     */
    public void setInstagramFeed(List<FeedItem> instagramFeed) {
        this.instagramFeed = instagramFeed;
    }

    /**
     * Returns the cached youtube activities
     *
     * @return the list of cached youtube activities
     */
    public List<Activity> getYoutubeActivities() {
        return youtubeActivities;
    }

    /**
     * Caches the youtube activities
     *
     * @param youtubeActivities
     */
    public void setYoutubeActivities(List<Activity> youtubeActivities) {
        // Unlike the other setters, this one appends. The list is created on first use, later
        // calls add to it and keep duplicates, and only resetHomeData starts it over. The argument
        // must not be null.
        if (this.youtubeActivities == null) {
            this.youtubeActivities = new ArrayList<>();
        }
        this.youtubeActivities.addAll(youtubeActivities);
    }

    /**
     * Returns the data of the user whereas can be obtained from within the instagram feed items
     *
     * @return
     */
    public UserData getInstagramUserData() {
        return instagramUserData;
    }

    public void setInstagramUserData(UserData instagramUserData) {
        this.instagramUserData = instagramUserData;
    }

    /**
     * Returns the Twitter oauth token
     *
     * @return
     */
    public String getTwitterToken() {
        return twitterToken;
    }

    /**
     * Caches the Twitter oauth token
     *
     * @param twitterToken
     */
    public void setTwitterToken(String twitterToken) {
        this.twitterToken = twitterToken;
    }

    /**
     * Returns the cached twitter user data
     *
     * @return
     */
    public UserResponse getTwitterUserData() {
        return twitterUserData;
    }

    /**
     * Caches the twitter user data
     *
     * @param twitterUserData
     */
    public void setTwitterUserData(UserResponse twitterUserData) {
        this.twitterUserData = twitterUserData;
    }

    /**
     * Returns the cached twitter timeline
     *
     * @return
     */
    public List<TimelineItem> getTwitterTimeline() {
        return twitterTimeline;
    }

    /**
     * Caches the twitter timeline
     *
     * @param twitterTimeline
     */
    public void setTwitterTimeline(List<TimelineItem> twitterTimeline) {
        this.twitterTimeline = twitterTimeline;
    }

    /**
     * Cleans all cached twitter elements
     */
    public void resetTwitterData() {
        // The token is cleared along with the timeline and user data, so getTwitterToken returns
        // null until setTwitterToken is called again.
        twitterTimeline = null;
        twitterToken = null;
        twitterUserData = null;
    }

    /**
     * Cleans all cached home elements
     */
    public void resetHomeData() {
        // Call this before storing a fresh YouTube list, because setYoutubeActivities would
        // otherwise add the new items to the old ones.
        youtubeActivities = null;
    }

    /**
     * Cleans all cached instagram elements
     */
    public void resetInstagramData() {
        // Both Instagram fields are cleared together, so after a reset the feed and the user data
        // are null at the same time.
        instagramFeed = null;
        instagramUserData = null;
    }

    /**
     * Returns the object having the website data
     *
     * @return the object used to cache the website data
     */
    public Rss getWebsiteData() {
        return websiteData;
    }

    /**
     * Sets the data of the website
     *
     * @param websiteData the object containing the data of the website
     */
    public void setWebsiteData(Rss websiteData) {
        this.websiteData = websiteData;
    }

    /**
     * Cleans the cached website data
     */
    public void resetWebsiteData() {
        websiteData = null;
    }
}

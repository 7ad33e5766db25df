/*
 * Reads the Twitter screen name, consumer key, consumer secret and user id from string resources
 * at construction; with no setters, they never change afterwards.
 */
package com.dorsatia.bloggerapp.config.model;

import android.content.Context;

import com.dorsatia.bloggerapp.R;

public class Twitter {

    private String screenName;
    private String consumer_key;
    private String consumer_secret;
    private String user_id;

    /**
     * All four values come from the given Context, so a missing resource makes construction fail
     * with Resources.NotFoundException.
     */
    public Twitter(Context context) {
        screenName = context.getString(R.string.config_twitter_username);
        consumer_key = context.getString(R.string.config_twitter_consumer_key);
        consumer_secret = context.getString(R.string.config_twitter_consumer_secret);
        user_id = context.getString(R.string.config_twitter_user_id);
    }

    public String getConsumer_secret() {
        return consumer_secret;
    }

    public String getConsumer_key() {
        return consumer_key;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUserId() {
        return user_id;
    }
}

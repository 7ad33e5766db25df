/*
 * Holds the YouTube API key and channel id passed in by the caller rather than reading resources
 * itself.
 */
package com.dorsatia.bloggerapp.config.model;

public class YouTube {

    private String api_key;
    private String channel_id;

    public YouTube(String api_key, String channel_id) {
        this.api_key = api_key;
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getApi_key() {
        return api_key;
    }
}

/*
 * Gson model of one tweet: its time, its text and its author, mapped onto the twitter
 * UserResponse.
 */
package com.dorsatia.bloggerapp.webservice.model.twitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimelineItem {

    /**
     * Read from the JSON key created_at and kept unparsed.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @Expose
    private String text;
    @Expose
    private UserResponse user;

    /**
     * 
     * @return
     *     The createdAt, in Twitter's date format
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

    /**
     * 
     * @return
     *     The user
     */
    public UserResponse getUser() {
        return user;
    }

}

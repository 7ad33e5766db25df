/*
 * Gson model of an Instagram user's counts; boxed Integers stay null when a key is missing, so
 * unboxing needs a check.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Counts {

    @Expose
    private Integer media;
    /**
     * Read from the JSON key followed_by.
     */
    @SerializedName("followed_by")
    @Expose
    private Integer followedBy;

    /**
     * 
     * @return
     *     The media
     */
    public Integer getMedia() {
        return media;
    }

    /**
     * 
     * @return
     *     The followedBy
     */
    public Integer getFollowedBy() {
        return followedBy;
    }

}

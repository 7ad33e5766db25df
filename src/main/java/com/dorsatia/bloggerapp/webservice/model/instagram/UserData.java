/*
 * Gson model of an Instagram profile: its picture url, its bio and the nested Counts, each null
 * when its key is absent.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    /**
     * Read from the JSON key profile_picture.
     */
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;
    @Expose
    private String bio;
    @Expose
    private Counts counts;

    /**
     * 
     * @return
     *     The profilePicture
     */
    public String getProfilePicture() {
        return profilePicture;
    }

    /**
     * 
     * @return
     *     The bio
     */
    public String getBio() {
        return bio;
    }

    /**
     * 
     * @return
     *     The counts
     */
    public Counts getCounts() {
        return counts;
    }

}

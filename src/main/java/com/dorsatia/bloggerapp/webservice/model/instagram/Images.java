/*
 * Gson model of a FeedItem's images object; only the standard-resolution rendition is read.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Images {

    /**
     * Read from the JSON key standard_resolution.
     */
    @SerializedName("standard_resolution")
    @Expose
    private Image standardResolution;

    /**
     * 
     * @return
     *     The standardResolution
     */
    public Image getStandardResolution() {
        return standardResolution;
    }

}

/*
 * Gson model of one Instagram feed entry, an element of MediaResponse's data list. Caption and
 * images are nested objects, each null when the JSON omits it, so a caller checks them before
 * reading caption text or an image url.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedItem {

    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String link;
    /**
     * Read from the JSON key created_time and kept as the raw string, unparsed.
     */
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    @Expose
    private Caption caption;
    @Expose
    private Images images;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @return
     *     The link
     */
    public String getLink() {
        return link;
    }

    /**
     * 
     * @return
     *     The createdTime
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * 
     * @return
     *     The caption
     */
    public Caption getCaption() {
        return caption;
    }

    /**
     * 
     * @return
     *     The images
     */
    public Images getImages() {
        return images;
    }

}

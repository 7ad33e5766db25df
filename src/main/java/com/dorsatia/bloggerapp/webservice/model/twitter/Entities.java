/*
 * Gson model of a Twitter entities object, holding a description part and a url part with plain
 * getters and setters.
 */
package com.dorsatia.bloggerapp.webservice.model.twitter;

import com.google.gson.annotations.Expose;

public class Entities {

    @Expose
    private Description description;
    @Expose
    private EntitiesUrl url;

    /**
     * 
     * @return
     *     The description
     */
    public Description getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The url
     */
    public EntitiesUrl getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(EntitiesUrl url) {
        this.url = url;
    }

}

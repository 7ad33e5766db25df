/*
 * Gson model of Instagram paging data.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {

    /**
     * Read from next_url; null when the JSON has no such key.
     */
    @SerializedName("next_url")
    @Expose
    private String nextUrl;

    /**
     * 
     * @return
     *     The nextUrl
     */
    public String getNextUrl() {
        return nextUrl;
    }

}

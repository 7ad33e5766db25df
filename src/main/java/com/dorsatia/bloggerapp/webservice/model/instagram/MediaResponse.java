/*
 * Gson model of one Instagram media page: the FeedItem list under data and, under pagination, the
 * link to the next page.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MediaResponse {

    @Expose
    private Pagination pagination;
    @Expose
    private List<FeedItem> data;

    /**
     * 
     * @return
     *     The pagination
     */
    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 
     * @return
     *     The data
     */
    public List<FeedItem> getData() {
        return data;
    }

}

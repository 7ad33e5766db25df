/*
 * Gson model of the Twitter token reply; only access_token is read, and the field name is the JSON
 * key itself.
 */
package com.dorsatia.bloggerapp.webservice.model.twitter;

import com.google.gson.annotations.Expose;

public class TwitterTokenResponse {

    @Expose
    private String access_token;

    /**
     * 
     * @return
     *     The bearer token
     */
    public String getAccess_token() {
        return access_token;
    }

}

/*
 * Gson wrapper of an Instagram user reply; the profile sits under data.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;

public class UserResponse {

    @Expose
    private UserData data;

    /**
     * 
     * @return
     *     The data
     */
    public UserData getData() {
        return data;
    }

}

/*
 * Gson model of an Instagram caption; text stays null when the JSON lacks it.
 */
package com.dorsatia.bloggerapp.webservice.model.instagram;

import com.google.gson.annotations.Expose;

public class Caption {

    @Expose
    private String text;

    /**
     * 
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

}

/*
 * Reads the Instagram client id, access token, user id and username from string resources when
 * constructed and offers them through getters only, so the values stay fixed for the object's
 * lifetime.
 */
package com.dorsatia.bloggerapp.config.model;

import android.content.Context;

import com.dorsatia.bloggerapp.R;

public class Instagram {

    private String clientId;
    private String accessToken;
    private String userId;
    private String username;

    /**
     * Each getString call throws Resources.NotFoundException if its resource is absent.
     */
    public Instagram(Context context) {
        clientId = context.getString(R.string.config_instagram_client_id);
        accessToken = context.getString(R.string.config_instagram_access_token);
        userId = context.getString(R.string.config_instagram_user_id);
        username = context.getString(R.string.config_instagram_username);
    }

    public String getUsername() {
        return username;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }
}

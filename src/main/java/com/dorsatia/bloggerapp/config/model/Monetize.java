/*
 * Holds the ads switch and the home placement id, both read from resources once in the
 * constructor.
 */
package com.dorsatia.bloggerapp.config.model;

import android.content.Context;

import com.dorsatia.bloggerapp.R;

/**
 * Class representing the local configuration for the monetization
 *
 */
public class Monetize {
    private boolean hasAds;
    private String homePlacementId;

    public Monetize(Context context){
        // The flag comes from a bool resource rather than a string, so it goes through
        // getResources().
        hasAds = context.getResources().getBoolean(R.bool.config_monetize_has_ads);
        homePlacementId = context.getString(R.string.config_monetize_id_home_recycler);
    }

    public boolean hasAds() {
        return hasAds;
    }

    public String getHomePlacementId() {
        return homePlacementId;
    }
}

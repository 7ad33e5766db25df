package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;

import com.dorsatia.bloggerapp.R;

/**
 * Shows the app name and a text about the app, in the drawer shell.
 */
public class AboutActivity extends ActivityBase {

    @Override
    protected boolean hasNavigation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}

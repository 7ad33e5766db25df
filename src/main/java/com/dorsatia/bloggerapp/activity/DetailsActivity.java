package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;

import com.dorsatia.bloggerapp.R;

/**
 * Child screen in the drawer shell that shows one item's details, with a back arrow. Subclasses
 * find the details views right after super.onCreate.
 */
public class DetailsActivity extends RxActivity {

    @Override
    protected boolean hasNavigation() {
        return true;
    }

    @Override
    protected boolean isChildActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
    }
}

/*
 * Enables pull-to-refresh only while the app bar is fully expanded, and forwards refresh gestures
 * to the hosting activity. The owner must call onResume and onPause so that the offset listener is
 * attached only while the screen is visible.
 */
package com.dorsatia.bloggerapp.util;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshUtil implements AppBarLayout.OnOffsetChangedListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;

    public SwipeRefreshUtil(Activity activity, @IdRes int appBarId,@IdRes int swipeRefreshId) {
        appBarLayout = (AppBarLayout) activity.findViewById(appBarId);
        swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(swipeRefreshId);
        // The activity must implement SwipeRefreshLayout.OnRefreshListener, otherwise this cast
        // throws ClassCastException.
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) activity);
    }

    /**
     * Without an app bar, appBarLayout stays null, so onResume and onPause do nothing and the
     * swipe view is never disabled.
     */
    public SwipeRefreshUtil(Activity activity,@IdRes int swipeRefreshId) {
        swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(swipeRefreshId);
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) activity);
    }

    public void onResume(){
        if(appBarLayout != null){
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    public void onPause(){
        if(appBarLayout != null){
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the bar is fully expanded; any collapse, such as -40, disables the
        // gesture so an upward scroll is not taken as a refresh.
        swipeRefreshLayout.setEnabled(verticalOffset==0);
    }

    public void refreshDone(){
        // Only hides the spinner; the activity calls this when its reload finishes.
        swipeRefreshLayout.setRefreshing(false);
    }

    public SwipeRefreshLayout getSwipeView() {
        return swipeRefreshLayout;
    }
}

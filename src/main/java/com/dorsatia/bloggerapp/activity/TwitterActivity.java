/*
 * Shows a Twitter user's banner and profile header, followed by the user's timeline, in a list
 * that can be pulled to refresh. The fetches are chained: initData requests the user data, whose
 * observer fills the header and, when that stream completes, starts the timeline request in
 * getTimeline. Timeline items are appended to mTimeline, the list the adapter was built on, and
 * the adapter redraws once the timeline stream completes. Refresh and retry cancel both fetches,
 * clear the list and the header, reset the cached Twitter data and start again from the user data.
 */
package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.TwitterTimelineAdapter;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.SwipeRefreshUtil;
import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Twitter tape of the blogger
 */
public class TwitterActivity extends RxActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TwitterTimelineAdapter mAdapter;
    /**
     * Created in initUI and shared with mAdapter; it is only filled or cleared in place, so the
     * adapter always reads this object.
     */
    private ArrayList<TimelineItem> mTimeline;

    /**
     * Timeline items are collected in onNext, on the main thread like the list's other changes,
     * and the adapter is notified once, on the main thread, when the stream completes; the refresh
     * spinner stops only then.
     */
    private Observer<List<TimelineItem>> mSubscriberTimeline = new Observer<List<TimelineItem>>() {
        @Override
        public void onCompleted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRecycler();
                    mSwipeRefreshUtil.refreshDone();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            handleError(this, e);
        }

        @Override
        public void onNext(List<TimelineItem> timeline) {
            // Items from successive emissions are appended in order, e.g. lists of 20 and 5 give
            // 25 items, but nothing is drawn until onCompleted.
            mTimeline.addAll(timeline);
        }
    };

    /**
     * Runs first in the chain; the toolbar and header are filled from its value before any
     * timeline request is made.
     */
    private Observer<UserResponse> mSubscriber = new Observer<UserResponse>() {
        @Override
        public void onCompleted() {
            // Reached only when the user stream ends without error, since onError ends a stream in
            // place of onCompleted, so a failed user fetch never starts the timeline fetch.
            getTimeline();
        }

        @Override
        public void onError(Throwable e) {
            handleError(this, e);
        }

        @Override
        public void onNext(final UserResponse userData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Glide loads into a view and the adapter is changed, so this work is posted
                    // to the main thread.
                    updateToolbar(userData);
                }
            });
        }
    };

    private void updateRecycler() {
        mAdapter.notifyDataSetChanged();
    }

    private void getTimeline() {
        Observable<List<TimelineItem>> observableAuth = B9Manager.getTwitterWS().getTimeline();
        // Keyed by mSubscriberTimeline so onRefresh can cancel the timeline fetch through that
        // observer.
        mSubscriptions.put(mSubscriberTimeline, observableAuth.observeOn(mMainThread).subscribe(mSubscriberTimeline));
    }

    private void updateToolbar(UserResponse data) {
        Glide.with(this).load(data.getProfileBannerUrlForMobile())
                .into((ImageView) findViewById(R.id.twitter_toolbar_background));
        // The header is stored on the adapter and the whole list redrawn; onRefresh sets it back
        // to null.
        mAdapter.setHeaderData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasNavigation() {
        return true;
    }

    @Override
    protected boolean isChildActivity() {
        return false;
    }

    @Override
    protected boolean hasSwipeRefresh() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twitter);

        initUI();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        final Observable<UserResponse> observableAuth = B9Manager.getTwitterWS().getUserData();
        mSubscriptions.put(mSubscriber, observableAuth.observeOn(mMainThread).subscribe(mSubscriber));
    }

    @Override
    protected void initUI() {
        super.initUI();

        CollapsingToolbarLayout cToolbar = (CollapsingToolbarLayout) findViewById(R.id.twitter_collapsing_toolbar);
        cToolbar.setTitle(getString(R.string.nav_panel_item_twitter));

        findViewById(R.id.twitter_fab_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B9Manager.getAnalyticsService().sendEvent("Twitter", "see_profile", B9Manager.getLocalConfig().getTwitter().getScreenName(), 1);
                NavigationUtil.openTwitterProfile(TwitterActivity.this);
            }
        });

        // Created before onCreate calls initData, because the timeline's onCompleted calls
        // refreshDone on it.
        mSwipeRefreshUtil = new SwipeRefreshUtil(this, R.id.twitter_appbar, R.id.swiperefresh);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.twitter_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setHasFixedSize(false);

        // Created here, before initData runs in onCreate, so onNext always has a list to append
        // to.
        mTimeline = new ArrayList<>();
        mAdapter = new TwitterTimelineAdapter(mTimeline);

        recycler.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Cancel the pending fetches, clear the list and header, drop the cached Twitter data, then
        // refetch user data; the timeline follows when that completes.
        unsubscribe(mSubscriber);
        unsubscribe(mSubscriberTimeline);
        mTimeline.clear();
        // Clearing the header as well as the list leaves an empty screen until the new user data
        // arrives.
        mAdapter.setHeaderData(null);
        mAdapter.notifyDataSetChanged();
        B9Manager.getDataCache().resetTwitterData();
        initData();
    }

    @Override
    protected void showErrorMsg(Observer observer) {
        showRetrySnackBar();
    }

    @Override
    protected void onRetryFetchListener() {
        // Logged as a retry in analytics, then handled exactly like a pull to refresh.
        B9Manager.getAnalyticsService().sendRetryFetchEvent("Twitter");
        onRefresh();
    }

}

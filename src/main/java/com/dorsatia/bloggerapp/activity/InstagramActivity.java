/*
 * Shows an Instagram profile header and a photo feed grid, with a navigation drawer and
 * pull-to-refresh. Two observers run side by side. mUserDataSubscriber fills the collapsing
 * toolbar from UserData. mFeedSubscriber collects feed items into mFeed and notifies the adapter
 * only in onCompleted, so the grid updates once after the whole feed arrives. Refresh and retry
 * cancel both subscriptions, clear the feed and the Instagram cache, and subscribe again through
 * initData. Errors take the base handleError path and end in a retry snackbar.
 */
package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.InstagramFeedAdapter;
import com.dorsatia.bloggerapp.transform.CircularTransform;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.SwipeRefreshUtil;
import com.dorsatia.bloggerapp.view.StatsItemView;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;
import com.dorsatia.bloggerapp.webservice.model.instagram.UserData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class InstagramActivity extends RxActivity implements ViewHolderBase.OnRecyclerItemClicked, SwipeRefreshLayout.OnRefreshListener {

    private List<FeedItem> mFeed = new ArrayList<>();
    private InstagramFeedAdapter mAdapter;

    /**
     * onCompleted has nothing to do because the header is filled as soon as onNext arrives.
     */
    private Observer<? super UserData> mUserDataSubscriber = new Observer<UserData>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            handleError(this, e);
        }

        @Override
        public void onNext(final UserData userData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateToolbar(userData);
                }
            });
        }
    };

    private Observer<? super List<FeedItem>> mFeedSubscriber = new Observer<List<FeedItem>>() {

        @Override
        public void onCompleted() {
            // The adapter is notified once, after every onNext, and the refresh spinner is stopped
            // there too. On an error the spinner is stopped by showRetrySnackBar instead.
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
        public void onNext(final List<FeedItem> feed) {
            // Items are only appended here, on the UI thread, with no adapter notification.
            mFeed.addAll(feed);
        }
    };

    private void updateRecycler() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the profile picture through Glide with a circular transform, then shows the bio and
     * the media and follower counts. Each count is converted with toString.
     */
    private void updateToolbar(UserData data) {

        Glide.with(this)
                .load(data.getProfilePicture())
                .transform(new CircularTransform(this))
                .into((ImageView) findViewById(R.id.instagram_toolbar_picture));

        ((TextView) findViewById(R.id.instagram_toolbar_bio)).setText(data.getBio());
        ((StatsItemView) findViewById(R.id.instagram_stats_media)).setStatItemViewText(data.getCounts().getMedia().toString());
        ((StatsItemView) findViewById(R.id.instagram_stats_followers)).setStatItemViewText(data.getCounts().getFollowedBy().toString());
    }

    @Override
    protected boolean hasNavigation() {
        return true;
    }

    /**
     * Returns false, the same as the base default, so the drawer indicator is kept instead of a
     * back arrow.
     */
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
        setContentView(R.layout.activity_instagram);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {

        super.initUI();

        ((CollapsingToolbarLayout)findViewById(R.id.instagram_collapsing_toolbar)).setTitle(getString(R.string.nav_panel_item_instagram));

        // Unlike home, this SwipeRefreshUtil also receives the app bar id.
        mSwipeRefreshUtil = new SwipeRefreshUtil(this, R.id.instagram_appbar,R.id.swiperefresh);

        final RecyclerView recycler = (RecyclerView) findViewById(R.id.instagram_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.instagram_spancount)));
        recycler.setHasFixedSize(true);

        mAdapter = new InstagramFeedAdapter(mFeed, this);
        recycler.setAdapter(mAdapter);

        // The floating button logs the configured username and opens the Instagram profile.
        findViewById(R.id.instagram_fab_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B9Manager.getAnalyticsService().sendEvent("Instagram", "see_profile", B9Manager.getLocalConfig().getInstagram().getUsername(), 1);
                NavigationUtil.openInstagramProfile(InstagramActivity.this);
            }
        });
    }

    @Override
    protected void initData() {

        super.initData();

        // The user and feed streams are subscribed separately, each under its own observer, so
        // either can finish first.
        final Observable<UserData> observableUser = B9Manager.getInstagramWS().getUserData();
        mSubscriptions.put(mUserDataSubscriber, observableUser.observeOn(mMainThread).subscribe(mUserDataSubscriber));

        final Observable<List<FeedItem>> observableFeed = B9Manager.getInstagramWS().getUserFeed();
        mSubscriptions.put(mFeedSubscriber, observableFeed.observeOn(mMainThread).subscribe(mFeedSubscriber));
    }

    @Override
    public void onRecyclerItemClicked(ViewHolderBase itemview, int position) {

        // Checks that the tapped position still exists, for example after onRefresh has cleared
        // the feed.
        if(mFeed != null && mFeed.size() > position) {
            B9Manager.getAnalyticsService().sendEvent("Instagram", "see_photo", mFeed.get(position).getId(), 1);
            NavigationUtil.openInstagramPicture(this, mFeed.get(position));
        }

    }

    @Override
    public void onRefresh() {
        // As on home, the pending fetches are cancelled first. initData subscribes both streams
        // again, so the profile header is fetched again as well.
        unsubscribe(mUserDataSubscriber);
        unsubscribe(mFeedSubscriber);
        mFeed.clear();
        mAdapter.notifyDataSetChanged();
        // The Instagram cache is reset before initData subscribes again.
        B9Manager.getDataCache().resetInstagramData();
        initData();
    }

    @Override
    protected void showErrorMsg(Observer observer) {
        // There are no progress or no-data views here, so an error only shows the snackbar, whose
        // Retry calls onRetryFetchListener.
        showRetrySnackBar();
    }

    @Override
    protected void onRetryFetchListener() {
        // Logs the retry, then reloads both the header and the feed through onRefresh.
        B9Manager.getAnalyticsService().sendRetryFetchEvent("Instagram");
        onRefresh();
    }
}

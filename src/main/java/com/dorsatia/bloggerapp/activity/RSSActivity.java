/*
 * Shows the items of the website's RSS feed in a vertical list, with the feed's description in the
 * toolbar and a button that opens the website. onCreate builds the views and the adapter before
 * initData subscribes to the feed, so both exist when a result arrives. Each result is appended to
 * mRssFeed, the list the adapter was built on, and the adapter then redraws. A pull to refresh or
 * a retry cancels the pending fetch, empties that list, resets the cached website data and fetches
 * again. Tapping a row passes that item's link to NavigationUtil.goToWebBrowser.
 */
package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.RSSItemAdapter;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.SwipeRefreshUtil;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.webservice.model.rss.Item;
import com.dorsatia.bloggerapp.webservice.model.rss.Rss;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * RSS activity that shows RSS feed items
 */
public class RSSActivity extends RxActivity
        implements ViewHolderBase.OnRecyclerItemClicked, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared with mAdapter and only filled or cleared in place, so the adapter always reads this
     * same list object.
     */
    private List<Item> mRssFeed = new ArrayList<>();

    private RecyclerView mRecycler;
    private RSSItemAdapter mAdapter;

    /**
     * Also the key of its own subscription in mSubscriptions, which is how onRefresh finds and
     * cancels the fetch.
     */
    private Observer<Rss> mSubscriber = new Observer<Rss>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Hands the failure and this observer to the base class's error handling, so the fetch
            // that failed can be identified.
            handleError(this, e);
        }

        @Override
        public void onNext(final Rss rssFeed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Appends rather than replaces; onRefresh empties the list first, so a
                    // refreshed feed does not show its items twice.
                    mRssFeed.addAll(rssFeed.getChannel().getItems());
                    buildHeader(rssFeed);
                    mAdapter.notifyDataSetChanged();
                    // The refresh spinner stops only after the new rows have been handed to the
                    // adapter.
                    mSwipeRefreshUtil.refreshDone();
                }
            });
        }
    };

    private void buildHeader(Rss rssFeed) {
        String description = rssFeed.getChannel().getDescription();
        // A locally configured description, when there is one, overrides the description sent in
        // the feed.
        if (B9Manager.getLocalConfig().getWebsite().hasRssDescription()) {
            description = B9Manager.getLocalConfig().getWebsite().getRssDescription();
        }
        ((TextView) findViewById(R.id.rss_toolbar_bio)).setText(description);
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
        setContentView(R.layout.activity_rss);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mRecycler = (RecyclerView) findViewById(R.id.rss_recycler);
        // Tells the RecyclerView that changes to its content do not change its own size, so it can
        // skip resizing itself.
        mRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager lManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(lManager);

        // Must exist before initData runs, because each result calls
        // mSwipeRefreshUtil.refreshDone.
        mSwipeRefreshUtil = new SwipeRefreshUtil(this, R.id.rss_appbar, R.id.swiperefresh);

        findViewById(R.id.rss_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B9Manager.getAnalyticsService().sendEvent("RSS", "see_website", B9Manager.getLocalConfig().getWebsite().getUrl(), 1);
                NavigationUtil.goToWebsite(RSSActivity.this);
            }
        });

        // The adapter gets the same list object that onNext fills, and this activity receives its
        // row clicks.
        mAdapter = new RSSItemAdapter(mRssFeed, this);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Observable<Rss> channel = B9Manager.getWebsiteWS().getRSSFeed();
        // Keyed by observer so RxActivity.onDestroy and a refresh unsubscribe it.
        mSubscriptions.put(mSubscriber, channel.observeOn(mMainThread).subscribe(mSubscriber));
    }


    @Override
    public void onRecyclerItemClicked(ViewHolderBase viewHolder, int position) {
        // Ignores a click on a position that is no longer in the list, e.g. position 5 after a
        // refresh has cleared the list to 0 items.
        if (mRssFeed != null && mRssFeed.size() > position) {
            B9Manager.getAnalyticsService().sendEvent("RSS", "see_post", mRssFeed.get(position).getTitle(), 1);
            NavigationUtil.goToWebBrowser(this, mRssFeed.get(position).getLink());
        }
    }

    @Override
    public void onRefresh() {
        // Cancel the pending fetch, empty the list and redraw, drop the cached website data, then
        // fetch again into the now empty list.
        unsubscribe(mSubscriber);
        mRssFeed.clear();
        mAdapter.notifyDataSetChanged();
        B9Manager.getDataCache().resetWebsiteData();
        initData();
    }

    @Override
    protected void showErrorMsg(Observer observer) {
        showRetrySnackBar();
    }

    /**
     * Logged as a retry in analytics, then handled exactly like a pull to refresh.
     */
    @Override
    protected void onRetryFetchListener() {
        B9Manager.getAnalyticsService().sendRetryFetchEvent("RSS");
        onRefresh();
    }

}

/*
 * Shows the channel's YouTube activities in a grid, with a navigation drawer and pull-to-refresh.
 * The first load, each further page and every refresh all use mSubscriber. Each onNext appends to
 * mActivityList, which the adapter reads directly. Each onCompleted asks for the next page while
 * the web service reports a next page token, so pages arrive one after another until none remain.
 * Refresh cancels the current subscription, clears the list, the home cache and the page token,
 * then loads again with the flag set to true.
 */
package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.services.youtube.model.Activity;
import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.YoutubeActivityAdapter;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.SwipeRefreshUtil;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class HomeActivity extends RxActivity implements ViewHolderBase.OnRecyclerItemClicked, SwipeRefreshLayout.OnRefreshListener {

    private List<Activity> mActivityList = new ArrayList<>();
    private YoutubeActivityAdapter mAdapter;
    private ViewGroup mProgress;
    private View mNoDataUI;
    /**
     * Every subscription made here is put into mSubscriptions under this one observer, and
     * onRefresh passes the same observer to unsubscribe to cancel it.
     */
    private Observer<List<Activity>> mSubscriber = new Observer<List<Activity>>() {

        @Override
        public void onCompleted() {

            // The next page is requested before the refresh spinner is stopped, and the spinner is
            // stopped again as each page completes.
            fetchNextYoutubeActivities();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshUtil.refreshDone();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            handleError(this, e);
        }

        @Override
        public void onNext(final List<Activity> activities) {

            // Taken before addAll so it marks where the new page starts. With 20 items held and a
            // page of 10, the adapter is told of 10 inserts at position 20.
            final int position = mActivityList.size();
            mActivityList.addAll(activities);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty list after adding means nothing has arrived at all, so progress and
                    // the list are hidden and the no-data view is shown. Otherwise a hidden swipe
                    // view marks the first page, so progress is swapped for the list only once.
                    if (mActivityList.size() == 0) {
                        mProgress.setVisibility(View.GONE);
                        mSwipeRefreshUtil.getSwipeView().setVisibility(View.GONE);
                        mNoDataUI.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataUI.setVisibility(View.GONE);
                        mAdapter.notifyItemRangeInserted(position, activities.size());
                        if (mSwipeRefreshUtil.getSwipeView().getVisibility() == View.GONE) {
                            mProgress.setVisibility(View.GONE);
                            mSwipeRefreshUtil.getSwipeView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void showErrorMsg(Observer observer) {

        // Visible progress means no page has loaded yet, so the no-data view replaces it. The
        // retry snackbar is shown in either case.
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
            mNoDataUI.setVisibility(View.VISIBLE);
        }

        showRetrySnackBar();
    }

    @Override
    protected boolean hasNavigation() {
        return true;
    }

    @Override
    protected boolean hasSwipeRefresh() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {

        super.initUI();

        mNoDataUI = findViewById(R.id.home_no_data_found);
        mProgress = (ViewGroup) findViewById(R.id.home_progress);
        mSwipeRefreshUtil = new SwipeRefreshUtil(this, R.id.swiperefresh);

        final RecyclerView recycler = (RecyclerView) findViewById(R.id.home_recycler);
        recycler.setHasFixedSize(true);

        // The column count comes from an integer resource, so it can differ between resource
        // configurations.
        final RecyclerView.LayoutManager lManager = new GridLayoutManager(this, getResources().getInteger(R.integer.home_spancount));
        recycler.setLayoutManager(lManager);

        mAdapter = new YoutubeActivityAdapter(mActivityList, this);
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

        super.initData();

        // The initial load passes false. refreshData makes the same call with true after the cache
        // has been reset.
        final Observable<List<Activity>> activities = B9Manager.getYoutubeWS().getActivityList(this, false);
        mSubscriptions.put(mSubscriber, activities.observeOn(mMainThread).subscribe(mSubscriber));
    }

    private void fetchNextYoutubeActivities() {

        // Paging stops when there is no next page token: the last page completes without a new
        // subscription.
        if (B9Manager.getYoutubeWS().hasNextPageToken()) {
            final Observable<List<Activity>> videos = B9Manager.getYoutubeWS().getNextActivityList(this);
            mSubscriptions.put(mSubscriber, videos.observeOn(mMainThread).subscribe(mSubscriber));
        }
    }

    @Override
    public void onRecyclerItemClicked(ViewHolderBase viewHolder, int position) {

        // Checks that the clicked position still exists, for example after onRefresh has cleared
        // the list.
        if (mActivityList != null && mActivityList.size() > position) {

            B9Manager.getAnalyticsService().sendEvent("Youtube", "see_details", mActivityList.get(position).getId(), 1);

            NavigationUtil.goToDetails(this, mActivityList.get(position));
        }
    }

    @Override
    public void onRefresh() {
        unsubscribe(mSubscriber); //Cancel all data subscription
        mActivityList.clear();    //Clean data backend data
        mAdapter.notifyDataSetChanged(); //Reflect list is empty on the view
        // Resetting the home cache and the page token makes the reload start again from the first
        // page.
        B9Manager.getDataCache().resetHomeData();
        B9Manager.getYoutubeWS().resetNextTokenPage();
        refreshData();
    }

    private void refreshData() {
        final Observable<List<Activity>> activities = B9Manager.getYoutubeWS().getActivityList(this, true);
        mSubscriptions.put(mSubscriber, activities.observeOn(mMainThread).subscribe(mSubscriber));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra acts as a one-shot flag: it is set to false on the intent once the drawer
        // opens, so later resumes do not open it again.
        if (getIntent().hasExtra("bloggerapp.extra.show.drawer.home") && getIntent().getBooleanExtra("bloggerapp.extra.show.drawer.home", false)) {
            getIntent().putExtra("bloggerapp.extra.show.drawer.home", false);
            getDrawerLayout().openDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onRetryFetchListener() {
        B9Manager.getAnalyticsService().sendRetryFetchEvent("Youtube");
        // Progress is shown again and the list hidden so onNext and showErrorMsg treat the reload
        // as a first load.
        mProgress.setVisibility(View.VISIBLE);
        mNoDataUI.setVisibility(View.GONE);
        mSwipeRefreshUtil.getSwipeView().setVisibility(View.GONE);
        onRefresh();
    }
}

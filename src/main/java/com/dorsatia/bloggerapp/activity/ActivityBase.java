/*
 * Base activity whose subclasses choose behaviour by overriding hooks. hasNavigation makes
 * setContentView wrap the layout in a navigation drawer with a toolbar, isChildActivity swaps the
 * drawer indicator for a back arrow, and hasSwipeRefresh forwards onResume and onPause to
 * mSwipeRefreshUtil. Fetch errors go through handleError, which reports them and usually calls
 * showErrorMsg on the UI thread. Subclasses answer with showRetrySnackBar, whose Retry action
 * calls onRetryFetchListener. When the monetize config allows ads, setContentView also adds a
 * banner, which onDestroy releases.
 */
package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.SwipeRefreshUtil;
import com.dorsatia.bloggerapp.util.SystemUtil;

import rx.Observer;

public class ActivityBase extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private NavigationView mNavView;
    private ActionBarDrawerToggle mNavToggle;
    /**
     * Created by subclasses in initUI. When hasSwipeRefresh returns true it must be set before
     * onResume, which uses it without a null check.
     */
    protected SwipeRefreshUtil mSwipeRefreshUtil;

    private AdView mAdView;
    /**
     * The only type passed to handleAds. Its switch has nothing but a default branch, so the value
     * does not change the outcome.
     */
    private static final int AD_BANNER = 1;
    /**
     * Held in a field so every retry snackbar reuses the same listener, which calls the
     * overridable hook.
     */
    private View.OnClickListener mOnRetryFetchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRetryFetchListener();
        }
    };

    /**
     * Does nothing by default. Subclasses reload their data here.
     */
    protected void onRetryFetchListener() {

    }

    @Override
    public void setContentView(int layoutResID) {

        // With navigation, nav_drawer becomes the content view and the activity layout is inflated
        // into its container, so subclasses find their own views and the drawer views alike.
        // initDrawer runs first because the toggle built in setUpNavDrawerAndToolbar needs
        // mDrawerLayout.
        if (hasNavigation()) {
            super.setContentView(R.layout.nav_drawer);
            ViewGroup root = (ViewGroup) findViewById(R.id.nav_activity_container);
            getLayoutInflater().inflate(layoutResID, root);
            initDrawer();
            initToolbar();
            setUpNavDrawerAndToolbar();
        } else {
            super.setContentView(layoutResID);
        }

        // Runs for both branches. The layout in use must contain ad_container, but handleAds looks
        // it up only when ads are enabled.
        handleAds(AD_BANNER, R.id.ad_container);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // mNavToggle stays null when the layout has no toolbar, because setUpNavDrawerAndToolbar
        // then skips building it.
        if (hasNavigation() && mNavToggle != null) {
            mNavToggle.syncState();
        }
    }

    private void initDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mNavView = (NavigationView) findViewById(R.id.drawer_navigation);
        mNavView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                boolean result = false;

                // The item is marked checked before navigating. The drawer closes and true is
                // returned only if NavigationUtil handled the id; otherwise the drawer stays open.
                menuItem.setChecked(true);

                if (NavigationUtil.goToFromNav(ActivityBase.this, menuItem.getItemId())) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    result = true;
                }

                return result;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mDrawerLayout is set only on the navigation path, so hasNavigation is checked first to
        // keep the drawer call from running on null.
        if (hasNavigation() && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Compares the exact runtime class, so a subclass of HomeActivity would not match. For any
     * other class the checked item is left as it was. onResume calls this so a resumed activity
     * marks its own entry again.
     */
    private void updateDrawerMenuState() {

        if (HomeActivity.class.equals(getClass())) {
            mNavView.setCheckedItem(R.id.navpanel_menu_home);
        } else if (TwitterActivity.class.equals(getClass())) {
            mNavView.setCheckedItem(R.id.navpanel_menu_twitter);
        } else if (InstagramActivity.class.equals(getClass())) {
            mNavView.setCheckedItem(R.id.navpanel_menu_instagram);
        } else if (RSSActivity.class.equals(getClass())) {
            mNavView.setCheckedItem(R.id.navpanel_menu_website);
        }
    }

    /**
     * Returns false by default; subclasses override it to return true. The same holds for
     * isChildActivity and hasSwipeRefresh.
     */
    protected boolean hasNavigation() {

        boolean result = false;
        return result;
    }

    protected boolean isChildActivity() {

        boolean result = false;
        return result;
    }

    protected boolean hasSwipeRefresh() {

        boolean result = false;
        return result;
    }

    protected void initUI() {

    }

    protected void initData() {

    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    private void setUpNavDrawerAndToolbar() {

        // If the layout has no toolbar, no toggle is built and the drawer gets no indicator or
        // listener.
        if (mToolbar != null && getSupportActionBar() != null) {

            mNavToggle = new ActionBarDrawerToggle(this,
                    mDrawerLayout,
                    mToolbar,
                    R.string.open_drawer,
                    R.string.close_drawer) {

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Logs an analytics event each time the drawer finishes opening.
                    B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "open_drawer", 1);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // The toggle always receives an offset of 0 instead of slideOffset, so
                    // dragging the drawer does not move its indicator.
                    super.onDrawerSlide(drawerView, 0);
                }
            };

            mDrawerLayout.setDrawerListener(mNavToggle);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // Child activities hide the drawer indicator and show a back arrow. The arrow runs
            // onBackPressed, which closes an open drawer before leaving the activity.
            if (isChildActivity()) {
                mNavToggle.setDrawerIndicatorEnabled(false);
                mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            // Syncs the indicator after the changes above. onPostCreate syncs it again once the
            // activity state is restored.
            mNavToggle.syncState();
        }
    }

    protected DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(hasSwipeRefresh()) {
            mSwipeRefreshUtil.onResume();
        }

        if(hasNavigation()) {
            updateDrawerMenuState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(hasSwipeRefresh()) {
            mSwipeRefreshUtil.onPause();
        }

        if(hasNavigation()) {
            // Closing the drawer on pause means the activity does not come back with the drawer
            // still open.
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Always reports the wrapped throwable through SystemUtil. The error UI is skipped only during
     * a running swipe refresh whose cause's toString is exactly "java.io.InterruptedIOException".
     * Throwable.toString appends ": message" when there is a message, so a cause that carries a
     * message still reaches showErrorMsg. The matching case only sends a retry-fetch analytics
     * event.
     */
    protected void handleError(final Observer observer, Throwable e) {
        SystemUtil.handleException(new Exception(e));

        if (hasSwipeRefresh() && mSwipeRefreshUtil != null && mSwipeRefreshUtil.getSwipeView().isRefreshing() && e.getCause()!=null && "java.io.InterruptedIOException".equals(e.getCause().toString())) {
            B9Manager.getAnalyticsService().sendRetryFetchEvent("InterruptedIOException");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorMsg(observer);
                }
            });
        }
    }

    /**
     * Does nothing by default. Subclasses override it to show their error UI, usually via
     * showRetrySnackBar.
     */
    protected void showErrorMsg(Observer observer) {

    }

    /**
     * Stops a running refresh spinner first, then shows a long snackbar with a Retry action. The
     * layout must contain R.id.rootLayout for the snackbar to attach.
     */
    protected void showRetrySnackBar() {

        if (hasSwipeRefresh() && mSwipeRefreshUtil != null && mSwipeRefreshUtil.getSwipeView().isRefreshing()) {
            mSwipeRefreshUtil.refreshDone();
        }

        Snackbar.make(findViewById(R.id.rootLayout), R.string.error_fetching, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_retry, mOnRetryFetchListener)
                .show();
    }

    /**
     * With ads enabled, builds a 50dp banner for the home placement id, makes the container
     * visible, adds the banner and starts loading it. With ads off, the container's visibility is
     * left as the layout set it.
     */
    protected void handleAds(int adBannerType, int layout_container) {

        switch (adBannerType) {

            default:
                if (B9Manager.getLocalConfig().getMonetize().hasAds()) {

                    mAdView = new AdView(this,
                            B9Manager.getLocalConfig().getMonetize().getHomePlacementId(),
                            AdSize.BANNER_HEIGHT_50);

                    ViewGroup layout = (ViewGroup) findViewById(layout_container);

                    layout.setVisibility(View.VISIBLE);
                    layout.addView(mAdView);

                    mAdView.loadAd();

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // mAdView is set only when handleAds created a banner, so the check is needed whenever ads
        // are off.
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }
}

/*
 * Tests what a user meets from launch: a drawer that opens itself on the first three launches,
 * back closing that drawer before anything else, and the ad banner. It also covers moving between
 * sections through the drawer, with the current item kept checked, the feedback mail chooser or
 * its fallback dialog, and the rate-it link in both forms. Launch counts carry across the launches
 * within one test, which the drawer test relies on. settleDrawer runs the drawer's animation to
 * its end before each open or closed check.
 */
package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsatia.bloggerapp.activity.AboutActivity;
import com.dorsatia.bloggerapp.activity.HomeActivity;
import com.dorsatia.bloggerapp.activity.InstagramActivity;
import com.dorsatia.bloggerapp.activity.RSSActivity;
import com.dorsatia.bloggerapp.activity.TwitterActivity;
import com.dorsatia.bloggerapp.service.AnalyticsService;
import com.dorsatia.bloggerapp.util.PrefUtil;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class LaunchJobTest extends AppTestBase {

    @Test
    public void drawerOpensByItselfOnTheFirstThreeLaunchesOnly() throws Exception {
        for (int launch = 1; launch <= 4; launch++) {
            // Each pass launches a new HomeActivity; launches 1 to 3 expect the drawer open, and
            // launch 4 expects it closed.
            assertEquals("launch " + launch, launch <= 3, settleDrawer(launch(HomeActivity.class)));
        }
    }

    @Test
    public void backClosesTheOpenDrawerFirstAndTheBannerShows() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        assertTrue(settleDrawer(home));
        // Back with the drawer open only closes the drawer; the activity must not start finishing.
        home.onBackPressed();
        assertFalse(settleDrawer(home));
        assertFalse(home.isFinishing());

        ViewGroup ads = home.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The container's first child has to be the banner AdView, and it must be visible too.
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
    }

    @Test
    public void drawerItemsSwitchSectionsAndKeepTheCurrentOneChecked() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        assertEquals(R.id.navpanel_menu_home, checkedItem(home));
        chooseInDrawer(home, R.id.navpanel_menu_instagram);
        InstagramActivity instagram = follow(home, InstagramActivity.class);
        // Home is not finished when a section opens, so it stays underneath.
        assertFalse(home.isFinishing());
        assertEquals(R.id.navpanel_menu_instagram, checkedItem(instagram));

        chooseInDrawer(instagram, R.id.navpanel_menu_twitter);
        TwitterActivity twitter = follow(instagram, TwitterActivity.class);
        // Going from one section to another finishes the section that was left, unlike leaving
        // home.
        assertTrue(instagram.isFinishing());
        chooseInDrawer(twitter, R.id.navpanel_menu_twitter);
        // Choosing the section that is already shown starts no activity at all.
        assertEquals(null, shadowOf(twitter).getNextStartedActivity());
        assertEquals(R.id.navpanel_menu_twitter, checkedItem(twitter));

        chooseInDrawer(twitter, R.id.navpanel_menu_website);
        RSSActivity rss = follow(twitter, RSSActivity.class);
        chooseInDrawer(rss, R.id.navpanel_menu_about);
        AboutActivity about = follow(rss, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), text(about, R.id.about_app_name));
        chooseInDrawer(about, R.id.navpanel_menu_home);
        follow(about, HomeActivity.class);
        // Visiting the website section has to leave a screen-name event for rss in the analytics
        // log.
        assertTrue(ShadowLog.getLogsForTag(AnalyticsService.TAG).toString().contains("screen name=rss"));
    }

    /**
     * Robolectric starts any intent until checkActivities is on; then nothing takes the mail.
     */
    @Test
    public void feedbackOpensAMailChooserOrTellsThatNoAppSendsMail() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        chooseInDrawer(home, R.id.navpanel_menu_feedback);
        // The started intent is a chooser, and the mail intent travels inside it as EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback: Blogger App", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities on, starting an intent that no activity resolves throws, so the app
        // has to fall back to its alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseInDrawer(home, R.id.navpanel_menu_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.alert_no_email_app_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void rateItOpensTheStoreAppOrElseTheStorePage() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        // With only the https viewer installed, the store web page is opened; once a market viewer
        // is installed, the market link is used instead.
        installViewer("https");
        chooseInDrawer(home, R.id.navpanel_menu_rate_it);
        assertEquals("https://play.google.com/store/apps/details?id=com.dorsatia.bloggerapp",
                shadowOf(home).getNextStartedActivity().getDataString());
        installViewer("market");
        chooseInDrawer(home, R.id.navpanel_menu_rate_it);
        assertEquals("market://details?id=com.dorsatia.bloggerapp", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void launchesAreCountedUpToThree() {
        Context context = RuntimeEnvironment.getApplication();
        for (int launch = 1; launch <= 3; launch++) {
            // The first three calls report true and the fourth reports false, which matches the
            // drawer opening on launches 1 to 3 only.
            assertTrue(PrefUtil.incrementLaunchTimes(context));
        }
        assertFalse(PrefUtil.incrementLaunchTimes(context));
    }

    /**
     * Reads the id of the checked item in the drawer's NavigationView.
     */
    private static int checkedItem(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.drawer_navigation)).getCheckedItem().getItemId();
    }

    /**
     * Lets the drawer's animation run to its end and tells whether the drawer is then open.
     */
    private static boolean settleDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // 50 frames of 20 ms move the main looper 1000 ms forward, enough for the drawer to finish
        // opening or closing.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll advances the drawer's settling step, which would otherwise only run
            // while the view draws.
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.LEFT);
    }
}

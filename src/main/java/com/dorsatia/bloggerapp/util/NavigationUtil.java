package com.dorsatia.bloggerapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.activity.AboutActivity;
import com.dorsatia.bloggerapp.activity.HomeActivity;
import com.dorsatia.bloggerapp.activity.InstagramActivity;
import com.dorsatia.bloggerapp.activity.RSSActivity;
import com.dorsatia.bloggerapp.activity.TwitterActivity;
import com.dorsatia.bloggerapp.activity.WebBrowserActivity;
import com.dorsatia.bloggerapp.activity.YoutubeDetailsActivity;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;

/**
 * Utility class to do application navigation and create external ones.
 */
public class NavigationUtil {

    /**
     * Intent extra keys. The receiving activity must read the same strings.
     */
    public static final String EXTRA_DETAILS_ID = "bloggerapp.extra.details.id";
    public static final String EXTRA_WEBBROWSER_URL = "bloggerapp.extra.webbrowser.url";
    public static final String EXTRA_SHOW_DRAWER_HOME = "bloggerapp.extra.show.drawer.home";

    /**
     * Opens a new page when the user clicks on an item.
     *
     * @param activity       the activity responsible of creating the drawer the user clicked on
     * @param navPanelItemId the drawer item id the user clicked on.
     * @return true if the item id is a known navigation item, false otherwise
     */
    public static boolean goToFromNav(Activity activity, int navPanelItemId) {
        // Returns true for every known menu id, even when the user is already on that page and
        // nothing is started. Only unknown ids return false.
        boolean isNewPage = true;
        switch (navPanelItemId) {
            case R.id.navpanel_menu_about:
                // About, feedback and rate it have no alreadyThere check, so they run and send
                // their event every time.
                B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "about", 1);
                goToAbout(activity);
                break;
            case R.id.navpanel_menu_feedback:
                B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "feedback", 1);
                openMail(activity);
                break;
            case R.id.navpanel_menu_home:
                // The event and the navigation happen only when leaving another page. Tapping the
                // current page's own item does nothing.
                if (!alreadyThere(HomeActivity.class, activity)) {
                    B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "home", 1);
                    goToHome(activity, false);
                }
                break;
            case R.id.navpanel_menu_instagram:
                if (!alreadyThere(InstagramActivity.class, activity)) {
                    B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "instagram", 1);
                    goToInstagram(activity);
                }
                break;
            case R.id.navpanel_menu_rate_it:
                B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "rate_it", 1);
                openPlayStore(activity);
                break;
            case R.id.navpanel_menu_twitter:
                if (!alreadyThere(TwitterActivity.class, activity)) {
                    B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "twitter", 1);
                    goToTwitter(activity);
                }
                break;
            case R.id.navpanel_menu_website:
                if (!alreadyThere(RSSActivity.class, activity)) {
                    B9Manager.getAnalyticsService().sendEvent("Navigation", "click", "rss", 1);
                    goToRSS(activity);
                }
                break;
            default:
                isNewPage = false;
        }
        return isNewPage;
    }

    private static boolean alreadyThere(Class<?> clazz, Activity activity) {
        // Compares the exact runtime class, so a subclass of the target activity does not count as
        // already there.
        return clazz.equals(activity.getClass());
    }

    /**
     * Section pages never finish Home; only goToHome finishes the current activity
     * unconditionally.
     */
    private static boolean isHome(Activity activity) {
        return HomeActivity.class.equals(activity.getClass());
    }

    /**
     * Opens the home screen
     *
     * @param activity     the activity in which the user is
     * @param showDrawer   whether the home screen should show its drawer
     */
    public static void goToHome(Activity activity, boolean showDrawer) {
        B9Manager.getAnalyticsService().sendScreenView("home");
        // Always finishes the current activity, Home included, so Home is recreated instead of
        // stacked. showDrawer travels as an extra.
        Intent myIntent = new Intent(activity, HomeActivity.class);
        myIntent.putExtra(EXTRA_SHOW_DRAWER_HOME, showDrawer);
        activity.startActivity(myIntent);
        activity.finish();
    }

    private static void goToRSS(Activity activity) {
        B9Manager.getAnalyticsService().sendScreenView("rss");
        Intent myIntent = new Intent(activity, RSSActivity.class);
        activity.startActivity(myIntent);
        // Other pages are replaced, but Home is kept below the new page in the back stack.
        if (!isHome(activity)) {
            activity.finish();
        }
    }

    private static void goToInstagram(Activity activity) {
        B9Manager.getAnalyticsService().sendScreenView("instagram");
        Intent myIntent = new Intent(activity, InstagramActivity.class);
        activity.startActivity(myIntent);
        if(!isHome(activity)){
            activity.finish();
        }
    }

    /**
     * Opens the website deep into the app
     *
     * @param activity the current activity the user is in
     */
    public static void goToWebsite(Activity activity) {
        // Opens the configured site inside the app's own browser screen.
        goToWebBrowser(activity, B9Manager.getLocalConfig().getWebsite().getUrl());
    }

    /**
     * Opens a url inside the application
     *
     * @param activity the current activity the user is in
     * @param url      the url to open
     */
    public static void goToWebBrowser(Activity activity, String url) {
        B9Manager.getAnalyticsService().sendScreenView("web_browser");
        // The current activity is not finished, so Back returns to it.
        Intent myIntent = new Intent(activity, WebBrowserActivity.class);
        myIntent.putExtra(EXTRA_WEBBROWSER_URL, url);
        activity.startActivity(myIntent);
    }

    private static void goToTwitter(Activity activity) {
        B9Manager.getAnalyticsService().sendScreenView("twitter");
        Intent myIntent = new Intent(activity, TwitterActivity.class);
        activity.startActivity(myIntent);
        if (!isHome(activity)) {
            activity.finish();
        }
    }

    public static void goToDetails(Activity activity, com.google.api.services.youtube.model.Activity youtubeActivity) {
        B9Manager.getAnalyticsService().sendScreenView("youtube_details");
        Intent myIntent = new Intent(activity, YoutubeDetailsActivity.class);
        // Only the id is passed, so the details screen has to look the activity up again from it.
        myIntent.putExtra(EXTRA_DETAILS_ID, youtubeActivity.getId());
        activity.startActivity(myIntent);
    }

    private static void goToAbout(Activity activity) {
        B9Manager.getAnalyticsService().sendScreenView("about");
        Intent myIntent = new Intent(activity, AboutActivity.class);
        activity.startActivity(myIntent);
        if (!isHome(activity)) {
            activity.finish();
        }
    }

    /**
     * Opens a youtube video in Youtube app if available or else the mobile version of youtube website
     *
     * @param activity the activity to be used to fire the intent
     * @param videoId  the id of the video to open
     */
    public static void openYoutube(Activity activity, String videoId) {
        // The vnd.youtube scheme has a handler only when the YouTube app is installed. Otherwise
        // startActivity throws and the short web link is opened instead.
        Intent myIntentYoutubeApp = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
        try {
            activity.startActivity(myIntentYoutubeApp);
        } catch (ActivityNotFoundException e) {
            SystemUtil.handleException(e);
            B9Manager.getAnalyticsService().sendEvent("ActivityNotFound", "open", "Youtube", 1);
            Intent myIntentYoutubeWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://youtu.be/" + videoId));
            activity.startActivity(myIntentYoutubeWebsite);
        }
    }

    /**
     * Opens an instagram picture in a browser
     *
     * @param activity the activity to use to fire the intent
     * @param item     the feed item the user is trying to open
     */
    public static void openInstagramPicture(Activity activity, FeedItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
        activity.startActivity(intent);
    }

    /**
     * Opens the profile of the instagram user
     *
     * @param activity the activity to use to fire the intent
     */
    public static void openInstagramProfile(Activity activity) {
        String username = B9Manager.getLocalConfig().getInstagram().getUsername();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + username));
        activity.startActivity(intent);
    }

    /**
     * Opens the twitter profile of the user
     *
     * @param activity the activity to use to fire an intent
     */
    public static void openTwitterProfile(Activity activity) {
        String username = B9Manager.getLocalConfig().getTwitter().getScreenName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + username));
        activity.startActivity(intent);
    }

    /**
     * Opens an url in the default browser of the device
     *
     * @param activity the activity to use to fire the intent
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Opens the Google Play store into the app itself if the store is installed.
     * If not, it will open itself in the web browser.
     *
     * @param activity the activity to be used to fire the intent
     */
    private static void openPlayStore(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            // The market scheme needs a store app. When none is found, the same package id is
            // opened on the Play website. The "app" event is sent only after the launch succeeds.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            B9Manager.getAnalyticsService().sendEvent("RateIt", "open", "app", 1);
        } catch (ActivityNotFoundException e) {
            SystemUtil.handleException(e);
            B9Manager.getAnalyticsService().sendEvent("ActivityNotFound", "open", "store", 1);
            B9Manager.getAnalyticsService().sendEvent("RateIt", "open", "website", 1);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Opens any app available which can send an email
     *
     * @param activity the activity to be used to fire an intent
     */
    private static void openMail(Activity activity) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // The recipient comes from a string resource. The body is left empty for the user to
        // write.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.config_developer_email)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback: " + activity.getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        try {
            // If no app accepts the intent, the user gets a dialog instead of a crash.
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            B9Manager.getAnalyticsService().sendEvent("Feedback", "open", "app", 1);
        } catch (ActivityNotFoundException e) {
            SystemUtil.handleException(e);
            B9Manager.getAnalyticsService().sendEvent("ActivityNotFound", "open", "email", 1);
            showErrorDialog(activity, R.string.alert_no_email_app_title, R.string.alert_no_email_app_message);
        }
    }

    private static void showErrorDialog(Activity activity, final int title, final int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message).setTitle(title);

        // The listener does nothing; the positive button dismisses the dialog by itself.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

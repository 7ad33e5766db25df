/*
 * Tests the website section: the RSS list from the stub feed, and a post opening in the in-app
 * browser. The browser case covers page loading, the open-externally menu item, and back and
 * forward through the WebView history. Back first steps through that history and only finishes the
 * browser when there is nothing left. A second case deletes the stub feed so that the section
 * shows a retry.
 */
package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.dorsatia.bloggerapp.activity.RSSActivity;
import com.dorsatia.bloggerapp.activity.WebBrowserActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

public class WebsiteJobTest extends AppTestBase {

    @Test
    public void websiteListsPostsAndOpensThemInTheBrowser() throws Exception {
        RSSActivity rss = openFromDrawer(R.id.navpanel_menu_website, RSSActivity.class);
        final RecyclerView recycler = rss.findViewById(R.id.rss_recycler);
        // The stub feed yields three posts; row 0 is the one the checks below read.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals("Posts from the blog", text(rss, R.id.rss_toolbar_bio));
        View row = bindRow(recycler, 0);
        assertEquals("Holiday greetings", text(row, R.id.vh_rssitem_title));
        assertEquals("Dec 24, 2016", text(row, R.id.vh_rssitem_date));
        // trim drops the whitespace that surrounds the description text after it is bound.
        assertEquals("Season's greetings from all of us. Read the last post.", text(row, R.id.vh_rssitem_description).trim());

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebBrowserActivity browser = follow(rss, WebBrowserActivity.class);
        WebView webView = browser.findViewById(R.id.webbrowser_webview);
        // The row click has to open the post's link in the app's own browser, not an external app.
        assertEquals("https://blog.example.com/post/3", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Robolectric's WebView loads nothing, so the test calls the client's onPageFinished
        // itself to finish the load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://blog.example.com/post/3");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.webbrowser_progress).getVisibility());

        // A fresh RoboMenu filled by onCreateOptionsMenu shows which items the browser makes
        // visible right now.
        Menu menu = new RoboMenu(browser);
        browser.onCreateOptionsMenu(menu);
        // Forward is hidden while the WebView has nothing to go forward to.
        assertFalse(menu.findItem(R.id.item_forward).isVisible());
        browser.onOptionsItemSelected(menu.findItem(R.id.item_open));
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://blog.example.com/post/3", open.getDataString());

        // Two history entries give the WebView a page to go back to.
        shadowOf(webView).pushEntryToHistory("https://blog.example.com/post/3");
        shadowOf(webView).pushEntryToHistory("https://blog.example.com/post/2");
        browser.onBackPressed();
        // Back is used for one goBack in the WebView, and the browser stays open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        menu = new RoboMenu(browser);
        browser.onCreateOptionsMenu(menu);
        // After going back, forward becomes available, so the rebuilt menu shows it.
        assertTrue(menu.findItem(R.id.item_forward).isVisible());
        browser.onBackPressed();
        // With no page left to go back to, back finishes the browser.
        assertTrue(browser.isFinishing());

        // The RSS screen is still alive beneath the browser, so its refresh can be tested here.
        assertRefreshCancelsPendingFetches(rss);
        waitForRows(recycler, 3);
    }

    @Test
    public void unreachableBlogShowsRetry() throws Exception {
        // The assert on delete makes sure the feed file existed, so the retry comes from the
        // missing feed.
        assertTrue(new File(mData, "rss.xml").delete());
        assertRetryShows(openFromDrawer(R.id.navpanel_menu_website, RSSActivity.class));
    }
}

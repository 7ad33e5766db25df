/*
 * Tests the Instagram screen against stub data. The first case opens the screen from the drawer
 * and waits for the profile and three posts. It then checks the bio, the counts, the captions and
 * the links that a row and the profile button start, and that a refresh still refills the list. A
 * second case changes the token in the stub data so that loading fails and a retry shows. A third
 * reads the feed straight from the web service and checks which posts come through and what lands
 * in the cache.
 */
package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.dorsatia.bloggerapp.activity.HomeActivity;
import com.dorsatia.bloggerapp.activity.InstagramActivity;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstagramJobTest extends AppTestBase {

    @Test
    public void instagramShowsProfileAndImagePostsAndOpensThem() throws Exception {
        final InstagramActivity instagram = openFromDrawer(R.id.navpanel_menu_instagram, InstagramActivity.class);
        final RecyclerView recycler = instagram.findViewById(R.id.instagram_recycler);
        // The condition needs both the three rows and a non-empty bio, so the asserts below never
        // read a half-loaded screen.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3 && text(instagram, R.id.instagram_toolbar_bio).length() > 0);
        assertEquals("Blogging about travel, food and cameras.", text(instagram, R.id.instagram_toolbar_bio));
        // The media count reads 4 while only three rows show, so one post from the stub data is
        // left out of the list.
        assertEquals("4", text(instagram.findViewById(R.id.instagram_stats_media), R.id.statitemview_text));
        assertEquals("321", text(instagram.findViewById(R.id.instagram_stats_followers), R.id.statitemview_text));
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            captions.add(text(bindRow(recycler, i), R.id.vh_instagram_caption));
        }
        // The middle post has no caption and binds an empty text rather than failing.
        assertEquals(Arrays.asList("Spring is here #city", "", "My very first post"), captions);

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent the profile button starts.
        assertEquals("https://www.instagram.com/p/stub4/", shadowOf(instagram).getNextStartedActivity().getDataString());
        instagram.findViewById(R.id.instagram_fab_profile).performClick();
        assertEquals("https://instagram.com/stubblogger", shadowOf(instagram).getNextStartedActivity().getDataString());

        assertRefreshCancelsPendingFetches(instagram);
        // After a refresh that cancels pending fetches, the list still has to fill back up to
        // three rows.
        waitForRows(recycler, 3);
    }

    @Test
    public void wrongAccessTokenShowsRetry() throws Exception {
        // With the token changed in the stub data, the request no longer matches and the screen
        // has to offer a retry.
        editData("instagram.json", "stub-instagram-token", "another-token");
        assertRetryShows(openFromDrawer(R.id.navpanel_menu_instagram, InstagramActivity.class));
    }

    @Test
    public void webServiceKeepsAndCachesImagePostsOnly() throws Exception {
        launch(HomeActivity.class);
        List<String> ids = new ArrayList<>();
        // toBlocking().first() blocks until the feed emits its first value, which here is the
        // whole list.
        for (FeedItem item : B9Manager.getInstagramWS().getUserFeed().toBlocking().first()) {
            ids.add(item.getId());
        }
        // The ids run newest first and 1003 is absent, so the dropped post sits between the kept
        // ones.
        assertEquals(Arrays.asList("1004_1234567", "1002_1234567", "1001_1234567"), ids);
        assertEquals(3, B9Manager.getDataCache().getInstagramFeed().size());
        assertEquals("image", B9Manager.getDataCache().getInstagramFeed().get(1).getType());
    }
}

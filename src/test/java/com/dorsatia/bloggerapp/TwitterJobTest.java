/*
 * Tests the Twitter screen: a header row built from the user's profile, followed by the tweets,
 * plus the profile button and refresh. Further cases turn the secret in the stub data into a
 * refused token that must show a retry, check the adapter's view types with and without header
 * data, and check how Twitter's date format turns into a relative time. The adapter case shows
 * that the header row exists only after setHeaderData is called.
 */
package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;

import com.dorsatia.bloggerapp.activity.TwitterActivity;
import com.dorsatia.bloggerapp.adapter.TwitterTimelineAdapter;
import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;

import org.junit.Test;

import java.util.Arrays;

public class TwitterJobTest extends AppTestBase {

    @Test
    public void twitterShowsUserHeaderThenOwnTweets() throws Exception {
        TwitterActivity twitter = openFromDrawer(R.id.navpanel_menu_twitter, TwitterActivity.class);
        final RecyclerView recycler = twitter.findViewById(R.id.twitter_recycler);
        // Four rows are the header plus three tweets.
        waitFor(() -> recycler.getAdapter().getItemCount() == 4);
        View header = bindRow(recycler, 0);
        assertEquals("Travel, food and cameras. New videos every month.", text(header, R.id.vh_twitter_description));
        assertEquals("42", text(header.findViewById(R.id.vh_twitter_stats_status), R.id.statitemview_text));
        assertEquals("99", text(header.findViewById(R.id.vh_twitter_stats_followers), R.id.statitemview_text));
        // Rows 1 to 3 hold the tweets in feed order, and the link inside the second tweet's text
        // is kept as it is.
        assertEquals(Arrays.asList("New video is up: a spring city walk!", "Read about my lake day https://t.co/stub1",
                "Hello Twitter, the blog is live!"), Arrays.asList(text(bindRow(recycler, 1), R.id.vh_comment_comment),
                text(bindRow(recycler, 2), R.id.vh_comment_comment), text(bindRow(recycler, 3), R.id.vh_comment_comment)));

        twitter.findViewById(R.id.twitter_fab_profile).performClick();
        assertEquals("https://twitter.com/stubblogger", shadowOf(twitter).getNextStartedActivity().getDataString());

        assertRefreshCancelsPendingFetches(twitter);
        // After the refresh that cancels pending fetches, the list must fill back up to its four
        // rows.
        waitForRows(recycler, 4);
    }

    @Test
    public void refusedTokenShowsRetry() throws Exception {
        // Changing the secret in the stub data makes the token request fail, which has to end on
        // the retry view.
        editData("twitter.json", "stub-twitter-secret", "another-secret");
        assertRetryShows(openFromDrawer(R.id.navpanel_menu_twitter, TwitterActivity.class));
    }

    @Test
    public void timelineAdapterPutsTheHeaderFirstOnlyWithUserData() {
        TwitterTimelineAdapter adapter = new TwitterTimelineAdapter(Arrays.asList(new TimelineItem(), new TimelineItem()));
        assertEquals(2, adapter.getItemCount());
        // Without header data each row is a tweet, view type 1.
        assertEquals(1, adapter.getItemViewType(0));
        adapter.setHeaderData(new UserResponse());
        // An empty UserResponse is enough to add the header: 2 tweets become 3 rows, with type 0
        // first.
        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2)));
    }

    @Test
    public void niceTimeCommentReadsTwitterDates() {
        // The expected text is computed against the current time at second resolution, so the
        // assert holds however long ago that instant is.
        String expected = DateUtils.getRelativeTimeSpanString(1489343700000L, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS).toString();
        assertEquals(expected, DateUtil.niceTimeComment("Sun Mar 12 18:35:00 +0000 2017", true));
    }
}

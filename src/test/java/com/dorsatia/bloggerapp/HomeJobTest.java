/*
 * Robolectric tests of the home screen and the YouTube details screen, run against ApiStandIn
 * serving each test's own copy of the data folder. A test edits that data with editData before or
 * during a run to make fetches fail or return nothing. It then drives the screens and waits
 * through waitFor and waitForRows, which run the main looper until a condition holds. A few tests
 * check DateUtil, YoutubeCommentAdapter, DataCache and DynamicJsonConverter on their own, with no
 * launch.
 */
package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsatia.bloggerapp.activity.HomeActivity;
import com.dorsatia.bloggerapp.activity.YoutubeDetailsActivity;
import com.dorsatia.bloggerapp.adapter.YoutubeCommentAdapter;
import com.dorsatia.bloggerapp.adapter.model.YoutubeStatsHeader;
import com.dorsatia.bloggerapp.cache.DataCache;
import com.dorsatia.bloggerapp.stub.ApiStandIn;
import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.util.PrefUtil;
import com.dorsatia.bloggerapp.webservice.converter.DynamicJsonConverter;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Activity;
import com.google.api.services.youtube.model.ActivityListResponse;
import com.google.api.services.youtube.model.Comment;
import com.google.api.services.youtube.model.CommentSnippet;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.CommentThreadSnippet;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.splunk.mint.Mint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;

public class HomeJobTest extends AppTestBase {

    /**
     * Titles of the six uploads, in the order the home list shows them; three tests wait for
     * exactly six rows.
     */
    private static final List<String> UPLOADS = Arrays.asList("Spring city walk", "Holiday greetings",
            "Autumn in the mountains", "A day at the lake", "Cooking a quick summer salad", "First steps with the camera");

    @Test
    public void homeShowsEveryUploadOnceAndOpensItsDetails() throws Exception {
        final HomeActivity home = launch(HomeActivity.class);
        final RecyclerView recycler = home.findViewById(R.id.home_recycler);
        // Waits for the row count and for the last page both, so the assertions below see the
        // finished list and no page still loading.
        waitFor(() -> recycler.getAdapter().getItemCount() == 6 && !B9Manager.getYoutubeWS().hasNextPageToken());
        assertEquals(UPLOADS, titles(recycler));
        // The home load stores a publish time as this preference, which
        // CheckForUpdateBackgroundService later sends as publishedAfter.
        assertEquals("2017-03-12T18:30:00.000Z", PrefUtil.getYoutubePublishedAfter(home));

        // Two quick refreshes; the helper checks that the second cancels the first one's pending
        // fetches.
        assertRefreshCancelsPendingFetches(home);
        // Also fails if rows change off the main thread while the reload settles.
        waitForRows(recycler, 6);
        waitFor(() -> !B9Manager.getYoutubeWS().hasNextPageToken());
        // Same six titles in the same order, so no fetch that the refresh cancelled added a
        // duplicate.
        assertEquals(UPLOADS, titles(recycler));

        // Position 0 is laid out by now, so its holder exists; the click goes through
        // ViewHolderBase's listener.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        YoutubeDetailsActivity details = follow(home, YoutubeDetailsActivity.class);
        final RecyclerView comments = details.findViewById(R.id.details_recycler);
        final CollapsingToolbarLayout toolbar = details.findViewById(R.id.details_collapsing_toolbar);
        // Four rows: the stats header, the description header and two comments, checked one by one
        // below; the toolbar takes the video's title.
        waitFor(() -> comments.getAdapter().getItemCount() == 4 && "Spring city walk".equals(toolbar.getTitle()));
        View stats = bindRow(comments, 0);
        assertEquals("345", text(stats.findViewById(R.id.vh_youtubeheaderstats_like), R.id.statitemview_text));
        assertEquals("6789", text(stats.findViewById(R.id.vh_youtubeheaderstats_view), R.id.statitemview_text));
        assertEquals("9 min 05 s", text(stats.findViewById(R.id.vh_youtubeheaderstats_duration), R.id.statitemview_text));
        assertTrue(text(bindRow(comments, 1), R.id.vh_youtubeheaderdesc_description).startsWith("Spring city walk. More on the blog"));
        assertTrue(text(bindRow(comments, 2), R.id.vh_comment_footer).startsWith("Alice Viewer - "));
        assertEquals("Which camera did you use?", text(bindRow(comments, 3), R.id.vh_comment_comment));

        details.findViewById(R.id.details_fab_share).performClick();
        // The started intent is the chooser, so the share intent built by
        // IntentUtil.shareYoutubeUrl is read from its EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://youtu.be/stubVideo06", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Spring city walk", share.getStringExtra(Intent.EXTRA_SUBJECT));

        details.findViewById(R.id.details_fab_play).performClick();
        // Robolectric does not check activities yet, so the vnd.youtube intent starts as it is.
        assertEquals("vnd.youtube://stubVideo06", shadowOf(details).getNextStartedActivity().getDataString());
        // From here an intent that no app takes fails to start, and only http has a viewer.
        installViewer("http");
        details.findViewById(R.id.details_fab_play).performClick();
        // With vnd.youtube unresolved, play falls back to the http short link of the same video.
        assertEquals("http://youtu.be/stubVideo06", shadowOf(details).getNextStartedActivity().getDataString());
    }

    /**
     * Proves that a stale reply cannot grow the cache: DataCache appends each page it is given, so
     * appending the held page would make the count below higher than 6.
     */
    @Test
    public void aReplyToAFetchThatARefreshCancelledStaysOutOfTheCache() throws Exception {
        final HomeActivity home = launch(HomeActivity.class);
        final RecyclerView recycler = home.findViewById(R.id.home_recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 6 && !B9Manager.getYoutubeWS().hasNextPageToken());

        // The stand-in holds its reply to the first refresh's fetch until a second refresh has
        // cancelled that fetch and loaded the list again; the held reply still reaches the app.
        final CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1), served = new CountDownLatch(1);
        // Reached by reflection so the handler below can pass each request on to ApiStandIn's own
        // handling.
        final Method handle = ApiStandIn.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        HttpServer server = ReflectionHelpers.getField(mStandIn, "server");
        // HttpServer routes a request to the context with the longest matching path prefix, so
        // activities requests now come here.
        server.createContext("/youtube/v3/activities", exchange -> {
            // Only the first request to arrive is held; arrived is already zero for every later
            // one.
            boolean held = arrived.getCount() > 0;
            arrived.countDown();
            try {
                // A held request waits up to ten seconds for release; the others wait zero seconds
                // and go straight through.
                release.await(held ? 10 : 0, TimeUnit.SECONDS);
                handle.invoke(mStandIn, exchange);
            } catch (Exception e) {
                // A handler may throw only IOException, so reflection failures are wrapped.
                throw new IOException(e);
            }
            if (held) {
                // Counted only after the held reply is fully written.
                served.countDown();
            }
        });
        home.onRefresh();
        // The first refresh's request has reached the server and is now held.
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        // Cancels the held fetch; this refresh's own requests are served at once.
        home.onRefresh();
        waitForRows(recycler, 6);
        waitFor(() -> !B9Manager.getYoutubeWS().hasNextPageToken());
        // Lets the held reply go out only after the list has loaded again.
        release.countDown();
        assertTrue(served.await(10, TimeUnit.SECONDS));
        // Gives the held reply time to reach the app after the stand-in sent it.
        Thread.sleep(500);
        assertEquals(6, B9Manager.getDataCache().getYoutubeActivities().size());
        // The stale reply did not bring back a next page token either.
        assertFalse(B9Manager.getYoutubeWS().hasNextPageToken());
    }

    @Test
    public void failedFetchShowsRetryAndRetryLoadsFromTheFirstPage() throws Exception {
        // With this key edited, the test expects the home fetch to fail and Retry to show.
        editData("youtube.json", "\"stub-youtube-key\"", "\"another-key\"");
        final HomeActivity home = launch(HomeActivity.class);
        assertRetryShows(home);
        // With nothing loaded, the failure leaves the empty-state view up.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_no_data_found).getVisibility());
        List<ShadowLog.LogItem> handled = ShadowLog.getLogsForTag(Mint.TAG);
        // The test expects the last Mint log entry to read hasBeenHandled=true after the failure.
        assertEquals("hasBeenHandled=true", handled.get(handled.size() - 1).msg);

        editData("youtube.json", "\"another-key\"", "\"stub-youtube-key\"");
        // The key is restored before Retry, so the retry succeeds.
        home.findViewById(R.id.snackbar_action).performClick();
        final RecyclerView recycler = home.findViewById(R.id.home_recycler);
        // Six rows and no token: Retry loaded every page again from the first.
        waitFor(() -> recycler.getAdapter().getItemCount() == 6 && !B9Manager.getYoutubeWS().hasNextPageToken());
        assertEquals(View.GONE, home.findViewById(R.id.home_no_data_found).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.swiperefresh).getVisibility());

        // A refresh of the shown list fails, then Retry loads it again in place of the spinner.
        final int failures = ShadowLog.getLogsForTag(Mint.TAG).size();
        editData("youtube.json", "\"stub-youtube-key\"", "\"another-key\"");
        home.onRefresh();
        waitFor(() -> ShadowLog.getLogsForTag(Mint.TAG).size() > failures);
        // Restored before Retry is tapped, so the next fetch succeeds.
        editData("youtube.json", "\"another-key\"", "\"stub-youtube-key\"");
        assertRetryShows(home);
        home.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> recycler.getAdapter().getItemCount() == 6 && !B9Manager.getYoutubeWS().hasNextPageToken());
        // After a failed refresh of a shown list, Retry leaves the progress view hidden and the
        // list shown.
        assertEquals(View.GONE, home.findViewById(R.id.home_progress).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.swiperefresh).getVisibility());
    }

    @Test
    public void detailsWithoutStatsPlaysAndRetryShowsTheComments() throws Exception {
        // Only the text "id": "stubVideo06" is replaced; the test then expects the details to show
        // comments without header rows, while play still uses stubVideo06.
        editData("youtube.json", "\"id\": \"stubVideo06\"", "\"id\": \"removedVideo06\"");
        HomeActivity home = launch(HomeActivity.class);
        final RecyclerView recycler = home.findViewById(R.id.home_recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 6 && !B9Manager.getYoutubeWS().hasNextPageToken());
        // The cached uploads are gone, as after the process was ended, so the details fail to load.
        List<Activity> uploads = new ArrayList<>(B9Manager.getDataCache().getYoutubeActivities());
        B9Manager.getDataCache().resetHomeData();
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        YoutubeDetailsActivity details = follow(home, YoutubeDetailsActivity.class);
        // With no cached uploads, the details screen cannot find its video and offers Retry.
        assertRetryShows(details);

        // After the reset the cache is null, so this sets exactly the six uploads back.
        B9Manager.getDataCache().setYoutubeActivities(uploads);
        details.findViewById(R.id.snackbar_action).performClick();
        final RecyclerView comments = details.findViewById(R.id.details_recycler);
        final CollapsingToolbarLayout toolbar = details.findViewById(R.id.details_collapsing_toolbar);
        // Two rows: both comments and neither header, since the video lookup returned nothing.
        waitForRows(comments, 2);
        waitFor(() -> "Spring city walk".equals(toolbar.getTitle()));
        assertEquals("Lovely walk, thanks for sharing!", text(bindRow(comments, 0), R.id.vh_comment_comment));
        details.findViewById(R.id.details_fab_play).performClick();
        assertEquals("vnd.youtube://stubVideo06", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyChannelShowsNoDataFound() throws Exception {
        // A channel id with no uploads in the data.
        editData("youtube.json", "UCstubchannel0000000000", "UCanotherchannel000000");
        final HomeActivity home = launch(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.home_no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.home_progress).getVisibility());
        // An empty channel is not an error: the no-data view shows, the spinner is gone and no
        // snackbar appears.
        assertEquals(null, snackbar(home));
    }

    @Test
    public void formatDurationAndUnparsableDates() {
        Context context = RuntimeEnvironment.getApplication();
        // Minutes and seconds are read from the ISO 8601 duration.
        assertEquals("4 min 13 s", DateUtil.formatDuration(context, "PT4M13S"));
        assertEquals("0 min 45 s", DateUtil.formatDuration(context, "PT45S"));
        // A missing seconds part counts as 0.
        assertEquals("4 min 0 s", DateUtil.formatDuration(context, "PT4M"));
        // Hours fold into minutes: 1 h 2 min is 60 + 2 = 62 min.
        assertEquals("62 min 3 s", DateUtil.formatDuration(context, "PT1H2M3S"));
        // An unparsable date gives "0 minutes ago" rather than an exception.
        assertEquals("0 minutes ago", DateUtil.niceTimeYoutube("not a date"));
    }

    @Test
    public void commentAdapterPutsHeaderRowsBeforeComments() throws Exception {
        List<CommentThread> threads = new ArrayList<>();
        for (String text : Arrays.asList("first", "second")) {
            threads.add(new CommentThread().setSnippet(new CommentThreadSnippet().setTopLevelComment(new Comment()
                    .setSnippet(new CommentSnippet().setTextDisplay(text).setAuthorDisplayName("a")
                            .setPublishedAt(new DateTime("2017-03-12T18:30:00.000Z"))))));
        }
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        YoutubeCommentAdapter adapter = new YoutubeCommentAdapter(threads);
        recycler.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recycler.setAdapter(adapter);
        // Comments that arrive before the headers, or after they were dropped, take every row.
        adapter.setHeaderStats(null);
        assertEquals(Arrays.asList(2, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1)));
        assertEquals("first", text(bindRow(recycler, 0), R.id.vh_comment_comment));
        Video video = new Video().setSnippet(new VideoSnippet().setPublishedAt(new DateTime("2017-03-12T18:30:00.000Z")))
                .setStatistics(new VideoStatistics().setLikeCount(BigInteger.ONE).setViewCount(BigInteger.TEN))
                .setContentDetails(new VideoContentDetails().setDuration("PT45S"));
        adapter.setHeaderStats(new YoutubeStatsHeader(video));
        adapter.setHeaderDescription("about");
        // Two header rows plus two comments.
        assertEquals(4, adapter.getItemCount());
        // Stats header is type 0 and the description is type 1, both ahead of the comments.
        assertEquals(Arrays.asList(0, 1, 2, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
        // BigInteger.TEN as the view count shows as "10" in the stats header.
        assertEquals("10", text(bindRow(recycler, 0).findViewById(R.id.vh_youtubeheaderstats_view), R.id.statitemview_text));
        // The two header rows shift the first comment to position 2.
        assertEquals("first", text(bindRow(recycler, 2), R.id.vh_comment_comment));
        adapter.setHeaderStats(null);
        adapter.setHeaderDescription(null);
        // Dropping both headers brings the count back to the comments alone.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void dataCacheAppendsYoutubePagesUntilReset() {
        DataCache cache = new DataCache();
        cache.setYoutubeActivities(Arrays.asList(new Activity().setId("1")));
        cache.setYoutubeActivities(Arrays.asList(new Activity().setId("2")));
        // A second page is appended, not swapped in: one item plus one gives 2.
        assertEquals(2, cache.getYoutubeActivities().size());
        cache.resetHomeData();
        // A reset leaves null, not an empty list.
        assertEquals(null, cache.getYoutubeActivities());
        cache.setTwitterToken("token");
        cache.setInstagramFeed(new ArrayList<FeedItem>());
        cache.resetTwitterData();
        cache.resetInstagramData();
        assertEquals(null, cache.getTwitterToken());
        assertEquals(null, cache.getInstagramFeed());
    }

    @Test(expected = ConversionException.class)
    public void converterFailsOnABodyItCannotRead() throws Exception {
        // A body that is not JSON must fail as a ConversionException.
        new DynamicJsonConverter().fromBody(new TypedByteArray("application/json", "<html>".getBytes()), ActivityListResponse.class);
    }

    private static List<String> titles(RecyclerView recycler) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Each position is bound afresh with bindRow, so rows off the screen are read too.
            titles.add(text(bindRow(recycler, i), R.id.vh_youtubevideo_txt_title));
        }
        return titles;
    }
}

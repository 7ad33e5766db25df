package com.dorsatia.bloggerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsatia.bloggerapp.activity.RxActivity;
import com.dorsatia.bloggerapp.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscription;

/**
 * Runs the app under Robolectric against the API stand-in, on a copy of stubs/data that a test may
 * change. B9Manager keeps its services in statics that outlive a test in the same sandbox, so they
 * are dropped after each test and the next application builds them again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    protected File mData;
    protected ApiStandIn mStandIn;

    @Before
    public void startStandIn() throws Exception {
        mData = mTemp.newFolder("data");
        for (File file : ApiStandIn.dataDir().listFiles()) {
            Files.copy(file.toPath(), new File(mData, file.getName()).toPath());
        }
        mStandIn = ApiStandIn.start(mData);
    }

    @After
    public void stopStandIn() throws Exception {
        mStandIn.stop();
        Field instance = B9Manager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Replaces text in one of the stand-in's data files; it reads them again at each request.
     */
    protected void editData(String name, String from, String to) throws Exception {
        File file = new File(mData, name);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(name + " holds " + from, text.contains(from));
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts the app as a launcher does and returns the screen that EntryActivity opens.
     */
    protected <T extends Activity> T launch(Class<T> expected) {
        Activity entry = Robolectric.buildActivity(com.dorsatia.bloggerapp.activity.EntryActivity.class).setup().get();
        return follow(entry, expected);
    }

    /**
     * Launches the app and opens a section from the home screen's drawer.
     */
    protected <T extends Activity> T openFromDrawer(int itemId, Class<T> expected) {
        Activity home = launch(com.dorsatia.bloggerapp.activity.HomeActivity.class);
        chooseInDrawer(home, itemId);
        return follow(home, expected);
    }

    /**
     * Waits for the snackbar that tells of a failed fetch and offers Retry.
     */
    protected void assertRetryShows(final Activity activity) throws Exception {
        waitFor(() -> snackbar(activity) != null);
        assertEquals(activity.getString(R.string.error_fetching), snackbar(activity));
        assertEquals(activity.getString(R.string.snackbar_action_retry), text(activity, R.id.snackbar_action));
    }

    /**
     * Chooses an item of the screen's drawer, as a tap on it does.
     */
    protected static void chooseInDrawer(Activity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.drawer_navigation);
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Starts the activity that the given one started last, as Android would.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Makes startActivity fail for intents that no app takes, as Android does, and installs an app
     * that views the given scheme.
     */
    protected static void installViewer(String scheme) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName viewer = new ComponentName("viewer." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /**
     * Returns the text of the snackbar shown on the screen, or null when none shows.
     */
    protected static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Binds a new row of the adapter at the position, as the recycler would, and returns it.
     */
    protected static View bindRow(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Runs the main looper until the list shows the given number of rows, as waitFor does, and
     * checks that the rows change only while the main looper runs: the list behind an adapter may
     * change on the main thread alone.
     */
    protected void waitForRows(RecyclerView recycler, int rows) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        int count = recycler.getAdapter().getItemCount();
        while (count != rows) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            assertEquals("rows changed off the main thread", count, recycler.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            count = recycler.getAdapter().getItemCount();
        }
    }

    /**
     * Refreshes the screen twice in a row, as a second pull while the first one's fetches are
     * pending, and checks that the second refresh cancels them. Pulls once more when a result of
     * the second is queued on the main thread, which that pull must drop as well.
     */
    protected static void assertRefreshCancelsPendingFetches(SwipeRefreshLayout.OnRefreshListener screen) throws Exception {
        Field subscriptions = RxActivity.class.getDeclaredField("mSubscriptions");
        subscriptions.setAccessible(true);
        // Delivers what is already queued, so that only a result of the second pull is found below.
        shadowOf(Looper.getMainLooper()).idle();
        screen.onRefresh();
        List<Subscription> pending = new ArrayList<>(((Map<?, Subscription>) subscriptions.get(screen)).values());
        screen.onRefresh();
        for (Subscription subscription : pending) {
            assertTrue("a pending fetch is cancelled by the next refresh", subscription.isUnsubscribed());
        }
        long end = System.currentTimeMillis() + 10000;
        while (!resultQueued()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        screen.onRefresh();
    }

    /**
     * Tells whether the main thread's queue holds a result that RxActivity.mMainThread delivers.
     */
    private static boolean resultQueued() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            Message message = ReflectionHelpers.getField(queue, "mMessages");
            for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
                if (message.getCallback() != null && message.getCallback().getClass().getName().contains("ExecutorScheduler")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

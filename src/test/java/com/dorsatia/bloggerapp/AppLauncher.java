package com.dorsatia.bloggerapp;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsatia.bloggerapp.activity.HomeActivity;

import org.junit.Test;

/**
 * Starts the app under Robolectric as a launcher would, against the API stand-in playing the data
 * folder given by -Dstubs.data (stubs/data by default), and prints what the home screen shows. The
 * plain test command does not run it: see README.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        final HomeActivity home = launch(HomeActivity.class);
        final RecyclerView recycler = home.findViewById(R.id.home_recycler);
        final View noData = home.findViewById(R.id.home_no_data_found);
        waitFor(() -> noData.getVisibility() == View.VISIBLE
                || recycler.getAdapter().getItemCount() > 0 && !B9Manager.getYoutubeWS().hasNextPageToken());

        StringBuilder screen = new StringBuilder("\n== " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle() + " ==\n");
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View card = bindRow(recycler, i);
            screen.append("[card] ").append(text(card, R.id.vh_youtubevideo_txt_title))
                    .append(" - ").append(text(card, R.id.vh_youtubevideo_txt_publishedat)).append('\n');
        }
        if (noData.getVisibility() == View.VISIBLE) {
            screen.append("[empty] ").append(text(home, R.id.home_no_data_found)).append('\n');
        }
        ViewGroup ads = home.findViewById(R.id.ad_container);
        if (ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0) {
            screen.append("[banner] ").append(((TextView) ads.getChildAt(0)).getText()).append('\n');
        }
        if (snackbar(home) != null) {
            screen.append("[snackbar] ").append(snackbar(home)).append(" | ").append(text(home, R.id.snackbar_action)).append('\n');
        }
        System.out.println(screen);
    }
}

/*
 * Shows one YouTube upload: its title, thumbnail, play and share buttons, a header with stats and
 * description, and the video's comments. initData looks up the activity for the id in the intent.
 * Its observer stores it in mActivity, starts a comment request and an extra info request for the
 * video from onNext, and builds the toolbar through initUI when the stream completes. Comments are
 * collected in mListComments, the list the adapter was built on, and the stats and description go
 * into the adapter's header. A retry clears all fetched state and the header, then starts over.
 */
package com.dorsatia.bloggerapp.activity;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.api.services.youtube.model.Activity;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.Video;
import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.YoutubeCommentAdapter;
import com.dorsatia.bloggerapp.adapter.model.YoutubeStatsHeader;
import com.dorsatia.bloggerapp.util.DataUtil;
import com.dorsatia.bloggerapp.util.IntentUtil;
import com.dorsatia.bloggerapp.util.NavigationUtil;
import com.dorsatia.bloggerapp.util.ThumbnailUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class YoutubeDetailsActivity extends DetailsActivity {

    private YoutubeCommentAdapter mAdapter;
    /**
     * Created with the object, so the adapter built in onCreate and the comment observer share
     * this one list.
     */
    private List<CommentThread> mListComments = new ArrayList<>();
    /**
     * Set by mSubscriber.onNext; initUI and the play and share handlers read it, and a retry sets
     * it back to null.
     */
    private Activity mActivity;
    /**
     * Stays null until the extra info arrives, and stays null if that request fails, in which case
     * no stats header is added.
     */
    private Video mVideo;

    private Observer<? super Video> mVideoExtraSubscriber = new Observer<Video>() {
        @Override
        public void onCompleted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVideoStatsUI();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Video video) {
            // Only stores the video; the header is updated once, on the main thread, when the
            // stream completes.
            mVideo = video;
        }
    };

    private void updateVideoStatsUI() {
        // Skips the header when no video was emitted, e.g. when a retry cleared mVideo and no new
        // value has arrived.
        if (mVideo != null) {
            mAdapter.setHeaderStats(new YoutubeStatsHeader(mVideo));
            mAdapter.setHeaderDescription(mVideo.getSnippet().getDescription());
            mAdapter.notifyDataSetChanged();
        }
    }

    private Observer<? super List<CommentThread>> mCommentSubscriber = new Observer<List<CommentThread>>() {
        @Override
        public void onCompleted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListCommentsUI();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            // Drops a partial list and redraws, since onCompleted is not delivered after onError.
            mListComments.clear();
            updateListCommentsUI();
        }

        @Override
        public void onNext(List<CommentThread> commentThreads) {
            // Threads from each emission are appended, e.g. lists of 20 and 5 give 25 comments,
            // and they are drawn only in onCompleted.
            mListComments.addAll(commentThreads);
        }
    };

    private void updateListCommentsUI() {
        if (mListComments != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Its onNext chains the comment and stats requests, and its onCompleted builds the toolbar
     * views from mActivity once it is set.
     */
    private Observer<Activity> mSubscriber = new Observer<Activity>() {
        @Override
        public void onCompleted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initUI();
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            handleError(this, e);
        }

        @Override
        public void onNext(Activity activity) {
            mActivity = activity;
            // Needs the mActivity assigned just above, because the video id is read from it.
            loadExtraData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        RecyclerView recycler = (RecyclerView) findViewById(R.id.details_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setHasFixedSize(false);

        // The adapter wraps mListComments itself, so later addAll and clear calls show up after
        // notifyDataSetChanged.
        mAdapter = new YoutubeCommentAdapter(mListComments);
        recycler.setAdapter(mAdapter);
    }

    /**
     * Requires mActivity to be non-null. Play and share read the video from mActivity, since the
     * stats request that sets mVideo may not have finished, or may have failed.
     */
    @Override
    protected void initUI() {
        ((CollapsingToolbarLayout) findViewById(R.id.details_collapsing_toolbar))
                .setTitle(mActivity.getSnippet().getTitle());

        ImageView img = (ImageView) findViewById(R.id.details_toolbar_background);
        Glide.with(this).load(ThumbnailUtil.getBestRes(mActivity)).into(img);

        findViewById(R.id.details_fab_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B9Manager.getAnalyticsService().sendEvent("Youtube", "play", mActivity.getSnippet().getTitle(), 1);
                NavigationUtil.openYoutube(YoutubeDetailsActivity.this, mActivity.getContentDetails().getUpload().getVideoId());
            }
        });
        findViewById(R.id.details_fab_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B9Manager.getAnalyticsService().sendEvent("Youtube", "share", mActivity.getSnippet().getTitle(), 1);
                IntentUtil.shareYoutubeUrl(YoutubeDetailsActivity.this, getString(R.string.youtube_share_title),
                        mActivity.getContentDetails().getUpload().getVideoId(), mActivity.getSnippet().getTitle());
            }
        });
    }

    @Override
    protected void initData() {
        // The lookup below is keyed by the id passed in the intent extra.
        String id = getIntent().getStringExtra("bloggerapp.extra.details.id");
        Observable<Activity> activity = DataUtil.retrieveYoutubeActivity(id);
        // Not observed on mMainThread; each of mSubscriber's UI steps is posted with runOnUiThread
        // instead.
        mSubscriptions.put(mSubscriber, activity.subscribe(mSubscriber));
    }

    private void loadExtraData() {
        // The comment request and the extra info request both use this upload's video id.
        String videoId = mActivity.getContentDetails().getUpload().getVideoId();

        Observable<List<CommentThread>> comments = B9Manager.getYoutubeWS().getCommentThreadList(videoId);
        // The comments are delivered on the main thread, the same thread on which a retry clears
        // their list.
        mSubscriptions.put(mCommentSubscriber, comments.observeOn(mMainThread).subscribe(mCommentSubscriber));

        Observable<Video> videoExtraInfo = B9Manager.getYoutubeWS().getVideoExtraInfo(videoId);
        mSubscriptions.put(mVideoExtraSubscriber, videoExtraInfo.subscribe(mVideoExtraSubscriber));
    }

    @Override
    protected void showErrorMsg(Observer observer) {
        showRetrySnackBar();
    }

    @Override
    protected void onRetryFetchListener() {
        B9Manager.getAnalyticsService().sendRetryFetchEvent("Youtube_Details");
        // Resets everything a load sets, so the screen keeps no comments, stats or description
        // from the attempt that failed.
        mListComments.clear();
        mActivity = null;
        mVideo = null;
        mAdapter.setHeaderDescription(null);
        mAdapter.setHeaderStats(null);
        mAdapter.notifyDataSetChanged();
        // Starts the whole chain again from the activity lookup, which in turn reloads comments
        // and stats.
        initData();
    }

}

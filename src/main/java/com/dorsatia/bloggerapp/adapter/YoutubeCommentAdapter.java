/*
 * Lists YouTube comment threads under up to two optional header rows, video stats first and then
 * the description. Each header setter recomputes mTotalHeaders, and getItemCount, getItemViewType
 * and onBindViewHolder all use that count to offset comment positions, so a header can be set,
 * replaced or cleared in any order. Only the top-level comment of each thread is shown, and no
 * click listener is used.
 */
package com.dorsatia.bloggerapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.services.youtube.model.CommentThread;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.model.YoutubeStatsHeader;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.viewholder.YoutubeCommentViewHolder;
import com.dorsatia.bloggerapp.viewholder.YoutubeHeaderDescriptionViewHolder;
import com.dorsatia.bloggerapp.viewholder.YoutubeHeaderStatsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YoutubeCommentAdapter extends AdapterBase {

    private List<CommentThread> mData = new ArrayList<>();
    /**
     * Null means no stats row.
     */
    private YoutubeStatsHeader mStats;
    private String mDescription;
    private static final int TYPE_HEADER_STATS = 0;
    private static final int TYPE_HEADER_DESC = 1;
    private static final int TYPE_COMMENT = 2;
    /**
     * Number of header rows in front of the comments: one for each header that is set.
     */
    private int mTotalHeaders = 0;


    public YoutubeCommentAdapter(List<CommentThread> comments) {
        super(null);
        mData = comments;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        ViewHolderBase vh;

        // TYPE_COMMENT and any other view type fall through to the comment row layout.
        if (viewType == TYPE_HEADER_DESC){
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.vh_youtube_header_description, viewGroup, false);
            vh = new YoutubeHeaderDescriptionViewHolder(v);
        }else if (viewType == TYPE_HEADER_STATS){
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.vh_youtube_header_stats, viewGroup, false);
            vh = new YoutubeHeaderStatsViewHolder(v);
        }
        else{
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.vh_comment, viewGroup, false);
            vh = new YoutubeCommentViewHolder(v);
        }
        return vh;
    }

    /**
     * With both headers and five threads there are seven rows: 0 is stats, 1 is the description,
     * and position 4 binds thread 2, reading its top-level comment snippet.
     */
    @Override
    public void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        if(viewHolderBase instanceof YoutubeCommentViewHolder){
            ((YoutubeCommentViewHolder) viewHolderBase).onBindViewHolder(mData.get(i - mTotalHeaders).getSnippet().getTopLevelComment().getSnippet());
        }else if(viewHolderBase instanceof  YoutubeHeaderStatsViewHolder){
            if(mStats != null) {
                ((YoutubeHeaderStatsViewHolder) viewHolderBase).onBindViewHolder(mStats);
            }
        }else if(viewHolderBase instanceof  YoutubeHeaderDescriptionViewHolder){
            if(mDescription != null){
                ((YoutubeHeaderDescriptionViewHolder)viewHolderBase).onBindViewHolder(mDescription);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mTotalHeaders);
    }

    /**
     * Counts both headers again rather than adding one, so setting stats twice or to null keeps
     * the count between 0 and 2.
     */
    public void setHeaderStats(YoutubeStatsHeader statsHeader){
        mStats = statsHeader;
        mTotalHeaders = (mStats != null ? 1 : 0) + (mDescription != null ? 1 : 0);
    }

    /**
     * Same recount as setHeaderStats; no refresh of the list is requested here.
     */
    public void setHeaderDescription(String description){
        mDescription = description;
        mTotalHeaders = (mStats != null ? 1 : 0) + (mDescription != null ? 1 : 0);
    }

    /**
     * With only the description set, position 0 returns TYPE_HEADER_DESC; with both set, 0 returns
     * stats and 1 returns the description.
     */
    @Override
    public int getItemViewType(int position) {
        // The header rows that are set come first: the stats, then the description.
        if (position < mTotalHeaders) {
            return position == 0 && mStats != null ? TYPE_HEADER_STATS : TYPE_HEADER_DESC;
        }
        return TYPE_COMMENT;
    }
}

/*
 * Lists a Twitter timeline with an optional user header row in front of the tweets. Once
 * setHeaderData receives a non-null user, getItemCount adds one row, getItemViewType marks
 * position 0 as the header, and onBindViewHolder shifts tweet positions back by one so they still
 * index mData from 0. No click listener is set.
 */
package com.dorsatia.bloggerapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.viewholder.TwitterCommentViewHolder;
import com.dorsatia.bloggerapp.viewholder.TwitterHeaderViewHolder;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;

import java.util.ArrayList;
import java.util.List;

public class TwitterTimelineAdapter extends AdapterBase {

    private List<TimelineItem> mData = new ArrayList<>();
    private UserResponse mHeaderData;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TWEET = 1;

    public TwitterTimelineAdapter(List<TimelineItem> comments) {
        super(null);
        mData = comments;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolderBase vh;

        if (viewType == TYPE_HEADER){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vh_twitter_header, viewGroup, false);
            vh = new TwitterHeaderViewHolder(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vh_comment, viewGroup, false);
            vh = new TwitterCommentViewHolder(v);
        }
        return vh;
    }

    /**
     * With a header and three tweets there are four rows, and position 2 binds mData.get(1). A
     * header holder with no header data is left unbound.
     */
    @Override
    public void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        if(viewHolderBase instanceof TwitterCommentViewHolder) {
            ((TwitterCommentViewHolder) viewHolderBase).onBindViewHolder(mData.get(i - (hasHeader() ? 1 : 0)));
        }else{
            if(mHeaderData != null){
                ((TwitterHeaderViewHolder)viewHolderBase).onBindViewHolder(mHeaderData);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = mData.size();
        return size + (hasHeader() ? 1 : 0);
    }

    private boolean hasHeader() {
        return mHeaderData != null;
    }

    /**
     * Only stores the user; the row count and types change, but this method asks RecyclerView for
     * no refresh.
     */
    public void setHeaderData(UserResponse userResponse){
        mHeaderData = userResponse;
    }

    /**
     * Position 0 with a header set gives TYPE_HEADER; every later position gives TYPE_TWEET.
     */
    @Override
    public int getItemViewType(int position) {
        // Without header data every position is a tweet
        return position > 0 || !hasHeader() ? TYPE_TWEET : TYPE_HEADER;
    }
}

/*
 * Lists YouTube activities in a RecyclerView: each row inflates vh_youtube_activity, gets the
 * shared click listener, and is bound to the Activity at its position.
 */
package com.dorsatia.bloggerapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.services.youtube.model.Activity;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.viewholder.YoutubeActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YoutubeActivityAdapter extends AdapterBase {

    private List<Activity> mData = new ArrayList<>();

    /**
     * The list is stored by reference, not copied, so getItemCount reads its current size each
     * time.
     */
    public YoutubeActivityAdapter(List<Activity> activities, ViewHolderBase.OnRecyclerItemClicked clickListener) {
        super(clickListener);
        mData = activities;
    }
    @Override
    public YoutubeActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vh_youtube_activity, viewGroup, false);
        return new YoutubeActivityViewHolder(v, mClicklistener);
    }

    /**
     * Position maps straight to the list index since there are no header rows; the cast relies on
     * onCreateViewHolder making only YoutubeActivityViewHolder rows.
     */
    @Override
    public void onBindViewHolder(ViewHolderBase youtubeActivityViewHolder, int i) {
        ((YoutubeActivityViewHolder)youtubeActivityViewHolder).onBindViewHolder(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

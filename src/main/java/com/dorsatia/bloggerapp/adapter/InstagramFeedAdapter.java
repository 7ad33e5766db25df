/*
 * Shows Instagram feed items in a RecyclerView, one row per FeedItem. onCreateViewHolder inflates
 * a vh_instagram_image row wired to the shared click listener, and onBindViewHolder hands the item
 * at the row's position to that holder.
 */
package com.dorsatia.bloggerapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.viewholder.InstagramImageViewHolder;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class InstagramFeedAdapter extends AdapterBase {

    private List<FeedItem> mData = new ArrayList<>();

    public InstagramFeedAdapter(List<FeedItem> feed, ViewHolderBase.OnRecyclerItemClicked clickListener) {
        super(clickListener);
        // Keeps the caller's list itself, so the initial empty list is replaced and later changes
        // to that list are read on the next bind or count.
        mData = feed;
    }

    @Override
    public InstagramImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_instagram_image, parent, false);
        InstagramImageViewHolder vh = new InstagramImageViewHolder(v, mClicklistener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        ((InstagramImageViewHolder)holder).onBindViewHolder(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

/*
 * Lists RSS items in a RecyclerView: each row is an inflated vh_rss_item layout bound to the Item
 * at its position, with clicks passed to the listener given at construction.
 */
package com.dorsatia.bloggerapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.viewholder.RSSItemViewHolder;
import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;
import com.dorsatia.bloggerapp.webservice.model.rss.Item;

import java.util.ArrayList;
import java.util.List;

public class RSSItemAdapter extends AdapterBase {

    private List<Item> mData = new ArrayList<>();
    /**
     * Holds the same listener as the base class field, which this field hides; row holders get it
     * from here.
     */
    private final ViewHolderBase.OnRecyclerItemClicked mClicklistener;

    public RSSItemAdapter(List<Item> rssItems, ViewHolderBase.OnRecyclerItemClicked clickListener) {
        super(clickListener);
        mData = rssItems;
        mClicklistener = clickListener;
    }

    @Override
    public RSSItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vh_rss_item, viewGroup, false);
        return new RSSItemViewHolder(v, mClicklistener);
    }

    /**
     * The cast holds because onCreateViewHolder only makes RSSItemViewHolder rows, and the
     * position maps straight to the list index.
     */
    @Override
    public void onBindViewHolder(ViewHolderBase rssItemViewHolder, int i) {
        ((RSSItemViewHolder)rssItemViewHolder).onBindViewHolder(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

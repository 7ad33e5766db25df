/*
 * RecyclerView adapter base that keeps an item click listener for subclasses; by itself it creates
 * no holder and reports zero items, so concrete adapters override all three methods.
 */
package com.dorsatia.bloggerapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorsatia.bloggerapp.viewholder.ViewHolderBase;

public class AdapterBase extends RecyclerView.Adapter<ViewHolderBase>{

    /**
     * May be null; the comment and timeline adapters pass null.
     */
    protected final ViewHolderBase.OnRecyclerItemClicked mClicklistener;

    public AdapterBase(ViewHolderBase.OnRecyclerItemClicked clickListener) {
        mClicklistener = clickListener;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}

package com.dorsatia.bloggerapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of every row holder. Rows built with a listener report a click on the whole row with
 * their position in the adapter.
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {

    /**
     * Receives the clicks of the rows built with it.
     */
    public interface OnRecyclerItemClicked {
        void onRecyclerItemClicked(ViewHolderBase viewHolder, int position);
    }

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    public ViewHolderBase(View itemView, final OnRecyclerItemClicked clickListener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being laid out again has no position yet, so its click is dropped.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onRecyclerItemClicked(ViewHolderBase.this, getAdapterPosition());
                }
            }
        });
    }
}

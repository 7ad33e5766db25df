/*
 * Binds one Instagram feed item to a row showing the image, its caption and a relative publish
 * time. Clicks go through the listener passed to the base class.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.webservice.model.instagram.FeedItem;

public class InstagramImageViewHolder extends ViewHolderBase {

    public ImageView image;
    public TextView published_at, caption;

    public InstagramImageViewHolder(View itemView, OnRecyclerItemClicked clickListener) {
        super(itemView,clickListener);

        image = (ImageView) itemView.findViewById(R.id.vh_instagram_image);
        published_at = (TextView) itemView.findViewById(R.id.vh_instagram_published_at);
        caption = (TextView) itemView.findViewById(R.id.vh_instagram_caption);
    }

    public void onBindViewHolder(FeedItem feedItem) {
        // A missing caption becomes an empty string, so a recycled row never keeps the previous
        // item's caption.
        caption.setText(feedItem.getCaption()==null?"":feedItem.getCaption().getText());
        published_at.setText(DateUtil.niceTimeInstagram(feedItem.getCreatedTime()));
        // Always loads the standard-resolution image through Glide, asynchronously.
        Glide.with(itemView.getContext())
                .load(feedItem.getImages().getStandardResolution().getUrl())
                .into(image);
    }
}

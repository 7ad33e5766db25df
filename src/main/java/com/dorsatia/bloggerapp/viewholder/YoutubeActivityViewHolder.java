/*
 * Binds a YouTube activity to a clickable card showing its title, a relative publish date and a
 * thumbnail. The thumbnail URL is built from the upload's video id, so the activity is expected to
 * carry upload content details.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.api.services.youtube.model.Activity;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.util.ThumbnailUtil;

public class YoutubeActivityViewHolder extends ViewHolderBase {

    public CardView card;
    public TextView title,publishedAt;
    public ImageView background;

    public YoutubeActivityViewHolder(View itemView, OnRecyclerItemClicked clickListener) {
        super(itemView, clickListener);
        card = (CardView) itemView.findViewById(R.id.vh_youtubevideo_card);
        title = (TextView) itemView.findViewById(R.id.vh_youtubevideo_txt_title);
        publishedAt = (TextView) itemView.findViewById(R.id.vh_youtubevideo_txt_publishedat);
        background = (ImageView) itemView.findViewById(R.id.vh_youtubevideo_img_background);
    }

    public void onBindViewHolder(Activity activity) {
        title.setText(activity.getSnippet().getTitle());
        // The publish date object is turned into its string form before DateUtil formats it.
        publishedAt.setText(DateUtil.niceTimeYoutube(activity.getSnippet().getPublishedAt().toString()));
        Glide.with(itemView.getContext())
                .load(ThumbnailUtil.getHQRes(activity))
                .into(background);

    }

}

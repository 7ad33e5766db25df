/*
 * Binds a Twitter profile header: tweet and follower counts in two StatsItemViews, the bio, and a
 * circular profile picture.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.transform.CircularTransform;
import com.dorsatia.bloggerapp.view.StatsItemView;
import com.dorsatia.bloggerapp.webservice.model.twitter.UserResponse;

public class TwitterHeaderViewHolder extends ViewHolderBase {

    public StatsItemView count_tweet, count_follower;
    public TextView description;
    public ImageView picture;


    public TwitterHeaderViewHolder(View itemView) {
        super(itemView);

        count_tweet = (StatsItemView) itemView.findViewById(R.id.vh_twitter_stats_status);
        count_follower = (StatsItemView) itemView.findViewById(R.id.vh_twitter_stats_followers);
        description = (TextView) itemView.findViewById(R.id.vh_twitter_description);
        picture = (ImageView) itemView.findViewById(R.id.vh_twitter_picture);
    }

    public void onBindViewHolder(UserResponse data) {
        // The counts are boxed numbers turned into plain strings, so 1200 shows as "1200" with no
        // grouping.
        count_tweet.setStatItemViewText(data.getStatusesCount().toString());
        count_follower.setStatItemViewText(data.getFollowersCount().toString());
        description.setText(data.getDescription());
        Glide.with(itemView.getContext())
                .load(data.getProfileImageUrl().replace("_normal", ""))
                .transform(new CircularTransform(itemView.getContext()))
                .into(picture);
    }
}

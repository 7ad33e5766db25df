/*
 * Fills four StatsItemViews for a video header from a YoutubeStatsHeader: like count, view count,
 * formatted duration and compact publish date.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.view.View;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.adapter.model.YoutubeStatsHeader;
import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.view.StatsItemView;

public class YoutubeHeaderStatsViewHolder extends ViewHolderBase {

    //like,duration,view,published date
    public StatsItemView count_like,duration,count_view,published_at;

    public YoutubeHeaderStatsViewHolder(View itemView) {
        super(itemView);

        count_like = (StatsItemView) itemView.findViewById(R.id.vh_youtubeheaderstats_like);
        duration = (StatsItemView) itemView.findViewById(R.id.vh_youtubeheaderstats_duration);
        count_view = (StatsItemView) itemView.findViewById(R.id.vh_youtubeheaderstats_view);
        published_at = (StatsItemView) itemView.findViewById(R.id.vh_youtubeheaderstats_published_at);
    }

    public void onBindViewHolder(YoutubeStatsHeader data) {
        // Counts are shown raw through toString, without grouping.
        count_like.setStatItemViewText(data.getStats().getLikeCount().toString());
        count_view.setStatItemViewText(data.getStats().getViewCount().toString());
        // DateUtil.formatDuration needs a Context, taken from the item view, to format the
        // duration string.
        duration.setStatItemViewText(DateUtil.formatDuration(itemView.getContext(),data.getContentDetails().getDuration()));
        published_at.setStatItemViewText(DateUtil.compactTime(data.getSnippet().getPublishedAt().toString()));
    }
}

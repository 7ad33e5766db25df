/*
 * Binds one RSS item to a clickable row showing its title, a formatted publication date and a
 * description rendered from HTML.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.webservice.model.rss.Item;

public class RSSItemViewHolder extends ViewHolderBase {

    public TextView title, date,description;

    public RSSItemViewHolder(View itemView, OnRecyclerItemClicked clickListener) {
        super(itemView, clickListener);

        title = (TextView) itemView.findViewById(R.id.vh_rssitem_title);
        date = (TextView) itemView.findViewById(R.id.vh_rssitem_date);
        description = (TextView) itemView.findViewById(R.id.vh_rssitem_description);
    }

    public void onBindViewHolder(Item o) {
        title.setText(o.getTitle());
        date.setText(DateUtil.niceTimeWebsite(o.getPubDate()));
        // The description is parsed as HTML, so markup from the feed shows as styled text.
        description.setText(Html.fromHtml(o.getDescription()));
    }
}

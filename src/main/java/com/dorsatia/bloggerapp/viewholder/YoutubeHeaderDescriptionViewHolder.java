/*
 * Shows a video description with clickable links, and shows a delimiter only when there is a
 * description to separate.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.dorsatia.bloggerapp.R;

public class YoutubeHeaderDescriptionViewHolder extends ViewHolderBase {

    public View delimiter;
    public TextView description;

    public YoutubeHeaderDescriptionViewHolder(View itemView) {
        super(itemView);

        description = (TextView) itemView.findViewById(R.id.vh_youtubeheaderdesc_description);
        delimiter = (View) itemView.findViewById(R.id.vh_youtubeheaderdesc_delimiter);
    }

    public void onBindViewHolder(String data) {
        description.setText(data);
        Linkify.addLinks(description, Linkify.ALL);
        // The delimiter is hidden for null or "" and shown for any other text.
        delimiter.setVisibility(data==null || "".equals(data)?View.GONE:View.VISIBLE);
    }

}

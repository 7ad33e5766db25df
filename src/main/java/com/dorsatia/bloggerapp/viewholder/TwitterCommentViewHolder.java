/*
 * Binds a tweet to the shared comment layout: avatar, linkified text and a relative date as the
 * footer.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.text.util.Linkify;
import android.view.View;

import com.dorsatia.bloggerapp.util.DateUtil;
import com.dorsatia.bloggerapp.webservice.model.twitter.TimelineItem;

public class TwitterCommentViewHolder extends CommentViewHolder {

    public TwitterCommentViewHolder(View itemview) {
        super(itemview);
    }

    public void onBindViewHolder(TimelineItem timelineItem) {
        // Every "normal" in the URL becomes "bigger", so ".../abc_normal.jpg" loads
        // ".../abc_bigger.jpg".
        setImage(timelineItem.getUser().getProfileImageUrl().replace("normal","bigger"));
        setComment(timelineItem.getText());
        // Runs after setComment, because Linkify scans the text already set on the view.
        Linkify.addLinks(comment, Linkify.ALL);
        setFooter(DateUtil.niceTimeComment(timelineItem.getCreatedAt(),true));
    }
}

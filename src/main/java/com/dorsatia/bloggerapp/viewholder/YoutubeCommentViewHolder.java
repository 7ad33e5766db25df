/*
 * Binds a YouTube comment snippet to the shared comment layout, with a footer of author name and
 * relative date.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.view.View;

import com.google.api.services.youtube.model.CommentSnippet;
import com.dorsatia.bloggerapp.util.DateUtil;

public class YoutubeCommentViewHolder extends CommentViewHolder {

    public YoutubeCommentViewHolder(View itemview) {
        super(itemview);
    }

    public void onBindViewHolder(CommentSnippet commentSnippet) {

        setImage(commentSnippet.getAuthorProfileImageUrl());
        setComment(commentSnippet.getTextDisplay());
        // The footer reads "name - date", and the false flag marks this as not a Twitter date.
        setFooter(commentSnippet.getAuthorDisplayName()+" - "+DateUtil.niceTimeComment(commentSnippet.getPublishedAt().toString(),false));
    }
}

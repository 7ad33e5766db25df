/*
 * Base holder for comment rows, showing a circular avatar, the comment body rendered from HTML and
 * a footer line. Subclasses call the protected setters from their own bind methods.
 */
package com.dorsatia.bloggerapp.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.transform.CircularTransform;

public class CommentViewHolder extends ViewHolderBase {

    public ImageView picture;
    public TextView footer,comment,name;

    public CommentViewHolder(View itemview) {
        super(itemview);

        footer = (TextView) itemview.findViewById(R.id.vh_comment_footer);
        comment = (TextView) itemview.findViewById(R.id.vh_comment_comment);
        picture = (ImageView) itemview.findViewById(R.id.vh_comment_picture);
    }


    protected void setFooter(String textFooter) {
        footer.setText(textFooter);
    }

    protected void setComment(String textComment) {
        // The text is parsed as HTML, so tags render as formatting and entities are decoded.
        comment.setText(Html.fromHtml(textComment));
    }

    protected void setImage(String image) {
        // Glide loads the avatar asynchronously and crops it to a circle before setting it on
        // picture.
        Glide.with(itemView.getContext())
                .load(image)
                .transform(new CircularTransform(itemView.getContext()))
                .into(picture);
    }
}

/*
 * Builds a chat video row: it inflates the video layout into contentView and caches the preview
 * image, the description text and its line view, all of which stay null when the row has no
 * contentView.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;

public class SessionVideoHolder extends SessionItemHolder {

    public ImageView contentImageView;
    public TextView descView;
    public View descLineView;

    public SessionVideoHolder(Context context, View itemView) {
        super(itemView);
        if (contentView != null) {
            View inflatedView = View.inflate(context, R.layout.session_item_video_bean, contentView);
            // Here the preview is a plain ImageView, whereas SessionPicHolder uses a
            // SimpleDraweeView.
            contentImageView = (ImageView) inflatedView.findViewById(R.id.session_videoitem_content_iv);
            descView = (TextView) inflatedView.findViewById(R.id.session_item_desc_tv);
            descLineView = inflatedView.findViewById(R.id.session_item_desc_line);
        }

    }


}

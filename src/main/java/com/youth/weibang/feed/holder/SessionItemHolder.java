/*
 * Caches the views shared by every chat message row: the avatar, nickname and time texts, the send
 * progress and error marks, the revoke and forward texts, and two content containers. Subclasses
 * call this constructor first, then inflate their type-specific layout into contentView or
 * smsContentView, or look up extra views directly in itemView.
 */
package com.youth.weibang.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

public class SessionItemHolder extends RecyclerView.ViewHolder {

    /**
     * Bound to the nickname id, not to a description id; subclasses keep their own descView fields
     * for that.
     */
    public TextView descTv;
    public SimpleDraweeView avatarIv;
    public TextView timeTv;
    /**
     * Containers for message content: most subclasses inflate into contentView, while
     * SessionTextHolder uses smsContentView.
     */
    public LinearLayout contentView;
    public ProgressBar progressView;
    public ImageView errorView;
    public TextView revokeTv;
    public TextView forwardView;
    public LinearLayout smsContentView;

    public SessionItemHolder(View itemView) {
        super(itemView);
        descTv = (TextView) itemView.findViewById(R.id.session_item_nickname_tv);
        avatarIv = (SimpleDraweeView) itemView.findViewById(R.id.session_item_avatar_iv);
        timeTv = (TextView) itemView.findViewById(R.id.session_item_nickname_time_tv);
        revokeTv = (TextView) itemView.findViewById(R.id.session_item_revoke_tv);
        forwardView = (TextView) itemView.findViewById(R.id.session_item_forward_tv);
        contentView = (LinearLayout) itemView.findViewById(R.id.session_item_content_view);
        smsContentView = (LinearLayout) itemView.findViewById(R.id.session_item_sms_content_view);
        progressView = (ProgressBar) itemView.findViewById(R.id.session_item_send_pb);
        errorView = (ImageView) itemView.findViewById(R.id.session_item_send_error_iv);
    }

}

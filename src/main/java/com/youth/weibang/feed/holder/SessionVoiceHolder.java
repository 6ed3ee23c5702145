/*
 * Caches the views of a chat voice row. It inflates nothing and takes no Context: the unread mark,
 * duration, animation and its background, description and player views are looked up directly in
 * itemView. The row layout passed in must therefore already contain them.
 */
package com.youth.weibang.feed.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;

public class SessionVoiceHolder extends SessionItemHolder {

    public ImageView unreadView;
    public TextView durationView;
    public ImageView animView;
    public ImageView animBgView;
    public TextView descView;
    public View descLineView;
    public View playerView;

    public SessionVoiceHolder(View itemView) {
        super(itemView);
        // Searches itemView, not contentView, so these ids may sit anywhere in the row.
        unreadView = (ImageView) itemView.findViewById(R.id.session_voiceitem_unread_iv);
        durationView = (TextView) itemView.findViewById(R.id.session_voiceitem_duration_tv);
        animView = (ImageView) itemView.findViewById(R.id.session_voiceitem_anim_iv);
        animBgView = (ImageView) itemView.findViewById(R.id.session_voiceitem_anim_bg_iv);
        descView = (TextView) itemView.findViewById(R.id.session_item_desc_tv);
        descLineView = itemView.findViewById(R.id.session_item_desc_line);
        playerView = itemView.findViewById(R.id.session_voiceitem_player_view);
    }

}

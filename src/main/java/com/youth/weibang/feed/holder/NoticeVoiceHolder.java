/*
 * Builds a notice item with a voice player. It inflates a voice layout into the inherited
 * contentContainer and caches the play button, progress bar and length text. It also redirects the
 * inherited titleTv and descTv to this layout and aligns the player content to the left.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;

public class NoticeVoiceHolder extends CommentHolder {
    public ImageView playView;
    public ProgressBar progressBar;
    public TextView lengthView;
    public View voiceContentView;

    public NoticeVoiceHolder(Context context, View itemView) {
        super(itemView);
        // With contentContainer as root, inflate returns that container, so the lookups below
        // search it, including the new voice views.
        View contentView = View.inflate(context, R.layout.notice_voice_bean, contentContainer);
        playView = (ImageView) contentView.findViewById(R.id.notice_item_voice_play);
        progressBar = (ProgressBar) contentView.findViewById(R.id.notice_item_voice_progressbar);
        lengthView = (TextView) contentView.findViewById(R.id.notice_item_voice_length);
        titleTv = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
        TextView typeTv = (TextView) contentView.findViewById(R.id.notice_item_type_tv);
        descTv = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);
        voiceContentView = contentView.findViewById(R.id.notice_item_voice_content_view);
        alignContentLeft();
    }

    /**
     * Left gravity takes effect inside a LinearLayout parent, and the cast fails if
     * voiceContentView sits in any other layout type.
     */
    private void alignContentLeft() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceContentView.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        voiceContentView.setLayoutParams(layoutParams);
    }
}

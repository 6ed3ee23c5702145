/*
 * Puts the same voice clip layout as VoiceItemHolder into NoticeDetailHolder's baseContentLayout
 * and binds the play icon, progress bar and length label. It then centres the clip view
 * horizontally. Nothing is inflated or centred when baseContentLayout is null.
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

/**
 * 通告项 - 语音Holder
 */

public class VoiceSimpleHolder extends NoticeDetailHolder {

    public View voiceView;
    public TextView lengthTv;
    public ImageView playImage;
    public ProgressBar progressBar;
    public View voiceItemView;

    public VoiceSimpleHolder(Context context, View v) {
        super(v);

        if (baseContentLayout != null) {
            voiceItemView = View.inflate(context, R.layout.notice_item_voice_simple_layout, baseContentLayout);

            voiceView = voiceItemView.findViewById(R.id.notice_item_voice_simple_view);
            playImage = (ImageView) voiceItemView.findViewById(R.id.notice_item_voice_simple_play);
            progressBar = (ProgressBar) voiceItemView.findViewById(R.id.notice_item_voice_simple_pb);
            lengthTv = (TextView) voiceItemView.findViewById(R.id.notice_item_voice_simple_length_tv);

            // Centring has to come after the lookups because it reads voiceView; calling it
            // earlier would throw NullPointerException.
            centerView();
        }
    }

    /**
     * The cast needs voiceView's parent in the voice layout to be a LinearLayout. The new gravity
     * takes effect only once the params are passed back through setLayoutParams.
     */
    private void centerView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        voiceView.setLayoutParams(layoutParams);
    }
}

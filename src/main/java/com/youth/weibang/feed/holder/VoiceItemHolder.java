/*
 * Inflates the voice clip layout into NoticeSimpleHolder's contentLayout and binds its play icon,
 * progress bar, length label and clip view. rootView is what View.inflate returns, which is
 * contentLayout itself, so the lookups cover the whole container. All fields stay null when
 * contentLayout is null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * 通告项 - 语音Holder
 */

public class VoiceItemHolder extends NoticeSimpleHolder {

    public ImageView playImage;
    public ProgressBar progressBar;
    public View rootView;
    public TextView lengthTv;
    public View voiceView;

    public VoiceItemHolder(Context context, View v) {
        super(v);

        if (contentLayout != null) {
            rootView = View.inflate(context, R.layout.notice_item_voice_simple_layout, contentLayout);

            playImage = (ImageView) rootView.findViewById(R.id.notice_item_voice_simple_play);
            progressBar = (ProgressBar) rootView.findViewById(R.id.notice_item_voice_simple_pb);
            lengthTv = (TextView) rootView.findViewById(R.id.notice_item_voice_simple_length_tv);
            voiceView = rootView.findViewById(R.id.notice_item_voice_simple_view);
        }

    }
}

/*
 * Handles taps on a voice comment's play button: with a stored local audio path it plays that file
 * through the owner's playVoice; otherwise it downloads the audio URL first, or shows a failure
 * toast when there is none.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

class NoticeVoiceClickListener implements View.OnClickListener {
    final ImageView playIcon;
    final ProgressBar progressBar;
    final NoticeCommentView owner;
    NoticeVoiceClickListener(NoticeCommentView o, ImageView icon, ProgressBar p){
        owner = o;
        playIcon = icon;
        progressBar = p;
    }
    @Override
    public void onClick(View v) {
        Timber.i("loadVoiceViewValue >>> getVoiceLocalUrl = %s", owner.comment.getLocalAudioUrl());
        // The local path is read again on each tap, so once VoiceLocalUrlCallback stores it, later
        // taps skip the download.
        if (TextUtils.isEmpty(owner.comment.getLocalAudioUrl())) {
            if(TextUtils.isEmpty(owner.comment.getAudioUrl())){//播放失败
                ToastUtils.showText(owner.activity, "语音播放失败");
            }else{
                owner.downloadVoice(new VoiceLocalUrlCallback(this), owner.comment);
            }
        }else{//播放本地语音
            owner.playVoice(playIcon, progressBar, owner.comment.getLocalAudioUrl());
        }
    }

}

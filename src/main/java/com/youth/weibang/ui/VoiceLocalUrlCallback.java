/*
 * Stores the downloaded audio path on the owner's comment so later taps play it directly, then
 * starts playback with the click listener's views.
 */
package com.youth.weibang.ui;

class VoiceLocalUrlCallback implements NoticeCommentView.LocalUrlCallback{
    final NoticeVoiceClickListener clickListener;
    VoiceLocalUrlCallback(NoticeVoiceClickListener c){
        clickListener = c;
    }
    @Override
    public void onLocalUrlReady(String localUrl) {
        clickListener.owner.comment.setLocalAudioUrl(localUrl);
        clickListener.owner.playVoice(clickListener.playIcon, clickListener.progressBar, localUrl);
    }
}

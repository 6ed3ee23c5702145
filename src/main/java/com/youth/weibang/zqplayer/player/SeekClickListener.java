/*
 * Seeks the video to the chosen node's time and moves the full-screen seek bar to match.
 */
package com.youth.weibang.zqplayer.player;

import android.view.View;
import android.widget.SeekBar;

class SeekClickListener implements View.OnClickListener {

    final ItemClickListener itemListener;

    SeekClickListener(ItemClickListener itemListener1) {
        itemListener = itemListener1;
    }

    @Override
    public void onClick(View view) {
        SeekBar seekBar = itemListener.msVideoView.seekbarFullscreen;
        // Progress is the node's time in thousandths of the duration. A time of 30000 out of
        // 120000 gives 250, which matches a bar whose maximum is 1000.
        seekBar.setProgress((int)(itemListener.item.time * 1.0f/itemListener.msVideoView.videoView.getDuration()*1000));
        itemListener.msVideoView.videoView.seekTo(itemListener.item.time);
    }
}

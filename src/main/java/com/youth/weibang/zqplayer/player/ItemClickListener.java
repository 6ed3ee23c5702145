/*
 * Click handler for one marker thumbnail. It opens the full-screen seek bar's popup, anchored to
 * that image, with the node and its position. It also hands the popup a SeekClickListener, which
 * reads the node back from this object to seek the video.
 */
package com.youth.weibang.zqplayer.player;

import android.view.View;
import android.widget.ImageView;

import com.youth.weibang.zqplayer.model.VideoNodeDef;

class ItemClickListener implements View.OnClickListener {

    /**
     * Package-visible so SeekClickListener can reach the video view and the node's time.
     */
    final MSVideoView msVideoView;
    final ImageView imageView;
    final VideoNodeDef item;
    final int position;

    ItemClickListener(MSVideoView msVideoView1,ImageView imageView1,VideoNodeDef item1,int position1) {
        msVideoView = msVideoView1;
        imageView = imageView1;
        item= item1;
        position = position1;
    }

    @Override
    public void onClick(View view) {
        msVideoView.seekbarFullscreen.showPopWindow(imageView, item, new SeekClickListener(this), position);
    }
}

package com.youth.weibang.zqplayer.widgets.pseekbar;

/**
 * A marked point on a HotPointSeekbar: its progress on the bar and the tip shown when it is
 * tapped.
 */
public class HotPoint {

    public int progress;
    public String tip;

    public HotPoint() {
    }

    public HotPoint(int progress, String tip) {
        this.progress = progress;
        this.tip = tip;
    }
}

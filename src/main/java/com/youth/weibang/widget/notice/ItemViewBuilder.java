package com.youth.weibang.widget.notice;

import android.content.Context;
import android.view.View;

import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.zqplayer.model.VideoNodeDef;

/**
 * Makes {@link ItemView}s: empty ones, or filled from a marquee ad or a video key frame.
 */
public class ItemViewBuilder implements ViewBuilder {

    private final Context mContext;
    private final int mMaxCount;

    public ItemViewBuilder(Context context, int maxCount) {
        mContext = context;
        mMaxCount = maxCount;
    }

    @Override
    public int getMaxCount() {
        return mMaxCount;
    }

    @Override
    public View createView() {
        return new ItemView(mContext);
    }

    /** A key frame: its time as "h时m分s秒" for the title, its description for the URL line. */
    public View createMediaView(VideoNodeDef def) {
        ItemView view = new ItemView(mContext);
        int t = def.getNodeTime();
        view.setTitle((t / 3600) + "时" + (t % 3600 / 60) + "分" + (t % 60) + "秒");
        view.setUrl(def.getDesc());
        return view;
    }

    public View createMarqueeView(NoticeMarqueeDef def) {
        ItemView view = new ItemView(mContext);
        view.setTitle(def.getTitle());
        view.setUrl(def.getUrl());
        return view;
    }
}

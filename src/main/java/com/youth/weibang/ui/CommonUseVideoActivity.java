/*
 * Shows the user's frequently used videos from the shortcut-history store as a grid of titled
 * thumbnails. initData loads the VIDEO records before initView hands them to the adapter. The
 * adapter computes one thumbnail size from the screen width and applies it to every cell. Tapping
 * a cell bumps the video classify record's hotness and starts playback of that record's shortcut
 * id.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommonUseVideoActivity extends BaseActivity {

    private static final String TAG = CommonUseVideoActivity.class.getSimpleName();

    private GridView gridView; //网格视图

    private List<ShortcutHistoryDef> videoList;

    private VideoAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grid_view_activity_layout);

        initData();
        initView();
    }

    /**
     * 分类热度加一
     */
    private void incrementClassifyHotTimes(int shortcutType) {
        // The count is 1 when no classify record exists; otherwise it is the stored value plus
        // one, so 7 becomes 8. The result is saved under the same empty id and type it was read
        // by.
        int hotTimes = 1;
        ShortcutHistoryDef lastDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);

        if (null != lastDef) {
            hotTimes = lastDef.getHotTimes();
            hotTimes++;
        }

        // values()[shortcutType] throws for an out-of-range int, so shortcutType must be a valid
        // ShortcutType ordinal.
        Timber.i("classifyHotTimesAdd >>> hotTimes = %s, shortcutType = %s", hotTimes, ShortcutHistoryDef.ShortcutType.values()[shortcutType]);
        ShortcutHistoryDef def = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);

        ShortcutHistoryDef.saveSafelyByWhere(def, "", shortcutType);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        videoList = new ArrayList<>();
        // Loads the VIDEO type records. The adapter reports zero cells for a null or empty result.
        videoList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.VIDEO.ordinal(), 0);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setHeaderText("常用视频列表");
        showHeaderBackBtn(true);

        gridView = (GridView) findViewById(R.id.grid_view);

        adapter = new VideoAdapter(this, videoList);

        gridView.setAdapter(adapter);
    }


    /**
     * 列表数据适配器
     */
    private class VideoAdapter extends BaseAdapter {

        private Context context;

        private List<ShortcutHistoryDef> items;

        /**
         * Thumbnail size in pixels, computed once in the constructor and shared by every cell.
         */
        private int itemWidth = 0;
        private int itemHeight = 0;

        public VideoAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;

            /*
             * 网格项宽度 = 屏幕宽度 / 2 - 32dp
             * 网格项高度 = 网格项宽度 * 9 / 16
             */
            itemWidth = ScreenUtil.getScreenWidth(CommonUseVideoActivity.this) / 2 - DensityUtil.dipToPx(32.0F, CommonUseVideoActivity.this);
            // Integer math: on a 1080 px screen where 32 dp is 96 px, the width is 540 − 96 = 444
            // and the height is 444 × 9 / 16 = 249, with the fraction dropped.
            itemHeight = itemWidth * 9 / 16;
        }

        @Override
        public int getCount() {
            if (null != items && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (null != items && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;

            if (null == convertView) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comm_video_grid_item, null);

                vh.titleView = (TextView) convertView.findViewById(R.id.comm_video_item_textview);
                vh.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.comm_video_item_imageview);

                // The size is applied only when a cell is first inflated. Recycled cells keep it,
                // since every cell shares the same size.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);

                vh.thumbView.setLayoutParams(layoutParams);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Not null here, because the grid asks only for positions below getCount.
            final ShortcutHistoryDef def = (ShortcutHistoryDef) getItem(position);

            vh.titleView.setText(def.getTitle());
            Timber.i("width = %s, height = %s", itemWidth, itemHeight);
            ImageLoader.loadThumbnail(CommonUseVideoActivity.this, vh.thumbView, def.getThumbUrl());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Classify hotness is recorded before playback starts. The player then gets an
                    // empty first argument and the record's shortcut id.
                    CommonUseVideoActivity.this.incrementClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal());
                    VideoPlayingActivity.startPlaying(CommonUseVideoActivity.this, "", def.getShortcutId());
                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView thumbView;
            TextView titleView;
        }
    }
}

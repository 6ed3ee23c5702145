/*
 * Shows a titled grid of video shortcuts, where each cell is a 16:9 thumbnail with a caption built
 * by the emoji translator and then linkified, alongside an empty-state text and an arrow button.
 * setData copies entries into the list that the inner adapter already holds and notifies it, so
 * the grid redraws from that shared list. A tap on a cell reports that entry's org id and shortcut
 * id to the OnVideoClickListener, and a tap on the arrow goes to the arrow listener. Both
 * listeners are read at click time, so they can be set or cleared after construction.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonUseVideoView extends LinearLayout{

    private Context context;
    /**
     * The one list the adapter reads from; setData refills it in place rather than replacing it.
     */
    private List<ShortcutHistoryDef> videos;
    private VideoAdapter adapter;
    private View rootView;
    private WBGridView gridView;
    private TextView emptyText;
    private TextView titleText;
    private PrintButton arrowButton;

    private LinkifyHelper textStyler;
    private EmojiSpanner translator;

    private OnClickListener arrowClickListener = null;

    /**
     * Exactly one of the empty text and the grid is visible afterwards; setData does not call
     * this, so callers switch it themselves.
     */
    public void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            emptyText.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
        }else {
            emptyText.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
        }
    }

    public void setArrowClickListener(OnClickListener listener) {
        this.arrowClickListener = listener;
    }

    public void setArrowVisible(boolean isVisible) {
        arrowButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public CommonUseVideoView(Context context) {
        super(context);
        this.context = context;
        translator = EmojiSpanner.getInstance(context);
        // The context is cast to Activity for the link styler, so building this view with a
        // non-Activity context throws ClassCastException.
        textStyler = LinkifyHelper.create((Activity) context);
        initViews();
    }

    private void initViews() {
        videos = new ArrayList<>();
        adapter = new VideoAdapter(context, videos);

        // With attachToRoot true the layout is added to this view and the call returns this view,
        // so the child lookups below search its inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_use_video_layout, this, true);

        emptyText = (TextView) rootView.findViewById(R.id.commvideo_view_notextview);
        gridView = (WBGridView) rootView.findViewById(R.id.commvideo_view_grid);
        gridView.setFocusable(false);
        titleText = (TextView) rootView.findViewById(R.id.commvideo_view_title_tv);
        arrowButton = (PrintButton) rootView.findViewById(R.id.commvideo_view_arrow);
        gridView.setAdapter(adapter);

        // Installed once; it forwards to whatever arrowClickListener holds when tapped and ignores
        // the tap while that is null.
        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrowClickListener != null) {
                    arrowClickListener.onClick(view);
                }
            }
        });

    }

    /**
     * Binds the shared videos list to grid cells; the cell size is computed once in the
     * constructor and reused for every row.
     */
    private class VideoAdapter extends BaseAdapter {

        private Context context;
        private List<ShortcutHistoryDef> items;
        private int itemWidth = 0;
        private int itemHeight = 0;

        public VideoAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;

            // Thumbnails take half the screen width minus a margin, at a 16:9 ratio
            int vWidth = ScreenUtil.getScreenWidth(CommonUseVideoView.this.context) / 2 - DensityUtil.dip2px(32.0F, CommonUseVideoView.this.context);
            // For example, a 1080 px screen where 32dp is 96 px gives a width of 540 - 96 = 444
            // and a height of 444 * 9 / 16 = 249, because integer division drops the remainder.
            int vHeight = vWidth * 9 / 16;

            itemWidth = vWidth;
            itemHeight = vHeight;
        }

        /**
         * The view first gets the text from buildLargeEmojiText, and only then does the styler run
         * on it, so linkify works on that already-built text.
         */
        private void viewBindTitleData(TextView textView, String title) {
            textView.setText(translator.buildLargeEmojiText(title));
            textStyler.linkify(textView);
        }

        @Override
        public int getCount() {
            if(null != items && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(final int i) {
            if(null != items && items.size() > 0) {
                return items.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated only when the grid has none to recycle; a recycled row carries its
            // ViewHolder in its tag, so the lookups and thumbnail sizing run once per row.
            if(convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comm_video_grid_item, null);

                viewHolder.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.comm_video_item_imageview);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.comm_video_item_textview);

                // Pins the thumbnail to the precomputed size, for example 444 x 249 px from the
                // constructor example.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                viewHolder.thumbView.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder);

            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ShortcutHistoryDef item = (ShortcutHistoryDef) getItem(i);
            viewBindTitleData(viewHolder.titleView, item.getTitle());
            ImageLoader.load(context, viewHolder.thumbView, item.getThumbUrl());
            // A new listener is set on every bind, so a recycled row reports the entry it now
            // shows, not the one it was first built for.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoClickListener != null) {
                        videoClickListener.onVideoClick(item.getOrgId(), item.getShortcutId());
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView thumbView;
            TextView titleView;
        }
    }

    /**
     * Mutates the existing list because the adapter holds that same list; a null argument makes
     * addAll throw NullPointerException.
     */
    public void setData(List<ShortcutHistoryDef> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    private OnVideoClickListener videoClickListener = null;

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }

    /**
     * Receives the org id and shortcut id of the tapped entry.
     */
    public interface OnVideoClickListener{
        public void onVideoClick(String orgId, String shortcutId);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

}

/*
 * Binds a RecyclerView feed of pushed items such as videos, web links, shared notices and
 * share-media posts. onBindViewHolder sets the unread mark, then picks a binder by push type.
 * Share-media items take cover, title, summary and time from their share-info object; every other
 * type uses the item's own fields. The whole row is clickable, and handleItemClick routes by push
 * type to the QR-action handler, the video player, the notice-share page or the web detail page,
 * or shows an upgrade toast for any other type. bindData either replaces the whole list or inserts
 * a batch at an index, with the matching RecyclerView notification.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.NoticeShareWebDetailActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.LinkifyHelper;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.PushItemHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference. bindData clears and fills this same object, so a list passed to the
     * constructor is changed in place.
     */
    private List<SVideoListDef> dataList;
    private EmojiSpanner emojiManager;
    private LinkifyHelper viewStyleHelper;

    public VideoListAdapter(Activity activity, List<SVideoListDef> dataList) {
        this.dataList = dataList;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        emojiManager = EmojiSpanner.getInstance(activity);
        viewStyleHelper = LinkifyHelper.create(activity);
    }

    protected void setTextOrHide(TextView textView, String text) {
        // Null or empty text hides the view so no blank gap remains. Other text gets large emoji
        // spans and then link styling.
        if(TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(emojiManager.buildLargeEmojiText(text));
            viewStyleHelper.linkify(textView, false);
        }
    }

    private void bindItem(final PushItemHolder holder, final SVideoListDef item) {

        ImageLoader.loadImage(activity, holder.coverImage, item.getTopImgUrl());
        setTextOrHide(holder.titleText, item.getTitle());
        setTextOrHide(holder.descText, item.getSimpleContent());
        // Push time is shown as month-day hour:minute.
        holder.timeText.setText(TimeUtils.formatDate(item.getPushTime(), "MM-dd HH:mm"));

        if(!TextUtils.isEmpty(item.getChannelName())) {
            // Wraps the channel name in Chinese title marks. It is cleared otherwise because
            // holders are recycled and would keep an older name.
            holder.columnText.setText("《" + item.getChannelName() + "》");
        } else {
            holder.columnText.setText("");
        }

        // The play button shows only for the video push type.
        holder.playButton.setVisibility(SVideoListDef.PushType.VIDEO == SVideoListDef.PushType.getType(item.getPushType()) ? View.VISIBLE : View.GONE);
    }

    protected SVideoListDef getItem(int position) {
        // A position at or past the end, or an empty list, yields a blank item instead of
        // throwing, so binding still works.
        if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return new SVideoListDef();
        }
    }


    private void handleItemClick(SVideoListDef item) {
        // Each branch resolves the push type again. Types with no branch fall through to the toast
        // at the end.
        if (SVideoListDef.PushType.WEB_NORMAL_URL == SVideoListDef.PushType.getType(item.getPushType())) {
            // 普通URL
            ActivityLauncher.handleQrAction(activity, QRActionDef.newInsDef(item.getTitle(), "NoJsUrl", item.getTargetUrl(), item.getOutUrl()));
        } else if (SVideoListDef.PushType.WEB_JS_URL == SVideoListDef.PushType.getType(item.getPushType())) {
            // JS相关URL
            ActivityLauncher.handleQrAction(activity, QRActionDef.newInsDef(item.getTitle(), "JsUrl", item.getTargetUrl(), item.getOutUrl()));
        } else if (SVideoListDef.PushType.VIDEO == SVideoListDef.PushType.getType(item.getPushType())) {
            // 视频
            VideoPlayingActivity.startPlaying(activity, "", item.getCategoryId());
        }else if (SVideoListDef.PushType.NOTICE_SHARE == SVideoListDef.PushType.getType(item.getPushType())) {
            //圈子分享资讯
            NoticeShareWebDetailActivity.startWeb(activity, item.getOrgId(), item.getCategoryId(), item.getShareUrl());
        }else if (SVideoListDef.PushType.SHARE_MEDIA == SVideoListDef.PushType.getType(item.getPushType())) {
            //分享相关URL新版本
            if (item.getShareMediaInfo() == null) {
                // A share-media item without share info ignores the click.
                return;
            }
            // The detail page gets a title and URL built from the share info, plus values built
            // from its org id.
            WebUrlDetailActivity.startDetail(activity, ShareUrlUtil.titleUrlDetail(item.getShareMediaInfo()), ShareUrlUtil.buildOrgValues(item.getShareMediaInfo().getOrgId()));
        }else {
            ToastUtils.showText(activity, "当前版本不支持该类型消息，请升级到最新版本");
        }
    }

    private void bindShareMediaItem(final PushItemHolder holder, final SVideoListDef item) {
        // Share-media items never show the play button. When the item or its share info is null,
        // the other views are cleared.
        holder.playButton.setVisibility(View.GONE);
        if(item != null && item.getShareMediaInfo() != null){
            ImageLoader.loadImage(activity, holder.coverImage, item.getShareMediaInfo().getTopPicUrl());
            setTextOrHide(holder.titleText, item.getShareMediaInfo().getTitle());
            setTextOrHide(holder.descText, item.getShareMediaInfo().getSimpleContent());
            holder.timeText.setText(TimeUtils.formatDate(item.getShareMediaInfo().getCt(), "MM-dd HH:mm"));
            holder.columnText.setText("");
        } else {
            // The Uri cast picks the Uri overload of setImageURI and clears any cover left on the
            // recycled view.
            holder.coverImage.setImageURI((Uri) null);
            setTextOrHide(holder.titleText, null);
            setTextOrHide(holder.descText, null);
            holder.timeText.setText("");
            holder.columnText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(PushItemHolder holder, int position) {
        Timber.i("onBindViewHolder >>>");

        final SVideoListDef item = getItem(position);

        // Set in both branches because a recycled holder may still show the mark from another
        // item.
        if(item.isNewMsgMark()){
            holder.unreadMark.setVisibility(View.VISIBLE);
        }else {
            holder.unreadMark.setVisibility(View.GONE);
        }

        if (SVideoListDef.PushType.SHARE_MEDIA == SVideoListDef.PushType.getType(item.getPushType())) {
            //分享同步新版本
            bindShareMediaItem(holder, item);
        }else {
            bindItem(holder, item);
        }

        // Reattached on each bind so the click handles the item now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(item);
            }
        });

    }

    public void bindData(List<SVideoListDef> list, boolean append, int index) {

        // Created on first use if the constructor got null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // A null batch is treated as empty: appending notifies a zero-size range, and replacing
        // clears the list.
        if (list == null) {
            list = new ArrayList<>(0);
        }

        Timber.i("bindingData >>> size = %s, append = %s, index = %s", list.size(), append, index);

        if (append) {
            // index must lie between 0 and the current size, or addAll throws. For example, index
            // 0 with 10 new items prepends them and notifies positions 0 through 9.
            dataList.addAll(index, list);
            notifyItemRangeInserted(index, list.size());
        } else {
            // Replacing keeps the same list object and redraws every row.
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public PushItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.i("onCreateViewHolder >>>");
        // Inflating with the parent but not attaching gives the row the RecyclerView's layout
        // params; the RecyclerView adds it later.
        return new PushItemHolder(activity, inflater.inflate(R.layout.recommend_push_item_layout, parent, false));
    }

    static class PushItemHolder extends RecyclerView.ViewHolder {
        public TextView titleText, descText, timeText, columnText;
        public SimpleDraweeView coverImage;
        /**
         * This itemView field points to the same view as the base holder's itemView.
         */
        public View playButton, unreadMark, itemView;

        public PushItemHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.push_item_top_iv);
            playButton = itemView.findViewById(R.id.push_item_play_btn);
            titleText = (TextView) itemView.findViewById(R.id.push_item_title_tv);
            descText = (TextView) itemView.findViewById(R.id.push_item_desc_tv);
            unreadMark = itemView.findViewById(R.id.push_item_unread_iv);
            timeText = (TextView) itemView.findViewById(R.id.push_item_time_tv);
            columnText = (TextView) itemView.findViewById(R.id.push_item_column_tv);

            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(16 + 16, context);
            // Cover keeps a 16:9 ratio at full screen width minus 16dp on each side. Multiplying
            // first keeps it within 1 px: a width of 1000 px gives a height of 562.
            setCoverSize(width, width * 9 / 16);
        }

        private void setCoverSize(int width, int height) {
            // The cast needs the cover's parent in the row layout to be a FrameLayout; any other
            // parent type throws ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            params.width = width;
            params.height = height;
            coverImage.setLayoutParams(params);
        }

    }
}

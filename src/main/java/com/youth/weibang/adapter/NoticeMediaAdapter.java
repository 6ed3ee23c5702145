/*
 * Shows shared media items as notice cards with an optional top picture. Each bind fills the
 * title, summary and time through the NoticeSimpleHolder view of the holder, hides the type,
 * unread, creator, draft and tag views, and then shows or hides the picture. setData replaces the
 * list, while insertData splices into the list already held, so setData must come first. A tap on
 * the picture passes the bound item to the registered listener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ItemClickListener;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.feed.holder.PicSimpleHolder;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.List;

import timber.log.Timber;

public class NoticeMediaAdapter extends  RecyclerView.Adapter<PicSimpleHolder>{

    private Activity activity;
    private LayoutInflater inflater;
    private EmojiSpanner textFormatter;
    private LinkifyHelper linkHelper;

    private List<ShareMediaInfo> items;
    private ItemClickListener<ShareMediaInfo> itemClickListener;

    public NoticeMediaAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.textFormatter = EmojiSpanner.getInstance(activity);
        this.linkHelper = LinkifyHelper.create(activity);
    }

    //设置顶部图片
    private void bindTopPic(PicSimpleHolder holder, ShareMediaInfo item) {
        holder.lineView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getTopPicUrl())) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(activity, holder.topImage, item.getTopPicUrl());
        }
    }

    /**
     * Null views are skipped, so holders without some of the optional views still bind.
     */
    protected void setVisibility(View v, int visibility) {
        if(v != null){
            v.setVisibility(visibility);
        }
    }

    /**
     * Empty or null text hides the view instead of showing a blank line. Otherwise emoji spans are
     * built first and links are added afterwards, on the view that now holds that text.
     */
    protected void bindText(TextView v, String text) {
        if(TextUtils.isEmpty(text)){
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        v.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
        v.setText(textFormatter.buildLargeEmojiText(text));
        linkHelper.linkify(v, false);
    }

    protected void bindNoticeContent(final NoticeSimpleHolder holderSimple, final ShareMediaInfo item) {
        setVisibility(holderSimple.typeView, View.GONE);
        bindText(holderSimple.titleView, item.getTitle());
        bindText(holderSimple.descView, item.getSimpleContent());

        setVisibility(holderSimple.unreadView, View.GONE);
        // The creation time is always shown in its short date-time format.
        String timeDisplay = TimeUtils.formatShortDateTime(item.getCt());
        holderSimple.timeView.setText(timeDisplay);
        setVisibility(holderSimple.creatorView, View.GONE);
        setVisibility(holderSimple.draftView, View.GONE);
        setVisibility(holderSimple.tagsLayout, View.GONE);
    }



    /**
     * The same holder is used both as a NoticeSimpleHolder for the text fields and as a
     * PicSimpleHolder for the picture.
     */
    @Override
    public void onBindViewHolder(PicSimpleHolder holder, final int position) {
        Timber.i("onBindViewHolder >>>");
        final ShareMediaInfo item = getItem(position);
        NoticeSimpleHolder holderSimple =  (NoticeSimpleHolder) holder;
        bindNoticeContent(holderSimple, item);
        bindTopPic(holder, item);
        // The listener captures the item from this bind. It is checked for null at click time, so
        // it may be set after binding.
        holder.topImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }


    public void setItemClickListener(ItemClickListener<ShareMediaInfo> listener) {
        itemClickListener = listener;
    }

    public void setData (List<ShareMediaInfo> items) {
        Timber.i("bindingData >>> ");
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Nothing happens for a null or empty batch, or before setData has given a list. The batch is
     * added into the list passed to setData, so that caller's list changes too, and index must lie
     * between 0 and the current size.
     */
    public void insertData (List<ShareMediaInfo> items, int index){
        Timber.i("appendData >>> position = %s", index);
        if (items != null && items.size() > 0 && this.items != null) {
            this.items.addAll(index, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null or empty list or a position at or past the end; a negative position
     * is not checked.
     */
    public ShareMediaInfo getItem(int position) {
        if (items != null && items.size() > 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Every row uses the same layout; viewType is not used.
     */
    @Override
    public PicSimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicSimpleHolder(activity, inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false));
    }
}

/*
 * Renders ShareMediaInfo entries with the simple notice layout in a PicSimpleHolder. It accepts
 * every position and applies the base binding through bindHolder. It then shows the top picture
 * only when a URL exists and attaches the item listeners to that picture.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.feed.holder.PicSimpleHolder;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

import timber.log.Timber;

/**
 * 文件作用; 处理共享类
 */
public class NoticeShareAdapter extends ShareMediaAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;

    public NoticeShareAdapter(Activity activity, int clickableMode) {
        super(activity, clickableMode);
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull Object data, int position) {
        return matchesType((List<ShareMediaInfo>) data, position);
    }

    protected boolean matchesType(@NonNull List<ShareMediaInfo> items, int position) {
        // Returns true for every position, so this delegate claims any item it is asked about.
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View view = layoutInflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        // onBindViewHolder casts this holder to both NoticeSimpleHolder and PicSimpleHolder, so
        // the type returned here must be both.
        return new PicSimpleHolder(activity, view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ShareMediaInfo> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ShareMediaInfo item = getMediaAt(items, position);

        bindHolder((NoticeSimpleHolder) holder, item);

        bindShareInfo((PicSimpleHolder) holder, item);

    }

    @Override
    protected boolean handleClick(RecyclerView.ViewHolder holder, View v, ShareMediaInfo item) {
        // Returns false for every click.
        return false;
    }

    /**
     * 处理共享类
     */
    private void bindShareInfo(PicSimpleHolder holder, ShareMediaInfo item) {

        // The divider line is hidden for every share item.
        holder.lineView.setVisibility(View.GONE);

        // Both visibility states are set on each bind, because a recycled holder may still carry
        // the previous item's state.
        if (TextUtils.isEmpty(item.getTopPicUrl())){
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, holder.topImage, item.getTopPicUrl());
        }

        // Listeners are attached to the top image even when the content area around it is hidden.
        bindItemListeners(holder.topImage, item);

    }

}

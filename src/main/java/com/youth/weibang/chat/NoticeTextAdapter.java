/*
 * Renders notice-board items whose list type equals the constructor type as text only. It inflates
 * the simple notice layout into an EmptyHolder and applies the shared binding from
 * bindSimpleViewHolder. It then hides the image area and fills the description from the notice
 * content.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.EmptyHolder;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.List;

import timber.log.Timber;

/**
 * 文件作用; 处理纯文本类
 */
public class NoticeTextAdapter extends NoticeBaseAdapter {

    private LayoutInflater inflater;
    private int type;

    public NoticeTextAdapter(Activity activity, int type) {
        super(activity, type);
        this.type = type;
        inflater = activity.getLayoutInflater();
    }


    @Override
    protected boolean isForViewType(@NonNull Object data, int position) {
        return matchesType((List<OrgNoticeBoardListDef1>) data, position);
    }

    protected boolean matchesType(@NonNull List<OrgNoticeBoardListDef1> items, int position) {
        // Only items whose getNoticeListType equals the stored type are accepted; every other
        // position is declined.
        return type == getNoticeListType(getItem(items, position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View view = inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        // onBindViewHolder casts this holder to both NoticeSimpleHolder and EmptyHolder, so the
        // type returned here must be both.
        return new EmptyHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        OrgNoticeBoardListDef1 item = getItem(items, position);

        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s",
                item.getNoticeBoardId(), item.getNoticeBoardType());

        bindSimpleViewHolder((NoticeSimpleHolder) holder, item, position);

        bindTextItem((EmptyHolder) holder, item);

    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder holder, View v, OrgNoticeBoardListDef1 item, int position) {
        // Returns false for every click, so no text-specific click handling is added.
        return false;
    }

    /**
     * 文件作用; 处理纯文本类
     */
    private void bindTextItem(EmptyHolder holder, OrgNoticeBoardListDef1 item) {

        // The content area is always hidden. The description shows the notice body text in the
        // item's extra description colour.
        holder.contentLayout.setVisibility(View.GONE);
        bindText(holder.descView, item.getNoticeBoardContent(), item.getExtraDescColor());

    }

}

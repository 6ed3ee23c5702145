/*
 * Abstract base for list rows that show shared media items. bindHolder fills a NoticeSimpleHolder
 * with the type label, title, summary, creation time, creator, an ended marker and one tag view
 * per share target, and then wires listeners onto its parts. A click goes first to the subclass's
 * handleClick. Unless that returns true, a click on any listed row part opens the item's detail
 * page. A long click on those parts shows a menu whose entry, after a confirmation dialog, asks
 * ShareServiceFacade to delete the item for the current user. The adapter's own onBindViewHolder
 * does nothing, so subclasses must call bindHolder themselves.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.ShareToTag;
import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.chat.delegate.BaseFeedAdapter;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.LinkifyHelper;
import com.youth.weibang.widget.TextTagView;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareMediaAdapter extends BaseFeedAdapter<List<ShareMediaInfo>> {

    private Activity            activity;
    private EmojiSpanner        textHelper;
    private LinkifyHelper       linkHelper;

    /**
     * The viewType argument is not stored or used here.
     */
    public ShareMediaAdapter(Activity activity, int viewType) {
        this.activity   = activity;
        textHelper      = EmojiSpanner.getInstance(activity);
        linkHelper      = LinkifyHelper.create(activity);
    }

    /**
     * A null list, an empty list, or a position at or past the end yields a new empty
     * ShareMediaInfo instead of null, so callers can call its getters directly.
     */
    protected ShareMediaInfo getMediaAt(final List<ShareMediaInfo> media, final int position) {
        if (media != null && media.size() > 0 && position < media.size()) {
            return media.get(position);
        }

        return new ShareMediaInfo();
    }


    protected String getUserId() { return SyncManager.getCurrentUid(); }

    /**
     * A null view is skipped, so holders that lack an optional view can still be bound.
     */
    protected void setVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * 点击回调，返回 true 表示已处理，不再执行默认行为
     */
    protected abstract boolean handleClick(final RecyclerView.ViewHolder holder, View view, final ShareMediaInfo media);

    /**
     * The listener is bound with a null holder, so implementations of handleClick receive null for
     * it.
     */
    protected void bindItemListeners(View view, final ShareMediaInfo media) {
        bindClickListeners(null, view, media);
    }

    protected void bindText(TextView view, String text) {
        // Null or empty text hides the view entirely instead of leaving an empty gap in the row.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            view.setText(textHelper.buildLargeEmojiText(text));
            // linkify runs after setText, so it works on the emoji-spanned text that is already
            // set.
            linkHelper.linkify(view, false);
        }
    }


    // 长按弹出的功能菜单
    protected void showDeleteMenu(final ShareMediaInfo media) {
        List<ListMenuItem> list = new ArrayList<>();
        list.add(new ListMenuItem("删除分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The item is deleted only when the confirming button's click listener fires.
                DialogUtil.showNormalTextDialog(activity, "温馨提示", "确认删除该条" + media.getTypeDesc(), new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {

                        // The row is not removed from the list here. This call only passes the
                        // current user id and the item id to the service.
                        ShareServiceFacade.deleteShareMediaInfo(getUserId(), media.getId());

                    }
                });
            }
        }));
        if (list.size() > 0) {
            // No dismiss listener is needed, so null is passed.
            DialogUtils.showListDialogWithDismiss(activity, "功能", list, (DialogInterface.OnDismissListener) null);
        }
    }


    protected void bindHolder(NoticeSimpleHolder holder, final ShareMediaInfo media) {


        // An empty type description hides the type label instead of showing a blank badge.
        if (!TextUtils.isEmpty(media.getTypeDesc())) {
            holder.typeView.setText(media.getTypeDesc());
            setVisible(holder.typeView, View.VISIBLE);
        } else {
            setVisible(holder.typeView, View.GONE);
        }
        bindText(holder.titleView, media.getTitle());
        bindItemListeners(holder.titleView, media);
        bindText(holder.descView, media.getSimpleContent());
        bindItemListeners(holder.descView, media);

        setVisible(holder.unreadView, View.GONE);

        // ct is the creation time, formatted as a short date and time.
        String createtime = TimeUtils.formatShortDateTime(media.getCt());

        holder.timeView.setText(createtime);


        holder.creatorView.setText(media.getCreatorName());

        // The ended label shows only when the type is not 2 and isExpired is exactly 1. For
        // example, type 1 with isExpired 1 shows it, type 2 with isExpired 1 hides it, and type 1
        // with isExpired 0 hides it.
        holder.draftView.setText("【已结束】");
        if (2 == media.getType() || 1 != media.getIsExpired()) {
            holder.draftView.setVisibility(View.GONE);
        } else {
            holder.draftView.setVisibility(View.VISIBLE);
        }

        holder.tagsLayout.setVisibility(View.VISIBLE);

        // Holders are recycled, so the tag views of the previously bound item must be cleared
        // before new ones are added, or they would pile up.
        holder.tagsLayout.removeAllViews();
        if (media.getShareToTags() != null && media.getShareToTags().size() > 0) {
            for (ShareToTag shareToTag : media.getShareToTags()) {
                TextTagView textTagView = new TextTagView(activity);
                // Any nonzero hasShared marks the tag as shared.
                textTagView.setCompactText(shareToTag.getTag(), (0 != shareToTag.getHasShared()));
                holder.tagsLayout.addView(textTagView);
            }
        }


        // The whole row and the tags area also open the detail page or the menu, not just the text
        // views.
        bindItemListeners(holder.baseView, media);
        bindItemListeners(holder.tagsLayout, media);
    }



    protected void bindClickListeners(final RecyclerView.ViewHolder holder, View view, final ShareMediaInfo media) {
        // A null view is ignored. A non-null view gets both a click listener and a long-click
        // listener, each holding the given item.
        if (view == null) return;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the subclass overrides the default behaviour below.
                if (handleClick(holder, v, media)) return;

                switch (v.getId()) {
                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_tags_layout:
                    case R.id.notice_item_simple_desc_tv:
                    case R.id.notice_item_simple_title_tv:
                        // All five listed parts of a row open the same detail page.
                        openDetail(media);
                        break;
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_tags_layout:
                    case R.id.notice_item_simple_desc_tv:
                    case R.id.notice_item_simple_title_tv:
                        showDeleteMenu(media);
                        break;

                }

                // Returning true consumes every long click, even on views whose id is not listed,
                // so no normal click fires after a long press.
                return true;
            }
        });
    }

    /**
     * Left empty; row content is bound only through bindHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<ShareMediaInfo> m, int position, @NonNull RecyclerView.ViewHolder holder) {
    }


    protected void openDetail(ShareMediaInfo media) {
        // The organization id and the item id are passed as extras under these keys, together with
        // the item's detail URL.
        ContentValues values = new ContentValues();
        values.put("orgid", media.getOrgId());
        values.put("yuanjiao.intent.action.SHARE_MEDIA_ID", media.getId());
        WebUrlDetailActivity.startDetail(activity, media.getUrlDetail(), values);
    }


}

/*
 * Adapts lists of organisation notices into RecyclerView rows and serves as the shared base for
 * type-specific notice adapters. The list type passed to the constructor decides whether the SMS
 * badge shows and which long-press menu entries appear. bindSimpleViewHolder fills the common row
 * views and wires clicks through bindItemListeners. A click first goes to the subclass's
 * interceptItemClick; if that does not consume it, the notice is opened, while a long press builds
 * the item menu. Permission checks read the current user's locally stored organisation records,
 * and getNoticeListType turns a notice's message type into the same numeric codes used as list
 * types, so subclasses can match rows to themselves.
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

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.chat.delegate.BaseFeedAdapter;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.NoticeShareWebDetailActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 公告基类型适配器
 */
public abstract class NoticeBaseAdapter extends BaseFeedAdapter<List<OrgNoticeBoardListDef1>> {

    /**
     * Kept for resources, dialogs, toasts and launching screens from every handler below.
     */
    private Activity activity;
    /**
     * Numeric notice list kind fixed at construction: 18 shows the SMS badge and, with 0, enables
     * copy and share; 2 enables image sharing; 8 enables the file-path item.
     */
    private int listType = 0;
    private EmojiSpanner textHelper;
    /**
     * Linkifies bound text and has link clicks switched off while the long-press menu is open.
     */
    private LinkifyHelper menuHelper;

    public NoticeBaseAdapter(Activity activity, int noticeType){
        this.activity = activity;
        listType = noticeType;
        textHelper = EmojiSpanner.getInstance(activity);
        menuHelper = LinkifyHelper.create(activity);
    }

    /**
     * Never returns null: a null or empty list, or a position at or past the end, yields a fresh
     * empty notice, so binding code can call getters without checks.
     */
    protected OrgNoticeBoardListDef1 getItem(List<OrgNoticeBoardListDef1> data, int position) {
        if (data != null && data.size() > 0 && position < data.size()) {
            return data.get(position);
        }

        return new OrgNoticeBoardListDef1();
    }

    protected String getCurrentUserId(){
        return SyncManager.getCurrentUid();
    }

    protected void setViewVisibility(View v, int visibility){
        if(v == null){
            return;
        }
        v.setVisibility(visibility);
    }

    protected void bindClick(View view, OrgNoticeBoardListDef1 noticeDef, int position){
        bindItemListeners(null, view, noticeDef, position);
    }

    /**
     * Null or empty colours are turned into an empty string before being handed to
     * setTextWithColor.
     */
    protected void bindText(TextView textView,String noticeText,String color){
        String color_tmp;
        if(TextUtils.isEmpty(color)) color_tmp="";
        else color_tmp = color;
        setTextWithColor(textView,noticeText,color_tmp);
    }

    /**
     * Binds only the views shared by all notice rows; subclasses call it first and then bind their
     * own section. Title, description and the whole row all get the same click handling.
     */
    protected void bindSimpleViewHolder(final NoticeSimpleHolder simpleHolder, final OrgNoticeBoardListDef1 noticeListDef, final int position){

        simpleHolder.contentLayout.setVisibility(View.VISIBLE);

        // 绑定类型信息
        if(!TextUtils.isEmpty(noticeListDef.getTypeDesc())) {
            simpleHolder.typeView.setText(noticeListDef.getTypeDesc());
            setViewVisibility(simpleHolder.typeView, View.VISIBLE);
        } else {
            setViewVisibility(simpleHolder.typeView, View.GONE);
        }
        //仅短信公告列表显示
        if(18==listType){
            setViewVisibility(simpleHolder.smsView, View.VISIBLE);
        }else {
            setViewVisibility(simpleHolder.smsView, View.GONE);
        }

        // 绑定标题
        setTextWithColor(simpleHolder.titleView,noticeListDef.getNoticeBoardTitle(),noticeListDef.getTitleColor());
        bindClick(simpleHolder.titleView, noticeListDef, position);

        // 绑定文字描述
        bindText(simpleHolder.descView,noticeListDef.getExtraTextDesc(),noticeListDef.getExtraDescColor());
        bindClick(simpleHolder.descView, noticeListDef, position);


        //判断是否已读,未读时显示未读标识，否则隐藏
        if (noticeListDef.isNoticeRead()) {
            setViewVisibility(simpleHolder.unreadView, View.GONE);
        } else {
            setViewVisibility(simpleHolder.unreadView, View.VISIBLE);
        }

        // 绑定时间
        String timeText = TimeUtils.formatShortDateTime(noticeListDef.getNoticeBoardTime());
        simpleHolder.timeView.setText(timeText);

        // 绑定作者
        simpleHolder.creatorView.setText(getSenderName(noticeListDef));

        // 设置转发标识
        if(!noticeListDef.isDraft() && noticeListDef.isRelayOtherOrg()
                && TextUtils.equals(noticeListDef.getOrgId(), noticeListDef.getCreateOrgId())
                && !TextUtils.isEmpty(noticeListDef.getRelayOrgId())) {
            simpleHolder.relayIconView.setVisibility(View.VISIBLE);
        } else {
            simpleHolder.relayIconView.setVisibility(View.GONE);
        }

        //设置草稿标签
        if(noticeListDef.isDraft() && canManageNotice(noticeListDef.getOrgId(), noticeListDef.getCreateOrgId(), noticeListDef.getRelayOrgId())){
            simpleHolder.draftView.setText("");
            setViewVisibility(simpleHolder.draftView,View.VISIBLE);
        }else {
            setViewVisibility(simpleHolder.draftView, View.GONE);
        }

        //设置过期标签
        if(noticeListDef.isOverdue()){
            simpleHolder.draftView.setText("");
            setViewVisibility(simpleHolder.draftView,View.VISIBLE);
        }

        // 绑定点击事件
        bindClick(simpleHolder.baseView, noticeListDef, position);
    }

    /**
     * Records a visit as a shortcut, keyed by notice id and the NOTICE shortcut type; each visit
     * raises the stored hit count by one, e.g. an existing record with 3 is saved again with 4,
     * and a first visit saves 1. Notices without an id are ignored.
     */
    protected void addShortcutHistory(OrgNoticeBoardListDef1 listDef){
        Timber.i("addShortcutHistory >>> ");
        if (null == listDef || TextUtils.isEmpty(listDef.getNoticeBoardId())) {
            return;
        }

        ShortcutHistoryDef dbHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(listDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        int hotTimes = 1;
        if (dbHistoryDef != null) {
            hotTimes = dbHistoryDef.getHotTimes() + 1;
        }

        ShortcutHistoryDef saveHistoryDef = ShortcutHistoryDef.newNoticeDef(listDef.getOrgId(), listDef.getNoticeBoardId(), listDef.getVideoTopImgUrl(), listDef.getVideoTopImgUrl(), listDef.getNoticeBoardTitle(), listDef.getNoticeBoardContent(), listDef.getCreateOrgName(), listDef.getTypeDesc(), listDef.getShareMediaInfo(), hotTimes, listDef.getNoticeBoardType(), listDef.getNoticeBoardTime());
        ShortcutHistoryDef.saveSafelyByWhere(saveHistoryDef, listDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
    }

    /**
     * Left empty; subclasses bind rows in their payload-taking override.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> data, int i, @NonNull RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * Called before the default click handling; return true to consume the click. The holder is
     * null when the listener came from bindClick.
     */
    protected abstract boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View view, final OrgNoticeBoardListDef1 noticeListDef, final int position);

    /**
     * The owning org is the relay org if there is one, else the creating org. True only when the
     * user's relation in orgId is super admin or system manager and that relation belongs to the
     * owning org; e.g. a notice created by A with no relay, viewed in A by A's super admin, gives
     * true, but once relayed by B the owning org is B and the check fails.
     */
    protected boolean canManageNotice(String orgId, String createOrgId, String relayOrgId) {
        String kitdOrgId = TextUtils.isEmpty(relayOrgId) ? createOrgId:relayOrgId;

        OrgUserListDefRelational userListRelationalDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, getCurrentUserId());
        if(userListRelationalDef != null
                && (userListRelationalDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                || userListRelationalDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue())
                && TextUtils.equals(kitdOrgId, userListRelationalDef.getOrgId())) {

            return true;
        }

        return false;
    }

    /**
     * A null view is skipped, so holders may leave optional views unset.
     */
    protected void bindItemListeners(final RecyclerView.ViewHolder viewHolder, View view, final OrgNoticeBoardListDef1 noticeListDef, final int position){
        if(view == null){
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subclass handling runs first, so it can replace the default open for views it
                // owns.
                if (interceptItemClick(viewHolder, v, noticeListDef, position)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_desc_tv:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_title_tv:
                        openNotice(noticeListDef);
                        break;
                    default: break;
                }
            }
        });

        // The long press always returns true, consuming it even for view ids that show no menu.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_title_tv:
                    case R.id.notice_item_simple_desc_tv:
                    case R.id.notice_item_simple_content_view:
                    case R.id.notice_item_voice_simple_view:
                        showItemMenu(noticeListDef);
                        break;
                    default: break;
                }
                return true;
            }
        });
    }


    /**
     * Empty text hides the view instead of leaving a blank line. The text is set before linkify
     * runs, because linkify works on the view's current text.
     */
    protected void setTextWithColor(TextView view, final String noticeText, final String color) {
        if (TextUtils.isEmpty(noticeText)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            view.setTextColor(SkinUtil.getColorFromString(color));
            view.setText(textHelper.buildLargeEmojiText(noticeText));
            menuHelper.linkify(view, false);
        }
    }

    /**
     * Builds entries by list type (copy and share of "title:content" for 0 and 18, image share for
     * 2, cached file path for 8), then adds delete when allowed. With no entries no dialog
     * appears.
     */
    protected void showItemMenu(final OrgNoticeBoardListDef1 noticeListDef){
        if(noticeListDef == null) return;

        List<ListMenuItem> items = new ArrayList<>();

        // 文字公告和短信公告可复制和分享
        if (0 == listType
                || 18 == listType) {
            items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ClipboardUtils.copyToClipboard(activity, (noticeListDef.getNoticeBoardTitle() + ":" + noticeListDef.getNoticeBoardContent()));
                    ToastUtils.showText(activity, "内容已复制到剪切板");
                }
            }));

            items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.startShare(activity, noticeListDef.getNoticeBoardTitle() + ":" + noticeListDef.getNoticeBoardContent(), 1, "");
                }
            }));
        }

        // 图片公告
        if (listType == 2) {
            items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.startShare(activity, noticeListDef.getPThumbnailUrl(), 2, noticeListDef.getExtraTextDesc());
                }
            }));
        }

        // 文件公告
        if (listType == 8) {
            // The path item is added only if the file has already been downloaded and cached.
            final String sourcePath = FileCacheIdDef.getSourceFilePathOfUrl(noticeListDef.getHttpFileUrl());
            if (!TextUtils.isEmpty(sourcePath)) {
                items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtil.showTextDialogWithDefaults(activity, "", sourcePath, "", null);
                    }
                }));
            }
        }

        if (canDeleteNotice(noticeListDef)) {
            // 删除
            items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(activity, "", "确认删除该条公告", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion goes to the server by notice and org id; nothing is removed
                            // from the local list here.
                            ContactSync.deleteOrgNotice(noticeListDef.getNoticeBoardId(), noticeListDef.getOrgId());
                        }
                    });
                }
            }));
        }

        if (items.size() > 0) {
            // Links in rows are disabled while the menu shows and re-enabled when it is dismissed,
            // so a long press does not also trigger a link.
            menuHelper.setLinkClickable(false);
            DialogUtils.showListDialogWithDismiss(activity, getSenderName(noticeListDef), items, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    menuHelper.setLinkClickable(true);
                }
            });
        }
    }

    /**
     * Organisation notices are attributed to an organisation, other notices to a user; in both
     * cases the relay sender wins over the creator when a relay org id is set.
     */
    protected String getSenderName(OrgNoticeBoardListDef1 listDef) {
        if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal()
                == listDef.getNoticeBoardProperty()) {
            // 机构公告显示发送机构身份
            if (!TextUtils.isEmpty(listDef.getRelayOrgId())) {
                return listDef.getRelayOrgName();
            } else {
                return listDef.getCreateOrgName();
            }
        } else {
            // 其他公告显示发送人信息
            if (!TextUtils.isEmpty(listDef.getRelayOrgId())) {
                return listDef.getRelayUserName();
            } else {
                return listDef.getCreateUserName();
            }
        }
    }

    /**
     * Returns the same numeric codes used as list types; a null notice or any type not listed
     * gives 0.
     */
    protected int getNoticeListType(final OrgNoticeBoardListDef1 noticeListDef) {
        if (noticeListDef == null) {
            return 0;
        }

        PomeloMessageHub.MessageType messageType = PomeloMessageHub.MessageType.fromCode(noticeListDef.getNoticeBoardType());
        switch (messageType) {
            case MSG_NOTICE_BOARD_PIC:   // 图片公告
                return 2;

            case MSG_NOTICE_BOARD_VOICE: // 语音公告
                return 4;

            case MSG_NOTICE_BOARD_VIDEO: // 视频公告
                return 6;

            case MSG_NOTICE_BOARD_FILE:  // 文件公告
                return 8;

            case MSG_ORG_MORE_FILE_NOTICE: // 多文件公告
                return 20;

            case MSG_NOTICE_BOARD_VOTE:  // 投票公告
                return 21;

            case MSG_NOTICE_BOARD_SIGNUP:  // 报名公告
                return 22;

            case MSG_NOTICE_BOARD_SCORE:  // 评分公告
                return 23;

            case MSG_ORG_SHARE_MEDIA_NOTICE_MSG:
                return 12;
            case MSG_ORG_NOTICE_BOARD_SHARE:
                return 24;
            case MSG_ORG_NOTICE_BOARD_SMS:
                return 18;
        }

        return 0;
    }

    /**
     * Permission comes only from the user's relation record for the notice's org, looked up with
     * that org id for both org arguments, and its publish-or-remove notice authority flag.
     */
    protected boolean canDeleteNotice(OrgNoticeBoardListDef1 noticeListDef) {
        String kitdOrgId = TextUtils.isEmpty(noticeListDef.getRelayOrgId()) ? noticeListDef.getCreateOrgId() : noticeListDef.getRelayOrgId();

        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(
                getCurrentUserId(),
                noticeListDef.getOrgId(),
                noticeListDef.getOrgId());

        if(orgRelationDef != null){
            boolean isPublishOrg = orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE);
            if(isPublishOrg) {
                return true;
            }
        }

        return false;
    }

    /**
     * A notice without an id has not reached the server yet, so it only shows a toast. Share
     * notices open the web detail; shared-media notices open their media page when present and
     * always report the notice as read; every other type opens the comment screen and returns
     * early, so only the two share types reach the shortcut history.
     */
    protected void openNotice(OrgNoticeBoardListDef1 noticeListDef){
        if (TextUtils.isEmpty(noticeListDef.getNoticeBoardId())) {
            ToastUtils.showText(activity, "公告未发送成功");
            return;
        } else {
            if (noticeListDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()) {
                NoticeShareWebDetailActivity.startWeb(activity, noticeListDef.getOrgId(), noticeListDef.getNoticeBoardId(), noticeListDef.getShareUrl());
            }else if(noticeListDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode()){
                if(noticeListDef.getShareMediaDef()!=null){
                    ContentValues cv= new ContentValues();
                    cv.put("orgid",noticeListDef.getOrgId());
                    cv.put("yuanjiao.intent.action.SHARE_MEDIA_ID",noticeListDef.getShareMediaDef().getId());
                    WebUrlDetailActivity.startDetail(activity,noticeListDef.getShareMediaDef().getUrlDetail(),cv);
                }
                ContactSync.sendReadNoticeBoard(noticeListDef.getOrgId(),noticeListDef.getNoticeBoardId());
            } else {
                NoticeCommentActivity3.start(activity, noticeListDef);
                return;
            }
        }
        addShortcutHistory(noticeListDef);
    }
}

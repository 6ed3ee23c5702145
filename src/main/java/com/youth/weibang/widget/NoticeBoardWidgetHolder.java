/*
 * Picks one OrgNoticeBoardItemPresenter for a notice-board message type code, then forwards
 * binding, flags, events and refresh to it. initWidget must run first: before it, every forwarding
 * method does nothing and getWidgetView returns null. Calling initWidget again drops the old
 * presenter and builds a new one, so data bound earlier has to be bound again.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.notice.NoticeBaseInfoHeader;
import com.youth.weibang.notice.NoticeFileHolder;
import com.youth.weibang.notice.NoticeMediaHolder;
import com.youth.weibang.notice.NoticeScoreHeaderAdapter;
import com.youth.weibang.notice.NoticeSignupHeader;
import com.youth.weibang.notice.NoticeVoiceHeader;
import com.youth.weibang.notice.NoticeVoteHeader;
import com.youth.weibang.notice.OrgNoticeBoardItemPresenter;

import timber.log.Timber;

/**
 * 按消息类型创建并代理公告栏消息的控件
 */
public class NoticeBoardWidgetHolder {

    private Activity activity;
    /**
     * Holds the raw code given to initWidget, kept even when that code falls through to the
     * default branch.
     */
    private int viewType;
    private OrgNoticeBoardItemPresenter delegate;

    public NoticeBoardWidgetHolder(Activity activity) {
        this.activity = activity;
    }

    private void attachWidget(@NonNull ViewGroup container) {
        if (delegate != null) delegate.createView(container);
    }

    public void refresh(){
        if (delegate != null) delegate.refresh();
    }

    public void initWidget(int viewType) {
        Timber.i("initWidget >>> viewType = %s", viewType);
        this.viewType = viewType;
        // Clearing first means that if the type lookup or a presenter constructor throws, no
        // presenter from the earlier type stays in use.
        delegate = null;
        PomeloMessageHub.MessageType messageType = PomeloMessageHub.MessageType.fromCode(viewType);
        // Several codes share one presenter. Text and SMS use the base info header; picture,
        // video, share and share-media use the media holder; both file codes use the file holder.
        // Any code not listed also gets the base info header.
        switch (messageType) {
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS:
                delegate = new NoticeBaseInfoHeader(activity, viewType);
                break;
            case MSG_NOTICE_BOARD_PIC:
            case MSG_NOTICE_BOARD_VIDEO:
            case MSG_ORG_NOTICE_BOARD_SHARE: // 组织共享消息通知
            case MSG_ORG_SHARE_MEDIA_NOTICE_MSG: // 分享媒体信息
                delegate = new NoticeMediaHolder(activity, viewType);
                break;
            case MSG_NOTICE_BOARD_VOICE:
                delegate = new NoticeVoiceHeader(activity, viewType);
                break;
            case MSG_NOTICE_BOARD_FILE:
            case MSG_ORG_MORE_FILE_NOTICE:
                delegate = new NoticeFileHolder(activity, viewType);
                break;
            case MSG_NOTICE_BOARD_VOTE:
                delegate = new NoticeVoteHeader(activity, viewType);
                break;
            case MSG_NOTICE_BOARD_SIGNUP:
                delegate = new NoticeSignupHeader(activity, viewType);
                break;
            case MSG_NOTICE_BOARD_SCORE:
                delegate = new NoticeScoreHeaderAdapter(activity, viewType);
                break;
            default:
                delegate = new NoticeBaseInfoHeader(activity, viewType);
                break;
        }
        // The new presenter's view is created at once, with no container passed.
        attachWidget(null);
    }

    public void bindData(@NonNull OrgNoticeBoardListDef1 data) {
        if (delegate != null) delegate.bind(data);
    }

    public void bindSyncTag(String syncTag) {
        if (delegate != null) delegate.setExtraText(syncTag);
    }

    public void setFlag(boolean flag) {
        if (delegate != null) delegate.setCommentChecked(flag);
    }

    /**
     * All three flags go to the presenter in one call, which sets its separators.
     */
    public void setFlags(boolean isFirst, boolean isLast, boolean isMineNotice) {
        if (delegate != null) delegate.setSeparatorVisible(isFirst, isLast, isMineNotice);
    }

    public View getWidgetView() {
        if (delegate != null) return delegate.getRootView();
        return null;
    }

    public int getViewType() {
        return viewType;
    }

    public void onEvent(ApiEvent event) {
        if (delegate != null) delegate.onEvent(event);
    }

}

/*
 * initData loads the notice shortcuts and keeps those whose organization still exists, and
 * initView then builds one row per notice. A tap goes through openNotice. It first raises the
 * stored hit count for the notice category, then picks one of three targets by message type: a web
 * detail page for shared media, a notice-share web page, or the comment screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.webjs.NoticeShareWebDetailActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.NoticeItemView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 常用公告列表: every notice shortcut of the common-use panel (which shows only the first four).
 * A row opens its notice the way the panel does.
 */
public class CommonUseNoticeActivity extends BaseActivity {

    private static final String TAG = CommonUseNoticeActivity.class.getSimpleName();

    private LinearLayout listLayout;
    private View emptyView;

    private List<ShortcutHistoryDef> noticeList;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_use_notice_activity);

        initData();
        initView();
    }

    private void initData() {
        noticeList = new ArrayList<>();

        List<ShortcutHistoryDef> defs =
                ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.NOTICE.ordinal(), 0);
        // A null result leaves noticeList empty, and the empty view is then shown.
        if (defs != null) {
            for (ShortcutHistoryDef def : defs) {
                // Notices of organizations that no longer exist are left out, as in the panel.
                if (ContactSync.existsOrg(def.getOrgId())) {
                    noticeList.add(def);
                }
            }
        }
        Timber.i("initData >>> notice count = %s", noticeList.size());
    }

    private void initView() {
        setHeaderText("常用公告列表");
        showHeaderBackBtn(true);

        listLayout = (LinearLayout) findViewById(R.id.common_use_notice_list_layout);
        emptyView = findViewById(R.id.common_use_notice_empty_tv);

        // Every row is built up front as a child of the layout, with no recycling. Each listener
        // captures its own def.
        for (final ShortcutHistoryDef def : noticeList) {
            listLayout.addView(NoticeItemView.create(this, def, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNotice(def);
                }
            }));
        }

        emptyView.setVisibility(noticeList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 分类热度加一
     */
    private void recordClassifyHit(int shortcutType) {
        // The count is read and written with the same arguments, so both calls address one
        // counter. A stored count of 2 is saved as 3, and a missing row starts at 1.
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);
        int hotTimes = 1;
        if (null != def) {
            hotTimes = def.getHotTimes() + 1;
        }
        ShortcutHistoryDef newClassifyDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);
        ShortcutHistoryDef.saveSafelyByWhere(newClassifyDef, "", shortcutType);
    }

    private void openNotice(ShortcutHistoryDef def) {
        // Recorded before the type checks, so a tap counts even when nothing ends up opening.
        recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal());

        if (PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == def.getMsgType()) {
            //多媒体分享公告消息
            ShareMediaInfo mediaInfo = JsonCodec.parseShareMediaInfo(def.getDesc());
            // When the description does not parse, an empty ShareMediaInfo takes its place. It has
            // no UrlDetail, so the tap opens nothing.
            if (null == mediaInfo) {
                mediaInfo = new ShareMediaInfo();
            }
            if (null != mediaInfo.getUrlDetail()) {
                WebUrlDetailActivity.startDetail(this, ShareUrlUtil.titleUrlDetail(mediaInfo), ShareUrlUtil.buildOrgValues(def.getOrgId()));
            }
            return;
        }

        OrgNoticeBoardListDef1 noticeDef = OrgNoticeBoardListDef1.getDbNoticeDef(def.getOrgId(), def.getShortcutId(), def.getMsgType());
        if (null == noticeDef) {
            noticeDef = new OrgNoticeBoardListDef1();
            noticeDef.setNoticeBoardId(def.getShortcutId());
            noticeDef.setOriginalNoticeId(def.getShortcutId());
            noticeDef.setNoticeBoardType(def.getMsgType());
            noticeDef.setOrgId(def.getOrgId());
        }

        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == def.getMsgType()) {
            //公告分享
            NoticeShareWebDetailActivity.startWeb(this, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef.getShareUrl());
        } else {
            // Every other message type opens the comment screen, which gets the def under this
            // extra key.
            Intent intent = new Intent(this, NoticeCommentActivity3.class);
            intent.putExtra("yuanjiao.intent.action.NOTICE_DEF", noticeDef);
            startActivity(intent);
        }
    }
}

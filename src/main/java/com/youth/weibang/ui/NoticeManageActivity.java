/*
 * Manages a single organization notice. It reads the org id, the notice id and an optional
 * serialized notice from the launching intent. It then requests whatever is missing, plus read
 * statistics and enter-notice info. Responses arrive as ApiEvent objects on the main thread, where
 * they replace noticeDef or refresh the views. updateViews decides which management entries are
 * shown from stored user permissions and the notice's origin, copy state, expiry and type. Entries
 * launch other screens, and the share-media result (request code 22) unlinks the old media and
 * links the new one. On back, the caller that used request code 17 receives a modified flag.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

public class NoticeManageActivity extends BaseActivity {

    /**
     * Serves two purposes: it is the getKey value, and it is compared with
     * AppContext.currentClassName to ignore enter-notice events that arrive while another screen
     * is current.
     */
    private static final String TAG = NoticeManageActivity.class.getSimpleName();

    private String                 orgId          = "";       // 群组id
    private String                 noticeId       = "";       // 公告id
    private OrgNoticeBoardListDef1 noticeDef      = null;
    /**
     * Stays false until a successful modify-notice, modify-top-url or video-contact-ticket event
     * arrives. It is read only in onBackPressed, which hands it back to the caller.
     */
    private boolean                modified       = false;

    /**
     * noticeDef may be null or lack a board id; initData then substitutes a placeholder and
     * fetches the detail. Request code 17 lets the caller pick up the modified extra in its
     * onActivityResult.
     */
    public static void start(Activity activity, String orgId, String noticeId, OrgNoticeBoardListDef1 noticeDef) {

        Intent intent = new Intent(activity, NoticeManageActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_DEF", noticeDef);
        activity.startActivityForResult(intent, 17);
    }

    private View      sendDetailView;
    private TextView  sendDetailTv;
    private View      exportView;
    private View      exportVideoView;
    private View      modifyView;
    private View      liveView;
    private View      relayView;
    private View      commonView;
    private View      videoCommonView;
    private View      videoView;
    private View      adView;
    private View      videoLinkView;
    private TextView  videoLinkTv;

    private TextView  sourceDescTv;

    /**
     * Id of the share media currently linked to the notice. updateViews sets it from noticeDef and
     * the picker result overwrites it. It is passed to the share-media list as the current choice.
     */
    private String    shareMediaId   = "";

    /**
     * With a type description the text becomes two colors: "[desc]" in the skin's main color, then
     * the title in #404040. For example, typeDesc "Live" and title "T" render as a colored
     * "[Live]" followed by a grey "T". Without a description only the plain title is shown. The
     * null checks make this a no-op before videoLinkTv is bound.
     */
    private void setVideoLinkText(String typeDesc, String shareMediaTitle) {

        if (!TextUtils.isEmpty(typeDesc)) {
            Spanned spanned = null;
            spanned = ActivityLauncher.getTwoColorHtml("" + "[" +typeDesc+"]",
                    SkinUtil.getCurrentMainColorHex(this.getApplicationContext()),
                    shareMediaTitle, "#404040");

            if (videoLinkTv != null) {
                videoLinkTv.setText(spanned);
            }
        } else {
            if (videoLinkTv != null) {
                videoLinkTv.setText(shareMediaTitle);
            }
        }

    }


    /**
     * isLink true attaches the media to this notice and false detaches it. Both calls use noticeId
     * from the intent, not the id inside noticeDef.
     */
    private void setShareMediaRelation(String mediaId, boolean isLink) {
        OrgApi.videoConnectShareMedia(getMyUid(), noticeId, mediaId, isLink);
    }

    /**
     * The counts are shown later, when a WB_GET_NOTICE_STATISTICS event arrives and fills
     * sendDetailTv.
     */
    private void doGetNoticeStatisticsApi() {
        Timber.i("doGetNoticeStatisticsApi >>> ");
        ContactSync.getNoticeStatistics(orgId, noticeId);
    }

    /**
     * Must run before initView, because the view setup and updateViews read noticeDef's getters.
     */
    private void initData() {

        if (getIntent() != null) {
            orgId    = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
            noticeId = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            noticeDef = (OrgNoticeBoardListDef1) getIntent().getSerializableExtra("yuanjiao.intent.action.NOTICE_DEF");
        }

        // A missing notice, or one with an empty board id, is replaced by an empty placeholder so
        // that later getters never hit null. The real detail then comes through the
        // WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE event, which reruns updateViews.
        if (noticeDef == null || TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            noticeDef = new OrgNoticeBoardListDef1();
            doGetNoticeDetailApi();
        }

        // Without a notice id there is nothing to enter or count, so both requests are skipped.
        // The detail request above is still sent in that case.
        if (!TextUtils.isEmpty(noticeId)) {

            doEnterOrgNoticeInfoApi();
            doGetNoticeStatisticsApi();
        }
    }

    private void initView(){

        setHeaderText("公告管理");
        showHeaderBackBtn(true);
        // The button only asks for the QR code. The WB_GET_NOTICE_QR_CODE_API handler then chooses
        // between the set-up screen and the display screen.
        setsecondImageView(R.string.wb_qr_code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgApi.getNoticeQrCode(getMyUid(), noticeId);
            }
        });

        modifyView = findViewById(R.id.notice_manage_modify_view);
        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeModifyBaseActivity.start(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        sendDetailView = findViewById(R.id.notice_manage_send_detail_view);
        sendDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids here come from noticeDef rather than from the orgId and noticeId fields, so
                // they reflect the most recent detail response.
                Intent intent = new Intent(NoticeManageActivity.this, NoticeStatisticsActivity.class);
                intent.putExtra("org_id", noticeDef.getOrgId());
                intent.putExtra("notice_id", noticeDef.getNoticeBoardId());
                intent.putExtra("yuanjiao.intent.action.REPLY_USER_COUNT", noticeDef.getCommentUserCount());
                intent.putExtra("yuanjiao.intent.action.REPLY_COMMENT_COUNT", noticeDef.getTotalCommentCount());
                intent.putExtra("yuanjiao.intent.action.NOTICE_DEF", noticeDef);
                startActivity(intent);
            }
        });

        findViewById(R.id.notice_manage_source_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeDetailActivity.class);
                intent.putExtra("noticedef", noticeDef);
                startActivity(intent);
            }
        });

        sourceDescTv = (TextView) findViewById(R.id.notice_manage_source_desc_tv);

        exportView = findViewById(R.id.notice_manage_export_view);
        exportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportComments();
            }
        });

        exportVideoView = findViewById(R.id.notice_manage_export_video_view);
        exportVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportVideoComments();
            }
        });

        relayView = findViewById(R.id.notice_manage_relay_view);
        relayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the notice's own org, board id and board type, so the relay screen works
                // on the notice as loaded, not on the intent extras.
                RelayNoticeActivity2.start(NoticeManageActivity.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef.getNoticeBoardType());
            }
        });

        liveView = findViewById(R.id.notice_manage_live_view);
        liveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, PTLiveActivity.class);
                intent.putExtra("is_edit", true);
                intent.putExtra("org_id", noticeDef.getOrgId());
                intent.putExtra("notice_id", noticeDef.getNoticeBoardId());
                startActivity(intent);
            }
        });


        sendDetailTv = (TextView) findViewById(R.id.notice_manage_send_detail_tv);

        commonView = findViewById(R.id.notice_manage_common_view);
        videoView = findViewById(R.id.notice_manage_videoview);
        adView = findViewById(R.id.notice_manage_ad_view);
        videoLinkView = findViewById(R.id.notice_manage_video_link_view);
        videoLinkTv = (TextView) findViewById(R.id.notice_manage_video_link_tv);

        TextView commonTv = (TextView) findViewById(R.id.notice_manage_common_tv);
        videoCommonView = findViewById(R.id.notice_manage_video_common_view);

        commonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeCommonSettingActivity.class);
                intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
                intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
                startActivity(intent);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeVideoSettingActivity.class);
                intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
                intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
                startActivity(intent);
            }
        });


        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAdSettingActivity.launch(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        videoLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current shareMediaId goes to the list so it can start from the existing
                // link.
                OrgShareMediaListActivity.launch(NoticeManageActivity.this, orgId, shareMediaId);
            }
        });

        videoCommonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeVideoCommonSettingActivity.start(NoticeManageActivity.this, orgId, noticeId);
            }
        });

        // Must come last, because updateAuthorityView dereferences several of the views bound
        // above without null checks, such as exportVideoView and adView.
        updateViews();
    }

    // 获取公告原始发布组织名称
    private String getPublisherOrgName() {

        // The relay org name takes precedence, then the creating org's name, then the name looked
        // up for the notice's own org id. For example, an empty relay name and a creator "A" yield
        // "A".
        if (!TextUtils.isEmpty(noticeDef.getRelayOrgName())) {  // 公告转载的组织名称
            return noticeDef.getRelayOrgName();
        } else if (!TextUtils.isEmpty(noticeDef.getCreateOrgName())) { // 公告发布的组织名称
            return noticeDef.getCreateOrgName();
        } else {
            return OrgApi.getOrgName(noticeDef.getOrgId()); // 本组织名
        }
    }

    /**
     * Only the first entry of the parsed JSON list is used, and only when its id is non-empty. In
     * every other case, including an empty string or an empty list, a blank ShareMediaInfo is
     * returned, so callers never receive null.
     */
    private ShareMediaInfo getShareMediaInfo() {

        if (!TextUtils.isEmpty(noticeDef.getConnectShareMediaInfos())) {
            List<ShareMediaInfo> list = JsonCodec.parseShareMediaInfoList(noticeDef.getConnectShareMediaInfos());

            if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getId())) {

                return list.get(0);
            }
        }


        return new ShareMediaInfo();
    }

    /**
     * Runs at startup and again after the detail and enter-notice events. Permission visibility is
     * applied first, then the relay rule, the source org name and the linked-media text.
     */
    private void updateViews() {
        Timber.i("loadingView >>> ");

        updateAuthorityView();
        updateRelayAuthority();

        sourceDescTv.setText(getPublisherOrgName());


        ShareMediaInfo shareMediaInfo = getShareMediaInfo();

        String shareMediaTitle = shareMediaInfo.getTitle();
        // This reloads the id from noticeDef on every refresh. A picker choice that has not yet
        // been saved into noticeDef is therefore replaced when a later event reruns this method.
        shareMediaId = shareMediaInfo.getId();


        setVideoLinkText(shareMediaInfo.getTypeDesc(), shareMediaTitle);
    }

    /**
     * 公告管理权限显示
     */
    private void updateAuthorityView() {

        // 获取当前公告管理用户在公告所属群组中所拥有的权限
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        // The statistics entry depends only on this permission, and no later rule in this method
        // touches sendDetailView.
        if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_LOWER_ORG_NOTICE_STATISTICS)) { // 是否允许查看下级组织公告统计
            if (sendDetailView != null) {
                sendDetailView.setVisibility(View.VISIBLE);
            }
        } else {
            if (sendDetailView != null) {
                sendDetailView.setVisibility(View.GONE);
            }
        }

        // The origin org is the relay org when one is set, otherwise the creating org. If it
        // differs from the org the notice sits in (for example relay empty, creator "A", notice
        // org "B"), the notice came from elsewhere. In that case every edit, export and setting
        // entry is hidden whatever the user's permissions.
        String tempOrgId = TextUtils.isEmpty(noticeDef.getRelayOrgId()) ? noticeDef.getCreateOrgId() : noticeDef.getRelayOrgId();
        Timber.i("showAuthorityView >>> tempOrgId = %s, getOrgId = %s", tempOrgId, noticeDef.getOrgId());
        if (!TextUtils.equals(tempOrgId, noticeDef.getOrgId())) {

            if (exportView != null) {
                exportView.setVisibility(View.GONE);
            }

            exportVideoView.setVisibility(View.GONE);

            if (modifyView != null) {
                modifyView.setVisibility(View.GONE);
            }

            if (this.liveView != null) {
                this.liveView.setVisibility(View.GONE);
            }

            if (this.commonView != null) {
                this.commonView.setVisibility(View.GONE);
            }

            if (videoCommonView != null) {
                videoCommonView.setVisibility(View.GONE);
            }

            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }

            adView.setVisibility(View.GONE);

            if (videoLinkView != null) {
                videoLinkView.setVisibility(View.GONE);
            }

            setHeaderRightBtnVisiblity(View.GONE);

        } else {
            // The notice belongs to this org, so the stored permissions decide. Export covers both
            // the comment export and the video comment export.
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.LEAD_OUT_ORG_NOTICE_COMMENTS)) { // 是否允许导出组织公告的评论
                exportView.setVisibility(View.VISIBLE);
                exportVideoView.setVisibility(View.VISIBLE);
            } else {
                exportView.setVisibility(View.GONE);
                exportVideoView.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE)) { // 是否允许发布或撤除组织公告
                modifyView.setVisibility(View.VISIBLE);
                commonView.setVisibility(View.VISIBLE);
                videoCommonView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                videoLinkView.setVisibility(View.VISIBLE);
                setHeaderRightBtnVisiblity(View.VISIBLE);
            } else {
                modifyView.setVisibility(View.GONE);
                commonView.setVisibility(View.GONE);
                videoCommonView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                videoLinkView.setVisibility(View.GONE);
                setHeaderRightBtnVisiblity(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_SHORTHAND)) { //直播
                liveView.setVisibility(View.VISIBLE);
            } else {
                liveView.setVisibility(View.GONE);
            }
        }

        // Everything below only hides views and never shows them. These checks therefore act as
        // restrictions on top of the permission result, and each one can override a VISIBLE set
        // above.
        Timber.i("showAuthorityView >>> getOriFixNoticeId = %s, getNoticeBoardId = %s", noticeDef.getOriFixNoticeId(), noticeDef.getNoticeBoardId());
        // When the original fixed notice id differs from this board's id, the editing, live,
        // video, ad, link and video export entries are removed. The common-settings entry and the
        // plain comment export are left as they were.
        if (!TextUtils.equals(noticeDef.getOriFixNoticeId(), noticeDef.getNoticeBoardId())) {
            modifyView.setVisibility(View.GONE);

            this.liveView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }

        // An expired notice loses every editing entry, and the relay entry as well, though exports
        // and statistics stay.
        if (noticeDef.isOverdue()) {
            liveView.setVisibility(View.GONE);
            relayView.setVisibility(View.GONE);
            modifyView.setVisibility(View.GONE);
            this.commonView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
        }

        // Video settings, the ad entry, the media link and the video comment export only make
        // sense for the video notice type, so they are hidden for all other types.
        if (noticeDef.getNoticeBoardType() != PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            videoView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            videoLinkView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }

        // For the two share types, editing, the comment export, live and the common settings are
        // hidden. The video-only entries were already removed by the type check above.
        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == noticeDef.getNoticeBoardType() || PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == noticeDef.getNoticeBoardType()) {
            modifyView.setVisibility(View.GONE);
            exportView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);
            this.commonView.setVisibility(View.GONE);
            videoCommonView.setVisibility(View.GONE);
            exportVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否允许转发
     */
    private void updateRelayAuthority() {
        // Relay is shown only to a super admin or system manager, and only while the notice is not
        // expired. If no membership row is found, relayView keeps whatever visibility it already
        // had.
        OrgUserListDefRelational orgUserListDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(noticeDef.getOrgId(), getMyUid());
        if (orgUserListDef != null) {
            OrgUserListDefRelational.OrgUserLevels uLevel = OrgUserListDefRelational.OrgUserLevels.getType(orgUserListDef.getOrgUserLevel());
            if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == uLevel || OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == uLevel) {
                if (noticeDef.isOverdue()) {
                    relayView.setVisibility(View.GONE);
                } else {
                    relayView.setVisibility(View.VISIBLE);
                }
            } else {
                relayView.setVisibility(View.GONE);
            }
        }

        // This check runs after the level check, so it can hide relay even for an admin. It
        // applies when the notice targets all user levels at board level 2 and already includes
        // the user's own org.
        if (noticeDef.isToAllOrgUserLevels() && 2 == noticeDef.getNoticeBoardLevel()) { // 当公告发布对象是全部,并且发布对象是包含我的组织时不允许转发
            if (noticeDef.isContainMyOrgId()) {
                relayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 导出评论
     */
    private void exportComments() {
        // Export only starts after the user confirms the dialog. Type 5 asks for the notice's
        // comment data, while the video variant below uses 6.
        DialogUtil.showNormalTextDialog(this, "温馨提示", "确认导出所有评论数据为Excel文件", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeExportDataActivity1.startExportById(NoticeManageActivity.this, noticeDef.getNoticeBoardId(), 5, noticeDef.getNoticeBoardTitle());
            }
        });
    }

    /**
     * 导出视频评论
     */
    private void exportVideoComments() {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "确认导出所有视频评论数据为Excel文件", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as exportComments, but type 6 selects the video comment data.
                NoticeExportDataActivity1.startExportById(NoticeManageActivity.this, noticeDef.getNoticeBoardId(), 6, noticeDef.getNoticeBoardTitle());
            }
        });
    }



    /**
     * Called at startup and again after a detail response. Its event refreshes the views only
     * while this screen is the current one.
     */
    public void doEnterOrgNoticeInfoApi() {
        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        ContactSync.enterOrgNotice(getMyUid(), orgId, noticeId, false);
    }

    /**
     * Uses the intent's orgId and noticeId, because noticeDef may still be the empty placeholder
     * at this point.
     */
    public void doGetNoticeDetailApi() {
        Timber.i("doGetNoticeDetailApi >>> ");
        OrgApi.getNoticeDetail(getMyUid(), orgId, noticeId);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result carries the previous and the newly chosen share media ids, with the title
            // and type description used for display.
            case 22:
                if (data != null) {
                    String oldShareMediaId = data.getStringExtra("old_share_media_id");
                    String shareMediaId = data.getStringExtra("share_media_id");
                    String shareMediaTitle = data.getStringExtra("share_media_title");
                    String shareMediaTypeDesc = data.getStringExtra("share_media_type_desc");

                    // The field is updated before the relation calls, so reopening the list starts
                    // from the new choice.
                    this.shareMediaId = shareMediaId;

                    // The old link is removed before the new one is added. Picking a media while
                    // none was linked sends only the link call, and clearing the choice sends only
                    // the unlink call.
                    if (!TextUtils.isEmpty(oldShareMediaId)) {
                        setShareMediaRelation(oldShareMediaId, false);
                    }

                    if (!TextUtils.isEmpty(shareMediaId)) {
                        setShareMediaRelation(shareMediaId, true);
                    }

                    setVideoLinkText(shareMediaTypeDesc, shareMediaTitle);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK. The caller must read the modified extra to know whether
        // the notice changed.
        Intent intent = new Intent();
        intent.putExtra("modified", modified);
        this.setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_manage_activity_layout);
        // Registration happens before initData because initData fires the requests whose responses
        // come back as events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 公告相关接口结果回调
     */
    public void onEventMainThread(ApiEvent event) {

        // ContentValues holds the two counters under the keys read below.
        if (ApiEvent.EventType.WB_GET_NOTICE_STATISTICS == event.getType()) {
            if (event.getStatus() == 200 && event.getData() != null) {
                ContentValues cv = (ContentValues) event.getData();
                if (cv != null) {
                    int send_total_user_count = cv.getAsInteger("send_total_user_count");
                    int had_read_total_user_count = cv.getAsInteger("had_read_total_user_count");
                    // For example, counts of 10 and 4 display "共发送给10人, 已读4人".
                    sendDetailTv.setText("共发送给" + send_total_user_count + "人, 已读" + had_read_total_user_count + "人");
                }
            }

        } else if (ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getType()) {
            // A successful detail response replaces noticeDef, falling back to a placeholder if
            // the data is empty. It then refreshes the views and sends the enter-notice request
            // again.
            if (event.getStatus() == 200) {
                if (event.getData() != null) {
                    noticeDef = (OrgNoticeBoardListDef1) event.getData();
                }

                if (noticeDef == null) {
                    noticeDef = new OrgNoticeBoardListDef1();
                }
                updateViews();
                doEnterOrgNoticeInfoApi();
            }
        } else if (ApiEvent.EventType.WB_MODIFY_NOTICE_TOP_URL_API == event.getType()
                || ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API == event.getType()) {
            // A failed modify leaves the flag untouched, so the caller is only told to reload
            // after a real change.
            if (event.getStatus() != 200) {
                return;
            }

            modified = true;

        } else if (ApiEvent.EventType.WB_ENTER_ORG_NOTICE_INFO == event.getType()) {

            // The same event type may be raised for other screens, so it is handled only when this
            // activity is the current class.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }

            if (event.getStatus() != 200) {
                return;
            }

            updateViews();
        } else if (ApiEvent.EventType.WB_VIDEO_CONTACT_TICKET_API == event.getType()) {
            // A failure shows the server message, and nothing is shown if there is none. Success
            // marks the notice as modified.
            if (event.getStatus() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                return;
            }

            modified = true;

        } else if (ApiEvent.EventType.WB_GET_NOTICE_QR_CODE_API == event.getType()) {
            if (event.getStatus() == 200) {
                if (event.getData() == null) {
                    return;
                }
                QRCodeDef qrCodeDef = (QRCodeDef) event.getData();
                // When no QR code exists yet or the existing one has expired, the set-up screen
                // opens to generate one. Otherwise the existing code is displayed directly.
                if (TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) { // 需要生成二维码
                    NoticeCodeSetActivity.start(this, orgId, noticeId, noticeDef.getNoticeBoardTitle(), qrCodeDef, noticeDef.getNoticeBoardType(), false);
                } else { // 已生成二维码
                    NoticeCodeActivity.startNoticeCode(this, orgId, noticeId, noticeDef.getNoticeBoardType(), noticeDef.getNoticeBoardTitle(), qrCodeDef, false);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Builds the screen where an organization admin composes a notice board post of one message type,
 * then saves it as a draft or publishes it. Every widget reads from and writes to one shared
 * NoticeParamDef, noticeParam. onCreate registers for EventBus events, then initData either
 * fetches a draft's parameters or asks the server for a new notice id, and initView stacks the
 * type-specific widgets. Server replies arrive in onEventMainThread, which can replace noticeParam
 * and then calls refreshViews to re-bind every widget. Child screens report back through
 * onActivityResult, often into the pendingCallback set by the click that opened them. Sending runs
 * validateAndPublish, then either the SMS deduction flow of OrgNoticePublisher or a confirm
 * dialog, and finally publishNotice.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.NoticeVideoDecorView;
import com.youth.weibang.widget.notice.ContentEditView;
import com.youth.weibang.widget.notice.ExternalLinkView;
import com.youth.weibang.widget.notice.FileView;
import com.youth.weibang.widget.notice.ItemListView;
import com.youth.weibang.widget.notice.NoticeCommonSettingView;
import com.youth.weibang.widget.notice.NoticeFileView;
import com.youth.weibang.widget.notice.NoticeSettingView;
import com.youth.weibang.widget.notice.NoticeTypeTabView;
import com.youth.weibang.widget.notice.RecordVoiceView;
import com.youth.weibang.zqplayer.model.VideoAdDef;
import com.youth.weibang.zqplayer.model.VideoNodeDef;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 编辑通知页
 */
public class NoticeEditActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static final String TAG = NoticeEditActivity.class.getSimpleName();

    /**
     * Opens the editor for a brand-new notice. isDraft is false and noticeId is empty, so initData
     * calls createNoticeId rather than loading an existing draft.
     */
    public static void start(Activity from, String orgId, int msgType) {
        start(from, orgId, msgType, false, "");
    }

    /**
     * The extra keys written here must match the keys initData reads back. This method never
     * writes the SHARE_ID, SHARE_URL, NOTICE_TITLE, NOTICE_TOP_URL or ANNOUNCE_STR extras, so
     * after this launcher those fields read back as null from getStringExtra.
     */
    public static void start(Activity from, String orgId, int msgType, boolean isDraft, String noticeId) {
        Timber.i("start >>> orgId = %s, msgType = %s, isDraft= %s", orgId, msgType, isDraft);

        Intent intent = new Intent(from, NoticeEditActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.MSG_TYPE", msgType);
        intent.putExtra("yuanjiao.intent.action.IS_DRAFT", isDraft);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        from.startActivity(intent);
    }

    private TextView draftBtn;
    private TextView sendBtn;

    /**
     * Vertical container for every editor widget. initView appends widgets in a fixed order and
     * inserts some at explicit indexes, so the order of addView calls decides where each section
     * appears.
     */
    private LinearLayout rootLayout;
    private ScrollView scrollView;

    // 通知页面View
    private NoticeEditView orgSelectView;               // 接收通知组织选择
    /**
     * Title, body, picture and video-address editor. It stays null for the share message type,
     * which is why every use of it outside the non-share setup is null-guarded.
     */
    private ContentEditView contentView;                // 通知内容编辑
    private NoticeCommonSettingView commentView;        // 评论设置
    private NoticeVideoDecorView videoSettingView;      // 视频装饰前端UI
    private NoticeVideoSettingView videoOptionView;     // 视频设置UI
    private NoticeVideoAdSettingView adSettingView;     // 视频广告设置
    private NoticeVideoLinkSettingView shareMediaView;  // 视频关联共享号
    private NoticeSettingView optionSettingView;        // 选项设置View
    private RecordVoiceView voiceView;                  // 录制语音

    /**
     * Created only for the single-file message type; validateAndPublish reads its uploaded URL,
     * name and size into noticeParam.
     */
    private FileView fileView;
    /**
     * Created only for vote and score notices. Switching its tab resets itemListView to a fresh
     * set of items.
     */
    private NoticeTypeTabView checkView;                // 多选/单选View
    /**
     * Editable list of vote or score items. Item images upload separately, and each image is
     * matched back to its item by uuid.
     */
    private ItemListView itemListView;                  // 选项列表View

    /**
     * Created only for the multi-file type. Each file uploads on its own, and a notice can only be
     * sent once every file has a URL.
     */
    private NoticeFileView noticeFileView;              // 多文件上传View


    // 通知参数
    private OrgNoticePublisher deductHelper         = null;
    /**
     * Cleared to null after each relevant-type upload result, so at most one result is routed to
     * it.
     */
    private ExternalLinkView   relevantView         = null;
    /**
     * Handler for the next input or picker result. Every click that opens an input or picker
     * screen replaces it, so only the most recently opened screen's result is delivered.
     * uploadResourceItems and the text-input result branch call it without a null check.
     */
    private ResultCallback pendingCallback          = null;
    /**
     * Shared model of the notice being edited. Widgets copy their state into it before validation.
     * It is replaced whole when the create-id or draft-parameter reply arrives, which is why
     * refreshViews must run afterwards.
     */
    private NoticeParamDef noticeParam              = null;
    private String         orgId                    = "";       // 组织ID
    private String         noticeId                 = "";       // 通知ID
    /**
     * PomeloMessageHub.MessageType code of the notice. It selects which widgets are built, which
     * validation branch runs and which OrgApi send call publishNotice makes.
     */
    private int             msgType                 = 0;
    /**
     * Tags fetched by requestNoticeStatus. onTagsChanged adds any newly selected tags, and
     * checkVideoTag marks existing ones checked.
     */
    private List<VideoTagDef> videoTags             = null;     // 视频标签
    private boolean        isDraft                  = false;    // 是否为草稿

    /**
     * The share fields below come only from intent extras. validateAndPublish copies them into
     * noticeParam only for non-draft share notices.
     */
    private String shareId = "";            //分享号id
    private String shareUrl = "";           //分享号url
    private String noticeTitle = "";            //分享号标题
    private String noticeTopUrl = "";           //分享号头像
    private String announceStr = "";
    /**
     * Set to true just before a top picture upload request goes out, and reset by any
     * WB_UPLOAD_RES_API event whatever its result. While it is true, both the draft and the send
     * button only show a toast.
     */
    private Boolean topPicUploading = false;    //顶部图片是否在上传中，true表示正在上传

    /**
     * Chooses the confirm text from the board level and whether this org is included. For example,
     * containThisOrg true, DIRECTLY_LOWER_ORG_USER and subCnt 3 give a message naming this org and
     * 3 direct subordinate orgs. Pairs that match no branch, such as containThisOrg false with
     * NONE, keep the default prompt asking the user to choose receiving orgs.
     */
    private String buildPublishConfirmMessage(int noticeLevel, boolean containThisOrg, int subCnt) {

        String content = "请选择接收公告的组织！";

        if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal() == noticeLevel) {
            content = "该条公告将发布到本组织， 确认发布？";
        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeLevel) {
            content = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == noticeLevel) {
            content = "该条公告将发布到本组织及" + subCnt + "个直属下级组织， 确认发布？";
        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == noticeLevel) {
            content = "该条公告将发布到" + subCnt + "个直属下级组织， 确认发布？";
        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeLevel) {
            content = "该条公告将发布到所有下级组织， 确认发布？";
        }

        return content;
    }

    /**
     * Removes the first ad whose position equals adType from the list that getVideoADDefs returns,
     * and returns that list, or null when noticeParam has none. The loop stops right after the
     * removal, so the for-each never continues over a list it has just changed.
     */
    private List<VideoAdDef> takeAdDefsOfType(VideoAdDef.AdPosition adType) {
        List<VideoAdDef> adDefs = noticeParam.getVideoADDefs();

        if (adDefs != null && adDefs.size() > 0) {
            for (VideoAdDef ad : adDefs) {
                if (adType == ad.getAdPosition()) {
                    adDefs.remove(ad);
                    break;
                }
            }
        }

        return adDefs;
    }

    /**
     * Keeps at most one ad per position for each result. Example: list [VIDEO a, BOTTOM b] and a
     * VIDEO result c with a URL becomes [BOTTOM b, c]. If the result is null or has an empty URL,
     * the old ad at that position is only removed, which clears that slot.
     */
    private void onAdSettingResult(VideoAdDef adDef, VideoAdDef.AdPosition adType) {

        List<VideoAdDef> adDefs = takeAdDefsOfType(adType);

        // The list is created only when there was none, so the first ad ever set still has
        // somewhere to go.
        if (adDef != null && !TextUtils.isEmpty(adDef.getUrl())) {
            Timber.i("onStartADSettingReslut >>> adType = %s, url = %s, urladv= %s",
                    adType, adDef.getUrl(), adDef.getAdvUrl());
            if (adDefs == null) {
                adDefs = new ArrayList<VideoAdDef>();
            }
            adDefs.add(adDef);
        }

        noticeParam.setVideoADDefs(adDefs);
    }

    /**
     * Asks whether the notice's video QR code is open. When the open-state event arrives,
     * onEventMainThread sets the share and QR toggles of videoOptionView from the returned
     * Boolean.
     */
    private void requestVideoQRCodeState(String relId) {
        OrgApi.getVideoQRCodeOpenClose(getMyUid(), orgId, relId, false);
    }

    private void setNoticeFlag(String relId, boolean isOpen) {
        OrgApi.setVideoQRCodeOpenClose(getMyUid(), orgId, relId, isOpen);
    }

    /**
     * The arguments reach the API in a different order from this method's parameters: join goes
     * before isSms. onSmsToggled(isVoice, isReplay) maps isVoice to isSms and isReplay to join.
     */
    private void setNoticeOption(boolean isSms, boolean join) {
        OrgApi.setNoticeSmsJoin(getMyUid(), orgId, noticeParam.getNewNoticeId(),
                join, isSms);
    }

    /**
     * Links or unlinks a share media account to the notice's new id. The share-media result first
     * unlinks the old account, then links the new one.
     */
    private void setNoticeState(String sharedAccountId, boolean isPublic) {
        OrgApi.videoConnectShareMedia(getMyUid(), noticeParam.getNewNoticeId(),
                sharedAccountId, isPublic);
    }

    /**
     * Does nothing for an empty path, and generates a random uuid when none is given. The
     * content-picture callers always pass an empty uuid, so each picture upload gets a fresh id
     * before uploadTopPic resolves and sends the file.
     */
    private void uploadResource(String path, String uuid, String resType) {
        Timber.i("doUploadResApi >>> path = %s, uuid = %s", path, uuid);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        uploadTopPic(path, uuid, resType);
    }

    /**
     * Reads and base64-encodes the file on a new background thread, so a large voice recording or
     * attachment does not block the UI. The caller's uuid is passed through unchanged, which lets
     * a retry reuse the same file identity.
     */
    private void uploadNoZipResource(final String uuid, final String path, final String resType) {
        Timber.i("doUploadResNoZipApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // buildFileValues supplies the file name and base64 data that are read out of the
                // ContentValues next.
                ContentValues contentValues = FileUtil.buildFileValues(path);

                ContentValuesUtils.getIntegerOrZero(contentValues, "file_size");
                String fileName = ContentValuesUtils.getString(contentValues, "file_name");
                String data64 = ContentValuesUtils.getString(contentValues, "data64");

                OrgApi.requestWithValues(getMyUid(), uuid,
                        1, "noticeFile", fileName, data64, path, resType, null);
            }
        }).start();
    }

    /**
     * Note the parameter order (path, resType, uuid) differs from uploadFileToNotice (path, uuid,
     * resType). Vote and score item images come through here, and a missing uuid gets a random
     * one.
     */
    private void uploadTmpResource(String path, String resType, String uuid) {

        Timber.i("doUploadTmpResourceApi >>> path = %s, resType = %s", path, resType);

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }

        uploadFileToNotice(path, uuid, resType);
    }

    private void requestSmsJoinInfo(String relId) {
        OrgApi.getNoticeSmsJoinInfo(getMyUid(), relId, false);
    }

    /**
     * Returns true and marks the tag checked if a tag with the same text is already in videoTags;
     * otherwise returns false. Empty tags and an empty or null list always return false, and
     * onTagsChanged then adds the tag as new.
     */
    private boolean checkVideoTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (videoTags != null && videoTags.size() > 0) {
                for (VideoTagDef def : videoTags) {
                    if (TextUtils.equals(def.getTag(), tag)) {
                        def.setChecked(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For a draft the text asks to confirm saving. Otherwise the subordinate count is the number
     * of comma-separated ids in getSubids: "a,b,c" gives 3. In Java an empty string splits into
     * one element, so an empty list still counts as 1.
     */
    private void showSaveConfirm() {

        String confirmMsg = "温馨提示";
        String content = "";
        if (noticeParam.isNotPublishNoticeTemporary()) {
            content = "确认保存该条草稿公告？";
        } else {
            content = buildPublishConfirmMessage(
                    noticeParam.getNoticeLevel(), noticeParam.isContainThisOrg(),
                    noticeParam.getSubids().split(",").length);
        }

        // Only the dialog's confirm button calls publishNotice, so cancelling leaves the notice
        // unsent.
        DialogUtil.showConfirmDialog(this, confirmMsg, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                publishNotice();
            }
        });
    }

    /**
     * Reads the launch extras first, because orgId and msgType feed every request below. A base
     * param is created at once, so widgets have something to bind before the server replies. The
     * replacement param then arrives in onEventMainThread under the create-id or get-param event.
     */
    private void initData() {

        orgId           = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
        msgType         = getIntent().getIntExtra("yuanjiao.intent.action.MSG_TYPE", 0);
        isDraft         = getIntent().getBooleanExtra("yuanjiao.intent.action.IS_DRAFT", false);
        noticeId        = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID");
        shareId         = getIntent().getStringExtra("yuanjiao.intent.action.SHARE_ID");
        shareUrl        = getIntent().getStringExtra("yuanjiao.intent.action.SHARE_URL");
        noticeTitle     = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_TITLE");
        noticeTopUrl    = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_TOP_URL");
        announceStr     = getIntent().getStringExtra("yuanjiao.intent.action.ANNOUNCE_STR");


        noticeParam     = NoticeParamDef.newBaseDef(getMyUid(), orgId);

        if (isDraft) {
            OrgApi.getNoticeParam(getMyUid(), orgId, noticeId);
        } else {
            OrgApi.createNoticeId(getMyUid(), orgId, msgType);
        }

        // The publisher handles the SMS deduction flow. It is built after orgId and msgType are
        // known, and onEventMainThread passes it every ApiEvent before handling the event here.
        deductHelper = new OrgNoticePublisher(this, getMyUid(), orgId, msgType);

        bindDeductListener();
    }

    private void initView() {
        setHeaderText("编辑公告");
        showHeaderBackBtn(true);
        // The header QR button asks the server for the notice's QR code. The reply opens either
        // the code-setting screen or the code-display screen, depending on whether a valid code
        // came back.
        setsecondImageView(R.string.wb_qr_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.getNoticeQrCode(getMyUid(), noticeParam.getNewNoticeId());
            }
        });

        draftBtn                    = (TextView) findViewById(R.id.notice_eidt_draft_btn);
        sendBtn                     = (TextView) findViewById(R.id.notice_eidt_send_btn);
        scrollView                  = (ScrollView) findViewById(R.id.notice_edit_scrollview);
        rootLayout                  = (LinearLayout) findViewById(R.id.notice_edit_root);

        findViewById(R.id.notice_eidt_button_layout);

        // 音频编辑
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            // The voice, file and vote/score widgets are added before the content widgets, so they
            // sit at the top of the page.
            voiceView = new RecordVoiceView(this);
            rootLayout.addView(voiceView);
        } else
        // 文件编辑
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            fileView = new FileView(this);
            rootLayout.addView(fileView);
        } else
        // 选项类型编辑
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            // checkView becomes child 0 of rootLayout for vote and score notices. The later
            // index-2 insert of itemListView counts on this.
            checkView = new NoticeTypeTabView(this);
            rootLayout.addView(checkView);
        }


        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType) {
            // The share type gets only the organization selector. contentView and commentView stay
            // null for it.
            orgSelectView = new NoticeEditView(this);
            rootLayout.addView(orgSelectView);
            bindShareListener();
        } else {

            // Order here is content, then receiving orgs, then comment settings. The explicit
            // insert indexes used further down depend on this order.
            contentView = new ContentEditView(this);
            orgSelectView = new NoticeEditView(this);
            commentView = new NoticeCommonSettingView(this);

            rootLayout.addView(contentView);
            rootLayout.addView(orgSelectView);
            rootLayout.addView(commentView);

            // The comment settings start collapsed; expanding them scrolls the page through
            // bindCommentListener.
            commentView.collapse();
            bindContentCallback();
            bindShareListener();
            bindCommentListener();
        }

        // 视频编辑
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {

            // 启用视频地址
            contentView.setVideoEnabled(true);

            // The video branch calls contentView, which is non-null here because the video type is
            // never the share type. The four video widgets go below the comment settings.
            videoSettingView = new NoticeVideoDecorView(this);
            videoOptionView = new NoticeVideoSettingView(this);
            adSettingView = new NoticeVideoAdSettingView(this);
            shareMediaView = new NoticeVideoLinkSettingView(this);

            videoOptionView.collapse();
            commentView.setTitle("公告评论设置");
            shareMediaView.collapse();
            videoSettingView.init();
            adSettingView.collapse();

            rootLayout.addView(videoSettingView);
            rootLayout.addView(videoOptionView);
            rootLayout.addView(adSettingView);
            rootLayout.addView(shareMediaView);
            bindVideoListener();
            bindVideoOptionListener();
            bindShareMediaListener();
            bindAdListener();
        } else
        // 投票选项设置
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
            // The vote settings widget goes at the bottom of the page.
            optionSettingView = new NoticeSettingView(this);
            rootLayout.addView(optionSettingView);
            itemListView = new ItemListView(this);
            itemListView.setTextCountLimit(500);
            // Index 2 places the list between content and org selection. The children before the
            // insert are checkView 0, contentView 1, orgSelectView 2, commentView 3 and
            // optionSettingView 4.
            rootLayout.addView(itemListView, 2);
            bindVoteListener();
        } else
        // 评分选项设置
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            // The score notice repeats the vote layout; only the item text limit and the listener
            // differ.
            optionSettingView = new NoticeSettingView(this);
            rootLayout.addView(optionSettingView);
            itemListView = new ItemListView(this);
            // Score item text is limited to 20 characters, against 500 for vote items.
            itemListView.setTextCountLimit(20);
            rootLayout.addView(itemListView, 2);
            bindScoreListener();
        } else
        // 多文件
        if (PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            // Index 1 puts the file list right after contentView, above org selection, because the
            // multi-file type has no header widget at index 0.
            noticeFileView = new NoticeFileView(this);
            rootLayout.addView(noticeFileView, 1);
            bindFileListener();
        } else
        // 报名选项设置
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
            // The signup type only adds a settings widget and has no item list.
            optionSettingView = new NoticeSettingView(this);
            rootLayout.addView(optionSettingView);
            bindSignupListener();
        } else
        // 文本/短信
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
            // Text and SMS notices switch the content editor to its text-only mode.
            contentView.initTextMode();
        }

        // The draft flag is set before validation, so validateAndPublish and showSaveConfirm both
        // treat this as a draft save. For example, SMS deduction is skipped for drafts.
        draftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!topPicUploading) {

                    // 草稿
                    noticeParam.setNotPublishNoticeTemporary(true);
                    validateAndPublish();
                } else {
                    ToastUtils.showText(NoticeEditActivity.this, "正在上传资源，请稍后重试.");

                }
            }
        });

        // Clears the draft flag, so validation may start the SMS deduction flow and the confirm
        // text describes publishing to orgs.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!topPicUploading) {
                    // 发布
                    noticeParam.setNotPublishNoticeTemporary(false);
                    validateAndPublish();
                } else {
                    ToastUtils.showText(NoticeEditActivity.this, "正在上传资源，请稍后重试.");
                }
            }
        });

        // Only the draft button's label depends on whether an existing draft is being edited.
        if (isDraft) {
            draftBtn.setText("更新草稿");
        } else {
            draftBtn.setText("保存为草稿");
        }

        sendBtn.setText("保存并发布");

        // The first bind uses the base param from initData; the server's param re-binds later.
        refreshViews();
    }

    /**
     * Scrolls only when a section is expanding and has a positive target. Example: target 800 and
     * gap 5 scroll to y 805. The scroll is posted with a 100 ms delay instead of running in the
     * same call.
     */
    private void smoothScrollTo(boolean open, int target, int gap) {
        Timber.i("smoothScrollTo >>> isExpand = %s, y = %s, offset = %s", open, target, gap);
        if (!open || target <= 0) return;

        if (scrollView != null) {
            final int pos = target + gap;
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, pos);
                }
            }, 100);
        }
    }

    /**
     * Sends noticeParam through the OrgApi call that matches msgType. A type with no branch sends
     * nothing.
     */
    private void publishNotice() {
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            OrgApi.sendVideoNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) {
            OrgApi.sendTextNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) {
            OrgApi.sendPicNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
            OrgApi.sendSmsNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            // 语音未上传时先上传，上传成功后再发送
            if (!TextUtils.isEmpty(voiceView.getVoiceUrl())) {
                OrgApi.uploadVoiceNotice(noticeParam);
            } else {
                // When no uploaded URL exists yet, the recording is uploaded first. The voice-type
                // upload result then sets the URL and file name and calls uploadVoiceNotice
                // itself.
                uploadNoZipResource(UUID.randomUUID().toString(), voiceView.getVoicePath(), "voice");
            }
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            OrgApi.sendFileNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
            OrgApi.sendVoteNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
            OrgApi.sendSignupNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            OrgApi.sendScoreNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType) {
            OrgApi.sendShareNotice(noticeParam);
        } else if (PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            OrgApi.sendMoreFileNotice(noticeParam);
        }
    }

    /**
     * Copies every widget's state into noticeParam, then runs checks in a fixed order; the first
     * failing check sets tip and is shown as a toast. Some branches stop early after their own
     * feedback. Only a fully valid notice reaches either the SMS deduction helper or the confirm
     * dialog.
     */
    private void validateAndPublish() {

        if (contentView != null) {
            contentView.fillParam(noticeParam, msgType);
        }

        if (orgSelectView != null) {
            orgSelectView.fillParam(noticeParam);
        }

        if (commentView != null) {
            commentView.collectParam(noticeParam);
        }

        if (videoSettingView != null) {
            videoSettingView.fillParam(noticeParam);
        }

        // 分享号
        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType
                && !isDraft) {
            // Share notices take title, share id, URL, top picture and announcement text from the
            // launch extras. Drafts keep what the loaded param already has.
            noticeParam.setTitle(noticeTitle);
            noticeParam.setShareId(shareId);
            noticeParam.setShareUrl(shareUrl);
            noticeParam.setTopPicUrl(noticeTopUrl);
            noticeParam.setShareNoticeObj(announceStr);
        }

        String tip = null;

        if (!NetworkUtil.isNetworkConnected(this)) {
            tip = "请检查您的网络连接";
        } else if (TextUtils.isEmpty(noticeParam.getTitle())) {
            // Network first, then title, then recipients, so a missing connection is reported
            // before any field error.
            tip = "标题不能为空";
        } else if (noticeParam.getToOrgUserLevels() == null || noticeParam.getToOrgUserLevels().size() <= 0) {
            tip = "请选择要发送至的成员";
        } else if (!noticeParam.isContainThisOrg() && noticeParam.getNoticeLevel() == 0){
            tip = "请选择发布到组织";
        } else if (noticeParam.getOverdueTime() > 0
                && (noticeParam.getOverdueTime() - System.currentTimeMillis() < 1000)) {
            // A set expiry (greater than 0) must be at least one second ahead. Example: now 10 000
            // ms and expiry 10 500 ms give 500, which is under 1000, so it is rejected.
            tip = "公告有效时间选择有误,请重新选择";
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType &&
                TextUtils.isEmpty(noticeParam.getTopPicUrl())) {
            tip = "您没有选择图片或是图片上传失败";
        } else if ((PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType ||
                PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) &&
                    TextUtils.isEmpty(noticeParam.getContent())) {
            tip = "正文不能为空";
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            // Video options are copied in before checking. Any one of the plain, high-definition
            // or audio-only URLs satisfies the address check. After that, key frames, related
            // topics and ads are checked in turn, and the first empty field stops that loop.
            videoOptionView.fillParams(noticeParam);      // 更新视频数据
            if (TextUtils.isEmpty(noticeParam.getContent())
                    && TextUtils.isEmpty(noticeParam.getHighDefinitionUrl())
                    && TextUtils.isEmpty(noticeParam.getOnlyVoiceUrl()))
            {
                tip = "视频地址不能为空";
            } else {
                if (noticeParam.getVideoNodes() != null) {
                    for (VideoNodeDef node : noticeParam.getVideoNodes()) {
                        if (node.time == 0) {
                            tip = "关键帧时间设置不能为0";
                            break;
                        }
                        if (TextUtils.isEmpty(node.getDesc())) {
                            tip = "关键帧描述不能为空";
                            break;
                        }
                    }
                }

                if (tip == null && noticeParam.getRelevants() != null) {
                    for (NoticeExternalLinkDef relevent : noticeParam.getRelevants()) {
                        if (TextUtils.isEmpty(relevent.getPicId())) {
                            tip = "相关专题图片不能为空";
                            break;
                        }
                        if (TextUtils.isEmpty(relevent.getTargetUrl())) {
                            tip = "相关链接地址不能为空";
                            break;
                        }
                    }
                }

                if (tip == null && noticeParam.getAdvertisements() != null && noticeParam.getAdvertisements().size() > 0) {
                    for (NoticeMarqueeDef ad : noticeParam.getAdvertisements()) {
                        if (TextUtils.isEmpty(ad.getTitle())) {
                            tip = "广告标题不能为空";
                            break;
                        }

                    }
                }
            }

        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            // With no recording the voice widget is reset to idle; otherwise playback stops and
            // the length is copied into the notice.
            if (voiceView.getVoiceLength() <= 0) {
                tip = "点击录制语音";
                voiceView.setIdle();
            } else {
                voiceView.stopAllMedia();
                noticeParam.setVoiceLength(voiceView.getVoiceLength());
            }

        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            // The file must already have an uploaded URL; its name and size are copied together
            // with it.
            if (TextUtils.isEmpty(fileView.getFileUrl())) {
                tip = "您没有选择文件或是文件上传失败";
            } else {
                noticeParam.setFileUrl(fileView.getFileUrl());
                noticeParam.setFileName(fileView.getFileName());
                noticeParam.setFileSize(fileView.getFileSize());
            }

        } else if (PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            // A file with no URL has either failed or is still uploading, and both block sending.
            // This branch shows its own toast and returns instead of setting tip.
            noticeFileView.fillParam(noticeParam);

            if (noticeParam.getNoticeFiles() == null || noticeParam.getNoticeFiles().size() <= 0) {
                ToastUtils.showText(this, "您没有选择文件或是文件上传失败");
                return;
            } else {
                boolean uploadFail = false;
                for (NoticeFileDef tmp : noticeParam.getNoticeFiles()) {
                    if (TextUtils.isEmpty(tmp.getUrl())) {
                        uploadFail = true;
                        ToastUtils.showText(this, "文件上传失败或是正在上传");
                        break;
                    }
                }
                if (uploadFail) return;
            }
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
            // Either widget can cancel validation by returning false. Otherwise the vote close
            // time gets the same one-second check as the expiry.
            if (optionSettingView != null && !optionSettingView.saveVoteSettings(noticeParam)) return;
            if (itemListView != null && !itemListView.checkVoteItems(noticeParam)) return;

            if (noticeParam.getVoteDef().getVoteCloseTime() > 0
                    && (noticeParam.getVoteDef().getVoteCloseTime() - System.currentTimeMillis() < 1000)) {
                tip = "投票有效时间选择有误,请重新选择";
            }
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
            // Signup settings are saved before the close-time check, which reads the signup def
            // they fill.
            if (optionSettingView != null && !optionSettingView.saveSignupSettings(noticeParam)) return;

            if (noticeParam.getSignupDef().getCloseTime() > 0
                    && (noticeParam.getSignupDef().getCloseTime() - System.currentTimeMillis() < 1000)) {
                tip = "报名有效时间选择有误,请重新选择";
            }
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            // Same order as voting: settings, then items, then the close-time check.
            if (optionSettingView != null && !optionSettingView.saveScoreSettings(noticeParam)) return;
            if (itemListView != null && !itemListView.checkScoreItems(noticeParam)) return;

            if (noticeParam.getScoreDef().getScoreCloseTime() > 0
                    && (noticeParam.getScoreDef().getScoreCloseTime() - System.currentTimeMillis() < 1000)) {
                tip = "评分有效时间选择有误,请重新选择";
            }
        }

        if (tip != null) {
            ToastUtils.showText(this, tip);
            return;
        }

        if (noticeParam.isOpenSmsPush() && !noticeParam.isNotPublishNoticeTemporary()) {
            // SMS text defaults to the title. For SMS notices it becomes "<title>content": title
            // "Meeting" and content "At 3" give "<Meeting>At 3". An empty title gives the content
            // alone.
            String smsContent = noticeParam.getTitle();
            if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
                if (!TextUtils.isEmpty(smsContent)) {
                    smsContent = "<" + noticeParam.getTitle() + ">" + noticeParam.getContent();
                } else {
                    smsContent = noticeParam.getContent();
                }
            }

            // The helper answers through onContentEdited and then onOrderResult. Only after that
            // does the confirm dialog or publishNotice run.
            deductHelper.publishNotice(smsContent);
        } else {
            // Drafts and notices without SMS push go straight to the confirm dialog.
            showSaveConfirm();
        }
    }

    /**
     * Pushes noticeParam into every widget that exists. Vote, score and signup widgets are bound
     * through the method matching msgType. It runs once after initView and again after each server
     * reply that replaces noticeParam.
     */
    private void refreshViews() {
        if (contentView != null) {
            contentView.bindData(noticeParam, msgType);
        }

        if (orgSelectView != null) {
            orgSelectView.bindData(noticeParam);
        }

        if (commentView != null) {
            commentView.bindParam(noticeParam);
        }

        if (videoSettingView != null) {
            videoSettingView.bindData(noticeParam);
        }

        if (videoOptionView != null) {
            videoOptionView.bindParams(noticeParam);
        }

        if (adSettingView != null) {
            adSettingView.bindAdInfo(noticeParam);
        }

        if (shareMediaView != null) {
            shareMediaView.bindShareInfo(noticeParam);
        }

        if (voiceView != null) {
            voiceView.bindNotice(noticeParam);
        }

        if (fileView != null) {
            fileView.bindData(noticeParam);
        }

        if (noticeFileView != null) {
            noticeFileView.setFiles(1, noticeParam.getNoticeFiles());
        }

        if (checkView != null) {
            if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                checkView.setVoteData(noticeParam);
            } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                checkView.setScoreData(noticeParam);
            }
        }

        if (optionSettingView != null) {
            if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                optionSettingView.showVoteSettings(noticeParam);
            } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
                optionSettingView.showSignupSettings(noticeParam);
            } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                optionSettingView.showScoreSettings(noticeParam);
            }
        }

        if (itemListView != null) {
            if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                itemListView.bindVoteData(noticeParam);
            } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                itemListView.bindScoreData(noticeParam);
            }
        }
    }

    /**
     * Despite its name, this only requests the managed video tag list, which fills videoTags when
     * it arrives.
     */
    private void requestNoticeStatus() {
        OrgApi.getManageVideoTags(getMyUid(), 0);
    }

    /**
     * Used for SMS-type notices; requestSmsDeductInfo covers every other type.
     */
    private void requestSendSmsDeductInfo() {
        Timber.i("doSendNoticeBoardSmsDeductInfoApi >>> ");
        OrgApi.getSmsDeductInfo(noticeParam);
    }

    private void requestSmsDeductInfo() {
        Timber.i("doGetNoticeSmsDeductInfoApi >>> ");
        OrgApi.getNoticeSmsDeductInfo(noticeParam);
    }

    /**
     * onContentEdited trims the SMS text; an empty result shows a toast and stops the flow.
     * Otherwise it stores the text and asks for deduction info, whose reply goes to deductHelper
     * through onEventMainThread. onOrderResult stores the order id, then shows the confirm dialog
     * when payed is true, or calls publishNotice directly when it is false.
     */
    private void bindDeductListener() {
        if (deductHelper != null) {
            deductHelper.setCallback(new OrgNoticePublisher.NoticeCallback() {
                @Override
                public void onContentEdited(String smsContent) {
                    String smsText = smsContent.trim();
                    Timber.i("onDeductText >>> smsText = %s", smsText);

                    if (TextUtils.isEmpty(smsText)) {
                        ToastUtils.showText(NoticeEditActivity.this, "请输入短信内容");
                    } else {
                        noticeParam.setSmsDef(smsText);

                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
                            requestSendSmsDeductInfo();
                        } else {
                            requestSmsDeductInfo();
                        }
                    }
                }

                @Override
                public void onOrderResult(String orderId, boolean payed) {
                    noticeParam.setOrderId(orderId);
                    if (payed) {
                        showSaveConfirm();
                    } else {
                        publishNotice();
                    }
                }
            });
        }
    }

    /**
     * Only vote_item failures reach the item list, keyed by uuid. Other types only get the toast
     * shown by the caller.
     */
    private void onUploadTmpResFail(ContentValues contentValues) {
        if (contentValues == null) return;
        Timber.i("uploadTmpResApiFail >>> values = %s", contentValues);

        String type = contentValues.getAsString("type");
        if (TextUtils.equals(type, "vote_item")) {
            if (itemListView != null) {
                itemListView.onItemUploadFailed(contentValues.getAsString("uuid"));
            }
        }
    }

    /**
     * Only the first picked item is used, and it is handed to the callback set by the last picker
     * click.
     */
    private void uploadResourceItems(List<ContentValues> items) {
        if (items != null && items.size() > 0) {
            pendingCallback.onResult(items.get(0));
        }
    }

    /**
     * Resolves the path to a local file through downloadFile before encoding it. The uploading
     * flag is set only once a file exists, just before the request, so a failed download leaves
     * both buttons enabled.
     */
    private void uploadTopPic(final String path, final String uuid, final String resType) {
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File downloadFile) {

                if (downloadFile != null && downloadFile.exists()) {
                    topPicUploading = true;
                    OrgApi.requestWithValues(getMyUid(), uuid,
                            1, "noticeTopPic", downloadFile.getName(),
                            FileUtil.encodeFileBase64(downloadFile), path, resType, null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Reads the type, URL ("sid"), uuid and tag ("name") from the result. Vote and score item
     * images are matched back to their item by uuid.
     */
    private void onUploadResResult(ContentValues contentValues) {
        if (contentValues == null) return;
        Timber.i("uploadResApiResult >>> values = %s", contentValues);

        String resType = contentValues.getAsString("type");
        String url = contentValues.getAsString("sid");
        String uuid = contentValues.getAsString("uuid");
        String tag = contentValues.getAsString("name");

        if (TextUtils.equals(resType, "vote_item")
                || TextUtils.equals(resType, "score_item")) {
            if (itemListView != null) {
                itemListView.onItemUploaded(uuid, url, tag);
            }
        } else if (TextUtils.equals(resType, "relevant")) {
            if (relevantView != null) {
                relevantView.onResourceUploaded(url, tag);
            }
            relevantView = null;
        }
    }

    /**
     * Sends the file to the HTTP upload address stored in AppPrefs instead of through OrgApi, and
     * passes the caller's uuid and resource type with it.
     */
    private void uploadFileToNotice(String path, final String uuid, final String resType) {
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File downloadFile) {

                if (downloadFile != null && downloadFile.exists()) {

                    String uploadAddress = AppPrefs.getUploadResourceHttpAddress(getApplicationContext());
                    MessageApi.uploadResource(getMyUid(), uuid, resType,
                            downloadFile.getName(), FileUtil.encodeFileBase64(downloadFile), uploadAddress, null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Routes each upload result by its type and always uses the o_url field. A content result sets
     * the top picture. A voice result completes a pending voice send by storing the URL and file
     * name, then calling uploadVoiceNotice. A file result updates the single-file widget and the
     * multi-file entry matched by tag.
     */
    private void uploadResourceResult(JSONObject object) {
        if (object == null) return;
        Timber.i("uploadResApiResult >>> object = %s", object);

        String oUrl = JsonUtils.optStringEmpty(object, "o_url");
        JsonUtils.optStringEmpty(object, "b_url");
        String tag = JsonUtils.optStringEmpty(object, "tag");
        String path = JsonUtils.optStringEmpty(object, "path");
        String resType = JsonUtils.optStringEmpty(object, "type");

        if (TextUtils.equals(resType, "content")) {

            if (contentView != null) {
                contentView.setTopPicUrl(oUrl);
            }
        } else if (TextUtils.equals(resType, "relevant")) {
            if (relevantView != null) {
                relevantView.setTopUrl(oUrl);
            }
            relevantView = null;
        } else if (TextUtils.equals(resType, "voice")) {
            noticeParam.setVoiceUrl(oUrl);
            noticeParam.setFileName(FileUtils.getFileName(path));

            OrgApi.uploadVoiceNotice(noticeParam);

        } else if (TextUtils.equals(resType, "file")) {
            if (fileView != null) {
                fileView.setFileUrl(oUrl);
            }
            if (noticeFileView != null) {
                noticeFileView.onUploadSuccess(tag, oUrl);
            }
        }
    }

    /**
     * Only file failures are reported to the multi-file widget, by tag. Top picture failures are
     * handled in onEventMainThread.
     */
    private void onUploadFailed(JSONObject object) {
        if (object == null) return;
        Timber.i("uploadFailResult >>> object = %s", object);

        String tag = JsonUtils.optStringEmpty(object, "tag");
        JsonUtils.optStringEmpty(object, "path");
        String resType = JsonUtils.optStringEmpty(object, "type");

        if (TextUtils.equals(resType, "file")) {
            if (noticeFileView != null) {
                noticeFileView.onUploadFailed(tag);
            }
        }
    }

    /**
     * init is skipped for share notices. Before opening the org selector the current choice is
     * copied into noticeParam, so the selector starts from it. The selector's result reaches
     * orgSelectView through onActivityResult.
     */
    private void bindShareListener() {

        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() != msgType) {
            orgSelectView.init();
        }
        orgSelectView.setMessageType(msgType);
        orgSelectView.setSMSText("默认仅向离线成员发送短信");
        orgSelectView.setCallback(new NoticeEditView.NoticeEditCallback() {
            @Override
            public void onSelectOrgClick() {
                // 启动人员选择
                if (orgSelectView != null) {
                    orgSelectView.fillParam(noticeParam);
                }
                SelectOrgForNoticeActivity.start(NoticeEditActivity.this, noticeParam);
            }

            @Override
            public void onExpand(boolean expand, int target) {
                smoothScrollTo(expand, target, 5);
            }

            @Override
            public void onValidTimeChanged(long time) {
                if (optionSettingView != null) {
                    optionSettingView.setNoticeValidTime(time);
                }
            }
        });
    }

    /**
     * Keeps the option count in the settings widget in step with the item list; a reset also
     * clamps the allowed count to the new size. An image pick stores a callback that holds the
     * item's uuid, so the picked image is attached to that item and uploaded as vote_item. A tab
     * change resets the list to 2 items, matching the initial size of 2.
     */
    private void bindVoteListener() {
        optionSettingView.setTitleText("投票设置");
        optionSettingView.setSettingListener(new NoticeSettingView.SettingListener() {
            @Override
            public void onExpanded(boolean isExpand, int footY) {
                smoothScrollTo(isExpand, footY, 5);
            }
        });

        itemListView.setListener(new ItemListView.ItemCallback() {
            @Override
            public void onItemSizeChanged(int itemSize) {
                if (optionSettingView != null) {
                    optionSettingView.setSelectItemSize(itemSize);
                }
            }

            @Override
            public void onItemsReset(int itemSize) {
                if (optionSettingView != null) {
                    optionSettingView.setSelectItemSize(itemSize);
                    optionSettingView.limitCountToMax();
                }
            }

            @Override
            public void onPickImage(final String uuid) {
                // Only path is used; the callback shows the image on the item immediately, then
                // starts the upload.
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues contentValues) {
                        String path = contentValues.getAsString("path");
                        String desc = contentValues.getAsString("desc");
                        String descColor = contentValues.getAsString("descColor");

                        itemListView.setItemImage(uuid, path);
                        uploadTmpResource(path, "vote_item", uuid);
                    }
                };

                openMediaPicker();
            }

            @Override
            public void onUploadImage(String path, String uuid) {
                uploadTmpResource(path, "vote_item", uuid);
            }
        });

        checkView.setCheckListener(new NoticeTypeTabView.TypeCheckListener() {
            @Override
            public void onTypeChanged(int type) {
                itemListView.setItemType(type);
                // Resetting to 2 items triggers onItemsReset, which clamps the settings count.
                itemListView.resetItems(2);
            }
        });

        optionSettingView.setSelectItemSize(2);
    }

    /**
     * Same wiring as voting, but the score notice starts and resets with a single item, uploads
     * images as score_item and shows its score type options.
     */
    private void bindScoreListener() {

        optionSettingView.setTitleText("评分设置");
        optionSettingView.showScoreTypeLayout();
        optionSettingView.setSelectItemSize(1);
        optionSettingView.setSettingListener(new NoticeSettingView.SettingListener() {
            @Override
            public void onExpanded(boolean isExpand, int footY) {
                smoothScrollTo(isExpand, footY, 5);
            }
        });

        itemListView.setListener(new ItemListView.ItemCallback() {
            @Override
            public void onItemSizeChanged(int itemSize) {
                if (optionSettingView != null) {
                    optionSettingView.setSelectItemSize(itemSize);
                }
            }

            @Override
            public void onItemsReset(int itemSize) {
                if (optionSettingView != null) {
                    optionSettingView.setSelectItemSize(itemSize);
                    optionSettingView.limitCountToMax();
                }
            }

            @Override
            public void onPickImage(final String uuid) {
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues contentValues) {
                        String path = contentValues.getAsString("path");

                        itemListView.setItemImage(uuid, path);
                        uploadTmpResource(path, "score_item", uuid);
                    }
                };

                openMediaPicker();
            }

            @Override
            public void onUploadImage(String path, String uuid) {
                uploadTmpResource(path, "score_item", uuid);
            }
        });

        checkView.setCheckListener(new NoticeTypeTabView.TypeCheckListener() {
            @Override
            public void onTypeChanged(int type) {
                itemListView.setItemType(type);
                itemListView.resetItems(1);
            }
        });
    }

    /**
     * Signup only sets the title, the male/female count inputs and scrolling on expand.
     */
    private void bindSignupListener() {
        optionSettingView.setTitleText("报名设置");
        optionSettingView.initMaleFemaleViews();
        optionSettingView.setSettingListener(new NoticeSettingView.SettingListener() {
            @Override
            public void onExpanded(boolean isExpand, int footY) {
                smoothScrollTo(isExpand, footY, 5);
            }
        });
    }

    /**
     * A first upload and a retry call uploadNoZipResource the same way, reusing the file's own
     * uuid. Only the first upload also scrolls down to the list's foot, with no gap.
     */
    private void bindFileListener() {
        noticeFileView.setListener(new NoticeFileView.Listener() {
            @Override
            public void onAddClick() {
                ActivityLauncher.pickAnyFile(NoticeEditActivity.this);
            }

            @Override
            public void onRetryUpload(NoticeFileDef fileDef) {
                if (fileDef != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", fileDef.getUuid(), fileDef.getUri());
                    uploadNoZipResource(fileDef.getUuid(), fileDef.getUri(), "file");
                }
            }

            @Override
            public void onUpload(NoticeFileDef fileDef, int footY) {
                if (fileDef != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", fileDef.getUuid(), fileDef.getUri());
                    uploadNoZipResource(fileDef.getUuid(), fileDef.getUri(), "file");
                }
                Timber.i("height--->%s",footY);
                smoothScrollTo(true, footY, 0);
            }

            @Override
            public void onFileClick(NoticeFileDef fileDef) {

            }

            @Override
            public void onFileCountChanged(int selectSize) {

            }
        });
    }

    /**
     * Text, SMS, voice, file and multi-file notices hide the picture and video inputs. Each click
     * stores a pendingCallback and opens an input screen. The callbacks read the "string",
     * "color_str", "high_Adress" and "voice_adress" keys that onActivityResult fills from the
     * text-input result.
     */
    private void bindContentCallback() {
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            contentView.setPicViewVisible(false);
            contentView.setVideoEnabled(false);
        }

        contentView.setCallback(new ContentEditView.ContentCallback() {
            @Override
            public void onImageSelected(String path) {
                uploadResource(path, "", "content");
            }

            @Override
            public void onSupplyClick(String title) {
                // The supplementary text replaces the view's text only; validation later copies it
                // into the notice through fillParam.
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues value) {
                        String title = value.getAsString("string");
                        contentView.setSupply(title);
                    }
                };

                ActivityLauncher.startInput(NoticeEditActivity.this, "补充说明",
                        title, "请输入公告补充说明", 10000, 0);
            }

            @Override
            public void onContentClick(String content, String contentColor) {
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues value) {
                        String content = value.getAsString("string");
                        String colorStr = value.getAsString("color_str");

                        contentView.setContent(content);

                        // A returned color of #333333 is not applied, so the view keeps its
                        // current color.
                        if (!TextUtils.equals("#333333", colorStr)) {
                            contentView.setContentColor(colorStr);
                        }
                    }
                };

                ActivityLauncher.startInputWithColor(NoticeEditActivity.this, "公告正文",
                        content, "请输入公告正文", contentColor, 10000, 0, true, true, true);
            }

            @Override
            public void onTitleClick(String title, String titleColor) {
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues value) {
                        String title = value.getAsString("string");
                        String colorStr = value.getAsString("color_str");

                        // The title goes into both the view and noticeParam at once, so a QR
                        // request or code screen opened before validation already sees it.
                        contentView.setTitle(title);
                        noticeParam.setTitle(title);

                        if (!TextUtils.equals("#333333", colorStr)) {
                            contentView.setTitleColor(colorStr);
                        }
                    }
                };

                // The 40 passed here matches the 40-character limit stated in the prompt text.
                ActivityLauncher.startInputWithColor(NoticeEditActivity.this, "公告标题",
                        title, "请输入公告标题（40字以内）", titleColor, 40, 0, true, true, false);
            }

            @Override
            public void onVideoClick(String address) {
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues value) {
                        // The view only shows a "set" label. The plain, audio-only and
                        // high-definition addresses are written directly into noticeParam, where
                        // the video address check reads them.
                        contentView.setVideoUrl("已设置");
                        noticeParam.setOnlyVoiceUrl(value.getAsString("voice_adress"));
                        noticeParam.setHighDefinitionUrl(value.getAsString("high_Adress"));
                        noticeParam.setContent(value.getAsString("string"));
                    }
                };
                // The editor opens with the current three addresses, so it edits rather than
                // replaces them.
                ActivityLauncher.startEditVideoAddress(NoticeEditActivity.this, noticeParam.getContent(),
                        noticeParam.getHighDefinitionUrl(), noticeParam.getOnlyVoiceUrl());
            }

            @Override
            public void onPicClick() {

                pendingCallback = new ResultCallback() {
                    @Override
                    public void onResult(ContentValues contentValues) {
                        String path = contentValues.getAsString("path");
                        String desc = contentValues.getAsString("desc");
                        String descColor = contentValues.getAsString("descColor");

                        contentView.setImage(path);
                        // The chosen image is shown right away, while the upload runs in the
                        // background; a failure is reported back through onTopPicUploadFailed.
                        uploadResource(path, "", "content");
                    }
                };

                openMediaPicker();
            }
        });

        if (fileView != null) {
            fileView.setCallback(new FileView.FileCallback() {
            });
        }
    }

    private void bindCommentListener() {
        commentView.setListener(new NoticeCommonSettingView.CommentSettingListener() {
            @Override
            public void onExpand(boolean isExpand, int footY) {
                smoothScrollTo(isExpand, footY, 5);
            }
        });
    }

    private void bindShareMediaListener() {
        // Picking an account opens the share-media list. Its result unlinks the previous account
        // and links the new one.
        shareMediaView.setCallback(new NoticeVideoLinkSettingView.LinkSettingListener() {
            @Override
            public void onLinkClick(String shardId) {
                //用于跳转到选择器页面
                OrgShareMediaListActivity.launch(NoticeEditActivity.this, orgId, shardId);
            }

            @Override
            public void onExpandChanged(boolean isExpand, int footY) {
                smoothScrollTo(isExpand, footY, 5);
            }
        });
    }

    private void bindVideoListener() {
        // The video decor section scrolls with a gap of 6 instead of the 5 used elsewhere.
        videoSettingView.setListener(new NoticeVideoDecorView.OnExpandListener() {
            @Override
            public void onExpandChanged(boolean expand, int expandTarget) {
                // 更新滑动位置
                smoothScrollTo(expand, expandTarget, 6);
            }
        });
    }

    private void bindVideoOptionListener() {
        videoOptionView.setExpandListener(new NoticeVideoSettingView.ExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpanded, int footY) {
                Timber.i("onExpand >>> y = %s", footY);
                smoothScrollTo(isExpanded, footY, 5);
            }
        });
        // The QR, related-topic, key-frame, column and replay actions each open a child screen,
        // and their results arrive in onActivityResult. The toggles either write straight into
        // noticeParam or call the server.
        videoOptionView.setCallback(new NoticeVideoSettingView.VideoSettingCallback() {
            @Override
            public void onQrClick() {
                // Copies the content first, so the QR screen gets the current title.
                if (contentView != null) {
                    contentView.fillParam(noticeParam, msgType);
                }
                NoticeVideoQRActivity.start(NoticeEditActivity.this, noticeParam.getOrgId(),
                        noticeParam.getNewNoticeId(), noticeParam.getTitle(), isDraft);
            }

            @Override
            public void onRelateClick() {
                NoticeVideoSubjectActivity.start(NoticeEditActivity.this, noticeParam.getRelevants());
            }

            @Override
            public void onKeyFrameClick() {
                NoticeVideoKeyFrameActivity.start(NoticeEditActivity.this, noticeParam.getVideoNodes());
            }

            @Override
            public void onTagsChanged(List<VideoTagDef> selectedTags) {
                // Created on demand, because the tag list may not have loaded yet.
                if (videoTags == null) {
                    videoTags = new ArrayList<VideoTagDef>();
                }

                // New tags are added already checked. A tag that already exists is only marked
                // checked, so a tag never appears twice in the dialog.
                if (selectedTags != null && selectedTags.size() > 0) {
                    for (VideoTagDef selectTag : selectedTags) {
                        if (!TextUtils.isEmpty(selectTag.getTag()) && !checkVideoTag(selectTag.getTag())) {
                            //默认选中
                            selectTag.setChecked(true);
                            videoTags.add(selectTag);
                        }
                    }
                }
                // Integer.MAX_VALUE leaves the number of selectable tags unlimited; the chosen
                // tags go to videoOptionView.
                DialogUtil.showVideoTagDialog(NoticeEditActivity.this, "选择视频标签", videoTags, Integer.MAX_VALUE,
                        new DialogUtil.TagSelectListener() {
                            @Override
                            public void onTagsSelected(List<VideoTagDef> selectedTags) {
                                videoOptionView.setVideoTags(selectedTags);
                            }

                            @Override
                            public void onError(String errorMsg) {
                            }
                        });
            }

            @Override
            public void onFlowerTypeChanged(int state) {

            }

            @Override
            public void onLearnModeToggled(boolean isOpen) {
                noticeParam.setOpenLearnMode(isOpen);
            }

            @Override
            public void onShareToggled(boolean isOpen) {
                // Sharing is sent to the server at once as the QR-code open state, rather than
                // stored in noticeParam.
                setNoticeFlag(noticeParam.getNewNoticeId(), isOpen);
            }

            @Override
            public void onOutRegisterToggled(boolean isOpen) {
                noticeParam.setOpenFastReg(isOpen);
            }

            @Override
            public void onSmsToggled(boolean isVoice, boolean isReplay) {
                setNoticeOption(isVoice, isReplay);
            }

            @Override
            public void onColumnClick() {
                if (videoOptionView != null) {
                    // Options are copied in first, so the column screen receives the current
                    // channel list, cast to ArrayList for the launch.
                    videoOptionView.fillParams(noticeParam);
                }

                if (noticeParam.getVideoChannelDefs() != null) {
                    for (VideoPushDef tets : noticeParam.getVideoChannelDefs()) {
                        Timber.i("channel_name = %s", tets.getChannelName());
                    }
                }

                NoticeVideoColumnActivity.start(NoticeEditActivity.this, noticeParam, true,
                        (ArrayList<VideoPushDef>) noticeParam.getVideoChannelDefs());
            }

            @Override
            public void onReplayChanged(boolean isReplay, String address) {

                // Passes the current replay high-definition and audio-only URLs, so the replay
                // screen starts from them.
                NoticeVideoReplaySettingActivity.start(NoticeEditActivity.this, isReplay,
                        address, noticeParam.getReplayHighDefinitionUrl(),
                        noticeParam.getReplayOnlyVoiceUrl());
            }
        });
    }

    private void bindAdListener() {
        // Corner and start ad screens both receive the full ad list. Their results (VIDEO and
        // BOTTOM positions) each replace a single entry through onAdSettingResult.
        adSettingView.setCallback(new NoticeVideoAdSettingView.AdSettingListener() {
            @Override
            public void onCornerHelpClick() {
                DialogUtil.showAdHelpDialog(NoticeEditActivity.this, "corner");

            }

            @Override
            public void onMarqueeHelpClick() {
                DialogUtil.showAdHelpDialog(NoticeEditActivity.this, "marquee");
            }

            @Override
            public void onMarqueeAdClick() {
                NoticeVideoAdActivity.start(NoticeEditActivity.this, noticeParam.getAdvertisements());
            }

            @Override
            public void onCornerAdClick() {
                NoticeideoCornerAdSetsActivity.start(NoticeEditActivity.this, noticeParam.getVideoADDefs());
            }

            @Override
            public void onStartAdClick() {
                NoticeVideoStartAdSetActivity.start(NoticeEditActivity.this, noticeParam.getVideoADDefs());
            }

            @Override
            public void onStartHelpClick() {
                DialogUtil.showAdHelpDialog(NoticeEditActivity.this, "start");
            }

        });
    }

    public void openMediaPicker() {
        ActivityLauncher.startImagePicker(this, false);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Every result is first passed to orgSelectView, then dispatched by request code. A missing
     * data intent is ignored in every branch except the picker branch.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, final Intent data) {
        Timber.i("onActivityResult >>> requestCode = %s, resultCode= %s, data = %s", reqCode, resultCode, data);

        if (orgSelectView != null) {
            orgSelectView.onActivityResult(reqCode, resultCode, data);
        }

        switch (reqCode) {
            // Picker results are parsed into a list whose first entry goes to the stored callback.
            case 27:
                uploadResourceItems(ActivityResultParser.parse(data));
                break;

            // The text-input extras are repacked under the keys the content callbacks read. An
            // exception, including one from an unset callback, is printed instead of being thrown.
            case 258:
                if (data != null) {
                    try {
                        String result = data.getStringExtra("input_content");
                        String address = data.getStringExtra("input_content_adress");
                        String voiceAdress = data.getStringExtra("input_content_voice");
                        String contentColor = data.getStringExtra("color_str");
                        ContentValues values = new ContentValues();
                        values.put("string", result);
                        values.put("color_str", contentColor);
                        values.put("high_Adress", address);
                        values.put("voice_adress", voiceAdress);
                        pendingCallback.onResult(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // The picked file's Uri is added to the multi-file list, which then raises onUpload
            // for it.
            case 14:
                if (data != null) {
                    Uri uri = data.getData();
                    if (noticeFileView != null) {
                        noticeFileView.addFile(NoticeEditActivity.this, uri);
                    }
                }
                break;

            // Channel application results go only to videoOptionView, which later copies them into
            // the notice through fillParams.
            case 13:
                if (data != null) {
                    boolean appoint = data.getBooleanExtra("apply_publish_video_to_hot", false);
                    List<VideoPushDef> defs = (List<VideoPushDef>) data.getSerializableExtra(
                            "apply_publish_video_to_channel_data");
                    if (videoOptionView != null) {
                        videoOptionView.setApplyChannelInfo(appoint, defs);
                    }
                }
                break;

            // The replay URLs are stored in the notice; the replay switch and address go to the
            // options view.
            case 15:
                if (data != null) {
                    boolean isReplay = data.getBooleanExtra("is_replay", false);
                    String address = data.getStringExtra("replay_url");
                    String hd = data.getStringExtra("hd_url");
                    String voice = data.getStringExtra("only_voice_url");

                    noticeParam.setReplayHighDefinitionUrl(hd);
                    noticeParam.setReplayOnlyVoiceUrl(voice);
                    videoOptionView.setReplaySettings(isReplay, address);
                }
                break;

            // The related topics, key frames and marquee ads below replace their whole list in
            // noticeParam and update the summary text.
            case 35:

                if (data != null) {
                    List<NoticeExternalLinkDef> relevants = (List<NoticeExternalLinkDef>) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    noticeParam.setRelevants(relevants);
                    videoOptionView.setRelateDescState(relevants);
                }
                break;

            case 34:
                if (data != null) {
                    List<VideoNodeDef> nodeDefs = (List<VideoNodeDef>) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    noticeParam.setVideoNodes(nodeDefs);
                    videoOptionView.setKeyFrameDescState(nodeDefs);
                }
                break;

            case 31:
                if (data != null) {
                    List<NoticeMarqueeDef> marqueeDefs = (List<NoticeMarqueeDef>) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");

                    noticeParam.setAdvertisements(marqueeDefs);
                    adSettingView.setMargueeDescState(marqueeDefs);
                }
                break;

            // The corner and start ad results differ only in the ad position they replace.
            case 37:
                if (data != null) {
                    VideoAdDef adDef = (VideoAdDef) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    adSettingView.setADDescState(adDef);

                    onAdSettingResult(adDef, VideoAdDef.AdPosition.VIDEO);
                }
                break;

            case 38:
                if (data != null) {
                    VideoAdDef adDef = (VideoAdDef) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    adSettingView.setADDescState(adDef);

                    onAdSettingResult(adDef, VideoAdDef.AdPosition.BOTTOM);
                }
                break;

            // Unlinks the old account before linking the new one, and skips either call when its
            // id is empty.
            case 22:
                if (data != null) {
                    String lastId = data.getStringExtra("old_share_media_id");
                    String shareId = data.getStringExtra("share_media_id");
                    String subject = data.getStringExtra("share_media_title");
                    String lastSubject = data.getStringExtra("share_media_type_desc");

                    if (!TextUtils.isEmpty(lastId)) {
                        setNoticeState(lastId, false);
                    }

                    if (!TextUtils.isEmpty(shareId)) {
                        setNoticeState(shareId, true);
                    }

                    if (shareMediaView != null) {
                        shareMediaView.setShareId(shareId);
                        shareMediaView.setLinkText(lastSubject, subject);
                    }
                }
                break;
        }
    }

    /**
     * Registers for events before initData sends its first request, so the create-id or draft
     * reply has a subscriber when it arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.notice_eidt_activity);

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
     * Every event goes to deductHelper first, then is handled here by type. Most failures only
     * show the server message as a toast.
     */
    public void onEventMainThread(ApiEvent event) {
        if (deductHelper != null) {
            deductHelper.onEvent(event);
        }

        // The new notice's param replaces the base one, with this user set as creator; a null
        // reply keeps a base param. Video notices then load QR state, tags and SMS join info for
        // the new id.
        if (ApiEvent.EventType.WB_CREATE_NOTICE_ID_API == event.getEventType()) {
            if (200 == event.getEventCode()) {
                if (event.getEventObj() != null) {
                    noticeParam = (NoticeParamDef) event.getEventObj();
                    noticeParam.setCreateUid(getMyUid());
                }
                if (noticeParam == null) {
                    noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);
                }

                refreshViews();
                if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
                    requestVideoQRCodeState(noticeParam.getNewNoticeId());
                    requestNoticeStatus();
                    requestSmsJoinInfo(noticeParam.getNewNoticeId());
                }
            }
        }
        else if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API == event.getEventType()) {
            // A loaded draft also brings back its locally stored vote, signup or score
            // definitions, looked up by the notice's new id, before the widgets re-bind.
            if (200 == event.getEventCode()) {
                if (event.getEventObj() != null) {
                    noticeParam = (NoticeParamDef) event.getEventObj();
                    noticeParam.setCreateUid(getMyUid());
                }
                if (noticeParam == null) {
                    noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);
                }
                if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
                    VoteListDef voteDef = VoteListDef.getDbVoteListDef(noticeParam.getNewNoticeId());
                    noticeParam.setVoteDef(voteDef);
                } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
                    SignupListDef signupDef = SignupListDef.getDbSignupListDefByRelId(noticeParam.getNewNoticeId());
                    Timber.i("usercount = %s, femalecount %s, malecount = %s",
                            signupDef.getUserCountLimit(), signupDef.getFemaleCountLimit(), signupDef.getMaleCountLimit());
                    noticeParam.setSignupDef(signupDef);
                } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
                    ScoreListDef scoreDef = ScoreListDef.getDbScoreListDefByRelId(noticeParam.getNewNoticeId());
                    noticeParam.setScoreDef(scoreDef);
                } else if(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
                    requestVideoQRCodeState(noticeParam.getNewNoticeId());
                    requestNoticeStatus();
                    requestSmsJoinInfo(noticeParam.getNewNoticeId());
                }
                refreshViews();
            }
        }
        else if (ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG == event.getEventType()) {
            // Success signals the type-selection flow and closes. Code 73102 shows the
            // insufficient-balance dialog and keeps the editor open. Any other failure shows a
            // toast that says draft or publish, then closes.
            if (200 == event.getEventCode()) {
                ApiEvent.postEvent(ApiEvent.EventType.WB_NOTICE_CREATE_SELECT_TYPE);
            } else if (73102 == event.getEventCode()) {
                DialogUtil.showInsufficientBalanceDialog(this, noticeParam.getOrgId(), AccountInfoDef.AccountType.ORG.ordinal());
                return;
            } else {
                String defTips = noticeParam.isNotPublishNoticeTemporary() ? "保存草稿失败" : "发布公告失败";
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), defTips);
            }

            finishActivity();
        }
        else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getEventType()) {
            // Cleared before the result is checked, so both buttons work again after a success or
            // a failure.
            topPicUploading = false;
            if (200 == event.getEventCode()) {
                if (event.getEventObj() != null) {
                    uploadResourceResult((JSONObject)event.getEventObj());
                }
            } else {
                if (contentView != null) {
                    contentView.onTopPicUploadFailed();
                }
                if (event.getEventObj() != null) {
                    onUploadFailed((JSONObject)event.getEventObj());
                }
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), "");
            }
        }
        else if (ApiEvent.EventType.WB_UPLOAD_RESOURCE == event.getEventType()) {
            // Item image and relevant uploads report as ContentValues, and their failures go to
            // onUploadTmpResFail.
            if (200 == event.getEventCode()) {
                if (event.getEventObj() != null) {
                    onUploadResResult((ContentValues) event.getEventObj());
                }
            } else {
                if (event.getEventObj() != null) {
                    onUploadTmpResFail((ContentValues) event.getEventObj());
                }
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), "");
            }
        }
        else if (ApiEvent.EventType.WB_GET_MANAGE_VIDEO_TAGS_API == event.getEventType()) {
            if (200 == event.getEventCode()) {
                if (event.getEventObj() != null) {
                    videoTags = (List<VideoTagDef>) event.getEventObj();
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), "");
            }
        }
        else if (ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getEventType()
                || ApiEvent.EventType.WB_SET_NOTICE_SMS_JOIN_API == event.getEventType()) {
            // A failed set request toggles the SMS switch once more, putting it back as it was.
            // The server's "ds" text is shown when present.
            if (200 == event.getEventCode()) {
                if (event.getEventObj() != null) {
                    if (videoOptionView != null) {
                        videoOptionView.bindSmsJoinInfo((JSONObject) event.getEventObj());
                    }
                }
            } else {

                if (ApiEvent.EventType.WB_SET_NOTICE_SMS_JOIN_API == event.getEventType()) {
                    if (videoOptionView != null) {
                        videoOptionView.toggleSmsState();
                    }
                }
                if (event.getEventObj() != null) {
                    String ds = JsonUtils.optStringEmpty((JSONObject) event.getEventObj(), "ds");
                    if (!TextUtils.isEmpty(ds)) {
                        ToastUtils.showText(this, ds);
                    }
                }

            }
        }
        else if (ApiEvent.EventType.WB_VIDEO_CONTACT_TICKET_API == event.getEventType()) {
            if (200 != event.getEventCode()) {
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), "");
            }
        }
        else if (ApiEvent.EventType.WB_GET_VIDEO_QRCODE_OPEN_API == event.getEventType()
                || ApiEvent.EventType.WB_SET_VIDEO_QRCODE_OPEN_API == event.getEventType()) {
            // The returned Boolean sets both the share button and the QR validity state.
            if (200 == event.getEventCode()) {

                if (videoOptionView != null && event.getEventObj() != null) {
                    boolean showQRCode = (Boolean) event.getEventObj();
                    videoOptionView.setShareBtnState(showQRCode);
                    videoOptionView.setQRValidState(showQRCode);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), "");
            }
        } else if (ApiEvent.EventType.WB_GET_NOTICE_QR_CODE_API == event.getEventType()) {
            if (200 == event.getEventCode()) {
                if (event.getEventObj() == null) {
                    return;
                }
                QRCodeDef tmp = (QRCodeDef) event.getEventObj();
                // An empty or expired code opens the code-setting screen; a valid one opens the
                // display screen. Both receive !isDraft.
                if (TextUtils.isEmpty(tmp.getQrCode()) || tmp.isExpired()) {
                    // 无有效二维码
                    NoticeCodeSetActivity.start(NoticeEditActivity.this, orgId, noticeParam.getNewNoticeId(),
                            noticeParam.getTitle(), tmp, msgType, !isDraft);
                } else {
                    NoticeCodeActivity.startNoticeCode(NoticeEditActivity.this, orgId, noticeParam.getNewNoticeId(),
                            msgType, noticeParam.getTitle(), tmp, !isDraft);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getEventMsg(), "");
            }
        }
    }

    /**
     * Hides the keyboard and stops playback or recording when the screen leaves the foreground,
     * but only if something was recorded.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ActivityLauncher.hideKeyboard(this, getWindow().getDecorView().getWindowToken());

        if (voiceView != null && voiceView.getVoiceLength() > 0) {
            voiceView.stopAllMedia();
        }
    }

    /**
     * One-shot handler for input and picker results, stored in pendingCallback.
     */
    private interface ResultCallback {
        void onResult(ContentValues value);
    }
}

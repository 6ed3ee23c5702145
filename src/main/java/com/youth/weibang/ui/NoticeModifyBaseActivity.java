/*
 * Lets the user edit an existing notice one field at a time. On create it asks the server for the
 * notice's parameters. Until the WB_GET_NOTICE_PARAM_API reply replaces it, the screen works on an
 * empty NoticeParamDef. Tapping a field row stores a ContentCallback in pendingCallback and opens
 * an editor. onActivityResult packs the editor's extras into ContentValues and hands them to that
 * callback, which updates param and calls OrgApi.modifyNotice with a field key. A successful
 * WB_MODIFY_ORG_NOTICE_API reply triggers a fresh fetch, so param keeps following the server after
 * each edit.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 修改公告基础信息
 * */
public class NoticeModifyBaseActivity extends BaseActivity {

    public static final String TAG = NoticeModifyBaseActivity.class.getSimpleName();

    /**
     * The notice being edited, shared by every click handler and pending callback. A successful
     * fetch replaces it as a whole, so handlers read it when they run instead of keeping their own
     * copy.
     */
    private NoticeParamDef param = null;

    private View titleView; //标题
    private View picView;   //图片
    private View descView;  //描述
    private View videoUrlView;

    /**
     * Hidden in initView; nothing in this class makes it visible again.
     */
    private View videoRepeatUrlView;
    private View extraDescView; //补充说明
    private View fileView;  //文件


    /**
     * Action for the editor opened most recently. A later tap overwrites it, so a result is
     * applied to the last row tapped. It stays null until the first tap, and results that arrive
     * before then are dropped.
     */
    private ContentCallback pendingCallback = null;

    /**
     * Opens the editor for one notice; initData reads the two extras back under the same keys.
     */
    public static void start(Activity act, String orgId, String noticeId) {
        Intent starter = new Intent(act, NoticeModifyBaseActivity.class);
        starter.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        starter.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        act.startActivity(starter);
    }


    /**
     * The fetch is asynchronous, so param is still null right after requestNoticeParam. The
     * fallback gives the click handlers an empty notice to read until the server answers. With no
     * intent, no fetch is sent and the empty notice stays.
     */
    private void initData() {
        if (getIntent() != null) {
            String orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
            String noticeId = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            requestNoticeParam(orgId, noticeId);
        }

        if (param == null) {
            param = new NoticeParamDef();
        }
    }

    /**
     * Chooses the optional rows from the notice type. The video and file rows are only switched on
     * here; initView starts them hidden. The picture row is shown for picture, video, vote, score
     * and signup notices and hidden for every other type.
     */
    private void updateViewVisibility() {

        if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            //视频公告
            videoUrlView.setVisibility(View.VISIBLE);
        } else if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode()) {
            //文件公告
            fileView.setVisibility(View.VISIBLE);
        }

        if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()
                || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()
                || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()
                || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()
                || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
            picView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the rows and gives each one a handler. The handler first records what to do with the
     * editor's result and then opens the editor with the current values.
     */
    private void initView() {
        setHeaderText("修改公告");
        showHeaderBackBtn(true);

        titleView = findViewById(R.id.notice_modify_title_view);
        picView = findViewById(R.id.notice_modify_pic_view);
        descView = findViewById(R.id.notice_modify_desc_view);
        videoUrlView = findViewById(R.id.notice_modify_video_url_view);
        videoRepeatUrlView = findViewById(R.id.notice_modify_video_repeat_url_view);
        extraDescView = findViewById(R.id.notice_modify_extra_desc_view);
        fileView = findViewById(R.id.notice_modify_file_view);

        // These stay hidden until updateViewVisibility learns the notice type.
        fileView.setVisibility(View.GONE);
        videoUrlView.setVisibility(View.GONE);
        videoRepeatUrlView.setVisibility(View.GONE);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ContentCallback() {
                    @Override
                    public void apply(ContentValues values) {
                        // The 258 result branch fills the string and color_str keys. The new title
                        // is sent under the org_notice_board_title field key.
                        param.setTitle(values.getAsString("string"));
                        param.setTitleColor(values.getAsString("color_str"));
                        OrgApi.modifyNotice("org_notice_board_title", param);
                    }
                };
                // The title is limited to 40 characters, matching the hint text.
                ActivityLauncher.startInputWithColor(NoticeModifyBaseActivity.this, "修改标题", param.getTitle(), "请输入公告标题（40字以内）", param.getTitleColor(), 40, 0, true, true, false);
            }
        });

        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ContentCallback() {
                    @Override
                    public void apply(ContentValues values) {
                        param.setDescColor(values.getAsString("color_str"));

                        // The edited text is written to both desc and content, so whichever one
                        // the next edit reads already holds it.
                        param.setDesc(values.getAsString("string"));
                        param.setContent(values.getAsString("string"));
                        OrgApi.modifyNotice("org_notice_board_content", param);
                    }
                };
                // Video, voice, picture, file and multi-file notices edit desc with colour
                // selection on. Every other type edits content through the branch below.
                if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()
                        || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode()
                        || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()
                        || param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode()
                        || param.getMsgType() == PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode()) {
                    ActivityLauncher.startInputFull(NoticeModifyBaseActivity.this, "修改正文", param.getDesc(), "请输入公告正文", param.getDescColor(), 10000, 0, true, true, true, true);
                } else {
                    boolean isGetColor = true;
                    // These defaults apply when the type matches none of the branches below:
                    // content and its colour, with colour selection on.
                    String content = param.getContent(), descColor = param.getDescColor();

                    if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode()) {
                        content = param.getContent();
                        descColor = param.getDescColor();
                        // Plain text notices open the editor with colour selection off.
                        isGetColor = false;
                    } else if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
                        // When the server sent no content, the locally stored vote body tied to
                        // this notice is used instead. With no vote stored, content stays empty,
                        // as in the signup and score branches.
                        if (TextUtils.isEmpty(param.getContent())) {
                            VoteListDef vote = VoteListDef.getDbVoteListDef(param.getNewNoticeId());
                            if (vote != null) param.setContent(vote.getVoteContent());

                        }
                        content = param.getContent();
                        descColor = param.getDescColor();
                        isGetColor = true;

                    } else if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
                        // With no local signup record, a new empty SignupListDef is used, so
                        // content and colour come from its defaults.
                        if (TextUtils.isEmpty(param.getContent())) {
                            SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(param.getNewNoticeId());
                            if (signupListDef == null) {
                                signupListDef = new SignupListDef();
                            }
                            param.setContent(signupListDef.getContent());
                            param.setDescColor(signupListDef.getContentColor());

                        }
                        content = param.getContent();
                        descColor = param.getDescColor();
                        isGetColor = true;

                    } else if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {

                        if (TextUtils.isEmpty(param.getContent())) {
                            // The score branch follows the same rule: a new empty ScoreListDef
                            // stands in when no record exists for this notice.
                            ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(param.getNewNoticeId());
                            if (scoreListDef == null) {
                                scoreListDef = new ScoreListDef();
                            }
                            param.setContent(scoreListDef.getContent());
                            param.setDescColor(scoreListDef.getContentColor());

                        }
                        content = param.getContent();
                        descColor = param.getDescColor();
                        isGetColor = true;


                    }

                    ActivityLauncher.startInputFull(NoticeModifyBaseActivity.this, "修改正文", content, "请输入公告正文", descColor, 10000, 0, true, true, true, isGetColor);
                }
            }
        });

        extraDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ContentCallback() {
                    @Override
                    public void apply(ContentValues values) {

                        param.setExplain(values.getAsString("string"));

                        OrgApi.modifyNotice("org_notice_board_explain", param);
                    }
                };
                ActivityLauncher.startInputNullable(NoticeModifyBaseActivity.this, "修改补充说明", param.getExplain(), "请输入公告补充说明", 10000, 0, true);
            }
        });

        videoUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ContentCallback() {
                    @Override
                    public void apply(ContentValues values) {
                        // The three addresses come from the string, high_adress and voice_adress
                        // entries filled in the 258 branch. A missing extra is stored as null.
                        param.setVideoUrl(values.getAsString("string"));
                        param.setHighDefinitionUrl(values.getAsString("high_adress"));
                        param.setOnlyVoiceUrl(values.getAsString("voice_adress"));

                        OrgApi.modifyNotice("video_url", param);
                    }
                };
                ActivityLauncher.startEditVideoAddress(NoticeModifyBaseActivity.this, param.getVideoUrl(), param.getHighDefinitionUrl(), param.getOnlyVoiceUrl());
            }
        });

        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs when NoticePicModifyActivity returns through request code 16 with a top_url
                // extra.
                pendingCallback = new ContentCallback() {
                    @Override
                    public void apply(ContentValues values) {

                        param.setTopPicUrl(values.getAsString("top_url"));
                        OrgApi.modifyNotice("top_pic_url", param);
                    }
                };
                // With no top image on the notice, the image from the local vote, signup or score
                // record is offered instead, but only while content is still empty. With no such
                // record stored, the top image stays empty.
                String topUrl = param.getTopPicUrl();

                if (TextUtils.isEmpty(topUrl)) {
                    if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
                        if (TextUtils.isEmpty(param.getContent())) {
                            VoteListDef voteListDef = VoteListDef.getDbVoteListDef(param.getNewNoticeId());
                            if (voteListDef != null) topUrl = voteListDef.getVoteTopPicUrl();
                        }
                    } else if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
                        if (TextUtils.isEmpty(param.getContent())) {
                            SignupListDef signupListDefByRelId = SignupListDef.getDbSignupListDefByRelId(param.getNewNoticeId());
                            if (signupListDefByRelId != null) topUrl = signupListDefByRelId.getTopImgUrl();
                        }
                    } else if (param.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {
                        if (TextUtils.isEmpty(param.getContent())) {
                            ScoreListDef scoreListDefByRelId = ScoreListDef.getDbScoreListDefByRelId(param.getNewNoticeId());
                            if (scoreListDefByRelId != null) topUrl = scoreListDefByRelId.getTopPicUrl();
                        }
                    }
                }

                // If the user confirms without picking a new image, this same URL comes back and
                // is saved as the top picture, including a fallback taken from the local record.
                NoticePicModifyActivity.start(NoticeModifyBaseActivity.this, topUrl);
            }
        });

        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is set here; the file screen receives the whole param.
                NoticeFileModifyActivity.startWithParam(NoticeModifyBaseActivity.this, param);
            }
        });
    }

    /**
     * Sends the fetch. The answer arrives as a WB_GET_NOTICE_PARAM_API event, handled in
     * onEventMainThread.
     */
    public void requestNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParam(getMyUid(), orgId, noticeId);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The text and video address editors return here. Their extras are repacked under the
            // keys the pending callbacks read, and a missing extra becomes a null value.
            case 258:
                if(data != null) {
                    String str = data.getStringExtra("input_content");
                    String repeat_url = data.getStringExtra("input_content_adress");
                    String only_voice_url = data.getStringExtra("input_content_voice");

                    String colorStr = data.getStringExtra("color_str");


                    ContentValues values = new ContentValues();
                    values.put("string", str);
                    values.put("color_str", colorStr);
                    values.put("high_adress", repeat_url);
                    values.put("voice_adress", only_voice_url);

                    // The result is dropped if no row was tapped before.
                    if (pendingCallback != null) pendingCallback.apply(values);
                }
                break;

            // 16 is the request code that NoticePicModifyActivity.start uses, written there as
            // 0x0010.
            case 16:
                if(data != null) {
                    String topUrl = data.getStringExtra("top_url");

                    ContentValues values = new ContentValues();
                    values.put("top_url", topUrl);
                    if (pendingCallback != null) pendingCallback.apply(values);
                }
                break;
        }
    }

    /**
     * Holds one pending action per screen. It receives the editor's values as repacked by
     * onActivityResult.
     */
    private interface ContentCallback {
        void apply(ContentValues content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_modify_layout);
        // Registering before initData sends the fetch means the reply event already has a
        // subscriber. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        initView();


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API == event.getEventType()) {
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "修改失败");
            } else {
                // After a successful edit the notice is fetched again, so param reflects what the
                // server stored. The toast shows the server message when there is one.
                requestNoticeParam(param.getOrgId(), param.getNewNoticeId());
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "修改成功");
            }

        } else if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API == event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    param = (NoticeParamDef) event.getData();
                    // The fetched notice replaces the local one entirely, and its create uid is
                    // set to the current user.
                    param.setCreateUid(getMyUid());
                }

                if (param == null) {
                    param = new NoticeParamDef();
                }

                // Visibility changes only after a successful fetch. A failed fetch leaves the rows
                // as they were.
                updateViewVisibility();
            }

        }
    }
}

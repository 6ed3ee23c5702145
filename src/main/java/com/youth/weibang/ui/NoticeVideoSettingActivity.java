/*
 * Lets the user edit a video notice's settings. It reads the org and notice ids from the launching
 * Intent and requests the managed video tags, the notice parameters, the SMS-join info and the
 * QR-share state, filling a NoticeVideoSettingView as each reply reaches onEventMainThread through
 * EventBus. The view's callback either calls an OrgApi setter directly or copies view state into
 * the shared noticeParam and sends it through modifyNoticeParam. Sub-screens hand their edits back
 * through onActivityResult, which does the same. onCreate registers with EventBus before
 * parseIntent fires any request, and onDestroy unregisters.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频设置
 */
public class NoticeVideoSettingActivity extends BaseActivity {

    public static final String TAG = NoticeVideoSettingActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeVideoSettingView settingView;
    /**
     * Holds the notice being edited; parseIntent gives it a blank default and each successful
     * WB_GET_NOTICE_PARAM_API reply replaces it, so callbacks can write into it before any load
     * completes.
     */
    private NoticeParamDef noticeParam = null;
    /**
     * Managed tag list from WB_GET_MANAGE_VIDEO_TAGS_API, merged with the notice's own tags; it
     * stays null until that reply or the first tag-dialog request.
     */
    private List<VideoTagDef> videoTags = null;
    //圈子Id
    private String orgId = "";
    //通知Id
    private String noticeId = "";
    //正在上传的关键key
    private String currentKey = "";
    /**
     * 解析Intent
     */
    private void parseIntent(Intent intent) {
        // 获取视频标签
        OrgApi.getManageVideoTags(getMyUid(),0);

        // The tag request goes out even without an Intent; the other three requests need the ids
        // read here, and their replies are told apart by event type in onEventMainThread.
        if (intent != null) {
            orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            loadNoticeParam(orgId, noticeId);
            OrgApi.getNoticeSmsJoinInfo(getMyUid(), orgId, noticeId, false);
            OrgApi.getVideoQRCodeOpenClose(getMyUid(), noticeId, false);
        }

        // Ensures a non-null noticeParam before initView wires callbacks that write into it; a
        // successful load replaces it later.
        if (null == noticeParam) {
            noticeParam = new NoticeParamDef();
        }
    }


    /**
     * Records which field is being saved, then sends the whole noticeParam; the
     * WB_MODIFY_ORG_NOTICE_API handler reads currentKey and reloads the notice only when it is
     * relevants.
     */
    private  void modifyNoticeParam(String key){
        currentKey = key;
        OrgApi.modifyNotice(key, noticeParam);
    }

    /**
     * The OrgApi call takes teachers before parents, the reverse of this method's parameter order.
     */
    private void doModifyOfficialVideoApi(boolean isToParents, boolean isToTeachers) {
        OrgApi.setNoticeSmsJoin(getMyUid(), orgId, noticeId, isToTeachers, isToParents);
    }

    /**
     * 根据返回值匹配到相应的tag项，并记录下来
     */
    private boolean matchToVideoTags(String tag) {

        // Only the first entry whose tag equals the given one is marked checked and true returned;
        // an empty tag or no tag list yet gives false, which the dialog callback treats as a new
        // tag to append.
        if (TextUtils.isEmpty(tag) || null == videoTags || videoTags.size() <= 0) return false;

        boolean result = false;
        for (VideoTagDef def : videoTags) {
            if (TextUtils.equals(def.getTag(), tag)) {
                def.setChecked(true);
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Runs after every notice load: the channel list and apply-to-hot flag are cleared before
     * binding, so the view never shows the loaded values of those two.
     */
    private void resetPublishSettings() {
        noticeParam.setVideoChannelDefs(null);
        noticeParam.setApplyPublishVideoToHot(false);
        settingView.bindParams(noticeParam);
    }

    /**
     * Syncs checked states with the notice's saved tags. Matched strings are removed from the list
     * returned by getVideoTags, so the leftovers are tags outside the managed set and get appended
     * as checked entries. Example: managed A, B, C with saved B, D gives A unchecked, B checked, C
     * unchecked, then D appended checked. With no saved tags nothing is touched.
     */
    private void initVideoTags() {
        List<String> mVideoTags = noticeParam.getVideoTags();
        // videoTags is non-null here because the only caller assigns it just before.
        if (null != mVideoTags && videoTags.size() > 0 && mVideoTags.size() > 0) {
            for (VideoTagDef item : videoTags) {
                if (mVideoTags.size() > 0 && mVideoTags.contains(item.getTag())) {
                    item.setChecked(true);
                    mVideoTags.remove(item.getTag());
                } else {
                    item.setChecked(false);
                }
            }
            if (mVideoTags.size() > 0) {
                for (String tag : mVideoTags) {
                    VideoTagDef newTag = new VideoTagDef();
                    newTag.setChecked(true);
                    newTag.setTag(tag);
                    videoTags.add(newTag);
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setHeaderText("视频设置");
        showHeaderBackBtn(true);
        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        settingView = new NoticeVideoSettingView(this);
        settingView.hideHeader();
        settingView.setSmsContentViewVisible(View.GONE);
        settingView.setCallback(new NoticeVideoSettingView.VideoSettingCallback() {
            @Override
            public void onSmsToggled(boolean isToParents, boolean isToTeachers) {
                doModifyOfficialVideoApi(isToParents, isToTeachers);
            }

            @Override
            public void onTagsChanged(List<VideoTagDef> currentVideoTags) {

                // The dialog needs a list even if the tag request has not answered; tags shown in
                // the view but absent from the list are appended as checked, and matched ones are
                // checked in place.
                if (null == videoTags) {
                    videoTags = new ArrayList<>();
                }
                if (null != currentVideoTags && currentVideoTags.size() > 0) {
                    for (VideoTagDef checkTC : currentVideoTags) {
                        if (!matchToVideoTags(checkTC.getTag())) {
                            checkTC.setChecked(true);
                            videoTags.add(checkTC);
                        }
                    }
                }
                // On confirm, the chosen tags go into the view, fillParams copies the view's state
                // back into noticeParam, and the whole param is saved under notice_tags; onError
                // does nothing.
                DialogUtil.showVideoTagDialog(NoticeVideoSettingActivity.this, "选择视频标签", videoTags, Integer.MAX_VALUE, new DialogUtil.TagSelectListener() {
                    @Override
                    public void onTagsSelected(List<VideoTagDef> tags) {
                        settingView.setVideoTags(tags);
                        settingView.fillParams(noticeParam);
                        modifyNoticeParam("notice_tags");
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }

            @Override
            public void onFlowerTypeChanged(int newType) {
                // fillParams must run first so the new flower type, held by the view, reaches
                // noticeParam before it is sent.
                settingView.fillParams(noticeParam);
                modifyNoticeParam("flower_status");
            }

            @Override
            public void onShareToggled(boolean open) {
                // Sent through its own API rather than modifyNoticeParam; the reply is handled
                // together with the QR query reply and resets the share button and QR state.
                OrgApi.setVideoQRCodeOpenClose(getMyUid(), orgId, noticeId, open);
            }

            @Override
            public void onColumnClick() {
                NoticeVideoColumnActivity.start(NoticeVideoSettingActivity.this, noticeParam,false,null);
            }

            @Override
            public void onLearnModeToggled(boolean open) {
                noticeParam.setOpenLearnMode(open);
                modifyNoticeParam("comment_settings");
            }

            @Override
            public void onKeyFrameClick() {
                // Edits made on these sub-screens come back through onActivityResult, whose cases
                // store and save them.
                NoticeVideoKeyFrameActivity.start(NoticeVideoSettingActivity.this,noticeParam.getVideoNodes());
            }

            @Override
            public void onRelateClick() {
                NoticeVideoSubjectActivity.start(NoticeVideoSettingActivity.this,noticeParam.getRelevants());
            }

            @Override
            public void onReplayChanged(boolean isDefaultReplay, String defaultReplayUrl) {
                // The replay screen gets the current HD and voice-only URLs from noticeParam
                // alongside the flag and URL passed in by the view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoticeVideoReplaySettingActivity.start(NoticeVideoSettingActivity.this, isDefaultReplay, defaultReplayUrl,
                                noticeParam.getReplayHighDefinitionUrl(), noticeParam.getReplayOnlyVoiceUrl());
                    }
                });
            }

            @Override
            public void onQrClick() {
                NoticeVideoQRActivity.start(NoticeVideoSettingActivity.this, orgId, noticeId, noticeParam.getTitle(), true);
            }

            @Override
            public void onOutRegisterToggled(boolean open) {
                noticeParam.setOpenFastReg(open);
                modifyNoticeParam("open_fast_reg");
            }
        });
        rootLayout.addView(settingView);
    }



    /**
     * 加载视频通知参数
     */
    public void loadNoticeParam(String orgId, String noticeId) {
        // The reply arrives as WB_GET_NOTICE_PARAM_API; this is also called again after a
        // relevants save succeeds.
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
        // Each handled case writes the returned edit into noticeParam, mirrors it in the view and
        // saves it through modifyNoticeParam; a null data Intent saves nothing, and case 13 does
        // nothing.
        switch (requestCode) {
            case 13:{
            }
            break;
            //视频关键帧
            case 34: {
                List videoNodes = null;
                // Returning here ends onActivityResult, which has no work after the switch anyway.
                if (data == null) return;
                videoNodes = (List) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                noticeParam.setVideoNodes(videoNodes);
                settingView.setKeyFrameDescState(videoNodes);
                currentKey = "videoNodes";
                modifyNoticeParam(currentKey);
            }
            break;
            //视频回放设置
            case 15: {
                if (data != null) {
                    boolean isReplay = data.getBooleanExtra("is_replay", false);
                    String replayUrl = data.getStringExtra("replay_url");
                    String hdReplayUrl = data.getStringExtra("hd_url");
                    String onlyVoiceReplayUrl = data.getStringExtra("only_voice_url");
                    noticeParam.setReplayHighDefinitionUrl(hdReplayUrl);
                    noticeParam.setReplayOnlyVoiceUrl(onlyVoiceReplayUrl);
                    Timber.i("onActivityResult >>> isReplay = %s, replayUrl = %s", isReplay, replayUrl);
                    settingView.setReplaySettings(isReplay, replayUrl);
                    // fillParams copies the view, now holding the new replay flag and URL, into
                    // noticeParam; the HD and voice URLs were set on noticeParam directly above.
                    settingView.fillParams(noticeParam);
                    modifyNoticeParam("is_replay");
                }
            }
            break;
            //相关视频
            case 35: {
                List relevants = null;
                if (data != null) {
                    relevants = (List) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    noticeParam.setRelevants(relevants);
                    settingView.setRelateDescState(relevants);
                    // Saving under relevants makes the modify-success handler reload the notice
                    // afterwards.
                    currentKey = "relevants";
                    modifyNoticeParam(currentKey);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);

        parseIntent(getIntent());
        initView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        ApiEvent.EventType type = event.getEventType();

        if (ApiEvent.EventType.WB_GET_MANAGE_VIDEO_TAGS_API == type) {
            // Only a 200 with data replaces the list and merges it, against whatever noticeParam
            // holds at that moment; other codes show the server message.
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    videoTags = (List<VideoTagDef>) event.getData();
                    initVideoTags();
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        } else if (ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API == type){
            // Modify and load replies are ignored unless AppContext.currentClassName equals this
            // screen's key, so they are acted on only while this screen is the one recorded as
            // current.
            if (!TextUtils.equals(AppContext.currentClassName, getKey())) return;
            int code = event.getCode();
            String msg = event.getMessage();
            if (code == 200) {
                ToastUtils.showObjectOrDefault(this, msg, "修改成功");
                if(TextUtils.equals("relevants", currentKey)){
                    loadNoticeParam(orgId, noticeId);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, msg, "修改失败");
            }
        } else if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API == type) {
            if (!TextUtils.equals(AppContext.currentClassName, getKey())) return;
            // Failed loads are dropped silently; a 200 without data keeps the current noticeParam.
            if (event.getCode() != 200) return;
            if (event.getData() != null) {
                noticeParam = (NoticeParamDef) event.getData();
            }
            if (null == noticeParam) {
                noticeParam = new NoticeParamDef();
            }
            // The current user is set as creator on every load before the view is rebound.
            noticeParam.setCreateUid(getMyUid());
            resetPublishSettings();
        } else if (ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API == type) {
            if (event.getCode() == 200) {
                if (event.getData() != null && null != settingView) {
                    settingView.bindSmsJoinInfoForModify((JSONObject) event.getData(), type);
                }
            } else {
                if (event.getData() != null) {
                    JSONObject dataObj = (JSONObject) event.getData();
                    // On failure the server's ds field is toasted only if non-empty; otherwise
                    // nothing is shown.
                    String errorDesc = JsonUtils.optStringEmpty(dataObj, "ds");
                    if (!TextUtils.isEmpty(errorDesc))
                        ToastUtils.showText(NoticeVideoSettingActivity.this, errorDesc);
                }
            }
        } else if (ApiEvent.EventType.WB_SET_NOTICE_SMS_JOIN_API == type) {
            if (event.getCode() == 200) {
                if (event.getData() != null && null != settingView) {
                    settingView.bindSmsJoinInfoForModify((JSONObject) event.getData(), type);
                }
            } else {
                // 设置失败时恢复开关状态
                if (null != settingView) {
                    settingView.toggleSmsState();
                }
                if (event.getData() != null) {
                    JSONObject dataObj = (JSONObject) event.getData();
                    String errorDesc = JsonUtils.optStringEmpty(dataObj, "ds");
                    if (!TextUtils.isEmpty(errorDesc))
                        ToastUtils.showText(NoticeVideoSettingActivity.this, errorDesc);
                }
            }
        } else if (ApiEvent.EventType.WB_GET_VIDEO_QRCODE_OPEN_API == type || ApiEvent.EventType.WB_SET_VIDEO_QRCODE_OPEN_API == type) {
            if (event.getCode() == 200) {
                if (settingView != null && event.getData() != null) {
                    // Both the query and set replies carry a Boolean open state that drives the
                    // share button and the QR validity together.
                    boolean isOpen = (boolean) event.getData();
                    settingView.setShareBtnState(isOpen);
                    settingView.setQRValidState(isOpen);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        }
    }
}

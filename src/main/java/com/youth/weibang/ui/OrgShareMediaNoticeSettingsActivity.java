/*
 * Edits notice settings for a shared media item and publishes them as an organization notice. An
 * embedded NoticeEditView writes its fields into one shared NoticeParamDef, and publisher
 * callbacks add the SMS text and order id to it. With SMS push on, publishing goes through the
 * OrgNoticePublisher, whose callbacks either send at once or show a confirmation dialog. Without
 * SMS push, the confirmation dialog comes first. Every ApiEvent is passed to the publisher, and
 * the send result either closes the screen or, for error 73102, shows an insufficient-balance
 * dialog.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class OrgShareMediaNoticeSettingsActivity extends BaseActivity {

    /**
     * Returned by getKey.
     */
    public static final String className = OrgShareMediaNoticeSettingsActivity.class.getSimpleName();
    /**
     * Created and given callbacks in initData. Every ApiEvent is passed to it before this screen
     * handles its own.
     */
    private OrgNoticePublisher noticeController = null;


    /**
     * The single request object that the editor view, the org selector and the publisher callbacks
     * all fill before it is sent as is.
     */
    private NoticeParamDef noticeParam  = null;

    private String orgId           = "";
    private String shareMediaId    = "";
    private String shareMediaTitle = "";
    private String settingType  = "";

    /* 发布公告消息内容布局 */
    private LinearLayout            noticeContainer;
    private NoticeEditView          noticeView;


    /**
     * Each argument travels under its own extra key, which initData reads back.
     */
    public static void launch(Activity activity, String orgId, String orgShareMediaId, String shareMediaTitle, String settingType) {
        Intent intent = new Intent(activity, OrgShareMediaNoticeSettingsActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.SHARE_MEDIA_ID", orgShareMediaId);
        intent.putExtra("yuanjiao.intent.action.WEB_TITLE", shareMediaTitle);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", settingType);
        activity.startActivity(intent);
    }

    /**
     * The message depends on the notice level and on whether this org is included. Example:
     * included, DIRECTLY_LOWER_ORG_USER level, 3 sub-orgs gives the "本组织及3个直属下级组织" wording. Any
     * combination not listed falls through to the prompt asking the user to choose receiving orgs.
     */
    private String buildPublishConfirmMessage(int noticeBoardLevel, boolean isContainThisOrg, int subOrgCnt) {
        String content = "";

        if (isContainThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal() == noticeBoardLevel) {

            content = "该条公告将发布到本组织， 确认发布？";

        } else if (isContainThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeBoardLevel) {

            content = "该条公告将发布到本组织及所有下级组织， 确认发布？";

        } else if (isContainThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == noticeBoardLevel) {

            content = "该条公告将发布到本组织及" + subOrgCnt + "个直属下级组织， 确认发布？";

        } else if (!isContainThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == noticeBoardLevel) {

            content = "该条公告将发布到" + subOrgCnt + "个直属下级组织， 确认发布？";

        } else if (!isContainThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeBoardLevel) {

            content = "该条公告将发布到所有下级组织， 确认发布？";

        } else {
            content = "请选择接收公告的组织！";
        }

        return content;
    }

    private void showPublishDialog() {
        // The sub-org count is the number of comma-separated entries in subids; for example,
        // "a,b,c" counts as 3.
        String content = buildPublishConfirmMessage(this.noticeParam.getNoticeLevel(), this.noticeParam.isContainThisOrg(), this.noticeParam.getSubids().split(",").length);
        DialogUtil.showNormalTextDialog(OrgShareMediaNoticeSettingsActivity.this, "温馨提示", content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNoticeParam();
            }
        });
    }

    private void bindControllerCallbacks() {
        if (this.noticeController != null) {
            this.noticeController.setCallback(new OrgNoticePublisher.NoticeCallback() {
                @Override
                public void onContentEdited(String smsText) {
                    // Trims the text first; blank text shows a toast and sends no request.
                    String editSmsText = smsText.trim();

                    if (TextUtils.isEmpty(editSmsText)) {
                        ToastUtils.showText(OrgShareMediaNoticeSettingsActivity.this, "请输入短信内容");
                    } else {
                        OrgShareMediaNoticeSettingsActivity.this.noticeParam.setSmsDef(editSmsText);
                        // Stores the SMS text on the shared param before asking for the SMS
                        // deduction info.
                        OrgApi.getNoticeSmsDeductInfo(OrgShareMediaNoticeSettingsActivity.this.noticeParam);
                    }
                }

                @Override
                public void onOrderResult(String orderId, boolean needPayMoney) {
                    // The order id is stored before either path, so the sent param always carries
                    // it.
                    OrgShareMediaNoticeSettingsActivity.this.noticeParam.setOrderId(orderId);
                    if (!needPayMoney) {
                        // Sends directly when no payment is needed; otherwise the user confirms
                        // the recipients first.
                        sendNoticeParam();
                    } else {
                        showPublishDialog();
                    }
                }
            });
        }
    }

    private void sendNoticeParam() {
        // The outcome arrives as a SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC event,
        // handled in onEventMainThread.
        ShareServiceFacade.sendOrgShareMediaNotice(OrgShareMediaNoticeSettingsActivity.this.noticeParam);
    }

    /**
     * 初始化
     */
    private void initData() {
        this.orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
        this.shareMediaId = getIntent().getStringExtra("yuanjiao.intent.action.SHARE_MEDIA_ID");
        this.shareMediaTitle = getIntent().getStringExtra("yuanjiao.intent.action.WEB_TITLE");
        this.settingType = getIntent().getStringExtra("yuanjiao.intent.action.SETTING_TYPE");

        // The base param is built for this user and org, and the shared media id is attached so
        // the notice refers to it.
        this.noticeParam  = NoticeParamDef.newBaseDef(getMyUid(), this.orgId);
        this.noticeParam.setShareId(this.shareMediaId);

        // Uses the same share-media notice message type that initView sets on the editor view.
        this.noticeController = new OrgNoticePublisher(this, getMyUid(), this.orgId,
                PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode());

        bindControllerCallbacks();

        Timber.i("initData >>> mOrgID = %s, mShareMediaId = %s, mShareMediaTitle = %s, mShareMediaTypeDesc = %s",
                this.orgId,
                this.shareMediaId,
                this.shareMediaTitle,
                this.settingType);
    }

    private void initView() {

        // header
        setHeaderText("公告设置");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the editor's current fields into the param before checking the SMS flag,
                // which comes from those fields.
                if (noticeView != null) {
                    noticeView.fillNoticeParam(noticeParam);
                }

                if (noticeParam.isOpenSmsPush()) {
                    OrgShareMediaNoticeSettingsActivity.this.noticeController
                            .publishNotice(OrgShareMediaNoticeSettingsActivity.this.shareMediaTitle,
                                                OrgShareMediaNoticeSettingsActivity.this.settingType);
                } else {
                    showPublishDialog();
                }
            }
        });

        // The editor view is built in code and added to the layout container.
        this.noticeContainer = (LinearLayout) findViewById(R.id.org_share_media_notice_settings_layout);
        noticeView = new NoticeEditView(this);
        this.noticeContainer.addView(noticeView);
        noticeView.setMessageType(PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode());

        // Starts with the no-SMS label and hides the draft controls.
        noticeView.setSMSText("不发送短信");
        noticeView.setDraftViewVisible(View.GONE);
        noticeView.setCallback(new NoticeEditView.NoticeEditCallback() {

            @Override
            public void onDraftSaved(long draftId) {

            }

            @Override
            public void onActionResult(boolean isSuccess, int actionType) {

            }

            @Override
            public void onSelectOrgClick() {
                // Saves the current edits into the param first, so the org selection screen starts
                // from them. Its result comes back through handleActivityResult.
                if (noticeView != null) {
                    noticeView.fillNoticeParam(OrgShareMediaNoticeSettingsActivity.this.noticeParam);
                }

                SelectOrgForNoticeActivity.start(OrgShareMediaNoticeSettingsActivity.this, OrgShareMediaNoticeSettingsActivity.this.noticeParam);
            }
        });
    }


    @Override
    public String getKey() {
        return className;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the editor view, including the org selection result.
        if (this.noticeView != null) {
            this.noticeView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_share_media_notice_settings_activity);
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
        if (this.noticeController != null) {
            this.noticeController.onEvent(event);
        }

        // 发送页面公告
        if (ApiEvent.EventType.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC == event.getType()) {

            // On failure the screen stays open; only error code 73102 shows a dialog, the
            // insufficient-balance one for the org account.
            if (event.getCode() != 200) {

                if (event.getData() != null) {
                    ResBodySendOrgShareMediaNotice rsp = (ResBodySendOrgShareMediaNotice) event.getData();
                    if (rsp != null && rsp.getError() != null && 73102 == rsp.getError().getCode()) {
                        DialogUtil.showInsufficientBalanceDialog(OrgShareMediaNoticeSettingsActivity.this, noticeParam.getOrgId(), AccountInfoDef.AccountType.ORG.ordinal());
                    }
                }

                return;
            }
            // Only a 200 response closes the screen.
            finishActivity();
        }
    }


}

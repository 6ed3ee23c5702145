/*
 * Runs the SMS side of publishing an organisation notice. The constructor requests the org account
 * info. publishNotice then opens a text-input dialog prefilled with a branded title and a reply
 * hint, and stores the trimmed input. When the SMS deduction info arrives through onEvent,
 * handleDeductInfo either reports the order straight away or first shows a cost confirmation.
 * Results reach the owner only through a NoticeCallback set by setCallback, and any result
 * produced while no callback is set is dropped.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.widget.DialogUtil;

public class OrgNoticePublisher {

    private Activity activity;
    private String orgId = "";
    private int noticeType = 0;
    private NoticeCallback callback = null;

    private String editedContent;

    public OrgNoticePublisher(Activity activity, String myUid, String orgId, int noticeType) {
        this.activity = activity;
        this.orgId = orgId;
        this.noticeType = noticeType;


        // myUid is used only for this request. The balance shown later is read from the local
        // account record for orgId.
        AccountTradeApi.getOrgAccountInfoApi(myUid, orgId);
    }


    /**
     * The deduction data is expected as ContentValues keyed by receive_sms_user_count,
     * send_sms_count, deduct_money, sms_content, order_id and is_charge.
     */
    private void handleDeductInfo(ContentValues data) {

        if (null == data) {
            return;
        }

        String receiveSmsUserCount = ContentValuesUtils.getString(data, "receive_sms_user_count");
        String sendCount = ContentValuesUtils.getString(data, "send_sms_count");
        String deductMoney = ContentValuesUtils.getString(data, "deduct_money");
        String smsContent = ContentValuesUtils.getString(data, "sms_content");
        String orderId = ContentValuesUtils.getString(data, "order_id");
        boolean isCharge = ContentValuesUtils.getBoolean(data, "is_charge");
        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
        // The balance falls back to "0" when no local org account record exists.
        String balance = accountInfoDef != null ? accountInfoDef.getAccountBalance() : "0";

        // A charged send waits for the user to confirm. A free one reports the order as successful
        // at once.
        if (isCharge) {
            showSmsConfirmDialog(smsContent, OrgListDef.getOrgDisplayName(orgId), receiveSmsUserCount, sendCount, deductMoney, balance, "短信内容", orderId);
        } else {
            if (null != callback) {
                callback.onOrderResult(orderId, true);
            }
        }
    }

    private void showSmsConfirmDialog(String smsContent, String orgDisplayName, String receiveSmsUserCount,
                                      String sendCount, String deductMoney, String balance, String content, final String orderId) {


        // The dialog is shown before its content view is set, so the window exists when the layout
        // is applied.
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming reports the order with result false, as opposed to true on the free
                // path. Cancelling only dismisses and sends no callback.
                dialog.dismiss();

                if (null != callback) {
                    callback.onOrderResult(orderId, false);
                }
            }
        });

        // 点击取消
        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView smsContentTv = window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);
        String smsLabel = "【圆角通讯】";
        // The brand label is prefixed only if it is missing. "abc" becomes the label followed by
        // "abc", and an already-labelled text stays as it is.
        if (!smsContent.startsWith(smsLabel)) {
            smsContent = smsLabel + smsContent;
        }
        smsContentTv.setText(smsContent);

        String startColor = "<font color=\"#333333\">";
        String endColor = "</font>";
        String numberColor = "<font color=\"#45c01a\">";
        // Counts and the amount use the green font and the surrounding text the grey one.
        // Html.fromHtml renders this markup.
        String tmp = startColor
                + "您将通过圆角向" + endColor + numberColor + receiveSmsUserCount + endColor
                + startColor + "人发送短信公告(共计" + endColor
                + numberColor + sendCount + endColor + startColor + " 条)。" + "将从本组织钱包支付" + endColor
                + numberColor + deductMoney + endColor + startColor + " 元。" + content + endColor;

        TextView headTv = window.findViewById(R.id.dialog_msg_notice_header);
        headTv.setText("温馨提示");

        TextView contentTv = window.findViewById(R.id.dialog_msg_notice_content_tv);
        contentTv.setText(Html.fromHtml(tmp));

        TextView nameTv = window.findViewById(R.id.dialog_msg_notice_name_tv);
        nameTv.setText(orgDisplayName);

        // 使用备注显示余额
        TextView remarkTv = window.findViewById(R.id.dialog_msg_notice_remark_tv);
        remarkTv.setText(balance + "元");
    }

    /**
     * Produces the label, then the org name in brackets, then a type-specific verb phrase. The
     * chain is checked in order, so the first matching type code wins, and an unmatched type gets
     * the generic phrase.
     */
    private String buildNoticeTitle(String actionTitle) {
        String orgName = OrgListDef.getOrgDisplayName(orgId);
        StringBuffer sb = new StringBuffer("");

        sb.append("【圆角通讯】");
        sb.append("[");
        sb.append(orgName);
        sb.append("]");

        // actionTitle is used only for the share-media type. For example, "投票" gives "发布投票公告：".
        sb.append(MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == noticeType ? "发布视频公告："
                : MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == noticeType ? "发布文本公告："
                : MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == noticeType ? "发布语音公告："
                : MessageType.MSG_NOTICE_BOARD_FILE.getCode() == noticeType ? "发布文件公告："
                : MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == noticeType ? "发布评分公告："
                : MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == noticeType ? "发布报名公告："
                : MessageType.MSG_NOTICE_BOARD_PIC.getCode() == noticeType ? "发布图片公告："
                : MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == noticeType ? "发布短信公告："
                : MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == noticeType ? "发布抢票公告："
                : MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == noticeType ? "发布" + actionTitle + "公告："
                : "发布公告：");

        return sb.toString();
    }

    public void setCallback(NoticeCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses an empty actionTitle, so the share-media type would read "发布公告：".
     */
    public void publishNotice(String noticehead) {
        publishNotice(noticehead, "");
    }

    public void publishNotice(String noticehead, String actionTitle) {

        String title = "";
        String content = "具体内容请登录圆角查看，您可直接回复此短信";
        boolean isEnableEdit = true;

        // SMS notices send noticehead itself with a reply hint and cannot be edited. For other
        // types, a non-empty noticehead is prefixed with "。" to the default text, so "开会" becomes
        // "开会。具体内容请登录圆角查看，您可直接回复此短信".
        if (noticeType == MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode()) {
            title = "短信内容";
            content = noticehead + " 您可直接回复此短信";
            isEnableEdit = false;
        } else {
            if (!TextUtils.isEmpty(noticehead)) {
                content = noticehead + "。" + content;
            }

            title = "编辑短信内容";
            isEnableEdit = true;
        }

        DialogUtil.showTextInputDialog(activity, title, buildNoticeTitle(actionTitle), content, isEnableEdit, new DialogUtil.TextInputListener() {
            @Override
            public void onInput(String input) {
                // The stored copy is trimmed, while the callback receives the input as typed.
                editedContent = input.trim();
                if (null != callback) {
                    callback.onContentEdited(input);
                }
            }
        });
    }

    public void onEvent(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getEventType()
                || ApiEvent.EventType.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO == event.getEventType()) {

            // This check uses getStatusCode, and the data is cast to ContentValues without a type
            // check.
            if (event.getStatusCode() == 200 && null != event.getData()) {
                handleDeductInfo((ContentValues) event.getData());
            }
        }
    }


    /**
     * onOrderResult gets true when no charge applies and false after the user confirms a charge.
     * onContentEdited fires after each confirmed text input.
     */
    interface NoticeCallback {

        void onOrderResult(String orderId, boolean result);

        void onContentEdited(String input);
    }
}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.JsonUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Handles the org pushes that SyncManager.distributeNotification passes on: org chat messages and
 * notices move the org's session up; invitations, applications and sign-up results go to the
 * notification list; member order and deleted messages refresh the views that show them.
 */
public class OrgSync {

    private static String orgId(JSONObject content) {
        return JsonUtils.optStringEmpty(content, "org_id");
    }

    /** A user was added to an org the current user is in. */
    public static void handleAddUserToOrgNotify(JSONObject content, boolean isOffline) {
        ContactSync.dealNotifyAddUsersToOrg(content, "notify_add_user_to_org", isOffline);
    }

    /** An invitation to join an org: shown in the notification list. */
    public static void notifyInviteJoinOrg(JSONObject content, boolean isOffline) {
        appendOrgNotify(content, NotificationMsgListDef.NotifyType.NOTIFY_ORG, NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY, true);
        notifyListChanged("notifyInviteJoinOrg", content);
    }

    public static void handleApplyJoinOrgNotify(JSONObject content, boolean isOffline) {
        appendOrgNotify(content, NotificationMsgListDef.NotifyType.NOTIFY_ORG, NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY, true);
        notifyListChanged("handleApplyJoinOrgNotify", content);
    }

    /** Keeps an org invitation, application or sign-up notice as a notice row, with 验证 when validation. */
    private static void appendOrgNotify(JSONObject content, NotificationMsgListDef.NotifyType notifyType,
                                        NotificationMsgListDef.NotifyFuncType funcType, boolean validation) {
        ContentValues values = new ContentValues();
        values.put("msgId", JsonUtils.optStringEmpty(content, "msg_id"));
        values.put("notifyId", orgId(content));
        values.put("notifyTitle", JsonUtils.optStringEmpty(content, "title"));
        values.put("nofityTime", JsonUtils.optLongZero(content, "create_time"));
        values.put("validation", validation);
        values.put("notifyType", notifyType.ordinal());
        values.put("funcType", funcType.ordinal());
        values.put("describe", JsonUtils.optStringEmpty(content, "content"));
        values.put("verifyDesc", JsonUtils.optStringEmpty(content, "content"));
        values.put("callingId", JsonUtils.optStringEmpty(content, "my_uid"));
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
    }

    public static void handleNotifyDisposeApplyJoinOrg(JSONObject content, boolean isOffline) {
        notifyListChanged("handleNotifyDisposeApplyJoinOrg", content);
    }

    /** Sign-up reconfirmation (answered with 验证), its result or a receipt. */
    public static void notifySignup(String type, JSONObject content, boolean isOffline) {
        appendOrgNotify(content, NotificationMsgListDef.NotifyType.NOTIFY_SIGNUP, NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY,
                TextUtils.equals(type, "notify_signup_reconfirm"));
        notifyListChanged(type, content);
    }

    /** A new org notice: its detail is fetched and the org news session moves up. */
    public static void handleNoticeMsgNotify(JSONObject content, boolean isOffline, int unreadCount) {
        Timber.i("handleNoticeMsgNotify >>> content = %s", content);
        String noticeBoardId = JsonUtils.optStringEmpty(content, "notice_board_id");
        if (!android.text.TextUtils.isEmpty(noticeBoardId)) {
            ContactSync.getOrgNoticeBoardDetail(orgId(content), noticeBoardId);
        }
        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_ORG_NEWS);
    }

    /**
     * An org chat message: kept (once) and counted as unread, the org's session moves up and an
     * open chat shows it.
     */
    public static void handleOrgMessage(JSONObject content, boolean isOffline, int unreadCount) {
        Timber.i("handleOrgMessage >>> content = %s", content);
        OrgChatHistoryListDef def = OrgChatHistoryListDef.parseObject(content);
        if (def == null || TextUtils.isEmpty(def.getOrgId()) || TextUtils.isEmpty(def.getMsgId())
                || OrgChatHistoryListDef.getDbOrgChatHistoryListDef(def.getOrgId(), def.getMsgId(), def.getMsgType()) != null) {
            return;
        }
        def.setMsgSendSucceed(true);
        OrgChatHistoryListDef.saveByGuid(def, def.getMsgGuid());
        MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getOrgId(), MsgPageInfoDef.PageType.ORG.ordinal(),
                JsonUtils.optJsonObjectNull(content, "last_msg_page_info")));
        if (!TextUtils.equals(def.getFromUId(), SyncManager.getCurrentUid())) {
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG, def.getOrgId(), unreadCount);
            ApiEvent.post(ApiEvent.EventType.WB_APP_MSG_ORG, (Object) def.getOrgId());
        }
        SessionHelper.appendOrgSessionItem(def.getOrgId());
        ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_ORGID, 200, def);
    }

    /** The pinned members of an org changed: they are kept on the member rows, and the member list reloads them. */
    public static void notifyOrgUsersTopSeqs(JSONObject content, boolean isOffline) {
        OrgUserListDefRelational.parseTopSeqArray(orgId(content), JsonUtils.optJsonArrayNull(content, "user_top_seqs"));
        ApiEvent.post(ApiEvent.EventType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY, 200, (Object) orgId(content));
    }

    /** Some messages of an org chat were deleted. */
    public static void deleteOrgChatMessages(JSONObject content) {
        ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_HISTORY_MSG, 200, orgId(content));
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
    }

    /** All messages of an org chat were deleted. */
    public static void onOrgChatHistoryDeleted(JSONObject content) {
        deleteOrgChatMessages(content);
    }

    private static void notifyListChanged(String type, JSONObject content) {
        Timber.i("%s >>> content = %s", type, content);
        SessionHelper.appendSessionItemOfType(SessionListDef1.SessionType.SESSION_NOTIFY);
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
    }
}

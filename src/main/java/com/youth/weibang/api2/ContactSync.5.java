package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeUnReadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {

    public static final String TAG;

    /**
     * 刷新群组的聊天Session记录
     * @param sessionId
     * @param fromUid
     * @param msgTime
     */
    public static void refreshOrgSession(String sessionId, String fromUid, long msgTime) {
        // 没有群组关系或处于黑名单时，不追加session
        OrgUserListDefRelational rDef = getOrgUserRelational(SyncManager.getCurrentUid(), sessionId);
        // No relation row means the current user is not in this group; a blacklisted group gets no
        // session either, so its messages never reappear in the session list.
        if (rDef == null || rDef.isOrgBlackMsg()) {
            return;
        }

        SessionHelper.appendSessionItem(sessionId, SessionListDef1.SessionType.SESSION_ORG);
    }

    /**
     * 设置群聊天模式
     * @param orgId 群组ID
     * @param uid 用户ID
     * @param chatMode 聊天模式
     */
    public static void setOrgChatMode(final String orgId, final String uid, final OrgListDef.OrgChatMode chatMode) {
        boolean sendSuccess = PomeloApiRequests.l(orgId, uid, chatMode.ordinal(), new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("setOrgChatModeApi", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                    if (dataObj != null) {
                        String resOrgId = JsonUtils.optString(dataObj, "org_id", "");
                        long modeifiedTime = JsonUtils.optLong(dataObj, "time", 0L);
                        int pChatMode = JsonUtils.optInt(dataObj, "chat_mode", OrgListDef.OrgChatMode.NONE.ordinal());
                        // The org id comes from the server reply and is escaped with
                        // sqlEscapeString before it is placed in the SQL text; the two numbers are
                        // ints and longs, so they need no quoting.
                        String strSql = "UPDATE org_list SET chatMode = " + pChatMode + ", modeifiedTime = " + modeifiedTime + " WHERE orgId = " + DatabaseUtils.sqlEscapeString(resOrgId);

                        DebugLog.logInfo("setOrgChatModeApi", "strSql = " + strSql);
                        OrgListDef.update(strSql);
                    }
                }

                // Sent for every reply, success or not; a missing "code" is read as 1 so it is
                // never mistaken for 200.
                ApiEvent.sendEvent(ApiEvent.EventType.WB_CHAT_MODE_IN_ORG, JsonUtils.optInt(responseData, "code", 1));
            }
        });

        // The callback is not called when sending fails, so failure is reported here with code 1
        // to keep exactly one event per call.
        if (!sendSuccess) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_CHAT_MODE_IN_ORG, 1);
        }
    }

    /**
     * 设置群黑白名单消息
     * */
    public static void setBlackMsgInOrg(final String ownerUid, final String oid, final OrgUserListDefRelational.OrgBlackMsg isBlackMsg) {
        boolean sendSuccess = PomeloApiRequests.i(SyncManager.getCurrentUid(), oid, isBlackMsg.ordinal(), new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("setBlackMsgInOrgApi", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    // Uses the requested value rather than anything in the reply, since only the
                    // code is read from the response; both ids are escaped before going into the
                    // SQL.
                    String resSql = "UPDATE org_user_list_def_relational SET orgBlackMsg = " + isBlackMsg.ordinal() + " WHERE orgId = " + DatabaseUtils.sqlEscapeString(oid) + " AND uid = " + DatabaseUtils.sqlEscapeString(ownerUid);
                    DebugLog.logInfo("setBlackMsgInOrgApi", "strSQl = " + resSql);
                    OrgUserListDefRelational.update(resSql);

                    ContentValues sValues = new ContentValues();
                    sValues.put("isBlackMsg", isBlackMsg.ordinal());
                    // The session row holds its own copy of the blacklist flag, so it is updated
                    // together with the relation table to keep the session list in step.
                    SessionListDef1.updateSessionValues(oid, SessionListDef1.SessionType.SESSION_ORG, sValues);
                }

                ApiEvent.sendEvent(ApiEvent.EventType.WB_BLACK_MSG_IN_ORG, JsonUtils.optInt(responseData, "code", 1));
            }
        });

        if (!sendSuccess) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_BLACK_MSG_IN_ORG, 1);
        }
    }

    /**
     * 设置群组免打扰
     * @param orgId 群组ID
     * @param uid   用户ID
     * @param orgNoDisturb 是否免打扰
     */
    public static void setNoDisturbInOrg(final String orgId, final String uid, final OrgUserListDefRelational.OrgNoDisturb orgNoDisturb) {
        boolean sendSuccess = PomeloApiRequests.k(orgId, uid, orgNoDisturb.ordinal(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("setNoDisturbInOrg", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                    if (dataObj != null) {
                        String resOrgId = JsonUtils.optString(dataObj, "org_id", "");
                        String myUid = JsonUtils.optString(dataObj, "my_uid", "");

                        // The columns to write are taken from the reply, so only fields the server
                        // returned are changed for this member.
                        ContentValues values = OrgUserListDefRelational.getUpdateContentValues(dataObj);

                        OrgUserListDefRelational.updateContentValues(resOrgId, myUid, values);

                    }
                }

                ApiEvent.sendEvent(ApiEvent.EventType.WB_ORG_USER_STATUS, JsonUtils.optInt(responseData, "code", 1));
            }
        });

        if (!sendSuccess) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_ORG_USER_STATUS, 1);
        }
    }

    /**
     * 回复文件评论
     * @param orgId 组织ID
     * @param myUid 当前用户
     * @param groupLevel 组织等级
     * @param noticeId 通知ID
     * @param commentId 评论ID
     * @param isSetRead 是否设为已读
     * @param resourceId resource id for resource object
     * @param fileName
     * @param fileSize
     * @param fileUrl resource url
     * @param fileMime
     * @param fileExtra
     */
    public static void sendFileComment(String orgId, String myUid, OrgUserListDefRelational.OrgUserLevels groupLevel,
                                       String noticeId, String commentId, boolean isSetRead, String resourceId,
                                       String fileName, String fileSize, String fileUrl, String fileMime, String fileExtra) {
        PomeloApiRequests.a(orgId, myUid, groupLevel, noticeId, commentId, isSetRead, resourceId, fileName, fileSize, fileUrl, fileMime, fileExtra, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendFileCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                // defs is null unless the code is 200, so listeners must check the code before
                // using the parsed comments.
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                int code = JsonUtils.optIntZero(responseData,"code");
                List<NoticeCommentsDef> defs = null;

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    defs = parseNoticeComments(dataObj);
                }

                ApiEvent.sendEvent(ApiEvent.EventType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID, code, ds, defs);
            }
        });
    }

    /**
     * 刷新会话
     * @param fromId        记录的发送id
     * @param personId      记录的消息对方id
     * @param pDef          聊天记录
     * @param isSystemMsg 是否为系统消息
     */
    public static void refreshPersonSession(String fromId, String personId, PersonChatHistoryListDef pDef, boolean isSystemMsg) {
        UserInfoDef defUser = getDbUserInfo(personId);

        // An empty user is used when the person is not cached locally, so the avatar below is read
        // without a null check.
        if (null == defUser) defUser = new UserInfoDef();

        // 隐藏的会话不刷新
        if (!AppPrefs.getHideSessionUids(AppContext.getContext()).contains(personId)) {
            SessionHelper.appendSessionItem(personId, SessionListDef1.SessionType.SESSION_PERSON);

            String strUserCache = getDisplayNameByUid(personId);
            // Falls back to the raw id when no display name is known, so the notification title is
            // never empty.
            String nickName = TextUtils.isEmpty(strUserCache) ? personId :strUserCache;

            if (isSystemMsg == false) {
                //广播面版的刷新
                ApiEvent.sendEvent(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);

                // Messages sent by the current user, for example from another device, refresh the
                // view but raise no notification.
                if (!TextUtils.equals(fromId, SyncManager.getCurrentUid())) {
                    ContentValues value = NotificationHelper.createValues(2, personId, "", defUser.getAvatarThumbnailUrl(), nickName, pDef.getSessionDesc(), pDef.getMsgTime());
                    value.put("enter_id", pDef.getEnterId());
                    value.put("enter_name", pDef.getEnterName());
                    value.put("enter_type", pDef.getEnterType());
                    NotificationHelper.getInstance().notifyMessage(value);
                }
            }
        }
    }

    /**
     * 申请下级机构
     * */
    public static void applyForLowerOrg(String srcOrgId, String dstOrgId, String msg) {
        // Both org ids are required; the request is not sent and code 1 is reported when either is
        // empty.
        if (TextUtils.isEmpty(srcOrgId) || TextUtils.isEmpty(dstOrgId)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }

        PomeloApiRequests.e(SyncManager.getCurrentUid(), srcOrgId, dstOrgId, msg, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("applyforTheLowerOrg2Api >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String error = JsonUtils.optStringEmpty(responseData, "error_string");

                ApiEvent.sendEvent(ApiEvent.EventType.WB_APPLYFOR_THE_LOWER_ORG2, code, (Object) error);
            }
        });
    }

    /**
     * wb get org notice list
     */
    public static void fetchOrgNoticeBoardList(String uid, final String oid, final String boardId, final int start, int count) {

        PomeloApiRequests.c(uid, oid, boardId, start, count, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getOrgNoticeBoardList40Api >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    // A request with start 0 is a first page, so the cached notices for this org
                    // and board are dropped before saving, so notices removed on the server do not
                    // linger locally; later pages append to what is already stored.
                    if (start == 0) {
                        OrgNoticeBoardListDef1.deleteDefs(oid, boardId);
                    }

                    JSONArray noticeListArr = JsonUtils.optJsonArrayNull(dataObj, "org_notice_board_list");

                    if (noticeListArr != null && noticeListArr.length() > 0) {
                        for (int i = 0; i < noticeListArr.length(); i ++) {

                            JSONObject noticeObj = JsonUtils.optJsonObjectAt(noticeListArr, i);

                            OrgNoticeBoardListDef1 Def = OrgNoticeBoardListDef1.parseObject(noticeObj);

                            if (Def != null) {
                                NoticeBoardSync.saveVoteList(JsonUtils.optJsonArrayNull(noticeObj, "vote_list"), Def.getOriginalNoticeId());
                                NoticeBoardSync.saveSignupNotice(JsonUtils.optJsonObjectNull(noticeObj, "signup_detail"), Def.getNoticeBoardId());
                                NoticeBoardSync.saveScoreDetail(JsonUtils.optJsonObjectNull(noticeObj, "score_detail"), Def.getNoticeBoardId());

                                // The unread marker is read before it is deleted below, so the
                                // saved notice keeps a "new" mark even though the pending unread
                                // row is consumed by this sync.
                                boolean isNewMarkMsg = NoticeUnReadDef.isExist(Def.getOrgId(), Def.getNoticeBoardId(), Def.getNoticeBoardType());
                                Def.setNewMsgMark(isNewMarkMsg);
                                Def.setNoticeBoardReaded(true);
                                OrgNoticeBoardListDef1.saveDef(Def);
                                // Runs after saveDef so the mark captured above has already been
                                // persisted; swapping the order would lose it.
                                NoticeUnReadDef.deleteDef(Def.getOrgId(), Def.getNoticeBoardId(), Def.getNoticeBoardType());

                            }
                        }
                    }
                    else {
                        // A successful reply with no notices reports code 3 instead of 200, so
                        // listeners can tell an empty page (end of the list) from a page that was
                        // loaded; the return skips the generic event below so only one event is
                        // sent.
                        ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST, 3, (Object) oid);
                        return;
                    }
                }

                ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST, code, (Object) oid);
            }
        });
    }

    /**
     * 同意申请下级机构
     * */
    public static void agreeLowerOrgApply(String superOrgId, String applyForOrgId, String orgName, long time) {
        // The superior org id is not checked here, only the applying org id and its name.
        if (TextUtils.isEmpty(applyForOrgId) || TextUtils.isEmpty(orgName)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }

        PomeloApiRequests.a(SyncManager.getCurrentUid(), superOrgId, applyForOrgId, orgName, time, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("agreeApplyforTheLowerOrg2Api >>> %s", responseData);

                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                int code = JsonUtils.optIntZero(responseData,"code");

                ApiEvent.sendEvent(ApiEvent.EventType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2, code, (Object) ds);
            }
        });
    }

    /**
     * 拒绝申请下级机构
     * */
    public static void refuseLowerOrgApply(String superOrgId, String applyForOrgId, String orgName, long time, String reason) {
        PomeloApiRequests.a(SyncManager.getCurrentUid(), superOrgId, applyForOrgId, orgName, time, reason, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("refuseApplyforTheLowerOrg2Api >>> %s", responseData);

                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                int code = JsonUtils.optIntZero(responseData,"code");

                ApiEvent.sendEvent(ApiEvent.EventType.WB_REFUSE_APPLYFOR_THE_LOWER_ORG2, code, (Object) ds);
            }
        });
    }

    /**
     * 设置组织组员的用户级别
     * @param oid 组ID
     * @param ownUid 操作用户ID
     * @param uid 被设置的用户ID
     * @param OrgLevel 设置的权限
     */
    public static void setOrgUserLevel(String oid, String ownUid, String uid, OrgUserListDefRelational.OrgUserLevels OrgLevel) {
        PomeloApiRequests.c(oid, ownUid, uid, OrgLevel.getValue(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                String rsOrgId = "";

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    // A 200 reply without a data object returns here and sends no
                    // WB_SET_ORG_USER_LEVEL event at all.
                    if (dataObj == null) return;

                    String orgId = JsonUtils.optStringEmpty(dataObj, "org_id");
                    String uid = JsonUtils.optStringEmpty(dataObj, "uid");

                    ContentValues values = OrgUserListDefRelational.getUpdateContentValues(dataObj);
                    OrgUserListDefRelational.updateContentValues(orgId, uid, values);

                    rsOrgId = orgId;
                }

                // rsOrgId stays empty unless the update succeeded, so listeners can tell which
                // org's member list to reload.
                ApiEvent.sendEvent(ApiEvent.EventType.WB_SET_ORG_USER_LEVEL, code, ds, rsOrgId);
            }
        });
    }

    /**
     * 添加朋友
     * */
    public static void addFriend(String otherUid,
                                 String contactName,
                                 String contactRemark,
                                 String message) {
        PomeloApiRequests.a(SyncManager.getCurrentUid(), otherUid, contactName, contactRemark, message, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("addFriendApi", responseData.toString());

                ApiEvent.sendEvent(ApiEvent.EventType.WB_ADD_FRIEND, JsonUtils.optInt(responseData, "code", 1));
            }
        });
    }

    /**
     * 拨打手机电话
     * @param uid 被呼叫的用户ID
     * @param notifyParam 生成通知文本用的参数
     * @param enterId 入口ID
     * @param enterName 入口名称
     * @param enterType 入口类型
     */
    public static void mobilePhoneCalling(String uid, String notifyParam, String enterId, String enterName,
                                          PersonChatHistoryListDef.EnterType enterType) {
        String notifyText = buildCallNotifyText(uid, notifyParam);
        if (!StringUtil.isEmpty(notifyText)) {
            Timber.i("mobilePhoneCalling notifyText = %s", notifyText);
            // Only a non-empty text is rewritten; one fixed substring is swapped for another, so
            // the shared call notification text is reused for a mobile call without changing
            // buildCallNotifyText itself.
            notifyText = notifyText.replace("\u4f1a\u8bae", "\u624b\u673a");
            Timber.i("mobilePhoneCalling notifyText = %s", notifyText);
        }

        // The shortcut and the outgoing call record are stored before the request, so they are
        // kept even if the server call fails.
        ShortcutHistoryDef.addUserShortcutHistory(uid, enterId, enterName, enterType.ordinal());
        CallRecordDef.appendPhoneCallRecordItem(uid, CallRecordDef.CallInOrOut.CALL_OUT.ordinal(),
                System.currentTimeMillis(), enterId, enterName, enterType);

        PomeloApiRequests.a(SyncManager.getCurrentUid(), uid, notifyText, enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("mobilePhoneCalling message = %s", responseData);
            }
        });
    }

    /**
     * 上传资源
     * @param resourceType 资源类型
     * @param requestTag   回传时附带的标记
     * @param filePath     文件路径
     * @param fileName     文件名
     * @param callback     上传过程回调
     */
    public static void uploadResource(String resourceType, final String requestTag, String filePath, String fileName,
                                      ResultCallback callback) {
        // No upload is attempted without a path; code 1 is reported immediately.
        if (TextUtils.isEmpty(filePath)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_UPLOAD_RESOURCE, 1);
            return;
        }

        PomeloApiRequests.a(requestTag, resourceType, filePath, fileName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("wbUploadResourceApi >>> responseData = %s", responseData);

                String sid = JsonUtils.optStringEmpty(JsonUtils.optJsonObjectNull(responseData, "data"), "sid");
                // The request tag is echoed back with the server sid as "tag;sid", for example
                // "avatar;abc123", so listeners can match the reply to their upload; sid is empty
                // when the reply has no data.
                String postString = requestTag + ";" + sid;
                Timber.i("wbUploadResourceApi >>> postString = %s", postString);

                ApiEvent.sendEvent(ApiEvent.EventType.WB_UPLOAD_RESOURCE, JsonUtils.optIntZero(responseData, "code"), (Object) postString);
            }
        }, callback);
    }

    /**
     * 创建组织
     * @param orgName   组织名称
     * @param orgCity   组织所在城市
     * @param orgAddress     组织地址
     * @param contactPhone   组织联系电话
     * @param contactEmail   组织联系邮箱
     * @param creditCode     组织信用代码
     * @param fromSource     组织来源
     * @param orgIntroduce   组织介绍
     * @param orgRemark      组织备注
     */
    public static void createOrg(String orgName, String orgCity, String orgAddress, String contactPhone, String contactEmail, String creditCode, int fromSource, String orgIntroduce, String orgRemark) {
        boolean sendSuccess = PomeloApiRequests.a(SyncManager.getCurrentUid(), orgName, orgCity, orgAddress, contactPhone, contactEmail, creditCode, fromSource, orgIntroduce, orgRemark, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("createOrgApi responseData = %s ", responseData);

                try {
                    String oid = "";
                    // getInt throws when "code" is missing or not a number; that case lands in the
                    // catch and is reported as code 1.
                    if (200 == responseData.getInt("code")) {
                        JSONObject org = responseData.getJSONObject("data");
                        OrgListDef orgDef = org == null ? null : OrgListDef.parseObject(org);

                        if (orgDef != null) {
                            oid = orgDef.getOrgId();
                            OrgListDef.saveSafely(orgDef);
                            // The authority relation is stored with the new org as both the org
                            // and its root, since a freshly created org has no parent.
                            OrgRelationDef.save(OrgRelationDef.parseAuthority(SyncManager.getCurrentUid(), orgDef.getOrgId(), orgDef.getOrgId(), org));
                            // Member list and user detail are refreshed after the org is saved
                            // locally, so their results attach to an existing org row.
                            syncOrgUserList(orgDef.getOrgId());
                            SyncManager.getUserDetail(true);
                        }
                    }

                    // oid stays empty unless the org was parsed and saved, so listeners can read
                    // an empty string as "no org created" even when code is 200.
                    ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ORG, responseData.getInt("code"), (Object) oid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ORG, 1);
                }
            }
        });

        // The request was not sent, so the callback will never run; this event is the only signal
        // the caller gets.
        if (!sendSuccess) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ORG, 1);
        }
    }

    /**
     * 获取组织短信支付信息
     * @param orgId 组织ID
     * @param actionId 活动ID
     * @param topic 短信内容
     * @param target 短信接收人
     * @param type 短信发送类型
     * @param duration 短信发送时间间隔
     */
    public static void getActiveSmsDeductInfo(String orgId, String actionId, String topic, JSONArray target, int type, int duration) {
        PomeloApiRequests.a(SyncManager.getCurrentUid(), orgId, actionId, topic, target, type, duration, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getActiveSmsDeductInfoApi responseData = %s", responseData);

                ContentValues values = new ContentValues();
                int code = JsonUtils.optIntZero(responseData,"code");

                // values stays empty unless the code is 200, so listeners receive an empty set on
                // failure rather than null.
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    String orderId = JsonUtils.optStringEmpty(dataObj, "_id");
                    JSONObject orderDetailObj = JsonUtils.optJsonObjectNull(dataObj, "order_detail");

                    String userCount = JsonUtils.optStringEmpty(orderDetailObj, "user_count");
                    String consumptionQuantity = JsonUtils.optStringEmpty(orderDetailObj, "consumption_quantity");
                    String unitPrice = JsonUtils.optStringEmpty(orderDetailObj, "total_price");
                    int isCharge = JsonUtils.optIntZero(orderDetailObj, "is_charge");
                    // Any non-zero "is_charge" means charged; a missing field reads as 0, i.e. not
                    // charged.
                    boolean mIsCharge = (isCharge == 0) ? false : true;

                    values.put("receive_sms_user_count", userCount);
                    values.put("send_sms_count", consumptionQuantity);
                    values.put("deduct_money", unitPrice);
                    values.put("order_id", orderId);
                    values.put("is_charge", mIsCharge);
                }

                ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_ACTIVE_SMS_DEDUCT_INFO, code, values);
            }
        });
    }

    /**
     * 创建活动
     * @param orgId     组织ID
     * @param actionName  活动名称
     * @param actionDesc  活动描述
     * @param actionRate
     * @param isNeedSign
     * @param actionCredits
     * @param actionSource
     */
    public static void createAction(String orgId, String actionName, String actionDesc,
                                                  JSONArray actionRate, int isNeedSign, int actionCredits,
                                                  String actionSource) {
        // Org id and source are required; the request is not sent and code 1 is reported when
        // either is empty.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(actionSource)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ACTION, 1);
            return;
        }

        PomeloApiRequests.a(SyncManager.getCurrentUid(), orgId, actionSource, actionName, actionDesc, actionRate, isNeedSign, actionCredits, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                try {
                    DebugLog.logInfo("createActionApi", responseData.toString());

                    if (200 == responseData.getInt("code")) {
                        JSONObject objData = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                        JSONObject actionObj = JsonUtils.optJsonObject(objData, "activity_info", (JSONObject) null);
                        ActionListDef actionDef = actionObj != null ? ActionListDef.parseObject(actionObj) : null;

                        JSONObject msgObj = JsonUtils.optJsonObject(objData, "activity_msg", (JSONObject) null);
                        ActionChatHistoryListDef actionMsgDef = msgObj != null ? ActionChatHistoryListDef.parseObject(msgObj) : null;

                        // The action, its first message and the session are written only when both
                        // objects parse; a reply carrying just one of them leaves the database
                        // unchanged but still reports the server code.
                        if (actionDef != null && actionMsgDef != null) {
                            JSONObject pageInfoObj = JsonUtils.optJsonObject(msgObj, "last_msg_page_info", (JSONObject) null);
                            if (pageInfoObj != null) {
                                int mType = MsgPageInfoDef.PageType.ACTION.ordinal();
                                int mCount = JsonUtils.optInt(pageInfoObj, "msg_count", 0);
                                long mBegin = JsonUtils.optLong(pageInfoObj,  "begin_time", 0L);
                                long mEnd = JsonUtils.optLong(pageInfoObj, "end_time", 0L);

                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(actionMsgDef.getActionId(), mType, mCount, mBegin, mEnd);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);
                            }

                            // The action row is saved before fetching its user list and adding the
                            // session, so those later steps find the action already stored.
                            ActionListDef.saveSafely(actionDef);
                            fetchActionUserList(actionDef.getCreateOrgId(), actionDef.getActionId());
                            //获取SQL语句
                            ContentValues sqlCValues = new ContentValues();
                            sqlCValues.put("w_actionId", actionMsgDef.getActionId());
                            sqlCValues.put("w_msgId", actionMsgDef.getMsgId());
                            sqlCValues.put("keyword", "AND"); //写死了
                            // The where clause matches on both action id and message id, so saving
                            // the same message twice updates one row rather than inserting a
                            // duplicate.
                            String sql = ActionChatHistoryListDef.getWhereSQL(sqlCValues);
                            ActionChatHistoryListDef.saveSafelyByWhere(actionMsgDef, sql);

                            SessionHelper.appendSessionItem(actionDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
                        }
                    }

                    // Any exception in parsing or saving, not only JSON errors, is reported as
                    // code 1, so exactly one WB_CREATE_ACTION event reaches listeners per reply.
                    ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ACTION, responseData.getInt("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ACTION, 1);
                }
            }
        });
    }

}

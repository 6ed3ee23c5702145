package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {
    public static final String TAG;

    /**
     * 根据组织ID和公告ID查找组织公告
     * @param orgId 组织ID
     * @param noticeBoardId 公告ID
     * @return OrgNoticeBoardListDef1，未找到返回null
     */
    public static OrgNoticeBoardListDef1 findNoticeBoardInOrg(String orgId, String noticeBoardId) {
        if (TextUtils.isEmpty(noticeBoardId) || TextUtils.isEmpty(orgId)) {
            return null;
        }

        // Both ids go through sqlString, so a quote inside an id cannot end the literal early; the
        // trailing LIMIT 1 is appended to the where text, which only works if findAllByWhere
        // places it at the end of the statement.
        List<OrgNoticeBoardListDef1> defs = OrgNoticeBoardListDef1.findAllByWhere("noticeBoardId = " + sqlString(noticeBoardId)
                + " AND orgId = " + sqlString(orgId)
                + " LIMIT 1");

        // An empty result list and a null list both map to null, matching the early return for
        // blank ids.
        return defs != null && defs.size() > 0 ? defs.get(0) : null;
    }

    /**
     * 同步用户在线状态：先重置联系人在线状态，再将返回的在线uid标记为在线
     */
    public static void syncOnlineUidsStatus() {
        PomeloApiRequests.getOnlineUidsStatus(SyncManager.getCurrentUid(), SyncManager.getCurrentUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getOnlineUidsStatusApi responseData = %s", responseData);

                if (responseData == null) {
                    return;
                }

                // The DB writes run on the pool thread, not the callback thread; responseData is
                // read there after onResponse has returned.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(responseData, "code");
                        if (200 == code) {

                            // All contacts are reset before any uid is marked online, so a uid
                            // missing from this response ends up offline; reversing the order
                            // would wipe the marks just written.
                            resetContactsOnlineStatus();

                            String[] onlineUids = JsonUtils.optStringArrayNull(responseData, "data");

                            if (onlineUids != null) {
                                // More than 10 updates are grouped into one transaction so the
                                // writes commit together; small lists run as separate statements.
                                if (onlineUids.length > 10) {

                                    DbHelper.beginTransaction();

                                    for (String uid : onlineUids) {
                                        UserInfoDef.update("UPDATE user_info_list SET status = 1 WHERE uid = " + sqlString(uid));
                                    }

                                    // commit comes before end so the batch is kept; calling end
                                    // alone would roll the updates back.
                                    DbHelper.commitTransaction();
                                    DbHelper.endTransaction();

                                } else {
                                    for (String uid : onlineUids) {
                                        UserInfoDef.update("UPDATE user_info_list SET status = 1 WHERE uid = " + sqlString(uid));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 解散活动
     * @param actionId 活动ID
     */
    public static void disbandAction(String actionId) {
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {

                try {

                    DebugLog.logInfo("disbandActionApi", object.toString());

                    if (200 == object.getInt("code")) {

                        JSONObject json = JsonUtils.optJsonObjectNull(object, "data");
                        // With no data object the id becomes "", which deleteActionLocally
                        // ignores, so nothing local is deleted even on code 200.
                        deleteActionLocally(json != null ? JsonUtils.optString(json, "activity_id", "") : "");
                    }

                    // The event is posted for every code, not only 200, so listeners receive
                    // failures too; getInt throws when "code" is missing, which sends control to
                    // the catch below.
                    ApiEvent.post(ApiEvent.EventType.WB_DISBAND_ACTION, object.getInt("code"), (Object) SyncManager.getCurrentUid());

                } catch (Exception e) {

                    e.printStackTrace();
                    // Code 1 is the local failure code used when parsing throws or the request
                    // cannot be sent.
                    ApiEvent.post(ApiEvent.EventType.WB_DISBAND_ACTION, 1);
                }
            }
        };

        // A false return means the request was never sent, so the callback will not run and the
        // failure event has to be posted here.
        if (!PomeloApiRequests.disbandActivity(SyncManager.getCurrentUid(), actionId, callback))
            ApiEvent.post(ApiEvent.EventType.WB_DISBAND_ACTION, 1);
    }


    /**
     * 安全模式下拒绝添加好友的请求
     * @param uid 申请者的uid
     * @param groupId 分组ID
     * @param inviteType 邀请类型
     */
    public static void refuseFriendAddBySafe(String uid, String groupId, String inviteType) {

        // Both uid and groupId are required; a blank one fails at once with code 1 and no request
        // is sent.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uid)) {

            ApiEvent.post(ApiEvent.EventType.WB_REFUSE_INVITE_BY_FRIEND, 1);
            return;
        }

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("refuseAddFriendBySafeApi >>> responseData = %s", responseData);

                ApiEvent.post(ApiEvent.EventType.WB_REFUSE_INVITE_BY_FRIEND, JsonUtils.optIntZero(responseData, "code"));
            }
        };

        PomeloApiRequests.refuseAddByFriendBySafe(SyncManager.getCurrentUid(), uid, groupId, inviteType, callback);

    }


    /**
     * 处理创建信息通知
     * @param object 数据对象
     */
    public static void dealNotifyUserCreateInfo(JSONObject object) {

        Timber.i("dealNotifyUserCreateInfo object = %s", object);

        if (object == null) {
            return;
        }

        String uid = JsonUtils.optStringEmpty(object, "uid");
        String createTypesDe = JsonUtils.optStringEmpty(object, "create_typesde");

        // The update is skipped when the helper returns a blank statement.
        String strSql = UserInfoDef.getUpdateCreateTypesSQL(uid, createTypesDe);
        if (!StringUtil.isBlank(strSql)) {
            UserInfoDef.update(strSql);
        }
    }


    /**
     * 处理来电通知
     * @param object 数据对象
     * @param isOffline 是否离线通知
     */
    public static void dealNotifyMobilePhoneCalling(JSONObject object, boolean isOffline) {

        Timber.i("dealNotifyMobilePhoneCalling object = %s", object);

        if (object == null) {
            return;
        }

        String text     = JsonUtils.optStringEmpty(object, "text");
        String myUid    = JsonUtils.optStringEmpty(object, "my_uid");
        String enterId = JsonUtils.optStringEmpty(object, "enter_id");
        String enterName = JsonUtils.optStringEmpty(object, "enter_Name");
        long createTime = JsonUtils.optLongZero(object, "create_time");
        int enterType = JsonUtils.optIntZero(object, "enter_type");
        int enterTypeNew = JsonUtils.optIntZero(object, "enter_type_gte_14");

        // The larger of the two type fields wins; e.g. enter_type 3 and enter_type_gte_14 15 give
        // 15, and a missing field reads as 0 so it never outranks the other.
        enterTypeNew = enterTypeNew > enterType ? enterTypeNew : enterType;

        // Offline notifications skip the event and the system notification, but the call record
        // below is still written.
        if (!isOffline) {

            ApiEvent.post(ApiEvent.EventType.WB_MOBILE_PHONE_CALLING, 200, (Object) text);

            ContentValues notifyValues = NotificationHelper.createValues(8,
                    "",
                    "", "",
                    "圆角", text.replace("\n", " "), createTime);
            NotificationHelper.getInstance().notifyMessage(notifyValues);
        }

        // Profile info is fetched only for a caller who is not the current user and has no local
        // row, which avoids a request for every call.
        if (!TextUtils.isEmpty(myUid) && !existsUserInfo(myUid) && !TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
            getUserInfo(myUid, null);
        }

        CallRecordDef.appendPhoneCallRecordItem(myUid, CallRecordDef.CallInOrOut.CALL_IN.ordinal(), createTime, enterId, enterName, PersonChatHistoryListDef.EnterType.getType(enterTypeNew));

    }


    /**
     * 根据orgId得到组织会话信息
     */
    public static String buildOrgSessionDesc(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        OrgChatHistoryListDef chatDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);

        if (chatDef != null) {

            OrgNoticeBoardListDef1 noticeDef = getLastOrgNotice(orgId);

            if (noticeDef == null) {
                noticeDef = new OrgNoticeBoardListDef1();
            }

            // Ties go to the chat message. With no notice a default object stands in, so the chat
            // wins as long as its time is at least the default notice time.
            if (chatDef.getMsgTime() >= noticeDef.getNoticeBoardTime()) {

                // For a revoked message the server text is used if present; otherwise the wording
                // depends on whether the current user sent it.
                if (chatDef.isRevoke()) {

                    if (!TextUtils.isEmpty(chatDef.getRevokeText())) {

                        return chatDef.getRevokeText();

                    } else {

                        if (TextUtils.equals(chatDef.getUid(), SyncManager.getCurrentUid())) {
                            return "您已撤回了该条消息";

                        } else {
                            return "该消息已被撤回";
                        }
                    }

                } else {

                    if (TextUtils.equals(SyncManager.getCurrentUid(), chatDef.getUid())) {
                        return "我: " + chatDef.getSessionDesc();

                    } else {

                        // Other senders are prefixed with their org remark; without one the bare
                        // description is shown.
                        String userName = getOrgUserRemark(chatDef.getUid(), chatDef.getOrgId());
                        if (!TextUtils.isEmpty(userName)) {
                            return userName + ": " + chatDef.getSessionDesc();

                        } else {
                            return chatDef.getSessionDesc();
                        }
                    }
                }

            } else {
                // When the notice is newer, or there is no chat at all, the description comes from
                // the latest notice.
                return buildNoticeSessionDesc(orgId);
            }

        } else {
            return buildNoticeSessionDesc(orgId);
        }
    }


    /**
     * 通过uid和orgId 找到组织中对应用户的关系表，未找到时返回空对象
     */
    public static OrgUserListDefRelational findOrgUserRelational(String uid, String orgId) {

        // Blank input returns null, while a miss in the table returns a fresh empty object below,
        // so callers must handle both outcomes.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            return null;
        }

        String select = "SELECT * FROM org_user_list_def_relational"
                + " WHERE uid = " + sqlString(uid)
                + " AND orgId = " + sqlString(orgId)
                + " LIMIT 1";
        List<OrgUserListDefRelational> list = OrgUserListDefRelational.findAllBySql(select);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        // A lookup that finds no row yields a new default object, never null; callers cannot tell
        // "not a member" apart by a null check.
        return new OrgUserListDefRelational();
    }


    /**
     * 获取系统管理收集信息
     */
    public static void loadSysAdministrationCollection() {

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getSysAdministrationCollectionApi >>> responseData = %s", responseData);

                // data is null when the field is missing, and data.toString() then throws a
                // NullPointerException inside the callback.
                JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");

                ApiEvent.post(ApiEvent.EventType.WB_GET_SYSADMINISTRATION_COLLECTION,
                        JsonUtils.optIntZero(responseData, "code"), (Object) data.toString()
                );
            }
        };

        PomeloApiRequests.getSysAdministrationCollection(SyncManager.getCurrentUid(), callback);
    }


    /**
     * 删除本地的活动数据、活动成员、活动聊天记录及活动会话
     * @param actionId 活动ID
     */
    public static void deleteActionLocally(String actionId) {

        if (!TextUtils.isEmpty(actionId)) {

            // Chat rows are matched by a raw where string, while the action and member tables
            // build their where clause from the "w_actionId" key.
            String strSql = "actionId = " + sqlString(actionId);
            ContentValues values = new ContentValues();
            values.put("w_actionId", actionId);

            ActionListDef.deleteByWhere(ActionListDef.getWhereSQL(values));
            ActionUserRelationalListDef.deleteByWhere(ActionUserRelationalListDef.getWhereSQL(values));
            ActionChatHistoryListDef.deleteByWhere(strSql);

            // The session is removed last, after its action, members and chat rows.
            SessionHelper.deleteSession(actionId, SessionListDef1.SessionType.SESSION_ACTION);
        }
    }


    /**
     * 转移组织权限
     * @param orgId 组织ID
     * @param fromUid 源UID
     * @param toUid 目标UID
     */
    public static void handleTransferUserAuthority(final String orgId, String fromUid, String toUid) {

        PomeloApiRequests.attornOrg(orgId, fromUid, toUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject s) {

                int code = JsonUtils.optIntZero(s, "code");
                String ds = JsonUtils.optStringEmpty(s, "ds");

                if (200 == code) {

                    // On code 200 without a data object no event is posted at all, so listeners
                    // wait with no reply.
                    JSONObject data = JsonUtils.optJsonObject(s, "data", null);
                    if (data != null) {
                        String orgIdStr = JsonUtils.optString(data, "org_id", "");
                        String myUid = JsonUtils.optString(data, "my_uid", "");
                        String optUid = JsonUtils.optString(data, "opt_uid", "");

                        long timeStamp = JsonUtils.optLong(data, "time", 0L);

                        // The operating user becomes super admin and my_uid becomes system
                        // manager, both tagged with the server time. The two updates are separate
                        // statements with no transaction.
                        OrgUserListDefRelational.update("UPDATE org_user_list_def_relational"
                                + " SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                                + ", modifyTime = " + timeStamp
                                + " WHERE orgId = " + sqlString(orgIdStr)
                                + " AND uid = " + sqlString(optUid));

                        OrgUserListDefRelational.update("UPDATE org_user_list_def_relational"
                                + " SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()
                                + ", modifyTime = " + timeStamp
                                + " WHERE orgId = " + sqlString(orgIdStr)
                                + " AND uid = " + sqlString(myUid));

                        ApiEvent.post(ApiEvent.EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG, code, ds, orgIdStr);

                    }

                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG, code, ds, "");
                }
            }
        });

    }


    /**
     * 处理用户的状态变化
     * @param object 数据对象
     */
    public static void dealNotifyUserStatusChanged(JSONObject object) {

        Timber.i("dealNotifyUserStatusChanged object = %s", object);

        if (object == null) {
            return;
        }

        String myUid = JsonUtils.optStringEmpty(object, "my_uid");
        int status = JsonUtils.optIntZero(object, "status");
        long connectTime = JsonUtils.optLongZero(object, "time");

        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        // status is written as sent, with 0 when the field is missing, so a notification without
        // it marks the user offline.
        String strSql = "UPDATE user_info_list"
                + " SET status = " + status
                + ", connectTime = " + connectTime
                + " WHERE uid = " + sqlString(myUid);
        UserInfoDef.update(strSql);

        ApiEvent.post(ApiEvent.EventType.WB_USER_STATUS_CHANGED_NOTIFY, 200, (Object) myUid);
    }


    /**
     * 处理组织会话方式变化通知
     * @param object 数据对象
     */
    public static void dealNotifyOrgChatModeChanged(JSONObject object, boolean isOffline) {

        Timber.i("dealNotifyOrgChatModeChanged object = %s, offline = %s", object, isOffline);

        if (object == null) {
            return;
        }

        String orgId = JsonUtils.optStringEmpty(object, "org_id");
        long modifiedTime = JsonUtils.optLongZero(object, "time");

        // A missing chat_mode falls back to NONE's ordinal; the column name modeifiedTime must
        // match the table exactly as spelled.
        String strSql = "UPDATE org_list"
                + " SET chatMode = " + JsonUtils.optInt(object, "chat_mode", OrgListDef.OrgChatMode.NONE.ordinal())
                + ", modeifiedTime = " + modifiedTime
                + " WHERE orgId = " + sqlString(orgId);
        Timber.i("dealNotifyOrgChatModeChanged strSql = %s", strSql);
        OrgListDef.update(strSql);

        ApiEvent.post(ApiEvent.EventType.WB_CHAT_MODE_IN_ORG, 200);
    }


    /**
     * 取组织最后一条聊天与公告中较晚的时间
     */
    public static long getOrgSessionTime(String orgId) {

        OrgChatHistoryListDef chatDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);
        OrgNoticeBoardListDef1 noticeDef = getLastOrgNotice(orgId);

        // The later of the two times wins and ties return the notice time; with neither row the
        // result is 0.
        if (chatDef != null && noticeDef != null) {
            Timber.i("getOrgSessionTime >>> getMsgTime =%s, getNoticeBoardTime = %s", chatDef.getMsgTime(), noticeDef.getNoticeBoardTime());
            return chatDef.getMsgTime() > noticeDef.getNoticeBoardTime() ? chatDef.getMsgTime() : noticeDef.getNoticeBoardTime();

        } else if (chatDef != null) {
            Timber.i("getOrgSessionTime >>> getMsgTime =%s", chatDef.getMsgTime());
            return chatDef.getMsgTime();

        } else if (noticeDef != null) {
            Timber.i("getOrgSessionTime >>> getNoticeBoardTime =%s", noticeDef.getNoticeBoardTime());
            return noticeDef.getNoticeBoardTime();
        }

        return 0;
    }


    /**
     * 根据活动ID得到活动会话信息
     */
    public static String buildActionSessionDesc(String actionId) {

        if (TextUtils.isEmpty(actionId)) {
            return "";
        }

        ActionChatHistoryListDef chatDef = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);
        ActionListDef defAction = ActionListDef.getDbActionDef(actionId);

        // A description is built only when both the last chat and the action exist; title and
        // remark are each left out when empty.
        if (chatDef != null && defAction != null) {

            String name = getOrgUserRemark(chatDef.getUid(), defAction.getCreateOrgId());
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defAction.getActionTitle())) {
                return defAction.getActionTitle() + "-" + name + ":" + chatDef.getSessionDesc();

            } else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(defAction.getActionTitle())) {
                return defAction.getActionTitle() + ":" + chatDef.getSessionDesc();

            } else if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(defAction.getActionTitle())) {
                return name + ":" + chatDef.getSessionDesc();

            } else {
                return chatDef.getSessionDesc();
            }

        } else {
            return "";
        }

    }


    /**
     * 根据所属组织ID查询所有直属下级组织
     * @param sourceOrgId 组织ID
     */
    public static void loadDirectlyUnderLowerOrg2List(String sourceOrgId, final String sourceName) {

        if (TextUtils.isEmpty(sourceOrgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1, (Object) sourceName);
            return;
        }

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getDirectlyUnderLowerLevelOrg2ListApi >>> responseData = %s", responseData);

                try {

                    int code = responseData.getInt("code");

                    if (200 == code) {

                        // The org id comes from client_cmd_id in the response, not from the
                        // sourceOrgId argument, so the stored rows follow what the server returns.
                        String orgId = responseData.getString("client_cmd_id");
                        JSONObject data = responseData.getJSONObject("data");
                        JSONArray orgArray = null;
                        // getJSONObject and getJSONArray throw instead of returning null, so these
                        // null checks never fire; a missing field ends in the catch with code 1.
                        if (data != null)
                            orgArray = data.getJSONArray("org_list");

                        List<OrgListDef> defs = null;

                        if (orgArray != null)
                            defs = OrgListDef.parseArray(orgArray);

                        if (defs != null) {

                            String str = "directlyOrgId = " + sqlString(orgId)
                                    + " AND orgRelation = " + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal();
                            // Old direct-lower rows for this org are deleted before the new list
                            // is saved, so orgs no longer returned disappear; an empty list clears
                            // them all.
                            OrgListDef.deleteByWhere(str);


                            int count = defs.size();

                            for (int i = 0; i < count; i++) {
                                OrgListDef def = defs.get(i);
                                def.setDirectlyOrgId(orgId);
                                def.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                                OrgListDef.saveSafely(def);
                            }
                        }
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, responseData.getInt("code"), (Object) sourceName);

                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1, (Object) sourceName);
                }
            }
        };

        PomeloApiRequests.loadDirectlyUnderLowerOrgList(SyncManager.getCurrentUid(), sourceOrgId, sourceName, callback);
    }


    /**
     * 处理返回组织所有成员列表信息
     * @param data 数据对象
     */
    public static void handleOrgUsersAllSync(JSONObject data) {

        if (data == null) {
            return;
        }

        int code = JsonUtils.optIntZero(data, "code");

        if (200 == code) {

            JSONObject dataJson = JsonUtils.optJsonObjectNull(data, "data");

            String org_id = JsonUtils.optStringEmpty(dataJson, "org_id");

            // 先删除该组织的所有成员关系数据
            OrgUserListDefRelational.deleteDefs(org_id);

            JSONArray org_users = JsonUtils.optJsonArrayNull(dataJson, "org_users");

            if (org_users != null && org_users.length() > 0) {

                Timber.i("orgUsersAllSyncApiResult >>> begin size = %s", org_users.length());

                // 成员较多时放在一个事务中写入
                boolean useTransaction = org_users.length() > 20;
                if (useTransaction) {
                    DbHelper.beginTransaction();
                }

                for (int i = 0; i < org_users.length(); ++i) {

                    JSONObject userObject = JsonUtils.optJsonObjectAt(org_users, i);
                    UserInfoDef user = UserInfoDef.parseBaseObject(userObject);
                    // The current user and entries without a uid are never saved as user info, and
                    // an existing local user row is not overwritten.
                    if (user != null && !TextUtils.isEmpty(user.getUid()) && !TextUtils.equals(user.getUid(), SyncManager.getCurrentUid())) {

                        // 存储用户
                        if (!existsUserInfo(user.getUid())) {
                            UserInfoDef.save(user);
                        }
                    }

                    // 解析成员关系并存储
                    OrgUserListDefRelational userRe = OrgUserListDefRelational.parseObject(userObject);
                    if (userRe != null && !TextUtils.isEmpty(userRe.getUid())) {
                        userRe.setOrgId(org_id);
                        OrgUserListDefRelational.saveDef(userRe);
                    }

                }

                if (useTransaction) {
                    DbHelper.commitTransaction();
                    DbHelper.endTransaction();
                }
            }

            // 置顶用户关系状态部分
            JSONArray top_seqs = JsonUtils.optJsonArrayNull(dataJson, "user_top_seqs");

            // Top sequences are applied after the member rows exist, even when the member list was
            // empty.
            OrgUserListDefRelational.parseTopSeqArray(org_id, top_seqs);

        }

        Timber.i("orgUsersAllSyncApiResult >>> end");
    }


    /**
     * 处理机构相关信息通知
     * @param object 数据对象
     * @param isOffline 是否离线通知
     */
    public static void dealNotifyOrgInfo(JSONObject object, boolean isOffline) {

        Timber.i("dealNotifyOrgInfo object = %s, offline = %s", object, isOffline);

        if (object == null) {
            return;
        }

        String orgId = JsonUtils.optStringEmpty(object, "org_id");
        String myUid = JsonUtils.optStringEmpty(object, "my_uid");
        String orgAvatarThumUrl = JsonUtils.optStringEmpty(object, "org_avatar_breviary_img_url");

        JSONObject orgAuthorityJson = JsonUtils.optJsonObjectNull(object, "org_user_authority");

        OrgRelationDef orgRelationDef = OrgRelationDef.parseObject(myUid, orgId, orgId, orgAuthorityJson);
        // The authority relation is saved before the org row is updated, and it is saved whether
        // or not any org fields changed.
        OrgRelationDef.save(orgRelationDef);

        String strSql = OrgListDef.getUpdateSQL(object);
        if (!TextUtils.isEmpty(strSql)) {
            strSql = "UPDATE org_list SET " + strSql
                    + " WHERE orgId = " + sqlString(orgId);
            OrgListDef.update(strSql);
            // Member phones are fetched only when phone_visible is present and equals OPEN; any
            // other value fetches nothing.
            if (object.has("phone_visible")) {
                int phoneStatus = JsonUtils.optIntZero(object, "phone_visible");
                if (OrgListDef.OrgPhoneVisibleType.OPEN.ordinal() == phoneStatus) {
                    fetchOrgUserMobiles(orgId);
                }
            }

            // The sync event fires only when some org field was updated; an update that changes
            // only the avatar posts nothing.
            ApiEvent.post(ApiEvent.EventType.WB_SYNC_ORG_INFO, 200);
        }
        if (!TextUtils.isEmpty(orgAvatarThumUrl) && !TextUtils.isEmpty(orgId)) {
            ContentValues mValues = new ContentValues();
            mValues.put("avatarThumUrl", orgAvatarThumUrl);
            SessionListDef1.updateSessionValues(orgId, SessionListDef1.SessionType.SESSION_ORG, mValues);
        }
    }


    /**
     * 检测4个核心表 - 分类|机构|群|会话 是否都不存在
     * @return 4个表都不存在时返回true，否则返回false
     */
    public static boolean isTablesMissing() {
        // Returns true only when all four tables are missing; if any one exists the result is
        // false.
        return !CategoryListDef.isTableExist()
                && !OrgListDef.isTableExist()
                && !GroupListDef.isTableExist()
                && !SessionListDef1.isTableExist();
    }


    /**
     * 获取组织成员的电话号码
     * @param orgId 组织ID
     */
    public static void fetchOrgUserMobiles(String orgId) {
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getOrgUserMobilesApi responseData = %s", responseData);

                if (responseData == null) {
                    return;
                }

                JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");

                // data may be null here when the field is missing, and it is passed on as is.
                setAllOrgUserPhones(data);
            }
        };

        PomeloApiRequests.getOrgUserMobiles(SyncManager.getCurrentUid(), SyncManager.getCurrentUid(), orgId, callback);
    }


    /**
     * 生成带引号的SQL字符串字面量
     */
    private static String sqlString(String value) {
        // String.valueOf turns a null argument into the text "null", so a null value is quoted as
        // that four-letter string instead of throwing; DatabaseUtils.sqlEscapeString wraps the
        // value in single quotes and doubles any embedded quote, so callers concatenate the result
        // directly after "=" with no quotes of their own.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}

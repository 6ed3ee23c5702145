package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 联系人同步相关
 */
public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

    /**
     * 更新用户信息
     */
    public static void updateUserInfo(HashMap<String, String> params) {
        PomeloApiRequests.updateUserInfo(
                SyncManager.getCurrentUid(),
                params, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData){

                        try {
                            if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                                JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                                String uid = JsonUtils.optStringEmpty(dataObj, "uid");
                                long modifyTime = JsonUtils.optLongZero(dataObj, "modify_time");
                                modifyTime = 0L == modifyTime ? TimeUtils.now() : modifyTime;

                                if (!TextUtils.isEmpty(uid)) {
                                    /** 更新本地用户数据表 */
                                    JSONObject o = new JSONObject(params);
                                    o.put("modify_time", modifyTime);

                                    String strSQl = UserInfoDef.getUpdateSQL(o);
                                    Timber.i("updateUserInfoApi strSQl = %s", strSQl);
                                    if (!TextUtils.isEmpty(strSQl)) {
                                        strSQl = strSQl + " WHERE uid = '" + escapeSqlText(uid) + "'";
                                        Timber.i("updateUserInfoApi strSQl = %s", strSQl);
                                        UserInfoDef.update(strSQl);
                                    }
                                }
                            }

                            ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_UPDATE, JsonUtils.optInt(responseData, "code", 1));

                        } catch (Exception e) {
                            e.printStackTrace();
                            ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_UPDATE, 1);
                        }
                    }
                }
        );
    }

    private static void saveActionList(JSONArray jsonArray) {
        Timber.i("parseContactsOfActionList >>> begin");
        ActionListDef.deleteByWhere("");
        ActionUserRelationalListDef.deleteByWhere("");

        if (null == jsonArray || jsonArray.length() <= 0) {
            Timber.i("parseContactsOfActionList >>> end");
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = JsonUtils.optJsonObjectAt(jsonArray, i);

            ActionListDef def = ActionListDef.parseObject(obj);
            String orgId = "";
            String actionId = "";
            if (null != def && !TextUtils.isEmpty(def.getActionId())) {
                orgId = def.getCreateOrgId();
                actionId = def.getActionId();
                ActionListDef.save(def);
            }

            JSONArray uidsArr = JsonUtils.optJsonArrayNull(obj, "uids");
            Timber.i("parseContactsOfActionList >>> uidArray = %s", uidsArr);
            if (null != uidsArr && uidsArr.length() > 0 && !TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(actionId)) {
                /** 保存行动号相关人员信息 */
                for (int j = 0; j < uidsArr.length(); j++) {
                    String uid = uidsArr.optString(j);
                    ActionUserRelationalListDef actRelDef = new ActionUserRelationalListDef();
                    actRelDef.setCreateOrgId(orgId);
                    actRelDef.setUid(uid);
                    actRelDef.setActionId(actionId);
                    ActionUserRelationalListDef.save(actRelDef);
                }
            }
        }
        Timber.i("parseContactsOfActionList >>> end");
    }

    private static void saveCategoryContacts(JSONArray jsonArray, ContentValues allUidValues) {
        Timber.i("parseContactsOfCategroyList >>> begin");
        Timber.i("parseContactsOfCategroyList >>> allUidValues size = %s",
                allUidValues.size());

        CategoryListDef.deleteByWhere("");
        PersonListDefRelational.clearAll();

        if (null == jsonArray || jsonArray.length() <= 0) {
            Timber.i("parseContactsOfCategroyList >>> end");
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = JsonUtils.optJsonObjectAt(jsonArray, i);

            CategoryListDef categoryDef = CategoryListDef.parseObject(obj);
            String categoryId = "";
            if (null != categoryDef && !TextUtils.isEmpty(categoryDef.getCategoryId())) {
                categoryId = categoryDef.getCategoryId();
                CategoryListDef.save(categoryDef);
            }

            /** 用户数组 */
            JSONArray userArray = JsonUtils.optJsonArrayNull(obj, "user_list");

            if (null == userArray || 0 >= userArray.length()) {
                continue;
            }

            /** 保存当前标签下人员关系 */
            for (int j = 0; j < userArray.length(); j++) {
                JSONObject userObj = JsonUtils.optJsonObjectAt(userArray, j);

                UserInfoDef userDef = UserInfoDef.parseBaseObject(userObj);

                if (null != userDef
                        && !TextUtils.isEmpty(userDef.getUid())
                        && !TextUtils.equals(userDef.getUid(), SyncManager.getCurrentUid())) {

                    /** 如果集合中不包含当前uid,那么保存 */
                    if (!allUidValues.containsKey(userDef.getUid())) {
                        allUidValues.put(userDef.getUid(), "");
                        UserInfoDef.save(userDef);
                    }
                }

                PersonListDefRelational defRelational = PersonListDefRelational.parseObject(userObj);
                if (null != defRelational && !TextUtils.isEmpty(defRelational.getUid())) {
                    defRelational.setCategoryId(categoryId);
                    PersonListDefRelational.saveDef(defRelational);
                }
            }
        }
        Timber.i("parseContactsOfCategroyList >>> end");
    }

    /**
     * 保存机构成员
     */
    public static void saveOrgUsers(JSONObject dataObj, String orgId) {
        /** 机构成员信息数组 */
        JSONArray orgUsersArr = JsonUtils.optJsonArrayNull(dataObj, "org_users");

        if (null != orgUsersArr && orgUsersArr.length() > 20) {
            DbHelper.beginTransaction();
        }

        List<UserInfoDef> userInfoDefs = UserInfoDef.parseBaseArray(orgUsersArr);
        List<OrgUserListDefRelational> orgUserDefs = OrgUserListDefRelational.parseArray(orgUsersArr);

        if (null != userInfoDefs && userInfoDefs.size() > 0) {
            for (UserInfoDef userInfoDef : userInfoDefs) {
                if (!ContactSync.existsUserInfo(userInfoDef.getUid()) && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid())) {
                    UserInfoDef.saveSafely(userInfoDef);
                } else {
                    String sql = UserInfoDef.getUpdateCreateTypesSQL(userInfoDef.getUid(), userInfoDef.getCreateTypes());
                    if (!StringUtil.isBlank(sql)) {
                        UserInfoDef.update(sql);
                    }
                }
            }
        }

        if (null != orgUserDefs && orgUserDefs.size() > 0) {
            for (OrgUserListDefRelational orgUserDef : orgUserDefs) {
                orgUserDef.setOrgId(orgId);
                OrgUserListDefRelational.saveSafelyDef(orgUserDef);
            }

            String sql1 = "UPDATE user_info_list SET isOrg = 1 WHERE uid = '" + SyncManager.getCurrentUid() + "'";

            UserInfoDef.update(sql1);
        }

        if (null != orgUsersArr && orgUsersArr.length() > 20) {
            DbHelper.commitTransaction();
            DbHelper.endTransaction();
        }
    }

    public static void dealNotifyAddUsersToOrg(JSONObject obj, String notify, boolean isOffline) {
        Timber.i("dealNotifyAddUsersToOrg object = %s, notify = %s", obj, notify);
        if (null == obj) {
            return;
        }

        JSONObject orgInfoObj = JsonUtils.optJsonObjectNull(obj, "org_info");
        OrgListDef orgDef = OrgListDef.parseObject(orgInfoObj);

        if (null == orgDef || TextUtils.isEmpty(orgDef.getOrgId())) {
            return;
        }

        if (TextUtils.equals(notify, "notify_org_reset_users")) {
            OrgUserListDefRelational.deleteDefs(orgDef.getOrgId());

            if (!OrgListDef.isOrgExist(orgDef.getOrgId())) {
                OrgListDef.saveSafely(orgDef);
            }

            ContactSync.saveOrgUsers(obj, orgDef.getOrgId());

            if (!isOffline) {
                /** 通知UI重新加载列表 */
                ApiEvent.post(ApiEvent.EventType.WB_SYNC_ORG_LIST, 200);
            }
        } else {
            if (!OrgListDef.isOrgExist(orgDef.getOrgId())) {
                OrgListDef.saveSafely(orgDef);
            }

            /** 机构成员信息数组 */
            JSONArray orgUsersArr = JsonUtils.optJsonArrayNull(obj, "org_users");

            boolean isAddMySelf = false;
            if (null != orgUsersArr && orgUsersArr.length() > 0) {
                for (int i = 0; i < orgUsersArr.length(); i++) {
                    JSONObject userObj = JsonUtils.optJsonObjectAt(orgUsersArr, i);
                    String uid = JsonUtils.optStringEmpty(userObj, "uid");

                    if (TextUtils.equals(uid, SyncManager.getCurrentUid())) {
                        isAddMySelf = true;
                    }
                }
            }

            Timber.i("dealNotifyAddUsersToOrg isAddMySelf = %s", isAddMySelf);
            if (isAddMySelf) {
                syncOrgUserList(orgDef.getOrgId());
            } else {
                ContactSync.saveOrgUsers(obj, orgDef.getOrgId());

                if (!isOffline) {
                    /** 通知UI重新加载列表 */
                    ApiEvent.post(ApiEvent.EventType.WB_SYNC_ORG_LIST, 200);
                }
            }
        }

        /** 机构管理信息 */
        OrgApi.getManageOrgInfo(SyncManager.getCurrentUid(), orgDef.getOrgId());
    }

    public static void dealNotifyAddFriend(JSONObject jsonObject, boolean isOffline) {
        Timber.i("dealNotifyAddFriend object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        JSONObject userInfoJsonObj = JsonUtils.optJsonObjectNull(jsonObject, "userinfo");
        long noticeTime = JsonUtils.optLongZero(jsonObject,"time");
        String verifyDesc = JsonUtils.optStringEmpty(jsonObject, "text");

        String msgId = JsonUtils.optString(jsonObject, "msg_id", "");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        UserInfoDef userInfo = UserInfoDef.parseBaseObject(userInfoJsonObj);

        if (null != userInfo && !TextUtils.isEmpty(userInfo.getUid())) {
            /** 如果用户信息不存在则插入本地表 */
            if (!ContactSync.existsUserInfo(userInfo.getUid()) && !TextUtils.equals(userInfo.getUid(), SyncManager.getCurrentUid())) {
                UserInfoDef.saveSafely(userInfo);
            }

            /** 如果请求添加好友的uid不是自己，那么通知界面更新通知列表 */
            if (!TextUtils.equals(userInfo.getUid(), SyncManager.getCurrentUid())) {
                ContentValues values = new ContentValues();
                values.put("notifyId", userInfo.getUid());
                values.put("msgId", msgId);
                values.put("notifyTitle", userInfo.getNickname());
                values.put("avatarUrl", userInfo.getAvatarUrl());
                values.put("avatarThumbnailUrl", userInfo.getAvatarThumbnailUrl());
                values.put("nofityTime", noticeTime);
                values.put("validation", true);
                values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());  /** 通知类型：添加好友 */
                values.put("describe", "[" + userInfo.getNickname() + "]请求添加您为好友");

                if (!TextUtils.isEmpty(verifyDesc)) {
                    values.put("verifyDesc", verifyDesc);
                } else {
                    values.put("verifyDesc", "[" + userInfo.getNickname() + "]请求添加您为好友");
                }

                /** 离线消息数目增加 */
                SyncManager.countOfflineMsg(isOffline);

                NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

                /** 更新会话列表 */
                SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

                if (!isOffline) {
                    ContentValues contentValues = NotificationHelper.createValues(6, msgId, "", "", userInfo.getNickname(), "请求添加您为好友", noticeTime);

                    /** 通知状态栏消息数目 */
                    NotificationHelper.getInstance().notifyMessage(contentValues);

                    ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
                    ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
                }
            }
        } else {
            Timber.i("dealNotifyAddFriend >>> ");
        }
    }

    /**
     * 处理一对一消息返回的数据
     */
    public static void dealNotifyO2OMsg(JSONObject object, boolean isOffline, int offlineMsgCount) {
        Timber.i("", object);

        if (null == object) {
            return;
        }

        String my_uid = JsonUtils.optStringEmpty(object, "my_uid");

        PersonChatHistoryListDef historyDef = PersonChatHistoryListDef.parseObject(object);

        if (null != historyDef && !TextUtils.isEmpty(historyDef.getFromUId())) {
            /** 新消息广播的消息，需要动画 */
            historyDef.setStartAnima(true);

            final String uid;
            if (TextUtils.equals(historyDef.getFromUId(), SyncManager.getCurrentUid())) {
                uid = historyDef.getToUId();
            } else {
                uid = historyDef.getFromUId();
            }

            if (StringUtil.isBlank(historyDef.getMsgGuid()) && StringUtil.isBlank(historyDef.getMsgId())) {
                Timber.w("dealNotifyO2OMsg guid and msgid all null, return.");
                return;
            }

            final String sqlUid = escapeSqlText(uid);
            final String sqlMsgId = escapeSqlText(historyDef.getMsgId());

            if (!TextUtils.isEmpty(historyDef.getMsgGuid())) {
                String whereSql2 = TextUtils.equals(uid, SyncManager.getCurrentUid()) ?
                        "" + sqlUid + "" + sqlUid + "')"
                        : "" + sqlUid + "" + sqlUid + "')";

                String guidSql = " AND msgGuid = '" + escapeSqlText(historyDef.getMsgGuid()) + "' LIMIT 1";

                if (hasPersonChatHistory(whereSql2 + guidSql)) {
                    Timber.w("dealNotifyO2OMsg msgGuid exist, return.");
                    return;
                }
            }

            String whereSql = "";

            if (!TextUtils.isEmpty(historyDef.getMsgId())) {
                String whereSql1 = TextUtils.equals(uid, SyncManager.getCurrentUid()) ?
                        "" + sqlUid + "" + sqlUid + "') AND msgId = '" + sqlMsgId + "' LIMIT 1"
                        : "" + sqlUid + "" + sqlUid + "') AND msgId = '" + sqlMsgId + "' LIMIT 1";

                whereSql = TextUtils.equals(uid, SyncManager.getCurrentUid()) ?
                        "" + sqlUid + "" + sqlUid + "') AND msgId = '" + sqlMsgId + "'"
                        : "" + sqlUid + "" + sqlUid + "') AND msgId = '" + sqlMsgId + "'";
                if (hasPersonChatHistory(whereSql1)) {
                    Timber.w("dealNotifyO2OMsg msgid exist, return.");
                    return;
                }
            }

            JSONObject msgPageObj = JsonUtils.optJsonObjectNull(object, "last_msg_page_info");
            if (null != msgPageObj) {
                int msgCount = JsonUtils.optInt(msgPageObj, "msg_count", 0);
                long beginTime = JsonUtils.optLong(msgPageObj, "begin_time", 0L);
                long endTime = JsonUtils.optLong(msgPageObj, "end_time", 0L);

                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(historyDef.getFromUId(), MsgPageInfoDef.PageType.O2O.ordinal(), msgCount, beginTime, endTime);
                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);
            }

            PersonChatHistoryListDef.saveSafelyByWhere(historyDef, whereSql);

            /** 自己分享的消息不计入未读 */
            if (!TextUtils.equals(my_uid, SyncManager.getCurrentUid()) || !historyDef.isShareMsg()) {
                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, uid, offlineMsgCount);
                ApiEvent.post(ApiEvent.EventType.WB_APP_MSG_O2O, (Object) uid);
            }

            /** 通知界面消息到来 */
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_UID, 200, historyDef);

            if (!ContactSync.existsUserInfo(uid) && !TextUtils.equals(uid, SyncManager.getCurrentUid())) {
                getUserInfo(uid, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        refreshPersonSession(my_uid, uid, historyDef, isOffline);
                    }
                });
            } else {
                refreshPersonSession(my_uid, uid, historyDef, isOffline);
            }
        }
    }

    public static void syncGroupUsers(JSONObject object, boolean isOffline, boolean isDeleteFirst) {
        if (200 == JsonUtils.optIntZero(object, "code")) {
            JSONObject dataObj = JsonUtils.optJsonObjectNull(object, "data");
            String groupId = JsonUtils.optStringEmpty(dataObj, "");

            if (isDeleteFirst) {
                /** 删除该组内所有用户 */
                GroupUserListDefRelational.deleteDefs(groupId);
            }

            /** 群成员信息数组 */
            JSONArray groupUsersArr = JsonUtils.optJsonArrayNull(dataObj, "group_users");

            if (null != groupUsersArr && groupUsersArr.length() > 0) {

                if (groupUsersArr.length() > 20) {
                    Timber.i("groupUsersAllSyncApi >>> begin size = %s", groupUsersArr.length());
                    DbHelper.beginTransaction();
                }

                for (int i = 0; i < groupUsersArr.length(); i++) {
                    JSONObject userObj = JsonUtils.optJsonObjectAt(groupUsersArr, i);
                    /** 解析用户信息，并存入本地数据库 */
                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userObj);

                    if (null != userInfoDef
                            && !TextUtils.isEmpty(userInfoDef.getUid())
                            && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid())
                            && !ContactSync.existsUserInfo(userInfoDef.getUid())
                            ) {
                        UserInfoDef.save(userInfoDef);
                    }

                    GroupUserListDefRelational relDef = GroupUserListDefRelational.parseObject(userObj);

                    if (null != relDef && !TextUtils.isEmpty(relDef.getUid())) {
                        /** 解析人员关系信息，并存至数据库 */
                        relDef.setGroupId(groupId);
                        GroupUserListDefRelational.saveDef(relDef);
                    }
                }

                if (groupUsersArr.length() > 20) {
                    DbHelper.commitTransaction();
                    DbHelper.endTransaction();
                }
            }
            if (!isOffline) {
                ApiEvent.post(ApiEvent.EventType.WB_SYNC_GROUP_LIST, 200, "");
            }
        }

        Timber.i("groupUsersAllSyncApi >>> end");
    }

    /**
     * 发表文本评论
     */
    public static void sendNoticeComment(boolean isOrgNotice, String sendUid, OrgUserListDefRelational.OrgUserLevels userLevel, String groupId, String text, boolean recordable, String attachs, String atUids, String categoryId, String actionId) {
        if (TextUtils.isEmpty(groupId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        PomeloApiRequests.launchOrgNoticeTextComment(
                isOrgNotice,
                SyncManager.getCurrentUid(),
                sendUid,
                userLevel,
                groupId,
                text,
                recordable, attachs, atUids, categoryId, actionId,

                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData){
                        Timber.i("sendTextCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                        List list = null;
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            list = parseNoticeComments(dataObj);
                        }

                        String text = JsonUtils.optStringEmpty(responseData, "");

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"), text, list);
                    }
                }
        );
    }

    /**
     * 点赞某条通知的评论
     *
     * @param userNoticeId        通知ID
     * @param userNoticeCommentId 评论ID
     */
    public static void praiseNoticeComment(boolean isOrgNotice, String userNoticeId, String userNoticeCommentId) {
        if (TextUtils.isEmpty(userNoticeId) || TextUtils.isEmpty(userNoticeCommentId)) {
            ApiEvent.post(ApiEvent.EventType.WB_PRAISE_NOTICE_COMMENT, 1);
            return;
        }

        PomeloApiRequests.praiseComment(
                isOrgNotice,
                SyncManager.getCurrentUid(),
                userNoticeId,
                userNoticeCommentId,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData){
                        Timber.i("praiseNoticeCommentApi >>> responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            String orgNoticeId = JsonUtils.optStringEmpty(dataObj, "org_notice_id");
                            String orgNoticeCommentId = JsonUtils.optStringEmpty(dataObj, "org_notice_comment_id");

                            ApiEvent.post(ApiEvent.EventType.WB_PRAISE_NOTICE_COMMENT, JsonUtils.optIntZero(responseData, "code"), (Object) (orgNoticeId + "," + orgNoticeCommentId));

                        } else {

                            ApiEvent.post(ApiEvent.EventType.WB_PRAISE_NOTICE_COMMENT, JsonUtils.optIntZero(responseData, "code"), (Object) userNoticeCommentId);
                        }
                    }
                }
        );
    }

    public static boolean isOrgRelationExist(OrgRelationDef def) {
        if (null == def) {
            return false;
        }

        String sql = "SELECT 1 FROM org_relation_list WHERE uid = '" + escapeSqlText(def.getUid()) + "' AND " +
                "myOrgId = '" + escapeSqlText(def.getMyOrgId()) + "' AND optOrgId = '" + escapeSqlText(def.getOptOrgId()) + "' LIMIT 1";
        DbModel dbModel = OrgRelationDef.findDbModelBySQL(sql);

        int count = 0;
        if (null != dbModel && null != dbModel.get("1")) {
            count = dbModel.getInt("1");
        }

        return count > 0;
    }

    public static boolean isChatAvailable(String uid, long initTime) {
        Timber.i("isYouthQuoraChatAvailable uid = %s, msgTime = %s", uid, initTime);

        if (0 == initTime) {
            return false;
        }

        String condition = "SELECT 1 FROM person_chat_history_list" +
                " WHERE fromUId = '" + escapeSqlText(uid) + "" + escapeSqlText(SyncManager.getCurrentUid()) + "' AND msgTime > " + initTime;

        List<PersonChatHistoryListDef> toChatList = PersonChatHistoryListDef.findAllBySql(condition);

        if (toChatList != null && toChatList.size() >= 1) {
            Timber.i("isYouthQuoraChatAvailable toChatList.size() = %s", toChatList.size());
            return true;
        }

        return false;
    }

    private static String escapeSqlText(String value) {
        return null == value ? null : value.replace("'", "''");
    }

    public static String getOrgNameById(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return "";
        }
        OrgListDef orgListDef = findOrgByIdChecked(orgId);
        if (null != orgListDef) {
            return orgListDef.getOrgName();
        }
        return "";
    }

}

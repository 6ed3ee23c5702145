package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

    /**
     * String.valueOf turns a null into the text "null", so a null value becomes the quoted literal
     * 'null' rather than SQL NULL. Every id spliced into SQL in this class goes through here.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 续请求部门用户列表
     * @param needSyncOrgIds 传回来的待更新的部门id列表
     */
    public static void syncPendingOrgs(String needSyncOrgIds) {
        // The server sends the pending ids as a JSON-array string. For example, the input ["a",
        // "b", "c"] becomes "a", "b", "c" once the brackets are stripped. Only the brackets are
        // removed here; quotes and spaces are stripped later, and only from the id sent on.
        String tempOrgId = needSyncOrgIds.replace("[", "");
        String orgIDs = tempOrgId.replace("]", "");
        Timber.i("needSyncOrgIds >>> orgIDs = %s", orgIDs);

        // No ids left means the chain of requests is finished. This is the only place that reports
        // completion and records it in preferences, so any early return elsewhere leaves the login
        // progress unfinished.
        if (TextUtils.isEmpty(orgIDs)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("complete", 0);
            ApiEvent.post(ApiEvent.EventType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, contentValues);
            AppPrefs.setNeedSyncOrgIds(AppContext.getContext(), true);
            return;
        }

        // In the example this splits into "a", then " "b"" with a leading space, then " "c"". The
        // later entries keep their quotes and spaces.
        String[] orgIDsArray = orgIDs.split(",");
        if (orgIDsArray != null && orgIDsArray.length > 0) {
            List<String> orgIdsList = new ArrayList<>();
            Collections.addAll(orgIdsList, orgIDsArray);

            ContentValues contentValues = new ContentValues();
            // The progress value is taken from the remaining list's toString, which still includes
            // the first id at this point.
            contentValues.put("progress", countIds(orgIdsList.toString()));
            ApiEvent.post(ApiEvent.EventType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, contentValues);


            // Only the first id is cleaned and synced in this call. In the example, orgID becomes
            // a, and the rest are sent back to the server as the list text ["b", "c"], still with
            // their quotes and spaces.
            String tempOrgID = orgIdsList.get(0);
            tempOrgID = tempOrgID.replace("\"", "");
            String orgID = tempOrgID.replace(" ", "");
            orgIdsList.remove(0);
            Timber.i("needSyncOrgIds >>> tempList = %s, orgID = %s", orgIdsList.toString(), orgID);
            // Each response names the ids still pending, and this method calls itself with them.
            // Orgs are therefore synced one request at a time until the server returns an empty
            // list.
            PomeloApiRequests.orgUsersAllSync(SyncManager.getCurrentUid(), orgID, orgIdsList.toString(), new JsonCallback() {
                @Override
                public void onResponse(final JSONObject object) {
                    // The response is handled on the pool thread, so database writes and the next
                    // request run off the callback thread.
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            int code = JsonUtils.optIntZero(object, "code");
                            // Any code other than 200 posts "fail" and stops the chain. The
                            // remaining orgs are not retried, and completion is never posted.
                            if (code == 200) {
                                handleOrgUsersResponse(object);

                                String tempNeedSyncOrgIdsString = JsonUtils.optStringEmpty(object, "client_cmd_id");
                                Timber.i("needSyncOrgIds >>> responseData arrayString= %s", tempNeedSyncOrgIdsString);
                                // The recursive call happens only after handleOrgUsersResponse has
                                // stored this org's users.
                                syncPendingOrgs(tempNeedSyncOrgIdsString);
                            } else {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("fail", 1);
                                ApiEvent.post(ApiEvent.EventType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, contentValues);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 返回用户所在的群列表
     */
    public static List<GroupListDef> getGroupList(String uid) {
        List<GroupListDef> temp = new ArrayList<>();

        List<GroupUserListDefRelational> relationalDefList = GroupUserListDefRelational.getDbGroupUserRelationalDefs(uid);
        // Relations whose group row is missing, or has an empty id, are skipped. The result can
        // therefore be shorter than the relation list, and an empty list is returned rather than
        // null.
        if (null != relationalDefList && relationalDefList.size() > 0) {
            for (GroupUserListDefRelational relationalDef : relationalDefList) {
                GroupListDef groupListDef = GroupListDef.getDbGroupDef(relationalDef.getGroupId());
                if (null != groupListDef && !TextUtils.isEmpty(groupListDef.getGroupId())) {
                    Timber.i("getGroupList >>> groupName = %s", groupListDef.getGroupName());
                    temp.add(groupListDef);
                }
            }
        }

        return temp;
    }

    /**
     * 续请求群用户列表
     * @param needSyncQunIDs 传回来的待更新的群id列表
     */
    public static void syncPendingQuns(String needSyncQunIDs) {
        // Same id-list parsing and one-by-one chaining as syncPendingOrgs.
        String tempQunIDs = needSyncQunIDs.replace("[", "");
        String qunIDs = tempQunIDs.replace("]", "");
        Timber.i("needSyncQunIDs >>> qunIDs = %s", qunIDs);

        // Unlike the org chain, finishing posts no progress event and sets no preference.
        if (TextUtils.isEmpty(qunIDs)) {
            return;
        }

        String[] qunIDsArray = qunIDs.split(",");
        if (qunIDsArray != null && qunIDsArray.length > 0) {
            List<String> qunIdsList = new ArrayList<>();
            Collections.addAll(qunIdsList, qunIDsArray);

            String tempQID = qunIdsList.get(0);
            tempQID = tempQID.replace("\"", "");
            String qID = tempQID.replace(" ", "");
            qunIdsList.remove(0);
            Timber.i("needSyncQunIDs >>> tempList = %s, qunID = %s", qunIdsList.toString(), qID);
            PomeloApiRequests.groupUsersAllSync(SyncManager.getCurrentUid(), qID, qunIdsList.toString(), new JsonCallback() {
                @Override
                public void onResponse(final JSONObject object) {
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The response code is not checked here. syncGroupUsers gets every
                            // response, and the chain continues with whatever client_cmd_id holds;
                            // a missing field yields an empty string, which ends the chain.
                            syncGroupUsers(object, true, true);

                            String tempNeedSyncQunIDSString = JsonUtils.optStringEmpty(object, "client_cmd_id");
                            Timber.i("needSyncQunIDs >>> responseData arrayString= %s", tempNeedSyncQunIDSString);
                            syncPendingQuns(tempNeedSyncQunIDSString);
                        }
                    });
                }

            });

        }
    }

    /**
     * 返回群名字
     */
    public static String getGroupName(String groupID) {
        // Both an empty id and a group not found locally fall back to the same placeholder name.
        if (TextUtils.isEmpty(groupID)) {
            return "未知";
        }
        GroupListDef groupListDef = getGroupById(groupID);
        if (null != groupListDef && !TextUtils.isEmpty(groupListDef.getGroupId())) {
            return groupListDef.getGroupName();
        }
        return "未知";
    }

    private static void fetchOrgList(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        PomeloApiRequests.syncOrgs(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                int code = JsonUtils.optIntZero(object, "code");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(object, "data");
                    List<OrgListDef> defs = OrgListDef.parseArray(JsonUtils.optJsonArrayNull(data, "orgs"));
                    if (null != defs && defs.size() > 0) {
                        // A transaction is opened only for more than 20 orgs. Smaller batches are
                        // saved one statement at a time, so the begin and commit conditions must
                        // stay identical.
                        if (defs.size() > 20) DbHelper.beginTransaction();
                        for (OrgListDef def : defs) {
                            OrgListDef.saveSafely(def);
                        }
                        if (defs.size() > 20) {
                            DbHelper.commitTransaction();
                            DbHelper.endTransaction();
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回群的最后一条消息
     */
    public static String getGroupChatPreview(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return "";
        }

        GroupChatHistoryListDef groupChatHistoryListDef = getLastGroupChat(groupID);
        if (null != groupChatHistoryListDef) {

            // For a recalled message, server-provided recall text takes precedence. Otherwise the
            // wording depends on whether the current user sent it.
            if (groupChatHistoryListDef.isRevoke()) {
                if (!TextUtils.isEmpty(groupChatHistoryListDef.getRevokeText())) {
                    return groupChatHistoryListDef.getRevokeText();
                }

                if (TextUtils.equals(groupChatHistoryListDef.getUid(), SyncManager.getCurrentUid())) {
                    return "您已撤回了该条消息";
                }

                return "该消息已被撤回";
            }

            // Own messages get a fixed prefix. Others use the remark or name, and the description
            // is shown bare when both are empty.
            if (TextUtils.equals(SyncManager.getCurrentUid(), groupChatHistoryListDef.getUid())) {
                return "我: " + groupChatHistoryListDef.getSessionDesc();
            } else {
                String remarkOrName = getGroupRemarkOrName(groupChatHistoryListDef.getUid(), groupChatHistoryListDef.getGroupId());
                return !TextUtils.isEmpty(remarkOrName) ?
                        remarkOrName + ": " + groupChatHistoryListDef.getSessionDesc() : groupChatHistoryListDef.getSessionDesc();
            }

        }

        return "";
    }

    /**
     * 退出志愿者请求
     * 从服务器上请申请相应的id进行退出操作
     */
    public static void quitVolunteer(final String orgID) {
        // A false return means the request was not sent. The same event is then posted with code
        // 1, so listeners get one result either way.
        if (!PomeloApiRequests.quitVolunteer(SyncManager.getCurrentUid(), orgID, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    if (200 == object.getInt("code")) {
                        // The row cleared is the user_info_list row whose uid equals the org id
                        // passed in.
                        String deleteSql = "UPDATE user_info_list SET isVolunteer = 0 WHERE uid = " + quote(orgID);
                        UserInfoDef.update(deleteSql);
                    }
                    ApiEvent.post(ApiEvent.EventType.WB_QUIT_VOLUNTEER, object.getInt("code"));

                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_QUIT_VOLUNTEER, 1);
                }
            }
        })) {
            ApiEvent.post(ApiEvent.EventType.WB_QUIT_VOLUNTEER, 1);
        }
    }

    /**
     * 返回群最后通讯时间
     */
    public static long getGroupLastMsgTime(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            // With no id or no local messages the current time is returned, so such a group sorts
            // as if it had just been active.
            return TimeUtils.now();
        }

        GroupChatHistoryListDef groupChatHistoryListDef = getLastGroupChat(groupID);
        if (null != groupChatHistoryListDef) {
            return groupChatHistoryListDef.getMsgTime();
        }

        return TimeUtils.now();
    }

    /**
     * 解除机构管理员授权(管理员资格)
     */
    public static void removeOrgManagerAuthorize(final String uid) {
        if (!PomeloApiRequests.deleteManager(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                DebugLog.logInfo("removeOrgManagerAuthorizeApi", object.toString());

                // A missing code defaults to 1, which is treated as failure and is also the value
                // posted below.
                if (200 == JsonUtils.optInt(object, "code", 1)) {
                    JSONObject data = JsonUtils.optJsonObject(object, "data", (JSONObject)null);
                    UserInfoDef toUserInfoDef = UserInfoDef.parseBaseObject(data);
                    //更新返回用户的授权管理员次数
                    if (toUserInfoDef != null && !TextUtils.isEmpty(toUserInfoDef.getUid())) {
                        String sqlStatement = "UPDATE user_info_list SET orgCountAuthorizeManager = " + toUserInfoDef.getOrgCountAuthorizeManager() + " WHERE uid = " + quote(toUserInfoDef.getUid());
                        UserInfoDef.update(sqlStatement);
                    }
                    //清除被解除用户的机构创建授权
                    String updateSql = "UPDATE user_info_list SET orgCreateAuthority = 0, authorizationOrgCreate = 0 WHERE uid = " + quote(uid);
                    UserInfoDef.update(updateSql);
                }
                ApiEvent.post(ApiEvent.EventType.WB_REMOVE_ORG_MANAGER_AUTHORIZE, JsonUtils.optInt(object, "code", 1), (Object) uid);
            }
        })) {
            // The request was not sent, so the event carries code 1 and no uid, unlike the
            // response path.
            ApiEvent.post(ApiEvent.EventType.WB_REMOVE_ORG_MANAGER_AUTHORIZE, 1);
        }
    }

    /**
     * 获得群的用户列表(从本地数据)
     */
    public static List<GroupUserListDef> getGroupUserList(String groupID) {

        if (TextUtils.isEmpty(groupID)) {
            return new ArrayList<>();
        }

        GroupListDef groupListDef = getGroupById(groupID);
        // The group creator's uid is passed to the sort. An empty string is used when the group is
        // not stored locally.
        String uid = null != groupListDef ? groupListDef.getCreateuid() : "";

        // The inner join drops members who have no user_info_list row, and the results are ordered
        // by pinYin before the status sort.
        final String SQL_INNER_JOIN = "SELECT * FROM user_info_list INNER JOIN Group_User_List_Def_Relational ON user_info_list.uid = Group_User_List_Def_Relational.uid AND groupId = " + quote(groupID) + " ORDER BY pinYin";
        List<GroupUserListDef> groupUserList = GroupUserListDef.findAllBySql(SQL_INNER_JOIN);
        return sortGroupUsersByStatus(groupUserList, uid);
    }

    /**
     * 搜索用户
     */
    public static void searchUser(String str) {
        if (!PomeloApiRequests.searchUser(SyncManager.getCurrentUid(), str, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {

                Timber.i("searchUser >>> message = %s", object);

                boolean isSuccess = false;

                try {
                    if (200 == object.getInt("code")) {

                        JSONObject data = object.getJSONObject("data");

                        JSONArray friendsListArray = null;

                        if (null != data) {
                            friendsListArray = data.getJSONArray("friends_list");
                        }

                        List<UserInfoDef> userInfoDefs = null;
                        if (null != friendsListArray) {
                            userInfoDefs = UserInfoDef.parseBaseArray(friendsListArray);
                        }

                        // A 200 response with no users counts as no success. Listeners then get
                        // only the code, with no list.
                        if (null != userInfoDefs && userInfoDefs.size() > 0) {
                            ApiEvent.post(ApiEvent.EventType.WB_SEARCH_USERS, object.getInt("code"), userInfoDefs);
                            isSuccess = true;
                        }
                    }

                    if (!isSuccess) {
                        ApiEvent.post(ApiEvent.EventType.WB_SEARCH_USERS, object.getInt("code"));
                    }

                } catch (Exception e) {
                    ApiEvent.post(ApiEvent.EventType.WB_SEARCH_USERS, 1);
                }

            }
        })) {
            ApiEvent.post(ApiEvent.EventType.WB_SEARCH_USERS, 1);
        }

    }

    /**
     * 获取本地查询活动组织聊天
     */
    public static ActionChatHistoryListDef getLastActionChat(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }

        String sqlWhere = "actionId = " + quote(actionId) + " ORDER BY msgTime DESC LIMIT 1";
        DebugLog.logInfo(TAG, sqlWhere);
        List<ActionChatHistoryListDef> actionChatHistoryListDefs = ActionChatHistoryListDef.findAllByWhere(sqlWhere);
        if (actionChatHistoryListDefs != null && actionChatHistoryListDefs.size() > 0) {
            return actionChatHistoryListDefs.get(0);
        }

        return null;
    }

    /**
     * 获取群用户列表
     */
    public static void syncGroupUserList(final String groupId) {
        DebugLog.logInfo("syncGroupUserList", "--- begin");

        PomeloApiRequests.getUserListByQid(SyncManager.getCurrentUid(), groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                DebugLog.logInfo("getUserListByGroupId", "---call back parse begin");

                DebugLog.logInfo("getUserListByGroupIdApi", object.toString());
                try {

                    if (object.getInt("code") == 200) {

                        // getJSONObject and getJSONArray throw on missing keys. The catch below
                        // then swallows the error, so no event is posted in that case.
                        JSONObject data = object.getJSONObject("data");

                        JSONObject qunInfoObj = null;
                        JSONArray qunUserListArr = null;

                        if (data != null) {
                            qunInfoObj = data.getJSONObject("qun_info");
                            qunUserListArr = data.getJSONArray("qun_user_list");
                        }

                        GroupListDef groupInfoDef = null;
                        String groupID = "";
                        if (null != qunInfoObj) {
                            groupInfoDef = GroupListDef.parseObject(qunInfoObj);
                            groupID = groupInfoDef.getGroupId();
                        }
                        // If the server omits the group id, the requested id is used instead, so
                        // the updates below always target a group.
                        groupID = TextUtils.isEmpty(groupID) ? groupId : groupID;

                        List<UserInfoDef> userDefs = null;
                        List<GroupUserListDefRelational> groupUserDefs = null;

                        if (qunUserListArr != null) {
                            userDefs = UserInfoDef.parseBaseArray(qunUserListArr);
                            groupUserDefs = GroupUserListDefRelational.parseArray(qunUserListArr);
                        }


                        if (userDefs != null && groupUserDefs != null) {
                            // An empty member list also zeroes the online count. totalCount is set
                            // in every case.
                            if (userDefs.size() == 0) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("onLineCount", 0);
                                contentValues.put("w_groupId", groupID);
                                GroupListDef.update(GroupListDef.getUpdateSQL(contentValues));
                            }

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("totalCount", userDefs.size());
                            contentValues.put("w_groupId", groupID);
                            GroupListDef.update(GroupListDef.getUpdateSQL(contentValues));

                            // Old memberships are deleted before the new ones are written, so
                            // members who left disappear. This is not wrapped in a transaction.
                            GroupUserListDefRelational.deleteDefs(groupID);

                            for (UserInfoDef def : userDefs) {
                                // Users already stored locally, and the current user, are not
                                // overwritten here.
                                if (!existsUserInfo(def.getUid()) && !TextUtils.equals(def.getUid(), SyncManager.getCurrentUid())) {
                                    UserInfoDef.saveSafely(def);
                                }
                            }

                            for (GroupUserListDefRelational a : groupUserDefs) {
                                a.setGroupId(groupID);
                                GroupUserListDefRelational.saveDef(a);
                            }

                            ignoreSync(groupID);
                        }

                    } else {

                        DebugLog.logInfo("getFriendListByCategoryIdApi", object.getString("error_string"));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SYNC_GROUP_USER_LIST, object.getInt("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DebugLog.logInfo("getFriendListByCategoryIdApi", "---call back parse end");
            }
        });

    }

    /**
     * 获取该好友发给我的最后一条消息
     */
    public static PersonChatHistoryListDef getLastFriendChat(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // This matches only messages from that friend to the current user. The current user's own
        // replies are ignored.
        String sqlWhere = "fromUId = " + quote(uid) + " AND toUId = " + quote(SyncManager.getCurrentUid()) + " ORDER BY msgTime DESC LIMIT 1";
        Timber.i("getLastFriendPersionChatHistoryListDef strwhere = %s", sqlWhere);

        List<PersonChatHistoryListDef> personChatHistoryListDefs = PersonChatHistoryListDef.findAllByWhere(sqlWhere);
        if (personChatHistoryListDefs != null && personChatHistoryListDefs.size() > 0) {
            PersonChatHistoryListDef personChatDef = personChatHistoryListDefs.get(0);
            return personChatDef;
        }

        return null;
    }

    /**
     * 同步组织用户列表
     */
    public static void syncOrgUserList(String orgId) {
        if (StringUtil.isNullOrEmpty(orgId)) {
            return;
        }

        DebugLog.logInfo("getOrgUserListApi", "--- begin");
        PomeloApiRequests.getOrgUserList(SyncManager.getCurrentUid(), SyncManager.getCurrentUid(), orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                Timber.i("getOrgUserListApi >>> responseData = %s", object);

                if (200 == JsonUtils.optIntZero(object, "code")) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(object, "data");

                    JSONArray youthArr = JsonUtils.optJsonArrayNull(dataObj, "youth_list");

                    // A transaction is opened for more than 20 entries. The commit check further
                    // down repeats the same condition, and the two must match.
                    if (null != youthArr && youthArr.length() > 20) DbHelper.beginTransaction();

                    List<UserInfoDef> userInfoDefs = UserInfoDef.parseBaseArray(youthArr);
                    if (null != userInfoDefs && userInfoDefs.size() > 0) {
                        for (UserInfoDef def : userInfoDefs) {
                            // For users already stored, and for the current user, only createTypes
                            // is updated, and only when the generated SQL is non-blank.
                            if (!existsUserInfo(def.getUid()) && !TextUtils.equals(def.getUid(), SyncManager.getCurrentUid())) {
                                UserInfoDef.saveSafely(def);
                            } else {
                                String updateSql = UserInfoDef.getUpdateCreateTypesSQL(def.getUid(), def.getCreateTypes());
                                if (!StringUtil.isBlank(updateSql)) {
                                    UserInfoDef.update(updateSql);
                                }
                            }
                        }
                    }

                    List<OrgUserListDefRelational> orgUserListDefRelational = OrgUserListDefRelational.parseArray(youthArr);
                    // All links for the org are cleared even when the new list is empty, so an
                    // empty response leaves the org with no members.
                    OrgUserListDefRelational.deleteDefs(orgId);// 先清除机构下所有用户的关联数据
                    if (null != orgUserListDefRelational && orgUserListDefRelational.size() > 0) {
                        for (OrgUserListDefRelational a : orgUserListDefRelational) {
                            a.setOrgId(orgId);
                            OrgUserListDefRelational.saveDef(a);
                        }
                        // The current user is flagged as belonging to an org only when at least
                        // one membership was written.
                        UserInfoDef.update("UPDATE user_info_list SET isOrg = 1 WHERE uid = " + quote(SyncManager.getCurrentUid()));
                    }

                    JSONArray userTopSeqsArr = JsonUtils.optJsonArrayNull(dataObj, "user_top_seqs");
                    OrgUserListDefRelational.parseTopSeqArray(orgId, userTopSeqsArr);

                    if (null != youthArr && youthArr.length() > 20) {
                        DbHelper.commitTransaction();
                        DbHelper.endTransaction();
                    }

                    // Phone numbers are applied after the commit, outside the transaction.
                    setAllOrgUserPhones(dataObj);

                }

                ApiEvent.post(ApiEvent.EventType.WB_SYNC_ORG_USER_LIST, JsonUtils.optIntZero(object, "code"));
            }

        });
    }

    /**
     * 获取某一个群的最后一条消息记录
     */
    public static GroupChatHistoryListDef getLastGroupChat(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return null;
        }

        String sqlWhere = "groupId = " + quote(groupID) + " ORDER BY msgTime DESC LIMIT 1";

        List<GroupChatHistoryListDef> groupChatHistoryListDefList = GroupChatHistoryListDef.findAllByWhere(sqlWhere);

        if (null != groupChatHistoryListDefList && groupChatHistoryListDefList.size() > 0) {
            return groupChatHistoryListDefList.get(0);
        }

        return null;
    }


    /**
     * 同步用户缓存信息
     */
    public static void syncUserCacheInfo(String uid) {
        PomeloApiRequests.getUserInfo(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                Timber.i("syncUserCacheInfoApi >>>  responseData = %s", object);

                int code = JsonUtils.optIntZero(object, "code");

                // The event fires only on success with a uid present. Failures post nothing.
                if (200 == JsonUtils.optIntZero(object, "code")) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(object, "data");

                    UserInfoDef defData = UserInfoDef.parseBaseObject(dataObj);
                    if (null != defData && !TextUtils.isEmpty(defData.getUid())) {
                        ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_SYNC_CACHE, code, defData);
                    }
                }
            }
        });
    }

    /**
     * 获取组织的最后一条公告消息
     */
    public static OrgNoticeBoardListDef1 getLastOrgNotice(String orgId) {
        // Any query error is swallowed, and the result is null, the same as when no notice exists.
        try {
            String sqlWhere = "orgId = " + quote(orgId) + " ORDER BY noticeBoardTime DESC LIMIT 1";
            List<OrgNoticeBoardListDef1> orgNoticeDefs = OrgNoticeBoardListDef1.findAllByWhere(sqlWhere);
            if (null != orgNoticeDefs && orgNoticeDefs.size() > 0) {
                return orgNoticeDefs.get(0);
            }
        } catch (Exception e) {

        }

        return null;
    }


    public static void syncUserInfo(String uid) {
        Timber.i("syncUserInfo");

        PomeloApiRequests.getUserInfo(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                Timber.i("getUserInfoApi responseData = %s", object);

                if (null == object) {
                    return;
                }
                if (200 == JsonUtils.optIntZero(object, "code")) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(object, "data");

                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(dataObj);
                    if (null != userInfoDef) {

                        // 判断手机是否存在
                        UserInfoDef dbUserInfoDef = getDbUserInfo(userInfoDef.getUid());
                        if (null != dbUserInfoDef && !TextUtils.isEmpty(dbUserInfoDef.getPhone())) {
                            Timber.i("getUserInfoApi dbUserInfoDef.getPhone() = %s", dbUserInfoDef.getPhone());
                            userInfoDef.setPhone(dbUserInfoDef.getPhone());
                        }

                        UserInfoDef.saveSafely(userInfoDef);

                        // The session title is updated for other users only. The current user has
                        // no person session with itself.
                        if (!TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid())) {
                            ContentValues values = new ContentValues();
                            values.put("title", userInfoDef.getNickname());
                            SessionListDef1.updateSessionValues(userInfoDef.getUid(), SessionListDef1.SessionType.SESSION_PERSON, values);
                        }
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_SYNC, JsonUtils.optIntZero(object, "code"), (Object) uid);
            }
        });
    }

    /**
     * 获取本地查询用户聊天
     */
    public static PersonChatHistoryListDef getLastPersonChat(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // For the current user's own uid, only chats where they are both sender and receiver
        // count. Otherwise a chat in either direction with that user matches.
        String sqlWhere = TextUtils.equals(uid, SyncManager.getCurrentUid()) ? "(fromUId = " + quote(uid) + " AND " + "toUId = " + quote(uid) + ") ORDER BY msgTime DESC LIMIT 1"
                : "(fromUId = " + quote(uid) + " OR " + "toUId = " + quote(uid) + ") ORDER BY msgTime DESC LIMIT 1";
        DebugLog.logInfo(TAG, sqlWhere);
        List<PersonChatHistoryListDef> personChatHistoryListDefs = PersonChatHistoryListDef.findAllByWhere(sqlWhere);
        if (personChatHistoryListDefs != null && personChatHistoryListDefs.size() > 0) {
            PersonChatHistoryListDef personChatDef = personChatHistoryListDefs.get(0);
            return personChatDef;
        }

        return null;

    }

}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

    public static ActionListDef findActionById(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        ActionListDef actionListDef = ActionListDef.findById(actionId);
        // A row without an action id is treated as not found.
        if (null != actionListDef && !TextUtils.isEmpty(actionListDef.getActionId())) {
            return actionListDef;
        }
        return null;
    }

    /**
     * 获取群会话列表中显示的群内群友的备注
     * @param uid uid
     * @param groupId gid
     * @return 群内群友的备注
     */
    public static String getGroupRemarkOrName(String uid, String groupId) {
        // When the user has no membership row in this group, or the group remark is empty or null
        // text, the display name falls back to the personal remark and then the nickname.
        GroupUserListDefRelational rdef = ContactSync.findGroupUserRelational(uid, groupId);

        String groupRemark = rdef != null ? rdef.getGroupRemark() : "";
        return StringUtil.isEmptyOrNullText(groupRemark) ? ContactSync.getDisplayNameByUid(uid) : groupRemark;
    }

    public static List<NoticeCommentsDef> parseNoticeComments(JSONObject responseData) {
        if (null == responseData) {
            return null;
        }

        // All three lookup maps are filled before any comment is parsed. Both the comments and
        // their replies resolve users, orgs and org members through these maps.
        Map<String, UserInfoDef> userMap = new HashMap<>();
        Map<String, OrgListDef> orgMap;
        Map<String, OrgUserListDefRelational> orgUserMap = new HashMap<>();

        JSONObject userMapObj = JsonUtils.optJsonObjectNull(responseData, "user_map");
        if (null != userMapObj) {
            Iterator<String> keys = userMapObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject valueObj = JsonUtils.optJsonObjectNull(userMapObj, key);
                UserInfoDef def = UserInfoDef.parseBaseObject(valueObj);
                // Entries with an empty key, an unparsable value or no uid are skipped. Lookups
                // for such users then miss instead of returning a blank profile.
                if (TextUtils.isEmpty(key) || null == def || TextUtils.isEmpty(def.getUid())) {
                    continue;
                }
                userMap.put(key, def);
            }
        }

        JSONObject orgMapObj = JsonUtils.optJsonObjectNull(responseData, "org_map");
        orgMap = OrgListDef.parseOrgMap(orgMapObj);

        JSONObject orgUserMapObj = JsonUtils.optJsonObjectNull(responseData, "org_user_map");
        if (null != orgUserMapObj) {
            Iterator<String> keys = orgUserMapObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject valueObj = JsonUtils.optJsonObjectNull(orgUserMapObj, key);
                OrgUserListDefRelational def = OrgUserListDefRelational.parseObject(valueObj);
                if (TextUtils.isEmpty(key) || null == def || TextUtils.isEmpty(def.getOrgId())) {
                    continue;
                }
                orgUserMap.put(key, def);
            }
        }

        List<NoticeCommentsDef> commentsDefs = new ArrayList<>();
        JSONArray commentListObj = JsonUtils.optJsonArrayNull(responseData, "comments_list");
        // If comments_list is missing or empty, the result is an empty list, not null. Null is
        // returned only when responseData is null.
        if (null != commentListObj && commentListObj.length() > 0) {

            for (int i=0; i<commentListObj.length(); i++) {
                JSONObject data = JsonUtils.optJsonObjectAt(commentListObj, i);
                // Replies are parsed with the same maps as the top-level comment and attached only
                // when the comment itself parsed.
                List<NoticeCommentsDef> replyDefs = NoticeCommentsDef
                        .parseArray(JsonUtils.optJsonArrayNull(data, "org_notice_comment_replys"), userMap, orgMap, orgUserMap);
                NoticeCommentsDef def = NoticeCommentsDef.parseObject(data, userMap, orgMap, orgUserMap);

                if (null != def) {
                    def.replyCommentDefs = replyDefs;
                }
                commentsDefs.add(def);
            }
        }

        return commentsDefs;
    }

    public static void dealNotifyOrgUserAuthority(JSONObject notifyData, boolean isOfflineMsg) {
        Timber.i("dealNotifyOrgUserAuthority object = %s, offline = %s", notifyData, isOfflineMsg);
        if (null == notifyData) {
            return;
        }

        String orgId = JsonUtils.optStringEmpty(notifyData, "org_id");
        String uid = JsonUtils.optStringEmpty(notifyData, "uid");
        long modifyTime = JsonUtils.optLongZero(notifyData, "modify_time");

        // orgId is passed both as the org and as the related org id. modify_time is read from the
        // notification but not used here.
        OrgRelationDef orgRelationDef = OrgRelationDef.parseObject(uid, orgId, orgId, notifyData);

        OrgRelationDef.save(orgRelationDef);

        ApiEvent.sendEvent(ApiEvent.EventType.WB_SYNC_ORG_INFO,
                200);


    }

    /**
     * 是否拥有机构组织
     */
    public static boolean isOrgUser() {
        // 是否有加入的机构的空间
        boolean hasOrgs = OrgUserListDefRelational.isExistInOrg(SyncManager.getCurrentUid(), "");

        Timber.i("isOrgUser >>> hasOrgs = %s", hasOrgs);

        if (hasOrgs) {
            return true;
        }

        // 用户个人信息是否有权限创建
        UserInfoDef uDef = ContactSync.getCurrentUserInfo();

        if (null != uDef) {
            Timber.i("isOrgUser >>> getIsOrg = %s, getOrgCreateAuthority = %s, getAuthorizationOrgCreate= %s," +
                            " getUseOrg = %s, isCreateIndustryOrg = %s, isAuthorizeIndustryGeneralManager = %s",
                    uDef.getIsOrg(),
                    uDef.getOrgCreateAuthority(),
                    uDef.getAuthorizationOrgCreate(),
                    uDef.getUseOrg(),
                    uDef.isCreateIndustryOrg(),
                    uDef.isAuthorizeIndustryGeneralManager());

            // Any single flag grants org access. isOrg and useOrg count when positive, and the two
            // create authorities only when exactly 1.
            if (uDef.getIsOrg() > 0 ||
                    1 == uDef.getOrgCreateAuthority() ||
                    1 == uDef.getAuthorizationOrgCreate() ||
                    uDef.getUseOrg() > 0 ||
                    uDef.isCreateIndustryOrg() ||
                    uDef.isAuthorizeIndustryGeneralManager()) {
                return true;
            }
        } else {
            // A missing local profile means false unless org membership was already found above.
            Timber.i("isOrgUser >>> uDef is null");
        }

        return false;
    }

    /**
     * 获取好友（伪）群聊关系
     */
    public static List<String> getRecallPhoneGroupIds(String friendUid) {
        // An empty friend uid returns null. Otherwise the result is a list, possibly empty.
        if (TextUtils.isEmpty(friendUid)) {
            return null;
        }
        List<String> groupIds = new ArrayList<>();
        List<GroupUserListDefRelational> myRelationalList //我的群关系
                = GroupUserListDefRelational.findAllByWhere("uid = " + sqlQuote(SyncManager.getCurrentUid()));
        List<GroupUserListDefRelational> relationalList //好友的群关系
                = GroupUserListDefRelational.findAllByWhere("uid = " + sqlQuote(friendUid));
        // A group created by the current user qualifies by having a wallet alone. A group created
        // by someone else qualifies only if it has a wallet and the friend also belongs to it.
        if (null != myRelationalList && myRelationalList.size() > 0) {
            for (GroupUserListDefRelational myRelational :
                    myRelationalList) {
                GroupListDef gDef = getGroupById(myRelational.getGroupId());
                if (gDef != null) {
                    Timber.i("getRecallPhoneGroupIds myGroupDef.getCreateuid() = %s, myGroupDef.isHasWallet() = %s", gDef.getCreateuid(), gDef.isHasWallet());
                    if (TextUtils.equals(gDef.getCreateuid(), SyncManager.getCurrentUid())) {
                        if (gDef.isHasWallet()) {
                            groupIds.add(gDef.getGroupId());
                        }
                    } else {
                        // The friend's memberships are scanned once per group of mine, so the cost
                        // grows with the product of both membership counts.
                        if (gDef.isHasWallet() && null != relationalList && relationalList.size() > 0) {
                            for (GroupUserListDefRelational relational :
                                    relationalList) {
                                GroupListDef gDef_ = getGroupById(relational.getGroupId());
                                if (gDef_ != null) {
                                    if (TextUtils.equals(gDef_.getGroupId(), gDef.getGroupId())) {
                                        groupIds.add(gDef.getGroupId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return groupIds;
    }

    /**
     * 通过用户id和群id，查找其所属关系
     */
    public static GroupUserListDefRelational findGroupUserRelational(String uid, String groupId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(groupId)) {
            return null;
        }
        // LIMIT 1 is appended to the where text because findAllByWhere takes only a condition. At
        // most one row is read.
        String where = "uid = " + sqlQuote(uid) + " AND groupId = " + sqlQuote(groupId) + " LIMIT 1";

        List<GroupUserListDefRelational> relationalList = GroupUserListDefRelational.findAllByWhere(where);

        if (null != relationalList && relationalList.size() > 0) {
            return relationalList.get(0);
        }

        return null;
    }

    /**
     * 获取会话中的最后一条聊天记录的会话描述
     */
    public static String getLastSessionDesc(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return "";
        }

        ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);

        ActionListDef actionDef = ActionListDef.getDbActionDef(actionId);

        // Both the last chat record and its action must exist locally. Otherwise the description
        // is empty.
        if (def == null || actionDef == null) {
            return "";
        }

        // A revoked message never shows its content. Server-supplied revoke text wins, then the
        // wording depends on whether the current user sent it.
        if (def.isRevoke()) {
            if (!TextUtils.isEmpty(def.getRevokeText())) {
                return def.getRevokeText();
            } else if (TextUtils.equals(def.getUid(), SyncManager.getCurrentUid())) {
                return "您已撤回了该条消息";
            } else {
                return "该消息已被撤回";
            }
        }

        if (TextUtils.equals(SyncManager.getCurrentUid(), def.getUid())) {
            return "我" + ": " + def.getSessionDesc();
        }

        // Other senders are prefixed with their remark in the action's creating org. If there is
        // none, the bare description is shown.
        String nickname = ContactSync.getOrgUserRemark(def.getUid(), actionDef.getCreateOrgId());
        if (!TextUtils.isEmpty(nickname)) {
            return nickname + ": " + def.getSessionDesc();
        }

        return def.getSessionDesc();
    }

    /**
     * 重置所有联系人的在线状态
     */
    protected static void resetContactsOnlineStatus() {
        Timber.i("resetContactsOnlineStatus");
        // Every cached contact is marked with status 0 in one statement, including the current
        // user's row.
        String strSql = "UPDATE user_info_list SET status = 0";
        com.youth.weibang.def.UserInfoDef.update(strSql);
    }

    public static void parseContactsList(JSONObject responseData) {

        Timber.i("parseContactsList >>> begin");

        if (null == responseData) {
            return;
        }

        ContentValues values = new ContentValues();
        // The shared ContentValues starts with the current uid as a key. It is passed to each
        // parse helper in turn, so all of them work from the same collection.
        values.put(SyncManager.getCurrentUid(), "");

        // The delete of other users' rows and the rebuild from org_list, group_list, qun_list and
        // activities_list share one transaction. Readers therefore never see the contact tables
        // half cleared, and the many writes are batched.
        DbHelper.beginTransaction();

        //这里清除用户信息是，需要去掉自己的信息
        UserInfoDef.deleteByWhere("uid != " + sqlQuote(SyncManager.getCurrentUid()));

        JSONArray orgsArray = JsonUtils.optJsonArrayNull(responseData, "org_list");
        parseOrgContacts(orgsArray, values);

        // 机构顶置排序
        JSONArray orgTopArray = JsonUtils.optJsonArrayNull(responseData, "org_top_seqs");
        TopSeqDef.parseOrgArray(orgTopArray);

        JSONArray groupListArray = JsonUtils.optJsonArrayNull(responseData, "group_list");
        saveCategoryContacts(groupListArray, values);

        JSONArray quns = JsonUtils.optJsonArrayNull(responseData, "qun_list");
        parseGroupContacts(quns, values);

        JSONArray actionsArray = JsonUtils.optJsonArrayNull(responseData, "activities_list");
        saveActionList(actionsArray);

        DbHelper.commitTransaction();
        DbHelper.endTransaction();

        // 这里就行了机构、群、分类群的同步
        String needSyncOrgIds = JsonUtils.optStringEmpty(responseData, "need_sync_org_ids");
        AppPrefs.setNeedSyncOrgIds(AppContext.getContext(), false);

        ContentValues pro_values = new ContentValues();
        // The progress event is sent before any pending org sync starts. "total" is the size of
        // org_list (0 if absent), and "progress" is the count of ids in need_sync_org_ids.
        pro_values.put("total", orgsArray != null ? orgsArray.length() : 0);
        pro_values.put("progress", countIds(needSyncOrgIds));
        ApiEvent.sendEvent(ApiEvent.EventType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, pro_values);

        // Pending orgs, then quns, then category groups are synced in that order. Each call takes
        // the raw id string from the response, which is empty when the key is missing.
        syncPendingOrgs(needSyncOrgIds);

        String needSyncQids = JsonUtils.optStringEmpty(responseData, "need_sync_qids");
        syncPendingQuns(needSyncQids);

        syncCategoryIds(JsonUtils.optStringEmpty(responseData, "need_sync_gids"));

        Timber.i("parseContactsList >>> end");
    }

    public static void dealNotifyOrgUserStatus(JSONObject notifyData, boolean isOfflineMsg) {
        Timber.i("dealNotifyOrgUserStatus object = %s, offline = %s", notifyData, isOfflineMsg);
        if (null == notifyData) {
            return;
        }

        String orgId = JsonUtils.optStringEmpty(notifyData, "org_id");
        String friendUid = JsonUtils.optStringEmpty(notifyData, "uid");

        //获取原备注信息
        String oldRemark = OrgUserHelper.getOrgRemark(friendUid, orgId);

        // 创建用户关系
        ContentValues values = OrgUserListDefRelational.getUpdateContentValues(notifyData);

        //更新机构联系人资料
        OrgUserListDefRelational.updateContentValues(orgId, friendUid, values);

        // 刷新机构成员发消息的特殊通知
        ApiEvent.sendEvent(ApiEvent.EventType.WB_ORG_USER_STATUS,
                200);

        // The org user level is refreshed only when the notification carries org_user_level. A
        // missing key leaves it untouched.
        if (notifyData.has("org_user_level")) {
            refreshOrgUserLevel(orgId);
        }

        /**
         * 备注修改处理
         */
        if (notifyData.has("org_remark")) {
            // 更新备注
            String remark = JsonUtils.optStringEmpty(notifyData, "org_remark");
            SessionHelper.updateRemarkName(orgId, SessionListDef1.SessionType.SESSION_ORG, oldRemark, remark);
            ApiEvent.sendEmptyEvent(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW);
        }
    }

    /**
     * 获取机构（伪）群聊关系
     */
    public static List<String> getRecallPhoneOrgIds(String friendUid) {
        // An empty friend uid returns null, not an empty list, so callers must check for null.
        if (TextUtils.isEmpty(friendUid)) {
            return null;
        }
        List<String> orgIds = new ArrayList<>();
        List<OrgUserListDefRelational> relationalList
                = OrgUserListDefRelational.findAllByWhere("uid = " + sqlQuote(friendUid));

        // First pass: orgs that both the friend and the current user belong to, and that have
        // recall-phone enabled.
        if (null != relationalList && relationalList.size() > 0) {
            List<OrgUserListDefRelational> myRelationalList
                    = OrgUserListDefRelational.findAllByWhere("uid = " + sqlQuote(SyncManager.getCurrentUid()));
            if (null != myRelationalList && myRelationalList.size() > 0) {
                for (OrgUserListDefRelational relational : relationalList) {
                    for (OrgUserListDefRelational myRelational : myRelationalList) {
                        if (TextUtils.equals(relational.getOrgId(), myRelational.getOrgId())) {
                            OrgListDef oDef = findOrgWithId(relational.getOrgId());
                            if (oDef != null && oDef.isRecallPhone()) {
                                orgIds.add(oDef.getOrgId());
                            }
                        }
                    }
                }
            }
        }

        // Second pass: any org of the current user's with both recall-phone and recall-phone-out
        // enabled, even without the friend. contains() keeps ids that the first pass already added
        // from appearing twice.
        List<OrgUserListDefRelational> myRelationalList
                = OrgUserListDefRelational.findAllByWhere("uid = " + sqlQuote(SyncManager.getCurrentUid()));

        if (null != myRelationalList && myRelationalList.size() > 0) {
            for (OrgUserListDefRelational myRelational : myRelationalList) {
                OrgListDef oDef = findOrgWithId(myRelational.getOrgId());
                if (oDef != null && oDef.isRecallPhone() && oDef.isRecallPhoneOut()) {
                    if (!orgIds.contains(oDef.getOrgId())) {
                        orgIds.add(oDef.getOrgId());
                    }
                }
            }
        }


        return orgIds;
    }

    /**
     * 获取会话中的最后一条聊天记录的会话时间
     */
    public static long getLastMsgTime(String actionId) {
        com.youth.weibang.def.ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);

        if (def != null) {
            return def.getMsgTime();
        }

        // With no local chat history, the current time is returned. Sessions without messages then
        // sort as newest.
        return TimeUtils.now();
    }

    // 填充消息发送/阅读统计值
    public static ContentValues buildNoticeStatisticsValues(JSONObject param) {
        ContentValues values = new ContentValues();

        // Every counter defaults to 0 when the key is absent or param is null, so the result
        // always holds all fifteen keys.
        int send_total_user_count                           = JsonUtils.optIntZero(param, "send_total_user_count");
        int had_read_total_user_count                       = JsonUtils.optIntZero(param, "had_read_total_user_count");
        int send_my_org_user_count                          = JsonUtils.optIntZero(param, "send_my_org_user_count");
        int had_read_my_org_user_count                      = JsonUtils.optIntZero(param, "had_read_my_org_user_count");
        int hot_comments_count                              = JsonUtils.optIntZero(param, "hot_comments_count");
        int newest_comments_count                           = JsonUtils.optIntZero(param, "newest_comments_count");
        int direct_under_level_count                        = JsonUtils.optIntZero(param, "direct_under_level_count");
        int send_du_org_user_count                          = JsonUtils.optIntZero(param, "send_du_org_user_count");
        int had_read_du_org_user_count                      = JsonUtils.optIntZero(param, "had_read_du_org_user_count");

        values.put("send_total_user_count", send_total_user_count);
        values.put("had_read_total_user_count", had_read_total_user_count);
        values.put("send_my_org_user_count", send_my_org_user_count);
        values.put("had_read_my_org_user_count", had_read_my_org_user_count);
        values.put("hot_comments_count", hot_comments_count);
        values.put("newest_comments_count", newest_comments_count);
        values.put("direct_under_level_count", direct_under_level_count);
        values.put("send_du_org_user_count", send_du_org_user_count);
        values.put("had_read_du_org_user_count", had_read_du_org_user_count);
        values.put("my_reply_user_count", JsonUtils.optIntZero(param, "my_reply_user_count"));
        values.put("direct_reply_user_count", JsonUtils.optIntZero(param, "direct_reply_user_count"));
        values.put("total_reply_user_count", JsonUtils.optIntZero(param, "total_reply_user_count"));
        values.put("my_comments_count", JsonUtils.optIntZero(param, "my_comments_count"));
        values.put("direct_comments_count", JsonUtils.optIntZero(param, "direct_comments_count"));
        values.put("total_comments_count", JsonUtils.optIntZero(param, "total_comments_count"));

        return values;
    }

    public static void getHobbyList(String hobby_id, String search_text) {
        boolean isLoadOK = PomeloApiRequests.loadHobbyList(
                SyncManager.getCurrentUid(),
                hobby_id,
                search_text,
                new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject responseData) {
                        boolean isOK = false;
                        try {
                            // A 200 response with a null parsed list falls through to the !isOK
                            // branch and reports code 200 without data.
                            if (200 == responseData.getInt("code")) {
                                JSONObject dataObj = responseData.getJSONObject("data");
                                JSONArray hobbyArray = dataObj.getJSONArray("hobby_list");
                                ArrayList<HobbyListDef> defs = null;
                                if (hobbyArray != null) {
                                    defs = HobbyListDef.parseArray(hobbyArray);
                                }

                                if (null != defs) {
                                    ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_HOBBY_LIST,
                                            200, defs);
                                    isOK = true;
                                }

                            } else {
                                DebugLog.logInfo("getHobbyListApi", responseData.getString("error_string"));
                            }

                            if (!isOK) {
                                ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_HOBBY_LIST,
                                        responseData.getInt("code"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_HOBBY_LIST,
                                    1);
                        }
                    }
                });

        // loadHobbyList returning false means the callback will not run, so the failure event is
        // sent here instead.
        if (!isLoadOK) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_HOBBY_LIST,
                    1);
        }
    }

    /**
     * 处理群里用户备注修改后的通知
     */
    public static void dealNotifyQunUserStatus(JSONObject notifyData, boolean isOfflineMsg) {
        Timber.i("dealNotifyQunUserStatus object = %s, offline = %s", notifyData, isOfflineMsg);
        if (null == notifyData) {
            return;
        }

        String uid = JsonUtils.optStringEmpty(notifyData, "uid");
        String qid = JsonUtils.optStringEmpty(notifyData, "qid");
        String qun_remark = JsonUtils.optStringEmpty(notifyData, "qun_remark");
        String ch_py = ActivityLauncher.toPinyinLower(qun_remark);

        // The plain keys are the columns to set. The w_-prefixed entries are handed to
        // getUpdateSQL alongside them.
        ContentValues values = new ContentValues();
        values.put("groupRemark", qun_remark);
        values.put("pinYin", ch_py);
        values.put("w_groupId", qid);
        values.put("w_uid", uid);
        values.put("w_keyword", "AND");

        //更新群里面某个联系人的资料
        GroupUserListDefRelational.update(GroupUserListDefRelational.getUpdateSQL(values));

        // 刷新群列表
        ApiEvent.sendEvent(ApiEvent.EventType.WB_SYNC_GROUP_LIST,
                    200);

        /**
         * 群备注修改处理
         */
        if (notifyData.has("qun_remark")) {
            // 更新备注
            SessionHelper.appendSessionItem(qid, SessionListDef1.SessionType.SESSION_GROUP);
            ApiEvent.sendEmptyEvent(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW);
        }
    }

    /**
     * 获取指定uid显示的用户名：个人备注，或者昵称
     * @param uid 用户id
     * @return 需要显示的用户名
     */
    public static String getDisplayNameByUid(String uid) {
        // The personal remark takes priority. The nickname is used only when the remark is empty.
        String display_name = getPersonRemark(uid);
        if (TextUtils.isEmpty(display_name)) {
            display_name = getNicknameById(uid);
        }
        return display_name;
    }

    /**
     * 获取活动的标题信息
     */
    public static String getActionTitleById(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return "未知";
        }

        ActionListDef actionDef = ActionListDef.getDbActionDef(actionId);
        // An empty id, a missing row or a row without an action id all show "未知".
        if (actionDef == null || TextUtils.isEmpty(actionDef.getActionId())) {
            return "未知";
        }

        return actionDef.getActionTitle();
    }


    /**
     * 获取通知的阅读统计
     */
    public static void getNoticeStatistics(String orgId, String noticeId) {
        Timber.i("getNoticeStatistics >>> orgId = %s, noticeId = %s", orgId, noticeId);
        // Empty ids fail immediately with code 1 and no request is sent.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_NOTICE_STATISTICS, 1);
            return;
        }

        PomeloApiRequests.loadOrgNoticeStatistics(SyncManager.getCurrentUid(), orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getNoticeStatisticsApi >>> responseData = %s", responseData);
                // On a non-200 code, values stays null and the event carries only the code.
                ContentValues values = null;
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject object = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject notice_statistics = JsonUtils.optJsonObjectNull(object, "org_notice_statistics");

                    values = buildNoticeStatisticsValues(notice_statistics);
                }

                ApiEvent.sendEvent(ApiEvent.EventType.WB_GET_NOTICE_STATISTICS,
                        JsonUtils.optIntZero(responseData, "code"), values);
            }
        });

    }

    /**
     * 修改机构成员的手机号码
     */
    private static void setAllOrgUserPhones(JSONObject data) {
        if (null == data) {
            Timber.i("setAllOrgUserOhones object == null");
            return;
        }

        String org_name = JsonUtils.optStringEmpty(data, "org_name");
        JSONArray org_user_phones = JsonUtils.optJsonArrayNull(data, "org_user_phones");
        Timber.i("orgName = %s >>>, setAllOrgUserOhones phoneArray = %s", org_name, org_user_phones);

        if (null != org_user_phones && org_user_phones.length() > 0) {
            // Arrays of more than 10 phones are written inside one transaction to avoid a separate
            // commit per row. Smaller arrays are updated row by row.
            if (org_user_phones.length() > 10) {
                //开始事务处理，防止多次写操作
                DbHelper.beginTransaction();
                for (int i=0; i<org_user_phones.length(); i++) {
                    JSONObject obj = JsonUtils.optJsonObjectAt(org_user_phones, i);
                    String phone = JsonUtils.optString(obj, "phone", "");
                    String uid = JsonUtils.optString(obj, "uid", "");
                    // Entries lacking either a uid or a phone are skipped, so an empty phone never
                    // overwrites a stored one.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone)) {
                        String strSql = "UPDATE user_info_list SET phone = " + DatabaseUtils.sqlEscapeString(phone)
                                + " WHERE uid = " + DatabaseUtils.sqlEscapeString(uid);
                        Timber.i("setAllOrgUserOhones strSql = %s", strSql);
                        UserInfoDef.update(strSql);
                    }
                }

                DbHelper.commitTransaction();
                DbHelper.endTransaction();
            } else {
                for (int i=0; i<org_user_phones.length(); i++) {
                    JSONObject obj = JsonUtils.optJsonObjectAtWithDefault(org_user_phones, i, null);
                    String phone = JsonUtils.optString(obj, "phone", "");
                    String uid = JsonUtils.optString(obj, "uid", "");
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone)) {
                        String strSql = "UPDATE user_info_list SET phone = " + DatabaseUtils.sqlEscapeString(phone)
                                + " WHERE uid = " + DatabaseUtils.sqlEscapeString(uid);
                        Timber.i("setAllOrgUserOhones strSql = %s", strSql);
                        UserInfoDef.update(strSql);
                    }
                }
            }
        }
    }

    /**
     * String.valueOf turns a null argument into the text "null", so a null uid quotes as 'null'
     * and the query matches nothing rather than throwing. DatabaseUtils.sqlEscapeString wraps the
     * value in single quotes and doubles any quote inside it, so callers must not add quotes of
     * their own.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}

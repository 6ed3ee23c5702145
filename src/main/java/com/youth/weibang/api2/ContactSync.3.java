package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {

	public static final String TAG = ContactSync.class.getSimpleName();

    /**
     * 转义SQL字符串中的单引号
     * @param value 原始值
     * @return 转义后的值，null 保持不变
     */
    private static String escapeSql(String value) {
        return null == value ? null : value.replace("'", "''");
    }

    /**
     * 批量获取用户信息并保存
     * @param uidPosix 用户ID
     */
    private static void fetchAndSaveUsers(String uidPosix) {
        if (TextUtils.isEmpty(uidPosix)) {
            return;
        }
        PomeloApiRequests.syncUsers(SyncManager.getCurrentUid(), uidPosix, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                // Any code other than 200, including a missing code read as 0, drops the response
                // without saving anything.
                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 != code) {
                    return;
                }
                JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                JSONArray usersArray = JsonUtils.optJsonArrayNull(dataObj, "users");
                List<UserInfoDef> userInfoDefList = UserInfoDef.parseBaseArray(usersArray);
                if (null == userInfoDefList || userInfoDefList.size() <= 0) {
                    return;
                }

                // A transaction is used only when there are more than 20 users. Smaller batches
                // are saved one by one, each in its own write.
                if (userInfoDefList.size() > 20) {
                    DbHelper.beginTransaction();
                }
                for (UserInfoDef user : userInfoDefList) {
                    UserInfoDef.saveSafely(user);
                }
                if (userInfoDefList.size() > 20) {
                    DbHelper.commitTransaction();
                    DbHelper.endTransaction();
                }
            }
        });
    }

    /**
     * 通过组织id获取下一个同步时间(单一组织公告栏)
     * @param orgId
     */
    public static long getNextNoticeBoardTime(String orgId) {
        long serverTime = TimeUtils.now();
        // With no organisation, or with no stored notice, the sync starts from the current time.
        if (TextUtils.isEmpty(orgId)) {
            return serverTime;
        }

        OrgNoticeBoardListDef1 def = getLastOrgNotice(orgId);

        // The next sync time is one past the latest stored notice, so that notice is not fetched
        // again. If the stored time is ahead of the local clock, it is returned unchanged without
        // the +1.
        if (null != def) {
            long lastTime = def.getNoticeBoardTime();
            long nextTime = def.getNoticeBoardTime();
            if (nextTime > serverTime) {
                nextTime = lastTime;
            } else {
                nextTime = nextTime + 1;
            }
            return nextTime;
        }

        return serverTime;
    }


    /**
     * 统计ID数量
     * @param ids 用","分隔的ID
     */
    public static int countIds(String ids) {
        // An empty string still yields one element, so "" counts as 1. A null input throws. For
        // example, "a,b,c" gives 3.
        String[] idsArray = ids.split(",");
        return null != idsArray ? idsArray.length : 0;
    }

    /**
     * 通过用户id获得用户名称
     * @param uId
     */
    public static String getNicknameById(String uId) {
        if (TextUtils.isEmpty(uId)) {
            return "";
        }

        UserInfoDef userInfoDef = UserInfoDef.findById(uId);

        // A cached user with an empty uid is treated as missing and gives "".
        if (null == userInfoDef || TextUtils.isEmpty(userInfoDef.getUid())) {
            return "";
        }

        return userInfoDef.getNickname();
    }


    /**
     * 获取组织最后一条聊天内容
     * @param orgId
     */
    public static String getLastChatSummary(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        OrgChatHistoryListDef def = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);
        OrgListDef orgDef = getOrgById(orgId);

        if (null == def || null == orgDef) {
            return "";
        }

        // The prefix is made of the organisation name and the sender's remark, where each one is
        // present. For example, org "A" and remark "B" give "A-B:" followed by the description.
        // With neither present, only the description is returned.
        String inner = getOrgUserRemark(def.getUid(), def.getOrgId());
        if (!TextUtils.isEmpty(inner) && !TextUtils.isEmpty(orgDef.getOrgName())) {
            return orgDef.getOrgName() + "-" + inner + ":" + def.getSessionDesc();
        } else if (TextUtils.isEmpty(inner) && !TextUtils.isEmpty(orgDef.getOrgName())) {
            return orgDef.getOrgName() + ":" + def.getSessionDesc();
        } else if (!TextUtils.isEmpty(inner) && TextUtils.isEmpty(orgDef.getOrgName())) {
            return inner + ":" + def.getSessionDesc();
        } else {
            return def.getSessionDesc();
        }

    }


    /**
     * 获取会话类型的在线成员总数
     *
     * @param type 会话类型
     * @param sessionId 会话ID
     */
    public static int getSessionMemberCount(SessionListDef1.SessionType type, String sessionId) {
        // All three queries are built before the switch, whatever the type. They count only
        // members with status = 1. Organisations also need orgUserVisible = 0.
        String orgSQL = "SELECT COUNT(*) AS num_count FROM user_info_list INNER JOIN Org_User_List_Def_Relational ON user_info_list.uid = Org_User_List_Def_Relational.uid AND orgId = '" + escapeSql(sessionId) + "' AND status = 1 AND orgUserVisible = 0";

        String groupSQL = "SELECT COUNT(*) AS num_count FROM user_info_list INNER JOIN Group_User_List_Def_Relational ON user_info_list.uid = Group_User_List_Def_Relational.uid AND groupId = '" + escapeSql(sessionId) + "' AND status = 1";

        String categorySQL = "SELECT COUNT(*) AS num_count FROM user_info_list INNER JOIN Person_List_Def_Relational ON user_info_list.uid = Person_List_Def_Relational.uid AND categoryId = '" + escapeSql(sessionId) + "' AND status = 1";

        DbModel dbModel;
        switch (type) {
            case SESSION_PERSON:
                dbModel = PersonListDefRelational.findDbModelBySQL(categorySQL);
                // A missing row or a missing num_count column reads as zero members.
                if (null == dbModel || null == dbModel.get("num_count")) {
                    return 0;
                }
                return dbModel.getInt("num_count");
            case SESSION_ORG:
                dbModel = OrgUserListDefRelational.findDbModelBySQL(orgSQL);
                if (null == dbModel || null == dbModel.get("num_count")) {
                    return 0;
                }
                return dbModel.getInt("num_count");
            case SESSION_GROUP:
                dbModel = GroupUserListDefRelational.findDbModelBySQL(groupSQL);
                if (null == dbModel || null == dbModel.get("num_count")) {
                    return 0;
                }
                return dbModel.getInt("num_count");
            case SESSION_ACTION:
                return ActionUserRelationalListDef.getOnLineUserCount(sessionId);
        }

        return 0;
    }

    /**
     * 返回公告栏属性的索引值
     * @param isMyOrg 是不是我的组织
     * @param level 公告栏等级
     */
    public static int getNoticeBoardPropertyOrdinal(boolean isMyOrg, OrgNoticeBoardListDef1.NoticeBoardLevel level) {
        OrgNoticeBoardListDef1.NoticeBoardProperty property;
        // Being the user's own organisation takes priority over the level. Only the two
        // lower-organisation levels map to the issued property, and every other level maps to
        // NONE.
        if (isMyOrg) {
            // 我自己的组织
            property = OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD;
        } else if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
            // 下级组织
            property = OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD;
        } else {
            property = OrgNoticeBoardListDef1.NoticeBoardProperty.NONE;
        }
        return property.ordinal();
    }

    /**
     * 获取本地缓存的可以选择的账号
     * @param scrOptUid 源账号ID
     * @param allOrgId 源账号所拥有的组织ID
     * @param checkedOrgId 已选择的组织
     * @param checkedGroupId 已选择的群组
     */
    public static List<AccountInfoDef> getLocalAvailableAccounts(String scrOptUid, List<String> allOrgId, String checkedOrgId, String checkedGroupId) {

        Timber.i("getLocalAvailableAccountDefs optuid = %s, allOrgIds = %s", scrOptUid, allOrgId);

        // A missing source uid returns null, not an empty list.
        if (TextUtils.isEmpty(scrOptUid)) {
            return null;
        }

        // This removes the caller's own organisations from allOrgId in place, so the list the
        // caller passed in is changed.
        if (null != allOrgId && allOrgId.size() > 0) {
            List<String> myOrgIdList = getMyOrgIds();
            // 移除我所在的组织
            if (null != myOrgIdList && myOrgIdList.size() > 0) {
                for (String targetOrgId : myOrgIdList) {
                    if (allOrgId.contains(targetOrgId)) {
                        allOrgId.remove(targetOrgId);
                    }
                }
            }
        }

        // 本地记录的可用组织
        List<String> localUsableOrgIds = getRecallPhoneOrgIds(scrOptUid);
        Timber.i("getLocalAvailableAccountDefs localUsableOrgIds = %s", localUsableOrgIds);

        // 追加源账号所拥有的组织
        if (null != allOrgId && allOrgId.size() > 0) {
            // The source account's organisations are added after the locally recorded ones, so the
            // same id can appear twice. Each copy then becomes its own account entry.
            localUsableOrgIds.addAll(allOrgId);
        }

        // 本地记录的可用群
        List<String> localUsableGroupIds = getRecallPhoneGroupIds(scrOptUid);
        Timber.i("getLocalAvailableAccountDefs localUsableGroupIds = %s", localUsableGroupIds);

        return getCommonAvailableAccounts(localUsableOrgIds, localUsableGroupIds, checkedOrgId, checkedGroupId);

    }

    /**
     * 按在线状态排序联系人
     * @param personInfoDefList
     */
    public static List<PersonInfoDef> sortPersonsByStatus(List<PersonInfoDef> personInfoDefList) {
        if (null == personInfoDefList) {
            return new ArrayList<>();
        }

        List<PersonInfoDef> onlineList = new ArrayList<>();
        List<PersonInfoDef> leaveList  = new ArrayList<>();
        List<PersonInfoDef> offlineList= new ArrayList<>();

        for (PersonInfoDef def : personInfoDefList) {
            // Status 1 means online. Others with a connectTime above zero come next, and those
            // with no connect time come last. The order within each bucket follows the input.
            if (1 == def.getStatus()) {
                onlineList.add(def);
            } else {
                if (def.getConnectTime() > 0) {
                    leaveList.add(def);
                } else {
                    offlineList.add(def);
                }
            }
        }

        onlineList.addAll(leaveList);
        onlineList.addAll(offlineList);

        return onlineList;
    }

    /**
     * 按在线状态排序群成员，自己排在所在分组的首位
     * @param groupUserListDefList
     * @param selfUid
     */
    public static List<GroupUserListDef> sortGroupUsersByStatus(List<GroupUserListDef> groupUserListDefList, String selfUid) {

        if (null == groupUserListDefList) {
            return new ArrayList<>();
        }

        boolean isLimitSelf = false;
        List<GroupUserListDef> onlineList = new ArrayList<>();
        List<GroupUserListDef> leaveList  = new ArrayList<>();
        List<GroupUserListDef> offlineList= new ArrayList<>();

        for (GroupUserListDef def : groupUserListDefList) {
            if (1 == def.getStatus()) {
                // Only the first entry that matches selfUid is moved to the front of its bucket.
                // Later duplicates keep their normal place.
                if (!isLimitSelf && TextUtils.equals(selfUid, def.getUid())) {
                    onlineList.add(0, def);
                    isLimitSelf = true;
                } else {
                    onlineList.add(def);
                }
            } else {
                if (def.getConnectTime() > 0) {
                    if (!isLimitSelf && TextUtils.equals(selfUid, def.getUid())) {
                        leaveList.add(0, def);
                        isLimitSelf = true;
                    } else {
                        leaveList.add(def);
                    }
                } else {
                    if (!isLimitSelf && TextUtils.equals(selfUid, def.getUid())) {
                        offlineList.add(0, def);
                        isLimitSelf = true;
                    } else {
                        offlineList.add(def);
                    }
                }
            }
        }

        onlineList.addAll(leaveList);
        onlineList.addAll(offlineList);

        return onlineList;
    }


    /**
     * 获取可用的依据排序的账号
     * 排序方式：账户余额从高到低
     * 排序规则：已选择 > 未选择
     * @param allOrgId 所有可用的组织ID
     * @param groupIds 所有可用的群ID
     * @param checkedOrgId 已选择的组织
     * @param checkedGroupId 已选择的群组
     */
    public static List<AccountInfoDef> getCommonAvailableAccounts(
            List<String> allOrgId,
            List<String> groupIds,
            String checkedOrgId,
            String checkedGroupId) {

        Timber.i("getCommonAvailableAccountDefs allOrgIds = %s, groupIds = %s", allOrgId, groupIds);

        List<AccountInfoDef> accountInfoDefs = new ArrayList<>();

        //添加组织账号
        if (null != allOrgId && allOrgId.size() > 0) {
            for (String orgId : allOrgId) {
                AccountInfoDef org = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
                if (null == org || TextUtils.isEmpty(org.getRelationId())) {
                    continue;
                }
                accountInfoDefs.add(org);
            }
        }

        //添加群账号
        if (null != groupIds && groupIds.size() > 0) {
            for (String groupId : groupIds) {
                AccountInfoDef group = AccountInfoDef.getDbAccountInfoDef(groupId, AccountInfoDef.AccountType.GROUP);
                if (null == group || TextUtils.isEmpty(group.getRelationId())) {
                    continue;
                }
                accountInfoDefs.add(group);
            }
        }

        //按余额从高到低排序
        if (accountInfoDefs.size() > 0) {
            Collections.sort(accountInfoDefs, new Comparator<AccountInfoDef>() {
                @Override
                public int compare(AccountInfoDef lhs, AccountInfoDef rhs) {
                    // This sorts by balance in descending order. An equal balance returns 0, and
                    // because Collections.sort is stable, accounts with the same balance keep
                    // their order: organisations stay before groups, and input order is kept.
                    if (rhs.getAccountBalanceDouble() > lhs.getAccountBalanceDouble()) {
                        return +1;
                    } else if (rhs.getAccountBalanceDouble() == lhs.getAccountBalanceDouble()){
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        //设置已选择的组织
        if (!TextUtils.isEmpty(checkedOrgId) && allOrgId.contains(checkedOrgId)) {
            for (int i = 0; i < accountInfoDefs.size(); i++) {
                AccountInfoDef accountInfo = accountInfoDefs.get(i);
                if (TextUtils.equals(checkedOrgId, accountInfo.getRelationId())) {
                    accountInfoDefs.remove(i);
                    accountInfo.setChecked(true);
                    accountInfoDefs.add(0, accountInfo);
                    break;
                }
            }
        }

        //设置已选择的群
        if (!TextUtils.isEmpty(checkedGroupId) && groupIds.contains(checkedGroupId)) {
            for (int i = 0; i < accountInfoDefs.size(); i++) {
                AccountInfoDef accountInfo = accountInfoDefs.get(i);
                if (TextUtils.equals(checkedGroupId, accountInfo.getRelationId())) {
                    accountInfoDefs.remove(i);
                    accountInfo.setChecked(true);
                    accountInfoDefs.add(0, accountInfo);
                    break;
                }
            }
        }


        //未设置已选择的群组和组织时，默认选择个人
        if (isOrgUser()) {
            //个人账号添加到列表首位
            AccountInfoDef userAccount = AccountInfoDef.getDbAccountInfoDef(SyncManager.getCurrentUid(), AccountInfoDef.AccountType.USER);
            if (null != userAccount) {
                if ((TextUtils.isEmpty(checkedOrgId) || !allOrgId.contains(checkedOrgId)) &&
                        (TextUtils.isEmpty(checkedGroupId) || !groupIds.contains(checkedGroupId))) {
                    userAccount.setChecked(true);
                }
                accountInfoDefs.add(0, userAccount);
            }
        }

        //没有选项被选择或只有一个选项时，选择第一个选项
        boolean isChecked = false;
        if (1 != accountInfoDefs.size()) {
            for (AccountInfoDef accountInfo : accountInfoDefs) {
                if (accountInfo.isChecked()) {
                    isChecked = true;
                    break;
                }
            }
        }

        if (!isChecked && accountInfoDefs.size() > 0) {
            accountInfoDefs.get(0).setChecked(true);
        }

        return accountInfoDefs;
    }

    /**
     * 获取组织管理员列表
     */
    public static void requestAuthorizeOrgManagers () {
        boolean isSubmit = PomeloApiRequests.getNormalManagerList(SyncManager.getCurrentUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("getAuthorizeOrgManagerListApi", responseData.toString());

                List<UserInfoDef> authorizeManagers = null;
                // A missing code defaults to 1, which is treated as failure. The manager list
                // stays null unless the code is 200.
                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                    JSONArray managerList = JsonUtils.optJsonArray(dataObj, "manager_list", (JSONArray) null);
                    authorizeManagers = UserInfoDef.parseBaseArray(managerList);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_AUTHORIZE_ORG_MANAGER_LIST, JsonUtils.optInt(responseData, "code", 1), authorizeManagers);
            }
        });

        // When the request could not be submitted, the same event is posted with 1 and no list.
        if (!isSubmit) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_AUTHORIZE_ORG_MANAGER_LIST, 1);
        }
    }




    /**
     * 更新语音消息的本地地址和已读状态
     * @param type 会话类型
     * @param sessionId 类型ID
     * @param msgId  消息ID
     * @param localUrl 本地URL
     * @param voiceReaded 语音是否已播放
     */
    public static void updateSessionLocalUrl(SessionListDef1.SessionType type, String sessionId, String msgId, String localUrl, int voiceReaded) {

        if (type == SessionListDef1.SessionType.SESSION_ORG) {
            String sql  = " WHERE orgId = '" + escapeSql(sessionId) + "' AND msgId='" + escapeSql(msgId) + "'";
            String sql_ = "UPDATE org_chat_history_list SET vMLocalUrl = '" + escapeSql(localUrl) + "', vmReaded = " + voiceReaded + sql;
            OrgChatHistoryListDef.update(sql_);
        } else if (type == SessionListDef1.SessionType.SESSION_GROUP){
            // The group branch passes its filter through ContentValues with "w_" keys joined by
            // AND. The sql string built here is not passed on.
            String sql  = " WHERE groupId = '" + sessionId + "' AND msgId='" + msgId + "'";
            ContentValues v = new ContentValues();
            v.put("vMLocalUrl", localUrl);
            v.put("vmReaded", voiceReaded);
            v.put("w_groupId", sessionId);
            v.put("w_msgId", msgId);
            String sql_ = GroupChatHistoryListDef.getUpdateValues(v, "AND");
            GroupChatHistoryListDef.update(sql_);
        } else if (type == SessionListDef1.SessionType.SESSION_PERSON) {

            String sql;
            // For a chat with yourself, the message must be both from and to you. Otherwise,
            // either side may match the peer.
            if (TextUtils.equals(sessionId, SyncManager.getCurrentUid())) {
                sql = " WHERE (fromUId='" + escapeSql(sessionId) + "' AND toUId='" + escapeSql(sessionId) + "') AND msgId='" + escapeSql(msgId) + "'";
            } else {
                sql = " WHERE (fromUId='" + escapeSql(sessionId) + "' OR toUId='" + escapeSql(sessionId) + "') AND msgId='" + escapeSql(msgId) + "'";
            }
            String sql_ = "UPDATE person_chat_history_list SET vMLocalUrl = '" + escapeSql(localUrl) + "', vmReaded = " + voiceReaded + sql;
            PersonChatHistoryListDef.update(sql_);
        } else if (type == SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD) {
            String sql  = " WHERE orgId = '" + escapeSql(sessionId) + "' AND noticeBoardId = '" + escapeSql(msgId) + "'";
            String sql_ = "UPDATE org_notice_board_list_1 SET voiceLocalUrl = '" + escapeSql(localUrl) + "', voiceReaded = " + voiceReaded + sql;
            OrgNoticeBoardListDef1.update(sql_);
        } else if (type == SessionListDef1.SessionType.SESSION_ACTION) {
            ContentValues v = new ContentValues();
            v.put("vMLocalUrl", localUrl);
            v.put("vmReaded", voiceReaded);
            v.put("w_actionId", sessionId);
            v.put("w_msgId", msgId);
            v.put("keyword", "AND");
            String sql_ = ActionChatHistoryListDef.getUpdateSQL(v);
            ActionChatHistoryListDef.update(sql_);
        }
    }

    /**
     * 添加自定义用户类别
     * @param name
     */
    public static void addCategory(String name) {
        PomeloApiRequests.addGroup(SyncManager.getCurrentUid(), name, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                DebugLog.logInfo("addCategoryApi", "received responseData");

                try {
                    // A missing code or missing data throws and is reported as code 1. On a 200
                    // response, the category id is posted only when the data parses.
                    if (responseData.getInt("code") == 200) {
                        DebugLog.logInfo("addCategoryApi", "received responseData 200");
                        CategoryListDef defItem = null;
                        JSONObject jsonObject = responseData.getJSONObject("data");
                        if (jsonObject != null) {
                            defItem = CategoryListDef.parseObject(jsonObject);
                        }
                        if (defItem != null) {
                            CategoryListDef.saveSafely(defItem);
                            ApiEvent.post(ApiEvent.EventType.WB_ADD_CATEGORY, responseData.getInt("code"), defItem.getCategoryId());
                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_ADD_CATEGORY, responseData.getInt("code"));
                        }
                    } else {
                        ApiEvent.post(ApiEvent.EventType.WB_ADD_CATEGORY, responseData.getInt("code"));
                    }
                } catch (Exception e) {
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_CATEGORY, 1);
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 更新动态消息总数
     * @param actionId
     * @param totalCount
     */
    public static void updateActionTotalCount(String actionId, int totalCount) {
        // An empty actionId changes nothing.
        if (TextUtils.isEmpty(actionId)) {
            return;
        }

        ContentValues v = new ContentValues();
        v.put("totalCount", totalCount);
        v.put("w_actionId", actionId);
        ActionListDef.update(ActionListDef.getUpdateSQL(v));
    }

    /**
     * 从网络获取动态消息列表
     * @param actionId 动态ID
     * @param page_index 页索引
     * @param page_size 页大小
     */
    public static void requestActionMsgPage(final String actionId, int page_index, int page_size) {
        // The callback posts WB_GET_ACTION_MSG with 3 when the page has no messages, with the
        // server code on success or refusal, and with 1 on any exception. A request that could not
        // be submitted also posts 1, so listeners always get exactly one event per call.
        boolean isSubmit = PomeloApiRequests.getActivityMsgListByPage(SyncManager.getCurrentUid(), actionId, page_index, page_size, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                try {

                    DebugLog.logInfo("getActionMsgByPageApi", responseData.toString());

                    ApiEvent.EventType eventType;
                    int code;

                    if (200 == responseData.getInt("code")) {

                        JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);

                        // 解析参数
                        int netPageSize = JsonUtils.optInt(dataObj, "page_size", 0);
                        int netPageIndex = JsonUtils.optInt(dataObj, "page_index", 0);
                        int netMsgCount = JsonUtils.optInt(dataObj, "msg_count", 0);
                        long netBeginTime = JsonUtils.optLong(dataObj, "begin_time", 0);
                        long netEndTime = JsonUtils.optLong(dataObj, "end_time", 0);

                        DebugLog.logInfo("getActionMsgByPageApi", "netBeginTime = " + netBeginTime + ", netEndTime = " + netEndTime + ", netMsgCount = " + netMsgCount);

                        // 消息解析
                        List<ActionChatHistoryListDef> netMsgList = null;
                        JSONArray msgArray = null != dataObj ? JsonUtils.optJsonArray(dataObj, "msg_list", (JSONArray) null) : null;
                        if (null != msgArray) {
                            netMsgList = ActionChatHistoryListDef.parseArray(msgArray);
                        }
                        // 空消息跳过
                        if (null == netMsgList || netMsgList.size() <= 0) {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_ACTION_MSG, 3);
                            return;
                        }

                        // 查询本地同页数据
                        String where = "actionId = '" + escapeSql(actionId) + "' AND msgSendSucceed = 1 ORDER BY msgTime DESC LIMIT " + netPageIndex * netPageSize + ", " + netPageSize;
                        List<ActionChatHistoryListDef> localMsgList = ActionChatHistoryListDef.findAllByWhere(where);

                        // 验证同步
                        boolean isSync = false;
                        long localBeginTime = 0;
                        long localEndTime = 0;
                        int localMsgCount = 0;

                        if (null != localMsgList && localMsgList.size() > 0) {
                            // The rows are ordered newest first, so the last element holds the
                            // earliest time and the first element holds the latest. This matches
                            // the server's begin_time and end_time.
                            ActionChatHistoryListDef localBegin = localMsgList.get(localMsgList.size() - 1);

                            localBeginTime = localBegin.getMsgTime();

                            ActionChatHistoryListDef localEnd = localMsgList.get(0);

                            localEndTime = localEnd.getMsgTime();

                            localMsgCount = localMsgList.size();

                            DebugLog.logInfo("getActionMsgByPageApi", "dbFirstTime = " + localBeginTime + ", dbEndTime = " + localEndTime + ", dbMsgCount = " + localMsgCount);

                            // The page counts as in sync only when the first time, the last time
                            // and the count all match. Any single difference triggers a full
                            // reconcile of this page.
                            if (netBeginTime == localBeginTime && netEndTime == localEndTime && netMsgCount == localMsgCount) {
                                isSync = true;
                            }
                        }

                        // 第一页才更新页码记录
                        if (netPageIndex == 0) {
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(actionId, MsgPageInfoDef.PageType.ACTION.ordinal(),  netMsgCount, netBeginTime, netEndTime);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);
                        }

                        // 同步
                        if (!isSync) {

                            // 删除本地多余数据
                            if (null != localMsgList) {
                                for (ActionChatHistoryListDef localMsg : localMsgList) {
                                    // Membership is decided by ActionChatHistoryListDef.equals.
                                    // Local rows that are not on the server page are deleted by
                                    // actionId and msgId.
                                    if (!netMsgList.contains(localMsg)) {
                                        // 删除该条消息
                                        ContentValues c = new ContentValues();
                                        c.put("w_actionId", actionId);
                                        c.put("w_msgId", localMsg.getMsgId());
                                        c.put("keyword", "AND");
                                        ActionChatHistoryListDef.deleteByWhere(ActionChatHistoryListDef.getWhereSQL(c));
                                    }
                                }
                            }

                            // 保存本地不存在的远程数据
                            for (ActionChatHistoryListDef netMsg : netMsgList) {
                                // Messages taken from the server are stored as already read, so
                                // syncing never raises unread counts.
                                if (!localMsgList.contains(netMsg)) {
                                    netMsg.setMsgReaded(true);
                                    ActionChatHistoryListDef.saveDef(netMsg);
                                }
                            }
                        }

                        eventType = ApiEvent.EventType.WB_GET_ACTION_MSG;
                        code = responseData.getInt("code");
                    } else {
                        eventType = ApiEvent.EventType.WB_GET_ACTION_MSG;
                        code = responseData.getInt("code");
                    }
                    ApiEvent.post(eventType, code);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_GET_ACTION_MSG, 1);
                }
            }
        });

        // 提交失败通知
        if (!isSubmit) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_ACTION_MSG, 1);
        }
    }


}

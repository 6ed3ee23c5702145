package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// Handlers for wallet order results, notifications and group/org sync,
// plus lookups for chat, org and user records.
public class ContactSync {
    public static final String TAG = ContactSync.class.getSimpleName();

    /**
     * 处理钱包订单结果通知
     */
    public static void dealNotifyWalletOrderResultMsg(JSONObject message, boolean isP2P) {
        Timber.i("dealNotifyWalletOrderResultMsg: object = %s, offline = %s", message, isP2P);

        if (message == null) {
            return;
        }

        JSONObject json_relation_account_info = JsonUtils.optJsonObjectNull(message, "relation_account_info");
        AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(json_relation_account_info);
        // Without an account ID nothing is stored: no account, no trade, no preferentials, and no
        // event is posted.
        if (accountInfoDef == null || TextUtils.isEmpty(accountInfoDef.getAccountId())) {
            return;
        }

        AccountInfoDef.AccountType currAccountType = AccountInfoDef.AccountType.getType(accountInfoDef.getAccountType());

        // 账户详情
        if(true) {
            // The account row is matched on relation ID plus account type, so one relation can
            // keep a separate record per account type.
            String accountWhere = AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(accountInfoDef.getRelationId(), accountInfoDef.getAccountType()));

            AccountInfoDef.saveSafelyByWhere(accountInfoDef, accountWhere);
        }

        // 交易订单信息
        {
            TradeListDef tradeListDef = TradeListDef.parseObject(message);
            if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderId())) {

                if (hasTradeOrder(tradeListDef.getOrderId())) {
                    // An existing order is updated in place by orderId, with single quotes doubled
                    // for SQL. Its stored relation ID and account type are left untouched; only a
                    // new order gets them from the account.
                    TradeListDef.update(tradeListDef, "orderId = '" + tradeListDef.getOrderId().replace("'", "''") + "'");
                } else {
                    tradeListDef.setRelationId(accountInfoDef.getRelationId());
                    tradeListDef.setAccountType(accountInfoDef.getAccountType());

                    TradeListDef.save(tradeListDef);
                }

                // 优惠信息
                tradeListDef.preferentialDef = PreferentialDef.parseObject(JsonUtils.optJsonObjectNull(message, "current_preferential"));


                ApiEvent.post(ApiEvent.EventType.WB_ACCOUNT_INFO_NOTIFY, 200, tradeListDef);
            } else {
                new TradeListDef();
            }
        }

        // 优惠信息
        {
            // The stored preferentials for this relation and account type are always cleared
            // first. A missing or empty "preferentials" array therefore leaves none stored, rather
            // than keeping the old ones.
            PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), accountInfoDef.getAccountType());
            List<PreferentialDef> preferentialDefList = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(json_relation_account_info, "preferentials"));
            if (preferentialDefList != null && preferentialDefList.size() > 0) {
                for (PreferentialDef preferentialDef : preferentialDefList) {
                    preferentialDef.setRelationId(accountInfoDef.getRelationId());
                    preferentialDef.setAccountType(accountInfoDef.getAccountType());
                    PreferentialDef.insertDef(preferentialDef);
                }
            }
        }

    }


    /**
     * 获取消息列表展示文本
     */
    public static String getMessageDisplayText(String fromUId) {
        if (TextUtils.isEmpty(fromUId)) {
            return "";
        }

        PersonChatHistoryListDef chatDef = getLastPersonChat(fromUId);

        if (chatDef != null) {
            if (chatDef.isRevoke()) {
                if (!TextUtils.isEmpty(chatDef.getRevokeText())) {
                    // A stored revoke text takes precedence over the generic wording, which
                    // depends on whether the current user sent the message.
                    return chatDef.getRevokeText();
                } else {
                    if (TextUtils.equals(chatDef.getFromUId(), UserSession.getCurrentUid())) {
                        return "您已撤回了该条消息";
                    } else {
                        return "该消息已被撤回";
                    }
                }
            } else {
                // Both branches return the same session description, so the sender does not change
                // the text.
                if (TextUtils.equals(chatDef.getFromUId(), UserSession.getCurrentUid())) {
                    return chatDef.getSessionDesc();
                } else {
                    return chatDef.getSessionDesc();
                }
            }

        }

        return "";
    }


    /**
     * 通过用户ID查找用户所在组织的详细信息
     *
     * @param uid 用户ID
     * @return 用户组织信息列表
     */
    public static List<OrgUserListDefRelational> findOrgUsersByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<OrgUserListDefRelational> resultList = OrgUserListDefRelational.findAllByWhere("uid = '" + uid.replace("'", "''") + "'");
        // An empty result is returned as null, never as an empty list, so callers only need a null
        // check.
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }

        return null;
    }


    /**
     * 加载机构公告的阅读统计信息
     *
     * @param orgId 机构ID
     * @param noticeId 机构公告ID
     */
    public static void loadNoticeStatistics(String orgId, String noticeId) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            // Missing IDs are reported through the same event with code 1, and no request is sent.
            ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_USERS_BY_NOTICE_READ, 1);
            return;
        }

        PomeloApiRequests.getOrgUsersByNoticeRead(UserSession.getCurrentUid(), orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getNoticeStatisticsApi >>> responseData = %s", responseData);

                List<OrgUserListDefRelational> resultDefs = null;

                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONArray jsonArray = JsonUtils.optJsonArrayNull(responseData, "data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        resultDefs = OrgUserListDefRelational.parseArray(jsonArray);
                    }
                }
                // The server code is forwarded even on failure. resultDefs stays null unless the
                // code is 200 and "data" is non-empty.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_USERS_BY_NOTICE_READ, JsonUtils.optIntZero(responseData, "code"), resultDefs);
            }
        });

    }


    /**
     * 群集合下用户移除通知处理
     */
    public static void dealGroupUsersRemoveMsg(JSONObject message, boolean isP2P) {
        // group categories
        String gid = JsonUtils.optStringEmpty(message, "gid");
        fetchCategoryUsers(gid);
    }

    /**
     * 获取会话时间
     */
    public static long getMessageTime(String fromUId) {
        if (TextUtils.isEmpty(fromUId)) {
            // With no UID or no chat history, the current time is used, so the entry sorts as
            // newest.
            return TimeUtils.now();
        }

        PersonChatHistoryListDef chatDef = getLastPersonChat(fromUId);

        if (chatDef != null) {
            return chatDef.getMsgTime();
        }

        return TimeUtils.now();
    }


    /**
     * 检查机构对象
     */
    public static OrgListDef findOrgByIdChecked(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }

        OrgListDef orgDef = OrgListDef.findById(orgId);

        // The returned record must carry exactly the requested ID; otherwise null is returned.
        if (orgDef != null && TextUtils.equals(orgDef.getOrgId(), orgId)) {
            return orgDef;
        }

        return null;
    }


    /**
     * 给对方拨打会速通话的提示框文本
     */
    public static String buildCallPromptText(String touid, String orgid) {
        String callPromptText;

        String wbName = getDisplayNameByUid(UserSession.getCurrentUid());
        callPromptText = "圆角用户\n" + wbName + "\n将向您拨打会议电话";

        /**
         * 有显示顺序：
         *
         * 1. 所给的组织, 有备注名时显示组织名+备注名, 否则显示组织名
         * 2. 与好友共同所在的组织中含有备注名的
         * 3. 自己所处的组织中含有备注名的
         * 4. 与好友共同所在组织的组织名
         * 5. 自己所处组织的组织名
         *
         */

        if (StringUtil.isBlank(touid)) {
            // 好友信息为空, 不显示名称相关信息
            return callPromptText;
        } else {
            // 好友信息不为空, 显示相关名称信息
        }

        // From here, if no organisation text is found, the result stays "". The generic prompt
        // above is returned only when touid is blank.
        callPromptText = "";

        if (StringUtil.isBlank(orgid)) {
            // orgid为空
        } else {
            // orgid不为空

            String orgRemark = getOrgUserRemark(UserSession.getCurrentUid(), orgid);

            OrgListDef orgListDef = findOrgWithId(orgid);

            if (orgListDef != null) {
                // A remark equal to the caller's own display name is treated as no remark, so the
                // name is not shown twice.
                if (StringUtil.isBlank(orgRemark) || TextUtils.equals(wbName, orgRemark)) {
                    // 该组织没有备注名, 那么显示组织名
                    callPromptText = wbName + "\n(" + orgListDef.getOrgName() + ")\n将向您拨打会议电话";
                } else {
                    // 该组织有备注名, 那么显示组织名+备注名
                    callPromptText = wbName + "\n(" + orgListDef.getOrgName() + "-" + orgRemark + ")\n将向您拨打会议电话";
                }
            }
        }

        // The order of fallbacks is: remarks in shared organisations, then remarks in the caller's
        // own organisations, then plain names (shared first, then own).
        if (StringUtil.isBlank(callPromptText)) {
            // callPromptText仍为空
            List<OrgUserListDefRelational> orgDefs = OrgUserListDefRelational.findAllByWhere("uid = '" + UserSession.getCurrentUid() + "'");
            List<OrgUserListDefRelational> orgDefs2 = OrgUserListDefRelational.findAllByWhere("uid = '" + touid.replace("'", "''") + "'");

            String commonOrgName = "";
            String selOrgName = "";

            if (orgDefs != null && orgDefs.size() > 0 && orgDefs2 != null && orgDefs2.size() > 0) {
                // 查找共同所在组织

                for (OrgUserListDefRelational orgUserDef : orgDefs) {
                    for (OrgUserListDefRelational orgUserDef2 : orgDefs2) {

                        if (TextUtils.equals(orgUserDef.getOrgId(), orgUserDef2.getOrgId())) {
                            OrgListDef orgListDef = findOrgWithId(orgUserDef.getOrgId());

                            if (orgListDef != null) {
                                if (StringUtil.isBlank(orgUserDef.getOrgRemark()) || TextUtils.equals(wbName, orgUserDef.getOrgRemark())) {
                                    // 组织中没有备注名, 那么显示组织名
                                    commonOrgName = orgListDef.getOrgName();
                                } else {
                                    // 组织中有备注名, 显示组织名+备注名
                                    callPromptText = wbName + "\n(" + orgListDef.getOrgName() + "-" + orgUserDef.getOrgRemark() + ")\n将向您拨打会议电话";
                                    break;
                                }
                            }

                        }
                    }
                }

            }

            if (StringUtil.isBlank(callPromptText) && orgDefs != null && orgDefs.size() > 0) {
                for (OrgUserListDefRelational orgUserDef : orgDefs) {
                    OrgListDef orgListDef = findOrgWithId(orgUserDef.getOrgId());

                    if (orgListDef != null) {
                        if (StringUtil.isBlank(orgUserDef.getOrgRemark()) || TextUtils.equals(wbName, orgUserDef.getOrgRemark())) {
                            // 组织中没有备注名, 那么显示组织名
                            selOrgName = orgListDef.getOrgName();
                        } else {
                            // 组织中有备注名, 显示组织名+备注名
                            callPromptText = wbName + "\n(" + orgListDef.getOrgName() + "-" + orgUserDef.getOrgRemark() + ")\n将向您拨打会议电话";
                            break;
                        }
                    }

                }
            }


            // Plain organisation names are used only if no remark-based text was produced. A
            // shared organisation wins over one the caller alone belongs to.
            if (StringUtil.isBlank(callPromptText)) {
                // 还是没有显示组织

                if (!StringUtil.isBlank(commonOrgName)) {
                    // 共同组织名称不为空
                    callPromptText = wbName + "\n(" + commonOrgName + ")\n将向您拨打会议电话";
                } else if (!StringUtil.isBlank(selOrgName)) {
                    // 组织名称不为空
                    callPromptText = wbName + "\n(" + selOrgName + ")\n将向您拨打会议电话";
                }
            }

        }

        return callPromptText;
    }


    /**
     * 群组成员移除通知处理
     */
    public static void dealGroupMembersRemoveMsg(JSONObject message, boolean isP2P) {
        // group categories
        String gid = JsonUtils.optStringEmpty(message, "gid");
        String uids = JsonUtils.optStringEmpty(message, "uids");
        fetchCategoryUsersOf(gid, uids);
    }


    /**
     * 通过机构ID查找机构，若机构ID为空或者机构未找到，返回空
     */
    public static OrgListDef findOrgWithId(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }

        OrgListDef orgListDef = OrgListDef.findById(orgId);

        if (orgListDef != null && !TextUtils.isEmpty(orgListDef.getOrgId())) {
            return orgListDef;
        }

        return null;
    }

    public static void ignoreNotify(String notifyId) {
    }


    /**
     * 获取用户在所属机构以及所在群组中的备注
     *
     * @param uid 用户ID
     * @param exceptRemarkStr 排除掉备注值
     * @return 键值对, 以机构名或群组名为key
     */
    public static HashMap<String, String> getRemarksByUid(String uid, String exceptRemarkStr) {

        if (TextUtils.isEmpty(uid)) {
            // A blank UID gives null, while a UID with no remarks gives an empty map.
            return null;
        }

        HashMap<String, String> remarkMap = new HashMap<>();

        String where = "uid = '" + uid.replace("'", "''") + "'";

        List<OrgUserListDefRelational> orgUserDefs = OrgUserListDefRelational.findAllByWhere(where);
        if (orgUserDefs != null && orgUserDefs.size() > 0) {
            for (OrgUserListDefRelational orgUserDef : orgUserDefs) {

                // Entries are keyed by organisation or group name. A group whose name matches an
                // organisation, or a later one with the same name, overwrites the earlier remark.
                // Remarks equal to exceptRemarkStr are skipped.
                if (TextUtils.equals(uid, orgUserDef.getUid()) && !TextUtils.isEmpty(orgUserDef.getOrgRemark()) && !TextUtils.equals(exceptRemarkStr, orgUserDef.getOrgRemark())) {
                    OrgListDef orgDef = getOrgById(orgUserDef.getOrgId());
                    if (orgDef != null) {
                        remarkMap.put(orgDef.getOrgName(), orgUserDef.getOrgRemark());
                    }
                }

            }
        }

        List<GroupUserListDefRelational> groupUserDefs = GroupUserListDefRelational.findAllByWhere(where);
        if (groupUserDefs != null && groupUserDefs.size() > 0) {
            for (GroupUserListDefRelational groupUserDef : groupUserDefs) {

                if (TextUtils.equals(uid, groupUserDef.getUid()) && !TextUtils.isEmpty(groupUserDef.getGroupRemark()) && !TextUtils.equals(exceptRemarkStr, groupUserDef.getGroupRemark())) {
                    GroupListDef groupDef = getGroupById(groupUserDef.getGroupId());
                    if (groupDef != null) {
                        remarkMap.put(groupDef.getGroupName(), groupUserDef.getGroupRemark());
                    }
                }

            }
        }

        return remarkMap;
    }


    /**
     * 处理群组删除的通知
     */
    public static void dealGroupsDeleteMsg(JSONObject message, boolean isP2P) {
        String gids = JsonUtils.optStringEmpty(message, "gids");
        syncCategoryList(gids);
    }


    public static void ignoreSync(String syncKey) {
    }


    /**
     * 通过机构ID查找机构集合，若机构ID为空或为查找到结果，返回空
     */
    public static List<OrgUserListDefRelational> findOrgUsersByOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }

        List<OrgUserListDefRelational> resultDefs = OrgUserListDefRelational.findAllByWhere("orgId = '" + orgId.replace("'", "''") + "'");

        if (resultDefs != null && resultDefs.size() > 0) {
            return resultDefs;
        }

        return null;
    }


    /**
     * 向服务端同步群组下成员信息
     */
    private static void requestGroupUsersSync(final String qid, final String uids) {
        // Both the group ID and the UID list are required. If either is empty, the notification is
        // dropped without a request.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(uids)) {
            return;
        }

        String uid = UserSession.getCurrentUid();
        PomeloApiRequests.groupUsersSync(uid, qid, uids, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("groupUsersSyncApi >>> message = %s", message);

                syncGroupUsers(message, false, false);

            }
        });
    }

    /**
     * 群集合所有用户通知处理
     */
    public static void dealGroupAllUsersSyncMsg(JSONObject message, boolean isP2P) {
        String gids = JsonUtils.optStringEmpty(message, "qid");
        requestAllGroupUsersSync(gids);
    }

    /**
     * 请求某公示下的投票列表
     *
     * @param originalNoticeId 投票的原始公告ID
     */
    public static void requestVotesByNoticeId(String originalNoticeId) {

        if (TextUtils.isEmpty(originalNoticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_VOTES_BY_ORI_NOTICE_ID, 1);
            return;
        }

        // The notice ID is passed a second time so the server can echo it back. The response
        // handler reads it from "client_cmd_id" instead of the captured variable.
        PomeloApiRequests.getVotesByOriNoticeId(originalNoticeId, UserSession.getCurrentUid(), originalNoticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getVotesByOriNoticeIdApi >>> responseData = %s", responseData);

                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    // This local variable hides the method parameter. Votes are saved under the
                    // echoed ID, which is empty if the server omits it.
                    String originalNoticeId = JsonUtils.optStringEmpty(responseData, "client_cmd_id");
                    JSONArray jsonArray = JsonUtils.optJsonArrayNull(responseData, "data");

                    OrgApi.saveVoteList(jsonArray, originalNoticeId);
                }


                ApiEvent.post(ApiEvent.EventType.WB_GET_VOTES_BY_ORI_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 查找朋友信息
     */
    public static PersonListDefRelational findPersonByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<PersonListDefRelational> resultList = PersonListDefRelational.findAllByWhere("uid = '" + uid.replace("'", "''") + "'");
        if (resultList != null && resultList.size() > 0) {
            // If several rows share the UID, the first one returned is used.
            return resultList.get(0);
        }

        return null;
    }

    /**
     * 通知管理员同步群组下所有成员信息
     */
    public static void notifyGroupUsersSync(JSONObject message, boolean isP2P) {
        Timber.i("notifyGroupUsersSync >>> ");
        String gids = JsonUtils.optStringEmpty(message, "qid");
        String uids = JsonUtils.optStringEmpty(message, "uids");

        requestGroupUsersSync(gids, uids);
    }


    /**
     * 查询数据库中是否有群组用户
     * @param uid 用户ID
     * @param groupId 群组ID
     */
    public static boolean hasGroupUser(String uid, String groupId) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        String sql = "";
        List<GroupUserListDefRelational> resultList = null;

        if (TextUtils.isEmpty(groupId)) {
            // With no groupId this checks membership in any group. LIMIT 1 keeps it an existence
            // check.
            sql = "SELECT 1 FROM Group_User_List_Def_Relational WHERE uid = '" + uid.replace("'", "''") + "' LIMIT 1";
            resultList = GroupUserListDefRelational.findAllBySql(sql);
        } else {
            sql = "SELECT 1 FROM Group_User_List_Def_Relational WHERE uid = '" + uid.replace("'", "''") + "' AND groupId = '" + groupId.replace("'", "''") + "' LIMIT 1";
            resultList = GroupUserListDefRelational.findAllBySql(sql);
        }

        return (resultList != null && resultList.size() > 0);
    }

    /**
     * 向服务端同步所有群组下成员信息
     */
    private static void requestAllGroupUsersSync(final String qids) {
        if (TextUtils.isEmpty(qids)) {
            return;
        }

        String uid = UserSession.getCurrentUid();
        // An empty UID string is sent, unlike the per-user sync, which passes the listed UIDs. The
        // final flag to syncGroupUsers separates these two cases.
        PomeloApiRequests.groupUsersAllSync(uid, qids, "", new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("groupUsersAllSyncApi >>> message = %s", message);

                syncGroupUsers(message, false, true);

            }
        });
    }

    /**
     * 查找交易订单信息
     */
    public static TradeListDef findTradeByOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        // LIMIT 1 is appended inside the WHERE text, so at most one order is loaded.
        List<TradeListDef> resultList = TradeListDef.findAllByWhere("orderId = '" + orderId.replace("'", "''") + "' LIMIT 1");
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }

        return null;
    }


    /**
     * 收到群组信息同步通知
     */
    public static void notifyGroupsSync(JSONObject message, boolean isP2P) {
        Timber.i("notifyGroupsSync >>> ");

        String qids = JsonUtils.optStringEmpty(message, "qids");

        requestGroupsSync(qids);

    }


    /**
     * 查看数据库中是否有组织用户
     */
    public static boolean hasOrgUser(String uid, String orgId) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        String sql = "";
        List<OrgUserListDefRelational> resultList = null;

        if (TextUtils.isEmpty(orgId)) {
            // With no orgId this checks membership in any organisation.
            sql = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + uid.replace("'", "''") + "' LIMIT 1";
            resultList = OrgUserListDefRelational.findAllBySql(sql);
        } else {
            sql = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + uid.replace("'", "''") + "' AND orgId = '" + orgId.replace("'", "''") + "' LIMIT 1";
            resultList = OrgUserListDefRelational.findAllBySql(sql);
        }

        return resultList != null && resultList.size() > 0;
    }


    /**
     * 请求同步群组信息
     */
    private static void requestGroupsSync(String qids) {
        if (TextUtils.isEmpty(qids)) {
            return;
        }

        String uid = UserSession.getCurrentUid();
        PomeloApiRequests.syncGroups(uid, qids, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("groupsSyncApi >>> message = %s", message);
                int responseCode = JsonUtils.optIntZero(message, "code");
                if (200 == responseCode) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(message, "data");
                    JSONArray groupArray = JsonUtils.optJsonArrayNull(dataObj, "groups");

                    List<GroupListDef> groupListDefs = GroupListDef.parseArray(groupArray);

                    if (groupListDefs != null && groupListDefs.size() > 0) {

                        Timber.i("groupsSyncApi >>> groupDefs size = %s", groupListDefs.size());

                        // A transaction is opened only for more than 20 groups. Smaller batches
                        // are saved row by row, and the same threshold decides the commit below.
                        if (groupListDefs.size() > 20) {
                            DbHelper.beginTransaction();
                        }

                        for (GroupListDef groupDef : groupListDefs) {
                            Timber.i("groupsSyncApi >>> saveSafely groupname = %s", groupDef.getGroupName());

                            GroupListDef.saveSafely(groupDef);

                        }

                        if (groupListDefs.size() > 20) {
                            DbHelper.commitTransaction();
                            DbHelper.endTransaction();
                        }
                    }
                }

                // This event is posted for every response, including failures, with the raw code.
                // Listeners must check the code themselves.
                ApiEvent.post(ApiEvent.EventType.WB_SYNC_GROUP_LIST, responseCode, "");
            }
        });

    }

    /**
     * 获取数据库中用户信息
     * @param uid 用户ID
     * @return 用户信息
     */
    public static UserInfoDef getDbUserInfo(String uid) {
        Timber.i("getDbUserInfo uid = %s", uid);

        // This never returns null. A blank or unknown UID yields a new, empty UserInfoDef.
        UserInfoDef defobj = new UserInfoDef();

        if (TextUtils.isEmpty(uid)) {
            return defobj;
        }

        UserInfoDef dbUserDef = UserInfoDef.findById(uid);

        if (dbUserDef != null && dbUserDef.getUid().equals(uid)) {

            if (dbUserDef.getUid().equalsIgnoreCase(UserSession.getCurrentUid())) {
                // The current user is always reported as online here. Only the returned object is
                // changed, not the stored row.
                if (dbUserDef.getStatus() == 0) {
                    Log.e(TAG, "get myself userinfo, but online status = 0, error, set it to 1");
                    dbUserDef.setStatus(1);
                }
            }

            return dbUserDef;
        }

        Timber.e("getDbUserInfo dbUserDef = null.");

        return defobj;
    }

    /**
     * 通知管理员进行机构信息同步的处理
     */
    public static void notifyOrgSync(JSONObject message, boolean isP2P) {
        String orgId = JsonUtils.optStringEmpty(message, "org_id");

        // An empty UID list is passed, so the sync request is for the organisation as a whole.
        requestOrgUsersSync(orgId, "");

    }

    /**
     * 查找组织用户的 "消息免打扰" 标识
     *
     * @param uid 用户ID
     * @param orgId 组织ID
     * @return 消息免打扰是否开启
     */
    public static boolean isOrgNoDisturb(String uid, String orgId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            return false;
        }

        OrgUserListDefRelational orgUserDef = getOrgUserRelational(uid, orgId);

        if (orgUserDef != null) {
            // Only the value 1 counts as do-not-disturb. Any other value, or a missing relation,
            // means it is off.
            return 1 == orgUserDef.getOrgNoDisturb() ? true : false;
        }

        return false;
    }

    /**
     * 检查活动是否有效
     */
    public static void checkActionValid(String actionId) {
        boolean reqApi = PomeloApiRequests.checkActivityValid(UserSession.getCurrentUid(), actionId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    DebugLog.logInfo("isActionValidApi", response.toString());
                    if (200 == response.getInt("code")) {
                        JSONObject jsonObject = JsonUtils.optJsonObject(response, "data", (JSONObject) null);
                        // When "data" is missing, is_valid defaults to 1 (valid). On a 200
                        // response the event is posted only when the action is reported invalid
                        // (0).
                        int is_valid = 1;
                        ActionListDef actionListDef = null;
                        if (jsonObject != null) {
                            is_valid = JsonUtils.optInt(jsonObject, "is_valid", 1);
                            actionListDef = ActionListDef.parseObject(JsonUtils.optJsonObject(jsonObject, "activity_info", (JSONObject) null));
                        }

                        if (actionListDef != null) {
                            ContentValues cv = new ContentValues();
                            cv.put("isVaild", is_valid);
                            cv.put("w_actionId", actionListDef.getActionId());
                            ActionListDef.update(ActionListDef.getUpdateSQL(cv));
                        }


                        if (is_valid == 0) {
                            ApiEvent.post(ApiEvent.EventType.WB_IS_ACTION_VALID, response.getInt("code"));
                        }
                    } else {
                        ApiEvent.post(ApiEvent.EventType.WB_IS_ACTION_VALID, response.getInt("code"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or access error in the response is reported as code 1.
                    ApiEvent.post(ApiEvent.EventType.WB_IS_ACTION_VALID, 1);
                }
            }
        });

        // A false return means the request was not sent, so listeners get failure code 1 right
        // away.
        if (!reqApi) {
            ApiEvent.post(ApiEvent.EventType.WB_IS_ACTION_VALID, 1);
        }
    }

    /**
     * 通过投票ID获取投票选项
     */
    public static VoteItemDef findVoteItemById(String voteItemId) {
        if (TextUtils.isEmpty(voteItemId)) {
            // This never returns null. Callers get an empty VoteItemDef when nothing matches.
            return new VoteItemDef();
        }

        List<VoteItemDef> resultList = VoteItemDef.findAllByWhere("voteItemId = '" + voteItemId.replace("'", "''") + "' LIMIT 1");
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }

        return new VoteItemDef();
    }


    /**
     * 向服务端请求同步机构下组织成员信息
     */
    private static void requestOrgUsersSync(String orgId, String uids) {

        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        PomeloApiRequests.orgUsersAllSync(UserSession.getCurrentUid(), orgId, uids, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {

                handleOrgUsersSync(message);

            }
        });
    }


    public static void handleOrgUsersSyncNotify(JSONObject message, boolean isP2P) {
        String orgId = JsonUtils.optStringEmpty(message, "org_id");
        String uids = JsonUtils.optStringEmpty(message, "uids");

        syncOrgUsersByUids(orgId, uids);
    }

    /**
     * 查看数据库中是否有满足查询条件的会话历史记录
     * @param uid 查询条件
     */
    public static boolean hasPersonChatHistory(String uid) {
        if (StringUtil.isBlank(uid)) {
            return false;
        }

        // The argument is used as the whole WHERE clause, not as a UID value.
        List<PersonChatHistoryListDef> resultList = PersonChatHistoryListDef.findAllByWhere(uid);

        if (resultList != null && resultList.size() > 0) {
            return true;
        }

        return false;

    }

}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api3.LoginUserDetailSync;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeUnReadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.event.ResponseLogger;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class ContactSync {

    public static final String TAG = "f";

    /**
     * String.valueOf turns null into "null", so a null id matches the literal text 'null' instead
     * of breaking the SQL; the value is always quoted and escaped.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取数据库中投票的选项列表
     */
    public static List<VoteItemDef> getVoteItemsByVoteId(String voteId) {
        if (TextUtils.isEmpty(voteId)) { return new ArrayList<>(); }

        // Items come back in voteItemSeq order. An empty id or no rows gives a new empty list,
        // never null.
        List<VoteItemDef> itemList = VoteItemDef.findAllByWhere("voteId = "
                + sqlString(voteId) + " ORDER BY voteItemSeq");
        if (itemList != null && itemList.size() > 0) {
            return itemList;
        }
        return new ArrayList<>();
    }

    private static void handleOrgResponse(String orgId, final String responseOrgUserVer) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(responseOrgUserVer)) { return; }

        // The org-user sync is skipped when either the org id or the version is empty.
        PomeloApiRequests.orgUsersSync(SyncManager.getCurrentUid(), orgId, responseOrgUserVer, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                handleOrgUsersAllSync(responseData);
            }
        });

    }

    /**
     * 处理响应中的机构ID列表
     * @param data
     * @param isEchoCmdResult
     */
    public static void removeOrgsFromResponse(JSONObject data, boolean isEchoCmdResult) {
        String del_org_ids = JsonUtils.optStringEmpty(data, "org_ids");
        // The org_ids string is passed unchanged, and is empty when the key is absent; the
        // isEchoCmdResult flag is not read.
        fetchOrgList(del_org_ids);
    }

    /**
     * 根据用户Id，判断是否有关联
     * @param uid
     * @return
     */
    public static boolean isRelatedPerson(String uid) {
        if (TextUtils.isEmpty(uid)) { return false; }

        // 判断个人关系
        boolean existsPersonRelation = existsPersonRelation(uid);
        if (existsPersonRelation) {
            return true;
        }

        // 同机构
        if (hasOrgUser(uid, "")) {
            return true;
        }

        // 同群组
        if (hasGroupUser(uid, "")) {
            return true;
        }

        return false;
    }

    /**
     * 根据投票关系ID获取投票及其选项
     */
    public static VoteListDef getVoteByRelationalId(String voteRelationalId) {
        // Callers always get a non-null VoteListDef; an empty one means not found.
        if (TextUtils.isEmpty(voteRelationalId)) { return new VoteListDef(); }
        VoteRelationalDef voteRelational = getVoteRelational(voteRelationalId);
        if (voteRelational != null && !TextUtils.isEmpty(voteRelational.getVoteId())) {
            List<VoteListDef> list = VoteListDef.findAllByWhere("voteId = " + sqlString(voteRelational.getVoteId()) + " LIMIT 1");
            if (list != null && list.size() > 0) {
                VoteListDef v = list.get(0);
                // The item list is attached to the same object that is returned, so list.get(0)
                // below carries the items.
                v.voteItemList = getVoteItemsByVoteId(v.getVoteId());
                return list.get(0);
            }
        }

        return new VoteListDef();
    }

    public static void sendReadNoticeBoard(final String orgId, final String noticeId) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            // Invalid input still posts the event, with code 1, so the UI is not left waiting.
            ApiEvent.post(ApiEvent.EventType.WB_READ_NOTICE_BOARD, 1);
            return;
        }

        PomeloApiRequests.readOrgNoticeBoard(SyncManager.getCurrentUid(), orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("readNoticeBoardApi >>> responseData = %s", responseData);
                // The notice is marked read locally only on code 200; the event is posted in every
                // case, and a missing code posts 0.
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    updateNoticeRead(noticeId, true);
                }

                ApiEvent.post(ApiEvent.EventType.WB_READ_NOTICE_BOARD,
                        JsonUtils.optIntZero(responseData, "code"), noticeId);
            }
        });
    }

    /**
     * 处理响应中的用户ID列表
     * @param data
     * @param isEchoCmdResult
     */
    public static void removeUsersFromResponse(JSONObject data, boolean isEchoCmdResult) {
        String uids = JsonUtils.optStringEmpty(data, "uids");
        // The uids string is empty when the key is absent; isEchoCmdResult is not read.
        fetchUserList(uids);
    }

    /**
     * 判断用户信息是否存在
     * @param uid
     * @return
     */
    public static boolean existsUserInfo(String uid) {
        if (TextUtils.isEmpty(uid)) { return false; }

        // SELECT 1 only tests that a row exists; the returned objects carry no fields.
        String sql = "SELECT 1 FROM user_info_list WHERE uid = " + sqlString(uid) + " LIMIT 1";

        List<UserInfoDef> list = UserInfoDef.findAllBySql(sql);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据投票ID获取投票及其选项
     */
    public static VoteListDef getVoteById(String voteId) {
        if (TextUtils.isEmpty(voteId)) { return new VoteListDef(); }

        List<VoteListDef> list = VoteListDef.findAllByWhere("voteId = " + sqlString(voteId) + " LIMIT 1");
        if (list != null && list.size() > 0) {
            VoteListDef votes = list.get(0);
            votes.voteItemList = getVoteItemsByVoteId(votes.getVoteId());
            return list.get(0);
        }

        return new VoteListDef();
    }

    /**
     * 删除用户与活动的关系
     *
     * @param actionId 活动id。
     * @param uid 用户id
     */
    public static void deleteActionUserRelation(String actionId, String uid) {
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(uid)) { return; }

        ContentValues values = new ContentValues();
        values.put("w_actionId", actionId);
        values.put("w_uid", uid);
        // The keyword entry tells getWhereSQL to join the w_ conditions with AND, so only the row
        // matching both actionId and uid is deleted.
        values.put("keyword", "AND");


        ActionUserRelationalListDef.deleteByWhere(ActionUserRelationalListDef.getWhereSQL(values));

    }

    /**
     * 判断个人关系ID是否存在
     * @param uid
     * @return
     */
    public static boolean existsPersonRelation(String uid) {
        if (TextUtils.isEmpty(uid)) { return false; }

        String sql = "SELECT 1 FROM person_list_def_relational WHERE uid = " + sqlString(uid) + " LIMIT 1";

        List<PersonListDefRelational> list = PersonListDefRelational.findAllBySql(sql);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据投票关系ID获取投票关系
     */
    public static VoteRelationalDef getVoteRelational(String voteRelationalId) {
        // Returns an empty object, never null, when the id is empty or no row is found.
        if (TextUtils.isEmpty(voteRelationalId)) { return new VoteRelationalDef(); }

        List<VoteRelationalDef> list = VoteRelationalDef.findAllByWhere("relationalId = " + sqlString(voteRelationalId) + " LIMIT 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return new VoteRelationalDef();
    }

    /**
     * 删除用户与机构下所有活动的关系
     * @param orgId 机构ID
     * @param uid   用户ID
     */
    public static void disbandOrgActions(String orgId, String uid) {
        // An empty uid reaches deleteActionUserRelation, which then returns without deleting.
        if (TextUtils.isEmpty(orgId)) { return; }

        List<ActionListDef> actionListDefs = ActionListDef.getDbActionListByOrgId(orgId);
        if (actionListDefs != null && actionListDefs.size() > 0) {
            for (ActionListDef actionListDef : actionListDefs) {
                deleteActionUserRelation(actionListDef.getActionId(), uid);
            }
            // The event is posted only when the org has stored actions; with none, listeners get
            // nothing.
            ApiEvent.post(ApiEvent.EventType.WB_DISBAND_ACTION, 200);
        }
    }

    /**
     * 判断群组是否存在
     * @param groupId
     * @return
     */
    public static boolean existsGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) { return false; }

        String sql = "SELECT 1 FROM group_list WHERE groupId = " + sqlString(groupId) + " LIMIT 1";

        List<GroupListDef> list = GroupListDef.findAllBySql(sql);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 同步机构的统计数据及直属下级机构
     */
    public static void syncDirectlyLowerOrgStatistics(final String orgId) {
        // Posts failure code 1 so listeners get an event even when no request is made.
        if (TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS, 1);
            return;
        }

        PomeloApiRequests.loadDirectlyLowerOrgStatistics(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getDirectlyLowerOrgStatistics >>> responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");

                    // 更新当前机构的统计数据
                    OrgListDef orgListDef = OrgListDef.parseObject(data);
                    if (orgListDef != null) {
                        String strSQL = OrgListDef.getSQL(orgListDef.getDirectlyHighOrgCount(),
                                orgListDef.getDirectlyLowerOrgCount(),
                                orgListDef.getDirectlyLowerOrgUserCount(),
                                orgListDef.getDirectlyAllLowerOrgCount(),
                                orgListDef.getDirectlyAllLowerOrgUserCount(),
                                orgListDef.getOrgUserCountAll(),
                                orgListDef.getOrgId());


                        Timber.i("getDirectlyLowerOrgStatistics >>> strSQL = %s", strSQL);
                        OrgListDef.update(strSQL);
                    }


                    // 解析直属下级机构信息
                    JSONArray direct_lower_org_users = JsonUtils.optJsonArrayNull(data, "direct_lower_orgs");
                    List<OrgListDef> directLowerOrgDefs = OrgListDef.parseArray(direct_lower_org_users);

                    if (directLowerOrgDefs != null) {
                        Timber.i("getDirectlyLowerOrgStatistics >>> directLowerOrgDefs.size = %s",
                                directLowerOrgDefs.size());
                        // 先删除原来数据，再插入
                        OrgListDef.deleteByWhere("directlyOrgId = " + sqlString(orgId) + " AND " +
                                        "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                        for (OrgListDef directLowerOrgDef : directLowerOrgDefs) {
                            // The parent ID and relation type come from the request, not from the
                            // parsed JSON, so that getDirectlyLowerOrgList can find these rows by
                            // the same pair.
                            directLowerOrgDef.setDirectlyOrgId(orgId);
                            directLowerOrgDef.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                            OrgListDef.saveSafely(directLowerOrgDef);
                        }
                    }

                }
                // Posted on every response, success or not, with the raw code; a missing code
                // posts 0.
                ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }


    /**
     * 重命名分类，成功时更新本地分类的名称和修改时间
     */
    public static void renameCategory(String categoryID, String name) {

        boolean sent = PomeloApiRequests.renameGroup(SyncManager.getCurrentUid(), categoryID, name, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                try {
                    // getInt throws when code is missing, which sends control to the catch and
                    // posts 1.
                    if (responseData.getInt("code") == 200) {
                        JSONObject data = responseData.getJSONObject("data");
                        CategoryListDef categoryDef = null;
                        if (data != null) {
                            categoryDef = CategoryListDef.parseObject(data);
                        }

                        if (categoryDef != null) {
                            ContentValues values = new ContentValues();
                            values.put("categoryName", categoryDef.getCategoryName());
                            // The column key is spelled "modeifiedTime" to match the existing
                            // getter, and the update only works if it matches the table column.
                            values.put("modeifiedTime", categoryDef.getModeifiedTime());
                            // The row to update is chosen by the categoryId the server returns,
                            // not by the categoryID argument.
                            CategoryListDef.updateValues(values, CategoryListDef.getWhereCategoryId(categoryDef.getCategoryId()));

                        }
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_RENAME_CATEGORY, responseData.getInt("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_RENAME_CATEGORY, 1);
                }
            }
        });

        // Same rule: without this the caller gets no event when the request never goes out.
        if (!sent) { ApiEvent.post(ApiEvent.EventType.WB_RENAME_CATEGORY, 1); }

    }

    /**
     * 判断当前用户是否为群组创建者
     * @param groupId 群组id
     * @return 是创建者返回true 否则返回false
     */
    public static boolean isGroupCreator(String groupId) {
        if (StringUtil.isBlank(groupId)) { return false; }

            GroupListDef groupDef = getGroupById(groupId);
            // TextUtils.equals treats two nulls as equal, so a group with no creator matches when
            // there is no current uid.
            if (groupDef != null && TextUtils.equals(SyncManager.getCurrentUid(), groupDef.getCreateuid())) {
                return true;
            }
        return false;
    }

    /**
     * 同步机构的统计数据及直属下级机构（人员不重复计算）
     *
     * @param orgId
     */
    public static void syncDirectlyLowerOrgStatisticsNoRepeat(final String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS, 1);
            return;
        }

        PomeloApiRequests.loadDirectlyLowerOrgStatisticsByNoRepeat(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getDirectlyLowerOrgStatisticsByNoRepeatApi >>> responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");

                    // 更新当前机构的统计数据
                    OrgListDef orgListDef = OrgListDef.parseObject(data);
                    if (orgListDef != null) {
                        String strSQL = OrgListDef.getSQL(orgListDef.getDirectlyHighOrgCount(),
                                orgListDef.getDirectlyLowerOrgCount(),
                                orgListDef.getDirectlyLowerOrgUserCount(),
                                orgListDef.getDirectlyAllLowerOrgCount(),
                                orgListDef.getDirectlyAllLowerOrgUserCount(),
                                orgListDef.getOrgUserCountAll(),
                                orgListDef.getOrgId());


                        Timber.i("getDirectlyLowerOrgStatistics >>> strSQL = %s", strSQL);
                        OrgListDef.update(strSQL);
                    }


                    // 解析直属下级机构信息
                    JSONArray direct_lower_org_users = JsonUtils.optJsonArrayNull(data, "direct_lower_orgs");
                    List<OrgListDef> directLowerOrgDefs = OrgListDef.parseArray(direct_lower_org_users);

                    if (directLowerOrgDefs != null) {
                        Timber.i("getDirectlyLowerOrgStatisticsByNoRepeatApi >>> directLowerOrgDefs.size = %s",
                                directLowerOrgDefs.size());
                        // 先删除原来数据，再插入
                        OrgListDef.deleteByWhere("directlyOrgId = " + sqlString(orgId) + " AND " +
                                "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                        for (OrgListDef directLowerOrgDef : directLowerOrgDefs) {
                            directLowerOrgDef.setDirectlyOrgId(orgId);
                            directLowerOrgDef.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                            OrgListDef.saveSafely(directLowerOrgDef);
                        }
                    }

                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    public static void setAdminister(final String orgId, String administrativeId) {
        // isBlank also rejects whitespace-only values, unlike the isEmpty checks elsewhere.
        if (StringUtil.isBlank(orgId) || StringUtil.isBlank(administrativeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_ADMINISTRATIVE_LEVEL, 1);
            return;
        }
        PomeloApiRequests.setAdministrativeLevel(SyncManager.getCurrentUid(), orgId, administrativeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setAdministrativeLevelApi responseData = %s", responseData);
                // This result is discarded; the event below reads the code again.
                JsonUtils.optIntZero(responseData, "code");
                ApiEvent.post(ApiEvent.EventType.WB_SET_ADMINISTRATIVE_LEVEL,
                        JsonUtils.optIntZero(responseData, "code"), "", orgId);
            }
        });
    }

    public static boolean existsOrg(String orgId) {
        if (TextUtils.isEmpty(orgId)) { return false; }

        String sql = "SELECT 1 FROM org_list WHERE orgId = " + sqlString(orgId) + " LIMIT 1";
        List<OrgListDef> orgListDef = OrgListDef.findAllBySql(sql);
        if (orgListDef != null && orgListDef.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 同步直属上级机构列表，响应中的 client_cmd_id 为请求的机构ID
     */
    public static void syncDirectlyUnderHigherLevelOrgList(String orgId) {
        boolean sent = PomeloApiRequests.loadDirectlyUnderHigherOrgList(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                try {
                    ResponseLogger.log("getDirectlyUnderHigherLevelOrg2ListApi", responseData.toString());
                    if (200 == responseData.getInt("code")) {
                        // The parent orgId is taken from client_cmd_id in the response, not from
                        // the orgId argument, so the rows are keyed to the org the server echoes
                        // back.
                        String directlyOrgId = responseData.getString("client_cmd_id");
                        JSONObject data = responseData.getJSONObject("data");
                        List<OrgListDef> higherOrgDefs = null;
                        JSONArray orgArray;
                        if (data != null) {
                            orgArray = data.getJSONArray("org_list");
                        } else {
                            orgArray = null;
                        }
                        if (orgArray != null) {
                            higherOrgDefs = OrgListDef.parseArray(orgArray);
                        }
                        if (higherOrgDefs != null) {
                            // 先删除原来数据，再插入
                            OrgListDef.deleteByWhere("directlyOrgId = " + sqlString(directlyOrgId) + " AND " +
                                    "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());
                            for (OrgListDef higherOrgDef : higherOrgDefs) {
                                higherOrgDef.setDirectlyOrgId(directlyOrgId);
                                higherOrgDef.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());
                                OrgListDef.saveSafely(higherOrgDef);
                            }
                        }
                    }
                    // A missing code or a missing data/org_list makes the getters throw, and the
                    // catch then posts 1 instead of a server code.
                    ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,
                            responseData.getInt("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);
                }
            }
        });

        // False means the request was not sent, so no callback will come; posting 1 here keeps
        // listeners from waiting forever.
        if (!sent) { ApiEvent.post(ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1); }
    }

    /**
     * 根据uid判断 这个用户是否允许查看手机号码
     *
     * 机构管理员以上是显示全部
     * 机构成员是根据 权限来判断
     * @param uid 用户ID
     */
    public static boolean canViewUserPhone(String uid) {
        if (TextUtils.isEmpty(uid)) { return false; }
        // Phone visibility needs a shared org: every org of the target user is compared with every
        // org of the current user. A level above OTHER_MEMBER in any shared org grants access at
        // once; otherwise the shared org's isPhoneVisible flag decides. No shared org means false.
        List<OrgUserListDefRelational> otherRelaList = OrgUserListDefRelational.findAllByWhere("uid = " + sqlString(uid));
        if (otherRelaList != null && otherRelaList.size() > 0) {
            List<OrgUserListDefRelational> myRelaList = OrgUserListDefRelational.findAllByWhere("uid = "
                    + sqlString(SyncManager.getCurrentUid()));

            if (myRelaList != null && myRelaList.size() > 0) {
                for (OrgUserListDefRelational otherRela : otherRelaList) {
                    for (OrgUserListDefRelational myRela : myRelaList) {
                        if (TextUtils.equals(otherRela.getOrgId(), myRela.getOrgId())) {
                            // The comparison uses the current user's level, not the target's.
                            if (myRela.getOrgUserLevel() > OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
                               return true;
                            } else {
                                // 如果是普通成员
                                OrgListDef orgListDef = findOrgWithId(myRela.getOrgId());
                                // findOrgWithId may return an object with an empty orgId for an
                                // unknown org; that case is treated as not visible.
                                if (orgListDef != null && !TextUtils.isEmpty(orgListDef.getOrgId())) {
                                    boolean phoneVisible = orgListDef.isPhoneVisible();
                                    if (phoneVisible) { return true; }
                                }
                            }
                        }
                    }
                }
            }


        }
        return false;
    }

    /**
     * 获取直属上级机构列表，没有则返回null
     */
    public static List<OrgListDef> getDirectlyHigherOrgList(String orgId) {
        // Returns null rather than an empty list when there are no rows, so callers must check for
        // null.
        if (TextUtils.isEmpty(orgId)) { return null; }

        // Rows are ordered by pinYin for display.
        List<OrgListDef> list = OrgListDef.findAllBySql("SELECT * FROM org_list WHERE orgRelation = "
                + OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal() + " AND directlyOrgId = " + sqlString(orgId)
                + " ORDER BY pinYin");
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    public static boolean hasTrade(String orderId) {
        if (TextUtils.isEmpty(orderId)) { return false; }

        TradeListDef tradeDef = findTradeByOrderId(orderId);
        // An empty orderId on the stored row counts as no trade.
        return tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId());
    }

    /**
     * 获取直属下级机构列表，没有则返回null
     */
    public static List<OrgListDef> getDirectlyLowerOrgList(String orgId) {
        if (TextUtils.isEmpty(orgId)) { return null; }

        List<OrgListDef> list = OrgListDef.findAllBySql("SELECT * FROM org_list WHERE orgRelation = "
                + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal() + " AND directlyOrgId = " + sqlString(orgId)
                + " ORDER BY pinYin");
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 用户的创建类型中包含 "12" 时为青年问答用户
     */
    public static boolean isYouthQuoraUser(String uid) {
        Timber.i("isYouthQuoraUserByUid uid = %s", uid);
        if (StringUtil.isBlank(uid)) { return false; }

        UserInfoDef userInfo = getDbUserInfo(uid);
        if (userInfo != null) {
            Timber.i("isYouthQuoraUserByUid uDef.getCreateTypes() = %s", userInfo.getCreateTypes());
            // contains is a substring test, so a create-types value such as "112" also matches
            // "12". getCreateTypes must not return null.
            if (userInfo.getCreateTypes().contains("12")) {
                return true;
            }
        }
        return false;
    }

    public static List<PersonInfoDef> getPersonsByCategoryId(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) { return null; }

        // Joins user info with the person relations for the category; the result goes through
        // filterPersonList, and an empty id returns null.
        return sortPersonsByStatus(PersonInfoDef.findAllBySql("SELECT * FROM user_info_list, Person_List_Def_Relational WHERE user_info_list.uid = Person_List_Def_Relational.uid AND categoryId = "
                + sqlString(categoryId) + " ORDER BY pinYin"));
    }

    public static void joinVolunteer(final String uid) {
        boolean sent = PomeloApiRequests.joinVolunteer(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                try {
                    if (200 == responseData.getInt("code")) {
                        UserInfoDef.update("UPDATE user_info_list SET isVolunteer = 1 WHERE uid = " + sqlString(uid));
                    }
                    ApiEvent.post(ApiEvent.EventType.WB_JOIN_VOLUNTEER, responseData.getInt("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_JOIN_VOLUNTEER, 1);
                }
            }
        });

        // Posts failure when the request was not sent, since the callback will never run.
        if (!sent) { ApiEvent.post(ApiEvent.EventType.WB_JOIN_VOLUNTEER, 1); }
    }

    /**
     * 拼接群组会话的描述：群名-发送者:内容
     */
    public static String getGroupSessionDesc(String groupId) {
        if (TextUtils.isEmpty(groupId)) { return ""; }

        GroupChatHistoryListDef historyDef = getLastGroupChat(groupId);
        GroupListDef groupDef = getGroupById(groupId);
        if (historyDef != null && groupDef != null) {
            String userName = getGroupRemarkOrName(historyDef.getUid(), historyDef.getGroupId());
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupDef.getGroupName())) {
                // The output depends on which parts are present: name and sender give "群名-发送者:内容",
                // name only gives "群名:内容", sender only gives "发送者:内容", and neither gives just the
                // content.
                return groupDef.getGroupName() + "-" + userName + ":" + historyDef.getSessionDesc();
            }
            if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupDef.getGroupName())) {
                return groupDef.getGroupName() + ":" + historyDef.getSessionDesc();
            }
            if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(groupDef.getGroupName())) {
                return userName + ":" + historyDef.getSessionDesc();
            }
            return historyDef.getSessionDesc();
        }
        return "";
    }

    /**
     * 依次同步分类：每次请求第一个分类，其余ID随请求发送，
     * 响应中的 client_cmd_id 带回剩余ID，继续同步
     */
    public static void syncCategoryIds(String categoryIds) {
        // Recursive chain: each call sends the first ID and passes the rest as a bracketed list;
        // the response's client_cmd_id carries that list back and this method is called again. The
        // chain stops when the stripped string is empty. For "[\"a\", \"b\", \"c\"]" the first
        // call sends a with [ "b",  "c"], the next sends b with [ "c"], then c with [], and the
        // returned "[]" strips to empty and ends it. categoryIds must not be null; an empty
        // client_cmd_id reads as "" and also ends the chain.
        String ids = categoryIds.replace("[", "").replace("]", "");
        Timber.i("needSyncCategoryIds >>> groupIDs = %s", ids);
        if (TextUtils.isEmpty(ids)) { return; }

        String[] idArray = ids.split(",");
        if (idArray != null && idArray.length > 0) {
            List<String> tempList = new ArrayList<>();
            Collections.addAll(tempList, idArray);
            // Only the first element is cleaned of quotes and spaces; the rest keep them and are
            // cleaned when they become first on a later pass.
            String categoryId = tempList.get(0).replace("\"", "").replace(" ", "");
            tempList.remove(0);
            Timber.i("needSyncCategoryIds >>> tempList = %s, categoryID = %s", tempList.toString(), categoryId);
            PomeloApiRequests.friendCategoryUsersSync(SyncManager.getCurrentUid(), categoryId, tempList.toString(), new JsonCallback() {
                @Override
                public void onResponse(final JSONObject responseData) {
                    // Response handling and the next request run on ThreadPoolUtils instead of the
                    // callback thread, so the database writes in handleCategorySyncResponse finish
                    // before the next ID is requested.
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            handleCategoryUsersSync(responseData);
                            String nextIds = JsonUtils.optStringEmpty(responseData, "client_cmd_id");
                            Timber.i("needSyncCategoryIds >>> responseData arrayString= %s", nextIds);
                            syncCategoryIds(nextIds);
                        }
                    });
                }
            });
        }
    }

    public static String getGroupAvatarUrl(String groupId) {
        if (TextUtils.isEmpty(groupId)) { return ""; }

        // getDbGroupDef must not return null here, because its result is used without a check.
        GroupListDef groupDef = GroupListDef.getDbGroupDef(groupId);

        if (!TextUtils.isEmpty(groupDef.getAvatarUrl())) {
            return groupDef.getAvatarUrl();
        }

        return "";
    }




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
                                handleOrgUsersAllSync(object);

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
                    JSONObject data = JsonUtils.optJsonObject(object, "data", null);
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
    public static void searchUser(String keyword) {
        if (!PomeloApiRequests.searchUser(SyncManager.getCurrentUid(), keyword, new JsonCallback() {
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
            return personChatHistoryListDefs.get(0);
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
            return personChatHistoryListDefs.get(0);
        }

        return null;

    }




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
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
                    JSONArray managerList = JsonUtils.optJsonArray(dataObj, "manager_list", null);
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

                        JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);

                        // 解析参数
                        int netPageSize = JsonUtils.optInt(dataObj, "page_size", 0);
                        int netPageIndex = JsonUtils.optInt(dataObj, "page_index", 0);
                        int netMsgCount = JsonUtils.optInt(dataObj, "msg_count", 0);
                        long netBeginTime = JsonUtils.optLong(dataObj, "begin_time", 0);
                        long netEndTime = JsonUtils.optLong(dataObj, "end_time", 0);

                        DebugLog.logInfo("getActionMsgByPageApi", "netBeginTime = " + netBeginTime + ", netEndTime = " + netEndTime + ", netMsgCount = " + netMsgCount);

                        // 消息解析
                        List<ActionChatHistoryListDef> netMsgList = null;
                        JSONArray msgArray = null != dataObj ? JsonUtils.optJsonArray(dataObj, "msg_list", null) : null;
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



    /**
     * 网络请求API
     */


    /**
     * 通过手机号给用户授权组织管理
     */
    public static void setAuthorizeOrgManagerByPhoneSafe(String phone, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize, boolean isCreateOrg) {

        String rcTargetNo = CryptoUtils.rc4Crypt("", phone);
        String b64TargetNo = Base64.encodeToString(rcTargetNo.getBytes(), Base64.DEFAULT);

        boolean bSend = PomeloApiRequests.generalAuthorizeOrgManagerByPhone(SyncManager.getCurrentUid(),
                b64TargetNo,
                maxOrgLimit,
                maxAuthorizeLimit,
                isTransmitAuthorize,
                isCreateOrg,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        DebugLog.logInfo("setAuthorizeOrgManagerByPhoneSafeApi", responseData.toString());

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {
                            JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
                            JSONObject myUserInfoObj = JsonUtils.optJsonObject(dataObj, "my_userinfo", null);
                            JSONObject optUserInfoObj = JsonUtils.optJsonObject(dataObj, "opt_userinfo", null);

                            UserInfoDef userInfo = UserInfoDef.parseBaseObject(optUserInfoObj);

                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                                String setFields = "UPDATE user_info_list SET orgCreateAuthority = " +
                                        userInfo.getOrgCreateAuthority() +
                                        ", authorizationOrgCreate = " + userInfo.getAuthorizationOrgCreate() +
                                        ", orgMaxCountAuthorizeManager = " + userInfo.getOrgMaxCountAuthorizeManager() +
                                        ", orgCountAuthorizeManager = " + userInfo.getOrgCountAuthorizeManager() +
                                        ", orgCountCreated = " + userInfo.getOrgCountCreated() +
                                        ", orgMaxCountCreate = " + userInfo.getOrgMaxCountCreate() +
                                        " WHERE uid = '" + escapeSqlLiteral(userInfo.getUid()) + "'";
                                Timber.i("setAuthorizeOrgManagerByPhoneSafeApi strSql = %s", setFields);
                                UserInfoDef.update(setFields);
                            }

                            UserInfoDef myUserInfo = UserInfoDef.parseBaseObject(myUserInfoObj);

                            if (myUserInfo != null && !TextUtils.isEmpty(myUserInfo.getUid())) {
                                String setFields = "UPDATE user_info_list SET orgCreateAuthority = " +
                                        myUserInfo.getOrgCreateAuthority() +
                                        ", authorizationOrgCreate = " + myUserInfo.getAuthorizationOrgCreate() +
                                        ", orgMaxCountAuthorizeManager = " + myUserInfo.getOrgMaxCountAuthorizeManager() +
                                        ", orgCountAuthorizeManager = " + myUserInfo.getOrgCountAuthorizeManager() +
                                        ", orgCountCreated = " + myUserInfo.getOrgCountCreated() +
                                        ", orgMaxCountCreate = " + myUserInfo.getOrgMaxCountCreate() +
                                        " WHERE uid = '" + escapeSqlLiteral(myUserInfo.getUid()) + "'";
                                Timber.i("setAuthorizeOrgManagerByPhoneSafeApi strSql = %s", setFields);
                                UserInfoDef.update(setFields);
                            }
                        }

                        ApiEvent.post(ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_PHONE, JsonUtils.optInt(responseData, "code", 1));
                    }
                });

        if (!bSend) {
            ApiEvent.post(ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_PHONE, 1);
        }
    }

    /**
     * 更新发送成功字段
     * @param msgId 消息id
     * @param msgSendSucceed 发送成功字段
     * @param type 会话类型
     */
    public static void updateMsgSendSucceed(String msgId, int msgSendSucceed, SessionListDef1.SessionType type) {

        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        String strSql = "";
        String whereSql = " WHERE msgGuid = '" + escapeSqlLiteral(msgId) + "'";
        ContentValues values = new ContentValues();
        values.put("w_msgGuid", msgId);
        values.put("msgSendSucceed", msgSendSucceed);

        switch (type) {
            case SESSION_PERSON:
                strSql = "UPDATE person_chat_history_list SET msgSendSucceed = " + msgSendSucceed + whereSql;
                PersonChatHistoryListDef.update(strSql);

                break;
            case SESSION_GROUP:
                strSql = GroupChatHistoryListDef.getUpdateValues(values);
                GroupChatHistoryListDef.update(strSql);
                break;
            case SESSION_ORG:
                strSql = "UPDATE org_chat_history_list SET msgSendSucceed = " + msgSendSucceed + whereSql;

                OrgChatHistoryListDef.update(strSql);
                break;
            case SESSION_ACTION:
                strSql = ActionChatHistoryListDef.getUpdateSQL(values);
                ActionChatHistoryListDef.update(strSql);
                break;
            case SESSION_ORG_NOTICE_BOARD:
                strSql = "UPDATE org_notice_board_list_1 SET noticeBoardSendSucceed = " + msgSendSucceed +
                        " WHERE noticeBoardGuid = '" + escapeSqlLiteral(msgId) + "'";

                OrgNoticeBoardListDef1.update(strSql);
                break;
        }
    }

    /**
     * 更新用户个人设置
     * @param uid
     * @param values
     */
    public static void updateUserConfigInfo(final String uid,
                                            ContentValues values) {

        PomeloApiRequests.updateConfig(uid, values, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("updateUserConfigInfoApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if(200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject configObj = JsonUtils.optJsonObjectNull(dataObj, "config");

                    if (configObj != null && configObj.has("map_attention")) {

                        JSONObject mapAttenObj = JsonUtils.optJsonObjectNull(configObj, "map_attention");
                        MapAttenSettingDef def = MapAttenSettingDef.parseObj(uid, mapAttenObj);
                        MapAttenSettingDef.saveDB(def);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_USER_UPDATE_ATTEN_CONFIG, code);
            }
        });
    }

    /**
     * 设置组织内电话可见性api
     * @param orgId
     * @param orgPhoneVisibleType
     */
    public static void setOrgPhoneVisible(final String orgId, final OrgListDef.OrgPhoneVisibleType orgPhoneVisibleType) {

        if(TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_PHONE_VISIBLE, 1);
            return;
        }

        PomeloApiRequests.setOrgUserPhoneVisible(SyncManager.getCurrentUid(), orgId, orgPhoneVisibleType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setOrgPhoneVisibleApi responseData = %s", responseData);

                if(responseData == null) {
                    return;
                }

                if(200 == JsonUtils.optIntZero(responseData, "code")) {

                    String strSql = "UPDATE org_list SET phoneVisible = " + orgPhoneVisibleType.ordinal() +
                            " WHERE orgId = '" + escapeSqlLiteral(orgId) + "'";

                    OrgListDef.update(strSql);

                    if (OrgListDef.OrgPhoneVisibleType.OPEN == orgPhoneVisibleType) {
                        syncOrgUserList(orgId);
                    }

                }

                ApiEvent.post(ApiEvent.EventType.WB_SET_PHONE_VISIBLE, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 设置组织的外部回拨电话选项
     * @param orgId
     */
    public static void setOrgRecallPhoneOut(final String orgId, final OrgListDef.OrgRecallPhoneOutType recallPhoneOut) {
        if(TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_RECALL_PHONE_OUT, 1);
            return;
        }

        PomeloApiRequests.setOrgWhetherUseRecallPhoneOut(SyncManager.getCurrentUid(), orgId, recallPhoneOut, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setOrgRecallPhoneOutApi responseData = %s", responseData);

                if(responseData == null) {
                    return;
                }

                if(200 == JsonUtils.optIntZero(responseData, "code")) {

                    String strSql = "UPDATE org_list SET recallPhoneOut = " + recallPhoneOut.ordinal() +
                            " WHERE orgId = '" + escapeSqlLiteral(orgId) + "'";

                    OrgListDef.update(strSql);

                }

                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_RECALL_PHONE_OUT, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 设置组织的回拨电话选项
     * @param orgId
     */
    public static void setOrgRecallPhone(final String orgId, final OrgListDef.OrgRecallPhoneType recallType) {
        if(TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_RECALL_PHONE, 1);
            return;
        }

        PomeloApiRequests.setOrgWhetherUseRecallPhone(SyncManager.getCurrentUid(), orgId, recallType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setOrgRecallPhoneApi responseData = %s", responseData);

                if(responseData == null) {
                    return;
                }

                if(200 == JsonUtils.optIntZero(responseData, "code")) {

                    String strSql = "UPDATE org_list SET recallPhone = " + recallType.ordinal() +
                            " WHERE orgId = '" + escapeSqlLiteral(orgId) + "'";

                    OrgListDef.update(strSql);
                }

                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_RECALL_PHONE, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 通过动态id，发送语音评论
     * @param orgId
     * @param noticeId 动态id
     * @param file 语音文件路径
     */
    public static void sendAudioCommentByUserNoticeId(final String orgId,
                                                      OrgUserListDefRelational.OrgUserLevels level,
                                                      final String noticeId,
                                                      final String commentId,
                                                      boolean isAnonymous,
                                                      String file,
                                                      int voiceTime,
                                                      String descriptionContent,
                                                      String descriptionColor,
                                                      String myOrgName,
                                                      String myOrgRemark,
                                                      final String nickname) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        String fileNameStr = FileUtils.getFileName(file);
        long nowTime = System.currentTimeMillis();
        int len = 0;
        String data64Str = "";

        FileInputStream fin = null;

        try {
            File f = new File(file);
            fin = new FileInputStream(f);

            byte[] data = new byte[(int) f.length()];
            len = fin.read(data);

            data64Str = Base64.encodeToString(data, 0, len, Base64.DEFAULT);

        } catch (Exception e) {

            ApiEvent.post(ApiEvent.EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, 1);
            return;
        } finally {

            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {

                }
            }
        }

        PomeloApiRequests.sendOrgNoticeVoiceComment(SyncManager.getCurrentUid(),
                orgId,
                level,
                noticeId,
                commentId,
                isAnonymous,
                data64Str,
                voiceTime,
                fileNameStr,
                len,
                descriptionContent,
                descriptionColor,
                nowTime,
                nowTime,
                myOrgName,
                myOrgRemark,
                nickname, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendAudioCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                List<NoticeCommentsDef> retList = null;

                if(200 == code) {

                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    retList = parseNoticeComments(dataObj);

                }

                String msg = JsonUtils.optStringEmpty(responseData, "");

                ApiEvent.post(ApiEvent.EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"), msg, retList);

            }
        });
    }

    /**
     * 通过动态id，发送图片评论
     * @param orgId
     * @param level
     * @param noticeId
     * @param commentId
     * @param isAnonymous
     * @param filePath
     * @param descriptionContent
     * @param descriptionColor
     * @param fileSize
     * @param fileName
     * @param msgContent
     * @param myOrgName
     * @param myOrgRemark
     * @param nickname
     * @param isVideo
     */
    public static void sendActionPic(final String orgId,
                                     OrgUserListDefRelational.OrgUserLevels level,
                                     final String noticeId,
                                     final String commentId,
                                     final boolean isAnonymous,
                                     final String filePath,
                                     final String descriptionContent,
                                     final String descriptionColor,
                                     final long fileSize,
                                     final String fileName,
                                     final String msgContent,
                                     final String myOrgName,
                                     final String myOrgRemark,
                                     final String nickname,
                                     final boolean isVideo) {

        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filePath, fileSize, fileName, msgContent.length());

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        long nowTime = System.currentTimeMillis();

        PomeloApiRequests.sendOrgNoticePicComment(SyncManager.getCurrentUid(),
                orgId,
                level,
                noticeId,
                commentId,
                isAnonymous,
                msgContent,
                fileName,
                fileSize,
                descriptionContent,
                descriptionColor,
                nowTime,
                nowTime,
                myOrgName,
                myOrgRemark,
                nickname,
                isVideo,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("sendPicCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                        int code = JsonUtils.optIntZero(responseData, "code");
                        List<NoticeCommentsDef> retList = null;

                        if(200 == code) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                            retList = parseNoticeComments(dataObj);

                        }

                        String msg = JsonUtils.optStringEmpty(responseData, "");

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"), msg, retList);

                    }
                });
    }

    /**
     * 通过动态id，发送视频评论
     * @param fromUid
     * @param level
     * @param noticeId
     * @param noticeUid
     * @param anonymous
     * @param videoUrl
     * @param videoTime
     * @param repliedCommentId
     * @param repliedUid
     * @param pushMessage
     */
    public static void sendVideoCommentByUserNoticeId(final String fromUid,
                                                      OrgUserListDefRelational.OrgUserLevels level,
                                                      final String noticeId,
                                                      final String noticeUid,
                                                      boolean anonymous,
                                                      String videoUrl,
                                                      String videoTime,
                                                      String repliedCommentId,
                                                      String repliedUid,
                                                      String picUrl,
                                                      String atids,
                                                      final String pushMessage) {

        if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        PomeloApiRequests.launchOrgNoticeVideoComment(SyncManager.getCurrentUid(),
                fromUid,
                level,
                noticeId,
                noticeUid,
                anonymous,
                videoUrl,
                videoTime,
                repliedCommentId,
                repliedUid,
                picUrl,
                atids,
                pushMessage, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("sendVideoCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                        int code = JsonUtils.optIntZero(responseData, "code");
                        List<NoticeCommentsDef> retList = null;

                        if(200 == code) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                            retList = parseNoticeComments(dataObj);

                        }

                        String msg = JsonUtils.optStringEmpty(responseData, "");

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"), msg, retList);

                    }
                });
    }

    /**
     * 通过id拉取联系人信息
     * @param toUid
     * @param callback
     */
    public static void getUserInfo(final String toUid, final JsonCallback callback) {
        PomeloApiRequests.getUserInfo(SyncManager.getCurrentUid(), toUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserInfoApi >>>  responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if(200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    UserInfoDef userInfo = UserInfoDef.parseBaseObject(dataObj);
                    if (userInfo != null) {

                        UserInfoDef.saveSafely(userInfo);

                    }
                }

                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 添加、更新备注
     * @param uid
     * @param text
     */
    public static void addOrUpdateRemark(String uid, String text) {

        boolean bSend = PomeloApiRequests.addOrUpdateRemark(SyncManager.getCurrentUid(), uid, text, new JsonCallback() {

            @Override
            public void onResponse(JSONObject jobj) {
                try {
                    DebugLog.logInfo("addOrUpdateRemark", jobj.toString());
                    if (200 == jobj.getInt("code")) {
                        JSONObject obj = jobj.getJSONObject("data");

                        String responseUid = "", remark = "";

                        if (obj != null) {
                            responseUid = JsonUtils.optStringEmpty(obj, "uid");
                            remark = JsonUtils.optStringEmpty(obj, "remark");
                        }
                        // escape quotes so the remark text stays inside its SQL literal
                        String remarkValue = remark + "" + ActivityLauncher.toPinyinLowerCase(remark);
                        String strSql = "UPDATE person_list_def_relational SET persionRemark = '" +
                                remarkValue.replace("'", "''") +
                                "' WHERE uid = '" + escapeSqlLiteral(responseUid) + "'";

                        PersonListDefRelational.update(strSql);
                        SessionHelper.appendSessionItem(responseUid, SessionListDef1.SessionType.SESSION_PERSON);
                        ApiEvent.postOnly(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW);
                    }


                    ApiEvent.post(ApiEvent.EventType.WB_USER_REMARK_CHANGED, jobj.getInt("code"));

                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_USER_REMARK_CHANGED, 1);
                }

            }
        });

        if (!bSend) {
            ApiEvent.post(ApiEvent.EventType.WB_USER_REMARK_CHANGED, 1);
        }
    }

    public static void updateUserConfig(final String uid, final String configKey, final int configVal) {
        PomeloApiRequests.updateConfigInt(uid, configKey, configVal, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject jobj) {
                Timber.i("updateUserConfigApi >>> responseData = %s", jobj);

                int code = JsonUtils.optIntZero(jobj, "code");
                String msg = JsonUtils.optStringEmpty(jobj, "");

                if(200 == code) {
                    UserConfigDef.update(uid, configKey, configVal);
                }

                ApiEvent.post(ApiEvent.EventType.WB_USER_UPDATE_CONFIG, code, msg, configKey);

            }
        });
    }

    /**
     * 直接上级工作圈列表api
     * @param orgId
     * @param searchValue
     * @param pageIndex
     * @param pageSize
     */
    public static void findDirectlyUnderHigherLevelOrg2List(final String orgId, final String searchValue, int pageIndex, int pageSize) {
        boolean bFindDirectlyUnderHigherLevelOrg2List = PomeloApiRequests.findOrgListByOrgId(SyncManager.getCurrentUid(), orgId, searchValue, pageIndex, pageSize, new JsonCallback() {

            @Override
            public void onResponse(JSONObject jobj) {
                try {
                    DebugLog.logInfo("findDirectlyUnderHigherLevelOrg2ListApi", jobj.toString());
                    boolean bApiInvoke = false;
                    if (200 == jobj.getInt("code")) {
                        JSONObject obj = jobj.getJSONObject("data");

                        JSONArray orgArr = null;

                        if (obj != null) {
                            orgArr = obj.getJSONArray("org_list");
                        }

                        List<OrgListDef> retList = null;

                        if (orgArr != null) {
                            retList = OrgListDef.parseArray(orgArr);
                        }

                        if (retList != null && retList.size() > 0) {
                            ApiEvent.post(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 200, retList);

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 3);
                        }
                        bApiInvoke = true;
                    }

                    if (!bApiInvoke) {
                        ApiEvent.post(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, jobj.getInt("code"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);
                }

            }
        });

        if (!bFindDirectlyUnderHigherLevelOrg2List) {
            ApiEvent.post(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);
        }
    }

    /**
     * 通过动态id获取评论列表
     * @param noticeId
     * @param commentId
     * @param skip
     * @param timestamp
     * @param limit
     */
    public static void getCommentsByUserOrgNoticeId(final String noticeId, final String commentId, final int skip, final long timestamp, final int limit, final String sortType, final List<String> existsCommentIds, final String timeCondition, final String getType, final String syncTag) {

        if (TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID, 1);
            return;
        }

        PomeloApiRequests.getOrgNoticeComments(SyncManager.getCurrentUid(), noticeId, commentId, skip, timestamp, limit,sortType,existsCommentIds,timeCondition, getType, syncTag, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getCommentsByUserOrgNoticeIdApi >>> responseData = %s", responseData);

                Map<String, Object> map = new HashMap<>();
                map.put("timestamp", timestamp);
                map.put("limit", limit);

                String msg = JsonUtils.optStringEmpty(responseData, "");
                map.put("", msg);

                List<NoticeCommentsDef> retList = null;
                String syncTag = "";
                if(200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    retList = parseNoticeComments(dataObj);

                    syncTag = JsonUtils.optStringEmpty(dataObj, "sync_tag");
                    if(!TextUtils.isEmpty(syncTag)){
                        map.put("sync_tag",syncTag);
                    }

                }

                map.put(sortType, retList);
                ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"), map);
            }
        });
    }

    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }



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
        boolean sendSuccess = PomeloApiRequests.setOrgChatMode(uid, orgId, chatMode.ordinal(), new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("setOrgChatModeApi", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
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
        boolean sendSuccess = PomeloApiRequests.setOrgBlackMsg(SyncManager.getCurrentUid(), oid, isBlackMsg.ordinal(), new JsonCallback() {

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
        boolean sendSuccess = PomeloApiRequests.setNoDisturbInOrg(uid, orgId, orgNoDisturb.ordinal(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("setNoDisturbInOrg", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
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
     * @param myUid 当前用户
     * @param orgId 组织ID
     * @param orgUserLevel 组织等级
     * @param noticeId 通知ID
     * @param commentId 评论ID
     * @param isAnonymous
     * @param descriptionContent
     * @param descriptionColor
     * @param myOrgName
     * @param myOrgRemark
     * @param nickname
     * @param resourceUrl
     */
    public static void sendFileComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                       String noticeId, String commentId, boolean isAnonymous, String descriptionContent,
                                       String descriptionColor, String myOrgName, String myOrgRemark, String nickname, String resourceUrl) {
        PomeloApiRequests.sendOrgNoticeFileComment(myUid, orgId, orgUserLevel, noticeId, commentId, isAnonymous, descriptionContent, descriptionColor, myOrgName, myOrgRemark, nickname, resourceUrl, new JsonCallback() {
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

        PomeloApiRequests.applyToBecomeSubordinateOrg(SyncManager.getCurrentUid(), srcOrgId, dstOrgId, msg, new JsonCallback() {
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

        PomeloApiRequests.getOrgNoticeBoardList(uid, oid, boardId, start, count, new JsonCallback() {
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
                                OrgApi.saveVoteList(JsonUtils.optJsonArrayNull(noticeObj, "vote_list"), Def.getOriginalNoticeId());
                                OrgApi.saveSignupNotice(JsonUtils.optJsonObjectNull(noticeObj, "signup_detail"), Def.getNoticeBoardId());
                                OrgApi.saveScoreDetail(JsonUtils.optJsonObjectNull(noticeObj, "score_detail"), Def.getNoticeBoardId());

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
    public static void agreeLowerOrgApply(String applyUid, String myOrgId, String optOrgId, long time) {
        // The apply uid is not checked here, only the two org ids.
        if (TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }

        PomeloApiRequests.agreeSubordinateOrgApply(SyncManager.getCurrentUid(), applyUid, myOrgId, optOrgId, time, new JsonCallback() {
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
    public static void refuseLowerOrgApply(String applyUid, String myOrgId, String optOrgId, long time, String refuseCause) {
        PomeloApiRequests.refuseSubordinateOrgApply(SyncManager.getCurrentUid(), applyUid, myOrgId, optOrgId, time, refuseCause, new JsonCallback() {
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
     * 上下级组织关系通知: an application to become a subordinate org is kept as a notice row answered
     * with 验证 (its ids as agreeLowerOrgApply / refuseLowerOrgApply take them: the applicant, this
     * org, the applying org, the application time); an agreement, refusal or removal as a plain row.
     */
    public static void dealNotifyOrgRelationship(JSONObject content, String type, boolean isOffline) {
        Timber.i("dealNotifyOrgRelationship >>> type = %s, content = %s, isOffline = %s", type, content, isOffline);
        String orgName = JsonUtils.optStringEmpty(content, "org_name");
        String myOrgId = JsonUtils.optStringEmpty(content, "my_org_id");
        String optOrgId = JsonUtils.optStringEmpty(content, "opt_org_id");
        boolean apply = TextUtils.equals(type, "notify_apply_to_become_a_subordinate_organization");
        ContentValues values = new ContentValues();
        values.put("msgId", JsonUtils.optStringEmpty(content, "msg_id"));
        values.put("notifyId", apply ? JsonUtils.optStringEmpty(content, "apply_uid") : optOrgId);
        values.put("notifyTitle", orgName);
        values.put("nofityTime", apply ? JsonUtils.optLongZero(content, "apply_time") : JsonUtils.optLongZero(content, "time"));
        values.put("validation", apply);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP.ordinal());
        values.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        values.put("callingId", myOrgId);
        values.put("calledId", optOrgId);
        String describe;
        if (apply) {
            describe = "[" + orgName + "]申请成为[" + OrgApi.getOrgName(myOrgId) + "]的直属下级组织";
            String reason = JsonUtils.optStringEmpty(content, "reason_for_application");
            values.put("verifyDesc", TextUtils.isEmpty(reason) ? describe : describe + "：" + reason);
        } else if (TextUtils.equals(type, "notify_agree_apply_to_become_a_subordinate_organization")) {
            describe = "[" + orgName + "]同意了[" + OrgApi.getOrgName(myOrgId) + "]成为其直属下级组织";
        } else if (TextUtils.equals(type, "notify_refuse_apply_to_become_a_subordinate_organization")) {
            String cause = JsonUtils.optStringEmpty(content, "refuse_cause");
            describe = "[" + orgName + "]拒绝了[" + OrgApi.getOrgName(myOrgId) + "]成为其直属下级组织的申请"
                    + (TextUtils.isEmpty(cause) ? "" : "：" + cause);
        } else {
            describe = "[" + orgName + "]与[" + OrgApi.getOrgName(myOrgId) + "]的上下级组织关系已解除";
        }
        values.put("describe", describe);
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
        SessionHelper.appendSessionItemOfType(SessionListDef1.SessionType.SESSION_NOTIFY);
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
    }

    /**
     * 设置组织组员的用户级别
     * @param oid 组ID
     * @param ownUid 操作用户ID
     * @param uid 被设置的用户ID
     * @param OrgLevel 设置的权限
     */
    public static void setOrgUserLevel(String oid, String ownUid, String uid, OrgUserListDefRelational.OrgUserLevels OrgLevel) {
        PomeloApiRequests.changeOrgUserLevel(ownUid, uid, oid, OrgLevel.getValue(), new JsonCallback() {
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
                                 String text,
                                 String remark,
                                 String categoryId) {
        PomeloApiRequests.addFriend(SyncManager.getCurrentUid(), otherUid, text, remark, categoryId, new JsonCallback() {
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
        String notifyText = buildCallPromptText(uid, notifyParam);
        if (!TextUtils.isEmpty(notifyText)) {
            Timber.i("mobilePhoneCalling notifyText = %s", notifyText);
            // Only a non-empty text is rewritten; one fixed substring is swapped for another, so
            // the shared call notification text is reused for a mobile call without changing
            // buildCallPromptText itself.
            notifyText = notifyText.replace("\u4f1a\u8bae", "\u624b\u673a");
            Timber.i("mobilePhoneCalling notifyText = %s", notifyText);
        }

        // The shortcut and the outgoing call record are stored before the request, so they are
        // kept even if the server call fails.
        ShortcutHistoryDef.addUserShortcutHistory(uid, enterId, enterName, enterType.ordinal());
        CallRecordDef.appendPhoneCallRecordItem(uid, CallRecordDef.CallInOrOut.CALL_OUT.ordinal(),
                System.currentTimeMillis(), enterId, enterName, enterType);

        PomeloApiRequests.notifyMobilePhoneCall(SyncManager.getCurrentUid(), uid, notifyText, enterId, enterName, enterType, new JsonCallback() {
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

        PomeloApiRequests.uploadTmpResource(requestTag, resourceType, filePath, fileName, new JsonCallback() {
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
     * @param higherOrgId
     * @param orgName
     * @param avatarImg
     * @param orgIntroduction
     * @param administrativeId
     * @param avatarFileName
     * @param isAvatarCustom
     * @param extendAttribute
     * @param avatarUrl
     */
    public static void createOrg(String higherOrgId, String orgName, String avatarImg, String orgIntroduction, String administrativeId, String avatarFileName, int isAvatarCustom, String extendAttribute, String avatarUrl) {
        boolean sendSuccess = PomeloApiRequests.createOrg(SyncManager.getCurrentUid(), higherOrgId, orgName, avatarImg, orgIntroduction, administrativeId, avatarFileName, isAvatarCustom, extendAttribute, avatarUrl, new JsonCallback() {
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
     * @param title
     * @param description
     * @param target 短信接收人
     * @param isNotifyAllUsers
     * @param duration 短信发送时间间隔
     */
    public static void getActiveSmsDeductInfo(String orgId, String title, String description, JSONArray target, int isNotifyAllUsers, int duration) {
        PomeloApiRequests.sendActiveSmsDeductInfo(SyncManager.getCurrentUid(), orgId, title, description, target, isNotifyAllUsers, duration, new JsonCallback() {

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
     * @param title  活动名称
     * @param description  活动描述
     * @param userList
     * @param isNotifyAllUsers
     * @param lifecycle
     * @param orderId
     */
    public static void createAction(String orgId, String title, String description,
                                                  JSONArray userList, int isNotifyAllUsers, int lifecycle,
                                                  String orderId) {
        // Org id and order id are required; the request is not sent and code 1 is reported when
        // either is empty.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(orderId)) {
            ApiEvent.sendEvent(ApiEvent.EventType.WB_CREATE_ACTION, 1);
            return;
        }

        PomeloApiRequests.promotionalActivityByCharge(SyncManager.getCurrentUid(), orgId, orderId, title, description, userList, isNotifyAllUsers, lifecycle, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                try {
                    DebugLog.logInfo("createActionApi", responseData.toString());

                    if (200 == responseData.getInt("code")) {
                        JSONObject objData = JsonUtils.optJsonObject(responseData, "data", null);
                        JSONObject actionObj = JsonUtils.optJsonObject(objData, "activity_info", null);
                        ActionListDef actionDef = actionObj != null ? ActionListDef.parseObject(actionObj) : null;

                        JSONObject msgObj = JsonUtils.optJsonObject(objData, "activity_msg", null);
                        ActionChatHistoryListDef actionMsgDef = msgObj != null ? ActionChatHistoryListDef.parseObject(msgObj) : null;

                        // The action, its first message and the session are written only when both
                        // objects parse; a reply carrying just one of them leaves the database
                        // unchanged but still reports the server code.
                        if (actionDef != null && actionMsgDef != null) {
                            JSONObject pageInfoObj = JsonUtils.optJsonObject(msgObj, "last_msg_page_info", null);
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


    /**
     * Client calls for org notices, votes, sign-ups, user config and group invitations; results go to
     * listeners through ApiEvent, keyed by event type and server code, and 200 means success.
     */


    /**
     * 进入组织通知
     */
    public static void enterOrgNotice(String myUid, final String orgId, final String noticeId, final boolean isVideo) {
        Timber.i("enterOrgNoticeInfo >>> myuid: %s, orgId: %s, noticeId: %s", myUid, orgId, noticeId);
        PomeloApiRequests.enterOrgNoticeInfo(myUid, orgId, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("enterOrgNoticeInfo >>> responseData = %s", responseData);
                // A missing code reads as 0, which counts as failure and skips all parsing.
                int code = JsonUtils.optIntZero(responseData, "code");
                boolean isDelete = false;
                boolean isOverdue = false;
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String org_id = JsonUtils.optStringEmpty(data, "org_id");
                    String my_uid = JsonUtils.optStringEmpty(data, "my_uid");
                    isDelete = JsonUtils.optIntZero(data, "is_delete") != 0;
                    isOverdue = JsonUtils.optIntZero(data, "is_overdue") != 0;
                    // org_id is passed as both of the two org arguments.
                    List<OrgRelationDef> list = OrgRelationDef.parseArray(my_uid, org_id, org_id, JsonUtils.optStringEmpty(data, "org_user_auths"));
                    OrgRelationDef.save(list);
                }
                // The payload joins whichever flags are set, for example "is_delete,is_overdue";
                // it is an empty string when neither is set or the call failed.
                StringBuffer sb = new StringBuffer();
                if (isDelete) {
                    sb.append("is_delete,");
                }
                if (isOverdue) {
                    sb.append("is_overdue");
                }
                ApiEvent.post(ApiEvent.EventType.WB_ENTER_ORG_NOTICE_INFO, code, (Object) sb.toString());
            }
        });
    }

    /**
     * 发送通知评分
     */
    public static void sendNoticeScore(String myUid, final String orgId, final String subOrgIds,
                                       final boolean isSubOrg, final OrgNoticeBoardListDef1.NoticeBoardLevel level,
                                       long overdueTime, List<Integer> toLevels, final ScoreListDef scoreList, final String orderId,
                                       boolean needVerify,int anonymousStatus) {
        // Without a uid or org id nothing is saved or sent; listeners get code 1 and no org id
        // payload.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SCORE_API, 1);
            Timber.i("sendNoticeScoreApi return.");
            return;
        }

        // A fresh guid ties the row saved locally to the server's reply; the response handler
        // finds the row by this guid alone, so it must stay unique per send.
        final String noticeBoardGuid = UUID.randomUUID().toString();
        final String myUserName = getOrgUserRemark(myUid, orgId);
        final String createUserThumbnailUrl = ContactSync.getCurrentUserInfo().getAvatarThumbnailUrl();
        // The local row is given a provisional time from getNextNoticeBoardTime; on success it is
        // replaced by the server's create time.
        final long noticeBoardTime = ContactSync.getNextNoticeBoardTime(orgId);
        String orgName = ContactSync.getOrgNameById(orgId);
        final int scoreProperty = ContactSync.getNoticeBoardPropertyOrdinal(isSubOrg, level);

        OrgNoticeBoardListDef1 noticeDef = new OrgNoticeBoardListDef1();

        noticeDef.setCreateUid(myUid);
        noticeDef.setOrgId(orgId);
        noticeDef.setCreateOrgId(orgId);
        noticeDef.setCreateOrgName(orgName);
        noticeDef.setCreateUserName(myUserName);
        noticeDef.setCreateUserThumbnailUrl(createUserThumbnailUrl);

        noticeDef.setNoticeBoardType(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode());
        noticeDef.setNoticeBoardGuid(noticeBoardGuid);
        noticeDef.setNoticeBoardReaded(true);
        noticeDef.setSubOrgIds(subOrgIds);
        noticeDef.setContainMyOrgId(isSubOrg);
        noticeDef.setNoticeBoardLevel(level.ordinal());

        noticeDef.setSessionDesc("[评分]");
        noticeDef.setNoticeBoardProperty(scoreProperty);
        noticeDef.setNoticeRead(true);

        noticeDef.setNoticeBoardTime(noticeBoardTime);
        // Stored as the List's toString form, for example [1, 2]; on success it is overwritten by
        // the server's to_org_user_levels string.
        noticeDef.setToOrgUserLevels(toLevels.toString());
        noticeDef.setNoticeBoardTitle(scoreList.getTitle());
        noticeDef.setOrderId(orderId);

        // Only notices aimed at lower organisations' users are flagged as relayed to other
        // organisations.
        if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
            noticeDef.setRelayOtherOrg(true);
        }
        // The notice is written locally before the request goes out, so it shows at once; the
        // callback then either fills in the server id, deletes the row, or marks it unsent.
        OrgNoticeBoardListDef1.save(noticeDef);

        PomeloApiRequests.sendOrgNoticeBoardScore(myUid, orgId, noticeBoardGuid,  isSubOrg,
                level.ordinal(), subOrgIds, overdueTime, toLevels, scoreList, orderId,needVerify,anonymousStatus,new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("sendNoticeScoreApi: responseData = %s", responseData);
                        int code = JsonUtils.optIntZero(responseData, "code");
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                            String orgNoticeBoardId = JsonUtils.optStringEmpty(data, "org_notice_board_id");
                            // A missing field yields 0 here and that 0 is written to lifecycle
                            // unchanged.
                            long lifecycle = JsonUtils.optLongZero(data, "be_overdue_time");
                            String tooLevels = JsonUtils.optStringEmpty(data, "to_org_user_levels");
                            String originalNoticeId = JsonUtils.optStringEmpty(data, "ori_notice_id");
                            JSONObject originalInfo = JsonUtils.optJsonObjectNull(data, "original_info");
                            // If original_info is absent, this time becomes 0 and both
                            // noticeBoardTime and noticeBoardCreateTime are set to 0.
                            long originalNoticeTime = JsonUtils.optLongZero(originalInfo, "org_notice_board_create_time");

                            // 保存评分详情
                            JSONObject scoreDetail = JsonUtils.optJsonObjectNull(data, "score_detail");
                            // Score details are saved under the server id even when that id is
                            // empty, before the branch below decides whether the local row stays.
                            OrgApi.saveScoreDetail(scoreDetail, orgNoticeBoardId);

                            // 替换本地数据
                            if (!TextUtils.isEmpty(noticeBoardGuid) && !TextUtils.isEmpty(orgNoticeBoardId)) {
                                // Matches on the locally generated guid because the row saved
                                // before the request has no server id yet; this UPDATE swaps in
                                // the server's notice id, sets the create time the server reports
                                // and sets noticeBoardSendSucceed to 1.
                                String whereFirst = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid);
                                String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId) + ", noticeBoardTime = " + originalNoticeTime
                                        + ", noticeBoardCreateTime = " + originalNoticeTime + ", noticeBoardSendSucceed = 1, lifecycle = " + lifecycle + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(tooLevels)
                                        + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(originalNoticeId) + whereFirst;
                                OrgNoticeBoardListDef1.update(sql);
                                // The org session is refreshed only after the row now carries its
                                // server id.
                                refreshOrgSession(orgId, "", 0L);
                            } else {
                                // A 200 response without org_notice_board_id leaves no server id
                                // to link, so the optimistic local row is removed rather than left
                                // pending.
                                OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                            }
                        } else if (73102 == JsonUtils.optIntZero(responseData, "code")){
                            // Code 73102 makes the placeholder row be deleted outright, while
                            // every other non-200 code keeps it and marks it unsent.
                            OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                        } else {
                            // Any other failure keeps the local notice and flags it unsent (0), so
                            // the sender still sees the item instead of losing it.
                            updateMsgSendSucceed(noticeBoardGuid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                        }

                        // The event always fires with the server code, whether the local row was
                        // updated, deleted or marked unsent.
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SCORE_API, JsonUtils.optIntZero(responseData, "code"), (Object) orgId);
                    }
                });
    }


    /**
     * Only a 200 reply changes the locally stored config value, so the local copy never runs ahead
     * of the server. The ds string and the key go out with the event either way.
     */
    public static void updateUserConfig(String uid, final String configKey, final boolean configValue) {
        PomeloApiRequests.updateConfigBoolean(uid, configKey, configValue, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("updateUserConfigApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    UserConfigDef.update(uid, configKey, configValue);
                }

                ApiEvent.post(ApiEvent.EventType.WB_USER_UPDATE_CONFIG, code, ds, configKey);
            }
        });
    }


    /**
     * Same optimistic save-then-reconcile flow as the score notice, for votes; the sender is the
     * current uid rather than a parameter.
     */
    public static void sendOrgNoticeBoardVote(final String orgId, final String subOrgIds,
                                              final boolean isSubOrg, final OrgNoticeBoardListDef1.NoticeBoardLevel level,
                                              final long overdueTime, final List<Integer> toLevels, final List<VoteListDef> voteList,
                                              final String orderId, boolean needVerify,
                                              int anonymousStatus) {
        Timber.i("sendOrgNoticeBoardVote >>> ");
        // A null or empty vote list is rejected with code 1 before any local row exists.
        if (TextUtils.isEmpty(orgId) || voteList == null || voteList.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, (Object) orgId);
            return;
        }

        final String noticeBoardGuid = UUID.randomUUID().toString();
        final String myUid = SyncManager.getCurrentUid();
        final String myUserName = getOrgUserRemark(myUid, orgId);
        final String createUserThumbnailUrl = ContactSync.getCurrentUserInfo().getAvatarThumbnailUrl();
        final long noticeBoardTime = ContactSync.getNextNoticeBoardTime(orgId);
        // Building or saving the local row can throw; the request is then never sent and listeners
        // get code 1.
        try {
            OrgNoticeBoardListDef1 noticeDef = new OrgNoticeBoardListDef1();
            noticeDef.setCreateUid(myUid);
            noticeDef.setOrgId(orgId);
            noticeDef.setCreateOrgId(orgId);
            noticeDef.setCreateOrgName(ContactSync.getOrgNameById(orgId));
            noticeDef.setCreateUserName(myUserName);
            noticeDef.setCreateUserThumbnailUrl(createUserThumbnailUrl);

            noticeDef.setNoticeBoardType(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode());
            noticeDef.setNoticeBoardGuid(noticeBoardGuid);
            noticeDef.setNoticeBoardReaded(true);
            noticeDef.setSubOrgIds(subOrgIds);
            noticeDef.setContainMyOrgId(isSubOrg);
            noticeDef.setNoticeBoardLevel(level.ordinal());

            noticeDef.setSessionDesc("[投票]");
            noticeDef.setNoticeBoardProperty(ContactSync.getNoticeBoardPropertyOrdinal(isSubOrg, level));
            noticeDef.setNoticeRead(true);

            noticeDef.setNoticeBoardTime(noticeBoardTime);
            noticeDef.setToOrgUserLevels(toLevels.toString());

            noticeDef.setOrderId(orderId);

            if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                    || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
                noticeDef.setRelayOtherOrg(true);
            }

            OrgNoticeBoardListDef1.save(noticeDef);
        } catch (Exception e) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, (Object) orgId);
            return;
        }


        PomeloApiRequests.sendOrgNoticeBoardVote(myUid, orgId, noticeBoardGuid,  isSubOrg, level
                .ordinal(), subOrgIds, overdueTime, toLevels, voteList, orderId,needVerify,anonymousStatus, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendOrgNoticeBoardVoteApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String orgNoticeBoardId = JsonUtils.optStringEmpty(data, "org_notice_board_id");
                    long lifecycle = JsonUtils.optLongZero(data, "be_overdue_time");
                    String tooLevels = JsonUtils.optStringEmpty(data, "to_org_user_levels");
                    String originalNoticeId = JsonUtils.optStringEmpty(data, "ori_notice_id");
                    JSONObject originalInfo = JsonUtils.optJsonObjectNull(data, "original_info");
                    long originalNoticeTime = JsonUtils.optLongZero(originalInfo, "org_notice_board_create_time");

                    // 保存投票列表
                    JSONArray vote_list = JsonUtils.optJsonArrayNull(data, "vote_list");
                    // Vote options are saved under the server id before the local row is
                    // reconciled.
                    OrgApi.saveVoteList(vote_list, orgNoticeBoardId);

                    // 替换本地数据
                    if (!TextUtils.isEmpty(noticeBoardGuid) && !TextUtils.isEmpty(orgNoticeBoardId)) {
                        String whereFirst = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid);
                        String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId) + ", noticeBoardTime = " + originalNoticeTime
                                + ", noticeBoardCreateTime = " + originalNoticeTime + ", noticeBoardSendSucceed = 1, lifecycle = " + lifecycle + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(tooLevels)
                                + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(originalNoticeId) + whereFirst;
                        OrgNoticeBoardListDef1.update(sql);
                        refreshOrgSession(orgId, "", 0L);
                    } else {
                        OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                    }
                } else if (73102 == JsonUtils.optIntZero(responseData, "code")){
                    OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                } else {
                    updateMsgSendSucceed(noticeBoardGuid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                }
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE, JsonUtils.optIntZero(responseData, "code"), (Object) orgId);
            }
        });

    }

    /**
     * Same optimistic save-then-reconcile flow, for sign-up notices; signupDef must be non-null
     * because its title is read before sending.
     */
    public static void sendNoticeSignup(final String myUid, final String orgId, final boolean isSubOrg,
                                        final OrgNoticeBoardListDef1.NoticeBoardLevel level, final String subOrgIds,
                                        final long overdueTime, final List<Integer> toLevels, final String orderId,
                                        final SignupListDef signupDef, boolean needVerify, int anonymousStatus) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SIGNUP_API, 1);
            Timber.i("sendNoticeSignupApi return.");
            return;
        }

        final String noticeBoardGuid = UUID.randomUUID().toString();
        final String myUserName = getOrgUserRemark(myUid, orgId);
        final String createUserThumbnailUrl = ContactSync.getCurrentUserInfo().getAvatarThumbnailUrl();
        final long  noticeBoardTime = ContactSync.getNextNoticeBoardTime(orgId);
        String orgName = ContactSync.getOrgNameById(orgId);
        final int scoreProperty = ContactSync.getNoticeBoardPropertyOrdinal(isSubOrg, level);

        OrgNoticeBoardListDef1 noticeDef = new OrgNoticeBoardListDef1();
        noticeDef.setCreateUid(myUid);
        noticeDef.setOrgId(orgId);
        noticeDef.setCreateOrgId(orgId);
        noticeDef.setCreateOrgName(orgName);
        noticeDef.setCreateUserName(myUserName);
        noticeDef.setCreateUserThumbnailUrl(createUserThumbnailUrl);
        noticeDef.setNoticeBoardType(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode());
        noticeDef.setNoticeBoardGuid(noticeBoardGuid);
        noticeDef.setNoticeBoardReaded(true);
        noticeDef.setSubOrgIds(subOrgIds);
        noticeDef.setContainMyOrgId(isSubOrg);
        noticeDef.setNoticeBoardLevel(level.ordinal());

        noticeDef.setSessionDesc("[报名]");
        noticeDef.setNoticeBoardProperty(scoreProperty);
        noticeDef.setNoticeRead(true);

        noticeDef.setNoticeBoardTime(noticeBoardTime);
        noticeDef.setToOrgUserLevels(toLevels.toString());
        noticeDef.setNoticeBoardTitle(signupDef.getTitle());
        noticeDef.setOrderId(orderId);

        if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
            noticeDef.setRelayOtherOrg(true);
        }
        OrgNoticeBoardListDef1.save(noticeDef);

        PomeloApiRequests.sendOrgNoticeBoardSignup(myUid, orgId, noticeBoardGuid,  isSubOrg,
                level.ordinal(), subOrgIds, overdueTime, toLevels, orderId, signupDef,needVerify,anonymousStatus, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("sendNoticeSignupApi >>> responseData = %s", responseData);
                        int code = JsonUtils.optIntZero(responseData, "code");
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                            String orgNoticeBoardId = JsonUtils.optStringEmpty(data, "org_notice_board_id");
                            long lifecycle = JsonUtils.optLongZero(data, "be_overdue_time");
                            String tooLevels = JsonUtils.optStringEmpty(data, "to_org_user_levels");
                            String originalNoticeId = JsonUtils.optStringEmpty(data, "ori_notice_id");
                            JSONObject originalInfo = JsonUtils.optJsonObjectNull(data, "original_info");
                            long originalNoticeTime = JsonUtils.optLongZero(originalInfo, "org_notice_board_create_time");

                            // 保存报名详情
                            JSONObject signup_detail = JsonUtils.optJsonObjectNull(data, "signup_detail");
                            // Sign-up details are saved under the server id before the local row
                            // is reconciled.
                            OrgApi.saveSignupNotice(signup_detail, orgNoticeBoardId);

                            // 替换本地数据
                            if (!TextUtils.isEmpty(noticeBoardGuid) && !TextUtils.isEmpty(orgNoticeBoardId)) {
                                String whereFirst = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid);
                                String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId) + ", noticeBoardTime = " + originalNoticeTime
                                        + ", noticeBoardCreateTime = " + originalNoticeTime + ", noticeBoardSendSucceed = 1, lifecycle = " + lifecycle + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(tooLevels)
                                        + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(originalNoticeId) + whereFirst;
                                OrgNoticeBoardListDef1.update(sql);
                                refreshOrgSession(orgId, "", 0L);
                            } else {
                                OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                            }
                        } else if (73102 == code){
                            OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                        } else {
                            updateMsgSendSucceed(noticeBoardGuid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                        }

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SIGNUP_API, code, (Object) orgId);
                    }
                });
    }


    /**
     * Casts the current user's vote. Nothing is stored locally; the server code and error_string
     * go straight to listeners.
     */
    public static void noticeVote(String voteId, List<String> voteItemIds, boolean isAnonymous, String orgId, String orgName, String orgRemark) {
        if (TextUtils.isEmpty(voteId) || voteItemIds == null || voteItemIds.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_NOTICE_VOTE, 1);
            return;
        }
        PomeloApiRequests.orgNoticeVoting(SyncManager.getCurrentUid(), voteId, voteItemIds, isAnonymous, orgId, orgName, orgRemark, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("noticeVoteApi >>> responseData = %s", responseData);
                ApiEvent.post(ApiEvent.EventType.WB_NOTICE_VOTE, JsonUtils.optIntZero(responseData, "code"), (Object) JsonUtils.optStringEmpty(responseData, "error_string"));
            }
        });
    }

    /**
     * 邀请用户到群组
     */
    public static void inviteUsersToGroupByContacts(String groupId, final JSONArray phoneArray, String extraInfo) {
        if (TextUtils.isEmpty(groupId) || phoneArray.length() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
            return;
        }

        PomeloApiRequests.addUsersToQunByPhones(SyncManager.getCurrentUid(), groupId, phoneArray, extraInfo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("inviteUsersToJoinGroupByContactsApi >>> responseData = %s", responseData);
                // Collects phone numbers the server reports as not yet users, each followed by
                // ";", for example "138...;139...;".
                StringBuffer sb = new StringBuffer();
                int code = JsonUtils.optIntZero(responseData, "code");
                String sms_content = "";
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    if (data != null) {
                        Iterator<String> jsonObjectKeys = data.keys();
                        while (jsonObjectKeys.hasNext()) {
                            String phone = jsonObjectKeys.next();
                            JSONObject contentJson = JsonUtils.optJsonObjectNull(data, phone);
                            // Each key overwrites sms_content, so only the last entry's text is
                            // sent out with the whole phone list.
                            sms_content = JsonUtils.optStringEmpty(contentJson, "sms_content");
                            boolean isWeibangUser = JsonUtils.optIntZero(contentJson, "isWeibangUser") != 0;
                            Timber.i("inviteUsersToJoinGroupByContactsApi >>> phone = %s, smsContent = %s, isWeibangUser = %s", phone, sms_content, isWeibangUser);
                            // Numbers that already belong to users are left out; only the rest
                            // need an SMS invitation.
                            if (!TextUtils.isEmpty(phone) && !isWeibangUser) {
                                sb.append(phone + ";");
                            }
                        }
                    }
                }

                Timber.i("inviteUsersToJoinGroupByContactsApi >>> phones = %s", sb.toString());

                // 非微邦用户的手机号与短信内容随事件发出
                if (!TextUtils.isEmpty(sb.toString())) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("phones", sb.toString());
                    contentValues.put("smsContent", sms_content);
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, JsonUtils.optIntZero(responseData, "code"), contentValues);

                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, JsonUtils.optIntZero(responseData, "code"));
                }

            }
        });

    }

    /**
     * 更新组织通知的已读状态
     *
     * @param read true 为已读
     */
    public static void updateNoticeRead(String orgNoticeBoardId, boolean read) {
        // An empty id would match no row, so the update is skipped outright.
        if (TextUtils.isEmpty(orgNoticeBoardId)) {
            return;
        }
        // Matches the server id, so a row still pending under its local guid alone is not
        // affected.
        String sql = "UPDATE org_notice_board_list_1 SET noticeRead = " + (read ? 1 : 0) + " WHERE noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId);
        OrgNoticeBoardListDef1.update(sql);
    }



    /**
     * 联系人同步相关
     */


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

            UserInfoDef.update("UPDATE user_info_list SET isOrg = 1 WHERE uid = '" + SyncManager.getCurrentUid() + "'");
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
                String uidWhereSql = TextUtils.equals(uid, SyncManager.getCurrentUid()) ?
                        "(fromUId = '" + sqlUid + "' AND toUId = '" + sqlUid + "')"
                        : "(fromUId = '" + sqlUid + "' OR toUId = '" + sqlUid + "')";

                String guidSql = " AND msgGuid = '" + escapeSqlText(historyDef.getMsgGuid()) + "' LIMIT 1";

                if (hasPersonChatHistory(uidWhereSql + guidSql)) {
                    Timber.w("dealNotifyO2OMsg msgGuid exist, return.");
                    return;
                }
            }

            String whereSql = "";

            if (!TextUtils.isEmpty(historyDef.getMsgId())) {
                String limitedWhereSql = TextUtils.equals(uid, SyncManager.getCurrentUid()) ?
                        "(fromUId = '" + sqlUid + "' AND toUId = '" + sqlUid + "') AND msgId = '" + sqlMsgId + "' LIMIT 1"
                        : "(fromUId = '" + sqlUid + "' OR toUId = '" + sqlUid + "') AND msgId = '" + sqlMsgId + "' LIMIT 1";

                whereSql = TextUtils.equals(uid, SyncManager.getCurrentUid()) ?
                        "(fromUId = '" + sqlUid + "' AND toUId = '" + sqlUid + "') AND msgId = '" + sqlMsgId + "'"
                        : "(fromUId = '" + sqlUid + "' OR toUId = '" + sqlUid + "') AND msgId = '" + sqlMsgId + "'";
                if (hasPersonChatHistory(limitedWhereSql)) {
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
    public static void sendNoticeComment(boolean isVideo, String orgId, OrgUserListDefRelational.OrgUserLevels userLevel, String noticeId, String commentId, boolean isAnonymous, String msgContent, String orgName, String orgRemark, String nickname) {
        if (TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        PomeloApiRequests.launchOrgNoticeTextComment(
                isVideo,
                SyncManager.getCurrentUid(),
                orgId,
                userLevel,
                noticeId,
                commentId,
                isAnonymous, msgContent, orgName, orgRemark, nickname,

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
    public static void praiseNoticeComment(boolean isVideo, String userNoticeId, String userNoticeCommentId) {
        if (TextUtils.isEmpty(userNoticeId) || TextUtils.isEmpty(userNoticeCommentId)) {
            ApiEvent.post(ApiEvent.EventType.WB_PRAISE_NOTICE_COMMENT, 1);
            return;
        }

        PomeloApiRequests.praiseComment(
                isVideo,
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
                " WHERE fromUId = '" + escapeSqlText(uid) + "' AND toUId = '" + escapeSqlText(SyncManager.getCurrentUid()) + "' AND msgTime > " + initTime;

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




    private static String sqlQuote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // 统计成员数量
    public static int countSessionMembers(SessionListDef1.SessionType type, String id) {
        DbModel m;
        switch (type) {
            case SESSION_PERSON:
                m = PersonListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS num_count FROM person_list_def_relational"
                        +" WHERE categoryId = " + sqlQuote(id));
                return m != null && m.get("num_count") != null? m.getInt("num_count") : 0;
            case SESSION_GROUP:
                m = GroupUserListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS num_count FROM group_user_list_def_relational"
                        +" WHERE groupId = " + sqlQuote(id));
                return m != null && m.get("num_count") != null? m.getInt("num_count") : 0;
            case SESSION_ORG:
                m = OrgUserListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS num_count FROM org_user_list_def_relational"
                        +" WHERE orgId = " + sqlQuote(id));
                return m != null && m.get("num_count") != null? m.getInt("num_count") : 0;
            default:
                return 0;
        }
    }

    /*
     * ========================================= 获取联系人列表 =========================================
     */

    // 获取联系人列表(不带最后消息)
    public static void syncContactsList() {
        Timber.i("getContactsListNormal >>> do");
        final String currUid = SyncManager.getCurrentUid();

        PomeloApiRequests.contactsSync(currUid, currUid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("getContactsListNormal >>> responseData");
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            parseContactsList(dataObj);

                            ApiEvent.post(ApiEvent.EventType.WB_CONTACTS_LIST, 200);

                            SyncManager.fetchPushBox();

                            afterContactsListSync();

                            LoginUserDetailSync.syncMyUserDetail("", SyncManager.getCurrentUid());
                        }
                    }
                });
            }
        });
    }

    // 保存组织关系
    public static void saveOrgRelation(OrgRelationDef def) {
        if (isOrgRelationExist(def)) {

            String strSql = "UPDATE org_relation_list SET " +
                    "orgUserAuthority = " + sqlQuote(def.getOrgUserAuthority()) +
                    " WHERE uid = " +
                    sqlQuote(def.getUid()) + " AND myOrgId = " +
                    sqlQuote(def.getMyOrgId()) + " AND optOrgId = " +
                    sqlQuote(def.getOptOrgId());

            OrgRelationDef.update(strSql);


        } else {
            OrgRelationDef.save(def);
        }
    }
    private static void syncCategoryList(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        PomeloApiRequests.friendCategoriesSync(SyncManager.getCurrentUid(), version, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONArray categoryArr = JsonUtils.optJsonArrayNull(dataObj, "categories");
                    List<CategoryListDef> categoryDefList = CategoryListDef.parseArray(categoryArr);
                    if (categoryDefList != null && categoryDefList.size() > 0) {

                        if (categoryDefList.size() > 20) {
                            DbHelper.beginTransaction();
                        }

                        for (CategoryListDef def : categoryDefList) {
                            CategoryListDef.saveSafely(def);
                        }

                        if (categoryDefList.size() > 20) {
                            DbHelper.commitTransaction();
                            DbHelper.endTransaction();
                        }
                    }
                }
            }
        });
    }

    public static void setAuthorizeOrgManager(final String uid, final int maxOrgLimit, final int maxAuthorizeLimit, final boolean isTransmitAuthorize, final boolean isCreateOrg) {

        if (!PomeloApiRequests.setAuthorizeOrgManager(SyncManager.getCurrentUid(), uid, maxOrgLimit, maxAuthorizeLimit, isTransmitAuthorize, isCreateOrg, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                DebugLog.logInfo("setAuthorizeOrgManagerByUidApi", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code",1)) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
                    JSONObject myUserInfoObj = JsonUtils.optJsonObject(dataObj, "my_userinfo", null);
                    JSONObject optUserInfoObj = JsonUtils.optJsonObject(dataObj, "opt_userinfo", null);


                    UserInfoDef optUserInfoDef = UserInfoDef.parseBaseObject(optUserInfoObj);

                    if (optUserInfoDef != null && !TextUtils.isEmpty(optUserInfoDef.getUid())) {
                        String strSql = "UPDATE user_info_list SET " +
                                "orgCreateAuthority = " + optUserInfoDef.getOrgCreateAuthority() + ", " +
                                "authorizationOrgCreate = " + optUserInfoDef.getAuthorizationOrgCreate() + ", " +
                                "orgMaxCountAuthorizeManager = " + optUserInfoDef.getOrgMaxCountAuthorizeManager() + ", " +
                                "orgCountAuthorizeManager = " + optUserInfoDef.getOrgCountAuthorizeManager() + ", "+
                                "orgCountCreated = " + optUserInfoDef.getOrgCountCreated() + ", " +
                                "orgMaxCountCreate = " + optUserInfoDef.getOrgMaxCountCreate() +
                                " WHERE uid = " + sqlQuote(optUserInfoDef.getUid());
                        Timber.i("setAuthorizeOrgManagerByUidApi strSql = %s", strSql);
                        UserInfoDef.update(strSql);
                    }

                    UserInfoDef myUserInfoDef = UserInfoDef.parseBaseObject(myUserInfoObj);

                    if (myUserInfoDef != null && !TextUtils.isEmpty(myUserInfoDef.getUid())) {
                        String strSql = "UPDATE user_info_list SET " +
                                "orgCreateAuthority = " + myUserInfoDef.getOrgCreateAuthority() + ", " +
                                "authorizationOrgCreate = " + myUserInfoDef.getAuthorizationOrgCreate() + ", " +
                                "orgMaxCountAuthorizeManager = " + myUserInfoDef.getOrgMaxCountAuthorizeManager() + ", " +
                                "orgCountAuthorizeManager = " + myUserInfoDef.getOrgCountAuthorizeManager() + ", " +
                                "orgCountCreated = " + myUserInfoDef.getOrgCountCreated() + ", " +
                                "orgMaxCountCreate = " + myUserInfoDef.getOrgMaxCountCreate() +
                                " WHERE uid = " + sqlQuote(myUserInfoDef.getUid());
                        Timber.i("setAuthorizeOrgManagerByUidApi strSql = %s", strSql);
                        UserInfoDef.update(strSql);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_UID, JsonUtils.optInt(responseData, "code",1), (Object) uid);
            }
        })) {
            ApiEvent.post(ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_UID, 1, (Object) uid);
        }
    }

    // 同意加入圈
    public static void agreeGroupInvite(String qid, String msgId) {

        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(qid)) {
            ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_BY_GROUP, 1);
            return;
        }

        PomeloApiRequests.agreeInviteUserToQunBySafe(SyncManager.getCurrentUid(), qid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("agreeInviteByGroupSafeApi >>> responseData = %s", responseData);

                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject groupInfoObject = JsonUtils.optJsonObjectNull(dataObject, "");
                    JSONArray quoUserArray = JsonUtils.optJsonArrayNull(dataObject, "qun_user_list");

                    GroupListDef tempGroupDef = GroupListDef.parseObject(groupInfoObject);
                    List<UserInfoDef> userInfoDefList = UserInfoDef.parseBaseArray(quoUserArray);
                    List<GroupUserListDefRelational> groupUserListDefRelationalList = GroupUserListDefRelational.parseArray(quoUserArray);

                    String groupId = "";

                    if (tempGroupDef != null && !TextUtils.isEmpty(tempGroupDef.getGroupId())) {
                        groupId = tempGroupDef.getGroupId();
                        // 保存群列表
                        GroupListDef.saveSafely(tempGroupDef);
                    }

                    if (userInfoDefList != null && userInfoDefList.size() > 0) {
                        for (UserInfoDef def : userInfoDefList) {
                            // 保存用户信息
                            if (!existsUserInfo(def.getUid())) {
                                UserInfoDef.saveSafely(def);
                            }
                        }
                    }

                    if (groupUserListDefRelationalList != null && groupUserListDefRelationalList.size() > 0 && !TextUtils.isEmpty(groupId)) {
                        for (GroupUserListDefRelational def : groupUserListDefRelationalList) {
                            // 保存群用户信息列表
                            def.setGroupId(groupId);
                            GroupUserListDefRelational.saveSafetyDef(def);
                        }
                    }

                    ignoreSync(tempGroupDef.getGroupId());

                }

                ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_BY_GROUP, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }


    // 修改群成员的名称
    public static void changeGroupUserRemark(final String uid, final String groupId, final String remark) {
        if (!PomeloApiRequests.changeQunUserRemark(SyncManager.getCurrentUid(), uid, groupId, remark, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                DebugLog.logInfo("changeGroupUserRemarkApi", responseData.toString());
                int code = JsonUtils.optInt(responseData, "code", 0);

                ApiEvent.post(ApiEvent.EventType.WB_CHANGE_GROUP_USER_REMARK, JsonUtils.optInt(responseData, "code",1));
            }
        })) {
            ApiEvent.post(ApiEvent.EventType.WB_CHANGE_GROUP_USER_REMARK, 1);
        }
    }

    // 同意加好友
    public static void agreeAddFriend(String uid, String toCategoryId, String msgId, String remark) {

        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(uid)) {
            ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_BY_FRIEND, 1);
            return;
        }

        PomeloApiRequests.agreeFriendAddBySafe(SyncManager.getCurrentUid(), uid, msgId, remark, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("agreeAddfriendBySafeApi responseData = %s", responseData);

                ContentValues values = new ContentValues();
                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject groupInfoObject = JsonUtils.optJsonObjectNull(dataObject, "group_info");
                    JSONObject userInfoObject = JsonUtils.optJsonObjectNull(dataObject, "userinfo");

                    CategoryListDef tempCategoryDef = CategoryListDef.parseObject(groupInfoObject);
                    UserInfoDef tempUserDef = UserInfoDef.parseBaseObject(userInfoObject);
                    PersonListDefRelational tempPersonDef = PersonListDefRelational.parseObject(userInfoObject);

                    String categoryId = "";
                    if (tempCategoryDef != null && !TextUtils.isEmpty(tempCategoryDef.getCategoryId())) {
                        categoryId = tempCategoryDef.getCategoryId();
                    }

                    //保存用户信息
                    if (!existsUserInfo(tempUserDef.getUid())) {
                        UserInfoDef.saveSafely(tempUserDef);
                    }

                    // 保存与用户的关联
                    if (tempPersonDef != null && !TextUtils.isEmpty(categoryId)) {
                        tempPersonDef.setCategoryId(categoryId);
                        PersonListDefRelational.saveSafelyByWhere(tempPersonDef, "categoryId = " + sqlQuote(categoryId) + " AND uid = " + sqlQuote(tempPersonDef.getUid()));
                    }

                    if (!TextUtils.isEmpty(categoryId)) {
                        ignoreNotify(categoryId);
                    }

                    values.put("uid", uid);
                    values.put("fromeCategoryId", categoryId);
                    values.put("toCategoryId", toCategoryId);

                    values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());

                    values.put("msgId", UUID.randomUUID().toString());

                }


                ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_BY_FRIEND, JsonUtils.optIntZero(responseData, "code"), values);
            }
        });
    }

    private static void parseGroupContacts(JSONArray groupListArr, ContentValues allUidValues) {

        Timber.i("parseContactsOfGroupList >>> begin");
        Timber.i("parseContactsOfGroupList >>> allUidValues size = %s", allUidValues.size());

        GroupListDef.deleteByWhere("");
        GroupUserListDefRelational.clearAll();

        if (groupListArr != null && groupListArr.length() > 0) {
            for (int i = 0; i < groupListArr.length(); i++) {

                JSONObject groupObj = JsonUtils.optJsonObjectAt(groupListArr, i);

                GroupListDef tempGroupDef = GroupListDef.parseObject(groupObj);

                String groupId = "";

                if (tempGroupDef != null && !TextUtils.isEmpty(tempGroupDef.getGroupId())) {
                    Timber.i("parseContactsOfGroupList >>> create_uid = %s", tempGroupDef.getCreateuid());
                    groupId = tempGroupDef.getGroupId();
                    // 保存群列表
                    GroupListDef.save(tempGroupDef);
                }

                JSONArray qunUserArr = JsonUtils.optJsonArrayNull(groupObj, "user_list");
                if (qunUserArr != null && qunUserArr.length() > 0) {
                    for (int j = 0; j < qunUserArr.length(); j++) {

                        JSONObject qunUserObj = JsonUtils.optJsonObjectAt(qunUserArr, j);

                        UserInfoDef tempUserDef = UserInfoDef.parseBaseObject(qunUserObj);
                        if (tempUserDef != null && !TextUtils.isEmpty(tempUserDef.getUid())
                                && !TextUtils.equals(tempUserDef.getUid(), SyncManager.getCurrentUid())//排除自己
                                && !allUidValues.containsKey(tempUserDef.getUid())//跳过已处理过的用户
                                ) {
                            allUidValues.put(tempUserDef.getUid(), "");
                            // 保存用户信息
                            UserInfoDef.save(tempUserDef);
                        }

                        GroupUserListDefRelational tempGroupUserDef = GroupUserListDefRelational.parseObject(qunUserObj);
                        if (tempGroupUserDef != null && !TextUtils.isEmpty(tempGroupUserDef.getUid()) ) {
                            // 保存人员与组的关联
                            tempGroupUserDef.setGroupId(groupId);
                            GroupUserListDefRelational.saveDef(tempGroupUserDef);

                        }

                    }
                }
            }
        }

        Timber.i("parseContactsOfGroupList >>> end");
    }

    public static void handleCategoryUsersSync(JSONObject responseData) {

        if (responseData == null) {
            return;
        }
        if (200 == JsonUtils.optIntZero(responseData, "code")) {
            JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");
            String categoryId = JsonUtils.optStringEmpty(dataObject, "");

            PersonListDefRelational.deleteDefs(categoryId);

            JSONArray categoryUserArr = JsonUtils.optJsonArrayNull(dataObject, "category_users");
            if (categoryUserArr != null && categoryUserArr.length() > 0) {

                Timber.i("categoryUsersAllSyncApiResult >>> begin size = %s", categoryUserArr.length());

                if (categoryUserArr.length() > 20) {
                    DbHelper.beginTransaction();
                }

                for (int i = 0; i < categoryUserArr.length(); i++) {

                    JSONObject categoryUserObj = JsonUtils.optJsonObjectAt(categoryUserArr, i);
                    UserInfoDef tempUserDef = UserInfoDef.parseBaseObject(categoryUserObj);
                    if (tempUserDef != null && !TextUtils.isEmpty(tempUserDef.getUid())
                            && !TextUtils.equals(tempUserDef.getUid(), SyncManager.getCurrentUid())//排除自己
                            ) {
                        // 保存用户信息
                        if (!existsUserInfo(tempUserDef.getUid())) {
                            UserInfoDef.save(tempUserDef);
                        }
                    }

                    PersonListDefRelational tempPersonDef = PersonListDefRelational.parseObject(categoryUserObj);
                    if (tempPersonDef != null && !TextUtils.isEmpty(tempPersonDef.getUid())) {
                        tempPersonDef.setCategoryId(categoryId);
                        PersonListDefRelational.saveDef(tempPersonDef);
                    }
                }

                if (categoryUserArr.length() > 20) {
                    DbHelper.commitTransaction();
                    DbHelper.endTransaction();
                }
            }

        }

        Timber.i("categoryUsersAllSyncApiResult >>> end");

    }

    // 处理对方同意加好友的通知
    public static void dealNotifyAgreeAddFriend(JSONObject object, boolean offline) {

        Timber.i("dealNotifyAgreeAddFriend object = %s, offline = %s", object, offline);

        if (object == null) {
            return;
        }

        String myUid = JsonUtils.optStringEmpty(object, "my_uid");
        long time = JsonUtils.optLongZero(object, "time");
        String msgId = JsonUtils.optStringEmpty(object, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        JSONObject groupInfoObject = JsonUtils.optJsonObjectNull(object, "group_info");
        JSONObject userInfoObject = JsonUtils.optJsonObjectNull(object, "userinfo");
        boolean isNoWbUser = JsonUtils.optIntZero(object, "is_no_wb_user") != 0;

        CategoryListDef tempCategoryDef = CategoryListDef.parseObject(groupInfoObject);
        UserInfoDef tempUserDef = UserInfoDef.parseBaseObject(userInfoObject);
        PersonListDefRelational tempPersonDef = PersonListDefRelational.parseObject(userInfoObject);

        if (tempCategoryDef == null || tempUserDef == null || tempPersonDef == null) {
            Timber.i("dealNotifyAgreeAddFriend >>> return");
            return;
        }

        // 保存用户信息
        if (!existsUserInfo(tempUserDef.getUid()) && !TextUtils.equals(tempUserDef.getUid(), SyncManager.getCurrentUid())) {
            UserInfoDef.saveSafely(tempUserDef);
        }

        // 保存与用户的关联
        tempPersonDef.setCategoryId(tempCategoryDef.getCategoryId());
        PersonListDefRelational.saveSafelyByWhere(tempPersonDef, "categoryId = " + sqlQuote(tempCategoryDef.getCategoryId()) + " AND uid = " + sqlQuote(tempPersonDef.getUid()));

        ignoreNotify(tempCategoryDef.getCategoryId());

        ApiEvent.post(ApiEvent.EventType.WB_AGREE_ADD_FRIEND_NOTIFY, 200);

        ContentValues values = new ContentValues();
        values.put("notifyId", tempUserDef.getUid());
        values.put("msgId", msgId);
        values.put("notifyTitle", tempUserDef.getNickname());
        values.put("avatarUrl", tempUserDef.getAvatarUrl());
        values.put("avatarThumbnailUrl", tempUserDef.getAvatarThumbnailUrl());
        values.put("nofityTime", time);
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());

        String describe;
        if (TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
            describe = "[" + tempUserDef.getNickname() + "";
        } else {
            describe = "" + tempUserDef.getNickname() + "";
        }
        values.put("describe", describe);

        if (!isNoWbUser) {
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
            SyncManager.countOfflineMsg(offline);
            SessionHelper.appendSessionItemOfType(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!offline) {
                ContentValues notifyValues = NotificationHelper.createValues(6, "", "", "", tempUserDef.getNickname(),
                        "\u5df2\u540c\u610f\u6dfb\u52a0\u60a8\u4e3a\u597d\u53cb", time);
                NotificationHelper.getInstance().notifyMessage(notifyValues);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
            }
        }
    }

    // 按id查询机构
    public static OrgListDef getOrgById(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        OrgListDef def = OrgListDef.findById(orgId);
        if (def != null && TextUtils.equals(def.getOrgId(), orgId)) {
            return def;
        }
        return null;
    }

    // 获取联系人列表(带最后消息)
    public static void syncContactsListWithLastMsg() {
        Timber.i("getContactsListWithLastMsg >>> do");
        final String currUid = SyncManager.getCurrentUid();

        PomeloApiRequests.contactsSync(currUid, currUid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("getContactsListWithLastMsg >>> responseData");
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            parseContactsList(dataObj);

                            ApiEvent.post(ApiEvent.EventType.WB_CONTACTS_LIST, 200);

                            SyncManager.fetchBrandNewConversations();

                            afterContactsListSync();

                            LoginUserDetailSync.syncMyUserDetail("", SyncManager.getCurrentUid());
                        }
                    }
                });
            }
        });
    }


    private static void fetchCategoryUsers(final String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        PomeloApiRequests.friendCategoryUsersAllSync(SyncManager.getCurrentUid(), categoryId, "", new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                handleCategoryUsersSync(responseData);
            }
        });
    }

    private static void fetchCategoryUsersOf(String categoryId, String optUid) {

        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(optUid)) {
            return;
        }
        PomeloApiRequests.friendCategoryUsersSync(SyncManager.getCurrentUid(), optUid, categoryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                handleCategoryUsersSync(responseData);
            }
        });
    }

    // 同步机构信息
    public static void syncOrgInfo(final String orgId, final String myOrgId, final String optOrgId) {
        PomeloApiRequests.loadOrgInfo(orgId, myOrgId, optOrgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    OrgListDef orgListDef = OrgListDef.parseObject(dataObj);
                    OrgRelationDef orgRelationDef = OrgRelationDef.parseAuthority(orgId, myOrgId, optOrgId, dataObj);

                    if (orgListDef != null) {
                        OrgListDef.saveSafely(orgListDef);
                    }

                    if (orgRelationDef != null) {
                        orgRelationDef.setUid(SyncManager.getCurrentUid());
                        orgRelationDef.setMyOrgId(myOrgId);
                        orgRelationDef.setOptOrgId(optOrgId);
                        saveOrgRelation(orgRelationDef);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG2_INFO, code);
            }
        });
    }



	

	/**
	 * 设置组织用户的别名
	 *
	 * @param uid 用户的 UID
	 * @param optUid 被设置的用户 UID
	 * @param orgId 组织id
	 * @param orgRemark 新的组织内备注名
	 * */
	public static void setOrgUserRemark(String uid, String optUid, String orgId, String orgRemark) {
		PomeloApiRequests.changeOrgUserRemark(uid, optUid, orgId, orgRemark, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response) {
				int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
				// Shadows the orgId parameter; on any non-200 code, or a 200 reply whose data is
				// missing, the event (if posted) carries an empty org id, not the requested one.
				String orgId = "";
				ApiEvent.EventType eventType = ApiEvent.EventType.WB_SET_ORG_USER_REMARK;

				if (200 == code) {

					JSONObject dataObj = JsonUtils.optJsonObjectNull(response, "data");
					// A 200 reply without data returns before the event is posted, so listeners
					// get no result for that request.
					if (dataObj == null) { return; }

					orgId = JsonUtils.optStringEmpty(dataObj, "org_id");
					String operateUid = JsonUtils.optStringEmpty(dataObj, "opt_uid");
					String operateOrgRemark = JsonUtils.optStringEmpty(dataObj, "org_remark");
					// The old display name is read before the database update below; reading it
					// afterwards would return the new remark, and the session list could no longer
					// find the old name to replace.
					String operateUserCurrentShowName = OrgApi.getOrgRemark(operateUid, orgId);

					// 更新最近聊天列表的对应组织的用户名显示为新的设置名称
					SessionHelper.updateRemarkName(orgId, SessionListDef1.SessionType.SESSION_ORG, operateUserCurrentShowName, operateOrgRemark);

					// 更新到数据库
					ContentValues orgValues = OrgUserListDefRelational.getUpdateContentValues(dataObj);
					OrgUserListDefRelational.updateContentValues(orgId, operateUid, orgValues);
				}

				ApiEvent.postTextData(eventType, code, ds, orgId);
			}
		});
	}



	/**
	 * 解析组织列表中的联系人，包括组织列表
	 *
	 * */
	private static void parseOrgContacts(final JSONArray orgDataList, final ContentValues allUidValues) {

		Timber.i("parseContactsOfOrgList >>> begin");
		Timber.i("parseContactsOfOrgList >>> allUidValues size = %s", allUidValues.size());

		/**
		 * 先把组织列表和组织成员列表清除
		 * */
		OrgListDef.deleteByWhere("");
		// Both tables are wiped before the empty-list check, so an empty or null orgDataList
		// leaves the user with no organizations and no org members at all.
		OrgUserListDefRelational.deleteByWhere("");

		if (orgDataList == null || orgDataList.length() <= 0) {
			Timber.i("parseContactsOfOrgList >>> end");
			return;
		}

		for (int i = 0; i < orgDataList.length(); i++) {
			JSONObject orgObj = JsonUtils.optJsonObjectAt(orgDataList, i);
			// 解析组织列表数据
			OrgListDef orgOBj = OrgListDef.parseObject(orgObj);
			// orgId stays empty when the org entry fails to parse, and its members and top
			// sequences are then still stored under the empty org id.
			String orgId = "";
			if (orgOBj != null && !TextUtils.isEmpty(orgOBj.getOrgId())) {
				orgId = orgOBj.getOrgId();
				OrgListDef.save(orgOBj);

				// 解析组织权限
				OrgRelationDef orgRelation = OrgRelationDef.parseAuthority(SyncManager.getCurrentUid(), orgOBj.getOrgId(), orgOBj.getOrgId(), orgObj);
				OrgRelationDef.save(orgRelation);
			}

			// 解析用户列表
			JSONArray userListArray = JsonUtils.optJsonArrayNull(orgObj, "user_list");
			if (userListArray != null && userListArray.length() > 0) {
				for (int j = 0; j < userListArray.length(); j++) {
					JSONObject userObj = JsonUtils.optJsonObjectAt(userListArray,  j);

					// 解析用户基本信息
					UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userObj);
					// A uid is saved only the first time it is seen and never for the current
					// user; allUidValues is shared with the caller and acts as a seen-set across
					// all organizations, so later duplicates only get their phone refreshed.
					if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())
							&& !TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid()) && !allUidValues.containsKey(userInfoDef.getUid())) {
						allUidValues.put(userInfoDef.getUid(), "");
						UserInfoDef.save(userInfoDef);
					} else if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getPhone())) {
						UserInfoDef.updatePhone(userInfoDef.getUid(), userInfoDef.getPhone());
					}

					// 解析组织用户信息
					OrgUserListDefRelational orgUserDef = OrgUserListDefRelational.parseObject(userObj);
					if (orgUserDef != null && !TextUtils.isEmpty(orgUserDef.getUid())) {
						// 设置相关的组织id
						orgUserDef.setOrgId(orgId);
						OrgUserListDefRelational.saveDef(orgUserDef);
					}
				}
			}

			// 解析成员置顶 序列
			JSONArray topSeqsUidData = JsonUtils.optJsonArrayNull(orgObj, "user_top_seqs");
			OrgUserListDefRelational.parseTopSeqArray(orgId, topSeqsUidData);
		}

		Timber.i("parseContactsOfOrgList >>> end");
	}



	/**
	 * 通知-通话状态信息
	 * <p>
	 * enter_type 与 enter_type_gte_14 取较大者作为入口类型
	 * @param object 通知数据
	 */
		public static void handleCallStatusNotify(JSONObject object) {

			Timber.i("dealNotifyCallStatus object = %s", object);

			if (object == null) { return; }

			String myUid           = JsonUtils.optStringEmpty(object, "my_uid");
			String optUid          = JsonUtils.optStringEmpty(object, "opt_uid");
			String status          = JsonUtils.optStringEmpty(object, "status");
			String enterId         = JsonUtils.optStringEmpty(object, "enter_id");
			String enterName       = JsonUtils.optStringEmpty(object, "enter_name");
			long   time            = JsonUtils.optLongZero(object, "time");
			int enterType          = JsonUtils.optIntZero(object, "enter_type");
			int enterType_gte_14   = JsonUtils.optIntZero(object, "enter_type_gte_14");

			// Keeps the larger of the two entry types, e.g. enter_type 3 and enter_type_gte_14 15
			// gives 15; a missing field reads as whatever JsonUtils.getInt returns for it and only
			// wins if larger.
			if (enterType_gte_14 > enterType) {
				enterType = enterType_gte_14;
			}

			ContentValues callStatusValues = new ContentValues();
			callStatusValues.put("myuid", myUid);
			callStatusValues.put("optuid", optUid);
			callStatusValues.put("status", status);
			callStatusValues.put("enter_id", enterId);
			callStatusValues.put("enter_name", enterName);
			callStatusValues.put("enter_type", enterType);
			callStatusValues.put("time", time);

			ApiEvent.postData(ApiEvent.EventType.WB_UPDATE_CALL_STATUS, 200, callStatusValues);
		}

	/**
	 * 通知-创建活动信息
	 * <p>
	 * 数据包含 my_uid、msg_id、activity_info 和 activity_msg
	 * @param object 通知数据
	 * @param isOffline 是否为离线消息
	 */
	public static void handleCreateActionNotify(JSONObject object, boolean isOffline) {

		Timber.i("dealNotifyCreateAction object = %s, offline = %s", object, isOffline);

		if (object == null) { return; }

		String myUid                   = JsonUtils.optStringEmpty(object, "my_uid");
		String msgId                   = JsonUtils.optStringEmpty(object, "msg_id");
		JSONObject actionInfoObj       = JsonUtils.optJsonObject(object, "activity_info", null);
		JSONObject actionMsgObj        = JsonUtils.optJsonObject(object, "activity_msg", null);
		ActionListDef actionDef				   = ActionListDef.parseObject(actionInfoObj);
		ActionChatHistoryListDef msgDef        = ActionChatHistoryListDef.parseObject(actionMsgObj);
		// Both the activity and its message must parse; otherwise nothing is stored and no event
		// is posted.
		if (actionDef == null || msgDef == null) { return; }

		JSONObject lastMsgPageInfoObj = JsonUtils.optJsonObject(actionMsgObj, "last_msg_page_info", null);

		if (lastMsgPageInfoObj != null) {

			int msgCount   = JsonUtils.optInt(lastMsgPageInfoObj, "msg_count", 0);
			long beginTime = JsonUtils.optLong(lastMsgPageInfoObj, "begin_time", 0L);
			long endTime   = JsonUtils.optLong(lastMsgPageInfoObj, "end_time", 0L);

			// The page info is keyed by the message's action id, not by actionDef's, so both are
			// expected to name the same activity.
			MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.newInstance(msgDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), msgCount, beginTime, endTime);
			MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);
		}

		ActionListDef.saveSafely(actionDef);

		// 获取活动成员列表
		fetchActionUserList(actionDef.getCreateOrgId(), actionDef.getActionId());

		ContentValues oldMsgValues = new ContentValues();
		oldMsgValues.put("w_actionId", msgDef.getActionId());
		oldMsgValues.put("w_msgId", msgDef.getMsgId());
		oldMsgValues.put("keyword", "AND");
		// The where clause matches on both action id and message id joined with AND, so a repeated
		// notification for the same message replaces that row instead of adding a second one.
		String delSQL = ActionChatHistoryListDef.getWhereSQL(oldMsgValues);
		ActionChatHistoryListDef.saveSafelyByWhere(msgDef, delSQL);

		// Each creation notice counts as one unread message.
		MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionDef.getActionId(), 1);

		SessionHelper.appendSessionItem(actionDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

		String describle = "您已加入活动[" + actionDef.getActionTitle() + "]";
		// A notification item, offline count and system notification are added only when my_uid is
		// someone other than the current user, i.e. when another user created the activity.
		if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {

			// APPEND NOTIFY ITEM
			ContentValues notifyValues = new ContentValues();
			notifyValues.put("msgId", msgId);
			notifyValues.put("notifyId", actionDef.getActionId());
			notifyValues.put("notifyTitle", actionDef.getActionTitle());
			notifyValues.put("nofityTime", actionDef.getCreateTime());
			notifyValues.put("validation", false);
			notifyValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ACTION.ordinal());
			notifyValues.put("describe", describle);

			NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(notifyValues));
			SyncManager.countOfflineMsg(isOffline);
			SessionHelper.appendSessionItemOfType(SessionListDef1.SessionType.SESSION_NOTIFY);
		}

		// Offline notices only update storage; the UI refresh and system notification happen only
		// for live ones.
		if (!isOffline) {

			if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
				ContentValues values = NotificationHelper.createValues(6, actionDef.getActionId(), "", "", actionDef.getActionTitle(), describle, actionDef.getCreateTime());
				NotificationHelper.getInstance().notifyMessage(values);
			}

			ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
		}
	}


	/**
	 * 获取从未登录过手机端的组织成员
	 *
	 * @param orgId 组织id
	 */
	public static void getOrgMembersNeverLoginToMobile(String orgId) {
		if (TextUtils.isEmpty(orgId)) {
			// Code 1 is this file's generic failure code and is posted for both a missing org id
			// and an empty result list.
			ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 1);
			return;
		}
		PomeloApiRequests.getOrgMembersForNeverLoginToMobile(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response) {
				Timber.i("getOrgMembersNeverLoginToMobileApi responseData = %s", response);
				// A null response posts nothing, so the caller gets no event for this request.
				if (response == null) { return; }

				int code = JsonUtils.optIntZero(response, "code");
				if (200 == code) {
					JSONArray dataArray = JsonUtils.optJsonArrayNull(response, "data");
					List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.parseArray(dataArray);
					if (orgUserListDefs != null && orgUserListDefs.size() > 0) {
						ApiEvent.postData(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 200, orgUserListDefs);
					} else {
						ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 1);
					}
				} else {
					ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, JsonUtils.optIntZero(response, "code"));
				}
			}
		});
	}


	/**
	 * 查找组织关系
	 */
	public static OrgRelationDef findOrgRelation(String uid, String myOrgId, String optOrgId) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
			return null;
		}

		// Every value is escaped because they are pasted into the SQL text; only the first
		// matching row is returned.
		String sql = "SELECT * FROM org_relation_list" + " WHERE uid = '" + escapeSqlLiteral(uid) + "' AND myOrgId = '" + escapeSqlLiteral(myOrgId) + "' AND optOrgId = '" + escapeSqlLiteral(optOrgId) + "'";

		List<OrgRelationDef> defs = OrgRelationDef.findAllBySql(sql);
		if (defs != null && defs.size() > 0) {
			return defs.get(0);
		}
		return null;
	}


	/**
	 * 取得所有联系人列表信息
	 */
	public static List<PersonListDefRelational> getAllPersons() {
		List<PersonListDefRelational> personListDefs = PersonListDefRelational.findAll();
		if (personListDefs != null && personListDefs.size() > 0) {
			return personListDefs;
		}
		// An empty table yields null rather than an empty list, so callers must check for null.
		return null;
	}


	/**
	 * 创建群
	 */
	public static void createGroup(String groupName) {

		// The request call returns false when it could not be sent; the failure event is then
		// posted here because the callback will not run.
		boolean isOk = PomeloApiRequests.createQun(SyncManager.getCurrentUid(), groupName, new JsonCallback() {


			@Override
			public void onResponse(JSONObject response) {
				try {
					DebugLog.logInfo("createGroupApi", response.toString());
					GroupListDef groupDef = null;
					boolean isData = false;
					if (response.getInt("code") == 200) {

						JSONObject dataObj = response.getJSONObject("data");
						if (dataObj != null) {
							groupDef = GroupListDef.parseObject(dataObj);
						}
						if (groupDef != null) {

							GroupListDef.saveSafely(groupDef);
							// The group is stored before its member list is synced and before the
							// success event, so listeners that read the group id find the row
							// already saved.
							syncGroupUserList(groupDef.getGroupId());
							ApiEvent.postData(ApiEvent.EventType.WB_CREATE_GROUP, response.getInt("code"), groupDef.getGroupId());
							isData = true;
						}
					}
					if (!isData) {
						// Covers both a non-200 code and a 200 reply whose data could not be
						// parsed; either way the event carries the server code without a group id.
						ApiEvent.post(ApiEvent.EventType.WB_CREATE_GROUP, response.getInt("code"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ApiEvent.post(ApiEvent.EventType.WB_CREATE_GROUP, 1);
				}
			}
		});

		if (!isOk) {
			ApiEvent.post(ApiEvent.EventType.WB_CREATE_GROUP, 1);
		}
	}

	/**
	 * 删除组织公告
	 *
	 * @param noticeBoardId 公告id
	 */
	public static void deleteOrgNotice(final String noticeBoardId, String orgId) {
		if (TextUtils.isEmpty(noticeBoardId)) {
			ApiEvent.post(ApiEvent.EventType.WB_DELETE_NOTICE_BOARD, 1);
			return;
		}
		String uid = SyncManager.getCurrentUid();
		PomeloApiRequests.deleteOrgNoticeBoard(uid, uid, noticeBoardId, orgId, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response) {
				Timber.i("deleteOrgNoticeApi responseData = %s", response);
				// The local notice is removed only after the server confirms with 200; the
				// server's ds text is forwarded for every code.
				int code = JsonUtils.optIntZero(response, "code");
				if (200 == code) {
					// 删除通知公告
					deleteNoticeBoard(noticeBoardId);
				}
				String ds = JsonUtils.optStringEmpty(response, "ds");
				ApiEvent.postData(ApiEvent.EventType.WB_DELETE_NOTICE_BOARD, code, ds);
			}
		});
	}


	/**
	 * 通知推送：被踢下线
	 *
	 * @param object 通知数据，text 为提示文字
	 */
	public static void handleKickNotify(final JSONObject object) {

		Timber.i("dealNotifyKick: >>> object = %s", object);

		if (object == null) { return; }

		String text = JsonUtils.optStringEmpty(object, "text");
		ApiEvent.postText(ApiEvent.EventType.WB_KICK_OFFLINE, 200, text);
	}

	/**
	 * 通知-删除好友
	 * @param object 通知数据
	 * @param isOffline 是否为离线消息
	 * */
	public static void handleDeleteFriendNotify(JSONObject object, boolean isOffline) {

		Timber.i("dealNotifyDeleteFriend object = %s, offline = %s", object, isOffline);


		if (object == null) { return; }

		String myUid = JsonUtils.optStringEmpty(object, "my_uid");

		// 删除用户
		PersonListDefRelational.deleteDef(myUid);

		// 删除对应的消息记录
		String delSQL = "fromUId='" + escapeSqlLiteral(myUid) + "' OR toUId='" + escapeSqlLiteral(myUid) + "'";
		PersonChatHistoryListDef.deleteByWhere(delSQL);

		// 删除对应会话
		SessionHelper.deleteSession(myUid, SessionListDef1.SessionType.SESSION_PERSON);

		// 如果是现在线上的，发送消息刷新界面
		if (!isOffline) {

			// 刷新会话界面
			ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
		}

		// 重新分类
		ApiEvent.post(ApiEvent.EventType.WB_SYNC_CATEGORY_LIST, 200);
	}

	/**
	 * 获取通知公告带来源的描述文字
	 *
	 * @param noticeBoardId 通知公告id
	 */
	public static String getNoticeBoardSource(String noticeBoardId) {
		if (TextUtils.isEmpty(noticeBoardId)) {
			return "";
		}

		OrgNoticeBoardListDef1 orgNoticeBoardListDef = getLastOrgNotice(noticeBoardId);
		if (orgNoticeBoardListDef == null) { return ""; }

		// Notices of the own-org kinds show creator names, while issued ones show relay names; any
		// other property gives an empty string. Example: org "A", user "B" and desc "x" give
		// "A-B(公告):x".
		if (OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal() == orgNoticeBoardListDef.getNoticeBoardProperty() ||
				OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD.ordinal() == orgNoticeBoardListDef.getNoticeBoardProperty()) {

			if (!TextUtils.isEmpty(orgNoticeBoardListDef.getCreateUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getCreateOrgName())) {
				return orgNoticeBoardListDef.getCreateOrgName() + "-" + orgNoticeBoardListDef.getCreateUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (TextUtils.isEmpty(orgNoticeBoardListDef.getCreateUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getCreateOrgName())) {
				return orgNoticeBoardListDef.getCreateOrgName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (!TextUtils.isEmpty(orgNoticeBoardListDef.getCreateUserName()) && TextUtils.isEmpty(orgNoticeBoardListDef.getCreateOrgName())) {
				return orgNoticeBoardListDef.getCreateUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else {
				return "公告-" + orgNoticeBoardListDef.getSessionDesc();
			}
		} else if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == orgNoticeBoardListDef.getNoticeBoardProperty()) {

			if (!TextUtils.isEmpty(orgNoticeBoardListDef.getRelayUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getRelayOrgName())) {
				return orgNoticeBoardListDef.getRelayOrgName() + "-" + orgNoticeBoardListDef.getRelayUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (TextUtils.isEmpty(orgNoticeBoardListDef.getRelayUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getRelayOrgName())) {
				return orgNoticeBoardListDef.getRelayOrgName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (!TextUtils.isEmpty(orgNoticeBoardListDef.getRelayUserName()) && TextUtils.isEmpty(orgNoticeBoardListDef.getRelayOrgName())) {
				return orgNoticeBoardListDef.getRelayUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else {
				return "公告-" + orgNoticeBoardListDef.getSessionDesc();
			}
		}

		return "";
	}


	/**
	 * 获取uid用户的组织列表中自己加入的组织id
	 */
	public static List<String> getMyOrgIds() {
		List<String> myOrgIds = new ArrayList<>();
		// Each org membership row of the current user adds one id, so the list may hold an id
		// twice if the table has duplicate rows.
		List<OrgUserListDefRelational> defList = findOrgUsersByUid(SyncManager.getCurrentUid());
		if (defList != null && defList.size() > 0) {
			for (OrgUserListDefRelational def : defList) {
				myOrgIds.add(def.getOrgId());
			}
		}
		return myOrgIds;
	}

	/**
	 * 删除分组
	 * @param destroyGid 要删除的分组id
	 */
	public static void deleteCategory(String destroyGid) {
		boolean isOK = PomeloApiRequests.delGroup(SyncManager.getCurrentUid(), destroyGid, new JsonCallback() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 200) {
						JSONObject dataObj = response.getJSONObject("data");
						JSONObject myFriendGroupInfoObj = null;
						JSONObject delGroupInfoObj = null;
						CategoryListDef myFriendGroupInfo = null;
						CategoryListDef delGroupInfo = null;
						if (dataObj != null) {
							// getJSONObject throws when a key is missing; the catch then posts
							// code 1 even though the server reported 200.
							myFriendGroupInfoObj = dataObj.getJSONObject("my_friend_group_info");
							delGroupInfoObj = dataObj.getJSONObject("del_group_info");
						}
						if (myFriendGroupInfoObj != null && delGroupInfoObj != null) {
							myFriendGroupInfo = CategoryListDef.parseObject(myFriendGroupInfoObj);
							delGroupInfo = CategoryListDef.parseObject(delGroupInfoObj);
						}
						if (myFriendGroupInfo != null && delGroupInfo != null) {
							// 先删除被删除的分组
							CategoryListDef.deleteById(delGroupInfo.getCategoryId());

							// 把该分组下的联系人移到我的好友分组
							String sql = "UPDATE Person_List_Def_Relational SET categoryId = '" + escapeSqlLiteral(myFriendGroupInfo.getCategoryId()) + "'"
									+ " WHERE categoryId = '" + escapeSqlLiteral(delGroupInfo.getCategoryId()) + "'";
							PersonListDefRelational.update(sql);
						}
					}
					ApiEvent.post(ApiEvent.EventType.WB_DELETE_CATEGORY, response.getInt("code"));
				} catch (Exception e) {
					ApiEvent.post(ApiEvent.EventType.WB_DELETE_CATEGORY, 1);
				}
			}
		});


		if (!isOK) {
			ApiEvent.post(ApiEvent.EventType.WB_DELETE_CATEGORY, 1);
		}
	}

	/**
	 * 修改组织介绍
	 * @param orgId 组织id
	 * @param content 新的组织介绍
	 */
	public static void editOrgIntroduction(final String orgId, final String content) {
		boolean isOK = PomeloApiRequests.editOrgIntroduction(SyncManager.getCurrentUid(), orgId, content, new JsonCallback() {


			@Override
			public void onResponse(JSONObject response) {
				DebugLog.logInfo("editOrg2IntroductionApi",response.toString());
				try {
					if (200 == response.getInt("code")) {
						// 单引号转义，避免介绍内容破坏SQL语句
						String sql = "UPDATE org_list SET orgIntroduction = '" + String.valueOf(content).replace("'", "''") + "' WHERE orgId = '" + escapeSqlLiteral(orgId) + "'";
						OrgListDef.update(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// optInt falls back to 1 when the response has no usable code, so the event is
				// always posted with some code.
				ApiEvent.post(ApiEvent.EventType.WB_EDIT_ORG2_INTRODUCTION, JsonUtils.optInt(response, "code", 1));
			}
		});

		if (!isOK) {
			ApiEvent.post(ApiEvent.EventType.WB_EDIT_ORG2_INTRODUCTION, 1);
		}
	}

	/**
	 * 添加群成员
	 * @param optUid
	 * @param groupId
	 * @param inviteMsg 附言
	 */
	public static void addGroupUsers(String optUid, String groupId, String inviteMsg) {
		boolean isOk = PomeloApiRequests.inviteUserToQun(SyncManager.getCurrentUid(), optUid, groupId, inviteMsg,new JsonCallback() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only the server code is forwarded; no local data changes when users are
					// added to a group.
					ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, response.getInt("code"));
				} catch (JSONException e) {
					e.printStackTrace();
					ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
				}
			}
		});

		if (!isOk) {
			ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
		}
	}

	/**
	 * 转义单引号，用于拼接SQL字符串常量
	 */
    /**
     * 描述：与本机用户实例相关的服务器推送数据处理类
     */

    private static String sqlLiteral(String value) {
        // String.valueOf turns a null argument into the four letters null, so a null id becomes
        // the quoted literal 'null' rather than SQL NULL, and the WHERE clause then matches no row
        // instead of failing.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * 接收到的当前用户权限改变
     */

    public static void onMyUserAuthorityNotify(JSONObject dataObj) {
        Timber.i("dealNotifyMyUserAuthority object = %s", dataObj);

        if (dataObj == null) return;

        String uid = JsonUtils.optStringEmpty(dataObj, "uid");

        if (TextUtils.isEmpty(uid)) return;

        String strSql = UserInfoDef.getUpdateSQL(dataObj);

        Timber.i("dealNotifyMyUserAuthority strSQl = %s", strSql);
        
        if (!TextUtils.isEmpty(strSql)) {
            // The uid is quoted through sqlLiteral, but the SET fragment from
            // UserInfoDef.getUpdateSQL is spliced in as returned; an empty fragment skips the
            // update and the event entirely.
            strSql = "UPDATE user_info_list SET " + strSql + " WHERE uid = " + sqlLiteral(uid);
            Timber.i("dealNotifyMyUserAuthority all strSQl = %s", strSql);
            UserInfoDef.update(strSql);

            ApiEvent.postEvent(ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_NOTIFY, 200);
        }

    }

    /**
     * 接收到的解散活动推送
     */

    public static void onDisbandActionNotify(JSONObject dataObj, boolean isOfflineMsg) {
        Timber.i("dealNotifyDisbandAction object = %s, offline = %s", dataObj, isOfflineMsg);

        if (dataObj == null) return;

        String uid = JsonUtils.optStringEmpty(dataObj, "my_uid");

        String msgId = JsonUtils.optStringEmpty(dataObj, "msg_id");

        String activityId = JsonUtils.optString(dataObj, "activity_id", "");

        long createTime = JsonUtils.optLong(dataObj, "time", 0L);

        ActionListDef actionDef = ActionListDef.getDbActionDef(activityId);

        if (actionDef != null) {

            // The local activity is deleted before the notification is built, so everything after
            // this point reads the title from the actionDef already loaded, not from the database.
            deleteActionLocally(actionDef.getActionId());

            String notifyTitle = "活动已解散: " + actionDef.getActionTitle();

            // The local notification entry and session item are added only when the push names
            // another user as the one who disbanded, so the disbanding user sees no notice of
            // their own action.
            if (!TextUtils.equals(uid, SyncManager.getCurrentUid())) {

                //将解散的活动添加到咨询通知信息中
                ContentValues notifyValues = new ContentValues();
                notifyValues.put("msgId", msgId);
                notifyValues.put("notifyId", actionDef.getActionId());
                notifyValues.put("notifyTitle", actionDef.getActionTitle());
                notifyValues.put("nofityTime", createTime);
                notifyValues.put("validation", false);
                notifyValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ACTION.ordinal());
                notifyValues.put("describe", "活动[" + actionDef.getActionTitle() + "]已解散");

                NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(notifyValues));

                //将最新的通知消息添加并显示到会话中
                SyncManager.countOfflineMsg(isOfflineMsg);
                SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);
            }

            // Offline pushes are replayed in bulk, so the status bar alert and the session refresh
            // happen only for live messages; the disband event itself is always posted.
            if (!isOfflineMsg) {

                if (!TextUtils.equals(uid, SyncManager.getCurrentUid())) {
                    //发送通知栏消息
                    ContentValues contentValues = NotificationHelper.createValues(
                            6,
                            "",
                            "",
                            "",
                            actionDef.getActionTitle(),
                            notifyTitle,
                            createTime);
                    NotificationHelper.getInstance().notifyMessage(contentValues);
                }

                //刷新会话列表
                ApiEvent.postEvent(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }

            // This event fires whenever the activity existed locally, whether or not it was
            // disbanded by the current user or arrived offline.
            ApiEvent.postEvent(ApiEvent.EventType.WB_DISBAND_ACTION, 200, (Object) uid);

        }

    }

    /**
     * 查询组织中的通知板或公告数
     */
    
    public static int countNoticeBoards(String orgId) {
        
        int count = 0;
        
        String sqlStr = "SELECT COUNT(*) AS count FROM org_notice_board_list_1 WHERE orgId = " + sqlLiteral(orgId);
        
        DbModel dbModel = OrgNoticeBoardListDef1.findDbModelBySQL(sqlStr);
        
        if (dbModel != null) {
            
            // A missing count column reads as 0, and so does a missing row; the result is never
            // negative.
            count = dbModel.get("count") == null ? 0 : dbModel.getInt("count");
            
        }
        
        return count;
        
    }

    /**
     * 获取当前用户信息
     */
    
    public static UserInfoDef getCurrentUserInfo() {
        
        String uid = SyncManager.getCurrentUid();
        
        // An empty current uid returns null without touching the database, unlike getMyUserInfo,
        // which passes the uid straight through.
        if (!TextUtils.isEmpty(uid)) {
            return getDbUserInfo(uid);
        }
        
        return null;
        
    }

    /**
     * 删除指定ID的通知板或公告
     */
    
    public static void deleteNoticeBoard(String noticeBoardId) {
        
        if (TextUtils.isEmpty(noticeBoardId)) return;
        
        OrgNoticeBoardListDef1.deleteByWhere("noticeBoardId = " + sqlLiteral(noticeBoardId));
        
    }
    
    /**
     * 查询下级组织
     */
    
    public static void findLowerLevelOrgs(String myOrgId, String searchValue) {
        
        if (TextUtils.isEmpty(myOrgId)) {
            
            ApiEvent.postEvent(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1);
            return;
            
        }
        
        PomeloApiRequests.get_directly_under_lower_level_org_list(SyncManager.getCurrentUid(), myOrgId, searchValue, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                List<OrgListDef> orgList = null;

                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    // The returned value is discarded; the call has no effect on the result.
                    JsonUtils.optStringEmpty(responseData, "client_cmd_id");

                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONArray orgListArr = JsonUtils.optJsonArrayNull(dataObj, "org_list");

                    orgList = OrgListDef.parseArray(orgListArr);

                }

                // The raw code is posted on failure as well, with a null list; a missing code
                // posts 0.
                ApiEvent.postEvent(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, JsonUtils.optIntZero(responseData, "code"), orgList);

            }
        });
        
    }
    
    /**
     * 邀请用户们加入一个组
     * @param uids  用户们的uid，以逗号分隔
     * @param groupId   组ID
     */
    
    public static void inviteUsersToGroup(final String uids, String groupId, String inviteLang) {
        
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uids)) {
            
            ApiEvent.postEvent(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
            return;
            
        }

        PomeloApiRequests.inviteUsersToQun(SyncManager.getCurrentUid(), uids, groupId, inviteLang, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                
                Timber.i("inviteUsersToJoinGroupApi >>> responseData = %s", responseData);
                
                String retMsg = "";

                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject dataItem = JsonUtils.optJsonObjectNull(responseData, "data");

                    JSONArray dataList = JsonUtils.optJsonArrayNull(dataItem, "user_list");
                    
                    if (dataList != null) {
                        // The selected count comes from splitting the input on commas, so for an
                        // input of "a,b,c" and a user_list of 2 entries the text reads three
                        // selected, two invited; empty segments between commas are counted except
                        // at the end.
                        retMsg = "共选择" + uids.split(",").length + "人，成功发送邀请" + dataList.length() + "人";
                    }

                }

                // retMsg stays empty when the call fails or the response has no user_list.
                ApiEvent.postEvent(ApiEvent.EventType.WB_ADD_GROUP_USERS, JsonUtils.optIntZero(responseData, "code"), (Object) retMsg);

            }
        });
        
    }

    /**
     * 接收到的当前用户权限改变
     */
    public static void updateMyAuthorityFromNotify(JSONObject dataObj) {
        Timber.i("dealNotifyMyUserAuthority object = %s", dataObj);

        if (dataObj == null) return;
        try {
            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(dataObj);
            if (userInfoDef != null) {
                // Each getter value is concatenated unquoted, so every one of these columns must
                // hold a number or boolean; only the uid goes through sqlLiteral.
                String strSql = "UPDATE user_info_list SET orgCreateAuthority = " + userInfoDef.getOrgCreateAuthority()
                        + ", authorizationOrgCreate = " + userInfoDef.getAuthorizationOrgCreate()
                        + ", orgMaxCountAuthorizeManager = " + userInfoDef.getOrgMaxCountAuthorizeManager()
                        + ", orgCountAuthorizeManager = " + userInfoDef.getOrgCountAuthorizeManager()
                        + ", orgCountCreated = " + userInfoDef.getOrgCountCreated()
                        + ", orgMaxCountCreate = " + userInfoDef.getOrgMaxCountCreate()
                        + ", authorizeNormalManagerLevel = " + userInfoDef.getAuthorizeNormalManagerLevel()
                        + ", isOrg = " + userInfoDef.getIsOrg()
                        + ", seePersonWallet = " + userInfoDef.getSeePersonWallet()
                        + ", usePersonRecallPhone = " + userInfoDef.getUsePersonRecallPhone()
                        + ", useOrg = " + userInfoDef.getUseOrg()
                        + " WHERE uid = " + sqlLiteral(userInfoDef.getUid());
                DebugLog.logInfo("dealNotifyUserAuthority", "strSql = " + strSql);
                UserInfoDef.update(strSql);

                ApiEvent.postEvent(ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_NOTIFY, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 接收到的组织解散推送
     */

    public static void onDisbandOrgNotify(JSONObject dataObj, boolean isOfflineMsg) {

        Timber.i("dealNotifyDisbandOrg object = %s, offline = %s", dataObj, isOfflineMsg);

        if (dataObj == null) return;

        long notifyTime = JsonUtils.optLongZero(dataObj, "time");

        String msgId = JsonUtils.optStringEmpty(dataObj, "msg_id");

        // A random id stands in when the push has no msg_id, so the value is unique but cannot be
        // matched to any later duplicate of the same push.
        if (TextUtils.isEmpty(msgId)) msgId = UUID.randomUUID().toString();

        JSONObject orgInfoObj = JsonUtils.optJsonObjectNull(dataObj, "org_info");

        OrgListDef orgDef = OrgListDef.parseObject(orgInfoObj);

        if (orgDef != null) {

            // The same where clause serves both tables because each keys the organisation by an
            // orgId column.
            String where = "orgId = " + sqlLiteral(orgDef.getOrgId());

            OrgListDef.deleteByWhere(where);

            OrgUserListDefRelational.deleteByWhere(where);

            //删除与该组织有关的聊天记录
            OrgChatHistoryListDef.deleteByOrgId(orgDef.getOrgId());

            //主动获取一次组织的用户属性信息
            ApiRequests.syncOrgPropertyByUid(SyncManager.getCurrentUid());

            //删除与组织有关的活动
            ActionMsgHelper.deleteActionsByOrgId(orgDef.getOrgId());

            //删除与该组织有关的会话
            SessionHelper.deleteSession(orgDef.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);

            ApiEvent.postEvent(ApiEvent.EventType.WB_DISBLAND_ORG_NOTIFY, 200, (Object) orgDef.getOrgId());

        }

    }

    /**
     * 构建通知板或公告的会话描述文字
     */
    
    public static String buildNoticeSessionDesc(String orgId) {
        
        String sessionDesc = "";
        
        OrgNoticeBoardListDef1 lastOrgNoticeBoardDef = getLastOrgNotice(orgId);
        
        if (lastOrgNoticeBoardDef != null && !TextUtils.isEmpty(lastOrgNoticeBoardDef.getNoticeBoardId())) {
            
            String relayUserName = "";
            
            // A relayed notice is credited to the relayer, an original one to its creator; either
            // way the current user is shown as 我 and a blank name falls back to the plain prefix.
            if (!TextUtils.isEmpty(lastOrgNoticeBoardDef.getRelayOrgId())) {
                
                if (!TextUtils.equals(SyncManager.getCurrentUid(), lastOrgNoticeBoardDef.getRelayUid())) {
                    
                    relayUserName = lastOrgNoticeBoardDef.getRelayUserName();
                    
                    sessionDesc = TextUtils.isEmpty(relayUserName) ? "公告: " + lastOrgNoticeBoardDef.getSessionDesc() : relayUserName + "(公告): " + lastOrgNoticeBoardDef.getSessionDesc();
                    
                } else {
                    
                    sessionDesc = "我(公告): " + lastOrgNoticeBoardDef.getSessionDesc();
                    
                }
                
            } else {
                
                if (!TextUtils.equals(SyncManager.getCurrentUid(), lastOrgNoticeBoardDef.getCreateUid())) {
                    
                    relayUserName = lastOrgNoticeBoardDef.getCreateUserName();
                    
                    sessionDesc = TextUtils.isEmpty(relayUserName) ? "公告: " + lastOrgNoticeBoardDef.getSessionDesc() : relayUserName + "(公告): " + lastOrgNoticeBoardDef.getSessionDesc();
                    
                } else {
                    
                    sessionDesc = "我(公告): " + lastOrgNoticeBoardDef.getSessionDesc();
                    
                }
                
            }

            String tempStr = "";

            // Only the first matching tag among vote, signup and score adds a title, checked in
            // that order; a vote looks up by original notice id while signup and score look up by
            // the notice board id.
            if (lastOrgNoticeBoardDef.getSessionDesc().contains("[投票]")) {

                VoteRelationalDef voteDef = getVoteRelational(lastOrgNoticeBoardDef.getOriginalNoticeId());

                if (voteDef != null) {

                    tempStr = !TextUtils.isEmpty(voteDef.getVoteTitle()) ? voteDef.getVoteTitle() : "";

                    sessionDesc += tempStr;

                }


            } else if (lastOrgNoticeBoardDef.getSessionDesc().contains("[报名]")) {

                SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(lastOrgNoticeBoardDef.getNoticeBoardId());

                if (signupListDef != null) {

                    tempStr = !TextUtils.isEmpty(signupListDef.getTitle()) ? signupListDef.getTitle() : "";

                    sessionDesc += tempStr;

                }

            } else if (lastOrgNoticeBoardDef.getSessionDesc().contains("[评分]")) {

                ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(lastOrgNoticeBoardDef.getNoticeBoardId());

                if (scoreListDef != null) {

                    tempStr = !TextUtils.isEmpty(scoreListDef.getTitle()) ? scoreListDef.getTitle() : "";

                    sessionDesc += tempStr;

                }

            }

        }
        
        return sessionDesc;
        
    }

    /**
     * 获取当前用户信息
     */

    public static UserInfoDef getMyUserInfo() {

        String uid = SyncManager.getCurrentUid();

        return getDbUserInfo(uid);
    }
    
    /**
     * 从服务器删除好友
     * @param uid   对方的uid
     */
    
    public static void deleteFriend(String uid) {
        
       // A false return means the request could not be sent, and failure is posted at once;
       // otherwise the callback posts the result.
       if (!PomeloApiRequests.delFriend(SyncManager.getCurrentUid(), uid, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                
                try {
                    
                    if (200 == responseData.getInt("code")) {
                        
                        JSONObject dataObj = responseData.getJSONObject("data");
                        
                        if (dataObj != null) {
                            
                            String uid = JsonUtils.optStringEmpty(dataObj, "uid");

                            // The uid removed is the one echoed by the server in data, not the
                            // argument, and the friend, both directions of chat history and the
                            // person session are removed together.
                            PersonListDefRelational.deleteDef(uid);

                            PersonChatHistoryListDef.deleteByWhere("fromUId=" + sqlLiteral(uid) +
                                    " OR toUId=" + sqlLiteral(uid));
                            
                            //删除与之有关的会话
                            SessionHelper.deleteSession(uid, SessionListDef1.SessionType.SESSION_PERSON);
                            
                        }
                        
                    }
                    
                    ApiEvent.postEvent(ApiEvent.EventType.WB_DELETE_FRIEND, responseData.getInt("code"));
                    
                } catch (Exception e) {
                    
                    // Any JSON error, including a missing code, is reported as failure code 1.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_DELETE_FRIEND, 1);
                    
                }
                
            }
            
        }) ) {

           ApiEvent.postEvent(ApiEvent.EventType.WB_DELETE_FRIEND, 1);

       }
        
    }

    /**
     * 获取活动的参与人列表
     * @param actionId  活动ID
     */
    
    public static void fetchActionUserList(final String orgId, final String actionId) {
        
        if (!PomeloApiRequests.getActivityUserList(SyncManager.getCurrentUid(), actionId, new JsonCallback() {
            
            @Override
            public void onResponse(JSONObject responseData) {

                try {
                    
                    DebugLog.logInfo("getActionUserListApi", responseData.toString());
                    
                    if (200 == responseData.getInt("code")) {
                        
                        JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
                        
                        JSONArray userListArr = dataObj != null ? dataObj.getJSONArray("user_list") : null;

                        List<UserInfoDef> userList = null;
                        List<ActionUserRelationalListDef> actionUserList = null;

                        if (userListArr != null) {
                            userList = UserInfoDef.parseActionUserArray(userListArr);
                            actionUserList = ActionUserRelationalListDef.parseArray(userListArr);
                        }
                        
                        if (userList != null && actionUserList != null) {

                            // The total is set from the parsed user count before the stored
                            // participants of this activity are cleared and rewritten, so the old
                            // list is replaced, not merged.
                            updateActionTotalCount(actionId, userList.size());

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("w_actionId", actionId);
                            String wheresql = ActionUserRelationalListDef.getWhereSQL(contentValues);
                            ActionUserRelationalListDef.deleteByWhere(wheresql);

                            for (ActionUserRelationalListDef actionUserDef : actionUserList) {
                                actionUserDef.setCreateOrgId(orgId);

                                // The pinyin is built from the user's remark in the given
                                // organisation, so sorting follows the name shown in that
                                // organisation.
                                String remark = ContactSync.getOrgUserRemark(actionUserDef.getUid(), orgId);

                                actionUserDef.setPinYin(ActivityLauncher.toPinyinLowerCase(remark));
                                ActionUserRelationalListDef.save(actionUserDef);
                            }
                            
                        }
                        
                    }
                    
                    ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ACTION_USER_LIST, responseData.getInt("code"));
                    
                } catch (Exception e) {
                    
                    ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ACTION_USER_LIST, 1);
                    
                }
                
            }
        }) ) {

            ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ACTION_USER_LIST, 1);
        }
        
    }

    /**
     * 移动选中的好友到指定组
     * @param toCategoryId 目标组ID
     */
    
    public static void moveFriendToCategory(String friendUid, String fromCategoryId, final String toCategoryId) {
        
        if (TextUtils.isEmpty(friendUid) || TextUtils.isEmpty(toCategoryId) || TextUtils.isEmpty(fromCategoryId)) {
            
            ApiEvent.postEvent(ApiEvent.EventType.WB_MOVE_FRIEND_TO_CATEGORY, 1);
            return;
            
        }
        
        // Moving to the same category returns without any request or event, so a caller waiting
        // for the result event will not receive one.
        if (TextUtils.equals(fromCategoryId, toCategoryId)) {
            
            Timber.i("moveFriendToCategory >>> fromGid == toGid");
            return;
            
        }
        
        PomeloApiRequests.moveFriendToGroup(SyncManager.getCurrentUid(), friendUid, fromCategoryId, toCategoryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                
                Timber.i("moveFriendToGroupApi >>> responseData = %s", responseData);
                
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    String uid = JsonUtils.optStringEmpty(dataObj, "uid");
                    JSONObject fromGroupInfoObj = JsonUtils.optJsonObjectNull(dataObj, "from_group_info");
                    JSONObject toGroupInfoObj = JsonUtils.optJsonObjectNull(dataObj, "to_group_info");

                    CategoryListDef fromCategoryDef = CategoryListDef.parseObject(fromGroupInfoObj);
                    CategoryListDef toCategoryDef = CategoryListDef.parseObject(toGroupInfoObj);
                    
                    if (fromCategoryDef != null && toCategoryDef != null) {
                        
                        // The local row is moved only when the server reports two different
                        // categories, and only if it is still in the reported source category.
                        if (!fromCategoryDef.getCategoryId().equals(toCategoryDef.getCategoryId())) {
                            
                            String updateSql = "UPDATE Person_List_Def_Relational SET "
                                    + "categoryId = " + sqlLiteral(toCategoryDef.getCategoryId())
                                    + " WHERE categoryId = " + sqlLiteral(fromCategoryDef.getCategoryId())
                                    + " AND uid = " + sqlLiteral(uid);
                            
                            PersonListDefRelational.update(updateSql);

                        }
                        
                    }
                    
                }
                
                ApiEvent.postEvent(ApiEvent.EventType.WB_MOVE_FRIEND_TO_CATEGORY, JsonUtils.optIntZero(responseData, "code"));
                
            }
        });
        
    }

    /**
     * 接收到的用户信息变化
     */

    public static void onUserChangeNotify(JSONObject dataObj) {
        Timber.i("dealNotifyUserChange object = %s", dataObj);

        if (dataObj == null) return;

        SyncManager.getUserDetail(false);

    }

    /**
     * 接收到的行业系统消息推送
     */

    public static void onIndustrySystemMsgNotify(JSONObject dataObj, boolean isOfflineMsg) {
        Timber.i("dealNotifyIndustrySystemMsg object = %s", dataObj);

        if (dataObj == null) return;

        String msgId = JsonUtils.optStringEmpty(dataObj, "msg_id");
        String describe = JsonUtils.optStringEmpty(dataObj, "text_content");
        String urlContent = JsonUtils.optStringEmpty(dataObj, "url_content");
        String urlTitle = JsonUtils.optStringEmpty(dataObj, "url_title");
        String title = JsonUtils.optStringEmpty(dataObj, "title");
        String outUrl = JsonUtils.optStringEmpty(dataObj, "out_url");
        long modifyTime = JsonUtils.optLongZero(dataObj, "modify_time");
        String avatarUrl = JsonUtils.optStringEmpty(dataObj, "avatar_url");

        JSONObject v2Obj = JsonUtils.optJsonObjectNull(dataObj, "v2");
        String action = JsonUtils.optStringEmpty(v2Obj, "action");

        int whetherShowButton = JsonUtils.optIntZero(v2Obj, "whetherShowButton");

        // Any nonzero whetherShowButton marks the notification as needing validation.
        boolean validation = whetherShowButton == 0 ? false : true;

        ContentValues notifyValues = new ContentValues();
        notifyValues.put("msgId", msgId);
        notifyValues.put("notifyTitle", title);
        notifyValues.put("urlTitle", urlTitle);
        notifyValues.put("nofityTime", modifyTime);
        notifyValues.put("validation", validation);
        notifyValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM.ordinal());
        notifyValues.put("describe", describe);
        // Industry messages are stored with unRead set to 0, unlike the disband notice, which sets
        // no unRead value.
        notifyValues.put("unRead", 0);
        notifyValues.put("urlContent", urlContent);
        notifyValues.put("outUrl", outUrl);
        notifyValues.put("avatarUrl", avatarUrl);
        notifyValues.put("avatarThumbnailUrl", avatarUrl);
        notifyValues.put("action", action);
        NotificationMsgListDef notifyMsgDef = NotificationMsgListDef.newInstance(notifyValues);
        //保存到数据库中并通知UI层更新
        NotificationMsgListDef.appendNotifyItem(notifyMsgDef);

        //将最新的通知消息添加并显示到会话中
        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);
        SyncManager.countOfflineMsg(isOfflineMsg);

        if (!isOfflineMsg) {

            ContentValues contentValues = NotificationHelper.createValues(
                    6,
                    "",
                    "",
                    "",
                    TextUtils.isEmpty(title) ? urlTitle : title,
                    describe,
                    modifyTime);
            NotificationHelper.getInstance().notifyMessage(contentValues);

            ApiEvent.postEvent(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            ApiEvent.postEvent(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
        }

    }

    /**
     * 获取组织中的公告或通知板的投票者
     * @param voteItemId
     */
    
    public static void fetchOrgNoticeVotedUsers(String voteItemId) {
        
        if (TextUtils.isEmpty(voteItemId)) {
            
            ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ORG_NOTICE_VOTED_USERS, 1);
            return;
            
        }


        PomeloApiRequests.getOrgNoticeVotedUsers(SyncManager.getCurrentUid(), voteItemId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getOrgNoticeVotedUsersApi >>> responseData = %s", responseData);

                List<String> votedNames = new ArrayList<>();

                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONArray votedArr = JsonUtils.optJsonArrayNull(responseData, "data");

                    if (votedArr != null && votedArr.length() > 0) {

                        for (int i = 0; i < votedArr.length(); i++) {

                            JSONObject votedItem = JsonUtils.optJsonObjectAt(votedArr, i);
                            // Each entry joins name and remark with a semicolon, so for name A and
                            // an empty remark the entry is "A;"; a missing array gives an empty
                            // list, never null.
                            votedNames.add(JsonUtils.optStringEmpty(votedItem, "org_name") + ";" + JsonUtils.optStringEmpty(votedItem, "org_remark"));

                        }

                    }

                }

                ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ORG_NOTICE_VOTED_USERS, JsonUtils.optIntZero(responseData, "code"), votedNames);

            }
        });
        
    }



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
        PomeloApiRequests.getOnlineUidsRelatedToYou(SyncManager.getCurrentUid(), SyncManager.getCurrentUid(), new JsonCallback() {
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
     * @param msgId
     * @param refuseCause
     */
    public static void refuseFriendAddBySafe(String uid, String msgId, String refuseCause) {

        // Both uid and msgId are required; a blank one fails at once with code 1 and no request
        // is sent.
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(uid)) {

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

        PomeloApiRequests.refuseAddByFriendBySafe(SyncManager.getCurrentUid(), uid, msgId, refuseCause, callback);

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

        PomeloApiRequests.get_directly_under_lower_level_org_list(SyncManager.getCurrentUid(), sourceOrgId, sourceName, callback);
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
        String oldRemark = OrgApi.getOrgRemark(friendUid, orgId);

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
            syncOrgUserList(orgId);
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
        String ch_py = ActivityLauncher.toPinyinLowerCase(qun_remark);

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




    /**
     * 获取用户头像缩略图
     * @param uid           用户id
     * @return              头像缩略图地址
     */
    public static String getAvatarThumbnail(String uid) {
        String avatarUrl = "";

        UserInfoDef userInfoDef = ContactSync.getDbUserInfo(uid);

        if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getAvatarThumbnailUrl())) {
            avatarUrl = userInfoDef.getAvatarThumbnailUrl();
        }

        return avatarUrl;
    }

    /**
     * 处理服务器通知 - 拒绝添加好友
     * @param jsonObject   通知
     * @param isOffLine    是否是离线消息（true - 离线消息, false - 实时消息）
     */
    public static void dealNotifyRefuseAddFriend(JSONObject jsonObject, boolean isOffLine) {
        Timber.i("dealNotifyRefuseAddFriend object = %s, offline = %s", jsonObject, isOffLine);
        if (jsonObject == null) {
            return;
        }

        String msgId            = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId               = UUID.randomUUID().toString();
        }
        String myUid            = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        long time               = JsonUtils.optLongZero(jsonObject, "time");
        JSONObject userInfoJson = JsonUtils.optJsonObjectNull(jsonObject, "userinfo");
        String refuseCause      = JsonUtils.optStringEmpty(jsonObject, "refuse_cause");
        if (!TextUtils.isEmpty(refuseCause)) {
            refuseCause = "" + refuseCause;
        }

        UserInfoDef applyFriendUserInfo = UserInfoDef.parseBaseObject(userInfoJson);

        if (applyFriendUserInfo == null || TextUtils.isEmpty(applyFriendUserInfo.getUid())) {
            Timber.i("dealNotifyRefuseAddFriend >>> return");
            return;
        }

        String describe = "";

        if (TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
            describe        = "[" + applyFriendUserInfo.getNickname() + "]已拒绝您的好友邀请。" + refuseCause;
        } else {
            describe        = "" + applyFriendUserInfo.getNickname() + "]的好友邀请。" + refuseCause;
        }

        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyId", applyFriendUserInfo.getUid());
        values.put("notifyTitle", applyFriendUserInfo.getNickname());
        values.put("nofityTime", time);
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());
        values.put("describe", describe);
        values.put("avatarThumbnailUrl", applyFriendUserInfo.getAvatarThumbnailUrl());
        values.put("avatarUrl", applyFriendUserInfo.getAvatarUrl());

        NotificationMsgListDef notificationMsgListDef = NotificationMsgListDef.newInstance(values);
        NotificationMsgListDef.appendNotifyItem(notificationMsgListDef);
        SyncManager.countOfflineMsg(isOffLine);
        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (isOffLine) {
            return;
        }

        ContentValues vals = NotificationHelper.createValues(6,
                "",
                "",
                "",
                applyFriendUserInfo.getNickname(),
                "已拒绝您的好友申请",
                time);
        NotificationHelper.getInstance().notifyMessage(vals);

        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);

    }

    /**
     * 获取按机构统计的活动数和短信数
     * @param orgId         机构ID
     */
    public static void getCreateActionHistory(String orgId) {
        boolean isWait = PomeloApiRequests.getActivityStatistics(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {

                    DebugLog.logInfo("getCreateActionHistoryApi", json.toString());

                    ContentValues values = new ContentValues();

                    if (200 == JsonUtils.optInt(json, "code", 1)) {

                        JSONObject dataObj     = JsonUtils.optJsonObject(json, "data", null);
                        int activityCountG     = JsonUtils.optInt(dataObj, "activities_count_by_org", 0);
                        int smsCountG          = JsonUtils.optInt(dataObj, "server_sms_count_by_org", 0);
                        int activityCountM     = JsonUtils.optInt(dataObj, "activities_count_by_org_manager", 0);
                        int smsCountM          = JsonUtils.optInt(dataObj, "server_sms_count_by_org_manager", 0);

                        values.put("activities_count_by_org", activityCountG);
                        values.put("server_sms_count_by_org", smsCountG);
                        values.put("activities_count_by_org_manager", activityCountM);
                        values.put("server_sms_count_by_org_manager", smsCountM);
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_GET_CREATE_ACTION_HISTORY, JsonUtils.optInt(json, "code", 1), values);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_GET_CREATE_ACTION_HISTORY, 1);
                }
            }
        });

        if (!isWait) ApiEvent.post(ApiEvent.EventType.WB_GET_CREATE_ACTION_HISTORY, 1);
    }

    /**
     * 发送机构通知状态统计的请求
     * @param orgId             基准机构id
     * @param noticeId          通知id
     */
    public static void getNoticeStatisticsByDirectOrg(String orgId, String noticeId) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG, 1);
            return;
        }

        PomeloApiRequests.loadOrgNoticeStatisticsContainDirect(SyncManager.getCurrentUid(), orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {
                Timber.i("getNoticeStatisticsByDirectOrgApi >>> responseData = %s", json);

                Map<String, Object> resultMap = new HashMap<>();

                if (200 == JsonUtils.optIntZero(json, "code")) {
                    JSONObject dataObj          = JsonUtils.optJsonObjectNull(json, "data");
                    JSONObject orgInfoListObj   = JsonUtils.optJsonObjectNull(dataObj, "org_map");
                    Map<String, OrgListDef> orgInfoMap = OrgListDef.parseOrgMap(orgInfoListObj);

                    JSONObject statisticsObj    = JsonUtils.optJsonObjectNull(dataObj,"org_notice_statistics");
                    ContentValues statisticsVal = buildNoticeStatisticsValues(statisticsObj);
                    resultMap.put("statistics_count", statisticsVal);

                    List<OrgListDef> directOrgList = new ArrayList<>();

                    JSONArray directOrgArray = JsonUtils.optJsonArrayNull(statisticsObj, "directly_under_level_orgs");
                    if (directOrgArray != null && directOrgArray.length() > 0) {
                        for (int i = 0; i < directOrgArray.length(); ++i) {
                            JSONObject directOrgObj = JsonUtils.optJsonObjectAt(directOrgArray, i);
                            String statisticsOrgId  = JsonUtils.optStringEmpty(directOrgObj, "org_id");
                            int sendTotalCount      = JsonUtils.optIntZero(directOrgObj, "send_total_user_count");
                            int hadReadCount        = JsonUtils.optIntZero(directOrgObj, "had_read_total_user_count");
                            int totalReplyCount     = JsonUtils.optIntZero(directOrgObj, "total_reply_user_count");
                            int totalCommentCount   = JsonUtils.optIntZero(directOrgObj, "total_comments_count");

                            OrgListDef orgListDef = orgInfoMap.get(statisticsOrgId);
                            if (orgListDef != null) {
                                orgListDef.setSendTotalUserCount(sendTotalCount);
                                orgListDef.setHadReadTotalUserCount(hadReadCount);
                                orgListDef.setTotalReplyUserCount(totalReplyCount);
                                orgListDef.setTotalCommentsCount(totalCommentCount);
                                directOrgList.add(orgListDef);
                            }
                        }
                    }

                    resultMap.put("directly_org_list", directOrgList);
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG, JsonUtils.optIntZero(json, "code"), resultMap);
            }
        });
    }

    /**
     * 服务器通知 - 处理系统文本消息
     * @param jsonObject                通知
     * @param isOffLine                 true - 离线消息，false - 即时消息
     */
    public static void dealNotifySystemTextMsg(JSONObject jsonObject, boolean isOffLine) {
        Timber.i("dealNotifySystemTextMsg object = %s", jsonObject);
        String msgTitle     = JsonUtils.optStringEmpty(jsonObject, "title");
        String msgContent   = JsonUtils.optStringEmpty(jsonObject, "text_content");
        long modifyTime     = JsonUtils.optLongZero(jsonObject, "modify_time");
        String msgId        = JsonUtils.optStringEmpty(jsonObject, "");
        String avatarUrl    = JsonUtils.optStringEmpty(jsonObject, "avatar_url");

        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyTitle", msgTitle);
        values.put("nofityTime", modifyTime);
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_SYSTEM_TEXT_MSG.ordinal());
        values.put("describe", msgContent);
        values.put("unRead", 0);
        values.put("avatarUrl", avatarUrl);
        values.put("avatarThumbnailUrl", avatarUrl);

        NotificationMsgListDef notificationMsgListDef = NotificationMsgListDef.newInstance(values);
        NotificationMsgListDef.appendNotifyItem(notificationMsgListDef);
        SyncManager.countOfflineMsg(isOffLine);
        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (isOffLine) return;

        ContentValues vals = NotificationHelper.createValues(6,
                "",
                "",
                "",
                msgTitle,
                msgContent,
                modifyTime);
        NotificationHelper.getInstance().notifyMessage(vals);

        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
    }

    /**
     * 更新当前用户的用户信息
     * @param userInfoJson      要更新的用户信息
     */
    public static void updateUserInfo(final JSONObject userInfoJson) {
        boolean isWait = PomeloApiRequests.updateUserInfoFromJson(SyncManager.getCurrentUid(), userInfoJson, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {

                    DebugLog.logInfo("updateUserInfoApi", json.toString());

                    if (200 == json.getInt("code")) {

                        String updateSQL = UserInfoDef.getUpdateSQL(userInfoJson);

                        DebugLog.logInfo("updateUserInfoApi", "" + updateSQL);

                        if (!TextUtils.isEmpty(updateSQL)) {
                            updateSQL += " WHERE uid = " + sqlLiteral(SyncManager.getCurrentUid());
                            DebugLog.logInfo("updateUserInfoApi", "" + updateSQL);

                            UserInfoDef.update(updateSQL);

                        }

                    } else {
                        DebugLog.logInfo("updateUserInfoApi", json.getString("error_string"));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_UPDATE, json.getInt("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_UPDATE, 1);
                }
            }
        });


        if (!isWait) ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_UPDATE, 1);
    }


    /**
     * 使用手机号码查询用户信息的请求
     * @param phoneNum      手机号码
     */
    public static void getUserInfoByPhoneNum(String phoneNum) {
        String headStr                  = "";
        byte[] encryptedPhoneNumBytes   = CryptoUtils.rc4Crypt(headStr, phoneNum).getBytes();
        String base64EncodedPhoneNumStr = Base64.encodeToString(encryptedPhoneNumBytes, Base64.DEFAULT);

        boolean isWait = PomeloApiRequests.getUserInfoByPhone(SyncManager.getCurrentUid(), base64EncodedPhoneNumStr, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {

                DebugLog.logInfo("getUserInfoByPhoneNumApi", json.toString());

                UserInfoDef userInfoDef = null;
                if (200 == JsonUtils.optInt(json, "code", 1)) {
                    JSONObject dataObj   = JsonUtils.optJsonObject(json, "data", null);
                    userInfoDef          = UserInfoDef.parseBaseObject(dataObj);
                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {
                        boolean exists = ContactSync.existsUserInfo(userInfoDef.getUid());

                        if (!exists) {
                            UserInfoDef.saveSafely(userInfoDef);
                        }
                    }
                }


                ApiEvent.post(ApiEvent.EventType.WB_GET_USER_INFO_BY_PHONE, JsonUtils.optInt(json, "code", 1), userInfoDef);
            }
        });

        if (!isWait) ApiEvent.post(ApiEvent.EventType.WB_GET_USER_INFO_BY_PHONE, 1);

    }


    //根据群ID获取群对象
    public static GroupListDef getGroupById(String groupId) {

        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        GroupListDef groupDefResult = GroupListDef.findById(groupId);

        if (groupDefResult != null && !TextUtils.isEmpty(groupDefResult.getGroupId())) {
            return groupDefResult;
        }

        return null;

    }


    /**
     * 获取单个机构公告
     * @param orgId             机构id
     * @param noticeBoardId     通知id
     */
    public static void getOrgNoticeBoardDetail(final String orgId, final String noticeBoardId) {

        if (TextUtils.isEmpty(noticeBoardId) || TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL, 1);
            return;
        }

        PomeloApiRequests.loadOrgNoticeBoardDetail(SyncManager.getCurrentUid(), orgId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {

                Timber.i("getOrgNoticeBoardDetail40Api >>> responseData = %s", json);

                boolean apiEventHadSend = false;

                if (200 == JsonUtils.optInt(json, "code", 0)) {

                    JSONObject dataObj          = JsonUtils.optJsonObjectNull(json, "data");
                    JSONObject orgInfoObj       = JsonUtils.optJsonObjectNull(dataObj, "this_org_info");
                    JSONArray lowerDirectOrgObj = JsonUtils.optJsonArrayNull(orgInfoObj, "lower_directly_under_level_org_list");


                    OrgNoticeBoardListDef1 orgNoticeBoardDef = OrgNoticeBoardListDef1.parseObject(dataObj);
                    OrgListDef orgListDef                    = OrgListDef.parseObject(orgInfoObj);
                    List<OrgListDef> directedOrgList         = OrgListDef.parseArray(lowerDirectOrgObj);

                    if (orgNoticeBoardDef != null) {

                        // 保存关联链接
                        JSONArray linksArray = JsonUtils.optJsonArrayNull(dataObj, "relevants");
                        ContactSyncSupport.saveNoticeExternalLinks(linksArray, orgNoticeBoardDef.getNoticeBoardId());

                        // 保存跑马灯轮播信息
                        JSONArray marqueeArray = JsonUtils.optJsonArrayNull(dataObj, "advertisements");
                        ContactSyncSupport.saveNoticeMarquees(marqueeArray, orgNoticeBoardDef.getNoticeBoardId());

                        Map<String, Object> resultMap = new HashMap<>();
                        resultMap.put("notice_def", orgNoticeBoardDef);
                        resultMap.put("", orgListDef);
                        resultMap.put("directly_org_list", directedOrgList);

                        apiEventHadSend = true;
                        ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL, 200, resultMap);

                    }
                }

                if (!apiEventHadSend)
                    ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL, JsonUtils.optInt(json, "code", 1));
            }
        });
    }


    /**
     * 服务器通知 - 处理转让机构权限
     * @param jsonObject   通知
     * @param isOffLine    是否是离线消息（true - 离线消息, false - 实时消息）
     */
    public static void dealNotifyTransferOrgUserAuthority(JSONObject jsonObject, boolean isOffLine) {
        Timber.i("dealNotifyTransferOrgUserAuthority object = %s, offline = %s", jsonObject, isOffLine);
        if (jsonObject == null) return;

        String myUid      = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String optUid     = JsonUtils.optStringEmpty(jsonObject, "opt_uid");
        String orgId      = JsonUtils.optStringEmpty(jsonObject, "org_id");
        long time         = JsonUtils.optLongZero(jsonObject, "time");

        String strSqlMy = "UPDATE org_user_list_def_relational"
                + " SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()
                + ", modifyTime = " + time
                + " WHERE orgId = " + sqlLiteral(orgId)
                + " AND uid = " + sqlLiteral(myUid);

        Timber.i("dealNotifyTransferOrgUserAuthority strSqlMy = %s", strSqlMy);

        // 更新自己的机构用户级别
        OrgUserListDefRelational.update(strSqlMy);

        String strSqlOpt = "UPDATE org_user_list_def_relational"
                + " SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                + ", modifyTime = " + time
                + " WHERE orgId = " + sqlLiteral(orgId)
                + " AND uid = " + sqlLiteral(optUid);

        Timber.i("dealNotifyTransferOrgUserAuthority strSqlOpt = %s", strSqlOpt);

        // 更新自被转让人的机构用户级别
        OrgUserListDefRelational.update(strSqlOpt);

        // 转让成功后刷新相关的机构信息
        syncOrgUserList(orgId);

        ApiEvent.post(ApiEvent.EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG, 200, "", orgId);
    }


    //根据用户ID获取个人备注
    public static String getPersonRemark(String uid) {
        String personRemark           = "";

        PersonListDefRelational personListDefRelational = ContactSync.findPersonByUid(uid);

        if(personListDefRelational != null){
            personRemark = personListDefRelational.getPersionRemark();
        }

        return personRemark;
    }


    //根据用户ID和机构ID获取机构用户备注
    public static String getOrgUserRemark(String uid, String orgId) {
        String orgRemark                             = "";
        OrgUserListDefRelational orgUserListDefRelational = ContactSync.getOrgUserRelational(uid,orgId);

        if(orgUserListDefRelational != null){
            orgRemark = orgUserListDefRelational.getOrgRemark();
        }

        //如果为空，则直接获取用户的显示名称
        if(TextUtils.isEmpty(orgRemark)){
            orgRemark = ContactSync.getDisplayNameByUid(uid);
        }

        return orgRemark;
    }


    //根据群组ID获取组用户关系列表
    public static List<GroupUserListDefRelational> getGroupUserListByGroupId(String groupId) {

        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        List<GroupUserListDefRelational> groupUserListResult = GroupUserListDefRelational.findAllByWhere("groupId = " + sqlLiteral(groupId));

        if (groupUserListResult != null && groupUserListResult.size() > 0) {
            return groupUserListResult;
        }

        return null;
    }

    /**
     * 服务器通知 - 处理机构用户被移出机构
     * @param jsonObject   通知
     * @param isOffLine    是否是离线消息（true - 离线消息, false - 实时消息）
     */
    public static void dealNotifyUserLeaveFromOrg(JSONObject jsonObject, boolean isOffLine) {
        Timber.i("dealNotifyUserLeaveFromOrg object = %s, offline = %s", jsonObject, isOffLine);
        if (jsonObject == null) return;

        String myUid      = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String msgId      = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }
        long timeVal = JsonUtils.optLongZero(jsonObject, "time");
        if (0 == timeVal) {
            timeVal = System.currentTimeMillis();
        }

        JSONObject orgInfoObj       = JsonUtils.optJsonObjectNull(jsonObject, "org_info");
        JSONObject orgUserInfoObj   = JsonUtils.optJsonObjectNull(jsonObject, "org_user_info");

        // 解析被移除机构用户信息和机构信息
        OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.parseObject(orgUserInfoObj);
        OrgListDef orgListDef                             = OrgListDef.parseObject(orgInfoObj);

        if (orgUserListDefRelational == null || orgListDef == null) return;

        if (TextUtils.equals(orgUserListDefRelational.getUid(), SyncManager.getCurrentUid())) {
            // 被踢用户是自己
            String describe = "您已被移除组织[" + orgListDef.getOrgName() + "]";

            String whereStatement = "orgId = " + sqlLiteral(orgListDef.getOrgId());
            OrgListDef.deleteByWhere(whereStatement);
            OrgUserListDefRelational.deleteByWhere(whereStatement);

            OrgChatHistoryListDef.deleteByOrgId(orgListDef.getOrgId());
            OrgNoticeBoardListDef1.deleteByWhere(whereStatement);

            // 同步机构相关的用户信息（主要目的从机构列表移除机构）
            ApiRequests.syncOrgPropertyByUid(SyncManager.getCurrentUid());

            ActionMsgHelper.deleteActionsByOrgId(orgListDef.getOrgId());

            SessionHelper.deleteSession(orgListDef.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);

        } else {
            // 被踢用户是他人
            String nickname      = orgUserListDefRelational.getNickname();
            String remark        = orgUserListDefRelational.getOrgRemark();
            String displayName   = !TextUtils.isEmpty(remark) ? remark : nickname;
            String describe      = "" + displayName + "已被移除组织[" + orgListDef.getOrgName() + "]";

            String whereStatement = "orgId = " + sqlLiteral(orgListDef.getOrgId()) + " AND " +
                    "uid = " + sqlLiteral(orgUserListDefRelational.getUid());
            OrgUserListDefRelational.deleteByWhere(whereStatement);

        }

        ContentValues values = new ContentValues();
        values.put("uid", orgUserListDefRelational.getUid());
        values.put("org_id", orgListDef.getOrgId());
        ApiEvent.post(ApiEvent.EventType.WB_KICK_ORG_USER_NOTIFY, 200, values);

    }

    //根据用户ID获得最后一条消息的文本
    public static String getLastMessageText(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return "";
        }

        String lastMessageText = "";

        PersonChatHistoryListDef personChatHistoryListDef = getLastPersonChat(uid);

        if(personChatHistoryListDef != null){
            if(personChatHistoryListDef.isRevoke()){

                if(!TextUtils.isEmpty(personChatHistoryListDef.getRevokeText())){
                    return personChatHistoryListDef.getRevokeText();
                }else if(TextUtils.equals(personChatHistoryListDef.getFromUId(), SyncManager.getCurrentUid())){
                    return "您已撤回了该条消息";
                }else{
                    return "该消息已被撤回";
                }

            }else{

                if(TextUtils.equals(personChatHistoryListDef.getFromUId(), SyncManager.getCurrentUid())){
                    return "" + personChatHistoryListDef.getSessionDesc();
                }else{
                    String displayName = ContactSync.getDisplayNameByUid(uid);

                    lastMessageText = !TextUtils.isEmpty(displayName)
                            ? displayName + ": " + personChatHistoryListDef.getSessionDesc()
                            : personChatHistoryListDef.getSessionDesc();
                }

            }
        }

        return lastMessageText;
    }


    //根据用户ID和机构ID获取组织用户关系，如果找不到则返回一个空对象
    public static OrgUserListDefRelational getOrgUserRelational(String uid, String orgId) {
        OrgUserListDefRelational orgUserListDefRelational = new OrgUserListDefRelational();

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            return orgUserListDefRelational;
        }

        List<OrgUserListDefRelational> orgUserListResult = OrgUserListDefRelational.findAllByWhere("uid = " + sqlLiteral(uid) + " AND orgId = " + sqlLiteral(orgId) + " LIMIT 1");

        if (orgUserListResult != null && orgUserListResult.size() > 0) {
            return orgUserListResult.get(0);
        }

        return orgUserListDefRelational;
    }


    //根据用户ID获取用户群组关系
    public static List<GroupUserListDefRelational> getUserGroupRelations(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<GroupUserListDefRelational> groupUserListResult = GroupUserListDefRelational.findAllByWhere("uid = " + sqlLiteral(uid));

        if (groupUserListResult != null && groupUserListResult.size() > 0) {
            return groupUserListResult;
        }

        return null;
    }


    // Handlers for wallet order results, notifications and group/org sync,
    // plus lookups for chat, org and user records.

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

                if (hasTrade(tradeListDef.getOrderId())) {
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
            List<OrgUserListDefRelational> toOrgDefs = OrgUserListDefRelational.findAllByWhere("uid = '" + touid.replace("'", "''") + "'");

            String commonOrgName = "";
            String selOrgName = "";

            if (orgDefs != null && orgDefs.size() > 0 && toOrgDefs != null && toOrgDefs.size() > 0) {
                // 查找共同所在组织

                for (OrgUserListDefRelational orgUserDef : orgDefs) {
                    for (OrgUserListDefRelational toOrgUserDef : toOrgDefs) {

                        if (TextUtils.equals(orgUserDef.getOrgId(), toOrgUserDef.getOrgId())) {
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

                            SessionHelper.updateRemarkName(groupDef.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP, GroupChatApi.getGroupNameById(groupDef.getGroupId()), groupDef.getGroupName());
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
                        JSONObject jsonObject = JsonUtils.optJsonObject(response, "data", null);
                        // When "data" is missing, is_valid defaults to 1 (valid). On a 200
                        // response the event is posted only when the action is reported invalid
                        // (0).
                        int is_valid = 1;
                        ActionListDef actionListDef = null;
                        if (jsonObject != null) {
                            is_valid = JsonUtils.optInt(jsonObject, "is_valid", 1);
                            actionListDef = ActionListDef.parseObject(JsonUtils.optJsonObject(jsonObject, "activity_info", null));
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

                handleOrgUsersAllSync(message);

            }
        });
    }


    public static void handleOrgUsersSyncNotify(JSONObject message, boolean isP2P) {
        String orgId = JsonUtils.optStringEmpty(message, "org_id");
        String uids = JsonUtils.optStringEmpty(message, "uids");

        requestOrgUsersSync(orgId, uids);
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

    // ---- the names the api2 classes call these requests by ----

    public static String getDisplayName(String uid) {
        return getDisplayNameByUid(uid);
    }

    /** After the contact list is stored: the online state of the contacts and the session view. */
    private static void afterContactsListSync() {
        syncOnlineUidsStatus();
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
    }

    /** Refreshes the stored info of each user of a comma-separated uid list. */
    private static void fetchUserList(String uids) {
        if (TextUtils.isEmpty(uids)) {
            return;
        }
        for (String uid : uids.split(",")) {
            String id = uid.replace("\"", "").replace("[", "").replace("]", "").trim();
            if (!TextUtils.isEmpty(id)) {
                syncUserInfo(id);
            }
        }
    }

    // ---- the names the screens call these by ----

    /** The friend relation (category) of a user, or null when not a friend. */
    public static PersonListDefRelational getPersonRelation(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<PersonListDefRelational> all = PersonListDefRelational.findAll();
        if (all != null) {
            for (PersonListDefRelational def : all) {
                if (TextUtils.equals(def.getUid(), uid)) {
                    return def;
                }
            }
        }
        return null;
    }

    /** Keeps the phone chosen for calling a user back (its id and category). */
    public static void setRecallPhone(String uid, String phoneId, String phone, String categoryId) {
        AppPrefs.setString(AppContext.getContext(), AppPrefs.userPrefsName, "recall_phone_" + uid, phoneId);
        AppPrefs.setString(AppContext.getContext(), AppPrefs.userPrefsName, "recall_phone_cid_" + uid, categoryId);
    }

    // The tips of the bar that tells of a new message in another chat.

    public static String getPersonMsgTip(String uid) {
        return getDisplayNameByUid(uid) + "：发来一条新消息";
    }

    public static String getGroupMsgTip(String groupId) {
        return getGroupName(groupId) + "：" + getGroupSessionDesc(groupId);
    }

    public static String getOrgMsgTip(String orgId) {
        return getOrgNameById(orgId) + "：有新消息";
    }

    public static String getNoticeMsgTip(String orgId) {
        return getOrgNameById(orgId) + "：有新通知";
    }

    public static String getActionMsgTip(String actionId) {
        return getActionTitleById(actionId) + "：" + getLastSessionDesc(actionId);
    }

    /** Refreshes the stored info of an org (its members are synced with it). */
    public static void loadOrgData(String orgId, String optOrgId) {
        syncOrgInfo(orgId, orgId, optOrgId);
    }

    public static void refreshOrgInfo(String orgId, String optOrgId) {
        syncOrgInfo(orgId, orgId, optOrgId);
    }

    public static void loadOrgDetail(String orgId, String optOrgId) {
        syncOrgInfo(orgId, orgId, optOrgId);
    }

    /** Loads the administrative regions; they arrive as WB_GET_SYSADMINISTRATION_COLLECTION. */
    public static void prepareContacts() {
        PomeloApiRequests.getSysAdministrationCollection(SyncManager.getCurrentUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                int code = JsonUtils.optIntZero(responseData, "code");
                ApiEvent.post(ApiEvent.EventType.WB_GET_SYSADMINISTRATION_COLLECTION, code,
                        (Object) String.valueOf(JsonUtils.optJsonObjectNull(responseData, "data")));
            }
        });
    }

    /** The user's role in the org, as its level name ("" when not a member). */
    public static String getUserOrgRole(String uid, String orgId) {
        OrgUserListDefRelational relational = getOrgUserRelational(uid, orgId);
        return relational == null ? "" : String.valueOf(OrgUserListDefRelational.getOrgUserLevel(uid, orgId));
    }

    public static void startMobilePhoneCall(String uid, String notifyParam, String enterId, String enterName,
                                            PersonChatHistoryListDef.EnterType enterType) {
        mobilePhoneCalling(uid, notifyParam, enterId, enterName, enterType);
    }

    public static void startMobilePhoneCall(BrowseLowerOrgUserDef user, String notifyParam, String enterId, String enterName,
                                            PersonChatHistoryListDef.EnterType enterType) {
        if (user != null) {
            mobilePhoneCalling(user.getToUid(), notifyParam, enterId, enterName, enterType);
        }
    }

    public static void recordPhoneCall(String uid, String notifyParam, String enterId, String enterName,
                                       PersonChatHistoryListDef.EnterType enterType) {
        mobilePhoneCalling(uid, notifyParam, enterId, enterName, enterType);
    }

    /** Hands the org's super-admin role to optUid. */
    public static void transferOrgSuperAdmin(String myUid, String optUid, final String orgId) {
        PomeloApiRequests.attornOrg(myUid, optUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    syncOrgUserList(orgId);
                }
                ApiEvent.post(ApiEvent.EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG, code, JsonUtils.optStringEmpty(responseData, "ds"));
            }
        });
    }
}

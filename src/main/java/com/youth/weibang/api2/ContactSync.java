package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ResponseLogger;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TaskExecutor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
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
                handleOrgUsersResponse(responseData);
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

        PomeloApiRequests.loadDirectlyLowerOrgStatisticsNoRepeat(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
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

    public static void setAdminister(final String orgId, String pos) {
        // isBlank also rejects whitespace-only values, unlike the isEmpty checks elsewhere.
        if (StringUtil.isBlank(orgId) || StringUtil.isBlank(pos)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_ADMINISTRATIVE_LEVEL, 1);
            return;
        }
        PomeloApiRequests.setAdministrativeLevel(SyncManager.getCurrentUid(), orgId, pos, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setAdministrativeLevelApi responseData = %s", responseData);
                // This result is discarded; the event below reads the code again.
                JsonUtils.optIntZero(responseData, "code");
                ApiEvent.post(ApiEvent.EventType.WB_SET_ADMINISTRATIVE_LEVEL,
                        JsonUtils.optIntZero(responseData, "code"), orgId);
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
        boolean sent = PomeloApiRequests.loadDirectlyUnderHigherLevelOrg2List(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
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

        TradeListDef tradeDef = getTradeById(orderId);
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

        UserInfoDef userInfo = getUserInfo(uid);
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
        return filterPersonList(PersonInfoDef.findAllBySql("SELECT * FROM user_info_list, Person_List_Def_Relational WHERE user_info_list.uid = Person_List_Def_Relational.uid AND categoryId = "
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

        GroupChatHistoryListDef historyDef = getLastGroupChatHistory(groupId);
        GroupListDef groupDef = getGroupById(groupId);
        if (historyDef != null && groupDef != null) {
            String userName = getGroupUserName(historyDef.getUid(), historyDef.getGroupId());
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
            PomeloApiRequests.syncCategory(SyncManager.getCurrentUid(), categoryId, tempList.toString(), new JsonCallback() {
                @Override
                public void onResponse(final JSONObject responseData) {
                    // Response handling and the next request run on TaskExecutor instead of the
                    // callback thread, so the database writes in handleCategorySyncResponse finish
                    // before the next ID is requested.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            handleCategorySyncResponse(responseData);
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

}

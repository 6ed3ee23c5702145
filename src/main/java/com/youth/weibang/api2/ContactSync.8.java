package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api3.LoginUserDetailSync;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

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

    public static void setAuthorizeOrgManager(final String uid, final int orgType, final int orgMaxCount, final boolean isOrgCreateAuthority, final boolean isCanCreateNewOrg) {

        if (!PomeloApiRequests.setAuthorizeOrgManager(SyncManager.getCurrentUid(), uid, orgType, orgMaxCount, isOrgCreateAuthority, isCanCreateNewOrg, new JsonCallback() {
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
    public static void agreeGroupInvite(String javaScriptRoom, String notifyId) {

        if (TextUtils.isEmpty(notifyId) || TextUtils.isEmpty(javaScriptRoom)) {
            ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_BY_GROUP, 1);
            return;
        }

        PomeloApiRequests.agreeInviteUserToQunBySafe(SyncManager.getCurrentUid(), javaScriptRoom, notifyId, new JsonCallback() {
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
    public static void changeGroupUserRemark(final String groupId, final String uid, final String remark) {
        if (!PomeloApiRequests.changeQunUserRemark(SyncManager.getCurrentUid(), groupId, uid, remark, new JsonCallback() {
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
    public static void agreeAddFriend(String uid, String toCategoryId, String remark, String describe) {

        if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(uid)) {
            ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_BY_FRIEND, 1);
            return;
        }

        PomeloApiRequests.agreeFriendAddBySafe(SyncManager.getCurrentUid(), uid, remark, describe, new JsonCallback() {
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
            SyncManager.refreshNotifyState(offline);
            SessionListSync.updateSession(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!offline) {
                ContentValues notifyValues = NotificationHelper.createNotifyValues(6, "", "", "", tempUserDef.getNickname(),
                        "\u5df2\u540c\u610f\u6dfb\u52a0\u60a8\u4e3a\u597d\u53cb", time);
                NotificationHelper.getInstance().showNotification(notifyValues);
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

                            SyncManager.syncLastMessages();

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


}

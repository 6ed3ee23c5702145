package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.JsonUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 描述：与本机用户实例相关的服务器推送数据处理类
 */
public class ContactSync {
    public static final String TAG;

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
            deleteActionById(actionDef.getActionId());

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
    
    public static void findLowerLevelOrgs(String userUid, String grandOrgId) {
        
        if (TextUtils.isEmpty(userUid)) {
            
            ApiEvent.postEvent(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1);
            return;
            
        }
        
        PomeloApiRequests.findDirectlyUnderLowerLevelOrg2List(SyncManager.getCurrentUid(), userUid, grandOrgId, new JsonCallback() {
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

        PomeloApiRequests.inviteUsersToJoinGroupApi(SyncManager.getCurrentUid(), uids, groupId, inviteLang, new JsonCallback() {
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
       if (!PomeloApiRequests.deleteFriendApi(SyncManager.getCurrentUid(), uid, new JsonCallback() {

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
        
        if (!PomeloApiRequests.getActionUserListApi(SyncManager.getCurrentUid(), actionId, new JsonCallback() {
            
            @Override
            public void onResponse(JSONObject responseData) {

                try {
                    
                    DebugLog.logInfo("getActionUserListApi", responseData.toString());
                    
                    if (200 == responseData.getInt("code")) {
                        
                        JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                        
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

                                actionUserDef.setPinYin(ActivityLauncher.toPinyinLower(remark));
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
        
        PomeloApiRequests.moveFriendToGroupApi(SyncManager.getCurrentUid(), friendUid, fromCategoryId, toCategoryId, new JsonCallback() {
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
     * @param orgId 组织ID
     */
    
    public static void fetchOrgNoticeVotedUsers(String orgId) {
        
        if (TextUtils.isEmpty(orgId)) {
            
            ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ORG_NOTICE_VOTED_USERS, 1);
            return;
            
        }


        PomeloApiRequests.getOrgNoticeVotedUsersApi(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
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

}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

    private static String sqlLiteral(String value) {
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
        boolean isWait = PomeloApiRequests.getCreateActionHistoryApi(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {

                    DebugLog.logInfo("getCreateActionHistoryApi", json.toString());

                    ContentValues values = new ContentValues();

                    if (200 == JsonUtils.optInt(json, "code", 1)) {

                        JSONObject dataObj     = JsonUtils.optJsonObject(json, "data", (JSONObject)null);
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

        PomeloApiRequests.getNoticeStatisticsByDirectOrgApi(SyncManager.getCurrentUid(), orgId, noticeId, new JsonCallback() {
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
        boolean isWait = PomeloApiRequests.updateUserInfoApi(SyncManager.getCurrentUid(), userInfoJson, new JsonCallback() {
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

        boolean isWait = PomeloApiRequests.getUserInfoByPhoneNumApi(SyncManager.getCurrentUid(), base64EncodedPhoneNumStr, new JsonCallback() {
            @Override
            public void onResponse(JSONObject json) {

                DebugLog.logInfo("getUserInfoByPhoneNumApi", json.toString());

                UserInfoDef userInfoDef = null;
                if (200 == JsonUtils.optInt(json, "code", 1)) {
                    JSONObject dataObj   = JsonUtils.optJsonObject(json, "data", (JSONObject)null);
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

        PomeloApiRequests.getOrgNoticeBoardDetailApi(SyncManager.getCurrentUid(), orgId, noticeBoardId, new JsonCallback() {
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
        refreshOrgAfterTransfer(orgId);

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

}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 网络请求API
 */
public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

    /**
     * 通过手机号给用户授权组织管理
     */
    public static void setAuthorizeOrgManagerByPhoneSafe(String targetNo, int targetType, int organId, boolean orgCreate, boolean authorizeAdmin) {

        String rcTargetNo = CryptoUtils.rc4Crypt("", targetNo);
        String b64TargetNo = Base64.encodeToString(rcTargetNo.getBytes(), Base64.DEFAULT);

        boolean bSend = PomeloApiRequests.generalAuthorizeOrgManagerByPhone(SyncManager.getCurrentUid(),
                b64TargetNo,
                targetType,
                organId,
                orgCreate,
                authorizeAdmin,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        DebugLog.logInfo("setAuthorizeOrgManagerByPhoneSafeApi", responseData.toString());

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {
                            JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                            JSONObject myUserInfoObj = JsonUtils.optJsonObject(dataObj, "my_userinfo", (JSONObject) null);
                            JSONObject optUserInfoObj = JsonUtils.optJsonObject(dataObj, "opt_userinfo", (JSONObject) null);

                            UserInfoDef userInfo = UserInfoDef.parseBaseObject(optUserInfoObj);

                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                                String setFields = "" +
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
                                String setFields = "" +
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
        String whereSql = "" + escapeSqlLiteral(msgId) + "'";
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
                        refreshOrgPhoneVisible(orgId);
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
     * @param fromUid 评论者id
     * @param noticeId 动态id
     * @param file 语音文件路径
     */
    public static void sendAudioCommentByUserNoticeId(final String fromUid,
                                                      OrgUserListDefRelational.OrgUserLevels level,
                                                      final String noticeId,
                                                      final String noticeUid,
                                                      boolean anonymous,
                                                      String file,
                                                      int voiceTime,
                                                      String repliedCommentId,
                                                      String repliedUid,
                                                      String filename,
                                                      String atids,
                                                      final String pushMessage) {

        if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(noticeId)) {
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
                fromUid,
                level,
                noticeId,
                noticeUid,
                anonymous,
                data64Str,
                voiceTime,
                fileNameStr,
                len,
                repliedCommentId,
                repliedUid,
                nowTime,
                nowTime,
                filename,
                atids,
                pushMessage, new JsonCallback() {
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
     * @param fromUid
     * @param level
     * @param noticeId
     * @param noticeUid
     * @param anonymous
     * @param filename
     * @param picWidth
     * @param picHeight
     * @param fileSize
     * @param fileNameStr
     * @param data64Str
     * @param repliedCommentId
     * @param repliedUid
     * @param pushMessage
     * @param isDel
     */
    public static void sendActionPic(final String fromUid,
                                     OrgUserListDefRelational.OrgUserLevels level,
                                     final String noticeId,
                                     final String noticeUid,
                                     final boolean anonymous,
                                     final String filename,
                                     final String picWidth,
                                     final String picHeight,
                                     final long fileSize,
                                     final String fileNameStr,
                                     final String data64Str,
                                     final String repliedCommentId,
                                     final String repliedUid,
                                     final String pushMessage,
                                     final boolean isDel) {

        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filename, fileSize, fileNameStr, data64Str.length());

        if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        long nowTime = System.currentTimeMillis();

        PomeloApiRequests.sendOrgNoticePicComment(SyncManager.getCurrentUid(),
                fromUid,
                level,
                noticeId,
                noticeUid,
                anonymous,
                data64Str,
                fileNameStr,
                fileSize,
                picWidth,
                picHeight,
                nowTime,
                nowTime,
                repliedCommentId,
                repliedUid,
                pushMessage,
                isDel,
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
                        String remarkValue = remark + "" + ActivityLauncher.toPinyinLower(remark);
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
     * @param beFindUserId
     * @param orgId
     * @param start
     * @param limit
     */
    public static void findDirectlyUnderHigherLevelOrg2List(final String beFindUserId, final String orgId, int start, int limit) {
        boolean bFindDirectlyUnderHigherLevelOrg2List = PomeloApiRequests.findOrgListByOrgId(SyncManager.getCurrentUid(), beFindUserId, orgId, start, limit, new JsonCallback() {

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
     * @param toUid
     * @param level
     * @param timestamp
     * @param limit
     */
    public static void getCommentsByUserOrgNoticeId(final String noticeId, final String toUid, final int level, final long timestamp, final int limit, final String filter, final List<String> filter_uids, final String sortColumn, final String sort, final String syncTag) {

        if (TextUtils.isEmpty(noticeId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID, 1);
            return;
        }

        PomeloApiRequests.getCommentsByUserOrgNoticeId(SyncManager.getCurrentUid(), noticeId, toUid, level, timestamp, limit,filter,filter_uids,sortColumn, sort, syncTag, new JsonCallback() {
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

                map.put(filter, retList);
                ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID, JsonUtils.optIntZero(responseData, "code"), map);
            }
        });
    }

    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    /**
     * Every value put into a hand-built WHERE clause goes through here. String.valueOf turns a
     * null into the text "null", and sqlEscapeString quotes and escapes it, so a value cannot end
     * the string literal.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取指定行业下的兴趣群组
     * @param industryId
     * @return
     */
    public static LabelDiscussionGroupDef findGroupByIndustryId(String industryId) {

        // LIMIT is appended to the where clause itself, so this only works while findAllByWhere
        // puts the where text at the end of its query.
        String whereSQL = "industryId = " + sqlValue(industryId) + " LIMIT 1";
        List<LabelDiscussionGroupDef> groupDefs = LabelDiscussionGroupDef.findAllByWhere(whereSQL);

        if (groupDefs != null && groupDefs.size() > 0) {
            return groupDefs.get(0);
        } else {
            return null;
        }
    }

    public static LabelDiscussionGroupDef findGroupByDiscussionGroupId(String discussionGroupId) {

        String whereSQL = "discussionGroupId = " + sqlValue(discussionGroupId) + " LIMIT 1";
        List<LabelDiscussionGroupDef> groupDefs = LabelDiscussionGroupDef.findAllByWhere(whereSQL);

        if (groupDefs != null && groupDefs.size() > 0) {
            return groupDefs.get(0);
        } else {
            return null;
        }
    }

    public static void sendTextMessage(String discussionGroupId, final String content) {

        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(content)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1,
                    (Object) discussionGroupId);
            return;
        }

        final String myUid = SyncManager.getCurrentUid();

        // This random guid is the only link between the pending local row and the server reply; it
        // is sent with the request and is the key used to mark the row failed.
        final String tempMsgGuid = UUID.randomUUID().toString();

        TimeUtils.now();

        final LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(myUid);
        chatsDef.setMsgGuid(tempMsgGuid);
        chatsDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getCode());
        chatsDef.setTextContent(content);
        chatsDef.setSessionDesc(content);
        chatsDef.setMsgReaded(true);
        // Takes its time from nextMessageTime so the pending message sorts after every stored chat
        // of this group.
        chatsDef.setMsgTime(nextMessageTime(discussionGroupId));
        // The message is stored before the request goes out, so the chat view can show it at once;
        // the success event just below tells the view to refresh.
        LabelDiscussionGroupChatsDef.save(chatsDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200,
                (Object) discussionGroupId);

        // Returns false when the request could not be handed off. In that case the callback is not
        // relied on, and the failure branch below marks the row unsent.
        boolean isSend = PomeloApiRequests.sendDiscussionGroupText(myUid, tempMsgGuid, discussionGroupId, content,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                DebugLog.logInfo("sendTextDiscussionGroupMsgApi", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    // The server's copy carries the real msgId, the server msgTime and the echoed
                    // guid; they are written over the local row and the send is flagged as
                    // succeeded.
                    LabelDiscussionGroupChatsDef groupChatsDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObject(responseData, "data", (JSONObject)null));
                    if (groupChatsDef != null) {
                        ContentValues values = new ContentValues();
                        values.put("msgId", groupChatsDef.getMsgId());
                        values.put("msgTime", Long.valueOf(groupChatsDef.getMsgTime()));
                        values.put("msgSendSucceed", Integer.valueOf(1));
                        values.put("w_msgGuid", groupChatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200,
                            (Object) discussionGroupId);

                    SessionManager.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {

                    updateMsgSendSucceed(tempMsgGuid, 0);
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG,
                            JsonUtils.optInt(responseData, "code", 1),
                            (Object)discussionGroupId);
                }
            }
        });

        if (!isSend) {
            //发送失败
            updateMsgSendSucceed(tempMsgGuid, 0);
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1,
                    (Object) discussionGroupId);
            return;
        }

    }

    /***** 行业信息相关接口 *****/

    /**
     * 获取用户的行业列表
     */
    public static void fetchIndustryList(final String uid) {

        // The first argument is the logged-in user and the second is the user whose industries are
        // loaded; they may be different users.
        PomeloApiRequests.loadUserIndustries(SyncManager.getCurrentUid(), uid,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getIndustryListApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {

                    JSONArray dataArray = JsonUtils.optJsonArrayNull(responseData, "data");

                    List<IndustryDef> industryDefList = IndustryDef.parseArray(dataArray);

                    if (industryDefList != null && industryDefList.size() > 0) {

                        for (IndustryDef def : industryDefList) {

                            // The relation row is only added when it is missing, so fetching again
                            // never makes duplicate uid/industry pairs. Relations that the server
                            // no longer lists are not removed here.
                            if (!hasIndustryRelation(uid, def.getIndustryId())) {
                                IndustryRelationDef relationDef = new IndustryRelationDef();
                                relationDef.setIndustryId(def.getIndustryId());
                                relationDef.setUid(uid);
                                IndustryRelationDef.save(relationDef);
                            }

                            // Updates an industry that is already stored and saves a new one
                            // otherwise, so each industryId has one row.
                            if (isIndustryStored(def.getIndustryId())) {
                                IndustryDef.update(def);
                            } else {
                                IndustryDef.saveSafely(def);
                            }

                        }

                        /**
                         * 更新兴趣群组
                         */
                        refreshDiscussionGroups();

                    }
                }

                // Both events are posted even on failure, so listeners always get an answer; the
                // refresh event always carries 200.
                ApiEvent.post(ApiEvent.EventType.WB_GET_INDUSTRY_LIST,
                        JsonUtils.optIntZero(responseData, "code"));

                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }
        });

    }

    /**
     * 根据行业Id获取行业信息
     * @param industryId
     * @return
     */
    public static IndustryDef findIndustryById(String industryId) {

        if (TextUtils.isEmpty(industryId)) {
            return null;
        }

        String whereSQL = "industryId = " + sqlValue(industryId) + " LIMIT 1";

        List<IndustryDef> defs = IndustryDef.findAllByWhere(whereSQL);

        if (defs != null && defs.size() > 0) {
            return defs.get(0);
        }

        return null;
    }

    /**
     * 获取用户所拥有的行业
     * @param uid
     * @return
     */
    public static List<IndustryDef> getUserIndustries(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> finalList = new ArrayList<IndustryDef>();

        // Newest relation first. Relations whose industry has no stored row are skipped, so the
        // result can be shorter than the relation list.
        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " + sqlValue(uid) + " ORDER BY modifyTime DESC");

        if (relationDefs != null && relationDefs.size() > 0) {

            for (IndustryRelationDef relationDef : relationDefs) {

                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    finalList.add(industryDef);
                }
            }

        }

        return finalList;
    }

    public static String getIndustryLogo(String industryId) {

        IndustryDef industryDef = findIndustryById(industryId);

        if (industryDef != null) {
            return industryDef.getIndustryLogo();
        } else {
            return "";
        }
    }

    /**
     * 获取有管理权限的行业
     * @param uid
     * @return
     */
    public static List<IndustryDef> getManagedIndustries(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> finalList = new ArrayList<IndustryDef>();

        List<IndustryRelationDef> relationDefs = findManagerIndustryRelations(uid);

        if (relationDefs != null && relationDefs.size() > 0) {

            for (IndustryRelationDef relationDef : relationDefs) {

                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    finalList.add(industryDef);
                }
            }

        }

        return finalList;
    }

    /**
     * A relation with maxAuthorizeNormalManagerCount above zero is what marks the user as a
     * manager of that industry. Returns null, not an empty list, when there are none.
     */
    public static List<IndustryRelationDef> findManagerIndustryRelations(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " +
                sqlValue(uid) + " AND maxAuthorizeNormalManagerCount > 0");


        if (relationDefs != null && relationDefs.size() > 0) {
            return relationDefs;
        } else {
            return null;
        }
    }

    /**
     * 更新用户在行业标签中的自我评估
     * @param userTagIndustryId
     * @param selfAssessment
     */
    public static void modifySelfAssessment(String userTagIndustryId, String selfAssessment) {

        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

        PomeloApiRequests.modifySelfAssessment(SyncManager.getCurrentUid(), userTagIndustryId, selfAssessment,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("modifySelfAssessmentByUserTagIndustryIdApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    // Single quotes are stripped from the returned text before it is stored, and
                    // the value is also escaped when it is written.
                    String editSelfAssessment = JsonUtils.optString(dataObj, "self_assessment", "").replace("'", "");
                    String editUserTagIndustryId = JsonUtils.optString(dataObj, "_id", "");

                    Timber.i("modifySelfAssessmentByUserTagIndustryIdApi selfAssessment = %s, userTagIndustryId = %s", editSelfAssessment, editUserTagIndustryId);

                    // The stored row is changed only when the server echoes the id, and it is
                    // matched by that echoed id, not by the argument.
                    if (!TextUtils.isEmpty(editUserTagIndustryId)) {
                        TagIndustryRelationDef.update("UPDATE tag_industry_relation_list SET selfAssessment = " +
                                sqlValue(editSelfAssessment) + " WHERE userTagIndustryId = " + sqlValue(editUserTagIndustryId));
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    public static TagIndustryDef findTagIndustryById(String tagIndustryId) {

        if (TextUtils.isEmpty(tagIndustryId)) {
            return null;
        }

        String sqlStr = "SELECT * FROM tag_industry_def_list WHERE tagIndustryId = " + sqlValue(tagIndustryId) + " LIMIT 1";

        List<TagIndustryDef> tagIndustryDefs = TagIndustryDef.findAllBySql(sqlStr);

        if (tagIndustryDefs != null && tagIndustryDefs.size() > 0) {
            return tagIndustryDefs.get(0);
        }

        return null;
    }

    public static TagIndustryRelationDef findTagIndustryRelationById(String userTagIndustryId) {

        if (TextUtils.isEmpty(userTagIndustryId)) {
            return null;
        }

        String sqlStr = "SELECT * FROM tag_industry_relation_list WHERE userTagIndustryId = " + sqlValue(userTagIndustryId) + " LIMIT 1";

        List<TagIndustryRelationDef> tagIndustryRelationDefs = TagIndustryRelationDef.findAllBySql(sqlStr);

        if (tagIndustryRelationDefs != null && tagIndustryRelationDefs.size() > 0) {
            return tagIndustryRelationDefs.get(0);
        }

        return null;
    }

    public static void fetchDiscussionGroupDetail(final String discussionGroupId) {

        boolean isSend = PomeloApiRequests.loadDiscussionGroupDetail(SyncManager.getCurrentUid(),
                discussionGroupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getDiscussionGroupDetailApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    LabelDiscussionGroupDef groupDef = LabelDiscussionGroupDef.parseObject(JsonUtils.optJsonObjectNull(responseData, "data"));
                    if (groupDef != null) {

                        // The old row is deleted and the new one saved in its place, so there is
                        // always at most one stored row per discussionGroupId.
                        LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = " +
                                sqlValue(groupDef.getDiscussionGroupId()));

                        Timber.i("getDiscussionGroupDetailApi city_name = %s", groupDef.getCityName());

                        LabelDiscussionGroupDef.save(groupDef);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_DETAIL,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });

        // The request could not be sent, so a code of 1 is posted at once because no callback will
        // come.
        if (!isSend) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_DETAIL, 1);
        }

    }

    public static void fetchDiscussionGroupUserList(final String discussionGroupId) {

        boolean isSend = PomeloApiRequests.loadDiscussionGroupUserList(SyncManager.getCurrentUid(),
                discussionGroupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getDiscussionGroupUserListApi responseData = %s", responseData);

                List<LabelDiscussionGroupUserListDef> finalGroupUserList = new ArrayList<LabelDiscussionGroupUserListDef>();

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {

                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {

                            JSONObject dataObj = JsonUtils.optJsonObjectAt(dataArr, i);

                            JSONObject tagGroupUserInfoObj = JsonUtils.optJsonObjectNull(dataObj, "tag_group_user_info");
                            JSONObject tagGroupInfoObj = JsonUtils.optJsonObjectNull(dataObj, "tag_group_info");

                            String allLabelsName = "";
                            // The same group is looked up again for every member. A group that has
                            // an industryId builds labels from the tag industries, and any other
                            // group from the hobbies.
                            LabelDiscussionGroupDef groupDef = findGroupByDiscussionGroupId(discussionGroupId);

                            if (groupDef != null && !TextUtils.isEmpty(groupDef.getIndustryId())) {
                                JSONArray userTagIndustryRelationArr = JsonUtils.optJsonArrayNull(tagGroupUserInfoObj, "user_tag_industry_relation");
                                if (userTagIndustryRelationArr != null) {
                                    for (int j = 0; j < userTagIndustryRelationArr.length(); j++) {
                                        JSONObject userTagIndustryRelation = JsonUtils.optJsonObjectAt(userTagIndustryRelationArr, j);
                                        JSONObject tagIndustryInfoObj = JsonUtils.optJsonObjectNull(userTagIndustryRelation, "tag_industry_info");

                                        // Each label name is followed by a comma, so the joined
                                        // text ends with a trailing comma, for example "a,b,". It
                                        // stays empty when there are no labels.
                                        allLabelsName = allLabelsName + JsonUtils.optStringEmpty(tagIndustryInfoObj, "tag_industry_name") + ",";
                                    }
                                }
                            } else {
                                JSONArray userHobbyRelationArr = JsonUtils.optJsonArrayNull(tagGroupUserInfoObj, "user_hobby_relation");
                                if (userHobbyRelationArr != null) {
                                    for (int j = 0; j < userHobbyRelationArr.length(); j++) {
                                        JSONObject userHobbyRelation = JsonUtils.optJsonObjectAt(userHobbyRelationArr, j);
                                        JSONObject hobbyInfoObj = JsonUtils.optJsonObjectNull(userHobbyRelation, "hobby_info");
                                        allLabelsName = allLabelsName + JsonUtils.optString(hobbyInfoObj, "hobby_name", "") + ",";
                                    }
                                }
                            }


                            LabelDiscussionGroupUserListDef discussionGroupUserList = new LabelDiscussionGroupUserListDef();
                            discussionGroupUserList.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(tagGroupUserInfoObj, "thumbnail_avatar_url"));
                            discussionGroupUserList.setNickname(JsonUtils.optStringEmpty(tagGroupUserInfoObj, "nickname"));
                            discussionGroupUserList.setUid(JsonUtils.optStringEmpty(tagGroupUserInfoObj, "uid"));
                            discussionGroupUserList.setDiscussionGroupId(JsonUtils.optStringEmpty(tagGroupInfoObj, "_id"));
                            discussionGroupUserList.setIndustryId(JsonUtils.optStringEmpty(tagGroupInfoObj, "industry_id"));
                            discussionGroupUserList.setLabelIds(JsonUtils.optStringEmpty(tagGroupInfoObj, "tag_ids"));
                            discussionGroupUserList.setAllLabelNames(allLabelsName);

                            finalGroupUserList.add(discussionGroupUserList);

                        }
                    }

                }

                // The list is posted even when the call failed, in which case it is empty.
                ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_USER_LIST,
                        JsonUtils.optIntZero(responseData, "code"), finalGroupUserList);

            }
        });

        if (!isSend) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_USER_LIST, 1);
        }

    }

    public static void fetchIndustryLoginUrl(String industryId) {

        PomeloApiRequests.loadIndustryLoginUrl(SyncManager.getCurrentUid(),
                industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getIndustryLoginUrlApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                String cookieUrl = "";

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    cookieUrl = JsonUtils.optStringEmpty(dataObj, "url");
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_INDUSTRY_LOGIN_URL,
                        JsonUtils.optIntZero(responseData, "code"), (Object) cookieUrl);
            }
        });

    }

    /**
     * Returns the newest stored chat of the group by msgTime, or null when the id is empty or the
     * group has no chats.
     */
    public static LabelDiscussionGroupChatsDef findLatestChat(String discussionGroupId) {

        if (TextUtils.isEmpty(discussionGroupId)) {
            return null;
        }

        String whereSQL = "discussionGroupId = " + sqlValue(discussionGroupId) + " ORDER BY msgTime DESC LIMIT 1";

        List<LabelDiscussionGroupChatsDef> defList = LabelDiscussionGroupChatsDef.findAllByWhere(whereSQL);

        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Gives a new local message a time strictly after the latest stored chat of the group, so
     * ordering by msgTime keeps it last even if the clock is behind. Example: now = 1000 and the
     * latest chat has 1000, so it returns 1001; with now = 1005 it returns 1005. An empty id or a
     * group with no chats just gets the current time.
     */
    public static long nextMessageTime(String discussionGroupId) {

        long msgTime = TimeUtils.now();

        if (TextUtils.isEmpty(discussionGroupId)) {
            return msgTime;
        }

        LabelDiscussionGroupChatsDef lastChat = findLatestChat(discussionGroupId);

        if (lastChat != null) {
            if (msgTime > lastChat.getMsgTime()) {
                return msgTime;
            } else {
                return lastChat.getMsgTime() + 1;
            }
        }

        return msgTime;
    }

    public static void fetchManagerIndustryList(final String uid) {

        PomeloApiRequests.loadManagerIndustries(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getManagerIndustryListApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {

                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");
                    // 清空原有数据
                    IndustryRelationDef.deleteByWhere("uid = " + sqlValue(uid) + " AND maxAuthorizeNormalManagerCount > 0");

                    if (dataArr != null && dataArr.length() > 0) {

                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject dataObj = JsonUtils.optJsonObjectAt(dataArr, i);
                            // The industry fields are parsed from the array item itself, and the
                            // relation fields from its user_industry_manage_info object.
                            JSONObject infoObj = JsonUtils.optJsonObjectNull(dataObj, "user_industry_manage_info");

                            IndustryDef industryDef = IndustryDef.parseObject(dataObj);
                            if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                IndustryDef.saveSafely(industryDef);
                            }

                            IndustryRelationDef relationDef = IndustryRelationDef.parseObject(infoObj);

                            if (relationDef != null && !TextUtils.isEmpty(relationDef.getIndustryId())) {
                                String whereSQL = "uid = " + sqlValue(uid) + " AND industryId = " +
                                        sqlValue(relationDef.getIndustryId());
                                // saveSafelyByWhere is keyed by uid and industryId, so there is
                                // one relation per user and industry.
                                IndustryRelationDef.saveSafelyByWhere(relationDef, whereSQL);
                            }
                        }

                    }

                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_MANAGER_INDUSTRY_LIST,
                        JsonUtils.optIntZero(responseData, "code"));

            }
        });

    }

    /***** END *****/


    /***** 会话模块工具 *****/

    public static String getSessionTitleByIndustryId(String industryId) {

        Timber.i("getSessionItemTitleByIndustryId industryId = %s", industryId);

        // An empty industryId means a hobby group, which gets the fixed hobby title.
        if (TextUtils.isEmpty(industryId)) {
            return "兴趣爱好-同城热聊";
        }

        IndustryDef industryDef = findIndustryById(industryId);

        if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryName())) {
            return industryDef.getIndustryName() + "-同城热聊";
        } else {
            // Used when the industry is not stored or has no name.
            return "同城热聊";
        }
    }

    public static String getSessionTitleByTagGroupId(String tagGroupId) {

        Timber.i("getSessionItemTitleByTagGroupId tagGroupId = %s", tagGroupId);

        LabelDiscussionGroupDef groupDef = LabelApi.findGroupByDiscussionGroupId(tagGroupId);

        if (groupDef != null) {
            return getSessionTitleByIndustryId(groupDef.getIndustryId());
        } else {
            return "同城热聊";
        }
    }


    /**
     * When the group has no stored chat, the current time is returned instead of zero.
     */
    public static long getLastMsgTime(String discussionGroupId) {

        LabelDiscussionGroupChatsDef chatsDef = LabelApi.findLatestChat(discussionGroupId);

        if (chatsDef != null) {
            return chatsDef.getMsgTime();
        } else {
            return TimeUtils.now();
        }

    }

    /***** END *****/
}

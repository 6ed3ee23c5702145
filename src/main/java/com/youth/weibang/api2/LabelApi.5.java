package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.GeoDistance;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    // 发送标签评论
    public static void sendTagIndustryTextComment(String tagIndustryId, String userTagIndustryId, String commentText, Boolean secrecyFlag) {


        // An empty text or a missing id ends the call with code 1 and no request; listeners of
        // WB_SEND_TAG_INDUSTRY_COMMENT get the same event as for a server failure.
        if (TextUtils.isEmpty(commentText)
                || TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(tagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        PomeloApiRequests.launchTagIndustryTextComment(
                SyncManager.getCurrentUid(),
                tagIndustryId, userTagIndustryId, commentText, secrecyFlag, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        // Only code 200 touches local storage; for any other reply, or a missing
                        // code, which optIntZero reads as 0, the event alone reports it.
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            JSONObject userInfoObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                            JSONObject tagIndustryRelationObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_industry_relation");

                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(dataObj);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoObj);
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationObj);

                            // The comment is saved only when both the comment and the sender's
                            // profile are present, so a stored comment always carries an avatar
                            // and nickname.
                            if (tagIndustryCommentsDef != null && userInfoDef != null) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(userInfoDef.getNickname());
                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);
                            }

                            if (tagIndustryRelationDef != null) {
                                // The relation count is updated only when the reply names a
                                // userTagIndustryId; otherwise the WHERE clause would have nothing
                                // to match.
                                if (!TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                    //更新评论列表数
                                    String strSQl = "UPDATE tag_industry_relation_list"
                                            + " SET commentsCount = "
                                            + tagIndustryRelationDef.getCommentsCount()
                                            + " WHERE "
                                            + "userTagIndustryId = "
                                            + "'" + tagIndustryRelationDef.getUserTagIndustryId().replace("'", "''") + "'";

                                    Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi strSQl = %s", strSQl);

                                    // The comment count comes from the server's value and replaces
                                    // the local one, so repeated replies do not add up.
                                    TagIndustryRelationDef.update(strSQl);
                                }

                            }

                        }

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT,
                                JsonUtils.optIntZero(responseData, "code"));

                    }
                });

    }

    // 发送标签小组聊天图片
    public static void sendLabelDiscussionGroupPic(final String discussionGroupId, String picFilePath, String descText, String descColor) {

        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(picFilePath)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        final String currentUid = SyncManager.getCurrentUid();
        // The client-generated msgGuid ties the optimistic local row to the server reply: the
        // success path matches on w_msgGuid, and both failure paths mark the row by this value.
        final String msgGuid = UUID.randomUUID().toString();
        final long msgTime = TimeUtils.now();

        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(currentUid);
        chatsDef.setMsgGuid(msgGuid);
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC.getCode());
        // The stored row takes its time from nextMessageTime for this group, while the request
        // below sends msgTime; the server's msgTime overwrites the local one on success.
        chatsDef.setMsgTime(nextMessageTime(discussionGroupId));

        String fileName = FileUtils.getFileName(picFilePath);
        int size;
        String picData;

        // Any failure while reading, compressing or encoding the picture ends the send with code 1
        // before anything is saved, so no stray local row is left behind.
        try {
            byte[] data = compressImageForUpload(picFilePath, PomeloMessageHub.MessageType.MSG_USER_PICTURE);
            // The byte count sent is the size after compression, not the size of the file on disk.
            size = data.length;
            picData = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        chatsDef.setSessionDesc("[图片]");
        chatsDef.setDescText(descText);
        chatsDef.setDescColor(descColor);
        chatsDef.setLocalPicPath(picFilePath);

        LabelDiscussionGroupChatsDef.save(chatsDef);

        // The local row is saved and reported as 200 before the upload starts, so the chat view
        // can show the picture at once; a later failure flips the same row by its msgGuid rather
        // than removing it.
        ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObjectNull(responseData, "data"));

                    if (chatsDef != null) {

                        ContentValues cv = new ContentValues();
                        cv.put("msgId", chatsDef.getMsgId());
                        cv.put("msgTime", chatsDef.getMsgTime());
                        cv.put("thumbnailImgUrl", chatsDef.getThumbnailImgUrl());
                        cv.put("originalImgUrl", chatsDef.getOriginalImgUrl());
                        cv.put("msgSendSucceed", 1);
                        // The w_ prefix marks msgGuid as the WHERE key for getUpdateSQL, so only
                        // the row created by this send is updated.
                        cv.put("w_msgGuid", chatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(cv));

                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

                    SessionHelper.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {

                    // A non-200 reply keeps the local message but marks it unsent (0), and the
                    // event then carries the server code, or 1 when the reply has none.
                    updateMsgSendSucceed(msgGuid, 0);

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG,
                            JsonUtils.optInt(responseData, "code", 1),
                            discussionGroupId);
                }

            }
        };


        boolean isSubmitSucceed = PomeloApiRequests.sendPicDiscussionGroupMsg(
                msgGuid, currentUid, discussionGroupId, picData, fileName, size, descText, descColor,
                msgTime, msgTime, callback);

        // A false return means the request was not handed to the connection, so the callback never
        // fires and the row must be marked unsent here.
        if (!isSubmitSucceed) {
            updateMsgSendSucceed(msgGuid, 0);

            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }

    }

    // 创建新行业
    public static void createIndustry(String industryName, String industryLogo,
                                      String industryIntroduce,
                                      String industryTags, String orgListExtra) {

        if (TextUtils.isEmpty(industryName)) {
            ApiEvent.post(ApiEvent.EventType.WB_CREATE_INDUSTRY, 1);
            return;
        }

        PomeloApiRequests.createIndustry(
                SyncManager.getCurrentUid(),
                industryName,
                industryLogo,
                industryIntroduce,
                industryTags,
                orgListExtra,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("createIndustryApi responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            // After a successful create, both the industry list and the app list
                            // are fetched again so the new entry shows without a manual refresh.
                            fetchIndustryList(SyncManager.getCurrentUid());
                            AppListManager.fetchAppList(SyncManager.getCurrentUid(), "");

                        }

                        ApiEvent.post(ApiEvent.EventType.WB_CREATE_INDUSTRY,
                                JsonUtils.optIntZero(responseData, "code"));

                    }
                });

    }

    // 发送标签图片评论
    public static void sendTagIndustryPicComment(
            String tagIndustryId, String userTagIndustryId,
            String picFilePath, String descText, String descColor, Boolean secrecyFlag) {


        // Unlike the text comment, the picture path is not checked here; an empty or unreadable
        // path fails in the compression step and is reported as code 1 there.
        if (TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(tagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        String fileName = FileUtils.getFileName(picFilePath);

        String picData;

        // The same timestamp is passed twice to the request, in the two time parameters.
        long uploadTime = System.currentTimeMillis();

        int size = 0;

        try {
            byte[] data = compressImageForUpload(picFilePath, PomeloMessageHub.MessageType.MSG_USER_PICTURE);
            picData = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        PomeloApiRequests.launchTagIndustryPicComment(
                SyncManager.getCurrentUid(),
                tagIndustryId, userTagIndustryId, picData, fileName, size, descText,
                descColor, uploadTime, uploadTime, secrecyFlag, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        // The reply handling matches sendTagIndustryTextComment: save the comment
                        // with the sender's profile, then overwrite the stored comment count.
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            JSONObject userInfoObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                            JSONObject tagIndustryRelationObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_industry_relation");

                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(dataObj);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoObj);
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationObj);

                            if (tagIndustryCommentsDef != null && userInfoDef != null) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(userInfoDef.getNickname());
                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);
                            }

                            if (tagIndustryRelationDef != null) {
                                if (!TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                    //更新评论列表数
                                    String strSQl = "UPDATE tag_industry_relation_list"
                                            + " SET commentsCount = "
                                            + tagIndustryRelationDef.getCommentsCount()
                                            + " WHERE "
                                            + "userTagIndustryId = "
                                            + "'" + tagIndustryRelationDef.getUserTagIndustryId().replace("'", "''") + "'";

                                    Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);

                                    TagIndustryRelationDef.update(strSQl);
                                }

                            }

                        }

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT,
                                JsonUtils.optIntZero(responseData, "code"));

                    }
                });

    }

    // 通过一个行业信息创建一个组织
    public static void createOrgByIndustryId(String industryId, String orgName,
                                             String orgLogo, String regionProvinceId,
                                             String regionCityId, String regionAreaId,
                                             String orgAddress, String orgCode, int showMembersLimit) {

        PomeloApiRequests.createOrg(
                SyncManager.getCurrentUid(), industryId, orgName,
                orgLogo, regionProvinceId, regionCityId,
                regionAreaId, orgAddress, orgCode, showMembersLimit, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("createOrgByIndustryIdApi responseData = %s", responseData);

                        // Stays empty unless the reply holds an org with an id, so listeners can
                        // tell success without an org id from success with one.
                        String createdOrgId = "";
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            OrgListDef def = OrgListDef.parseObject(dataJson);
                            if (def != null && !TextUtils.isEmpty(def.getOrgId())) {
                                createdOrgId = def.getOrgId();

                                OrgListDef.saveSafely(def);
                                // The new org is passed as both ids to parseAuthority, so the
                                // creator's authority is recorded against the org itself.
                                OrgRelationDef.save(OrgRelationDef.parseAuthority(SyncManager.getCurrentUid(), def.getOrgId(), def.getOrgId(), dataJson));
                                ContactSync.syncOrgUserList(def.getOrgId());
                                // The user detail is forced to refresh because creating an org
                                // changes the current user's memberships.
                                SyncManager.getUserDetail(true);
                            }
                        }

                        ApiEvent.post(ApiEvent.EventType.WB_CREATE_ORG_BY_INDUSTRY_ID,
                                JsonUtils.optIntZero(responseData, "code"), createdOrgId);

                    }
                });

    }

    // 设置TagIndustry免打扰信息
    public static void setTagIndustryDisturbInfo(String tagIndustryId, HashMap<String, Boolean> infoMap) {

        // A null or empty map is rejected with code 1, since the request would change nothing.
        if (TextUtils.isEmpty(tagIndustryId) || infoMap == null || infoMap.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_TAG_INDUSTRY_DISTURB_INFO, 1);
            return;
        }

        String uid = SyncManager.getCurrentUid();

        // The current uid is passed both as the caller and as the target user, so only the
        // caller's own settings are changed.
        PomeloApiRequests.modifyIndustryUserTagInfo(uid, uid, tagIndustryId, infoMap, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                ApiEvent.post(ApiEvent.EventType.WB_SET_TAG_INDUSTRY_DISTURB_INFO,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    public static void getLabelUserInfo(String uid, List<String> pidList) {

        String callerId = SyncManager.getCurrentUid();

        // An empty uid means the current user, so callers may pass null to read their own
        // settings.
        uid = TextUtils.isEmpty(uid) ? callerId : uid;

        PomeloApiRequests.getUserInfo(callerId, uid, pidList, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getLabelUserInfoApi responseData = %s", responseData);

                // A missing code defaults to 1 here, so a reply without one is reported as a
                // failure and never as 200.
                int code = JsonUtils.optInt(responseData, "code", 1);

                if (200 == code) {

                    JSONObject jsonObjectData = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);

                    JSONObject jsonObjectTagInfo = JsonUtils.optJsonObject(jsonObjectData, "user_tag_info", (JSONObject) null);

                    // Each flag is true for any nonzero value; a missing field or a missing
                    // user_tag_info object reads as 0 and so as false.
                    boolean userHobbyDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_hobby_donot_disturb") != 0;
                    boolean navyNotShow = JsonUtils.optInt(jsonObjectTagInfo, "is_only_show_volunteer", 0) != 0;
                    boolean interDisturb = JsonUtils.optInt(jsonObjectTagInfo, "user_interest_donot_disturb", 0) != 0;
                    boolean needDisturb = JsonUtils.optInt(jsonObjectTagInfo, "user_need_donot_disturb", 0) != 0;
                    boolean tutorDemandDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_tutor_demand_donot_disturb") != 0;
                    boolean tutorSupplyDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_tutor_supply_donot_disturb") != 0;
                    boolean youthQuoraDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_qnzs_answer_donot_disturb") != 0;
                    boolean youthProblemDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_qnzs_problem_donot_disturb") != 0;

                    ContentValues cv = new ContentValues();
                    cv.put("hobby_disturb", userHobbyDisturb);
                    cv.put("interest_disturb", interDisturb);
                    cv.put("need_disturb", needDisturb);
                    // The volunteer key holds is_only_show_volunteer, not a do-not-disturb setting
                    // like the keys around it.
                    cv.put("volunteer", navyNotShow);
                    cv.put("tutor_demand", tutorDemandDisturb);
                    cv.put("tutor_supply", tutorSupplyDisturb);
                    cv.put("youth_quora", youthQuoraDisturb);
                    cv.put("youth_problem", youthProblemDisturb);

                    DebugLog.logInfo("getLabelUserInfoApi", "ContentValues = " + cv.toString());

                    ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_INFO, 200, cv);
                } else {

                    ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_INFO, JsonUtils.optInt(responseData, "code", 1));
                }

            }
        });

    }

    // 获取（随机）标签广场的用户列表
    public static void getUserListByTagIndustryNameRandom(
            String tagIndustryName, List<String> tagIndustryIdExcludeList, int amount,
            String location, boolean isNeedRefresh, List<String> lastFetchPidList) {

        PomeloApiRequests.getUserListByTagIndustryNameRandom(
                SyncManager.getCurrentUid(), tagIndustryName, tagIndustryIdExcludeList, amount, location, isNeedRefresh, lastFetchPidList,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject rootObj) {

                        Timber.i("getUserListByTagIndustryNameRandomApi responseData = %s", rootObj);

                        int code = JsonUtils.optIntZero(rootObj, "code");

                        List<ContentValues> cvResultList = new ArrayList<>();

                        if (200 == code) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(rootObj, "data");
                            JSONObject locationObj = JsonUtils.optJsonObjectNull(dataObj, "map_info");
                            String[] locationArr = JsonUtils.optStringArrayNull(locationObj, "gps");

                            // The reference point stays at 0,0 when the reply has no gps pair, and
                            // distances below are then measured from that point.
                            double latitude = 0;
                            double longitude = 0;
                            // A gps array needs at least two entries, latitude first and then
                            // longitude; empty strings read as 0.0, while a non-numeric string
                            // throws from parseDouble.
                            if (locationArr != null && locationArr.length > 1) {
                                latitude = !TextUtils.isEmpty(locationArr[0]) ? Double.parseDouble(locationArr[0]) : 0.0;
                                longitude = !TextUtils.isEmpty(locationArr[1]) ? Double.parseDouble(locationArr[1]) : 0.0;
                            }

                            JSONArray arrayUsers = JsonUtils.optJsonArrayNull(dataObj, "random_tag_industry_user_list");

                            if (arrayUsers != null && arrayUsers.length() > 0) {
                                for (int i = 0; i < arrayUsers.length(); i++) {

                                    // Every key is filled with a default first, so each entry has
                                    // the same keys even when the user object lacks relations,
                                    // profile or location.
                                    ContentValues cv = new ContentValues();
                                    cv.put("praise_total_count", 0);
                                    cv.put("label_names", "");
                                    cv.put("user_id", "");
                                    cv.put("avatar_thumbnail_url", "");
                                    cv.put("distance", 0);
                                    cv.put("latitude", 0);
                                    cv.put("longitude", 0);

                                    StringBuffer sb = new StringBuffer();

                                    JSONObject objUser = JsonUtils.optJsonObjectAt(arrayUsers, i);

                                    JSONArray arrTagIndustryRelation = JsonUtils.optJsonArrayNull(objUser, "user_tag_industry_relation");
                                    if (arrTagIndustryRelation != null && arrTagIndustryRelation.length() > 0) {

                                        int praiseTotalCount = 0;
                                        // Praise counts are added up over all of the user's tag
                                        // relations; for example, relations with 3, 0 and 5
                                        // praises give a total of 8.
                                        for (int j = 0; j < arrTagIndustryRelation.length(); j++) {
                                            JSONObject objTagIndustryRelation = JsonUtils.optJsonObjectAt(arrTagIndustryRelation, j);
                                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(objTagIndustryRelation);
                                            if (tagIndustryRelationDef != null) {
                                                praiseTotalCount += tagIndustryRelationDef.getPraiseCount();
                                            }

                                            JSONObject objTagIndustry = JsonUtils.optJsonObjectNull(objTagIndustryRelation, "tag_industry_info");
                                            TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(objTagIndustry);
                                            if (tagIndustryDef != null) {
                                                sb.append(tagIndustryDef.getTagIndustryName());
                                                sb.append(",");
                                            }
                                        }

                                        cv.put("praise_total_count", praiseTotalCount);

                                        // The trailing comma is removed only when at least one
                                        // name was added, so "a,b," becomes "a,b" and a user with
                                        // no names keeps the empty default.
                                        if (sb.length() > 0) {
                                            sb.deleteCharAt(sb.length() - 1);
                                            cv.put("label_names", sb.toString());
                                        }

                                    }

                                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(objUser);
                                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {
                                        // Users already stored, or the current user, get only
                                        // their create types updated so fuller local profiles are
                                        // not replaced by this brief record; unknown users are
                                        // saved in full.
                                        if (ContactSync.existsUserInfo(userInfoDef.getUid())
                                                || TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid())) {
                                            String strSql = UserInfoDef.getUpdateCreateTypesSQL(userInfoDef.getUid(), userInfoDef.getCreateTypes());
                                            if (!StringUtil.isBlank(strSql)) {
                                                UserInfoDef.update(strSql);
                                            }

                                        } else {
                                            UserInfoDef.saveSafely(userInfoDef);
                                        }

                                        cv.put("user_id", userInfoDef.getUid());
                                        cv.put("avatar_thumbnail_url", userInfoDef.getAvatarThumbnailUrl());
                                    }

                                    String[] arrMap = JsonUtils.optStringArrayNull(JsonUtils.optJsonObjectNull(objUser, "map_info"), "gps");

                                    if (arrMap != null && arrMap.length > 1) {
                                        double latitudeTmp = !TextUtils.isEmpty(arrMap[0]) ? Double.parseDouble(arrMap[0]) : 0.0;
                                        double longitudeTmp = !TextUtils.isEmpty(arrMap[1]) ? Double.parseDouble(arrMap[1]) : 0.0;

                                        // Distance is measured from the map_info point of the
                                        // reply to this user's gps point; users without a gps pair
                                        // keep distance 0.
                                        cv.put("distance", GeoDistance.distance(latitude, longitude, latitudeTmp, longitudeTmp));
                                        cv.put("latitude", String.valueOf(latitudeTmp));
                                        cv.put("longitude", String.valueOf(longitudeTmp));
                                    }

                                    Timber.i("contentValue = %s", cv);
                                    // Users are added even when parsing fills nothing, so the list
                                    // length matches the server array.
                                    cvResultList.add(cv);

                                }

                            }

                        }

                        // On a failed reply the list is empty rather than null, so listeners can
                        // iterate it without a check.
                        ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM, JsonUtils.optIntZero(rootObj, "code"), cvResultList);
                    }
                });

    }

    public static void enterDiscussionGroup(String discussionGroupId, List<String> pidArry, String greetings, String from) {

        PomeloApiRequests.enterDiscussionGroup(SyncManager.getCurrentUid(), discussionGroupId, pidArry, greetings, from, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("enterDiscussionGroupApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                String enterDiscussionGroupId = "";

                if (200 == code) {

                    JSONObject dataJSONObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject relatInfoJSONObj = JsonUtils.optJsonObjectNull(dataJSONObj, "tag_group_info");

                    LabelDiscussionGroupDef discussionGroupDef = LabelDiscussionGroupDef.parseObject(relatInfoJSONObj);

                    if (discussionGroupDef != null) {

                        enterDiscussionGroupId = discussionGroupDef.getDiscussionGroupId();

                        Timber.i("enterDiscussionGroupApi tagNames = %s", discussionGroupDef.getLabelNames());

                        // The group is saved by its discussionGroupId, so entering a group twice
                        // updates one row instead of adding a second.
                        LabelDiscussionGroupDef.saveSafelyByWhere(discussionGroupDef, "discussionGroupId = "
                                + "'" + String.valueOf(discussionGroupDef.getDiscussionGroupId()).replace("'", "''") + "'");
                        // A session entry is added so the group appears in the session list right
                        // after joining.
                        SessionHelper.appendSessionItem(discussionGroupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    }

                    // On success the event carries the group id, which stays empty if the reply
                    // had no tag_group_info.
                    ApiEvent.post(ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP, code, enterDiscussionGroupId);

                } else {

                    // On failure the event carries the server's ds text instead of a group id, or
                    // an empty string when there is none.
                    String msg = JsonUtils.optStringEmpty(responseData, "ds");

                    ApiEvent.post(ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP, code, msg);
                }

            }
        });

    }

}

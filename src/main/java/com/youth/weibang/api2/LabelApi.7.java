package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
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

    public static final String TAG;

    /**
     * 标签评论视频
     * @param labelId       必填，标签id
     * @param labelType     必填，标签类型，兴趣爱好（HOBBY），擅长技能（GOODAT），需求（NEED），公开招募（TUTOR_DEMAND），公开擅长（TUTOR_SUPPLY），青年问答问题（YOUTH_QUIZ），青年问答答案（YOUTH_ANS）
     * @param videoUrl      必填，视频Url
     * @param descText      必填，描述文字
     * @param descTextColor 描述文字颜色
     */
    public static void sendVideoLabelComment(String labelId,
                                             LabelsDef.LabelType labelType,
                                             String videoUrl,
                                             String descText,
                                             String descTextColor,
                                             String point, Boolean isEnd) {

        // All three fields are required. Code 1 is posted as a local validation failure and no
        // request is made.
        if (TextUtils.isEmpty(descText)
                || TextUtils.isEmpty(videoUrl)
                || TextUtils.isEmpty(labelId)) {
            ApiEvent.post(EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        String myUid = SyncManager.getCurrentUid();
        PomeloApiRequests.sendVideoLabelComment(myUid, labelId, labelType, videoUrl, descText, descTextColor, point, isEnd, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendVideoLabelCommentApi responseData = %s", responseData);

                // A missing code defaults to 1, so a malformed reply is treated as a failure.
                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
                    JSONObject uObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                    JSONObject rObj = null;
                    // Each label type keeps its relation object under a different key in the
                    // reply. A type missing from this chain leaves rObj null, which
                    // LabelRelationDef.parseObject receives as is.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_qnzs_answer_relation");
                    }

                    LabelCommentsDef cDef = LabelCommentsDef.parseObject(dataObj, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(uObj);
                    LabelRelationDef rDef = LabelRelationDef.parseObject(rObj, labelType);

                    if (cDef != null) {

                        // cDef is not null-checked against uDef here. The video-comment path for
                        // industries below checks both before copying nickname and avatar.
                        cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        cDef.setNickname(uDef.getNickname());
                        DebugLog.logInfo("sendVideoLabelCommentApi", "uDef.getNickname() = " + cDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + cDef.getAvatarThumbnailUrl());
                        cDef.setIsVolunteer(uDef.getIsVolunteer());
                        // Status is stored as a boolean: only a user status of exactly 1 counts as
                        // true.
                        cDef.setStatus(uDef.getStatus() == 1 ? true : false);

                        LabelCommentsDef.save(cDef);
                    }

                    if (rDef != null) {
                        // Keys starting with w_ form the WHERE part built by getUpdateSQL, and
                        // w_keyword joins them with AND. Only commentsCount is written, on the row
                        // matching both userLabelId and the label type's ordinal.
                        ContentValues values = new ContentValues();
                        values.put("commentsCount", rDef.getCommentsCount());
                        values.put("w_userLabelId", rDef.getUserLabelId());
                        // The label type is stored by enum ordinal, so reordering LabelType values
                        // would make existing rows match the wrong type.
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");

                        String strSQL = LabelRelationDef.getUpdateSQL(values);
                        LabelRelationDef.update(strSQL);
                    }

                    ApiEvent.post(EventType.WB_SEND_LABEL_COMMENT, 200);

                } else {
                    // The same code read above is re-read and forwarded, so listeners see the
                    // server's own error code.
                    ApiEvent.post(EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }

            }
        });
    }

    /**
     * 删除某机构下的某管理员
     */
    public static void deleteIndustryAuthOrgManager(String uid, String orgId) {

        String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.deleteIndustryManager(myUid, uid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("deleteIndustryAuthOrgManagerApi responseData = %s", responseData);

                // This value is unused; the event re-reads code and defaults to 0 when it is
                // absent.
                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(EventType.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER, JsonUtils.optIntZero(responseData, "code"), uid);
            }
        });
    }

    public static void setIndustryAuthOrgManagerByUid(String uid, String industryId, int maxOrgCount, int maxAuthorizeNormalManagerCountBySelf, boolean isDefaultAuthor) {

        // Only industryId is validated. An empty uid is still sent to the server.
        if (TextUtils.isEmpty(industryId)) {
            ApiEvent.post(EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return;
        }

        String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.generalAuthorizationByUid(myUid, uid, industryId, maxOrgCount, maxAuthorizeNormalManagerCountBySelf, isDefaultAuthor, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setIndustryAuthOrgManagerByUidApi responseData = %s", responseData);

                // Not used; the event carries the code re-read with a default of 0.
                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    /**
     * 发送标签圈视频消息
     */
    public static void sendVideoDiscussionGroupMsg(String labelDiscussionGroupId, String videoUrl, String descText, String descTextColor) {

        if (TextUtils.isEmpty(labelDiscussionGroupId) || TextUtils.isEmpty(videoUrl)) {
            ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, labelDiscussionGroupId);
            return;
        }
        String myUid = SyncManager.getCurrentUid();

        // msgGuid is the only key linking the optimistic local row to the server reply and to the
        // failure update. It must be generated before saving and passed unchanged to the request.
        String msgGuid = UUID.randomUUID().toString();
        TimeUtils.now();

        LabelDiscussionGroupChatsDef lDef = new LabelDiscussionGroupChatsDef();
        lDef.setDiscussionGroupId(labelDiscussionGroupId);
        lDef.setUid(myUid);
        lDef.setMsgGuid(msgGuid);
        lDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_VIDEO.getCode());
        lDef.setVideoUrl(videoUrl);
        lDef.setMsgReaded(true);
        lDef.setDescText(descText);
        lDef.setDescColor(descTextColor);
        lDef.setSessionDesc("[视频]");
        // The local copy is saved and success is posted before the server is contacted, so the
        // message shows at once. The server reply later overwrites msgId and msgTime and sets
        // msgSendSucceed to 1, matched on msgGuid.
        lDef.setMsgTime(nextMessageTime(labelDiscussionGroupId));
        LabelDiscussionGroupChatsDef.save(lDef);

        ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, labelDiscussionGroupId);

        // A false return means the request was never sent, so no callback will follow. The local
        // row is marked failed here, and the UI receives a second event with code 1 after the
        // optimistic 200 already posted above.
        if (!PomeloApiRequests.sendVideoDiscussionGroupMsg(msgGuid, myUid, labelDiscussionGroupId, videoUrl, descText, descTextColor, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {

                DebugLog.logInfo("sendVideoDiscussionGroupMsgApi", responseData.toString());

                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    // The update is keyed on the msgGuid the server returns, not the local
                    // variable. If the reply omits or changes it, no local row is updated and the
                    // message stays unconfirmed.
                    LabelDiscussionGroupChatsDef lDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObject(responseData, "data", null));

                    if (lDef != null) {
                        ContentValues values = new ContentValues();
                        values.put("msgId", lDef.getMsgId());
                        values.put("msgTime", lDef.getMsgTime());
                        values.put("msgSendSucceed", 1);
                        values.put("w_msgGuid", lDef.getMsgGuid());

                        String strSQL = LabelDiscussionGroupChatsDef.getUpdateSQL(values);
                        LabelDiscussionGroupChatsDef.update(strSQL);
                    }

                    ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, labelDiscussionGroupId);

                    SessionHelper.appendSessionItem(labelDiscussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    // The server answered with a non-200 code, so the optimistic row is flagged as
                    // failed (0) and the code is forwarded to listeners.
                    updateMsgSendSucceed(msgGuid, 0);
                    ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtils.optInt(responseData, "code", 1), labelDiscussionGroupId);
                }
            }
        })) {
            updateMsgSendSucceed(msgGuid, 0);
            ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, labelDiscussionGroupId);
        }
    }

    /**
     * 标签行业评论视频
     */
    public static void sendTagIndustryVideoComment(String industryId, String videoUrl, String descText, String descTextColor, String point, Boolean isEnd) {
        if (TextUtils.isEmpty(descText) || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(industryId)) {
            ApiEvent.post(EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }
        String myUid = SyncManager.getCurrentUid();
        PomeloApiRequests.sendTagIndustryVideoComment(myUid, industryId, videoUrl, descText, descTextColor, point, isEnd, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendTagIndustryVideoCommentByUserTagIndustryIdApi responseData = %s", responseData);
                // On any code the single event below is posted, with 0 when code is missing,
                // unlike the label path, which defaults to 1.
                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject uObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                    JSONObject rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_industry_relation");
                    TagIndustryCommentsDef cDef = TagIndustryCommentsDef.parseObject(dataObj);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(uObj);
                    TagIndustryRelationDef rDef = TagIndustryRelationDef.parseObject(rObj);
                    if (cDef != null && uDef != null) {
                        cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        cDef.setNickname(uDef.getNickname());
                        TagIndustryCommentsDef.save(cDef);
                    }
                    // Rows are updated only when the reply carries a non-empty userTagIndustryId.
                    // Otherwise the WHERE clause would match the string "null" or nothing useful.
                    if (rDef != null && !TextUtils.isEmpty(rDef.getUserTagIndustryId())) {
                        String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = "
                                + rDef.getCommentsCount() + " WHERE userTagIndustryId = '" + escapeSqlString(rDef.getUserTagIndustryId()) + "'";
                        Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }
                ApiEvent.post(EventType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }


    /**
     * 处理退出标签圈组消息
     */
    public static void dealExitTagDiscussionGroupMsg(JSONObject object, boolean slient) {
        Timber.i("dealExitTagDiscussionGroupMsg object = %s", object);
        if (object == null) {
            return;
        }
        // The value is read and discarded; only tag_group_id drives the removal.
        JsonUtils.optStringEmpty(object, "my_uid");
        String tagDiscussGroupId = JsonUtils.optStringEmpty(object, "tag_group_id");
        if (!TextUtils.isEmpty(tagDiscussGroupId)) {
            // The group row and its session are both dropped. When slient is true, the session
            // view is not told to refresh, and the caller is then responsible for it.
            LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = '" + escapeSqlString(tagDiscussGroupId) + "'");
            SessionHelper.deleteSession(tagDiscussGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }
        if (!slient) {
            ApiEvent.post(EventType.WB_REFRESH_SESSION_VIEW, 200);
        }
    }

    /**
     * 查找用户在某行业下可创建机构的关联记录（maxOrgCount > 0）
     *
     * @param uid 用户ID
     * @param industryId 行业ID
     */
    public static IndustryRelationDef findCreateOrgIndustryRelation(String uid, String industryId) {
        // Only relations with maxOrgCount > 0 count as creating rights. When several match, the
        // first row returned is used, in no guaranteed order.
        List<IndustryRelationDef> defList = IndustryRelationDef.findAllByWhere("uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(industryId)
                + "' AND maxOrgCount > 0");
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }
        return null;
    }

    /**
     * 获取用户在某行业下的标签行业信息列表
     *
     * @param industryId 行业id
     */
    public static void getTagIndustryInfoListByUid(String uid, final String industryId) {
        String uidCurrent = SyncManager.getCurrentUid();
        // An empty uid means the current user. The request always carries the current uid as the
        // requester.
        if (TextUtils.isEmpty(uid)) {
            uid = uidCurrent;
        }
        PomeloApiRequests.getTagIndustryInfoListByUid(uidCurrent, uid, industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getTagIndustryInfoListByUidApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    // The uid used for clearing comes from the reply, not the argument. If the
                    // reply lacks it, the delete targets uid '' and old rows for the queried user
                    // remain.
                    String uid = JsonUtils.optStringEmpty(dataObj, "uid");
                    // 先删除之前的数据
                    String whereSQL = "uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(industryId) + "'";
                    // This is a replace: cached relations for this user and industry, and all tag
                    // industries of the industry for every user, are deleted before the reply is
                    // written. An empty list therefore clears the cache.
                    TagIndustryRelationDef.deleteByWhere(whereSQL);

                    whereSQL = "industryId = '" + escapeSqlString(industryId) + "'";
                    TagIndustryDef.deleteByWhere(whereSQL);

                    // 解析、写数据
                    JSONArray tagIndustryRelations = JsonUtils.optJsonArrayNull(dataObj, "user_tag_industry_relation");
                    if (tagIndustryRelations != null && tagIndustryRelations.length() > 0) {
                        for (int i = 0; i < tagIndustryRelations.length(); i++) {
                            JSONObject object = JsonUtils.optJsonObjectAt(tagIndustryRelations, i);

                            // TagIndustryRelationDef
                            TagIndustryRelationDef rDef = TagIndustryRelationDef.parseObject(object);
                            // Entries without their own id are skipped so they do not create
                            // keyless rows.
                            if (rDef != null && !TextUtils.isEmpty(rDef.getUserTagIndustryId())) {
                                TagIndustryRelationDef.save(rDef);
                            }

                            // TagIndustryDef
                            TagIndustryDef tDef = TagIndustryDef.parseObject(JsonUtils.optJsonObjectNull(object, "tag_industry_info"));
                            if (tDef != null && !TextUtils.isEmpty(tDef.getTagIndustryId())) {
                                TagIndustryDef.save(tDef);
                            }
                        }
                    }
                }

                ApiEvent.post(EventType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 获取多个TagIndustryDef标签列表，基于UID和行业ID
     *
     * @param uid 用户ID
     * @param industryId 行业ID
     *
     * @return List
     */
    public static List<TagIndustryDef> getTagIndustryDefs(String uid, String industryId) {
        // A null return is used for invalid input, and an empty list when nothing is cached.
        // Callers must handle both.
        if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(uid)) return null;

        List<TagIndustryDef> list = new ArrayList<>();

        List<TagIndustryRelationDef> relationDefList = findTagIndustryRelations(uid, industryId);
        if (relationDefList != null && relationDefList.size() > 0) {
            for (TagIndustryRelationDef relationDef : relationDefList) {
                // The result order follows the relations, newest modifyTime first, and relations
                // whose tag industry is not cached are dropped.
                TagIndustryDef def = findTagIndustryById(relationDef.getTagIndustryId());

                if (def != null && !TextUtils.isEmpty(def.getTagIndustryId())) {
                    list.add(def);
                }
            }
        }

        return list;
    }

    /**
     * 查找TagIndustryRelationDef对象，基于UID和行业ID
     *
     * @return List
     */
    public static List<TagIndustryRelationDef> findTagIndustryRelations(String uid, String industryId) {
        // A null return covers both invalid input and no rows, never an empty list.
        if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(uid)) return null;

        String strSQL = "SELECT * FROM tag_industry_relation_list WHERE uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(industryId) + "' ORDER BY modifyTime DESC";

        List<TagIndustryRelationDef> defList = TagIndustryRelationDef.findAllBySql(strSQL);
        if (defList != null && defList.size() > 0) {
            return defList;
        }

        return null;
    }

    /**
     * 获取多个IndustryDef列表，基于UID
     *
     * @param uid 用户ID
     *
     * @return List
     */
    public static List<IndustryDef> getDbCreateOrgIndustryDefs(String uid) {
        // Only industries in which the user may create organisations (maxOrgCount > 0) are
        // returned, by way of findIndustryRelations.
        if (TextUtils.isEmpty(uid)) return null;

        List<IndustryDef> list = new ArrayList<>();

        List<IndustryRelationDef> relationDefList = findIndustryRelations(uid);
        if (relationDefList != null && relationDefList.size() > 0) {
            for (IndustryRelationDef relationDef : relationDefList) {
                Timber.i("getDbCreateOrgIndustryDefs uid = %s, industryId = %s, maxOrgCount = %s", relationDef.getUid(), relationDef.getIndustryId(), relationDef.getMaxOrgCount());
                IndustryDef def = findIndustryById(relationDef.getIndustryId());

                if (def != null && !TextUtils.isEmpty(def.getIndustryId())) {
                    list.add(def);
                }
            }
        }

        return list;
    }

    /**
     * 查找IndustryRelationDef对象，基于UID
     *
     * @param uid 用户ID
     *
     * @return List
     */
    public static List<IndustryRelationDef> findIndustryRelations(String uid) {
        if (TextUtils.isEmpty(uid)) return null;

        String whereSQL = "uid = '" + escapeSqlString(uid) + "' AND maxOrgCount > 0";
        List<IndustryRelationDef> defList = IndustryRelationDef.findAllByWhere(whereSQL);
        if (defList != null && defList.size() > 0) {
            return defList;
        }

        return null;
    }

    /**
     * 删除标签关联数据，基于标签类型和标签关联ID
     *
     * @param labelType 标签类型
     * @param labelId 标签关联ID
     */
    public static void removeLabel(LabelsDef.LabelType labelType, String labelId) {
        if (TextUtils.isEmpty(labelId)) {
            ApiEvent.post(EventType.WB_REMOVE_LABEL, 1);
            return;
        }

        String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.removeLabel(myUid, labelType, labelId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("removeLabelApi responseData = %s", responseData);

                // values stays empty unless the delete succeeded, so listeners can tell from its
                // contents whether a local row was removed.
                ContentValues values = new ContentValues();

                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    LabelRelationDef rDef = LabelRelationDef.parseObject(JsonUtils.optJsonObjectNull(responseData, "data"), labelType);
                    if (rDef != null) {
                        // The delete is keyed on the userLabelId returned by the server together
                        // with the type ordinal, not on the labelId argument.
                        String whereSQL = "userLabelId = '" + escapeSqlString(rDef.getUserLabelId()) + "' "
                                + "AND labelType = " + labelType.ordinal();

                        LabelRelationDef.deleteByWhere(whereSQL);

                        values.put("label_id", rDef.getLabelId());
                        values.put("label_type", labelType.ordinal());
                    }
                }

                ApiEvent.post(EventType.WB_REMOVE_LABEL, JsonUtils.optInt(responseData, "code", 1), values);
            }
        });
    }

    /**
     * 获取某行业可被授权的管理用户列表
     *
     * @param industryId 行业ID
     */
    public static void getAuthrizedIndustryManagerList(final String industryId) {
        final String myUid = SyncManager.getCurrentUid();

        // The current user is passed as both requester and subject.
        PomeloApiRequests.loadAuthorizedIndustryManagerList(myUid, myUid, industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getAuthrizedIndustryManagerListApi responseData = %s", responseData);

                List<UserInfoDef> userList = new ArrayList<>();
                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject o = JsonUtils.optJsonObjectAt(dataArr, i);

                            UserInfoDef uDef = UserInfoDef.parseBaseObject(o);
                            IndustryRelationDef rDef = IndustryRelationDef.parseObject(JsonUtils.optJsonObjectNull(o, "user_industry_relation"));

                            // Users whose reply lacks a user_industry_relation are left out of the
                            // list entirely.
                            if (uDef != null && rDef != null) {
                                uDef.setOrgMaxCountAuthorizeManager(rDef.getMaxAuthorizeNormalManagerCount());// 可授权管理（当前行业）
                                uDef.setOrgMaxCountCreate(rDef.getMaxOrgCount());// 可创建机构数（当前行业）
                                uDef.setOrgCountAuthorizeManager(rDef.getAuthorizeNormalManagerCount());// 已授权管理数（当前行业）
                                uDef.setOrgCountCreated(rDef.getOrgCount());// 已创建机构数（当前行业）

                                userList.add(uDef);
                            }
                        }
                    }
                }

                ApiEvent.post(EventType.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST, JsonUtils.optIntZero(responseData, "code"), userList);
            }
        });
    }

    /**
     * 移除所属行业与当前用户已无关联的标签圈会话
     */
    private static void refreshDiscussionGroups() {

        List<SessionListDef1> groupSessions =
                SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

        if (groupSessions == null || groupSessions.size() <= 0)
            return;

        for (SessionListDef1 sessionListDef1 : groupSessions) {
            LabelDiscussionGroupDef labelDiscussionGroupDef =
                    findGroupByDiscussionGroupId(sessionListDef1.getSessionId());

            if (labelDiscussionGroupDef == null)
                continue;

            if (TextUtils.isEmpty(labelDiscussionGroupDef.getIndustryId()))
                continue;

            boolean hasIndustryRelation =
                    hasIndustryRelation(SyncManager.getCurrentUid(), labelDiscussionGroupDef.getIndustryId());
            if (!hasIndustryRelation) {
                SessionHelper.deleteSession(sessionListDef1.getSessionId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
            }
        }
    }

    /**
     * 获取用户有权创建机构的行业列表，根据用户ID
     */
    public static void getCreateOrgIndustryList(final String uid) {
        PomeloApiRequests.loadCreateOrgIndustries(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getCreateOrgIndustryListApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    // Only creating rights (maxOrgCount > 0) are cleared before the reply is
                    // applied, so relations with no creating rights survive. An empty data array
                    // still wipes all creating rights.
                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");

                    // 删除该用户所有的机构权限列表
                    String whereSQL = "uid = '" + escapeSqlString(uid) + "' AND maxOrgCount > 0";
                    IndustryRelationDef.deleteByWhere(whereSQL);

                    // 解析、写数据
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject obj = JsonUtils.optJsonObjectAt(dataArr, i);
                            JSONObject oRelation = JsonUtils.optJsonObjectNull(obj, "user_industry_manage_info");

                            // IndustryDef
                            IndustryDef iDef = IndustryDef.parseObject(obj);
                            if (iDef != null && !TextUtils.isEmpty(iDef.getIndustryId())) {
                                // Industry rows are saved with saveSafely and are never deleted
                                // here, so industries missing from the reply stay cached.
                                IndustryDef.saveSafely(iDef);
                            }

                            //IndustryRelationDef
                            IndustryRelationDef rDef = IndustryRelationDef.parseObject(oRelation);
                            if (rDef != null && !TextUtils.isEmpty(rDef.getIndustryId())) {
                                String whereSQLTemp = "uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(rDef.getIndustryId()) + "'";
                                // The relation is stored under the uid argument, matched with
                                // industryId, so an existing row for that pair is replaced rather
                                // than duplicated.
                                IndustryRelationDef.saveSafelyByWhere(rDef, whereSQLTemp);
                            }
                        }
                    }
                }
                ApiEvent.post(EventType.WB_GET_CREATE_ORG_INDUSTRY_LIST, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * An empty where clause returns null instead of querying the whole table. When several rows
     * match, the first one returned is used.
     */
    public static LabelDiscussionGroupChatsDef findFirstLabelDiscussionGroupChat(String whereSQL) {
        if (TextUtils.isEmpty(whereSQL)) {
            return null;
        }

        List<LabelDiscussionGroupChatsDef> defList = LabelDiscussionGroupChatsDef.findAllByWhere(whereSQL);
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }

        return null;
    }

    /**
     * 是否存在用户与某行业的关联记录, 行业 ID 和用户 ID 验证
     * @param uid
     * @param industryId  行业 ID
     */
    public static boolean hasIndustryRelation(String uid, String industryId) {
        // Any relation row counts, whatever its maxOrgCount. Mapping a SELECT 1 result into
        // IndustryRelationDef matters only for its count, never its fields.
        String sql = "SELECT 1 FROM industry_relation_def_list WHERE industryId = '"
                + escapeSqlString(industryId) + "' AND uid = '" + escapeSqlString(uid) + "' LIMIT 1";

        List<IndustryRelationDef> list = IndustryRelationDef.findAllBySql(sql);

        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal: "O'Neil" becomes
     * "O''Neil". String.valueOf turns a null argument into the text "null", so a null id matches
     * rows whose column holds the word null rather than throwing. Every raw WHERE clause in this
     * class quotes its values through here.
     */
    private static String escapeSqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}

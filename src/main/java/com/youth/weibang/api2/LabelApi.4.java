package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.TimeUtils;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 擅长，需求，供给接口
 */
public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    /**
     * 新增标签
     *
     * @param uid 用户uid
     * @param type 标签类型
     * @param labelIds 标签Ids
     */
    public static void addLabels(String uid, final LabelsDef.LabelType type, List<String> labelIds) {

        PomeloApiRequests.addLabelsApi(uid, type, labelIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("addLabelsApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String msg = JsonUtils.optStringEmpty(responseData, "");

                if (200 == code) {
                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                    /* 用户uid */
                    String uidResult = JsonUtils.optStringEmpty(dataJson, "uid");
                    JSONArray jsonArr = null;

                    if (LabelsDef.LabelType.HOBBY == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.GOODAT == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.NEED == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    }

                    /* 先清空本地标签库对应类型的数据数据 */
                    LabelRelationDef.clear(type.ordinal());

                    if (null != jsonArr && jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject dataJsonChild = JsonUtils.optJsonObjectAt(jsonArr, i);

                            /* 保存LabelRelation */
                            LabelRelationDef labelRelationDef = LabelRelationDef.parseObject(dataJsonChild, type);
                            LabelRelationDef.saveDef(labelRelationDef);

                            /* 保存Label */
                            LabelsDef labelsDef = LabelsDef.parseRelationObject(dataJsonChild, type);
                            labelsDef.setUid(uidResult);
                            LabelsDef.saveDef(labelsDef);
                        }
                    }
                }

                ApiEvent.postWithMessage(ApiEvent.EventType.WB_ADD_LABEL, code, msg);
            }
        });
    }


    /*
    ========================================================
    新版 主体标签 - 相关接口
    ========================================================
    */

    /**
     * 添加主体标签，被行业认证的标签
     *
     * @param uid 用户 id
     * @param tagIndustryId 被添加的标签id
     */
    public static void addTagIndustryByUid(String uid, String tagIndustryId) {
        if (TextUtils.isEmpty(tagIndustryId) || TextUtils.isEmpty(uid)) {
            ApiEvent.post(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY, 1);
            return;
        }

        PomeloApiRequests.addTagIndustryByUidApi(SyncManager.getCurrentUid(), uid, tagIndustryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("addTagIndustryByUidApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                    String key = "tag_industry_info";
                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(dataJson);
                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(JsonUtils.optJsonObjectNull(dataJson,key));

                    if (tagIndustryRelationDef != null &&
                            !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId()))
                        TagIndustryRelationDef.save(tagIndustryRelationDef);

                    if (tagIndustryDef != null &&
                            !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId()))
                        TagIndustryDef.saveSafely(tagIndustryDef);

                    ApiEvent.postWithData(
                            ApiEvent.EventType.WB_ADD_TAG_INDUSTRY,
                            JsonUtils.optIntZero(responseData, "code"),
                            (Object) tagIndustryRelationDef.getTagIndustryId());

                } else {
                    ApiEvent.post(
                            ApiEvent.EventType.WB_ADD_TAG_INDUSTRY,
                            JsonUtils.optIntZero(responseData, "code"));
                }

            }
        });
    }

    /**
     * 点赞或踩主体标签
     *
     *@param  tagIndustryId 标签id
     *@param  userTagIndustryId 用户与标签的id
     * @param  reviewType 点赞/踩的标识
     *
     * */
    public static void doTagIndustryGoodOrBadReview (String tagIndustryId, String userTagIndustryId, int reviewType) {
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, 1);
            return;
        }
        PomeloApiRequests.doTagIndustryGoodOrBadReviewApi(SyncManager.getCurrentUid(), tagIndustryId, userTagIndustryId, reviewType, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("doTagIndustryGoodOrBadReviewApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                    int eulogize_count = JsonUtils.optIntZero(dataJson, "eulogize_count");
                    int trample_count = JsonUtils.optIntZero(dataJson, "trample_count");
                    String userTagIndustryId = JsonUtils.optStringEmpty(dataJson, "");

                    if (!TextUtils.isEmpty(userTagIndustryId)) {

                        String strSQl = ""
                                + eulogize_count + ", badReviewCount = "
                                + trample_count + " WHERE userTagIndustryId = " +
                                DatabaseUtils.sqlEscapeString(userTagIndustryId);

                        Timber.i("doTagIndustryGoodOrBadReviewApi strSQl = %s", strSQl);

                        TagIndustryRelationDef.update(strSQl);
                    }
                }
                ApiEvent.post(
                        ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 获取标签评论
     *
     * @param uid 用户id，为空时使用当前用户
     * @param userTagIndustryId 用户与标签的关系id
     * @param startNo 开始序号
     * @param pageSize 每页数量
     *
     *  */
    public static void getCommentsByUserTagIndustryId(String uid, String userTagIndustryId, int startNo, int pageSize) {
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }
        String param_uid = TextUtils.isEmpty(uid) ? SyncManager.getCurrentUid() : uid;
        PomeloApiRequests.getCommentsByUserTagIndustryIdApi(SyncManager.getCurrentUid(), param_uid, userTagIndustryId, startNo, pageSize, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getCommentsByUserTagIndustryIdApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code"))
                {

                    JSONObject _JSON = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONArray commentsArrJson = JsonUtils.optJsonArrayNull(_JSON, "user_tag_industry_comment");

                    if (null != commentsArrJson && commentsArrJson.length() > 0) {

                        String userTagIndustryId = JsonUtils.optStringEmpty(_JSON,"");

                        // 对评论列表适当处理: 删除已经存在的
                        if (startNo == 0) {
                            String where = "userTagIndustryId = " + DatabaseUtils.sqlEscapeString(userTagIndustryId);
                            TagIndustryCommentsDef.deleteByWhere(where);
                        }

                        for (int i = 0; i < commentsArrJson.length(); i++) {
                            JSONObject commentJson = JsonUtils.optJsonObjectAt(commentsArrJson,i);
                            JSONObject userInfoJson = JsonUtils.optJsonObjectNull(commentJson, "my_user_info");
                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(commentJson);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoJson);

                            if (null != tagIndustryCommentsDef && null != userInfoDef) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(userInfoDef.getNickname());
                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);
                            }
                        }

                        ApiEvent.post(
                                ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,
                                200);
                    }else {
                        ApiEvent.post(
                                ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 3);
                    }

                } else {
                    ApiEvent.post(
                            ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,
                            JsonUtils.optIntZero(responseData, "code"));
                }
            }
        });
    }

    /**
     * 机构设置行业标签<br/>
     * <br/>手机号在发送前加密
     *
     * @param userTagIndustryId 机构与标签关系Id
     * @param rc4PhoneNumber 被添加管理人员的手机号
     * @param command 操作命令
     * @param auth_level 权限等级
     * @param isAuthSecondLevel 是否认证
     */
    public static void setIndustryAuthOrgManagerByPhoneSafe(String userTagIndustryId, String rc4PhoneNumber, int command, int auth_level, boolean isAuthSecondLevel) {

        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return;
        }

        PomeloApiRequests.setIndustryAuthOrgManagerByPhoneSafeApi(SyncManager.getCurrentUid(), userTagIndustryId, Base64.encodeToString(CryptoUtils.rc4Crypt("", rc4PhoneNumber).getBytes(), Base64.DEFAULT),  command, auth_level, isAuthSecondLevel, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("setIndustryAuthOrgManagerByPhoneSafeApi responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(
                        ApiEvent.EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER,
                        JsonUtils.optIntZero(responseData, "code"));
            }

        });

    }


    /*
    ========================================================
    标签讨论组 - 相关接口
    ========================================================
    */

    /**
     * 发送主体 语音 消息
     *
     * @param discussionGroupId 讨论组Id
     * @param localAudioPath 本地音频路径
     * @param audioLength 播放长度
     * @param descText 描述文字
     * @param descColor 描述颜色
     */
    public static void sendLabelDiscussionGroupAudioMsg(String discussionGroupId, String localAudioPath, int audioLength, String descText, String descColor) {

        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(localAudioPath)) {
            ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
            return;
        }

        String uid = SyncManager.getCurrentUid();
        String msgGuid = UUID.randomUUID().toString();
        final long gmtCreate = TimeUtils.now();

        /* 保存消息到本地 */
        LabelDiscussionGroupChatsDef discussionGroupChatsDef = new LabelDiscussionGroupChatsDef();
        discussionGroupChatsDef.setDiscussionGroupId(discussionGroupId);
        discussionGroupChatsDef.setUid(uid);
        discussionGroupChatsDef.setMsgGuid(msgGuid);
        discussionGroupChatsDef.setMsgReaded(true);
        discussionGroupChatsDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_AUDIO.getCode());
        long nextTime = LabelApi.nextMessageTime(discussionGroupId);
        discussionGroupChatsDef.setMsgTime(nextTime);

        String strFileName = FileUtils.getFileName(localAudioPath);
        String localAudioUrl = FileUtil.getFullFileName(localAudioPath);

        byte[] buffer = null;
        FileInputStream fis = null;
        int len = 0;
        String audioData;
        try {

            File f = new File(localAudioPath);
            fis = new FileInputStream(f);
            buffer = new byte[(int) f.length()];
            len = fis.read(buffer);
            audioData = Base64.encodeToString(buffer, 0, len, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
            return;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }

        /* config session desc */
        discussionGroupChatsDef.setSessionDesc("");
        discussionGroupChatsDef.setLocalAudioPath(localAudioPath);

        discussionGroupChatsDef.setDescText(descText);
        discussionGroupChatsDef.setDescColor(descColor);
        discussionGroupChatsDef.setAudioLength(audioLength);
        discussionGroupChatsDef.setLocalAudioUrl(localAudioUrl);

        LabelDiscussionGroupChatsDef.save(discussionGroupChatsDef);

        ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

        JsonCallback jsonCallback = new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                int code = JsonUtils.optInt(responseData, "code", 1);

                if (200 == code) {

                    LabelDiscussionGroupChatsDef groupChatsDef =
                            LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObject(responseData, "data", (JSONObject) null));

                    if (null != groupChatsDef) {

                        ContentValues values = new ContentValues();
                        values.put("msgId", groupChatsDef.getMsgId());
                        values.put("msgTime", groupChatsDef.getMsgTime());
                        values.put("msgSendSucceed", 1);
                        values.put("w_msgGuid", groupChatsDef.getMsgGuid());
                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
                    }

                    ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);
                    SessionManager.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    /* 失败 */
                    LabelApi.updateMsgSendSucceed(msgGuid, 0);
                    ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtils.optInt(responseData, "code", 1), (Object) discussionGroupId);
                }
            }
        };

        boolean is = PomeloApiRequests.sendLabelDiscussionGroupAudioMsgApi(msgGuid, uid, discussionGroupId, audioData, strFileName, len, descText, descColor, gmtCreate, gmtCreate, audioLength, jsonCallback);

        if (!is) {
            updateMsgSendSucceed(msgGuid, 0);
            ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
        }
    }

    /**
     * 发送主体位置信息
     *
     * @param uid 发送人id
     * @param discussionGroupId  讨论组ID
     * @param posMsgDef 位置信息Def
     */
    public static void sendTagGroupPosMsg(String uid, String discussionGroupId, PosMsgDef posMsgDef) {

        String msgGuid = UUID.randomUUID().toString();
        LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.newPosInstance(uid, discussionGroupId, msgGuid, nextMessageTime(discussionGroupId));
        LabelDiscussionGroupChatsDef.save(chatsDef);
        PosMsgDef.save(posMsgDef, msgGuid);

        ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

        JsonCallback cb = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("sendTagGroupPosApi >>> responseData = %s", responseData);

                if (200 == JsonUtils.optIntZero(responseData, "code"))
                {
                    JSONObject _SJON = JsonUtils.optJsonObjectNull(responseData, "data");
                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(_SJON);

                    chatsDef.setMsgSendSucceed(true);
                    chatsDef.setMsgReaded(true);
                    LabelDiscussionGroupChatsDef.save(chatsDef, msgGuid);

                    SessionManager.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    LabelApi.updateMsgSendSucceed(msgGuid, 0);
                    LabelDiscussionGroupChatsDef.update(msgGuid, PomeloMessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode(), 0);
                }

                ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

            }
        };

        PomeloApiRequests.sendTagGroupPosApi(uid, discussionGroupId, posMsgDef, msgGuid, cb);
    }

    /**
     * 更新讨论组语音消息的读取状态
     *
     * @param discussionGroupId 讨论组id
     * @param msgGuid 消息guid
     * @param localAudioUrl 本地音频路径
     * @param isAudioReaded 是否已读
     */
    public static void updateDiscussionGroupAudioRead(String discussionGroupId, String msgGuid, String localAudioUrl, int isAudioReaded) {

        ContentValues values = new ContentValues();
        values.put("localAudioUrl", localAudioUrl);
        values.put("isAudioReaded", isAudioReaded);
        values.put("w_discussionGroupId", discussionGroupId);
        values.put("", msgGuid);
        values.put("w_keyword", "AND");
        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
    }


    /*
    ========================================================
    主体语音评论 - 相关接口
    ========================================================
    */

    /**
     * 给标签/标签与用户的ref直接添加语音评论
     *
     * @param tagIndustryId  标签id
     * @param userTagIndustryId  标签与用户的关系id
     * @param audioPath 音频路径
     * @param audioLength 播放长度
     * @param demoAudioText 语音评论预览
     * @param summaryColor 预览颜色
     * @param isSendToBBS 发送到观点
     */
    public static void sendTagIndustryVoiceComment(String tagIndustryId, String userTagIndustryId, String audioPath, int audioLength, String demoAudioText, String summaryColor, Boolean isSendToBBS) {

        if (TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(tagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        String strFileName = FileUtils.getFileName(audioPath);
        long times = System.currentTimeMillis();
        byte[] buffer = null;
        FileInputStream fis = null;
        int len = 0;
        String voiceCommentData;

        try {
            File f = new File(audioPath);
            int size = (int) f.length();
            fis = new FileInputStream(f);
            buffer = new byte[size];
            len = fis.read(buffer);
            voiceCommentData = Base64.encodeToString(buffer, 0, len, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }

        PomeloApiRequests.sendTagIndustryVoiceCommentByUserTagIndustryIdApi(
                SyncManager.getCurrentUid(),
                tagIndustryId,
                userTagIndustryId,
                voiceCommentData, strFileName,
                len,
                demoAudioText,
                summaryColor,
                times,
                 times,
                 audioLength,
                isSendToBBS,
                new JsonCallback(){

            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code"))
                {
                    JSONObject mySelfJson, refJson;

                    JSONObject _JSON = JsonUtils.optJsonObjectNull(responseData, "data");
                    mySelfJson    = JsonUtils.optJsonObjectNull(_JSON, "my_user_info");
                    refJson       = JsonUtils.optJsonObjectNull(_JSON, "user_tag_industry_relation");

                    TagIndustryCommentsDef commentsDef = TagIndustryCommentsDef.parseObject(_JSON);
                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(mySelfJson);
                    TagIndustryRelationDef refDef = TagIndustryRelationDef.parseObject(refJson);

                    if (null != commentsDef && null != userInfoDef) {
                        commentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                        commentsDef.setNickname(userInfoDef.getNickname());

                        TagIndustryCommentsDef.save(commentsDef);
                    }
                    if (refDef != null && !TextUtils.isEmpty(refDef.getUserTagIndustryId())) {
                        String strSQl = ""
                                + refDef.getCommentsCount() + " WHERE userTagIndustryId = " +
                                DatabaseUtils.sqlEscapeString(refDef.getUserTagIndustryId());

                        Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi strSQl = %s", strSQl);

                        TagIndustryRelationDef.update(strSQl);
                    }



                }

                ApiEvent.post(
                        ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }



}

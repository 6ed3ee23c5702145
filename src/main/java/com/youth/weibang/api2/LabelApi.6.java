package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ImageUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 功能：标签相关的操作
 */

public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    /**
     * Every string placed into hand-built SQL in this class passes through here; it wraps the
     * value in single quotes and doubles inner quotes, so "a'b" becomes 'a''b'. A null value is
     * turned into the text null and then quoted, matching the string 'null' rather than SQL NULL.
     */
    private static String sqlQuote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 禁止该标签下的评论
     *
     * @param userTagIndustryId ：用户和标签关系Id
     * @param disableComments   是否禁止评论
     */
    public static void disableTagIndustryComments(String userTagIndustryId, boolean disableComments) {

        // Fails fast with code 1 so listeners always get an event even when no request is sent.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DISABLE_TAG_INDUSTRY_COMMENTS, 1);
            return;
        }

        String currentUid = SyncManager.getCurrentUid();

        PomeloApiRequests.modifyUserTagIndustryRelation(currentUid, userTagIndustryId, disableComments, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("disableTagIndustryCommentsApi responseData = %s", responseData);

                // Uses the id and flag echoed by the server, not the method arguments, so the
                // local row mirrors the server state; a missing flag is stored as 0.
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String userTagIndustryId = JsonUtils.optStringEmpty(data, "_id");
                    int disableComments = JsonUtils.optIntZero(data, "is_forbid_comment");
                    if (!TextUtils.isEmpty(userTagIndustryId)) {
                        String strSQl = "UPDATE tag_industry_relation_list SET disableComments = " + disableComments +
                                " WHERE userTagIndustryId = " + sqlQuote(userTagIndustryId);
                        Timber.i("disableTagIndustryCommentsApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }

                // The event carries the server code on success and failure alike; 0 means the
                // response had no code.
                ApiEvent.post(ApiEvent.EventType.WB_DISABLE_TAG_INDUSTRY_COMMENTS,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }



    /**
     * 设置免打扰
     */
    public static void setLabelDisturb(HashMap<String, Boolean> map) {

        // An empty map is rejected locally with code 1 instead of sending an empty modification.
        if (null == map || map.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_LABEL_DISTURB, 1);
            return;
        }

        PomeloApiRequests.modifyUserTagInfo(SyncManager.getCurrentUid(), SyncManager.getCurrentUid(), map, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                // A response without a code counts as failure 1 here, unlike the optIntZero calls
                // elsewhere that report 0.
                ApiEvent.post(ApiEvent.EventType.WB_LABEL_DISTURB, JsonUtils.optInt(object, "code", 1));
            }
        });
    }


    /**
     * 取得微邦标签免打扰信息列表
     *
     * @param tagIndustryIds ：标签领域Id列表
     */
    public static void getTagIndustryDisturbInfo(List<String> tagIndustryIds) {

        String currentUid = SyncManager.getCurrentUid();

        PomeloApiRequests.getUserInfo(currentUid, currentUid, tagIndustryIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getTagIndustryDisturbInfo responseData = %s", responseData);

                // Maps each tag industry id to its raw do-not-disturb value as text; on a non-200
                // code the map is posted empty.
                ContentValues values = new ContentValues();
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject user_tag_info = JsonUtils.optJsonObjectNull(data, "user_tag_info");
                    JSONObject user_tag_industry_donot_disturb = JsonUtils.optJsonObjectNull(user_tag_info, "user_tag_industry_donot_disturb");
                    String tagInsustryId;
                    String isDisturb;
                    // This iteration expects the do-not-disturb object to be present whenever the
                    // code is 200.
                    for (Iterator<String> iter = user_tag_industry_donot_disturb.keys(); iter.hasNext(); ) {
                        tagInsustryId = iter.next();
                        isDisturb = JsonUtils.optStringEmpty(user_tag_industry_donot_disturb, tagInsustryId);
                        values.put(tagInsustryId, isDisturb);
                    }
                }

                Timber.i("getTagIndustryDisturbInfo values = %s", values);

                ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_DISTURB_INFO,
                        JsonUtils.optIntZero(responseData, "code"),
                        values);
            }
        });
    }


    /**
     * 查找标签详情
     *
     * @param labelIds     ：标签ID列表（标签领域ID,标签ID）
     * @param userId       ：指定用户的ID
     * @param tagSpaceType ：标签空间类型
     */
    public static void fetchLabelDetails(List<String> labelIds, String userId, String tagSpaceType) {

        // Details are fetched by entering with an empty discussion group id; the call sends the
        // label ids, user and space type.
        enterDiscussionGroup("", labelIds, userId, tagSpaceType);
    }


    /**
     * 处理讨论组数据同步
     */
    public static void syncDiscussionGroup(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // The full group list and the current relation are read from the same sync payload; local
        // groups are wiped only when the list is non-empty, so an empty or absent list keeps
        // existing rows.
        JSONArray discussionGroups = JsonUtils.optJsonArrayNull(jsonObject, "current_user_tag_industry_group_infos");
        if (null != discussionGroups && discussionGroups.length() > 0) {
            // 讨论组 只同步当前用户的讨论组信息

            LabelDiscussionGroupDef.deleteByWhere(""); // 删除所有讨论组信息

            // 标记本地所有的讨论组标记为已读
            SessionHelper.markAllReadByType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }

        JSONObject relationObj = JsonUtils.optJsonObjectNull(jsonObject, "current_user_tag_group_relation");

        // 讨论组信息
        LabelDiscussionGroupDef discussionGroup =
                LabelDiscussionGroupDef.parseObject(JsonUtils.optJsonObjectNull(relationObj, "tag_group_info"));
        if (discussionGroup != null && !TextUtils.isEmpty(discussionGroup.getDiscussionGroupId())) {
            Timber.i("syncDiscussionGroup do save, discussionGroupId = %s, city_name = %s", discussionGroup.getDiscussionGroupId(), discussionGroup.getCityName());
            LabelDiscussionGroupDef.saveSafelyByWhere(discussionGroup, "discussionGroupId = " + sqlQuote(discussionGroup.getDiscussionGroupId()));
        }

        // 最新消息
        JSONObject lastMsgObject = JsonUtils.optJsonObjectNull(relationObj, "last_user_tag_group_msg");
        // 未读消息数
        int unreadCount = JsonUtils.optIntZero(relationObj, "unread_count");
        // A last message without a tag_group_id is treated as no message, so the session is still
        // listed but its unread count is forced to 0.
        if (lastMsgObject == null || TextUtils.isEmpty(JsonUtils.optStringEmpty(lastMsgObject, "tag_group_id"))) {
            Timber.i("syncDiscussionGroup lastMsgObject = null");
            if (discussionGroup != null) {
                SessionHelper.appendSessionItem(discussionGroup.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, discussionGroup.getDiscussionGroupId(), 0);
            }
        } else {
            // isSync true suppresses notifications and view events for the message, since it comes
            // from sync rather than live push.
            dealNotifyTagMsg(lastMsgObject, unreadCount, true);
        }

        // Saving and adding sessions happens after the last message is handled, so sessions for
        // every listed group exist even when they had no last message.
        if (discussionGroups != null && discussionGroups.length() > 0) {
            List<LabelDiscussionGroupDef> gdList = LabelDiscussionGroupDef.parseArray(discussionGroups);

            if (gdList != null && gdList.size() > 0) {
                for (LabelDiscussionGroupDef gdTmp : gdList) {
                    LabelDiscussionGroupDef.saveSafelyByWhere(gdTmp,
                            "discussionGroupId = " + sqlQuote(gdTmp.getDiscussionGroupId()));

                    SessionHelper.appendSessionItem(gdTmp.getDiscussionGroupId(),
                            SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    // Posted once per group; listeners may refresh the session view several times
                    // during one sync.
                    ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);

                }
            }
        }

    }

    /**
     * Stores one discussion group message and updates its session and unread count. Duplicates are
     * dropped when a row with the same group and either the same msgId or the same msgGuid already
     * exists, so a message echoed back after sending is not stored twice.
     */
    public static void dealNotifyTagMsg(JSONObject d, int unReadCount, boolean isSync) {
        Timber.i("dealNotifyTagMsg object = %s", d);
        if (null == d) {
            return;
        }

        String uidSend = JsonUtils.optStringEmpty(d, "my_uid");

        //领域群组消息
        LabelDiscussionGroupChatsDef tagmsg = LabelDiscussionGroupChatsDef.parseObject(d);
        if (tagmsg == null || TextUtils.isEmpty(tagmsg.getDiscussionGroupId())) {
            return;
        }

        // A message needs at least one of guid or msgId to be deduplicated; with neither it is
        // ignored.
        if (StringUtil.isBlank(tagmsg.getMsgGuid()) && StringUtil.isBlank(tagmsg.getMsgId())) {
            Timber.w("dealNotifyTagMsg guid and msgid all null, return.");
            return;
        } else {

            if (!TextUtils.isEmpty(tagmsg.getMsgId())
                    && hasDiscussionGroup("discussionGroupId = " + sqlQuote(tagmsg.getDiscussionGroupId())
                    + " AND msgId = " + sqlQuote(tagmsg.getMsgId()) + " LIMIT 1")) {
                Timber.w("dealNotifyTagMsg msgid exist, return.");
                return;
            }

            if (!TextUtils.isEmpty(tagmsg.getMsgGuid())
                    && hasDiscussionGroup("discussionGroupId = " + sqlQuote(tagmsg.getDiscussionGroupId())
                    + " AND msgGuid = " + sqlQuote(tagmsg.getMsgGuid()) + " LIMIT 1")) {
                Timber.w("dealNotifyTagMsg msgGuid exist, return.");
                return;
            }
        }


        // The save key is group plus msgId; a message with only a guid saves with an empty msgId
        // key.
        LabelDiscussionGroupChatsDef.saveSafelyByWhere(tagmsg,
                "discussionGroupId = " + sqlQuote(tagmsg.getDiscussionGroupId()) + " AND msgId = " + sqlQuote(tagmsg.getMsgId()));

        // The unread count is taken as given from the caller and replaces the stored value rather
        // than adding to it.
        MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, tagmsg.getDiscussionGroupId(), unReadCount);
        // 会话有新消息
        SessionHelper.appendSessionItem(tagmsg.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        if (!isSync) {

            // Messages sent by the current user, on another device or echoed back, update the
            // session but raise no system notification.
            if (!TextUtils.equals(uidSend, SyncManager.getCurrentUid())) {
                // 如果接收到的消息不是当前用户发的
                String groupTitle = getSessionTitleByTagGroupId(tagmsg.getDiscussionGroupId());
                // The leading 5 is the notification kind passed to NotificationHelper for
                // discussion group messages.
                ContentValues values = NotificationHelper.createValues(
                        5, tagmsg.getDiscussionGroupId(), groupTitle, "", tagmsg.getNickname(), tagmsg.getSessionDesc(),
                        tagmsg.getMsgTime()
                );
                NotificationHelper.getInstance().notifyMessage(values);
            }

            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);

            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) tagmsg.getDiscussionGroupId());
        }


    }

    /**
     * 处理进入领域群组消息
     */
    public static void dealEnterTagDiscussionGroupMsg(JSONObject data, boolean isSync) {
        Timber.i("dealEnterTagDiscussionGroupMsg object = %s", data);
        if (null == data) {
            return;
        }

        // A null group info yields no save; a parsed group with an empty id would still be saved
        // under that empty key.
        JSONObject tag_group_info = JsonUtils.optJsonObjectNull(data, "tag_group_info");
        LabelDiscussionGroupDef tagInfo = LabelDiscussionGroupDef.parseObject(tag_group_info);
        if (tagInfo != null) {
            LabelDiscussionGroupDef.saveSafelyByWhere(tagInfo,
                    "discussionGroupId = " + sqlQuote(tagInfo.getDiscussionGroupId()));

            SessionHelper.appendSessionItem(tagInfo.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

            // During sync the caller refreshes the view itself, so the event is only posted for
            // live messages.
            if (!isSync) {
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }
        }

    }

    public static byte[] compressImageForUpload(String filename, UploadApi.ImageCompressCallback callback) {

        if (TextUtils.isEmpty(filename)) {
            return null;
        }

        String name = FileUtils.getFileName(filename);

        // Decoding is bounded to 480 by 800 so large photos do not load into memory at full size
        // before compression.
        Bitmap bitmap = ImageUtils.decodeBitmap(filename, 480, 800);
        if (null == bitmap) {
            return null;
        }


        // Applies the file's recorded rotation so the uploaded image shows upright; a degree of
        // zero or less leaves the bitmap untouched.
        int degree = ImageUtils.getRotationDegree(filename);
        if (degree > 0) {
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try{

        // The format is picked from the file name suffix only, compared in Locale.US so case
        // folding is stable on any device locale. A name ending in neither jpg, jpeg nor png
        // writes nothing, and an empty array is returned.
        if (name.toLowerCase(Locale.US).endsWith("jpg") || name.toLowerCase(Locale.US).endsWith("jpeg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        } else if (name.toLowerCase(Locale.US).endsWith("png")) {
            // PNG is lossless, so the quality value 70 has no effect for this branch.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
        }
        }finally {
            try{
                bos.close();
            }catch (IOException e){
                e.printStackTrace();
            }

        }
        // Closing a ByteArrayOutputStream does not discard its buffer, so reading the bytes after
        // close in finally still returns the compressed data.
        byte[] bytes = bos.toByteArray();

        return bytes;

    }

    /**
     * 查找当前用户是否是优青问答被禁用户
     */
    public static void getYouthQuoraUserBanned() {
        PomeloApiRequests.checkUserIsBanned(
                SyncManager.getCurrentUid(),
                SyncManager.getCurrentUid(),
                new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("YouthQuoraUserBannedApi responseData = %s", responseData);
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            boolean b = JsonUtils.optBoolean(responseData, "data");
                            // Only a banned result posts an event; not banned or a failed request
                            // posts nothing, so listeners must not wait for a reply.
                            if (b) {
                                ApiEvent.post(ApiEvent.EventType.WB_YOUTH_QUORA_USER_BANNED, 200, Boolean.valueOf(b));
                            }
                        }
                    }
                });

    }


    /**
     * 取得数据库中的用户标签关系信息
     *
     * @param labelType   : 标签类型
     * @param userLabelId : 用户标签ID
     */
    public static LabelRelationDef getDbLabelRelationDef(LabelsDef.LabelType labelType, String userLabelId) {
        if (TextUtils.isEmpty(userLabelId)) {
            return null;
        }

        // labelType is matched by enum ordinal, so reordering LabelsDef.LabelType would break rows
        // already stored.
        String strSQL = "SELECT * FROM label_relation_list " +
                "WHERE userLabelId = " + sqlQuote(userLabelId) + " " +
                "AND labelType = " + labelType.ordinal() + " LIMIT 1";

        DebugLog.logInfo("getDbLabelRelationDef", "strSQL = " + strSQL);

        List<LabelRelationDef> lrList = LabelRelationDef.findAllBySql(strSQL);

        if (lrList != null && lrList.size() > 0) {
            return lrList.get(0);
        }

        return null;
    }


    /**
     * 退出讨论组
     */
    public static void exitDiscussionGroup(final String discussionGroupId) {

        String currentUid = SyncManager.getCurrentUid();

        // If the request cannot be sent, no callback will come, so failure code 1 is posted here
        // instead.
        boolean requestResult = PomeloApiRequests.exitDiscussionGroup(currentUid, discussionGroupId,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("exitDiscussionGroupApi responseData = %s", responseData);
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            // Local group and session are removed only after the server confirms
                            // with 200.
                            LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = " + sqlQuote(discussionGroupId));
                            SessionHelper.deleteSession(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                        }
                        ApiEvent.post(ApiEvent.EventType.WB_EXIT_DISCUSSION_GROUP, JsonUtils.optIntZero(responseData, "code"));
                    }
                });

        if (!requestResult) {
            ApiEvent.post(ApiEvent.EventType.WB_EXIT_DISCUSSION_GROUP, 1);
        }
    }


    private static void updateMsgSendSucceed(String msgGuid, int msgSendSucceed) {
        if (TextUtils.isEmpty(msgGuid)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("msgSendSucceed", msgSendSucceed);
        // The w_ prefix marks msgGuid as the WHERE key for the generated update, while
        // msgSendSucceed is the column set.
        values.put("w_msgGuid", msgGuid);
        String strSQL = LabelDiscussionGroupChatsDef.getUpdateSQL(values);
        LabelDiscussionGroupChatsDef.update(strSQL);
    }

    /**
     * 取得用户发表的评论
     */
    public static void getTagIndustryCommentsByUid(final String industryId, final int offset, int limit) {
        // A negative offset or empty id is rejected with code 1 before any request.
        if (TextUtils.isEmpty(industryId) || offset < 0) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 1);
            return;
        }

        String currentUid = SyncManager.getCurrentUid();

        PomeloApiRequests.getTagIndustryCommentsByUid(currentUid, currentUid, industryId, offset, limit,
                new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("getTagIndustryCommentsByUidApi responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                            // The first page replaces this industry's cached comments; later pages
                            // append, so pages must be requested in order from 0.
                            if (offset == 0) {
                                TagIndustryMyCommentsDef.deleteByWhere("industryId = " + sqlQuote(industryId));
                            }
                            JSONArray tag_industry_comments = JsonUtils.optJsonArrayNull(data, "tag_industry_comments");
                            if (null != tag_industry_comments && tag_industry_comments.length() > 0) {
                                int len = tag_industry_comments.length();
                                JSONObject itemObject;
                                for (int i = 0; i < len; i++) {
                                    itemObject = JsonUtils.optJsonObjectAt(tag_industry_comments, i);
                                    TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(itemObject);
                                    TagIndustryMyCommentsDef tagIndustryMyCommentsDef = new TagIndustryMyCommentsDef();

                                    JSONObject userTagIndustryRelation = JsonUtils.optJsonObjectNull(itemObject, "user_tag_industry_relation");
                                    TagIndustryRelationDef userTagIndustryRelationDef = TagIndustryRelationDef.parseObject(userTagIndustryRelation);

                                    JSONObject tagIndustryObject = JsonUtils.optJsonObjectNull(userTagIndustryRelation, "tag_industry_info");
                                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryObject);

                                    JSONObject userInfoObject = JsonUtils.optJsonObjectNull(userTagIndustryRelation, "user_info");
                                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoObject);

                                    // Items missing any nested part are skipped silently, so a
                                    // page can save fewer rows than it returned.
                                    if (tagIndustryCommentsDef != null && userTagIndustryRelationDef != null
                                            && tagIndustryDef != null && userInfoDef != null) {
                                        tagIndustryMyCommentsDef.setOptUid(userInfoDef.getUid());
                                        tagIndustryMyCommentsDef.setOptNickname(userInfoDef.getNickname());
                                        tagIndustryMyCommentsDef.setOptAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                        tagIndustryMyCommentsDef.setTagIndustryselfAssessment(userTagIndustryRelationDef.getSelfAssessment());
                                        tagIndustryMyCommentsDef.setTagIndustryName(tagIndustryDef.getTagIndustryName());
                                        tagIndustryMyCommentsDef.setTagIndustryId(tagIndustryDef.getTagIndustryId());
                                        tagIndustryMyCommentsDef.setUserTagIndustryId(tagIndustryCommentsDef.getUserTagIndustryId());
                                        tagIndustryMyCommentsDef.setIsAnonymous(tagIndustryCommentsDef.isAnonymous());
                                        tagIndustryMyCommentsDef.setAudioLength(tagIndustryCommentsDef.getAudioLength());
                                        tagIndustryMyCommentsDef.setAudioUrl(tagIndustryCommentsDef.getAudioUrl());
                                        tagIndustryMyCommentsDef.setBreviaryImgUrl(tagIndustryCommentsDef.getBreviaryImgUrl());
                                        tagIndustryMyCommentsDef.setCommentTime(tagIndustryCommentsDef.getCommentTime());
                                        tagIndustryMyCommentsDef.setCommentType(tagIndustryCommentsDef.getCommentType());
                                        tagIndustryMyCommentsDef.setFileName(tagIndustryCommentsDef.getFileName());
                                        tagIndustryMyCommentsDef.setFileSize(tagIndustryCommentsDef.getFileSize());
                                        tagIndustryMyCommentsDef.setOriginalImgUrl(tagIndustryCommentsDef.getOriginalImgUrl());
                                        tagIndustryMyCommentsDef.setTextContent(tagIndustryCommentsDef.getTextContent());
                                        tagIndustryMyCommentsDef.setVideoUrl(tagIndustryCommentsDef.getVideoUrl());
                                        tagIndustryMyCommentsDef.setDescColor(tagIndustryCommentsDef.getDescColor());
                                        tagIndustryMyCommentsDef.setDescText(tagIndustryCommentsDef.getDescText());
                                        tagIndustryMyCommentsDef.setLocalAudioUrl(tagIndustryCommentsDef.getLocalAudioUrl());
                                        tagIndustryMyCommentsDef.setCommentId(tagIndustryCommentsDef.getCommentId());
                                        tagIndustryMyCommentsDef.setIndustryId(tagIndustryDef.getIndustryId());
                                        TagIndustryMyCommentsDef.save(tagIndustryMyCommentsDef);
                                    }
                                }
                                ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 200);
                            } else {
                                // Code 3 signals a successful response with no comments, meaning
                                // the end of the list for paging.
                                ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 3);
                            }


                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, JsonUtils.optIntZero(responseData, "code"));
                        }
                    }
                });
    }


    /**
     * 获取用户某个标签类型的标签信息
     */
    public static void getUserLabels(String uid, final LabelsDef.LabelType labelsType) {

        final String currentUid = SyncManager.getCurrentUid();
        // A null or empty uid means the current user's own labels.
        final String reqUid = TextUtils.isEmpty(uid) ? currentUid : uid;
        PomeloApiRequests.getLabelInfoListByUid(currentUid, reqUid, labelsType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getUserLabelsApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String uid = JsonUtils.optStringEmpty(data, "uid");

                    // Label types with no mapped key leave relationInfos null, so the delete below
                    // still clears that type's stored rows and nothing is re-saved.
                    JSONArray relationInfos = null;
                    if (LabelsDef.LabelType.HOBBY == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_qnzs_answer_relation");
                    }

                    // 删除标签信息
                    LabelsDef.deleteByWhere("uid = " + sqlQuote(uid) + " AND labelType = " + labelsType.ordinal());
                    // 删除关系信息
                    LabelRelationDef.deleteByWhere("uid = " + sqlQuote(uid) + " AND labelType = " + labelsType.ordinal());

                    List<LabelRelationDef> ralationList = LabelRelationDef.parseArray(relationInfos, labelsType);
                    List<LabelsDef> labelsList = LabelsDef.parseRelationArray(relationInfos, labelsType);

                    // Labels and relations are saved only when both lists parse; if either is null
                    // the type stays empty locally.
                    if (ralationList != null && labelsList != null) {
                        for (LabelsDef ld : labelsList) {
                            DebugLog.logInfo("getUserLabelsApi", "label name = " + ld.getLabelName()
                                    + " label id = " + ld.getLabelId()
                                    + " uid = " + ld.getUid()
                                    + " lable type = " + ld.getLabelType());
                            LabelsDef.save(ld);
                        }

                        for (LabelRelationDef lrd : ralationList) {
                            DebugLog.logInfo("getUserLabelsApi", "label id = " + lrd.getLabelId()
                                    + " uid = " + lrd.getUid()
                                    + " lable type = " + lrd.getLabelType());
                            LabelRelationDef.save(lrd);
                        }
                    }

                }

                // The ordinal lets listeners tell which label type finished, since one event type
                // serves all types.
                ApiEvent.post(ApiEvent.EventType.WB_GET_LABELS,
                        JsonUtils.optInt(responseData, "code", 1),
                        Integer.valueOf(labelsType.ordinal()));
            }
        });
    }
}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Label API calls: each sends one request and reports the outcome through an ApiEvent. On success
 * it first writes the server's data into the local label tables, so listeners can reload from the
 * database.
 */
public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();


    /**
     * Casts a praise or bad review on a user's label. An empty userLabelId posts code 1 at once
     * and sends no request, so callers always get exactly one WB_DO_GOOD_OR_BAD_REVIEW event.
     */
    public static void doGoodOrBadReview(String userUid, LabelsDef.LabelType labelType, String userLabelId, int reviewType) {
        if (TextUtils.isEmpty(userLabelId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }
        PomeloApiRequests.doGoodOrBadReview(SyncManager.getMyUid(), userUid, labelType, userLabelId, reviewType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                // optInt defaults to 1, so a reply without a code counts as a failure and skips
                // the local update.
                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject dataJson = JsonUtils.getJSONObject(responseData, "data");

                    int praiseCount = JsonUtils.optInt(dataJson, "eulogize_count", 0);
                    int badReviewCount = JsonUtils.optInt(dataJson, "trample_count", 0);
                    // This shadows the parameter and uses the id the server returns. The local row
                    // is matched by the server's id, not the caller's.
                    String userLabelId = JsonUtils.optString(dataJson, "_id", "");
                    // A success without an _id leaves the local counts as they were, but the event
                    // below still reports 200.
                    if (!TextUtils.isEmpty(userLabelId)) {
                        ContentValues cv = new ContentValues();
                        cv.put("praiseCount", praiseCount);
                        cv.put("badReviewCount", badReviewCount);
                        // The w_ keys, together with w_keyword "AND", go to getUpdateSQL alongside
                        // the two counts. Only praiseCount and badReviewCount are the values
                        // written.
                        cv.put("w_userLabelId", userLabelId);
                        // labelType is stored by its ordinal, so reordering the LabelType enum
                        // would change which rows match.
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }
                }



                // Posted on both paths with the server code, or 1 if there is none. Listeners must
                // look at the code to tell success from failure.
                ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtils.optInt(responseData, "code", 1));
            }
        });

    }

    /**
     * Fetches recommended tag industries, leaving out the ids in filterLabelId. The result is
     * handed over in a map instead of being written to the database.
     */
    public static void getRecommendTagIndustryInfoList(String userUid, int typeLabel,List<String> filterLabelId) {


        PomeloApiRequests.getRecommendTagIndustryInfoList(SyncManager.getMyUid(),userUid,typeLabel,filterLabelId,new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getRecommendTagIndustryInfoList responseData = %s", responseData);

                HashMap<String,Object> tagIndustryDefs = new HashMap<>();
                // getInt is used here rather than optInt with a default, unlike the other calls in
                // this class.
                if (200 == JsonUtils.getInt(responseData, "code")) {

                    JSONObject dataJson = JsonUtils.getJSONObject(responseData, "data");

                    String uid = JsonUtils.getString(dataJson,"uid");

                    JSONArray randomTagIndustryInfoList = JsonUtils.getJSONArray(dataJson,"random_tag_industry_info_list");

                    List<TagIndustryDef> tagIndustryDef = TagIndustryDef.parseArray(randomTagIndustryInfoList);

                    if (tagIndustryDef != null && tagIndustryDef.size() > 0) {
                        // The "labels" key is only present when the list has at least one entry.
                        // On failure or an empty list, listeners get an empty map, never null.
                        tagIndustryDefs.put("labels",tagIndustryDef);
                    }

                }
                ApiEvent.postWithData(ApiEvent.EventType.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST, JsonUtils.getInt(responseData, "code"),tagIndustryDefs);
            }
        });

    }


    /**
     * Loads one page of comments on a label. timestampId 0 asks for the first page; a later page
     * passes the oldest comment time reported by the previous call.
     */
    public static void getUserLabelComments(String userUid, LabelsDef.LabelType labelType, String userLabelId, int pageSize, int pageNo, long timestampId, String industryId) {

        if (TextUtils.isEmpty(userLabelId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, 1);
            return;
        }

        // An empty userUid means the current user's own label.
        String targetUid = TextUtils.isEmpty(userUid) ? SyncManager.getMyUid() : userUid;

        PomeloApiRequests.getUserLabelComments(SyncManager.getMyUid(), targetUid, labelType, userLabelId, pageSize, pageNo, timestampId, industryId ,new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserLabelCommentsApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtils.getJSONObject(responseData, "data");
                    JSONArray commentJsonArr = null;
                    // Each label type reads its comments from its own response key. A type not
                    // listed here leaves the array null, and the call reports code 3.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_hobby_comment");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_interest_comment");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_need_comment");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_tag_tutor_demand_comment");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_tag_tutor_supply_comment");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_tag_qnzs_problem_comment");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        commentJsonArr = JsonUtils.getJSONArray(data, "user_tag_qnzs_answer_comment");
                    }

                    if (commentJsonArr != null && commentJsonArr.length() > 0) {

                        // This shadows the parameter, so the cache is cleared and filled under the
                        // id the server returns.
                        String userLabelId = JsonUtils.getString(data, "_id");

                        // 重置全部评论
                        if (0 == timestampId) {
                            LabelCommentsDef.deleteByWhere("labelType = " + labelType.ordinal() + " AND userLabelId = " + DatabaseUtils.sqlEscapeString(String.valueOf(userLabelId)));
                        }

                        // Tracks the oldest comment time on this page, which is sent back as the
                        // cursor for the next page. For example, times 500, 300 and 400 give 300.
                        long minCreateTime = 0;

                        for (int i = 0; i < commentJsonArr.length(); i++) {

                            JSONObject commentJson = JsonUtils.getJSONObjectAt(commentJsonArr, i);

                            JSONObject myInfoJson = JsonUtils.getJSONObject(commentJson, "my_user_info");

                            UserInfoDef uDef = UserInfoDef.parseBaseObject(myInfoJson);
                            DebugLog.log("getUserLabelCommentsApi", "uid = " + uDef.getUid() + ", nickname = " + uDef.getNickname());

                            LabelCommentsDef labelCommentsDef = LabelCommentsDef.parseObject(commentJson, labelType);
                            // Comments that fail to parse are skipped and do not move the cursor.
                            if (null != labelCommentsDef && null != uDef) {
                                labelCommentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                labelCommentsDef.setNickname(uDef.getNickname());
                                labelCommentsDef.setIsVolunteer(uDef.getIsVolunteer());
                                // Status 1 is stored as true; any other value is stored as false.
                                labelCommentsDef.setStatus(uDef.getStatus() == 1);

                                // The where clause matches on commentId, so a comment received
                                // again is saved against the same commentId and not added twice.
                                LabelCommentsDef.saveSafelyByWhere(labelCommentsDef, "commentId = " + DatabaseUtils.sqlEscapeString(String.valueOf(labelCommentsDef.getCommentId())));

                                // The first index seeds the minimum; after that only smaller times
                                // replace it.
                                if (i == 0 || minCreateTime > labelCommentsDef.getCommentTime()) {
                                    minCreateTime = labelCommentsDef.getCommentTime();
                                }
                            }
                        }

                        Timber.i("getUserLabelCommentsApi >>> timestamp = %s", minCreateTime);

                        // The cursor is sent as a Long in the event data, and the code is fixed at
                        // 200.
                        ApiEvent.postWithData(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, 200, Long.valueOf(minCreateTime));
                    } else {
                        // Code 3 means the request succeeded but the page had no comments.
                        // Listeners can use it to stop paging.
                        ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, 3);
                    }
                } else {
                    // Failures pass the server's code on to listeners unchanged.
                    ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, JsonUtils.getInt(responseData, "code"));
                }
            }
        });
    }


    /**
     * Same as doGoodOrBadReview, but it also sends a timestamp. Its success handling and events
     * are identical.
     */
    public static void doGoodOrBadReviewWithTime(String userUid, LabelsDef.LabelType labelType, String userLabelId, int reviewType, long timestamp) {
        if (TextUtils.isEmpty(userLabelId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }
        PomeloApiRequests.doGoodOrBadReviewWithTime(SyncManager.getMyUid(), userUid, labelType, userLabelId, reviewType, timestamp, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject dataJson = JsonUtils.getJSONObject(responseData, "data");

                    int praiseCount = JsonUtils.optInt(dataJson, "eulogize_count", 0);
                    int badReviewCount = JsonUtils.optInt(dataJson, "trample_count", 0);
                    String userLabelId = JsonUtils.optString(dataJson, "_id", "");
                    if (!TextUtils.isEmpty(userLabelId)) {
                        ContentValues cv = new ContentValues();
                        cv.put("praiseCount", praiseCount);
                        cv.put("badReviewCount", badReviewCount);
                        cv.put("w_userLabelId", userLabelId);
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtils.optInt(responseData, "code", 1));
            }
        });

    }

    /**
     * Sends an audio comment. The whole file is read into memory and sent inline as Base64,
     * together with its byte count and duration. Missing labelId or userUid posts code 1 with no
     * request.
     */
    public static void sendAudioLabelComment(String userUid, LabelsDef.LabelType labelType, String labelId, String fileName, int duration,
                                String summary, String labelSource, Boolean isPrivate) {

        if (TextUtils.isEmpty(labelId) || (TextUtils.isEmpty(userUid))) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        // The file name, as FileUtils returns it, is sent as the file id.
        String audioFieldId = FileUtils.getFileName(fileName);

        // One timestamp is sent in two request fields, so both carry the same value.
        long time = System.currentTimeMillis();

        FileInputStream input = null;
        String audioData;
        int audioDataLen;
        try {
            File audioFile = new File(fileName);
            input = new FileInputStream(audioFile);
            // The buffer size comes from the file length cast to int.
            byte[] audioByteData = new byte[(int) audioFile.length()];
            // Only the bytes actually read are encoded, and that same count is sent as the data
            // length.
            audioDataLen = input.read(audioByteData);
            // Flag 0 is Base64.DEFAULT.
            audioData = Base64.encodeToString(audioByteData, 0, audioDataLen, 0);
        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        } finally {
            // The stream is closed on both paths; an error while closing is ignored, since the
            // data has already been read or the call has already failed.
            if (null != input) {
                try {
                    input.close();
                } catch(Exception ex) { }
            }
        }

        PomeloApiRequests.sendAudioLabelComment(SyncManager.getMyUid(), userUid, labelType, labelId, audioData, audioFieldId, audioDataLen, summary, labelSource, time, time, duration, isPrivate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendAudioLabelCommentHttpApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtils.getJSONObject(responseData, "data");
                    JSONObject myUserInfo = JsonUtils.getJSONObject(data, "my_user_info");
                    JSONObject userLabelRelation = null;

                    // The relation key depends on the label type. An unlisted type leaves it null,
                    // and then only the comment itself is saved.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_qnzs_answer_relation");
                    }

                    // The new comment is parsed from data itself, while the author details come
                    // from my_user_info.
                    LabelCommentsDef lDef = LabelCommentsDef.parseObject(data, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(myUserInfo);

                    LabelRelationDef rDef = LabelRelationDef.parseObject(userLabelRelation, labelType);
                    if (null != lDef) {
                        lDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        lDef.setNickname(uDef.getNickname());
                        DebugLog.log("sendAudioLabelCommentHttpApi", "uDef.getNickname() = " + lDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + lDef.getAvatarThumbnailUrl());
                        lDef.setIsVolunteer(uDef.getIsVolunteer());
                        lDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(lDef);
                    }

                    // Only commentsCount is copied to the label's relation row, so the shown count
                    // follows the server after each send.
                    if (null != rDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", rDef.getCommentsCount());
                        cv.put("w_userLabelId", rDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    // 200 is posted even if neither the comment nor the relation could be parsed.
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }
            }
        });
    }
    /**
     * Sends a text comment. Empty text, labelId or userUid posts code 1 with no request. The reply
     * is handled the same way as for audio comments.
     */
    public static void sendTextLabelComment(String userUid, LabelsDef.LabelType labelType, String labelId, String text, Boolean isPrivate) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(labelId) || TextUtils.isEmpty(userUid)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        PomeloApiRequests.sendTextLabelComment(SyncManager.getMyUid(), userUid, labelType, labelId, text, isPrivate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendTextLabelCommentApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtils.getJSONObject(responseData, "data");
                    JSONObject myUserInfo = JsonUtils.getJSONObject(data, "my_user_info");
                    JSONObject userLabelRelation = null;

                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_qnzs_answer_relation");
                    }

                    LabelCommentsDef lDef = LabelCommentsDef.parseObject(data, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(myUserInfo);

                    LabelRelationDef rDef = LabelRelationDef.parseObject(userLabelRelation, labelType);
                    if (null != lDef) {
                        lDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        lDef.setNickname(uDef.getNickname());
                        DebugLog.log("sendTextLabelCommentApi", "uDef.getNickname() = " + lDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " +lDef.getAvatarThumbnailUrl());
                        lDef.setIsVolunteer(uDef.getIsVolunteer());
                        lDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(lDef);
                    }

                    if (null != rDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", rDef.getCommentsCount());
                        cv.put("w_userLabelId", rDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }
            }
        });
    }

    /**
     * Sends a picture comment. The image is compressed, then sent inline as Base64. Missing
     * labelId or userUid posts code 1 with no request.
     */
    public static void sendPicLabelComment(String userUid, LabelsDef.LabelType labelType, String labelId, String fileName,
                                String summary, String labelSource, Boolean isPrivate) {
        if (TextUtils.isEmpty(labelId) || (TextUtils.isEmpty(userUid))) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        // Despite its name, this holds the picture's file name, which is sent as the file id.
        String audioFieldId = FileUtils.getFileName(fileName);

        long time = System.currentTimeMillis();

        String data = null;
        try {
            // Any failure while compressing or encoding posts code 1 and sends nothing.
            data = Base64.encodeToString(compressImageForUpload(fileName, PomeloMessageHub.MessageType.MSG_USER_PICTURE), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        // The length field is sent as 0 for pictures. The same time value fills both timestamp
        // fields.
        PomeloApiRequests.sendPicLabelComment(SyncManager.getMyUid(), userUid, labelType, labelId, data, audioFieldId, 0, summary, labelSource, time, time, isPrivate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendPicLabelCommentHttpApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtils.getJSONObject(responseData, "data");
                    JSONObject myUserInfo = JsonUtils.getJSONObject(data, "my_user_info");
                    JSONObject userLabelRelation = null;

                    // The relation key depends on the label type, as in the other send calls; an
                    // unlisted type leaves it null and skips the count update.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        userLabelRelation = JsonUtils.getJSONObject(data, "user_tag_qnzs_answer_relation");
                    }

                    LabelCommentsDef lDef = LabelCommentsDef.parseObject(data, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(myUserInfo);

                    LabelRelationDef rDef = LabelRelationDef.parseObject(userLabelRelation, labelType);
                    if (null != lDef) {
                        lDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        lDef.setNickname(uDef.getNickname());
                        DebugLog.log("sendPicLabelCommentHttpApi", "uDef.getNickname() = " + lDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " +lDef.getAvatarThumbnailUrl());
                        lDef.setIsVolunteer(uDef.getIsVolunteer());
                        lDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(lDef);
                    }

                    // Only commentsCount is copied to the relation row, keyed by the server's
                    // userLabelId and the type ordinal.
                    if (null != rDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", rDef.getCommentsCount());
                        cv.put("w_userLabelId", rDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }
            }
        });
    }
}

package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.GeoDistance;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 标签Api
 */

public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();


    /**
     * 获取我的标签评论
     * @param timestamp
     * @param size
     */
    public static void getMyComments(final LabelsDef.LabelType labelType, final int timestamp, final int size) {

        // A negative timestamp is rejected before any request is sent. The failure is reported
        // with code 1 so listeners still get a WB_GET_MY_COMMENTS event.
        if (timestamp < 0) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, 1);
            return;
        }

        PomeloApiRequests.getLabelCommentsByUid(
                SyncManager.getCurrentUid(),
                SyncManager.getCurrentUid(),
                labelType,
                timestamp,
                size,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("getMyCommentsApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            // Each label type reads its comment array from a different response
                            // key. A label type not listed here leaves commentList null, and the
                            // method then reports code 3 as if the list were empty.
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                            String uid = JsonUtils.optString(dataJson, "uid", "");

                            JSONArray commentList = null;

                            if (LabelsDef.LabelType.HOBBY == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "hobby_comments");
                            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "interest_comments");
                            } else if (LabelsDef.LabelType.NEED == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "need_comments");
                            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_tutor_demand_comments");
                            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_tutor_supply_comments");
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_qnzs_problem_comments");
                            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_qnzs_answer_comments");
                            }

                            // A timestamp of 0 means the first page: the cached comments of this
                            // label type are cleared before the new page is stored, and later
                            // pages are appended. The label type is stored as its enum ordinal, so
                            // reordering LabelType would make old rows match the wrong type.
                            if (timestamp == 0) {
                                MyLabelCommentsDef.deleteByWhere("labelType = " + labelType.ordinal());
                            }

                            if (commentList != null && commentList.length() > 0) {

                                for (int i = 0; i < commentList.length(); i ++) {

                                    JSONObject commJson = JsonUtils.optJsonObjectAt(commentList, i);

                                    LabelCommentsDef labelComment = LabelCommentsDef.parseObject(commJson, labelType);

                                    JSONObject myLabelRelationJson = null;
                                    LabelsDef relationLabel = null;
                                    LabelRelationDef selfRelation = null;
                                    UserInfoDef praiseFrom = null;

                                    if (LabelsDef.LabelType.HOBBY == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_hobby_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "hobby_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_interest_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "interest_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.NEED == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_need_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "need_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_tutor_demand_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_tutor_demand_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_tutor_supply_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_tutor_supply_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_qnzs_problem_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_qnzs_problem_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));


                                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_qnzs_answer_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_qnzs_answer_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));
                                    }

                                    // A comment is stored only when the comment, the relation, its
                                    // label and the user info all parse. A missing nested object
                                    // skips that entry and does not fail the whole page.
                                    if (labelComment == null || selfRelation == null || relationLabel == null || praiseFrom == null) {
                                        continue;
                                    }

                                    MyLabelCommentsDef myLabelComment = new MyLabelCommentsDef();

                                    // The uid, nickname and avatar come from the relation's
                                    // user_info. They describe the user on that relation, not the
                                    // current user.
                                    myLabelComment.setUid(praiseFrom.getUid());
                                    myLabelComment.setNickname(praiseFrom.getNickname());
                                    myLabelComment.setAvatarThumbnailUrl(praiseFrom.getAvatarThumbnailUrl());
                                    myLabelComment.setLabelselfAssessment(selfRelation.getSelfAssessment());
                                    myLabelComment.setLabelName(relationLabel.getLabelName());
                                    myLabelComment.setLabelId(relationLabel.getLabelId());
                                    myLabelComment.setUserLabelId(labelComment.getUserLabelId());
                                    myLabelComment.setAnonymous(labelComment.isAnonymous());
                                    myLabelComment.setAudioLength(labelComment.getAudioLength());
                                    myLabelComment.setAudioUrl(labelComment.getAudioUrl());
                                    myLabelComment.setBreviaryImgUrl(labelComment.getBreviaryImgUrl());
                                    myLabelComment.setCommentTime(labelComment.getCommentTime());
                                    myLabelComment.setCommentType(labelComment.getCommentType());
                                    myLabelComment.setFileName(labelComment.getFileName());
                                    myLabelComment.setFileSize(labelComment.getFileSize());
                                    myLabelComment.setOriginalImgUrl(labelComment.getOriginalImgUrl());
                                    myLabelComment.setTextContent(labelComment.getTextContent());
                                    myLabelComment.setVideoUrl(labelComment.getVideoUrl());
                                    myLabelComment.setDescColor(labelComment.getDescColor());
                                    myLabelComment.setDescText(labelComment.getDescText());
                                    myLabelComment.setLocalAudioUrl(labelComment.getLocalAudioUrl());
                                    myLabelComment.setCommentId(labelComment.getCommentId());
                                    // Rows are keyed by the ordinal so the timestamp-0 delete
                                    // above can find them again.
                                    myLabelComment.setLabelType(labelType.ordinal());

                                    MyLabelCommentsDef.save(myLabelComment);

                                    DebugLog.logInfo("getMyCommentsApi", "my ThumbnailUrl = " + myLabelComment.getAvatarThumbnailUrl());
                                }

                                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, 200);

                            } else {
                                // Code 3 means the request succeeded but returned no comments. If
                                // the timestamp was 0 the cache has already been cleared by this
                                // point.
                                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, 3);
                            }

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, JsonUtils.optInt(responseData, "code", 1));
                        }
                    }
                });
    }

    /**
     * 随机获取同类型的标签
     * @param labelType 标签的类型
     * @param size 需要的数量
     * @param fliterLabelId 要排除的标签ID
     */
    public static void getRecommendLabelsRandom(final LabelsDef.LabelType labelType, int size, List<String> fliterLabelId) {

        PomeloApiRequests.getRecommendLabelsRandom(
                SyncManager.getCurrentUid(),
                labelType,
                size,
                fliterLabelId,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("getRecommendLabelsRandomApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if(200 == code) {

                            JSONObject data = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);

                            String uid = JsonUtils.optString(data, "uid", "");

                            JSONArray array = null;

                            if (LabelsDef.LabelType.HOBBY == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_hobby_info_list", (JSONArray) null);

                            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_interest_info_list", (JSONArray) null);

                            } else if (LabelsDef.LabelType.NEED == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_need_info_list", (JSONArray) null);

                            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_tutor_demand_info_list", (JSONArray) null);
                            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_tutor_supply_info_list", (JSONArray) null);
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_qnzs_problem_info_list", (JSONArray) null);
                            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_qnzs_answer_info_list", (JSONArray) null);
                            }

                            // A null array, from an unmatched type or a missing key, is passed
                            // straight to parseArray.
                            List<LabelsDef> labels = LabelsDef.parseArray(uid, array, labelType);

                            // When no labels come back, no event is posted at all. Listeners
                            // waiting on WB_GET_RECOMMEND_LABELS_RANDOM get no reply for an empty
                            // result.
                            if (null != labels && labels.size() > 0) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("type", labelType.ordinal());
                                map.put("labels", labels);
                                ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM, 200, map);
                            }

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM, JsonUtils.optInt(responseData, "code", 1));
                        }
                    }
                });
    }


    /**
     * 新增标签
     * @param labelType  标签的类型
     * @param labelName  标签名称
     */
    public static void addLabel(final LabelsDef.LabelType labelType, final String labelName) {

        PomeloApiRequests.addLabel(
                SyncManager.getCurrentUid(),
                labelType,
                labelName,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("addLabelApi responseData = %s", responseData);

                        ContentValues cv = new ContentValues();

                        // Unlike the other calls, a missing code here reads as 0, not 1. A
                        // response without a code is therefore posted as failure code 0 together
                        // with its "ds" text.
                        int code = JsonUtils.optIntZero(responseData, "code");

                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                            LabelRelationDef newLabel = LabelRelationDef.parseObject(dataJson, labelType);

                            LabelsDef label = LabelsDef.parseRelationObject(dataJson, labelType);

                            String uid = JsonUtils.optString(dataJson, "uid", "");

                            // The label and its relation are saved only when both parse. If either
                            // is missing, WB_ADD_LABEL still posts 200 but with empty
                            // ContentValues, so listeners must allow for an absent label_id.
                            if (null != newLabel && null != label) {

                                label.setUid(uid);

                                LabelsDef.save(label);
                                LabelRelationDef.save(newLabel);

                                // WB_ADD_LABEL事件所用参数的设置
                                cv.put("label_id",      newLabel.getLabelId());
                                cv.put("label_type",    labelType.ordinal());
                            }

                            ApiEvent.post(ApiEvent.EventType.WB_ADD_LABEL, code, cv);

                        } else {
                            String errDs = JsonUtils.optStringEmpty(responseData, "ds");
                            ApiEvent.post(ApiEvent.EventType.WB_ADD_LABEL, code, (Object) errDs);
                        }
                    }
                });
    }

    /**
     * 修改自我评价
     * @param labelType 标签类型
     * @param selfAssessment 新的自我评价
     * @param userLabelId 个人标签ID
     */
    public static void modifySelfAssessment(final LabelsDef.LabelType labelType, String selfAssessment, final String userLabelId) {

        // An empty assessment is rejected locally with code 1 and never reaches the server.
        if (TextUtils.isEmpty(selfAssessment)) {
            ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELF_ASSESSMENT, 1);
            return ;
        }

        PomeloApiRequests.modifySelfAssessment(
                SyncManager.getCurrentUid(),
                labelType,
                selfAssessment,
                userLabelId,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("modifySelfAssessmentApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject data = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);
                            // Single quotes are stripped because the value is put into SQL text
                            // built by getUpdateSQL. For example, "it's" is stored as "its", so
                            // the local copy can differ from the server's.
                            String selfAssessment = JsonUtils.optString(data, "self_assessment", "").replace("'", "");

                            String respUserLabelId = JsonUtils.optString(data, "_id", "");

                            Timber.i("modifySelfAssessmentApi selfAssessment = %s, userLabelId = %s", selfAssessment, respUserLabelId);

                            // The local row is updated only when the server returns the user-label
                            // id. The id sent in the request is not used for the match.
                            if (!TextUtils.isEmpty(respUserLabelId)) {

                                ContentValues cv = new ContentValues();
                                cv.put("selfAssessment", selfAssessment);
                                cv.put("w_userLabelId", respUserLabelId);
                                cv.put("w_labelType", labelType.ordinal());
                                // w_ keys become the WHERE conditions, joined by the w_keyword
                                // value.
                                cv.put("w_keyword", "AND");

                                LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                            }
                        }

                        // The event is posted on every response, including failures, with the
                        // server code or 1 when it is missing.
                        ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELF_ASSESSMENT, JsonUtils.optInt(responseData, "code", 1));

                    }
                });
    }

    /**
     * 设置是否接收评论
     * @param labelType 标签类型
     * @param userLabelId 个人标签ID
     * @param disableComments 是否关闭评论
     */
    public static void disableComments(final LabelsDef.LabelType labelType, final String userLabelId, boolean disableComments) {

        PomeloApiRequests.disableComments(
                SyncManager.getCurrentUid(),
                labelType,
                userLabelId,
                disableComments,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("disableCommentsApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject data = JsonUtils.optJsonObject(responseData, "data", (JSONObject) null);

                            LabelRelationDef relation = LabelRelationDef.parseObject(data, labelType);

                            // If the relation fails to parse after a 200 response, no event is
                            // posted.
                            if (null != relation) {

                                ContentValues cv = new ContentValues();
                                cv.put("disableComments", relation.getDisableComments());
                                cv.put("w_userLabelId", relation.getUserLabelId());
                                cv.put("w_labelType", labelType.ordinal());
                                cv.put("w_keyword", "AND");

                                LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));

                                ApiEvent.post(ApiEvent.EventType.WB_DISABLE_COMMENTS, 200);
                            }

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_DISABLE_COMMENTS, JsonUtils.optInt(responseData, "code", 1));
                        }

                    }
                });
    }

    /**
     * 获取用户列表
     * @param labelType 标签类型
     * @param labelId 标签ID列表
     * @param size 需要的数量
     * @param schoolId 学校ID
     * @param isSameSchool 是否是同一所学校
     * @param fliterUid 要过滤的用户ID
     */
    public static void getLabelUserListRandom(final LabelsDef.LabelType labelType, List<String> labelId, int size, String schoolId, boolean isSameSchool, List<String> fliterUid) {

        PomeloApiRequests.getUserListByTagIndustryNameRandom(
                SyncManager.getCurrentUid(),
                labelType,
                labelId,
                size,
                schoolId,
                isSameSchool,
                fliterUid,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("getLabelUserListRandomApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                            JSONObject myMapInfo = JsonUtils.optJsonObjectNull(dataJson, "map_info");
                            String[] myGps = JsonUtils.optStringArrayNull(myMapInfo, "gps");

                            // When the current user's gps is missing, the origin stays 0,0, so
                            // distances are measured from that point. Index 0 holds the latitude
                            // and index 1 the longitude.
                            double myLat = 0.0, myLon = 0.0;
                            if (null != myGps && myGps.length > 1) {
                                // Double.parseDouble throws on text that is not a number. Only
                                // null and empty strings fall back to 0.
                                myLat = (!TextUtils.isEmpty(myGps[0])) ? Double.parseDouble(myGps[0]) : 0;
                                myLon = (!TextUtils.isEmpty(myGps[1])) ? Double.parseDouble(myGps[1]) : 0;
                            }

                            JSONArray array = null;

                            if (LabelsDef.LabelType.HOBBY == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_hobby_user_list");
                            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_interest_user_list");
                            } else if (LabelsDef.LabelType.NEED == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_need_user_list");
                            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_tutor_demand_user_list");
                            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_tutor_supply_user_list");
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_qnzs_problem_user_list");
                            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_qnzs_answer_user_list");
                            }

                            List<LabelRelationDef> relations = new ArrayList<>();

                            if (null != array) {

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject json = JsonUtils.optJsonObjectAt(array, i);
                                    UserInfoDef user = UserInfoDef.parseBaseObject(json);

                                    JSONArray relationArray = null;

                                    if (LabelsDef.LabelType.HOBBY == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_hobby_relation");
                                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_interest_relation");
                                    } else if (LabelsDef.LabelType.NEED == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_need_relation");
                                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_tutor_demand_relation");
                                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_tutor_supply_relation");
                                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_qnzs_problem_relation");
                                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_qnzs_answer_relation");
                                    }

                                    JSONObject mapInfo = JsonUtils.optJsonObjectNull(json, "map_info");

                                    List<LabelsDef> labels = LabelsDef.parseRelationArray(relationArray, labelType);
                                    List<LabelRelationDef> selfRelation = LabelRelationDef.parseArray(relationArray, labelType);

                                    // The praise count shown is the sum over all of this user's
                                    // relations of this type.
                                    int praiseCount = 0;

                                    if (selfRelation != null && selfRelation.size() > 0) {
                                        for (LabelRelationDef d : selfRelation) {
                                            praiseCount += d.getPraiseCount();
                                        }
                                    }

                                    // A relation is added even when user info does not parse. It
                                    // then has no user or distance, and the debug log below would
                                    // dereference a null user.
                                    LabelRelationDef relation = new LabelRelationDef();

                                    if (null != user) {

                                        String[] gps = JsonUtils.optStringArrayNull(mapInfo, "gps");
                                        if (null != gps && gps.length > 1) {
                                            if (!TextUtils.isEmpty(gps[0])) user.setLatitude(Double.parseDouble(gps[0]));
                                            if (!TextUtils.isEmpty(gps[1])) user.setLongitude(Double.parseDouble(gps[1]));
                                        }

                                        relation.setUserInfoDef(user);

                                        // Unknown users other than the current user are inserted.
                                        // Known users, or the current user, only get their
                                        // createTypes updated, so the existing cached profile is
                                        // not overwritten.
                                        if (!ContactSync.existsUserInfo(user.getUid()) && !TextUtils.equals(user.getUid(), SyncManager.getCurrentUid())) {
                                            UserInfoDef.saveSafely(user);
                                        } else {
                                            String sql = UserInfoDef.getUpdateCreateTypesSQL(user.getUid(), user.getCreateTypes());
                                            if (!StringUtil.isBlank(sql)) {
                                                Timber.i("getLabelUserListRandomApi createTypesSQL = %s", sql);
                                                UserInfoDef.update(sql);
                                            }
                                        }

                                        // The distance is measured from the current user's gps to
                                        // the user's coordinates. Coordinates left unset keep
                                        // whatever value UserInfoDef gives by default.
                                        relation.setDistance(GeoDistance.distance(myLat, myLon, user.getLatitude(), user.getLongitude()));
                                    }

                                    relation.setPraiseCount(praiseCount);
                                    relation.setLabelType(labelType.ordinal());

                                    StringBuffer labelNames = new StringBuffer();

                                    if (labels != null && labels.size() > 0) {
                                        for (LabelsDef l : labels) {
                                            labelNames.append(l.getLabelName());
                                            labelNames.append(",");
                                        }
                                        // The trailing comma is removed, so the labels "a" and "b"
                                        // give "a,b".
                                        if (labelNames.length() > 0) labelNames.deleteCharAt(labelNames.length() - 1);
                                    }

                                    relation.setLabelNames(labelNames.toString());

                                    relations.add(relation);

                                    DebugLog.logInfo("getLabelUserListRandom", "is volunteer = " + relation.getUserInfoDef().getIsVolunteer());
                                }
                            }

                            // An empty or missing user array still posts 200 with an empty list.
                            ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM, 200, relations);

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM, JsonUtils.optInt(responseData, "code", 1));
                        }
                    }
                });

    }

    /**
     * 删除标签讨论组聊天By msgGuid
     * @param msgGuid
     */
    public static void deleteDiscussionGroupChats(String msgGuid) {
        if (TextUtils.isEmpty(msgGuid)) return;

        // Single quotes are doubled because msgGuid is put straight into the SQL WHERE text. A
        // null or empty guid is ignored so that it can never delete every row.
        LabelDiscussionGroupChatsDef.deleteByWhere("msgGuid = '" + msgGuid.replace("'", "''") + "'");
    }

    /**
     * 通过标签讨论组ID 获取消息列表,并存到数据库中
     * @param discussionGroupId
     * @param pageIndex
     * @param pageSize
     */
    public static void getLabelDiscussionGroupMsgList(final String discussionGroupId,
                                                      final int pageIndex,
                                                      final int pageSize) {
        boolean ret = PomeloApiRequests.getDiscussionGroupMsg(SyncManager.getCurrentUid(),
                discussionGroupId,
                pageIndex,
                pageSize,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {

                DebugLog.logInfo("getLabelDiscussionGroupMsgListApi", response.toString());

                int code = JsonUtils.optIntZero(response, "code");

                if (200 == code) {
                    JSONArray dataArray = JsonUtils.optJsonArrayNull(response, "data");

                    // Page 0 replaces the cached messages of this group. Later pages are appended
                    // to the cache. String.valueOf turns a null id into the text "null", not a
                    // crash.
                    if (pageIndex == 0) {
                        LabelDiscussionGroupChatsDef.deleteByWhere("discussionGroupId = '" + String.valueOf(discussionGroupId).replace("'", "''") + "'");
                    }

                    List<LabelDiscussionGroupChatsDef> chats = LabelDiscussionGroupChatsDef.parseArray(dataArray);
                    if (null != chats && chats.size() > 0) {
                        for (LabelDiscussionGroupChatsDef chat : chats) {

                            LabelDiscussionGroupChatsDef.save(chat);
                        }
                    }

                }
                // The response code is posted whether or not the call succeeded. A missing code is
                // posted as 0.
                ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, JsonUtils.optIntZero(response, "code"));
            }
        });
        // A false result from the request call means no request was sent and no callback will
        // come. Failure code 1 is posted so listeners still receive an event.
        if (!ret) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, 1);
        }
    }



}

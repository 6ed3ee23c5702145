package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PomeloClient请求的统一管理类
 */
public class PomeloApiRequests {

    /**
     * 校验用户是否为青年之声用户
     *
     * @param myUid
     * @param jsonCallback
     */
    public static void authQnzsUser(String myUid, JsonCallback jsonCallback) {

        // If building the body fails, this method returns without sending anything, unlike most
        // methods below, which still post whatever keys were set before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The body carries only "my_uid", and the result reaches the caller only through
        // jsonCallback.
        PomeloClient.getInstance().postToApiHost("api.qnzsUserHandler.qnzsUserAuth", obj, jsonCallback);
    }


    /**
     * 上传文件
     *
     * @param filePath
     * @param file
     * @param callback
     */
    public static void uploadFile(String filePath, File file, ResultCallback callback) {

        // An empty path or a null file makes this a silent no-op, so the callback is never invoked
        // and a caller waiting on it gets no result.
        if (TextUtils.isEmpty(filePath) || file == null) {
            return;
        }

        // 上传文件
        PomeloClient.getInstance().downloadFile(filePath, file, callback);
    }

    /**
     * 账户转账
     *
     * @param myUid 本人的userId
     * @param optUid 收款方的userId
     * @param money 转账金额
     * @param remarks 付款备注
     * @param password 支付密码
     * @param jsonCallback
     */
    public static void transferMoney(String myUid, String optUid,
                                     double money, String remarks,
                                     String password, JsonCallback jsonCallback) {

        // The body is sent even if a put throws, because the catch below does not return. Keys put
        // before the failure stay in the body and later keys are dropped.
        JSONObject request = new JSONObject();
        try {
            request.put("my_uid", myUid);
            request.put("opt_uid", optUid);
            request.put("password", password);
            // org.json rejects NaN and infinite doubles with a JSONException. With money = NaN,
            // "my_uid", "opt_uid" and "password" are set, "remarks" is never added, and the
            // request is still posted.
            request.put("money", money);
            request.put("remarks", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferBetweenPerson",
                request, jsonCallback);
    }

    /**
     * 获取群缴费列表
     *
     * @param myUid 本人的userId
     * @param qid 群编号
     * @param startSeq 开始条数的索引
     * @param endSeq 结束条数的索引
     * @param getType 获取类型
     * @param jsonCallback
     */
    public static void getGroupTradeListBySeq(String myUid, String qid,
                                     int startSeq, int endSeq,
                                     String getType, JsonCallback jsonCallback) {

        // startSeq and endSeq are sent as given, with no check that startSeq <= endSeq or that
        // either is non-negative.
        JSONObject request = new JSONObject();
        try {
            request.put("my_uid", myUid);
            request.put("qid", qid);
            request.put("start_seq", startSeq);
            request.put("end_seq", endSeq);
            request.put("get_type", getType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getGroupTradeListBySeq",
                request, jsonCallback);
    }

    /**
     * 获取机构缴费列表
     *
     * @param myUid 本人的userId
     * @param orgId 机构编号
     * @param startSeq 开始条数的索引
     * @param endSeq 结束条数的索引
     * @param getType 获取类型
     * @param shareMediaId 缴费媒体shareId
     * @param jsonCallback
     */
    public static void getOrgTradeListBySeq(String myUid, String orgId,
                                                  int startSeq, int endSeq,
                                                  String getType,
                                                  String shareMediaId,
                                                  JsonCallback jsonCallback) {

        // This has the same paging keys as the group trade list, plus "share_media_id". On
        // Android, putting a null value removes the key, so a null shareMediaId sends no
        // "share_media_id" at all.
        JSONObject request = new JSONObject();
        try {
            request.put("my_uid", myUid);
            request.put("org_id", orgId);
            request.put("start_seq", startSeq);
            request.put("end_seq", endSeq);
            request.put("get_type", getType);
            request.put("share_media_id", shareMediaId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getOrgTradeListBySeq",
                request, jsonCallback);
    }

    /**
     * 发送位置活动消息
     *
     * @param myUid 本人的userId
     * @param activityId 活动编号
     * @param msgType 信息类型
     * @param posMsgDef 位置对象
     * @param msgClientTag 本地ID
     * @param jsonCallback
     */
    public static void sendActivityPosMsg(String myUid,
                                              String activityId,
                                              int msgType,
                                              PosMsgDef posMsgDef,
                                              String msgClientTag,
                                              JsonCallback jsonCallback) {

        JSONObject requestBodyObj = new JSONObject();
        try {
            // The same client tag is sent under both "client_cmd_id" and "msg_client_tag", so both
            // fields always carry the same value.
            requestBodyObj.put("client_cmd_id", msgClientTag);
            requestBodyObj.put("msg_client_tag", msgClientTag);
            requestBodyObj.put("my_uid", myUid);
            requestBodyObj.put("activity_id", activityId);
            requestBodyObj.put("msg_type", msgType);

            // A null posMsgDef sends the message with no "pos" object rather than skipping the
            // request.
            if (posMsgDef != null) {
                JSONObject posObj = new JSONObject();
                posObj.put("city_id", posMsgDef.getCityId());
                posObj.put("city_name", posMsgDef.getCityName());
                posObj.put("address", posMsgDef.getAddress());
                posObj.put("address_title", posMsgDef.getAddressTitle());
                posObj.put("ct", posMsgDef.getCreateTime());
                // 位置地图url
                posObj.put("pos_image_url", posMsgDef.getImageUrl());
                // 经纬度以JSON格式传递
                List<Double> gps = new ArrayList<>();
                // The order of this array is part of the request: latitude first, then longitude.
                // For example, a position at latitude 39.9 and longitude 116.4 is sent as "gps":
                // [39.9, 116.4].
                gps.add(posMsgDef.getLatitude());
                gps.add(posMsgDef.getLongitude());
                // The list is wrapped in a JSONArray so "gps" goes out as a JSON array, not a
                // string.
                posObj.put("gps", new JSONArray(gps));

                requestBodyObj.put("pos", posObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient
                .getInstance()
                .postToApiHost("api.activityHandler.send_activity_msg",
                        requestBodyObj, jsonCallback);
    }


    /**
     * 解析微帮内部链接
     *
     * @param myUid 登录用户的userId
     * @param shareUrl 要解析的网址
     * @param resultJsonCallback
     */
    public static void analyzeInSchema(String myUid, String shareUrl, int updateTime, JsonCallback resultJsonCallback) {
        // Unlike the other methods, this one posts through postWhenGateReady to a path-style route
        // rather than a dotted api route, so the two sending styles cannot be swapped.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("schema", shareUrl);
            // "device_type" is a fixed 1 on every call, whatever the device.
            obj.put("device_type", 1);
            // The updateTime parameter is sent under the key "version_code".
            obj.put("version_code", updateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException does not stop the request; the body goes out with whichever keys were
        // already set.
        PomeloClient.getInstance().postWhenGateReady("shareApi/Schema/analyzeInSchemaT", obj, resultJsonCallback);
    }


    /**
     * 发送图片活动消息
     *
     * @param myUid 本人的userId
     * @param activityId 活动编号
     * @param msgType 信息类型
     * @param imgUrl 图片url
     * @param msgClientTag 本地ID
     * @param resultJsonCallback
     */
    public static void sendActivityImageMsg(String myUid,
                                                  String activityId,
                                                  int msgType,
                                                  String imgUrl,
                                                  String msgClientTag,
                                                  JsonCallback resultJsonCallback) {

        // This posts to the same route as sendActivityPosMsg, but carries "img_url" instead of a
        // "pos" object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("activity_id", activityId);
            obj.put("msg_type", msgType);
            obj.put("img_url", imgUrl);
            // As with position messages, the client tag is sent twice under both tag keys.
            obj.put("client_cmd_id", msgClientTag);
            obj.put("msg_client_tag", msgClientTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg",
                obj, resultJsonCallback);
    }

    /**
     * 获取推荐标签（行业）列表
     * @param myUid 本人的userId
     * @param industryId 行业编号
     * @param tagIndustryCount 推荐标签数量
     * @param existsTagIndustryIds 除外标签编号
     * @param jsonCallback
     */
    public static void getRecommendTagIndustryList(String myUid,
                                                         String industryId,
                                                         int tagIndustryCount,
                                                         List<String> existsTagIndustryIds,
                                                         JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("industry_id", industryId);
            object.put("tag_industry_count", tagIndustryCount);

            // A null or empty exclusion list leaves the "exists_tag_industry_ids_already" key out
            // entirely, rather than sending an empty array.
            if (null != existsTagIndustryIds && existsTagIndustryIds.size() > 0) {
                JSONArray existsTagIndustryIdsArray = new JSONArray(existsTagIndustryIds);
                object.put("exists_tag_industry_ids_already", existsTagIndustryIdsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // tagIndustryCount is sent as given, with no check for zero or negative values.
        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_recommend_tag_industry_info_list",
                object, jsonCallback);
    }

    /**
     * 上传观看视频的进度
     *
     * @param myUid 本人的userId
     * @param noticeId 消息编号
     * @param lastWatchVideoTime 最近一次观看到的时间点
     * @param maxWatchVideoTime 观看最大的时间点
     * @param jsonCallback
     */
    public static void uploadLastWatchVideoTime(String myUid,
                                                      String noticeId,
                                                      long lastWatchVideoTime,
                                                      long maxWatchVideoTime,
                                                      JsonCallback jsonCallback) {

        // Both watch times are sent as longs with no check that last <= max; their unit is
        // whatever the caller passes.
        JSONObject js = new JSONObject();
        try {
            js.put("my_uid", myUid);
            js.put("notice_id", noticeId);
            js.put("last_watch_video_time", lastWatchVideoTime);
            js.put("max_watch_video_time", maxWatchVideoTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance()
                .postToApiHost("api.orgNoticeHandler.uploadLastWatchVideoTime",
                        js, jsonCallback);
    }

    /**
     * 获取组织二维码
     * @param myUid 本人的userId
     * @param orgId 组织编号
     * @param expiredTime 二维码过期时间
     * @param jsonCallback
     */
    public static void genOrgQRCode(String myUid,
            String orgId,
            long expiredTime,
            JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            // expiredTime is forwarded unchanged, so its unit and meaning are set by the caller.
            object.put("expired_time", expiredTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance()
                .postToApiHost("api.systemHandler.genOrgQRCode",
                        object, jsonCallback);
    }


    /**
     * 获取指定用户（类型）的评论标签
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param skip
     * @param limit
     * @param jsonCallback
     */
    public static void getLabelCommentsByUid(String myUid,
                                        String optUid,
                                        LabelsDef.LabelType labelType,
                                        int skip, int limit, JsonCallback jsonCallback) {

        // labelType is not put in the body; it only chooses the route below, and every label type
        // gets the same four keys.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
            obj.put("skip", skip);
            obj.put("limit", limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is logged before dispatch, so the log shows the keys even when no route
        // matches.
        DebugLog.logInfo("getMyCommentsApi", obj.toString());

        // Only the seven label types listed here send a request. A null labelType, or any other
        // value, falls through every branch, and nothing is posted or called back.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_hobby_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_interest_comments_by_uid", obj, jsonCallback);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_need_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_tag_tutor_demand_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_tag_tutor_supply_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_tag_qnzs_problem_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_comments_by_uid", obj, jsonCallback);
        }
    }

    /**
     * 获取用户标签（类型）列表
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param jsonCallback
     */
    public static void getLabelInfoListByUid(String myUid,
                                             String optUid,
                                             LabelsDef.LabelType labelType,
                                             JsonCallback jsonCallback) {

        // The body is the same for every label type, and labelType only selects the handler route.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unmatched or null labelType sends no request, and jsonCallback is never invoked.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_hobby_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_interest_info_list_by_uid", obj, jsonCallback);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_need_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_tag_tutor_demand_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_tag_tutor_supply_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_tag_qnzs_problem_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_info_list_by_uid", obj, jsonCallback);

        }
    }

    /**
     * 获取用户标签（类型）评论
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param labelId 标签（类型）子编号
     * @param skip
     * @param limit
     * @param timeStamp 时间戳
     * @param sortType 排序类型
     * @param jsonCallback
     */
    public static void getUserLabelComments(String myUid,
                                            String optUid,
                                            LabelsDef.LabelType labelType,
                                            String labelId,
                                            int skip, int limit, long timeStamp, String sortType,
                                            JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            // The id key name depends on labelType. For example, HOBBY sends the labelId as
            // "user_hobby_id" and YOUTH_ANS sends it as "user_tag_qnzs_answer_id". An unmatched
            // type adds no id key, but no request is sent for it below either.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                object.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                object.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                object.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                object.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                object.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                object.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                object.put("user_tag_qnzs_answer_id", labelId);
            }
            // The shared keys go in after the type-specific id, so a JSONException here still
            // leaves that id in the body.
            object.put("my_uid", myUid);
            object.put("opt_uid", optUid);
            object.put("skip", skip);
            object.put("limit", limit);
            object.put("timestamp", timeStamp);
            object.put("sort_type", sortType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The log runs for every label type, including ones that send nothing.
        DebugLog.logInfo("getUserLabelCommentsApi", object.toString());

        // This dispatch chain must list the same types, in the same pairing, as the id-key chain
        // above. Otherwise a request would carry one type's id key to another type's handler.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_comments_by_user_hobby_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_comments_by_user_interest_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_comments_by_user_need_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_comments_by_user_tag_tutor_demand_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_comments_by_user_tag_tutor_supply_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_comments_by_user_tag_qnzs_problem_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_comments_by_user_tag_qnzs_answer_id", object, jsonCallback);
        }
    }

    /**
     * 评价用户标签（类型）
     *
     * @param myUid
     * @param optUid
     * @param labelType
     * @param labelId
     * @param status 评价状态
     * @param msgTime 消息时间戳
     * @param jsonCallback
     */
    public static void judgeLabelSelfAssessmentQuiz(String myUid,
                                             String optUid,
                                             LabelsDef.LabelType labelType,
                                             String labelId,
                                             int status, long msgTime,
                                             JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            // Only the two youth label types are handled. For any other type, the body gets the
            // common keys but no request is made.
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                object.put("user_tag_qnzs_problem_id", labelId);

            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                object.put("user_tag_qnzs_answer_id", labelId);
                // "last_msg_time" is sent only for YOUTH_ANS; msgTime is ignored for YOUTH_QUIZ.
                object.put("last_msg_time", msgTime);
            }
            object.put("my_uid", myUid);
            object.put("opt_uid", optUid);
            object.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These two routes are the same ones doGoodOrBadReview uses for these types. The only
        // difference in the body is the extra "last_msg_time" for answers.
        if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.juadge_user_tag_qnzs_problem_self_assessment", object, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.juadge_user_tag_qnzs_answer_self_assessment", object, jsonCallback);
        }
    }

    /**
     * 赞/踩
     *
     * @param myUid
     * @param optUid
     * @param labelType
     * @param labelId
     * @param status 评价状态
     * @param jsonCallback
     */
    public static void doGoodOrBadReview(String myUid,
                                         String optUid,
                                         LabelsDef.LabelType labelType,
                                         String labelId,
                                         int status, JsonCallback jsonCallback) {

        JSONObject obj = new JSONObject();
        try {
            // Each label type writes its own id key, mirroring getUserLabelComments.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                obj.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                obj.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                obj.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                obj.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                obj.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                obj.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                obj.put("user_tag_qnzs_answer_id", labelId);
            }
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
            // status is sent unchanged; which value means good and which means bad is decided by
            // the handler.
            obj.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.logInfo("doGoodOrBadReviewApi", obj.toString());

        // Every type posts to its own "juadge_..._self_assessment" route. Route strings must match
        // the handler names exactly as they are spelled.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.juadge_user_hobby_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.juadge_user_interest_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.juadge_user_need_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.juadge_user_tag_tutor_demand_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.juadge_user_tag_tutor_supply_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.juadge_user_tag_qnzs_problem_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.juadge_user_tag_qnzs_answer_self_assessment", obj, jsonCallback);
        }
    }

    /**
     * 标签文本评论
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param labelId 标签（类型）子编号
     * @param msgContent 评论内容
     * @param isAnonymous 是否匿名
     * @param jsonCallback
     */
    public static void launchLabelTextComment(String myUid,
                                              String optUid,
                                              LabelsDef.LabelType labelType,
                                              String labelId,
                                              String msgContent,
                                              Boolean isAnonymous,
                                              JsonCallback jsonCallback) {

        // The type-specific id key is chosen the same way as in the other label methods.
        JSONObject requestBodyObj = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                requestBodyObj.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                requestBodyObj.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                requestBodyObj.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                requestBodyObj.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                requestBodyObj.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                requestBodyObj.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                requestBodyObj.put("user_tag_qnzs_answer_id", labelId);
            }
            requestBodyObj.put("my_uid", myUid);
            requestBodyObj.put("opt_uid", optUid);
            requestBodyObj.put("msg_content", msgContent);
            // isAnonymous is a Boolean, and unboxing a null value throws NullPointerException.
            // That exception is not caught by the JSONException handler, so a null aborts the
            // whole call. true is sent as 1 and false as 0.
            requestBodyObj.put("is_anonymous", isAnonymous ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or unmatched labelType sends nothing, although the body was built.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.launch_hobby_text_comment_by_user_hobby_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.launch_interest_text_comment_by_user_interest_id", requestBodyObj, jsonCallback);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.launch_need_text_comment_by_user_need_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.launch_tag_tutor_demand_text_comment_by_user_tag_tutor_demand_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.launch_tag_tutor_supply_text_comment_by_user_tag_tutor_supply_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.launch_tag_qnzs_problem_text_comment_by_user_tag_qnzs_problem_id", requestBodyObj, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_text_comment_by_user_tag_qnzs_answer_id", requestBodyObj, jsonCallback);
        }
    }


    /**
     * 标签语音评论
     *
     * @param myUid
     * @param optUid
     * @param labelType
     * @param labelId
     * @param msgContent
     * @param fileName
     * @param fileSize
     * @param descriptionContent
     * @param descriptionColor
     * @param createFileTime
     * @param modifyFileTime
     * @param audioLength
     * @param isAnonymous
     */
    public static void launchLabelVoiceComment(String myUid,
                                               String optUid,
                                               LabelsDef.LabelType labelType,
                                               String labelId,
                                               String msgContent,
                                               String fileName,
                                               long fileSize,
                                               String descriptionContent,
                                               String descriptionColor,
                                               long createFileTime,
                                               long modifyFileTime,
                                               int audioLength, Boolean isAnonymous,
                                               JsonCallback jsonCallback) {

        // Unlike the text comment, this method returns without posting if any put throws, so a
        // partial body is never sent.
        JSONObject requestBodyObj = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                requestBodyObj.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                requestBodyObj.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                requestBodyObj.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                requestBodyObj.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                requestBodyObj.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                requestBodyObj.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                requestBodyObj.put("user_tag_qnzs_answer_id", labelId);
            }
            requestBodyObj.put("my_uid", myUid);
            requestBodyObj.put("opt_uid", optUid);
            requestBodyObj.put("file_name", fileName);
            requestBodyObj.put("file_size", fileSize);
            requestBodyObj.put("audio_length", audioLength);
            requestBodyObj.put("description_content", descriptionContent);
            requestBodyObj.put("description_color", descriptionColor);
            requestBodyObj.put("file_create_time", createFileTime);
            requestBodyObj.put("file_modify_time", modifyFileTime);
            // The same Boolean unboxing applies here: a null isAnonymous throws
            // NullPointerException before the request goes out.
            requestBodyObj.put("is_anonymous", isAnonymous ? 1 : 0);
            // The log is written before "msg_content" is added, so the logged body never contains
            // the comment content, while the sent body does.
            DebugLog.logInfo("sendAudioLabelCommentHttpApi", requestBodyObj.toString());

            // "msg_content" is added after logging. Moving this put above the log line would put
            // the content into the debug log.
            requestBodyObj.put("msg_content", msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        // Voice comments use "api2." routes through postToApi with a null fourth argument, rather
        // than postToApiHost. Their routes are therefore not interchangeable with the text comment
        // routes above.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApi("api2.hobbyHandler.launch_hobby_voice_comment_by_user_hobby_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApi("api2.interestHandler.launch_interest_voice_comment_by_user_interest_id", requestBodyObj, jsonCallback, null);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApi("api2.needHandler.launch_need_voice_comment_by_user_need_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagTutorDemandHandler.launch_tag_tutor_demand_voice_comment_by_user_tag_tutor_demand_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagTutorSupplyHandler.launch_tag_tutor_supply_voice_comment_by_user_tag_tutor_supply_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagQnzsProblemHandler.launch_tag_qnzs_problem_voice_comment_by_user_tag_qnzs_problem_id", requestBodyObj, jsonCallback, null);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagQnzsAnswerHandler.launch_tag_qnzs_answer_voice_comment_by_user_tag_qnzs_answer_id", requestBodyObj, jsonCallback, null);
        }

    }

}

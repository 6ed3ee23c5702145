package com.youth.weibang.api;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.JsonUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Builds JSON request payloads for labels, organisation notices, positions,
// map searches and messages, then hands each payload to the Pomelo client.
public class PomeloApiRequests {

    /**
     * 标签图片评论
     * @apiName sendPicLabelComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} opt_uid 对方uid
     * @apiParam {Obj} user_hobby_id
     * @apiParam {Obj} user_interest_id
     * @apiparam {Obj} user_need_id
     * @apiparam {Obj} user_tag_tutor_demand_id
     * @apiparam {Obj} user_tag_tutor_supply_id
     * @apiparam {Obj} user_tag_qnzs_problem_id
     * @apiparam {Obj} user_tag_qnzs_answer_id
     * @apiParam {String} msg_content 发送的消息
     * @apiParam {String} file_name 文件名
     * @apiParam {Number} file_size 文件大小
     * @apiParam {String} description_content 文件描述
     * @apiParam {String} description_color 文件描述颜色
     * @apiparam {Number} file_create_time 文件创建时间
     * @apiparam {Number} file_modify_time 文件修改时间
     * @apiParam {Boolean} is_anonymous 是否匿名
     */
    public static void sendPicLabelComment(String myUid, String optUid,
                                           LabelsDef.LabelType type, String typeLabelId,
                                           String msgContent, String fileName, long fileSize,
                                           String descriptionContent, String descriptionColor,
                                           long fileCreateTime, long fileModifyTime, Boolean isAnonymous,
                                           JsonCallback cb) {
        // The label id goes under a different key for each label type. A type outside these seven
        // adds no id key, and the later endpoint lookup then returns without sending anything.
        JSONObject params = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                params.put("user_hobby_id", typeLabelId);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                params.put("user_interest_id", typeLabelId);
            } else if (LabelsDef.LabelType.NEED == type) {
                params.put("user_need_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                params.put("user_tag_tutor_demand_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                params.put("user_tag_tutor_supply_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                params.put("user_tag_qnzs_problem_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                params.put("user_tag_qnzs_answer_id", typeLabelId);
            }

            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("file_name", fileName);
            params.put("file_size", fileSize);
            params.put("description_content", descriptionContent);
            params.put("description_color", descriptionColor);
            params.put("file_create_time", fileCreateTime);
            params.put("file_modify_time", fileModifyTime);
            // isAnonymous is a Boolean and is unboxed here, so it must not be null. The server
            // receives 1 or 0, not a JSON boolean.
            params.put("is_anonymous", isAnonymous ? 1 : 0);

            // The log is written before msg_content is added, so the logged payload never holds
            // the message text. Keep this put below the log call if the text must stay out of
            // logs.
            DebugLog.logInfo("sendPicLabelCommentApi", params.toString());

            params.put("msg_content", msgContent);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // This chain must list the same types as the key chain above. The pic endpoints use the
        // "api2." prefix and go through postToApi, while the video endpoints use "api." and
        // postToApiHost.
        String api = "";
        if (LabelsDef.LabelType.HOBBY == type) {
            api = "api2.hobbyHandler.launch_hobby_pic_comment_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == type) {
            api = "api2.interestHandler.launch_interest_pic_comment_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == type) {
            api = "api2.needHandler.launch_need_pic_comment_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            api = "api2.tagTutorDemandHandler.launch_tag_tutor_demand_pic_comment_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            api = "api2.tagTutorSupplyHandler.launch_tag_tutor_supply_pic_comment_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            api = "api2.tagQnzsProblemHandler.launch_tag_qnzs_problem_pic_comment_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            api = "api2.tagQnzsAnswerHandler.launch_tag_qnzs_answer_pic_comment_by_user_tag_qnzs_answer_id";
        } else {
            // An unmatched label type ends the call here, and cb is never invoked.
            return;
        }

        PomeloClient client = PomeloClient.getInstance();
        client.postToApi(api, params, cb, null);
    }

    /**
     * 视频标签评论
     * @apiName sendVideoLabelComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} opt_uid 对方uid
     * @apiParam {Object} user_hobby_id
     * @apiParam {Object} user_interest_id
     * @apiParam {Object} user_need_id
     * @apiParam {Object} user_tag_tutor_demand_id 导师需求id
     * @apiParam {Object} user_tag_tutor_supply_id 导师服务id
     * @apiParam {Object} user_tag_qnzs_problem_id 青年问政问题标签id
     * @apiParam {Object} user_tag_qnzs_answer_id 青年问政回答标签id
     * @apiParam {String} msg_content 发送的消息
     * @apiParam {String} description_content description_content
     * @apiParam {String} description_color description_color
     * @apiParam {Boolean} is_anonymous 是否匿名
     */
    public static void sendVideoLabelComment(String myUid, String optUid,
                                             LabelsDef.LabelType type, String typeLabelId,
                                             String msgContent, String descriptionContent,
                                             String descriptionColor, Boolean isAnonymous,
                                             JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                params.put("user_hobby_id", typeLabelId);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                params.put("user_interest_id", typeLabelId);
            } else if (LabelsDef.LabelType.NEED == type) {
                params.put("user_need_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                params.put("user_tag_tutor_demand_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                params.put("user_tag_tutor_supply_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                params.put("user_tag_qnzs_problem_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                params.put("user_tag_qnzs_answer_id", typeLabelId);
            }

            // Unboxing a null isAnonymous throws here. The JSONException catch does not handle
            // that.
            params.put("is_anonymous", isAnonymous ? 1 : 0);

            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("msg_content", msgContent);
            params.put("description_content", descriptionContent);
            params.put("description_color", descriptionColor);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Each type maps to an endpoint whose suffix matches the id key chosen above. Adding a
        // type means extending both chains.
        String api = "";
        if (LabelsDef.LabelType.HOBBY == type) {
            api = "api.hobbyHandler.launch_hobby_video_comment_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == type) {
            api = "api.interestHandler.launch_interest_video_comment_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == type) {
            api = "api.needHandler.launch_need_video_comment_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            api = "api.tagTutorDemandHandler.launch_tag_tutor_demand_video_comment_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            api = "api.tagTutorSupplyHandler.launch_tag_tutor_supply_video_comment_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            api = "api.tagQnzsProblemHandler.launch_tag_qnzs_problem_video_comment_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            api = "api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_video_comment_by_user_tag_qnzs_answer_id";
        } else {
            return;
        }

        PomeloClient client = PomeloClient.getInstance();
        client.postToApiHost(api, params, cb);
    }

    /**
     * 群组设置手机号是否可见
     * @apiName setOrgUserPhoneVisible
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgListDef.OrgPhoneVisibleType} is_enable 是否可见
     */
    public static void setOrgUserPhoneVisible(String myUid,
                                              String orgId,
                                              OrgListDef.OrgPhoneVisibleType enable,
                                              JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The wire value is the enum ordinal, so reordering or inserting OrgPhoneVisibleType
            // constants changes what the server receives. The same holds for the two recall-phone
            // setters below.
            jsonObject.put("is_enable", enable.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.setOrgUserPhoneWhetherVisible", jsonObject, cb);
    }

    /**
     * 群组设置允许电话外呼
     * @apiName setOrgWhetherUseRecallPhoneOut
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgListDef.OrgRecallPhoneOutType} is_enable 是否可外呼
     */
    public static void setOrgWhetherUseRecallPhoneOut(String myUid,
                                                      String orgId,
                                                      OrgListDef.OrgRecallPhoneOutType enable,
                                                      JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The ordinal of OrgRecallPhoneOutType is sent as is_enable, so constant order is part
            // of the protocol.
            jsonObject.put("is_enable", enable.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.setOrgWhetherUseRecallPhoneOut", jsonObject, cb);
    }

    /**
     * 群组设置允许回拨电话
     * @apiName setOrgWhetherUseRecallPhone
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgListDef.OrgRecallPhoneType} is_enable 是否允许回拨
     */
    public static void setOrgWhetherUseRecallPhone(String myUid,
                                                   String orgId,
                                                   OrgListDef.OrgRecallPhoneType enable,
                                                   JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The ordinal of OrgRecallPhoneType is sent as is_enable, so constant order is part of
            // the protocol.
            jsonObject.put("is_enable", enable.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.setOrgWhetherUseRecallPhone", jsonObject, cb);
    }

    /**
     * 群公告语音评论
     * @apiName sendOrgNoticeVoiceComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgUserListDefRelational.OrgUserLevels} org_user_level 用户级别
     * @apiParam {String} user_org_notice_id 公告ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {Boolean} is_anonymous 是否匿名
     * @apiParam {String} msg_content 消息发送内容
     * @apiParam {String} file_name 语音文件名
     * @apiParam {Number} file_size 语音文件大小
     * @apiParam {String} description_content 语音文件描述
     * @apiParam {String} description_color 语音文件描述颜色
     * @apiParam {Number} audio_length 语音时长
     * @apiParam {Number} file_create_time 语音创建时间戳
     * @apiParam {Number} file_modify_time 语音修改时间戳
     * @apiParam {String} my_org_name 我的名片(组织名字）
     * @apiParam {String} my_org_remark 我的名片(组织备注名）
     * @apiParam {String} nickname 用户昵称
     */
    public static void sendOrgNoticeVoiceComment(String myUid,
                                                 String orgId,
                                                 OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                 String userOrgNoticeId,
                                                 String orgNoticeCommentId,
                                                 boolean isAnonymous,
                                                 String msgContent,
                                                 int audioLength,
                                                 String fileName,
                                                 long fileSize,
                                                 String descriptionContent,
                                                 String descriptionColor,
                                                 long mfileCreateTime,
                                                 long fileModifyTime,
                                                 String myOrgName,
                                                 String myOrgRemark,
                                                 String nickname,
                                                 JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The level is sent as getValue(), not as its ordinal. orgUserLevel must not be null.
            jsonObject.put("org_user_level", orgUserLevel.getValue());
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("is_anonymous", isAnonymous ? 1 : 0);
            jsonObject.put("msg_content", msgContent);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("description_content", descriptionContent);
            jsonObject.put("description_color", descriptionColor);
            jsonObject.put("audio_length", audioLength);
            // The mfileCreateTime parameter is sent under the file_create_time key.
            jsonObject.put("file_create_time", mfileCreateTime);
            jsonObject.put("file_modify_time", fileModifyTime);
            jsonObject.put("my_org_name", myOrgName);
            jsonObject.put("my_org_remark", myOrgRemark);
            jsonObject.put("nickname", nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.launch_org_notice_voice_comment_by_user_org_notice_id",
                jsonObject, cb);
    }

    /**
     * 群公告图片评论
     * @apiName sendOrgNoticePicComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgUserListDefRelational.OrgUserLevels} org_user_level 用户级别
     * @apiParam {String} user_org_notice_id 公告ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {Boolean} is_anonymous 是否匿名
     * @apiParam {String} msg_content 发送消息内容
     * @apiParam {String} file_name 文件名
     * @apiParam {Number} file_size 文件大小
     * @apiParam {String} description_content 文件描述
     * @apiParam {String} description_color 文件描述色
     * @apiParam {Number} file_create_time 文件创建时间戳
     * @apiParam {Number} file_modify_time 文件修改时间戳
     * @apiParam {String} my_org_name 我的名片（组织名字）
     * @apiParam {String} my_org_remark 我的名片（组织备注名）
     * @apiParam {String} nickname 用户昵称
     * @apiParam {Boolean} is_video 是否视频文件(是 true)
     */
    public static void sendOrgNoticePicComment(String myUid,
                                               String orgId,
                                               OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                               String userOrgNoticeId,
                                               String orgNoticeCommentId,
                                               boolean isAnonymous,
                                               String msgContent,
                                               String fileName,
                                               long fileSize,
                                               String descriptionContent,
                                               String descriptionColor,
                                               long fileCreateTime,
                                               long fileModifyTime,
                                               String myOrgName,
                                               String myOrgRemark,
                                               String nickname,
                                               boolean isVideo,
                                               JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_user_level", orgUserLevel.getValue());
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("is_anonymous", isAnonymous ? 1 : 0);
            jsonObject.put("msg_content", msgContent);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("description_content", descriptionContent);
            jsonObject.put("description_color", descriptionColor);
            jsonObject.put("file_create_time", fileCreateTime);
            jsonObject.put("file_modify_time", fileModifyTime);
            jsonObject.put("my_org_name", myOrgName);
            jsonObject.put("my_org_remark", myOrgRemark);
            jsonObject.put("nickname", nickname);
            // isVideo is flattened to 1 or 0, like is_anonymous. This endpoint goes through
            // postToApi with a null fourth argument rather than postToApiHost.
            jsonObject.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi(
                "api.orgNoticeHandler.launch_org_notice_pic_comment_by_user_org_notice_id", jsonObject, cb, null);
    }

    /**
     * 向群公告发起文件评论
     * @apiName sendOrgNoticeFileComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {String} my_org_name 我的名片（组织名字）
     * @apiParam {String} my_org_remark 我的名片（组织备注名）
     * @apiParam {String} nickname 用户昵称
     * @apiParam {OrgUserListDefRelational.OrgUserLevels} org_user_level 用户级别
     * @apiParam {String} user_org_notice_id 公告ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {Boolean} is_anonymous 是否匿名
     * @apiParam {String} description_content 描述内容
     * @apiParam {String} description_color 描述颜色值
     * @apiParam {String} resource_url resourceUrl
     */
    public static void sendOrgNoticeFileComment(final String myUid,
                                                final String orgId,
                                                final OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                final String userOrgNoticeId,
                                                final String orgNoticeCommentId,
                                                final boolean isAnonymous,
                                                final String descriptionContent,
                                                final String descriptionColor,
                                                final String myOrgName,
                                                final String myOrgRemark,
                                                final String nickname,
                                                final String resourceUrl,
                                                final JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("my_org_name", myOrgName);
            jsonObject.put("my_org_remark", myOrgRemark);
            jsonObject.put("nickname", nickname);
            // orgUserLevel must not be null. getValue() is called before the JSON catch can help.
            jsonObject.put("org_user_level", orgUserLevel.getValue());
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("is_anonymous", isAnonymous ? 1 : 0);
            jsonObject.put("description_content", descriptionContent);
            jsonObject.put("description_color", descriptionColor);
            jsonObject.put("resource_url", resourceUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost(
                "api.orgNoticeHandler.launch_org_notice_file_comment_by_user_org_notice_id", jsonObject, cb);
    }

    /**
     * 根据通知上传用户位置
     */
    public static void uploadUserPos(String myUid, String notifyInfo, PosMsgDef posDesc, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {

            params.put("my_uid", myUid);
            // notifyInfo must be a JSON object string. If it is not, the JSONObject constructor
            // throws, pos is never added, and the request is still posted with only my_uid.
            params.put("notify_info", new JSONObject(notifyInfo));
            // With a null posDesc the request is sent without a pos object.
            if (posDesc != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posDesc.getCityId());
                pos.put("city_name", posDesc.getCityName());
                pos.put("address", posDesc.getAddress());
                pos.put("address_title", posDesc.getAddressTitle());
                pos.put("ct", posDesc.getCreateTime());
                pos.put("pos_image_url", posDesc.getImageUrl());
                // zoom_level is sent as a string, for example zoom 15.0 becomes "15.0", while the
                // map search methods send it as a number.
                pos.put("zoom_level", "" + posDesc.getZoom());
                // The gps pair is ordered latitude first, then longitude, for example [31.2,
                // 121.4]. The same order is used in sendQunPos and sendO2oPos.
                List<Double> gpsList = new ArrayList<>(2);
                gpsList.add(posDesc.getLatitude());
                gpsList.add(posDesc.getLongitude());
                pos.put("gps", new JSONArray(gpsList));

                params.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.uploadUserPosByNotifyUploadPos", params, cb);
    }

    /**
     * 群分享位置
     * @apiName sendQunPos
     * @apiParam {String} client_cmd_id 消息客户端标签
     * @apiParam {String} msg_client_tag 消息客户端标签
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} qid 群ID
     * @apiParam {Object} pos 位置信息
     */
    public static void sendQunPos(String myUid, String qid, PosMsgDef posDesc, String clientTag, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {

            // The same client tag fills both client_cmd_id and msg_client_tag.
            params.put("client_cmd_id", clientTag);
            params.put("msg_client_tag", clientTag);
            params.put("my_uid", myUid);
            params.put("qid", qid);
            if (posDesc != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posDesc.getCityId());
                pos.put("city_name", posDesc.getCityName());
                pos.put("address", posDesc.getAddress());
                pos.put("address_title", posDesc.getAddressTitle());
                pos.put("ct", posDesc.getCreateTime());
                pos.put("pos_image_url", posDesc.getImageUrl());
                // zoom_level is stringified here as well, to match the pos format of
                // uploadUserPos.
                pos.put("zoom_level", "" + posDesc.getZoom());
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(posDesc.getLatitude());
                gpsList.add(posDesc.getLongitude());
                pos.put("gps", new JSONArray(gpsList));

                params.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_pos", params, cb);
    }

    /**
     * 单聊发送位置
     * @apiName sendO2oPos
     * @apiParam {String} msg_client_tag 消息客户端标签
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} opt_uid 对方uid
     * @apiParam {String} enter_id 来源ID
     * @apiParam {String} enter_name 来源名称
     * @apiParam {PersonChatHistoryListDef.EnterType} enter_type 消息来源类型
     * @apiParam {Object} pos 位置信息
     */
    public static void sendO2oPos(String myUid, String optUid, PosMsgDef posDesc, String clientTag,
                                  String enterId, String enterName, PersonChatHistoryListDef.EnterType type,
                                  JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {

            params.put("client_cmd_id", clientTag);
            params.put("msg_client_tag", clientTag);
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("enter_id", enterId);
            params.put("enter_name", enterName);
            // Enter types are split across two keys at ordinal 13. Ordinals 0 to 13 go in
            // enter_type with enter_type_gte_14 set to 0. Higher ordinals go in enter_type_gte_14
            // with enter_type set to 0. For example, ordinal 15 gives enter_type 0 and
            // enter_type_gte_14 15. type must not be null, and reordering EnterType changes the
            // values sent.
            if (type.ordinal() <= 13) {
                params.put("enter_type", type.ordinal());
                params.put("enter_type_gte_14", 0);
            } else {
                params.put("enter_type", 0);
                params.put("enter_type_gte_14", type.ordinal());
            }
            if (posDesc != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posDesc.getCityId());
                pos.put("city_name", posDesc.getCityName());
                pos.put("address", posDesc.getAddress());
                pos.put("address_title", posDesc.getAddressTitle());
                pos.put("ct", posDesc.getCreateTime());
                pos.put("pos_image_url", posDesc.getImageUrl());
                // The position is serialized exactly as in sendQunPos, with gps as [latitude,
                // longitude] and zoom as a string.
                pos.put("zoom_level", "" + posDesc.getZoom());
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(posDesc.getLatitude());
                gpsList.add(posDesc.getLongitude());
                pos.put("gps", new JSONArray(gpsList));

                params.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_o2o_pos", params, cb);

    }

    /**
     * 消息转发
     * @apiName shareMsg
     * @apiParam {String} my_uid 我的id
     * @apiParam {String} from_msg_id fromMsgId
     * @apiParam {MessageType} from_msg_type fromMsgType
     * @apiParam {String} from_msg_description 消息描述
     * @apiParam {MessageType} to_msg_type toMsgType
     * @apiParam {String} to_catagory_id toCatagoryId
     * @apiParam {String} enter_type 类型
     * @apiParam {String} enter_id 类型id
     * @apiParam {String} enter_name 类型名称
     */

    public static void shareMsg(String myUid,
                                String fromMsgId,
                                PomeloMessageHub.MessageType fromMsgType,
                                String fromMsgDescription,
                                PomeloMessageHub.MessageType toMsgType,
                                String toCatagoryId,
                                PersonChatHistoryListDef.EnterType type,
                                String enterId,
                                String enterName,
                                JsonCallback jsonCallback) {
        JsonCallback cb = jsonCallback;

        JSONObject params = new JSONObject();

        try {

            params.put("my_uid", myUid);
            params.put("from_msg_id", fromMsgId);
            // Message types are sent as getCode(), not as their ordinals.
            params.put("from_msg_type", fromMsgType.getCode());
            params.put("from_msg_description", fromMsgDescription);
            params.put("to_msg_type", toMsgType.getCode());
            params.put("to_catagory_id", toCatagoryId);
            params.put("enter_name", enterName);
            params.put("enter_id", enterId);
            // This uses the same ordinal-13 split as sendO2oPos, so both must change together.
            if (type.ordinal() <= 13) {
                params.put("enter_type", type.ordinal());
                params.put("enter_type_gte_14", 0);
            } else {
                params.put("enter_type", 0);
                params.put("enter_type_gte_14", type.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure stops the share, so no partial request is sent.
            return;
        }

        PomeloClient client = PomeloClient.getInstance();

        client.postToApiHost("api.msgHandler.share_msg", params, cb);
    }
    /**
     * 公共二维码识别
     * @apiName currencyScan
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} qr_code qr_code
     * @apiParam {Number} tag tag
     */
    public static void currencyScan(String my_uid, String qr_code, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("qr_code", qr_code);
            // tag is always 1 for this call.
            params.put("tag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.currencyScan", params, cb);
    }
    /**
     * 组织之间转账
     * @apiName weibangTransferBetweenOrg
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} my_org_id my_org_id
     * @apiParam {String} opt_org_id opt_org_id
     * @apiParam {String} password password
     * @apiParam {Number} money money
     * @apiParam {String} remarks remarks
     */
    public static void weibangTransferBetweenOrg(String my_uid, String my_org_id, String opt_org_id, double money, String remarks, String password, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("my_org_id", my_org_id);
            params.put("opt_org_id", opt_org_id);
            params.put("password", password);
            // money is sent as a JSON number built from a double. JSONObject.put rejects NaN and
            // infinite values with JSONException, and the request is then posted without money or
            // remarks.
            params.put("money", money);
            params.put("remarks", remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferBetweenOrg", params, cb);
    }

    /**
     * 获取附近的热门标签
     * @apiName getNearHotTags
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} search_value search_value
     * @apiParam {Number} zoom_level zoom_level
     * @apiParam {Int} page_index page_index
     * @apiParam {String} action action
     * @apiParam {Object} my_point my_point
     * @apiParam {Object} anchor_point anchor_point
     * @apiParam {Array} poses poses
     */
    public static void getNearHotTags(String myUid, String searchVal, String action,
                                      float zoomLevel, int pageIndex, LatLng myPoint,
                                      LatLng anPoint, List<PosDef> posDefs, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("search_value", searchVal);
            // zoomLevel is a float and is sent as a number.
            params.put("zoom_level", zoomLevel);
            params.put("page_index", pageIndex);
            params.put("action", action);

            // 我的位置（经纬度）
            if (myPoint != null) {
                JSONObject myPos = new JSONObject();
                myPos.put("lat", myPoint.latitude);
                myPos.put("lng", myPoint.longitude);
                params.put("my_point", myPos);
            }

            // 锚点位置（经纬度）
            if (anPoint != null) {
                JSONObject anchorObj = new JSONObject();
                anchorObj.put("lat", anPoint.latitude);
                anchorObj.put("lng", anPoint.longitude);
                params.put("anchor_point", anchorObj);
            }

            // 搜索区域（经纬度）
            JSONArray posesArr = new JSONArray();
            if (posDefs != null && posDefs.size() > 0) {
                for (int i = 0; i < posDefs.size(); i++) {
                    JSONObject arrObj = new JSONObject();
                    arrObj.put("lat", posDefs.get(i).getLatitude());
                    arrObj.put("lng", posDefs.get(i).getLongitude());
                    // The index i is used with put, so array order follows posDefs order.
                    posesArr.put(i, arrObj);
                }
            }
            params.put("poses", posesArr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_near_hot_tags", params, cb);
    }

    /**
     * 搜索地图服务
     * @apiName searchMapServicesCollection
     * @apiParam {String} my_uid
     * @apiParam {String} search_value
     * @apiParam {Number} zoom_level
     * @apiParam {Number} page_index
     * @apiParam {String} action
     * @apiParam {String} province_name
     * @apiParam {String} area_name
     * @apiParam {String} sync_tag
     * @apiParam {Object} my_point
     * @apiParam {Object} anchor_point
     * @apiParam {List}   poses
     */
    public static void searchMapServicesCollection(String myUid, String searchVal, String action,
                                                   float zoomLevel, int pageIndex, LatLng myPoint,
                                                   LatLng anPoint, List<PosDef> posDefs,
                                                   String provinceName, String areaName,
                                                   String syncTag, JsonCallback cb) {
        // Here the post sits inside the try. A JSON failure means nothing is sent, unlike
        // getNearHotTags, which still posts a partial payload.
        try {
            JSONObject params = new JSONObject();
            params.put("my_uid", myUid);
            params.put("search_value", searchVal);
            params.put("zoom_level", zoomLevel);
            params.put("page_index", pageIndex);
            params.put("action", action);
            params.put("province_name", provinceName);
            params.put("area_name", areaName);
            params.put("sync_tag", syncTag);

            // 我的位置（经纬度）
            if (myPoint != null) {
                JSONObject myPos = new JSONObject();
                myPos.put("lat", myPoint.latitude);
                myPos.put("lng", myPoint.longitude);
                params.put("my_point", myPos);
            }

            // 锚点位置（经纬度）
            if (anPoint != null) {
                JSONObject anchorObj = new JSONObject();
                anchorObj.put("lat", anPoint.latitude);
                anchorObj.put("lng", anPoint.longitude);
                params.put("anchor_point", anchorObj);
            }

            // 搜索区域（经纬度）
            JSONArray posesArr = new JSONArray();
            if (posDefs != null && posDefs.size() > 0) {
                for (int i = 0; i < posDefs.size(); i++) {
                    JSONObject arrObj = new JSONObject();
                    arrObj.put("lat", posDefs.get(i).getLatitude());
                    arrObj.put("lng", posDefs.get(i).getLongitude());
                    posesArr.put(i, arrObj);
                }
            }
            // poses is sent as an empty array when no area is given.
            params.put("poses", posesArr);

            PomeloClient.getInstance().postToApiHost("api.serviceHandler.search_map_services_collection_390", params, cb);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机号授权
     * @apiName generalAuthorizationByMobile
     * @apiParam {String} my_uid
     * @apiParam {String} industry_id
     * @apiParam {String} mobile
     * @apiParam {Int} max_authrize_limit 提权级别
     * @apiParam {Int} max_org_limit 可创建的组织数量
     * @apiParam {Boolean} is_transmit_authrize 是否能继续授权
     */
    public static void generalAuthorizationByMobile(String myUid, String industryId, String phoneNum,
                                                    int maxOrgLimit, int maxAuthorizeLimit,
                                                    boolean isTransmitAuthrize, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("industry_id", industryId);
            params.put("mobile", phoneNum);
            // max_authrize_limit and max_org_limit are passed in the opposite order from the
            // method's parameters. Check the argument order at call sites.
            params.put("max_authrize_limit", maxAuthorizeLimit);
            params.put("max_org_limit", maxOrgLimit);
            params.put("is_transmit_authrize", isTransmitAuthrize ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.general_authorization_by_mobile", params, cb);

    }
    /**
     * 获取群公告评论信息（根据评论ID和公告主体ID进行筛选）
     * @apiName getOrgNoticeComments
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} user_org_notice_id 公告主体ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {String} skip 略过前 n 条记录
     * @apiParam {String} timestamp 时间戳
     * @apiParam {String} limit 返回评论的数量
     * @apiParam {String} sort_type 排序方式
     * @apiParam {String} exists_org_notice_comment_ids 已存在的评论列表
     * @apiParam {String} time_condition 取数据的时间条件
     * @apiParam {String} get_type 获取类型
     * @apiParam {String} device_type 移动设备类型
     * @apiParam {String} sync_tag sync_tag
     */
    public static void getOrgNoticeComments(String myUid, String userOrgNoticeId,
                                            String orgNoticeCommentId, int skip,
                                            long timestamp, int limit,
                                            String sortTime,
                                            List<String> existsORGNoticeIds,
                                            String timeCondition, String getType,
                                            String syncTag,
                                            JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("skip", skip);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("limit", limit);
            // The sortTime parameter fills the sort_type key.
            jsonObject.put("sort_type", sortTime);
            jsonObject.put("time_condition", timeCondition);
            jsonObject.put("get_type", getType);
            // device_type is always "android".
            jsonObject.put("device_type", "android");
            jsonObject.put("sync_tag", syncTag);
            // The id list is omitted when it is null or empty, rather than sent as [].
            if (existsORGNoticeIds != null && existsORGNoticeIds.size() > 0) {
                jsonObject.put("exists_org_notice_comment_ids", new JSONArray(existsORGNoticeIds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_comments_by_user_org_notice_id"
                , jsonObject, cb);
    }

    /**
     * 通知生成二维码
     * @apiName genNoticeQRCode
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} org_id org_id
     * @apiParam {String} notice_id notice_id
     * @apiParam {Number} msg_type msg_type
     * @apiParam {Number} expired_time expired_time
     */
    public static void genNoticeQRCode(String myUid, String orgId, String noticeId,
                                       int msgType, long expiredTime, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("notice_id", noticeId);
            params.put("msg_type", msgType);
            params.put("expired_time", expiredTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.genNoticeQRCode", params, cb);
    }
    /**
     * 发送活动
     * @apiName sendActivityMsg
     *
     * @apiParam {String} msg_client_tag msgClientTag 消息ID
     * @apiParam {String} my_uid myUid
     * @apiParam {String} activity_id 活动ID
     * @apiParam {Number} msg_type 消息类型
     * @apiParam {Object} msg SchemeCardDef
     */
    public static void sendActivityMsg(String msgClientTag,
                                       String myUid,
                                       String opt_qid_or_gid,
                                       int msg_type,
                                       SchemeCardDef msg,
                                       JsonCallback cb) {

        JSONObject params = new JSONObject();
        try {
            params.put("msg_client_tag", msgClientTag);
            params.put("my_uid", myUid);
            // opt_qid_or_gid is sent under the activity_id key.
            params.put("activity_id", opt_qid_or_gid);
            params.put("msg_type", msg_type);

            // With a null msg only the four header keys are sent.
            if (msg != null) {
                params.put("title", msg.getTitle());
                params.put("text", msg.getSimpleContent());
                params.put("img", msg.getImgoUrl());
                params.put("from_id", msg.getFromId());
                params.put("from_text", msg.getFromText());
                params.put("from_icon", msg.getFromIcon());
                // url_detail is added only when an action definition exists. Its JSON string is
                // parsed into an object by JsonUtils rather than sent as a string.
                if (msg.getActionDef() != null) {
                    params.put("url_detail", JsonUtils.parseJsonObject(msg.getActionDef().getUrlDetailJson()));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient client = PomeloClient.getInstance();

        // The activity message goes through postToApi with a null fourth argument, not
        // postToApiHost.
        client.postToApi("api.activityHandler.send_activity_msg", params, cb, null);
    }

}

package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.JsonUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

// Builds JSON payloads for tag industry self-assessments, activity and org messages, notice
// shorthands, sound, pic and file sends, and mobile phone call notifications, and posts each
// one through PomeloClient.
public class PomeloApiRequests {

    /**
     * The status int is passed to the server unchanged.
     */
    public static void sendTagIndustrySelfAssessment(String my_uid,
                                                     String opt_uid,
                                                     String user_tag_industry_id,
                                                     int status,
                                                     JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("status", status);
        } catch (JSONException e) {
            // When a put throws, the exception is only printed and the partly filled object is
            // still posted below. This pattern repeats in most methods of the class.
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.juadge_user_tag_industry_self_assessment", object, callback);
    }


    /**
     * Files sent to an activity go through the api2 handler, while sendActivityMessage uses the
     * api handler with the same method name.
     */
    public static void sendActivityMsgWithFile(String my_uid,
                                               String activity_id,
                                               String client_cmd_id,
                                               int msg_type,
                                               String msg_content,
                                               int  audio_length,
                                               String description_content,
                                               String description_color,
                                               String file_name,
                                               long file_size,
                                               long file_create_time,
                                               long file_modify_time,
                                               JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("activity_id", activity_id);
            object.put("msg_type", msg_type);
            object.put("msg_content", msg_content);
            object.put("audio_length", audio_length);
            object.put("description_content", description_content);
            object.put("description_color", description_color);
            object.put("file_name", file_name);
            object.put("file_size", file_size);
            object.put("file_create_time", file_create_time);
            object.put("file_modify_time", file_modify_time);
            // msg_client_tag carries the same value as client_cmd_id, so both keys always match.
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.activityHandler.send_activity_msg", object, callback, null);
    }

    /**
     * 决策结果提问回复
     *
     * @param my_uid
     * @param orderId
     * @param answerText
     * @param answerType
     * @param my_nickname
     * @param callback
     */
    public static void answerOrderQuestion(String my_uid,
                                           String orderId,
                                           String answerText,
                                           int answerType,
                                           String my_nickname,
                                           JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("order_id", orderId);
            object.put("aq_text", answerText);
            object.put("aq_type", answerType);
            object.put("my_nickname", my_nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.orderAnswerQuestion", object, callback);
    }

    /**
     * 活动群聊消息
     *
     * @param my_uid
     * @param group_id
     * @param share_media_id
     * @param msg_type
     * @param msg_content
     * @param client_cmd_id
     * @param callback
     */
    public static void sendActivityMessage(String my_uid,
                                           String group_id,
                                           String share_media_id,
                                           int msg_type,
                                           String msg_content,
                                           String client_cmd_id,
                                           JsonCallback callback) {


        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            // The parameter is named group_id, but the server reads it as activity_id.
            object.put("activity_id", group_id);
            object.put("share_media_id", share_media_id);
            object.put("msg_type", msg_type);
            object.put("msg_content", msg_content);
            object.put("client_cmd_id", client_cmd_id);
            // msg_client_tag carries the same value as client_cmd_id. The group_id parameter is
            // sent under the activity_id key.
            object.put("msg_client_tag", client_cmd_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg", object, callback);
    }

    /***
     * 上传图片文件
     ****/
    public static void uploadSystemResource(String apiVersion, String my_uid, String tag, int st,
                                            String origin, String name, String content, ContentValues ratio, JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("tag", tag);
            object.put("st", st);
            object.put("origin", origin);
            object.put("name", name);
            object.put("content", content);
            // With a null ratio the "ratio" key is left out. A missing width or height inside
            // ratio is sent as 0.
            if (ratio != null) {
                JSONObject ration = new JSONObject();
                ration.put("width", ContentValuesUtils.getIntegerOrZero(ratio, "width"));
                ration.put("height", ContentValuesUtils.getIntegerOrZero(ratio, "height"));
                object.put("ratio", ration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact string "api3" picks the HTTPS api3 route. Any other value, including
        // null, falls back to the api2 route.
        if (TextUtils.equals("api3", apiVersion)) {
            PomeloClient.getInstance().postToHttpsHost("api3.systemHandler.upload_res", object, callback);
        } else {
            PomeloClient.getInstance().postToApi("api2.systemHandler.upload_res", object, callback, null);
        }
    }

    /**
     * 获取短信扣费信息
     *
     * @param my_uid
     * @param org_id
     * @param notice_id
     * @param app_type
     * @param text_content
     * @param org_name
     * @param org_remark
     * @param is_notify_all_users
     * @param uids
     * @param callback
     */
    public static void requestSmsDeductInfo(String my_uid, String org_id, String notice_id,
                                            int app_type, String text_content, String org_name,
                                            String org_remark, boolean is_notify_all_users,
                                            List<String> uids, JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            object.put("notice_id", notice_id);
            object.put("app_type", app_type);
            object.put("text_content", text_content);
            object.put("org_name", org_name);
            object.put("org_remark", org_remark);
            // The boolean flag is sent as 1 or 0 instead of true or false.
            object.put("is_notify_all_users", is_notify_all_users ? 1 : 0);
            // The uids key is sent only when the list is non-empty, so a null list and an empty
            // list produce the same payload.
            if (uids != null && uids.size() > 0) {
                object.put("uids", new JSONArray(uids));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getSmsDeductInfo", object, callback);
    }

    /**
     * 分页获取更多评论
     *
     * @param my_uid
     * @param org_notice_id
     * @param last_comment_id
     * @param type                        also sent as client_cmd_id
     * @param is_video
     * @param callback
     */
    public static void fetchOrgNoticeCommentsByReflush(String my_uid,
                                                       String org_notice_id,
                                                       String last_comment_id,
                                                       int type,
                                                       boolean is_video,
                                                       JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // client_cmd_id carries the same int as type, which lets the response be matched back
            // to the page type it was requested for.
            object.put("client_cmd_id", type);
            object.put("my_uid", my_uid);
            object.put("org_notice_id", org_notice_id);
            object.put("last_comment_id", last_comment_id);
            object.put("type", type);
            object.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_user_org_notice_comments_whole_by_reflush", object, callback);
    }

    /**
     * 获取指定时间之前/之后的速记数据
     *
     * @param my_uid
     * @param org_id
     * @param org_notice_id
     * @param create_time
     * @param req_type          also sent as client_cmd_id
     * @param slice_info
     * @param callback
     */
    public static void fetchOrgNoticeShorthands(String my_uid,
                                                String org_id,
                                                String org_notice_id,
                                                long create_time,
                                                String req_type,
                                                String slice_info,
                                                JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            object.put("org_notice_id", org_notice_id);
            object.put("type", req_type);
            object.put("ct", create_time);
            object.put("slice_info", slice_info);
            // client_cmd_id repeats req_type, so the response can be told apart for each request
            // direction.
            object.put("client_cmd_id", req_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_shorthands", object, callback);
    }

    /**
     * 生成二维码
     * @param my_uid
     * @param notice_id
     * @param org_id
     * @param expired_time
     * @param is_video
     * @param callback
     */
    public static void generateVideoQrCode(String my_uid,
                                           String notice_id,
                                           String org_id,
                                           long expired_time,
                                           boolean is_video,
                                           JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            object.put("notice_id", notice_id);
            object.put("expired_time", expired_time);
            object.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.genVideoQRCode", object, callback);
    }


    /**
     * 群位置分享
     *
     * @param my_uid          MY UID
     * @param org_id          群ID
     * @param client_cmd_id   客户端ID
     * @param org_pos         位置结构体
     * @param callback        响应回调参数
     */
    public static void sendOrgPosition(String my_uid,
                                       String org_id,
                                       String client_cmd_id,
                                       PosMsgDef org_pos,
                                       JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            // With a null org_pos the message is posted with no "pos" key at all.
            if (org_pos != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", org_pos.getCityId());
                pos.put("city_name", org_pos.getCityName());
                pos.put("address", org_pos.getAddress());//详细地址
                pos.put("address_title", org_pos.getAddressTitle());//地址重要标题
                pos.put("ct", org_pos.getCreateTime());
                pos.put("pos_image_url", org_pos.getImageUrl());

                // The zoom level is concatenated onto an empty string, so it goes over the wire as
                // a string, not a number.
                pos.put("zoom_level", "" + org_pos.getZoom());//地图的缩放级别
                // The order here is latitude first, then longitude, for example [39.9, 116.4].
                // This is the reverse of uploadOrgServicePointsPos.
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(org_pos.getLatitude());//纬度
                gpsList.add(org_pos.getLongitude());//经度
                pos.put("gps", new JSONArray(gpsList));

                object.put("pos", pos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_pos", object, callback);
    }


    /**
     * 群标准分享/业务分享公共接口
     *
     * @param msgClientTag 客户端消息标记
     * @param my_uid       MY UID
     * @param opt_uid      群ID
     * @param share_card   标准分享结构
     * @param callback     响应回调参数
     */
    public static void sendOrgStandardShare(String msgClientTag,
                                            String my_uid,
                                            String opt_uid,
                                            SchemeCardDef share_card,
                                            JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {

            object.put("msg_client_tag", msgClientTag);
            object.put("my_uid", my_uid);
            object.put("org_id", opt_uid);

            // With a null share_card only the tag, uid and org id are sent, and every card field
            // is left out.
            if (share_card != null) {

                object.put("title", share_card.getTitle());
                object.put("text", share_card.getSimpleContent());
                object.put("img", share_card.getImgoUrl());

                object.put("from_id", share_card.getFromId());
                object.put("from_text", share_card.getFromText());
                object.put("from_icon", share_card.getFromIcon());

                // url_detail is sent as a parsed JSON object rather than the raw string. The key
                // is left out when the card has no action definition.
                if (share_card.getActionDef() != null) {
                    object.put("url_detail", JsonUtils.parseJsonObject(share_card.getActionDef().getUrlDetailJson()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.msgHandler.send_org_standard_share", object, callback, null);
    }


    /**
     * O2O
     *
     * @param msgClientTag
     * @param my_uid
     * @param opt_uid
     * @param share_card
     * @param enter_id
     * @param enter_name
     * @param enter_type
     * @param callback
     */
    public static void sendO2oStandardShare(String msgClientTag,
                                            String my_uid,
                                            String opt_uid,
                                            SchemeCardDef share_card,
                                            String enter_id,
                                            String enter_name,
                                            int enter_type,
                                            JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {

            object.put("msg_client_tag", msgClientTag);
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);

            // With a null share_card only the tag, uids and enter fields are sent.
            if (share_card != null) {

                object.put("title", share_card.getTitle());
                object.put("text", share_card.getSimpleContent());
                object.put("img", share_card.getImgoUrl());
                object.put("from_id", share_card.getFromId());
                object.put("from_text", share_card.getFromText());
                object.put("from_icon", share_card.getFromIcon());

                if (share_card.getActionDef() != null) {
                    object.put("url_detail", JsonUtils.parseJsonObject(share_card.getActionDef().getUrlDetailJson()));
                }
            }

            object.put("enter_name", enter_name);
            object.put("enter_id", enter_id);
            // The split is the same as in the EnterType-based senders, but here it applies to a
            // raw int: 13 or less goes in enter_type, anything above in enter_type_gte_14.
            // Negative values also land in enter_type, because they pass the <= 13 test.
            if (enter_type <= 13) {
                object.put("enter_type", enter_type);
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enter_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.msgHandler.send_o2o_standard_share", object, callback, null);
    }

    /**
     * 分数导出excel表
     *
     * @param my_uid
     * @param score_id
     * @param score_title
     * @param callback
     * @param resultCallback
     */
    public static void exportOrgNoticeScoreUsersToExcel(String my_uid,
                                                        String score_id,
                                                        String score_title,
                                                        JsonCallback callback,
                                                        ResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("score_id", score_id);
            object.put("score_title", score_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api.scoreHandler.export_org_notice_score_users_to_excel", object, callback, resultCallback);
    }

    /**
     * 用户具体位置信息上传
     *
     * @param my_uid
     * @param opt_uid
     * @param city_id
     * @param city_name
     * @param lon
     * @param lat
     * @param callback
     */
    public static void updateUserCityPosition(String my_uid,
                                              String opt_uid,
                                              String city_id,
                                              String city_name,
                                              double lon,
                                              double lat,
                                              JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            // Latitude goes under "lat" and longitude under "lng".
            object.put("lat", lat);
            object.put("lng", lon);
            object.put("city_id", city_id);
            object.put("city_name", city_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.mapHandler.update_user_city_pos", object, callback);
    }

    /**
     * 发送活动名片
     *
     * @param my_uid
     * @param group_id
     * @param cardId
     * @param cardType
     * @param msgType
     * @param msgContent
     * @param clientCmdId
     * @param callback
     */
    public static void sendActivityCardMessage(String my_uid,
                                               String group_id,
                                               String cardId,
                                               String cardType,
                                               int msgType,
                                               String msgContent,
                                               String clientCmdId,
                                               JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("activity_id", group_id);
            object.put("card_id", cardId);
            object.put("card_type", cardType);
            object.put("msg_type", msgType);
            object.put("msg_content", msgContent);
            object.put("client_cmd_id", clientCmdId);
            // msg_client_tag repeats clientCmdId, and group_id is sent as activity_id.
            object.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg", object, callback);
    }

    /**
     * 1对1语音
     *
     * @param my_uid       MY UID
     * @param opt_uid      对方uid
     * @param store_id     资源标志ID
     * @param name         文件原名
     * @param size         文件大小
     * @param duration     声音时长
     * @param create_time  附件的最后创建时间
     * @param modify_time  附件的最后修改时间
     * @param msg_text     描述文字
     * @param msg_text_bg  描述文字颜色
     * @param client_cmd_id 客户端命令ID
     * @param enterType
     * @param organizationId
     * @param fromTaskTitle
     * @param callback      响应回调参数
     */
    public static void sendSoundByUid(String my_uid,
                                      String opt_uid,
                                      String store_id,
                                      String name,
                                      long size,
                                      int duration,
                                      long create_time,
                                      long modify_time,
                                      String msg_text,
                                      String msg_text_bg,
                                      String client_cmd_id,
                                      PersonChatHistoryListDef.EnterType enterType,
                                      String organizationId,
                                      String fromTaskTitle,
                                      JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            // The store id is sent under the content key.
            object.put("content", store_id);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("audio_length", duration);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("enter_id", organizationId);
            object.put("enter_name", fromTaskTitle);
            // An enterType ordinal of 0 to 13 goes in enter_type with enter_type_gte_14 set to 0;
            // from 14 up it goes in enter_type_gte_14 and enter_type is sent as 0. For example
            // ordinal 5 sends enter_type 5 and enter_type_gte_14 0, while ordinal 16 sends
            // enter_type 0 and enter_type_gte_14 16. A null enterType throws NullPointerException
            // here, which the JSONException catch does not handle.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.soundHandler.send_sound_by_uid", object, callback, null);
    }

    /**
     * 群聊语音
     *
     * @param my_uid       MY UID
     * @param qid          群ID
     * @param store_id     资源标志ID
     * @param name         文件原名
     * @param size         文件大小
     * @param duration     声音时长
     * @param create_time  附件的最后创建时间
     * @param modify_time  附件的最后修改时间
     * @param msg_text     描述文字
     * @param msg_text_bg  描述文字颜色
     * @param client_cmd_id 客户端命令ID
     * @param callback      响应回调参数
     */
    public static void sendSoundByQid(String my_uid,
                                      String qid,
                                      String store_id,
                                      String name,
                                      long size,
                                      int duration,
                                      long create_time,
                                      long modify_time,
                                      String msg_text,
                                      String msg_text_bg,
                                      String client_cmd_id,
                                      JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("qid", qid);
            object.put("content", store_id);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("audio_length", duration);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.soundHandler.send_sound_by_qid", object, callback, null);
    }

    /**
     * 同意机构申请成为下属机构
     *
     * @param my_uid
     * @param apply_uid     申请人Uid
     * @param org_id        本机构ID
     * @param opt_org_id    申请机构ID
     * @param apply_time
     * @param callback
     */
    public static void agreeSubordinateOrgApply(String my_uid,
                                                String apply_uid,
                                                String org_id,
                                                String opt_org_id,
                                                long apply_time,
                                                JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("apply_uid", apply_uid);
            // The org_id parameter is sent as my_org_id.
            object.put("my_org_id", org_id);
            object.put("opt_org_id", opt_org_id);
            object.put("apply_time", apply_time);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("org2.orgHandler.agree_apply_to_become_a_subordinate_organization", object, callback);
    }

    /**
     * 拒绝机构申请成为下属机构
     *
     * @param my_uid
     * @param apply_uid     申请人Uid
     * @param org_id        本机构ID
     * @param opt_org_id    申请机构ID
     * @param apply_time
     * @param refuse_cause  拒绝原因
     * @param callback
     */
    public static void refuseSubordinateOrgApply(String my_uid,
                                                 String apply_uid,
                                                 String org_id,
                                                 String opt_org_id,
                                                 long apply_time,
                                                 String refuse_cause,
                                                 JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("apply_uid", apply_uid);
            // The org_id parameter is sent as my_org_id, the same as in agreeSubordinateOrgApply.
            object.put("my_org_id", org_id);
            object.put("opt_org_id", opt_org_id);
            object.put("apply_time", apply_time);
            object.put("refuse_cause", refuse_cause);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("org2.orgHandler.refuse_apply_to_become_a_subordinate_organization", object, callback);
    }

    /**
     * 1对1图片交流
     *
     * @param my_uid       MY UID
     * @param opt_uid      对方uid
     * @param store_id     资源标志ID
     * @param name         文件原名
     * @param size         文件大小
     * @param msg_text     描述文字
     * @param msg_text_bg  描述文字颜色
     * @param create_time  附件的最后创建时间
     * @param modify_time  附件的最后修改时间
     * @param client_cmd_id 客户端命令ID
     * @param enterType
     * @param organizationId
     * @param fromTaskTitle
     * @param callback      响应回调参数
     */
    public static void sendPicByUid(String my_uid,
                                    String opt_uid,
                                    String store_id,
                                    String name,
                                    long size,
                                    String msg_text,
                                    String msg_text_bg,
                                    long create_time,
                                    long modify_time,
                                    String client_cmd_id,
                                    PersonChatHistoryListDef.EnterType enterType,
                                    String organizationId,
                                    String fromTaskTitle,
                                    JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("content", store_id);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("enter_id", organizationId);
            object.put("enter_name", fromTaskTitle);
            // The ordinal split follows the same rule as sendSoundByUid. Reordering or inserting
            // constants in EnterType changes the number sent for every constant after the change.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.picHandler.send_pic_by_uid", object, callback, null);
    }

    /**
     * 发送文件
     *
     * @param my_uid
     * @param opt_uid
     * @param content
     * @param name
     * @param size
     * @param msg_text
     * @param msg_text_bg
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @param enterType
     * @param organizationId
     * @param fromTaskTitle
     * @param callback
     * @param resultCallback
     */
    public static void sendFileByUid(String my_uid,
                                     String opt_uid,
                                     String content,
                                     String name,
                                     long size,
                                     String msg_text,
                                     String msg_text_bg,
                                     long create_time,
                                     long modify_time,
                                     String client_cmd_id,
                                     PersonChatHistoryListDef.EnterType enterType,
                                     String organizationId,
                                     String fromTaskTitle,
                                     JsonCallback callback,
                                     ResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("content", content);
            object.put("enter_id", organizationId);
            object.put("enter_name", fromTaskTitle);

            // The ordinal split follows the same rule as sendSoundByUid. An ordinal of exactly 13
            // still goes in enter_type, and 14 is the first value sent in enter_type_gte_14.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api.fileHandler.send_file_by_uid", object, callback, resultCallback);
    }


    /**
     * 群聊图片
     *
     * @param my_uid
     * @param qid
     * @param store_id
     * @param name
     * @param size
     * @param msg_text
     * @param msg_text_bg
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @param callback
     */
    public static void sendPicByQid(String my_uid,
                                    String qid,
                                    String store_id,
                                    String name,
                                    long size,
                                    String msg_text,
                                    String msg_text_bg,
                                    long create_time,
                                    long modify_time,
                                    String client_cmd_id,
                                    JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("qid", qid);
            object.put("content", store_id);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.picHandler.send_pic_by_qid", object, callback, null);
    }

    /**
     * 发送文件
     *
     * @param my_uid
     * @param qid
     * @param content
     * @param name
     * @param size
     * @param msg_text
     * @param msg_text_bg
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @param callback
     * @param resultCallback
     */
    public static void sendFileByQid(String my_uid,
                                     String qid,
                                     String content,
                                     String name,
                                     long size,
                                     String msg_text,
                                     String msg_text_bg,
                                     long create_time,
                                     long modify_time,
                                     String client_cmd_id,
                                     JsonCallback callback,
                                     ResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("qid", qid);
            object.put("content", content);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api.fileHandler.send_file_by_qid", object, callback, resultCallback);
    }




    /**
     * 1对1短消息（文字）
     *
     * @param my_uid    MY UID
     * @param opt_uid   对方uid
     * @param text      消息内容
     * @param tag       客户端消息标记
     * @param enterType
     * @param organizationId
     * @param fromTaskTitle
     * @param callback  响应回调参数
     */
    public static void sendTextMessage(String my_uid,
                                       String opt_uid,
                                       String text,
                                       String tag,
                                       PersonChatHistoryListDef.EnterType enterType,
                                       String organizationId,
                                       String fromTaskTitle,
                                       JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("text", text);
            object.put("client_cmd_id", tag);
            object.put("msg_client_tag", tag);
            object.put("enter_name", fromTaskTitle);
            object.put("enter_id", organizationId);
            // The ordinal split follows the same rule as sendSoundByUid. A null enterType throws
            // NullPointerException before the message is posted.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_msg_by_text", object, callback);
    }


    /**
     * 同意好友申请
     *
     * @param my_uid       MY UID
     * @param opt_uid      申请人uid
     * @param msg_id       消息的ID
     * @param remark       备注
     * @param callback  响应回调参数
     */
    public static void agreeFriendAddBySafe(String my_uid,
                                            String opt_uid,
                                            String msg_id,
                                            String remark,
                                            JsonCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("msg_id", msg_id);
            object.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.agree_add_by_friend_by_safe", object, callback);
    }

    public static void uploadTmpResource(String clientCmdId, String myUid, String base64Content, String host,
                                       JsonCallback callback, ResultCallback resultCallback) {

        JSONObject object = new JSONObject();
        try {
            object.put("client_cmd_id", clientCmdId);
            object.put("my_uid", myUid);
            object.put("content", base64Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This posts to the given host over a plain HTTP path rather than through the Pomelo route
        // names used elsewhere in the class.
        PomeloClient.getInstance().httpPost(host, "wbresource/api/TmpResources/uploadResource", object, callback, resultCallback);
    }


    /**
     *行业服务号评价
     * @param my_uid
     * @param opt_uid
     * @param user_tag_industry_id
     * @param text_content
     * @param is_anonymous
     * @param callback
     */
    public static void launchTagIndustryTextComment(String my_uid,
                                                    String opt_uid,
                                                    String user_tag_industry_id,
                                                    String text_content,
                                                    Boolean is_anonymous,
                                                    JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("msg_content", text_content);
            // A null is_anonymous throws NullPointerException when it is unboxed; the
            // JSONException catch does not handle that.
            object.put("is_anonymous", is_anonymous ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.launch_tag_industry_text_comment_by_user_tag_industry_id", object, callback);
    }

    /**
     * 上传组织的服务站点
     * @param my_uid
     * @param org_id
     * @param city_id
     * @param city_name
     * @param address
     * @param create_time
     * @param lon
     * @param lat
     * @param callback
     */
    public static void uploadOrgServicePointsPos(String my_uid,
                                                 String org_id,
                                                 String city_id,
                                                 String city_name,
                                                 String address,
                                                 long create_time,
                                                 double lon,
                                                 double lat,
                                                 JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);

            JSONObject sp_pos = new JSONObject();
            sp_pos.put("city_id", city_id);
            sp_pos.put("city_name", city_name);
            sp_pos.put("address", address);
            sp_pos.put("ct", create_time);

            List<Double> gps = new ArrayList<>();
            // The order here is longitude first, then latitude. sendOrgPosition builds its gps
            // array the other way round, so keep each order matched to its endpoint.
            gps.add(lon);
            gps.add(lat);

            sp_pos.put("gps", new JSONArray(gps));

            object.put("sp_pos", sp_pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.upload_org_all_service_points_pos", object, callback);
    }

    /**
     *行业服务号语音评价
     * @param my_uid
     * @param opt_uid
     * @param user_tag_industry_id
     * @param msg_content
     * @param file_name
     * @param file_size
     * @param description_content
     * @param description_color
     * @param file_create_time
     * @param file_modify_time
     * @param audio_length
     * @param is_anonymous
     * @param callback
     */
    public static void launchTagIndustryVoiceComment(String my_uid,
                                                     String opt_uid,
                                                     String user_tag_industry_id,
                                                     String msg_content,
                                                     String file_name,
                                                     long file_size,
                                                     String description_content,
                                                     String description_color,
                                                     long file_create_time,
                                                     long file_modify_time,
                                                     int audio_length,
                                                     Boolean is_anonymous,
                                                     JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("file_name", file_name);
            object.put("file_size", file_size);
            object.put("audio_length", audio_length);
            object.put("description_content", description_content);
            object.put("description_color", description_color);
            object.put("file_create_time", file_create_time);
            object.put("file_modify_time", file_modify_time);
            // A null is_anonymous throws on unboxing before anything is posted.
            object.put("is_anonymous", is_anonymous ? 1 : 0);
            object.put("msg_content", msg_content);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns without posting, so the server never receives a half-built
            // voice comment and the callback is never invoked.
            return;
        }
        PomeloClient.getInstance().postToApi("api.tagIndustryHandler.launch_tag_industry_voice_comment_by_user_tag_industry_id", object, callback, null);
    }

    /**
     *行业服务号图片评价
     * @param my_uid
     * @param opt_uid
     * @param user_tag_industry_id
     * @param msg_content
     * @param file_name
     * @param file_size
     * @param description_content
     * @param description_color
     * @param file_create_time
     * @param file_modify_time
     * @param is_anonymous
     * @param callback
     */
    public static void launchTagIndustryPicComment(String my_uid,
                                                   String opt_uid,
                                                   String user_tag_industry_id,
                                                   String msg_content,
                                                   String file_name,
                                                   long file_size,
                                                   String description_content,
                                                   String description_color,
                                                   long file_create_time,
                                                   long file_modify_time,
                                                   Boolean is_anonymous,
                                                   JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("file_name", file_name);
            object.put("file_size", file_size);
            object.put("description_content", description_content);
            object.put("description_color", description_color);
            object.put("file_create_time", file_create_time);
            object.put("file_modify_time", file_modify_time);
            // A null is_anonymous throws on unboxing before anything is posted.
            object.put("is_anonymous", is_anonymous ? 1 : 0);
            object.put("msg_content", msg_content);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns without posting, the same as the voice comment.
            return;
        }
        PomeloClient.getInstance().postToApi("api.tagIndustryHandler.launch_tag_industry_pic_comment_by_user_tag_industry_id", object, callback, null);
    }

    /**
     * SDK 接入：来电话通知后台接口
     */
    public static void notifyMobilePhoneCall(String myUid, String toUid, String callDescription,
                                             String enterId, String fromTaskTitle,
                                             PersonChatHistoryListDef.EnterType enterType,
                                             JsonCallback callback) {

        // The method returns without posting and without calling back when the description or
        // either uid is null or empty. A caller waiting on the callback gets no result in that
        // case.
        if (TextUtils.isEmpty(callDescription) || TextUtils.isEmpty(myUid) || TextUtils.isEmpty(toUid)) {
            return;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", toUid);
            object.put("text", callDescription);
            object.put("enter_id", enterId);
            object.put("enter_name", fromTaskTitle);

            // The ordinal split follows the same rule as sendSoundByUid. Here a null enterType
            // throws past the early-return checks above, so the call notify is never posted.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure aborts the post, unlike most senders in this class, which post
            // whatever fields were set before the exception.
            return;
        }

        // This logs the full payload, including both uids and the call description.
        Timber.i("mobilePhoneCallingApi object = %s", object);

        PomeloClient.getInstance().postToApiHost("api.phoneHandler.mobilePhoneCallNotify", object, callback);
    }



}

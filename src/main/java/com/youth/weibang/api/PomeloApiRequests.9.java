package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.ResultCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Pomelo网络请求
 */
public class PomeloApiRequests {

    // 生成我的二维码
    public static void requestMyQrCode(String myUid, long expiredTime, JsonCallback callback) {

        // As in every method here, a JSONException is only printed and the request is still posted
        // with whatever fields were set.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("expired_time", expiredTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.genMyQRCode", json, callback);

    }

    // 批量取消收藏
    public static void removeCollectMsgs(String myUid, ContentValues contentValues, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);

            if (contentValues != null && contentValues.size() > 0) {
                JSONArray collectItems = new JSONArray();
                // Each ContentValues key becomes a collect_id and its value the msg_type.
                // Duplicate ids collapse into one entry because ContentValues keys are unique. A
                // null or empty map omits collect_items entirely rather than sending an empty
                // array.
                Set<Map.Entry<String, Object>> valueSet = contentValues.valueSet();
                for (Map.Entry<String, Object> value : valueSet) {
                    JSONObject delData = new JSONObject();
                    delData.put("collect_id", value.getKey());
                    delData.put("msg_type", value.getValue());
                    collectItems.put(delData);
                }
                json.put("collect_items", collectItems);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.remove_collect_msgs_many_3_6_0", json, callback);
    }

    // 删除用户的标签
    public static void removeLabel(String myUid, LabelsDef.LabelType labelType, String labelId, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {

            // Each label type is keyed by its own id field; a type not listed here adds only
            // my_uid to the JSON.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                json.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                json.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                json.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                json.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                json.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                json.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                json.put("user_tag_qnzs_answer_id", labelId);
            }

            json.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler route must match the id key chosen above for the same label type. A type not
        // listed here sends nothing and the callback is never called.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.remove_hobby_by_user_hobby_id", json, callback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.remove_interest_by_user_interest_id", json, callback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.remove_need_by_user_need_id", json, callback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.remove_tag_tutor_demand_by_user_tag_tutor_demand_id", json, callback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.remove_tag_tutor_supply_by_user_tag_tutor_supply_id", json, callback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.remove_tag_qnzs_problem_by_user_tag_qnzs_problem_id", json, callback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.remove_tag_qnzs_answer_by_user_tag_qnzs_answer_id", json, callback);
        }

    }

    // 修改服务点活动
    public static void modifyServicePointActivity(String myUid, OrgServicePointActDef servicePointActDef, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // servicePointActDef must be non-null; a null here throws NullPointerException, which
            // the JSONException catch does not handle.
            json.put("act_id", servicePointActDef.getActId());
            json.put("act_name", servicePointActDef.getActName());
            json.put("act_introduction", servicePointActDef.getActIntroduction());
            json.put("act_beginTime", servicePointActDef.getActBeginTime());
            json.put("act_endTime", servicePointActDef.getActEndTime());
            json.put("act_bigPic", servicePointActDef.getActBigPic());
            json.put("act_pic", servicePointActDef.getActPic());
            // Boolean flags are sent as 1 or 0 rather than JSON booleans.
            json.put("isEnd", servicePointActDef.isEnd() ? 1 : 0);
            json.put("share_introduction", servicePointActDef.getShareIntro());
            json.put("whether_can_share", servicePointActDef.isShareOnOff() ? 1 : 0);

            //活动类型
            List<String> act_funList = new ArrayList<>();
            // act_fun is sent as an array that always holds exactly one element, the single
            // activity function value.
            act_funList.add(servicePointActDef.getActFunc());
            json.put("act_fun", new JSONArray(act_funList));

            //拓展参数
            JSONArray jsonArray = new JSONArray();
            JSONObject funData = new JSONObject();
            funData.put("peopleNumberLimit", servicePointActDef.getSignpeopleNumberLimit());
            funData.put("endTimeLimit", servicePointActDef.getSignEndTimeLimit());
            funData.put("maleNumberLimit", servicePointActDef.getMaleNumberLimit());
            funData.put("femaleNumberLimit", servicePointActDef.getFemaleNumberLimit());
            funData.put("userInputItems", VideoTagDef.parseDefs(servicePointActDef.getTagDefs()));
            jsonArray.put(funData);
            json.put("act_fun_data", jsonArray);

            //文章图片
            if(!TextUtils.isEmpty(servicePointActDef.getActImgUrls())){
                // A comma-separated string becomes one array entry per piece; for "a,b" that is
                // ["a","b"]. The length check below always passes because split returns at least
                // one element. An empty string omits act_img_urls altogether.
                String[] imgUrlArray = servicePointActDef.getActImgUrls().split(",");

                JSONArray imgUrlJsonArray = new JSONArray();
                if (imgUrlArray != null && imgUrlArray.length > 0) {
                    for (String imgUrl : imgUrlArray) {
                        imgUrlJsonArray.put(imgUrl);
                    }
                }
                json.put("act_img_urls", imgUrlJsonArray);
            }

            //微文链接
            json.put("act_img_links", servicePointActDef.getImgLinks() == null || servicePointActDef.getImgLinks().size() <= 0 ? new JSONArray() : new JSONArray(servicePointActDef.getImgLinks()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.modify_service_point_activity", json, callback);
    }

    /**
     * 从个人钱包支付到组织钱包
     */
    public static void transferPersonToOrg(String myUid, String orgId, double money, String remarks, String password, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("password", password);
            json.put("money", money);
            json.put("remarks", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferPersonToOrg", json, callback);

    }

    // 分页获取群消息
    public static void getQunMsgListByPage(String myUid, String qid, int pageIndex, int pageSize, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("page_index", pageIndex);
            json.put("page_size", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_qun_msg_list_by_page", json, callback);
    }

    // 按序号区间获取用户交易记录
    public static void getUserTradeListBySeq(String myUid, String optUid, int startSeq, int endSeq, String getType, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);
            json.put("start_seq", startSeq);
            json.put("end_seq", endSeq);
            json.put("get_type", getType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getUserTradeListBySeq", json, callback);
    }

    // 解析外部schema
    public static void analyzeOutSchema(String myUid, String schema, int versionCode, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("schema", schema);
            json.put("device_type", 1);
            json.put("version_code", versionCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request goes to an HTTP path rather than a handler route, and device_type is fixed
        // at 1.
        PomeloClient.getInstance().postToHttpPath("shareApi/Schema/analyzeOutSchemaT", json, callback);
    }

    // 生成群二维码
    public static void requestQunQrCode(String myUid, String qid, long expiredTime, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("expired_time", expiredTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.genQunQRCode", json, callback);
    }

    // 发表组织通知的视频评论
    public static void launchOrgNoticeVideoComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels userLevel, String userOrgNoticeId, String orgNoticeCommentId, boolean isAnonymous, String descriptionContent, String descriptionColor, String msgContent, String myOrgName, String myOrgRemark, String nickname, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // userLevel must be non-null; getValue() on null throws outside the JSONException
            // catch.
            json.put("org_user_level", userLevel.getValue());
            json.put("user_org_notice_id", userOrgNoticeId);
            json.put("org_notice_comment_id", orgNoticeCommentId);
            json.put("is_anonymous", isAnonymous ? 1 : 0);
            json.put("msg_content", msgContent);
            json.put("description_content", descriptionContent);
            json.put("description_color", descriptionColor);
            json.put("my_org_name", myOrgName);
            json.put("my_org_remark", myOrgRemark);
            json.put("nickname", nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.launch_org_notice_video_comment_by_user_org_notice_id", json, callback);
    }

    // 发送讨论组位置消息
    public static void sendPosDiscussionGroupMsg(String myUid, String tagGroupId, PosMsgDef posMsgDef, String clientTag, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);
            json.put("my_uid", myUid);
            json.put("tag_group_id", tagGroupId);

            // A null posMsgDef still posts the request, just without the pos object.
            if (posMsgDef != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posMsgDef.getCityId());
                pos.put("city_name", posMsgDef.getCityName());
                pos.put("address", posMsgDef.getAddress());
                pos.put("address_title", posMsgDef.getAddressTitle());
                pos.put("ct", posMsgDef.getCreateTime());
                pos.put("pos_image_url", posMsgDef.getImageUrl());
                // The zoom level is sent as a string, not as a number.
                pos.put("zoom_level", "" + posMsgDef.getZoom());

                // 纬度在前，经度在后
                List<Double> gps = new ArrayList<>();
                gps.add(Double.valueOf(posMsgDef.getLatitude()));
                gps.add(Double.valueOf(posMsgDef.getLongitude()));
                pos.put("gps", new JSONArray(gps));
                json.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.sendPosDiscussionGroupMsg", json, callback);
    }

    // 检查用户是否被禁言
    public static void checkUserIsBanned(String myUid, String optUid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);

        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the other requests here, a JSONException aborts the call: nothing is posted
            // and the callback is never invoked.
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.qnzsUserHandler.checkUserIsBanned", json, callback);
    }

    /**
     * 从组织钱包支付到个人钱包
     */
    public static void transferOrgToPerson(String myUid, String orgId, String orgAdminUid, double money, String remarks, String password, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // The admin uid travels as opt_uid alongside org_id.
            json.put("opt_uid", orgAdminUid);
            json.put("org_id", orgId);
            json.put("password", password);
            json.put("money", money);
            json.put("remarks", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferOrgToPerson", json, callback);

    }

    // 根据界别标签获取评论
    public static void getCommentsByTagIndustryId(String myUid, String orgId, String tagIndustryId, int startIdx, int pageSize, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // orgId is sent under opt_uid, not org_id.
            json.put("opt_uid", orgId);
            json.put("skip", startIdx);
            json.put("limit", pageSize);
            json.put("user_tag_industry_id", tagIndustryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_comments_by_user_tag_industry_id", json, callback);
    }

    // 按用户授权
    public static void generalAuthorizationByUid(String myUid, String orgId, String industryId, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
            // orgId is sent under opt_uid. The keys spell "authrize", and those exact spellings
            // are what is sent.
            json.put("opt_uid", orgId);

            json.put("industry_id", industryId);
            json.put("max_authrize_limit", maxAuthorizeLimit);

            json.put("max_org_limit", maxOrgLimit);
            json.put("is_transmit_authrize", isTransmitAuthorize ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.general_authorization_by_uid", json, callback);
    }

    // 搜索通知
    public static void searchOrgNotice(String myUid, String orgId, String searchText, int pageIndex, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("searchText", searchText);
            json.put("pageIndex", pageIndex);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.searchOrgNotice", json, callback);
    }

    // 发送活动信息
    public static void sendActivityMsg(String myUid, String actId, String clientCmdId, int msgType, String msgContent, int audioLength, String descriptionText, String descriptionColor, String url, long filesize, long fileCreateTime, long fileUpdateTime, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("activity_id", actId);
            json.put("msg_type", msgType);
            json.put("msg_content", msgContent);
            // ext
            json.put("audio_length", audioLength);
            json.put("description_content", descriptionText);
            json.put("description_color", descriptionColor);
            json.put("file_name", url);
            json.put("file_size", filesize);
            json.put("file_create_time", fileCreateTime);
            json.put("file_modify_time", fileUpdateTime);

            // 客户端tag
            json.put("client_cmd_id", clientCmdId);
            json.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg", json, callback);

    }

    // 常规帮助与反馈
    public static void submitFeedback(String myUid, String orgId, String orgName, int userLevel, String text, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // ext
            json.put("org_name", orgName);
            json.put("org_user_level", userLevel);
            json.put("text_content", text);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.submit_feedback", json, callback);

    }

    // 发送卡片信息
    public static void sendQunStandardShare(String clientTag, String myUid, String targetId, SchemeCardDef schemeCardDef, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("msg_client_tag", clientTag);
            json.put("my_uid", myUid);
            json.put("qid", targetId);

            if (schemeCardDef != null) {
                json.put("title", schemeCardDef.getTitle());
                json.put("text", schemeCardDef.getSimpleContent());
                json.put("img", schemeCardDef.getImgoUrl());
                json.put("from_id", schemeCardDef.getFromId());
                json.put("from_text", schemeCardDef.getFromText());
                json.put("from_icon", schemeCardDef.getFromIcon());
                if (schemeCardDef.getActionDef() != null) {
                    // url_detail is sent only when an action def exists. A null schemeCardDef
                    // posts just the tag, uid and qid.
                    json.put("url_detail", JsonUtils.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses postToApi with no ResultCallback, unlike the postToApiHost calls.
        PomeloClient.getInstance().postToApi("api.msgHandler.send_qun_standard_share", json, callback, null);

    }

    // 添加新的界别
    public static void addTagIndustryByUid(String myUid, String tagId, String tagName, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("tag_industry_name", tagName);
            json.put("industry_id", tagId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.add_tag_industry_by_uid", json, callback);
    }

    /*
     * 导出报名信息到Excel文件
     */
    public static void exportOrgNoticeSignupUsersToExcel(String myUid, String signupId, String signupTitle, JsonCallback callback, ResultCallback resultCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);

            json.put("signup_id", signupId);
            json.put("signup_title", signupTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.signupHandler.export_org_notice_signup_users_to_excel", json, callback, resultCallback);
    }

    //发送群消息音频
    public static void sendSoundByOrgId(String myUid, String toId, String content, String soundFileName, long fileSizeLenght, int audioLength, long create_time, long modify_time, String descText, String descColor, String clientTag, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", toId);
            json.put("content", content);
            json.put("name", soundFileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("audio_length", audioLength);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This goes through the api2 route via postToApi with a null ResultCallback.
        PomeloClient.getInstance().postToApi("api2.soundHandler.send_sound_by_org_id", json, callback, null);
    }

    //发送联系人好友视频信息
    public static void sendVideoByUid(String myUid, String toUid, String content, String soundFileName, long fileSizeLenght, String descText, String descColor, long create_time, long modify_time, String clientTag, PersonChatHistoryListDef.EnterType enterType, String enterId, String enterName, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", toUid);
            json.put("content", content);
            json.put("name", soundFileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);
            json.put("enter_id", enterId);
            json.put("enter_name", enterName);
            // Ordinals 0..13 travel in enter_type with enter_type_gte_14 set to 0; from 14 up,
            // enter_type is 0 and the ordinal travels in enter_type_gte_14, so exactly one field
            // is non-zero. Example: ordinal 15 sends enter_type=0, enter_type_gte_14=15.
            // Reordering or inserting EnterType constants changes the numbers sent. A null
            // enterType throws NullPointerException here, which the JSONException catch does not
            // handle.
            if (enterType.ordinal() > 13) {
                json.put("enter_type", 0);
                json.put("enter_type_gte_14", enterType.ordinal());
            } else {
                json.put("enter_type", enterType.ordinal());
                json.put("enter_type_gte_14", 0);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.videoHandler.send_video_by_uid", json, callback);
    }

    //发送群消息图片
    public static void sendPicByOrgId(String myUid, String toId, String content, String imageFileName, long fileSizeLenght, String descText, String descColor, long create_time, long modify_time, String clientTag, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", toId);
            json.put("name", imageFileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);

            Timber.i("sendPicByOrgIdHttpApi json = %s", json);

            // content在打印日志之后才放入

            json.put("content", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api2.picHandler.send_pic_by_org_id", json, callback, null);
    }

    //发送群消息文件
    public static void sendFileByOrgId(String myUid, String toId, String content, String fileName, long fileSizeLenght, String descText, String descColor, long create_time, long modify_time, String clientTag, JsonCallback callback, ResultCallback resultCallback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", toId);
            json.put("content", content);
            json.put("name", fileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.fileHandler.send_file_by_org_id", json, callback, resultCallback);

    }


    // 请求加众多好友
    public static void addFriends(String myUid, String uids, String text, String remark, String toGid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // uids is passed through as a single string unchanged.
            json.put("uids", uids);

            // ext
            json.put("text", text);
            json.put("remark", remark);
            json.put("my_gid", toGid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.add_friends", json, callback);

    }

    // 同意地图关注
    public static void agreeMapAttention(String myUid, String callingUid, String calledUid, String msg_id, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("calling_uid", callingUid);
            json.put("called_uid", calledUid);

            // ext
            json.put("msg_id", msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.agree_map_attention", json, callback);
    }

    // 为组织钱包申请开票
    public static void applyInvoiceByOrgWallet(String myUid, String orgId, String title, String line, String number, String message, String payword, String addressee, String content, String postage_pay, List<String> orderIds, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("invoice_title", title);
            // The parameter named line fills address and number fills phone.
            json.put("address", line);
            json.put("phone", number);
            json.put("remarks", message);
            json.put("password", payword);
            json.put("addressee", addressee);
            json.put("invoice_content", content);
            json.put("postage_desc", postage_pay);
            // order_ids is omitted entirely, not sent as an empty array, when the list is null or
            // empty.
            if (orderIds != null && orderIds.size() > 0) {
                json.put("order_ids", new JSONArray(orderIds));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.applyInvoiceByOrgWallet", json, callback);
    }
}

package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.JsonCallback;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Static request builders. Each method packs its arguments into a JSONObject under the snake_case
 * keys the server route expects, then hands it to the PomeloClient singleton. Any reply or failure
 * goes to the given callback; none of these methods return server data.
 */
public class PomeloApiRequests {
    /**
     * 获取指定组织内的用户列表
     *
     * @param myUid 我的uid
     * @param optUid 操作用户的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgUserList(String myUid, String optUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the body cannot be built, this method returns without sending anything, and the
            // callback is never invoked.
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_org_user_list", jsonObject, jsonCallback);
    }

    /**
     * 验证密码
     *
     * @param myUid 我的uid
     * @param passwordSha1 密码
     * @param jsonCallback 回调
     */
    public static void validatePassword(String myUid, String passwordSha1, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("password_sha1", passwordSha1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.validate_password", jsonObject, jsonCallback);
    }

    /**
     * 获取指定组织内的用户手机号
     *
     * @param myUid 我的uid
     * @param optUid 操作用户的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgUserMobiles(String myUid, String optUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_org_user_mobiles", jsonObject, jsonCallback);
    }

    /**
     * 获取与我相关的在线列表
     *
     * @param myUid  我的uid
     * @param optUid 操作人的uid
     * @param jsonCallback Pomelo调回
     */
    public static boolean getOnlineUidsRelatedToYou(String myUid, String optUid, JsonCallback jsonCallback) {
        // No request is made when either uid is null or empty. A true result only means the
        // request was handed to the client, not that the server accepted it.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure also reports false, so callers see the same result as for missing
            // uids.
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.initHandler.get_online_uids_related_to_you", jsonObject, jsonCallback);
        return true;
    }

    /**
     * 设置通知已阅读
     *
     * @param myUid 我的uid
     * @param orgNoticeId 通知id
     * @param jsonCallback Pomelo调回
     */
    public static void visitOrgNotice(String myUid, String orgNoticeId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_notice_id", orgNoticeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.visit_org_notice", jsonObject, jsonCallback);
    }

    /**
     * 获取问答订单答题问题
     *
     *
     * @param myUid 我的uid
     * @param orderId 订单ID
     * @param jsonCallback Pomelo调回
     */
    public static void getOrderAnswerQuestions(String myUid, String orderId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getOrderAnswerQuestions", jsonObject, jsonCallback);
    }

    /**
     * 获取通知已阅读用户
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param userOrgNoticeId 通知id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgUsersByNoticeRead(String myUid, String orgId, String userOrgNoticeId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("user_org_notice_id", userOrgNoticeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_users_by_notice_read", jsonObject, jsonCallback);
    }

    /**
     * 访问服务
     *
     * @param myUid 我的uid
     * @param sid 服务id
     * @param jsonCallback Pomelo调回
     */
    public static void visitService(String myUid, String sid, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("sid", sid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.visit_service", jsonObject, jsonCallback);
    }

    /**
     * 获取组织资金账户余额信息
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgAccountInfo(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getOrgAccountInfo", jsonObject, jsonCallback);
    }

    /**
     * 获取评分详情
     *
     * @param myUid 我的uid
     * @param scoreId 评分id
     * @param clientCmdId client_cmd_id
     * @param jsonCallback Pomelo调回
     */
    public static void getScoreDetail(String myUid, String scoreId, String clientCmdId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("score_id", scoreId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.scoreHandler.get_score_detail", jsonObject, jsonCallback);
    }

    /**
     * 访问服务点
     *
     * @param myUid 我的uid
     * @param spid 服务点id
     * @param jsonCallback Pomelo调回
     */
    public static void visitServicePoint(String myUid, String spid, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("spid", spid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.visit_service_point", jsonObject, jsonCallback);
    }

    /**
     * 获得提现账户
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback 回调
     */
    public static void getOrgAlipayAccount(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.orgSysHandler.getOrgAlipayAccount", jsonObject, jsonCallback, null);
    }

    /**
     * 获取服务的区域统计（根据百度地图）
     *
     * @param myUid 我的uid
     * @param tag 标识
     * @param provinceName 省份名称
     * @param jsonCallback Pomelo调回
     */
    public static void getServiceStatisticsProvinceByBaidu(String myUid, String tag, String provinceName, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("tag", tag);
            jsonObject.put("province_name", provinceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_service_statistics_province_by_baidu", jsonObject, jsonCallback);
    }

    /**
     * 获取组织内被禁言的用户列表
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgBannedToPostUsers(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_banned_to_post_users_3_10_0", jsonObject, jsonCallback);
    }

    /**
     * 获取报名信息
     *
     * @param myUid 我的uid
     * @param signupId 报名id
     * @param clientCmdId client_cmd_id
     * @param jsonCallback Pomelo调回
     */
    public static void getSignupDetail(String myUid, String signupId, String clientCmdId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("signup_id", signupId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.get_signup_detail", jsonObject, jsonCallback);
    }

    /**
     * 手机端获取组织内从未登录的用户数据
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgMembersForNeverLoginToMobile(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgManageHandler.get_org_members_for_never_login_to_mobile", jsonObject, jsonCallback);
    }

    /**
     * 获取用户在指定行业下的标签
     *
     * @param myUid 我的uid
     * @param optUid 操作用户id
     * @param industryId 行业id
     * @param jsonCallback Pomelo调回
     */
    public static void getTagIndustryInfoListByUid(String myUid, String optUid, String industryId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("industry_id", industryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_tag_industry_info_list_by_uid", jsonObject, jsonCallback);

    }

    /**
     * 获取对某一投票条目进行投票的用户
     *
     * @param myUid 我的uid
     * @param voteItemId 投票条目id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgNoticeVotedUsers(String myUid, String voteItemId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("vote_item_id", voteItemId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.voteHandler.get_org_notice_voted_users", jsonObject, jsonCallback);
    }

    /**
     * 获取第三方推送数据集合
     *
     * @param myUid 我的uid
     * @param syncTag 同步标识
     * @param getType 获取类型
     * @param jsonCallback Pomelo调回
     */
    public static void getThirdCategoryPushCollection(String myUid, String syncTag, String getType, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("sync_tag", syncTag);
            jsonObject.put("get_type", getType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.get_third_category_push_collection", jsonObject, jsonCallback);
    }

    /**
     * 获取群二维码编码
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgQRCode(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getOrgQRCode", jsonObject, jsonCallback);
    }

    /**
     * 根据通知id获取详细的投票数据
     *
     * @param clientCmdId client_cmd_id
     * @param myUid 我的uid
     * @param oriNoticeId 通知id
     * @param jsonCallback Pomelo调回
     */
    public static void getVotesByOriNoticeId(String clientCmdId, String myUid, String oriNoticeId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("ori_notice_id", oriNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.voteHandler.get_votes_by_ori_notice_id", jsonObject, jsonCallback);
    }

    /**
     * 获取群二维码的开关状态
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgQRCodeOpenClose(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getOrgQRCodeOpenClose", jsonObject, jsonCallback);
    }

    /**
     * 获取指定班级全量同步最新的通讯录接口
     *
     * @param myUid 我的uid
     * @param qid 班级id
     * @param clientCmdId client_cmd_id
     * @param jsonCallback Pomelo调回
     */
    public static void groupUsersAllSync(String myUid, String qid, String clientCmdId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            jsonObject.put("client_cmd_id", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.group_users_all_sync", jsonObject, jsonCallback);
    }

    /**
     * 依据UI界面上的投票数据将其转成JSON数组
     * @param list 投票列表
     * @return 投票的JSON数组，list为null时返回空数组
     * @throws org.json.JSONException
     */
    public static JSONArray voteListToJsonArray(List<VoteListDef> list) throws JSONException {
        // A null list yields an empty array instead of throwing, so callers can always put the
        // result into a request body.
        if (list == null) {
            return new JSONArray();
        }

        JSONArray jsonArray = new JSONArray();

        // One JSON object per vote, in list order. The server receives votes in the same order as
        // the list.
        for (VoteListDef def : list) {
            Timber.i("voteListToJsonArray >>> vote_title = %s", def.getVoteTitle());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vote_type", def.getVoteType());
            jsonObject.put("vote_title", def.getVoteTitle());
            jsonObject.put("vote_content", def.getVoteContent());
            jsonObject.put("min_multiselect", def.getMinMultiSelect());
            // The boolean is sent as 1 or 0, not true or false, matching the other int flags in
            // this class.
            jsonObject.put("is_multiselect", def.isMultiSelect()? 1 : 0);
            jsonObject.put("max_multiselect", def.getMaxMultiSelect());
            jsonObject.put("max_vote_count", def.getMaxVoteCount());
            jsonObject.put("one_vote_min_timespace", def.getOneVoteMinTimespace());
            jsonObject.put("vote_top_pic_sid", def.getVoteTopPicSid());
            jsonObject.put("vote_close_time", def.getVoteCloseTime());
            jsonObject.put("anonymous_type", def.getAnonymousType());
            jsonObject.put("vote_result_visible_type", def.getVoteResultVisibleType());
            jsonObject.put("vote_top_pic_filename", def.getVoteTopPicFilename());

            // The item array is always added. A vote whose voteItemList is null is sent with an
            // empty vote_item_list rather than without the key.
            JSONArray voteListArray = new JSONArray();

            if (def.voteItemList != null) {
                for (VoteItemDef itemDef : def.voteItemList) {
                    Timber.i("voteListToJsonArray >>> t_text = %s", itemDef.getTextContent());
                    JSONObject voteListObject = new JSONObject();
                    // Items keep their own seq value, so order on the server follows seq as well
                    // as array position.
                    voteListObject.put("seq", itemDef.getVoteItemSeq());
                    voteListObject.put("t_text", itemDef.getTextContent());
                    voteListObject.put("p_text", itemDef.getPicDesc());
                    voteListObject.put("p_sid", itemDef.getResourceId());
                    voteListObject.put("vo_text", itemDef.getVoiceDesc());
                    voteListObject.put("vo_sid", itemDef.getResourceId());
                    voteListObject.put("vi_text", itemDef.getVideoDesc());
                    voteListObject.put("vi_url", itemDef.getVideoUrl());
                    voteListObject.put("p_filename", itemDef.getPicFileName());
                    voteListObject.put("vo_filename", itemDef.getVoiceFileName());
                    voteListObject.put("vo_audio_length", itemDef.getVoiceLength());
                    voteListArray.put(voteListObject);
                }
            }

            jsonObject.put("vote_item_list", voteListArray);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * 通过经纬度逆地理编码获取当前位置（百度地图）
     * @param lat   纬度
     * @param lon   经度
     * @param jsonCallback 回调
     */
    public static void geocodeLocation(double lat, double lon, JsonCallback jsonCallback) {
        // String.valueOf keeps full double precision and the order is latitude then longitude. For
        // example, lat 39.9 and lon 116.4 give "39.9,116.4".
        String latLon = String.valueOf(lat) + "," + String.valueOf(lon);
        String fullURL = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&location=" + latLon + "&output=json&pois=0";

        // This goes straight to the given URL through requestWithCallback, not through the Pomelo
        // API routes used elsewhere in this class.
        PomeloClient.getInstance().requestWithCallback(fullURL, jsonCallback);
    }

    /**
     * 获取活动列表
     * @param baseUrl  活动服务地址
     */
    public static void getTopActivityList(int limit, long timestamp, int type, String baseUrl, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", limit);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The path is relative and is joined to baseUrl by httpPost, so baseUrl decides which
        // server receives it.
        PomeloClient.getInstance().httpPost(baseUrl, "wbtopactivity/api/activities/getTopActivityList", jsonObject, jsonCallback, null);
    }

    /**
     * 获取发送短信通知扣费信息
     */
    public static void getNoticeSmsDeductInfo(NoticeParamDef param, JsonCallback jsonCallback) {
        // The whole body comes from NoticeParamDef. Keys for this route are defined there, not
        // here.
        JSONObject jsonObject = NoticeParamDef.getSmsDedudtObject(param);

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_notice_sms_deduct_info", jsonObject, jsonCallback);
    }

    /**
     * 群组添加成员接口
     */
    public static void addOrgUsers(OrgParamDef param, JsonCallback jsonCallback) {
        // The body comes entirely from OrgParamDef.getJSONObject, so the member fields sent are
        // set there.
        JSONObject jsonObject = OrgParamDef.getJSONObject(param);

        PomeloClient.getInstance().postToApiHost("api.orgHandler.add_org_users", jsonObject, jsonCallback);
    }

    /**
     * 用户提交举报图片
     * @param reportDef   图片举报信息
     * @param jsonCallback  回调
     */
    public static void submitPicsReport(ReportDef reportDef, JsonCallback jsonCallback) {
        // The body comes from ReportDef.getJSONObject. This route is posted through
        // postToHttpsHost rather than postToApiHost.
        JSONObject jsonObject = ReportDef.getJSONObject(reportDef);
        PomeloClient.getInstance().postToHttpsHost("api.systemHandler.submitPicsReport", jsonObject, jsonCallback);
    }

    /**
     * 获取发票信息
     * @param myUid 我的uid
     * @param money 金额
     * @param jsonCallback 回调
     */
    public static void getInvoiceData(String myUid, double money, JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("money", money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getInvoiceData", jsonObject, jsonCallback);
    }

    /**
     * 向服务端请求验证码
     * @param myUid 我的uid
     * @param svgWidth 图片像素点宽度
     * @param svgHeight 图片像素点高度
     * @param svgFontSize 字体大小
     * @param jsonCallback 回调
     */
    public static void getValidateCodePic(String myUid, int svgWidth, int svgHeight, int svgFontSize, JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("svgWidth", svgWidth);
            jsonObject.put("svgHeight", svgHeight);
            jsonObject.put("svgFontSize", svgFontSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This route name starts with api3 rather than api, and it is posted through
        // postToHttpsHost.
        PomeloClient.getInstance().postToHttpsHost("api3.systemHandler.getValidateCodePic", jsonObject, jsonCallback);
    }
    /**
     * 获取视频管理标签
     * @param myUid 我的uid
     * @param pageIndex 页码
     * @param jsonCallback 回调
     */
    public static void getManageVideoTags(String myUid,int pageIndex ,JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("pageindex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_manage_video_tags", jsonObject, jsonCallback);
    }

    /*
   * 安卓系统分享
   * my_uid	String	我的uid
device_type	Int	1表示android
version_code	Int	APP版本号
client_id	String	设备token
android_system_share_data
app_id	String	是	分享类型
title	String	是	标题
text	String	是	文本
img	String	是	图片链接
url	String	是	分享链接
   * */
    public static void sendSystemShare(String uid, int platform_type, String client_id, SchemeCardDef schemecard, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", uid);
            // device_type is always 1, which the comment above marks as android. The platform_type
            // argument is sent as version_code.
            jsonObject.put("device_type", 1);
            jsonObject.put("version_code", platform_type);
            jsonObject.put("client_id", client_id);
            // With a null card, android_system_share_data is left out and only the device fields
            // are sent.
            if (schemecard != null) {
                JSONObject schemecardObject = new JSONObject();
                schemecardObject.put("app_id", schemecard.getSchemeId());
                schemecardObject.put("title", schemecard.getTitle());
                schemecardObject.put("text", schemecard.getSimpleContent());
                schemecardObject.put("img", schemecard.getImgoUrl());
                schemecardObject.put("url", schemecard.getLinkUrl());
                jsonObject.put("android_system_share_data", schemecardObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is posted through postWhenGateReady, unlike the other routes in this class.
        PomeloClient.getInstance().postWhenGateReady("shareApi/Schema/androidSystemShareT", jsonObject, jsonCallback);
    }

    /**
     * 按类型获取id
     * @param myuid 我的uid
     * @param type id类型
     * @param tag 标识
     * @param jsonCallback 回调
     */
    public static void getIdByType(String myuid, int type, String tag, JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            jsonObject.put("type", type);
            jsonObject.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.systemHandler.getId", jsonObject, jsonCallback, null);
    }


    /**
     * 获取账户能用的余额
     *
     * @param myuid      我的uid
     * @param desc       应用类型
     * @param bool       是否是视频
     * @param callback   pomelo回调
     */
    public static void getMyAccountCanUsePrice(String myuid, int desc,boolean bool, JsonCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            jsonObject.put("app_type", desc);
            // The video flag is sent as 1 or 0.
            jsonObject.put("is_video", bool?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.getMyAccountCanUsePrice", jsonObject, callback);
    }

    /**
     * 获取我收藏的消息列表
     *
     * @param myuid 我的uid
     * @param syncTime 同步时间
     */
    public static void getCollectMsgs(String myuid, long syncTime, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            jsonObject.put("sync_time", syncTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.get_collect_msgs_3_9_0", jsonObject, callback);
    }

    /*
   * 修改用户附加属性,支持只修改某一字段
  my_uid	String	我的uid
  date_of_birth	Long	是	出生年月
  political_status	String	是	政治面貌
  branch_of_work	String	是	从事行业
  speciality	String	是	专业
  marital_status	Int	是	婚姻状况
  whether_elsewhere_commuting	Int	是	是否异地通勤
  blue_ribbon	String	是	所获荣誉
  administration	String	是	当前职务
  full_name	String	是	真实姓名
  custom_attribute	String	是	自定义属性
* */
    public static void modifyUserAdditionalAttr(String myuid, ContentValues schemecard, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            // Only keys present in the ContentValues are sent, so a single attribute can be
            // changed without touching the others. A key that is present but holds null is also
            // not sent, because JSONObject.put with a null value removes the mapping.
            if(schemecard.containsKey("date_of_birth"))
               jsonObject.put("date_of_birth", schemecard.getAsLong("date_of_birth"));
            if(schemecard.containsKey("political_status"))
                jsonObject.put("political_status", schemecard.getAsString("political_status"));
            if(schemecard.containsKey("branch_of_work"))
                jsonObject.put("branch_of_work", schemecard.getAsString("branch_of_work"));
            if(schemecard.containsKey("speciality"))
                jsonObject.put("speciality", schemecard.getAsString("speciality"));
            if(schemecard.containsKey("marital_status"))
                jsonObject.put("marital_status", schemecard.getAsInteger("marital_status"));
            if(schemecard.containsKey("whether_elsewhere_commuting"))
                jsonObject.put("whether_elsewhere_commuting", schemecard.getAsInteger("whether_elsewhere_commuting"));
            if(schemecard.containsKey("blue_ribbon"))
                jsonObject.put("blue_ribbon", schemecard.getAsString("blue_ribbon"));
            if(schemecard.containsKey("administration"))
                jsonObject.put("administration", schemecard.getAsString("administration"));
            if(schemecard.containsKey("full_name"))
                jsonObject.put("full_name", schemecard.getAsString("full_name"));
            if(schemecard.containsKey("custom_attribute"))
                jsonObject.put("custom_attribute", schemecard.getAsString("custom_attribute"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.modifyUserAdditionalAttr", jsonObject, jsonCallback);
    }


    /**
     *   设置评论禁言
     *  org_id	String	组织id
     *  btp_uid	String	需要禁言的用户id
     *  enter_type	Int	进入禁言的类型
     *  enter_title	String	进入禁言的标题
     *  btp_user_name	String	被禁用户名称
     *  btp_user_avatar	String	被禁用户头像地址
     *  btp_org_id	String	被禁用户组织id
     *  btp_org_name	String	被禁用户组织名称
     *  dispose_user_name	String	处置人名称
     *  dispose_user_avatar	String	处置人头像地址
     *  btp_content	Json	需要禁言的内容json
     *  is_video	Int	是否是视频对象
     * */
    public static void setBannedToPostByNoticeComment(String myuid, BtpUserDef schemecard,boolean isvideo, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            // With a null def, only my_uid is sent. is_video is inside this block, so it is left
            // out as well.
            if (schemecard != null) {
                jsonObject.put("org_id", schemecard.getOrgId());
                jsonObject.put("btp_uid", schemecard.getBtpUid());
                jsonObject.put("enter_type", schemecard.getEnterType());
                jsonObject.put("enter_title", schemecard.getEnterTitle());
                jsonObject.put("btp_user_name", schemecard.getBtpUserName());
                jsonObject.put("btp_user_avatar", schemecard.getBtpUserAvatar());
                jsonObject.put("btp_org_id",  schemecard.getBtpOrgId());
                jsonObject.put("btp_org_name",schemecard.getBtpOrgName());
                jsonObject.put("dispose_user_name",schemecard.getDisposeUserName());
                jsonObject.put("dispose_user_avatar",schemecard.getDisposeUserAvatar());
                // btp_content is added only when a message def exists. Otherwise the key is absent
                // rather than null.
                if(schemecard.getBtpMsgDef()!= null)
                jsonObject.put("btp_content",  BtpMsgDef.parseDef(schemecard.getBtpMsgDef()));
                // The video flag is sent as 1 or 0.
                jsonObject.put("is_video",isvideo?1:0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_banned_to_post_by_notice_comment", jsonObject, jsonCallback);
    }

    /**
     *   收藏一条消息
  my_uid	String	我的uid
  msg_id	String	原始消息id
  msg_type	Int	消息类型
  sender_uid	String	发送者id
  send_time	long	发送时间
  text_content	String	普通文本消息内容
  text_color	String	内容颜色
  o_url	String	原图地址
  b_url	String	缩略图地址
  file_name	String	文件名
  audio_length	String	流媒体时长
  ds_name	String	来源名称
  ds_avatar_url	String	来源头像地址
  recipient_id	String	接收者id
  recipient_name	String	接收者名称
  card_msg	Json	名片json
  pos	Json	位置json
     */
    public static void collectMsg(String myuid, CollectMsgDef schemecard, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            // With a null def, only my_uid is sent.
            if (schemecard != null) {
                jsonObject.put("msg_id",schemecard.getMsgId());
                jsonObject.put("msg_type",schemecard.getMsgType());
                jsonObject.put("sender_uid",schemecard.getSenderUid());
                jsonObject.put("send_time",schemecard.getSendTime());
                jsonObject.put("text_content", schemecard.getTextContent());
                jsonObject.put("text_color", schemecard.getTextColor());
                jsonObject.put("o_url",schemecard.getOurl());
                jsonObject.put("b_url",schemecard.getBurl());
                jsonObject.put("file_name",schemecard.getFileName());
                // The length is sent as a string, as the comment above specifies. For example, 12
                // becomes "12".
                jsonObject.put("audio_length",schemecard.getVoiceSize()+"");
                jsonObject.put("ds_name",schemecard.getDsName());
                jsonObject.put("ds_avatar_url",schemecard.getDsAvatarUrl());
                jsonObject.put("recipient_id",schemecard.getRecipientId());
                jsonObject.put("recipient_name",schemecard.getRecipientName());
                // If the parsed card is null, put removes the key, so card_msg is absent for
                // messages without a card.
                jsonObject.put("card_msg", JsonUtils.parseJsonObject(schemecard.getCardMsgJson()));
                // pos is added only when a position def exists.
                if(schemecard.getPosMsgDef() != null) {
                    JSONObject json = new JSONObject();
                    json.put("city_id", schemecard.getPosMsgDef().getCityId());
                    json.put("city_name", schemecard.getPosMsgDef().getCityName());
                    json.put("address", schemecard.getPosMsgDef().getAddress());
                    json.put("address_title", schemecard.getPosMsgDef().getAddressTitle());
                    json.put("ct", schemecard.getPosMsgDef().getCreateTime());
                    json.put("pos_image_url", schemecard.getPosMsgDef().getImageUrl());
                    // The zoom level is sent as a string. For example, 15 becomes "15".
                    json.put("zoom_level", schemecard.getPosMsgDef().getZoom()+"");
                    // gps is a two-element array with latitude first and longitude second, for
                    // example [39.9, 116.4].
                    List list = new ArrayList<Double>();
                    list.add(schemecard.getPosMsgDef().getLatitude());
                    list.add(schemecard.getPosMsgDef().getLongitude());
                    json.put("gps", new JSONArray(list));
                    jsonObject.put("pos", json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.collect_msg", jsonObject, jsonCallback);
    }
    /*
   *   修改工作通知场景简括
   *   my_uid	String	我的uid
   *   直播数据由GraphicLiveDef生成
*   */
    public static void modifyOrgNoticeShorthand(String myuid, GraphicLiveDef schemecard, JsonCallback jsonCallback) {
        // GraphicLiveDef.getModifyObject builds the entire body, including my_uid.
        JSONObject json = GraphicLiveDef.getModifyObject(myuid, schemecard);
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.modify_org_notice_shorthand", json, jsonCallback);
    }
}

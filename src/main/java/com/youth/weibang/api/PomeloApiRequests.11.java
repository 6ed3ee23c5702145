package com.youth.weibang.api;

import android.text.TextUtils;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.JsonCallback;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Builds JSON parameters for organisation notice, map attention, service, group and wallet
// requests and sends each one through the pomelo client.
public class PomeloApiRequests {

    // 删除官方消息备注
    public static void removeOrgNoticeShorthands(String myUid, String orgId, String orgNoticeId, List<String> msgIds, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("org_notice_id", orgNoticeId);

            // The "msg_ids" key is left out entirely when the list is null or empty, so the server
            // receives no array rather than an empty one.
            if (msgIds != null && msgIds.size() > 0) {
                JSONArray jArr = new JSONArray(msgIds);
                params.put("msg_ids", jArr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even if building the parameters failed, so the callback always receives a server
        // reply or a transport error.
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.remove_org_notice_shorthands", params, callback);
    }

    // 组织官方消息-音视频-获取音频、视频标记
    public static void getVideoTag(String myUid, String noticeId, String tag, boolean isVideo, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);

            params.put("notice_id", noticeId);
            params.put("tag", tag);
            // The boolean is sent as 1 or 0 because the server expects a number, not a JSON
            // boolean.
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.getVideoTagAction", params, callback);
    }

    // 组织官方消息-音视频-获取我的消息数据
    public static void getMyNoticeData(String myUid, String noticeId, boolean isVideo, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);

            params.put("notice_id", noticeId);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_my_notice_data", params, callback);
    }

    // 获取组织服务哪的管理员服务
    public static void getOrgServicesByManage(String myUid, String orgId, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_services_by_manage", params, callback);
    }

    // 启动对他人的关注
    public static void launchMapAttention(String myUid, String callingUid, String calledUid, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // Both caller and called ids are sent next to my_uid, so the current user need not be
            // one of them.
            params.put("calling_uid", callingUid);
            params.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.launch_map_attention", params, callback);
    }

    // 发图文
    public static void sendOrgNoticeBoardPic(NoticeParamDef defParam, JsonCallback callback) {
        // All notice board fields come from NoticeParamDef.getJSONObject; this method adds nothing
        // of its own.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        // Posted with postToApi and a null fourth argument, like the score, signup and SMS notice
        // board calls.
        PomeloClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_pic_40", params, callback, null);
    }

    // 获取随机群头像
    public static void getRandomQunAvatar(String myUid, final JsonCallback callback) {


        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getRandomQunAvatar", params, callback);
    }

    // 分页获取私聊消息列表
    public static void getO2oMsgListByPage(String myUid, String optUid, int startIdx, int pageSize, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            // The startIdx argument is sent as "page_index", so whether it counts pages or rows is
            // decided by the server.
            params.put("page_index", startIdx);
            params.put("page_size", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_o2o_msg_list_by_page", params, callback);
    }

    // 赠送鲜花榜
    public static void getGiveFlowerRankingList(String myUid, String orgNoticeId, int limit, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_notice_id", orgNoticeId);
            params.put("limit", limit);
            // The client_cmd_id carries the same number as limit, so two requests with equal
            // limits share one command id.
            params.put("client_cmd_id", limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_give_flower_ranking_list", params, callback);
    }

    // 同意申请加入群通知
    public static void agreeApplyJoinQun(String myUid, String msgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.agreeApplyJoinQun", params, callback);
    }


    // 设置组织公告二维码显示方式
    public static void setNoticeQrCodeOpenClose(String myUid, String orgId, String noticeId, int msgType, int qrCodeOpenClose, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("notice_id", noticeId);
            params.put("msg_type", msgType);
            params.put("org_id", orgId);
            
            // The mode is passed straight through as an int; its range is set by the server.
            params.put("qr_code_open_close", qrCodeOpenClose);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setNoticeQRCodeOpenClose", params, callback);
    }

    // 支付宝组织充值接口
    public static void aliOrgCharge(String myUid, String orgId, String money, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The amount is passed as a string and is not parsed or checked here; its format is
            // whatever the caller supplies.
            params.put("money", money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.aliOrgCharge", params, callback);
    }

    // 组织申请成为下属组织
    public static void applyToBecomeSubordinateOrg(String myUid, String myOrgId, String optOrgId, String reasonOfApplication, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("my_org_id", myOrgId);
            params.put("opt_org_id", optOrgId);
            // The parameter name says "reasonOf" but the key sent is "reason_for_application".
            params.put("reason_for_application", reasonOfApplication);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("org2.orgHandler.apply_to_become_a_subordinate_organization", params, callback);
    }

    // 公告报名
    public static void orgNoticeSignuping(String myUid, String signupId, String orgId, String orgName, String orgNotice, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            // The signup id doubles as client_cmd_id, so the command id is tied to one signup and
            // repeats on a retry.
            params.put("client_cmd_id", signupId);
            params.put("my_uid", myUid);
            params.put("signup_id", signupId);
            params.put("org_id", orgId);
            params.put("org_name", orgName);
            // The orgNotice argument is sent under the key "org_remark".
            params.put("org_remark", orgNotice);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.org_notice_signuping", params, callback);
    }

    // 删除组织服务坐席
    public static void removeOrgServicePointCs(String myUid, String spid, String orgId, List<String> uids, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("spid", spid);
            // The "uids" key is omitted when the list is null or empty instead of sending an empty
            // array.
            if (uids != null && uids.size() > 0) {
                JSONArray jArr = new JSONArray(uids);
                params.put("uids", jArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.remove_org_service_point_cs", params, callback);
    }

    public static void giveFlowerByVideoLiveValidatePassword(String myUid, String deductInfoId, String passwordSha1, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("deduct_info_id", deductInfoId);
            // Only the SHA-1 hash of the password is sent; the caller must hash it first.
            params.put("password_sha1", passwordSha1);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.give_flower_by_video_live_validte_password", params, callback);
    }

    public static void getVideoQrCode(String myUid, String noticeId, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("notice_id", noticeId);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getVideoQRCode", params, callback);
    }

    public static void getOrgSmsJoinInfo(String myUid, String orgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_sms_join_info", params, callback);
    }

    public static void modifySelfAssessment(String myUid, String userTagIndustryId, String selfAssessment, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("self_assessment", selfAssessment);
            params.put("user_tag_industry_id", userTagIndustryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.modify_self_assessment_by_user_tag_industry_id", params, callback);
    }

    // 评分
    public static void sendOrgNoticeBoardScore(NoticeParamDef defParam, JsonCallback callback) {
        // Parameters come entirely from the NoticeParamDef, so any new field has to be added
        // there.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_score", params, callback, null);
    }

    // 地图关注
    public static void getMapAttentionUserCollection(String myUid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.get_map_attention_user_collection", params, callback);
    }

    public static void getGiveFlowerRankingListSimple(String myUid, String orgNoticeId, int limit, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_notice_id", orgNoticeId);
            params.put("limit", limit);
            // As in the full ranking list, client_cmd_id repeats the limit value.
            params.put("client_cmd_id", limit);
            // The video flag is fixed at 1 here; unlike the other notice calls, this method has no
            // isVideo parameter.
            params.put("is_video", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_give_flower_ranking_list_simple", params, callback);
    }

    public static void agreeInviteJoinOrg(String myUid, String msgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.agreeInviteJoinOrg", params, callback);
    }

    public static void aliUserCharge(String myUid, String optUid, String money, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            // The amount goes to the server as given, with no checks on sign or format.
            params.put("money", money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.aliUserCharge", params, callback);
    }

    // 拒绝群邀请
    public static void refuseInviteUserToQunBySafe(String myUid, String optUid, String qid, String msgId, String cause, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("qid", qid);
            params.put("msg_id", msgId);
            // The cause argument is sent as "refuse_cause".
            params.put("refuse_cause", cause);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.refuse_invite_user_to_qun_by_safe", params, callback);
    }

    // 组织端设置评估者
    public static void editOrgUserIsAssessor(String myUid, String orgId, String uid, boolean isAssessor, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("uid", uid);
            // Sent as 1 or 0, matching the numeric flags used elsewhere in this class.
            params.put("is_assessor", isAssessor ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.edit_org_user_is_assessor", params, callback);

    }

    // 获取二维码是否开启
    public static void getVideoQrCodeOpenClose(String myUid, String noticeId, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("notice_id", noticeId);
            params.put("is_video", isVideo ? 1 : 0);
            

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getVideoQRCodeOpenClose", params, callback);
    }

    // 修改群内备注
    public static boolean changeQunUserRemark(String myUid, String optUid, String qid, String groupRemark, JsonCallback callback) {

        // Returns false without sending when the remark is null or empty, so a caller cannot use
        // this method to clear a remark; the boolean tells the caller whether a request was
        // queued.
        if (TextUtils.isEmpty(groupRemark)) return false;

        // All three ids must be non-empty before anything is built; any empty id ends the call
        // with false and nothing goes to the server.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(qid) || TextUtils.isEmpty(optUid)) return false;

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("qid", qid);
            params.put("qun_remark", groupRemark);

        } catch (JSONException e) {
            // Unlike the other methods here, a JSON failure stops the call and reports false
            // instead of posting an incomplete object.
            e.printStackTrace();
            return false;
        }

        // Logs the full parameter object, including the remark text, before the request is posted.
        DebugLog.logInfo("changeGroupUserRemarkApi", params.toString());
        PomeloClient.getInstance().postToApiHost("api.qunHandler.change_qun_user_remark", params, callback);

        // True means only that the request was handed to the pomelo client, not that the server
        // accepted the change.
        return true;
    }

    // 获取推送记录
    public static void getPushBox(String myUid, String timeTag, JsonCallback callback) {

        // With no user id the method returns quietly, and the callback is never invoked, so
        // callers must not wait on it in that case.
        if (TextUtils.isEmpty(myUid)) return;

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The timeTag argument is sent under the key "sync_tag"; the server sees it by that
            // name, not as a time field.
            params.put("sync_tag", timeTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getPushBox", params, callback);
    }

    // 修改用户手机号
    public static void modifyUserMobile(String myUid, String newMobile, String code, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The new number is sent as "new_phone", together with the code that is meant to
            // confirm it.
            params.put("new_phone", newMobile);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.modify_user_mobile", params, callback);
    }

    // 分享到公告牌
    public static void sendOrgNoticeBoardShare(NoticeParamDef defParam, JsonCallback callback) {
        // Unlike the other notice board sends, the share request goes through postToApiHost.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.send_org_notice_board_share", params, callback);
    }

    // 获取我的二维码
    public static void getMyQrCode(String myUid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getMyQRCode", params, callback);

    }

    public static void getUserOrgNoticeHotComments(String myUid, String orgNoticeId, int limit, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            // The client_cmd_id is the limit value, and is_video below is always 1 whatever kind
            // of notice this is.
            params.put("client_cmd_id", limit);
            params.put("my_uid", myUid);
            params.put("org_notice_id", orgNoticeId);
            params.put("limit", limit);
            params.put("is_video", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_user_org_notice_hot_comments_by_reflush", params, callback);
    }

    // 支付宝购买商品
    public static void alipayBuyProduct(String myUid, String productId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // This key is camelCase, unlike the snake_case keys used by most requests in this
            // class.
            params.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.alipayBuyProduct", params, callback);
    }

    // 加入组织申请
    public static void applyJoinOrg(String myUid, String orgId, String msgText, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The msgText argument is sent as "apply_text".
            params.put("apply_text", msgText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.applyJoinOrg", params, callback);
    }

    // 删除公告牌信息
    public static void deleteOrgNoticeBoard(String myUid, String optUid, String orgNoticeBoardId, String orgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("org_notice_board_id", orgNoticeBoardId);
            params.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.delete_org_notice_board", params, callback);

    }

    public static void sendOrgCard(String myUid, String orgId, String optId, String cardType, String cardToken, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The optId argument is sent as "card_id".
            params.put("card_id", optId);
            params.put("card_type", cardType);
            // The card token is sent twice, as the command id and as the client message tag, so a
            // reply can be matched to the local card message.
            params.put("client_cmd_id", cardToken);
            params.put("msg_client_tag", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_card", params, callback);
    }

    public static void editOrgUserIsEditor(String myUid, String orgId, String uid, boolean isEditor, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("uid", uid);
            // The editor flag is encoded as 1 or 0.
            params.put("is_editor", isEditor ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.edit_org_user_is_editor", params, callback);

    }

    public static void giveFlowerByVideoLive(String myUid, String deductInfoId, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("deduct_info_id", deductInfoId);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.give_flower_by_video_live", params, callback);
    }

    public static void getQnzsChildUrl(String myUid, String shareUrl, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("share_url", shareUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qnzsUserHandler.getQnzsChildUrl", params, callback);
    }

    public static void orgUsersAllSync(String myUid, String orgId, String timeTag, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The sync time tag travels as client_cmd_id; there is no separate time key in this
            // request.
            params.put("client_cmd_id", timeTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.org_users_all_sync", params, callback);
    }

    // 报名
    public static void sendOrgNoticeBoardSignup(NoticeParamDef defParam, JsonCallback callback) {
        // Same pattern as the picture and score sends: the def builds the object and postToApi
        // sends it.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_signup", params, callback, null);
    }

    // 获取组织默认头像列表
    public static void getOrgDefaultAvatarList(String myUid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getOrgDefaultAvatarList", params, callback);
    }

    // 撤回消息
    public static void revokeMsg(String myUid, String msgId, int msgType, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msgId);
            params.put("msg_type", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.revoke_msg", params, callback);
    }

    // 呼叫服务点
    public static void callServicePoint(String myUid, String spid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("spid", spid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.call_service_point", params, callback);
    }

    // 申请加入群
    public static void applyJoinQun(String myUid, String qid, String msgText, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            // As with the organisation request, the message text is sent under "apply_text".
            params.put("apply_text", msgText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.applyJoinQun", params, callback);
    }

    // 获取城市服务统计
    public static void getServiceStatisticsCityByBaidu(String myUid, String tag, String province, String city, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("tag", tag);
            // The province and city are sent as names, not codes.
            params.put("province_name", province);
            params.put("city_name", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_service_statistics_city_by_baidu", params, callback);
    }

    // 在群内发送卡片
    public static void sendQunCard(String myUid, String qid, String optId, String cardType, String cardToken, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            // The optId argument is sent as "card_id", the same as for organisation cards.
            params.put("card_id", optId);
            params.put("card_type", cardType);
            // Same pairing as the organisation card: one token fills both client_cmd_id and
            // msg_client_tag.
            params.put("client_cmd_id", cardToken);
            params.put("msg_client_tag", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_card", params, callback);

    }

    // 设置服务开关
    public static void setServiceSwitchToLowerAll(String myUid, String orgId, String sid, boolean isOpen, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            params.put("sid", sid);
            // This switch uses the key "is_la_open", while the self switch uses "is_open".
            params.put("is_la_open", isOpen ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.set_service_switch_to_lowerall", params, callback);
    }

    public static void setOrgQrCodeOpenClose(String myUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            // The boolean becomes 1 or 0 for the server.
            params.put("qr_code_open_close", isOpen ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setOrgQRCodeOpenClose", params, callback);

    }

    public static void getQunInfo(String myUid, String qid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getQunInfo", params, callback);
    }

    public static void orgUsersSync(String myUid, String orgId, String uids, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            // The uids go as a single string, not a JSON array, so the caller must have joined
            // them already.
            params.put("uids", uids);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.org_users_sync", params, callback);

    }

    // 发短信
    public static void sendOrgNoticeBoardSms(NoticeParamDef defParam, JsonCallback callback) {
        // Parameters are built only by NoticeParamDef; the SMS send adds no keys here.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_sms", params, callback, null);
    }

    // 获取随机组织头像
    public static void getRandomOrgAvatar(String myUid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getRandomOrgAvatar", params, callback);
    }

    // 同步好友分组
    public static void friendCategoriesSync(String myUid, String syncTag, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The sync tag is sent under the key "gids".
            params.put("gids", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.friend_categories_sync", params, callback);
    }

    // 绑定组织的支付宝账号
    public static void bindOrgAlipayAccount(String myUid, String orgId, String alipayNo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The Alipay account number is sent under the key "code".
            params.put("code", alipayNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses postToApi with a null last argument instead of postToApiHost, so it goes through a
        // different send path from most requests here.
        PomeloClient.getInstance().postToApi("api.orgSysHandler.bindOrgAlipayAccount", params, callback, null);
    }

    public static void setOrgPosAttr(String myUid, String orgId, String showType, String showUrl, String showName, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("show_type", showType);
            params.put("show_url", showUrl);
            params.put("show_name", showName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setOrgPosAttr", params, callback);
    }

    public static void setServiceSwitchToSelf(String myUid, String orgId, String sid, boolean isOpen, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            params.put("sid", sid);
            // Sent as 1 or 0 under "is_open"; the lower-all variant uses a different key.
            params.put("is_open", isOpen ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.set_service_switch_to_self", params, callback);
    }

}

package com.youth.weibang.api;

import android.text.TextUtils;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建并发送 Pomelo API 请求
 */
public class PomeloApiRequests {

    /**
     * 发送签到再次确认短信
     *
     * @param myUid 我的UID
     * @param signupId 签到ID（未放入请求）
     * @param orderId 操作ID
     */
    public static void sendSignupReconfirmSms(String myUid, String signupId, String orderId, JsonCallback jsonCallback) {

        // signupId is accepted but never put into the body. The server receives only my_uid and
        // order_id.
        JSONObject reqObj = new JSONObject();

        try {
            // With org.json, putting a null value removes the key rather than storing JSON null. A
            // null argument therefore omits that field from the request. The same holds for every
            // put in this class.
            reqObj.put("my_uid", myUid);
            reqObj.put("order_id", orderId);

        } catch (JSONException e) {
            // A JSONException here is only logged, and the request below is still sent with
            // whatever keys were put before the failure. Methods without an early return all
            // behave this way.
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.send_signup_reconfirm_sms", reqObj, jsonCallback);

    }

    public static void loginScan(String qrcode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("qr_code", qrcode);
            // tag is a fixed constant of 1 and does not come from the arguments.
            reqObj.put("tag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scan login is posted to the HTTPS host with an "api3." route, not through postToApiHost.
        // The tag is fixed at 1.
        PomeloClient.getInstance().postToHttpsHost("api3.systemHandler.loginScan", reqObj, jsonCallback);

    }

    /**
     * 我的群解散
     *
     * @param myUid 我的UID
     * @param qid 群ID
     * @param jsonCallback 回调
     */
    public static void deleteQun(String myUid, String qid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The caller's UID is sent as both my_uid and opt_uid, so the dissolving user is also
            // the operating user.
            reqObj.put("opt_uid", myUid);
            reqObj.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.del_qun", reqObj, jsonCallback);
    }

    public static void deleteQunMsgOne(String myUid, String qid, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
            reqObj.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteQunMsgOne", reqObj, jsonCallback);

    }

    /**
     * 注册
     *
     * @param username 登录账号
     * @param password 密码
     * @param nickname 昵称
     * @param code 验证码
     */
    public static void register(String username, String password, String nickname, String code, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("username", username);
            // The password travels in plain form inside the JSON body.
            reqObj.put("password", password);
            reqObj.put("nickname", nickname);
            reqObj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registration goes through postWhenGateReady with the bare route "reg_safe", not through
        // the API host. No UID exists yet, so no my_uid is sent.
        PomeloClient.getInstance().postWhenGateReady("reg_safe", reqObj, jsonCallback);

    }

    /**
     * 获取系统配置
     *
     * @param myUid 我的Uid
     * @param syncTag 同步Tag
     * @param jsonCallback 回调
     */
    public static void getSystemConfig(String myUid, String syncTag, JsonCallback jsonCallback) {

        // With an empty or null UID the request is dropped silently. The callback is never
        // invoked.
        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getSystemConfig", reqObj, jsonCallback);

    }

    public static void setAdministrativeLevel(String myUid, String orgId, String administrativeId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("administrative_id", administrativeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.setAdministrativeLevel", reqObj, jsonCallback);

    }

    public static void deleteAllOrgMsgs(String myUid, String orgId, String code, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The code is sent alongside the organization ID for deleting all of its messages.
            reqObj.put("org_id", orgId);
            reqObj.put("code", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteOrgMsgAll", reqObj, jsonCallback);

    }

    /**
     * 移除与下级组织的隶属关系（短信验证）
     * @param myUid
     * @param myOrgId
     * @param optOrgId
     * @param smsCode
     * @param jsonCallback
     */
    public static void removeLowerOrgRelationBySms(String myUid, String myOrgId, String optOrgId, String smsCode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("my_org_id", myOrgId);
            reqObj.put("opt_org_id", optOrgId);
            // The SMS code is sent as sms_code together with both organization IDs.
            reqObj.put("sms_code", smsCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This route uses the "org2." prefix rather than "api.", while still going through the API
        // host.
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.remove_the_lower_organizations_relationship_by_sms_validate", reqObj, jsonCallback);

    }

    /**
     * Returns true only once the request has been handed to PomeloClient. Returns false if myUid
     * is empty or if building the body fails.
     */
    public static boolean disbandActivity(String myUid, String activityId, JsonCallback jsonCallback) {

        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("activity_id", activityId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The request body is written to the debug log before sending.
        DebugLog.log("disbandActionApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("api.activityHandler.disband_activity", reqObj, jsonCallback);

        return true;

    }

    /**
     * 获取账户信息
     *
     * @param myUid 我的Uid
     * @param optUid 对方的Uid
     * @param jsonCallback 回调
     */
    public static void getUserAccountInfo(String myUid, String optUid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getUserAccountInfo", reqObj, jsonCallback);

    }

    /**
     * 签到二维码（管理员）
     * @param signupId 签到id
     * @param qrCode 扫码标识
     * @param jsonCallback 回调
     */
    public static void signupManagerScan(String myUid, String signupId, String qrCode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("signup_id", signupId);
            reqObj.put("qr_code", qrCode);
            // tag is fixed at 1, as in loginScan. The admin's UID and the signup ID accompany the
            // scanned code.
            reqObj.put("tag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.signupManagerScan", reqObj, jsonCallback);

    }

    /**
     * 发送机构解散消息
     *
     * @param myUid 发送者
     * @param orgId 机构
     * @param jsonCallback 回调
     */
    public static void notifyDisbandOrg(String myUid, String orgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.notify_disband_org", reqObj, jsonCallback);

    }

    /**
     * 删除一条机构消息
     *
     * @param myUid 我的UID
     * @param orgId 组织ID
     * @param msgId 消息ID
     * @param jsonCallback 回调
     */
    public static void deleteOrgMsgOne(String myUid, String orgId, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteOrgMsgOne", reqObj, jsonCallback);
    }

    /**
     * 扫描后的跳转
     * @param uid 我的UID
     * @param key 键
     * @param type 扫码的类型
     * @param inputText 内容
     * @param jsonCallback 回调
     */
    public static void jump(String uid, String key, String type, String inputText, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            // All four values are passed through as given. Any that is null is left out of the
            // body.
            reqObj.put("key", key);
            reqObj.put("type", type);
            reqObj.put("input_text", inputText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.jump", reqObj, jsonCallback);
    }

    /**
     * 获取用户详细资料
     *
     * @param myUid 我的Uid
     * @param userDetailSyncTag 用户详细资料同步Tag
     * @param jsonCallback 回调
     */
    public static void getUserDetail(String myUid, String userDetailSyncTag, JsonCallback jsonCallback) {

        // With an empty or null UID nothing is sent and the callback is never called.
        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("user_detail_sync_tag", userDetailSyncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getUserDetail", reqObj, jsonCallback);

    }

    /**
     * 订阅应用
     * @param myUid
     * @param optUid
     * @param applicationId 要订阅的应用ID
     * @param jsonCallback
     */
    public static boolean subscribeApplication(String myUid, String optUid, String applicationId,
                                                 JsonCallback jsonCallback) {

        // Any empty ID aborts before a body is built. The false return tells the caller nothing
        // was sent.
        if (TextUtils.isEmpty(applicationId) || TextUtils.isEmpty(myUid)
                || TextUtils.isEmpty(optUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            // The key and route spell "aplication" with one p. They must match the server's
            // spelling exactly.
            reqObj.put("aplication_id", applicationId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.aplicationHandler.subscribe_aplication",
                reqObj, jsonCallback);

        return true;

    }

    /**
     * 搜索单聊消息
     *
     * @param myUid 我的ID
     * @param optUid 对方的ID
     * @param searchValue 搜索关键词
     * @param syncTag 开始同步点
     * @param jsonCallback 回调
     */
    public static void searchO2oMessages(String myUid, String optUid, String searchValue,
                                         String syncTag, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("search_text", searchValue);
            // get_type is fixed to "clientHistory". The search runs over history starting from
            // syncTag.
            reqObj.put("get_type", "clientHistory");
            reqObj.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.searchO2oMsg", reqObj, jsonCallback);

    }

    /**
     * 退出讨论组
     * @param myUid
     * @param tagGroupId
     * @param jsonCallback
     */
    public static boolean exitDiscussionGroup(String myUid, String tagGroupId, JsonCallback jsonCallback) {

        // Returns false without calling the callback when either ID is empty.
        if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("tag_group_id", tagGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.exitDiscussionGroup", reqObj, jsonCallback);

        return true;

    }

    /**
     * 解除关注
     * @param callingUid 我的uid
     * @param calledUid 对方uid
     * @param jsonCallback
     */
    public static boolean deleteMapAttention(String myUid, String callingUid, String calledUid, JsonCallback jsonCallback) {

        // Only the two relationship UIDs are checked before sending. myUid is not checked, and if
        // it is null, put drops the my_uid key.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("calling_uid", callingUid);
            reqObj.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The whole body, including both UIDs, is logged before sending.
        DebugLog.log("deleteDisbandAttentionUserApi", reqObj.toString());

        // This route uses the "mapAttention." namespace on the API host.
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.delete_map_attention", reqObj, jsonCallback);

        return true;

    }

    /**
     * 通过用户uid查询用户信息（通用基本已知信息）
     * @param uid
     * @param jsonCallback
     */
    public static void getUserInfo(String myUid, String uid, JsonCallback jsonCallback) {

        // Returns silently when either UID is empty. The callback is not invoked in that case.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)) return;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", uid);
        } catch (JSONException e) {
            // With string values, put throws only for a null key, so this early return is
            // effectively unreachable.
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.userHandler.get_user_info", reqObj, jsonCallback);

    }

    /**
     * 让渡机构
     * @param myUid
     * @param optUid
     * @param orgId
     * @param jsonCallback
     */
    public static void attornOrg(String myUid, String optUid, String orgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.attorn_org", reqObj, jsonCallback);

    }

    /**
     * 通过管理员角色来获取与之关联的默认服务点的列表
     * @param myUid
     * @param orgId
     * @param jsonCallback
     */
    public static void getOrgServicesByManageDefault(String myUid, String orgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_services_by_manage_has_default", reqObj, jsonCallback);
    }

    public static void deleteIndustryManager(String myUid, String optUid, String industryId, JsonCallback jsonCallback) {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("industry_id", industryId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.industryHandler.delete_manager", reqObj, jsonCallback);

    }

    /**
     * 搜索机构消息
     *
     * @param myUid 我的ID
     * @param orgId 机构的ID
     * @param searchValue 搜索关键词
     * @param syncTag 开始同步点
     * @param jsonCallback 回调
     */
    public static void searchOrgMessages(String myUid, String orgId, String searchValue,
                                         String syncTag, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("search_text", searchValue);
            // get_type is fixed to "clientHistory", as in the one-to-one search.
            reqObj.put("get_type", "clientHistory");
            reqObj.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.searchOrgMsg", reqObj, jsonCallback);

    }

    public static void uploadDefaultOrgAvatar(String uid, String orgId, String avatarUrl, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("org_id", orgId);
            reqObj.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.uploadDefaultOrgAvatar", reqObj, jsonCallback);

    }

    /**
     * 通过手机号获取用户信息
     * @param myUid 我的uid
     * @param phone 手机号
     * @param jsonCallback
     * @return 请求是否已发出
     */
    public static boolean getUserInfoByPhone(String myUid, String phone, JsonCallback jsonCallback) {

        // Returns false without sending when the phone number or my UID is empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The body, including the phone number, is written to the debug log.
        DebugLog.log("getUserInfoByPhoneNumApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("api.userHandler.get_user_info_by_phone_to_appclient", reqObj, jsonCallback);

        return true;
    }

    /**
     * 获取活动预设输入项
     * @param myUid
     * @param host
     * @param jsonCallback
     */
    public static void getActivityPresetInputs(String myUid, String host, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            // This HTTP endpoint expects the camelCase key "myUid", unlike the Pomelo routes that
            // use "my_uid". The body is posted to the caller-supplied host with this fixed path.
            // The last argument to httpPost is null.
            reqObj.put("myUid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().httpPost(host, "wbLBSManager/api/Activity/getActivityPresetInputs",
                reqObj, jsonCallback, null);
    }

    /**
     * 删除全部普通消息
     *
     * @param myUid 我的UID
     * @param catagory 消息类别
     * @param msgId 消息ID
     * @param jsonCallback 回调
     */
    public static void deleteAllNormalMsgs(String myUid, String catagory, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The key is spelled "catagory" and must match the server's spelling.
            reqObj.put("catagory", catagory);
            reqObj.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.delete_normal_msg_all", reqObj, jsonCallback);

    }

    /**
     * 发送单聊分享消息
     *
     * @param myUid 我的uid
     * @param optUid 对方的uid
     * @param shareMediaId 分享内容ID
     * @param clientCmdId 消息ID
     * @param jsonCallback 回调
     */
    public static void sendO2oShareMedia(String myUid, String optUid, String shareMediaId, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("share_media_id", shareMediaId);
            reqObj.put("client_cmd_id", clientCmdId);
            // clientCmdId is sent under two keys, client_cmd_id and msg_client_tag, with the same
            // value. Every send method in this class that takes clientCmdId follows this pattern.
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_o2o_share_media", reqObj, jsonCallback);
    }

    /**
     * 按城市获取用户列表
     *
     * @param myUid 我的UID
     * @param cityId 城市ID
     * @param jsonCallback 回调
     */
    public static void getUserListByCity(String myUid, String cityId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("city_id", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.mapHandler.get_user_list_by_city_id", reqObj, jsonCallback);

    }

    /**
     * 上传当前群的头像
     *
     * @param uid 发送者
     * @param qid 群ID
     * @param avatarUrl 头像URL
     * @param jsonCallback 回调
     */
    public static void uploadQunAvatar(String uid, String qid, String avatarUrl, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("qid", qid);
            reqObj.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.upload_qun_avatar", reqObj, jsonCallback);
    }

    /**
     * 删除一条普通消息
     *
     * @param myUid 我的UID
     * @param catagory 消息类别
     * @param msgId 消息的msg_id
     * @param jsonCallback 回调
     */
    public static void deleteNormalMsgOne(String myUid, String catagory, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("msg_id", msgId);
            // The key order does not matter to JSON. The "catagory" spelling is the one the server
            // reads.
            reqObj.put("catagory", catagory);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.delete_normal_msg_one", reqObj, jsonCallback);

    }

    /**
     * 发送机构图片
     *
     * @param uid 发送者
     * @param orgId 机构ID
     * @param imgUrl 图片的URL
     * @param clientCmdId 客户端命令ID
     * @param jsonCallback 回调
     */
    public static void sendOrgImage(String uid, String orgId, String imgUrl, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("org_id", orgId);
            reqObj.put("img_url", imgUrl);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_img", reqObj, jsonCallback);

    }

    /**
     * 获取活动参加用户列表
     * @param myUid
     * @param actionId
     * @param jsonCallback
     * @return 请求是否已发出
     */
    public static boolean getActivityUserList(String myUid, String actionId
            , JsonCallback jsonCallback) {

        // Returns false without sending when either ID is empty. The activity is sent under the
        // key activity_id.
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("activity_id", actionId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.get_activity_user_list", reqObj, jsonCallback);

        return true;

    }

    /**
     * 根据群ID获取群用户列表
     * @param qid qun's qid
     * @param jsonCallback
     */
    public static void getUserListByQid(String myUid, String qid
            , JsonCallback jsonCallback) {

        // An empty qid or UID skips the request entirely, and the callback is never called.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(myUid)) return;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.get_user_list_by_qid", reqObj, jsonCallback);

    }

    public static void visitServicePoint(String myUid, String spid, String uid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("spid", spid);
            // Both my_uid and uid are sent. uid may differ from the caller.
            reqObj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.visit_service_point_cs", reqObj, jsonCallback);

    }

    /**
     * 获取应用列表
     * @param myUid
     * @param syncTag 同步开始点
     * @param jsonCallback
     */
    public static void getApplicationList(String myUid, String syncTag, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // This key is camelCase "syncTag", unlike "sync_tag" in other requests.
            reqObj.put("syncTag", syncTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getApplicationList", reqObj, jsonCallback);

    }

    /**
     * 发送机构分享消息
     *
     * @param myUid 我的UID
     * @param orgId 机构ID
     * @param shareMediaId 分享内容ID
     * @param clientCmdId 消息ID
     * @param jsonCallback 回调
     */
    public static void sendOrgShareMedia(String myUid, String orgId, String shareMediaId, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("share_media_id", shareMediaId);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_share_media", reqObj, jsonCallback);
    }

    /**
     * 释放关注
     * @param callingUid 我的uid
     * @param calledUid 对方uid
     * @param jsonCallback
     */
    public static boolean disbandMapAttention(String myUid, String callingUid, String calledUid, JsonCallback jsonCallback) {

        // All three UIDs must be non-empty, otherwise nothing is sent and false is returned.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("calling_uid", callingUid);
            reqObj.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The body is logged before sending. The log tag differs from the one used for delete.
        DebugLog.log("disbandMapAttentionApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.disband_map_attention", reqObj, jsonCallback);

        return true;

    }

    /**
     * 获取用户最详细信息
     * @param optUid 对方ID
     * @param jsonCallback
     */
    public static void getUserMostDetail(String myUid, String optUid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.userHandler.get_user_most_detail", reqObj, jsonCallback);

    }

    public static void buyWeibangProduct(String myUid, String myPassword, String productId, JsonCallback jsonCallback) {
        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The password travels in the request body under the key "password".
            reqObj.put("password", myPassword);
            // This key is camelCase "productId", while the password is sent under "password" next
            // to my_uid.
            reqObj.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangBuyProduct", reqObj, jsonCallback);

    }

    /**
     * 获取应用详情
     * @param myUid
     * @param applicationId
     * @param jsonCallback
     */
    public static void getApplicationDetail(String myUid, String applicationId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // This key is camelCase "applicationId".
            reqObj.put("applicationId", applicationId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getApplicationDetail", reqObj, jsonCallback);
    }

    /**
     * 解散机构（短信验证）
     * @param myUid
     * @param orgId
     * @param smsCode
     * @param jsonCallback
     */
    public static void disbandOrgBySms(String myUid, String orgId,
                                       String smsCode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            // The SMS code goes under sms_code. The route name marks this as the SMS-validated
            // dissolve.
            reqObj.put("sms_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.disband_org_by_sms_validate", reqObj, jsonCallback);
    }

    /**
     * 发送群图片
     *
     * @param uid 发送者
     * @param qid 群ID
     * @param imgUrl 图片的URL
     * @param clientCmdId 客户端命令ID
     * @param jsonCallback 回调
     */
    public static void sendQunImage(String uid, String qid, String imgUrl, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("qid", qid);
            reqObj.put("img_url", imgUrl);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_img", reqObj, jsonCallback);

    }

    /**
     * 获取视频公告的验证信息
     * @param myUid
     * @param noticeId
     * @param jsonCallback
     */
    public static void getVideoVerifyInfos(String myUid, String noticeId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("notice_id", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_video_verify_infos", reqObj, jsonCallback);

    }

    public static void getFirstScreenTopActivities(String myUid, String url, JsonCallback jsonCallback) {

        // Only my_uid is sent. The url argument is the host for the fixed path passed to httpPost.
        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().httpPost(url, "wbtopactivity/api/activities/getClientFirstScreenTopActivityList",
                reqObj, jsonCallback, null);

    }
    /**
     * 发送群分享消息
     *
     * @param myUid 我的UID
     * @param qid 群ID
     * @param shareMediaId 分享内容ID
     * @param clientCmdId 消息ID
     * @param jsonCallback 回调
     */
    public static void sendQunShareMedia(String myUid, String qid, String shareMediaId, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
            reqObj.put("share_media_id", shareMediaId);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_share_media", reqObj, jsonCallback);
    }

    /**
     * 编辑机构介绍
     * @param myUid
     * @param orgId 机构ID
     * @param orgIntroduction 机构介绍
     * @return 请求是否已发出
     */
    public static boolean editOrgIntroduction(String myUid, String orgId, String orgIntroduction,
                                                JsonCallback jsonCallback) {

        // orgIntroduction is not checked. If it is null, put removes the key, so the server
        // receives no org_introduction field.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("org_introduction", orgIntroduction);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.edit_org_introduction", reqObj, jsonCallback);

        return true;

    }

    /**
     * 同步群
     * @param qids String JSONArray
     * @param jsonCallback
     */
    public static void syncGroups(String myUid, String qids, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The qids string must be JSON array text, for example "[\"q1\",\"q2\"]". A malformed
            // string makes the JSONArray constructor throw, so the qids key is never put, but the
            // request below still goes out with my_uid only.
            reqObj.put("qids", new JSONArray(qids));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.groups_sync", reqObj, jsonCallback);

    }

    /**
     * 根据输入的内容获取直接隶属于自己的下级机构列表
     * @param myUid
     * @param myOrgId
     * @param searchValue
     * @param jsonCallback
     */
    public static void getLowerLevelOrgList(String myUid, String myOrgId, String searchValue, JsonCallback jsonCallback) {

        // client_cmd_id carries the same value as my_org_id here, so both keys are sent with the
        // organization ID. This method returns before sending only if a put throws.
        JSONObject reqObj = new JSONObject();

        try {
            // When this throws, the method returns without sending, unlike most methods here.
            reqObj.put("client_cmd_id", myOrgId);
            reqObj.put("my_uid", myUid);
            reqObj.put("my_org_id", myOrgId);
            reqObj.put("search_value", searchValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // This route is also under "org2.", sent through the API host.
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.get_directly_under_lower_level_org_list", reqObj, jsonCallback);

    }

    /**
     * 发送群文字消息
     *
     * @param myUid 我的UID
     * @param qid 群ID
     * @param text 文字内容
     * @param clientCmdId 客户端命令ID
     * @param jsonCallback 回调
     */
    public static void sendQunTextMsg(String myUid, String qid, String text, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
            reqObj.put("text", text);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_msg_to_qun_by_text", reqObj, jsonCallback);

    }

    /**
     * 获取机构的活动统计
     * @param jsonCallback
     */
    public static boolean getActivityStatistics(String myUid, String orgId,
            JsonCallback jsonCallback) {
        // Returns false without sending when either ID is empty.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The log tag names a different API than the route below. It only labels the debug output.
        DebugLog.log("getCreateActionHistoryApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("api.activityHandler.get_activity_statistics_by_org_id", reqObj, jsonCallback);

        return true;

    }

    /**
     * 隐身
     * @param myUid
     * @param optUid 被隐身人的ID
     * @param jsonCallback
     */
    public static void hideUser(String myUid, String optUid, JsonCallback jsonCallback) {

        // Returns silently, without invoking the callback, when either UID is empty.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) return;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing is sent if building the body fails.
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.mapHandler.hide_user", reqObj, jsonCallback);

    }
}

package com.youth.weibang.api;

import android.text.TextUtils;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.JsonCallback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one JSON body and hand it to the shared PomeloClient with a fixed
 * route string. The route and the key names are the contract with the server, so renaming a key or
 * changing a route changes what the server receives. Methods that return boolean check their
 * arguments first and return false without sending, so the callback is never invoked in that case.
 * Methods that return void always send, even when a put failed.
 */
public class PomeloApiRequests {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Friends='好友关系'========================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 退群
     *
     * @param myUid  我的uid
     * @param optUid 当前操作的uid
     * @param qid    退出的群id
     * @param callback call
     */
    public static void quitQun(String myUid, String optUid, String qid, JsonCallback callback) {
        // All fields go into a fresh object. With org.json, putting a null value removes the key,
        // so a null argument is left out of the body rather than sent as null.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", optUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            // The exception is only logged. The request below is still sent with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        // The callback is handed to the client unchanged, so this method itself never reports an
        // outcome.
        PomeloClient.getInstance().request("api.qunHandler.quit_qun", jsonBody, callback);
    }

    /**
     * 删除群内全部消息
     *
     * @param myUid    我的uid
     * @param qid      群id
     * @param callback 回调
     */
    public static void realDeleteQunMsgAll(String myUid, String qid, JsonCallback callback) {
        // No argument checks here: empty or null ids are sent, or left out of the body, and the
        // server decides what to do.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api.msgSysHandler.realDeleteQunMsgAll", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Group='组关系'============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 删除组
     *
     * @param myUid  我的uid
     * @param gid    要删除的组id
     * @param callback 调用成功或者失败的回调
     */
    public static boolean delGroup(String myUid, String gid, JsonCallback callback) {
        // Both ids must be non-empty before anything is built. Returning false here means no
        // request was made and the callback will not fire, so callers must handle that result
        // themselves.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // opt_uid is deliberately the caller's own uid. Deleting a group acts on the caller's
            // own groups, not on another user.
            jsonBody.put("opt_uid", myUid);
            jsonBody.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put returns false before the request line, so a half-built body is never
            // sent from this method.
            return false;
        }

        PomeloClient.getInstance().request("api.groupHandler.del_group", jsonBody, callback);

        // true only means the request was handed to the client. The server outcome still arrives
        // through the callback.
        return true;
    }

    /**
     * 组重命名
     *
     * @param myUid      我的uid
     * @param gid        要重命名的组id
     * @param groupName 组名
     * @param callback    回调
     */
    public static boolean renameGroup(String myUid, String gid, String groupName, JsonCallback callback) {
        // An empty new name is rejected locally along with empty ids, so a rename to "" never
        // reaches the server.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // As in delGroup, the operator is the caller.
            jsonBody.put("opt_uid", myUid);
            jsonBody.put("gid", gid);
            jsonBody.put("group_name", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().request("api.groupHandler.rename_group", jsonBody, callback);

        return true;
    }


    /**
     * 创建群
     *
     * @param myUid      我的uid
     * @param groupName 要创建的群名称
     * @param callback    调用成功或者失败的回调
     */
    public static boolean createQun(String myUid, String groupName, JsonCallback callback) {
        // Same guard as the other boolean methods, but it goes through StringUtil.isNullOrEmpty
        // rather than TextUtils.isEmpty.
        if (StringUtil.isNullOrEmpty(groupName) || StringUtil.isNullOrEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", myUid);
            // The parameter is named groupName, but the server key is qun_name.
            jsonBody.put("qun_name", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().request("api.qunHandler.create_qun", jsonBody, callback);

        return true;
    }

    /**
     * 删除好友
     *
     * @param myUid   我的uid
     * @param delUid 要删除的好友uid
     * @param callback  回调
     */
    public static boolean delFriend(String myUid, String delUid, JsonCallback callback) {
        // Both the caller and the friend to remove must be present, otherwise nothing is sent and
        // false is returned.
        if (TextUtils.isEmpty(delUid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // The friend being removed travels as opt_uid. No separate key names the deleted user.
            jsonBody.put("opt_uid", delUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().request("api.friendsHandler.del_friend", jsonBody, callback);

        return true;
    }



    /**
     * 重命名群
     *
     * @param myUid       我的uid
     * @param gid         群id
     * @param qunName     群名
     * @param callback  调用成功或者失败的回调
     */
    public static void renameQun(String myUid, String gid, String qunName, JsonCallback callback) {

        // No validation: a null name or id is dropped from the body, and the request is still
        // sent.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", myUid);
            // The parameter is called gid, but it is sent under the key qid, the same key quitQun
            // uses for a qun id.
            jsonBody.put("qid", gid);
            jsonBody.put("qun_name", qunName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.qunHandler.rename_qun", jsonBody, callback);

    }

    /**
     * 邀请用户加入群
     *
     * @param myUid    当前用户的uid
     * @param optUid   被添加的用户uid
     * @param qid      加入的群id
     * @param inviteMsg  邀请信息
     * @param callback 回调
     * @return 参数有效并已发送请求时为true
     */
    public static boolean inviteUserToQun(String myUid, String optUid, String qid, String inviteMsg, JsonCallback callback) {
        // inviteMsg is not checked, so an empty message is allowed. Only the three ids are
        // required.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(optUid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", optUid);
            jsonBody.put("qid", qid);
            // The invitation text uses the generic key text. A null message drops the key
            // entirely.
            jsonBody.put("text", inviteMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().request("api.qunHandler.invite_user_to_qun", jsonBody, callback);

        return true;
    }


    /**
     * 邀请群内的多个用户加入qid群
     *
     * @param myUid 当前用户uid
     * @param uids 被添加的所有用户uid
     * @param qid 加入的群id
     * @param inviteMsg 邀请信息
     * @param callback 回调
     */
    public static void inviteUsersToQun(String myUid, String uids, String qid, String inviteMsg, JsonCallback callback) {

        // Unlike inviteUserToQun, nothing is checked here and no result is returned. The request
        // goes out even with an empty uids string.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // uids is passed as one string exactly as given. Any joining of several ids is up to
            // the caller.
            jsonBody.put("uids", uids);
            jsonBody.put("qid", qid);
            jsonBody.put("text", inviteMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.qunHandler.invite_users_to_qun", jsonBody, callback);

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Friend='好友'=============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 移动好友
     * @param myUid 我的uid
     * @param opt_uid 要操作的好友uid
     * @param fromGid 要删除的好友组id
     * @param toGid 要添加的好友组id
     * @param callback 调用状态返回
     */
    public static void moveFriendToGroup(String myUid, String opt_uid, String fromGid, String toGid, JsonCallback callback) {
        // Both group ids are sent as given. Equal from and to ids are not filtered out locally.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", opt_uid);
            jsonBody.put("from_gid", fromGid);
            jsonBody.put("to_gid", toGid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.friendsHandler.move_friend_to_group", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================User='用户'==============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 安全验证-修改密码
     * @param my_uid 我的uid
     * @param opt_uid 要操作的uid
     * @param old_pwd 旧密码
     * @param new_pwd 新密码
     * @param callback 调用状态返回
     */
    public static void modifyPasswordSafe(String my_uid, String opt_uid, String old_pwd, String new_pwd, JsonCallback callback) {
        // Both passwords are placed in the body as given. No hashing or comparison is done here.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", my_uid);
            jsonBody.put("opt_uid", opt_uid);
            jsonBody.put("old_pwd", old_pwd);
            jsonBody.put("new_pwd", new_pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api.userHandler.modify_password_safe", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Config='配置'==============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static void updateConfigInt(String myUid, String key, int val, JsonCallback callback) {

        // Builds {my_uid, opt_uid, key: val}. For example, key "k" with val 3 gives
        // {"my_uid":u,"opt_uid":u,"k":3}. The object is new, so both has() checks are always false
        // and both uids are always set.
        JSONObject jsonBody = new JSONObject();
        try {
            if (!jsonBody.has("my_uid")) {jsonBody.put("my_uid", myUid);}
            if (!jsonBody.has("opt_uid")) {jsonBody.put("opt_uid", myUid);}
            // If key is "my_uid" or "opt_uid", this put overwrites the value set above. A null key
            // throws, which is caught below, and the request is then sent without the setting.
            jsonBody.put(key, val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.configHandler.update_config", jsonBody, callback);
    }

    /**
     * Same body shape as updateConfigInt, with the boolean sent as a number.
     */
    public static void updateConfigBoolean(String myUid, String key, boolean val, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            if (!jsonBody.has("my_uid")) {jsonBody.put("my_uid", myUid);}
            if (!jsonBody.has("opt_uid")) {jsonBody.put("opt_uid", myUid);}
            // The server gets 1 or 0, not true or false. For example, key "k" with true gives
            // "k":1.
            jsonBody.put(key, val?1:0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.configHandler.update_config", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================信息流频道=================================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取最新共青团报
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static boolean getLastestRegimentNewspaper(String myUid, JsonCallback callback) {
        // Only the caller's uid is required. An empty uid returns false and sends nothing.
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().request("api.youthMobileChannelHandler.get_lastest_regiment_newspaper", jsonBody, callback);

        return true;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================服务21=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取服务活动详情
     * @param myUid 我的uid
     * @param  servicePointActivityId 服务活动id
     * @param callback 回调
     */
    public static void getServicePointActivityDetail(String myUid, String servicePointActivityId, JsonCallback callback) {

        // The activity id is sent under the short key act_id.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("act_id", servicePointActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.serviceHandler.get_service_point_activity_detail", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================百度统计=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取百度统计
     * @param myUid 我的uid
     * @param date 统计标签
     * @param callback 回调
     */
    public static void getServiceStatisticsNationByBaidu(String myUid, String date, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // The parameter is called date, but it travels under the key tag.
            jsonBody.put("tag", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.serviceHandler.get_service_statistics_nation_by_baidu", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================修改组织名称=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 修改组织名称
     * @param myUid 当前用户uid
     * @param org_id 组织id
     * @param org_name 新的组织名
     * @param callback 回调
     */
    public static void editOrgName(String myUid, String org_id, String org_name, JsonCallback callback) {

        // There is no local check on the new name, so an empty name is sent as is.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            jsonBody.put("org_name", org_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgHandler.edit_org_name", jsonBody, callback);

    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================报名确认=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 报名再次确认
     * @param myUid 我的uid
     * @param msg_id 消息id
     * @param isConfirm 是否确认
     * @param callback 回调
     */
    public static void signupReconfirm(String myUid, String msg_id, boolean isConfirm, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("msg_id", msg_id);
            // The boolean is encoded as 1 or 0 for the server.
            jsonBody.put("is_confirm", isConfirm?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.signupHandler.signup_reconfirm", jsonBody, callback);

    }

    /**
     * 获取报名和签到的用户
     * @param myUid 我的uid
     * @param signupId 报名id
     * @param callback 回调
     */
    public static void getSignUpAndInUsers(String myUid, String signupId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("signup_id", signupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.signupHandler.get_sign_up_and_in_users", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================好友组同步=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 好友组同步
     * @param myUid 我的uid
     * @param gid 与服务器同步的组id
     * @param uids 组内用户所有uid
     * @param callback 回调
     */
    public static void friendCategoryUsersSync(String myUid, String gid, String uids, JsonCallback callback) {

        // uids is a single string holding the whole member list for gid, passed through unchanged.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("gid", gid);
            jsonBody.put("uids", uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.initSysHandler.friend_category_users_sync", jsonBody, callback);

    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================添加好友拒绝并删除=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static void refuseAddByFriendBySafe(String myUid, String opt_uid, String msg_id, String refuse_cause, JsonCallback callback) {
        // The refusal reason is optional on this side. A null value just leaves out refuse_cause.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", opt_uid);
            jsonBody.put("msg_id", msg_id);
            jsonBody.put("refuse_cause", refuse_cause);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.friendsHandler.refuse_add_by_friend_by_safe", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================好友组数据同步到服务器=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 好友组数据同步到服务器
     * @param myUid 我的uid
     * @param gid 好友组id
     * @param expect_client_cmd_id 客户端命令id
     * @param callback 回调
     */
    public static void friendCategoryUsersAllSync(String myUid, String gid, String expect_client_cmd_id, JsonCallback callback) {

        // The parameter named expect_client_cmd_id is sent under the key client_cmd_id.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("gid", gid);
            jsonBody.put("client_cmd_id", expect_client_cmd_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.initSysHandler.friend_category_users_all_sync", jsonBody, callback);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================通讯录同步=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 通讯录同步
     * @param myUid 我的uid
     * @param contacts_info 作为opt_uid发送的值
     * @param callback 回调
     */
    public static void contactsSync(String myUid, String contacts_info, JsonCallback callback) {

        // contacts_info is sent under the key opt_uid, not under a contacts key.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", contacts_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.initSysHandler.contacts_sync", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 直接发送已组装好的内容，为空时不发送
     * @param json 要发送的内容
     * @param callback 回调
     */
    public static void sendRaw(final String json, JsonCallback callback) {
        // A null or empty string is dropped silently. No request is made, and the callback is
        // never called.
        if (!TextUtils.isEmpty(json)) {
            // The string is passed to send as is. It is not parsed or checked as JSON here.
            PomeloClient.getInstance().send(json, callback);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=========================================默认头像=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static void getUserDefaultAvatarList(final String myUid, JsonCallback callback) {

        // Only the caller's uid is sent. A null uid leaves the body empty.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.systemHandler.getUserDefaultAvatarList", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================设置组内免打扰=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置组内免打扰
     * @param myUid 我的uid
     * @param org_id 组id
     * @param org_no_disturb 免打扰设置值
     * @param callback  设置结果
     * @return 参数有效并已发送请求时为true
     */
    public static boolean setNoDisturbInOrg(String myUid, String org_id, int org_no_disturb, JsonCallback callback) {
        // The guard wraps the whole body here instead of returning early, but the effect is the
        // same: an empty id means false and no request.
        if (!TextUtils.isEmpty(org_id) && !TextUtils.isEmpty(myUid)) {

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("org_id", org_id);
                // The int setting is forwarded unchanged. No range is enforced on this side.
                jsonBody.put("org_no_disturb", org_no_disturb);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().request("api.orgHandler.set_no_disturb_in_org", jsonBody, callback);

            return true;
        }

        return false;
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================设置组内查看信息=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置组内查看信息
     * @param myUid 我的uid
     * @param org_id 组id
     * @param org_user_visible 组内可见设置值
     * @param callback 设置结果
     */
    public static void setOrgInvisible(String myUid, String org_id, int org_user_visible, JsonCallback callback) {

        // Unlike setNoDisturbInOrg, nothing is checked and nothing is returned.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            jsonBody.put("org_user_visible", org_user_visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api.orgHandler.set_invisible_in_org", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //===========================================忙线=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 忙线
     * @param myUid 我的uid
     * @param callingUid 打电话一方的uid
     * @param calledUid 接电话一方的uid
     * @param msg_id 消息id
     * @param callback 回调
     */
    public static void refuseMapAttention(String myUid, String callingUid, String calledUid, String msg_id, JsonCallback callback) {
        // The route starts with mapAttention rather than api, unlike every other request in this
        // class.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("calling_uid", callingUid);
            jsonBody.put("called_uid", calledUid);
            jsonBody.put("msg_id", msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("mapAttention.mapAttentionHandler.refuse_map_attention", jsonBody, callback);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //============================================设置黑屏消息=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static boolean setOrgBlackMsg(String myUid, String orgId, int msgNoticeEnable, JsonCallback callback) {
        // Same guard and return rules as setNoDisturbInOrg.
        if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(myUid)) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("org_id", orgId);
                // The parameter msgNoticeEnable is sent under the key org_black_msg.
                jsonBody.put("org_black_msg", msgNoticeEnable);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().request("api.orgHandler.set_black_msg_in_org", jsonBody, callback);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==============================================设置聊天模式===============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  设置聊天模式
     * @param myUid 我的uid
     * @param org_id 组id
     * @param chat_mode 聊天模式
     * @param callback 调用结果
     * @return 参数有效并已发送请求时为true
     */
    public static boolean setOrgChatMode(String myUid, String org_id, int chat_mode, JsonCallback callback) {
        // Both ids must be non-empty, otherwise false is returned and no request is made.
        if (!TextUtils.isEmpty(org_id) && !TextUtils.isEmpty(myUid)) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("org_id", org_id);
                // chat_mode is forwarded as given. Valid values are not checked locally.
                jsonBody.put("chat_mode", chat_mode);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().request("api.orgHandler.set_org_chat_mode", jsonBody, callback);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //============================================管理员身份=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取管理员身份
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static void getSysAdministrationCollectionByPerson(String myUid, JsonCallback callback) {
        // The body is identical to getSysAdministrationCollection. Only the route differs.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.systemHandler.getSysAdministrationCollectionByPerson", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //===========================================获取管理身份=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取管理员身份
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static void getSysAdministrationCollection(String myUid, JsonCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.systemHandler.getSysAdministrationCollection", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================群聊线上活动==============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 删除线上专区视频验证
     * @param myUid 我的uid
     * @param notice_id 通知id
     * @param channel_id 频道id
     * @param callback 回调
     */
    public static void cancelVerify(String myUid, String notice_id, String channel_id, JsonCallback callback) {
        // Either id may be null. Its key is then simply left out of the body.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("channel_id", channel_id);
            jsonBody.put("notice_id", notice_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.cancel_verify", jsonBody, callback);
    }

    /**
     * 删除专区热点通知
     * @param myUid 我的uid
     * @param notice_id  通知id
     * @param org_id 组id
     * @param callback 回调
     */
    public static void cancelHotVideoVerify(String myUid, String notice_id, String org_id, JsonCallback callback) {
        // The same body shape as cancelVerify, except org_id replaces channel_id.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            jsonBody.put("notice_id", notice_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.cancel_hot_video_verify", jsonBody, callback);
    }

    /**
     * 获取线上专区
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static void getVideoChannels(String myUid, JsonCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.get_video_channels", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================验证密码==============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 验证密码
     * @param myUid 我的uid
     * @param pwd 需要验证的密码
     * @param callback 回调
     */
    public static void checkPassword(String myUid, String pwd, JsonCallback callback) {
        // The password goes into the body as given.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent through requestWithExtra with a null extra, unlike most methods here, which use
        // request.
        PomeloClient.getInstance().requestWithExtra("api.systemHandler.checkPassword", jsonBody, callback, null);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================取消禁言=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 取消禁言
     * @param myUid 我的uid
     * @param orgId 组id
     * @param btpUid 禁言的uid
     * @param callback 回调
     */
    public static void cancelBannedToPostByNoticeComment(String myUid, String orgId, String btpUid, JsonCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            jsonBody.put("btp_uid", btpUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.cancel_banned_to_post_by_notice_comment", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //============================================确认报名=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 管理员确认报名
     * @param myUid 我的uid
     * @param orgId 组id
     * @param noticeId 报名的通知id
     * @param optUid 操作uid
     * @param callback 回调
     */
    public static void managerSignAgentUser(String myUid, String orgId, String noticeId, String optUid, JsonCallback callback) {
        // The operator uid is sent alongside the caller's uid.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            jsonBody.put("notice_id", noticeId);
            jsonBody.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.signupHandler.manager_sign_agent_user", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================线上专区二维码===============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置是否线上专区二维码
     * @param myUid 我的uid
     * @param org_id 组id
     * @param channel_id 通知id
     * @param open_close 打开关闭
     * @param callback 回调
     */
    public static void setVideoQRCodeOpenClose(String myUid, String org_id, String channel_id, boolean open_close, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            // The parameter is named channel_id, but it is sent under the key notice_id.
            jsonBody.put("notice_id", channel_id);
            // Open is sent as 1 and closed as 0.
            jsonBody.put("qr_code_open_close", open_close?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.setVideoQRCodeOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=========================================扫一扫加群=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置扫码加群验证开关状态
     * @param myUid 我的uid
     * @param qid 群id
     * @param isOpen 打开或关闭
     * @param callback 回调
     */
    public static void setScanQunQRCodeJoinQunValidateOpenClose(String myUid, String qid, boolean isOpen, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
            // The key repeats the route name in snake case. The flag is sent as 1 or 0.
            jsonBody.put("scan_qun_qr_code_join_qun_validate_open_close", isOpen?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.setScanQunQRCodeJoinQunValidateOpenClose", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取扫码加群验证开关状态
     * @param myUid 我的uid
     * @param qid 群id
     * @param callback 回调
     */
    public static void getScanQunQRCodeJoinQunValidateOpenClose(String myUid, String qid, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.getScanQunQRCodeJoinQunValidateOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置扫码加组验证开关状态
     * @param myUid 我的uid
     * @param orgId 组id
     * @param isOpen 打开或关闭
     * @param callback 回调
     */
    public static void setScanOrgQRCodeJoinOrgValidateOpenClose(String myUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The org counterpart of the qun switch above, also sent as 1 or 0.
            jsonBody.put("scan_org_qr_code_join_org_validate_open_close", isOpen?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.setScanOrgQRCodeJoinOrgValidateOpenClose", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取扫码加组验证开关状态
     * @param myUid 我的uid
     * @param orgId 组id
     * @param callback 回调
     */
    public static void getScanOrgQRCodeJoinOrgValidateOpenClose(String myUid, String orgId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.getScanOrgQRCodeJoinOrgValidateOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=============================================公告栏======================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 发送组知识通知文本
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardText(NoticeParamDef noticeParamDef, JsonCallback callback) {

        // The whole body comes from NoticeParamDef, so the keys are defined there, not in this
        // class.
        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        // The route ends in _40. The text, voice and video senders each post to their own route.
        PomeloClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_text_40", jsonBody, callback, null);

    }

    /**
     * 发送知识通知语音
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardVoice(NoticeParamDef noticeParamDef, JsonCallback callback) {

        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        // This route uses the api2 prefix, while the text and video routes use api.
        PomeloClient.getInstance().requestWithExtra("api2.noticeBoardHandler.send_org_notice_board_voice_40", jsonBody, callback, null);

    }

    /**
     * 发送知识通知视频
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardVideo(NoticeParamDef noticeParamDef, JsonCallback callback) {

        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        PomeloClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_video_40", jsonBody, callback, null);

    }

    /**
     * 发送多文件通知
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgMoreFileNotice(NoticeParamDef noticeParamDef, JsonCallback callback) {

        // Also an api2 route, and written in camel case rather than snake case.
        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        PomeloClient.getInstance().requestWithExtra("api2.noticeBoardHandler.sendOrgMoreFileNotice", jsonBody, callback, null);

    }

    /**
     * 发送知识通知投票
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardVote(NoticeParamDef noticeParamDef, JsonCallback callback) {

        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        // This route has no _40 suffix, unlike the text, voice and video routes.
        PomeloClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_vote", jsonBody, callback, null);

    }

    /**
     * 读公告
     * @param myUid 我的uid
     * @param orgId 组id
     * @param onId 公告id
     * @param callback 回调
     */
    public static void readOrgNoticeBoard(String myUid, String orgId, String onId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The parameter onId is sent under the key user_org_notice_id.
            jsonBody.put("user_org_notice_id", onId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.read_org_notice_board", jsonBody, callback);

    }

    /**
     * 发送通知阅读统计短信提醒
     * @param myUid 我的uid
     * @param orgId 组id
     * @param orderId 订单id
     * @param callback 回调
     */
    public static void sendNoticeReadStatisticsSmsNotify(String myUid, String orgId, String orderId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The order id is forwarded as a string, unchanged.
            jsonBody.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.sendNoticeReadStatisticsSmsNotify", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==============================================详情===============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 观看视频
     * @param myUid  我的uid
     * @param orgNoticeId 通知id
     * @param is_video 是否是视频
     * @param callback 回调
     */
    public static void watchingVideo(String myUid, String orgNoticeId, boolean is_video, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_notice_id", orgNoticeId);
            // The boolean is sent as 1 or 0.
            jsonBody.put("is_video", is_video?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.watching_video", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 视频公告通信
     * @param myUid 我的uid
     * @param orgNoticeId 通知id
     * @param shareMediaId 通信id
     * @param is_connect 是否连接
     * @param callback 回调
     */
    public static void videoConnectShareMedia(String myUid, String orgNoticeId, String shareMediaId, boolean is_connect, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_notice_id", orgNoticeId);
            jsonBody.put("share_media_id", shareMediaId);
            // Connect is sent as 1 and disconnect as 0.
            jsonBody.put("is_connect", is_connect?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgNoticeHandler.videoConnectShareMedia", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //================================================置顶================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 置顶组织列表
     * @param myUid 我的uid
     * @param orgId 组id
     * @param isTop 是否置顶
     * @param callback 回调
     */
    public static void setTopOfOrgList(String myUid, String orgId, boolean isTop, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // is_top is 1 to pin the org and 0 to unpin it.
            jsonBody.put("is_top", isTop?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.initSysHandler.set_top_of_org_list", jsonBody, callback);

    }

    /**
     * 置顶组织用户列表
     * @param myUid 我的uid
     * @param orgId 组id
     * @param uid 置顶的uid
     * @param isTop 是否置顶
     * @param callback 回调
     */
    public static void setTopOfOrgUserList(String myUid, String orgId, String uid, boolean isTop, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The target user is sent under the plain key uid, not opt_uid.
            jsonBody.put("uid", uid);
            jsonBody.put("is_top", isTop?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.initSysHandler.set_top_of_org_user_list", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=============================================取消订阅=====================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 取消订阅应用
     * @param myUid  我的uid
     * @param optUid 操作的uid
     * @param aplicationId 应用id
     * @param callback 回调
     */
    public static boolean cancelSubscribeAplication(String myUid, String optUid, String aplicationId, JsonCallback callback) {
        // All three ids must be non-empty. Any empty one returns false, nothing is sent, and the
        // callback is not called.
        if (!TextUtils.isEmpty(aplicationId) && !TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(optUid)) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("opt_uid", optUid);
                // The key keeps the spelling aplication_id, which must match the server exactly.
                jsonBody.put("aplication_id", aplicationId);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().request("api.aplicationHandler.cancel_subscribe_aplication", jsonBody, callback);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=============================================群二维码======================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置群二维码是否打开
     * @param myUid 我的uid
     * @param qid  群id
     * @param openClose 打开关闭
     * @param callback 回调
     */
    public static void setQunQRCodeOpenClose(String myUid, String qid, boolean openClose, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
            // This uses the same key name as setVideoQRCodeOpenClose, but it is scoped by qid and
            // sent to a different route.
            jsonBody.put("qr_code_open_close", openClose?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.setQunQRCodeOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取群二维码是否打开
     * @param myUid 我的uid
     * @param qid 群id
     * @param callback 回调
     */
    public static void getQunQRCodeOpenClose(String myUid, String qid, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().request("api.orgSysHandler.getQunQRCodeOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取群二维码
     * @param myUid 我的uid
     * @param qid 群id
     * @param callback 回调
     */
    public static void getQunQRCode(String myUid, String qid, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This goes to systemHandler, while the open and close switches for the same QR code go to
        // orgSysHandler.
        PomeloClient.getInstance().request("api.systemHandler.getQunQRCode", jsonBody, callback);

    }

}

/*
 * Connects the UI to the Pomelo client for account requests and for syncing data after login.
 * Account calls such as SMS code, register and password reset pass the mobile number, and for
 * register the password, through encodeBase64Param. Each result is posted as an ApiEvent. Every
 * incoming notification goes through distributeNotification, whether it is pushed live or pulled
 * from the push box. That method stores sync tags, acks live pushes, drops repeats by SHA-1
 * fingerprint, then routes on the "type" field to the sync helpers. syncLoginData chooses between
 * an incremental sync and a full resync. Static state is shared across calls: mOfflineUnreadCount,
 * plus the two timestamps read by refreshContactsOnlineStatus.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.NotifyOriginalDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.sync.SyncRecorder;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 数据同步管理
 */
public class SyncManager {

    /**
     * ui层获取pomelo服务器地址
     *
     * @return 服务器地址
     */
    public static String getPomeloServerAddress() {
        // Returns whatever PomeloClient.getAccessToken() holds, unchanged; nothing is fetched or
        // cached here.
        return PomeloClient.getInstance().getAccessToken();
    }

    /**
     * Returns the string AppPrefs keeps as upgrade version info. In this class it is written by
     * updateVersionInfo, which stores the "android" value from "phone", and by
     * dealNotifyAppUpgradeConfig, which stores the whole android JSON object as text, so the
     * format depends on which path wrote it last.
     */
    public static String getStoredCredential(Context context) {
        return AppPrefs.getUpgradeVersionInfo(context);
    }

    /**
     * 加密(Base64(Rc4(content)))的数据 上传服务器
     *
     * @param encryptionMsg 明文
     * @return 加密后的字符串
     */
    public static String encodeBase64Param(String encryptionMsg) {
        // RC4 runs first, then getBytes() turns its output string into bytes using the platform
        // default charset. Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so
        // the uploaded value carries those line breaks.
        return Base64.encodeToString(CryptoUtils.rc4Crypt("", encryptionMsg)
                .getBytes(), Base64.DEFAULT);
    }

    /**
     * Posts one summary notification for the unread messages collected by the push-box sync.
     * parsePushBoxResponseData calls it only while the app is in the background, and a count of
     * zero or less posts nothing.
     */
    private static void insertOfflineMsgRecord(int offlineMsgCount) {
        Timber.i("offlineMsgCount >>> msgCount = %s", offlineMsgCount);

        if (offlineMsgCount > 0) {

            // The count goes in twice: as display text built by string concatenation and, on the
            // next line, as the integer msg_count column. For example, 5 unread gives the text "5"
            // and msg_count 5.
            ContentValues values = NotificationHelper.createValues(
                    9, "", "", "", "",
                    "" + offlineMsgCount + "", TimeUtils.now());
            values.put("msg_count", offlineMsgCount);

            NotificationHelper.getInstance().notifyMessage(values);
        }
    }

    /**
     * 保存登录用户的头像
     */
    public static void saveLoginUserAvatar(UserInfoDef userInfo) {
        // Keeps a JSON map in prefs from login user name to avatar URL, so several accounts on one
        // device each keep their own latest avatar. Putting the same user name again overwrites
        // its URL.
        Timber.i("saveLoginedUserAvatarList >>> ");

        // Returns with no change when there is no user or no avatar URL, so a profile without an
        // avatar never clears a URL stored earlier.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            return;
        }

        String userNameString = AppPrefs.getUserName(AppContext.getContext());
        Timber.i("saveLoginedUserAvatarList >>> userNameString = %s", userNameString);
        // The map is keyed by the stored login user name, so without one there is no key to write
        // under.
        if (TextUtils.isEmpty(userNameString)) {
            return;
        }

        JSONObject object;
        try {
            String avatarMapString = AppPrefs.getLoginedUserAvatarList(AppContext.getContext());
            Timber.i("saveLoginedUserAvatarList >>> avatarMapString = %s", avatarMapString);
            // Merges into the existing map. For example, stored {"userA":"u1"} plus userB with
            // "u2" gives {"userA":"u1","userB":"u2"}. If the stored text is not valid JSON, the
            // constructor throws, the catch below only prints it, and the stored value is left as
            // it was.
            if (!TextUtils.isEmpty(avatarMapString)) {
                object = new JSONObject(avatarMapString);
                object.put(userNameString, userInfo.getAvatarUrl());
                Timber.i("saveLoginedUserAvatarList >>> object = %s", object);
                AppPrefs.setLoginedUserAvatarList(AppContext.getContext(), object.toString());
            } else {
                // No map stored yet, so a fresh one is started with just this user.
                object = new JSONObject();
                object.put(userNameString, userInfo.getAvatarUrl());
                Timber.i("saveLoginedUserAvatarList >>> object = %s", object);
                AppPrefs.setLoginedUserAvatarList(AppContext.getContext(), object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * api2 - 获取短信验证码
     *
     * @param mobile    手机号
     * @param codeType  验证码类型
     */
    public static void sendSmsCode(String mobile, int codeType) {

        // Only the mobile number is encoded; codeType is sent as given. The callback posts
        // WB_SEND_SMS with "code", which is 0 when missing, and "error_string", which is empty
        // when missing.
        PomeloApiRequests.sendSmsSafe(encodeBase64Param(mobile), codeType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendSmsApi msg = %s", responseData);
                ApiEvent.post(ApiEvent.EventType.WB_SEND_SMS, JsonUtils.optIntZero(responseData, "code"),
                        (Object) JsonUtils.optStringEmpty(responseData, "error_string"));
            }
        });
    }

    /**
     * 设置pomelo登录key值
     *
     * @param name     名称
     * @param password 密钥
     */
    public static void setPomeloKeyValue(String name, String password) {
        // Hands the name and password straight to PomeloClient.uiLogin. This method neither waits
        // for nor reports a result.
        PomeloClient.getInstance().uiLogin(name, password);
    }

    /**
     * 注册
     *
     * @param mobile         手机号
     * @param loginPassword  登录密码
     * @param nickname
     * @param verifyCode
     */
    public static void registerAccount(final String mobile, final String loginPassword, final String nickname, final String verifyCode) {
        // Mobile and password are encoded with encodeBase64Param; nickname and verifyCode go as
        // given. The callback posts WB_REGISTER with the response code, which is 0 when missing.
        PomeloApiRequests.register(encodeBase64Param(mobile), encodeBase64Param(loginPassword), nickname, verifyCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject msg) {
                Timber.i("registerEncryptApi msg = %s", msg);
                int code = JsonUtils.optIntZero(msg, "code");
                String eventText = JsonUtils.optStringEmpty(msg, "");
                ApiEvent.post(ApiEvent.EventType.WB_REGISTER, code, eventText);
            }
        });
    }

    /**
     * Running total of unread offline messages. parsePushBoxResponseData sets it to 0 before each
     * push-box parse. processOfflineMessages adds each bucket entry's unread_count, and
     * countOfflineMsg adds one per offline message. insertOfflineMsgRecord reads the final value.
     */
    public static int      mOfflineUnreadCount;

    /**
     * Walks six buckets of the push-box "message" object in a fixed order. Each bucket maps an id
     * to an entry holding unread_count and latest_msg. Every entry adds its count to
     * mOfflineUnreadCount and dispatches latest_msg as offline with that count. For example,
     * tag_group {"g1":{"unread_count":3}} and group {"q1":{"unread_count":2}} add 5 and make two
     * calls with 3 and 2.
     */
    private static void processOfflineMessages(JSONObject msgObject) {

        // A missing message object leaves the total as parsePushBoxResponseData set it.
        if (null == msgObject) {
            Timber.i("AllOfflineMessageList object = null, return.");
            return;
        }

        JSONObject tagGroupObj = JsonUtils.optJsonObjectNull(msgObject, "tag_group");
        if (null != tagGroupObj) {
            Iterator<String> groupIdItr = tagGroupObj.keys();
            while (groupIdItr.hasNext()) {
                String groupId = groupIdItr.next();
                JSONObject itemObj = JsonUtils.optJsonObjectNull(tagGroupObj, groupId);
                // A missing unread_count counts as 0. The count is added even when latest_msg is
                // absent; distributeNotification then returns at once on the null message.
                int curCount = JsonUtils.optIntZero(itemObj, "unread_count");
                mOfflineUnreadCount += curCount;
                JSONObject latestMsg = JsonUtils.optJsonObjectNull(itemObj, "latest_msg");
                distributeNotification(latestMsg, curCount, true);
            }
        }

        // Unit notice-board bucket, keyed by org id and handled exactly like tag_group.
        JSONObject orgNoticeBoardObj = JsonUtils.optJsonObjectNull(msgObject, "org_notice_board");
        if (null != orgNoticeBoardObj) {
            Iterator<String> orgIdItr = orgNoticeBoardObj.keys();
            while (orgIdItr.hasNext()) {
                String orgId = orgIdItr.next();
                JSONObject itemObj = JsonUtils.optJsonObjectNull(orgNoticeBoardObj, orgId);
                int curCount = JsonUtils.optIntZero(itemObj, "unread_count");
                mOfflineUnreadCount += curCount;
                JSONObject latestMsg = JsonUtils.optJsonObjectNull(itemObj, "latest_msg");
                distributeNotification(latestMsg, curCount, true);
            }
        }

        // Group bucket; same per-entry steps.
        JSONObject groupObj = JsonUtils.optJsonObjectNull(msgObject, "group");
        if (null != groupObj) {
            Iterator<String> groupIdItr = groupObj.keys();
            while (groupIdItr.hasNext()) {
                String groupId = groupIdItr.next();
                JSONObject itemObj = JsonUtils.optJsonObjectNull(groupObj, groupId);
                int curCount = JsonUtils.optIntZero(itemObj, "unread_count");
                mOfflineUnreadCount += curCount;
                JSONObject latestMsg = JsonUtils.optJsonObjectNull(itemObj, "latest_msg");
                distributeNotification(latestMsg, curCount, true);
            }
        }

        // Activity bucket; same per-entry steps.
        JSONObject activityObj = JsonUtils.optJsonObjectNull(msgObject, "activity");
        if (null != activityObj) {
            Iterator<String> actIdItr = activityObj.keys();
            while (actIdItr.hasNext()) {
                String actId = actIdItr.next();
                JSONObject itemObj = JsonUtils.optJsonObjectNull(activityObj, actId);
                int curCount = JsonUtils.optIntZero(itemObj, "unread_count");
                mOfflineUnreadCount += curCount;
                JSONObject latestMsg = JsonUtils.optJsonObjectNull(itemObj, "latest_msg");
                distributeNotification(latestMsg, curCount, true);
            }
        }

        // Unit chat bucket; same per-entry steps.
        JSONObject orgObj = JsonUtils.optJsonObjectNull(msgObject, "org");
        if (null != orgObj) {
            Iterator<String> orgIdItr = orgObj.keys();
            while (orgIdItr.hasNext()) {
                String orgId = orgIdItr.next();
                JSONObject itemObj = JsonUtils.optJsonObjectNull(orgObj, orgId);
                int curCount = JsonUtils.optIntZero(itemObj, "unread_count");
                mOfflineUnreadCount += curCount;
                JSONObject latestMsg = JsonUtils.optJsonObjectNull(itemObj, "latest_msg");
                distributeNotification(latestMsg, curCount, true);
            }
        }

        // Last bucket, read and counted the same way as the five above.
        JSONObject moreSessionsObj = JsonUtils.optJsonObjectNull(msgObject, "");
        if (null != moreSessionsObj) {
            Iterator<String> sessionIdItr = moreSessionsObj.keys();
            while (sessionIdItr.hasNext()) {
                String sessionId = sessionIdItr.next();
                JSONObject itemObj = JsonUtils.optJsonObjectNull(moreSessionsObj, sessionId);
                int curCount = JsonUtils.optIntZero(itemObj, "unread_count");
                mOfflineUnreadCount += curCount;
                JSONObject latestMsg = JsonUtils.optJsonObjectNull(itemObj, "latest_msg");
                distributeNotification(latestMsg, curCount, true);
            }
        }

        Timber.i("syncPushBox Message mOfflineUnreadCount = %s", mOfflineUnreadCount);
    }

    /**
     * 分发通知消息
     *
     * @param object 内容
     */
    public static void distributeNotification(final JSONObject object, final int unreadCount, final boolean isOffline) {
        // Central entry point for one notification, whether pushed live or replayed from the push
        // box with isOffline true. The steps run in order: store the sync tags, ack live pushes,
        // drop a repeat by fingerprint, then route on "type" to exactly one handler and return. A
        // type that matches no branch still has its fingerprint saved and then does nothing.
        Timber.i("notifyDistribution object = %s, unreadCount = %s", object, unreadCount);
        // A null message does nothing at all, so no tag, no ack and no fingerprint.
        if (null == object) {
            return;
        }

        // 存储用户详情sync_tag
        if (!TextUtils.isEmpty(JsonUtils.optStringEmpty(object, "user_detail_sync_tag"))) {
            // Stored before the duplicate check below, so even a repeated message still advances
            // the user-detail tag that getUserDetail(false) sends later.
            String sync_tag = object.optString("user_detail_sync_tag");
            AppPrefs.setUserDetailSyncTag(AppContext.getContext(), sync_tag);
            Timber.i("notifyDistribution user_detail_sync_tag = %s", sync_tag);
        }
        // 存储推送消息sync_tag
        if (!TextUtils.isEmpty(JsonUtils.optStringEmpty(object, "sync_tag"))) {
            // Push tag stored before dedupe as well. fetchPushBox later sends it only if it
            // contains "system_msg_modify_time", and parsePushBoxResponseData overwrites it with
            // the response-level tag after it finishes dispatching.
            String sync_tag = object.optString("sync_tag");
            AppPrefs.setPushMsgSyncTag(AppContext.getContext(), sync_tag);
            Timber.i("notifyDistribution push_msg_sync_tag = %s", sync_tag);
        } else {
            Timber.i("notifyDistribution null == object || !object.has(sync_tag)");
        }
        final String type =  JsonUtils.optStringEmpty(object, "type");

        // Messages replayed from the push box, and user-status-change pushes, are never acked. For
        // every other live push the ack goes out before the duplicate check, so a repeated live
        // push is still acknowledged even though it is then dropped.
        if (isOffline || TextUtils.equals(type, "notify_user_status_changed")) { // 判断是否是离线消息
            Timber.i("notifyDistribution not call pushMsgAck.");
        } else {
            final String msgAckValue =  JsonUtils.optStringEmpty(object, "");
            // The ack is sent only when the value read from the message is non-empty.
            if (!TextUtils.isEmpty(msgAckValue)){
                pushMsgAck(msgAckValue);
            }
        }
        // 消息指纹，如果存在相同的指纹，表示推送了重复的消息，则将该消息丢弃
        final String sha1 = CryptoUtils.sha1(object.toString());
        if (NotifyOriginalDef.isExist(sha1)) {
            Timber.i("notifyDistribution >>> isExist is true");
            return;
        }
        NotifyOriginalDef.saveDef(NotifyOriginalDef.newDef(sha1));

        // content may be null when the message has no "content" object. Every handler below
        // receives it as is.
        final JSONObject content = JsonUtils.optJsonObjectNull(object, "content");

        // 消息类型，不同的类型，执行不同的操作
        // 用户状态变化通知
        if (TextUtils.equals(type, "notify_user_status_changed")) {
            // Status changes are routed first. This is the same type that the ack step skipped
            // above.
            ContactSync.dealNotifyUserStatusChanged(content);
            return;
        }

        // 来电消息
        if (TextUtils.equals(type, "notify_mobile_phone_call_msg")) {
            // Incoming call notice; the handler gets isOffline so it can treat a replayed call
            // differently from a live one.
            ContactSync.dealNotifyMobilePhoneCalling(content, isOffline);
            return;
        }

        // Android用升级配置
        if (TextUtils.equals(type, "notify_android_update_config")) {
            // Handled in this class: stores the upgrade config and may post a new-version
            // notification.
            dealNotifyAppUpgradeConfig(content);
            return;
        }

        // 系统配置
        if (TextUtils.equals(type, "notify_system_config")) {
            // Handled in this class: the payload only triggers a full system-config refetch with
            // the tag cleared.
            dealNotifySystemConfig(content);
            return;
        }

        // 删除好友
        if (TextUtils.equals(type, "notify_delete_friend")) {
            ContactSync.handleDeleteFriendNotify(content, isOffline);
            return;
        }

        // 用户信息通知
        if (TextUtils.equals(type, "notify_user_info")) {
            ApiRequests.dealNotifyUserInfo(content);
            return;
        }

        // 用户创建通知
        if (TextUtils.equals(type, "notify_user_create_info")) {
            ContactSync.dealNotifyUserCreateInfo(content);
            return;
        }

        // 用户变更通知
        if (TextUtils.equals(type, "notify_user_change")) {
            ContactSync.onUserChangeNotify(content);
            return;
        }

        // 同步应用列表通知
        if (TextUtils.equals(type, "notify_sync_app_list")) {
            // No content is passed on; listeners only get WB_SYNC_APP_LIST with code 200 and
            // refresh the app list themselves.
            ApiEvent.post(ApiEvent.EventType.WB_SYNC_APP_LIST, 200);
            return;
        }
        // 行业系统消息通知
        if (TextUtils.equals(type, "notify_industry_system_msg")
                || TextUtils.equals(type, "notify_system_url_text_msg")
                || TextUtils.equals(type, "notify_system_action_msg")) {
            // Three system message types share one handler, which is not told which of the three
            // arrived.
            ContactSync.onIndustrySystemMsgNotify(content, isOffline);
            return;
        }

        // 管理员设置通知
        if (TextUtils.equals(type, "notify_set_normal_manager_msg")
                || TextUtils.equals(type, "notify_remove_normal_manager_msg")) {
            // Setting and removing a normal manager share one handler that reads the change from
            // content alone.
            ContactSync.onMyUserAuthorityNotify(content);
            return;
        }

        // 用户权限变更通知
        if (TextUtils.equals(type, "notify_my_user_authority")) {
            ContactSync.updateMyAuthorityFromNotify(content);
            return;
        }

        // 通话状态通知
        if (TextUtils.equals(type, "notify_call_status")) {
            ContactSync.handleCallStatusNotify(content);
            return;
        }

        // 添加好友通知
        if (TextUtils.equals(type, "notify_add_friend")) {
            ContactSync.dealNotifyAddFriend(content, isOffline);
            return;
        }

        // 赞同添加好友通知
        if (TextUtils.equals(type, "notify_agree_add_friend")) {
            ContactSync.dealNotifyAgreeAddFriend(content, isOffline);
            return;
        }

        // 拒绝添加好友
        if (TextUtils.equals(type, "notify_refuse_add_friend")) {
            ContactSync.dealNotifyRefuseAddFriend(content, isOffline);
            return;
        }

        // 好友聊天消息
        if (TextUtils.equals(type, "notify_text_msg")
                || TextUtils.equals(type, "notify_sound_msg")
                || TextUtils.equals(type, "notify_video_msg")
                || TextUtils.equals(type, "notify_pic_msg")
                || TextUtils.equals(type, "notify_file_msg")
                || TextUtils.equals(type, "notify_o2o_pos_msg")
                || TextUtils.equals(type, "notify_o2o_share_media_msg")
                || TextUtils.equals(type, "notify_o2o_card_msg")
                || TextUtils.equals(type, "notify_o2o_img_msg")
                || TextUtils.equals(type, "notify_o2o_standard_share_msg")
                || TextUtils.equals(type, "notify_o2o_file_download_finish_msg")) {
            // All one-to-one chat types share one handler and are the first to receive
            // unreadCount. For push-box replays that is the bucket's unread_count; for the system
            // unread list it is 0.
            ContactSync.dealNotifyO2OMsg(content, isOffline, unreadCount);
            return;
        }

        // 活动消息
        if (TextUtils.equals(type, "notify_activity_msg")) {
            // Activity chat messages also carry unreadCount through.
            ActionMsgHelper.handleNotifyActionMsg(content, isOffline, unreadCount);
            return;
        }

        if (TextUtils.equals(type, "notify_promotional_activity")) {
            ContactSync.handleCreateActionNotify(content, isOffline);
            return;
        }

        if (TextUtils.equals(type, "notify_disband_activity")) {
            ContactSync.onDisbandActionNotify(content, isOffline);
            return;
        }

        // 系统踢用户下线通知
        if (TextUtils.equals(type, "notify_kick")) {
            ContactSync.handleKickNotify(content);
            return;
        }

        // 钱包订单结果通知
        if (TextUtils.equals(type, "notify_wallet_order_result_msg")) {
            ContactSync.dealNotifyWalletOrderResultMsg(content, isOffline);
            return;
        }

        // 添加用户到单位
        if (TextUtils.equals(type, "notify_add_user_to_org")) {
            // Adding a user to a unit goes to OrgSync; the similar reset and add-users types
            // further down go to ContactSync with the type string.
            OrgSync.handleAddUserToOrgNotify(content, isOffline);
            return;
        }

        // 邀请加入单位/部门通知
        if (TextUtils.equals(type, "notify_invite_join_org")) {
            OrgSync.notifyInviteJoinOrg(content, isOffline);
            return;
        }

        // 添加用户到单位通知
        if (TextUtils.equals(type, "notify_org_reset_users") || TextUtils.equals(type, "notify_org_add_users")) {
            // Both types share this handler, so type is passed on for it to tell reset from add.
            ContactSync.dealNotifyAddUsersToOrg(content, type, isOffline);
            return;
        }

        // 用户离开单位
        if (TextUtils.equals(type, "notify_user_leave_from_org")) {
            ContactSync.dealNotifyUserLeaveFromOrg(content, isOffline);
            return;
        }

        // 单位解散
        if (TextUtils.equals(type, "notify_disband_org")) {
            ContactSync.onDisbandOrgNotify(content, isOffline);
            return;
        }
        // 单位动态提醒
        if (TextUtils.equals(type, "notify_org_notice_board_text2")
                || TextUtils.equals(type, "notify_org_notice_board_pic2")
                || TextUtils.equals(type, "notify_org_notice_board_voice2")
                || TextUtils.equals(type, "notify_org_notice_board_video2")
                || TextUtils.equals(type, "notify_org_notice_board_file2")
                || TextUtils.equals(type, "notify_org_notice_board_vote")
                || TextUtils.equals(type, "notify_org_notice_board_signup")
                || TextUtils.equals(type, "notify_org_notice_board_score")
                || TextUtils.equals(type, "notify_org_notice_board_share")
                || TextUtils.equals(type, "notify_org_more_file_notice")
                || TextUtils.equals(type, "notify_org_share_media_notice")
                || TextUtils.equals(type, "notify_org_notice_board_sms")) {
            // Every unit notice-board variant goes to one handler together with unreadCount.
            OrgSync.handleNoticeMsgNotify(content, isOffline, unreadCount);
            return;
        }

        // 单位聊天消息
        if (TextUtils.equals(type, "notify_org_text_msg") || TextUtils.equals(type, "notify_org_pos_msg")
                || TextUtils.equals(type, "notify_org_pic_msg")
                || TextUtils.equals(type, "notify_org_sound_msg")
                || TextUtils.equals(type, "notify_org_video_msg")) {
            // Unit text, position, picture, sound and video messages.
            OrgSync.handleOrgMessage(content, isOffline, unreadCount);
            return;
        }

        // 单位文件及分享消息
        if (
                TextUtils.equals(type, "notify_org_file_msg")
                        || TextUtils.equals(type, "notify_org_share_media_msg")
                        || TextUtils.equals(type, "notify_org_card_msg")
                        || TextUtils.equals(type, "notify_org_img_msg")
                        || TextUtils.equals(type, "notify_org_standard_share_msg")
                        || TextUtils.equals(type, "notify_org_file_download_finish_msg")
                ) {
            // Unit file and share messages go to the same handler as the chat types above.
            OrgSync.handleOrgMessage(content, isOffline, unreadCount);
            return;
        }

        // 用户状态变化
        if (TextUtils.equals(type, "notify_org_user_status")) {
            ContactSync.dealNotifyOrgUserStatus(content, isOffline);
            return;
        }

        // 用户单位权限变更通知
        if (TextUtils.equals(type, "notify_my_org_authority")) {
            ContactSync.dealNotifyOrgUserAuthority(content, isOffline);
            return;
        }

        // 单位信息通知
        if (TextUtils.equals(type, "notify_org_info")) {
            ContactSync.dealNotifyOrgInfo(content, isOffline);
            return;
        }

        // 单位聊天模式变更
        if (TextUtils.equals(type, "notify_org_chat_mode_changed")) {
            ContactSync.dealNotifyOrgChatModeChanged(content, isOffline);
            return;
        }

        // 转让权限
        if (TextUtils.equals(type, "notify_attorn_org_msg")) {
            ContactSync.dealNotifyTransferOrgUserAuthority(content, isOffline);
            return;
        }

        // 上下级单位关系通知，存为通知列表的条目
        if (TextUtils.equals(type, "notify_apply_to_become_a_subordinate_organization")
                || TextUtils.equals(type, "notify_agree_apply_to_become_a_subordinate_organization")
                || TextUtils.equals(type, "notify_refuse_apply_to_become_a_subordinate_organization")
                || TextUtils.equals(type, "notify_remove_the_lower_organizations_relationship")
                ) {
            // The four superior/subordinate unit types share one handler, which gets type to tell
            // them apart.
            ContactSync.dealNotifyOrgRelationship(content, type, isOffline);
            return;
        }

        // 邀请加群
        if (TextUtils.equals(type, "notify_invite_user_to_qun")) {
            GroupChatApi.notifyInviteUserToGroup(content, isOffline);
            return;
        }

        // 同意加群
        if (TextUtils.equals(type, "notify_agree_invite_add_to_qun")) {
            GroupChatApi.notifyAgreeInviteAddToQun(content, isOffline);
            return;
        }

        // 拒绝加群
        if (TextUtils.equals(type, "notify_refuse_invite_add_to_qun")) {
            GroupChatApi.notifyRefuseInviteAddToQun(content, isOffline);
            return;
        }

        // 从群里踢用户
        if (TextUtils.equals(type, "notify_kick_user_from_qun")) {
            GroupChatApi.notifyKickUserFromQun(content, isOffline);
            return;
        }

        // 解散群
        if (TextUtils.equals(type, "notify_disband_qun")) {
            GroupChatApi.notifyDisbandQun(content, isOffline);
            return;
        }

        // 用户主动退出群
        if (TextUtils.equals(type, "notify_user_quit_from_qun")) {
            // The only group handler that also receives the current uid, resolved through
            // getCurrentUid at the time of dispatch.
            GroupChatApi.notifyUserQuitFromQun(getCurrentUid(), content, isOffline);
            return;
        }

        // 群聊天消息
        if (TextUtils.equals(type, "notify_qun_text_msg")
                || TextUtils.equals(type, "notify_qun_pos_msg")
                || TextUtils.equals(type, "notify_qun_pic_msg")
                || TextUtils.equals(type, "notify_qun_sound_msg")
                || TextUtils.equals(type, "notify_qun_video_msg")
                || TextUtils.equals(type, "notify_qun_file_msg")
                || TextUtils.equals(type, "notify_qun_share_media_msg")
                || TextUtils.equals(type, "notify_qun_card_msg")
                || TextUtils.equals(type, "notify_qun_img_msg")
                || TextUtils.equals(type, "notify_qun_standard_share_msg")
                || TextUtils.equals(type, "notify_qun_file_download_finish_msg")
                ) {
            // Every group chat type, including file and share types, goes to one handler with
            // unreadCount.
            GroupChatApi.dealNotifyGroupMsg(content, isOffline, unreadCount);
            return;
        }

        // 标签圈消息通知
        if (TextUtils.equals(type, "notify_tag_group_text_msg")
                || TextUtils.equals(type, "notify_tag_group_pos_msg")
                || TextUtils.equals(type, "notify_tag_group_voice_msg")
                || TextUtils.equals(type, "notify_tag_group_pic_msg")
                || TextUtils.equals(type, "notify_tag_group_video_msg")
                ) {
            // Tag-group messages; note this handler takes unreadCount before isOffline.
            LabelApi.dealNotifyTagMsg(content, unreadCount, isOffline);
            return;
        }

        // 用户状态变化
        if (TextUtils.equals(type, "notify_qun_user_status")) {
            ContactSync.dealNotifyQunUserStatus(content, isOffline);
            return;
        }

        // 进入讨论组
        if (TextUtils.equals(type, "notify_enter_discussion_group")) {
            LabelApi.dealEnterTagDiscussionGroupMsg(content, isOffline);
            return;
        }

        // 退出讨论组
        if (TextUtils.equals(type, "notify_exit_discussion_group")) {
            LabelApi.dealExitTagDiscussionGroupMsg(content, isOffline);
            return;
        }
        // 地图关注事件同步
        if (TextUtils.equals(type, "notify_launch_map_attention") || TextUtils.equals(type, "notify_disband_map_attention")
                || TextUtils.equals(type, "notify_agree_map_attention")
                || TextUtils.equals(type, "notify_refuse_map_attention")
                ) {
            // Map-attention launch, disband, agree and refuse share one handler, which gets type.
            MapAttentionHelper.dealNotifyMapAttention(content, type, isOffline);
            return;
        }
        // 强制同步联系人数据
        if (TextUtils.equals(type, "notify_app_force_sync")) {
            // Handled in this class: full contacts resync plus user detail with the tag cleared.
            dealNotifyAppForceSync(content);
            return;
        }

        // 系统文字消息通知
        if (TextUtils.equals(type, "notify_system_text_msg")) {
            ContactSync.dealNotifySystemTextMsg(content, isOffline);
            return;
        }

        // 报名确认相关通知
        if (TextUtils.equals(type, "notify_signup_reconfirm") || TextUtils.equals(type, "notify_signup_reconfirm_result") ||
                TextUtils.equals(type, "notify_signup_receipt")) {
            // Sign-up reconfirm, result and receipt share OrgSync.notifySignup, with type as the
            // first argument.
            OrgSync.notifySignup(type, content, isOffline);
            return;
        }

        // 好友分组成员全量同步
        if (TextUtils.equals(type, "notify_friend_category_users_all_sync")) {
            ContactSync.dealGroupUsersRemoveMsg(content, isOffline);
            return;
        }

        // 好友分组成员同步
        if (TextUtils.equals(type, "notify_friend_category_users_sync")) {
            ContactSync.dealGroupMembersRemoveMsg(content, isOffline);
            return;
        }

        // 好友分组同步
        if (TextUtils.equals(type, "notify_friend_categories_sync")) {
            ContactSync.dealGroupsDeleteMsg(content, isOffline);
            return;
        }

        // 群成员全量同步
        if (TextUtils.equals(type, "notify_group_users_all_sync")) {
            ContactSync.dealGroupAllUsersSyncMsg(content, isOffline);
            return;
        }

        // 群成员同步
        if (TextUtils.equals(type, "notify_group_users_sync")) {
            ContactSync.notifyGroupUsersSync(content, isOffline);
            return;
        }

        // 群同步
        if (TextUtils.equals(type, "notify_groups_sync")) {
            ContactSync.notifyGroupsSync(content, isOffline);
            return;
        }

        // 单位成员全量同步
        if (TextUtils.equals(type, "notify_org_users_all_sync")) {
            ContactSync.notifyOrgSync(content, isOffline);
            return;
        }

        // 单位成员同步
        if (TextUtils.equals(type, "notify_org_users_sync")) {
            ContactSync.handleOrgUsersSyncNotify(content, isOffline);
            return;
        }

        // 单位同步
        if (TextUtils.equals(type, "notify_orgs_sync")) {
            ContactSync.removeOrgsFromResponse(content, isOffline);
            return;
        }

        // 用户同步
        if (TextUtils.equals(type, "notify_users_sync")) {
            ContactSync.removeUsersFromResponse(content, isOffline);
            return;
        }

        // 消息撤回
        if (TextUtils.equals(type, "notify_revoke_msg")) {
            // Message revoke; the handler decides from content which stored message to withdraw.
            MessageApi.notifyRevokeMsg(content, isOffline);
            return;
        }

        // 通知单位置顶消息列表, 收到该消息后需要主动刷新单位置顶列表
        if (TextUtils.equals(type, "notify_org_users_top_seqs")) {
            OrgSync.notifyOrgUsersTopSeqs(content, isOffline);
            return;
        }

        //收到新的申请加入单位的信息
        if (TextUtils.equals(type, "notify_apply_join_org")) {
            OrgSync.handleApplyJoinOrgNotify(content, isOffline);
            return;
        }

        //收到处理申请加入单位的通知
        if (TextUtils.equals(type, "notify_dispose_apply_join_org")) {
            OrgSync.handleNotifyDisposeApplyJoinOrg(content, isOffline);
            return;
        }

        //收到新的申请加入群的信息
        if (TextUtils.equals(type, "notify_apply_join_qun")) {
            GroupChatApi.notifyApplyJoinQun(content, isOffline);
            return;
        }

        //收到处理申请加入群的通知
        if (TextUtils.equals(type, "notify_dispose_apply_join_qun")) {
            GroupChatApi.notifyDisposeApplyJoinQun(content, isOffline);
            return;
        }

        //修改手机号通知
        if (TextUtils.equals(type, "notifyUserMobileModify")) {
            // The only type names from here down that use camelCase (notifyUserMobileModify and
            // the removal types below), so a match needs exactly this spelling.
            ApiRequests.updateUserPhone(content);
            return;
        }

        //用户进入o2o消息通知
        if (TextUtils.equals(type, "notify_enter_o2o_dialog")) {
            ApiRequests.notifyEnterO2ODialog(content);
            return;
        }

        // 用户上报位置通知
        if (TextUtils.equals(type, "notify_upload_pos")) {
            ApiRequests.notifyUploadPos(content);
            return;
        }

        // 用户行为消息通知
        if (TextUtils.equals(type, "notify_action_msg")) {
            MessageApi.notifyActionMsg(content, isOffline);
            return;
        }

        // 接收到删除单位消息的通知
        if (TextUtils.equals(type, "notifyRemoveOrgMsgs")) {
            OrgSync.deleteOrgChatMessages(content);
            return;
        }

        // 接收到删除单位所有消息的通知
        if (TextUtils.equals(type, "notifyRemoveOrgMsgAll")) {
            OrgSync.onOrgChatHistoryDeleted(content);
            return;
        }

        // 接收到删除群所有消息的通知
        if (TextUtils.equals(type, "notifyRemoveQunMsgAll")) {
            // Last branch; any type not listed above ends here with no action.
            GroupChatApi.notifyDeleteQunAllMsg(content);
            return;
        }
    }

    /**
     * 登录后同步数据
     *
     * @param loginCode 登录结果码
     */
    public static void syncLoginData(int loginCode) {
        // Runs after a login result. It records the login time and chooses between two sync paths.
        // Incremental: optional online-status and user-detail refresh, then the push box. Full:
        // user detail with the tag cleared and a full contacts-list sync. Both paths then fetch
        // system config and account info.
        Timber.i("syncLoginData >>> ");
        // Compared later with mContactsListOnlineStatusTime in refreshContactsOnlineStatus to
        // decide whether statuses need refreshing after this login.
        mLoginSuccessTime = System.currentTimeMillis();
        String pushMsgSyncTag = AppPrefs.getPushMsgSyncTag(AppContext.getContext());
        boolean isDatabaseEmpty = ContactSync.isTablesMissing();
        // Evaluated on every login, before the branch. It has a side effect: it stores the new
        // version code, so an upgrade is reported true only once, even on a login that takes the
        // full path because the database is empty.
        boolean isVersionCodeUpgrade = isVersionUpgraded();
        boolean isClickLogin = AppPrefs.isClickLoginSyncTag(AppContext.getContext());
        Timber.i("syncLoginData push_msg_sync_tag = %s, isDatabaseEmpty = %s, isVersionCodeUpgrade = %s, isClickLogin = %s",
                pushMsgSyncTag, isDatabaseEmpty, isVersionCodeUpgrade, isClickLogin);
        // Full resync is chosen when tables are missing or loginCode is 215. Otherwise the
        // click-login flag or a version upgrade still forces it in the inner branch.
        if (!isDatabaseEmpty && 215 != loginCode) {
            if (!isClickLogin && !isVersionCodeUpgrade) {
                // Online status and user detail are refreshed only in the foreground. In the
                // background the status time is not stamped, so a later ensureWsSession sees the
                // login as newer and does the refresh then.
                if (AppInfo.isAppForeground(AppContext.getContext())) {
                    Timber.i("syncLoginData >>> isAppForeground");
                    // Stamped after mLoginSuccessTime, so it is equal or later, and
                    // refreshContactsOnlineStatus will skip until the next login.
                    mContactsListOnlineStatusTime = System.currentTimeMillis();
                    getUserDetail(false);
                    ContactSync.syncOnlineUidsStatus();
                }
                SyncRecorder.record("", getCurrentUid());
                // Only the incremental path pulls the push box; the full path relies on the full
                // contacts sync instead.
                fetchPushBox();
            } else {
                Timber.i("syncLoginData >>> isClickLogin || isVersionCodeUpgrade");
                // The click-login flag is cleared so that the next automatic login takes the
                // incremental path.
                AppPrefs.setClickLoginSyncTag(AppContext.getContext(), false);
                getUserDetail(true);
                ContactSync.syncContactsList();
                mContactsListOnlineStatusTime = System.currentTimeMillis();
            }
        } else {
            Timber.i("syncLoginData >>> isDatabaseEmpty");
            AppPrefs.setClickLoginSyncTag(AppContext.getContext(), false);
            getUserDetail(true);
            ContactSync.syncContactsList();
            mContactsListOnlineStatusTime = System.currentTimeMillis();
        }
        getSystemConfig(false);
        // The current uid is passed for both arguments of the account-info request.
        AccountTradeApi.getUserAccountInfoApi(getCurrentUid(), getCurrentUid());
    }

    /**
     * 推送消息回执
     */
    public static void pushMsgAck(String ackId) {
        // The response is only logged; a failed ack is not retried here.
        PomeloApiRequests.pushMsgAck(getCurrentUid(), ackId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("pushMsgAckApi responseData = %s", responseData);
            }
        });
    }

    /**
     * 通过手机号重置密码
     */
    public static void resetPasswordByMobile(String mobile, String code) {
        // resetPasswordByMobile returns false when the request could not be sent. In that case
        // WB_RESET_PASSWORD_BY_MOBILE is posted at once with no code. Otherwise the callback posts
        // it with the server code, which is 0 when missing.
        if (!PomeloApiRequests.resetPasswordByMobile(encodeBase64Param(mobile), code, new JsonCallback() {
            @Override
            public void onResponse(JSONObject msg) {
                Timber.i("resetPasswordByMobileApi msg = %s", msg);
                ApiEvent.post(ApiEvent.EventType.WB_RESET_PASSWORD_BY_MOBILE,
                        JsonUtils.optIntZero(msg, "code"));
            }
        })) {
            ApiEvent.postEvent(ApiEvent.EventType.WB_RESET_PASSWORD_BY_MOBILE);
        }
    }

    /**
     * 处理强制同步联系人列表消息
     */
    public static void dealNotifyAppForceSync(JSONObject content) {
        Timber.i("dealNotifyAppForceSync object = %s", content);

        // content is not otherwise read; it only gates the resync, so a null payload triggers
        // nothing.
        if (content == null) {
            return;
        }

        ContactSync.syncContactsList();

        // The tag is cleared, so the server is asked for complete user detail rather than changes
        // since the stored tag.
        getUserDetail(true);
    }

    /**
     * Adds one to the offline total for an offline message; a live message only logs.
     */
    public static void countOfflineMsg(boolean isOffline) {
        if (isOffline) {
            mOfflineUnreadCount++;
        }

        Timber.i("offline = %s, offlineMsgCount = %s", isOffline, mOfflineUnreadCount);
    }

    /**
     * Prefers the uid held by the live client and falls back to the uid saved in prefs, so it can
     * still return empty when neither is set. Each call reads afresh; nothing is cached.
     */
    public static String getCurrentUid() {
        String uid = PomeloClient.getInstance().getUserUid();
        if (TextUtils.isEmpty(uid)) {
            uid = AppPrefs.getSpUid(AppContext.getContext());
        }
        return uid;
    }

    /**
     * 获取版本信息
     */
    public static void updateVersionInfo(final String from) {

        // from is only logged.
        Timber.i("updateVersionInfo: from = %s", from);

        PomeloClient.getInstance().uiGetVersionInfo(PomeloClient.getConfigUrl(AppContext.getContext()), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("uiHttpVersionInfo responseData = %s", responseData);

                int resultCode = JsonUtils.optIntZero(responseData, "code");

                // Only a 200 response writes prefs. The event below is posted for any code,
                // including 0 when "code" is missing.
                if (200 == resultCode) {

                    JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");

                    JSONObject systemConfigObj = JsonUtils.optJsonObjectNull(dataObject, "systemConfig");

                    JSONObject phoneObject = JsonUtils.optJsonObjectNull(dataObject, "phone");
                    // Stores phone.android as a plain string. dealNotifyAppUpgradeConfig writes
                    // the same pref as object text.
                    String version = JsonUtils.optStringEmpty(phoneObject, "android");
                    AppPrefs.setUpgradeVersionInfo(AppContext.getContext(), version);

                    String fast_reg_no = JsonUtils.optStringEmpty(dataObject, "fast_reg_no");
                    // Written only when non-empty, so an earlier quick-registration number
                    // survives a response that omits it. Reset_pwd_no below follows the same rule.
                    if (!TextUtils.isEmpty(fast_reg_no)) {
                        AppPrefs.setQuickRegistration(AppContext.getContext(), fast_reg_no);
                    }

                    String reset_pwd_no = JsonUtils.optStringEmpty(dataObject, "reset_pwd_no");
                    if (!TextUtils.isEmpty(reset_pwd_no)) {
                        AppPrefs.setQuickResetPwdNo(AppContext.getContext(), reset_pwd_no);
                    }

                    // Ints missing from the response are stored as 0 and missing strings as empty,
                    // so an omitted flag overwrites an earlier value.
                    int isShowQnzsTab = JsonUtils.optIntZero(dataObject, "is_show_qnzs_tab");
                    AppPrefs.setIsShowQnzsTab(AppContext.getContext(), isShowQnzsTab);

                    int isDisableRegistration = JsonUtils.optIntZero(systemConfigObj, "disable_person_reg_status");
                    Timber.i("uiHttpVersionInfo >>> disable_reg_status = %s", isDisableRegistration);
                    AppPrefs.setDisableRegStatus(AppContext.getContext(), isDisableRegistration);

                    int disable_sms_fast_reg_status = JsonUtils.optIntZero(systemConfigObj, "disable_sms_fast_reg_status");
                    AppPrefs.setDisableSmsFastRegStatus(AppContext.getContext(), disable_sms_fast_reg_status);

                    int disable_sms_validate_reg_status = JsonUtils.optIntZero(systemConfigObj, "disable_sms_validate_reg_status");
                    AppPrefs.setDisableSmsValidateRegStatus(AppContext.getContext(), disable_sms_validate_reg_status);

                    int disable_sms_fast_reset_password_status = JsonUtils.optIntZero(systemConfigObj, "disable_sms_fast_reset_password_status");
                    AppPrefs.setDisableSmsFastResetPasswordStatus(AppContext.getContext(), disable_sms_fast_reset_password_status);

                    int disable_sms_validate_reset_password_status = JsonUtils.optIntZero(systemConfigObj, "disable_sms_validate_reset_password_status");
                    AppPrefs.setDisableSmsValidateResetPasswordStatus(AppContext.getContext(), disable_sms_validate_reset_password_status);

                    int app_face_type = JsonUtils.optIntZero(systemConfigObj, "default_app_face_type");
                    AppPrefs.setDefaultAppFaceType(AppContext.getContext(), app_face_type);

                    String visitor_login_no = JsonUtils.optStringEmpty(systemConfigObj, "visitor_login_no");
                    AppPrefs.setVisitorLoginNo(AppContext.getContext(), visitor_login_no);

                    int disable_visitor_login = JsonUtils.optIntZero(systemConfigObj, "disable_visitor_login");
                    AppPrefs.setDisableVisitorLogin(AppContext.getContext(), disable_visitor_login);

                    int is_show_report = JsonUtils.optIntZero(systemConfigObj, "is_show_report");
                    AppPrefs.setIsShowReport(AppContext.getContext(), is_show_report);
                }
                ApiEvent.post(ApiEvent.EventType.WB_UPDATE_VERSION_INFO, resultCode);
            }
        });
    }

    /**
     * 处理升级配置消息
     *
     * @param content 消息内容
     */
    public static void dealNotifyAppUpgradeConfig(JSONObject content) {

        // Stores the android upgrade config, then posts a new-version notification only for a
        // newer, enabled version.
        Timber.i("dealNotifyAppUpgradeConfig object = %s", content);

        if (content == null) {
            return;
        }

        JSONObject phoneObject = JsonUtils.optJsonObjectNull(content, "phone");
        JSONObject versionObject = JsonUtils.optJsonObjectNull(phoneObject, "android");

        // A JSONObject prints at least "{}", so this stores whenever the android object exists.
        if (null != versionObject && !TextUtils.isEmpty(versionObject.toString())) {
            AppPrefs.setUpgradeVersionInfo(AppContext.getContext(), versionObject.toString());
        }

        JSONObject versionConfig = JsonUtils.optJsonObjectNull(versionObject, "version_config");

        int version_code = JsonUtils.optIntZero(versionConfig, "version");

        int status = JsonUtils.optIntZero(versionConfig, "status");

        // Example: installed 120 and version 125 with status 1 notifies; status 0, or a missing
        // version_config that reads as version 0, does not.
        if (version_code > AppInfo.getAppVersionCode(AppContext.getContext()) && 1 == status) {

            ContentValues values = NotificationHelper.createValues(
                    10, "", "", "", "",
                    "新版本更新通知", TimeUtils.now());


            NotificationHelper.getInstance().notifyMessage(values);
        }
    }

    /**
     * Returns the password held by PomeloClient.
     */
    public static String getPomeloLoginKey() {
        return PomeloClient.getInstance().getPassword();
    }

    /**
     * Returns the node name held by PomeloClient.
     */
    public static String getPomeloNodeName() {
        return PomeloClient.getInstance().getNodeName();
    }

    /**
     * Passes nodeIP to PomeloClient.setPassword and returns the argument unchanged.
     */
    public static String setPomeloNodeName(String nodeIP) {
        PomeloClient.getInstance().setPassword(nodeIP);
        return nodeIP;
    }

    /**
     * 处理系统配置消息
     *
     * @param content 消息内容
     */
    public static void dealNotifySystemConfig(JSONObject content) {

        Timber.i("dealNotifySystemConfig object = %s", content);

        if (content == null) {
            return;
        }

        // The tag is cleared, so the full system config is fetched, not just changes since the
        // stored tag.
        getSystemConfig(true);
    }

    /**
     * Pulls the push box of unread system and chat messages since the stored push sync tag. The
     * response is parsed on the thread pool.
     */
    public static void fetchPushBox() {
        Timber.i("getPushBoxApi >>> ");
        String syncTag = AppPrefs.getPushMsgSyncTag(AppContext.getContext());
        // A stored tag without "system_msg_modify_time" is replaced by an empty tag before
        // sending.
        if (!syncTag.contains("system_msg_modify_time")) {
            syncTag = "";
        }
        Timber.i("syncLoginData >>> syncTag = %s", syncTag);

        PomeloApiRequests.getPushBox(getCurrentUid(), syncTag, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("getPushBoxApi responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 response is parsed; any other result leaves the count, the
                        // tag and the sessions untouched.
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");
                            parsePushBoxResponseData(dataObject);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析PushBox数据
     *
     * @param dataObject 数据节点
     */
    public static void parsePushBoxResponseData(JSONObject dataObject) {

        // Sets the offline total to zero, replays every unread message through
        // distributeNotification as offline, saves the response sync tag, posts a background
        // summary, then asks the session and contact views to refresh.
        Timber.i("parsePushBoxResponseData dataObj = %s", dataObject);

        if (dataObject == null) {
            return;
        }
        // Reset first, so the total covers only this response. For example, an earlier 7 followed
        // by buckets summing to 4 gives 4.
        mOfflineUnreadCount = 0;

        Timber.i("offlineMsgCount = %s", mOfflineUnreadCount);

        JSONObject pushBoxObject = JsonUtils.optJsonObjectNull(dataObject, "push_box");
        syncPushBoxSystem(pushBoxObject);

        // Saved after all dispatching, so this response-level tag wins over any per-message
        // sync_tag stored during distribution. An empty tag keeps the previous one.
        String syncTag = JsonUtils.optStringEmpty(dataObject, "sync_tag");
        if (!TextUtils.isEmpty(syncTag)) {
            AppPrefs.setPushMsgSyncTag(AppContext.getContext(), syncTag);
            Timber.i("getPushBoxApi push_msg_sync_tag = %s", syncTag);
        }

        // In the foreground no summary notification is posted; the refresh events below still go
        // out.
        if (!AppInfo.isAppForeground(AppContext.getContext())) {
            insertOfflineMsgRecord(mOfflineUnreadCount);
        }

        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        ApiEvent.post(ApiEvent.EventType.WB_CONTACTS_LIST, 200);
    }

    /**
     * Returns PomeloClient.getUserName().
     */
    public static String getPomeloChannelId() {
        return PomeloClient.getInstance().getUserName();
    }

    /**
     * System messages come first: each entry of push_box.system.unread_list is dispatched as
     * offline with a count of 0. push_box.message then goes through the per-bucket counting.
     */
    private static void syncPushBoxSystem(JSONObject systemObject) {

        if (null == systemObject) {
            Timber.i("syncPushBox push_box = null, return");
            return;
        }

        JSONObject sysObject = JsonUtils.optJsonObjectNull(systemObject, "system");
        JSONArray unreadList = JsonUtils.optJsonArrayNull(sysObject, "unread_list");
        // A missing or empty unread_list skips straight to the message buckets.
        if (null != unreadList && unreadList.length() > 0) {
            Timber.i("syncPushBox system mOfflineUnreadCount = %s", mOfflineUnreadCount);
            for (int i = 0; i < unreadList.length(); i++) {
                JSONObject curObj = JsonUtils.optJsonObjectAt(unreadList, i);
                distributeNotification(curObj, 0, true);
            }
        }

        JSONObject messageObject = JsonUtils.optJsonObjectNull(systemObject, "message");
        processOfflineMessages(messageObject);
    }

    private static void saveUserConfig(JSONObject userConfigInfoObj) {
        if (null == userConfigInfoObj) {
            return;
        }
        // Parsed and saved for the current uid before the face type is read back, so the pref gets
        // the value just stored.
        UserConfigDef userConfigDef = UserConfigDef.parseObject(getCurrentUid(), userConfigInfoObj);
        UserConfigDef.saveDef(userConfigDef);

        // 保存当前界面类型
        int appFaceType = UserConfigDef.getConfigValue(getCurrentUid(), "current_app_face_type");
        AppPrefs.setCurrentAppFaceType(AppContext.getContext(), appFaceType);
        // 保存地图关注设置
        if (userConfigInfoObj.has("map_attention")) {
            JSONObject mapAttentionObj = JsonUtils.optJsonObjectNull(userConfigInfoObj, "map_attention");
            MapAttenSettingDef.saveDB(MapAttenSettingDef.parseObj(getCurrentUid(), mapAttentionObj));
            ApiEvent.postEvent(ApiEvent.EventType.WB_SYNC_MAP_ATTENTION_CONFIG);
        }
    }

    /**
     * Returns true once per upgrade: when the installed version code is higher than the stored
     * one, it stores the new code first. For example, stored 120 and installed 121 gives true and
     * stores 121, and the next call gives false. A lower installed code gives false and stores
     * nothing.
     */
    public static boolean isVersionUpgraded() {
        int appVersionCode = com.youth.weibang.event.AppInfo.getAppVersionCode(AppContext.getContext());
        if (appVersionCode > AppPrefs.getVersionCode(AppContext.getContext())) {
            AppPrefs.setVersionCode(AppContext.getContext(), appVersionCode);
            return true;
        }
        return false;
    }

    /**
     * Asks PomeloClient to restore its connection.
     */
    public static void connectPomelo() {
        PomeloClient.getInstance().restoreConnection();
    }

    /**
     * Logs out through PomeloClient.uiLogout.
     */
    public static void disconnectPomelo() {
        PomeloClient.getInstance().uiLogout();
    }

    /**
     * Wall-clock milliseconds of the last syncLoginData call.
     */
    public static long mLoginSuccessTime = 0;
    /**
     * Wall-clock milliseconds of the last online-status refresh, stamped by syncLoginData and
     * refreshContactsOnlineStatus.
     */
    public static long mContactsListOnlineStatusTime = 0;
    private static void refreshContactsOnlineStatus() {
        Timber.i("screenOnContactsListOnlineStatus: mLoginSuccessTime = %s, mContactsListOnlineStatusTime = %s", mLoginSuccessTime, mContactsListOnlineStatusTime);
        // Refreshes only when a login happened after the last refresh, and stamps the time first
        // so that repeated calls skip. For example, login at 1000 and last refresh at 900
        // refreshes once; the next call sees the newer stamp and does nothing.
        if (mLoginSuccessTime > mContactsListOnlineStatusTime) {
            mContactsListOnlineStatusTime = System.currentTimeMillis();
            ContactSync.syncOnlineUidsStatus();
            getUserDetail(false);
        }
    }

    public static void ensureWsSession() {
        Timber.i("uiEnsureWsSession.");
        // The status check runs before the client is asked to ensure its session and check its
        // token.
        refreshContactsOnlineStatus();
        PomeloClient.getInstance().ensureWsSession();
        PomeloClient.getInstance().checkTokenValid();
    }

    /**
     * Rebuilds the session list from the server. On a 200 response it clears the list, then parses
     * the data the same way as a push box. Any other result leaves the current list untouched.
     */
    public static void fetchBrandNewConversations() {
        PomeloApiRequests.getBrandNewConversation(getCurrentUid(), new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {
                Timber.i("getBrandNewConversationApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            // step 1, 清空之前的业务数据
                            SessionHelper.clearSessionList();
                            // step 2 解析数据
                            parsePushBoxResponseData(JsonUtils.optJsonObjectNull(responseData, "data"));
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取系统配置信息
     */
    public static void getSystemConfig(boolean isClearTag) {

        // With isClearTag true an empty tag is sent and the full config is requested; with false
        // the stored tag is sent.
        String sync_tag_pre = "";
        if (!isClearTag) {
            sync_tag_pre = AppPrefs.getSystemConfigSyncTag(AppContext.getContext());
        }
        Timber.i("getSystemConfigApi >>> syncTagPre = %s", sync_tag_pre);

        PomeloApiRequests.getSystemConfig(getCurrentUid(), sync_tag_pre, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("getSystemConfigApi responseData = %s", responseData);

                // A null response returns before any work is queued on the pool.
                if (responseData == null) {
                    return;
                }

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");

                            String sync_tag = JsonUtils.optStringEmpty(dataObject, "sync_tag");
                            // An empty tag keeps the stored one.
                            if (!TextUtils.isEmpty(sync_tag)) {
                                AppPrefs.setSystemConfigSyncTag(AppContext.getContext(), sync_tag);
                            }

                            JSONObject androidObject = JsonUtils.optJsonObjectNull(dataObject, "android");

                            if (null != androidObject) {

                                if (androidObject.has("send_file_max_size")) {
                                    int maxSize = JsonUtils.optIntZero(androidObject, "send_file_max_size");
                                    // A size of 0, meaning missing or unparsable, keeps the
                                    // previous limit.
                                    if (maxSize != 0) {
                                        AppPrefs.setSendFileMaxSize(AppContext.getContext(), maxSize);
                                    }
                                }

                                if (androidObject.has("is_disable_recall_phone")) {
                                    // Int flags become booleans by != 0, so 1 gives true and 0
                                    // gives false. Each flag is written only when its key is
                                    // present.
                                    boolean isDisable = JsonUtils.optIntZero(androidObject, "is_disable_recall_phone") != 0;
                                    AppPrefs.setDisableRecallPhone(AppContext.getContext(), isDisable);
                                }
                                if (androidObject.has("is_disable_qnzs")) {
                                    boolean isDisableQnzs = JsonUtils.optIntZero(androidObject, "is_disable_qnzs") != 0;
                                    AppPrefs.setDisableQnzs(AppContext.getContext(), isDisableQnzs);
                                }
                                if (androidObject.has("")) {
                                    String qnzsSysOrgId = JsonUtils.optStringEmpty(androidObject, "");
                                    Timber.i("getSystemConfigApi >>> qnzs_sys_org_id = %s", qnzsSysOrgId);
                                    AppPrefs.setQnzsSysOrgId(AppContext.getContext(), qnzsSysOrgId);
                                }
                                if (androidObject.has("is_disable_map_nearby_friend")) {
                                    boolean isDisableMapNearbyFriend = JsonUtils.optIntZero(androidObject, "is_disable_map_nearby_friend") != 0;
                                    AppPrefs.setDisableMapNearbyFriend(AppContext.getContext(), isDisableMapNearbyFriend);
                                }
                                if (androidObject.has("video_live_autorefresh_timeinterval")) {
                                    int timeinterval = JsonUtils.optIntZero(androidObject, "video_live_autorefresh_timeinterval");
                                    Timber.i("getSystemConfigApi >>> videoLiveTimeinterval = %s", timeinterval);
                                    // Stored through the generic setInt under the key name itself;
                                    // no dedicated setter exists here.
                                    AppPrefs.setInt(AppContext.getContext(), AppPrefs.appPrefsName, "video_live_autorefresh_timeinterval", timeinterval);
                                }
                                if (androidObject.has("hot_words")) {
                                    AppPrefs.setVideoHotWords(AppContext.getContext(), JsonUtils.optStringEmpty(androidObject, "hot_words"));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取用户详情
     *
     * @param isClearTag 是否清除tag
     */
    public static void getUserDetail(boolean isClearTag) {

        // With isClearTag true an empty tag requests full user detail; with false the stored
        // user-detail tag is sent.
        String usersDetailSyncTag = "";
        if (!isClearTag) {
            usersDetailSyncTag = AppPrefs.getUserDetailSyncTag(AppContext.getContext());
        }

        PomeloApiRequests.getUserDetail(getCurrentUid(), usersDetailSyncTag, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("getUserDetailApi responseData = %s", responseData);

                if (responseData == null) {
                    return;
                }

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // All saving happens only on a 200 response. On any other code nothing is
                        // saved and no event is posted.
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");

                            // The new tag is stored whenever the key is present, even when its
                            // value is empty.
                            if (dataObject != null && dataObject.has("user_detail_sync_tag")) {
                                String sync_tag = JsonUtils.optStringEmpty(dataObject, "user_detail_sync_tag");
                                AppPrefs.setUserDetailSyncTag(AppContext.getContext(), sync_tag);
                                Timber.i("getUserDetailApi user_detail_sync_tag = %s", sync_tag);
                            }

                            if (dataObject != null && dataObject.has("user_info")) {
                                /*
                                 * 用户信息
                                 * */
                                JSONObject userInfoObject = JsonUtils.optJsonObjectNull(dataObject, "user_info");
                                UserInfoDef userInfo = UserInfoDef.parseLoginObject(userInfoObject);

                                // Additional data and user info, marked with status 1, are saved
                                // only when parsing gave a non-empty uid.
                                if (null != userInfo && !TextUtils.isEmpty(userInfo.getUid())) {
                                    UserAdditionalDef userAdditionalDef = UserAdditionalDef.parseObject(userInfo.getUid(), dataObject);
                                    UserAdditionalDef.save(userAdditionalDef);

                                    userInfo.setStatus(1);
                                    UserInfoDef.saveSafely(userInfo);
                                }
                                // 保存用户配置
                                if (null != userInfoObject && userInfoObject.has("user_config_info")) {
                                    saveUserConfig(JsonUtils.optJsonObjectNull(userInfoObject, "user_config_info"));
                                }
                                // 同步标签讨论组
                                LabelApi.syncDiscussionGroup(userInfoObject);
                                // 保存用户头像
                                saveLoginUserAvatar(userInfo);
                            }
                            /*
                             * 功能开关
                             * */
                            JSONObject funcOpenCloseObject = JsonUtils.optJsonObjectNull(dataObject, "funcOpenClose");
                            // funcOpenClose is read even when absent; missing strings become empty
                            // and are stored as such.
                            String webCreateActivityUrl = JsonUtils.optStringEmpty(funcOpenCloseObject, "web_create_activity_url");
                            String youZanUrlSettings = JsonUtils.optStringEmpty(funcOpenCloseObject, "youzanUrlSettings");
                            AppPrefs.setYouZanUrlSettings(AppContext.getContext(), youZanUrlSettings);

                            // The save is limited to the row whose uid equals the current uid.
                            UserFuncSwitchDef.saveSafelyByWhere(
                                    UserFuncSwitchDef.parseObject(getCurrentUid(), funcOpenCloseObject),
                                    "uid = '" + getCurrentUid() + "'"
                            );

                            /*
                             * 服务器配置接口
                             * */
                            JSONObject serverConfigObject = JsonUtils.optJsonObjectNull(dataObject, "serverConfig");
                            // serverConfig paths are stored even when the object is missing, so an
                            // omitted path clears the earlier value.
                            String lbsManagerPath = JsonUtils.optStringEmpty(serverConfigObject, "lbsManagerPath");
                            String tempResourcePath = JsonUtils.optStringEmpty(serverConfigObject, "tempResourcePath");
                            String indexActivityPath = JsonUtils.optStringEmpty(serverConfigObject, "indexActivityPath");
                            String lbsShowServicePointPath = JsonUtils.optStringEmpty(serverConfigObject, "lbsShowServicePointPath");
                            String lbsShowMyServicePath = JsonUtils.optStringEmpty(serverConfigObject, "lbsShowMyServicePath");
                            String lbsShowActivityPath = JsonUtils.optStringEmpty(serverConfigObject, "lbsShowActivityPath");

                            AppPrefs.setTopAdListHttpAddress(AppContext.getContext(), indexActivityPath);
                            AppPrefs.setUploadResourceHttpAddress(AppContext.getContext(), tempResourcePath);
                            AppPrefs.setLbsManagerPath(AppContext.getContext(), lbsManagerPath);

                            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, getCurrentUid(), lbsShowServicePointPath);
                            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_MY_SERVICE_PATH, getCurrentUid(), lbsShowMyServicePath);
                            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, getCurrentUid(), lbsShowActivityPath);
                            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.WEB_CREATE_ACTIVITY_URL, getCurrentUid(), webCreateActivityUrl);

                            // Posted last, after every save above.
                            ApiEvent.post(ApiEvent.EventType.WB_SYNC_FUNC_CLOSE_USER_CONFIG, 200);
                        }
                    }
                });
            }
        });
    }

    // ---- the names the api2 classes call these requests by ----

    public static void syncOrgPropertyByUid(String uid) {
        // Forwards to ApiRequests.syncOrgPropertyByUid with the given uid.
        ApiRequests.syncOrgPropertyByUid(uid);
    }

    /** The gate host of the current connection. */
    public static String getPomeloGateway() {
        return PomeloClient.getInstance().getGateHost();
    }
}

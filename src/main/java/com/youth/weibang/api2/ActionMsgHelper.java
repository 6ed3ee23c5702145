/*
 * Sends each kind of activity chat message (text, video, voice, picture, image, position, cards
 * and shares) over the Pomelo request layer, and stores incoming activity messages pushed by the
 * server. Most send methods follow the same order: make a local placeholder record keyed by a
 * fresh UUID guid, save it, and post WB_SEND_ACTION_MSG with 200 so the chat view shows it at
 * once. The reply is then handled on the shared thread pool. On success the server's record
 * replaces the placeholder and the page info and session list are updated; on failure the
 * placeholder is marked unsent. The card and share senders skip the placeholder and only report
 * the reply through their own event types.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 活动消息Api类
 */

public class ActionMsgHelper {

    /**
     * 根据活动的ID, 获取用户的显示名称：优先取活动所属机构中的备注，取不到时使用默认的显示名称
     * @param uid               用户id
     * @param actionId          活动id
     * @return                  用户的显示名称
     */
    public static String resolveActionOrgId(String uid, String actionId) {

        // The empty default matters: it is what the fallback check below tests for, so an action
        // with no creating organization, or no remark in it, still gets a name.
        String org_name = "";
        ActionListDef actionDef = ActionListDef.getDbActionDef(actionId);
        if (actionDef != null && !TextUtils.isEmpty(actionDef.getCreateOrgId())) {
            // The remark is looked up in the organization that created the action. For example, a
            // user with remark "Team lead" there gets that remark; a user with no remark there
            // gets the general display name.
            org_name = OrgApi.getOrgRemark(uid, actionDef.getCreateOrgId());
        }

        if (TextUtils.isEmpty(org_name)) {
            org_name = ApiRequests.getDisplayName(uid);
        }
        return org_name;
    }

    /**
     * 根据ID删除活动相关的所有信息(这里可以是删除活动，也可以是取消活动)
     * @param actionId                  activity ID
     */
    public static void deleteAction(String actionId) {

        // An empty id is ignored so that the delete calls below never run with an empty key.
        if (TextUtils.isEmpty(actionId)) {
            return;
        }

        // The action row, its user relations, its chat history and its session entry are removed
        // in turn, all keyed by the same action id; cancelling an action uses this same path.
        ActionListDef.deleteByActionId(actionId);

        ActionUserRelationalListDef.deleteByActionId(actionId);

        ActionChatHistoryListDef.deleteByActionId(actionId);

        SessionHelper.deleteSession(actionId, SessionListDef1.SessionType.SESSION_ACTION);
    }

    /**
     * 发送活动POS的消息Api接口
     * @param uid               用户id
     * @param actionId          活动ID
     * @param posUseMsgType     机构主页的类型
     * @param posMsgDef         发送的基本信息
     */
    public static void sendOrgPosMsg(final String uid, final String actionId, final int posUseMsgType, PosMsgDef posMsgDef) {

        // The guid is created on the client and sent along with the request, so the local
        // placeholder and the server's reply can be linked by it.
        final String msgGuid = UUID.randomUUID().toString();
        // The placeholder gets a timestamp from getNextMsgTime, so it always sorts after the last
        // stored message of this action.
        final ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.newPosInstance(uid, actionId, msgGuid, getNextMsgTime(actionId));
        ActionChatHistoryListDef.save(chatHistoryListDef);

        // The position payload is stored separately under the same guid as the chat record that
        // points to it.
        PosMsgDef.save(posMsgDef, msgGuid);

        // Posting 200 here is an optimistic update: listeners show the message before the server
        // has answered.
        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, chatHistoryListDef);

        // The callback only logs the reply and then moves all database work and event posting to
        // the thread pool.
        PomeloApiRequests.sendActivityPosMsg(uid, actionId, posUseMsgType, posMsgDef, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendOrgPosApi >>> responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // A reply with no "code" field reads as 0 and so falls into the failure
                        // branch below.
                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");
                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            // A reply with code 200 but no data, or data without an action id, is
                            // treated as a failure too, not as a success.
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                // The server's record is marked sent and read, since it is the
                                // user's own message, and is saved by its guid in place of the
                                // placeholder.
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                // The page info from last_msg_page_info is stored under the action
                                // id with the ACTION page type, so paging of this chat stays in
                                // step with the server.
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                // The session list gets an entry for this action, so a chat that
                                // had no session yet appears in the list after the first send.
                                SessionHelper.appendSessionItem(chatHistoryListDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // The failure branch uses the placeholder captured from the outer method,
                        // because the parsed record is only in scope inside the success check. Its
                        // row is updated by guid, the POS message type code and 0, and the
                        // in-memory copy is marked unsent before it is posted.
                        ActionChatHistoryListDef.update(chatHistoryListDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_ACTIVITY_POS.getCode(), 0);
                        chatHistoryListDef.setMsgSendSucceed(false);
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                    }
                });
            }
        });
    }

    /**
     * 发送活动的分享消息名片 -- 群名片， 组织机构名片
     *
     * @param uid               用户id
     * @param actionId          活动ID
     * @param shareMsgType      分享的类型：群名片、机构名片等
     * @param shareMediaId
     * @param sendObj           发送的对象
     */
    public static void sendActivityUserCardMsg(final String uid, final String actionId, final int shareMsgType, String shareMediaId, final SimpleUserInfoDef sendObj) {

        // No placeholder is made here; the chat history row only comes from the server's reply,
        // and the two empty strings are passed through unchanged.
        PomeloApiRequests.sendActivityMessage(uid, actionId, shareMediaId, shareMsgType,
                "", "", new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActivityMsgApi >>> responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");
                        // This stays null unless the reply parses, so each of the three event
                        // posts below carries different arguments.
                        ActionChatHistoryListDef chatHistoryListDef = null;

                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            // On success the record is saved with saveDef rather than by guid,
                            // because no local placeholder exists to replace.
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {

                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                ActionChatHistoryListDef.saveDef(chatHistoryListDef);

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendSessionItem(chatHistoryListDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, code, ds, chatHistoryListDef);
                                return;
                            }
                            // Code 200 without a usable record posts only the code and
                            // description, with no record attached.
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, code, ds);
                            return;
                        }
                        // A non-200 reply posts the sendObj passed in by the caller, so the
                        // listener knows which target the failed send was for.
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, code, ds, sendObj);
                    }
                });
            }
        });
    }

    /**
     * 发送活动文本消息Api接口
     * @param uid                     用户id
     * @param actionId                活动ID
     * @param sendText                需要发送的文本数据
     */
    public static void sendActionText(String uid, final String actionId, String sendText) {

        Timber.i("sendActionTextApi >>> text = %s", sendText);

        // The guid links the placeholder to the reply; the failure branch below updates the row by
        // this guid.
        final String msgGuid = UUID.randomUUID().toString();
        final ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.newTextDef(uid, actionId, msgGuid, sendText, getNextMsgTime(actionId));
        ActionChatHistoryListDef.save(chatHistoryListDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, chatHistoryListDef);

        // Latitude and longitude are not sent; both time arguments get the same current
        // millisecond value, as do the other file-less senders.
        int msgType            = PomeloMessageHub.MessageType.MSG_ACTION_TEXT.getCode();
        long locationTime      = System.currentTimeMillis();
        long creatorLongtitude = locationTime;

        // The text goes in the content argument; the zero, empty-string and zero arguments are
        // left empty for plain text.
        PomeloApiRequests.sendActivityMsg(uid, actionId, msgGuid, msgType, sendText, 0, "", "", "", 0,
                                            locationTime, creatorLongtitude, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActionTextApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            // This parsed record shadows the outer placeholder, but only inside
                            // this block.
                            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                // Text, video, voice, picture and image sends use
                                // appendActionSessionItem, while the POS, card and share sends use
                                // appendSessionItem with SESSION_ACTION.
                                SessionHelper.appendActionSessionItem(chatHistoryListDef.getActionId());
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // This is reached both for a non-200 code and for a 200 reply whose data
                        // lacks an action id; either way the outer placeholder is marked failed.
                        ActionChatHistoryListDef.update(chatHistoryListDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_ACTION_TEXT.getCode(), 0);
                        chatHistoryListDef.setMsgSendSucceed(false);
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                    }
                });
            }
        });
    }

    /**
     * 发送活动的分享卡片
     * @param msgClientTag
     * @param myUid
     * @param actionId          活动ID
     * @param msgType      分享的类别
     * @param scheme            分享的卡片信息
     */
    public static void sendActionStandardShare(final String msgClientTag, final String myUid, final String actionId, final int msgType,
                                          SchemeCardDef scheme) {

        // The caller supplies msgClientTag, and no placeholder is saved, so the chat only gets
        // this message once the server replies.
        PomeloApiRequests.sendActivityMsg(msgClientTag, myUid, actionId, msgType, scheme, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActionStandardShareApi >>> responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        // Declared before the code check so the success branch can assign it; the
                        // failure post below does not use it.
                        ActionChatHistoryListDef chatHistoryListDef = null;
                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendSessionItem(chatHistoryListDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // Both a non-200 reply and an unusable 200 reply post only code and
                        // description here; no record is marked failed, because none was stored.
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds);
                    }
                });
            }
        });
    }

    /**
     * 发送活动的卡片名片类消息Api
     * @param uid           用户id
     * @param actionId      活动ID
     * @param cardId
     * @param cardType
     * @param msgType       发送的卡片中包含的消息的类型
     * @param sendObj       名片相关的消息数据
     */
    public static void sendActivityCardMsg(String uid, final String actionId, String cardId, String cardType, final int msgType, final SimpleUserInfoDef sendObj) {

        // The card id and type are passed as given, with two empty strings for the remaining
        // request fields.
        PomeloApiRequests.sendActivityCardMessage(uid, actionId, cardId, cardType, msgType, "", "", new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActivityMsgApi >>> responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        // Same three-way result as the user card send: full record on success,
                        // bare code on an unusable 200, and sendObj on a non-200 code.
                        ActionChatHistoryListDef chatHistoryListDef = null;
                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                ActionChatHistoryListDef.saveDef(chatHistoryListDef);

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendSessionItem(chatHistoryListDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds, chatHistoryListDef);
                                return;
                            }
                            // Nothing is saved on this path, so the chat history does not change.
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds);
                            return;
                        }
                        // Returning the caller's sendObj lets the listener match this failure to
                        // the card it tried to send.
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds, sendObj);
                    }
                });
            }
        });
    }

    /**
     * 发送活动的视频消息
     * @param uid                       用户id
     * @param actionId                  活动ID
     * @param url                       视频播放路径
     * @param descText
     * @param descColor
     */
    public static void sendActionVideo(String uid, final String actionId, String url, String descText, String descColor) {

        Timber.i("sendActionVideoApi >>> videoUrl = %s", url);

        final String msgGuid               = UUID.randomUUID().toString();
        // The placeholder holds the video url and its description text and color at once, before
        // any network call.
        final ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.newVideoDef(uid, actionId, msgGuid, url, descText, descColor, getNextMsgTime(actionId));
        ActionChatHistoryListDef.save(chatHistoryListDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, chatHistoryListDef);

        int msgType            = PomeloMessageHub.MessageType.MSG_ACTION_VIDEO.getCode();
        long locationTime      = System.currentTimeMillis();
        long creatorLongtitude = locationTime;

        // The video url itself is the message content; the description text and color are sent
        // along, and no file data is attached.
        PomeloApiRequests.sendActivityMsg(uid, actionId, msgGuid, msgType, url, 0, descText, descColor, "",
                                              0, locationTime, creatorLongtitude, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActionVideoApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                // Saving by the reply's guid replaces the placeholder made above
                                // with the server's version.
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendActionSessionItem(chatHistoryListDef.getActionId());
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // As with text, the failure path updates the placeholder row by its guid
                        // and the video type code, then posts it marked unsent.
                        ActionChatHistoryListDef.update(chatHistoryListDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_ACTION_VIDEO.getCode(), 0);
                        chatHistoryListDef.setMsgSendSucceed(false);
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                    }
                });
            }
        });
    }

    /**
     * 发送活动语音文件
     * @param uid                       用户id
     * @param actionId                  活动ID
     * @param path                      语音文件的保存路径： 本地路径
     * @param descText
     * @param descColor
     * @param time                      时长
     */
    public static void sendActionVoice(String uid, String actionId, String path, String descText, String descColor, int time) {

        Timber.i("sendActionVoiceApi >>> filePath = %s", path);

        // An empty path returns before anything is saved or posted, so no placeholder appears for
        // it.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String  msgGuid        = UUID.randomUUID().toString();
        // The placeholder records the local path and its size from FileUtil, so the voice message
        // can be shown before upload.
        final ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.newVoiceDef(uid, actionId, msgGuid, path, FileUtil.getFileSize(path), descText, descColor, time, getNextMsgTime(actionId));
        ActionChatHistoryListDef.save(chatHistoryListDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, chatHistoryListDef);

        // These hold the encoded file and the byte count actually read; both are sent with the
        // request.
        String data64 = "";
        int    fileSize = 0;
        try {
            File file = new File(path);
            FileInputStream  inputFile  = new FileInputStream(file);
            // The buffer is sized from file.length() cast to int, and the whole file is read in
            // one call.
            byte[] buffer = new byte[(int) file.length()];
            fileSize      = inputFile.read(buffer);
            // Base64.DEFAULT wraps the encoded output with line breaks; the server receives the
            // text in that form.
            data64        = Base64.encodeToString(buffer, Base64.DEFAULT);
            inputFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A read or encode error marks the placeholder failed and posts code 0, so the chat
            // view shows a failed message and no request is sent.
            ActionChatHistoryListDef.update(msgGuid, PomeloMessageHub.MessageType.MSG_ACTION_VOICE.getCode(), 0);
            chatHistoryListDef.setMsgSendSucceed(false);
            ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 0, chatHistoryListDef);
            return;
        }

        int msgType = PomeloMessageHub.MessageType.MSG_ACTION_VOICE.getCode();
        long currentTime = System.currentTimeMillis();

        // The base name of the path and the count returned by read go with the encoded data; the
        // same current time is passed twice.
        PomeloApiRequests.sendActivityMsgWithFile(uid, actionId, msgGuid, msgType, data64, time, descText, descColor, FileUtils.getFileName(path), fileSize, currentTime, currentTime, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActionVoiceApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                // The server's record does not carry the local file path, so it is
                                // restored here to let the sender replay the recording from disk.
                                chatHistoryListDef.setVMLocalPath(path);
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendActionSessionItem(chatHistoryListDef.getActionId());
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // Failure marks the placeholder by guid and voice type code, the same way
                        // as the other placeholder senders.
                        ActionChatHistoryListDef.update(chatHistoryListDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_ACTION_VOICE.getCode(), 0);
                        chatHistoryListDef.setMsgSendSucceed(false);
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                    }
                });
            }
        });
    }

    /**
     * 发送活动的图片消息
     * @param uid                       用户id
     * @param actionId                  活动ID
     * @param path                      图片路径
     * @param descText
     * @param descColor
     * @param fileSize                  文件大小
     * @param fileName                  文件名称
     * @param data64                    需要发送的数据
     */
    public static void sendActionPic(String uid, String actionId, String path, String descText, String descColor,
                                     long fileSize, String fileName, String data64) {

        // Unlike the voice send, the caller supplies the encoded data, size and name; this method
        // reads no file.
        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", path, fileSize, fileName, data64.length());

        // An empty path returns before any placeholder is saved or event posted.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final String msgGuid = UUID.randomUUID().toString();
        // The placeholder keeps the local image path so the picture can be shown from disk while
        // it uploads.
        final ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.newPicDef(uid, actionId, msgGuid, path, descText, descColor, getNextMsgTime(actionId));
        ActionChatHistoryListDef.save(chatHistoryListDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, chatHistoryListDef);

        long locationTime = System.currentTimeMillis();
        long creatorTime  = locationTime;

        // The zero passed here is the duration argument, which the voice send fills with the
        // recording length.
        PomeloApiRequests.sendActivityMsgWithFile(uid, actionId, msgGuid, PomeloMessageHub.MessageType.MSG_ACTION_PIC.getCode(), data64, 0, descText, descColor, fileName,
                fileSize, locationTime, creatorTime, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActionPicApi >>> responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                // The local path is copied onto the server's record before saving,
                                // so the saved row can still point at the image on disk.
                                chatHistoryListDef.setPMLocalPath(path);
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendActionSessionItem(chatHistoryListDef.getActionId());
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // Failure updates the placeholder by guid with the picture type code and
                        // posts it unsent.
                        ActionChatHistoryListDef.update(chatHistoryListDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_ACTION_PIC.getCode(), 0);
                        chatHistoryListDef.setMsgSendSucceed(false);
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                    }
                });
            }
        });
    }

    /**
     * 处理通知的活动消息
     * @param itemJson          通知的消息数据
     * @param isOffline         是否为离线消息
     * @param unreadNum         未读数目
     */
    public static void handleNotifyActionMsg(final JSONObject itemJson, final boolean isOffline, final int unreadNum) {
        Timber.i("dealNotifyActionMsg object = %s", itemJson);

        // A null item is dropped at once; the checks below run in order, and each one returns
        // without saving anything.
        if (itemJson == null) return;

        // 解析数据
        ActionChatHistoryListDef adata = ActionChatHistoryListDef.parseObject(itemJson);
        // The pushed item must parse into a record with an action id, or it is ignored.
        if (adata == null || TextUtils.isEmpty(adata.getActionId())) return;

        // my_uid is read from the pushed item and compared with the signed-in user below, both for
        // unread counting and for notifications.
        String my_uid = JsonUtils.optStringEmpty(itemJson, "my_uid");

        // 获取活动内容
        ActionListDef action_def = ActionListDef.getDbActionDef(adata.getActionId());
        // Messages for an action that is not stored locally are dropped, since the notification
        // below needs its title, creator and organization.
        if (action_def == null || TextUtils.isEmpty(action_def.getActionId())) {
            Timber.w("dealNotifyActionMsg actionDef is null, return.");
            return;
        }

        // A message needs a server id or a client guid; with neither it could not be checked for
        // duplicates, so it is dropped.
        if (TextUtils.isEmpty(adata.getMsgGuid()) && TextUtils.isEmpty(adata.getMsgId())) {
            Timber.w("dealNotifyActionMsg guid and msgid all null, return.");
            return;
        }

        // Duplicates are checked by server id first, then by guid. For example, the user's own
        // message already saved by guid from a send reply is caught by the guid check and not
        // stored twice.
        if (!TextUtils.isEmpty(adata.getMsgId()) && ActionChatHistoryListDef.isExistInActionChatListMsgId(adata.getActionId(), adata.getMsgId())) {
            Timber.w("dealNotifyActionMsg msgid exist, return.");
            return;
        }

        if (!TextUtils.isEmpty(adata.getMsgGuid()) && ActionChatHistoryListDef.isExistInActionChatListMsgGuid(adata.getActionId(), adata.getMsgGuid())) {
            Timber.w("dealNotifyActionMsg msgGuid exist, return.");
            return;
        }

        // 提取数据记录下来
        JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(itemJson, "last_msg_page_info");
        // The page info is optional; missing count, begin or end fields fall back to 0.
        if (last_msg_page_info != null) {
            int msgCount = JsonUtils.optInt(last_msg_page_info, "msg_count", 0);
            long beginTime = JsonUtils.optLong(last_msg_page_info, "begin_time", 0);
            long endTime = JsonUtils.optLong(last_msg_page_info, "end_time", 0);

            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(adata.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), msgCount, beginTime, endTime);
            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);
        }
        // The record is saved keyed by the action id and the server message id.
        ActionChatHistoryListDef.saveByMsgId(adata, adata.getActionId(), adata.getMsgId());

        // The unread count is skipped only when the message is from the current user and is a
        // share message (share flag 1). Every other case adds the given number of new messages.
        if (!TextUtils.equals(my_uid, SyncManager.getCurrentUid()) ||
                1 != adata.getShareMsg()) {
            // 保存数目
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, action_def.getActionId(), unreadNum);

            // 更新数目
            ApiEvent.post(ApiEvent.EventType.WB_APP_MSG_ACTION, (Object) action_def.getActionId());
        }

        // This event is posted for every message that passed the checks, whether or not the unread
        // count changed.
        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, adata);

        // 添加到会话列表
        SessionHelper.appendSessionItem(adata.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

        // Offline messages are stored and counted but raise no system notification and no session
        // refresh event.
        if (!isOffline) {
            // 非离线消息，显示通知

            // 获取发送消息的人在活动所属机构中的显示名称
            String display_name = ContactSync.getOrgUserRemark(adata.getUid(), action_def.getCreateOrgId());
            // A notification is shown only when my_uid differs from the signed-in user and the
            // message is not of the SMS type, unless the signed-in user created the action, in
            // which case SMS messages are shown too.
            if (!TextUtils.equals(SyncManager.getCurrentUid(), my_uid) && (adata.getMsgType()
                    != PomeloMessageHub.MessageType.MSG_ACTION_SMS.getCode() || TextUtils.equals(
                    action_def.getCreateUid(), SyncManager.getCurrentUid()))) {
                // The notification carries the action title, the sender's remark in the creating
                // organization, the session description and the message time.
                ContentValues contentValues = NotificationHelper.createValues(4, action_def.getActionId(), action_def.getActionTitle(), "", display_name, adata.getSessionDesc(), adata.getMsgTime());
                NotificationHelper.getInstance().notifyMessage(contentValues);
            }

            // The session view is refreshed for every online message, even when no notification
            // was shown.
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        }
    }

    /**
     * 删除机构下所有的活动
     * @param orgId         机构ID
     */
    public static void deleteActionsByOrgId(String orgId) {

        // An empty organization id does nothing and posts no event.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        List<ActionListDef> actionList = ActionListDef.getDbActionListByOrgId(orgId);
        if (actionList != null && actionList.size() > 0) {
            for (ActionListDef actionDef : actionList) {
                // Each action goes through deleteAction, so its relations, chat history and
                // session are removed too.
                deleteAction(actionDef.getActionId());
            }

            // The disband event is posted once after the loop, and only when at least one action
            // was found.
            ApiEvent.post(ApiEvent.EventType.WB_DISBAND_ACTION, 200);
        }
    }


    /**
     * 发送活动的图片消息Api接口
     * @param uid                     用户id
     * @param actionId                活动ID
     * @param path                    图片地址
     */
    public static void sendActionImg(final String uid, final String actionId, final String path) {

        Timber.i("sendActivityMsgApi >>> imgUrl = %s", path);

        final String msgGuid = UUID.randomUUID().toString();
        // The placeholder holds the image path, and only the path is handed to the request below;
        // no file data is read here.
        final ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.newImgDef(uid, actionId, msgGuid, path, getNextMsgTime(actionId));
        ActionChatHistoryListDef.save(chatHistoryListDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, 200, chatHistoryListDef);

        // The guid is passed last here, so the reply can be matched to the placeholder.
        PomeloApiRequests.sendActivityImageMsg(uid, actionId, PomeloMessageHub.MessageType.MSG_ACTIVITY_IMG.getCode(), path, msgGuid, new JsonCallback() {

            @Override
            public void onResponse(final JSONObject responseData) {

                Timber.i("sendActivityMsgApi >>> responseData = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(responseData, "code");
                        String ds = JsonUtils.optStringEmpty(responseData, "ds");

                        if (200 == code) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            ActionChatHistoryListDef chatHistoryListDef = ActionChatHistoryListDef.parseObject(dataJson);
                            if (chatHistoryListDef != null && !TextUtils.isEmpty(chatHistoryListDef.getActionId())) {
                                chatHistoryListDef.setMsgSendSucceed(true);
                                chatHistoryListDef.setMsgReaded(true);
                                ActionChatHistoryListDef.saveByGuid(chatHistoryListDef, chatHistoryListDef.getMsgGuid());

                                JSONObject pageInfoJson = JsonUtils.optJsonObjectNull(dataJson, "last_msg_page_info");
                                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(chatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), pageInfoJson);
                                MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                                SessionHelper.appendActionSessionItem(chatHistoryListDef.getActionId());
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                                return;
                            }
                        }
                        // Failure updates the placeholder by guid with the image type code, then
                        // posts the in-memory copy marked unsent.
                        ActionChatHistoryListDef.update(chatHistoryListDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_ACTIVITY_IMG.getCode(), 0);
                        chatHistoryListDef.setMsgSendSucceed(false);
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_ACTION_MSG, code, ds, chatHistoryListDef);
                    }
                });
            }
        });
    }




    /**
     * 根据活动ID, 获取对应显示的标题
     */
    public static String getActionTitle2(String actionId) {
        // The title comes from the locally stored action row; no server call is made.
        return ActionListDef.getDbActionDef(actionId).getActionTitle();
    }

    /**
     * 获取活动中下一条消息的时间：不早于该活动最后一条消息的时间
     */
    public static long getNextMsgTime(String actionId) {
        // Timestamps come from TimeUtils.now(), the same clock used for all placeholder messages.
        long now = TimeUtils.now();
        // With no action id there is no history to compare with, so the current time is used as
        // is.
        if (TextUtils.isEmpty(actionId)) {
            return now;
        }

        // Only the last stored message of this action matters; its time is the lower bound for the
        // new one.
        ActionChatHistoryListDef lastChatHistory = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);
        if (lastChatHistory != null) {
            // For example, now = 2000 and last = 1500 returns 2000.
            if (now > lastChatHistory.getMsgTime()) {
                return now;
            }
            // When the clock is not ahead of the last message the result is one past it, so new
            // messages always sort strictly after it. For example, now = 1000 and last = 1500
            // returns 1501; now = 1500 and last = 1500 returns 1501.
            return lastChatHistory.getMsgTime() + 1;
        }

        return now;
    }
}

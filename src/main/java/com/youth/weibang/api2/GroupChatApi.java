/*
 * Wraps the group-chat ("qun") server calls and push handlers behind static methods that keep the
 * local database and the UI in step. Outgoing calls go through PomeloApiRequests with a
 * JsonCallback; each callback reads the response code, updates GroupListDef,
 * GroupChatHistoryListDef, MsgPageInfoDef or session rows, and then posts an ApiEvent carrying the
 * code. Send methods write a local message row first, keyed by a fresh GUID and a time from
 * nextMsgTime, and post it with code 200 so the UI shows it at once. On a good reply they
 * overwrite that row by GUID with the server copy; otherwise they mark the local row as failed.
 * The notify* handlers take pushed JSON, compare ids with SyncManager.getCurrentUid(), add
 * notification rows, and show system notifications or refresh events only when not offline.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Has no fields, so calls share no in-memory state; everything they share lives in the database
 * defs, SyncManager and the ApiEvent bus.
 */
public class GroupChatApi {

    /**
     * 返回当前时间, 若不晚于该群最后一条消息的时间, 则返回最后一条消息时间 + 1
     *
     * @param groupId 群ID
     */
    public static long nextMsgTime(String groupId) {
        // The result is strictly later than the group's newest stored message, so a new local
        // message sorts last even if the device clock is behind. Example: now = 1000 and the last
        // stored message has time 1500, so the result is 1501; if now were 2000 it would be
        // returned unchanged.
        long curTime = TimeUtils.now();
        // With no group id there is nothing to look up, so the plain current time is returned.
        if (TextUtils.isEmpty(groupId)) {
            return curTime;
        }
        GroupChatHistoryListDef lastDef = GroupChatHistoryListDef.getDbLastChatDef(groupId);
        if (null != lastDef) {
            if (curTime > lastDef.getMsgTime()) {
                // ok 返回
            } else {
                // Adding 1 makes the time strictly greater, never equal, so two messages cannot
                // tie at the end of the list.
                curTime = lastDef.getMsgTime() + 1;
            }
        }

        return curTime;
    }

    public static void agreeApplyJoinQun(String myUid, String msgId) {
        // Only the server is told; nothing local changes here, and listeners of
        // WB_AGREE_APPLY_JOIN_QUN_API get the code and message.
        PomeloApiRequests.agreeApplyJoinQun(myUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("agreeApplyJoinQunApi message = %s", message);

                // optIntZero gives 0 when the key is missing, so a malformed reply reaches
                // listeners as code 0 rather than throwing.
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                ApiEvent.post(ApiEvent.EventType.WB_AGREE_APPLY_JOIN_QUN_API, code, msg);
            }
        });
    }

    public static void loadGroupMsgPage(String uid, String groupId, int pageSize, int pageIndex) {
        // Requests one page of group history. On code 200 it compares the page with the rows
        // already stored at the same offset and replaces them only when they differ; the result
        // event is always posted at the end except in the empty-list case.
        PomeloApiRequests.getQunMsgListByPage(uid, groupId, pageSize, pageIndex, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getGroupMsgListByPageApi >>> responseData = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                JsonUtils.optStringEmpty(message, "");

                // Any code other than 200 skips all parsing and goes straight to the closing event
                // with that code.
                if (200 == code) {
                    // 解析数据
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // These locals shadow the method's parameters, so the offset below uses the
                    // page size and index the server reports rather than the ones the caller asked
                    // for.
                    int pageSize = JsonUtils.optIntZero(data, "page_size");
                    int pageIndex = JsonUtils.optIntZero(data, "page_index");
                    int msgCount = JsonUtils.optIntZero(data, "msg_count");
                    long beginTime = JsonUtils.optLongZero(data, "begin_time");
                    long endTime = JsonUtils.optLongZero(data, "end_time");


                    // 如果是第一页,需要重新保存Msg Page Info
                    if (0 == pageIndex) {
                        MsgPageInfoDef.saveSafelyByWhere(
                                MsgPageInfoDef.newInstance(groupId, MsgPageInfoDef.PageType.GROUP.ordinal(),
                                        msgCount, beginTime, endTime));
                    }


                    JSONArray historyArr = JsonUtils.optJsonArrayNull(data, "msg_list");
                    List<GroupChatHistoryListDef> historyDefs = GroupChatHistoryListDef.parseArray(historyArr);


                    // An empty or missing msg_list posts the history event with code 3 and returns
                    // early, so listeners see 3 instead of 200 and no local rows are touched.
                    if (null == historyDefs || historyDefs.size() <= 0) {
                        ApiEvent.post(ApiEvent.EventType.WB_GET_GROUP_HISTORY_MSG, 3);
                        return;
                    }

                    // Page Info 不同, 数据写入数据库
                    List<GroupChatHistoryListDef> dbDefs = GroupChatHistoryListDef.getHistoryDefsByPage(groupId, pageIndex * pageSize, pageSize);

                    boolean isSamePage = true;
                    if (null != dbDefs && dbDefs.size() > 0) {
                        // The last local row supplies the begin time and the first row supplies
                        // the end time, so the comparison matches the server's span only when the
                        // page query returns rows in that order.
                        long dbBeginT = dbDefs.get(dbDefs.size() - 1).getMsgTime();
                        long dbEndT = dbDefs.get(0).getMsgTime();
                        int dbNum = dbDefs.size();

                        // Any single mismatch marks the page stale. Example: the server reports 20
                        // messages but only 18 are stored, so the page is replaced even if both
                        // end times agree.
                        if (beginTime != dbBeginT
                                || endTime != dbEndT
                                || msgCount != dbNum) {
                            isSamePage = false;
                        }

                    } else {
                        // No stored rows at that offset also counts as a different page, so the
                        // server rows are always written the first time a page is loaded.
                        isSamePage = false;
                    }

                    if (!isSamePage) {
                        // Deletes the stale local rows before saving the server rows so the page
                        // is not stored twice; when the pages match, the local rows are kept as
                        // they are.
                        GroupChatHistoryListDef.deleteDefs(dbDefs);
                        GroupChatHistoryListDef.saveDefs(historyDefs);

                    }

                }

                // Reached on code 200 with a non-empty list and on every failure code, so the
                // event's code is the server's own.
                ApiEvent.post(ApiEvent.EventType.WB_GET_GROUP_HISTORY_MSG, code);
            }
        });
    }

    public static void setQunQRCode(String uid, String groupId, long expire) {
        // Asks the server for a group QR code with the given expiry; nothing is stored locally.
        PomeloApiRequests.requestQunQrCode(uid, groupId, expire, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("setQunQRCodeApi message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                // Stays null unless the reply is 200, so listeners of WB_SET_QUN_QR_CODE_API get a
                // null def on failure.
                QRCodeDef def = null;

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    def = QRCodeDef.parse(data);
                }

                ApiEvent.post(ApiEvent.EventType.WB_SET_QUN_QR_CODE_API, code, msg, def);

            }
        });
    }

    public static void sendQunPos(String sender, String groupId, PosMsgDef posDef) {
        // The GUID ties together the local row, the stored PosMsgDef and the server reply;
        // saveByGuid later uses it to find the row to overwrite.
        final String msgGuid = UUID.randomUUID().toString();
        // The local row's time comes from nextMsgTime so the pending message appears after
        // everything already in the group.
        final GroupChatHistoryListDef localDef = GroupChatHistoryListDef.newPosInstance(sender, groupId, msgGuid, nextMsgTime(groupId));

        // The row is written before the request is sent, so the message is shown even if the reply
        // never arrives.
        GroupChatHistoryListDef.save(localDef);
        // The location record takes its message type from the local chat row and is stored under
        // the same GUID, which lets the two be matched later.
        posDef.setMsgType(localDef.getMsgType());
        PosMsgDef.save(posDef, msgGuid);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_GROUPID, 200, localDef);

        // The GUID is sent with the request so the reply can be matched to the pending row.
        PomeloApiRequests.sendQunPos(sender, groupId, posDef, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunPosApi >>> responseData = %s", message);

                // The reply is handled on the shared thread pool, so the database writes below do
                // not run on the callback's thread.
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);
                            // A 200 reply without a message id is handled like a failure: the
                            // local row is marked unsent and the event carries the local def.
                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                // 处理本地数据
                                uploadError();

                                // 发送事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_GROUPID, code, msg, localDef);
                                return;
                            }

                            // 处理网络成功数据
                            def.setMsgSendSucceed(true);
                            def.setMsgReaded(true);

                            // Replaces the pending local row found by group id and GUID instead of
                            // adding a second row for the same message.
                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());
                            // The location record gets the server message id and is saved again
                            // under the same GUID, so it can be found by either id.
                            posDef.setMsgId(def.getMsgId());
                            PosMsgDef.save(posDef, msgGuid);

                            // The reply's last_msg_page_info becomes the group's stored page info,
                            // keeping the newest-page span in step with the message just added.
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            // The second event for this send carries the server def, so the UI can
                            // swap the pending item for the confirmed one.
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_GROUPID, code, msg, def);

                            return;
                        }

                        // Any non-200 code marks the local row failed and posts the local def with
                        // that code.
                        uploadError();
                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_GROUPID, code, msg, localDef);
                    }
                });
            }

            // Marks the pending row unsent in the database by GUID and message-type code, and sets
            // the in-memory flag so the def posted next also shows the failure.
            private void uploadError() {
                GroupChatHistoryListDef.update(localDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_SEND_QUN_POS.getCode(), 0);
                localDef.setMsgSendSucceed(false);
            }
        });
    }

    public static void applyJoinQun(String myUid, String groupId, String applyText) {
        // Sends a join request with the applicant's text; the result goes to WB_APPLY_JOIN_QUN_API
        // with no local change.
        PomeloApiRequests.applyJoinQun(myUid, groupId, applyText, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("applyJoinQunApi message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                ApiEvent.post(ApiEvent.EventType.WB_APPLY_JOIN_QUN_API, code, msg);
            }
        });
    }

    public static void sendQunStandardShare(String clientTag, final String myUid, String groupId, final SchemeCardDef cardDef) {
        // Unlike the text or location sends, no local row is written before the request; a chat
        // row appears only after the server returns a def with a message id.
        PomeloApiRequests.sendQunStandardShare(clientTag, myUid, groupId, cardDef, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunStandardShareApi >>> responseData = %s", message);
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);

                            // A 200 reply without a message id posts the event without any def, so
                            // listeners cannot tell it apart from a failure by payload alone.
                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_SHARE_CARD_API, code, msg);

                                return;
                            }
                            // 处理网络数据
                            def.setMsgSendSucceed(true);
                            def.setMsgReaded(true);

                            // Saved with saveDef rather than saveByGuid because there is no
                            // pending local row to overwrite.
                            GroupChatHistoryListDef.saveDef(def);

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_SHARE_CARD_API, code, msg, def);

                            return;
                        }

                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_SHARE_CARD_API, code, msg);
                    }
                });
            }
        });
    }

    public static void sendQunShareMedia(String senderUid, final String groupId, String shareTitle, final SimpleUserInfoDef friendInfo) {
        // An empty string is passed as the request's last text argument; like the card share,
        // nothing is stored until the server replies.
        PomeloApiRequests.sendQunShareMedia(senderUid, groupId, shareTitle, "", new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunShareMediaApi >>> responseData = %s", message);
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        // Holds the event payload: the server def on success, or the caller's
                        // friendInfo on failure.
                        Object object = null;
                        ApiEvent.EventType eventType;
                        if (200 == code) {
                            eventType = ApiEvent.EventType.WB_SEND_QUN_SHARE_MEDIA_API;
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);
                            object = def;

                            // object was set to def before this check, but this branch posts its
                            // own event without any payload and returns.
                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_SHARE_MEDIA_API, code, msg);

                                return;
                            }
                            // 处理网络数据
                            def.setMsgSendSucceed(true);
                            def.setMsgReaded(true);

                            GroupChatHistoryListDef.saveDef(def);

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());
                        } else {
                            // Both branches use the same event type; only the payload differs, so
                            // listeners check the code to know whether the object is a chat def or
                            // the friendInfo passed in.
                            eventType = ApiEvent.EventType.WB_SEND_QUN_SHARE_MEDIA_API;
                            object = friendInfo;
                        }

                        // 发送事件
                        ApiEvent.post(eventType, code, msg, object);
                    }
                });
            }
        });
    }

    public static void refuseInviteByGroupSafe(String myUid, String groupId, String msgId, String refuseCause) {
        // myUid is passed twice, as the acting user and as the user who refuses.
        PomeloApiRequests.refuseInviteUserToQunBySafe(myUid, myUid, groupId, msgId, refuseCause, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("refuseInviteByGroupSafeApi >>> responseData = %s", message);

                int code = JsonUtils.optIntZero(message, "code");

                // Only on success is a local notification built from the group object in the
                // reply; on failure just the code is posted.
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    JSONObject groupObj = JsonUtils.optJsonObjectNull(data, "");
                    long time = JsonUtils.optLongZero(data, "time");

                    GroupListDef groupDef = GroupListDef.parseObject(groupObj);
                    if (null != groupDef) {
                        // Keys are handed as they stand to NotificationMsgListDef.newInstance, so
                        // a key renamed here alone would no longer reach the field it fills.
                        ContentValues values = new ContentValues();
                        values.put("notifyId", groupDef.getGroupId()); // 通知ID
                        values.put("notifyTitle", groupDef.getGroupName()); // 通知标题
                        values.put("nofityTime", time);          // 通知时间
                        values.put("validation", false);               // 是否需要验证
                        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
                        // The text is a fixed prefix followed by the group name in square
                        // brackets.
                        values.put("describe", "\u60a8\u5df2\u62d2\u7edd\u52a0\u5165\u7fa4[" + groupDef.getGroupName() +"]");             // 描述信息
                        // A random UUID is used as the notification's message id because the reply
                        // gives none.
                        values.put("msgId", UUID.randomUUID().toString());  // 消息Id
                        values.put("avatarThumbnailUrl", groupDef.getAvatarUrl()); // 群头像url

                        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

                        NotificationMsgListDef.appendNotifyItem(notifyDef);
                    }

                }

                // Posts the code read again from the reply, whether or not the notification was
                // stored.
                ApiEvent.post(ApiEvent.EventType.WB_REFUSE_INVITE_BY_GROUP, JsonUtils.optIntZero(message, "code"));

            }
        });
    }

    public static void sendQunFile(String sender, final String groupId, String filePath, String fileKey, final long fileSize, String fileName, String fileDesc, ResultCallback onResultCallback) {

        // Sends a file message. The file must already be uploaded and identified by fileKey; this
        // call creates the chat row and tells the server about it.
        Timber.i("sendQunFileApi >>> filePath = %s", filePath);

        // An empty path returns before any row is written or event posted, so the caller gets no
        // feedback.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        final String msgGuid = UUID.randomUUID().toString();

        // The name taken from the path goes into both the local row and the request, next to the
        // caller's fileName and fileDesc.
        final String originFileName = FileUtils.getFileName(filePath);

        final GroupChatHistoryListDef localDef = GroupChatHistoryListDef.newFileDef(
                sender, groupId,
                msgGuid,
                filePath,
                originFileName,
                fileSize,
                fileName, fileDesc, nextMsgTime(groupId));

        // The pending row is saved first so the file shows in the chat while the request runs.
        GroupChatHistoryListDef.save(localDef);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_FILE_BY_GROUPID, 200, localDef);

        // Creation and end times are the same millisecond.
        long fileCreateTime = System.currentTimeMillis();
        long fileEndTime = fileCreateTime;

        // onResultCallback is passed to the request separately from the JsonCallback, so the
        // caller can observe the request alongside the event-based result.
        PomeloApiRequests.sendFileByOrgId(sender, groupId, fileKey, originFileName, fileSize, fileName, fileDesc, fileCreateTime, fileEndTime, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunFileApi >>> message = %s", message);
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);
                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                uploadError();

                                // 回调事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_FILE_BY_GROUPID, code, msg, localDef);
                                return;
                            }
                            // 处理网络数据
                            def.setMsgReaded(true);
                            def.setMsgSendSucceed(true);
                            // 必须设置本地路径
                            def.setLocalFilePath(localDef.getLocalFilePath());

                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            //建立文件id映射关系
                            FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(def.getHttpFileUrl(), localDef.getLocalFilePath());
                            FileCacheIdDef.saveDB(fileCacheIdDef);

                            // 发送事件
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_FILE_BY_GROUPID, code, msg, def);

                            return;
                        }

                        // Non-200 replies mark the pending file row failed and post it with the
                        // server's code.
                        uploadError();
                        // 回调事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_FILE_BY_GROUPID, code, msg, localDef);
                    }
                });
            }

            private void uploadError() {
                // Uses the MSG_QUN_FILE type code, so the row update targets the file message with
                // this GUID.
                GroupChatHistoryListDef.update(localDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_QUN_FILE.getCode(), 0);
                localDef.setMsgSendSucceed(false);
            }


        }, onResultCallback);
    }

    public static void sendQunCard(String senderUid, final String groupId, String cardId, String cardName, final SimpleUserInfoDef friendInfo) {
        // Sends a card message with an empty final text argument; as with the media share, no row
        // is written until the server answers.
        PomeloApiRequests.sendQunCard(senderUid, groupId, cardId, cardName, "", new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunCardApi >>> responseData = %s", message);
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        Object object = null;
                        ApiEvent.EventType eventType;
                        if (200 == code) {
                            eventType = ApiEvent.EventType.WB_SEND_QUN_CARD_API;
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);
                            // The server def is picked as payload early, but the branch below
                            // replaces it with a payload-less event when no message id is
                            // returned.
                            object = def;

                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_CARD_API, code, msg);

                                return;
                            }
                            // 处理网络数据
                            def.setMsgSendSucceed(true);
                            def.setMsgReaded(true);

                            // saveDef inserts the server copy directly, since no pending row
                            // exists for this send.
                            GroupChatHistoryListDef.saveDef(def);

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());
                        } else {
                            eventType = ApiEvent.EventType.WB_SEND_QUN_CARD_API;
                            // On failure the caller's friendInfo is returned as payload so the UI
                            // can tell which contact's card failed.
                            object = friendInfo;
                        }

                        // 发送事件
                        ApiEvent.post(eventType, code, msg, object);
                    }
                });
            }
        });
    }

    public static void sendQunVideo(String sender, final String groupId, String videoUrl, String videoCover, String videoDesc) {
        // Sends a video that is already hosted at videoUrl; only the URL, cover and description
        // are sent, with no file content.
        Timber.i("sendQunVideoApi >>> videoUrl = %s", videoUrl);

        final String msgGuid = UUID.randomUUID().toString();

        // The pending row holds the URL, cover and description, timed after the group's last
        // message.
        final GroupChatHistoryListDef localDef = GroupChatHistoryListDef.newVideoDef(
                sender, groupId,
                msgGuid,
                videoUrl,
                videoCover,
                videoDesc, nextMsgTime(groupId));

        GroupChatHistoryListDef.save(localDef);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_BY_GROUPID, 200, localDef);

        long fileCreateTime = System.currentTimeMillis();
        long fileEndTime = fileCreateTime;

        // The same GUID goes with the request so the reply's def can replace the pending row.
        PomeloApiRequests.sendVideoByOrgId(sender, groupId, videoUrl, "", 0L, 0, fileCreateTime, fileEndTime, videoCover, videoDesc, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunVideoApi >>> message = %s", message);
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            // The reply is parsed on the pool thread, the same as for the other
                            // send types.
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);

                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                uploadError();

                                // 发送事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_BY_GROUPID, code, msg, localDef);
                                return;
                            }
                            // 处理网络数据
                            def.setMsgReaded(true);
                            def.setMsgSendSucceed(true);

                            // Overwrites the pending video row by group and GUID with the
                            // confirmed server copy.
                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_BY_GROUPID, code, msg, def);

                            return;
                        }

                        // Any non-200 code leaves the pending row marked failed with
                        // MSG_QUN_VIDEO.
                        uploadError();

                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_BY_GROUPID, code, msg, localDef);
                    }
                });


            }

            private void uploadError() {
                GroupChatHistoryListDef.update(localDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_QUN_VIDEO.getCode(), 0);
                localDef.setMsgSendSucceed(false);
            }
        });
    }

    public static void sendQunVoice(String sender, final String groupId, String filePath, String fileKey, String fileDesc, final int timeLen) {

        // Sends a voice clip by reading the whole local file and sending it as Base64 in the
        // request.
        Timber.i("sendQunVoiceApi >>> filePath = %s", filePath);

        // An empty path returns before any row or event is created.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        final String msgGuid = UUID.randomUUID().toString();


        // The pending row keeps the local path, the file name from the path, fileKey, description
        // and the clip length timeLen.
        final GroupChatHistoryListDef localDef = GroupChatHistoryListDef.newVoiceDef(
                sender, groupId,
                msgGuid,
                filePath,
                FileUtil.getNameFromPath(filePath), fileKey, fileDesc, timeLen, nextMsgTime(groupId));

        // The row is saved and shown before the file is read, so a read error below turns an item
        // already on screen into a failed one.
        GroupChatHistoryListDef.save(localDef);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_GROUPID, 200, localDef);

        String data64 = "";
        File fileToUpload = new File(filePath);
        FileInputStream fis;
        int fileSize = 0;
        try {
            fis = new FileInputStream(fileToUpload);

            // The buffer is sized to the file's length and filled by one read call; fileSize
            // records the count that call returns. Example: a 3000-byte clip gives a 3000-byte
            // buffer and about 4000 Base64 characters.
            byte[] fileBuf = new byte[(int) fileToUpload.length()];
            fileSize = fis.read(fileBuf);
            // Base64.DEFAULT inserts line breaks into the encoded text, and that text is sent as
            // it stands.
            data64 = Base64.encodeToString(fileBuf, Base64.DEFAULT);
            fis.close();

        } catch (Exception e) {
            // Any exception while reading marks the row failed, posts the local def with code 0,
            // and returns before any request is made.
            e.printStackTrace();
            GroupChatHistoryListDef.update(msgGuid, PomeloMessageHub.MessageType.MSG_QUN_AUDIO.getCode(), 0);
            localDef.setMsgSendSucceed(false);
            ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_GROUPID, 0, localDef);
            return;
        }

        final String originFileName = FileUtils.getFileName(filePath);

        long fileCreateTime = System.currentTimeMillis();
        long fileEndTime = fileCreateTime;

        // Sends the Base64 data with the name from the path, the byte count actually read and the
        // clip length.
        PomeloApiRequests.sendSoundByOrgId(sender, groupId, data64, originFileName, fileSize, timeLen, fileCreateTime, fileEndTime, fileKey, fileDesc, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunVoiceApi >>> message = %s", message);
                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);

                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                uploadError();

                                // 发送事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_GROUPID, code, msg, localDef);
                                return;
                            }
                            // 处理网络数据
                            def.setMsgReaded(true);
                            def.setMsgSendSucceed(true);
                            // The local path is put on the server copy so the confirmed message
                            // can still be played from the local file.
                            def.setVMLocalPath(filePath);

                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_GROUPID, code, msg, def);

                            return;
                        }

                        uploadError();

                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_GROUPID, code, msg, localDef);
                    }
                });
            }

            private void uploadError() {
                // Marks the voice row failed using the MSG_QUN_AUDIO type code and the pending
                // GUID.
                GroupChatHistoryListDef.update(localDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_QUN_AUDIO.getCode(), 0);
                localDef.setMsgSendSucceed(false);
            }
        });
    }

    public static void sendQunPic(String sender, final String groupId,
                                  String filePath, String fileKey, String fileDesc, final long dataLen, String fileName, String data64) {

        // data64 is dereferenced for this log line before any check, so callers must pass a
        // non-null string.
        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s",
                filePath, dataLen, fileName, data64.length());

        // An empty path returns without creating a row, even though the picture data arrives
        // already encoded in data64.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final String msgGuid = UUID.randomUUID().toString();

        // The pending row stores filePath as the picture's local source so the image can be shown
        // before the upload finishes.
        final GroupChatHistoryListDef localDef = GroupChatHistoryListDef.newPicDef(sender, groupId, msgGuid, filePath, fileKey, fileDesc, nextMsgTime(groupId));
        GroupChatHistoryListDef.save(localDef);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_BY_GROUPID, 200, localDef);

        long fileCreateTime = System.currentTimeMillis();
        long fileEndTime = fileCreateTime;

        // The caller supplies the encoded picture and its length; this method does no file reading
        // or encoding of its own.
        PomeloApiRequests.sendPicByOrgId(sender, groupId, data64, fileName, dataLen, fileKey, fileDesc, fileCreateTime, fileEndTime, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunPicApi >>> responseData = %s", message);

                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);

                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                uploadError();

                                // 发送事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_BY_GROUPID, code, msg, localDef);

                                return;
                            }

                            // 处理网络数据
                            def.setMsgSendSucceed(true);
                            def.setMsgReaded(true);
                            // Keeps the local picture path on the server copy so the stored row
                            // can show the image without downloading it.
                            def.setPMLocalPath(filePath);

                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            // 发送事件
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_BY_GROUPID, code, msg, def);

                            return;
                        }

                        uploadError();

                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_BY_GROUPID, code, msg, localDef);
                    }
                });
            }

            private void uploadError() {
                // Marks the picture row failed under the MSG_QUN_PICTURE type code.
                GroupChatHistoryListDef.update(localDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_QUN_PICTURE.getCode(), 0);
                localDef.setMsgSendSucceed(false);
            }
        });
    }

    public static void setQunQRCodeOpenClose(String uid, String groupId, boolean isOpen) {
        // Switches the group's QR code on or off on the server and reports only the result code.
        PomeloApiRequests.setQunQRCodeOpenClose(uid, groupId, isOpen, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {

                Timber.i("setQunQRCodeOpenClose message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                ApiEvent.post(ApiEvent.EventType.WB_SET_QUN_QRCODE_OPEN, code, msg);

            }
        });
    }

    public static String getGroupNameById(String groupId) {
        // The def returned by getDbGroupDef is used without a check, so callers must make sure the
        // group is stored locally.
        return GroupListDef.getDbGroupDef(groupId).getGroupName();
    }

    public static String getMemberDisplayName(String userId, String groupId) {
        // The member's group remark wins when present; otherwise the name comes from
        // ApiRequests.getDisplayName. No stored membership row means no remark, so the fallback is
        // used.
        GroupUserListDefRelational groupUserDef = GroupUserListDefRelational.getDbGroupUserRelationalDef(userId, groupId);

        String groupRemark = "";
        if (null != groupUserDef) {
            groupRemark = groupUserDef.getGroupRemark();
        }

        String dispName;
        // A remark that StringUtil.isEmptyOrNullText rejects counts as absent, so the general
        // display name is used.
        boolean isExistGroupRemark = !StringUtil.isEmptyOrNullText(groupRemark);
        if (isExistGroupRemark) {
            // 群备注有值
            dispName = groupRemark;
        } else {
            dispName = ApiRequests.getDisplayName(userId);
        }

        return dispName;
    }

    public static void notifyKickUserFromQun(JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed "user kicked from group" message. If the current user is the one
        // removed, the whole group is dropped locally; otherwise only that member row goes. A
        // notification is added unless the current user did the kicking, and group-sync and kick
        // events are always posted.
        Timber.i("notifyKickUserFromQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        // A push without msg_id gets a random UUID so the notification row still has a message id.
        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }
        String ownerUid = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String optUid = JsonUtils.optStringEmpty(jsonObject, "opt_uid"); // 被移除用户id
        String orgId = JsonUtils.optStringEmpty(jsonObject, "");
        long time = JsonUtils.optLongZero(jsonObject, "time");
        // A missing or zero time falls back to the device's current time.
        if (0 == time) {
            time = System.currentTimeMillis();
        }

        // Without both a group id and the removed user's id there is nothing to delete, so the
        // handler stops before any change.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(optUid)) {
            Timber.i("notifyKickUserFromQun >>> return");
            return;
        }

        // The display name is read before the membership row is deleted below, so the member's
        // group remark is still there to use.
        String uname = getMemberDisplayName(optUid, orgId);
        String group_name = "";
        String orgFileUrl = "";
        // Group name and avatar are read before deleteById runs, because afterwards the group row
        // no longer exists.
        GroupListDef tempOrgDef = GroupListDef.getDbGroupDef(orgId);
        if (null != tempOrgDef) {
            group_name = tempOrgDef.getGroupName();
            orgFileUrl = tempOrgDef.getAvatarUrl();
        }

        String describe;

        // When the current user is the one removed, the group row, its members, its chat history
        // and its session entry are all deleted.
        if (TextUtils.equals(optUid, SyncManager.getCurrentUid())) {
            // 本地群数据库清空数据
            GroupListDef.deleteById(orgId);
            GroupUserListDefRelational.deleteDefs(orgId);
            GroupChatHistoryListDef.deleteAll(orgId);
            SessionHelper.deleteSession(orgId, SessionListDef1.SessionType.SESSION_GROUP);

            // 是否在线状态,在线状态刷新聊天
            if (!isOffline && !TextUtils.equals(ownerUid, SyncManager.getCurrentUid())) {
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }

        } else {
            // Another member was removed, so only that member's row is deleted and the group
            // stays.
            GroupUserListDefRelational.deleteDef(optUid, orgId);
        }

        // 保存通知数据库
        if (!TextUtils.equals(ownerUid, SyncManager.getCurrentUid())) {
            if (TextUtils.equals(optUid, SyncManager.getCurrentUid())) {
                // The text depends on who was removed: a fixed message plus the group name for the
                // current user, or the member's name and group name in brackets for anyone else.
                describe = "\u60a8\u5df2\u88ab\u79fb\u9664\u7fa4[" + group_name + "]";
            } else {
                describe = "[" + uname + "" + group_name + "]";
            }

            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("notifyId", orgId); // 通知ID
            values.put("notifyTitle", group_name); // 通知标题
            values.put("nofityTime", time);          // 通知时间
            values.put("validation", false);               // 是否需要验证
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", describe);                   // 描述信息
            values.put("avatarThumbnailUrl", orgFileUrl); // 群封面(图片)

            NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

            NotificationMsgListDef.appendNotifyItem(notifyDef);
            // countOfflineMsg is given the offline flag, letting SyncManager treat pushes received
            // while offline apart from live ones.
            SyncManager.countOfflineMsg(isOffline);

            SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

            // Refresh events for the session and notify views go out only for live pushes.
            if (!isOffline) {
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
            }

        }

        // These two events are posted on every path past the id check, carrying the removed uid
        // and group id for listeners.
        ContentValues values = new ContentValues();
        values.put("uid", optUid);
        values.put("groupId", orgId);
        ApiEvent.post(ApiEvent.EventType.WB_SYNC_GROUP_LIST, 200);
        ApiEvent.post(ApiEvent.EventType.WB_KICK_GROUP_USER_NOTIFY, 200, values);

    }

    public static void notifyDeleteQunAllMsg(JSONObject jsonObject) {
        // Handles a push that clears a group's history: all stored chat rows for the group are
        // deleted and the message view is told to refresh.
        Timber.i("notifyDeleteQunAllMsg >>> ");

        if (null == jsonObject) {
            return;
        }

        String orgId = JsonUtils.optStringEmpty(jsonObject, "");
        // Deletes history only; the group, its members and its session entry stay.
        GroupChatHistoryListDef.deleteAll(orgId);

        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_MSG_VIEW, 200);
    }

    public static void notifyAgreeInviteAddToQun(JSONObject jsonObject, boolean isOffline) {
        // Handles a push saying a user accepted an invitation into a group. If that user is
        // someone else, the group is saved and its member list synced again; in every valid case a
        // notification row is added.
        Timber.i("notifyAgreeInviteAddToQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }
        // The user object also supplies the member's group remark read below.
        JSONObject uObj = JsonUtils.optJsonObjectNull(jsonObject, "qun_user_info");
        JSONObject gObj = JsonUtils.optJsonObjectNull(jsonObject, "");
        long time = JsonUtils.optLongZero(jsonObject, "time");
        String qun_remark = JsonUtils.optStringEmpty(uObj, "qun_remark"); // 群备注

        GroupListDef groupDef = GroupListDef.parseObject(gObj);
        UserInfoDef userDef = UserInfoDef.parseBaseObject(uObj);


        // Both the group and the user must parse, or nothing is stored or shown.
        if (null == groupDef || null == userDef) {
            Timber.i("notifyAgreeInviteAddToQun >>> return");
            return;
        }

        // Only when another user joined is the group saved and its members resynced; for the
        // current user's own acceptance neither happens here.
        if (!TextUtils.equals(userDef.getUid(), SyncManager.getCurrentUid())) {
            // 保存数据
            GroupListDef.saveSafely(groupDef);
            // 重新同步群用户列表
            ContactSync.syncGroupUserList(groupDef.getGroupId());
        }

        // The group remark is preferred over the nickname for naming the member in the
        // notification.
        String dispName = TextUtils.isEmpty(qun_remark) ? userDef.getNickname() : qun_remark;

        String describe;
        // Other users get a bracketed name plus a fixed phrase and the group name; the current
        // user gets a fixed phrase with the group name in brackets.
        if (!TextUtils.equals(userDef.getUid(), SyncManager.getCurrentUid())) {
            describe = "[" + dispName + "]" + "\u5df2\u540c\u610f\u52a0\u5165\u7fa4" + groupDef.getGroupName();
        } else {
            describe = "\u60a8\u5df2\u540c\u610f\u52a0\u5165\u7fa4[" + groupDef.getGroupName() + "]";
        }


        ContentValues values = new ContentValues();
        values.put("notifyId", groupDef.getGroupId()); // 通知ID
        values.put("msgId", msgId);               // 消息ID
        values.put("notifyTitle", groupDef.getGroupName()); // 通知标题
        values.put("nofityTime", time);          // 通知时间
        values.put("validation", false);               // 是否需要验证
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
        values.put("describe", describe);                   // 描述信息
        values.put("avatarThumbnailUrl", groupDef.getAvatarUrl()); // 群头像url

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

        NotificationMsgListDef.appendNotifyItem(notifyDef);
        SyncManager.countOfflineMsg(isOffline);

        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            if (!TextUtils.equals(userDef.getUid(), SyncManager.getCurrentUid())) {
                // A system notification of kind 6 is shown only for live pushes about another
                // user.
                ContentValues notifyValues = NotificationHelper.createValues(
                        6,
                        "",
                        "",
                        "",
                        userDef.getNickname(),
                        "" + groupDef.getGroupName(),
                        time);
                NotificationHelper.getInstance().notifyMessage(notifyValues);
            }
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            // postEvent is used here without a code, while the session refresh just above uses
            // post with 200.
            ApiEvent.postEvent(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW);

        }

    }


    public static void dealNotifyGroupMsg(JSONObject notifyObj, boolean isOffline, int unreadCount) {
        // Stores one pushed group chat message. Duplicates are dropped by message id or GUID, page
        // info and the message are saved, unread counts and events are updated, and a system
        // notification is shown when the group exists, is not hidden and the push is live.
        Timber.i("dealNotifyGroupMsg object = %s", notifyObj);

        if (null == notifyObj) {
            return;
        }

        // 自己uid
        String myUid = JsonUtils.optStringEmpty(notifyObj, "my_uid");
        GroupChatHistoryListDef chatDef = GroupChatHistoryListDef.parseObject(notifyObj);
        // A message without a group id cannot be placed, so it is dropped.
        if (null == chatDef || TextUtils.isEmpty(chatDef.getGroupId())) {
            return;
        }

        // At least one of GUID or message id is needed, since both the duplicate check and the
        // save are keyed on them.
        if (TextUtils.isEmpty(chatDef.getMsgGuid()) && TextUtils.isEmpty(chatDef.getMsgId())) {
            Timber.w("dealNotifyGroupMsg guid and msgid all null, return.");
            return;
        }

        // 判断msgId是否存在本地
        if (!TextUtils.isEmpty(chatDef.getMsgId())) {
            boolean isExist = GroupChatHistoryListDef.isExistInGroupChatListByMsgId(chatDef.getGroupId(), chatDef.getMsgId());
            if (isExist) {
                // 存在,返回
                Timber.w("dealNotifyGroupMsg msgid exist, return.");
                return;
            }
        }

        // 判断msgGuid是否存在本地
        if (!TextUtils.isEmpty(chatDef.getMsgGuid())) {
            boolean isExist = GroupChatHistoryListDef.isExistInGroupChatListByMsgGuid(chatDef.getGroupId(), chatDef.getMsgGuid());
            if (isExist) {
                // 存在,返回
                Timber.w("dealNotifyGroupMsg msgGuid exist, return.");
                return;
            }
        }

        // 保存群Page Info
        JSONObject lastPageObj = JsonUtils.optJsonObjectNull(notifyObj, "last_msg_page_info");
        // Page info is saved only when the push includes it; otherwise the stored span stays as it
        // was.
        if (null != lastPageObj) {
            int pageMsgCount = JsonUtils.optIntZero(lastPageObj, "msg_count");
            long pageBtime = JsonUtils.optLongZero(lastPageObj, "begin_time");
            long pageEtime = JsonUtils.optLongZero(lastPageObj, "end_time");
            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.newInstance(chatDef.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), pageMsgCount, pageBtime, pageEtime));
        }

        // Saved by group and message id, so a later push with the same id is caught by the check
        // above.
        GroupChatHistoryListDef.saveByMsgId(chatDef, chatDef.getGroupId(), chatDef.getMsgId());

        // Unread counting is skipped only when my_uid is the current user and the message is a
        // share message. Example: an ordinary text from the current user's own account still
        // updates the count; a share message from it does not.
        if (!TextUtils.equals(myUid, SyncManager.getCurrentUid()) || !chatDef.isShareMsg()) {
            // 保存/更新消息未读数
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_GROUP, chatDef.getGroupId(), unreadCount);
            ApiEvent.post(ApiEvent.EventType.WB_APP_MSG_QUN, (Object) chatDef.getGroupId());
        }

        // 发送事件
        ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_GROUPID, 200, chatDef);

        // 刷新会话
        // 群存在才刷新会话
        GroupListDef groupListDef = GroupListDef.findById(chatDef.getGroupId());
        String hidenSessions = AppPrefs.getHideSessionUids(AppContext.getContext());
        // The hidden-session list is a single preference string, and the group id is checked with
        // a substring match on it.
        if (null != groupListDef && !hidenSessions.contains(chatDef.getGroupId())) {
            SessionHelper.appendSessionItem(chatDef.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);

            String uname = getMemberDisplayName(chatDef.getUid(), chatDef.getGroupId());
            if (!isOffline) {
                if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
                    // Kind 3 notifications carry the group id and name, the member's display name,
                    // the message summary and its time; they are shown only for live pushes not
                    // sent from the current user's account.
                    ContentValues values = NotificationHelper.createValues(
                            3,
                            chatDef.getGroupId(),
                            groupListDef.getGroupName(),
                            "",
                            uname,
                            chatDef.getSessionDesc(),
                            chatDef.getMsgTime());

                    NotificationHelper.getInstance().notifyMessage(values);
                }
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }

        }
    }


    /**
     * 群默认头像列表
     *
     * @param myUid
     */
    public static void getGroupDefaultAvatarsUrl(String myUid) {
        // Fetches the list of default group avatars and hands it to the UI without storing it.
        PomeloApiRequests.getGroupDefaultAvatars(myUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getGroupDefaultAvatarsUrlApi >>> responseData = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                // The list starts empty and is posted even on failure, so listeners always get a
                // non-null list.
                List<ContentValues> avatarsUrl = new ArrayList<ContentValues>();

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    JSONArray avatarsUrlArr = JsonUtils.optJsonArrayNull(data, "avatars");
                    if (null != avatarsUrlArr && avatarsUrlArr.length() > 0) {
                        for (int i = 0; i < avatarsUrlArr.length(); i++) {
                            JSONObject obj = JsonUtils.optJsonObjectAt(avatarsUrlArr, i);
                            String file_name = JsonUtils.optStringEmpty(obj, "file_name");
                            String o_url = JsonUtils.optStringEmpty(obj, "o_url");
                            String b_url = JsonUtils.optStringEmpty(obj, "b_url");

                            // Each entry holds the avatar's file_name, o_url and b_url under the
                            // same keys as the JSON.
                            ContentValues cv = new ContentValues();
                            cv.put("file_name", file_name);
                            cv.put("o_url", o_url);
                            cv.put("b_url", b_url);

                            avatarsUrl.add(cv);
                        }
                    }
                }


                // 发送事件
                ApiEvent.post(ApiEvent.EventType.WB_GET_QUN_DEFAULT_AVATARS_API, code, msg, avatarsUrl);
            }
        });
    }

    /**
     * 清空群中所有消息。
     *
     * @param myUid
     * @param groupId  群ID
     */
    public static void clearGroupAllMsg(String myUid, final String groupId) {
        // Asks the server to delete every message in the group; this method does not touch local
        // history itself.
        PomeloApiRequests.realDeleteQunMsgAll(myUid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("clearGroupALLMsg >>> message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                // On success the raw reply is attached so listeners can read any extra fields; on
                // failure only the code and message go out.
                if (200 == code) {
                    ApiEvent.post(ApiEvent.EventType.WB_CLEAR_GROUP_ALL_MSG_API, code, msg, message);
                    return;
                }

                ApiEvent.post(ApiEvent.EventType.WB_CLEAR_GROUP_ALL_MSG_API, code, msg);
            }
        });
    }

    /**
     * 清空群的一条消息
     *
     * @param myUid
     * @param groupId
     * @param msgId    群消息ID
     */
    public static void clearGroupOneMsg(String myUid, String groupId, String msgId) {
        // Asks the server to delete one message by id; local rows are left for the listeners of
        // the event to handle.
        PomeloApiRequests.deleteQunMsgOne(myUid, groupId, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("clearGroupOneMsg >>> message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    ApiEvent.post(ApiEvent.EventType.WB_CLEAR_GROUP_ONE_MSG_API, code, msg, message);
                    return;
                }

                ApiEvent.post(ApiEvent.EventType.WB_CLEAR_GROUP_ONE_MSG_API, code, msg);
            }
        });
    }


    /**
     * 上传群头像
     *
     * @param uid        管理员ID
     * @param groupId      群ID
     * @param fileKey    图片key
     */
    public static void uploadQunAvatar(String uid, final String groupId, String fileKey, final String avatarUrl, final String thumbUrl) {
        // The local group row is updated only after the server accepts the new avatar key.
        PomeloApiRequests.uploadQunAvatar(uid, groupId, fileKey, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    // 更新本地数据库
                    GroupListDef.update(groupId, fileKey, avatarUrl, thumbUrl);
                }

                // The raw reply is posted for both success and failure.
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_QUN_AVATAR_API, code, msg, message);
            }
        });
    }


    /**
     * 获取二维码扫码加群是否需要验证开启或关闭
     */
    public static void getScanQunQRCodeJoinValidateOpenClose(String uid, String groupId) {
        // Reads whether joining by scanning the group QR code needs approval.
        PomeloApiRequests.getScanQunQRCodeJoinQunValidateOpenClose(uid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {

                Timber.i("getScanQunQRCodeJoinQunValidateOpenCloseApi message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // Any non-zero value means on. Example: 0 gives false, while 1 or 2 give true.
                    boolean isScanQunQRCodeJoinQunValidateOpenClose = JsonUtils.optIntZero(data, "scan_qun_qr_code_join_qun_validate_open_close") == 0 ? false : true;
                    ApiEvent.post(ApiEvent.EventType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, code, msg, isScanQunQRCodeJoinQunValidateOpenClose);
                    return;
                }

                // On failure the event has no boolean payload, so listeners must check the code
                // before reading one.
                ApiEvent.post(ApiEvent.EventType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, code, msg);

            }
        });
    }

    /**
     * 设置二维码扫码加群是否需要验证
     *
     * @param isScanQunQRCodeJoinQunValidateOpenClose true：开启 false：关闭
     */
    public static void setScanQunQRCodeJoinValidateOpenClose(String uid, String groupId, boolean isScanQunQRCodeJoinQunValidateOpenClose) {
        // Sends the desired setting and reports back the value the server echoes in its reply.
        PomeloApiRequests.setScanQunQRCodeJoinQunValidateOpenClose(uid, groupId, isScanQunQRCodeJoinQunValidateOpenClose, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {

                Timber.i("setScanQunQRCodeJoinQunValidateOpenCloseApi message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // The posted flag is the server's stored value after the change, read the same
                    // way as in the getter.
                    boolean isScanQunQRCodeJoinQunValidateOpenClose = JsonUtils.optIntZero(data, "scan_qun_qr_code_join_qun_validate_open_close") == 0 ? false : true;
                    ApiEvent.post(ApiEvent.EventType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, code, msg, isScanQunQRCodeJoinQunValidateOpenClose);
                    return;
                }

                ApiEvent.post(ApiEvent.EventType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, code, msg);

            }
        });
    }

    public static void notifyApplyJoinQun(JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed request from someone to join a group. It stores an actionable
        // notification and, when live, shows a system notification and refreshes the views.
        Timber.i("notifyApplyJoinQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        // Unlike the kick and disband handlers, an empty msg_id is kept as it is rather than
        // replaced by a UUID.
        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String orgId = JsonUtils.optStringEmpty(jsonObject, "");
        String title = JsonUtils.optStringEmpty(jsonObject, "title");
        String content = JsonUtils.optStringEmpty(jsonObject, "content");
        String qunAvatar = JsonUtils.optStringEmpty(jsonObject, "qun_avatar");
        long nowTime = JsonUtils.optLongZero(jsonObject, "create_time");

        ContentValues values = new ContentValues();
        values.put("msgId", msgId);                   // 消息ID
        values.put("notifyId", orgId);                // 通知ID
        values.put("notifyTitle", title);              // 通知标题
        values.put("nofityTime", nowTime);            // 通知时间
        // validation true with funcType APPLY_NOTIFY marks the row as a request awaiting a
        // decision rather than a plain notice.
        values.put("validation", true);               // 是否需要验证
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
        values.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        values.put("describe", content);               // 显示信息
        // The pushed content is stored as both the display text and the verification text.
        values.put("verifyDesc", content);               // 验证信息
        values.put("avatarThumbnailUrl", qunAvatar); // 群头像url

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

        NotificationMsgListDef.appendNotifyItem(notifyDef);
        // The notification row is appended before the offline count and session update, so the
        // session list sees the new row.
        SyncManager.countOfflineMsg(isOffline);

        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            // Kind 6 notification keyed by the push's msgId, titled with the pushed title and
            // body.
            ContentValues notifyValues = NotificationHelper.createValues(
                    6,
                    msgId,
                    "",
                    "",
                    title,
                    content,
                    nowTime);
            NotificationHelper.getInstance().notifyMessage(notifyValues);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
        }


    }

    /**
     * 随机获取一张群默认头像
     *
     * @param myUid
     */
    public static void getGroupDefaultRandomAvatar(String myUid) {
        // Fetches one random default avatar; the raw reply goes to listeners and nothing is
        // stored.
        PomeloApiRequests.getRandomQunAvatar(myUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getGroupDefaultRandomAvatarApi >>> responseData = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");
                ApiEvent.post(ApiEvent.EventType.WB_GET_QUN_RANDOM_AVATAR_API, code, msg, message);
            }
        });
    }

    public static void deleteGroup(String myUid, final String groupId) {
        // On success the group id is taken from the reply, not the groupId argument, and all local
        // data for it is deleted.
        PomeloApiRequests.deleteQun(myUid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("deleteGroupApi responseData = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    GroupListDef def = GroupListDef.parseObject(data);
                    // A 200 reply without a parsable group id returns here, with no local change
                    // and no event.
                    if (null == def || TextUtils.isEmpty(def.getGroupId())) {
                        return;
                    }

                    // Deletes the group, then its members, its history and its session entry
                    // before telling listeners, so screens that react to the event find no stale
                    // rows.
                    GroupListDef.deleteById(def.getGroupId());
                    GroupUserListDefRelational.deleteDefs(def.getGroupId());
                    GroupChatHistoryListDef.deleteAll(def.getGroupId());
                    SessionHelper.deleteSession(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                    ApiEvent.post(ApiEvent.EventType.WB_DELETE_GROUP, code, msg, def.getGroupId());
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_DELETE_GROUP, code, msg);
                }
            }
        });
    }

    public static void kickGroupUser(String uid, final String kickedUid, String groupId) {
        // Removes a member on the server; on success the local member row goes and the group row
        // is replaced with the one in the reply.
        PomeloApiRequests.kickUser(uid, kickedUid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("groupkickUserApi message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // The removed user's id comes from the reply's uid field, not from the
                    // kickedUid argument.
                    String userId = JsonUtils.optStringEmpty(data, "uid");

                    JSONObject orgObj = JsonUtils.optJsonObjectNull(data, "");
                    GroupListDef groupDef = GroupListDef.parseObject(orgObj);
                    // Without a parsable group nothing local changes, but the event is still
                    // posted with the code.
                    if (null != groupDef) {
                        GroupUserListDefRelational.deleteDef(userId, groupDef.getGroupId());
                        GroupListDef.saveSafely(groupDef);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_KICK_GROUP_USER, code, msg);
            }
        });
    }


    public static void notifyDisbandQun(JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed group disband. The group must be stored locally; all its data is
        // deleted, a notification is added unless the current user disbanded it, and a group-sync
        // event is always posted.
        Timber.i("notifyDisbandQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        String myUid = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String orgId = JsonUtils.optStringEmpty(jsonObject, "");
        long time = JsonUtils.optLongZero(jsonObject, "time");

        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        // A push without msg_id gets a random UUID for the notification row.
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        GroupListDef groupListDef = GroupListDef.getDbGroupDef(orgId);
        // A group unknown locally stops the handler with no events, since its name and avatar are
        // needed.
        if (null == groupListDef || TextUtils.isEmpty(groupListDef.getGroupId())) {
            return;
        }
        // Name and avatar are read before the deletes below remove the row they come from.
        String group_name = groupListDef.getGroupName();

        GroupListDef.deleteById(orgId);
        GroupUserListDefRelational.deleteDefs(orgId);
        GroupChatHistoryListDef.deleteAll(orgId);
        SessionHelper.deleteSession(orgId, SessionListDef1.SessionType.SESSION_GROUP);


        // The current user's own disband adds no notification.
        if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
            // 保存通知数据库
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            // This handler fills callingId where the other group handlers fill notifyId.
            values.put("callingId", orgId);
            values.put("notifyTitle", group_name);         // 通知标题
            values.put("nofityTime", time);            // 通知时间
            values.put("validation", false);              // 是否需要验证
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", "" + group_name + "");     // 通知信息
            values.put("avatarThumbnailUrl", groupListDef.getAvatarUrl());  // 群图片url

            NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

            NotificationMsgListDef.appendNotifyItem(notifyDef);
            SyncManager.countOfflineMsg(isOffline);

            SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);
        }

        if (!isOffline) {
            if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
                ContentValues notifyValues = NotificationHelper.createValues(
                        6,
                        "",
                        "",
                        "",
                        group_name,
                        "",
                        time);
                NotificationHelper.getInstance().notifyMessage(notifyValues);
            }
            // The cast to Object picks the post overload that takes a payload, so listeners get
            // the removed group's id.
            ApiEvent.post(ApiEvent.EventType.WB_DELETE_GROUP_NOTIFY, 200, (Object) orgId);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        }

        // Posted whether online or offline, so the group list is resynced either way.
        ApiEvent.post(ApiEvent.EventType.WB_SYNC_GROUP_LIST, 200);
    }

    public static void getQunInfo(String uid, final String groupId) {
        // Refreshes one group's stored details from the server.
        PomeloApiRequests.getQunInfo(uid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getQunInfoApi responseData = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    GroupListDef groupDef = GroupListDef.parseObject(data);
                    // Only a group with an id is saved; the event reports the code either way.
                    if (null != groupDef && !TextUtils.isEmpty(groupDef.getGroupId())) {
                        GroupListDef.saveSafely(groupDef);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_QUN_INFO_API, code, msg);
            }
        });
    }

    public static void sendQunText(String sender, final String groupId, String msgText) {
        Timber.i("sendQunTextApi >>> text = %s", msgText);

        // Sends a text message: a pending row is stored and shown first, then the reply either
        // confirms it by GUID or marks it failed.
        final String msgGuid = UUID.randomUUID().toString();

        // The row's time from nextMsgTime keeps it after the group's last stored message.
        final GroupChatHistoryListDef localChatDef = GroupChatHistoryListDef.newTextDef(sender, groupId, msgGuid, msgText, nextMsgTime(groupId));
        GroupChatHistoryListDef.save(localChatDef);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_GROUPID, 200, localChatDef);

        // The GUID goes with the text so the server's reply can be matched to this pending row.
        PomeloApiRequests.sendQunTextMsg(sender, groupId, msgText, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunTextApi >>> message = %s", message);

                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        // 处理返回结果
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);
                            // A 200 without a message id is handled like a failure, and the
                            // pending row stays in the chat marked unsent.
                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                uploadError();

                                // 发送事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_GROUPID, code, msg, localChatDef);
                                return;
                            }
                            // 处理网络数据
                            def.setMsgReaded(true);
                            def.setMsgSendSucceed(true);

                            // The confirmed copy overwrites the pending row found by group id and
                            // GUID.
                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            // 发送事件
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_GROUPID, code, msg, def);

                            return;
                        }

                        // Non-200 codes mark the pending text failed and post it back so the UI
                        // can show the failure.
                        uploadError();

                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_GROUPID, code, msg, localChatDef);
                    }
                });


            }

            private void uploadError() {
                // Marks the row unsent under MSG_QUN_TEXT and flips the flag on the def that the
                // event carries.
                GroupChatHistoryListDef.update(localChatDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_QUN_TEXT.getCode(), 0);
                localChatDef.setMsgSendSucceed(false);
            }
        });
    }

    public static void notifyInviteUserToGroup(JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed invitation to join a group. Only when my_uid is not the current user is
        // an actionable notification stored; otherwise the handler does nothing after parsing.
        Timber.i("notifyInviteUserToGroup object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        String myUid = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String nickName = JsonUtils.optStringEmpty(jsonObject, "nickname");
        JSONObject gObj = JsonUtils.optJsonObjectNull(jsonObject, "qun_info");
        long time = JsonUtils.optLongZero(jsonObject, "time");
        // A missing msg_id is replaced by a random UUID below.
        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");

        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        String describe;
        GroupListDef groupDef = GroupListDef.parseObject(gObj);
        // The group must parse with an id, or the push is dropped.
        if (null == groupDef || TextUtils.isEmpty(groupDef.getGroupId())) {
            Timber.i("notifyInviteUserToGroup >>> return");
            return;
        }

        // Nothing is stored when the push names the current user as my_uid.
        if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
            // 别人邀请你加群
            describe = "" + nickName + "" + groupDef.getGroupName() + "]";
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);               // 通知Id
            values.put("notifyId", groupDef.getGroupId()); // 通知ID
            values.put("notifyTitle", groupDef.getGroupName()); // 通知标题
            values.put("nofityTime", time);          // 通知时间
            // validation true makes this invitation a notification that asks for a decision.
            values.put("validation", true);               // 是否需要验证
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", describe);                   // 描述信息
            values.put("verifyDesc", describe);                   // 验证信息
            values.put("avatarThumbnailUrl", groupDef.getAvatarUrl()); // 群头像url

            // Here the offline count is updated before the notification row is appended, the
            // reverse of the other handlers.
            SyncManager.countOfflineMsg(isOffline);

            NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

            NotificationMsgListDef.appendNotifyItem(notifyDef);
            SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!isOffline) {
                // Live pushes also show a kind 6 system notification keyed by msgId, with the
                // inviter's nickname as title.
                ContentValues notifyValues = NotificationHelper.createValues(
                        6,
                        msgId,
                        "",
                        "",
                        nickName,
                        "" + groupDef.getGroupName(),
                        time);
                NotificationHelper.getInstance().notifyMessage(notifyValues);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
            }
        }


    }

    public static void notifyRefuseInviteAddToQun(JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed refusal of a group invitation. It stores a notification naming who
        // refused and why, and when live shows a system notification if someone else refused.
        Timber.i("notifyRefuseInviteAddToQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }
        // The refusing user comes from the userinfo object in the push.
        JSONObject uObj = JsonUtils.optJsonObjectNull(jsonObject, "userinfo");
        long time = JsonUtils.optLongZero(jsonObject, "time");
        String groupId = JsonUtils.optStringEmpty(jsonObject, "");
        String refuseReason = JsonUtils.optStringEmpty(jsonObject, "refuse_cause");

        // describePrefix carries the refuse cause into the description text below.
        String describePrefix = refuseReason;
        if (!TextUtils.isEmpty(refuseReason) && !TextUtils.equals(refuseReason, "{}")) {
            describePrefix = "" + refuseReason;
        }

        UserInfoDef userDef = UserInfoDef.parseBaseObject(uObj);
        // Needs both a parsable user and a group id; otherwise the push is dropped.
        if (null == userDef || TextUtils.isEmpty(groupId)) {
            Timber.i("notifyRefuseInviteAddToQun >>> return");
            return;
        }

        // The group may not be stored locally; then the name and avatar stay empty strings rather
        // than null.
        GroupListDef groupDef = GroupListDef.getDbGroupDef(groupId);
        String group_name = "";
        String orgFileUrl = "";
        if (null != groupDef) {
            group_name = groupDef.getGroupName();
            orgFileUrl = groupDef.getAvatarUrl();
        }


        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyId", groupId);
        values.put("notifyTitle", group_name);
        values.put("nofityTime", time);          // 通知时间
        values.put("validation", false);              // 是否需要验证
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
        values.put("avatarThumbnailUrl", orgFileUrl);  // 群图片url

        // Another user's refusal names them in brackets; the current user's own refusal uses a
        // fixed phrase and also sets unRead to 1 on the row.
        if (!TextUtils.equals(userDef.getUid(), SyncManager.getCurrentUid())) {
            values.put("describe", "[" + userDef.getNickname() + "]" + "\u5df2\u62d2\u7edd\u52a0\u5165\u7fa4[" + group_name + "" + describePrefix);
        } else {
            values.put("describe", "\u60a8\u5df2\u62d2\u7edd\u52a0\u5165\u7fa4[" + group_name + "" + describePrefix);
            values.put("unRead", 1);
        }

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

        NotificationMsgListDef.appendNotifyItem(notifyDef);
        SyncManager.countOfflineMsg(isOffline);

        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            if (!TextUtils.equals(userDef.getUid(), SyncManager.getCurrentUid())) {
                // The system notification is only for another user's refusal and only when live.
                ContentValues notifyValues = NotificationHelper.createValues(
                        6,
                        "",
                        "",
                        "",
                        userDef.getNickname(),
                        "" + group_name + "]",
                        time);
                NotificationHelper.getInstance().notifyMessage(notifyValues);
            }

            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            // As in the accept handler, the notify-view refresh goes out through postEvent without
            // a code.
            ApiEvent.postEvent(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW);
        }


    }

    public static void getQunQRCode(String uid, String groupId) {
        // Reads the group's current QR code; the payload is a QRCodeDef on success and null
        // otherwise.
        PomeloApiRequests.getQunQRCode(uid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getQunQRCodeApi message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                QRCodeDef def = null;

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    def = QRCodeDef.parse(data);
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_QUN_QR_CODE_API, code, msg, def);

            }
        });
    }

    public static void sendQunImg(String sender, final String groupId, String imgUrl) {
        // Sends an image that is already hosted at imgUrl: a pending row is stored first, then
        // confirmed by GUID or marked failed.
        final String msgGuid = UUID.randomUUID().toString();

        // The pending image row takes its time from nextMsgTime, like the other sends.
        final GroupChatHistoryListDef localChatDef = GroupChatHistoryListDef.newImgDef(sender, groupId, msgGuid, imgUrl, nextMsgTime(groupId));
        GroupChatHistoryListDef.save(localChatDef);

        // 发送第1个事件 ====> 本地UI更新
        ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_IMG_API, 200, localChatDef);

        // Only the URL and GUID are sent; no image data goes with this request.
        PomeloApiRequests.sendQunImage(sender, groupId, imgUrl, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendQunImgApi >>> responseData = %s", message);

                ThreadPoolUtils threadPoolUtils = ThreadPoolUtils.getInstance();
                threadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(data);

                            if (null == def || TextUtils.isEmpty(def.getMsgId())) {
                                uploadImgError();

                                // 发送事件
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_IMG_API, code, msg, localChatDef);

                                return;
                            }

                            // 处理网络数据
                            def.setMsgSendSucceed(true);
                            def.setMsgReaded(true);

                            // Overwrites the pending image row by group and GUID.
                            GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                            // 保存群Page Info
                            JSONObject lastPageObj = JsonUtils.optJsonObjectNull(data, "last_msg_page_info");
                            MsgPageInfoDef pageInfoDef = MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), lastPageObj);
                            MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                            // 刷新会话
                            SessionHelper.appendGroupSessionItem(def.getGroupId());

                            // 发送事件
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_IMG_API, code, msg, def);

                            return;
                        }

                        uploadImgError();

                        // 发送事件
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_QUN_IMG_API, code, msg, localChatDef);
                    }
                });
            }

            private void uploadImgError() {
                // Marks the image row failed with the MSG_SEND_QUN_IMG type code.
                GroupChatHistoryListDef.update(localChatDef.getMsgGuid(), PomeloMessageHub.MessageType.MSG_SEND_QUN_IMG.getCode(), 0);
                localChatDef.setMsgSendSucceed(false);
            }

        });
    }

    public static void getQunQRCodeOpenClose(String uid, String groupId) {
        // Reads whether the group QR code is enabled.
        PomeloApiRequests.getQunQRCodeOpenClose(uid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {

                Timber.i("getQunQRCodeOpenClose message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // The raw integer is posted, unlike the scan-approval getter, which turns its
                    // value into a boolean.
                    int openClose = JsonUtils.optIntZero(data, "qr_code_open_close");
                    ApiEvent.post(ApiEvent.EventType.WB_GET_QUN_QRCODE_OPEN, code, msg, openClose);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_GET_QUN_QRCODE_OPEN, code, msg);
                }

            }
        });
    }

    public static void notifyUserQuitFromQun(String ownerUid, JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed "user left group" message. ownerUid is supplied by the caller and
        // compared with the push's my_uid: when they match, the whole group is dropped; otherwise
        // only that member is removed and a notification is added.
        Timber.i("notifyUserQuitFromQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        // A missing msg_id is replaced with a random UUID.
        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }
        String uid = JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String orgId = JsonUtils.optStringEmpty(jsonObject, "");
        long time = JsonUtils.optLongZero(jsonObject, "time");
        // A missing or zero time falls back to now.
        if (0 == time) {
            time = System.currentTimeMillis();
        }


        GroupListDef tempOrgDef = GroupListDef.getDbGroupDef(orgId);
        // A group unknown locally stops the handler before any change or event.
        if (null == tempOrgDef || TextUtils.isEmpty(tempOrgDef.getGroupId())) {
            return;
        }
        String group_name = tempOrgDef.getGroupName();
        // The display name is read before the member row is deleted, so the group remark is still
        // there.
        String uname = getMemberDisplayName(uid, orgId);

        // 数据库处理
        if (TextUtils.equals(uid, ownerUid)) {

            GroupListDef.deleteById(orgId);
            GroupUserListDefRelational.deleteDefs(orgId);
            GroupChatHistoryListDef.deleteAll(orgId);
            SessionHelper.deleteSession(orgId, SessionListDef1.SessionType.SESSION_GROUP);

        } else {
            // Otherwise only the leaving member's row is deleted.
            GroupUserListDefRelational.deleteDef(uid, orgId);
        }

        // 保存通知数据库
        if (!TextUtils.equals(uid, ownerUid)) {
            // The description joins the member's name and group name and ends with a closing
            // bracket.
            String describe = "" + uname + "" + group_name + "]";
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("notifyId", orgId); // 通知ID
            values.put("notifyTitle", group_name); // 通知标题
            values.put("nofityTime", time);          // 通知时间
            values.put("validation", false);               // 是否需要验证
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", describe);                   // 描述信息
            values.put("avatarThumbnailUrl", tempOrgDef.getAvatarUrl()); // 群头像url

            NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

            NotificationMsgListDef.appendNotifyItem(notifyDef);
            SyncManager.countOfflineMsg(isOffline);

            SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);
        }

        // The system notification is for other members only, but both refresh events go out for
        // every live push.
        if (!isOffline) {
            if (!TextUtils.equals(uid, ownerUid)) {
                String describe = "" + group_name + "]";
                ContentValues notifyValues = NotificationHelper.createValues(
                        6,
                        "",
                        "",
                        "",
                        uname,
                        describe,
                        time);
                NotificationHelper.getInstance().notifyMessage(notifyValues);
            }
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
        }

        // The group list sync is posted online or offline.
        ApiEvent.post(ApiEvent.EventType.WB_SYNC_GROUP_LIST, 200);
    }

    public static void notifyDisposeApplyJoinQun(JSONObject jsonObject, boolean isOffline) {
        // Handles a pushed result of a join request (approved or refused). It adds a notice and
        // updates the earlier request notification through its apply_msg_id.
        Timber.i("notifyDisposeApplyJoinQun object = %s, offline = %s", jsonObject, isOffline);

        if (null == jsonObject) {
            return;
        }

        String msgId = JsonUtils.optStringEmpty(jsonObject, "msg_id");
        String applyMsgId = JsonUtils.optStringEmpty(jsonObject, "apply_msg_id");
        JsonUtils.optStringEmpty(jsonObject, "my_uid");
        String orgId = JsonUtils.optStringEmpty(jsonObject, "");
        String title = JsonUtils.optStringEmpty(jsonObject, "title");
        String content = JsonUtils.optStringEmpty(jsonObject, "content");
        String qunAvatar = JsonUtils.optStringEmpty(jsonObject, "qun_avatar");
        long nowTime = JsonUtils.optLongZero(jsonObject, "create_time");

        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyId", orgId);     // 通知ID
        values.put("notifyTitle", title);   // 通知标题
        values.put("nofityTime", nowTime);   // 通知时间
        // validation false makes this a plain notice, unlike the pending request stored by
        // notifyApplyJoinQun.
        values.put("validation", false);     // 是否需要验证
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
        values.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        values.put("describe", content);     // 显示信息
        values.put("verifyDesc", content);     // 验证信息
        values.put("avatarThumbnailUrl", qunAvatar); // 群头像url

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(values);

        NotificationMsgListDef.appendNotifyItem(notifyDef);

        // The apply_msg_id from the push is passed to updateVerify so the earlier request
        // notification with that id is changed as well.
        NotificationMsgListDef.updateVerify(applyMsgId);
        SyncManager.countOfflineMsg(isOffline);

        SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            // Live pushes show a kind 6 system notification keyed by the new msgId.
            ContentValues notifyValues = NotificationHelper.createValues(
                    6,
                    msgId,
                    "",
                    "",
                    title,
                    content,
                    nowTime);
            NotificationHelper.getInstance().notifyMessage(notifyValues);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
        }

    }

    public static int getGroupUserCount(String groupId) {
        // Counts members from the local membership table only, so the value reflects the last
        // sync.
        return GroupUserListDefRelational.getGroupUserCount(groupId);
    }

    public static void refuseApplyJoinQun(String myUid, String msgId) {
        // Refuses a join request by its message id; only the result code is reported.
        PomeloApiRequests.refuseApplyJoinQun(myUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("refuseApplyJoinQunApi message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                ApiEvent.post(ApiEvent.EventType.WB_REFUSE_APPLY_JOIN_QUN_API, code, msg);
            }
        });
    }

    public static boolean isGroupOwner(String ownerUid, String groupId) {
        // An empty uid is never an owner, so there is no database lookup for it.
        if (TextUtils.isEmpty(ownerUid)) {
            return false;
        }

        // Ownership means the uid equals the group's createuid; the group must be stored locally,
        // as the def is used without a check.
        GroupListDef tempDef = GroupListDef.getDbGroupDef(groupId);
        String createUid = tempDef.getCreateuid();
        boolean isOwner = TextUtils.equals(ownerUid, createUid);
        if (isOwner) {
            return true;
        }

        return false;
    }

    public static void quitGroup(String myUid, final String groupId) {
        // myUid is passed as both the acting user and the user who leaves.
        PomeloApiRequests.quitQun(myUid, myUid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getQunInfoApi responseData = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // The group object from the reply supplies the id whose local data is deleted,
                    // not the groupId argument.
                    JSONObject gObj = JsonUtils.optJsonObjectNull(data, "");
                    GroupListDef groupDef = GroupListDef.parseObject(gObj);
                    // A success reply without a usable group returns here with no local change and
                    // no event.
                    if (null == groupDef || TextUtils.isEmpty(groupDef.getGroupId())) {
                        return;
                    }

                    // Deletes the group, its members, its history and its session before the
                    // event, matching deleteGroup.
                    GroupListDef.deleteById(groupDef.getGroupId());
                    GroupUserListDefRelational.deleteDefs(groupDef.getGroupId());
                    GroupChatHistoryListDef.deleteAll(groupDef.getGroupId());
                    SessionHelper.deleteSession(groupDef.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                    ApiEvent.post(ApiEvent.EventType.WB_QUIT_GROUP, code, msg, groupDef.getGroupId());

                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_QUIT_GROUP, code, msg);
                }
            }
        });
    }


    /**
     * 设置群名称
     *
     * @param groupId   群id
     * @param groupName 群名称
     */
    public static void renameGroup(String uid, String groupId, String groupName) {
        // Renames the group on the server and, on success, updates the session entry and the group
        // row with the values in the reply.
        PomeloApiRequests.renameQun(uid, groupId, groupName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("renameGroupApi message = %s", message);

                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    // These locals shadow the method's arguments, so the name and id used below
                    // come from the reply, trimmed of spaces.
                    String groupName = JsonUtils.optStringEmpty(data, "").trim();
                    String groupId = JsonUtils.optStringEmpty(data, "qid").trim();
                    // getGroupNameById is called before updateGroupName, so the session update
                    // receives the previous name and the new name; swapping these two lines would
                    // pass the new name twice.
                    SessionHelper.updateRemarkName(groupId, SessionListDef1.SessionType.SESSION_GROUP, getGroupNameById(groupId), groupName);
                    GroupListDef.updateGroupName(groupId, groupName);
                }

                ApiEvent.post(ApiEvent.EventType.WB_RENAME_GROUP, code, msg);

            }
        });
    }

    // ---- the names the api2 classes call these requests by ----

    public static void requestGroupMembers(String uid, String groupId) {
        // Delegates to ContactSync, which syncs the group's member list; uid is not used.
        ContactSync.syncGroupUserList(groupId);
    }
}

/*
 * Wraps server requests made through PomeloApiRequests, plus local-database lookups, for
 * one-to-one chat, contacts and the signed-in user's profile. Each request method hands
 * PomeloApiRequests a JsonCallback that reads the response "code", treats 200 as success, writes
 * returned data into the local Def tables, and in most cases reports through ApiEvent.post with an
 * event type, code, message and optional payload. The position, file, voice, picture, image, video
 * and text send methods share one order. They save a local PersonChatHistoryListDef under a fresh
 * UUID guid and a time from getNextMsgTime, post a 200 event at once, and send; the reply is
 * handled on the ThreadPoolUtils pool, where success saves the server's row by guid, refreshes
 * MsgPageInfoDef and the session list, and failure marks the local row unsent. The remaining
 * static methods answer synchronously from local tables only.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.AppContext;
import com.youth.weibang.event.AppPrefs;
import org.json.JSONException;
import android.util.Base64;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 基于本地的业务处理请求
 */
public class ApiRequests {

    /**
     * 根据ID获取分组名称
     * @param categoryId
     * @return
     */
    public static String getCategoryNameById(String categoryId) {
        // Reads only the local category table by id; no server request is made, so a category that
        // has not been synced locally cannot be named here.
        CategoryListDef categoryListDef = CategoryListDef.getDbCategoryListDef(categoryId);
        return categoryListDef.getCategoryName();
    }

    /**
     * 获取Shortcut历史记录列表
     * @param limitCount
     * @return
     */
    public static List<ShortcutHistoryDef> getShortcutHistoryList(int limitCount) {
        List<ShortcutHistoryDef> hList = new ArrayList<>();
        // Only one-to-one (O2O) shortcut entries are read; the loop below filters them against the
        // local user table and trims the result to limitCount.
        List<ShortcutHistoryDef> tmpList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.O2O.ordinal(), 0);
        if (tmpList != null && tmpList.size() > 0) {
            // Rows are walked in the order the database returns them, and each is either pruned or
            // kept, so calling this method changes the shortcut table as a side effect.
            for (int i = 0; i < tmpList.size(); i++) {
                ShortcutHistoryDef tmpHistoryDef = tmpList.get(i);
                if (!UserInfoDef.isExistInUserInfoList(tmpHistoryDef.getShortcutId())) {
                    // 用户已不存在，同时删除其快捷历史记录
                    ShortcutHistoryDef.deleteDbShortcutHistoryDef(
                            tmpHistoryDef.getShortcutId(), tmpHistoryDef.getShortcutType());
                }else {
                    hList.add(tmpHistoryDef);
                    // The limit is checked only right after an add, so the loop stops once
                    // limitCount valid entries are kept and rows after that point are neither
                    // returned nor pruned. Example: rows A, B (user gone), C, D, E with limitCount
                    // 3 delete B and return A, C, D, leaving E unchecked. With limitCount 0 or
                    // below the size, which is at least 1 after an add, never equals it, so every
                    // valid entry is returned.
                    if (hList.size() == limitCount) break;
                }
            }
        }
        // An empty table, or one whose users are all gone, yields an empty list rather than null.
        return hList;
    }

    /**
     * 设置我的二维码信息
     * @param uid
     * @param version
     */
    public static void setMyQrCodeRemote(String uid, long version) {
        // The response is handled directly in the callback, not moved to the thread pool as the
        // chat send methods do.
        PomeloApiRequests.requestMyQrCode(uid, version, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("setMyQRCodeApi >>> message = %s", message);
                // Only code 200 counts as success; any other code, whatever the helper yields when
                // the field is absent included, leaves data null below.
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                JSONObject data = null;

                // The payload stays null for every non-200 code, so listeners of
                // WB_SET_MY_QR_CODE_API must accept null data on failure.
                switch (code) {
                    case 200: {
                        data = JsonUtils.optJsonObjectNull(message, "data");
                    }
                    break;
                }

                // One event is posted for every response, success or not, carrying the server code
                // unchanged.
                ApiEvent.post(ApiEvent.EventType.WB_SET_MY_QR_CODE_API, code, msg, data);
            }
        });
    }

    /**
     * 修改用户附加属性接口
     * @param uid                   用户ID
     * @param additionalAttrValues  附加属性值
     */
    public static void modifyUserAdditionalAttr(final String uid, final ContentValues additionalAttrValues) {
        // The same ContentValues instance sent to the server is captured by the callback and, on
        // 200, written to UserAdditionalDef for uid; the local copy therefore reflects what was
        // requested, not anything the server returns, and the caller must not alter that object
        // before the reply arrives.
        PomeloApiRequests.modifyUserAdditionalAttr(uid, additionalAttrValues, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("modifyUserAdditionalAttrApi >>> message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                if (200 == code) {
                    // The local table is updated before the event is posted, so a listener that
                    // reloads on the event reads the new attribute values.
                    UserAdditionalDef.update(uid, additionalAttrValues);
                }

                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_USER_ADDITIONAL_ATTR_API, code, msg);
            }
        });
    }

    /**
     * 添加联系人分组接口
     * @param uid               用户ID
     * @param categoryName      分组名称
     */
    public static void addCategory(String uid, final String categoryName) {
        PomeloApiRequests.addGroup(uid, categoryName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("addCategoryApi >>> msg = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                // On success the new category is built from the response "data" and saved locally
                // before its id is posted, so the listener can look it up by that id at once.
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    CategoryListDef categoryListDef = CategoryListDef.parseObject(data);
                    // When parsing gives null, nothing is saved and no WB_ADD_CATEGORY event is
                    // posted for this response.
                    if (null != categoryListDef) {
                        CategoryListDef.saveSafely(categoryListDef);
                        ApiEvent.post(ApiEvent.EventType.WB_ADD_CATEGORY, code, msg, categoryListDef.getCategoryId());
                    }
                }else {
                    // Failure posts an empty string in place of the id so the payload keeps the
                    // same String type as on success.
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_CATEGORY, code, msg, "");
                }

            }
        });
    }

    /**
     * 分页获取单点聊天消息记录
     * @param auid
     * @param uid
     * @param pageIndex
     * @param pageSize
     */
    public static void getPersonMsgListByPage(final String auid, final String uid, final int pageIndex, final int pageSize) {
        // Fetches one page of the chat between auid and uid and reconciles it with the locally
        // stored rows for the same range, replacing the local page when it differs from the
        // server's.
        PomeloApiRequests.getO2oMsgListByPage(auid, uid, pageIndex, pageSize, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getPersionMsgListByPageApi >>> message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                switch (code) {
                    case 200: {

                        /*
                        获取消息页面信息
                         */
                        JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                        // Page size and index are taken from the server's reply, not from the
                        // requested arguments, and drive both the page-info save and the local
                        // offset below.
                        int infoPageSize = JsonUtils.optIntZero(data, "page_size");
                        int infoPageIndex = JsonUtils.optIntZero(data, "page_index");
                        int infoMsgCount = JsonUtils.optIntZero(data, "msg_count");
                        long infoBeginTime = JsonUtils.optLongZero(data, "begin_time");
                        long infoEndTime = JsonUtils.optLongZero(data, "end_time");

                        // The stored page summary for this conversation (keyed by uid and the O2O
                        // page type) is overwritten only when the server answers for page 0, with
                        // the message count and the begin and end times the server reports.
                        if (infoPageIndex == 0) {
                            MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.newInstance(uid,
                                    MsgPageInfoDef.PageType.O2O.ordinal(), infoMsgCount, infoBeginTime, infoEndTime);
                            MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);
                        }

                        // A missing or empty msg_list takes the else branch below, so no local
                        // rows are touched for that page.
                        List<PersonChatHistoryListDef> personChatHistoryListDefs = PersonChatHistoryListDef.parseArray(JsonUtils.optJsonArrayNull(data, "msg_list"));
                        if (personChatHistoryListDefs != null && personChatHistoryListDefs.size() > 0) {

                            // Local rows are read at offset page_index × page_size. Example:
                            // page_index 2 and page_size 20 read up to 20 local rows starting at
                            // row 40.
                            List<PersonChatHistoryListDef> dbPersonChatHistoryListDefs =
                                    PersonChatHistoryListDef.getHistoryDefsByPage(auid, uid, infoPageIndex * infoPageSize, infoPageSize);
                            boolean isEqual = false;
                            if (dbPersonChatHistoryListDefs != null && dbPersonChatHistoryListDefs.size() > 0) {
                                // The last element is taken as the earliest message and the first
                                // as the latest, so the comparison below only matches when
                                // getHistoryDefsByPage returns rows newest first.
                                long dbFirstTime = dbPersonChatHistoryListDefs.get(dbPersonChatHistoryListDefs.size() - 1).getMsgTime();
                                long dbEndTime = dbPersonChatHistoryListDefs.get(0).getMsgTime();
                                int dbMsgCount = dbPersonChatHistoryListDefs.size();

                                Timber.i("getPersionMsgListByPageApi >>> " +
                                        "dbFirstTime = %s, " +
                                        "dbEndTime = %s, " +
                                        "dbMsgCount = %s",
                                        dbFirstTime, dbEndTime, dbMsgCount);

                                // The page is treated as unchanged only when earliest time, latest
                                // time and count all agree. Example: server begin 1000, end 5000,
                                // count 20 against 20 local rows spanning 1000 to 5000 keeps the
                                // local page; 19 local rows, or a different first or last time,
                                // replace it.
                                isEqual = (infoBeginTime == dbFirstTime) &&
                                        (infoEndTime == dbEndTime) &&
                                        (infoMsgCount == dbMsgCount);

                            }

                            // isEqual stays false when no local rows exist for the range, so the
                            // server's rows are saved; otherwise the old local rows of that range
                            // are removed before the server's are written.
                            if (!isEqual) {
                                PersonChatHistoryListDef.deleteDefs(dbPersonChatHistoryListDefs);
                                PersonChatHistoryListDef.saveDefs(personChatHistoryListDefs);
                            }

                        }else {
                            // An empty page posts code 3 with no message and returns early,
                            // skipping the post that carries the server code, so listeners can
                            // tell an empty page from a page that was stored.
                            ApiEvent.post(ApiEvent.EventType.WB_GET_PERSON_HISTORY_MSG, 3);
                            return;
                        }


                    }
                    break;
                }

                // Non-200 codes skip all storage and reach this post with the server's code.
                ApiEvent.post(ApiEvent.EventType.WB_GET_PERSON_HISTORY_MSG, code);

            }
        });
    }

    /**
     * 上报用户位置接口
     * @param auid
     * @param type
     * @param geoPosMsgDef      位置信息
     */
    public static void uploadUserPos(String auid, String type, PosMsgDef geoPosMsgDef) {
        // The reply is only logged; nothing is stored and no ApiEvent is posted for it.
        PomeloApiRequests.uploadUserPos(auid, type, geoPosMsgDef, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("uploadUserPosByNotifyUploadPosApi >>> message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");
            }
        });
    }

    /**
     * 发送地理位置
     * @param toUid                 目标ID
     * @param geoPosMsgDef          位置信息
     * @param enterId
     * @param enterName
     * @param enterType             入口类型
     */
    public static void sendPosByUid(String auid, final String toUid, PosMsgDef geoPosMsgDef,
                                    final String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        // The guid ties the pending local chat row and the PosMsgDef record to the server reply,
        // which is matched back by this same guid.
        final String msgGuid = UUID.randomUUID().toString();
        final PersonChatHistoryListDef newPosDef = PersonChatHistoryListDef.newPosInstance(auid, toUid, msgGuid,
                getNextMsgTime(toUid), enterId, enterName, enterType);
        PersonChatHistoryListDef.save(newPosDef);
        // The position record takes the chat row's message type before it is saved under the same
        // guid, so both records describe one message.
        geoPosMsgDef.setMsgType(newPosDef.getMsgType());
        PosMsgDef.save(geoPosMsgDef, msgGuid);
        // This first event reports the pending message before the network call; the real outcome
        // arrives later as a second WB_SEND_POS_BY_UID event, so listeners receive two events for
        // each send.
        ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_UID, 200, newPosDef);

        PomeloApiRequests.sendO2oPos(auid, toUid, geoPosMsgDef, msgGuid, enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("", message);
                // Reply handling runs on a pool thread, so the database writes below do not run on
                // the thread that delivered the callback.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        PersonChatHistoryListDef resultDef;

                        if (200 == code) {
                            JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                            resultDef = PersonChatHistoryListDef.parseObject(message_chat);
                            resultDef.setMsgSendSucceed(true);
                            resultDef.setMsgReaded(true);
                            // The server's row replaces the local one found by the guid generated
                            // in this method, whereas the other send methods match by the guid
                            // parsed from the reply.
                            PersonChatHistoryListDef.saveByGuid(resultDef, newPosDef.getMsgGuid());
                            // The position record is saved again under the same guid, now carrying
                            // the server-assigned message id.
                            geoPosMsgDef.setMsgId(resultDef.getMsgId());
                            PosMsgDef.save(geoPosMsgDef, msgGuid);

                            /*
                            更新消息页面信息至数据库
                             */
                            JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                            // The conversation's page summary is refreshed from last_msg_page_info
                            // in the reply, keyed by toUid and the O2O page type.
                            MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(toUid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                            MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);


                            // The receiving user's conversation is added to the session list only
                            // after a successful send.
                            SessionHelper.appendPersonSessionItem(toUid);

                            ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_UID, code, msg, resultDef);
                        } else {
                            // On failure the local row found by guid is updated with this message
                            // type's code and 0, and the pending copy is posted marked as not
                            // sent, so listeners get back the same message they first received.
                            PersonChatHistoryListDef.updateByGuid(newPosDef.getMsgGuid(),
                                    PomeloMessageHub.MessageType.MSG_SEND_O2O_POS.getCode(), 0);
                            newPosDef.setMsgSendSucceed(false);
                            ApiEvent.post(ApiEvent.EventType.WB_SEND_POS_BY_UID, code, msg, newPosDef);
                        }
                    }
                });
            }
        });

    }

    /**
     * 修改密码，密码均为加密状态传输
     * @param uid           用户UID
     * @param phoneNum
     * @param new_pwd       新密码
     */
    public static void modifyPasswordEncrypt(String uid, String phoneNum, String new_pwd) {

        try {
            // The phone number is hashed and the new password is RC4-encrypted and then
            // Base64-encoded before either is sent. Any exception in these steps returns without a
            // request or an event, so the caller hears nothing.
            phoneNum = HashUtils.hashString(phoneNum);
            String key = "";
            new_pwd = Base64.encodeToString(CryptoUtils.rc4Crypt(key, new_pwd).getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // uid is passed twice, as both the acting user and the user whose password changes.
        PomeloApiRequests.modifyPasswordSafe(uid, uid, phoneNum, new_pwd, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("modifyPasswordEncryptApi >>> message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                ApiEvent.post(ApiEvent.EventType.WB_USER_MODIFY_PASSWORD, code, msg);
            }
        });
    }

    /**
     * O2o标准分享
     * @param schemeCardModel               分享数据模型
     * @param enterId
     * @param enterName
     * @param enterType                     入口类型
     */
    public static void sendO2OStandardShare(String msgClientTag, String myUid,  String optUid, SchemeCardDef schemeCardModel,
                                            String enterId, String enterName, int enterType) {

        // No pending local row is created for a standard share; the message is stored only after
        // the server confirms it.
        PomeloApiRequests.sendO2oStandardShare(msgClientTag, myUid, optUid, schemeCardModel, enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendO2OStandardShareApi >>> message = %s", message);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        switch (code) {
                            case 200: {
                                JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");

                                PersonChatHistoryListDef resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                                // The returned message is stored only when it parses and has a
                                // non-empty message id; the page-info and session updates below
                                // still run when it does not, and the posted payload may then be
                                // null.
                                if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                    resultDef.setMsgSendSucceed(true);
                                    resultDef.setMsgReaded(true);
                                    PersonChatHistoryListDef.saveDef(resultDef);
                                }

                                /*
                                更新消息页面信息至数据库
                                 */
                                JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(optUid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                                MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                                /**
                                 * 添加会话列表项
                                 */
                                SessionHelper.appendPersonSessionItem(optUid);

                                // Success posts the parsed message, which may be null as noted
                                // above.
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_O2O_STANDARD_CARD_API, code, msg, resultDef);

                            }
                            break;
                            default:
                                // Any non-200 code posts the code and message with no payload.
                                ApiEvent.post(ApiEvent.EventType.WB_SEND_O2O_STANDARD_CARD_API, code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 外部分享给微帮
     * @param media_url_list
     */
    public static void sendO2oShareMedia(String auid, final String toUid, String media_url_list, final SimpleUserInfoDef acceptUserInfo) {

        // No pending local row is created; the message is stored only when the server returns it.
        PomeloApiRequests.sendO2oShareMedia(auid, toUid, media_url_list, "", new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("sendO2oShareMediaApi >>> message = %s", message);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_O2O_SHARE_MEDIA_API;

                        // The payload is typed Object because it holds either the parsed chat row
                        // on success or the recipient's SimpleUserInfoDef on failure, so listeners
                        // must check its type.
                        Object data = null;

                        switch (code) {
                            case 200: {
                                JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                                data = PersonChatHistoryListDef.parseObject(message_chat);

                                // The message is saved only when it parsed and carries a non-empty
                                // id; the page-info and session updates still follow either way.
                                if (data != null
                                        && !TextUtils.isEmpty(((PersonChatHistoryListDef) data).getMsgId())) {
                                    ((PersonChatHistoryListDef) data).setMsgSendSucceed(true);
                                    ((PersonChatHistoryListDef) data).setMsgReaded(true);
                                    PersonChatHistoryListDef.saveDef((PersonChatHistoryListDef) data);
                                }

                                /*
                                更新消息页面信息至数据库
                                 */
                                JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(toUid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                                MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                                /**
                                 * 添加会话列表项
                                 */
                                SessionHelper.appendPersonSessionItem(toUid);

                            }
                            break;
                            default: {
                                // On any non-200 code the recipient info passed in by the caller
                                // is posted, so the listener learns whom the failed share was
                                // meant for.
                                data = acceptUserInfo;
                            }

                        }

                        ApiEvent.post(eventType, code, msg, data);
                    }
                });
            }
        });
    }


    /**
     * 搜索O2O消息接口
     * @param auid
     * @param uid
     * @param keyword               搜索关键字
     * @param media_type_list       媒文类型列表
     */
    public static void searchO2oMsg(String auid, String uid, final String keyword, String media_type_list) {

        // The search result is not parsed or stored here.
        PomeloApiRequests.searchO2oMessages(auid, uid, keyword, media_type_list, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                switch (code) {
                    case 200: {
                        // The whole response object, not just its "data" field, is posted on
                        // success, so listeners parse the result themselves.
                        ApiEvent.post(ApiEvent.EventType.WB_SEARCH_O2O_MSG_API, code, msg, message);
                    }
                    break;
                    default: {
                        // Failures post only the code and message.
                        ApiEvent.post(ApiEvent.EventType.WB_SEARCH_O2O_MSG_API, code, msg);
                    }
                }

            }
        });
    }

    /**
     * 发送文件
     * @param firmMd5               本地文件路径
     * @param data64                需要发送的文件流base64编码后的字符串
     * @param descText
     * @param enterId
     * @param enterType             入口类型
     */
    public static void sendFileByUid(final String auid, final String uid, String firmMd5, final String data64, long firmSize, String descText,
                                     String descColor, String enterId, String enterName,
                                     final PersonChatHistoryListDef.EnterType enterType, ResultCallback resultCallback) {

        // firmMd5 is used as a local file path: its file name becomes the name sent to the server
        // and it is stored on the pending row.
        Timber.i("", firmMd5);

        // An empty path returns at once, with no local row, no event and no request.
        if (TextUtils.isEmpty(firmMd5)) {
            return;
        }

        final String firmFileName = FileUtils.getFileName(firmMd5);

        final String msgGuid = UUID.randomUUID().toString();
        final PersonChatHistoryListDef newFileDef = PersonChatHistoryListDef.newFileDef(auid, uid, msgGuid, firmMd5, firmFileName,
                firmSize, descText, descColor, getNextMsgTime(uid), enterId, enterName, enterType);
        // The pending row is saved before the first event, so a listener that reloads the
        // conversation already finds it.
        PersonChatHistoryListDef.save(newFileDef);
        ApiEvent.post(ApiEvent.EventType.WB_SEND_FILE_BY_UID, 200, newFileDef);

        // The same start time is passed for both time arguments of the request.
        final long startTime = System.currentTimeMillis();

        // data64 is sent as given; resultCallback is handed straight to the request layer and is
        // not called in this class.
        PomeloApiRequests.sendFileByUid(auid, uid, data64, firmFileName, firmSize, descText,
                descColor, startTime, startTime, msgGuid, enterType, enterId, enterName, new JsonCallback() {
                    @Override
                    public void onResponse(final JSONObject message) {
                        Timber.i("", message);

                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.optIntZero(message, "code");
                                String msg = JsonUtils.optStringEmpty(message, "");
                                PersonChatHistoryListDef resultDef;
                                ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_FILE_BY_UID;
                                if (code == 200) {
                                    JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                                    resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                                    // The reply row is stored only when it parses and has a
                                    // non-empty id; storage matches it by the guid parsed from the
                                    // reply, so it replaces the pending row only when the server
                                    // echoes the msgGuid sent.
                                    if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                        resultDef.setMsgSendSucceed(true);
                                        resultDef.setMsgReaded(true);
                                        // The server reply carries no local path, so the pending
                                        // row's path is copied over before saving to keep the
                                        // local file linked to the message.
                                        resultDef.setLocalFilePath(newFileDef.getLocalFilePath());
                                        PersonChatHistoryListDef.saveByGuid(resultDef, resultDef.getMsgGuid());
                                    }

                                    /*
                                    更新消息页面信息至数据库
                                     */
                                    JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                                    MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(newFileDef.getToUId(), MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                                    MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                                    /**
                                     * 添加会话列表项
                                     */
                                    SessionHelper.appendPersonSessionItem(newFileDef.getToUId());

                                    // The file cache records the pairing of the server file URL
                                    // with the local path of the sent file.
                                    FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(resultDef.getHttpFileUrl(), newFileDef.getLocalFilePath());
                                    FileCacheIdDef.saveDB(fileCacheIdDef);

                                } else {
                                    // On failure the pending row is updated by guid with the file
                                    // message type's code and 0, and that same row is posted
                                    // marked as not sent.
                                    PersonChatHistoryListDef.updateByGuid(newFileDef.getMsgGuid(),
                                            PomeloMessageHub.MessageType.MSG_USER_FILE.getCode(), 0);
                                    newFileDef.setMsgSendSucceed(false);
                                    resultDef = newFileDef;
                                }

                                ApiEvent.post(eventType, code, msg, resultDef);
                            }
                        });

                    }
                }, resultCallback);
    }

    /**
     * 添加好友操作
     * @param optUid
     * @param text
     * @param remark
     */
    public static void addFriend(String auid, String optUid, String text, String remark, String categoryId) {

        // Only the response code and message are posted; no local friend data changes here.
        PomeloApiRequests.addFriend(auid, optUid, text, remark, categoryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("addFriendApi >>> message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                ApiEvent.post(ApiEvent.EventType.WB_ADD_FRIEND, code, msg);
            }
        });
    }

    /**
     * 发送语音
     * @param descText
     * @param enterId
     * @param enterName
     * @param enterType                 入口类型
     */
    public static void sendVoiceByUid(final String uid, final String toUId, String firmLocalPath, String descText,
                                      String descColor, int duration, String enterId,
                                      final String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        Timber.i("", firmLocalPath);

        // An empty path returns at once, before any row, event or request.
        if (TextUtils.isEmpty(firmLocalPath)) {
            return;
        }


        final String msgGuid = UUID.randomUUID().toString();
        // The row's size comes from FileUtil.getFileSize, while the size sent to the server is the
        // byte count read below.
        final PersonChatHistoryListDef newVoiceDef = PersonChatHistoryListDef.newVoiceDef(uid, toUId, msgGuid,
                firmLocalPath, descText, descColor, duration, getNextMsgTime(toUId), FileUtil.getFileSize(firmLocalPath), enterId, enterName, enterType);
        PersonChatHistoryListDef.save(newVoiceDef);
        ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_UID, 200, newVoiceDef);

        // The whole voice file is read into a single buffer sized to the file length and
        // Base64-encoded; the Base64.DEFAULT flag breaks the encoded text into lines.
        File file = new File(firmLocalPath);
        String encodeBase64File = "";
        String savePathString = FileUtils.getFileName(firmLocalPath);
        long startTime = System.currentTimeMillis();

        int size = 0;
        try {
            //打开文件输入流fileInputStream
            FileInputStream fileInputStream = new FileInputStream(file);
            //定义byte型数组
            byte[] buffer = new byte[(int) file.length()];
            // size is the count returned by this single read call and is what the request reports
            // as the size.
            size = fileInputStream.read(buffer);
            //使用Base64进行编码
            encodeBase64File = Base64.encodeToString(buffer, Base64.DEFAULT);
            //关闭文件输入流
            fileInputStream.close();

        } catch (Exception e) {
            // A failed read marks the pending row unsent by guid, posts it with code 0 and
            // returns, so no request is made.
            e.printStackTrace();
            PersonChatHistoryListDef.updateByGuid(msgGuid, PomeloMessageHub.MessageType.MSG_USER_AUDIO.getCode(), 0);
            newVoiceDef.setMsgSendSucceed(false);
            ApiEvent.post(ApiEvent.EventType.WB_SEND_SOUND_BY_UID, 0, newVoiceDef);
            return;
        }

        // A final copy of the path lets the reply handler set it on the server's row.
        final String ffirmLocalPath = firmLocalPath;
        // The same start time is passed twice, and the encoded audio and the file name taken from
        // the path travel with the request.
        PomeloApiRequests.sendSoundByUid(uid, toUId, encodeBase64File, savePathString, size, duration, startTime, startTime, descText, descColor, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("", message);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");
                        PersonChatHistoryListDef resultDef;
                        ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_SOUND_BY_UID;
                        if (code == 200) {
                            JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                            resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                            // As in the other send methods, the reply row is stored only with a
                            // non-empty id and is matched by the guid the server returns.
                            if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                resultDef.setMsgSendSucceed(true);
                                resultDef.setMsgReaded(true);
                                // The local voice file path is copied onto the server's row so the
                                // stored message still points at the recorded file.
                                resultDef.setVMLocalPath(ffirmLocalPath);
                                PersonChatHistoryListDef.saveByGuid(resultDef, resultDef.getMsgGuid());
                            }

                            /*
                            更新消息页面信息至数据库
                             */
                            JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                            MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(toUId, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                            MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                            /**
                             * 添加会话列表项
                             */
                            SessionHelper.appendPersonSessionItem(toUId);


                        } else {
                            // Failure marks the pending row by guid with the audio message type's
                            // code and 0, and posts it as not sent.
                            PersonChatHistoryListDef.updateByGuid(newVoiceDef.getMsgGuid(),
                                    PomeloMessageHub.MessageType.MSG_USER_AUDIO.getCode(), 0);
                            newVoiceDef.setMsgSendSucceed(false);
                            resultDef = newVoiceDef;
                        }

                        ApiEvent.post(eventType, code, msg, resultDef);
                    }
                });

            }
        });

    }

    /**
     * 用户直接向其他用户发送图片
     * @param firmLocalPath                 本地图片路径
     * @param descColor
     * @param content
     * @param enterId
     * @param enterType                     入口类型
     */
    public static void sendPicByUid(String auid, String uid, String firmLocalPath, String descText,
                                    String descColor, long firmSize, String firmFileName,
                                    String content, final String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        // content must not be null: its length is read for this log call before the empty-path
        // check.
        Timber.i("sendO2OPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s",
                firmLocalPath, firmSize, firmFileName, content.length());

        // An empty path returns before any row, event or request.
        if (TextUtils.isEmpty(firmLocalPath)) {
            return;
        }


        final String msgGuid = UUID.randomUUID().toString();
        final PersonChatHistoryListDef newPicDef = PersonChatHistoryListDef.newPicDef(auid, uid, msgGuid,
                firmLocalPath, descText, descColor, getNextMsgTime(uid), enterId, enterName, enterType);
        PersonChatHistoryListDef.save(newPicDef);
        ApiEvent.post(ApiEvent.EventType.WB_SEND_PIC_BY_UID, 200, newPicDef);

        final long startTime = System.currentTimeMillis();

        final String filePath = firmLocalPath;
        // content is sent as the image data, and the file name and size come from the caller
        // rather than being derived from the path as sendFileByUid does.
        PomeloApiRequests.sendPicByUid(auid, uid, content, firmFileName, firmSize, descText,
                descColor, startTime, startTime, msgGuid, enterType, enterId, enterName, new JsonCallback() {
                    @Override
                    public void onResponse(final JSONObject message) {
                        Timber.i("", message);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.optIntZero(message, "code");
                                String msg = JsonUtils.optStringEmpty(message, "");

                                PersonChatHistoryListDef resultDef;
                                ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_PIC_BY_UID;
                                if (code == 200) {
                                    JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                                    resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                                    // The reply row is stored only with a non-empty id, matched by
                                    // the guid the server returns.
                                    if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                        resultDef.setMsgSendSucceed(true);
                                        resultDef.setMsgReaded(true);
                                        // The local image path is copied onto the server's row so
                                        // the stored message keeps pointing at the local picture.
                                        resultDef.setPMLocalPath(filePath);
                                        PersonChatHistoryListDef.saveByGuid(resultDef, resultDef.getMsgGuid());
                                    }

                                    /*
                                    更新消息页面信息至数据库
                                     */
                                    JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                                    MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(uid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                                    MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                                    /**
                                     * 添加会话列表项
                                     */
                                    SessionHelper.appendPersonSessionItem(uid);


                                } else {
                                    // Failure marks the pending row by guid with the picture
                                    // message type's code and 0, and posts it as not sent.
                                    PersonChatHistoryListDef.updateByGuid(newPicDef.getMsgGuid(),
                                            PomeloMessageHub.MessageType.MSG_USER_PICTURE.getCode(), 0);
                                    newPicDef.setMsgSendSucceed(false);
                                    resultDef = newPicDef;
                                }

                                ApiEvent.post(eventType, code, msg, resultDef);
                            }
                        });

                    }
                });
    }

    /**
     * O2O 发送图片
     * @param imgUrl
     * @param enterId
     * @param enterType
     */
    public static void sendO2OImg(String auid, String uid, final String imgUrl, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {

        // Sends an image by URL only; no file data is read or uploaded, which is why sendGifMsg
        // can route a GIF address through here.
        final String msgGuid = UUID.randomUUID().toString();

        // The pending row stores the URL and a time from getNextMsgTime, so it sorts after the
        // last message of this conversation.
        final PersonChatHistoryListDef msgDef = PersonChatHistoryListDef.newImgDef(
                auid, uid, msgGuid, imgUrl, getNextMsgTime(uid), enterId, enterName, enterType);

        PersonChatHistoryListDef.save(msgDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_O2O_IMG_API, 200, msgDef);

        PomeloApiRequests.sendO2oImage(auid, uid, imgUrl, enterId, enterName, enterType, msgGuid, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("", message);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");
                        PersonChatHistoryListDef resultDef;
                        ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_O2O_IMG_API;
                        if (code == 200) {
                            JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                            resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                            // The reply row is stored only with a non-empty id, matched by the
                            // guid the server returns.
                            if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                resultDef.setMsgSendSucceed(true);
                                resultDef.setMsgReaded(true);
                                PersonChatHistoryListDef.saveByGuid(resultDef, resultDef.getMsgGuid());
                            }

                            /*
                            更新消息页面信息至数据库
                             */
                            JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                            MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(uid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                            MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                            /**
                             * 添加会话列表项
                             */
                            SessionHelper.appendPersonSessionItem(uid);

                        } else {
                            // Failure marks the pending row by guid with the O2O image type's code
                            // and 0, and posts it as not sent.
                            PersonChatHistoryListDef.updateByGuid(msgDef.getMsgGuid(),
                                    PomeloMessageHub.MessageType.MSG_SEND_O2O_IMG.getCode(), 0);
                            msgDef.setMsgSendSucceed(false);
                            resultDef = msgDef;
                        }

                        ApiEvent.post(eventType, code, msg, resultDef);
                    }
                });


            }
        });
    }

    /**
     * O2O发送名片消息
     * @param cardId
     * @param cardType
     * @param enterId
     * @param enterName
     * @param enterType
     * @param acceptUserInfo
     */
    public static void sendO2OCardMsg(String auid, String uid, String cardId, String cardType, String enterId, String enterName, int enterType, final SimpleUserInfoDef acceptUserInfo) {

        // No pending local row is created for a card; the message is stored only after the server
        // returns it.
        PomeloApiRequests.sendO2oCard(auid, uid, cardId, cardType, "", enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("", message);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_O2O_CARD_MSG_API;
                        // Like sendO2oShareMedia, the payload is the parsed chat row on success or
                        // the recipient's SimpleUserInfoDef on failure.
                        Object data = null;
                        switch (code) {
                            case 200: {
                                JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");

                                data = PersonChatHistoryListDef.parseObject(message_chat);

                                // The card message is saved only when it parsed and has a
                                // non-empty id; page info and the session list are updated
                                // regardless.
                                if (data != null
                                        && !TextUtils.isEmpty(((PersonChatHistoryListDef) data).getMsgId())) {
                                    ((PersonChatHistoryListDef) data).setMsgSendSucceed(true);
                                    ((PersonChatHistoryListDef) data).setMsgReaded(true);
                                    PersonChatHistoryListDef.saveDef((PersonChatHistoryListDef) data);
                                }

                                /*
                                更新消息页面信息至数据库
                                 */
                                JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(uid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                                MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                                /**
                                 * 添加会话列表项
                                 */
                                SessionHelper.appendPersonSessionItem(uid);

                            }
                            break;
                            default: {
                                // On any non-200 code the listener receives the recipient info
                                // passed in by the caller.
                                data = acceptUserInfo;
                            }
                        }

                        ApiEvent.post(eventType, code, msg, data);
                    }
                });

            }
        });
    }

    /**
     * 发送视频
     * @param firmVideoUrl
     * @param descText
     * @param enterId
     * @param enterName
     * @param enterType
     */
    public static void sendVideoByUid(String auid, final String uid, String firmVideoUrl, String descText,
                               String descColor, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        Timber.i("", firmVideoUrl);

        final String msgGuid = UUID.randomUUID().toString();
        // The video is sent by URL; the pending row stores that URL with a time from
        // getNextMsgTime.
        final PersonChatHistoryListDef newVideoDef = PersonChatHistoryListDef.newVideoDef(auid, uid, msgGuid,
                firmVideoUrl, descText, descColor, getNextMsgTime(uid), enterId, enterName, enterType);
        PersonChatHistoryListDef.save(newVideoDef);
        ApiEvent.post(ApiEvent.EventType.WB_SEND_VIDEO_BY_UID, 200, newVideoDef);

        long startTime = System.currentTimeMillis();

        // Only the URL is sent: the file name argument is an empty string and the size is 0L.
        PomeloApiRequests.sendVideoByUid(auid, uid, firmVideoUrl, "", 0L, descText,
                descColor, startTime, startTime, msgGuid, enterType, enterId, enterName, new JsonCallback() {
                    @Override
                    public void onResponse(final JSONObject message) {
                        Timber.i("", message);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {

                                int code = JsonUtils.optIntZero(message, "code");
                                String msg = JsonUtils.optStringEmpty(message, "");

                                PersonChatHistoryListDef resultDef;
                                ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_VIDEO_BY_UID;
                                if (code == 200) {
                                    JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                                    resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                                    // The reply row is stored only with a non-empty id, matched by
                                    // the guid the server returns.
                                    if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                        resultDef.setMsgSendSucceed(true);
                                        resultDef.setMsgReaded(true);
                                        PersonChatHistoryListDef.saveByGuid(resultDef, resultDef.getMsgGuid());
                                    }

                                    /*
                                    更新消息页面信息至数据库
                                     */
                                    JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                                    MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(uid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                                    MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);

                                    /**
                                     * 添加会话列表项
                                     */
                                    SessionHelper.appendPersonSessionItem(uid);


                                } else {
                                    // Failure marks the pending row by guid with the video message
                                    // type's code and 0, and posts it as not sent.
                                    PersonChatHistoryListDef.updateByGuid(newVideoDef.getMsgGuid(),
                                            PomeloMessageHub.MessageType.MSG_USER_VIDEO.getCode(), 0);
                                    newVideoDef.setMsgSendSucceed(false);
                                    resultDef = newVideoDef;
                                }

                                ApiEvent.post(eventType, code, msg, resultDef);
                            }
                        });

                    }
                });
    }

    /**
     * 通过手机通讯录添加好友
     * @param uid
     * @param msgs                  发送短信的内容列表
     * @param schemeStr
     */
    public static void addFriendByContacts(String auid, final String uid, final List<ContentValues> msgs, String schemeStr) {

        // The server replies with one item for each submitted contact; this handler gathers the
        // numbers the server lists so the listener can send an SMS to them.
        PomeloApiRequests.addFriendsByPhones(auid, uid, msgs, schemeStr, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("addFriendByContactsApi message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                //短信内容
                String smsContent = "";


                /**
                 * 需要发送短信的电话号码列表
                 */
                StringBuffer phoneBuffer = new StringBuffer();

                switch (code) {
                    case 200: {

                        // Each item's sms_content overwrites smsContent before the phone check, so
                        // the last item's text wins even when that item has no phone. Example:
                        // items {phone "p1", sms_content "x"} then {phone "", sms_content "y"}
                        // give phones "p1;" and smsContent "y".
                        JSONArray data = JsonUtils.optJsonArrayNull(message, "data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = JsonUtils.optJsonObjectAt(data, i);

                                String phone = JsonUtils.optStringEmpty(item, "phone");
                                smsContent = JsonUtils.optStringEmpty(item, "sms_content");
                                int isWeibangUser = JsonUtils.optIntZero(item, "isWeibangUser");

                                Timber.i("addFriendByContactsApi >>> i = %s, phone = %s", i, phone);
                                if (TextUtils.isEmpty(phone)) {
                                    continue;
                                }

                                // Every number gets a trailing semicolon, so the joined string
                                // ends with one.
                                phoneBuffer.append(phone + ";");

                            }
                        }

                    }
                    break;
                }


                // A payload with "phones" and "smsContent" is posted only when at least one number
                // was collected; non-200 codes leave the buffer empty and post just the code and
                // message.
                if (!StringUtil.isBlank(phoneBuffer.toString())) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("phones", phoneBuffer.toString());
                    contentValues.put("smsContent", smsContent);
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_FRIEND, code, msg, contentValues);
                }else {
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_FRIEND, code, msg);
                }
            }
        });
    }

    /**
     * 更新用户信息接口
     * @param uid
     * @param values
     */
    public static void updateUserInfo(String uid, HashMap<String, String> values) {
        // On 200 the user row named by "uid" in the reply, not the uid argument, is updated with a
        // statement that UserInfoDef.getUpdateSQL builds from the reply's data.
        PomeloApiRequests.updateUserInfo(uid, values, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("updateUserInfoApi >>> msg = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                switch (code) {
                    case 200: {
                        JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                        String sql = UserInfoDef.getUpdateSQL(data);
                        String userId = JsonUtils.optStringEmpty(data, "uid");
                        UserInfoDef.update(userId, sql);
                    }
                    break;
                }

                // The event is posted after the local update, whatever the code.
                ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_UPDATE, code, msg);
            }
        });
    }

    /**
     *  用户自己的用户信息被修改后，接收通知
     * @param object_body
     */
    public static void dealNotifyUserInfo(JSONObject object_body) {
        // Handles a server push about the current user's own profile: the update is applied to the
        // user named by "my_uid" in the push.
        Timber.i("dealNotifyUserInfo object = %s", object_body);

        if (object_body == null) {
            return;
        }

        String my_uid = JsonUtils.optStringEmpty(object_body, "my_uid");
        String update_sql = UserInfoDef.getUpdateSQL(object_body);
        UserInfoDef.update(my_uid, update_sql);

        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(my_uid);

        // The phone is updated only when the push carries one and the local record already has a
        // phone.
        String phone = JsonUtils.optStringEmpty(object_body, "phone");
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userInfoDef.getPhone())) {
            UserInfoDef.updatePhone(my_uid, phone);
        }

        // Code 200 is posted for every non-null push, without a message or payload.
        ApiEvent.post(ApiEvent.EventType.WB_USER_INFO_CHANGED_NOTIFY, 200);
    }

    /**
     * 判断某用户是否有创建部门权限
     *
     */
    public static boolean hasOrgAuthority(UserInfoDef userInfoDef) {
        // A null user has no authority.
        if (userInfoDef == null) {
            return false;
        }
        // Any one of six conditions grants authority. The two numeric flags isOrg and useOrg pass
        // for any value above 0, while the two create-authority flags pass only at exactly 1, so a
        // value of 2 there grants nothing.
        if (userInfoDef.getIsOrg() > 0
                || 1 == userInfoDef.getOrgCreateAuthority()
                || 1 == userInfoDef.getAuthorizationOrgCreate()
                || userInfoDef.getUseOrg() > 0
                || userInfoDef.isCreateIndustryOrg()
                || userInfoDef.isAuthorizeIndustryGeneralManager()
                ) {
            return true;
        }
        return false;
    }

    /**
     * 获取下一条消息的消息时间，保证晚于该会话最后一条消息
     * @param uid
     * @return
     */
    public static long getNextMsgTime(String uid) {
        // Returns the current time unless the conversation's last stored message is at or after
        // it, in which case it returns one more than that message's time. Example: now 1000 and
        // last message 1500 give 1501; now 2000 gives 2000. Two sends in the same millisecond get
        // t and t+1, because each send method saves its row before the next call.
        long currentTime = TimeUtils.now();

        // With an empty uid no lookup is made and the current time is returned.
        if (TextUtils.isEmpty(uid)) return currentTime;

        PersonChatHistoryListDef defLast = PersonChatHistoryListDef.getDbLastDef(uid);
        if (defLast != null) {
            if (currentTime <= defLast.getMsgTime()) {
                return defLast.getMsgTime() + 1;
            }
        }

        return currentTime;
    }

    /**
     * 用户使用默认头像修改接口
     * @param uid
     * @param url
     */
    public static void uploadDefaultUserAvatar(String uid, String url) {
        // On 200 the local user row named by the reply's "uid" is updated from the reply's data,
        // as updateUserInfo does.
        PomeloApiRequests.uploadDefaultUserAvatar(uid, url, new JsonCallback() {
            @Override
            public void onResponse(JSONObject msg) {
                Timber.i("uploadDefaultUserAvatar >>>> responseData = %s", msg);
                int code = JsonUtils.optIntZero(msg, "code");
                String message = JsonUtils.optStringEmpty(msg, "");

                switch (code) {
                    case 200: {

                        /*
                        接口请求到服务器，并且返回服务器成功状态后，更新本地的用户信息
                        */

                        JSONObject data = JsonUtils.optJsonObjectNull(msg, "data");
                        String sql = UserInfoDef.getUpdateSQL(data);
                        String userId = JsonUtils.optStringEmpty(data, "uid");
                        UserInfoDef.update(userId, sql);
                    }
                    break;
                }

                // The cast sends the message string to the Object-payload overload of post,
                // whereas updateUserAvatar passes it without the cast.
                ApiEvent.post(ApiEvent.EventType.WB_USER_AVATAR_UPDATE, code, (Object) message);
            }
        });
    }

    /**
     * 用户头像修改接口
     * @param uid
     * @param optUid
     * @param avatarImg
     * @param name
     */
    public static void updateUserAvatar(String uid, String optUid, String avatarImg, String name) {

        PomeloApiRequests.updateUserAvatar(uid, optUid, avatarImg, name, new JsonCallback() {

            @Override
            public void onResponse(JSONObject msg) {
                Timber.i("updataUserAvatarApi >>>> responseData = %s", msg);
                final int code = JsonUtils.optIntZero(msg, "code");
                String message = JsonUtils.optStringEmpty(msg, "");

                switch (code) {
                    case 200: {

                        /*
                        接口请求到服务器，并且返回服务器成功状态后，更新本地的用户信息
                        */
                        JSONObject data = JsonUtils.optJsonObjectNull(msg, "data");
                        // Only the base user fields are parsed from the reply; the uid check below
                        // skips storage when parsing fails or gives no uid.
                        UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(data);

                        if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {

                            // A user not yet known locally is inserted whole; a known user has
                            // only the two avatar URLs updated, so its other stored fields are not
                            // overwritten by the partial reply.
                            if (!ContactSync.existsUserInfo(userInfoDef.getUid())) {
                                UserInfoDef.saveSafely(userInfoDef);
                            }else {
                                UserInfoDef.updateAvatarUrl(userInfoDef.getUid(),
                                        userInfoDef.getAvatarThumbnailUrl(),
                                        userInfoDef.getAvatarUrl());
                            }

                        }
                    }
                    break;
                }

                ApiEvent.post(ApiEvent.EventType.WB_USER_AVATAR_UPDATE, code, message);
            }
        });
    }

    /**
     * 添加N个用户为好友
     * @param uid
     * @param uids         支持单人或者多人一次性添加好友
     * @param text
     * @param remark
     * @param categoryId
     */
    public static void addFriends(String uid, final String uids, String text, String remark, String categoryId) {

        // uids is a comma-separated list; the result text compares how many were requested with
        // how many the server reports invited.
        PomeloApiRequests.addFriends(uid, uids, text, remark, categoryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Timber.i("addFriendsApi >>> responseData = %s", resultJson);
                int code = JsonUtils.optIntZero(resultJson, "code");
                String msg = JsonUtils.optStringEmpty(resultJson, "");

                String result = "";

                switch (code) {
                    case 200: {

                        JSONObject data = JsonUtils.optJsonObjectNull(resultJson, "data");
                        JSONArray uidJSONArray = JsonUtils.optJsonArrayNull(data, "uids");
                        if (uidJSONArray != null) {
                            // The requested count comes from splitting the input on commas.
                            // Example: "a,b,c" with two uids returned gives "3人，成功发送邀请2"; a
                            // trailing comma adds nothing, since split drops trailing empty parts,
                            // and an empty input counts as 1.
                            result += uids.split(",").length + "人，成功发送邀请" + uidJSONArray.length() + "";
                        }

                    }
                    break;
                }

                // Failure, or a reply without a uids array, posts an empty result string.
                ApiEvent.post(ApiEvent.EventType.WB_ADD_FRIENDS, code, msg, result);

            }
        });
    }

    /**
     * 用户直接向其他用户发送文本消息
     * @param msgContent                消息内容
     * @param enterType                 入口类型
     */
    public static void sendTextByUid(String uid, String toUid, String msgContent, String enterId, String enterName,
                                     final PersonChatHistoryListDef.EnterType enterType) {

        Timber.i("", msgContent);


        final String msgGuid = UUID.randomUUID().toString();
        // The pending row gets a fresh guid and a time from getNextMsgTime, and is saved before
        // the first event.
        final PersonChatHistoryListDef newTextDef = PersonChatHistoryListDef.newTextDef(uid, toUid, msgGuid,
                msgContent, getNextMsgTime(toUid), enterId, enterName, enterType);
        PersonChatHistoryListDef.save(newTextDef);
        ApiEvent.post(ApiEvent.EventType.WB_SEND_TEXT_BY_UID, 200, newTextDef);

        PomeloApiRequests.sendTextMessage(uid, toUid, msgContent, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResponse(final JSONObject message) {
                Timber.i("", message);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.optIntZero(message, "code");
                        String msg = JsonUtils.optStringEmpty(message, "");

                        PersonChatHistoryListDef resultDef;
                        ApiEvent.EventType eventType = ApiEvent.EventType.WB_SEND_TEXT_BY_UID;
                        if (code == 200) {
                            JSONObject message_chat = JsonUtils.optJsonObjectNull(message, "data");
                            resultDef = PersonChatHistoryListDef.parseObject(message_chat);

                            // The reply row is stored only with a non-empty id, matched by the
                            // guid the server returns.
                            if (resultDef != null && !TextUtils.isEmpty(resultDef.getMsgId())) {
                                resultDef.setMsgSendSucceed(true);
                                resultDef.setMsgReaded(true);
                                PersonChatHistoryListDef.saveByGuid(resultDef, resultDef.getMsgGuid());
                            }

                            /*
                            更新消息页面信息至数据库
                             */
                            JSONObject last_msg_page_info = JsonUtils.optJsonObjectNull(message_chat, "last_msg_page_info");
                            MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.parseObject(toUid, MsgPageInfoDef.PageType.O2O.ordinal(), last_msg_page_info);
                            MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);


                            SessionHelper.appendPersonSessionItem(toUid);


                        } else {
                            // Failure marks the pending row by guid with the text message type's
                            // code and 0, and posts it as not sent.
                            PersonChatHistoryListDef.updateByGuid(newTextDef.getMsgGuid(),
                                    PomeloMessageHub.MessageType.MSG_USER_TEXT.getCode(), 0);
                            newTextDef.setMsgSendSucceed(false);
                            resultDef = newTextDef;
                        }

                        ApiEvent.post(eventType, code, msg, resultDef);
                    }
                });

            }
        });

    }

    /**
     * 通知进入单点聊天对话框
     * @param object_body
     */
    public static void notifyEnterO2ODialog(JSONObject object_body) {
        Timber.i("notifyUserMobileModify object = %s", object_body);
        if (object_body == null) return;

        // The push fields are only read and forwarded; nothing is stored locally.
        String opt_uid = JsonUtils.optStringEmpty(object_body, "opt_uid");
        String enter_id = JsonUtils.optStringEmpty(object_body, "enter_id");
        int enterType = JsonUtils.optIntZero(object_body, "enter_type");
        int enterTypeGte14 = JsonUtils.optIntZero(object_body, "enter_type_gte_14");
        // 取两个入口类型字段中较大的值
        int resultEnterType = enterTypeGte14 > enterType ? enterTypeGte14 : enterType;
        String enter_name = JsonUtils.optStringEmpty(object_body, "enter_name");

        ContentValues contentValues = new ContentValues();
        contentValues.put("opt_uid", opt_uid);
        contentValues.put("enter_id", enter_id);
        contentValues.put("enter_type", resultEnterType);
        contentValues.put("enter_name", enter_name);
        // The listener receives the four values as a ContentValues object with the same keys as
        // the push, enter_type holding the chosen value.
        ApiEvent.post(ApiEvent.EventType.WB_NOTIFY_ENTER_O2O_DIALOG, contentValues);
    }

    /**
     * 获取我的二维码信息
     * @param uid
     */
    public static void getMyQrCode(String uid) {
        // Same handling as setMyQrCodeRemote: data is posted on 200 and null otherwise.
        PomeloApiRequests.getMyQrCode(uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                Timber.i("getMyQRCodeApi >>> message = %s", message);
                int code = JsonUtils.optIntZero(message, "code");
                String msg = JsonUtils.optStringEmpty(message, "");

                JSONObject data = null;

                switch (code) {
                    case 200: {
                        data = JsonUtils.optJsonObjectNull(message, "data");
                    }
                    break;
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_QR_CODE_API, code, msg, data);
            }
        });
    }

    /**
     * 服务器通知上报位置
     * @param responseBody
     */
    public static void notifyUploadPos(final JSONObject responseBody) {
        // The push body is forwarded as its JSON text; a null body posts nothing.
        if (responseBody != null) {
            ApiEvent.post(ApiEvent.EventType.WB_NOTIFY_UPLOAD_POS, (Object) responseBody.toString());
        }
    }

    /**
     * 获取用户昵称
     * @param toId
     * @return
     */
    public static String getNicknameById(String toId) {
        // Returns an empty string when the id is empty or no local user row with a uid exists;
        // otherwise returns the stored nickname.
        if (TextUtils.isEmpty(toId)) return "";
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(toId);
        if (userInfoDef == null || TextUtils.isEmpty(userInfoDef.getUid())) return "";
        return userInfoDef.getNickname();
    }

    /**
     * 修改用户手机号
     * @param object_body
     */
    public static void updateUserPhone(JSONObject object_body) {
        Timber.i("notifyUserMobileModify object = %s", object_body);
        if (object_body == null) return;

        // Both uid and phone must be present, or nothing changes.
        String uid = JsonUtils.optStringEmpty(object_body, "uid");
        String phone = JsonUtils.optStringEmpty(object_body, "phone");

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone)) {
            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(uid);
            // As in dealNotifyUserInfo, the number is replaced only when the local user already
            // has a phone stored.
            if (!TextUtils.isEmpty(userInfoDef.getPhone())) {
                UserInfoDef.updatePhone(uid, phone);
            }
        }
    }

    /**
     * 获取微帮推荐的内测机构接口
     * @param groupType
     */
    public static void getSysAdministrationCollection(String groupType) {

        // Only a 200 reply posts an event; any other code posts nothing, so listeners hear only
        // about success.
        PomeloApiRequests.getSysAdministrationCollection(groupType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getSysAdministrationCollectionApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String message = JsonUtils.optStringEmpty(responseData, "");

                switch (code) {
                    case 200: {
                        JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                        ApiEvent.post(ApiEvent.EventType.WB_GET_SYSADMINISTRATION_COLLECTION, code, message, data);
                    }
                    break;
                }
            }
        });
    }

    /**
     * 获取微帮推荐的内侧机构接口（机构列表）
     * @param phone
     */
    public static void getSysAdministrationCollectionByPerson(String phone) {
        // As in getSysAdministrationCollection, only a 200 reply posts, carrying the reply's
        // "data" object.
        PomeloApiRequests.getSysAdministrationCollectionByPerson(phone, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getSysAdministrationCollectionByPersonApi >>> message = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String message = JsonUtils.optStringEmpty(responseData, "");

                switch (code) {
                    case 200: {

                        JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                        ApiEvent.post(ApiEvent.EventType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_PERSONAPI, code, message, data);
                    }
                    break;
                }
            }
        });
    }

    /**
     * 获取用户默认头像列表
     *
     * @param uid
     */
    public static void getUserDefaultAvatars(String uid) {
        PomeloApiRequests.getUserDefaultAvatarList(uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserDefaultAvatarsApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String message = JsonUtils.optStringEmpty(responseData, "");

                // The list starts empty and stays empty on failure or when no avatars come back,
                // so listeners get a list rather than null.
                List<ContentValues> avatars = new ArrayList<>();
                switch (code) {
                    case 200: {
                        JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                        JSONArray avatsJsonArray = JsonUtils.optJsonArrayNull(data, "avatars");
                        if (avatsJsonArray != null && avatsJsonArray.length() > 0) {
                            for (int i = 0; i < avatsJsonArray.length(); i++) {
                                // Each avatar becomes a ContentValues with file_name, o_url and
                                // b_url, in the order of the reply array.
                                JSONObject itemJson = JsonUtils.optJsonObjectAt(avatsJsonArray, i);
                                String fileName = JsonUtils.optStringEmpty(itemJson, "file_name");
                                String o_url = JsonUtils.optStringEmpty(itemJson, "o_url");
                                String b_url = JsonUtils.optStringEmpty(itemJson, "b_url");

                                ContentValues item = new ContentValues();
                                item.put("file_name", fileName);
                                item.put("o_url", o_url);
                                item.put("b_url", b_url);

                                avatars.add(item);
                            }
                        }
                    }
                    break;
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_USER_DEFAULT_AVATARS_API, code, message, avatars);

            }
        });
    }

    /**
     * 获取微缩头像地址（个人）
     * @param toId
     * @return
     */
    public static String getAvatarThumbnailUrlById(String toId) {
        // Reads the thumbnail URL from the local user row; an empty id returns an empty string
        // without a lookup.
        if (TextUtils.isEmpty(toId)) return "";
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(toId);
        return userInfoDef.getAvatarThumbnailUrl();
    }

    /**
     * 获取用户标题
     * @param uid
     * @return
     */
    public static String getDisplayName(String uid) {
        // The local remark wins when set; otherwise the nickname is used. Example: remark "Boss"
        // returns "Boss"; an empty remark falls back to getNicknameById, which may itself return
        // an empty string.
        String remark = getPersonRemark(uid);
        return TextUtils.isEmpty(remark) ? getNicknameById(uid) : remark;
    }

    /**
     * 获取用户ID对应的备注名称
     * @param friendUId 用户ID
     * @return 备注名称
     */
    public static String getPersonRemark(String friendUId) {
        // Returns the remark from the local friend relation row, or an empty string when no row
        // exists.
        PersonListDefRelational personJson = PersonListDefRelational.getDbPersonRelationalDef(friendUId);

        if (personJson != null) {
            return personJson.getPersionRemark();
        }

        return "";
    }

    /**
     * 判断某用户是否有创建部门权限
     *
     * @return
     */
    public static boolean hasOrgAuthorityByUid(String uid) {
        // Same six conditions as hasOrgAuthority, but the user is loaded from the local database
        // by uid first.
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(uid);
        if (userInfoDef == null) {
            return false;
        }

        if (userInfoDef.getIsOrg() > 0
                || 1 == userInfoDef.getOrgCreateAuthority()
                || 1 == userInfoDef.getAuthorizationOrgCreate()
                || userInfoDef.getUseOrg() > 0
                || userInfoDef.isCreateIndustryOrg()
                || userInfoDef.isAuthorizeIndustryGeneralManager()
                ) {
            return true;
        }
        return false;
    }

    /**
     * 判断用户与我是否是陌生人
     * @param uid   某人UID
     * @return true：陌生人，false：非陌生人
     */
    public static boolean isStranger(String uid) {
        Timber.i("isStranger >>> uid = %s", uid);

        // An empty uid is reported as not a stranger.
        if (TextUtils.isEmpty(uid)) return false;

        // The user counts as known as soon as any check matches: friend list, then organisation
        // membership, then group membership, each read from the local tables; only when all three
        // fail is true returned.
        if (PersonListDefRelational.isExistinFriendList(uid))
            return false;

        if (OrgUserListDefRelational.isExistInOrg(uid, null))
            return false;

        if (GroupUserListDefRelational.isExistInGroup(uid, null))
            return false;

        return true;
    }

    /**
     * 更新用户数据库
     * 根据部门属性，当用户不在任何部门时，重置用户信息的isOrg、isVolunteer字段值
     * @param uid
     */
    public static void syncOrgPropertyByUid(String uid) {
        // Only clears the flags: when the user belongs to no organisation locally, isOrg and
        // isVolunteer are set to 0; a positive count leaves the row unchanged.
        int orgCount = OrgUserListDefRelational.getOrgCount(uid);
        Timber.i("updateDbUserInfoByOrgProperty >>> orgListCount = %s", orgCount);
        if (orgCount <= 0) {
            // 转义单引号，避免拼接SQL时被注入
            String escapedUid = uid == null ? null : uid.replace("'", "''");
            String sql = "UPDATE user_info_list SET isOrg = 0, isVolunteer = 0 WHERE uid = '" + escapedUid + "'";
            UserInfoDef.update(sql);
        }
    }

    // ---- the names the api2 classes call these requests by ----

    /** A gif is sent as an image message with the gif's address. */
    public static void sendGifMsg(String auid, String uid, String gifUrl, String enterId, String enterName,
                                  PersonChatHistoryListDef.EnterType enterType) {
        // Sent exactly like an image URL, so listeners receive WB_SEND_O2O_IMG_API events for it.
        sendO2OImg(auid, uid, gifUrl, enterId, enterName, enterType);
    }

    /** The youth-voice system account (a service account, not a person). */
    public static boolean isServiceAccount(String uid) {
        // An empty uid is never a service account; otherwise the uid must equal the system org id
        // stored in AppPrefs.
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, AppPrefs.getQnzsSysOrgId(AppContext.getContext()));
    }

    /** The sender of a forwarded message, as the JSON the forward screen shows. */
    public static String getForwardInfo(String uid) {
        // Builds a JSON object with the uid and the display name from getDisplayName; a
        // JSONException is only logged, and the text of whatever was put so far is returned.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("nickname", getDisplayName(uid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

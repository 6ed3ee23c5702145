/*
 * Turns server calls about messages, QR and schema scans, uploads, favourites, reports and account
 * checks into app events, and keeps local chat history, sessions and drafts in step. Each request
 * method passes its arguments to a PomeloApiRequests call with an anonymous JsonCallback. That
 * callback reads "code" and "ds" from the reply, treats only 200 as success, may change local
 * tables, and then posts an ApiEvent that UI listeners subscribe to. The push handlers
 * notifyRevokeMsg and notifyActionMsg, the draft helpers and the online-status helpers work on
 * local data only. Where local tables change, they change before the event is posted, so a
 * listener that re-reads the database sees the new state.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.QRActionJumper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Has only static methods and no fields, so it keeps no state between calls. Results come back
 * through ApiEvent posts from the callbacks, never as return values of the request methods.
 */
public class MessageApi {
    /**
     * Sends the schema text and type for analysis. A 200 reply posts WB_ANALYZE_SCHEMA with a
     * parsed SchemeCardDef. Any other code posts the same event type with only code and ds, so
     * listeners must check the code before reading a card. analyzeOutSchema, analyzeSchemaPay and
     * shareSystemScheme post this same event type, so a listener cannot tell from the event which
     * call produced it.
     */
    public static void analyzeInSchema(String myUid, String schemaResult, int schemaType) {
        PomeloApiRequests.analyzeInSchema(myUid, schemaResult, schemaType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("analyzeInSchemaApi >>> responseData = %s", responseData);

                // 200 is the only success value tested here. Every other code takes the failure
                // branch, which carries no payload.
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    // The card is built from the reply's "data" object, not from the whole reply.
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    SchemeCardDef schemeCard = SchemeCardDef.parseSchemeObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds, schemeCard);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds);
                }
            }
        });
    }

    /**
     * Works like analyzeInSchema but goes through the analyzeOutSchema request, and it reports
     * under the same WB_ANALYZE_SCHEMA event.
     */
    public static void analyzeOutSchema(String myUid, String schemaResult, int schemaType) {
        PomeloApiRequests.analyzeOutSchema(myUid, schemaResult, schemaType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("analyzeOutSchemaApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    SchemeCardDef schemeCard = SchemeCardDef.parseSchemeObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds, schemeCard);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds);
                }
            }
        });
    }

    /**
     * Sends only the scanned code, with no user id. A 200 reply's "data" object is parsed into a
     * QRActionDef and posted under WB_LOGIN_QR_SCAN_API. Failures post code and ds alone.
     */
    public static void loginQrScan(String qrCode) {
        PomeloApiRequests.loginScan(qrCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("loginQRScanApi >>> message = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    QRActionDef qrAction = QRActionDef.parseObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_LOGIN_QR_SCAN_API, code, ds, qrAction);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_LOGIN_QR_SCAN_API, code, ds);
                }
            }
        });
    }

    /**
     * Sends the user id, signup id and scanned code. It reports the same way as loginQrScan, but
     * under WB_SIGNUP_MANAGER_SCAN_API.
     */
    public static void signupManagerScan(String myUid, final String signupId, String qrCode) {
        PomeloApiRequests.signupManagerScan(myUid, signupId, qrCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("signupManagerScanApi >>> message = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    QRActionDef qrAction = QRActionDef.parseObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_SIGNUP_MANAGER_SCAN_API, code, ds, qrAction);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SIGNUP_MANAGER_SCAN_API, code, ds);
                }
            }
        });
    }

    /**
     * Handles a pushed revoke notice. The offline flag is only logged and does not change the
     * handling. A null object returns without posting anything.
     */
    public static void notifyRevokeMsg(JSONObject dataObj, boolean offline) {
        Timber.i("notifyRevokeMsg: >>> object = %s, offline = %s", dataObj, offline);

        if (dataObj == null) {
            return;
        }

        String msgId = JsonUtils.optStringEmpty(dataObj, "msg_id");
        int msgType = JsonUtils.optIntZero(dataObj, "msg_type");
        String revokeText = JsonUtils.optStringEmpty(dataObj, "revoke_text");

        // The stored history is marked revoked before the event goes out, so a listener that
        // reloads from the database already sees the revoke text.
        updateChatHistory(msgId, msgType, true, revokeText);

        // The event keys are "msgId", "msgType" and "revoke_text". Listeners read these exact
        // spellings, so a rename here needs the same rename on the reading side.
        ContentValues v = new ContentValues();
        v.put("msgId", msgId);
        v.put("msgType", msgType);
        v.put("revoke_text", revokeText);


        ApiEvent.post(ApiEvent.EventType.WB_REVOKE_MSG_API_NOTIFY, v);

    }

    /**
     * Sends one revoke update to whichever history table owns the message type. The first group
     * that matches handles it and returns. An empty id, or a type outside all four groups, returns
     * without writing anything. For example, the code of MSG_QUN_TEXT reaches
     * GroupChatHistoryListDef.update, and nothing else is written.
     */
    public static void updateChatHistory(String id, int type, boolean isRevoked, String revokeText) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // These ten one-to-one types, including image, card, share and position messages, go to
        // the person history table.
        if (PomeloMessageHub.MessageType.MSG_USER_TEXT.getCode() == type
                || PomeloMessageHub.MessageType.MSG_USER_PICTURE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_USER_AUDIO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_USER_VIDEO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_USER_FILE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_O2O_IMG.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_O2O_CARD.getCode() == type
                || PomeloMessageHub.MessageType.MSG_O2O_STANDARD_SHARE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_O2O_SHARE_MEDIA.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == type) {
            PersonChatHistoryListDef.update(id, type, isRevoked, revokeText);
            return;
        }

        // These ten organisation types go to OrgChatHistoryListDef.
        if (PomeloMessageHub.MessageType.MSG_ORG_TEXT.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ORG_PICTURE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ORG_AUDIO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ORG_VIDEO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ORG_FILE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_ORG_IMG.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_ORG_CARD.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ORG_STANDARD_SHARE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == type) {
            OrgChatHistoryListDef.update(id, type, isRevoked, revokeText);
            return;
        }

        // These ten QUN types go to the group history table, GroupChatHistoryListDef.
        if (PomeloMessageHub.MessageType.MSG_QUN_TEXT.getCode() == type
                || PomeloMessageHub.MessageType.MSG_QUN_PICTURE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_QUN_AUDIO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_QUN_VIDEO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_QUN_FILE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_QUN_IMG.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_QUN_CARD.getCode() == type
                || PomeloMessageHub.MessageType.MSG_QUN_SHARE_MEDIA.getCode() == type
                || PomeloMessageHub.MessageType.MSG_QUN_STANDARD_SHARE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == type) {
            GroupChatHistoryListDef.update(id, type, isRevoked, revokeText);
            return;
        }

        // These ten action and activity types go to ActionChatHistoryListDef. A new message type
        // has to be added to one of these four lists, or its revokes are dropped without any
        // error.
        if (PomeloMessageHub.MessageType.MSG_ACTION_TEXT.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTION_SMS.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTION_PIC.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTION_VOICE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_IMG.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_CARD.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode() == type
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == type) {
            ActionChatHistoryListDef.update(id, type, isRevoked, revokeText);
            return;
        }

    }

    /**
     * Handles a pushed action by parsing it into a QRActionDef and handing it to QRActionJumper to
     * navigate from the current screen. The offline flag is only logged, and a null object returns
     * without doing anything.
     */
    public static void notifyActionMsg(JSONObject responseData, boolean isOffline) {
        Timber.i("notifyActionMsg: >>> object = %s, offline = %s", responseData, isOffline);

        if (responseData == null) {
            return;
        }

        // The whole pushed object is parsed. The scan replies above parse only their "data"
        // sub-object instead.
        QRActionDef qrActionDef = QRActionDef.parseObject(responseData);

        QRActionJumper.jumpFromCurrent(qrActionDef);

    }


    /**
     * Returns the stored draft text for the chat. If no draft record exists, it returns the empty
     * string.
     */
    public static String getChatDraft(String chatId) {

        ChatDraftDef chatDraftDef = ChatDraftDef.getChatDraftDef(chatId);

        if (chatDraftDef != null) {
            return chatDraftDef.getDrafText();
        }

        return "";
    }

    /**
     * Returns true only when storage changed. Non-empty text equal to the saved draft returns
     * false and writes nothing. New or different text saves a new def and returns true. Empty text
     * deletes an existing record and returns true. Empty text with no record returns false. For
     * example, saving "hi" twice gives true, then false.
     */
    public static boolean saveChatDraft(String chatId, String content) {

        if (!TextUtils.isEmpty(content)) {
            ChatDraftDef chatDraftDef = ChatDraftDef.getChatDraftDef(chatId);
            // Comparing with the saved text first skips a database write when an unchanged draft
            // is saved again.
            if (chatDraftDef != null && TextUtils.equals(chatDraftDef.getDrafText(), content)) {
                return false;
            }

            // The draft is saved as a newly built def, not by editing the def read above.
            ChatDraftDef newDef = ChatDraftDef.newInsDef(chatId, 0, content);
            ChatDraftDef.saveDef(newDef);

            return true;
        } else {

            // 文本内容为空时，删除数据库中的原记录（如果有）
            if (ChatDraftDef.isExist(chatId)) {
                ChatDraftDef.deleteDef(chatId);
                return true;
            }
        }

        return false;
    }

    /**
     * Passes the chosen messages and their category to the server. It makes no local deletion and
     * posts only code and ds, so any local clean-up is left to the event's listeners.
     */
    public static void deleteNormalMsgMany(String myUid, final String category, List<MsgManageDef> msgManageDefs) {
        PomeloApiRequests.deleteNormalMsgMany(myUid, category, msgManageDefs, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_MANY, code, ds);
            }
        });
    }

    /**
     * Asks the server to clear a chat. The server gets the category and msgId, while id names the
     * local chat to clear. After a 200 reply, local history and the session entry for that id are
     * removed. The event is posted on success and on failure alike.
     */
    public static void deleteNormalMsgAll(String myUid, final String id, final String category, String msgId) {
        PomeloApiRequests.deleteAllNormalMsgs(myUid,category,msgId,new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("deleteNormalMsgAllApi >>> message = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                // Local data is removed only after the server confirms. A failed request therefore
                // leaves the history and session list as they were.
                if (200 == code) {
                    // The category strings "o2o", "qun", "org" and "activity" map to the person,
                    // group, org and action tables and session types. Any other string changes
                    // nothing locally, but the event is still posted. Only the person branch also
                    // passes myUid to its delete.
                    if(TextUtils.equals(category, "o2o")){
                        PersonChatHistoryListDef.deleteAll(myUid, id);
                        SessionHelper.deleteSession(id, SessionListDef1.SessionType.SESSION_PERSON);
                    }else if(TextUtils.equals(category, "qun")){
                        GroupChatHistoryListDef.deleteAll(id);
                        SessionHelper.deleteSession(id, SessionListDef1.SessionType.SESSION_GROUP);
                    }else if(TextUtils.equals(category, "org")){
                        OrgChatHistoryListDef.deleteByOrgId(id);
                        SessionHelper.deleteSession(id, SessionListDef1.SessionType.SESSION_ORG);
                    }else if(TextUtils.equals(category, "activity")){
                        ActionChatHistoryListDef.deleteByActionId(id);
                        SessionHelper.deleteSession(id, SessionListDef1.SessionType.SESSION_ACTION);
                    }
                }

                // The category rides along in the event so the listener knows which kind of chat
                // to refresh.
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL, code, ds, category);
            }
        });
    }

    /**
     * Deletes one message. The server gets the category and msgId, while id and msgType pick the
     * local rows. If the deleted message was the chat's last stored one, the session item is
     * rebuilt from what remains. For example, if the last message is "m9", deleting "m9" rebuilds
     * the item, and deleting "m3" leaves the session as it was.
     */
    public static void deleteNormalMsgOne(String myUid, final String category, final String id, final String msgId, final int msgType) {
        Timber.i("deleteNormalMsgOneApi >>> catagory = %s", category);
        PomeloApiRequests.deleteNormalMsgOne(myUid, category, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("deleteNormalMsgOneApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    if(TextUtils.equals(category, "o2o")){
                        // The session item is rebuilt only when the last stored message for this
                        // chat, read before the delete, carries the deleted msgId.
                        PersonChatHistoryListDef def = PersonChatHistoryListDef.getDbLastDef(id);
                        // The person delete is keyed only by msgId and type. The group, org and
                        // action deletes below also take the chat id.
                        PersonChatHistoryListDef.deleteByMsgId(msgId,msgType);
                        if(def != null && TextUtils.equals(def.getMsgId(), msgId)){
                            SessionHelper.appendPersonSessionItem(id, false);
                        }
                    }else if(TextUtils.equals(category, "qun")){
                        // This read happens before the delete, as in the person branch. Reading
                        // afterwards would return the new last message, whose id never equals
                        // msgId, so the session item would never be rebuilt.
                        GroupChatHistoryListDef def = GroupChatHistoryListDef.getDbLastChatDef(id);
                        GroupChatHistoryListDef.deleteByMsgId(id,msgId,msgType);
                        if(def != null && TextUtils.equals(def.getMsgId(), msgId)){
                            SessionHelper.appendGroupSessionItem(id, false);
                        }
                    }else if(TextUtils.equals(category, "org")){
                        // Reads the last org message before the delete for the same comparison.
                        OrgChatHistoryListDef def = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(id);
                        OrgChatHistoryListDef.deleteByMsgId(id,msgId,msgType);

                        if(def != null && TextUtils.equals(def.getMsgId(), msgId)){
                            // The org and action rebuilds take only the id. The person and group
                            // rebuilds also pass false.
                            SessionHelper.appendOrgSessionItem(id);
                        }
                    }else if(TextUtils.equals(category, "activity")){
                        // Reads the last action message before the delete, so the session check
                        // compares against the message being removed.
                        ActionChatHistoryListDef def = ActionChatHistoryListDef.getDbLastActionChatDef(id);
                        ActionChatHistoryListDef.deleteByMsgId(id,msgId,msgType);

                        if(def != null && TextUtils.equals(def.getMsgId(), msgId)){
                            SessionHelper.appendActionSessionItem(id);
                        }
                    }
                }
                // Posted with the category on every reply. Local rows change only on 200.
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE, code, ds, category);
            }
        });
    }

    /**
     * Uses the analyzeInSchema2 request, but parses and reports exactly as analyzeInSchema does,
     * under WB_ANALYZE_SCHEMA.
     */
    public static void analyzeSchemaPay(String myUid, String schemaResult, int schemaType) {
        PomeloApiRequests.analyzeInSchema2(myUid, schemaResult, schemaType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("analyzeSchemaPayApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    SchemeCardDef schemeCard = SchemeCardDef.parseSchemeObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds, schemeCard);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds);
                }
            }
        });
    }

    /**
     * Uploads content to the given bucket and host. The resultCallback is handed to the request as
     * an extra argument. The type and name are not sent. They are only echoed back in the event,
     * so a listener can match the reply to its upload.
     */
    public static void uploadResource(String myUid, String bucketName, String type, String name,
                                      String content, String host, ResultCallback
            resultCallback) {


        // These copies are captured by the anonymous callback and written into the event after the
        // reply arrives.
        final String tempType =type;
        final String tempName =name;
        final String tempBucketName =bucketName;
        PomeloApiRequests.uploadTmpResource(bucketName, myUid, content, host, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("wbUploadResourceApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                ContentValues v = new ContentValues();
                v.put("type", tempType);
                // The bucket name is stored under the key "uuid", and listeners look it up by that
                // key.
                v.put("uuid", tempBucketName);
                v.put("name", tempName);

                // "sid" is added only on 200, so a listener can detect failure by its absence as
                // well as by the code.
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String sid = JsonUtils.optStringEmpty(data, "sid");
                    v.put("sid", sid);
                }

                // This event carries the ContentValues but not ds, unlike most events here.
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_RESOURCE, code, v);
            }
        }, resultCallback);
    }

    /**
     * Asks for an id by type and tag. An event is posted only on a 200 reply. On failure nothing
     * is posted, so a listener waiting for WB_SYSTEM_HANDLER_GET_ID_API hears nothing.
     */
    public static void fetchId(String myUid, int type, String tag) {
        PomeloApiRequests.getIdByType(myUid,type, tag, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("wbGetIdApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String id = JsonUtils.optStringEmpty(data, "id");
                    // The (Object) cast only affects which ApiEvent.post overload Java chooses for
                    // this String argument.
                    ApiEvent.post(ApiEvent.EventType.WB_SYSTEM_HANDLER_GET_ID_API, code, (Object) id);
                }
            }
        });
    }

    /**
     * Submits a picture report built by the caller and posts code and ds, whatever the outcome.
     */
    public static void submitPicReport(ReportDef reportDef) {

        PomeloApiRequests.submitPicsReport(reportDef, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("submitPicsReportApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                ApiEvent.post(ApiEvent.EventType.WB_SUBMIT_PIC_REPORT, code, ds);
            }
        });
    }

    /**
     * Requests a verification picture of the given SVG width, height and font size. On 200, the
     * "svg" text and "validate_id" go into the event's ContentValues. On failure an empty
     * ContentValues is still posted, never null.
     */
    public static void getValidateCodePic(String myUid, int svgWidth, int svgHeight, int svgFontSize) {
        PomeloApiRequests.getValidateCodePic(myUid, svgWidth, svgHeight, svgFontSize, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getValidateCodePicApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                ContentValues v = new ContentValues();

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String svgCode = JsonUtils.optStringEmpty(data, "svg");
                    String validate_id = JsonUtils.optStringEmpty(data, "validate_id");

                    v.put("svg", svgCode);
                    v.put("validate_id", validate_id);
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC, code, ds, v);
            }
        });
    }

    /**
     * Sends the password for checking and posts only the result code, with no ds. The listener
     * must decide success from the code alone.
     */
    public static void validatePassword(String myUid, String pwd) {
        PomeloApiRequests.checkPassword(myUid, pwd, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("wbCheckPasswordApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(ApiEvent.EventType.WB_VALIDATE_PASSWORD_API, code);
            }
        });
    }

    /**
     * Forwards the source message, the target type, the category id and the entry details to the
     * server. The user is not sent. It is only echoed back in the WB_SHARE_MSG_API event, so the
     * listener knows which recipient the result belongs to.
     */
    public static void shareMsg(String myUid, String fromMsgId, PomeloMessageHub.MessageType fromMsgType, String fromMsgDescription, PomeloMessageHub.MessageType toMsgType, final String toCategoryId, final SimpleUserInfoDef user, PersonChatHistoryListDef.EnterType enterType, String enterId, String enterName) {
        PomeloApiRequests.shareMsg(myUid, fromMsgId, fromMsgType, fromMsgDescription, toMsgType, toCategoryId, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("wbShareMsgApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                ApiEvent.post(ApiEvent.EventType.WB_SHARE_MSG_API, code, ds, user);
            }
        });
    }

    /**
     * Sends a scheme card as a system share. On 200, the returned "data" is parsed into a new
     * SchemeCardDef and posted under WB_ANALYZE_SCHEMA, the same event the analyze calls use.
     */
    public static void shareSystemScheme(String myUid, int type, String clientId, SchemeCardDef schemeCardDef) {
        PomeloApiRequests.sendSystemShare(myUid, type, clientId, schemeCardDef, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("systemShareSchemeApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    SchemeCardDef schemeCard = SchemeCardDef.parseSchemeObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds, schemeCard);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_ANALYZE_SCHEMA, code, ds);
                }

            }
        });
    }

    /**
     * The server receives preSaveList and host. removeIdList is not sent. It is only attached to
     * the success event so listeners can drop those ids. On failure the event carries code and ds
     * only.
     */
    public static void removeServicePoint(String myUid, final List<String> removeIdList, List<String> preSaveList, String host) {

        PomeloApiRequests.delFollowServicePoints(myUid, preSaveList, host, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("removeServicePointApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_SERVICE_POINT_API, code, ds, removeIdList);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_SERVICE_POINT_API, code, ds);
                }

            }
        });
    }

    /**
     * Sends one uid with the isVideo flag and posts code and ds, whatever the reply.
     */
    public static void addSysBlackUsersByUids(String myUid, String uid, boolean isVideo) {
        PomeloApiRequests.addSysBlackUsers(myUid, uid, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("addSysBlackUsersByUidsApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                ApiEvent.post(ApiEvent.EventType.WB_ADD_SYS_BLACK_USERS_BY_UIDS_API, code, ds);
            }
        });
    }

    /**
     * Same reply handling as loginQrScan, but the request includes myUid, goes through
     * currencyScan, and reports under WB_QR_SCAN_API.
     */
    public static void scanQrCode(String myUid, String qrCode) {
        PomeloApiRequests.currencyScan(myUid, qrCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("QRScanApi >>> message = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    QRActionDef def = QRActionDef.parseObject(data);
                    ApiEvent.post(ApiEvent.EventType.WB_QR_SCAN_API, code, ds, def);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_QR_SCAN_API, code, ds);
                }

            }
        });

    }

    /**
     * The same ContentValues object passed to the request is attached to the success event, so
     * listeners know which favourites to remove locally. Failure events leave it out.
     */
    public static void removeCollectMsgMany(String myUid, ContentValues values) {
        PomeloApiRequests.removeCollectMsgs(myUid, values, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("removeCollectMsgMany360Api >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_COLLECT_MSG_MANY_API, code, ds, values);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_COLLECT_MSG_MANY_API, code, ds);
                }
            }
        });
    }

    /**
     * Fetches favourites since syncTime. On success, "my_collects" is read as a string and posted
     * unparsed, so the listener does the parsing.
     */
    public static void getCollectMsgs(String myUid, long syncTime) {
        PomeloApiRequests.getCollectMsgs(myUid, syncTime, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("collectMsgApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    ApiEvent.post(ApiEvent.EventType.WB_GET_COLLECT_MSGS_API, code, ds, JsonUtils.optStringEmpty(data, "my_collects"));
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_GET_COLLECT_MSGS_API, code, ds);
                }
            }
        });
    }

    /**
     * Sends the favourite and posts code and ds for every reply. The (Object) cast picks the post
     * overload, as in fetchId.
     */
    public static void addCollectMsg(String myUid, CollectMsgDef def) {
        PomeloApiRequests.collectMsg(myUid, def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("collectMsgApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_COLLECT_MSG_API, code, (Object) ds);
            }
        });
    }

    /**
     * Asks the server to revoke the message whose id is targetId. It posts only code and ds and
     * changes no local history. Local revoke marking is done by updateChatHistory, which is
     * reached from notifyRevokeMsg.
     */
    public static void revokeMsg(String myUid, String targetId, int msgType) {
        Timber.i("revokeMsgApi >>> msgId = %s", targetId);
        PomeloApiRequests.revokeMsg(myUid, targetId, msgType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("revokeMsgApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                ApiEvent.post(ApiEvent.EventType.WB_REVOKE_MSG_API, code, (Object) ds);
            }
        });
    }

    /**
     * Returns 1 while the online status is hidden, and otherwise returns the status passed in. For
     * example, status 0 returns 1 when hidden and 0 when shown. The hidden check reads the config
     * of SyncManager's current user.
     */
    public static int resolveOnlineStatus(Context context, int status) {

        Timber.i("isUserOnlineForever >>> status = %s", status);

        if (isOnlineStatusHidden(context)) {
            // a hidden online status is always reported as 1
            return 1;
        } else {
            return status;
        }

    }

    public static boolean isOnlineStatusHidden(Context context) {

        // Hidden is the negation of isConfigValue for "whether_show_user_online_status", so it is
        // true exactly when that call returns false for the current uid.
        return ! UserConfigDef.isConfigValue(SyncManager.getCurrentUid(), "whether_show_user_online_status");
    }
}

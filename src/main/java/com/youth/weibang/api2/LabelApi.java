/*
 * Keeps the client's copy of user labels, industry tags, their comments and the per-industry
 * discussion groups in step with the server. Most public methods send one request through
 * PomeloApiRequests; the JsonCallback parses the reply into the *Def classes, writes them to local
 * tables and posts an ApiEvent. That event carries 200 for success, the server's code on failure,
 * 1 for input refused before sending, and 3 for a successful page that held nothing. The find,
 * getDb and has helpers read the same tables back with hand-built SQL, quoted through sqlQuote,
 * sqlValue or escapeSqlString. Outgoing group messages are saved locally first under a random
 * msgGuid and later marked sent or unsent by that guid, and paged fetches clear their cache only
 * when the first page is asked for.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.GeoDistance;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Only static methods and constants, so it is never instantiated. Its state lives in the local
 * database tables and in SyncManager's current uid, which nearly every request sends as the
 * caller.
 */
public class LabelApi {

    public static final String TAG = "";

    /**
     * Turns any value into a quoted SQL literal. String.valueOf makes null the four-letter text
     * null, and DatabaseUtils.sqlEscapeString doubles inner single quotes and wraps the whole, so
     * a'b becomes 'a''b'. Callers append the result straight after an = sign with no quotes of
     * their own.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取行业logo字符串
     */
    public static String getGroupIndustryLogo(String groupId) {
        // Three outcomes. An unknown group, or one with no industry, gives an empty string. A
        // group whose industry is missing locally or has no logo gives the fixed text
        // industry_logo. Otherwise the stored logo is returned. Both lookups read only local
        // tables and send no request.
        LabelDiscussionGroupDef discussionGroupDef = findGroupByDiscussionGroupId(groupId);
        if (discussionGroupDef == null || TextUtils.isEmpty(discussionGroupDef.getIndustryId())) {
            return "";
        }

        IndustryDef industryDef = findIndustryById(discussionGroupDef.getIndustryId());
        if (industryDef == null || TextUtils.isEmpty(industryDef.getIndustryLogo())) {
            return "industry_logo";
        }

        return industryDef.getIndustryLogo();
    }

    /**
     * Builds the one-line preview of a group's newest stored message. findLatestChat picks the row
     * with the largest msgTime; when ContactSync knows a display name for its sender, the result
     * is that name, a colon and the session description, otherwise the bare description. An empty
     * id or a group with no stored message gives an empty string.
     */
    public static String getSessionSummary(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        LabelDiscussionGroupChatsDef discussionGroupChatsDef = findLatestChat(groupId);
        if (discussionGroupChatsDef != null) {
            String name = ContactSync.getDisplayNameByUid(discussionGroupChatsDef.getUid());
            if (!TextUtils.isEmpty(name)) {
                return "" + name + ": " + discussionGroupChatsDef.getSessionDesc();
            }

            return discussionGroupChatsDef.getSessionDesc();
        }

        return "";
    }

    /**
     * 获取某群某会话的会话预览描述
     */
    public static String getSessionPreview(String discussionGroupId) {
        // Unlike getSessionSummary, this preview leaves the name off the current user's own
        // messages and prefers the nickname stored on the message over a ContactSync lookup.
        if (TextUtils.isEmpty(discussionGroupId)) {
            return "";
        }

        String sessionDesc = "";
        LabelDiscussionGroupChatsDef discussionGroupChatsDef = findLatestChat(discussionGroupId);
        if (discussionGroupChatsDef != null) {

            // Own messages show only the description, so a picture the user sent reads [图片] with
            // no name in front.
            if (TextUtils.equals(SyncManager.getCurrentUid(), discussionGroupChatsDef.getUid())) {
                sessionDesc += discussionGroupChatsDef.getSessionDesc();
            } else {
                // For other senders the nickname saved with the message wins. ContactSync is asked
                // only when that nickname is empty, and if it also has no name the description
                // stands alone.
                if (TextUtils.isEmpty(discussionGroupChatsDef.getNickname())) {
                    String name = ContactSync.getDisplayNameByUid(discussionGroupChatsDef.getUid());
                    if (!TextUtils.isEmpty(name)) {
                        sessionDesc += (name + ": " + discussionGroupChatsDef.getSessionDesc());
                    } else {
                        sessionDesc = discussionGroupChatsDef.getSessionDesc();
                    }
                } else {
                    sessionDesc += (discussionGroupChatsDef.getNickname() + ": " + discussionGroupChatsDef.getSessionDesc());
                }
            }


        }

        // TextUtils.isEmpty treats null as empty, so a message with no description gives an empty
        // string rather than null.
        return TextUtils.isEmpty(sessionDesc) ? "" : sessionDesc;
    }
    /**
     * 获取用户的扩展值及标签信息
     */

    public static void syncUserMostDetail(final String userId) {

        // Refreshes everything stored about one user from a single reply: the extra profile data,
        // the base user record (other users only), five groups of labels with their relations, and
        // the industry tags with their industries. All writes of a 200 reply run inside one
        // DbHelper transaction. WB_GET_USER_MOST_DETAIL is posted with the reply code whether or
        // not the code was 200.
        PomeloApiRequests.getUserMostDetail(SyncManager.getCurrentUid(), userId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserMostDetailApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");

                    // The transaction spans the deletes and all the re-inserts below, so the
                    // user's old rows and new rows are written as one unit; its commit and end sit
                    // at the close of this same 200 branch.
                    DbHelper.beginTransaction();
                    /* 保存用户综合扩展数据 */
                    UserAdditionalDef userAdditionalDef = UserAdditionalDef.parseObject(userId, dataObject);
                    // The additional data is parsed with the requested userId, not a uid from the
                    // reply, so it is filed under the user the caller asked about.
                    UserAdditionalDef.save(userAdditionalDef);

                    /* 保存用户信息 */
                    if (!TextUtils.equals(SyncManager.getCurrentUid(), userId)) {
                        UserInfoDef userInfoDefFromServer = UserInfoDef.parseBaseObject(dataObject);
                        UserInfoDef dbUserInfoDef = ContactSync.getDbUserInfo(userInfoDefFromServer.getUid());

                        if (dbUserInfoDef != null && !TextUtils.isEmpty(dbUserInfoDef.getPhone())) {
                            Timber.i("getUserInfoApi dbUserInfoDef.getPhone() = %s", dbUserInfoDef.getPhone());
                            userInfoDefFromServer.setPhone(dbUserInfoDef.getPhone());
                        }

                        // A reply whose parsed uid is empty, or turns out to be the current user,
                        // is not saved, even though the requested userId was someone else.
                        if (!TextUtils.isEmpty(userInfoDefFromServer.getUid()) && !TextUtils.equals(userInfoDefFromServer.getUid(), SyncManager.getCurrentUid())) {
                            UserInfoDef.saveSafely(userInfoDefFromServer);
                        }
                    }

                    /* 保存兴趣/擅长/练手释放需求等标签信息 */

                    LabelsDef.deleteByWhere("uid = " + sqlQuote(userId));
                    LabelRelationDef.deleteByWhere("uid = " + sqlQuote(userId));

                    // labelNames only feeds the log lines. It is reset before each group, and each
                    // name is followed by a comma and a space, so hobbies A and B log as A, B,
                    // with the separator left on the end.
                    String labelNames = "";

                    // 爱好/兴趣信息
                    JSONArray hobbyArr = JsonUtils.optJsonArrayNull(dataObject, "user_hobby_relation");
                    // Each label group is parsed twice from the same array: once into relation
                    // rows linking the user to a label, and once into the label rows themselves.
                    // The group is saved only when both parses return lists; if either is null
                    // none of that group is written.
                    List<LabelRelationDef> hobbyRelationList = LabelRelationDef.parseArray(hobbyArr, LabelsDef.LabelType.HOBBY);
                    List<LabelsDef> hobbyList = LabelsDef.parseRelationArray(hobbyArr, LabelsDef.LabelType.HOBBY);
                    labelNames = "";
                    if (hobbyRelationList != null && hobbyList != null) {

                        for (LabelsDef labelsDef : hobbyList) {
                            labelNames += labelsDef.getLabelName() + ", ";
                            // Label rows are saved before relation rows in each group; the
                            // relation rows carry the label ids that findLabelDef later resolves.
                            LabelsDef.save(labelsDef);
                        }

                        for (LabelRelationDef labelRelationDef : hobbyRelationList) {
                            LabelRelationDef.save(labelRelationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi hobby: labelNames = %s", labelNames);

                    // 擅长信息
                    JSONArray tutorSupplyArr = JsonUtils.optJsonArrayNull(dataObject, "user_tag_tutor_supply_relation");
                    // The same pattern for the TUTOR_SUPPLY group, read from
                    // user_tag_tutor_supply_relation.
                    List<LabelRelationDef> tutorSupplyRelationList = LabelRelationDef.parseArray(tutorSupplyArr, LabelsDef.LabelType.TUTOR_SUPPLY);
                    List<LabelsDef> tutorSupplyList = LabelsDef.parseRelationArray(tutorSupplyArr, LabelsDef.LabelType.TUTOR_SUPPLY);
                    labelNames = "";
                    if (tutorSupplyRelationList != null && tutorSupplyList != null) {

                        for (LabelsDef labelsDef : tutorSupplyList) {
                            labelNames += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }

                        for (LabelRelationDef labelRelationDef : tutorSupplyRelationList) {
                            LabelRelationDef.save(labelRelationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi tutor_supply: labelNames = %s", labelNames);

                    // 释放需求/跟我探讨信息
                    JSONArray tutorDemandArr = JsonUtils.optJsonArrayNull(dataObject, "user_tag_tutor_demand_relation");
                    // The same pattern for the TUTOR_DEMAND group, read from
                    // user_tag_tutor_demand_relation.
                    List<LabelRelationDef> tutorDemandRelationList = LabelRelationDef.parseArray(tutorDemandArr, LabelsDef.LabelType.TUTOR_DEMAND);
                    List<LabelsDef> tutorDemandList = LabelsDef.parseRelationArray(tutorDemandArr, LabelsDef.LabelType.TUTOR_DEMAND);
                    labelNames = "";
                    if (tutorDemandRelationList != null && tutorDemandList != null) {

                        for (LabelsDef labelsDef : tutorDemandList) {
                            labelNames += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }

                        for (LabelRelationDef labelRelationDef : tutorDemandRelationList) {
                            LabelRelationDef.save(labelRelationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi tutor_demand: labelNames = %s", labelNames);

                    // 擅长信息
                    JSONArray userInterestArr = JsonUtils.optJsonArrayNull(dataObject, "user_interest_relation");
                    // The user_interest_relation array is stored under GOODAT, the pairing that
                    // getMyComments, getUserLabels and the send methods also use for that type.
                    List<LabelRelationDef> goodatRelationList = LabelRelationDef.parseArray(userInterestArr, LabelsDef.LabelType.GOODAT);
                    List<LabelsDef> goodatList = LabelsDef.parseRelationArray(userInterestArr, LabelsDef.LabelType.GOODAT);
                    labelNames = "";
                    if (goodatRelationList != null && goodatList != null) {

                        for (LabelsDef labelsDef : goodatList) {
                            labelNames += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }

                        for (LabelRelationDef labelRelationDef : goodatRelationList) {
                            LabelRelationDef.save(labelRelationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi goodat: labelNames = %s", labelNames);

                    // 需求信息
                    JSONArray userNeedArr = JsonUtils.optJsonArrayNull(dataObject, "user_need_relation");
                    // The same pattern for the NEED group, read from user_need_relation.
                    List<LabelRelationDef> needRelationList = LabelRelationDef.parseArray(userNeedArr, LabelsDef.LabelType.NEED);
                    List<LabelsDef> needList = LabelsDef.parseRelationArray(userNeedArr, LabelsDef.LabelType.NEED);
                    labelNames = "";
                    if (needRelationList != null && needList != null) {

                        for (LabelsDef labelsDef : needList) {
                            labelNames += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }

                        for (LabelRelationDef labelRelationDef : needRelationList) {
                            LabelRelationDef.save(labelRelationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi need: labelNames = %s", labelNames);


                    /* 保存行业信息 */

                    labelNames = "";
                    String industryNames = "";

                    // The user's tag-industry relations and industry relations are cleared before
                    // the user_tag_industry_relation array is replayed, so tags the user dropped
                    // on the server also vanish locally.
                    TagIndustryRelationDef.deleteByWhere("uid = " + sqlQuote(userId));
                    IndustryRelationDef.deleteByWhere("uid = " + sqlQuote(userId));

                    JSONArray userTagIndustryRelationArr = JsonUtils.optJsonArrayNull(dataObject, "user_tag_industry_relation");
                    if (userTagIndustryRelationArr != null && userTagIndustryRelationArr.length() > 0) {
                        for (int i = 0; i < userTagIndustryRelationArr.length(); i++) {

                            JSONObject itemObj = JsonUtils.optJsonObjectAt(userTagIndustryRelationArr, i);

                            // Each entry yields up to three rows: its own relation, kept only with
                            // a userTagIndustryId; the tag it points to under tag_industry_info;
                            // and the industry nested one level deeper under industry_info. A
                            // missing tag object still lets the industry step run with a null
                            // parent.
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(itemObj);
                            if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                TagIndustryRelationDef.saveSafely(tagIndustryRelationDef);
                            }

                            JSONObject tagIndustryInfoObj = JsonUtils.optJsonObjectNull(itemObj, "tag_industry_info");

                            TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryInfoObj);
                            if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                                labelNames += tagIndustryDef.getTagIndustryName() + ", ";

                                // Tag and industry rows are keyed by their own id with no uid, so
                                // they are shared across users. They are inserted only when
                                // absent, and an existing row is left as it is.
                                if (!isTagIndustryStored(tagIndustryDef.getTagIndustryId())) {
                                    TagIndustryDef.saveSafely(tagIndustryDef);
                                }
                            }

                            JSONObject industryInfoObj = JsonUtils.optJsonObjectNull(tagIndustryInfoObj, "industry_info");

                            IndustryDef industryDef = IndustryDef.parseObject(industryInfoObj);
                            if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                industryNames += industryDef.getIndustryName() + ", ";

                                if (!isIndustryStored(industryDef.getIndustryId())) {
                                    IndustryDef.saveSafely(industryDef);
                                }

                                // The industry relation is built from only the uid and industry
                                // id; the where clause handed to saveSafelyByWhere names that same
                                // pair.
                                IndustryRelationDef industryRelationDef = new IndustryRelationDef();
                                industryRelationDef.setUid(userId);
                                industryRelationDef.setIndustryId(industryDef.getIndustryId());

                                IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlQuote(userId) + " AND industryId = " + sqlQuote(industryDef.getIndustryId()));
                            }
                        }
                    }

                    Timber.i("getUserMostDetailApi industry: industryNames = %s", industryNames);
                    Timber.i("getUserMostDetailApi industry: labelNames = %s", labelNames);

                    // Reached only on the 200 branch that began the transaction.
                    DbHelper.commitTransaction();
                    DbHelper.endTransaction();
                }
                // Posted for every reply, so listeners must check the code: 200 means the tables
                // were refreshed, and any other code means nothing was written.
                ApiEvent.post(ApiEvent.EventType.WB_GET_USER_MOST_DETAIL, JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    /**
     * The argument is not matched against a column here. It is handed unchanged to
     * findFirstLabelDiscussionGroupChat, which uses it as a WHERE clause on the chats table, which
     * is why dealNotifyTagMsg passes full conditions. The result is true only when a matching chat
     * row exists and carries a discussion group id.
     */
    public static boolean hasDiscussionGroup(String discussionGroupId) {

        if(StringUtil.isBlank(discussionGroupId)){
            return false;
        }

        LabelDiscussionGroupChatsDef d = findFirstLabelDiscussionGroupChat(discussionGroupId);
        return (null != d) && (!StringUtil.isBlank(d.getDiscussionGroupId()));
    }

    /**
     * 判断行业是否存储在本地
     */
    public static boolean isIndustryStored(String industryId) {
        // Asks for at most one row with SELECT 1 and LIMIT 1; any row back means the industry is
        // cached. An empty id is never queried and counts as absent.
        if (TextUtils.isEmpty(industryId)) {
            return false;
        }

        String sql = "SELECT 1 FROM industry_def_list WHERE industryId = " + sqlQuote(industryId) + " LIMIT 1";

        List<IndustryDef> industryDefList = IndustryDef.findAllBySql(sql);

        return !(industryDefList == null || industryDefList.size() <= 0);
    }

    /**
     * 判断标签行业是否存储在本地
     */
    public static boolean isTagIndustryStored(String tagIndustryId) {
        // The same existence test as isIndustryStored, against tag_industry_def_list.
        if (TextUtils.isEmpty(tagIndustryId)) {
            return false;
        }

        String sql = "SELECT 1 FROM tag_industry_def_list WHERE tagIndustryId = " + sqlQuote(tagIndustryId) + " LIMIT 1";
        List<TagIndustryDef> tagIndustryDefList = TagIndustryDef.findAllBySql(sql);
        return !(tagIndustryDefList == null || tagIndustryDefList.size() <= 0);
    }

    /**
     * 删除用户标签行业
     */
    public static void removeUserTagIndustry(final String userTagIndustryId) {
        // An empty id is refused with code 1 and no request is sent.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

        PomeloApiRequests.removeTagIndustry(SyncManager.getCurrentUid(), userTagIndustryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("removeTagIndustryByUserTagIndustryIdApi responseData = %s", responseData);

                ContentValues contentValues = new ContentValues();

                if (200 == JsonUtils.optIntZero(responseData, "code")) {


                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    // On success the local relation deleted is the one named in the reply, not the
                    // id passed in, and the event carries the tagIndustryId parsed from the reply,
                    // or null when the reply did not parse.
                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(dataObj);
                    if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                        TagIndustryRelationDef.deleteByWhere("userTagIndustryId = " + sqlQuote(tagIndustryRelationDef.getUserTagIndustryId()));
                    }
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, JsonUtils.optIntZero(responseData, "code"),
                            (Object) (tagIndustryRelationDef != null ? tagIndustryRelationDef.getTagIndustryId() : null));
                } else {
                    // Failure codes are posted with no extra data.
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, JsonUtils.optIntZero(responseData, "code"));
                }

            }
        });
    }

    /**
     * 获取本地数据库的标签实体
     */
    public static LabelsDef findLabelDef(String uid, String labelId, LabelsDef.LabelType labelType) {
        // An empty uid falls back to the current user; an empty labelId returns null before any
        // query. The row must match labelId, the type's ordinal and the uid together, since label
        // rows are kept per user.
        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getCurrentUid();
        }

        if (TextUtils.isEmpty(labelId)) {
            return null;
        }

        String sql = "SELECT * FROM label_list WHERE labelId = " + sqlQuote(labelId) + " AND labelType = " + labelType.ordinal()
                + " AND uid = " + sqlQuote(uid) + " LIMIT 1";

        // Logged under the class's TAG before running the query.
        DebugLog.logInfo(TAG, "getDbLabelsDef >>> "+ sql);

        List<LabelsDef> list = LabelsDef.findAllBySql(sql);

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 获取用户的标签
     */
    public static List<LabelRelationDef> getDbUserLabels(String uid, LabelsDef.LabelType labelType) {
        // Relations come newest first by modifyTime. Each one has its LabelsDef attached through
        // findLabelDef when one exists; a relation whose label row is missing is returned without
        // one.
        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getCurrentUid();
        }
        try {
            String sql = "SELECT * FROM label_relation_list WHERE uid = " + sqlQuote(uid) + " AND labelType = " + labelType.ordinal() + " ORDER BY modifyTime DESC";

            List<LabelRelationDef> list = LabelRelationDef.findAllBySql(sql);

            if (list != null && list.size() > 0) {

                for (LabelRelationDef o : list) {
                    LabelsDef labelsDef = findLabelDef(uid, o.getLabelId(), labelType);
                    if (labelsDef != null) {
                        Timber.i("getDbUserLabels label name = %s", labelsDef.getLabelName());
                        o.setLabelDef(labelsDef);
                    }
                }

                // The list is returned only when it holds at least one relation.
                return list;
            }
        }
        catch (Exception e) {
            // Any exception is printed and swallowed, so null comes back both for a user with no
            // labels of this type and for a failed query.
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 请求用户授权
     */
    public static void requestQuoraUserAuth() {

        // Stores nothing; the reply is only forwarded. The event carries the code, an error text
        // (error_string is used when the first lookup yields nothing), and the data object
        // re-parsed by JsonCodec into a UrlDetail, or null when data is absent.
        PomeloApiRequests.authQnzsUser(SyncManager.getCurrentUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("YouthQuoraUserAuthApi responseData = %s", responseData);

                String errStr = JsonUtils.optStringEmpty(responseData, "");
                String errorString = JsonUtils.optStringEmpty(responseData, "error_string");
                errStr = TextUtils.isEmpty(errStr) ? errorString : errStr;

                UrlDetail urlDetailApiResponse = null;
                JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                if (dataObj != null) {
                    urlDetailApiResponse = JsonCodec.parseUrlDetail(dataObj.toString());
                }

                ApiEvent.post(ApiEvent.EventType.WB_YOUTH_QUORA_USER_AUTH, JsonUtils.optIntZero(responseData, "code"), errStr, urlDetailApiResponse);
            }
        });

    }

    /**
     * 获取某类型的推荐标签信息
     */
    public static void requestRecommendLabelList(final LabelsDef.LabelType labelType) {

        // The recommendations arrive as text and are flattened by deleting every double quote and
        // square bracket, so the array text ["a","b"] reaches listeners as a,b. A missing code
        // counts as 1, and only code 200 carries the ContentValues holding label_type (the enum
        // ordinal) and recommend_label.
        PomeloApiRequests.getLabelNamesByAuth(SyncManager.getCurrentUid(), labelType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getRecommendLabelListApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("label_type", labelType.ordinal());

                    // Every known type is handled the same way; a type with no branch leaves only
                    // label_type in the values, with no recommend_label key.
                    if (LabelsDef.LabelType.HOBBY == labelType) {

                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);
                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }
                    else if (LabelsDef.LabelType.GOODAT == labelType) {

                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);
                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }
                    else if (LabelsDef.LabelType.NEED == labelType) {

                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);
                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }
                    else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {

                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);
                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }
                    else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {

                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);
                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }
                    else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        contentValues.put("label_type", labelType.ordinal());

                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);

                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }
                    else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        contentValues.put("label_type", labelType.ordinal());
                        String str  = JsonUtils.optString(dataObj, "", "").replace("\"", "").replace("[", "").replace("]", "");
                        contentValues.put("recommend_label", str);
                        DebugLog.logInfo("getRecommendLabelListApi", str);
                    }


                    ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABEL_LIST, 200, contentValues);
                    // Returning here keeps the failure event below from also firing for a
                    // successful reply.
                    return;
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABEL_LIST, JsonUtils.optInt(responseData, "code", 1));

            }
        });
    }





    /**
     * 获取我的标签评论
     * @param skip
     * @param limit
     */
    public static void getMyComments(final LabelsDef.LabelType labelType, final int skip, final int limit) {

        // A negative skip is rejected before any request is sent. The failure is reported
        // with code 1 so listeners still get a WB_GET_MY_COMMENTS event.
        if (skip < 0) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, 1);
            return;
        }

        // The current uid is sent twice, as the caller and as the user whose comments are fetched,
        // so this always reads the signed-in user's comments.
        PomeloApiRequests.getLabelCommentsByUid(
                SyncManager.getCurrentUid(),
                SyncManager.getCurrentUid(),
                labelType,
                skip,
                limit,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("getMyCommentsApi responseData = %s", responseData);

                        // A reply with no code counts as 1, so a malformed reply is reported as a
                        // failure.
                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                            String uid = JsonUtils.optString(dataJson, "uid", "");

                            // The array key depends on the label type. A type with no branch
                            // leaves commentList null, which, after any skip-0 clear, posts code
                            // 3.
                            JSONArray commentList = null;

                            if (LabelsDef.LabelType.HOBBY == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "hobby_comments");
                            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "interest_comments");
                            } else if (LabelsDef.LabelType.NEED == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "need_comments");
                            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_tutor_demand_comments");
                            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_tutor_supply_comments");
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_qnzs_problem_comments");
                            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                commentList = JsonUtils.optJsonArrayNull(dataJson, "tag_qnzs_answer_comments");
                            }

                            // A skip of 0 means the first page: the cached comments of this
                            // label type are cleared before the new page is stored, and later
                            // pages are appended. The label type is stored as its enum ordinal, so
                            // reordering LabelType would make old rows match the wrong type.
                            if (skip == 0) {
                                MyLabelCommentsDef.deleteByWhere("labelType = " + labelType.ordinal());
                            }

                            if (commentList != null && commentList.length() > 0) {

                                for (int i = 0; i < commentList.length(); i ++) {

                                    JSONObject commJson = JsonUtils.optJsonObjectAt(commentList, i);

                                    // Each comment is combined with the relation object it sits
                                    // under: the self assessment, the label and the nested
                                    // user_info come from that relation, and the comment body from
                                    // the comment itself.
                                    LabelCommentsDef labelComment = LabelCommentsDef.parseObject(commJson, labelType);

                                    JSONObject myLabelRelationJson = null;
                                    LabelsDef relationLabel = null;
                                    LabelRelationDef selfRelation = null;
                                    UserInfoDef praiseFrom = null;

                                    if (LabelsDef.LabelType.HOBBY == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_hobby_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        // The label is parsed with the uid from the reply's data
                                        // object, so it is filed under the user the reply names.
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "hobby_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_interest_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "interest_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.NEED == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_need_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "need_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_tutor_demand_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_tutor_demand_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_tutor_supply_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_tutor_supply_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));

                                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_qnzs_problem_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_qnzs_problem_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));


                                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                        myLabelRelationJson = JsonUtils.optJsonObjectNull(commJson, "user_tag_qnzs_answer_relation");
                                        selfRelation = LabelRelationDef.parseObject(myLabelRelationJson, labelType);
                                        relationLabel = LabelsDef.parseObject(uid, JsonUtils.optJsonObjectNull(myLabelRelationJson, "tag_qnzs_answer_info"), labelType);
                                        praiseFrom = UserInfoDef.parseBaseObject(JsonUtils.optJsonObjectNull(myLabelRelationJson, "user_info"));
                                    }

                                    // An entry missing any of the four parts is dropped silently;
                                    // the loop still posts 200 afterwards, even if every entry was
                                    // dropped.
                                    if (labelComment == null || selfRelation == null || relationLabel == null || praiseFrom == null) {
                                        continue;
                                    }

                                    MyLabelCommentsDef myLabelComment = new MyLabelCommentsDef();

                                    // The row's uid, nickname and avatar come from the user_info
                                    // nested in the relation object.
                                    myLabelComment.setUid(praiseFrom.getUid());
                                    myLabelComment.setNickname(praiseFrom.getNickname());
                                    myLabelComment.setAvatarThumbnailUrl(praiseFrom.getAvatarThumbnailUrl());
                                    myLabelComment.setLabelselfAssessment(selfRelation.getSelfAssessment());
                                    myLabelComment.setLabelName(relationLabel.getLabelName());
                                    myLabelComment.setLabelId(relationLabel.getLabelId());
                                    // userLabelId and commentId come from the comment, labelId and
                                    // labelName from the label, so one row holds both what was
                                    // said and what it was said about.
                                    myLabelComment.setUserLabelId(labelComment.getUserLabelId());
                                    myLabelComment.setAnonymous(labelComment.isAnonymous());
                                    myLabelComment.setAudioLength(labelComment.getAudioLength());
                                    myLabelComment.setAudioUrl(labelComment.getAudioUrl());
                                    myLabelComment.setBreviaryImgUrl(labelComment.getBreviaryImgUrl());
                                    myLabelComment.setCommentTime(labelComment.getCommentTime());
                                    myLabelComment.setCommentType(labelComment.getCommentType());
                                    myLabelComment.setFileName(labelComment.getFileName());
                                    myLabelComment.setFileSize(labelComment.getFileSize());
                                    myLabelComment.setOriginalImgUrl(labelComment.getOriginalImgUrl());
                                    myLabelComment.setTextContent(labelComment.getTextContent());
                                    myLabelComment.setVideoUrl(labelComment.getVideoUrl());
                                    myLabelComment.setDescColor(labelComment.getDescColor());
                                    myLabelComment.setDescText(labelComment.getDescText());
                                    myLabelComment.setLocalAudioUrl(labelComment.getLocalAudioUrl());
                                    myLabelComment.setCommentId(labelComment.getCommentId());
                                    // Rows are keyed by the ordinal so the skip-0 delete
                                    // above can find them again.
                                    myLabelComment.setLabelType(labelType.ordinal());

                                    MyLabelCommentsDef.save(myLabelComment);

                                    DebugLog.logInfo("getMyCommentsApi", "my ThumbnailUrl = " + myLabelComment.getAvatarThumbnailUrl());
                                }

                                // Posted once per page after all rows are saved, not per comment.
                                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, 200);

                            } else {
                                // Code 3 means the request succeeded but returned no comments. If
                                // the skip was 0 the cache has already been cleared by this
                                // point.
                                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, 3);
                            }

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_MY_COMMENTS, JsonUtils.optInt(responseData, "code", 1));
                        }
                    }
                });
    }

    /**
     * 随机获取同类型的标签
     * @param labelType 标签的类型
     * @param size 需要的数量
     * @param fliterLabelId 要排除的标签ID
     */
    public static void getRecommendLabelsRandom(final LabelsDef.LabelType labelType, int size, List<String> fliterLabelId) {

        // Stores nothing. The server is asked for size labels of the type, leaving out the ids in
        // fliterLabelId, and the result travels only inside the event map.
        PomeloApiRequests.getRecommendLabelInfoList(
                SyncManager.getCurrentUid(),
                labelType,
                size,
                fliterLabelId,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("getRecommendLabelsRandomApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if(200 == code) {

                            // data may be null here; the later lookups are then handed a null
                            // object, and labels becomes whatever parseArray returns for a null
                            // array.
                            JSONObject data = JsonUtils.optJsonObject(responseData, "data", null);

                            String uid = JsonUtils.optString(data, "uid", "");

                            JSONArray array = null;

                            if (LabelsDef.LabelType.HOBBY == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_hobby_info_list", null);

                            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_interest_info_list", null);

                            } else if (LabelsDef.LabelType.NEED == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_need_info_list", null);

                            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_tutor_demand_info_list", null);
                            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_tutor_supply_info_list", null);
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_qnzs_problem_info_list", null);
                            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                array = JsonUtils.optJsonArray(data, "random_tag_qnzs_answer_info_list", null);
                            }

                            // Labels are parsed with the uid from the reply, so each carries that
                            // owner.
                            List<LabelsDef> labels = LabelsDef.parseArray(uid, array, labelType);

                            // Only a non-empty parsed list produces an event on code 200; an empty
                            // or unparsed list posts nothing at all.
                            if (null != labels && labels.size() > 0) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // The map holds the type as its ordinal under type and the parsed
                                // list under labels.
                                map.put("type", labelType.ordinal());
                                map.put("labels", labels);
                                ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM, 200, map);
                            }

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM, JsonUtils.optInt(responseData, "code", 1));
                        }
                    }
                });
    }


    /**
     * 新增标签
     * @param labelType  标签的类型
     * @param labelName  标签名称
     */
    public static void addLabel(final LabelsDef.LabelType labelType, final String labelName) {

        // On 200 the new label and its relation are saved, and the event values carry label_id and
        // label_type. If either part fails to parse, nothing is saved and the event still carries
        // 200 with empty values. A failure carries the server's ds text instead.
        PomeloApiRequests.addLabelByUid(
                SyncManager.getCurrentUid(),
                labelType,
                labelName,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("addLabelApi responseData = %s", responseData);

                        ContentValues cv = new ContentValues();

                        // A reply with no code counts as 0 here, unlike the methods that default
                        // to 1.
                        int code = JsonUtils.optIntZero(responseData, "code");

                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                            LabelRelationDef newLabel = LabelRelationDef.parseObject(dataJson, labelType);

                            LabelsDef label = LabelsDef.parseRelationObject(dataJson, labelType);

                            String uid = JsonUtils.optString(dataJson, "uid", "");

                            if (null != newLabel && null != label) {

                                // The label row takes its uid from the reply's data object rather
                                // than from the current uid.
                                label.setUid(uid);

                                LabelsDef.save(label);
                                LabelRelationDef.save(newLabel);

                                // WB_ADD_LABEL事件所用参数的设置
                                cv.put("label_id",      newLabel.getLabelId());
                                cv.put("label_type",    labelType.ordinal());
                            }

                            ApiEvent.post(ApiEvent.EventType.WB_ADD_LABEL, code, cv);

                        } else {
                            String errDs = JsonUtils.optStringEmpty(responseData, "ds");
                            ApiEvent.post(ApiEvent.EventType.WB_ADD_LABEL, code, (Object) errDs);
                        }
                    }
                });
    }

    /**
     * 修改自我评价
     * @param labelType 标签类型
     * @param selfAssessment 新的自我评价
     * @param userLabelId 个人标签ID
     */
    public static void modifySelfAssessment(final LabelsDef.LabelType labelType, String selfAssessment, final String userLabelId) {

        // Empty text is refused with code 1 and no request is sent.
        if (TextUtils.isEmpty(selfAssessment)) {
            ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELF_ASSESSMENT, 1);
            return ;
        }

        PomeloApiRequests.modifyLabelSelfAssessment(
                SyncManager.getCurrentUid(),
                labelType,
                userLabelId,
                selfAssessment,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("modifySelfAssessmentApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject data = JsonUtils.optJsonObject(responseData, "data", null);
                            // Single quotes are removed from the returned text before it goes into
                            // the update, so a returned it's is stored locally as its while the
                            // server keeps the original.
                            String selfAssessment = JsonUtils.optString(data, "self_assessment", "").replace("'", "");

                            String respUserLabelId = JsonUtils.optString(data, "_id", "");

                            Timber.i("modifySelfAssessmentApi selfAssessment = %s, userLabelId = %s", selfAssessment, respUserLabelId);

                            // An empty _id skips the local update, but the event below still
                            // reports the code. The w_ entries hold the userLabelId, the labelType
                            // ordinal and the AND keyword handed to getUpdateSQL next to the new
                            // value.
                            if (!TextUtils.isEmpty(respUserLabelId)) {

                                ContentValues cv = new ContentValues();
                                cv.put("selfAssessment", selfAssessment);
                                cv.put("w_userLabelId", respUserLabelId);
                                cv.put("w_labelType", labelType.ordinal());
                                cv.put("w_keyword", "AND");

                                LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                            }
                        }

                        // Posted for every reply, with 1 when the reply has no code.
                        ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELF_ASSESSMENT, JsonUtils.optInt(responseData, "code", 1));

                    }
                });
    }

    /**
     * 设置是否接收评论
     * @param labelType 标签类型
     * @param userLabelId 个人标签ID
     * @param disableComments 是否关闭评论
     */
    public static void disableComments(final LabelsDef.LabelType labelType, final String userLabelId, boolean disableComments) {

        // The stored flag is the one the server returns in the parsed relation, not the
        // disableComments argument.
        PomeloApiRequests.setLabelCommentForbidden(
                SyncManager.getCurrentUid(),
                labelType,
                userLabelId,
                disableComments,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("disableCommentsApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject data = JsonUtils.optJsonObject(responseData, "data", null);

                            LabelRelationDef relation = LabelRelationDef.parseObject(data, labelType);

                            // WB_DISABLE_COMMENTS with 200 is posted only when the relation
                            // parsed; a 200 reply that did not parse posts nothing. Other codes
                            // are posted as received.
                            if (null != relation) {

                                ContentValues cv = new ContentValues();
                                cv.put("disableComments", relation.getDisableComments());
                                cv.put("w_userLabelId", relation.getUserLabelId());
                                cv.put("w_labelType", labelType.ordinal());
                                cv.put("w_keyword", "AND");

                                LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));

                                ApiEvent.post(ApiEvent.EventType.WB_DISABLE_COMMENTS, 200);
                            }

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_DISABLE_COMMENTS, JsonUtils.optInt(responseData, "code", 1));
                        }

                    }
                });
    }

    /**
     * 获取用户列表
     * @param labelType 标签类型
     * @param tagNames
     * @param userCount 需要的数量
     * @param cityId
     * @param onlyShowVolunteer
     * @param existsUids 要过滤的用户ID
     */
    public static void getLabelUserListRandom(final LabelsDef.LabelType labelType, List<String> tagNames, int userCount, String cityId, boolean onlyShowVolunteer, List<String> existsUids) {

        // Builds one display relation per user in the random list. Each carries the user, the
        // distance from the requester's reported position, the praise count summed over that
        // user's labels of the type, and the label names joined by commas. Users are also cached
        // in the user table along the way; nothing goes into the label tables.
        PomeloApiRequests.getUserListByLabelNameRandom(
                SyncManager.getCurrentUid(),
                labelType,
                tagNames,
                userCount,
                cityId,
                onlyShowVolunteer,
                existsUids,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("getLabelUserListRandomApi responseData = %s", responseData);

                        int code = JsonUtils.optInt(responseData, "code", 1);

                        if (200 == code) {

                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                            JSONObject myMapInfo = JsonUtils.optJsonObjectNull(dataJson, "map_info");
                            String[] myGps = JsonUtils.optStringArrayNull(myMapInfo, "gps");

                            // The requester's position comes from data.map_info.gps as latitude
                            // then longitude strings. Missing or empty entries leave 0.0, so every
                            // distance is then measured from 0,0.
                            double myLat = 0.0, myLon = 0.0;
                            if (null != myGps && myGps.length > 1) {
                                // Double.parseDouble throws NumberFormatException on text that is
                                // not a number, and nothing in this callback catches it.
                                myLat = (!TextUtils.isEmpty(myGps[0])) ? Double.parseDouble(myGps[0]) : 0;
                                myLon = (!TextUtils.isEmpty(myGps[1])) ? Double.parseDouble(myGps[1]) : 0;
                            }

                            JSONArray array = null;

                            if (LabelsDef.LabelType.HOBBY == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_hobby_user_list");
                            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_interest_user_list");
                            } else if (LabelsDef.LabelType.NEED == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_need_user_list");
                            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_tutor_demand_user_list");
                            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_tutor_supply_user_list");
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_qnzs_problem_user_list");
                            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                array = JsonUtils.optJsonArrayNull(dataJson, "random_tag_qnzs_answer_user_list");
                            }

                            List<LabelRelationDef> relations = new ArrayList<>();

                            if (null != array) {

                                // A null array yields an empty list, which is still posted with
                                // 200.
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject json = JsonUtils.optJsonObjectAt(array, i);
                                    UserInfoDef user = UserInfoDef.parseBaseObject(json);

                                    // An entry whose user info does not parse names no one to
                                    // show, so it is skipped and does not fail the whole list.
                                    if (null == user) {
                                        continue;
                                    }

                                    // The relation array key follows the label type, mirroring the
                                    // key chosen for the outer list.
                                    JSONArray relationArray = null;

                                    if (LabelsDef.LabelType.HOBBY == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_hobby_relation");
                                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_interest_relation");
                                    } else if (LabelsDef.LabelType.NEED == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_need_relation");
                                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_tutor_demand_relation");
                                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_tutor_supply_relation");
                                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_qnzs_problem_relation");
                                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                        relationArray = JsonUtils.optJsonArrayNull(json, "user_tag_qnzs_answer_relation");
                                    }

                                    JSONObject mapInfo = JsonUtils.optJsonObjectNull(json, "map_info");

                                    // Labels and relations are parsed from the same array; labels
                                    // give the names and relations give the praise counts.
                                    List<LabelsDef> labels = LabelsDef.parseRelationArray(relationArray, labelType);
                                    List<LabelRelationDef> selfRelation = LabelRelationDef.parseArray(relationArray, labelType);

                                    // Praise counts add up over every relation of this type, so
                                    // two labels with 3 and 5 praises give 8.
                                    int praiseCount = 0;

                                    if (selfRelation != null && selfRelation.size() > 0) {
                                        for (LabelRelationDef d : selfRelation) {
                                            praiseCount += d.getPraiseCount();
                                        }
                                    }

                                    LabelRelationDef relation = new LabelRelationDef();

                                    if (null != user) {

                                        String[] gps = JsonUtils.optStringArrayNull(mapInfo, "gps");
                                        if (null != gps && gps.length > 1) {
                                            // Each coordinate is set only when its string is
                                            // non-empty, so an empty longitude leaves the parsed
                                            // user's own value in place.
                                            if (!TextUtils.isEmpty(gps[0])) user.setLatitude(Double.parseDouble(gps[0]));
                                            if (!TextUtils.isEmpty(gps[1])) user.setLongitude(Double.parseDouble(gps[1]));
                                        }

                                        relation.setUserInfoDef(user);

                                        // A user not yet cached, and not the current user, is
                                        // saved whole. A user already present, or the current
                                        // user, only has createTypes updated through the SQL that
                                        // UserInfoDef builds, and that update is skipped when the
                                        // SQL comes back blank.
                                        if (!ContactSync.existsUserInfo(user.getUid()) && !TextUtils.equals(user.getUid(), SyncManager.getCurrentUid())) {
                                            UserInfoDef.saveSafely(user);
                                        } else {
                                            String sql = UserInfoDef.getUpdateCreateTypesSQL(user.getUid(), user.getCreateTypes());
                                            if (!StringUtil.isBlank(sql)) {
                                                Timber.i("getLabelUserListRandomApi createTypesSQL = %s", sql);
                                                UserInfoDef.update(sql);
                                            }
                                        }

                                        // GeoDistance.distance takes the requester's coordinates
                                        // first and the user's second.
                                        relation.setDistance(GeoDistance.distance(myLat, myLon, user.getLatitude(), user.getLongitude()));
                                    }

                                    relation.setPraiseCount(praiseCount);
                                    // The label type is stored as its ordinal, matching the
                                    // labelType column used across the label tables.
                                    relation.setLabelType(labelType.ordinal());

                                    // Names are joined with commas and the trailing comma is
                                    // removed, so labels A and B give A,B; no labels leave an
                                    // empty string.
                                    StringBuffer labelNames = new StringBuffer();

                                    if (labels != null && labels.size() > 0) {
                                        for (LabelsDef l : labels) {
                                            labelNames.append(l.getLabelName());
                                            labelNames.append(",");
                                        }
                                        if (labelNames.length() > 0) labelNames.deleteCharAt(labelNames.length() - 1);
                                    }

                                    relation.setLabelNames(labelNames.toString());

                                    relations.add(relation);

                                    DebugLog.logInfo("getLabelUserListRandom", "is volunteer = " + relation.getUserInfoDef().getIsVolunteer());
                                }
                            }

                            // The whole list is posted at once with 200, possibly empty.
                            ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM, 200, relations);

                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM, JsonUtils.optInt(responseData, "code", 1));
                        }
                    }
                });

    }

    /**
     * 删除标签讨论组聊天By msgGuid
     * @param msgGuid
     */
    public static void deleteDiscussionGroupChats(String msgGuid) {
        if (TextUtils.isEmpty(msgGuid)) return;

        // The guid is quoted by hand, with single quotes doubled and the whole wrapped in quotes,
        // matching what sqlQuote produces. An empty guid returns before deleting anything.
        LabelDiscussionGroupChatsDef.deleteByWhere("msgGuid = '" + msgGuid.replace("'", "''") + "'");
    }

    /**
     * 通过标签讨论组ID 获取消息列表,并存到数据库中
     * @param discussionGroupId
     * @param pageIndex
     * @param pageSize
     */
    public static void getLabelDiscussionGroupMsgList(final String discussionGroupId,
                                                      final int pageIndex,
                                                      final int pageSize) {
        // Page 0 replaces the group's cached messages and later pages add to them. The request
        // call returns false when it could not be sent, and that case is reported here with code
        // 1.
        boolean ret = PomeloApiRequests.getDiscussionGroupMsg(SyncManager.getCurrentUid(),
                discussionGroupId,
                pageIndex,
                pageSize,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {

                // response.toString() is called before any check, so a null response throws at
                // this point.
                DebugLog.logInfo("getLabelDiscussionGroupMsgListApi", response.toString());

                int code = JsonUtils.optIntZero(response, "code");

                if (200 == code) {
                    JSONArray dataArray = JsonUtils.optJsonArrayNull(response, "data");

                    // The clear runs even when the page comes back empty, so an empty first page
                    // leaves the group with no stored messages.
                    if (pageIndex == 0) {
                        LabelDiscussionGroupChatsDef.deleteByWhere("discussionGroupId = '" + String.valueOf(discussionGroupId).replace("'", "''") + "'");
                    }

                    // Every parsed message is saved in the order the server sent it; display order
                    // comes from msgTime, not insertion order.
                    List<LabelDiscussionGroupChatsDef> chats = LabelDiscussionGroupChatsDef.parseArray(dataArray);
                    if (null != chats && chats.size() > 0) {
                        for (LabelDiscussionGroupChatsDef chat : chats) {

                            LabelDiscussionGroupChatsDef.save(chat);
                        }
                    }

                }
                // The event carries the reply code whether or not the messages were saved.
                ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, JsonUtils.optIntZero(response, "code"));
            }
        });
        if (!ret) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, 1);
        }
    }







    /**
     * An empty userLabelId is refused with code 1. On 200 the reply's eulogize_count and
     * trample_count overwrite praiseCount and badReviewCount on the local relation named by the
     * reply's _id; the counts come from the server rather than being incremented here.
     */
    public static void doGoodOrBadReview(String userUid, LabelsDef.LabelType labelType, String userLabelId, int reviewType) {
        if (TextUtils.isEmpty(userLabelId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }
        PomeloApiRequests.doGoodOrBadReview(SyncManager.getCurrentUid(), userUid, labelType, userLabelId, reviewType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                    int praiseCount = JsonUtils.optInt(dataJson, "eulogize_count", 0);
                    int badReviewCount = JsonUtils.optInt(dataJson, "trample_count", 0);
                    // This local userLabelId, read from the reply, shadows the parameter of the
                    // same name, so the update follows the server's id.
                    String userLabelId = JsonUtils.optString(dataJson, "_id", "");
                    if (!TextUtils.isEmpty(userLabelId)) {
                        ContentValues cv = new ContentValues();
                        cv.put("praiseCount", praiseCount);
                        cv.put("badReviewCount", badReviewCount);
                        cv.put("w_userLabelId", userLabelId);
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }
                }



                ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtils.optInt(responseData, "code", 1));
            }
        });

    }

    public static void getRecommendTagIndustryInfoList(String industryId, int tagIndustryCount,List<String> existsTagIndustryIds) {


        // Stores nothing. The event always carries a map, holding the parsed tags under labels
        // only when the reply is 200 and at least one tag parsed; otherwise the map is empty.
        PomeloApiRequests.getRecommendTagIndustryList(SyncManager.getCurrentUid(),industryId,tagIndustryCount,existsTagIndustryIds,new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getRecommendTagIndustryInfoList responseData = %s", responseData);

                HashMap<String,Object> tagIndustryDefs = new HashMap<>();
                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                    String uid = JsonUtils.optStringEmpty(dataJson,"uid");

                    JSONArray randomTagIndustryInfoList = JsonUtils.optJsonArrayNull(dataJson,"random_tag_industry_info_list");

                    List<TagIndustryDef> tagIndustryDef = TagIndustryDef.parseArray(randomTagIndustryInfoList);

                    if (tagIndustryDef != null && tagIndustryDef.size() > 0) {
                        tagIndustryDefs.put("labels",tagIndustryDef);
                    }

                }
                ApiEvent.postWithData(ApiEvent.EventType.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST, JsonUtils.optIntZero(responseData, "code"),tagIndustryDefs);
            }
        });

    }


    /**
     * An empty userLabelId is refused with code 1, and an empty userUid means the current user. A
     * timestampId of 0 clears this label's cached comments before the page is stored. The 200
     * event carries the smallest commentTime among the comments saved.
     */
    public static void getUserLabelComments(String userUid, LabelsDef.LabelType labelType, String userLabelId, int skip, int limit, long timestampId, String sortType) {

        if (TextUtils.isEmpty(userLabelId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, 1);
            return;
        }

        String targetUid = TextUtils.isEmpty(userUid) ? SyncManager.getCurrentUid() : userUid;

        PomeloApiRequests.getUserLabelComments(SyncManager.getCurrentUid(), targetUid, labelType, userLabelId, skip, limit, timestampId, sortType ,new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserLabelCommentsApi responseData = %s", responseData);

                // A reply without a code counts as 1 here, but the failure branch below reports
                // the code with a default of 0.
                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONArray commentJsonArr = null;
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_hobby_comment");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_interest_comment");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_need_comment");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_tag_tutor_demand_comment");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_tag_tutor_supply_comment");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_tag_qnzs_problem_comment");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        commentJsonArr = JsonUtils.optJsonArrayNull(data, "user_tag_qnzs_answer_comment");
                    }

                    if (commentJsonArr != null && commentJsonArr.length() > 0) {

                        // The clear and the saved rows key on the _id from the reply, not on the
                        // userLabelId passed in.
                        String userLabelId = JsonUtils.optStringEmpty(data, "_id");

                        // 重置全部评论
                        if (0 == timestampId) {
                            LabelCommentsDef.deleteByWhere("labelType = " + labelType.ordinal() + " AND userLabelId = " + DatabaseUtils.sqlEscapeString(String.valueOf(userLabelId)));
                        }

                        long minCreateTime = 0;

                        for (int i = 0; i < commentJsonArr.length(); i++) {

                            JSONObject commentJson = JsonUtils.optJsonObjectAt(commentJsonArr, i);

                            JSONObject myInfoJson = JsonUtils.optJsonObjectNull(commentJson, "my_user_info");

                            UserInfoDef uDef = UserInfoDef.parseBaseObject(myInfoJson);

                            LabelCommentsDef labelCommentsDef = LabelCommentsDef.parseObject(commentJson, labelType);
                            if (null != labelCommentsDef && null != uDef) {
                                DebugLog.logInfo("getUserLabelCommentsApi", "uid = " + uDef.getUid() + ", nickname = " + uDef.getNickname());
                                // The commenter's name, avatar, volunteer flag and status are
                                // copied from my_user_info before saving; status 1 maps to true
                                // and any other value to false.
                                labelCommentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                labelCommentsDef.setNickname(uDef.getNickname());
                                labelCommentsDef.setIsVolunteer(uDef.getIsVolunteer());
                                labelCommentsDef.setStatus(uDef.getStatus() == 1);

                                // The where clause handed to saveSafelyByWhere names the comment
                                // by its quoted commentId.
                                LabelCommentsDef.saveSafelyByWhere(labelCommentsDef, "commentId = " + DatabaseUtils.sqlEscapeString(String.valueOf(labelCommentsDef.getCommentId())));

                                // Tracks the smallest commentTime of the saved comments: times
                                // 500, 300 and 400 leave 300.
                                if (i == 0 || minCreateTime > labelCommentsDef.getCommentTime()) {
                                    minCreateTime = labelCommentsDef.getCommentTime();
                                }
                            }
                        }

                        Timber.i("getUserLabelCommentsApi >>> timestamp = %s", minCreateTime);

                        ApiEvent.postWithData(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, 200, Long.valueOf(minCreateTime));
                    } else {
                        // Code 3 means a 200 reply whose comment array was absent or empty; the
                        // cache is not cleared in that case, even for timestampId 0.
                        ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, 3);
                    }
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS, JsonUtils.optIntZero(responseData, "code"));
                }
            }
        });
    }


    /**
     * The same as doGoodOrBadReview with a timestamp added to the request; the local count update
     * and the event are identical.
     */
    public static void doGoodOrBadReviewWithTime(String userUid, LabelsDef.LabelType labelType, String userLabelId, int reviewType, long timestamp) {
        if (TextUtils.isEmpty(userLabelId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }
        PomeloApiRequests.doGoodOrBadReviewWithTime(SyncManager.getCurrentUid(), userUid, labelType, userLabelId, reviewType, timestamp, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                    int praiseCount = JsonUtils.optInt(dataJson, "eulogize_count", 0);
                    int badReviewCount = JsonUtils.optInt(dataJson, "trample_count", 0);
                    String userLabelId = JsonUtils.optString(dataJson, "_id", "");
                    if (!TextUtils.isEmpty(userLabelId)) {
                        ContentValues cv = new ContentValues();
                        cv.put("praiseCount", praiseCount);
                        cv.put("badReviewCount", badReviewCount);
                        cv.put("w_userLabelId", userLabelId);
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtils.optInt(responseData, "code", 1));
            }
        });

    }

    /**
     * Both the label id and the target user are required. The whole audio file is read into memory
     * and sent Base64-encoded together with its name and byte count; an unreadable file posts code
     * 1 and sends nothing. Nothing is stored until the server replies.
     */
    public static void sendAudioLabelComment(String userUid, LabelsDef.LabelType labelType, String labelId, String fileName, int duration,
                                String summary, String labelSource, Boolean isPrivate) {

        if (TextUtils.isEmpty(labelId) || (TextUtils.isEmpty(userUid))) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        String audioFieldId = FileUtils.getFileName(fileName);

        // The same millisecond time is passed twice to the request.
        long time = System.currentTimeMillis();

        FileInputStream input = null;
        String audioData;
        int audioDataLen;
        try {
            File audioFile = new File(fileName);
            input = new FileInputStream(audioFile);
            // The buffer is sized from File.length() cast to int, and audioDataLen is what a
            // single read call returned; that count decides how much is encoded and is also sent
            // as the length.
            byte[] audioByteData = new byte[(int) audioFile.length()];
            audioDataLen = input.read(audioByteData);
            // Flag 0 is Base64.DEFAULT, which breaks the output into lines.
            audioData = Base64.encodeToString(audioByteData, 0, audioDataLen, 0);
        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        } finally {
            // The stream is closed whether the read succeeded or not, and a failed close is
            // ignored.
            if (null != input) {
                try {
                    input.close();
                } catch(Exception ex) { }
            }
        }

        PomeloApiRequests.launchLabelVoiceComment(SyncManager.getCurrentUid(), userUid, labelType, labelId, audioData, audioFieldId, audioDataLen, summary, labelSource, time, time, duration, isPrivate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendAudioLabelCommentHttpApi responseData = %s", responseData);

                // On 200 the reply's comment is stored with the sender's nickname, avatar,
                // volunteer flag and status copied from my_user_info, and the label relation's
                // commentsCount is replaced with the server's count.
                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject myUserInfo = JsonUtils.optJsonObjectNull(data, "my_user_info");
                    JSONObject userLabelRelation = null;

                    // The relation object's key depends on the label type, using the same key
                    // names as the label sync methods.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_qnzs_answer_relation");
                    }

                    // The comment is parsed from the top level of data, the sender and relation
                    // from objects nested inside it.
                    LabelCommentsDef lDef = LabelCommentsDef.parseObject(data, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(myUserInfo);

                    LabelRelationDef rDef = LabelRelationDef.parseObject(userLabelRelation, labelType);
                    // Without both the comment and the sender nothing is saved, but the relation's
                    // count update below still runs on its own.
                    if (null != lDef && null != uDef) {
                        lDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        lDef.setNickname(uDef.getNickname());
                        DebugLog.logInfo("sendAudioLabelCommentHttpApi", "uDef.getNickname() = " + lDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + lDef.getAvatarThumbnailUrl());
                        lDef.setIsVolunteer(uDef.getIsVolunteer());
                        lDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(lDef);
                    }

                    if (null != rDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", rDef.getCommentsCount());
                        cv.put("w_userLabelId", rDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    // 200 is posted after the local writes, whether or not any of the parts
                    // parsed.
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }
            }
        });
    }
    /**
     * Empty text, label id or target uid is refused with code 1. Otherwise the reply is handled
     * exactly as in the audio path: the comment is stored and commentsCount is updated.
     */
    public static void sendTextLabelComment(String userUid, LabelsDef.LabelType labelType, String labelId, String text, Boolean isPrivate) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(labelId) || TextUtils.isEmpty(userUid)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        PomeloApiRequests.launchLabelTextComment(SyncManager.getCurrentUid(), userUid, labelType, labelId, text, isPrivate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendTextLabelCommentApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject myUserInfo = JsonUtils.optJsonObjectNull(data, "my_user_info");
                    JSONObject userLabelRelation = null;

                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_qnzs_answer_relation");
                    }

                    LabelCommentsDef lDef = LabelCommentsDef.parseObject(data, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(myUserInfo);

                    LabelRelationDef rDef = LabelRelationDef.parseObject(userLabelRelation, labelType);
                    if (null != lDef && null != uDef) {
                        lDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        lDef.setNickname(uDef.getNickname());
                        DebugLog.logInfo("sendTextLabelCommentApi", "uDef.getNickname() = " + lDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " +lDef.getAvatarThumbnailUrl());
                        lDef.setIsVolunteer(uDef.getIsVolunteer());
                        lDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(lDef);
                    }

                    if (null != rDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", rDef.getCommentsCount());
                        cv.put("w_userLabelId", rDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }
            }
        });
    }

    /**
     * The label id and target user are required. The picture is shrunk and re-encoded by
     * compressImageForUpload before Base64; audioFieldId holds the picture's file name, and 0 is
     * sent as the size.
     */
    public static void sendPicLabelComment(String userUid, LabelsDef.LabelType labelType, String labelId, String fileName,
                                String summary, String labelSource, Boolean isPrivate) {
        if (TextUtils.isEmpty(labelId) || (TextUtils.isEmpty(userUid))) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        String audioFieldId = FileUtils.getFileName(fileName);

        long time = System.currentTimeMillis();

        String data = null;
        try {
            // compressImageForUpload returns null for an undecodable file, and encoding a null
            // array throws; the catch turns that into code 1 with nothing sent.
            data = Base64.encodeToString(compressImageForUpload(fileName, PomeloMessageHub.MessageType.MSG_USER_PICTURE), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        PomeloApiRequests.sendPicLabelComment(SyncManager.getCurrentUid(), userUid, labelType, labelId, data, audioFieldId, 0, summary, labelSource, time, time, isPrivate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendPicLabelCommentHttpApi responseData = %s", responseData);

                // The reply is handled as in the audio and text paths.
                if (200 == JsonUtils.optInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject myUserInfo = JsonUtils.optJsonObjectNull(data, "my_user_info");
                    JSONObject userLabelRelation = null;

                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        userLabelRelation = JsonUtils.optJsonObjectNull(data, "user_tag_qnzs_answer_relation");
                    }

                    LabelCommentsDef lDef = LabelCommentsDef.parseObject(data, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(myUserInfo);

                    LabelRelationDef rDef = LabelRelationDef.parseObject(userLabelRelation, labelType);
                    if (null != lDef && null != uDef) {
                        lDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        lDef.setNickname(uDef.getNickname());
                        DebugLog.logInfo("sendPicLabelCommentHttpApi", "uDef.getNickname() = " + lDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " +lDef.getAvatarThumbnailUrl());
                        lDef.setIsVolunteer(uDef.getIsVolunteer());
                        lDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(lDef);
                    }

                    if (null != rDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", rDef.getCommentsCount());
                        cv.put("w_userLabelId", rDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }
            }
        });
    }

    /**
     * 擅长，需求，供给接口
     */


    /**
     * 新增标签
     *
     * @param uid 用户uid
     * @param type 标签类型
     * @param labelIds 标签Ids
     */
    public static void addLabels(String uid, final LabelsDef.LabelType type, List<String> labelIds) {

        // Replaces every local relation of the given type with the set the server returns.
        // LabelRelationDef.clear runs on any 200 reply, then each returned entry is saved as a
        // relation and as a label row owned by the reply's uid. The event carries the code and a
        // message text.
        PomeloApiRequests.setLabelTags(uid, type, labelIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("addLabelsApi responseData = %s", responseData);

                // A reply without a code counts as 0.
                int code = JsonUtils.optIntZero(responseData, "code");
                String msg = JsonUtils.optStringEmpty(responseData, "");

                if (200 == code) {
                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                    /* 用户uid */
                    String uidResult = JsonUtils.optStringEmpty(dataJson, "uid");
                    JSONArray jsonArr = null;

                    // Only five types have a branch; YOUTH_QUIZ and YOUTH_ANS leave jsonArr null,
                    // so for them the clear is the only change.
                    if (LabelsDef.LabelType.HOBBY == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.GOODAT == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.NEED == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                        jsonArr = JsonUtils.optJsonArrayNull(dataJson, "");
                    }

                    /* 先清空本地标签库对应类型的数据数据 */
                    LabelRelationDef.clear(type.ordinal());

                    if (null != jsonArr && jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject dataJsonChild = JsonUtils.optJsonObjectAt(jsonArr, i);

                            /* 保存LabelRelation */
                            LabelRelationDef labelRelationDef = LabelRelationDef.parseObject(dataJsonChild, type);
                            // Each entry goes through saveDef rather than save, and the label row
                            // is parsed from the same entry as its relation.
                            LabelRelationDef.saveDef(labelRelationDef);

                            /* 保存Label */
                            LabelsDef labelsDef = LabelsDef.parseRelationObject(dataJsonChild, type);
                            labelsDef.setUid(uidResult);
                            LabelsDef.saveDef(labelsDef);
                        }
                    }
                }

                ApiEvent.postWithMessage(ApiEvent.EventType.WB_ADD_LABEL, code, msg);
            }
        });
    }


    /*
    ========================================================
    新版 主体标签 - 相关接口
    ========================================================
    */

    /**
     * 添加主体标签，被行业认证的标签
     *
     * @param industryId
     * @param tagIndustryName
     */
    public static void addTagIndustryByUid(String industryId, String tagIndustryName) {
        // Both the industry id and the tag name are required; either one empty posts code 1 and no
        // request. On 200 the user's new relation and the tag are stored, each only when its id is
        // present, and the event carries the relation's tagIndustryId or null.
        if (TextUtils.isEmpty(tagIndustryName) || TextUtils.isEmpty(industryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY, 1);
            return;
        }

        PomeloApiRequests.addTagIndustryByUid(SyncManager.getCurrentUid(), industryId, tagIndustryName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("addTagIndustryByUidApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                    String key = "tag_industry_info";
                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(dataJson);
                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(JsonUtils.optJsonObjectNull(dataJson,key));

                    if (tagIndustryRelationDef != null &&
                            !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId()))
                        TagIndustryRelationDef.save(tagIndustryRelationDef);

                    // The tag goes through saveSafely, while the relation uses a plain save.
                    if (tagIndustryDef != null &&
                            !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId()))
                        TagIndustryDef.saveSafely(tagIndustryDef);

                    ApiEvent.postWithData(
                            ApiEvent.EventType.WB_ADD_TAG_INDUSTRY,
                            JsonUtils.optIntZero(responseData, "code"),
                            (Object) (tagIndustryRelationDef != null ? tagIndustryRelationDef.getTagIndustryId() : null));

                } else {
                    ApiEvent.post(
                            ApiEvent.EventType.WB_ADD_TAG_INDUSTRY,
                            JsonUtils.optIntZero(responseData, "code"));
                }

            }
        });
    }

    /**
     * 点赞或踩主体标签
     *
     *@param  tagIndustryId 标签id
     *@param  userTagIndustryId 用户与标签的id
     * @param  reviewType 点赞/踩的标识
     *
     * */
    public static void doTagIndustryGoodOrBadReview (String tagIndustryId, String userTagIndustryId, int reviewType) {
        // An empty userTagIndustryId is refused with code 1. On 200 the server's eulogize_count
        // and trample_count overwrite praiseCount and badReviewCount on the matching
        // tag_industry_relation_list row; tagIndustryId is only passed along to the request.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, 1);
            return;
        }
        PomeloApiRequests.doTagIndustryGoodOrBadReviewApi(SyncManager.getCurrentUid(), tagIndustryId, userTagIndustryId, reviewType, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("doTagIndustryGoodOrBadReviewApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");

                    int eulogize_count = JsonUtils.optIntZero(dataJson, "eulogize_count");
                    int trample_count = JsonUtils.optIntZero(dataJson, "trample_count");
                    String userTagIndustryId = JsonUtils.optStringEmpty(dataJson, "");

                    if (!TextUtils.isEmpty(userTagIndustryId)) {

                        // The counts are integers from the reply and go into the SQL unquoted;
                        // only the id is escaped with sqlEscapeString.
                        String strSQl = "UPDATE tag_industry_relation_list SET praiseCount = "
                                + eulogize_count + ", badReviewCount = "
                                + trample_count + " WHERE userTagIndustryId = " +
                                DatabaseUtils.sqlEscapeString(userTagIndustryId);

                        Timber.i("doTagIndustryGoodOrBadReviewApi strSQl = %s", strSQl);

                        TagIndustryRelationDef.update(strSQl);
                    }
                }
                // Posted for every reply, whether or not a row was updated.
                ApiEvent.post(
                        ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 获取标签评论
     *
     * @param uid 用户id，为空时使用当前用户
     * @param userTagIndustryId 用户与标签的关系id
     * @param startNo 开始序号
     * @param pageSize 每页数量
     *
     *  */
    public static void getCommentsByUserTagIndustryId(String uid, String userTagIndustryId, int startNo, int pageSize) {
        // An empty userTagIndustryId is refused with code 1, and an empty uid means the current
        // user. startNo 0 clears the cached comments before the page is saved, and later pages
        // append. An absent or empty comment array posts code 3 without clearing anything.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }
        String param_uid = TextUtils.isEmpty(uid) ? SyncManager.getCurrentUid() : uid;
        PomeloApiRequests.getCommentsByTagIndustryId(SyncManager.getCurrentUid(), param_uid, userTagIndustryId, startNo, pageSize, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getCommentsByUserTagIndustryIdApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code"))
                {

                    JSONObject _JSON = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONArray commentsArrJson = JsonUtils.optJsonArrayNull(_JSON, "user_tag_industry_comment");

                    if (null != commentsArrJson && commentsArrJson.length() > 0) {

                        String userTagIndustryId = JsonUtils.optStringEmpty(_JSON,"");

                        // 对评论列表适当处理: 删除已经存在的
                        if (startNo == 0) {
                            String where = "userTagIndustryId = " + DatabaseUtils.sqlEscapeString(userTagIndustryId);
                            TagIndustryCommentsDef.deleteByWhere(where);
                        }

                        for (int i = 0; i < commentsArrJson.length(); i++) {
                            JSONObject commentJson = JsonUtils.optJsonObjectAt(commentsArrJson,i);
                            JSONObject userInfoJson = JsonUtils.optJsonObjectNull(commentJson, "my_user_info");
                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(commentJson);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoJson);

                            // Comments whose my_user_info does not parse are skipped; the rest
                            // take the commenter's avatar and nickname before saving.
                            if (null != tagIndustryCommentsDef && null != userInfoDef) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(userInfoDef.getNickname());
                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);
                            }
                        }

                        // 200 is posted once the page is stored, even if every entry was skipped.
                        ApiEvent.post(
                                ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,
                                200);
                    }else {
                        ApiEvent.post(
                                ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 3);
                    }

                } else {
                    ApiEvent.post(
                            ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,
                            JsonUtils.optIntZero(responseData, "code"));
                }
            }
        });
    }

    /**
     * 机构设置行业标签<br/>
     * <br/>手机号在发送前加密
     *
     * @param userTagIndustryId 机构与标签关系Id
     * @param rc4PhoneNumber 被添加管理人员的手机号
     * @param command 操作命令
     * @param auth_level 权限等级
     * @param isAuthSecondLevel 是否认证
     */
    public static void setIndustryAuthOrgManagerByPhoneSafe(String userTagIndustryId, String rc4PhoneNumber, int command, int auth_level, boolean isAuthSecondLevel) {

        // An empty userTagIndustryId is refused with code 1 and no request is sent.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return;
        }

        // The phone number is transformed by CryptoUtils.rc4Crypt and its bytes Base64-encoded
        // before being sent. Nothing is stored from the reply; only its code is reported.
        PomeloApiRequests.generalAuthorizationByMobile(SyncManager.getCurrentUid(), userTagIndustryId, Base64.encodeToString(CryptoUtils.rc4Crypt("", rc4PhoneNumber).getBytes(), Base64.DEFAULT),  command, auth_level, isAuthSecondLevel, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("setIndustryAuthOrgManagerByPhoneSafeApi responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(
                        ApiEvent.EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER,
                        JsonUtils.optIntZero(responseData, "code"));
            }

        });

    }


    /*
    ========================================================
    标签讨论组 - 相关接口
    ========================================================
    */

    /**
     * 发送主体 语音 消息
     *
     * @param discussionGroupId 讨论组Id
     * @param localAudioPath 本地音频路径
     * @param audioLength 播放长度
     * @param descText 描述文字
     * @param descColor 描述颜色
     */
    public static void sendLabelDiscussionGroupAudioMsg(String discussionGroupId, String localAudioPath, int audioLength, String descText, String descColor) {

        // Sends an audio message in two stages. A local row is saved under a fresh msgGuid and
        // reported at once with 200, so listeners see it before the server answers. The reply then
        // fills in msgId and msgTime and sets msgSendSucceed to 1 for that guid, or marks it 0 on
        // failure. An empty group id or path posts code 1 carrying the group id.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(localAudioPath)) {
            ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
            return;
        }

        String uid = SyncManager.getCurrentUid();
        String msgGuid = UUID.randomUUID().toString();
        // gmtCreate is the clock time sent to the server, kept apart from the local ordering time
        // that nextMessageTime provides.
        final long gmtCreate = TimeUtils.now();

        /* 保存消息到本地 */
        LabelDiscussionGroupChatsDef discussionGroupChatsDef = new LabelDiscussionGroupChatsDef();
        discussionGroupChatsDef.setDiscussionGroupId(discussionGroupId);
        discussionGroupChatsDef.setUid(uid);
        discussionGroupChatsDef.setMsgGuid(msgGuid);
        discussionGroupChatsDef.setMsgReaded(true);
        discussionGroupChatsDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_AUDIO.getCode());
        // nextMessageTime keeps the new row after the group's newest stored message even when the
        // clock lags: a last msgTime of 1000 and a clock of 990 give 1001.
        long nextTime = LabelApi.nextMessageTime(discussionGroupId);
        discussionGroupChatsDef.setMsgTime(nextTime);

        String strFileName = FileUtils.getFileName(localAudioPath);
        // Both the bare file name, which is sent, and the full path, which is kept locally for
        // playback, are derived from the same local path.
        String localAudioUrl = FileUtil.getFullFileName(localAudioPath);

        byte[] buffer = null;
        FileInputStream fis = null;
        int len = 0;
        String audioData;
        try {

            // The file is read before the row is saved, so an unreadable file posts code 1 and
            // leaves no pending row behind.
            File f = new File(localAudioPath);
            fis = new FileInputStream(f);
            buffer = new byte[(int) f.length()];
            len = fis.read(buffer);
            audioData = Base64.encodeToString(buffer, 0, len, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
            return;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }

        /* config session desc */
        discussionGroupChatsDef.setSessionDesc("");
        discussionGroupChatsDef.setLocalAudioPath(localAudioPath);

        discussionGroupChatsDef.setDescText(descText);
        discussionGroupChatsDef.setDescColor(descColor);
        discussionGroupChatsDef.setAudioLength(audioLength);
        discussionGroupChatsDef.setLocalAudioUrl(localAudioUrl);

        LabelDiscussionGroupChatsDef.save(discussionGroupChatsDef);

        // This 200 reports the local save, not delivery; a second event follows from the callback
        // or from the submit check below.
        ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

        JsonCallback jsonCallback = new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                int code = JsonUtils.optInt(responseData, "code", 1);

                if (200 == code) {

                    LabelDiscussionGroupChatsDef groupChatsDef =
                            LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObject(responseData, "data", null));

                    if (null != groupChatsDef) {

                        ContentValues values = new ContentValues();
                        values.put("msgId", groupChatsDef.getMsgId());
                        values.put("msgTime", groupChatsDef.getMsgTime());
                        values.put("msgSendSucceed", 1);
                        values.put("w_msgGuid", groupChatsDef.getMsgGuid());
                        // The update is keyed by the msgGuid echoed in the reply, so the server
                        // must return the guid generated above for the pending row to be found.
                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
                    }

                    ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);
                    // Only a confirmed send adds the group to the session list.
                    SessionHelper.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    /* 失败 */
                    LabelApi.updateMsgSendSucceed(msgGuid, 0);
                    ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtils.optInt(responseData, "code", 1), (Object) discussionGroupId);
                }
            }
        };

        // A false return means the request was not submitted; the pending row is then marked
        // unsent and code 1 is posted.
        boolean is = PomeloApiRequests.sendVoiceDiscussionGroupMsg(msgGuid, uid, discussionGroupId, audioData, strFileName, len, descText, descColor, gmtCreate, gmtCreate, audioLength, jsonCallback);

        if (!is) {
            updateMsgSendSucceed(msgGuid, 0);
            ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
        }
    }

    /**
     * 发送主体位置信息
     *
     * @param uid 发送人id
     * @param discussionGroupId  讨论组ID
     * @param posMsgDef 位置信息Def
     */
    public static void sendTagGroupPosMsg(String uid, String discussionGroupId, PosMsgDef posMsgDef) {

        // Saves the position message locally under a new msgGuid, stores the PosMsgDef under the
        // same guid and posts 200 before sending. On success the reply's row is saved against that
        // guid with the sent and read flags set, and the group's session is appended.
        String msgGuid = UUID.randomUUID().toString();
        LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.newPosInstance(uid, discussionGroupId, msgGuid, nextMessageTime(discussionGroupId));
        // The chat row and the position details share msgGuid, which is how the two are tied
        // together.
        LabelDiscussionGroupChatsDef.save(chatsDef);
        PosMsgDef.save(posMsgDef, msgGuid);

        ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

        JsonCallback cb = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("sendTagGroupPosApi >>> responseData = %s", responseData);

                if (200 == JsonUtils.optIntZero(responseData, "code"))
                {
                    JSONObject _SJON = JsonUtils.optJsonObjectNull(responseData, "data");
                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(_SJON);

                    if (null != chatsDef) {
                        chatsDef.setMsgSendSucceed(true);
                        chatsDef.setMsgReaded(true);
                        // Saving against msgGuid uses the locally generated guid, not any guid in
                        // the reply.
                        LabelDiscussionGroupChatsDef.save(chatsDef, msgGuid);
                    }

                    SessionHelper.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    LabelApi.updateMsgSendSucceed(msgGuid, 0);
                    LabelDiscussionGroupChatsDef.update(msgGuid, PomeloMessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode(), 0);
                }

                ApiEvent.postWithData(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

            }
        };

        PomeloApiRequests.sendPosDiscussionGroupMsg(uid, discussionGroupId, posMsgDef, msgGuid, cb);
    }

    /**
     * 更新讨论组语音消息的读取状态
     *
     * @param discussionGroupId 讨论组id
     * @param msgGuid 消息guid
     * @param localAudioUrl 本地音频路径
     * @param isAudioReaded 是否已读
     */
    public static void updateDiscussionGroupAudioRead(String discussionGroupId, String msgGuid, String localAudioUrl, int isAudioReaded) {

        // Records the downloaded file path and the read flag for one audio message; the w_ entries
        // hold the group, the message and the AND keyword handed to getUpdateSQL.
        ContentValues values = new ContentValues();
        values.put("localAudioUrl", localAudioUrl);
        values.put("isAudioReaded", isAudioReaded);
        values.put("w_discussionGroupId", discussionGroupId);
        values.put("w_msgId", msgGuid);
        values.put("w_keyword", "AND");
        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
    }


    /*
    ========================================================
    主体语音评论 - 相关接口
    ========================================================
    */

    /**
     * 给标签/标签与用户的ref直接添加语音评论
     *
     * @param tagIndustryId  标签id
     * @param userTagIndustryId  标签与用户的关系id
     * @param audioPath 音频路径
     * @param audioLength 播放长度
     * @param demoAudioText 语音评论预览
     * @param summaryColor 预览颜色
     * @param isSendToBBS 发送到观点
     */
    public static void sendTagIndustryVoiceComment(String tagIndustryId, String userTagIndustryId, String audioPath, int audioLength, String demoAudioText, String summaryColor, Boolean isSendToBBS) {

        // Both ids are required. The audio file is read whole and sent Base64-encoded; the reply's
        // comment is stored with the sender's nickname and avatar, and the relation's
        // commentsCount is overwritten with the server's count. The event code comes straight from
        // the reply.
        if (TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(tagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        String strFileName = FileUtils.getFileName(audioPath);
        long times = System.currentTimeMillis();
        byte[] buffer = null;
        FileInputStream fis = null;
        int len = 0;
        String voiceCommentData;

        try {
            File f = new File(audioPath);
            // The file size is cast to int and sizes the buffer, and len is the byte count of one
            // read call.
            int size = (int) f.length();
            fis = new FileInputStream(f);
            buffer = new byte[size];
            len = fis.read(buffer);
            voiceCommentData = Base64.encodeToString(buffer, 0, len, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }

        PomeloApiRequests.launchTagIndustryVoiceComment(
                SyncManager.getCurrentUid(),
                tagIndustryId,
                userTagIndustryId,
                voiceCommentData, strFileName,
                len,
                demoAudioText,
                summaryColor,
                times,
                 times,
                 audioLength,
                isSendToBBS,
                new JsonCallback(){

            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code"))
                {
                    JSONObject mySelfJson, refJson;

                    JSONObject _JSON = JsonUtils.optJsonObjectNull(responseData, "data");
                    mySelfJson    = JsonUtils.optJsonObjectNull(_JSON, "my_user_info");
                    refJson       = JsonUtils.optJsonObjectNull(_JSON, "user_tag_industry_relation");

                    TagIndustryCommentsDef commentsDef = TagIndustryCommentsDef.parseObject(_JSON);
                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(mySelfJson);
                    TagIndustryRelationDef refDef = TagIndustryRelationDef.parseObject(refJson);

                    // The comment needs its sender to be saved; the relation count update is
                    // independent of it.
                    if (null != commentsDef && null != userInfoDef) {
                        commentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                        commentsDef.setNickname(userInfoDef.getNickname());

                        TagIndustryCommentsDef.save(commentsDef);
                    }
                    if (refDef != null && !TextUtils.isEmpty(refDef.getUserTagIndustryId())) {
                        // Only the comment count is refreshed here; praise counts on the relation
                        // are left as stored.
                        String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = "
                                + refDef.getCommentsCount() + " WHERE userTagIndustryId = " +
                                DatabaseUtils.sqlEscapeString(refDef.getUserTagIndustryId());

                        Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi strSQl = %s", strSQl);

                        TagIndustryRelationDef.update(strSQl);
                    }



                }

                ApiEvent.post(
                        ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }






    // 发送标签评论
    public static void sendTagIndustryTextComment(String tagIndustryId, String userTagIndustryId, String commentText, Boolean secrecyFlag) {


        // Text and both ids are required, each checked before any request.
        if (TextUtils.isEmpty(commentText)
                || TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(tagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        PomeloApiRequests.launchTagIndustryTextComment(
                SyncManager.getCurrentUid(),
                tagIndustryId, userTagIndustryId, commentText, secrecyFlag, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            JSONObject userInfoObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                            JSONObject tagIndustryRelationObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_industry_relation");

                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(dataObj);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoObj);
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationObj);

                            if (tagIndustryCommentsDef != null && userInfoDef != null) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(userInfoDef.getNickname());
                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);
                            }

                            if (tagIndustryRelationDef != null) {
                                // An empty relation id skips the count update, since the WHERE
                                // clause would then match nothing useful.
                                if (!TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                    //更新评论列表数
                                    String strSQl = "UPDATE tag_industry_relation_list"
                                            + " SET commentsCount = "
                                            + tagIndustryRelationDef.getCommentsCount()
                                            + " WHERE "
                                            + "userTagIndustryId = "
                                            + "'" + tagIndustryRelationDef.getUserTagIndustryId().replace("'", "''") + "'";

                                    Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi strSQl = %s", strSQl);

                                    TagIndustryRelationDef.update(strSQl);
                                }

                            }

                        }

                        // Posted for every reply; a missing code counts as 0.
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT,
                                JsonUtils.optIntZero(responseData, "code"));

                    }
                });

    }

    // 发送标签小组聊天图片
    public static void sendLabelDiscussionGroupPic(final String discussionGroupId, String picFilePath, String descText, String descColor) {

        // Sends a picture in the same two stages as the audio path. The image is compressed before
        // the row is saved, so a failed compression posts code 1 and leaves no pending row.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(picFilePath)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
            return;
        }

        final String currentUid = SyncManager.getCurrentUid();
        final String msgGuid = UUID.randomUUID().toString();
        // msgTime is the clock time sent to the server, while the local row is ordered by
        // nextMessageTime.
        final long msgTime = TimeUtils.now();

        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(currentUid);
        chatsDef.setMsgGuid(msgGuid);
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC.getCode());
        chatsDef.setMsgTime(nextMessageTime(discussionGroupId));

        String fileName = FileUtils.getFileName(picFilePath);
        int size;
        String picData;

        try {
            byte[] data = compressImageForUpload(picFilePath, PomeloMessageHub.MessageType.MSG_USER_PICTURE);
            // A null array from compressImageForUpload throws here and is caught below as code 1.
            size = data.length;
            picData = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
            return;
        }

        // [图片] is the preview text getSessionPreview and getSessionSummary show for this row.
        chatsDef.setSessionDesc("[图片]");
        chatsDef.setDescText(descText);
        chatsDef.setDescColor(descColor);
        // localPicPath keeps the file the user picked, so the row can be shown before upload.
        chatsDef.setLocalPicPath(picFilePath);

        LabelDiscussionGroupChatsDef.save(chatsDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                if (200 == JsonUtils.optIntZero(responseData, "code")) {

                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObjectNull(responseData, "data"));

                    if (chatsDef != null) {

                        ContentValues cv = new ContentValues();
                        cv.put("msgId", chatsDef.getMsgId());
                        cv.put("msgTime", chatsDef.getMsgTime());
                        // The server's thumbnail and original image URLs are written back next to
                        // the local path.
                        cv.put("thumbnailImgUrl", chatsDef.getThumbnailImgUrl());
                        cv.put("originalImgUrl", chatsDef.getOriginalImgUrl());
                        cv.put("msgSendSucceed", 1);
                        cv.put("w_msgGuid", chatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(cv));

                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) discussionGroupId);

                    SessionHelper.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {

                    // A failure marks the pending row unsent; the row itself stays in the table.
                    updateMsgSendSucceed(msgGuid, 0);

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG,
                            JsonUtils.optInt(responseData, "code", 1),
                            discussionGroupId);
                }

            }
        };


        boolean isSubmitSucceed = PomeloApiRequests.sendPicDiscussionGroupMsg(
                msgGuid, currentUid, discussionGroupId, picData, fileName, size, descText, descColor,
                msgTime, msgTime, callback);

        // A request that could not be submitted is treated like a failed reply, with code 1
        // instead of the server's code.
        if (!isSubmitSucceed) {
            updateMsgSendSucceed(msgGuid, 0);

            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, (Object) discussionGroupId);
        }

    }

    // 创建新行业
    public static void createIndustry(String industryName, String industryLogo,
                                      String industryIntroduce,
                                      String fileName, String fileSize) {

        // Only the name is required. On success the current user's industry list and app list are
        // fetched again, each fetch posting its own event when it finishes.
        if (TextUtils.isEmpty(industryName)) {
            ApiEvent.post(ApiEvent.EventType.WB_CREATE_INDUSTRY, 1);
            return;
        }

        PomeloApiRequests.createIndustry(
                SyncManager.getCurrentUid(),
                industryName,
                industryIntroduce,
                industryLogo,
                fileName,
                fileSize,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("createIndustryApi responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            fetchIndustryList(SyncManager.getCurrentUid());
                            AppListManager.fetchAppList(SyncManager.getCurrentUid(), "");

                        }

                        ApiEvent.post(ApiEvent.EventType.WB_CREATE_INDUSTRY,
                                JsonUtils.optIntZero(responseData, "code"));

                    }
                });

    }

    // 发送标签图片评论
    public static void sendTagIndustryPicComment(
            String tagIndustryId, String userTagIndustryId,
            String picFilePath, String descText, String descColor, Boolean secrecyFlag) {


        // Both ids are required. The picture is compressed and Base64-encoded; size stays 0 and is
        // sent as such.
        if (TextUtils.isEmpty(userTagIndustryId) || TextUtils.isEmpty(tagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        String fileName = FileUtils.getFileName(picFilePath);

        String picData;

        // The same upload time is passed twice to the request.
        long uploadTime = System.currentTimeMillis();

        int size = 0;

        try {
            // A null array from compressImageForUpload fails in the encoding and is caught as code
            // 1.
            byte[] data = compressImageForUpload(picFilePath, PomeloMessageHub.MessageType.MSG_USER_PICTURE);
            picData = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        PomeloApiRequests.launchTagIndustryPicComment(
                SyncManager.getCurrentUid(),
                tagIndustryId, userTagIndustryId, picData, fileName, size, descText,
                descColor, uploadTime, uploadTime, secrecyFlag, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                            JSONObject userInfoObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                            JSONObject tagIndustryRelationObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_industry_relation");

                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(dataObj);
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoObj);
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationObj);

                            if (tagIndustryCommentsDef != null && userInfoDef != null) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(userInfoDef.getNickname());
                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);
                            }

                            // The relation's comment count is overwritten with the server's count,
                            // as in the other comment paths.
                            if (tagIndustryRelationDef != null) {
                                if (!TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                    //更新评论列表数
                                    String strSQl = "UPDATE tag_industry_relation_list"
                                            + " SET commentsCount = "
                                            + tagIndustryRelationDef.getCommentsCount()
                                            + " WHERE "
                                            + "userTagIndustryId = "
                                            + "'" + tagIndustryRelationDef.getUserTagIndustryId().replace("'", "''") + "'";

                                    Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);

                                    TagIndustryRelationDef.update(strSQl);
                                }

                            }

                        }

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT,
                                JsonUtils.optIntZero(responseData, "code"));

                    }
                });

    }

    // 通过一个行业信息创建一个组织
    public static void createOrgByIndustryId(String industryId, String higherOrgId,
                                             String orgName, String orgAvatarKey,
                                             String orgIntro, String administrativeId,
                                             String avatarFileName, String avatarUrl, int isSetAvatar, String extendAttribute) {

        // On success the new organization is stored, the current user's authority over it is
        // parsed from the same data and saved, the organization's member list is synced and the
        // user's details are fetched again. The event carries the new org id, or an empty string
        // when creation failed or the reply had no id.
        PomeloApiRequests.createOrg(
                SyncManager.getCurrentUid(), industryId, higherOrgId,
                orgName, orgAvatarKey, orgIntro,
                administrativeId, avatarFileName, avatarUrl, isSetAvatar, extendAttribute, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {

                        Timber.i("createOrgByIndustryIdApi responseData = %s", responseData);

                        String createdOrgId = "";
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject dataJson = JsonUtils.optJsonObjectNull(responseData, "data");
                            OrgListDef def = OrgListDef.parseObject(dataJson);
                            if (def != null && !TextUtils.isEmpty(def.getOrgId())) {
                                createdOrgId = def.getOrgId();

                                OrgListDef.saveSafely(def);
                                // The org id is passed twice to parseAuthority.
                                OrgRelationDef.save(OrgRelationDef.parseAuthority(SyncManager.getCurrentUid(), def.getOrgId(), def.getOrgId(), dataJson));
                                ContactSync.syncOrgUserList(def.getOrgId());
                                // getUserDetail(true) is a separate request whose result arrives
                                // through its own event.
                                SyncManager.getUserDetail(true);
                            }
                        }

                        ApiEvent.post(ApiEvent.EventType.WB_CREATE_ORG_BY_INDUSTRY_ID,
                                JsonUtils.optIntZero(responseData, "code"), createdOrgId);

                    }
                });

    }

    // 设置TagIndustry免打扰信息
    public static void setTagIndustryDisturbInfo(String tagIndustryId, HashMap<String, Boolean> infoMap) {

        // A null or empty map is refused with code 1. The current uid is both caller and target,
        // nothing is stored, and only the code is reported.
        if (TextUtils.isEmpty(tagIndustryId) || infoMap == null || infoMap.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_SET_TAG_INDUSTRY_DISTURB_INFO, 1);
            return;
        }

        String uid = SyncManager.getCurrentUid();

        PomeloApiRequests.modifyIndustryUserTagInfo(uid, uid, tagIndustryId, infoMap, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                ApiEvent.post(ApiEvent.EventType.WB_SET_TAG_INDUSTRY_DISTURB_INFO,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    /**
     * An empty uid means the current user. The do-not-disturb flags under user_tag_info are read
     * as integers, any non-zero value meaning true, and returned in ContentValues; nothing is
     * stored.
     */
    public static void getLabelUserInfo(String uid, List<String> pidList) {

        String callerId = SyncManager.getCurrentUid();

        uid = TextUtils.isEmpty(uid) ? callerId : uid;

        PomeloApiRequests.getUserInfo(callerId, uid, pidList, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getLabelUserInfoApi responseData = %s", responseData);

                int code = JsonUtils.optInt(responseData, "code", 1);

                if (200 == code) {

                    JSONObject jsonObjectData = JsonUtils.optJsonObject(responseData, "data", null);

                    JSONObject jsonObjectTagInfo = JsonUtils.optJsonObject(jsonObjectData, "user_tag_info", null);

                    // A missing flag reads as 0 and so as false.
                    boolean userHobbyDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_hobby_donot_disturb") != 0;
                    boolean navyNotShow = JsonUtils.optInt(jsonObjectTagInfo, "is_only_show_volunteer", 0) != 0;
                    boolean interDisturb = JsonUtils.optInt(jsonObjectTagInfo, "user_interest_donot_disturb", 0) != 0;
                    boolean needDisturb = JsonUtils.optInt(jsonObjectTagInfo, "user_need_donot_disturb", 0) != 0;
                    boolean tutorDemandDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_tutor_demand_donot_disturb") != 0;
                    boolean tutorSupplyDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_tutor_supply_donot_disturb") != 0;
                    boolean youthQuoraDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_qnzs_answer_donot_disturb") != 0;
                    boolean youthProblemDisturb = JsonUtils.optIntZero(jsonObjectTagInfo, "user_tag_qnzs_problem_donot_disturb") != 0;

                    ContentValues cv = new ContentValues();
                    cv.put("hobby_disturb", userHobbyDisturb);
                    cv.put("interest_disturb", interDisturb);
                    cv.put("need_disturb", needDisturb);
                    // The volunteer key holds is_only_show_volunteer, a display filter, not a
                    // do-not-disturb flag.
                    cv.put("volunteer", navyNotShow);
                    cv.put("tutor_demand", tutorDemandDisturb);
                    cv.put("tutor_supply", tutorSupplyDisturb);
                    cv.put("youth_quora", youthQuoraDisturb);
                    cv.put("youth_problem", youthProblemDisturb);

                    DebugLog.logInfo("getLabelUserInfoApi", "ContentValues = " + cv.toString());

                    // The ContentValues travel only in the 200 event; failures carry no values.
                    ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_INFO, 200, cv);
                } else {

                    ApiEvent.post(ApiEvent.EventType.WB_GET_LABEL_USER_INFO, JsonUtils.optInt(responseData, "code", 1));
                }

            }
        });

    }

    // 获取（随机）标签广场的用户列表
    public static void getUserListByTagIndustryNameRandom(
            String industryId, List<String> tagNames, int userCount,
            String cityId, boolean onlyShowVolunteer, List<String> existsUids) {

        // Returns one ContentValues per user of the random list, prefilled with zero and empty
        // defaults so every key exists even when parts of an entry are missing. The list is posted
        // with every reply and stays empty unless the code was 200.
        PomeloApiRequests.getUserListByTagIndustryNameRandom(
                SyncManager.getCurrentUid(), industryId, tagNames, userCount, cityId, onlyShowVolunteer, existsUids,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject rootObj) {

                        Timber.i("getUserListByTagIndustryNameRandomApi responseData = %s", rootObj);

                        int code = JsonUtils.optIntZero(rootObj, "code");

                        List<ContentValues> cvResultList = new ArrayList<>();

                        if (200 == code) {

                            JSONObject dataObj = JsonUtils.optJsonObjectNull(rootObj, "data");
                            JSONObject locationObj = JsonUtils.optJsonObjectNull(dataObj, "map_info");
                            String[] locationArr = JsonUtils.optStringArrayNull(locationObj, "gps");

                            // The requester's own position defaults to 0,0 when the reply lacks
                            // it, as in getLabelUserListRandom.
                            double latitude = 0;
                            double longitude = 0;
                            if (locationArr != null && locationArr.length > 1) {
                                latitude = !TextUtils.isEmpty(locationArr[0]) ? Double.parseDouble(locationArr[0]) : 0.0;
                                longitude = !TextUtils.isEmpty(locationArr[1]) ? Double.parseDouble(locationArr[1]) : 0.0;
                            }

                            JSONArray arrayUsers = JsonUtils.optJsonArrayNull(dataObj, "random_tag_industry_user_list");

                            if (arrayUsers != null && arrayUsers.length() > 0) {
                                for (int i = 0; i < arrayUsers.length(); i++) {

                                    ContentValues cv = new ContentValues();
                                    cv.put("praise_total_count", 0);
                                    cv.put("label_names", "");
                                    cv.put("user_id", "");
                                    cv.put("avatar_thumbnail_url", "");
                                    cv.put("distance", 0);
                                    cv.put("latitude", 0);
                                    cv.put("longitude", 0);

                                    StringBuffer sb = new StringBuffer();

                                    JSONObject objUser = JsonUtils.optJsonObjectAt(arrayUsers, i);

                                    JSONArray arrTagIndustryRelation = JsonUtils.optJsonArrayNull(objUser, "user_tag_industry_relation");
                                    if (arrTagIndustryRelation != null && arrTagIndustryRelation.length() > 0) {

                                        // Praise counts add up over every tag relation of the
                                        // user, so tags with 2 and 4 praises give 6.
                                        int praiseTotalCount = 0;
                                        for (int j = 0; j < arrTagIndustryRelation.length(); j++) {
                                            JSONObject objTagIndustryRelation = JsonUtils.optJsonObjectAt(arrTagIndustryRelation, j);
                                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(objTagIndustryRelation);
                                            if (tagIndustryRelationDef != null) {
                                                praiseTotalCount += tagIndustryRelationDef.getPraiseCount();
                                            }

                                            JSONObject objTagIndustry = JsonUtils.optJsonObjectNull(objTagIndustryRelation, "tag_industry_info");
                                            TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(objTagIndustry);
                                            if (tagIndustryDef != null) {
                                                sb.append(tagIndustryDef.getTagIndustryName());
                                                sb.append(",");
                                            }
                                        }

                                        cv.put("praise_total_count", praiseTotalCount);

                                        // Names are comma-joined and the last comma removed, so
                                        // tags A and B give A,B; without names the empty default
                                        // stays.
                                        if (sb.length() > 0) {
                                            sb.deleteCharAt(sb.length() - 1);
                                            cv.put("label_names", sb.toString());
                                        }

                                    }

                                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(objUser);
                                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {
                                        // The same cache rule as in getLabelUserListRandom: users
                                        // already known, or the current user, only get createTypes
                                        // updated, and others are saved whole.
                                        if (ContactSync.existsUserInfo(userInfoDef.getUid())
                                                || TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid())) {
                                            String strSql = UserInfoDef.getUpdateCreateTypesSQL(userInfoDef.getUid(), userInfoDef.getCreateTypes());
                                            if (!StringUtil.isBlank(strSql)) {
                                                UserInfoDef.update(strSql);
                                            }

                                        } else {
                                            UserInfoDef.saveSafely(userInfoDef);
                                        }

                                        // A user with no uid keeps the empty user_id and avatar
                                        // defaults but is still added to the list.
                                        cv.put("user_id", userInfoDef.getUid());
                                        cv.put("avatar_thumbnail_url", userInfoDef.getAvatarThumbnailUrl());
                                    }

                                    String[] arrMap = JsonUtils.optStringArrayNull(JsonUtils.optJsonObjectNull(objUser, "map_info"), "gps");

                                    if (arrMap != null && arrMap.length > 1) {
                                        // Coordinates are stored as strings, while distance is the
                                        // computed number.
                                        double latitudeTmp = !TextUtils.isEmpty(arrMap[0]) ? Double.parseDouble(arrMap[0]) : 0.0;
                                        double longitudeTmp = !TextUtils.isEmpty(arrMap[1]) ? Double.parseDouble(arrMap[1]) : 0.0;

                                        cv.put("distance", GeoDistance.distance(latitude, longitude, latitudeTmp, longitudeTmp));
                                        cv.put("latitude", String.valueOf(latitudeTmp));
                                        cv.put("longitude", String.valueOf(longitudeTmp));
                                    }

                                    Timber.i("contentValue = %s", cv);
                                    cvResultList.add(cv);

                                }

                            }

                        }

                        ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM, JsonUtils.optIntZero(rootObj, "code"), cvResultList);
                    }
                });

    }

    /**
     * On 200 the group in tag_group_info is stored and its session appended, and the event carries
     * its id, or an empty string when it did not parse. A failure carries the server's ds text
     * instead.
     */
    public static void enterDiscussionGroup(String discussionGroupId, List<String> tagIds, String cityId, String cityName) {

        PomeloApiRequests.enterDiscussionGroup(SyncManager.getCurrentUid(), discussionGroupId, tagIds, cityId, cityName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("enterDiscussionGroupApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                String enterDiscussionGroupId = "";

                if (200 == code) {

                    JSONObject dataJSONObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject relatInfoJSONObj = JsonUtils.optJsonObjectNull(dataJSONObj, "tag_group_info");

                    LabelDiscussionGroupDef discussionGroupDef = LabelDiscussionGroupDef.parseObject(relatInfoJSONObj);

                    if (discussionGroupDef != null) {

                        enterDiscussionGroupId = discussionGroupDef.getDiscussionGroupId();

                        Timber.i("enterDiscussionGroupApi tagNames = %s", discussionGroupDef.getLabelNames());

                        // The group id is quoted by hand, with single quotes doubled, for the
                        // where clause handed to saveSafelyByWhere.
                        LabelDiscussionGroupDef.saveSafelyByWhere(discussionGroupDef, "discussionGroupId = "
                                + "'" + String.valueOf(discussionGroupDef.getDiscussionGroupId()).replace("'", "''") + "'");
                        SessionHelper.appendSessionItem(discussionGroupDef.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP, code, (Object) enterDiscussionGroupId);

                } else {

                    String msg = JsonUtils.optStringEmpty(responseData, "ds");

                    ApiEvent.post(ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP, code, msg);
                }

            }
        });

    }




    /**
     * An overload for non-String values; a String argument picks the String version, which behaves
     * the same.
     */
    private static String sqlQuote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 禁止该标签下的评论
     *
     * @param userTagIndustryId ：用户和标签关系Id
     * @param disableComments   是否禁止评论
     */
    public static void disableTagIndustryComments(String userTagIndustryId, boolean disableComments) {

        // An empty id is refused with code 1. The stored disableComments comes from the reply's
        // is_forbid_comment, not from the argument, and is written to the row named by the reply's
        // _id.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_DISABLE_TAG_INDUSTRY_COMMENTS, 1);
            return;
        }

        String currentUid = SyncManager.getCurrentUid();

        PomeloApiRequests.modifyUserTagIndustryRelation(currentUid, userTagIndustryId, disableComments, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("disableTagIndustryCommentsApi responseData = %s", responseData);

                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    // These locals, read from the reply, shadow the method's parameters of the
                    // same names.
                    String userTagIndustryId = JsonUtils.optStringEmpty(data, "_id");
                    int disableComments = JsonUtils.optIntZero(data, "is_forbid_comment");
                    if (!TextUtils.isEmpty(userTagIndustryId)) {
                        String strSQl = "UPDATE tag_industry_relation_list SET disableComments = " + disableComments +
                                " WHERE userTagIndustryId = " + sqlQuote(userTagIndustryId);
                        Timber.i("disableTagIndustryCommentsApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_DISABLE_TAG_INDUSTRY_COMMENTS,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }



    /**
     * 设置免打扰
     */
    public static void setLabelDisturb(HashMap<String, Boolean> map) {

        // A null or empty map is refused with code 1. Nothing is stored locally; only the code is
        // reported, defaulting to 1 when the reply has none.
        if (null == map || map.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_LABEL_DISTURB, 1);
            return;
        }

        PomeloApiRequests.modifyUserTagInfo(SyncManager.getCurrentUid(), SyncManager.getCurrentUid(), map, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                ApiEvent.post(ApiEvent.EventType.WB_LABEL_DISTURB, JsonUtils.optInt(object, "code", 1));
            }
        });
    }


    /**
     * 取得微邦标签免打扰信息列表
     *
     * @param tagIndustryIds ：标签领域Id列表
     */
    public static void getTagIndustryDisturbInfo(List<String> tagIndustryIds) {

        // The current uid is both caller and target. Each key of user_tag_industry_donot_disturb,
        // a tag industry id, is copied into the ContentValues with its value read as a string.
        String currentUid = SyncManager.getCurrentUid();

        PomeloApiRequests.getUserInfo(currentUid, currentUid, tagIndustryIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getTagIndustryDisturbInfo responseData = %s", responseData);

                ContentValues values = new ContentValues();
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject user_tag_info = JsonUtils.optJsonObjectNull(data, "user_tag_info");
                    // A missing object is replaced by an empty JSONObject, so the loop below
                    // always has something to iterate.
                    JSONObject user_tag_industry_donot_disturb = JsonUtils.optJsonObject(user_tag_info, "user_tag_industry_donot_disturb", new JSONObject());
                    String tagInsustryId;
                    String isDisturb;
                    // A user without a do-not-disturb object gets the map empty.
                    for (Iterator<String> iter = user_tag_industry_donot_disturb.keys(); iter.hasNext(); ) {
                        tagInsustryId = iter.next();
                        isDisturb = JsonUtils.optStringEmpty(user_tag_industry_donot_disturb, tagInsustryId);
                        values.put(tagInsustryId, isDisturb);
                    }
                }

                Timber.i("getTagIndustryDisturbInfo values = %s", values);

                // The values are posted with every reply and stay empty unless the code was 200.
                ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_DISTURB_INFO,
                        JsonUtils.optIntZero(responseData, "code"),
                        values);
            }
        });
    }


    /**
     * 查找标签详情
     *
     * @param labelIds     ：标签ID列表（标签领域ID,标签ID）
     * @param userId       ：指定用户的ID
     * @param tagSpaceType ：标签空间类型
     */
    public static void fetchLabelDetails(List<String> labelIds, String userId, String tagSpaceType) {

        // Delegates to enterDiscussionGroup with an empty discussion group id, passing labelIds as
        // the tag ids and userId and tagSpaceType in the next two positions.
        enterDiscussionGroup("", labelIds, userId, tagSpaceType);
    }


    /**
     * 处理讨论组数据同步
     */
    public static void syncDiscussionGroup(JSONObject jsonObject) {
        // Applies the discussion-group part of a sync payload in a fixed order: a non-empty group
        // list first wipes the local groups and marks those sessions read, then the current
        // relation's group is saved, its newest message handled, and last the listed groups are
        // saved with their sessions. A null payload does nothing.
        if (null == jsonObject) {
            return;
        }

        JSONArray discussionGroups = JsonUtils.optJsonArrayNull(jsonObject, "current_user_tag_industry_group_infos");
        if (null != discussionGroups && discussionGroups.length() > 0) {
            // 讨论组 只同步当前用户的讨论组信息

            LabelDiscussionGroupDef.deleteByWhere(""); // 删除所有讨论组信息

            // 标记本地所有的讨论组标记为已读
            SessionHelper.markAllReadByType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }

        // The current user's relation supplies both the group to save and its newest message with
        // the unread count.
        JSONObject relationObj = JsonUtils.optJsonObjectNull(jsonObject, "current_user_tag_group_relation");

        // 讨论组信息
        LabelDiscussionGroupDef discussionGroup =
                LabelDiscussionGroupDef.parseObject(JsonUtils.optJsonObjectNull(relationObj, "tag_group_info"));
        // A group is saved only when it parsed and has an id.
        if (discussionGroup != null && !TextUtils.isEmpty(discussionGroup.getDiscussionGroupId())) {
            Timber.i("syncDiscussionGroup do save, discussionGroupId = %s, city_name = %s", discussionGroup.getDiscussionGroupId(), discussionGroup.getCityName());
            LabelDiscussionGroupDef.saveSafelyByWhere(discussionGroup, "discussionGroupId = " + sqlQuote(discussionGroup.getDiscussionGroupId()));
        }

        // 最新消息
        JSONObject lastMsgObject = JsonUtils.optJsonObjectNull(relationObj, "last_user_tag_group_msg");
        // 未读消息数
        int unreadCount = JsonUtils.optIntZero(relationObj, "unread_count");
        // A last message without a tag_group_id is treated as no message, so the session is still
        // listed with no new unread message.
        if (lastMsgObject == null || TextUtils.isEmpty(JsonUtils.optStringEmpty(lastMsgObject, "tag_group_id"))) {
            Timber.i("syncDiscussionGroup lastMsgObject = null");
            // With no usable message the session is still listed and its unread count set to 0.
            if (discussionGroup != null) {
                SessionHelper.appendSessionItem(discussionGroup.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, discussionGroup.getDiscussionGroupId(), 0);
            }
        } else {
            // A real last message goes through dealNotifyTagMsg with isSync true, which stores it
            // and sets the unread count without raising a notification.
            dealNotifyTagMsg(lastMsgObject, unreadCount, true);
        }

        // The listed groups are saved after the relation's group, and each one posts its own
        // WB_REFRESH_SESSION_VIEW.
        if (discussionGroups != null && discussionGroups.length() > 0) {
            List<LabelDiscussionGroupDef> gdList = LabelDiscussionGroupDef.parseArray(discussionGroups);

            if (gdList != null && gdList.size() > 0) {
                for (LabelDiscussionGroupDef gdTmp : gdList) {
                    LabelDiscussionGroupDef.saveSafelyByWhere(gdTmp,
                            "discussionGroupId = " + sqlQuote(gdTmp.getDiscussionGroupId()));

                    SessionHelper.appendSessionItem(gdTmp.getDiscussionGroupId(),
                            SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);

                }
            }
        }

    }

    /**
     * Stores one incoming group message unless it is already known. A message with neither guid
     * nor id is dropped, and a msgId or msgGuid already stored for the group marks a duplicate. A
     * new message updates the unread count and the session list; outside a sync, a notification is
     * raised for other users' messages and listeners are told to refresh.
     */
    public static void dealNotifyTagMsg(JSONObject d, int unReadCount, boolean isSync) {
        Timber.i("dealNotifyTagMsg object = %s", d);
        if (null == d) {
            return;
        }

        // my_uid is read before parsing and used only to tell the user's own messages from
        // others'.
        String uidSend = JsonUtils.optStringEmpty(d, "my_uid");

        //领域群组消息
        LabelDiscussionGroupChatsDef tagmsg = LabelDiscussionGroupChatsDef.parseObject(d);
        // A message that does not parse or has no group id is dropped before any check.
        if (tagmsg == null || TextUtils.isEmpty(tagmsg.getDiscussionGroupId())) {
            return;
        }

        if (StringUtil.isBlank(tagmsg.getMsgGuid()) && StringUtil.isBlank(tagmsg.getMsgId())) {
            Timber.w("dealNotifyTagMsg guid and msgid all null, return.");
            return;
        } else {

            // The msgId is checked first and the msgGuid second; the full condition, ending in
            // LIMIT 1, is passed as the where clause through hasDiscussionGroup.
            if (!TextUtils.isEmpty(tagmsg.getMsgId())
                    && hasDiscussionGroup("discussionGroupId = " + sqlQuote(tagmsg.getDiscussionGroupId())
                    + " AND msgId = " + sqlQuote(tagmsg.getMsgId()) + " LIMIT 1")) {
                Timber.w("dealNotifyTagMsg msgid exist, return.");
                return;
            }

            if (!TextUtils.isEmpty(tagmsg.getMsgGuid())
                    && hasDiscussionGroup("discussionGroupId = " + sqlQuote(tagmsg.getDiscussionGroupId())
                    + " AND msgGuid = " + sqlQuote(tagmsg.getMsgGuid()) + " LIMIT 1")) {
                Timber.w("dealNotifyTagMsg msgGuid exist, return.");
                return;
            }
        }


        LabelDiscussionGroupChatsDef.saveSafelyByWhere(tagmsg,
                "discussionGroupId = " + sqlQuote(tagmsg.getDiscussionGroupId()) + " AND msgId = " + sqlQuote(tagmsg.getMsgId()));

        // The caller's count of new messages is added to the stored unread count.
        MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, tagmsg.getDiscussionGroupId(), unReadCount);
        // 会话有新消息
        SessionHelper.appendSessionItem(tagmsg.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        // During a sync no notification is raised and no refresh event is posted; the caller does
        // that once for the batch.
        if (!isSync) {

            // The user's own messages, sent from another device, raise no notification.
            if (!TextUtils.equals(uidSend, SyncManager.getCurrentUid())) {
                // 如果接收到的消息不是当前用户发的
                String groupTitle = getSessionTitleByTagGroupId(tagmsg.getDiscussionGroupId());
                ContentValues values = NotificationHelper.createValues(
                        5, tagmsg.getDiscussionGroupId(), groupTitle, "", tagmsg.getNickname(), tagmsg.getSessionDesc(),
                        tagmsg.getMsgTime()
                );
                NotificationHelper.getInstance().notifyMessage(values);
            }

            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);

            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) tagmsg.getDiscussionGroupId());
        }


    }

    /**
     * 处理进入领域群组消息
     */
    public static void dealEnterTagDiscussionGroupMsg(JSONObject data, boolean isSync) {
        // Stores the group named in tag_group_info and adds its session. A null payload or an
        // unparsed group changes nothing, and the refresh event is skipped during a sync.
        Timber.i("dealEnterTagDiscussionGroupMsg object = %s", data);
        if (null == data) {
            return;
        }

        JSONObject tag_group_info = JsonUtils.optJsonObjectNull(data, "tag_group_info");
        LabelDiscussionGroupDef tagInfo = LabelDiscussionGroupDef.parseObject(tag_group_info);
        if (tagInfo != null) {
            LabelDiscussionGroupDef.saveSafelyByWhere(tagInfo,
                    "discussionGroupId = " + sqlQuote(tagInfo.getDiscussionGroupId()));

            SessionHelper.appendSessionItem(tagInfo.getDiscussionGroupId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

            if (!isSync) {
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }
        }

    }

    /**
     * Decodes the picture scaled against 480 by 800, rotates it upright by the angle BitmapUtil
     * reads from the file, and re-encodes it: JPEG at quality 70 for names ending in jpg or jpeg,
     * PNG for png. Null comes back for an empty name or an undecodable file; any other ending
     * writes nothing and gives a zero-length array.
     */
    public static byte[] compressImageForUpload(String filename, PomeloMessageHub.MessageType msgType) {

        if (TextUtils.isEmpty(filename)) {
            return null;
        }

        String name = FileUtils.getFileName(filename);

        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(filename, 480, 800);
        if (null == bitmap) {
            return null;
        }


        int degree = BitmapUtil.readPictureDegree(filename);
        // Only a positive angle causes a rotation; 0 keeps the decoded bitmap.
        if (degree > 0) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try{

        // Lowercasing with Locale.US makes PHOTO.JPG match whatever the device language.
        if (name.toLowerCase(Locale.US).endsWith("jpg") || name.toLowerCase(Locale.US).endsWith("jpeg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        } else if (name.toLowerCase(Locale.US).endsWith("png")) {
            // PNG is lossless, so Android ignores the quality value here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
        }
        }finally {
            try{
                bos.close();
            }catch (IOException e){
                e.printStackTrace();
            }

        }
        // Closing a ByteArrayOutputStream has no effect, so the bytes are still available after
        // the finally block.
        byte[] bytes = bos.toByteArray();

        return bytes;

    }

    /**
     * 查找当前用户是否是优青问答被禁用户
     */
    public static void getYouthQuoraUserBanned() {
        // The current uid is both caller and target. Only a 200 reply whose data is true posts
        // WB_YOUTH_QUORA_USER_BANNED; a false or failed reply posts nothing.
        PomeloApiRequests.checkUserIsBanned(
                SyncManager.getCurrentUid(),
                SyncManager.getCurrentUid(),
                new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("YouthQuoraUserBannedApi responseData = %s", responseData);
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            boolean b = JsonUtils.optBoolean(responseData, "data");
                            if (b) {
                                ApiEvent.post(ApiEvent.EventType.WB_YOUTH_QUORA_USER_BANNED, 200, Boolean.valueOf(b));
                            }
                        }
                    }
                });

    }


    /**
     * 取得数据库中的用户标签关系信息
     *
     * @param labelType   : 标签类型
     * @param userLabelId : 用户标签ID
     */
    public static LabelRelationDef getDbLabelRelationDef(LabelsDef.LabelType labelType, String userLabelId) {
        // An empty id returns null without a query. The row must match both the id and the type's
        // ordinal, and at most one is returned.
        if (TextUtils.isEmpty(userLabelId)) {
            return null;
        }

        String strSQL = "SELECT * FROM label_relation_list " +
                "WHERE userLabelId = " + sqlQuote(userLabelId) + " " +
                "AND labelType = " + labelType.ordinal() + " LIMIT 1";

        DebugLog.logInfo("getDbLabelRelationDef", "strSQL = " + strSQL);

        List<LabelRelationDef> lrList = LabelRelationDef.findAllBySql(strSQL);

        if (lrList != null && lrList.size() > 0) {
            return lrList.get(0);
        }

        return null;
    }


    /**
     * 退出讨论组
     */
    public static void exitDiscussionGroup(final String discussionGroupId) {

        // On 200 the group row and its session are removed locally. A request that could not be
        // submitted is reported with code 1.
        String currentUid = SyncManager.getCurrentUid();

        boolean requestResult = PomeloApiRequests.exitDiscussionGroup(currentUid, discussionGroupId,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("exitDiscussionGroupApi responseData = %s", responseData);
                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            // discussionGroupId is final so the callback can use the id the caller
                            // asked to leave.
                            LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = " + sqlQuote(discussionGroupId));
                            SessionHelper.deleteSession(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                        }
                        ApiEvent.post(ApiEvent.EventType.WB_EXIT_DISCUSSION_GROUP, JsonUtils.optIntZero(responseData, "code"));
                    }
                });

        if (!requestResult) {
            ApiEvent.post(ApiEvent.EventType.WB_EXIT_DISCUSSION_GROUP, 1);
        }
    }


    /**
     * Marks one pending group message sent (1) or unsent (0) by its msgGuid; an empty guid changes
     * nothing.
     */
    private static void updateMsgSendSucceed(String msgGuid, int msgSendSucceed) {
        if (TextUtils.isEmpty(msgGuid)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("msgSendSucceed", msgSendSucceed);
        values.put("w_msgGuid", msgGuid);
        String strSQL = LabelDiscussionGroupChatsDef.getUpdateSQL(values);
        LabelDiscussionGroupChatsDef.update(strSQL);
    }

    /**
     * 取得用户发表的评论
     */
    public static void getTagIndustryCommentsByUid(final String industryId, final int offset, int limit) {
        // An empty industry id or a negative offset is refused with code 1. Offset 0 clears this
        // industry's cached rows, even when the page turns out empty, and later pages append.
        if (TextUtils.isEmpty(industryId) || offset < 0) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 1);
            return;
        }

        String currentUid = SyncManager.getCurrentUid();

        PomeloApiRequests.getTagIndustryCommentsByUid(currentUid, currentUid, industryId, offset, limit,
                new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("getTagIndustryCommentsByUidApi responseData = %s", responseData);

                        if (200 == JsonUtils.optIntZero(responseData, "code")) {
                            JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                            // The clear runs before the array is checked, so an empty first page
                            // leaves the industry with no cached comments and posts code 3.
                            if (offset == 0) {
                                TagIndustryMyCommentsDef.deleteByWhere("industryId = " + sqlQuote(industryId));
                            }
                            JSONArray tag_industry_comments = JsonUtils.optJsonArrayNull(data, "tag_industry_comments");
                            if (null != tag_industry_comments && tag_industry_comments.length() > 0) {
                                int len = tag_industry_comments.length();
                                JSONObject itemObject;
                                for (int i = 0; i < len; i++) {
                                    itemObject = JsonUtils.optJsonObjectAt(tag_industry_comments, i);
                                    TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(itemObject);
                                    TagIndustryMyCommentsDef tagIndustryMyCommentsDef = new TagIndustryMyCommentsDef();

                                    JSONObject userTagIndustryRelation = JsonUtils.optJsonObjectNull(itemObject, "user_tag_industry_relation");
                                    TagIndustryRelationDef userTagIndustryRelationDef = TagIndustryRelationDef.parseObject(userTagIndustryRelation);

                                    JSONObject tagIndustryObject = JsonUtils.optJsonObjectNull(userTagIndustryRelation, "tag_industry_info");
                                    TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryObject);

                                    JSONObject userInfoObject = JsonUtils.optJsonObjectNull(userTagIndustryRelation, "user_info");
                                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfoObject);

                                    // All four parts are required; an entry missing any of them is
                                    // skipped without failing the page.
                                    if (tagIndustryCommentsDef != null && userTagIndustryRelationDef != null
                                            && tagIndustryDef != null && userInfoDef != null) {
                                        // The opt fields hold the owner of the commented tag
                                        // relation, taken from the user_info nested in it.
                                        tagIndustryMyCommentsDef.setOptUid(userInfoDef.getUid());
                                        tagIndustryMyCommentsDef.setOptNickname(userInfoDef.getNickname());
                                        tagIndustryMyCommentsDef.setOptAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                        tagIndustryMyCommentsDef.setTagIndustryselfAssessment(userTagIndustryRelationDef.getSelfAssessment());
                                        tagIndustryMyCommentsDef.setTagIndustryName(tagIndustryDef.getTagIndustryName());
                                        tagIndustryMyCommentsDef.setTagIndustryId(tagIndustryDef.getTagIndustryId());
                                        tagIndustryMyCommentsDef.setUserTagIndustryId(tagIndustryCommentsDef.getUserTagIndustryId());
                                        tagIndustryMyCommentsDef.setIsAnonymous(tagIndustryCommentsDef.isAnonymous());
                                        tagIndustryMyCommentsDef.setAudioLength(tagIndustryCommentsDef.getAudioLength());
                                        tagIndustryMyCommentsDef.setAudioUrl(tagIndustryCommentsDef.getAudioUrl());
                                        tagIndustryMyCommentsDef.setBreviaryImgUrl(tagIndustryCommentsDef.getBreviaryImgUrl());
                                        tagIndustryMyCommentsDef.setCommentTime(tagIndustryCommentsDef.getCommentTime());
                                        tagIndustryMyCommentsDef.setCommentType(tagIndustryCommentsDef.getCommentType());
                                        tagIndustryMyCommentsDef.setFileName(tagIndustryCommentsDef.getFileName());
                                        tagIndustryMyCommentsDef.setFileSize(tagIndustryCommentsDef.getFileSize());
                                        tagIndustryMyCommentsDef.setOriginalImgUrl(tagIndustryCommentsDef.getOriginalImgUrl());
                                        tagIndustryMyCommentsDef.setTextContent(tagIndustryCommentsDef.getTextContent());
                                        tagIndustryMyCommentsDef.setVideoUrl(tagIndustryCommentsDef.getVideoUrl());
                                        tagIndustryMyCommentsDef.setDescColor(tagIndustryCommentsDef.getDescColor());
                                        tagIndustryMyCommentsDef.setDescText(tagIndustryCommentsDef.getDescText());
                                        tagIndustryMyCommentsDef.setLocalAudioUrl(tagIndustryCommentsDef.getLocalAudioUrl());
                                        tagIndustryMyCommentsDef.setCommentId(tagIndustryCommentsDef.getCommentId());
                                        // industryId comes from the tag, and it is the key the
                                        // offset-0 clear deletes by.
                                        tagIndustryMyCommentsDef.setIndustryId(tagIndustryDef.getIndustryId());
                                        TagIndustryMyCommentsDef.save(tagIndustryMyCommentsDef);
                                    }
                                }
                                ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 200);
                            } else {
                                ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 3);
                            }


                        } else {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, JsonUtils.optIntZero(responseData, "code"));
                        }
                    }
                });
    }


    /**
     * 获取用户某个标签类型的标签信息
     */
    public static void getUserLabels(String uid, final LabelsDef.LabelType labelsType) {

        // An empty uid means the current user. On 200 the user's labels and relations of this type
        // are replaced with those in the reply; the event carries the code and the type's ordinal.
        final String currentUid = SyncManager.getCurrentUid();
        final String reqUid = TextUtils.isEmpty(uid) ? currentUid : uid;
        PomeloApiRequests.getLabelInfoListByUid(currentUid, reqUid, labelsType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getUserLabelsApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    // The uid from the reply, not the requested one, decides which rows are
                    // deleted and re-saved.
                    String uid = JsonUtils.optStringEmpty(data, "uid");

                    JSONArray relationInfos = null;
                    if (LabelsDef.LabelType.HOBBY == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelsType) {
                        relationInfos = JsonUtils.optJsonArrayNull(data, "user_tag_qnzs_answer_relation");
                    }

                    // 删除标签信息
                    LabelsDef.deleteByWhere("uid = " + sqlQuote(uid) + " AND labelType = " + labelsType.ordinal());
                    // 删除关系信息
                    LabelRelationDef.deleteByWhere("uid = " + sqlQuote(uid) + " AND labelType = " + labelsType.ordinal());

                    List<LabelRelationDef> ralationList = LabelRelationDef.parseArray(relationInfos, labelsType);
                    List<LabelsDef> labelsList = LabelsDef.parseRelationArray(relationInfos, labelsType);

                    // Labels and relations are saved only when both parses return lists.
                    if (ralationList != null && labelsList != null) {
                        for (LabelsDef ld : labelsList) {
                            DebugLog.logInfo("getUserLabelsApi", "label name = " + ld.getLabelName()
                                    + " label id = " + ld.getLabelId()
                                    + " uid = " + ld.getUid()
                                    + " lable type = " + ld.getLabelType());
                            LabelsDef.save(ld);
                        }

                        for (LabelRelationDef lrd : ralationList) {
                            DebugLog.logInfo("getUserLabelsApi", "label id = " + lrd.getLabelId()
                                    + " uid = " + lrd.getUid()
                                    + " lable type = " + lrd.getLabelType());
                            LabelRelationDef.save(lrd);
                        }
                    }

                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_LABELS,
                        JsonUtils.optInt(responseData, "code", 1),
                        Integer.valueOf(labelsType.ordinal()));
            }
        });
    }



    /**
     * 标签评论视频
     * @param labelId       必填，标签id
     * @param labelType     必填，标签类型，兴趣爱好（HOBBY），擅长技能（GOODAT），需求（NEED），公开招募（TUTOR_DEMAND），公开擅长（TUTOR_SUPPLY），青年问答问题（YOUTH_QUIZ），青年问答答案（YOUTH_ANS）
     * @param videoUrl      必填，视频Url
     * @param descText      必填，描述文字
     * @param descTextColor 描述文字颜色
     */
    public static void sendVideoLabelComment(String labelId,
                                             LabelsDef.LabelType labelType,
                                             String videoUrl,
                                             String descText,
                                             String descTextColor,
                                             String point, Boolean isEnd) {

        // descText, videoUrl and labelId are required; descTextColor, point and isEnd are passed
        // through as given. The video is referenced by URL, not uploaded.
        if (TextUtils.isEmpty(descText)
                || TextUtils.isEmpty(videoUrl)
                || TextUtils.isEmpty(labelId)) {
            ApiEvent.post(EventType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        String myUid = SyncManager.getCurrentUid();
        PomeloApiRequests.sendVideoLabelComment(myUid, labelId, labelType, videoUrl, descText, descTextColor, point, isEnd, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendVideoLabelCommentApi responseData = %s", responseData);

                int code = JsonUtils.optInt(responseData, "code", 1);
                // A missing code counts as 1.
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObject(responseData, "data", null);
                    JSONObject uObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                    JSONObject rObj = null;
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_need_relation");
                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_tutor_demand_relation");
                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_tutor_supply_relation");
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_qnzs_problem_relation");
                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_qnzs_answer_relation");
                    }

                    LabelCommentsDef cDef = LabelCommentsDef.parseObject(dataObj, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(uObj);
                    LabelRelationDef rDef = LabelRelationDef.parseObject(rObj, labelType);

                    if (cDef != null && uDef != null) {

                        // As in the video-comment path for industries below, both are checked
                        // before copying nickname and avatar.
                        cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        cDef.setNickname(uDef.getNickname());
                        DebugLog.logInfo("sendVideoLabelCommentApi", "uDef.getNickname() = " + cDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + cDef.getAvatarThumbnailUrl());
                        cDef.setIsVolunteer(uDef.getIsVolunteer());
                        cDef.setStatus(uDef.getStatus() == 1 ? true : false);

                        LabelCommentsDef.save(cDef);
                    }

                    // The comment count on the label relation is replaced with the server's count,
                    // keyed by the reply's userLabelId and the type's ordinal.
                    if (rDef != null) {
                        ContentValues values = new ContentValues();
                        values.put("commentsCount", rDef.getCommentsCount());
                        values.put("w_userLabelId", rDef.getUserLabelId());
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");

                        String strSQL = LabelRelationDef.getUpdateSQL(values);
                        LabelRelationDef.update(strSQL);
                    }

                    ApiEvent.post(EventType.WB_SEND_LABEL_COMMENT, 200);

                } else {
                    ApiEvent.post(EventType.WB_SEND_LABEL_COMMENT, JsonUtils.optInt(responseData, "code", 1));
                }

            }
        });
    }

    /**
     * 删除某机构下的某管理员
     */
    public static void deleteIndustryAuthOrgManager(String optUid, String industryId) {

        // Stores nothing. The event carries the code and optUid.
        String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.deleteIndustryManager(myUid, optUid, industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("deleteIndustryAuthOrgManagerApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(EventType.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER, JsonUtils.optIntZero(responseData, "code"), optUid);
            }
        });
    }

    public static void setIndustryAuthOrgManagerByUid(String uid, String industryId, int maxOrgCount, int maxAuthorizeNormalManagerCountBySelf, boolean isDefaultAuthor) {

        // An empty industry id is refused with code 1; only the reply code is reported.
        if (TextUtils.isEmpty(industryId)) {
            ApiEvent.post(EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return;
        }

        String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.generalAuthorizationByUid(myUid, uid, industryId, maxOrgCount, maxAuthorizeNormalManagerCountBySelf, isDefaultAuthor, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("setIndustryAuthOrgManagerByUidApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                ApiEvent.post(EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    /**
     * 发送标签圈视频消息
     */
    public static void sendVideoDiscussionGroupMsg(String labelDiscussionGroupId, String videoUrl, String descText, String descTextColor) {

        // Sends a video message by URL in two stages, as the other group messages do: the local
        // row is saved with [视频] as its preview and posted with 200, then the reply marks it sent
        // or unsent. An empty group id or URL posts code 1 with the group id.
        if (TextUtils.isEmpty(labelDiscussionGroupId) || TextUtils.isEmpty(videoUrl)) {
            ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, labelDiscussionGroupId);
            return;
        }
        String myUid = SyncManager.getCurrentUid();

        String msgGuid = UUID.randomUUID().toString();
        TimeUtils.now();

        LabelDiscussionGroupChatsDef lDef = new LabelDiscussionGroupChatsDef();
        lDef.setDiscussionGroupId(labelDiscussionGroupId);
        lDef.setUid(myUid);
        lDef.setMsgGuid(msgGuid);
        lDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_VIDEO.getCode());
        lDef.setVideoUrl(videoUrl);
        lDef.setMsgReaded(true);
        lDef.setDescText(descText);
        lDef.setDescColor(descTextColor);
        lDef.setSessionDesc("[视频]");
        // nextMessageTime orders the row after the group's newest stored message.
        lDef.setMsgTime(nextMessageTime(labelDiscussionGroupId));
        LabelDiscussionGroupChatsDef.save(lDef);

        ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, labelDiscussionGroupId);

        // The send call sits inside the if, so a request that could not be submitted marks the row
        // unsent and posts code 1.
        if (!PomeloApiRequests.sendVideoDiscussionGroupMsg(msgGuid, myUid, labelDiscussionGroupId, videoUrl, descText, descTextColor, new JsonCallback() {

            @Override
            public void onResponse(JSONObject responseData) {

                // responseData.toString() runs before any check, so a null reply throws here.
                DebugLog.logInfo("sendVideoDiscussionGroupMsgApi", responseData.toString());

                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    LabelDiscussionGroupChatsDef lDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObject(responseData, "data", null));

                    if (lDef != null) {
                        ContentValues values = new ContentValues();
                        values.put("msgId", lDef.getMsgId());
                        values.put("msgTime", lDef.getMsgTime());
                        values.put("msgSendSucceed", 1);
                        values.put("w_msgGuid", lDef.getMsgGuid());

                        String strSQL = LabelDiscussionGroupChatsDef.getUpdateSQL(values);
                        LabelDiscussionGroupChatsDef.update(strSQL);
                    }

                    ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, labelDiscussionGroupId);

                    SessionHelper.appendSessionItem(labelDiscussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    updateMsgSendSucceed(msgGuid, 0);
                    ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtils.optInt(responseData, "code", 1), labelDiscussionGroupId);
                }
            }
        })) {
            updateMsgSendSucceed(msgGuid, 0);
            ApiEvent.post(EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, labelDiscussionGroupId);
        }
    }

    /**
     * 标签行业评论视频
     */
    public static void sendTagIndustryVideoComment(String industryId, String videoUrl, String descText, String descTextColor, String point, Boolean isEnd) {
        // The comment is addressed by industry id alone; descText, videoUrl and industryId are
        // required.
        if (TextUtils.isEmpty(descText) || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(industryId)) {
            ApiEvent.post(EventType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }
        String myUid = SyncManager.getCurrentUid();
        PomeloApiRequests.launchTagIndustryVideoComment(myUid, industryId, videoUrl, descText, descTextColor, point, isEnd, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendTagIndustryVideoCommentByUserTagIndustryIdApi responseData = %s", responseData);
                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject uObj = JsonUtils.optJsonObjectNull(dataObj, "my_user_info");
                    JSONObject rObj = JsonUtils.optJsonObjectNull(dataObj, "user_tag_industry_relation");
                    TagIndustryCommentsDef cDef = TagIndustryCommentsDef.parseObject(dataObj);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(uObj);
                    TagIndustryRelationDef rDef = TagIndustryRelationDef.parseObject(rObj);
                    if (cDef != null && uDef != null) {
                        cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        cDef.setNickname(uDef.getNickname());
                        TagIndustryCommentsDef.save(cDef);
                    }
                    // The relation's comment count is overwritten with the server's count, the id
                    // quoted by escapeSqlString.
                    if (rDef != null && !TextUtils.isEmpty(rDef.getUserTagIndustryId())) {
                        String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = "
                                + rDef.getCommentsCount() + " WHERE userTagIndustryId = '" + escapeSqlString(rDef.getUserTagIndustryId()) + "'";
                        Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }
                ApiEvent.post(EventType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }


    /**
     * 处理退出标签圈组消息
     */
    public static void dealExitTagDiscussionGroupMsg(JSONObject object, boolean slient) {
        // Removes the group row and its session when the payload names a tag_group_id; the refresh
        // event is skipped when slient is true.
        Timber.i("dealExitTagDiscussionGroupMsg object = %s", object);
        if (object == null) {
            return;
        }
        JsonUtils.optStringEmpty(object, "my_uid");
        String tagDiscussGroupId = JsonUtils.optStringEmpty(object, "tag_group_id");
        if (!TextUtils.isEmpty(tagDiscussGroupId)) {
            LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = '" + escapeSqlString(tagDiscussGroupId) + "'");
            SessionHelper.deleteSession(tagDiscussGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }
        if (!slient) {
            ApiEvent.post(EventType.WB_REFRESH_SESSION_VIEW, 200);
        }
    }

    /**
     * 查找用户在某行业下可创建机构的关联记录（maxOrgCount > 0）
     *
     * @param uid 用户ID
     * @param industryId 行业ID
     */
    public static IndustryRelationDef findCreateOrgIndustryRelation(String uid, String industryId) {
        // Returns the first relation that lets the user create organizations in the industry,
        // meaning maxOrgCount above 0, or null.
        List<IndustryRelationDef> defList = IndustryRelationDef.findAllByWhere("uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(industryId)
                + "' AND maxOrgCount > 0");
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }
        return null;
    }

    /**
     * 获取用户在某行业下的标签行业信息列表
     *
     * @param industryId 行业id
     */
    public static void getTagIndustryInfoListByUid(String uid, final String industryId) {
        // An empty uid means the current user. On 200 the user's relations in this industry and
        // every tag row of the industry are deleted, then the reply's relations and tags are saved
        // again.
        String uidCurrent = SyncManager.getCurrentUid();
        if (TextUtils.isEmpty(uid)) {
            uid = uidCurrent;
        }
        PomeloApiRequests.getTagIndustryInfoListByUid(uidCurrent, uid, industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getTagIndustryInfoListByUidApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    // The uid from the reply, not the requested one, decides which relations are
                    // cleared.
                    String uid = JsonUtils.optStringEmpty(dataObj, "uid");
                    // 先删除之前的数据
                    String whereSQL = "uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(industryId) + "'";
                    TagIndustryRelationDef.deleteByWhere(whereSQL);

                    whereSQL = "industryId = '" + escapeSqlString(industryId) + "'";
                    // Every tag row of the industry is deleted, not only this user's, before the
                    // user's tags are written back.
                    TagIndustryDef.deleteByWhere(whereSQL);

                    // 解析、写数据
                    JSONArray tagIndustryRelations = JsonUtils.optJsonArrayNull(dataObj, "user_tag_industry_relation");
                    if (tagIndustryRelations != null && tagIndustryRelations.length() > 0) {
                        for (int i = 0; i < tagIndustryRelations.length(); i++) {
                            JSONObject object = JsonUtils.optJsonObjectAt(tagIndustryRelations, i);

                            // TagIndustryRelationDef
                            TagIndustryRelationDef rDef = TagIndustryRelationDef.parseObject(object);
                            if (rDef != null && !TextUtils.isEmpty(rDef.getUserTagIndustryId())) {
                                TagIndustryRelationDef.save(rDef);
                            }

                            // TagIndustryDef
                            TagIndustryDef tDef = TagIndustryDef.parseObject(JsonUtils.optJsonObjectNull(object, "tag_industry_info"));
                            if (tDef != null && !TextUtils.isEmpty(tDef.getTagIndustryId())) {
                                TagIndustryDef.save(tDef);
                            }
                        }
                    }
                }

                ApiEvent.post(EventType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    /**
     * 获取多个TagIndustryDef标签列表，基于UID和行业ID
     *
     * @param uid 用户ID
     * @param industryId 行业ID
     *
     * @return List
     */
    public static List<TagIndustryDef> getTagIndustryDefs(String uid, String industryId) {
        // Null comes back when either argument is empty; otherwise a list, possibly empty, of the
        // user's tags in relation order, newest first. Tags not cached locally are left out.
        if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(uid)) return null;

        List<TagIndustryDef> list = new ArrayList<>();

        List<TagIndustryRelationDef> relationDefList = findTagIndustryRelations(uid, industryId);
        if (relationDefList != null && relationDefList.size() > 0) {
            for (TagIndustryRelationDef relationDef : relationDefList) {
                TagIndustryDef def = findTagIndustryById(relationDef.getTagIndustryId());

                if (def != null && !TextUtils.isEmpty(def.getTagIndustryId())) {
                    list.add(def);
                }
            }
        }

        return list;
    }

    /**
     * 查找TagIndustryRelationDef对象，基于UID和行业ID
     *
     * @return List
     */
    public static List<TagIndustryRelationDef> findTagIndustryRelations(String uid, String industryId) {
        // Relations of the user in the industry, newest first by modifyTime; null when either
        // argument is empty or none exist.
        if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(uid)) return null;

        String strSQL = "SELECT * FROM tag_industry_relation_list WHERE uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(industryId) + "' ORDER BY modifyTime DESC";

        List<TagIndustryRelationDef> defList = TagIndustryRelationDef.findAllBySql(strSQL);
        if (defList != null && defList.size() > 0) {
            return defList;
        }

        return null;
    }

    /**
     * 获取多个IndustryDef列表，基于UID
     *
     * @param uid 用户ID
     *
     * @return List
     */
    public static List<IndustryDef> getDbCreateOrgIndustryDefs(String uid) {
        // Null for an empty uid, otherwise the cached industries in which the user may create
        // organizations; relations whose industry is not cached are left out.
        if (TextUtils.isEmpty(uid)) return null;

        List<IndustryDef> list = new ArrayList<>();

        List<IndustryRelationDef> relationDefList = findIndustryRelations(uid);
        if (relationDefList != null && relationDefList.size() > 0) {
            for (IndustryRelationDef relationDef : relationDefList) {
                Timber.i("getDbCreateOrgIndustryDefs uid = %s, industryId = %s, maxOrgCount = %s", relationDef.getUid(), relationDef.getIndustryId(), relationDef.getMaxOrgCount());
                IndustryDef def = findIndustryById(relationDef.getIndustryId());

                if (def != null && !TextUtils.isEmpty(def.getIndustryId())) {
                    list.add(def);
                }
            }
        }

        return list;
    }

    /**
     * 查找IndustryRelationDef对象，基于UID
     *
     * @param uid 用户ID
     *
     * @return List
     */
    public static List<IndustryRelationDef> findIndustryRelations(String uid) {
        // Only relations with maxOrgCount above 0 are returned, and null stands for none.
        if (TextUtils.isEmpty(uid)) return null;

        String whereSQL = "uid = '" + escapeSqlString(uid) + "' AND maxOrgCount > 0";
        List<IndustryRelationDef> defList = IndustryRelationDef.findAllByWhere(whereSQL);
        if (defList != null && defList.size() > 0) {
            return defList;
        }

        return null;
    }

    /**
     * 删除标签关联数据，基于标签类型和标签关联ID
     *
     * @param labelType 标签类型
     * @param labelId 标签关联ID
     */
    public static void removeLabel(LabelsDef.LabelType labelType, String labelId) {
        // An empty label id is refused with code 1.
        if (TextUtils.isEmpty(labelId)) {
            ApiEvent.post(EventType.WB_REMOVE_LABEL, 1);
            return;
        }

        String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.removeLabel(myUid, labelType, labelId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("removeLabelApi responseData = %s", responseData);

                ContentValues values = new ContentValues();

                int code = JsonUtils.optInt(responseData, "code", 1);
                if (200 == code) {
                    LabelRelationDef rDef = LabelRelationDef.parseObject(JsonUtils.optJsonObjectNull(responseData, "data"), labelType);
                    if (rDef != null) {
                        // The delete uses the reply's userLabelId and the type's ordinal; the
                        // event values carry label_id and label_type only when the reply parsed.
                        String whereSQL = "userLabelId = '" + escapeSqlString(rDef.getUserLabelId()) + "' "
                                + "AND labelType = " + labelType.ordinal();

                        LabelRelationDef.deleteByWhere(whereSQL);

                        values.put("label_id", rDef.getLabelId());
                        values.put("label_type", labelType.ordinal());
                    }
                }

                ApiEvent.post(EventType.WB_REMOVE_LABEL, JsonUtils.optInt(responseData, "code", 1), values);
            }
        });
    }

    /**
     * 获取某行业可被授权的管理用户列表
     *
     * @param industryId 行业ID
     */
    public static void getAuthrizedIndustryManagerList(final String industryId) {
        // Stores nothing. Each listed user gets the four per-industry counts from
        // user_industry_relation copied onto the UserInfoDef; entries missing either part are
        // skipped.
        final String myUid = SyncManager.getCurrentUid();

        PomeloApiRequests.loadAuthorizedIndustryManagerList(myUid, myUid, industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getAuthrizedIndustryManagerListApi responseData = %s", responseData);

                List<UserInfoDef> userList = new ArrayList<>();
                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject o = JsonUtils.optJsonObjectAt(dataArr, i);

                            UserInfoDef uDef = UserInfoDef.parseBaseObject(o);
                            IndustryRelationDef rDef = IndustryRelationDef.parseObject(JsonUtils.optJsonObjectNull(o, "user_industry_relation"));

                            if (uDef != null && rDef != null) {
                                uDef.setOrgMaxCountAuthorizeManager(rDef.getMaxAuthorizeNormalManagerCount());// 可授权管理（当前行业）
                                uDef.setOrgMaxCountCreate(rDef.getMaxOrgCount());// 可创建机构数（当前行业）
                                uDef.setOrgCountAuthorizeManager(rDef.getAuthorizeNormalManagerCount());// 已授权管理数（当前行业）
                                uDef.setOrgCountCreated(rDef.getOrgCount());// 已创建机构数（当前行业）

                                userList.add(uDef);
                            }
                        }
                    }
                }

                ApiEvent.post(EventType.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST, JsonUtils.optIntZero(responseData, "code"), userList);
            }
        });
    }

    /**
     * 移除所属行业与当前用户已无关联的标签圈会话
     */
    private static void refreshDiscussionGroups() {

        // Walks every discussion-group session and deletes those whose stored group belongs to an
        // industry the current user has no relation row for. Sessions with no stored group, or
        // whose group has no industry, are kept.
        List<SessionListDef1> groupSessions =
                SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

        if (groupSessions == null || groupSessions.size() <= 0)
            return;

        for (SessionListDef1 sessionListDef1 : groupSessions) {
            LabelDiscussionGroupDef labelDiscussionGroupDef =
                    findGroupByDiscussionGroupId(sessionListDef1.getSessionId());

            if (labelDiscussionGroupDef == null)
                continue;

            if (TextUtils.isEmpty(labelDiscussionGroupDef.getIndustryId()))
                continue;

            boolean hasIndustryRelation =
                    hasIndustryRelation(SyncManager.getCurrentUid(), labelDiscussionGroupDef.getIndustryId());
            if (!hasIndustryRelation) {
                SessionHelper.deleteSession(sessionListDef1.getSessionId(), SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
            }
        }
    }

    /**
     * 获取用户有权创建机构的行业列表，根据用户ID
     */
    public static void getCreateOrgIndustryList(final String uid) {
        // On 200 the user's organization-creation relations (maxOrgCount above 0) are cleared,
        // then each listed industry is saved and its relation from user_industry_manage_info is
        // saved against the uid and industry pair.
        PomeloApiRequests.loadCreateOrgIndustries(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getCreateOrgIndustryListApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");

                    // 删除该用户所有的机构权限列表
                    String whereSQL = "uid = '" + escapeSqlString(uid) + "' AND maxOrgCount > 0";
                    IndustryRelationDef.deleteByWhere(whereSQL);

                    // 解析、写数据
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject obj = JsonUtils.optJsonObjectAt(dataArr, i);
                            JSONObject oRelation = JsonUtils.optJsonObjectNull(obj, "user_industry_manage_info");

                            // IndustryDef
                            IndustryDef iDef = IndustryDef.parseObject(obj);
                            if (iDef != null && !TextUtils.isEmpty(iDef.getIndustryId())) {
                                IndustryDef.saveSafely(iDef);
                            }

                            //IndustryRelationDef
                            IndustryRelationDef rDef = IndustryRelationDef.parseObject(oRelation);
                            if (rDef != null && !TextUtils.isEmpty(rDef.getIndustryId())) {
                                String whereSQLTemp = "uid = '" + escapeSqlString(uid) + "' AND industryId = '" + escapeSqlString(rDef.getIndustryId()) + "'";
                                IndustryRelationDef.saveSafelyByWhere(rDef, whereSQLTemp);
                            }
                        }
                    }
                }
                ApiEvent.post(EventType.WB_GET_CREATE_ORG_INDUSTRY_LIST, JsonUtils.optIntZero(responseData, "code"));
            }
        });
    }

    public static LabelDiscussionGroupChatsDef findFirstLabelDiscussionGroupChat(String whereSQL) {
        // An empty clause returns null; otherwise the first row the where clause finds, or null.
        if (TextUtils.isEmpty(whereSQL)) {
            return null;
        }

        List<LabelDiscussionGroupChatsDef> defList = LabelDiscussionGroupChatsDef.findAllByWhere(whereSQL);
        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }

        return null;
    }

    /**
     * 是否存在用户与某行业的关联记录, 行业 ID 和用户 ID 验证
     * @param uid
     * @param industryId  行业 ID
     */
    public static boolean hasIndustryRelation(String uid, String industryId) {
        // Existence test with SELECT 1 and LIMIT 1; a null uid or id becomes the text null and so
        // matches nothing stored under an id.
        String sql = "SELECT 1 FROM industry_relation_def_list WHERE industryId = '"
                + escapeSqlString(industryId) + "' AND uid = '" + escapeSqlString(uid) + "' LIMIT 1";

        List<IndustryRelationDef> list = IndustryRelationDef.findAllBySql(sql);

        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Only doubles single quotes and adds no surrounding quotes, so callers wrap the result in
     * quotes themselves: it's becomes it''s.
     */
    private static String escapeSqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }




    /**
     * The same quoting as sqlQuote, under a different name.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取指定行业下的兴趣群组
     * @param industryId
     * @return
     */
    public static LabelDiscussionGroupDef findGroupByIndustryId(String industryId) {

        // LIMIT 1 rides on the end of the where clause given to findAllByWhere, so only the first
        // group of the industry comes back.
        String whereSQL = "industryId = " + sqlValue(industryId) + " LIMIT 1";
        List<LabelDiscussionGroupDef> groupDefs = LabelDiscussionGroupDef.findAllByWhere(whereSQL);

        if (groupDefs != null && groupDefs.size() > 0) {
            return groupDefs.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the cached group with this id, or null when none is stored.
     */
    public static LabelDiscussionGroupDef findGroupByDiscussionGroupId(String discussionGroupId) {

        String whereSQL = "discussionGroupId = " + sqlValue(discussionGroupId) + " LIMIT 1";
        List<LabelDiscussionGroupDef> groupDefs = LabelDiscussionGroupDef.findAllByWhere(whereSQL);

        if (groupDefs != null && groupDefs.size() > 0) {
            return groupDefs.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sends a text message in the same two stages as the other group messages: the local row, with
     * the text as its preview, is saved and posted with 200 before sending, and the reply marks it
     * sent or unsent. Empty group id or text posts code 1.
     */
    public static void sendTextMessage(String discussionGroupId, final String content) {

        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(content)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1,
                    (Object) discussionGroupId);
            return;
        }

        final String myUid = SyncManager.getCurrentUid();

        final String tempMsgGuid = UUID.randomUUID().toString();

        TimeUtils.now();

        final LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(myUid);
        chatsDef.setMsgGuid(tempMsgGuid);
        chatsDef.setMsgType(PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getCode());
        chatsDef.setTextContent(content);
        chatsDef.setSessionDesc(content);
        chatsDef.setMsgReaded(true);
        // The local row is ordered by nextMessageTime; the server's msgTime replaces it once the
        // send is confirmed.
        chatsDef.setMsgTime(nextMessageTime(discussionGroupId));
        LabelDiscussionGroupChatsDef.save(chatsDef);

        ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200,
                (Object) discussionGroupId);

        boolean isSend = PomeloApiRequests.sendTextDiscussionGroupMsg(myUid, tempMsgGuid, discussionGroupId, content,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                DebugLog.logInfo("sendTextDiscussionGroupMsgApi", responseData.toString());

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    LabelDiscussionGroupChatsDef groupChatsDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtils.optJsonObject(responseData, "data", null));
                    if (groupChatsDef != null) {
                        ContentValues values = new ContentValues();
                        values.put("msgId", groupChatsDef.getMsgId());
                        values.put("msgTime", Long.valueOf(groupChatsDef.getMsgTime()));
                        values.put("msgSendSucceed", Integer.valueOf(1));
                        values.put("w_msgGuid", groupChatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
                    }

                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200,
                            (Object) discussionGroupId);

                    SessionHelper.appendSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {

                    updateMsgSendSucceed(tempMsgGuid, 0);
                    ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG,
                            JsonUtils.optInt(responseData, "code", 1),
                            (Object)discussionGroupId);
                }
            }
        });

        // A request that could not be submitted marks the row unsent and posts code 1.
        if (!isSend) {
            //发送失败
            updateMsgSendSucceed(tempMsgGuid, 0);
            ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1,
                    (Object) discussionGroupId);
            return;
        }

    }

    /***** 行业信息相关接口 *****/

    /**
     * 获取用户的行业列表
     */
    public static void fetchIndustryList(final String uid) {

        // Merges rather than replaces. Each listed industry gets a relation row for the uid if it
        // had none, and the industry itself is updated if cached or inserted if not.
        PomeloApiRequests.loadUserIndustries(SyncManager.getCurrentUid(), uid,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getIndustryListApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {

                    JSONArray dataArray = JsonUtils.optJsonArrayNull(responseData, "data");

                    List<IndustryDef> industryDefList = IndustryDef.parseArray(dataArray);

                    // Only a non-empty list writes anything; afterwards refreshDiscussionGroups
                    // drops the sessions of industries the current user has no relation with.
                    // Relations for industries missing from the list are not removed here.
                    if (industryDefList != null && industryDefList.size() > 0) {

                        for (IndustryDef def : industryDefList) {

                            // An existing relation is left untouched, so its counts from the
                            // manager and creation lists survive.
                            if (!hasIndustryRelation(uid, def.getIndustryId())) {
                                IndustryRelationDef relationDef = new IndustryRelationDef();
                                relationDef.setIndustryId(def.getIndustryId());
                                relationDef.setUid(uid);
                                IndustryRelationDef.save(relationDef);
                            }

                            if (isIndustryStored(def.getIndustryId())) {
                                IndustryDef.update(def);
                            } else {
                                IndustryDef.saveSafely(def);
                            }

                        }

                        /**
                         * 更新兴趣群组
                         */
                        refreshDiscussionGroups();

                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_INDUSTRY_LIST,
                        JsonUtils.optIntZero(responseData, "code"));

                // WB_REFRESH_SESSION_VIEW follows the list event with every reply, so session
                // views redraw even after a failure.
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
            }
        });

    }

    /**
     * 根据行业Id获取行业信息
     * @param industryId
     * @return
     */
    public static IndustryDef findIndustryById(String industryId) {

        // An empty id returns null without a query; otherwise the first cached industry with the
        // id.
        if (TextUtils.isEmpty(industryId)) {
            return null;
        }

        String whereSQL = "industryId = " + sqlValue(industryId) + " LIMIT 1";

        List<IndustryDef> defs = IndustryDef.findAllByWhere(whereSQL);

        if (defs != null && defs.size() > 0) {
            return defs.get(0);
        }

        return null;
    }

    /**
     * 获取用户所拥有的行业
     * @param uid
     * @return
     */
    public static List<IndustryDef> getUserIndustries(String uid) {

        // Null for an empty uid; otherwise the cached industries of every relation the user has,
        // newest relation first, leaving out industries not cached.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> finalList = new ArrayList<IndustryDef>();

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " + sqlValue(uid) + " ORDER BY modifyTime DESC");

        if (relationDefs != null && relationDefs.size() > 0) {

            for (IndustryRelationDef relationDef : relationDefs) {

                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    finalList.add(industryDef);
                }
            }

        }

        return finalList;
    }

    /**
     * Unlike getGroupIndustryLogo there is no fallback text: an unknown industry gives an empty
     * string, and a known one returns its logo as stored.
     */
    public static String getIndustryLogo(String industryId) {

        IndustryDef industryDef = findIndustryById(industryId);

        if (industryDef != null) {
            return industryDef.getIndustryLogo();
        } else {
            return "";
        }
    }

    /**
     * 获取有管理权限的行业
     * @param uid
     * @return
     */
    public static List<IndustryDef> getManagedIndustries(String uid) {

        // Null for an empty uid; otherwise the cached industries whose relation lets the user
        // authorize managers, leaving out those not cached.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryDef> finalList = new ArrayList<IndustryDef>();

        List<IndustryRelationDef> relationDefs = findManagerIndustryRelations(uid);

        if (relationDefs != null && relationDefs.size() > 0) {

            for (IndustryRelationDef relationDef : relationDefs) {

                IndustryDef industryDef = findIndustryById(relationDef.getIndustryId());
                if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                    finalList.add(industryDef);
                }
            }

        }

        return finalList;
    }

    public static List<IndustryRelationDef> findManagerIndustryRelations(String uid) {

        // Only relations with maxAuthorizeNormalManagerCount above 0 are returned, and null stands
        // for none.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<IndustryRelationDef> relationDefs = IndustryRelationDef.findAllByWhere("uid = " +
                sqlValue(uid) + " AND maxAuthorizeNormalManagerCount > 0");


        if (relationDefs != null && relationDefs.size() > 0) {
            return relationDefs;
        } else {
            return null;
        }
    }

    /**
     * 更新用户在行业标签中的自我评估
     * @param userTagIndustryId
     * @param selfAssessment
     */
    public static void modifySelfAssessment(String userTagIndustryId, String selfAssessment) {

        // An empty id is refused with code 1. The returned text has single quotes removed and is
        // then quoted with sqlValue before the local update.
        if (TextUtils.isEmpty(userTagIndustryId)) {
            ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, 1);
            return;
        }

        PomeloApiRequests.modifySelfAssessment(SyncManager.getCurrentUid(), userTagIndustryId, selfAssessment,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("modifySelfAssessmentByUserTagIndustryIdApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");

                    String editSelfAssessment = JsonUtils.optString(dataObj, "self_assessment", "").replace("'", "");
                    String editUserTagIndustryId = JsonUtils.optString(dataObj, "_id", "");

                    Timber.i("modifySelfAssessmentByUserTagIndustryIdApi selfAssessment = %s, userTagIndustryId = %s", editSelfAssessment, editUserTagIndustryId);

                    if (!TextUtils.isEmpty(editUserTagIndustryId)) {
                        TagIndustryRelationDef.update("UPDATE tag_industry_relation_list SET selfAssessment = " +
                                sqlValue(editSelfAssessment) + " WHERE userTagIndustryId = " + sqlValue(editUserTagIndustryId));
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

    /**
     * An empty id returns null; otherwise the first cached tag with that id.
     */
    public static TagIndustryDef findTagIndustryById(String tagIndustryId) {

        if (TextUtils.isEmpty(tagIndustryId)) {
            return null;
        }

        String sqlStr = "SELECT * FROM tag_industry_def_list WHERE tagIndustryId = " + sqlValue(tagIndustryId) + " LIMIT 1";

        List<TagIndustryDef> tagIndustryDefs = TagIndustryDef.findAllBySql(sqlStr);

        if (tagIndustryDefs != null && tagIndustryDefs.size() > 0) {
            return tagIndustryDefs.get(0);
        }

        return null;
    }

    /**
     * An empty id returns null; otherwise the first cached relation with that id.
     */
    public static TagIndustryRelationDef findTagIndustryRelationById(String userTagIndustryId) {

        if (TextUtils.isEmpty(userTagIndustryId)) {
            return null;
        }

        String sqlStr = "SELECT * FROM tag_industry_relation_list WHERE userTagIndustryId = " + sqlValue(userTagIndustryId) + " LIMIT 1";

        List<TagIndustryRelationDef> tagIndustryRelationDefs = TagIndustryRelationDef.findAllBySql(sqlStr);

        if (tagIndustryRelationDefs != null && tagIndustryRelationDefs.size() > 0) {
            return tagIndustryRelationDefs.get(0);
        }

        return null;
    }

    /**
     * On 200 the parsed group replaces any stored row with its id by delete then save. A request
     * that could not be submitted is reported with code 1.
     */
    public static void fetchDiscussionGroupDetail(final String discussionGroupId) {

        boolean isSend = PomeloApiRequests.loadDiscussionGroupDetail(SyncManager.getCurrentUid(),
                discussionGroupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getDiscussionGroupDetailApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    LabelDiscussionGroupDef groupDef = LabelDiscussionGroupDef.parseObject(JsonUtils.optJsonObjectNull(responseData, "data"));
                    if (groupDef != null) {

                        LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = " +
                                sqlValue(groupDef.getDiscussionGroupId()));

                        Timber.i("getDiscussionGroupDetailApi city_name = %s", groupDef.getCityName());

                        LabelDiscussionGroupDef.save(groupDef);
                    }
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_DETAIL,
                        JsonUtils.optIntZero(responseData, "code"));
            }
        });

        if (!isSend) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_DETAIL, 1);
        }

    }

    /**
     * Stores nothing; builds one member entry per listed user. The labels shown depend on the
     * local group: tag industry names when it has an industry, hobby names otherwise. Each name is
     * followed by a comma, so A and B give A,B, with the comma left on the end.
     */
    public static void fetchDiscussionGroupUserList(final String discussionGroupId) {

        boolean isSend = PomeloApiRequests.loadDiscussionGroupUserList(SyncManager.getCurrentUid(),
                discussionGroupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getDiscussionGroupUserListApi responseData = %s", responseData);

                List<LabelDiscussionGroupUserListDef> finalGroupUserList = new ArrayList<LabelDiscussionGroupUserListDef>();

                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {

                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");
                    if (dataArr != null && dataArr.length() > 0) {
                        for (int i = 0; i < dataArr.length(); i++) {

                            JSONObject dataObj = JsonUtils.optJsonObjectAt(dataArr, i);

                            JSONObject tagGroupUserInfoObj = JsonUtils.optJsonObjectNull(dataObj, "tag_group_user_info");
                            JSONObject tagGroupInfoObj = JsonUtils.optJsonObjectNull(dataObj, "tag_group_info");

                            String allLabelsName = "";
                            // The lookup uses the requested group id, so every entry takes the
                            // same branch.
                            LabelDiscussionGroupDef groupDef = findGroupByDiscussionGroupId(discussionGroupId);

                            if (groupDef != null && !TextUtils.isEmpty(groupDef.getIndustryId())) {
                                JSONArray userTagIndustryRelationArr = JsonUtils.optJsonArrayNull(tagGroupUserInfoObj, "user_tag_industry_relation");
                                if (userTagIndustryRelationArr != null) {
                                    for (int j = 0; j < userTagIndustryRelationArr.length(); j++) {
                                        JSONObject userTagIndustryRelation = JsonUtils.optJsonObjectAt(userTagIndustryRelationArr, j);
                                        JSONObject tagIndustryInfoObj = JsonUtils.optJsonObjectNull(userTagIndustryRelation, "tag_industry_info");

                                        allLabelsName = allLabelsName + JsonUtils.optStringEmpty(tagIndustryInfoObj, "tag_industry_name") + ",";
                                    }
                                }
                            } else {
                                JSONArray userHobbyRelationArr = JsonUtils.optJsonArrayNull(tagGroupUserInfoObj, "user_hobby_relation");
                                if (userHobbyRelationArr != null) {
                                    for (int j = 0; j < userHobbyRelationArr.length(); j++) {
                                        JSONObject userHobbyRelation = JsonUtils.optJsonObjectAt(userHobbyRelationArr, j);
                                        JSONObject hobbyInfoObj = JsonUtils.optJsonObjectNull(userHobbyRelation, "hobby_info");
                                        allLabelsName = allLabelsName + JsonUtils.optString(hobbyInfoObj, "hobby_name", "") + ",";
                                    }
                                }
                            }


                            LabelDiscussionGroupUserListDef discussionGroupUserList = new LabelDiscussionGroupUserListDef();
                            discussionGroupUserList.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(tagGroupUserInfoObj, "thumbnail_avatar_url"));
                            discussionGroupUserList.setNickname(JsonUtils.optStringEmpty(tagGroupUserInfoObj, "nickname"));
                            discussionGroupUserList.setUid(JsonUtils.optStringEmpty(tagGroupUserInfoObj, "uid"));
                            discussionGroupUserList.setDiscussionGroupId(JsonUtils.optStringEmpty(tagGroupInfoObj, "_id"));
                            discussionGroupUserList.setIndustryId(JsonUtils.optStringEmpty(tagGroupInfoObj, "industry_id"));
                            discussionGroupUserList.setLabelIds(JsonUtils.optStringEmpty(tagGroupInfoObj, "tag_ids"));
                            discussionGroupUserList.setAllLabelNames(allLabelsName);

                            finalGroupUserList.add(discussionGroupUserList);

                        }
                    }

                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_USER_LIST,
                        JsonUtils.optIntZero(responseData, "code"), finalGroupUserList);

            }
        });

        // A request that could not be submitted is reported with code 1.
        if (!isSend) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_USER_LIST, 1);
        }

    }

    public static void fetchIndustryLoginUrl(String industryId) {

        PomeloApiRequests.loadIndustryLoginUrl(SyncManager.getCurrentUid(),
                industryId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getIndustryLoginUrlApi responseData = %s", responseData);

                // The URL is empty unless the reply was 200 and held data.url.
                int code = JsonUtils.optIntZero(responseData, "code");

                String cookieUrl = "";

                if (200 == code) {
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    cookieUrl = JsonUtils.optStringEmpty(dataObj, "url");
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_INDUSTRY_LOGIN_URL,
                        JsonUtils.optIntZero(responseData, "code"), (Object) cookieUrl);
            }
        });

    }

    /**
     * Newest message of the group by msgTime, or null for an empty id or an empty group.
     */
    public static LabelDiscussionGroupChatsDef findLatestChat(String discussionGroupId) {

        if (TextUtils.isEmpty(discussionGroupId)) {
            return null;
        }

        String whereSQL = "discussionGroupId = " + sqlValue(discussionGroupId) + " ORDER BY msgTime DESC LIMIT 1";

        List<LabelDiscussionGroupChatsDef> defList = LabelDiscussionGroupChatsDef.findAllByWhere(whereSQL);

        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the clock time unless the group's newest stored message is at or after it, in which
     * case one more than that message's time, so new rows always sort last: now 1005 with a last
     * message at 1000 gives 1005, and now 1000 with a last message at 1000 gives 1001.
     */
    public static long nextMessageTime(String discussionGroupId) {

        long msgTime = TimeUtils.now();

        if (TextUtils.isEmpty(discussionGroupId)) {
            return msgTime;
        }

        LabelDiscussionGroupChatsDef lastChat = findLatestChat(discussionGroupId);

        if (lastChat != null) {
            if (msgTime > lastChat.getMsgTime()) {
                return msgTime;
            } else {
                return lastChat.getMsgTime() + 1;
            }
        }

        return msgTime;
    }

    /**
     * On 200 the user's manager relations (maxAuthorizeNormalManagerCount above 0) are cleared,
     * then each listed industry is saved and its relation is saved against the uid and industry
     * pair.
     */
    public static void fetchManagerIndustryList(final String uid) {

        PomeloApiRequests.loadManagerIndustries(SyncManager.getCurrentUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getManagerIndustryListApi responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {

                    JSONArray dataArr = JsonUtils.optJsonArrayNull(responseData, "data");
                    // 清空原有数据
                    IndustryRelationDef.deleteByWhere("uid = " + sqlValue(uid) + " AND maxAuthorizeNormalManagerCount > 0");

                    if (dataArr != null && dataArr.length() > 0) {

                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject dataObj = JsonUtils.optJsonObjectAt(dataArr, i);
                            JSONObject infoObj = JsonUtils.optJsonObjectNull(dataObj, "user_industry_manage_info");

                            IndustryDef industryDef = IndustryDef.parseObject(dataObj);
                            if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryId())) {
                                IndustryDef.saveSafely(industryDef);
                            }

                            IndustryRelationDef relationDef = IndustryRelationDef.parseObject(infoObj);

                            if (relationDef != null && !TextUtils.isEmpty(relationDef.getIndustryId())) {
                                String whereSQL = "uid = " + sqlValue(uid) + " AND industryId = " +
                                        sqlValue(relationDef.getIndustryId());
                                IndustryRelationDef.saveSafelyByWhere(relationDef, whereSQL);
                            }
                        }

                    }

                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_MANAGER_INDUSTRY_LIST,
                        JsonUtils.optIntZero(responseData, "code"));

            }
        });

    }

    /***** END *****/


    /***** 会话模块工具 *****/

    public static String getSessionTitleByIndustryId(String industryId) {

        // An empty id gives the hobby title; an industry cached with a name gives that name with
        // the same suffix; otherwise the plain suffix.
        Timber.i("getSessionItemTitleByIndustryId industryId = %s", industryId);

        if (TextUtils.isEmpty(industryId)) {
            return "兴趣爱好-同城热聊";
        }

        IndustryDef industryDef = findIndustryById(industryId);

        if (industryDef != null && !TextUtils.isEmpty(industryDef.getIndustryName())) {
            return industryDef.getIndustryName() + "-同城热聊";
        } else {
            return "同城热聊";
        }
    }

    public static String getSessionTitleByTagGroupId(String tagGroupId) {

        Timber.i("getSessionItemTitleByTagGroupId tagGroupId = %s", tagGroupId);

        // A group not cached locally gets the plain title without looking up any industry.
        LabelDiscussionGroupDef groupDef = LabelApi.findGroupByDiscussionGroupId(tagGroupId);

        if (groupDef != null) {
            return getSessionTitleByIndustryId(groupDef.getIndustryId());
        } else {
            return "同城热聊";
        }
    }


    public static long getLastMsgTime(String discussionGroupId) {

        // With no stored message the clock time is returned, so an empty group reads as active
        // now.
        LabelDiscussionGroupChatsDef chatsDef = LabelApi.findLatestChat(discussionGroupId);

        if (chatsDef != null) {
            return chatsDef.getMsgTime();
        } else {
            return TimeUtils.now();
        }

    }

    /***** END *****/

    // ---- the names the api2 classes call these requests by ----

    /** The stored industry tag with this id, or null. */
    public static TagIndustryDef getTagIndustry(String tagIndustryId) {
        // Loads every cached tag and scans for the id, unlike findTagIndustryById, which queries a
        // single row; null when none matches.
        List<TagIndustryDef> all = DbHelper.findAll(TagIndustryDef.class);
        if (all != null) {
            for (TagIndustryDef def : all) {
                if (TextUtils.equals(def.getTagIndustryId(), tagIndustryId)) {
                    return def;
                }
            }
        }
        return null;
    }

    /** The stored industry with this id, or null. */
    public static IndustryDef getIndustry(String industryId) {
        // Loads every cached industry and scans for the id; null when none matches.
        List<IndustryDef> all = DbHelper.findAll(IndustryDef.class);
        if (all != null) {
            for (IndustryDef def : all) {
                if (TextUtils.equals(def.getIndustryId(), industryId)) {
                    return def;
                }
            }
        }
        return null;
    }

    /** Loads the current user's tags in the industry (WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID). */
    public static void loadIndustryInfo(String industryId) {
        // Always the current user; the result arrives as WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID.
        getTagIndustryInfoListByUid(SyncManager.getCurrentUid(), industryId);
    }

    /** The tip of the bar that tells of a new message in a discussion group. */
    public static String getDiscussionMsgTip(String discussionGroupId) {
        return "讨论组有新消息";
    }

    /** A good (1) or bad review of a user's industry tag, from its relation id. */
    public static void doGoodOrBadReview(String uid, String userTagIndustryId, int reviewType) {
        // Looks up the tag id from the locally cached relation; an uncached relation sends an
        // empty tag id, and an empty relation id is refused inside with code 1.
        TagIndustryRelationDef relation = findTagIndustryRelationById(userTagIndustryId);
        doTagIndustryGoodOrBadReview(relation == null ? "" : relation.getTagIndustryId(), userTagIndustryId, reviewType);
    }

    /** Loads the user's labels of the type with their do-not-disturb flags (no label id: all). */
    public static void setLabelDisturb(String labelId, LabelsDef.LabelType labelType) {
        // Delegates to getUserLabels for the current user and type, so the result arrives as
        // WB_GET_LABELS.
        getUserLabels(SyncManager.getCurrentUid(), labelType);
    }
}

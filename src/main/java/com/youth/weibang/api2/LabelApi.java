package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG = "";

    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取行业logo字符串
     */
    public static String getGroupIndustryLogo(String groupId) {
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
        if (TextUtils.isEmpty(discussionGroupId)) {
            return "";
        }

        String sessionDesc = "";
        LabelDiscussionGroupChatsDef discussionGroupChatsDef = findLatestChat(discussionGroupId);
        if (discussionGroupChatsDef != null) {

            if (TextUtils.equals(SyncManager.getCurrentUid(), discussionGroupChatsDef.getUid())) {
                sessionDesc += discussionGroupChatsDef.getSessionDesc();
            } else {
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

        return TextUtils.isEmpty(sessionDesc) ? "" : sessionDesc;
    }
    /**
     * 获取用户的扩展值及标签信息
     */

    public static void syncUserMostDetail(final String userId) {

        PomeloApiRequests.getUserMostDetail(SyncManager.getCurrentUid(), userId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserMostDetailApi responseData = %s", responseData);
                if (200 == JsonUtils.optIntZero(responseData, "code")) {
                    JSONObject dataObject = JsonUtils.optJsonObjectNull(responseData, "data");

                    DbHelper.beginTransaction();
                    /* 保存用户综合扩展数据 */
                    UserAdditionalDef userAdditionalDef = UserAdditionalDef.parseObject(userId, dataObject);
                    UserAdditionalDef.save(userAdditionalDef);

                    /* 保存用户信息 */
                    if (!TextUtils.equals(SyncManager.getCurrentUid(), userId)) {
                        UserInfoDef userInfoDefFromServer = UserInfoDef.parseBaseObject(dataObject);
                        UserInfoDef dbUserInfoDef = ContactSync.getDbUserInfo(userInfoDefFromServer.getUid());

                        if (dbUserInfoDef != null && !TextUtils.isEmpty(dbUserInfoDef.getPhone())) {
                            Timber.i("getUserInfoApi dbUserInfoDef.getPhone() = %s", dbUserInfoDef.getPhone());
                            userInfoDefFromServer.setPhone(dbUserInfoDef.getPhone());
                        }

                        if (!TextUtils.isEmpty(userInfoDefFromServer.getUid()) && !TextUtils.equals(userInfoDefFromServer.getUid(), SyncManager.getCurrentUid())) {
                            UserInfoDef.saveSafely(userInfoDefFromServer);
                        }
                    }

                    /* 保存兴趣/擅长/练手释放需求等标签信息 */

                    LabelsDef.deleteByWhere("uid = " + sqlQuote(userId));
                    LabelRelationDef.deleteByWhere("uid = " + sqlQuote(userId));

                    String labelNames = "";

                    // 爱好/兴趣信息
                    JSONArray hobbyArr = JsonUtils.optJsonArrayNull(dataObject, "user_hobby_relation");
                    List<LabelRelationDef> hobbyRelationList = LabelRelationDef.parseArray(hobbyArr, LabelsDef.LabelType.HOBBY);
                    List<LabelsDef> hobbyList = LabelsDef.parseRelationArray(hobbyArr, LabelsDef.LabelType.HOBBY);
                    labelNames = "";
                    if (hobbyRelationList != null && hobbyList != null) {

                        for (LabelsDef labelsDef : hobbyList) {
                            labelNames += labelsDef.getLabelName() + ", ";
                            LabelsDef.save(labelsDef);
                        }

                        for (LabelRelationDef labelRelationDef : hobbyRelationList) {
                            LabelRelationDef.save(labelRelationDef);
                        }
                    }
                    Timber.i("getUserMostDetailApi hobby: labelNames = %s", labelNames);

                    // 擅长信息
                    JSONArray tutorSupplyArr = JsonUtils.optJsonArrayNull(dataObject, "user_tag_tutor_supply_relation");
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

                    TagIndustryRelationDef.deleteByWhere("uid = " + sqlQuote(userId));
                    IndustryRelationDef.deleteByWhere("uid = " + sqlQuote(userId));

                    JSONArray userTagIndustryRelationArr = JsonUtils.optJsonArrayNull(dataObject, "user_tag_industry_relation");
                    if (userTagIndustryRelationArr != null && userTagIndustryRelationArr.length() > 0) {
                        for (int i = 0; i < userTagIndustryRelationArr.length(); i++) {

                            JSONObject itemObj = JsonUtils.optJsonObjectAt(userTagIndustryRelationArr, i);

                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(itemObj);
                            if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                TagIndustryRelationDef.saveSafely(tagIndustryRelationDef);
                            }

                            JSONObject tagIndustryInfoObj = JsonUtils.optJsonObjectNull(itemObj, "tag_industry_info");

                            TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryInfoObj);
                            if (tagIndustryDef != null && !TextUtils.isEmpty(tagIndustryDef.getTagIndustryId())) {
                                labelNames += tagIndustryDef.getTagIndustryName() + ", ";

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

                                IndustryRelationDef industryRelationDef = new IndustryRelationDef();
                                industryRelationDef.setUid(userId);
                                industryRelationDef.setIndustryId(industryDef.getIndustryId());

                                IndustryRelationDef.saveSafelyByWhere(industryRelationDef, "uid = " + sqlQuote(userId) + " AND industryId = " + sqlQuote(industryDef.getIndustryId()));
                            }
                        }
                    }

                    Timber.i("getUserMostDetailApi industry: industryNames = %s", industryNames);
                    Timber.i("getUserMostDetailApi industry: labelNames = %s", labelNames);

                    DbHelper.commitTransaction();
                    DbHelper.endTransaction();
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_USER_MOST_DETAIL, JsonUtils.optIntZero(responseData, "code"));
            }
        });

    }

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

                    TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(dataObj);
                    if (tagIndustryRelationDef != null && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                        TagIndustryRelationDef.deleteByWhere("userTagIndustryId = " + sqlQuote(tagIndustryRelationDef.getUserTagIndustryId()));
                    }
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, JsonUtils.optIntZero(responseData, "code"),
                            (Object) (tagIndustryRelationDef != null ? tagIndustryRelationDef.getTagIndustryId() : null));
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, JsonUtils.optIntZero(responseData, "code"));
                }

            }
        });
    }

    /**
     * 获取本地数据库的标签实体
     */
    public static LabelsDef findLabelDef(String uid, String labelId, LabelsDef.LabelType labelType) {
        if (TextUtils.isEmpty(uid)) {
            uid = SyncManager.getCurrentUid();
        }

        if (TextUtils.isEmpty(labelId)) {
            return null;
        }

        String sql = "SELECT * FROM label_list WHERE labelId = " + sqlQuote(labelId) + " AND labelType = " + labelType.ordinal()
                + " AND uid = " + sqlQuote(uid) + " LIMIT 1";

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

                return list;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 请求用户授权
     */
    public static void requestQuoraUserAuth() {

        PomeloApiRequests.authQnzsUser(SyncManager.getCurrentUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("YouthQuoraUserAuthApi responseData = %s", responseData);

                String errStr = JsonUtils.optStringEmpty(responseData, "");
                String errStr2 = JsonUtils.optStringEmpty(responseData, "error_string");
                errStr = TextUtils.isEmpty(errStr) ? errStr2 : errStr;

                JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                if (dataObj != null) {
                    UrlDetail urlDetailApiResponse = JsonCodec.parseUrlDetail(dataObj.toString());

                    ApiEvent.post(ApiEvent.EventType.WB_YOUTH_QUORA_USER_AUTH, JsonUtils.optIntZero(responseData, "code"), errStr, urlDetailApiResponse);
                }
            }
        });

    }

    /**
     * 获取某类型的推荐标签信息
     */
    public static void requestRecommendLabelList(final LabelsDef.LabelType labelType) {

        PomeloApiRequests.getRecommendLabelList(SyncManager.getCurrentUid(), labelType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getRecommendLabelListApi responseData = %s", responseData);

                if (200 == JsonUtils.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtils.optJsonObjectNull(responseData, "data");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("label_type", labelType.ordinal());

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
                    return;
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_RECOMMEND_LABEL_LIST, JsonUtils.optInt(responseData, "code", 1));

            }
        });
    }

}

package com.youth.weibang.api;
import android.text.TextUtils;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.JsonCallback;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pomelo客户端请求消息工具类
 */
public class PomeloApiRequests {

    /**
     * The label type picks both the field names in the body and the route. A type outside these
     * seven branches still builds a body holding only my_uid, but nothing is posted and the
     * handler is never called.
     */
    public static void getRecommendLabelInfoList(String uid, LabelsDef.LabelType labelType, int labelCount, final List<String> ignoreLabelIdList, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                reqObject.put("hobby_count", labelCount);
                // A null or empty ignore list leaves the key out entirely rather than sending an
                // empty array. The same check repeats in every branch.
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_hobby_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                reqObject.put("interest_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_interest_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.NEED == labelType) {
                reqObject.put("need_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_need_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                reqObject.put("tag_tutor_demand_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_tutor_demand_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                reqObject.put("tag_tutor_supply_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_tutor_supply_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                reqObject.put("tag_qnzs_problem_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_qnzs_problem_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                reqObject.put("tag_qnzs_answer_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_qnzs_answer_ids_already", new JSONArray(ignoreLabelIdList));
                }
            }
            reqObject.put("my_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This chain must list the same types as the body-building chain above. Otherwise a type
        // would get a body whose keys its route does not expect.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_recommend_hobby_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_recommend_interest_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_recommend_need_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_recommend_tag_tutor_demand_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_recommend_tag_tutor_supply_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_recommend_tag_qnzs_problem_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_recommend_tag_qnzs_answer_info_list", reqObject, handler);
        }

    }

    // 获取我的某项标签名称
    public static void getLabelNamesByAuth(String uid, LabelsDef.LabelType labelType, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", uid);
        } catch (JSONException e) {
            // Unlike the other label calls, a failure here returns before posting, so the handler
            // gets no callback.
            e.printStackTrace();
            return;
        }

        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_hobby_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_interest_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_need_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_tag_tutor_demand_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_tag_tutor_supply_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年提问标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_tag_qnzs_problem_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年回答标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_names_by_auth", reqObject, handler);
        }
    }

    /**
     * Each label type names the new tag under its own key. For example, HOBBY sends hobby_name and
     * YOUTH_ANS sends tag_qnzs_answer_name.
     */
    public static void addLabelByUid(String uid, LabelsDef.LabelType labelType, String tagName, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                reqObject.put("hobby_name", tagName);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                reqObject.put("interest_name", tagName);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                reqObject.put("need_name", tagName);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                reqObject.put("tag_tutor_demand_name", tagName);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                reqObject.put("tag_tutor_supply_name", tagName);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                reqObject.put("tag_qnzs_problem_name", tagName);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                reqObject.put("tag_qnzs_answer_name", tagName);
            }

            // my_uid is added after the type-specific key, so it is present even when no branch
            // matched.
            reqObject.put("my_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full request body, including the tag name, is written to the debug log before
        // posting.
        DebugLog.logInfo("addLabelApi", reqObject.toString());

        // Routes follow the pattern api.<type>Handler.add_<type>_by_uid and must stay paired with
        // the keys chosen above.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.add_hobby_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.add_interest_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.add_need_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.add_tag_tutor_demand_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.add_tag_tutor_supply_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.add_tag_qnzs_problem_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.add_tag_qnzs_answer_by_uid", reqObject, handler);
        }
    }

    /**
     * The id is the user-to-label relation id, and its key is prefixed "user_" per type.
     * setLabelCommentForbidden uses the same keys.
     */
    public static void modifyLabelSelfAssessment(String uid, LabelsDef.LabelType type, String id, String assessment, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                reqObject.put("user_hobby_id", id);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                reqObject.put("user_interest_id", id);
            } else if (LabelsDef.LabelType.NEED == type) {
                reqObject.put("user_need_id", id);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                reqObject.put("user_tag_tutor_demand_id", id);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                reqObject.put("user_tag_tutor_supply_id", id);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                reqObject.put("user_tag_qnzs_problem_id", id);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                reqObject.put("user_tag_qnzs_answer_id", id);
            }
            // These two fields are sent for every type. A null assessment is dropped by org.json
            // put, so the key is then absent.
            reqObject.put("my_uid", uid);
            reqObject.put("self_assessment", assessment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each route is modify_self_assessment_by_<id key>, matching the id key set above.
        if (LabelsDef.LabelType.HOBBY == type) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.modify_self_assessment_by_user_hobby_id", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == type) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.modify_self_assessment_by_user_interest_id", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == type) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.modify_self_assessment_by_user_need_id", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.modify_self_assessment_by_user_tag_tutor_demand_id", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.modify_self_assessment_by_user_tag_tutor_supply_id", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.modify_self_assessment_by_user_tag_qnzs_problem_id", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.modify_self_assessment_by_user_tag_qnzs_answer_id", reqObject, handler);
        }
    }

    /**
     * The same relation id keys as modifyLabelSelfAssessment are used, but a different route
     * family.
     */
    public static void setLabelCommentForbidden(String uid, LabelsDef.LabelType type, String id, boolean isForbid, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                reqObject.put("user_hobby_id", id);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                reqObject.put("user_interest_id", id);
            } else if (LabelsDef.LabelType.NEED == type) {
                reqObject.put("user_need_id", id);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                reqObject.put("user_tag_tutor_demand_id", id);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                reqObject.put("user_tag_tutor_supply_id", id);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                reqObject.put("user_tag_qnzs_problem_id", id);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                reqObject.put("user_tag_qnzs_answer_id", id);
            }
            reqObject.put("my_uid", uid);
            // The flag goes out as 1 or 0, not as a JSON boolean.
            reqObject.put("is_forbid_comment", (isForbid ? 1 : 0));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is posted or logged, so the handler receives no callback.
            return;
        }

        // The body is logged only after it was built without error.
        DebugLog.logInfo("disableCommentsApi", reqObject.toString());

        // Every type posts to modify_user_<type>_relation. This same route may carry other
        // relation fields in other calls, so only is_forbid_comment is set here.
        if (LabelsDef.LabelType.HOBBY == type) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.modify_user_hobby_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == type) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.modify_user_interest_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == type) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.modify_user_need_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.modify_user_tag_tutor_demand_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.modify_user_tag_tutor_supply_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.modify_user_tag_qnzs_problem_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.modify_user_tag_qnzs_answer_relation", reqObject, handler);
        }
    }

    /**
     * The tag names go under the shared key tagNames whatever the type. Only the route tells the
     * server which label family they belong to.
     */
    public static void getUserListByLabelNameRandom(String uid, LabelsDef.LabelType labelType,
            List<String> labels, int labelCount, String cityId,
            boolean isVolunteerFilter,
            List<String> ignoreUidList,
            final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("tagNames", new JSONArray(labels));
            reqObject.put("my_uid", uid);
            reqObject.put("user_count", labelCount);
            // A null cityId drops the city_id key, because org.json put with a null value removes
            // the mapping.
            reqObject.put("city_id", cityId);
            // The volunteer filter is sent as 1 or 0.
            reqObject.put("only_show_volunteer", (isVolunteerFilter ? 1 : 0));

            // Uids already shown can be excluded. An empty or null list omits the key rather than
            // sending an empty array.
            if (ignoreUidList != null && ignoreUidList.size() > 0) {
                reqObject.put("exists_uids_already", new JSONArray(ignoreUidList));
            }


        } catch (JSONException e) {
            // A failure here still posts the partly built body below.
            e.printStackTrace();
        }

        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_user_list_by_hobby_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_user_list_by_interest_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_user_list_by_need_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_user_list_by_tag_tutor_demand_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_user_list_by_tag_tutor_supply_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_user_list_by_tag_qnzs_problem_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_user_list_by_tag_qnzs_answer_name_random", reqObject, handler);
        }
    }

    /**
     * Every label family uses the same method name, set_tags_by_uid. Only the handler prefix in
     * the route differs, and the body has the same two keys for all types.
     */
    public static void setLabelTags(String uid, LabelsDef.LabelType type, List<String> labels, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", uid);

            reqObject.put("tagNames", new JSONArray(labels));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (LabelsDef.LabelType.HOBBY == type) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == type) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == type) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.set_tags_by_uid", reqObject, handler);
        }
    }

    /**
     * 修改组织通知
     * */
    public static void modifyOrgNotice(String myUid, NoticeParamDef noticeParamDef, final JsonCallback handler) {
        // The whole body comes from NoticeParamDef.getModifyObject. Any field or error handling
        // lives there, and whatever it returns is posted as is.
        JSONObject reqObject = NoticeParamDef.getModifyObject(myUid, noticeParamDef);
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.modify_org_notice", reqObject, handler);
    }
    
    /**
     * 编辑服务
     */
    public static void editService(String myUid, OrgServiceDef serviceDef, List<String> categoryNames, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", myUid);
            reqObject.put("org_id", serviceDef.getOrgId());
            reqObject.put("sid", serviceDef.getServiceId());
            reqObject.put("s_name", serviceDef.getServiceName());
            reqObject.put("s_introduction", serviceDef.getServiceIntroduction());
            reqObject.put("s_top_pic_url", serviceDef.getTopPicUrl());
            reqObject.put("dtp", serviceDef.getDtp());
            // c_name changes JSON type. It is an array when categories exist and an empty string
            // otherwise, so the server must accept both.
            reqObject.put("c_name", (null != categoryNames && categoryNames.size() > 0) ? new JSONArray(categoryNames) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The request is posted even if a field above failed to serialize.
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.edit_service", reqObject, handler);
    }
    
    /**
     * 添加服务点活动
     */
    public static void addServicePointActivity(String myUid, OrgServicePointActDef servicePointActDef, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", myUid);
            reqObject.put("org_id", servicePointActDef.getOrgId());
            reqObject.put("sid", servicePointActDef.getServiceId());
            reqObject.put("spid", servicePointActDef.getPointId());
            reqObject.put("act_name", servicePointActDef.getActName());
            reqObject.put("act_introduction", servicePointActDef.getActIntroduction());
            reqObject.put("act_beginTime", servicePointActDef.getActBeginTime());
            reqObject.put("act_endTime", servicePointActDef.getActEndTime());
            reqObject.put("act_bigPic", servicePointActDef.getActBigPic());
            reqObject.put("act_pic", servicePointActDef.getActPic());
            reqObject.put("share_introduction", servicePointActDef.getShareIntro());
            // Share permission goes out as 1 or 0.
            reqObject.put("whether_can_share", servicePointActDef.isShareOnOff() ? 1 : 0);
            
            // act_fun is always a one-element array holding the single function value from the
            // definition.
            List actFuncList = new ArrayList<>();
            actFuncList.add(servicePointActDef.getActFunc());
            reqObject.put("act_fun", new JSONArray(actFuncList));
            
            // act_fun_data is likewise a one-element array. Its only object carries the sign-up
            // limits and the user input items built from the tag definitions.
            JSONArray dataList = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("peopleNumberLimit", servicePointActDef.getSignpeopleNumberLimit());
            json.put("endTimeLimit", servicePointActDef.getSignEndTimeLimit());
            json.put("maleNumberLimit", servicePointActDef.getMaleNumberLimit());
            json.put("femaleNumberLimit", servicePointActDef.getFemaleNumberLimit());
            // The input items come from VideoTagDef.parseDefs applied to the activity's tag
            // definitions.
            json.put("userInputItems", VideoTagDef.parseDefs(servicePointActDef.getTagDefs()));
            dataList.put(json);
            reqObject.put("act_fun_data", dataList);
            
            // The image URLs are stored as one comma-separated string and sent as an array. For
            // example, "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"]. String.split drops trailing empty
            // pieces, so "a.jpg,b.jpg," gives the same two entries, while "a.jpg,,b.jpg" keeps an
            // empty middle entry. When the string is null or empty, act_img_urls is left out.
            if (!TextUtils.isEmpty(servicePointActDef.getActImgUrls())) {
                String[] imgUrls = servicePointActDef.getActImgUrls().split(",");
                JSONArray imgUrlsJsonArr = new JSONArray();
                if (null != imgUrls && imgUrls.length > 0) {
                    for (String s : imgUrls) {
                        imgUrlsJsonArr.put(s);
                    }
                }
                reqObject.put("act_img_urls", imgUrlsJsonArr);
            }
            
            // Unlike act_img_urls, act_img_links is always sent, as an empty array when there are
            // no links.
            reqObject.put("act_img_links", (null != servicePointActDef.getImgLinks() && servicePointActDef.getImgLinks().size() > 0) ? new JSONArray(servicePointActDef.getImgLinks()) : new JSONArray());
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.add_service_point_activity", reqObject, handler);
    }
    
    /**
     * 编辑服务点
     */
    public static void editServicePoint(String myUid, OrgServicePointDef servicePointDef, List<String> sp_phones, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", myUid);
            reqObject.put("spid", servicePointDef.getPointId());
            reqObject.put("sp_name", servicePointDef.getPointName());
            reqObject.put("sp_introduction", servicePointDef.getPointIntroduction());
            
            // The boolean settings in this body are all encoded as 1 or 0.
            reqObject.put("is_end", servicePointDef.isEnd() ? 1 : 0);
            reqObject.put("share_introduction", servicePointDef.getShareIntro());
            reqObject.put("whether_can_share", servicePointDef.isShareOnOff() ? 1 : 0);
            reqObject.put("whether_show_visit_count", servicePointDef.isShowVisitCount() ? 1 : 0);
            reqObject.put("open_fast_reg", servicePointDef.isOpenFastReg() ? 1 : 0);
            reqObject.put("show_type", servicePointDef.getShowType());
            
            // The banner links are split into two parallel arrays, so index i of each refers to
            // the same banner. For example, two links give sp_top_pic_url [p0,p1] and
            // sp_top_pic_link [t0,t1]. The order of getLinkDefs must be kept.
            List<NoticeExternalLinkDef> bannerLinks = servicePointDef.getLinkDefs();
            JSONArray topPicUrlJson = new JSONArray();
            JSONArray topPicLinkJson = new JSONArray();
            
            if (null != bannerLinks && bannerLinks.size() > 0) {
                for (NoticeExternalLinkDef d : bannerLinks) {
                    topPicUrlJson.put(d.getPicUrl());
                    topPicLinkJson.put(d.getTargetUrl());
                }
            }
            
            // Both arrays are always sent, empty when there are no banners, which presumably
            // clears them on the server.
            reqObject.put("sp_top_pic_url", topPicUrlJson);
            reqObject.put("sp_top_pic_link", topPicLinkJson);
            
            // The position fields are nested under sp_pos rather than placed at the top level.
            JSONObject sp_pos = new JSONObject();
            sp_pos.put("city_id", servicePointDef.getCityId());
            sp_pos.put("city_name", servicePointDef.getCityName());
            sp_pos.put("address", servicePointDef.getAddress());
            sp_pos.put("address_title", servicePointDef.getAddressTitle());
            sp_pos.put("ct", servicePointDef.getCreateTime());
            // gps is ordered latitude first, then longitude. For example, latitude 31.2 and
            // longitude 121.5 give [31.2,121.5]. Swapping the two adds would move the point.
            List gps = new ArrayList<>();
            gps.add(Double.valueOf(servicePointDef.getLatitude()));
            gps.add(Double.valueOf(servicePointDef.getLongitude()));
            sp_pos.put("gps", new JSONArray(gps));
            reqObject.put("sp_pos", sp_pos);
            
            // sp_phones is always an array, empty when no phones are given.
            reqObject.put("sp_phones", ((null != sp_phones && sp_phones.size() > 0) ? new JSONArray(sp_phones) : new JSONArray()));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The edit is posted even if building a field above threw.
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.edit_service_point", reqObject, handler);
        
    }

}

/*
 * Sends map-related user requests to the server and copies each successful reply into local tables
 * before posting an ApiEvent. hideUser and showUser set a user's hidden flag, and
 * updateCityPosition stores the current user's city and coordinates. fetchUsersByCity loads the
 * users in a city and inserts those not yet stored. It also marks each user as a friend, a member
 * of a shared group or a member of a shared org, relative to the uid passed in. Replies arrive in
 * JsonCallback handlers, and the city list is processed on a thread-pool worker.
 */
package com.youth.weibang.api2;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThreadPoolUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class UserMapManager {
    /**
     * 地图界面，用户的隐藏
     * @param uid 用户ID
     */
    public static void hideUser(final String uid) {
        // The current uid is sent as the requester, and uid is the user whose hidden flag changes.
        String curUid = SyncManager.getCurrentUid();
        JsonCallback callback = new JsonCallback() {
            public void onResponse(JSONObject message) {
                try {
                    if (200 == message.getInt("code")) {
                        // Single quotes in the uid are doubled so it stays inside the SQL string
                        // literal; the row gets isHide 1 and WB_HIDE_IN_MAP is posted with 200.
                        String hide_user_sql = "UPDATE user_info_list set isHide = 1 WHERE uid = '" + String.valueOf(uid).replace("'", "''") + "'";
                        UserInfoDef.update(hide_user_sql);
                        ApiEvent.post(ApiEvent.EventType.WB_HIDE_IN_MAP, 200);

                    } else {
                        // A non-200 reply only logs error_string and posts no event; a reply
                        // without that key throws into the catch below.
                        String errorMsg = message.getString("error_string");
                        DebugLog.logInfo("hideUserApi", errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PomeloApiRequests.hideUser(curUid, uid, callback);
    }

    public static void showUser(final String uid) {
        String curUid = SyncManager.getCurrentUid();
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                try {
                    if (200 == message.getInt("code")) {
                        // Same steps as hideUser, but writes isHide 0 and posts WB_SHOW_IN_MAP.
                        String show_user_sql = "UPDATE user_info_list set isHide = 0 WHERE uid = '" + String.valueOf(uid).replace("'", "''") + "'";
                        UserInfoDef.update(show_user_sql);
                        ApiEvent.post(ApiEvent.EventType.WB_SHOW_IN_MAP, 200);
                    } else {
                        String errorMsg = message.getString("error_string");
                        DebugLog.logInfo("showUserApi", errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PomeloApiRequests.showUser(curUid, uid, callback);
    }

    /**
     * curUid is sent both as the caller and as the user whose position changes.
     */
    public static void updateCityPosition(final String curUid, final String cityId, final String cityName, final double longitude, final double latitude) {
        final JsonCallback callback = new JsonCallback() {
            public void onResponse(JSONObject message) {
                Timber.i("updateUserCityPosApi >>> message = %s", message);
                int code;

                code = JsonUtils.optIntZero(message, "code");
                JsonUtils.optStringEmpty(message, "ds");

                // Local coordinates change only on 200, but WB_USER_UPDATE_CITY_POS is posted for
                // every reply; a missing code reads as 0.
                if (200 == code) {
                    // 更新本地位置
                    UserInfoDef.updateLL(curUid, cityId, cityName, longitude, latitude);
                }

                ApiEvent.post(ApiEvent.EventType.WB_USER_UPDATE_CITY_POS, code);
            }
        };
        PomeloApiRequests.updateUserCityPosition(curUid, curUid, cityId, cityName, longitude, latitude, callback);
    }

    public static void fetchUsersByCity(final String uid, String cityId) {
        final JsonCallback callback = new JsonCallback() {
            public void onResponse(final JSONObject message) {
                // Parsing and the several database lookups per user run on a pool thread instead
                // of inside the callback.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code;

                        code = JsonUtils.optIntZero(message, "code");
                        JsonUtils.optStringEmpty(message, "ds");

                        // A non-200 reply posts only the code and stops here, so no table is
                        // touched.
                        if (200 != code) {
                            ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LIST_BY_CITY_ID, code);
                            return;
                        }
                        JSONObject item = JsonUtils.optJsonObjectNull(message, "data");
                        JSONArray array = JsonUtils.optJsonArrayNull(item, "user_list");
                        // 解析用户信息
                        List<PersonInfoDef> userInfoList = PersonInfoDef.parseArray(array);
                        // The same user_list array is parsed twice: the PersonInfoDef list carries
                        // the relationship flags and goes out in the event, while these
                        // UserInfoDef objects feed the local user table.
                        List<UserInfoDef> userInfoDefList = UserInfoDef.parseBaseArray(array);
                        // 刷新UserInfoDef表

                        if (userInfoDefList != null && userInfoDefList.size() > 0) {
                            for (UserInfoDef def : userInfoDefList) {
                                // Only uids missing from user_info_list are inserted; existing
                                // rows keep their stored values.
                                if (!UserInfoDef.isExistInUserInfoList(def.getUid())) {
                                    // 不存在才插入
                                    UserInfoDef.saveSafely(def);
                                }
                            }
                        }

                        // 更新好友、同一组织、同一班级等状态
                        if (userInfoList != null && userInfoList.size() > 0) {
                            for (PersonInfoDef def : userInfoList) {
                                // 判断是否还是好友
                                if (PersonListDefRelational.isExistinFriendList(def.getUid())) {
                                    // 已经是好友
                                    def.setExistinFriendList(true);
                                    def.setIsMyFriend(1);
                                }

                                // Goes through the groups this user belongs to and sets the
                                // same-group flag at the first group that also contains the uid
                                // passed in.
                                List<GroupUserListDefRelational> groupUserRelationalDefs = GroupUserListDefRelational.getDbGroupUserRelationalDefs(def.getUid());
                                if (groupUserRelationalDefs != null && groupUserRelationalDefs.size() > 0) {
                                    for (GroupUserListDefRelational gDef : groupUserRelationalDefs) {
                                        // 判断是否在同一班级
                                        if (GroupUserListDefRelational.isExistInGroup(uid, gDef.getGroupId())) {
                                            // 在同一班级
                                            def.setExistInSameGroup(true);

                                            break;
                                        }

                                    }
                                }

                                // 获取数据库机构关系
                                List<OrgUserListDefRelational> orgUserListDefRelationals = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(def.getUid());
                                // For each org of this user, membership of the uid passed in sets
                                // the same-org flag, clears notInTheSameOrg and stops. An org that
                                // does not match marks an org account (getIsOrg 1) as not in the
                                // same org. Example: an org account in orgs A and B, with the
                                // requester only in B: A sets notInTheSameOrg, then B sets
                                // same-org, clears that flag and breaks.
                                if (orgUserListDefRelationals != null && orgUserListDefRelationals.size() > 0) {
                                    for (OrgUserListDefRelational oDef : orgUserListDefRelationals) {
                                        // 判断是否在同一机构
                                        if (OrgUserListDefRelational.isExistInOrg(uid, oDef.getOrgId())) {
                                            // 在同一机构
                                            def.setExistInSameOrg(true);
                                            // Clears a not-same-org mark that an earlier
                                            // non-matching org set in this loop.
                                            def.setNotInTheSameOrg(false);
                                            def.setIsMyFriend(1);
                                            break;
                                        }
                                        // 不在同一机构
                                        if (1 == def.getIsOrg()) {
                                            // 对方是机构时打标签
                                            def.setNotInTheSameOrg(true);
                                            def.setIsMyFriend(1);
                                        }

                                    }
                                }

                            }
                        }

                        // Posted with the flagged person list after every user has been processed.
                        ApiEvent.post(ApiEvent.EventType.WB_GET_USER_LIST_BY_CITY_ID, code, userInfoList);
                    }
                });
            }
        };
        PomeloApiRequests.getUserListByCity(uid, cityId, callback);
    }
}

/*
 * Fetches the logged-in user's detail from the server and copies it into local storage: the
 * conversation-pin table, the hidden-session preference, the quick-reply histories and a stored
 * JSON copy of the detail keyed by uid. The request callback hands all storage work to a thread
 * pool. When that work ends, it posts a SWG_GET_MY_USER_DETAIL_POST_ASYNC event carrying 200 on
 * success or 400 on failure.
 */
package com.youth.weibang.api3;

import com.example.weibang.swaggerclient.model.ResBodyGetMyUserDetail;
import com.example.weibang.swaggerclient.model.UserConversationTop;
import com.youth.weibang.AppContext;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.swagger.db.MyUserDetailDef;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThreadPoolUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginUserDetailSync {

    /**
     * uid is final so the anonymous callback and Runnable can use it as the key for the saved
     * detail; token is only passed on to the request.
     */
    public static void syncMyUserDetail(String token, final String uid) {
        ApiRequests.getMyUserDetail(token, uid, new ResultCallback<ResBodyGetMyUserDetail>() {
            @Override
            public void onResult(final ResBodyGetMyUserDetail detail, int resultCode) {

                // Database and preference writes run on a pool thread instead of the thread that
                // delivers the callback, so the closing event is posted from that pool thread too.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = 200;

                        // A missing response or missing error code counts as failure, and both 200
                        // and 0 count as success; for example, an error code of 0 keeps code at
                        // 200 and takes the save path, while 500 sets code to 400.
                        if (null == detail || null == detail.getError().getCode() || (200 != detail.getError().getCode() && 0 != detail.getError().getCode())) {

                            // On failure only the stored user detail is removed; the pin table,
                            // hidden-session preference and quick-reply histories keep their
                            // previous contents.
                            MyUserDetailDef.clear();
                            code = 400;

                        } else {

                            // 清除原对话置顶表
                            UserConversationTopDef.clear();

                            // 保存对话置顶信息
                            if (null != detail.getData() && null != detail.getData().getConversation()) {
                                // The pin table was cleared just above, so an absent or empty top
                                // list leaves no pins rather than the old ones.
                                List<UserConversationTop> list = detail.getData().getConversation().getTopList();
                                if (null  != list && list.size() > 0) {
                                    for (UserConversationTop t : list) {
                                        UserConversationTopDef topDef = UserConversationTopDef.newDef(
                                                t.getRelationId(),
                                                t.getId(),
                                                t.getType(),
                                                t.getTopSeq()
                                        );
                                        UserConversationTopDef.save(topDef);
                                    }
                                }
                            }

                            // 清除原来保存的圈子隐藏对话
                            AppPrefs.setHideSessionUids(AppContext.getContext(), "");

                            // 设置常用语列表
                            if (detail.getData() != null && detail.getData().getUserConfig() != null) {

                                // The common config string is parsed as a JSON object, and its O2O
                                // and ORG arrays feed the user and org shortcut histories in turn.
                                JSONObject quickReplyConfigParse = JsonUtils.parseJsonObject(detail.getData().getUserConfig().getCommonConfig());
                                JSONArray o2oArray = JsonUtils.optJsonArrayNull(quickReplyConfigParse, "O2O");
                                ShortcutHistoryDef.parseUserShortcutHistory(o2oArray);
                                JSONArray orgArray = JsonUtils.optJsonArrayNull(quickReplyConfigParse, "ORG");
                                ShortcutHistoryDef.parseOrgShortcutHistory(orgArray);

                                // 恢复隐藏的所有圈子会话
                                List<String> hideIds = detail.getData().getUserConfig().getHideConversationUids();
                                // The preference was reset to "" before this block, so it holds
                                // the list's toString text only when at least one hidden id came
                                // back, and stays empty otherwise, including when userConfig is
                                // missing.
                                if (null != hideIds && hideIds.size() > 0) {
                                    AppPrefs.setHideSessionUids(AppContext.getContext(), hideIds.toString());
                                }
                            }


                            Timber.i("loginGetMyUserDetailPostAsync >>> getData = %s", detail.getData());
                            // getData() may be null here, since only its children were
                            // null-checked above; toJson then returns "" and "" is saved for uid.
                            String jsonStr = JsonCodec.toJson(detail.getData());
                            Timber.i("loginGetMyUserDetailPostAsync >>> jsonStr = %s", jsonStr);

                            MyUserDetailDef detailDef = MyUserDetailDef.newDef(uid, jsonStr);
                            MyUserDetailDef.save(detailDef);

                        }

                        // Posted on both paths after all storage work is done, so a listener that
                        // reads the stored detail on 200 sees the new data.
                        ApiEvent.post(ApiEvent.EventType.SWG_GET_MY_USER_DETAIL_POST_ASYNC, code);

                    }
                });

            }
        });
    }
}

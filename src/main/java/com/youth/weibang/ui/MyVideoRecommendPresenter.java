/*
 * Shows the subscription feed as a bottom-anchored list. loadSubCollection or a pull-down picks a
 * request mode, first, sync or history, from whether the adapter holds items. request stamps that
 * mode into the server reply and posts it as a WB_GET_MY_SUB_COLLECTION_API ApiEvent. onEvent
 * hands a successful reply to handleResult. That method stores the new sync tag and records which
 * items are unread, then binds the items according to the mode. The pull-to-refresh header is
 * closed 300 ms after every reply. The sync tag kept in user prefs is what lets later requests ask
 * only for changes.
 */
package com.youth.weibang.ui;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoListAdapter;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.HomeRecommendUnReadDef;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频推荐 - 我的订阅: the updates of the accounts the user subscribed to
 * (api.systemHandler.get_my_sub_collection), laid out like VideoRecommendManager's list with the
 * newest at the bottom; pulling down loads older ones.
 */
public class MyVideoRecommendPresenter {

    /**
     * Preference key under which the server's latest sync_tag is kept between loads and app runs.
     */
    private static final String SYNC_TAG_KEY = "home_video_my_sub_collection";

    private BaseActivity activity;
    private View rootView;

    private PtrClassicFrameLayout refreshLayout;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter adapter;

    private List<SVideoListDef> videoList;
    private String userId = "";
    /**
     * Item count at the moment a history pull starts; finishRefresh uses it to keep the user's
     * place.
     */
    private int historyStartCount = 0;

    private UnreadCountListener unreadListener = null;

    public MyVideoRecommendPresenter(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.userId = SyncManager.getCurrentUid();
        this.videoList = new ArrayList<>();

        initViews();
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.video_recommend_empty_tv);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Posting defers the request to a later message-loop turn instead of running it
                // inside the refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() > 0) {
                            // Pulling down on a filled list asks for older items with the saved
                            // tag; on an empty list it does a first load.
                            historyStartCount = adapter.getItemCount();
                            request(AppPrefs.getStringDefault(activity, AppPrefs.userPrefsName, SYNC_TAG_KEY), "history");
                        } else {
                            request("", "first");
                        }
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps the newest items, which sit at the bottom, in view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(activity, videoList);
        recyclerView.setAdapter(adapter);
    }

    private void request(String syncTag, final String getType) {
        Timber.i("loadMySubCollection >>> sync_tag = %s, get_type = %s", syncTag, getType);
        // The mode is captured by the callback, because handleResult cannot otherwise tell which
        // request a reply answers.
        PomeloApiRequests.loadMySubCollection(userId, syncTag, getType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                int code = JsonUtils.optIntZero(response, "code");
                if (response != null) {
                    try {
                        // Written into the reply itself so it travels with the ApiEvent to
                        // handleResult.
                        response.put("get_type", getType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_SUB_COLLECTION_API, code, response);
            }
        });
    }

    public void setUnreadListener(UnreadCountListener listener) {
        this.unreadListener = listener;
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * 加载我的订阅: the first load of a screen sends no sync tag, later ones the saved tag so only
     * the news come back.
     */
    public void loadSubCollection(String from) {
        Timber.i("loadSubCollection >>> from = %s", from);
        if (adapter.getItemCount() > 0) {
            request(AppPrefs.getStringDefault(activity, AppPrefs.userPrefsName, SYNC_TAG_KEY), "sync");
        } else {
            request("", "first");
        }
    }

    private void handleResult(JSONObject response) {
        String getType = JsonUtils.optStringEmpty(response, "get_type");
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        String newSyncTag = JsonUtils.optStringEmpty(data, "sync_tag");
        JSONArray jsonList = JsonUtils.optJsonArrayNull(data, "my_sub_collection_list");
        // The tag is overwritten on every successful reply, with an empty string if the reply
        // carries none.
        AppPrefs.setString(activity, AppPrefs.userPrefsName, SYNC_TAG_KEY, newSyncTag);

        List<SVideoListDef> itemList = SVideoListDef.parseArray(jsonList);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // The server sends the newest first; the list shows the newest at the bottom.
        Collections.reverse(itemList);

        // Each push id gets one unread record the first time it is seen; existing records keep
        // their read state.
        for (SVideoListDef def : itemList) {
            if (!HomeRecommendUnReadDef.isExist(def.getPushId(), HomeRecommendUnReadDef.RecType.MY_REC.ordinal())) {
                // On the first load of an empty store everything counts as read.
                boolean read = TextUtils.equals(getType, "first") && HomeRecommendUnReadDef.getCount(HomeRecommendUnReadDef.RecType.MY_REC) <= 0;
                // Example: the very first load with no MY_REC records saves everything as read; a
                // later sync saves new items as unread.
                HomeRecommendUnReadDef.save(HomeRecommendUnReadDef.newDef(HomeRecommendUnReadDef.RecType.MY_REC, def.getPushId(), read));
            }
            // The mark comes from the stored record, so an item already read elsewhere shows no
            // mark.
            HomeRecommendUnReadDef unReadDef = HomeRecommendUnReadDef.getDef(def.getPushId(), HomeRecommendUnReadDef.RecType.MY_REC.ordinal());
            def.setNewMsgMark(unReadDef != null && !unReadDef.isReadTag());
        }

        // first passes false, history passes true at position 0, and sync passes true at the
        // current item count.
        if (TextUtils.equals(getType, "first")) {
            adapter.bindData(itemList, false, 0);
        } else if (TextUtils.equals(getType, "history")) {
            if (itemList.isEmpty() && adapter.getItemCount() > 0) {
                ToastUtils.showText(activity, "已加载完全部数据");
            }
            // An empty history reply on a filled list means nothing older exists, hence the toast.
            adapter.bindData(itemList, true, 0);
        } else {
            // Drops items equal to ones already in videoList, the list given to the adapter, so a
            // sync does not duplicate them.
            itemList.removeAll(videoList);
            adapter.bindData(itemList, true, adapter.getItemCount());
        }
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        // History keeps the scroll position; first and sync jump to the newest item and report the
        // new MY_REC unread count.
        if (!TextUtils.equals(getType, "history")) {
            if (adapter.getItemCount() > 0) {
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
            if (unreadListener != null) {
                unreadListener.onUnreadCountChanged(HomeRecommendUnReadDef.getUnreadCount(HomeRecommendUnReadDef.RecType.MY_REC));
            }
        }
    }

    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Example: 10 items before a history pull and 15 after gives 5, so the item that was
            // on top stays just below the header. A negative result is clamped to 0.
            int count = adapter.getItemCount() - historyStartCount;
            // Offsetting by the header height places that item just below the space the refresh
            // header occupies.
            layoutManager.scrollToPositionWithOffset(count < 0 ? 0 : count, refreshLayout.getHeaderHeight());
        }
    }

    public void onEvent(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_MY_SUB_COLLECTION_API != event.getType()) {
            return;
        }
        // A failed reply shows the server message, if there is one, and leaves the list unchanged.
        if (event.getCode() == 200 && event.getData() != null) {
            handleResult((JSONObject) event.getData());
        } else if (!TextUtils.isEmpty(event.getMessage())) {
            ToastUtils.showText(activity, event.getMessage());
        }
        // Runs after every reply, success or not; finishRefresh does nothing unless a pull is in
        // progress.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 300);
    }

    /**
     * Receives the MY_REC unread count after each first or sync load; history loads do not report.
     */
    public interface UnreadCountListener {
        void onUnreadCountChanged(int unreadCount);
    }
}

package com.youth.weibang.ui;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoListAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.HomeRecommendUnReadDef;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频推荐 Manager
 *
 */

public class VideoRecommendManager {

    private BaseActivity activity;
    private View rootView;

    private PtrClassicFrameLayout refreshLayout;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private List<SVideoListDef> videoList;
    private String userId = "";
    /**
     * Item count before a history load, used to find how many older items were added above it.
     */
    private int historyStartCount = 0;

    /** 记录上次请求的时间，判断请求的 sync_tag 为空还是按上次保存的值  */
    private long lastRequestTime = 0;

    private UnreadCountListener unreadListener = null;

    public VideoRecommendManager(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        this.userId = SyncManager.getCurrentUid();
        this.videoList = new ArrayList<>();

        initViews();
    }

    private int getNewItemCount() {
        // For example, 30 items after a history load that began at 20 gives 10 new rows above the
        // old top.
        int count = adapter.getItemCount() - historyStartCount;
        return count < 0 ? 0 : count;
    }

    private void setSelectionFromTop(int pos, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", pos, y);
        layoutManager.scrollToPositionWithOffset(pos, y);
    }

    /**
     * first and history insert at position 0; sync appends at the end, so new items show at the
     * bottom.
     */
    private void updateAdapter(String getType, List<SVideoListDef> itemList) {
        if (TextUtils.equals(getType, "first")) {
            adapter.bindData(itemList, false, 0);
        } else if (TextUtils.equals(getType, "history")) {
            adapter.bindData(itemList, true, 0);
        } else if (TextUtils.equals(getType, "sync")) {
            adapter.bindData(itemList, true, adapter.getItemCount());
        }
    }

    private void handleThirdCategoryResult(JSONObject jsonObject) {
        Timber.i("getThirdCategoryPushCollectionApiResult >>> ");

        if (jsonObject == null) {
            return;
        }

        String getType = JsonUtils.optStringEmpty(jsonObject, "get_type");
        JSONObject data = JsonUtils.optJsonObjectNull(jsonObject, "data");
        String newSyncTag = JsonUtils.optStringEmpty(data, "sync_tag");
        JSONArray jsonList = JsonUtils.optJsonArrayNull(data, "my_third_category_push_list");

        // 存储新的sync_tag
        AppPrefs.setString(activity, AppPrefs.userPrefsName, "home_video_recommend_list", newSyncTag);
        Timber.i("getThirdCategoryPushCollectionApiResult >>> get_type = %s, new_sync_tag = %s", getType, newSyncTag);

        List<SVideoListDef> itemList = SVideoListDef.parseArray(jsonList);
        if (itemList != null && itemList.size() > 0) {

            Timber.i("getThirdCategoryPushCollectionApiResult >>> first tempList size = %s", itemList.size());
            // Reversed so the order matches the bottom-stacked list.
            Collections.reverse(itemList);

            if (TextUtils.equals(getType, "first") || TextUtils.equals(getType, "history")) {

                int recCount = HomeRecommendUnReadDef.getCount(HomeRecommendUnReadDef.RecType.ALL_REC);
                Timber.i("recCount = %s", recCount);
                for (SVideoListDef def : itemList) {

                    if (TextUtils.equals(getType, "first")) {
                        // A count of zero means no unread records exist yet; on that first load
                        // every item is saved as read instead of new.
                        if (recCount > 0) {
                            if (!HomeRecommendUnReadDef.isExist(def.getPushId(), HomeRecommendUnReadDef.RecType.ALL_REC.ordinal())) {
                                HomeRecommendUnReadDef unReadDef = HomeRecommendUnReadDef.newDef(HomeRecommendUnReadDef.RecType.ALL_REC, def.getPushId(), false);
                                HomeRecommendUnReadDef.save(unReadDef);
                            }
                        } else {
                            HomeRecommendUnReadDef unReadDef = HomeRecommendUnReadDef.newDef(HomeRecommendUnReadDef.RecType.ALL_REC, def.getPushId(), true);
                            HomeRecommendUnReadDef.save(unReadDef);
                        }
                    }
                    def.setNewMsgMark(!isMarkedRead(def.getPushId(), HomeRecommendUnReadDef.RecType.ALL_REC.ordinal()));
                    Timber.i("isNewMsgMark = %s", def.isNewMsgMark());
                }

            } else if (TextUtils.equals(getType, "sync")) {
                Timber.i("getThirdCategoryPushCollectionApiResult >>> sync tempList size = %s", itemList.size());
                Iterator<SVideoListDef> iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    SVideoListDef def = iterator.next();

                    if (!HomeRecommendUnReadDef.isExist(def.getPushId(), HomeRecommendUnReadDef.RecType.ALL_REC.ordinal())) {
                        HomeRecommendUnReadDef unReadDef = HomeRecommendUnReadDef.newDef(HomeRecommendUnReadDef.RecType.ALL_REC, def.getPushId(), false);
                        HomeRecommendUnReadDef.save(unReadDef);
                    }
                    def.setNewMsgMark(!isMarkedRead(def.getPushId(), HomeRecommendUnReadDef.RecType.ALL_REC.ordinal()));
                    Timber.i("isNewMsgMark = %s", def.isNewMsgMark());

                    // Relies on SVideoListDef equality to drop items already in the list; unread
                    // records were already saved for them above.
                    if (videoList.contains(def)) {
                        Timber.i("getThirdCategoryPushCollectionApiResult >>> contains false");
                        iterator.remove();
                    }
                }
            }

            emptyView.setVisibility(View.GONE);

        } else {
            if (TextUtils.equals(getType, "history")) {
                // The end-of-data toast shows only when the list is not empty; the delay lets the
                // refresh header close first.
                if (emptyView.getVisibility() == View.GONE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText(activity, "已加载完全部数据");
                        }
                    }, 500);
                }

            } else if (TextUtils.equals(getType, "first")) {
                Timber.i("getThirdCategoryPushCollectionApiResult >>> empty tv visible");
                emptyView.setVisibility(View.VISIBLE);
                // An empty first load also clears all unread records, so the badge count falls to
                // zero.
                HomeRecommendUnReadDef.clear(HomeRecommendUnReadDef.RecType.ALL_REC);
            }
        }

        updateAdapter(getType, itemList);

        if (TextUtils.equals(getType, "first") || TextUtils.equals(getType, "sync")) {
            moveToBottom();

            if (unreadListener != null) {
                unreadListener.onUnreadCountChanged(HomeRecommendUnReadDef.getUnreadCount(HomeRecommendUnReadDef.RecType.ALL_REC));
            }
        }

    }

    /**
     * An item with no unread record counts as read, so it gets no new mark.
     */
    private boolean isMarkedRead(String timeMark, int recType) {
        HomeRecommendUnReadDef unReadDef = HomeRecommendUnReadDef.getDef(timeMark, recType);
        if (unReadDef != null) {
            return unReadDef.isReadTag();
        }

        return true;
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.video_recommend_empty_tv);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(0xFFFFFFFF);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Posted so the request runs after the pull gesture has been handled; with items
                // loaded it fetches older ones using the saved tag.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        String syncTag;
                        if (adapter.getItemCount() > 0) {
                            historyStartCount = adapter.getItemCount();
                            syncTag = AppPrefs.getStringDefault(activity, AppPrefs.userPrefsName, "home_video_recommend_list");
                            Timber.i("getThirdCategoryPushCollectionApi >>> sync_tag = %s, HISTORY_TYPE", syncTag);

                            OrgApi.getThirdCategoryPushCollection(userId, syncTag, "history");

                        } else {
                            syncTag = "";
                            OrgApi.getThirdCategoryPushCollection(userId, syncTag, "first");
                        }

                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        recyclerView  = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        recyclerView.setPadding(0, 0, 0, 0);
        layoutManager = new LinearLayoutManager(activity);
        // Stacked from the end so the newest items sit at the bottom and moveToBottom shows them.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(activity, videoList);
        recyclerView.setAdapter(adapter);
    }

    private void moveToBottom() {
        Timber.i("moveToBottom >>> ");
        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Keeps the old top item under the header by jumping past the rows the history load
            // added.
            setSelectionFromTop(getNewItemCount(), refreshLayout.getHeaderHeight());
        }
    }

    public void setUnreadListener(UnreadCountListener listener) {
        this.unreadListener = listener;
    }

    public void requestVideoList(String from) {
        Timber.i("getThirdCategoryPushCollectionApi >>> form = %s", from);

        String syncTag;
        String getType;
        // A request is sent only if three minutes (180000 ms) have passed or the list is empty; a
        // request inside that window on a loaded list is dropped.
        if ((System.currentTimeMillis() - lastRequestTime) > (3 * 60 * 1000)) {

            lastRequestTime = System.currentTimeMillis();
            syncTag = AppPrefs.getStringDefault(activity, AppPrefs.userPrefsName, "home_video_recommend_list");
            getType = "first";
            Timber.i("getThirdCategoryPushCollectionApi >>> sync_tag = %s, FIRST_TYPE", syncTag);

        } else {
            Timber.i("getThirdCategoryPushCollectionApi >>> < 3 * 60 * 1000");
            if (adapter.getItemCount() > 0) {
                return;
            } else {
                syncTag = "";
                getType = "first";
            }
        }

        OrgApi.getThirdCategoryPushCollection(userId, syncTag, getType);

    }

    public void onEvent(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API == event.getType()) {

            if (event.getCode() != 200) {
                // The event was already dereferenced above, so these null checks never change the
                // result; on failure the data is cast to a message string.
                String eventData = event != null ? (String)event.getData() : "";
                if (!TextUtils.isEmpty(eventData)) {
                    ToastUtils.showText(activity, eventData);
                }

            } else {

                AppContext.getInstance().setIdleTime(System.currentTimeMillis());

                JSONObject jsonData = event != null ? (JSONObject)event.getData() : null;
                if (jsonData != null) {
                    handleThirdCategoryResult(jsonData);
                }
            }

            // The refresh is closed after 300 ms whatever the result, so failed requests also end
            // the spinner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            }, 300);
        }
    }

    public interface UnreadCountListener {
        void onUnreadCountChanged(int unreadCount);
    }

}

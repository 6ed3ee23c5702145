/*
 * Shows the share messages of one organisation or group in a pull-to-refresh list built on the
 * notice board layout. The constructor inflates the layout, hides its radio group and binds an
 * adapter to mediaList. Requests go out through ShareServiceFacade, and results come back
 * asynchronously through onEvent, which binds data, updates the empty view and ends any running
 * refresh. Pulling down asks for older messages, using the creation time of the item at index 0 as
 * the cursor. loadedCount, captured when the pull starts, lets finishRefresh keep the previously
 * first item in view after the older items are inserted above it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ShareMediaAdapter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * 分享消息列表视图
 */
public class ShareMediaListView {
    private Activity activity;

    private View                        rootView;
    private View                        emptyView;
    private PtrClassicFrameLayout       refreshLayout;
    private RecyclerView                recyclerView;
    private LinearLayoutManager         layoutManager;
    private ShareMediaAdapter adapter = null;

    private String orgId = "";               // 组织id
    private String groupId = "";             // 群id
    /**
     * Set only by loadOlderMedia and read only by getNewItemCount.
     */
    private int    loadedCount = 0;          // 加载前的item数量
    private List<ShareMediaInfo> mediaList = null;     // 分享消息列表



    /**
     * 构造函数
     * @param a Activity
     * @param orgId 组织id
     * @param groupId 群id
     */
    public ShareMediaListView(Activity a, String orgId, String groupId) {
        activity = a;

        this.orgId = orgId;
        this.groupId = groupId;

        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_notice_board, null);
        //隐藏顶部的切换栏
        rootView.findViewById(R.id.notice_list_radio_group_view).setVisibility(View.GONE);
        rootView.setTag("分享");
        // Must run before initView, because the adapter is constructed with mediaList.
        initMediaList();
        initView();

    }

    private void scrollFromTop(int pos, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", pos, y);
        // Places the item at pos y pixels below the top of the list.
        layoutManager.scrollToPositionWithOffset(pos, y);
    }

    private void handleMediaListResult(ResBodyGetOrgShareMediaList resBodyGetOrgShareMediaList) {
        if (resBodyGetOrgShareMediaList != null && resBodyGetOrgShareMediaList.getData() != null) {
            List<ShareMediaInfo> shareMediaList = resBodyGetOrgShareMediaList.getData().getShareMediaList();

            if (shareMediaList != null && shareMediaList.size() > 0) {
                // Reversed in place before binding; elsewhere the last position is treated as the
                // newest item and index 0 as the oldest.
                Collections.reverse(shareMediaList);
                Timber.i("onGetOrgShareMediaListReslut >>> getClientCmdId = %s", resBodyGetOrgShareMediaList.getClientCmdId());
                // 没有客户端命令id时重新绑定列表并滚动到最新，否则加入集合当中
                if (TextUtils.isEmpty(resBodyGetOrgShareMediaList.getClientCmdId())) {
                    adapter.bindData(shareMediaList, false);
                    scrollToLatest();
                } else {
                    adapter.bindData(shareMediaList, true);
                }

            } else if (adapter.getItemCount() > 0) {
                ToastUtils.showText(activity, "已加载完所有分享消息");
            }
        }
    }

    /**
     * 获取新增item数量（必须为ListView设置了Adapter后使用）
     */
    private int getNewItemCount() {
        // For example, 20 items before a pull and 35 after give 15, the position of the old first
        // item. A negative result is clamped to 0, which can happen if items were deleted during
        // the refresh.
        int pos = adapter.getItemCount() - loadedCount;
        if (pos < 0) {
            pos = 0;
        }
        return pos;
    }

    /**
     * 删除分享消息成功时处理
     * @param shareMediaId
     */
    private void onShareMediaDeleted(String shareMediaId) {
        Timber.i("onDeleteShareMediaInfoResult >>> shareMediaId = %s", shareMediaId);
        adapter.removeMediaById(shareMediaId);
        updateEmptyView();
    }

    /**
     * 初始化列表数据
     */
    private void initMediaList() {
        mediaList = new ArrayList<>();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        emptyView = rootView.findViewById(R.id.notice_board_nothing_view);
        emptyView.setVisibility(View.GONE);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);

        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                // The Handler is bound to the thread that calls onRefreshBegin, and the load
                // starts 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderMedia();
                    }
                }, 500);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShareMediaAdapter(activity, mediaList);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 滚动到最新一条消息
     */
    private void scrollToLatest() {
        if (adapter.getItemCount() > 0)
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 完成刷新
     */
    private void finishRefresh() {
        // Plain loads do not start a pull refresh, so they skip the offset scroll. Only a
        // pull-triggered load restores the position below the header.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            scrollFromTop(getNewItemCount(), refreshLayout.getHeaderHeight());
        }
    }


    /**
     * 加载更早的分享消息
     */
    private void loadOlderMedia() {
        // Snapshot of the item count before the older page arrives, used by getNewItemCount.
        loadedCount = adapter.getItemCount();
        String latestTime = "";
        if (mediaList != null && mediaList.size() > 0) {
            // The cursor is the creation time of the item at index 0 as a decimal string. It stays
            // empty when the list is empty, which requests the latest page, like a full load.
            latestTime = String.valueOf(mediaList.get(0).getCt().longValue());
        }
        requestMediaList(latestTime);
    }


    /**
     * 更新空列表提示视图显示和隐藏状态
     */
    private void updateEmptyView() {
        // Visible whenever mediaList is null or empty, and hidden otherwise.
        emptyView.setVisibility(mediaList != null && mediaList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public View getView() {
        return rootView;
    }

    public void requestMediaList(String latestTime) {
        ShareServiceFacade.getOrgShareMediaList(groupId, orgId, latestTime);
    }


    /**
     * 请求分享消息列表
     * @param isShowLoading
     */
    public void getOrgShareMediaList(boolean isShowLoading) {
        Timber.i("getOrgShareMediaListPostAsync >>> isShowLoading = %s", isShowLoading);

        long protocolId = System.currentTimeMillis();

        // An empty cursor requests the latest page, and the result is bound with scrolling to the
        // newest item.
        requestMediaList("");
    }

    public void onEvent(ApiEvent evt) {
        if (ApiEvent.EventType.SWG_GET_ORG_SHARE_MEDIA_LIST == evt.getType()) {
            // A non-200 status skips binding and the empty-view update, but finishRefresh below
            // still closes the pull header.
            if (evt.getStatusCode() == 200) {
                if (evt.getData() != null) {
                    handleMediaListResult((ResBodyGetOrgShareMediaList) evt.getData());
                }
                updateEmptyView();
            }
            finishRefresh();
        }
        // 服务点相关，通过请求重刷列表
        else if (ApiEvent.EventType.WB_ADD_SERVICE_POINT_ACTION_API == evt.getType()) {
            if (evt.getStatusCode() != 200) {
                return;
            }

            // Reloads the latest page after a successful service-point action.
            requestMediaList("");

        } else if (ApiEvent.EventType.SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC == evt.getType()) {
            if (evt.getStatusCode() != 200) {
                return;
            }

            // The event data is the id of the deleted share message.
            if (evt.getData() == null) {
                return;
            }

            onShareMediaDeleted((String) evt.getData());

        } else if (ApiEvent.EventType.WB_HANDLE_REMOVE_CREATE_PAGE == evt.getType()) {
            // Reloads the latest page without checking the status code.
            requestMediaList("");
        }

    }

}

/*
 * Builds a pull-to-refresh list of recommended share media for the 缴费捐款 tab and opens an item's
 * detail page when it is clicked. Loading is asynchronous: onTabSelected or a pull starts a
 * request through ShareServiceFacade, and the reply arrives only through onEvent, which the owner
 * must forward. The first reply fills the list and scrolls to its end, and later pages are
 * inserted at the top. When a pull refresh finishes, the scroll position is restored using
 * lastItemCount, which refreshList records before each request.
 */
package com.youth.weibang.widget;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.NoticeMediaAdapter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * 推荐分享缴费捐款的View.
 */

public class RecommendShareView {

    private BaseActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrame;
    private TextView emptyTextView;

    private LinearLayoutManager layoutManager;
    private NoticeMediaAdapter adapter;

    /**
     * Holds the item count from when the last pull refresh started; finishPullRefresh uses it to
     * work out how many items that refresh added.
     */
    private int lastItemCount = 0;

    public RecommendShareView(BaseActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.list_view_enable_pull_layout, null);
        rootView.setTag("缴费捐款");
        initViews();
    }

    private void setSelectionFromTop(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    private void onGetShareMediaListResult(ResBodyGetOrgShareMediaList resBody) {
        if (resBody != null && resBody.getData() != null) {

            List<ShareMediaInfo> mediaList = resBody.getData().getShareMediaList();

            if (mediaList != null && mediaList.size() > 0) {

                // 需要翻转数据
                Collections.reverse(mediaList);

                Timber.i("onGetOrgShareMediaListReslut >>> getClientCmdId = %s", resBody.getClientCmdId());


                // An empty client command id replaces all items and scrolls to the last one, while
                // any other id inserts the reversed page at position 0, above what is already
                // shown. After the reversal, the response's last item sits at adapter index 0, and
                // refreshList sends that item's create time with the next request.
                if (TextUtils.isEmpty(resBody.getClientCmdId())) {
                    adapter.setData(mediaList);
                    scrollToBottom();
                } else {
                    adapter.insertData(mediaList, 0);
                }
            } else {

                // An empty page while items are already shown triggers the all-loaded toast. On an
                // empty first load no toast appears, and updateEmptyView shows the placeholder
                // instead.
                if (adapter.getItemCount() > 0) {
                    ToastUtils.showText(activity, "已加载完所有消息");
                }
            }
        }
    }


    /**
     * 打开推荐分享/缴费/捐款的媒体的详情界面
     */
    private void openShareMediaDetail(ShareMediaInfo shareMediaInfo) {
        // The detail page gets the media's detail URL, plus the org id and the media id as extra
        // values under these two keys.
        ContentValues contentValues = new ContentValues();
        contentValues.put("orgid", shareMediaInfo.getOrgId());
        contentValues.put("yuanjiao.intent.action.SHARE_MEDIA_ID", shareMediaInfo.getId());
        WebUrlDetailActivity.startDetail(activity, shareMediaInfo.getUrlDetail(), contentValues);
    }

    private int getUnloadedCount() {
        // Counts the items added since the last pull refresh, floored at 0. With 20 items before
        // and 30 after it gives 10, while a reply that replaced the list with fewer items gives 0.
        int result = adapter.getItemCount() - lastItemCount;
        return result < 0 ? 0 : result;
    }

    private void initViews() {

        // 空占位视图
        emptyTextView = (TextView) rootView.findViewById(R.id.video_recommend_empty_tv);
        emptyTextView.setText("暂无缴费捐款");
        emptyTextView.setVisibility(View.VISIBLE);

        // Ptr的框架
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setLastUpdateTimeRelateObject(activity);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The fetch is posted to the current thread's looper and runs 500 ms later,
                // instead of running inside the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 500);
            }
        });
        // 视图
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setPadding(0, 0, 0, 0);
        layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps a short list against the bottom, which matches the scroll to
        // the last item after the first load.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeMediaAdapter(activity);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ClickableAdapter.ItemClickListener<ShareMediaInfo>() {
            @Override
            public void onItemClick(ShareMediaInfo shareMediaInfo) {
                openShareMediaDetail(shareMediaInfo);
            }
        });
    }

    /**
     * 滚动列表到最底部
     */
    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Acts only while a pull is running. The item that was at index 0 before the refresh is now at
     * index getUnloadedCount(), and scrolling it to the header's height keeps the reader's place
     * after new items went in above it.
     */
    private void finishPullRefresh() {
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
            setSelectionFromTop(getUnloadedCount(), ptrFrame.getHeaderHeight());
        }
    }

    private void refreshList() {
        // The count is saved before the request so that finishPullRefresh can compare it with the
        // count after the reply.
        lastItemCount = adapter.getItemCount();
        if (adapter.getItemCount() > 0) {

            ShareMediaInfo latelyItem = adapter.getItem(0);
            // The create time of adapter item 0 is the paging cursor. An empty list, or an item
            // without a create time, sends an empty string instead.
            if (latelyItem != null && latelyItem.getCt() != null) {
                fetchRecommendList(latelyItem.getCt().toString());
            } else {
                fetchRecommendList("");
            }
        } else {
            fetchRecommendList("");
        }
    }


    private void updateEmptyView() {
        if (adapter.getItemCount() > 0) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }


    public View getView() {
        return rootView;
    }

    public void fetchRecommendList(String createTime) {
        Timber.i("apiGetRecommendSharePaymentList >>> syncTag = %s", createTime);
        ShareServiceFacade.getRecommendShareMediaList(createTime, activity.getMyUid(), createTime);
    }

    public void onTabSelected(){
        Timber.i("onTabSelectShareMedia >>> ");
        // Fetches only while the list is still empty, so switching back to the tab keeps the items
        // already loaded.
        if (adapter.getItemCount() <= 0) {
            fetchRecommendList("");
        }
    }

    public void onEvent(ApiEvent event) {

        if (ApiEvent.EventType.SWG_GET_RECOMMEND_SHARE_MEDIA_LIST == event.getEventType()) {

            // Only a 200 reply updates the list and the placeholder, but any reply of this type,
            // failed ones included, ends a running pull refresh.
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    onGetShareMediaListResult((ResBodyGetOrgShareMediaList) event.getData());
                }
                updateEmptyView();
            }

            finishPullRefresh();
        }

    }
}

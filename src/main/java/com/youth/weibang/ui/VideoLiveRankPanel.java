/*
 * Shows two ranked lists under tabs: hot comments on tab 0 and the flower ranking on tab 1. Both
 * tabs share one ListView, one pull-to-refresh frame, one load-more container and one empty view,
 * and switching tabs swaps the adapter. Every request asks OrgApi for 30 × page items, so each
 * response carries the whole list from the top and replaces the local list rather than extending
 * it. Responses arrive through onEvent, which the host must call. currentTab decides which list a
 * pull, a load-more or a redraw applies to. Deletions edit the local lists in place and then mark
 * the notice board read.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;
import com.youth.weibang.widget.tabsview.WBTabsGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频直播排行榜面板（点赞榜和鲜花榜）
 */
public class VideoLiveRankPanel {

    private View rootView;
    private Activity activity;
    private View rankEmptyView;
    private WBTabsGroup tabsGroup;
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private VideoLiveAdapter hotAdapter;
    private VideoLiveAdapter roseAdapter;

    private int theme;
    private OrgNoticeBoardListDef1 noticeBoard;
    private String uid;

    /**
     * Created once in initView and handed to the adapters; later code only clears and refills
     * these lists, so the adapters keep rendering the same objects.
     */
    private List<VideoLiveCommentDef> hotComments;
    private List<VideoLiveCommentDef> roseComments;

    private VideoLiveAdapter.OnCommentActionListener itemListener = null;

    /**
     * Page counters; a request asks for 30 × page items, e.g. page 3 asks for 90.
     */
    private int hotPage = 1;
    private int rosePage = 1;
    /**
     * Cleared only by refreshRoseData when it finds the flower list empty; while true, selecting
     * tab 1 triggers a fetch.
     */
    private boolean roseFirstLoad = true; // 鲜花榜是否首次加载
    private int currentTab = 0; // 当前选中的Tab：0-点赞榜，1-鲜花榜
    /**
     * True only while the latest request for that list came from load-more; it decides whether the
     * "no more content" toast appears.
     */
    private boolean hotLoadingMore = false;
    private boolean roseLoadingMore = false;

    private String[] tabTitles = {"点赞榜", "鲜花榜"};

    /**
     * 构造函数
     *
     * @param activity 父Activity
     * @param rootView 根视图
     * @param theme 主题
     * @param board 通知板数据
     * @param uid 用户ID
     */
    public VideoLiveRankPanel(Activity activity, View rootView, int theme, OrgNoticeBoardListDef1 board, String uid) {
        this.rootView = rootView;
        this.activity = activity;
        this.theme = theme;
        this.noticeBoard = board;
        this.uid = uid;

        // After this the board is never null, so the getNoticeBoardId calls in request methods do
        // not fail on it.
        if (this.noticeBoard == null) {
            this.noticeBoard = new OrgNoticeBoardListDef1();
        }

        initView();
    }

    private void showRankEmptyView(int visible) {
        Timber.i("showRankEmptyTV >>> visibility = %s", visible);
        if (rankEmptyView != null) {
            rankEmptyView.setVisibility(visible);
        }
    }

    /**
     * 处理鲜花榜API结果
     */
    private void handleFlowerRankingResult(String result, boolean isRoseTab) {
        // isRoseTab is whether tab 1 is current when the response arrives; if not, the data is
        // stored without redrawing or touching the footer.
        Timber.i("getFlowerRankingListApiResult >>> notifyUI = %s", isRoseTab);
        JSONObject resultObj = JsonUtils.parseJsonObject(result);
        JSONObject dataObj = JsonUtils.optJsonObjectNull(resultObj, "data");
        // Compared with the number of returned comments; e.g. with 60 here, 40 comments finish the
        // footer with (false, false), 3 comments with (false, true), and 60 or more with (false,
        // true).
        int cmdId = JsonUtils.optIntZero(resultObj, "client_cmd_id");
        List<VideoLiveCommentDef> comments = VideoLiveCommentDef.parseFlowerArray(JsonUtils.optJsonArrayNull(dataObj, "comments"));
        if (comments != null && comments.size() > 0) {
            setRoseData(comments, isRoseTab);
            if (isRoseTab) {
                if (comments.size() == 0) {
                    onLoadMoreFinished(true, false);
                } else if (comments.size() < cmdId) {
                    if (comments.size() > 5) {
                        onLoadMoreFinished(false, false);
                    } else {
                        onLoadMoreFinished(false, true);
                    }

                    if (roseLoadingMore) {
                        ToastUtils.showText(activity, "暂无更多内容");
                    }
                } else {
                    onLoadMoreFinished(false, true);
                }
            }
        } else {
            // A null or empty result clears the stored list; when tab 1 is shown, the redraw below
            // brings up the shared empty view.
            setRoseData(comments, false);
            if (isRoseTab) {
                onLoadMoreFinished(false, false);
                notifyRoseDataSetChanged();
            }
        }
    }

    /**
     * 设置鲜花榜数据
     */
    private void setRoseData(List<VideoLiveCommentDef> nlData, boolean notifyUI) {
        // A null list is treated as empty, so the stored list is cleared.
        if (nlData == null) {
            nlData = new ArrayList<>();
        }

        if (roseComments != null) {
            roseComments.clear();
        } else {
            roseComments = new ArrayList<>();
        }

        for (VideoLiveCommentDef data : nlData) {
            roseComments.add(data);
        }

        if (notifyUI) {
            notifyRoseDataSetChanged();
        }
    }

    /**
     * 上拉加载完成
     */
    private void onLoadMoreFinished(boolean isEnd, boolean retry) {
        // Forwards both flags unchanged to loadMoreFinish; does nothing if the container was never
        // found.
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEnd, retry);

        if (null != loadMoreContainer) {
            loadMoreContainer.loadMoreFinish(isEnd, retry);
        }
    }

    /**
     * 移除鲜花回调
     *
     * @param id 用户ID
     */
    private void onFlowerDeleted(String id) {
        // The event data is matched against each entry's uid, not a comment id.
        if(TextUtils.isEmpty(id)) return;

        if (roseComments != null && roseComments.size() > 0) {
            // Only the first match is removed, and the break leaves the for-each right after
            // remove, avoiding a ConcurrentModificationException from the iterator.
            for (VideoLiveCommentDef comment : roseComments) {
                if (TextUtils.equals(comment.getUid(), id)) {
                    roseComments.remove(comment);
                    break;
                }
            }

            notifyRoseDataSetChanged();

            // When the last entry is gone, refreshRoseData takes its empty-list branch: it resets
            // to page 1 and fetches again.
            if (roseComments.size() <= 0) {
                refreshRoseData(false);
            }
        }

        // Runs even when the id matched nothing or the list was empty.
        markNoticeRead();
    }

    /**
     * 刷新点赞榜
     */
    private void loadHotComments(boolean networkFirst){
        // An empty list always refetches from page 1; a non-empty list refetches only when
        // networkFirst is set, at the current page size, e.g. page 2 asks for 60.
        if (hotComments != null && hotComments.size() <= 0) {
            hotPage = 1;
            OrgApi.getNoticeHotComments(uid, noticeBoard.getNoticeBoardId(), 30 * hotPage);
        } else if (networkFirst) {
            OrgApi.getNoticeHotComments(uid, noticeBoard.getNoticeBoardId(), 30 * hotPage);
        }
    }

    /**
     * 移除评论
     *
     * @param id 评论ID
     */
    private void onCommentDeleted(String id) {
        // The event data is matched against comment ids here.
        if(TextUtils.isEmpty(id)) return;

        if (hotComments != null && hotComments.size() > 0) {
            // As with flowers, removing then breaking keeps the for-each from iterating a modified
            // list.
            for (VideoLiveCommentDef comment : hotComments) {
                if (TextUtils.equals(comment.getCommentId(), id)) {
                    hotComments.remove(comment);
                    break;
                }
            }

            notifyHotDataSetChanged();

            if (hotComments.size() <= 0) {
                loadHotComments(false);
            }
        }

        markNoticeRead();
    }

    /**
     * 添加数据
     *
     * @param nlData 评论数据
     */
    private void appendHotData(List<VideoLiveCommentDef> nlData) {

        // Adds to the existing hotComments, which must already exist (initView creates it); the
        // caller clears it first.
        if (nlData == null) {
            nlData = new ArrayList<>();
        }

        for (VideoLiveCommentDef data : nlData) {
            hotComments.add(data);
        }

        notifyHotDataSetChanged();
    }

    /**
     * 处理刷新点赞评论回调
     *
     * @param result 返回数据
     */
    private void handleHotCommentsResult(String result) {
        Timber.i("getNoticeHotCommentsByReflushApiResult >>> ");

        // An empty response is ignored entirely, so the load-more footer is not finished for it.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject resultObj = new JSONObject(result);
            int cmdId = JsonUtils.optIntZero(resultObj, "client_cmd_id");
            JSONArray dataArr = JsonUtils.optJsonArrayNull(resultObj, "data");
            List<VideoLiveCommentDef> replies = VideoLiveCommentDef.parseArray(dataArr);
            if (replies == null) {
                replies = new ArrayList<>();
            }
            // Cleared before appending because the response holds the full list up to 30 ×
            // hotPage, not just the newest page.
            hotComments.clear();
            appendHotData(replies);
            // Same footer rules as the flower handler; e.g. a load-more on page 2 asks for 60, and
            // 40 replies with client_cmd_id 60 give (false, false) plus the toast.
            if (replies.size() == 0) {
                onLoadMoreFinished(true, false);
            } else if (replies.size() < cmdId) {
                if (replies.size() > 5) {
                    onLoadMoreFinished(false, false);
                } else {
                    onLoadMoreFinished(false, true);
                }

                // 上拉加载时提示没有更多内容
                if (hotLoadingMore) {
                    ToastUtils.showText(activity, "暂无更多内容");
                }
            } else {
                // A full page keeps retry true, as the flower handler also does here.
                onLoadMoreFinished(false, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends updateNoticeBoard(true, ...) for the current board id after a deletion.
     */
    private void markNoticeRead() {
        OrgApi.updateNoticeBoard(true, uid, noticeBoard.getNoticeBoardId());
    }

    /**
     * 初始化
     */
    private void initView() {
        // Must exist before the adapters below are built on them.
        hotComments = new ArrayList<>();
        roseComments = new ArrayList<>();

        rankEmptyView =  rootView.findViewById(R.id.video_rank_empty_tv);

        tabsGroup = (WBTabsGroup) rootView.findViewById(R.id.video_rank_tab_group);

        tabsGroup.setTheme(theme);
        tabsGroup.setTitles(tabTitles);
        // Ends any pull-refresh still showing, then swaps the adapter only when the tab actually
        // changes; re-checking the current tab just updates currentTab.
        tabsGroup.setChedkchandeListener(new WBTabsGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                onRefreshComplete();
                if (0 == checkedId) {
                    if (currentTab != 0) {
                        listView.setAdapter(hotAdapter);
                        notifyHotDataSetChanged();
                    }
                } else if (1 == checkedId) {
                    if (currentTab != 1) {
                        listView.setAdapter(roseAdapter);
                        // The first visit to tab 1 fetches the list; later visits only redraw what
                        // is stored.
                        if (roseFirstLoad) {
                            refreshRoseData(true);
                        } else {
                            notifyRoseDataSetChanged();
                        }
                    }
                }
                currentTab = checkedId;
            }
        });
        // currentTab already being 0 means a callback from this call would not reach listView,
        // which is only looked up further down.
        tabsGroup.setChecked(0);

        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(activity);
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Delayed 500 ms, and currentTab is read when the runnable runs, so a tab switch
                // during the delay changes which list is refreshed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(currentTab == 0){
                            refreshBeginByHot();
                        }else if(1 == currentTab){
                            refreshBeginByRose();
                        }
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        listView = (ListView) rootView.findViewById(R.id.ptr_listview);
        listView.setStackFromBottom(false);
        listView.setBackgroundColor(Color.WHITE);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.setBackgroundColor(Color.WHITE);
        loadMoreContainer.useDefaultFooter();
        // Load-more fires on its own when the list reaches the bottom and goes to the current
        // tab's loader.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Timber.i("initView >>> onLoadMore.");
                if(currentTab == 0){
                    loadMoreByHot();
                }else if(1 == currentTab){
                    loadMoreByRose();
                }
            }
        });

        // Click events from both adapters go to itemListener, which stays null until
        // setItemListener is called.
        hotAdapter = new VideoLiveAdapter(activity, hotComments, 1);
        hotAdapter.setOnCommentActionListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onItemClick(VideoLiveCommentDef item) {
                if(itemListener != null) itemListener.onItemClick(item);
            }

            @Override
            public void onItemLongClick(VideoLiveCommentDef def, int position) {
                Timber.i("onLongClick >>> ");
                if(itemListener != null) itemListener.onItemLongClick(def, position);
            }
        });

        roseAdapter = new VideoLiveAdapter(activity, roseComments, 3);
        roseAdapter.setOnCommentActionListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onItemClick(VideoLiveCommentDef item) {
                if(itemListener != null) itemListener.onItemClick(item);
            }

            @Override
            public void onItemLongClick(VideoLiveCommentDef def, int position) {
                if(itemListener != null) itemListener.onItemLongClick(def, position);
            }
        });

        listView.setAdapter(hotAdapter);
    }

    /**
     * 上拉 -> 刷新点赞评论
     */
    private void loadMoreByHot() {
        Timber.i("loadMoreByHot >>> ");
        // Reset first, so the flag is true only when a load-more request is actually sent.
        hotLoadingMore = false;
        // With items shown, the page grows and the larger total is requested, e.g. 30 items on
        // page 1 lead to a request for 60.
        if (hotComments != null && hotComments.size() > 0) {
            hotLoadingMore = true;
            hotPage += 1;
            OrgApi.getNoticeHotComments(uid, noticeBoard.getNoticeBoardId(), 30 * hotPage);
        } else {
            // With nothing loaded, no request is sent; the footer is ended and the empty view
            // shown.
            hotPage = 1;
            onLoadMoreFinished(true, false);
            notifyHotDataSetChanged();
        }
    }

    /**
     * 上拉 -> 刷新鲜花榜
     */
    private void loadMoreByRose() {
        Timber.i("loadMoreByRose >>> ");
        roseLoadingMore = false;
        if (roseComments != null && roseComments.size() > 0) {
            roseLoadingMore = true;
            rosePage += 1;
            OrgApi.getFlowerRankingList(uid, noticeBoard.getNoticeBoardId(), 30 * rosePage);
        } else {
            rosePage = 1;
            onLoadMoreFinished(true, false);
            notifyRoseDataSetChanged();
        }
    }

    /**
     * 刷新点赞榜面
     */
    private void notifyHotDataSetChanged() {
        Timber.i("notifyHotDataSetChanged >>> ");

        // Both notify methods write the same empty view and container, so whichever runs last
        // decides what is shown, even for the tab not in view.
        if (hotComments.size() <= 0) {
            showRankEmptyView(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            showRankEmptyView(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
        }

        // Only the adapter refresh is posted to the UI thread; the visibility changes above run on
        // the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新鲜花榜
     */
    private void notifyRoseDataSetChanged() {

        if (roseComments.size() <= 0) {
            showRankEmptyView(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            showRankEmptyView(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                roseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新完成
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> ");
        // Safe to call before initView has found the frame.
        if(null == ptrFrame) return;
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * 下拉刷新 -> 刷新点赞榜
     */
    private void refreshBeginByHot() {
        hotLoadingMore = false;
        Timber.i("refreshBeginByHot >>> ");
        // A pull always restarts from page 1 and forces a network fetch.
        hotPage = 1;
        loadHotComments(true);
    }

    /**
     * 下拉刷新 -> 刷新鲜花榜
     */
    private void refreshBeginByRose() {
        Timber.i("refreshBeginByRose >>> ");
        roseLoadingMore = false;
        rosePage = 1;
        refreshRoseData(true);
    }

    // ========== 公共方法 ==========

    /**
     * 获取鲜花榜数据
     */
    public List<VideoLiveCommentDef> getRoseComments() {
        // Returns the live list the adapter renders, so callers' changes affect the display.
        return roseComments;
    }

    /**
     * 设置回调监听
     */
    public void setItemListener(VideoLiveAdapter.OnCommentActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * 设置通知板
     */
    public void setNoticeBoard(OrgNoticeBoardListDef1 board) {
        // A new board does not trigger a fetch; it applies to the next request. A null board
        // becomes an empty one, as in the constructor.
        this.noticeBoard = board;
        if (this.noticeBoard == null) {
            this.noticeBoard = new OrgNoticeBoardListDef1();
        }
    }

    /**
     * 处理点赞返回结果
     */
    public void onCommentPraised(String id) {
        // Only the first matching comment is marked as praised and has its count raised by one;
        // the change is local and sends no request.
        for (int i=0; i<hotComments.size(); i++){
            VideoLiveCommentDef def = hotComments.get(i);
            if (TextUtils.equals(id, def.getCommentId())) {
                def.setMyPraise(true);
                def.setEuCount(def.getEuCount() + 1);
                break;
            }
        }

        hotAdapter.notifyDataSetChanged();
    }

    /**
     * 设置点赞数据
     */
    public void setPraisedUids(List<String> uids) {
        hotAdapter.setPraisedIds(uids);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新鲜花榜
     */
    public void refreshRoseData(boolean networkFirst){
        // An empty list resets to page 1 and marks the first load done; a non-empty list refetches
        // at the current page size only when networkFirst is set.
        if (roseComments != null && roseComments.size() <= 0) {
            roseFirstLoad = false;
            rosePage = 1;
            OrgApi.getFlowerRankingList(uid, noticeBoard.getNoticeBoardId(), 30 * rosePage);
        } else if (networkFirst) {
            OrgApi.getFlowerRankingList(uid, noticeBoard.getNoticeBoardId(), 30 * rosePage);
        }
    }

    /**
     * 重新选择Tab
     */
    public void reselectTab() {
        // 延迟 500ms 执行
        tabsGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later on the tabs view's thread, letting the tab group fire its
                // check again for the current tab.
                tabsGroup.reselect();
            }
        }, 500);
    }

    /**
     * 设置点赞数据（不刷新列表）
     */
    public void updateHotPraisedUids(List<String> uids) {
        // Unlike setPraisedUids, the list is not redrawn; the ids show on the next adapter
        // refresh.
        hotAdapter.setPraisedIds(uids);
    }

    /**
     * 处理评论关闭的显示
     */
    public void showCommentsClosed() {
        // Hides the whole rank layout and shows a fixed "comments closed" message in its place.
        TextView textView = (TextView) rootView.findViewById(R.id.video_rank_textview);
        textView.setVisibility(View.VISIBLE);
        textView.setText("评论功能已关闭");
        rootView.findViewById(R.id.video_rank_layout).setVisibility(View.GONE);
    }

    /**
     * 刷新当前 Tab
     */
    public void refreshCurrentTab() {
        // Both branches force a network request at the current page size.
        if(currentTab == 0){
            loadHotComments(true);
        } else if (1 == currentTab) {
            refreshRoseData(true);
        }
    }

    /**
     * 处理API回调
     */
    public void onEvent(ApiEvent event) {
        // Hot-comment results are applied whichever tab is showing; flower results are stored
        // always but redrawn only when tab 1 is current.
        if (ApiEvent.EventType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API == event.getEventType()) {
            // 处理刷新点赞评论的回调
            if (event.getStatusCode() == 200) {
                if (event.getData() != null) {
                    handleHotCommentsResult((String) event.getData());
                }
            }
        } else if (ApiEvent.EventType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API == event.getEventType()) {
            // 处理鲜花榜的回调
            if (event.getStatusCode() == 200) {
                if (event.getData() != null) {
                    handleFlowerRankingResult((String) event.getData(), 1 == currentTab);
                }
            }
        }else if (ApiEvent.EventType.WB_DELETE_NOTICE_COMMENTS_API == event.getEventType()) {
            if (event.getStatusCode() == 200) {
                if (event.getData() != null) {
                    onCommentDeleted((String) event.getData());
                }
            } else {
                ToastUtils.showText(activity, "删除失败");
            }
            // Delete events return here, so they never end a running pull-refresh.
            return;
        }else if (ApiEvent.EventType.WB_DELETE_NOTICE_FLOWER_API == event.getEventType()) {
             if (event.getStatusCode() == 200) {
                if (event.getData() != null) {
                    onFlowerDeleted((String) event.getData());
                }
             }else {
                 ToastUtils.showText(activity, "删除失败");
             }
             return;
        } else {
            return;
        }

        // Reached only for the two list events, including non-200 ones, so a failed fetch still
        // ends the pull-refresh indicator.
        onRefreshComplete();
    }
}

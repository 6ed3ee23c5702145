/*
 * Shows an organization notice's text and picture entries in a pull-to-refresh list, keeps them in
 * sync with the server through OrgApi, and offers edit, delete and copy from a long-press menu.
 * The owning activity must pass each ApiEvent to onEvent, which parses the replies into
 * shorthandList; that same list is what PTLiveAdapter renders, so every change to it is followed
 * by a data-set notification. Requests carry a command name ("asctop", "ascbottom", "ascprev",
 * "ascnext"), and the reply's client_cmd_id is matched against the same names to decide whether
 * rows are replaced, prepended or appended. The edit item stores selectedMsgId, and changeText and
 * modifyImage later look up that entry, so they act on whichever row was last chosen from the
 * menu.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PTLiveAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 组织图文动态展示 -- 条目事件监听
 */

public class ItemStatusListener {

    private BaseActivity activity;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private PTLiveAdapter adapter;

    /**
     * Holds the rows in display order and is the list the adapter was built over, so it is changed
     * in place and never swapped out once the adapter exists.
     */
    private List<GraphicLiveDef>    shorthandList;
    private String                  orgId = "";
    private String                  ownerId = "";
    private String                  noticeId = "";
    private int                     orgUserLevel; // 当前进入组织动态页面的用户，加入该组织的层级
    private boolean                 canManage = false;
    /**
     * Adapter count taken when a pull-down starts; finishRefresh compares it with the new count to
     * keep the former first row in view.
     */
    private int                     countBeforeLoad = 0;
    /**
     * Read and cleared only when a reply's command id is "new".
     */
    private boolean                 pendingScrollToTop = false;

    /**
     * Lets only the first setNoticeIdAndRefresh call send a request; a successful edit sets it
     * back to true so the list reloads from the top.
     */
    private boolean                 firstLoad = true;

    // 滚动到极限位置的回调
    private ScrollEdgeListener      scrollListener = null;

    private boolean hasOlderItems = false; // 本次请求是否带有时间戳，用于决定是否提示暂无更多内容

    // 上下文菜单中被选中的消息ID
    private String selectedMsgId = "";

    // 组织名称
    private String orgName = "";

    // 组织备注
    private String orgRemark = "";

    // 用户昵称
    private String nickName = "";

    /**
     * initData must run before initViews, because the adapter is created over the list that
     * initData allocates.
     */
    public ItemStatusListener(BaseActivity activity, PtrClassicFrameLayout refreshLayout, String ownerId, String orgId, String noticeId, boolean canManage) {
        this.activity = activity;
        this.orgId = orgId;
        this.ownerId = ownerId;
        this.noticeId = noticeId;
        this.canManage = canManage;
        this.refreshLayout = refreshLayout;
        initData();
        initViews();
    }

    /**
     * The cached names and level are copied into every entry sent by changeText and modifyImage;
     * orgUserLevel stays 0 when no membership record exists for the current user.
     */
    private void initData() {
        shorthandList = new ArrayList<>();

        orgName = ContactSync.getOrgNameById(orgId);
        orgRemark = ContactSync.getOrgUserRemark(activity.getMyUid(), orgId);
        nickName = ContactSync.getNicknameById(activity.getMyUid());

        OrgUserListDefRelational def = ContactSync.getOrgUserRelational(activity.getMyUid(), orgId);
        if (def != null) {
            orgUserLevel = def.getOrgUserLevel();
        }
    }

    private void initViews() {

        listView = (ListView) refreshLayout.findViewById(R.id.ptr_listview);
        // Transcript mode is off, so appending rows does not scroll the list by itself; scrolling
        // is done explicitly in handleShorthandsResponse and finishRefresh.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setBackgroundColor(Color.WHITE);

        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request goes out 500 ms after the pull starts; the refresh header stays open
                // until onEvent calls finishRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) refreshLayout.findViewById(R.id.ptr_listview_loadmore_container);

        loadMoreContainer.useDefaultFooter();
        // Puts the footer into its idle state before any data has arrived.
        loadMoreContainer.loadMoreFinish(true, true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMore();
            }
        });

        // The adapter receives shorthandList itself, not a copy made here.
        adapter = new PTLiveAdapter(activity, shorthandList, canManage);

        listView.setAdapter(adapter);

        adapter.setListener(new PTLiveAdapter.ItemEventListener() {
            @Override
            public void onItemLongClick(GraphicLiveDef item) {
                showItemMenu(item);
            }

            @Override
            public void onImageClick(String url) {
                // A GIF opens on its own; any other URL opens a gallery of the origin URLs of
                // every picture entry, in list order, starting at the tapped URL's index.
                if (url.endsWith(".gif")) {
                    ImgPreviewDef preview = ImgPreviewDef.newInsDef(0,"",0,"",url);
                    GifPreviewActivity.start(activity, preview);
                } else {
                    List<String> fileUrls = new ArrayList<>();

                    if (shorthandList != null && shorthandList.size() > 0) {
                        for (GraphicLiveDef def : shorthandList) {
                            PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(def.getMsgType());
                            if (PomeloMessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND == msgType) {
                                fileUrls.add(def.getOriginUrl());
                            }
                        }
                    }

                    // Nothing opens when the list holds no picture entries.
                    if (fileUrls.size() > 0) {
                        int position = fileUrls.indexOf(url);
                        ImagePreviewSampleActivity.launchUrls(activity, fileUrls, position);
                    }
                }
            }
        });

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
                // Reports edge 2 whenever row 0 is visible, and edge 1 when the last visible row
                // is one before the adapter's last row, e.g. count 20, first 10, visible 9 gives
                // 10 + 9 + 1 = 20. onScroll fires repeatedly, so the same edge can be reported
                // many times.
                if (firstVisibleItem == 0) {
                    notifyScrollEdge(2);
                } else {
                    // 判断是否滚动到底部
                    if (adapter.getCount() == firstVisibleItem + visibleItemCount + 1) {
                        notifyScrollEdge(1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });


    }

    /**
     * 处理接口返回的事件
     */
    public void onEvent(ApiEvent data) {


        // Only these five event types are handled; any other event is ignored.
        if (ApiEvent.EventType.WB_GET_NOTICE_SHORTHANDS_API == data.getEventType()) {

            if (data.getCode() == 200) {
                handleShorthandsResponse(data.getData());
            }

            // The refresh header is closed whether or not the request succeeded, so a failed pull
            // does not leave it spinning.
            finishRefresh();

        } else if (ApiEvent.EventType.WB_REMOVE_NOTICE_SHORTHANDS_API == data.getEventType()) {

            if (data.getCode() == 200) {
                ToastUtils.showText(activity, "删除成功");
                // The reply's data is expected to be the list of removed message ids.
                removeShorthandFromList(data.getData());
            } else {
                ToastUtils.showText(activity, "删除失败");
            }

        } else if (ApiEvent.EventType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API == data.getEventType()) {

            if (data.getCode() == 200) {
                clearList();
                ToastUtils.showText(activity, "删除成功");
            } else {
                ToastUtils.showText(activity, "删除失败");
            }

        } else if (ApiEvent.EventType.WB_MODIFY_NOTICE_SHORTHAND_API == data.getEventType()) {

            if (data.getCode() == 200) {
                ToastUtils.showText(activity, "修改成功");
                // Clearing the list and setting firstLoad makes the following call fetch the top
                // page again, so the edited entry shows the server's version.
                clearList();
                this.firstLoad = true;
                setNoticeIdAndRefresh(this.noticeId);
            } else {
                ToastUtils.showObjectOrDefault(activity, data.getMessage(), "修改失败");
            }

        } else if (ApiEvent.EventType.WB_CHANGE_NOTICE_SHORTHANDS_API == data.getEventType()) {

            if (data.getCode() == 200) {
                // The JSON for this event is read from the message field, while the fetch reply
                // above is read from the data field.
                handleShorthandsResponse(data.getMessage());
            } else {
                ToastUtils.showObjectOrDefault(activity, data.getMessage(), "修改失败");
            }

        }

    }

    private void clearList() {
        shorthandList.clear();
        notifyAdapterChanged();
    }


    /**
     * The callback receives 2 for the top edge and 1 for the bottom edge; null turns reporting
     * off.
     */
    public void setScrollListener(ScrollEdgeListener callback) {
        this.scrollListener = callback;
    }

    /**
     * 删除指定列表中的数据
     */
    private void removeShorthandFromList(Object dataObj) {
        // Only the first id in the reply is used. Consecutive rows that share a slice id form one
        // slice, and the first row of a slice is treated as its head.
        if (dataObj == null) {
            Timber.i("removeFromList >>> dataObj == null");
            return;
        }

        if (dataObj instanceof List) {
            List<String> msgIds = (List<String>) dataObj;
            if (msgIds != null && msgIds.size() > 0) {
                String msgId = msgIds.get(0);
                Timber.i("removeFromList >>> msgId = %s", msgId);

                String sliceId = "";
                int imgStartIndex = 0;
                // Example: rows A,B (slice s1) then C,D,E (slice s2). Removing B: i = 1, start =
                // 0, the next row is in s2, so A and B both go. Removing D: i = 3, start = 2, but
                // E shares s2, so only D goes.
                for (int i = 0; i < shorthandList.size(); i++) {

                    GraphicLiveDef def = shorthandList.get(i);

                    if (!TextUtils.equals(sliceId, def.getSliceId())) {
                        // A new slice id marks the start of a slice and records the index of its
                        // head row.
                        sliceId = def.getSliceId();
                        imgStartIndex = i;
                    }

                    if (TextUtils.equals(def.getMsgId(), msgId)) {
                        if ((i-1) == imgStartIndex && ((i+1) == shorthandList.size() || !TextUtils.equals(sliceId, shorthandList.get(i+1).getSliceId()))) { // 所在分片只剩这一条时，连同分片的首条一起删除
                            GraphicLiveDef sliceFirstDef = shorthandList.get(imgStartIndex);
                            GraphicLiveDef matchedDef = shorthandList.get(i);
                            // Both rows are removed by object rather than by index, so removing
                            // the head does not shift the position of the matched row.
                            shorthandList.remove(sliceFirstDef);
                            shorthandList.remove(matchedDef);
                        } else {
                            shorthandList.remove(def);
                        }

                        notifyAdapterChanged();
                        // Stops after the first match; if no row matches, the list and adapter are
                        // left untouched.
                        return;
                    }
                }


            }
        }

    }


    private void notifyScrollEdge(int position) {
        if (scrollListener != null) {
            scrollListener.onEdgeReached(position);
        }
    }

    /**
     * 根据传过来的ID查找图文消息
     */
    private GraphicLiveDef findShorthandById(String msgId) {
        // Never returns null: an empty or unknown id yields a new blank entry, which callers then
        // fill in and send.
        if (TextUtils.isEmpty(msgId)) {
            return new GraphicLiveDef();
        }

        for (GraphicLiveDef def : shorthandList) {

            if (TextUtils.equals(msgId, def.getMsgId())) {
                return def;
            }

        }

        return new GraphicLiveDef();

    }

    /**
     * The edit item is always present, the two delete items only when canManage is true, and copy
     * only for text entries on API 11 and above.
     */
    private void showItemMenu(final GraphicLiveDef graphicLiveDef) {
        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("修改本条内容", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // Remembered so that changeText or modifyImage can later find the entry to edit.
                selectedMsgId = graphicLiveDef.getMsgId();

                Intent it = null;
                // Text entries open the text editor with request code 41; every other type opens
                // the image editor with request code 42 and the current image, text and color.
                if(graphicLiveDef.getMsgType()== PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()){
                    it = new Intent(activity, modifyOrgNoticeActivity.class);
                    it.putExtra("modify_text",graphicLiveDef.getText());
                    it.putExtra("msgType",graphicLiveDef.getMsgType());
                    activity.startActivityForResult(it,41);
                }else{
                    it = new Intent(activity,modifyOrgMoticeImageActivity.class);
                    it.putExtra("modify_text",graphicLiveDef.getText());
                    it.putExtra("msgType",graphicLiveDef.getMsgType());
                    it.putExtra("imageUrl",graphicLiveDef.getOriginUrl());
                    it.putExtra("textcolor",graphicLiveDef.getTextColor());
                    it.putExtra("ImageChangeType",2);
                    it.putExtra("isChangge",true);
                    activity.startActivityForResult(it,42);
                }
            }
        }));
        if (canManage) {
            menuItems.add(new ListMenuItem("删除本条内容", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(activity, "温馨提示", "确认删除本条内容", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An entry without an id sends no request.
                            if (TextUtils.isEmpty(graphicLiveDef.getMsgId())) {
                                return;
                            }

                            List<String> list = new ArrayList<>();
                            list.add(graphicLiveDef.getMsgId());

                            // The outcome arrives later in onEvent as
                            // WB_REMOVE_NOTICE_SHORTHANDS_API, which removes the row on success.
                            OrgApi.removeNoticeShorthands(ownerId, orgId, noticeId, list);

                        }
                    });
                }
            }));
            menuItems.add(new ListMenuItem("删除全部内容", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(activity, "温馨提示", "确认删除全部内容", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            List<String> list = new ArrayList<>();
                            list.add("");

                            // The outcome arrives in onEvent as
                            // WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, which clears the whole list on
                            // success.
                            OrgApi.removeAllNoticeShorthands(ownerId, orgId, noticeId, list);

                        }
                    });
                }
            }));
        }

        if (graphicLiveDef.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode() && Build.VERSION.SDK_INT >= 11) {
            menuItems.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ClipboardUtils.copyToClipboard(activity, graphicLiveDef.getText());
                    ToastUtils.showText(activity, "内容已复制到剪切板");
                }
            }));
        }

        if (menuItems.size() > 0) {
            DialogUtils.showListDialog(activity, "请选择", menuItems);
        }
    }


    /**
     * A createTime above 0 means paging from an existing row; that flag decides whether an empty
     * "asctop" reply shows "no more content". The reply returns through onEvent.
     */
    private void requestShorthandList(long createTime, String cmdId, String sliceInfo) {

        hasOlderItems = false;
        if (createTime > 0) {
            hasOlderItems = true;
        }

        // 若是组织成员，传组织ID，否则为空
        String receiverId = "";
        // Membership is checked for ownerId, not for the current user; an empty orgId counts as
        // not a member.
        if (isOrgMember(orgId)) {
            receiverId = orgId;
        }

        OrgApi.getNoticeShorthands(ownerId, receiverId, noticeId, createTime, cmdId, sliceInfo);
    }


    /**
     * Expects the reply as a JSON string; only JSONException is caught, after which the list keeps
     * whatever was changed before the failure.
     */
    private void handleShorthandsResponse(Object object) {
        if (object == null) {
            return;
        }

        Timber.i("getNoticeShorthandsApiResult >>> object =%s", object.toString());

        try {

            JSONObject resultObj = new JSONObject((String) object);

            String cmdId = JsonUtils.optStringEmpty(resultObj, "client_cmd_id");

            JSONObject dataObj = JsonUtils.optJsonObjectNull(resultObj, "data");

            int hasOld = JsonUtils.optIntZero(dataObj, "has_old");

            // A nonzero has_old becomes the adapter header flag below.
            boolean loadMoreFinish = hasOld != 0;

            List<GraphicLiveDef> shorthands = GraphicLiveDef.parseArray(JsonUtils.optJsonArrayNull(dataObj, "shorthands"));

            if (shorthandList.size() <= 0) {
                adapter.setHeaderShown(loadMoreFinish);
            }

            // "asctop" replaces the whole list; the footer reports no more data when nothing came
            // back, and otherwise allows more loading.
            if (TextUtils.equals("asctop", cmdId)) {
                shorthandList.clear();
                if (shorthands != null && shorthands.size() > 0) {
                    shorthandList.addAll(shorthands);
                }

                if (shorthandList == null || shorthandList.size() <= 0) {
                    finishLoadMore(false, false);
                    if (hasOlderItems) {
                        ToastUtils.showText(activity, "暂无更多内容");
                    }
                } else {
                    finishLoadMore(false, true);
                }


            } else if (TextUtils.equals("ascbottom", cmdId)) {
                //清空图文列表
                if (shorthandList == null) {
                    shorthandList = new ArrayList<>();
                } else {
                    shorthandList.clear();
                }

                if (shorthands == null || shorthands.size() <= 0) {
                    finishLoadMore(true, false);
                } else {
                    shorthandList.addAll(shorthands);
                    finishLoadMore(false, false);
                }

            } else if (TextUtils.equals("ascprev", cmdId)) {

                if (shorthands != null && shorthands.size() > 0) {
                    // Inserting from the last reply row back to the first keeps the reply's order
                    // ahead of the old rows, e.g. old [C, D] plus reply [A, B] gives [A, B, C, D].
                    // The footer is left as it was.
                    for (int i = shorthands.size() - 1; i >= 0; i -= 1) {
                        shorthandList.add(0, shorthands.get(i));
                    }
                }

            } else if (TextUtils.equals("ascnext", cmdId)) {

                // "ascnext" appends; the footer allows further loading only if this page brought
                // rows.
                if (shorthands != null && shorthands.size() > 0) {
                    shorthandList.addAll(shorthands);
                    finishLoadMore(false, true);
                } else {
                    finishLoadMore(false, false);
                }

            } else {

                // Any other command id appends like "ascnext", but an empty reply marks the footer
                // empty and finished.
                if (shorthands != null && shorthands.size() > 0) {
                    shorthandList.addAll(shorthands);
                    finishLoadMore(false, true);
                } else {
                    finishLoadMore(true, false);
                }


            }

            // The header is always hidden after "asctop" and otherwise follows has_old.
            if (adapter != null && TextUtils.equals("asctop", cmdId)) {
                adapter.setHeaderShown(false);
            } else {
                adapter.setHeaderShown(loadMoreFinish);
            }

            adapter.notifyDataSetChanged();


            if (TextUtils.equals("new", cmdId) && pendingScrollToTop) {
                pendingScrollToTop = false;
                scrollToPositionFromTop(0, 0);
            } else if (TextUtils.equals("ascbottom", cmdId)) {
                if (shorthandList != null) {
                    scrollToPositionFromTop(shorthandList.size() - 1, 0);
                }
            } else if (TextUtils.equals("asctop", cmdId)) {
                scrollToPositionFromTop(0 , 0);
            }

            // An empty list gets a larger "no content" footer; the next finishLoadMore resets the
            // size to 12.
            if(shorthandList == null || shorthandList.size() <= 0){
                loadMoreContainer.setDefaultFooterText("暂无内容");
                loadMoreContainer.setDefaultFooterTextSize(16);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Boundary values for paging: an empty list gives "" here and 0 from the time getters.
     */
    private String getFirstSliceInfo() {
        if (shorthandList != null && shorthandList.size() > 0) {
            return shorthandList.get(0).getSliceInfo();
        }

        return "";

    }

    private String getLastSliceInfo() {
        if (shorthandList != null && shorthandList.size() > 0) {
            return shorthandList.get(shorthandList.size() - 1).getSliceInfo();
        }

        return "";

    }

    private long getFirstCreateTime() {

        if (shorthandList != null && shorthandList.size() > 0) {
            return shorthandList.get(0).getCreateTime();
        }

        return 0;

    }

    private long getLastCreateTime() {

        if (shorthandList != null && shorthandList.size() > 0) {
            return shorthandList.get(shorthandList.size() - 1).getCreateTime();
        }

        return 0;

    }

    /**
     * Out-of-range requests are ignored, e.g. position -1 when "ascbottom" returns an empty list.
     */
    private void scrollToPositionFromTop(int position, int y) {

        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);


        if (listView == null || adapter == null || position < 0 || adapter.getCount() <= position || y < 0) {
            return;
        }

        listView.setSelectionFromTop(position, y);
    }

    /**
     * Runs after the reply has been merged, so the count already includes prepended rows: with 20
     * rows before and 5 added, position 25 - 20 = 5 is the former first row, placed just below the
     * header.
     */
    private void finishRefresh() {
        if (refreshLayout == null || adapter == null) {
            return;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();



            scrollToPositionFromTop(adapter.getCount() - countBeforeLoad, refreshLayout.getHeaderHeight());
        }

    }

    /**
     * Every call also resets the footer text size to 12, undoing the larger empty-list size.
     */
    private void finishLoadMore(boolean isEmpty, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult =%s , hasMore = %s", isEmpty, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.setDefaultFooterTextSize(12);
            loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
        }
    }

    /**
     * A pull-down asks for rows before the current first row, or for the top page when the list is
     * empty.
     */
    private void refreshList() {

        this.countBeforeLoad = this.adapter.getCount();

        if (shorthandList != null && shorthandList.size() > 0) {
            requestShorthandList(this.getFirstCreateTime(), "ascprev", this.getFirstSliceInfo());
        } else {
            requestShorthandList(0, "asctop", "");
        }

    }

    /**
     * Load-more asks for rows after the current last row; with an empty list no request is sent
     * and the footer is closed as empty.
     */
    private void loadMore() {
        if (shorthandList != null && shorthandList.size() > 0) {
            requestShorthandList(this.getLastCreateTime(), "ascnext", this.getLastSliceInfo());
        } else if (loadMoreContainer != null){
            loadMoreContainer.loadMoreFinish(true, false);
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isOrgMember(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return false;
        }
        return ContactSync.hasOrgUser(ownerId, orgId);
    }


    /**
     * edge is 2 for the top of the list and 1 for the bottom.
     */
    public interface ScrollEdgeListener {
        void onEdgeReached(int edge);
    }


    /**
     * Without a network connection a toast is shown and nothing is sent; empty text is ignored
     * silently.
     */
    public void changeText(String text) {

        Timber.i("changeText >>> text = %s", text);
        Timber.i("changeText >>> selectMsgId = %s", selectedMsgId);

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The found entry is the list's own object, so its text changes locally before the server
        // replies; on success onEvent reloads the list.
        GraphicLiveDef def = findShorthandById(selectedMsgId);
        def.setText(text);
        def.setMsgType(PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
        def.setOrgId(this.orgId);
        def.setNoticeId(this.noticeId);
        def.setOrgName(orgName);
        def.setNickName(nickName);
        def.setOrgRemark(orgRemark);
        def.setOrgUserLevel(orgUserLevel);

        // Content and image URL are blanked because the entry is sent as a text entry.
        def.setMsgContent("");
        def.setOriginUrl("");


        OrgApi.modifyNoticeShorthand("", def);

    }

    /**
     * With a file path the picture is sent as the "data64" value that BitmapUtils builds; with an
     * empty path the marker "modify_image_only_text" is sent and the entry's content is left
     * unchanged.
     */
    public void modifyImage(String filePath, String text, String textColor) {
        // 查找被选中的图文消息
        GraphicLiveDef def = findShorthandById(selectedMsgId);
        String modifyImageOnlyText = "";
        if(!TextUtils.isEmpty(filePath)){
            ContentValues contentValues = BitmapUtils.buildFileValues(filePath);
            String data64 = contentValues.getAsString("data64");
            String fileName = FileUtils.getFileName(filePath);
            def.setMsgContent(data64);
            def.setFileName(fileName);
        }else{
            modifyImageOnlyText = "modify_image_only_text";
        }
        def.setText(text);
        def.setTextColor(textColor);
        def.setMsgType(PomeloMessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode());
        def.setOrgId(this.orgId);
        def.setNoticeId(this.noticeId);
        def.setOrgName(orgName);
        def.setNickName(nickName);
        def.setOrgRemark(orgRemark);
        def.setOrgUserLevel(orgUserLevel);

        OrgApi.modifyNoticeShorthand(modifyImageOnlyText, def);
    }

    /// ------ 对外开放的方法 ------ ///

    public void setNoticeIdAndRefresh(String noticeId) {
        this.noticeId = noticeId;
        if(this.firstLoad){
            this.firstLoad = false;
            requestShorthandList(0, "asctop", "");
        }
    }

    /**
     * Changes only the id used by later requests; nothing is reloaded.
     */
    public void setNoticeId(String noticeId){
        this.noticeId = noticeId;
    }
    /**
     * Changes only the organization used by later requests; nothing is reloaded.
     */
    public void setOrgId(String orgId){
        this.orgId = orgId;
    }



    /**
     * Always requests the bottom page, regardless of firstLoad, and the reply scrolls to the last
     * row.
     */
    public void setNoticeIdAndLoadBottom(String noticeId) {
        this.noticeId = noticeId;
        requestShorthandList(0, "ascbottom", "");
    }

    /**
     * Always requests the top page, regardless of firstLoad, and the reply scrolls to the first
     * row.
     */
    public void setNoticeIdAndLoadTop(String noticeId) {
        this.noticeId = noticeId;
        requestShorthandList(0, "asctop", "");
    }
}

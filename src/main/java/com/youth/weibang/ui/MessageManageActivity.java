/*
 * Searches the chat messages of one organization or one one-to-one conversation and lets the user
 * copy, share, forward, collect, delete or clear them. A keyword from the input box or the history
 * list goes to searchMessages, which sends a paged request carrying the syncTag cursor. The reply
 * arrives later as an ApiEvent on onEventMainThread, and handleSearchResult appends it to msgList,
 * which the adapter shares. Batch mode keeps selectedList in step with the per-message checked
 * flags, and each confirmed delete or clear success event removes local rows and then searches
 * again. Search history is read from preferences in onCreate and written back in onPause.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderWrapperAdapter;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.adapter.MessageListAdapter;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * msgList and selectedList are the two collections all methods work on: msgList holds every loaded
 * page in display order and is handed by reference to MessageListAdapter, while selectedList holds
 * the messages a delete or clear request acts on.
 */
public class MessageManageActivity extends BaseActivity {
    public static final String TAG = MessageManageActivity.class.getSimpleName();
    /**
     * Cleared only when a fresh search starts, so load-more pages accumulate here until the
     * keyword is searched again.
     */
    List<MsgManageDef> msgList =new ArrayList<>();
    private View searchBtn;
    private EditText searchInput;
    /**
     * Prefix for operateBtn's text, switched by the batch menu between the delete and clear
     * labels; operateBtn later checks its own text for "清除" to choose the clear request, so the
     * clear label must be the only one containing it.
     */
    private String batchLabel = "批量删除";
    private List<MsgManageDef> selectedList = new ArrayList<>();
    /**
     * Organization id or the other user's uid, depending on searchType; it becomes null if the
     * launching intent lacks the "id" extra.
     */
    String targetId = "";
    // 1 = organization messages, 2 = one-to-one messages
    private int searchType = 1;
    /**
     * Paging cursor returned by the server as "sync_tag"; an empty value means the next request
     * fetches the first page.
     */
    private String syncTag = "";
    /**
     * Also forced to true by the single-message delete and clear items, so deleteSelectedMessages
     * removes only selectedList instead of every loaded result.
     */
    private boolean inBatchMode = false;
    /**
     * Kept in step with selectedList by updateSelectAllState and read by the select-all button to
     * decide whether to fill or empty the selection.
     */
    private boolean allSelected = false;

    private FrameLayout searchHeader;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageListAdapter msgAdapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private View historyView;
    private ListView historyListView;
    private HistoryListViewAdapter historyAdapter;
    private TextView emptyView;
    private List<String> searchHistory;
    private RelativeLayout bottomBar;
    private TextView selectAllBtn;
    private TextView operateBtn;

    /**
     * Both extras are read back by readIntentExtras in the new activity's onCreate.
     */
    public static void start(Activity activity, String targetId, int searchType) {
        Intent intent = new Intent(activity, MessageManageActivity.class);
        intent.putExtra("id", targetId);
        intent.putExtra("searchType", searchType);
        activity.startActivity(intent);
    }
    /**
     * If the intent lacks "searchType" the default is 2, the one-to-one search, even though the
     * field starts at 1. History is loaded here because onCreate calls this before initView, so
     * the history adapter is built with the list that later adds and removes change.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            targetId = intent.getStringExtra("id");
            searchType = intent.getIntExtra("searchType",2);
        }
       loadSearchHistory();
    }
    /**
     * Receives user profiles requested through the adapter's onUserInfoRequest callback, once
     * ContactSync reports them with WB_USER_INFO_SYNC_CACHE.
     */
    private void onUserInfoSynced(UserInfoDef userInfo) {
        Timber.i("onUserInfoSyncCacheResult >>> ");
        if (userInfo != null && msgAdapter != null) {
            msgAdapter.updateUserInfo(userInfo);
        }

    }
    /**
     * Only sends the request; results come back asynchronously through onEventMainThread. An empty
     * input makes it return at once, which also makes the re-search after a delete do nothing when
     * the box is empty.
     */
    private void searchMessages(Boolean isLoadMore) {
        if(TextUtils.isEmpty(searchInput.getText().toString())) {
            return;
        }
        // A fresh search drops earlier results and the cursor, so the server starts from its first
        // page.
        if(!isLoadMore){
            msgList.clear();
            syncTag = "";
        }
        // Every new search or page leaves batch mode and clears all selections, so a selection can
        // never refer to rows from an older result set.
        setBatchMode(false);
        // Organization search uses OrgApi; every other searchType value goes to the one-to-one
        // request.
        if (searchType == 1) {
            OrgApi.searchOrgMsg(getMyUid(),targetId,searchInput.getText().toString(),syncTag);
        }else {
            ApiRequests.searchO2oMsg(getMyUid(),targetId,searchInput.getText().toString(),syncTag);
        }
    }
    /**
     * Newest keyword goes to the front and duplicates or empty keys are skipped. Nothing caps the
     * size here; the cap only applies when history is read back from preferences.
     */
    private void addSearchHistory(String key) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        if (!searchHistory.contains(key) && !TextUtils.isEmpty(key)) {
            searchHistory.add(0, key);
        }
    }
    /**
     * Handles only successful replies. A page with messages is appended and all check flags are
     * reset. An empty page shows the no-results text when it was the first page, or a toast when
     * earlier pages already exist.
     */
    private void handleSearchResult(JSONObject resultObj) {
        if (resultObj == null) return;
        JSONObject dataObj = JsonUtils.optJsonObjectNull(resultObj, "data");
        if (dataObj != null) {
            List<MsgManageDef> listDefs = MsgManageDef.parseArray(JsonUtils.optJsonArrayNull(dataObj, "msg_list"),targetId);
            if (listDefs != null && listDefs.size() > 0) {
                msgList.addAll(listDefs);
                MsgManageDef.setMsgManageDefAllChecked(msgList,false);
                msgAdapter.setCheckMode(false);
                // First argument is true when the adapter holds five rows or fewer, for example 3
                // rows after a short first page; the second argument is true because this page
                // brought rows.
                finishLoadMore(msgAdapter.getItemCount()<=5,true);
            }else {
                // syncTag still holds the cursor this request was sent with, because it is
                // replaced only below; empty therefore means this was the first page.
                if(TextUtils.isEmpty(syncTag)) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("没有找到与 \"" + searchInput.getText().toString() + "\" 相关的消息");
                }else {
                    ToastUtils.showText(this,"已加载完全部搜索结果");
                }
                // Same rule for the first argument as above, but the second argument is false
                // because the page was empty.
                finishLoadMore(msgAdapter.getItemCount()>5?false:true,false);
            }
            // Stored after the branch above so that the branch sees the cursor of the finished
            // request; the next loadMore sends this value.
            syncTag = JsonUtils.optStringEmpty(dataObj, "sync_tag");
        }
        // Decided by the accumulated list rather than the page, so an empty later page keeps
        // earlier results on screen.
        if (msgList != null && msgList.size() > 0) {
            historyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Passes both flags straight to the load-more container; the null check covers calls made
     * before initView has bound the container.
     */
    private void finishLoadMore(boolean allLoaded, boolean success) {
        if (loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s",allLoaded,success);
            loadMoreContainer.loadMoreFinish(allLoaded,success);
        }
    }
    /**
     * Sorts the message type code into a forward source category by the chains of comparisons
     * below; a code matching none of them keeps category 0.
     */
    private void forwardMessage(MsgManageDef defs) {
        // forward source: 0 one-to-one, 1 organization, 2 group, 3 activity, 4 notice board
        int forwardType = 0;
        String tagStart = "";
        if (PomeloMessageHub.MessageType.MSG_USER_TEXT.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_USER_PICTURE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_USER_VIDEO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_USER_AUDIO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_USER_FILE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == defs.getMsgType()) {
            forwardType = 0;
        }else if (PomeloMessageHub.MessageType.MSG_ORG_TEXT.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ORG_PICTURE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ORG_AUDIO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ORG_VIDEO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ORG_FILE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == defs.getMsgType()) {
            forwardType = 1;
        }else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == defs.getMsgType()) {
            forwardType = 4;
        }else if (PomeloMessageHub.MessageType.MSG_QUN_TEXT.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_QUN_PICTURE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_QUN_AUDIO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_QUN_VIDEO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == defs.getMsgType()) {
            forwardType = 2;
        }else if (PomeloMessageHub.MessageType.MSG_ACTION_TEXT.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ACTION_PIC.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ACTION_VOICE.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == defs.getMsgType() ||
                PomeloMessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == defs.getMsgType()) {
            forwardType = 3;
        }

        // The organization name is only looked up for organization searches; one-to-one forwards
        // pass an empty string.
        if (searchType == 1) {
            tagStart = OrgApi.getOrgName(targetId);
        }
        SelectContactActivity.startForwardMessage(MessageManageActivity.this, defs.getMsgId(), defs.getMsgType(),forwardType,tagStart,defs.getTitle());
    }

    /**
     * Needs initView to have bound the views and adapter first. Selections and check flags are
     * cleared before the three update calls so the label, button state and select-all text all
     * reflect an empty selection. The right header button becomes a cancel text button in batch
     * mode and the menu icon otherwise.
     */
    private void setBatchMode(Boolean isBatch) {
        selectedList.clear();
        MsgManageDef.setMsgManageDefAllChecked(msgList,false);
        msgAdapter.setCheckMode(isBatch);
        updateOperateText();
        updateOperateButton();
        updateSelectAllState();
        if (isBatch) {
            searchHeader.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            setSecondTextBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBatchMode(false);
                }
            });
        }else {
            bottomBar.setVisibility(View.GONE);
            searchHeader.setVisibility(View.VISIBLE);
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBatchMenu();
                }
            });
        }
        // Same five-row rule as in handleSearchResult; the second argument is false while batch
        // mode is on.
        loadMoreContainer.loadMoreFinish(msgAdapter.getItemCount()<=5?true:false,!isBatch);
        // Set last, after the UI has switched, so deleteSelectedMessages sees the new mode.
        inBatchMode = isBatch;
    }

    /**
     * Removes the single matching entry from the list the history adapter shows; addSearchHistory
     * never stores duplicates, so there is at most one.
     */
    private void deleteHistory(String key) {
        if (searchHistory != null && searchHistory.contains(key)) {
            Timber.i("deleteHistory index = %s",searchHistory.indexOf(key));
            searchHistory.remove(searchHistory.indexOf(key));
        }
    }

    /**
     * Purely explanatory: the confirm dialog has no click action. The one-to-one text is the same
     * whether or not isClean is set, because one-to-one chats have no clear option.
     */
    private void showDeleteDialog(Boolean isClean) {
        Spanned contentSpan = SkinUtil.buildTwoColorText(isClean ? "清除消息：" : "删除消息：", "#FF0000",
                searchType == 1 ? (isClean ? "在组织聊天记录中彻底删除该消息，所有人的组织聊天记录中该消息都将消失" : "仅在我的组织聊天记录中删除该消息，不影响其他人的组织聊天记录") :
                        "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录","#404040");
        DialogUtil.showConfirmDialog(MessageManageActivity.this, contentSpan, "确定", true, true, null);
    }

    /**
     * Runs only after the server reports success and deletes the matching rows from the local chat
     * history tables. Batch mode, which single-message actions also set, limits this to
     * selectedList; otherwise every loaded result is removed, which is the case after a
     * delete-all.
     */
    private void deleteSelectedMessages() {
        for (MsgManageDef defs : inBatchMode?selectedList:msgList) {
            if (searchType == 2) {
                // One-to-one rows are found by message id and type, organization rows by
                // organization id and message id.
                PersonChatHistoryListDef.deleteByMsgId(defs.getMsgId(),defs.getMsgType());
            }else {
                OrgChatHistoryListDef.deleteByMsgId(targetId,defs.getMsgId());
            }
        }
        selectedList.clear();
        // Posted with code 200 so other chat screens listening for WB_REFRESH_MSG_VIEW reload
        // their records.
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_MSG_VIEW,200);//刷新聊天记录
    }

    /**
     * The list is cleared first so a second load does not duplicate entries. The stored value is
     * comma-separated, as written by saveSearchHistory. The size check runs after each add, so at
     * most 21 entries are kept: the 21st is added, then the size 21 exceeds 20 and the loop stops.
     */
    private void loadSearchHistory() {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        searchHistory.clear();
        String str = AppPrefs.getStringDefault(this, AppPrefs.userPrefsName, "message_search_history");
        Timber.i("loadHistory >>> history list = %s",str);
        if (!TextUtils.isEmpty(str)) {
            for (String key : str.split(",")) {
                searchHistory.add(key);
                if (searchHistory.size() > 20) {
                    break;
                }
            }
        }
    }
    /**
     * Called by the container's load-more handler and sends the current syncTag, so it fetches the
     * page after the last one received.
     */
    private void loadMore() {
        searchMessages(true);
    }

    /**
     * Sets the starting state: history list visible, results and empty text hidden, no batch mode.
     * bindListeners must run before setBatchMode(false) because both use the adapter and bottom
     * bar views bound here.
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("消息管理");
        searchBtn = findViewById(R.id.search_header_btn);
        searchInput = (EditText) findViewById(R.id.search_header_editer);
        searchHeader = (FrameLayout) findViewById(R.id.search_header);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // The frame only hosts the list and footer; checkCanDoRefresh always returns false, so a
        // pull gesture never starts a refresh.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View ptrScrollable, View contentView) {
                return false;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);
        // msgAdapter receives msgList itself, so appends in handleSearchResult change the
        // adapter's data; the header wrapper is what the RecyclerView actually uses.
        msgAdapter = new MessageListAdapter(this,msgList);
        HeaderWrapperAdapter adapter = new HeaderWrapperAdapter(msgAdapter);
        recyclerView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load-more on, reaching the footer calls loadMore without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                MessageManageActivity.this.loadMore();
            }
        });
        historyView = findViewById(R.id.search_history_view);
        historyView.setVisibility(View.VISIBLE);
        historyListView = (ListView) findViewById(R.id.search_history_lv);
        // searchHistory is already non-null here because readIntentExtras ran first.
        historyAdapter = new HistoryListViewAdapter(this,searchHistory);
        historyListView.setAdapter(historyAdapter);
        emptyView = (TextView) findViewById(R.id.message_manage_search_empty_tv);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        bottomBar = (RelativeLayout) findViewById(R.id.msg_mange_bottom_view);
        selectAllBtn = (TextView) findViewById(R.id.msg_mange_bottom_all_btn);
        operateBtn = (TextView) findViewById(R.id.msg_mange_bottom_operate_btn);
        // The search action label only changes the keyboard; the actual search is started by the
        // ENTER branch of the key listener.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        bindListeners();
        setBatchMode(false);
    }

    /**
     * The operate button is only enabled with at least one selected message, so a batch request is
     * never sent for an empty selection from this button.
     */
    private void updateOperateButton() {
        if (selectedList.size() > 0) {
            operateBtn.setEnabled(true);
            operateBtn.setTextColor(getResources().getColor(R.color.color_0070ff));
        }else {
            operateBtn.setEnabled(false);
            operateBtn.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }
    private void bindListeners() {
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                // ENTER is consumed on both key-down and key-up, but the search only runs on
                // ACTION_UP, so one key press starts one search.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏键盘
                    if (imm.isActive() && event.getAction() == KeyEvent.ACTION_UP) {
                        if (TextUtils.isEmpty(searchInput.getText().toString())) {
                            ToastUtils.showText(MessageManageActivity.this,"请输入关键字");
                        }else {
                            addSearchHistory(searchInput.getText().toString());
                            searchMessages(false);
                            ActivityLauncher.hideKeyboard(MessageManageActivity.this, searchInput.getWindowToken());
                        }
                    }
                    return true;//KEYCODE_ENTER=66,事件处理完后，消耗掉，返回true；
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to the history list and resets the cursor; msgList
                // itself is kept until the next fresh search clears it.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    historyView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    syncTag = "";
                    setBatchMode(false);
                }
            }
        });
        msgAdapter.setItemListener(new MessageListAdapter.MessageItemListener() {
            @Override
            public void onItemCheckChanged(int position, Boolean isChecked) {
                if (isChecked) {
                    selectedList.add(msgList.get(position));
                    msgList.get(position).setChecked(true);
                }else {
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (selectedList.get(i).getMsgId().equals(msgList.get(position).getMsgId())) {
                            selectedList.remove(i);
                            msgList.get(position).setChecked(false);
                        }
                    }
                }
                updateOperateText();
                updateOperateButton();
                updateSelectAllState();
            }
            @Override
            public void onMessageClick(final MsgManageDef defs) {
                showMessageMenu(defs);
            }

            // Blank uids are ignored; the profile comes back later through onUserInfoSynced.
            @Override
            public void onUserInfoRequest(String uid) {
                if (!TextUtils.isEmpty(uid)) {
                    ContactSync.syncUserCacheInfo(uid);
                }
            }
        });
        historyAdapter.setOnHistoryActionListener(new HistoryListViewAdapter.OnHistoryActionListener() {
            @Override
            public void onHistoryClick(String name) {
                if (!TextUtils.isEmpty(name)) {
                    searchInput.setText(name);
                    searchInput.setSelection(name.length());
                    searchMessages(false);
                    ActivityLauncher.hideKeyboard(MessageManageActivity.this, searchInput.getWindowToken());
                }
            }

            @Override
            public void onHistoryDelete(String name) {
                deleteHistory(name);
            }
        });
        // updateSelectAllState recomputes allSelected from the new selection before the flags are
        // set from it. Example with 3 loaded and none selected: allSelected is false, so all 3 are
        // added, sizes 3 and 3 match, allSelected becomes true and every row is checked.
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allSelected) {
                    selectedList.clear();
                    selectedList.addAll(msgList);
                }else {
                    selectedList.clear();
                }

                msgAdapter.setCheckMode(true);
                updateOperateText();
                updateSelectAllState();
                MsgManageDef.setMsgManageDefAllChecked(msgList,allSelected);
                updateOperateButton();
            }
        });
        operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm text includes the current count, for example 2 selected messages
                // gives "...选中的2条消息?", plus a visibility note when the label is the clear label.
                String tagStr = searchType == 2?"确认在您的聊天记录中批量删除选中的":"确认在您的组织聊天记录中批量删除选中的";
                String tagString = tagStr + selectedList.size() + "条消息?";
                if (operateBtn.getText().toString().contains("清除")) {
                    tagString = tagString + "(所有人不可见)";
                }
                DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", tagString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One-to-one always uses the normal delete. Organization messages use the
                        // clear request with a JSON array of message ids when the label is the
                        // clear label, otherwise the normal delete; success events drive the local
                        // removal.
                        if (searchType == 2) {
                            MessageApi.deleteNormalMsgMany(getMyUid(), "o2o", selectedList);
                        }else {
                            if (operateBtn.getText().toString().contains("清除")) {
                                JSONArray array = new JSONArray();
                                for (MsgManageDef msgDef : selectedList) {
                                    array.put(msgDef.getMsgId());
                                }
                                OrgApi.clearOrgManyMsg(getMyUid(),targetId,array);
                            }else {
                                MessageApi.deleteNormalMsgMany(getMyUid(), "org",selectedList);
                            }
                        }

                    }
                });
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the ENTER key path; the keyboard is hidden with both the button's
                // and the input's window token.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    ToastUtils.showText(MessageManageActivity.this,"请输入关键字");
                }else {
                    addSearchHistory(searchInput.getText().toString());
                    ActivityLauncher.hideKeyboard(MessageManageActivity.this, searchBtn.getWindowToken());
                    searchMessages(false);
                    ActivityLauncher.hideKeyboard(MessageManageActivity.this, searchInput.getWindowToken());
                }
            }
        });
    }
    /**
     * Joins entries with commas in list order, newest first; for example ["b","a"] is stored as
     * "b,a". The inner assignment in the ternary yields just key while str is still empty.
     */
    private void saveSearchHistory() {
        String str = "";
        for (String key : searchHistory) {
            str = TextUtils.isEmpty(str)? str = str + key:str + "," + key;
        }
        Timber.i("saveHistory >>> history list = %s",str);

        AppPrefs.setString(this, AppPrefs.userPrefsName, "message_search_history", str);
    }

    /**
     * Compares counts only; with 3 loaded, 3 selected shows the cancel-all label and anything
     * fewer shows select all.
     */
    private void updateSelectAllState() {
        if (selectedList.size() == msgList.size()) {
            selectAllBtn.setText("取消全选");
            allSelected = true;
        }else {
            selectAllBtn.setText("全选");
            allSelected = false;
        }
    }
    /**
     * With 3 selected and the delete label, the button reads the label followed by "(3)".
     */
    private void updateOperateText() {
        if (selectedList.size() == 0) {
            operateBtn.setText(batchLabel);
        }else {
            operateBtn.setText(batchLabel + "(" + selectedList.size() + ")");
        }
    }
    /**
     * The delete-all item is always offered; batch delete appears only when results are loaded,
     * and batch clear additionally only for organization search when the user's organization level
     * is at least 400. Each item's side button opens the explanation dialog from showDeleteDialog
     * or a similar text.
     */
    private void showBatchMenu() {
        List<ListMenuItem> listMenuItems = new ArrayList<>();
        ListMenuItem deleteAllNormalMessages = new ListMenuItem("删除所有消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                String tagString = "";
                if (searchType == 2) {
                    tagString = "将删除与该用户的所有对话消息记录";
                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", tagString, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request sends the msgId of the latest locally stored message;
                            // with no local record nothing is sent and a toast is shown.
                            PersonChatHistoryListDef defs = ContactSync.getLastPersonChat(targetId);
                            if (defs != null) {
                                MessageApi.deleteNormalMsgAll(getMyUid(), targetId, "o2o", defs.getMsgId());
                            } else {
                                ToastUtils.showText(MessageManageActivity.this, "当前无聊天记录");
                            }
                        }
                    });
                }else {
                    tagString = "将删除该组织的所有聊天记录";
                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", tagString, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Organization delete-all also requires the last stored record to have
                            // a non-empty msgId before a request is sent.
                            OrgChatHistoryListDef defs = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(targetId);
                            if (defs != null && !TextUtils.isEmpty(defs.getMsgId())) {
                                MessageApi.deleteNormalMsgAll(getMyUid(), targetId, "org", defs.getMsgId());
                            } else {
                                ToastUtils.showText(MessageManageActivity.this, "当前无聊天记录");
                            }
                        }
                    });
                }

            }
        });
        deleteAllNormalMessages.setBtnShow(true);
        deleteAllNormalMessages.setBtnColor(SkinUtil.getSkinColor(this));
        deleteAllNormalMessages.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned contentSpan = SkinUtil.buildTwoColorText("删除消息:", "#FF0000",
                        searchType == 1 ? "将删除该组织的所有聊天记录，不影响其他人的组织聊天记录" :
                                "删除您与该用户的所有对话消息记录，不影响该用户的聊天记录","#404040");
                DialogUtil.showConfirmDialog(MessageManageActivity.this, contentSpan, "确定", true, true, null);
            }
        });
        listMenuItems.add(deleteAllNormalMessages);
        if (msgList.size() > 0) {
            ListMenuItem batchDeleteMessages = new ListMenuItem("批量删除消息", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The label is set before batch mode starts so operateBtn shows the delete
                    // wording; setBatchMode refreshes the text again.
                    batchLabel = "批量删除";
                    updateOperateText();
                    setBatchMode(true);
                }
            });
            batchDeleteMessages.setBtnShow(true);
            batchDeleteMessages.setBtnColor(SkinUtil.getSkinColor(this));
            batchDeleteMessages.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(false);
                }
            });
            listMenuItems.add(batchDeleteMessages);
            // Clearing is offered only when the stored organization level for the current user in
            // this organization is 400 or higher.
            if (searchType == 1 && ContactSync.getOrgUserRelational(getMyUid(),targetId).getOrgUserLevel() >= 400) {
                ListMenuItem batchClearMessages = new ListMenuItem("批量清除消息", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // Switching to the clear label is what later makes operateBtn send the
                        // clear request instead of a delete.
                        batchLabel = "批量清除";
                        updateOperateText();
                        setBatchMode(true);
                    }
                });
                batchClearMessages.setBtnShow(true);
                batchClearMessages.setBtnColor(getResources().getColor(R.color.red));
                batchClearMessages.setTitleColor(R.color.red);
                batchClearMessages.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(true);
                    }
                });
                listMenuItems.add(batchClearMessages);
            }
        }

        DialogUtils.showMenuDialog(this, "功能", listMenuItems);
    }
    /**
     * Builds the long-press menu for one result: copy, share, forward and collect always; ban only
     * with the matching organization authority; delete always; clear only for organization search
     * at level 400 or higher.
     */
    protected void showMessageMenu(final MsgManageDef def) {
        if (def == null) return;
        List<ListMenuItem> listMenuItems = new ArrayList<>();
        ListMenuItem copyContent = new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ClipboardUtils.copyText(MessageManageActivity.this, def.getContent());
                ToastUtils.showText(MessageManageActivity.this, "内容已复制到剪切板");
            }
        });
        listMenuItems.add(copyContent);

        ListMenuItem shareContent = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ActivityLauncher.startShare(MessageManageActivity.this, def.getContent(),1, "");
            }
        });
        listMenuItems.add(shareContent);
        ListMenuItem forward = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                forwardMessage(def);
            }
        });
        listMenuItems.add(forward);
        ListMenuItem collect = new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The local chat record is used when it exists; when its msgId is empty, meaning
                // nothing is stored locally, the fields are filled from the search result before
                // building the collect entry.
                CollectMsgDef msgDef = null;
                if (searchType == 1) {
                    OrgChatHistoryListDef chatDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(targetId, def.getMsgId(),def.getMsgType());
                    if (TextUtils.isEmpty(chatDef.getMsgId())) {
                        chatDef.setOrgId(targetId);
                        chatDef.setUid(def.getUid());
                        chatDef.setMsgId(def.getMsgId());
                        chatDef.setMsgType(def.getMsgType());
                        chatDef.setMsgTime(def.getTime());
                        chatDef.setIMContent(def.getContent());
                    }
                    msgDef = CollectMsgDef.newInsDef(chatDef);
                }else {
                    PersonChatHistoryListDef chatDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(def.getMsgId(),def.getMsgType());
                    if (TextUtils.isEmpty(chatDef.getMsgId())) {
                        chatDef.setFromUId(def.getUid());
                        chatDef.setMsgId(def.getMsgId());
                        chatDef.setMsgType(def.getMsgType());
                        chatDef.setMsgTime(def.getTime());
                        chatDef.setIMContent(def.getContent());
                        // If the result was sent by the other user the receiver is the current
                        // user, otherwise the receiver is targetId; for example a message from
                        // targetId gets my uid as its receiver.
                        chatDef.setToUId(TextUtils.equals(def.getUid(),targetId)?getMyUid():targetId);
                    }
                    msgDef = CollectMsgDef.newInsDef(chatDef);
                }
                MessageApi.addCollectMsg(getMyUid(), msgDef);
            }
        });
        listMenuItems.add(collect);
        if (searchType == 1) {
            // Authority is read from the current user's relation to targetId, with targetId passed
            // for both the organization arguments.
            OrgRelationDef orgRelationDef = ContactSync.findOrgRelation(getMyUid(), targetId, targetId);
            if (orgRelationDef != null && orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                ListMenuItem banned = new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtil.showEmptyConfirmDialog(MessageManageActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgApi.setBannedToPostByNoticeComment(getMyUid(), BtpUserDef.newInsDef(targetId, targetId, def.getUid(), getMyUid(), 5,"",
                                        BtpMsgDef.newInsDef(def,targetId)),false);
                            }
                        });
                    }
                });
                listMenuItems.add(banned);
            }
        }
        ListMenuItem deleteItem = new ListMenuItem("删除消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Puts just this message into selectedList and sets batch mode so that, after the
                // delete succeeds, deleteSelectedMessages removes only this message from the local
                // tables.
                inBatchMode = true;
                selectedList.clear();
                selectedList.add(def);
                String tag = "是否在您的组织聊天记录中删除该条消息？";
                // The organization and one-to-one paths differ only in the prompt text and the
                // chat kind passed to the delete request.
                if (searchType == 1) {
                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", tag, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageApi.deleteNormalMsgMany(getMyUid(),"org",selectedList);
                        }
                    });
                }else {
                    tag = "是否在您的聊天记录中删除该条消息？";
                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", tag, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageApi.deleteNormalMsgMany(getMyUid(),"o2o",selectedList);
                        }
                    });
                }
            }
        });
        deleteItem.setBtnShow(true);
        deleteItem.setBtnColor(SkinUtil.getSkinColor(this));
        deleteItem.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(false);
            }
        });
        listMenuItems.add(deleteItem);
        if (searchType == 1 && ContactSync.getOrgUserRelational(getMyUid(),targetId).getOrgUserLevel() >= 400) {
            ListMenuItem clearItem = new ListMenuItem("清除消息", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // As with delete, selectedList holds just this message so the
                    // WB_CLEAR_ORG_ONE_MSG_API success event removes only its local row.
                    inBatchMode = true;
                    selectedList.clear();
                    selectedList.add(def);
                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", "是否在组织聊天记录中清除该条消息(所有人不可见)？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request uses the message id directly; selectedList is only read
                            // afterwards for the local cleanup.
                            OrgApi.clearOrgOneMsg(getMyUid(),targetId,def.getMsgId());
                        }
                    });
                }
            });
            clearItem.setBtnShow(true);
            clearItem.setBtnColor(getResources().getColor(R.color.red));
            clearItem.setTitleColor(R.color.red);
            clearItem.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(true);
                }
            });
            listMenuItems.add(clearItem);
        }
        DialogUtils.showMenuDialog(this, def.getTitle(), listMenuItems);
    }

    @Override
    public String getKey() {
        // Returns the simple class name as this screen's key for BaseActivity.
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meassage_manage);
        EventBus.getDefault().register(this);
        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for every ApiEvent; only the types below are handled,
     * and each branch does nothing unless the code is 200.
     */
    public void onEventMainThread(ApiEvent event) {
        // Organization and one-to-one search replies share one handler because both carry "data"
        // with "msg_list" and "sync_tag".
        if (ApiEvent.EventType.WB_SEARCH_ORG_MSG_API == event.getType() || ApiEvent.EventType.WB_SEARCH_O2O_MSG_API == event.getType()) {
            if (event.getCode() == 200) {
                JSONObject object = (JSONObject) event.getData();
                handleSearchResult(object);
            }
        } else if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType() || ApiEvent.EventType.WB_DELETE_NORMAL_MSG_MANY == event.getType()) {
            if (event.getCode() == 200) {
                // Local rows are removed first, then a fresh search reloads the remaining matches
                // from the first page.
                deleteSelectedMessages();
                searchMessages(false);
                if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
                    // Only a delete-all shows this toast; batch and single deletes reload
                    // silently.
                    ToastUtils.showText(this, "已删除本组织聊天记录");
                }
            }
        }else if (ApiEvent.EventType.WB_CLEAR_ORG_ONE_MSG_API == event.getType() || ApiEvent.EventType.WB_CLEAR_ORG_MANY_MSG_API == event.getType()) {
            if (event.getCode() == 200) {
                // Clearing one or many organization messages uses the same cleanup, based on
                // whatever selectedList held when the request was made.
                deleteSelectedMessages();
                searchMessages(false);
            }
        } else if (ApiEvent.EventType.WB_USER_INFO_SYNC_CACHE == event.getType()) {
            // The instanceof check keeps other payloads from reaching the adapter.
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof UserInfoDef) {
                onUserInfoSynced((UserInfoDef) event.getData());
            }
        }
    }

    @Override
    protected void onPause() {
        // History is saved on every pause rather than only on destroy, so keywords added in this
        // session survive the activity being killed.
        saveSearchHistory();
        super.onPause();
    }
}

/*
 * Lets the user search one organisation's notices by keyword, keeps a list of past search terms,
 * and pages through the results. The Enter key, the search button and a tap on a history entry all
 * reset to the first page and call search(), which sends the request through OrgApi. The answer
 * comes back on the main thread as an ApiEvent and goes to showSearchResult(), which fills the
 * adapter or shows an empty state. Scrolling to the footer calls loadNextPage(), which raises
 * pageIndex and sends the same query again. The history is read from preferences at creation and
 * written back on every pause.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.HeaderWrapperAdapter;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.adapter.OrgNoticeBoardAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.KeyboardUtils;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Also acts as the notice adapter's OrgMsgActionListener, so the adapter can ask this screen for
 * the view holder at a given position.
 */
public class NoticeSearchActivity extends BaseActivity implements ClickableAdapter.OrgMsgActionListener {

    public static final String TAG = NoticeSearchActivity.class.getSimpleName();

    /**
     * Newest term first. The same list instance is handed to historyAdapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<String> searchHistory = null;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private View searchButton;
    private EditText searchEditText;
    private View historyView;
    private ListView historyListView;
    private TextView emptyTextView;
    private HistoryListViewAdapter historyAdapter;

    /**
     * Taken from the launching intent. It is null if the extra was not set, because getStringExtra
     * returns null for a missing key.
     */
    private String orgId = "";

    /** 第一页的页码 */
    private static final int FIRST_PAGE_INDEX = 0;

    /**
     * Zero-based page of the current query. A new search sets it back to FIRST_PAGE_INDEX and
     * load-more increments it. showSearchResult reads it to tell a first page from a later one.
     */
    int pageIndex = FIRST_PAGE_INDEX;

    private OrgNoticeBoardAdapter noticeAdapter = null;
    /**
     * Created in initData and passed to the adapter in initView. It must therefore exist before
     * the adapter is built.
     */
    private List<OrgNoticeBoardListDef1> noticeDefs = null;

    /**
     * Stores orgId under the ORG_ID extra key, which initData reads back.
     */
    public static void start(Activity activity, String orgId) {

        Intent intent = new Intent(activity, NoticeSearchActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_search);

        // Registration comes before any request so that search answers reach onEventMainThread.
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before initView, which builds its adapters from noticeDefs and searchHistory.
        // They would still be null otherwise.
        initData();

        initView();

    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        PlayerWidget.getInstance().initPlayer();

        super.onDestroy();
    }

    private void initData() {
        this.noticeDefs = new ArrayList<>();

        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
        }

        loadHistory();
    }

    private void initView() {
        setHeaderText("");

        showHeaderBackBtn(true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // checkCanDoRefresh always returns false, so pull-to-refresh never starts. The frame only
        // holds the list and the load-more footer.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);

        noticeAdapter = new OrgNoticeBoardAdapter(this, this.noticeDefs);

        // The RecyclerView's adapter is this wrapper, so positions used with recyclerView, as in
        // getViewHolder, follow the wrapper's numbering.
        HeaderWrapperAdapter headerWrapperAdapter = new HeaderWrapperAdapter(noticeAdapter);

        recyclerView.setAdapter(headerWrapperAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        // 设置加载更多样式
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load-more on, reaching the footer calls the handler, which calls
        // loadNextPage().
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadNextPage();
            }
        });

        searchButton = findViewById(R.id.search_header_btn);
        searchEditText = (EditText) findViewById(R.id.search_header_editer);
        historyView = findViewById(R.id.search_history_view);
        // Starting state: history is visible, while results and the empty message stay hidden
        // until the first answer arrives.
        historyView.setVisibility(View.VISIBLE);
        historyListView = (ListView) findViewById(R.id.search_history_lv);
        historyAdapter = new HistoryListViewAdapter(this, searchHistory);//基础数据
        historyListView.setAdapter(historyAdapter);
        emptyTextView = (TextView) findViewById(R.id.notice_search_empty_tv);

        emptyTextView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);

        setListeners();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field changes the view, bringing history back and hiding results.
                // Typing new text leaves the old results shown until the next search.
                if(TextUtils.isEmpty(searchEditText.getText().toString())){
                    historyView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchEditText.setImeActionLabel("", EditorInfo.IME_ACTION_SEARCH);

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 修改回车键功能
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The search runs only when the input method is active. Enter is consumed
                    // either way, so the key does not reach the field.
                    if(imm.isActive()){

                        // The order matters: pageIndex must be reset before search() so that a
                        // fresh query asks for the first page, not the page reached by earlier
                        // scrolling.
                        addToHistory(searchEditText.getText().toString());
                        pageIndex = FIRST_PAGE_INDEX;
                        search();

                        KeyboardUtils.hideKeyboard(NoticeSearchActivity.this, searchEditText.getWindowToken());
                    }

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Refills searchHistory from the comma-separated preference string.
     */
    private void loadHistory() {
        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }

        searchHistory.clear();

        String history = AppPrefs.getStringDefault(this, AppPrefs.userPrefsName, "notice_search_history");

        Timber.i("loadHistory >>> history list = %s", history);

        if (!TextUtils.isEmpty(history)) {
            // For example, "a,b,c" gives three entries in the same order. The size check runs
            // after each add, so reading stops once the list holds 21 entries.
            String[] historyArray = history.split(",");
            for (String string : historyArray) {
                searchHistory.add(string);
                if (searchHistory.size() > 20) {
                    return;
                }
            }
        }
    }

    /**
     * Sends the current field text and pageIndex. The result arrives later as a
     * WB_SEARCH_ORG_NOTICE_API event.
     */
    private void search() {
        OrgApi.searchOrgNotice(getMyUid(), orgId, searchEditText.getText().toString(), pageIndex);
    }

    /**
     * Increments before searching. Page 0 is followed by a request for page 1, and so on.
     */
    private void loadNextPage() {
        pageIndex++;
        search();
    }

    /**
     * Hides the history view on any answer. A non-empty list is bound and shown; an empty or null
     * list is handled depending on whether it was the first page.
     */
    private void showSearchResult(List<OrgNoticeBoardListDef1> values) {
        Timber.i("onSearchOrgNoticeApi >>> ");

        historyView.setVisibility(View.GONE);

        if (values != null && values.size() > 0) {
            Timber.i("onSearchOrgNoticeApi >>> noticeDefs.size() = %s", values.size());
            emptyTextView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            // The second argument is true for any page after the first, so first-page results are
            // bound with false.
            noticeAdapter.bindData(values, pageIndex > FIRST_PAGE_INDEX, noticeAdapter.getItemCount());

            // The first flag is true while the adapter holds five items or fewer. For example, 3
            // items gives true and 12 gives false. The second flag is true because this page
            // returned data.
            finishLoadMore(noticeAdapter.getItemCount() <= 5, true);
        } else {
            Timber.i("onSearchOrgNoticeApi >>> mPageIndex = %s", pageIndex);

            // An empty first page swaps the list for the empty message, which includes the query.
            // An empty later page shows a toast instead and keeps the rows already loaded.
            if (pageIndex == FIRST_PAGE_INDEX) {
                emptyTextView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                emptyTextView.setText("" + searchEditText.getText().toString() + "");
            } else {
                ToastUtils.showText(this, "");
            }
            finishLoadMore(noticeAdapter.getItemCount() <= 5, false);
        }
    }

    /**
     * 结束加载更多
     */
    private void finishLoadMore(boolean resultEmpty, boolean hasResult) {
        if (loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", resultEmpty, hasResult);

            loadMoreContainer.loadMoreFinish(resultEmpty, hasResult);
        }
    }

    /**
     * The search button repeats the Enter-key sequence: add to history, reset the page, search,
     * hide the keyboard.
     */
    private void setListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                {
                    addToHistory(searchEditText.getText().toString());
                    pageIndex = FIRST_PAGE_INDEX;
                    search();
                    KeyboardUtils.hideKeyboard(NoticeSearchActivity.this, searchEditText.getWindowToken());
                }

            }
        });

        historyAdapter.setOnHistoryActionListener(new HistoryListViewAdapter.OnHistoryActionListener() {
            @Override
            public void onHistoryClick(String text) {
                // Empty entries are ignored. The term is put into the field with the cursor at its
                // end, then searched from page 0. It is not added to history again because it came
                // from there.
                if (!TextUtils.isEmpty(text)) {
                    searchEditText.setText(text);
                    searchEditText.setSelection(text.length());
                    pageIndex = FIRST_PAGE_INDEX;
                    search();

                    KeyboardUtils.hideKeyboard(NoticeSearchActivity.this, searchEditText.getWindowToken());
                }
            }

            @Override
            public void onHistoryDelete(String text) {
                deleteHistory(text);
            }
        });
    }

    /**
     * Puts new terms at the front and ignores empty ones. A term already present is not moved. For
     * example, with [b, a], adding "c" gives [c, b, a], and adding "a" leaves [b, a].
     */
    private void addToHistory(String addStr) {
        Timber.i("addToHistory >>> addStr = %s", addStr);
        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        // 去重
        if (!searchHistory.contains(addStr) && !TextUtils.isEmpty(addStr)) {
            searchHistory.add(0, addStr);
        }
    }

    /**
     * Removes the first occurrence only. The change reaches preferences at the next saveHistory().
     */
    private void deleteHistory(String deleteStr) {
        if (searchHistory != null && searchHistory.contains(deleteStr)) {
            Timber.i("deleteHistory index = %s", searchHistory.indexOf(deleteStr));

            searchHistory.remove(searchHistory.indexOf(deleteStr));
        }
    }

    /**
     * Joins with commas in list order, with no leading comma. For example, [c, b, a] is saved as
     * "c,b,a". An empty list stores an empty string, which loadHistory reads back as no history.
     */
    private void saveHistory() {
        String historyStr = "";
        for (String str : searchHistory) {
            historyStr = TextUtils.isEmpty(historyStr) ? historyStr + str : historyStr + "," + str;
        }
        Timber.i("saveHistory >>> history list = %s", historyStr);

        AppPrefs.setString(this, AppPrefs.userPrefsName, "notice_search_history", historyStr);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reacts only to notice-search events with code 200. Null data is passed on as null, which
     * showSearchResult treats as an empty page. Other codes are dropped without any UI change.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SEARCH_ORG_NOTICE_API == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    List<OrgNoticeBoardListDef1> noticeList = (List<OrgNoticeBoardListDef1>) event.getData();
                    showSearchResult(noticeList);
                } else {
                    showSearchResult(null);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys go to PlayerWidget first. Only keys it does not consume reach the normal
        // handling.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        // Saving on every pause, before super, persists history changes even if the activity is
        // later destroyed without another callback.
        saveHistory();

        super.onPause();

        PlayerWidget.getInstance().stopPlayer();
    }

    @Override
    public String getKey() {
        return TAG;
    }

}

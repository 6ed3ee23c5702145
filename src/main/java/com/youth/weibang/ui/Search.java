/*
 * Screen for finding users by keyword and sending friend requests. A keyword from the button or
 * the keyboard goes to ContactSync.searchUser. Search results and add-friend outcomes arrive as
 * ApiEvent posts on the EventBus and fill the shared results list or show a toast. The adapter's
 * listener records which user was picked. A later result for request 256 with a "cid" extra then
 * sends the friend request for that user. The activity subscribes to the EventBus in onCreate and
 * unsubscribes in onDestroy.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ListViewSearchAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Search extends BaseActivity {




    private View searchButton;
    private EditText searchEditor;
    private ListViewSearchAdapter resultAdapter;
    private ListView resultListView;
    /**
     * The event handler refills this same list object in place with clear and addAll, then
     * notifies the adapter that was built around it.
     */
    private List<UserInfoDef> results = new ArrayList<UserInfoDef>();
    private InputMethodManager inputMethodManager;

    /**
     * Falls back to 100 when the extra is missing. Only 101 makes initData read a group id, and
     * both values go to the adapter.
     */
    private int addFriendType;
    private String groupId;

    /**
     * Written by the adapter's add-friend listener and read in onActivityResult, so a result only
     * acts after a row has reported a request.
     */
    private String selectedUid;
    private String selectedName;

    @Override
    public String getKey() {
        return "Search";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 with a data intent and a non-empty selected uid sends the request.
        // The "cid" extra is passed on even if it is null.
        if (requestCode == 256) {
            if (data != null) {
                String oid = data.getStringExtra("cid");
                if (!TextUtils.isEmpty(selectedUid)) {
                    ContactSync.addFriend(selectedUid, selectedName, "", oid);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it closes the screen and applies the roll-down transition itself.
        finish();
        ActivityTransitions.rollDown(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** ApiEvent 类型的 EventBus 处理函数 */
    public void onEventMainThread(ApiEvent event) {
        // Every registered subscriber gets each event, so this screen ignores events unless it is
        // the current activity. Toasts therefore never show from behind another screen.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (ApiEvent.EventType.WB_ADD_FRIEND == event.getEventType()) {

            String notice = "";

            // 200 and 1 each pick a toast text. Any other code returns without showing anything.
            switch (event.getCode()) {

                case 200:
                    notice = "添加好友成功";
                    break;

                case 1:
                    notice = "添加好友失败";
                    break;

                default:
                    return;
            }

            ToastUtils.showText(this, notice);
        } else if (ApiEvent.EventType.WB_SEARCH_USERS == event.getEventType()) {
            List<UserInfoDef> users = null;

            switch (event.getCode()) {

                case 200:
                    try {
                        // The instanceof test checks only that the data is a List, not its element
                        // type, so the cast is unchecked.
                        if (event.getData() != null && event.getData() instanceof List<?>) {
                            users = (List<UserInfoDef>) event.getData();
                        }

                        // A null or empty list leaves the previous results on screen unchanged.
                        if (users != null && users.size() > 0) {
                            results.clear();
                            results.addAll(users);
                            resultAdapter.notifyDataSetChanged();
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Code 1 means no match was found. Other codes are ignored.
                case 1:
                    ToastUtils.showText(this, "没有找到相关用户");
                    break;
            }
        }

    }

    private void doSearch(String keyword) {

        // An empty keyword only shows a prompt and sends no request.
        if (keyword.length() <= 0) {
            ToastUtils.showText(this, "请输入搜索内容");
        } else {
            // The list starts hidden and becomes visible with the first real search.
            resultListView.setVisibility(View.VISIBLE);
            ContactSync.searchUser(keyword);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        addFriendType = intent.getIntExtra("add_friend_type", 100);
        groupId = addFriendType == 101
                ? intent.getStringExtra("group_id")
                : null;
    }

    private void initView() {
        setHeaderText("添加好友");
        showHeaderBackBtn(true);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchButton = findViewById(R.id.search_header_btn);
        searchEditor = (EditText) findViewById(R.id.search_header_editer);

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebugLog.logInfo("Search", "search button clicked");

                // Clearing focus fires the focus listener below, which hides the soft keyboard.
                searchEditor.clearFocus();
                // Removes every space, so "ab c" is searched as "abc", and "   " becomes empty and
                // is rejected by doSearch.
                String keyword = searchEditor.getText().toString().replaceAll(" ", "");

                doSearch(keyword);
            }
        });

        searchEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                DebugLog.logInfo("Search", "Focus Changed");

                if (hasFocus) {
                    inputMethodManager.showSoftInput(v, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        searchEditor.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    DebugLog.logInfo("Search", "Key KEYCODE_ENTER || KEYCODE_SEARCH");

                    // The tag alternates between 1 and null on each Enter or Search key event. A
                    // key press reaches onKey as a down and an up event, so the first sets the tag
                    // and searches and the second only clears it. Unlike the button path, spaces
                    // are not stripped here.
                    if (v.getTag() == null) {
                        v.setTag(1);

                        searchEditor.clearFocus();
                        doSearch(searchEditor.getText().toString());
                    } else {
                        v.setTag(null);
                    }

                    return true;
                }

                return false;
            }
        });

        resultAdapter = new ListViewSearchAdapter(this, results, R.layout.search_listitem, addFriendType, groupId);
        resultListView = (ListView) findViewById(R.id.search_listview);
        resultListView.setVisibility(View.GONE);
        resultListView.setAdapter(resultAdapter);
        // Records the uid and name of the row whose friend request was started, for
        // onActivityResult to use.
        resultAdapter.setOnAddFriendListener(new ListViewSearchAdapter.OnAddFriendListener() {
            @Override
            public void onFriendRequest(String uid, String name) {
                selectedUid = uid;
                selectedName = name;
            }
        });
    }

}

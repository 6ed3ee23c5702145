/*
 * Puts a search screen into a caller's FrameLayout, replacing what it held, and switches between a
 * history list, a result list and an empty-message area. Every text change runs doSearch, which
 * shows history for empty input and results otherwise, then hands the text to the SearchListener;
 * the caller fills its adapter and calls showNoResult, showQueryingMessage or the visibility
 * setters. History is read from user preferences as one comma-joined string when the panel is
 * built, changed in memory by addToHistory and deletions, and written back only by close.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchPanel {

    public View cancelButton;
    public EditText inputEdit;
    public View historyContainer;
    public ListView historyList;
    public View emptyContainer;
    public TextView emptyText;
    public ListView resultList;
    private Activity activity;
    private FrameLayout container;
    private List<String> history;
    private HistoryListViewAdapter historyAdapter;
    private SearchListener searchListener = null;

    /**
     * Same as the four-argument form with the scale animation turned on.
     */
    public SearchPanel(Activity activity, FrameLayout container, BaseAdapter adapter) {
        this(activity, container, adapter, true);
    }

    public SearchPanel(Activity activity, FrameLayout container, BaseAdapter adapter, boolean hasAnimation) {

        this.container = container;
        this.activity = activity;

        // Clearing first leaves the panel's layout as the container's only content, which close
        // removes again.
        container.removeAllViews();
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View v = LayoutInflater.from(activity).inflate(R.layout.unify_search_layout, container, true);
        v.findViewById(R.id.unify_search_container);

        cancelButton = v.findViewById(R.id.search_header_cancel_btn);
        inputEdit = (EditText) v.findViewById(R.id.search_header_editer);
        inputEdit.setFocusable(true);
        inputEdit.requestFocus();

        resultList = (ListView) v.findViewById(R.id.unify_search_result_lv);

        //历史记录
        historyContainer = v.findViewById(R.id.unify_search_history_container);
        historyList = (ListView) v.findViewById(R.id.unify_search_history_lv);

        //无结果
        emptyContainer = v.findViewById(R.id.unify_search_nothing_container);
        emptyText = (TextView) v.findViewById(R.id.unify_search_nothing_tv);

        //加载动画
        if (hasAnimation) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_anim);
            v.setAnimation(animation);
        }

        // The history list must exist before the adapter is built from it, and the adapter before
        // bindListeners, which registers its action listener.
        loadHistory();

        historyAdapter = new HistoryListViewAdapter(activity, history);
        historyList.setAdapter(historyAdapter);
        resultList.setAdapter(adapter);

        bindListeners();

        showKeyboard();
    }

    /**
     * Removes the first matching entry in memory only; preferences change when close calls
     * saveHistory.
     */
    private void deleteHistory(String str) {
        if (history != null && history.contains(str)){
            Timber.i("deleteHistory index = %s", history.indexOf(str));
            history.remove(history.indexOf(str));
        }
    }

    private void doSearch() {
        String serchTxt = inputEdit.getText().toString();
        Timber.i("doSearch >>> inputText = %s", serchTxt);

        // The empty message is hidden on every edit, empty text included; showNoResult or
        // showQueryingMessage bring it back.
        emptyContainer.setVisibility(View.GONE);

        if (TextUtils.isEmpty(serchTxt)) {
            resultList.setVisibility(View.GONE);
            historyContainer.setVisibility(View.VISIBLE);
            // Empty input shows history again, handing the current list, with any additions or
            // deletions, back to the adapter.
            historyAdapter.setHistoryList(history);
        } else {
            historyContainer.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }

        if (searchListener != null) {

            searchListener.onSearchTextChanged(serchTxt);
        }
    }

    private void loadHistory() {

        if (history == null) {
            history = new ArrayList<>();
        }
        // Clearing makes a repeated load replace the list instead of appending to it.
        history.clear();
        String str = AppPrefs.getStringDefault(activity, AppPrefs.userPrefsName, "search_history");
        Timber.i("getHistory >>> history list = %s", str);

        if (!TextUtils.isEmpty(str)) {
            for (String item : str.split(",")) {
                history.add(item);
                // The check runs after each add, so up to 21 entries are kept: the 21st makes the
                // size 21, which exceeds 20 and stops the loop.
                if (history.size() > 20) {
                    break;
                }
            }
        }
    }

    /**
     * Puts the current input at the front, newest first; empty text and text already in the list
     * are skipped, so a repeated search keeps its old position.
     */
    public void addToHistory() {
        String addStr = inputEdit.getText().toString();
        Timber.i("addToHistory >>> addStr = %s", addStr);

        if (history == null) {
            history = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(addStr) && !history.contains(addStr)) {

            history.add(0, addStr);
        }

    }

    private void bindListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchListener != null) {

                    searchListener.onCancel();
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doSearch();
            }
        });

        historyAdapter.setOnHistoryActionListener(new HistoryListViewAdapter.OnHistoryActionListener() {
            @Override
            public void onHistoryClick(String str) {
                // setText fires afterTextChanged, so picking an entry runs doSearch with it; the
                // cursor then goes to the end of the text.
                inputEdit.setText(str);
                inputEdit.setSelection(str.length());
                hideKeyboard();
            }

            @Override
            public void onHistoryDelete(String str) {
                deleteHistory(str);
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                // Returning true consumes Enter key events; other editor actions return false and
                // keep their default handling.
                if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onEditClicked();
                }
            }
        });
    }

    private void saveHistory() {
        String str = "";
        for (String item : history) {
            // Joins entries with commas in list order, so ["b", "a"] gives "b,a"; an empty list
            // saves an empty string, which loadHistory reads as no history.
            str = TextUtils.isEmpty(str) ? str += item : str + "," + item;
        }
        Timber.i("saveHistory >>> history list = %s", str);
        AppPrefs.setString(activity, AppPrefs.userPrefsName, "search_history", str);
    }

    private void showKeyboard() {
        // The Handler is bound to the looper of the constructing thread, and the keyboard request
        // runs 500 ms later instead of at once.
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager im = (InputMethodManager) inputEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(inputEdit, 0);
            }
        }, 500);
    }

    public void setHistoryVisibility(int visib) {
        this.historyContainer.setVisibility(visib);
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void close() {
        // History is saved and the keyboard hidden before the views are removed, since a detached
        // view has no window token for hideKeyboard.
        saveHistory();
        hideKeyboard();
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setEmptyVisibility(int visib) {
        emptyContainer.setVisibility(visib);
    }

    public void hideKeyboard() {
        ActivityLauncher.hideKeyboard(activity, inputEdit.getWindowToken());
    }

    public void setResultVisibility(int visibility) {
        resultList.setVisibility(visibility);
    }

    /**
     * 显示"正在查询"界面
     */
    public void showQueryingMessage() {
        emptyText.setText("通讯录查询中，请稍后");
        emptyContainer.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
    }

    /**
     * 显示"没有找到相关结果"界面
     */
    public void showNoResult() {

        // Empty input returns to the history view instead of an empty message.
        String keyword = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            resultList.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyText.setText("没有找到与 \"" + keyword + "\" 相关的结果");

        } else {
            historyContainer.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Callbacks for the caller: a tap on the edit field, every text change including empty text,
     * and the cancel button.
     */
    public interface SearchListener {

        void onEditClicked();

        void onSearchTextChanged(String text);

        void onCancel();
    }


}

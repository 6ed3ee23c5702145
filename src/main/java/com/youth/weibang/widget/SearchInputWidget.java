/*
 * Drives a search box made of an editor and a button found in a supplied root view, plus a
 * dropdown popup of past searches stored as service-type OrgServiceHistoryDef records. Submitting
 * from the button or from a history row calls Listener.onSubmit, and the button path or setText
 * writes the non-empty term to history before reloading the list. Clicking the editor opens the
 * dropdown when history exists. Emptying the editor after it held text calls Listener.onClear, and
 * the clear link wipes stored history. The popup, history list and adapter are shared by all these
 * handlers.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgServiceHistoryDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchInputWidget {

    private Activity activity;
    private View rootView;
    private EditText searchEditor;
    private PrintButton searchButton;
    private PopupWindow dropdownPopup;
    private ListViewAdapter historyAdapter;
    private ListView dropdownList;
    private TextView clearView;
    /**
     * Upper limit on dropdown rows shown before the list has to scroll.
     */
    private int maxVisibleItems = 6;
    /**
     * Becomes null after the clear link is used, which keeps the dropdown closed until
     * refreshHistory loads it again.
     */
    private List<String> history = null;
    private Listener listener;

    SearchInputWidget(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    public static SearchInputWidget create(Activity activity, View  rootView) {
        return new SearchInputWidget(activity, rootView);
    }

    /**
     * Each row gets 36 dp, so 3 items give 108 dp and the 6-item limit gives 216 dp, converted to
     * pixels for the list height.
     */
    private void setDropdownHeight(int itemCount) {

        int itemHeight = 36;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(itemHeight * itemCount, activity));
        dropdownList.setLayoutParams(layoutParams);
    }

    private void clearHistory() {
        OrgServiceHistoryDef.deleteAll();
    }

    /**
     * Returns only service names, never null, and an empty list when nothing is stored.
     */
    private List<String> loadHistory() {
        List<OrgServiceHistoryDef> items = OrgServiceHistoryDef.getDbOrgServiceHistoryDefs(OrgServiceHistoryDef.HistoryType.SERVICE_TYPE);
        List<String> contents = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (OrgServiceHistoryDef def : items) {
                contents.add(def.getServiceName());
            }
        }
        return contents;
    }

    private void hideKeyboard() {
        ActivityLauncher.hideKeyboard(activity, searchEditor.getWindowToken());
    }

    private void initViews() {
        searchEditor = (EditText) rootView.findViewById(R.id.search_editer);
        searchButton = (PrintButton) rootView.findViewById(R.id.search_serach_btn);
        history = loadHistory();
        historyAdapter = new ListViewAdapter(history);
        final View popupView = LayoutInflater.from(activity).inflate(R.layout.input_dropdown_pop_layout, null);
        // The popup spans the screen width less 12 dp.
        int width = ScreenUtil.getScreenWidth(activity) - DensityUtil.dip2px(12.0F, activity);
        
        dropdownPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves input focus with the editor. INPUT_METHOD_NEEDED lets the
        // popup work alongside the soft keyboard, and outside touches can reach it.
        dropdownPopup.setFocusable(false);
        dropdownPopup.setTouchable(true);
        dropdownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupView == null) {
                    return false;
                }

                // Touch coordinates are taken relative to the content view and compared with its
                // size. Touches outside the content dismiss the popup and keyboard, and every
                // touch is consumed.
                if ((event.getX() >= 0) && (event.getX() <= popupView.getWidth())
                        && (event.getY() >= 0)
                        && (event.getY() <= popupView.getHeight())) {
                } else {
                    dropdownPopup.setFocusable(false);
                    dropdownPopup.dismiss();
                    hideKeyboard();
                }
                return true;
            }
        });
        dropdownList = (ListView) popupView.findViewById(R.id.input_dropdown_listview);
        clearView = (TextView) popupView.findViewById(R.id.input_dropdown_clear_tv);
        dropdownList.setAdapter(historyAdapter);
        setDropdownHeight(maxVisibleItems);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is submitted or saved while no listener is set. An empty trimmed term is
                // still sent to onSubmit, but saveHistory skips it.
                if (listener != null) {
                    String content = searchEditor.getText().toString().trim();

                    listener.onSubmit(content);
                    saveHistory(content, "");
                    refreshHistory();
                }
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                }
                hideKeyboard();
            }
        });

        searchEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when history is non-empty. The height is then trimmed to the entry
                // count, e.g. 2 entries give 72 dp and 9 entries are capped at 6.
                if (!dropdownPopup.isShowing() && history != null && history.size() > 0) {
                    dropdownPopup.showAsDropDown(searchEditor, 0, 4);
                    setDropdownHeight(history.size() >= maxVisibleItems ? maxVisibleItems : history.size());

                }
                searchEditor.setFocusable(true);
            }
        });

        searchEditor.addTextChangedListener(new TextWatcher() {

            // Text held just before each edit, so afterTextChanged can tell whether the editor has
            // gone from filled to empty.
            String previousText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once per change from non-empty to empty, including setText(""), and not on
                // later edits while the editor stays empty.
                if (!TextUtils.isEmpty(previousText) && TextUtils.isEmpty(s.toString())) {
                    if (listener != null) {
                        listener.onClear();
                    }
                }
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes every stored history record and drops the in-memory list. The adapter
                // keeps its old list until refreshHistory runs.
                clearHistory();
                history = null;
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                }
            }
        });
    }

    /**
     * Reloads from storage and points both the history field and the adapter at the same new list.
     * Row clicks read history by adapter position, so the two must match.
     */
    private void refreshHistory() {
        history = loadHistory();
        historyAdapter.setItems(history);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Top edge, in window coordinates, of the part of the window that system decorations leave
     * visible.
     */
    public int getVisibleFrameTop() {
        Rect visibleFrame = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        return visibleFrame.top;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        searchEditor.setHint(hint);
    }

    /**
     * Empty content is ignored. Otherwise a service-type record is stored with the given enter id
     * and the current time.
     */
    public void saveHistory(String content, String enterId) {
        if (!TextUtils.isEmpty(content)) {
            OrgServiceHistoryDef historyDef = OrgServiceHistoryDef.newInstance(enterId, content, TimeUtils.now(), OrgServiceHistoryDef.HistoryType.SERVICE_TYPE.ordinal());
            OrgServiceHistoryDef.saveSafelyByWhere(historyDef);
        }
    }

    /**
     * Puts the cursor after the text. Non-empty text is also recorded and the dropdown list
     * reloaded, which is how a clicked history row moves up or stays stored.
     */
    public void setText(String text) {
        searchEditor.setText(text);
        if (!TextUtils.isEmpty(text)) {
            searchEditor.setSelection(text.length());

            saveHistory(text, "");
            refreshHistory();
        }
    }

    public interface Listener {
        void onSubmit(String input);
        void onClear();
    }
    private class ListViewAdapter extends BaseAdapter {

        List<String> items;

        public ListViewAdapter(List<String> items) {
            this.items = items;
        }

        /**
         * Does not redraw by itself, so callers must follow it with notifyDataSetChanged as
         * refreshHistory does.
         */
        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (this.items != null) ? this.items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (this.items != null) ? position : 0;
        }

        class ViewHolder {
            TextView textView;
            PrintButton deleteButton;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
                holder.textView = (TextView) view.findViewById(R.id.search_history_item_name_tv);
                holder.deleteButton = (PrintButton) view.findViewById(R.id.search_history_item_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
                view = convertView;
            }

            String content = this.items.get(position);
            holder.textView.setText(content);
            // History rows are always shown without their delete button.
            holder.deleteButton.setVisibility(View.GONE);
            // Set on each bind so the click uses this row's position. It submits the entry, puts
            // it in the editor, closes the dropdown and hides the keyboard.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("SearchInputWidget >>> onClick");
                    if (listener != null) {
                        listener.onSubmit(history.get(position));
                    }
                    setText(history.get(position));
                    if (dropdownPopup.isShowing()) {
                        dropdownPopup.dismiss();
                    }
                    hideKeyboard();
                }
            });
            return view;
        }
    }
}

/*
 * Shows one organization's member list with a live search box and a stored search history, and
 * opens a chat or a member action menu for the contact the user picks. onCreate registers for
 * EventBus events. initData then reads the org id from the intent, loads the history from
 * preferences and takes any cached member list. initView wires the views and starts a background
 * load, which replaces contactsList and re-runs the current query. Typing filters contactsList
 * into filteredContacts by remark or pinyin substring and passes the result to the adapter, while
 * empty text brings back the full list. Member-change events that return result 200 trigger a
 * reload, and the lower-org phone response fills in the open action menu.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgContactsAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.OrgMemberMenu;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The full list, the current filter result and the history list are fields shared by the UI
 * callbacks, the background loader and the event handler, all touched on the main thread.
 */
public class OrgContactsActivity1 extends BaseActivity {
    /**
     * Serves both as the log tag and as the value returned by getKey.
     */
    public static final String logTag = OrgContactsActivity1.class.getSimpleName();

    /**
     * Stays non-null after initData, which puts a new empty OrgListDef here when the lookup by
     * intent id returns null, so later getOrgId and getOrgName calls need no null check.
     */
    private OrgListDef orgInfo = null;

    /**
     * Replaced as a whole by the cache lookup and by each background load; this class never edits
     * it in place.
     */
    private List<OrgUserListDefRelational> contactsList;//源数据
    /**
     * The same instance is kept for the activity's lifetime; applyContactFilter clears and refills
     * it before giving it to the adapter.
     */
    private List<OrgUserListDefRelational> filteredContacts;//查找的List;
    private ListView orgContactsListView;
    private OrgContactsAdapter contactsAdapter;
    private TextView emptyNoticeText;//提示框

    private EditText searchEditText;

    private HistoryListViewAdapter historyAdapter;//搜索历史适配器;
    /**
     * Newest entry first. The same instance is handed to HistoryListViewAdapter, so changes made
     * here show after notifyDataSetChanged.
     */
    private List<String> searchHistory;
    private View historyView;
    private TextView noHistoryText;
    private ListView historyListView;

    private TextView cancelButton;

    /**
     * While non-null, it receives every ApiEvent that arrives while this activity is
     * AppContext.currentActivity.
     */
    private RecallPhoneDialogHelper eventHandler = null;
    /**
     * Holds the menu of the most recently long-pressed member, so a later phone response updates
     * that menu.
     */
    private OrgMemberMenu actionDialog = null;

    /**
     * Set from MessageApi.isOnlineStatusHidden in initData and passed as the third argument of
     * OrgApi.getOrgContacts on every load.
     */
    private boolean includeSubOrgs = false;

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    public void onBackPressed() {

        //有搜索字符
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            ActivityLauncher.hideKeyboard(OrgContactsActivity1.this, searchEditText.getWindowToken());
            historyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            emptyNoticeText.setVisibility(View.GONE);
            // Clearing the text also fires afterTextChanged, which restores the full list as well,
            // so the call below repeats that step.
            searchEditText.setText("");
            updateContactsList(contactsList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView's findViewById calls. initData must run first
        // because initView reads orgInfo, contactsList and searchHistory.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.org_contact_activity);

        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {

        // Unregistering here keeps the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so view and list fields can be touched
     * here directly.
     */
    public void onEventMainThread(ApiEvent event) {
        if (eventHandler != null && AppContext.currentActivity == this) {
            eventHandler.onEvent(event);
        }
        if (ApiEvent.EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventType()) {
            ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone;
            // A 200 result with a null body returns without opening the menu. Any other result
            // code still opens the menu, with an empty phone.
            if (event.getResult() == 200) {
                resBodyGetLowerOrgUserPhone = (ResBodyGetLowerOrgUserPhone) event.getObj();
                if (resBodyGetLowerOrgUserPhone == null) return;
            } else {
                resBodyGetLowerOrgUserPhone = null;
            }
            showPhoneInDialog(resBodyGetLowerOrgUserPhone);

        } else if ((ApiEvent.EventType.WB_SET_ORG_USER_REMARK == event.getEventType() || ApiEvent.EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getEventType() ||
                ApiEvent.EventType.WB_KICK_ORG_USER == event.getEventType() ||
                ApiEvent.EventType.WB_SET_ORG_USER_LEVEL == event.getEventType())) {
            // After a successful remark, authority transfer, kick or level change, the whole
            // member list is reloaded from OrgApi.
            if (event.getResult() == 200) {
                loadContactsAsync();
            }
        }

    }

    //显示热线电话
    private void showPhoneInDialog(ResBodyGetLowerOrgUserPhone phone) {
        // Gives getToPhone to the menu when the response carries data, and an empty string
        // otherwise. Nothing happens if no member has been long-pressed yet.
        if (phone != null && phone.getData() != null) {
            if (actionDialog != null) {
                actionDialog.showAllMenuItems(phone.getData().getToPhone());
            }
        } else {
            if (actionDialog != null) {
                actionDialog.showAllMenuItems("");
            }
        }
    }



    //加入搜索记录
    private void addSearchHistory(String str) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // A new term goes to index 0, and a term already present is not moved. For example [b, a]
        // plus c gives [c, b, a], while [c, b, a] plus b stays unchanged.
        if (!searchHistory.contains(str)) {
            searchHistory.add(0, str);
        }

        // The height is recomputed first because the entry count may have just crossed the
        // six-entry threshold.
        updateHistoryListHeight();

        historyAdapter.notifyDataSetChanged();

    }

    //更新界面数据
    private void updateContactsList(List<OrgUserListDefRelational> contacts) {

        // A null list is shown as an empty one.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }

        // The adapter is null until initView builds it, so calls made before that only skip the
        // update.
        if (contactsAdapter != null) {
            contactsAdapter.setUsers(contacts);
        }

    }

    //删除搜索记录
    private void removeSearchHistory(String str) {
        DebugLog.logInfo(logTag, "delStr = " + str);
        // Removes by the index of the first match. An unknown term changes nothing, but the height
        // and the list still refresh.
        if (searchHistory != null && searchHistory.contains(str)) {

            Timber.i("deleteHistory index = %s", searchHistory.indexOf(str));
            searchHistory.remove(searchHistory.indexOf(str));
        }
        updateHistoryListHeight();
        historyAdapter.notifyDataSetChanged();

    }

    //查找联系人
    private void filterContacts(String name) {

        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }
        // Hides any hint left by the previous query before the new result decides whether to show
        // it again.
        this.updateEmptyHint(View.GONE, "");
        // Empty input shows contactsList directly and leaves filteredContacts as it was.
        if (TextUtils.isEmpty(name)) {//没有输入值,显示所有数据;
            updateContactsList(contactsList);
        } else {//控制搜索结果界面显示内容
            applyContactFilter(name);

            // The hint names the query, so a search with no match shows that query inside the
            // message text.
            if (filteredContacts == null || filteredContacts.size() <= 0) {//空结果界面显示

                this.updateEmptyHint(View.VISIBLE, name);
            }
        }

    }

    //加载缓存中的联系人信息
    private void loadCachedContacts(String orgId) {
        Timber.i("loadCacheOrgUserList begin");
        // When the app holds no cache, a new ListDataCache is used so that the lookup below still
        // runs.
        ListDataCache listDataCache = AppContext.getInstance().getListDataCache();

        if (listDataCache == null) {
            listDataCache = new ListDataCache();
        }
        // The cached list is taken only for a non-empty org id that has an entry. The raw cast
        // trusts the cache's element type.
        if (!TextUtils.isEmpty(orgId) && listDataCache.getOrgUsers().containsKey(orgId)) {
            contactsList = (List) listDataCache.getOrgUsers().get(orgId);
        }

        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }
        // An empty start shows the waiting dialog, and onContactsLoaded hides it after the
        // background load.
        if (contactsList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mContactsList size = %s", contactsList.size());
    }

    //匹配出的数据
    private void applyContactFilter(String filterText) {

        //清空匹配出来的数据
        filteredContacts.clear();
        // Nothing is added when the source list is null or empty, so the adapter then receives an
        // empty list.
        if (contactsList != null && contactsList.size() > 0) {
            if (TextUtils.isEmpty(filterText)) {
                filteredContacts.addAll(contactsList);
            }
            for (OrgUserListDefRelational o : contactsList) {
                // A case-sensitive substring test on remark or pinyin. For example, a query "zh"
                // keeps a contact whose getPinYin contains "zh".
                if (o.getOrgRemark().contains(filterText) || o.getPinYin().contains(filterText)) {
                    filteredContacts.add(o);
                }
            }
        }
        //搜索结果布局;
        updateContactsList(filteredContacts);
    }

    //清空搜索记录本地保存的数据和内存中的数据
    private void clearSearchHistory() {
        // Clears in place, so the adapter's shared list empties too, and stores an empty
        // preference right away.
        searchHistory.clear();
        AppPrefs.setString(this, AppPrefs.userPrefsName, "search_history", "");
    }

    //获取本地保存的搜索记录
    private void loadSearchHistory() {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        searchHistory.clear();//清除原有记录
        // The whole history lives in one comma-joined preference string under the key
        // search_history.
        String strList = AppPrefs.getString(this, AppPrefs.userPrefsName, "search_history", "");
        DebugLog.logInfo(logTag, "history list = " + strList);
        if (!TextUtils.isEmpty(strList)) {
            // A stored "c,b,a" becomes [c, b, a], keeping the newest-first order that
            // saveSearchHistory wrote.
            String[] strArr = strList.split(",");
            for (String s : strArr) {
                searchHistory.add(s);
            }
        }
    }

    //在后台线程加载通讯录数据
    private void loadContactsAsync() {
        Timber.i("loadDataSync begin");
        // Each call starts its own thread with no cancellation. When calls overlap, each one
        // assigns contactsList as it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads on a worker thread, then replaces contactsList wholesale on the UI thread.
                // The adapter and the filter only pick the new list up after that hand-over.
                final List<OrgUserListDefRelational> loaded = OrgApi.getOrgContacts(orgInfo.getOrgId(), 0, includeSubOrgs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result reaches onContactsLoaded, where filterContacts replaces it
                        // with an empty list.
                        contactsList = loaded;
                        onContactsLoaded();
                    }
                });

            }
        }).start();

    }

    //初始化数据
    private void initData() {
        // Both lists are created before anything reads them. applyContactFilter calls clear on
        // filteredContacts without a null check.
        contactsList = new ArrayList<OrgUserListDefRelational>();
        filteredContacts = new ArrayList<OrgUserListDefRelational>();
        // The org id comes from this intent extra. A missing extra leads to the empty OrgListDef
        // below.
        String orgId = getIntent().getStringExtra("yuanjiao.action.intent.ORG_ID");
        orgInfo = ContactSync.findOrgByIdChecked(orgId);
        if (orgInfo == null) {
            orgInfo = new OrgListDef();
        }
        includeSubOrgs = MessageApi.isOnlineStatusHidden(getApplicationContext());
        Timber.i("initData >>> orgId = %s", orgId);

        // History is loaded before initView, which builds the history adapter around this same
        // list.
        loadSearchHistory();

        loadCachedContacts(orgId);
    }


    private void initView() {
        showHeaderBackBtn(true);
        // Falls back to a fixed title when the org has no name.
        setHeaderText(!TextUtils.isEmpty(orgInfo.getOrgName()) ? orgInfo.getOrgName() : "组织成员");
        orgContactsListView = (ListView) findViewById(R.id.org_contacts_lv);
        // The adapter starts with the cached list, which may be empty until the background load
        // finishes.
        contactsAdapter = new OrgContactsAdapter(OrgContactsActivity1.this, contactsList, orgInfo.getOrgId(), null);
        orgContactsListView.setAdapter(contactsAdapter);
        orgContactsListView.setVisibility(View.VISIBLE);

        orgContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a contact while a query is typed records that query in the history.
                String str = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    addSearchHistory(str);
                }
                // Reads the item through the adapter, so the position refers to the filtered list
                // while a search is active.
                OrgUserListDefRelational u = (OrgUserListDefRelational) contactsAdapter.getItem(position);
                if (u != null && orgInfo != null) {
                    O2OSessionActivity1.startO2OSessionActivityWithTag(OrgContactsActivity1.this, u.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG, orgInfo.getOrgId(), orgInfo.getOrgName(), "");
                }
            }
        });

        orgContactsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final OrgUserListDefRelational u = (OrgUserListDefRelational) contactsAdapter.getItem(position);
                if (u != null) {
                    // A new menu is built for each long press and replaces actionDialog, so a
                    // phone response always reaches the latest menu.
                    actionDialog = new OrgMemberMenu(OrgContactsActivity1.this, getMyUid(), u);
                    actionDialog.setCallback(new OrgMemberMenu.OrgMenuCallback() {
                    });
                    // When a browse record exists, the menu opens later, from the
                    // SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC event in onEventMainThread.
                    // Otherwise it opens at once with no phone.
                    if (BrowseLowerOrgUserDef.isExist(u.getUid())) {
                        BrowseLowerOrgUserDef def = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(u.getUid());
                        ShareServiceFacade.getLowerOrgUserPhone("", getMyUid(), getMyUid(), def.getFromOrgId(), def.getToOrgId(), def.getToUid());
                    } else {
                        actionDialog.showAllMenuItems("");
                    }
                }
                // Returning true consumes the long press, so onItemClick does not fire as well.
                return true;
            }
        });

        emptyNoticeText = (TextView) findViewById(R.id.org_contactsl_noting_tv);
        searchEditText = (EditText) findViewById(R.id.org_contacts_editer);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("mInputEditText addTextChangedListener");
                /**
                 * 对列表进行过滤
                 */
                if (!TextUtils.isEmpty(s.toString())) {
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    filterContacts(s.toString());
                } else {
                    updateEmptyHint(View.GONE, "");
                    filteredContacts.clear();
                    updateContactsList(contactsList);
                }

            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the history panel only when at least one entry exists.
                if (hasFocus) {
                    if (searchHistory != null && searchHistory.size() > 0) {
                        historyView.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        updateHistoryListHeight();
                    }
                } else {
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });

        // Clicking a field that already has focus fires no focus change, so this listener reopens
        // the panel.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchHistory != null && searchHistory.size() > 0) {
                    historyView.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    updateHistoryListHeight();
                }
            }
        });

        historyView = findViewById(R.id.org_contacts_history_view);
        historyListView = (ListView) findViewById(R.id.org_contacts_history);
        // Shares searchHistory with the activity, so add, remove and clear act on the adapter's
        // data directly.
        historyAdapter = new HistoryListViewAdapter(searchHistory);
        historyListView.setAdapter(historyAdapter);
        noHistoryText = (TextView) findViewById(R.id.org_contacts_no_history_tv);

        // The history panel and cancel button start hidden, and the focus or click listeners
        // reveal them.
        historyView.setVisibility(View.GONE);

        cancelButton = (TextView) findViewById(R.id.org_contacts_cancelbtn);
        cancelButton.setVisibility(View.GONE);


        // Tapping the no-history text erases all history, both in memory and in preferences.
        noHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
                historyView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                ActivityLauncher.hideKeyboard(OrgContactsActivity1.this, searchEditText.getWindowToken());

            }
        });


        // Sets the first height for the loaded history before any interaction.
        updateHistoryListHeight();

        // Started last because onContactsLoaded reads searchEditText and contactsAdapter, which
        // must exist by then.
        loadContactsAsync();

    }

    private void onContactsLoaded() {
        Timber.i("loadDataSync end");

        // Posts the update to the UI thread. It then hides the waiting dialog, hands over the new
        // list and re-runs the current query so that the results reflect the fresh data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                if (contactsAdapter != null) {
                    contactsAdapter.setUsers(contactsList);
                }
                filterContacts(searchEditText.getText().toString());
            }
        });
    }

    //保存搜索记录
    private void saveSearchHistory() {
        String strHistory = "";
        // Joins the entries newest first, for example [c, b, a] becomes "c,b,a", which
        // loadSearchHistory splits back.
        for (String str : searchHistory) {
            // A comma goes in front of every entry after the first, and an empty history stores an
            // empty string.
            strHistory = TextUtils.isEmpty(strHistory) ? strHistory : (strHistory + ",");//第二条记录加","
            strHistory += str;

        }
        AppPrefs.setString(this, AppPrefs.userPrefsName, "search_history", strHistory);
    }

    //更新记录列表显示高度
    private void updateHistoryListHeight() {
        LinearLayout.LayoutParams layoutParams;
        // More than six entries fixes the list at 216 dp and lets it scroll; six or fewer use wrap
        // content. For example, 7 entries give 216 dp, 6 wrap.
        if (searchHistory != null && searchHistory.size() > 6) {
            // The cast expects the history ListView to sit inside a LinearLayout.
            layoutParams = (LinearLayout.LayoutParams) historyListView.getLayoutParams();
            layoutParams.height = DensityUtil.dpToPx(216.0F, this);
        } else {
            layoutParams = (LinearLayout.LayoutParams) historyListView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        historyListView.setLayoutParams(layoutParams);
    }

    //搜索记录删除后,根据记录数量控制搜索记录View字体和删除按钮字体显示
    private void updateHistoryVisibility() {
        // After a deletion, the panel and cancel button hide once the last entry is gone;
        // otherwise they stay and the height is refreshed.
        if (searchHistory == null || searchHistory.size() <= 0) {
            historyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            updateHistoryListHeight();
        }
    }


    //通讯录中搜索结果显示控制
    private void updateEmptyHint(int visibility, String searchFor) {

        // The message text is set only when showing the hint, so hiding it leaves the old text in
        // place.
        if (visibility == View.VISIBLE) {
            emptyNoticeText.setText("没有找到与 \"" + searchFor + "\" 相关的人员");
        }
        emptyNoticeText.setVisibility(visibility);

    }

    @Override
    protected void onPause() {

        // The history is written on every pause, so entries added or removed during the visit
        // persist even if the activity is later destroyed.
        this.saveSearchHistory();

        ActivityLauncher.hideKeyboard(OrgContactsActivity1.this, searchEditText.getWindowToken());
        super.onPause();
    }

    //历史记录列表adapter
    private class HistoryListViewAdapter extends BaseAdapter {

        /**
         * The same list instance as the activity's searchHistory.
         */
        List<String> items;


        //构造函数;
        public HistoryListViewAdapter(List<String> items) {

            this.items = items;

        }

        @Override
        public int getCount() {

            // A null list counts as zero rows.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            if (items != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered, and its ViewHolder is
            // stored in the tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(OrgContactsActivity1.this).inflate(R.layout.search_history_list_item, null);
                viewHolder.itemNameText = (TextView) convertView.findViewById(R.id.search_history_item_name_tv);
                viewHolder.deleteButton = (PrintButton) convertView.findViewById(R.id.search_history_item_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.itemNameText.setText(items.get(position));
            // Listeners are reattached on every bind so they capture this row's current position
            // rather than the position of a recycled view.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeSearchHistory already refreshes the list. updateHistoryVisibility then
                    // hides the panel if this was the last entry.
                    removeSearchHistory(items.get(position));
                    historyAdapter.notifyDataSetChanged();
                    updateHistoryVisibility();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filters by the tapped term without writing it into the search field, then
                    // closes the panel and the keyboard.
                    filterContacts(items.get(position));
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    ActivityLauncher.hideKeyboard(OrgContactsActivity1.this, searchEditText.getWindowToken());
                }
            });
            return convertView;
        }

        /**
         * Caches the row's two child views so getView avoids repeated findViewById calls on
         * recycled rows.
         */
        class ViewHolder {
            TextView itemNameText;
            PrintButton deleteButton;
        }
    }


}

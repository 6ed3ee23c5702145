/*
 * Lets the user pick up to 20 people from their friend categories, organizations and groups.
 * Depending on the type in the starting intent, it then opens the add-friend screen with them,
 * invites them to a group, or adds them to an organization. onCreate reads the intent, then works
 * out on a background thread which uids to hide. After that it fills, per source, a map from group
 * id to contacts, first from the cached org members and then from the database. Each map is pushed
 * to its expandable-list adapter on the UI thread. Selection lives in selectedUsers plus a
 * uid-keyed map of chips in a bottom strip, and both the list checkboxes and the search list share
 * it. Org and group add results come back as EventBus events, which close the waiting dialog and
 * the screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.event.KeyboardUtil;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 从圆角通讯录中选择联系人，添加为好友或组织、群组成员
 */
public class AddByWeibangContact extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = AddByWeibangContact.class.getSimpleName();

    /**
     * Uids left out of every list and search. loadOriginUserIds fills it on a background thread
     * with the existing friends (type 0), org members (type 1) or group members (type 2), plus the
     * current user's own uid.
     */
    private List<String> excludedUids;
    /**
     * Read from the intent and defaults to 0. With 0 the OK button hands the picks to
     * AddFriendSimpleActivity, 1 adds them to org sourceId, and 2 invites them to group sourceId.
     * For any other value submitSelected returns without sending or showing the waiting dialog.
     */
    private int sourceType;
    /**
     * Id of the org (type 1) or group (type 2) being added to. The loaders skip that org or group
     * so it does not list its own members.
     */
    private String sourceId;

    /**
     * Current picks in pick order. SelectableContact compares by uid, so the same person reached
     * through several orgs, groups or search counts once. The checkbox and search handlers cap the
     * list at 20.
     */
    private List<SelectableContact> selectedUsers;
    /**
     * Bottom-strip chip for each selected uid. removeSelected uses it to take the right view out
     * of bottomHl.
     */
    private HashMap<String, View> selectedViews;
    /**
     * Passed to OrgApi.getOrgContacts in loadOrgs and set in initData from
     * MessageApi.isOnlineStatusHidden.
     */
    private boolean showHidden = false;

    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * Page views for the pager. setupPager adds the category list only when sourceType is not 0,
     * and the org list only when ContactSync.isOrgUser() is true.
     */
    public FloatingGroupExpandableListView categoryListView;
    public FloatingGroupExpandableListView orgListView;
    public FloatingGroupExpandableListView groupListView;

    /**
     * Each adapter starts with the list and map built in initData. The notify*Ui methods later
     * swap in newer ones through updateData.
     */
    private ContactExpandableAdapter categoryAdapter;
    private ContactExpandableAdapter orgAdapter;
    private ContactExpandableAdapter groupAdapter;

    /**
     * Floating-group wrappers around the three adapters. Each must be notified too after its inner
     * adapter's data changes.
     */
    private WrapperExpandableListAdapter categoryWrapperAdapter;
    private WrapperExpandableListAdapter orgWrapperAdapter;
    private WrapperExpandableListAdapter groupWrapperAdapter;

    /**
     * Category id to the contacts shown under it. categoryList gives the order and names of those
     * category headers.
     */
    private HashMap<String, List<SelectableContact>> categoryUsersMap;
    private List<GroupItem> categoryList;

    /**
     * Org id to members. It is first filled in place from the cache, then replaced by the partial
     * load (if the cache was empty) and finally by the full load.
     */
    private HashMap<String, List<SelectableContact>> orgUsersMap;
    private List<GroupItem> orgList;

    /**
     * Group id to members, replaced whole by loadGroupData.
     */
    private HashMap<String, List<SelectableContact>> groupUsersMap;
    private List<GroupItem> groupList;

    /**
     * Every edit here reruns the search through the text watcher set in bindViews.
     */
    private EditText searchEditor;

    /**
     * Search-mode views. Tapping the editor hides memTabs and shows searchLayout and the cover;
     * onBackPressed reverses this.
     */
    private View memTabs;
    private View noResultLayout;
    private TextView noResultText;
    private View searchLayout;
    private View searchCoverView;
    private ListView searchListView;
    private SearchListViewAdapter searchAdapter;

    /**
     * Waiting dialog shown after an org or group submit. onEventMainThread cancels it, and its
     * dismiss listener then runs onBackPressed.
     */
    private CustomDialog loadingDialog;

    /**
     * Matches for the current keyword in category, org, group order. searchUsers replaces this
     * list rather than filling it.
     */
    public List<SearchUserDef> searchResults;

    /**
     * Wraps one search match. type is the ordinal of the source kind, and groupId is the category,
     * org or group it was found in; the search row uses that id to look up and show the source's
     * name.
     */
    private SearchUserDef buildSearchUser(String uid,String groupId,int type,String userName,String pinyin){
        SearchUserDef searchUserDef = new SearchUserDef();
            searchUserDef.setUid(uid);
            searchUserDef.setOriginClassifyId(groupId);
            searchUserDef.setUserClassify(type);
            searchUserDef.setDisplayName(userName);
            searchUserDef.setStringKey(pinyin);
        return searchUserDef;
    }

    /**
     * Builds one list row. isPass becomes the agreed flag, which only the org tab displays;
     * groupId records the category, org or group the row belongs to.
     */
    private SelectableContact buildSelectableUser(String uid,String userName,String avatar,boolean isPass,String pinyin,String groupId){
        SelectableContact contact = new SelectableContact();
        contact.setUid(uid);
        contact.setNickname(userName);
        contact.setAvatarUrl(avatar);
        contact.setAgreed(isPass);
        contact.setOriginId(groupId);
        contact.setPinYin(pinyin);
        return contact;
    }

    /**
     * Header row for one category, org or group; its id is the key into the matching users map.
     */
    private GroupItem buildGroupItem(String groupId,String groupName){
        GroupItem groupItem = new GroupItem();
        groupItem.setGroupId(groupId);
        groupItem.setGroupName(groupName);
        return groupItem;
    }

    /**
     * Full org load. For each org it reads all contacts with OrgApi.getOrgContacts, drops excluded
     * uids and members flagged org no-disturb, and names each by org remark when set, else by
     * nickname. Both new collections are built locally and assigned only at the end, so the
     * adapter is never handed a half-built map. Null or empty input gives an empty list and map.
     */
    private void loadOrgs(List<OrgListDef> orgListDefs){
        HashMap<String, List<SelectableContact>> orgUsersMaps = new HashMap<>();
        Timber.i("loadDbAll orguserlist begin");
        List<GroupItem> giList = new ArrayList<>();
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (OrgListDef orgDef : orgListDefs) {
                // In org mode the org being added to is skipped, so none of its current members
                // are offered.
                if (sourceType == 1) {
                    if (TextUtils.equals(orgDef.getOrgId(), sourceId)) {
                        continue;
                    }
                }
                List<OrgUserListDefRelational> userList = OrgApi.getOrgContacts(orgDef.getOrgId(), 0,
                        showHidden);
                List<SelectableContact> humanList = new ArrayList<>();
                for (OrgUserListDefRelational userDef : userList) {
                    //圆角通讯录，不显示自己以及某些情况下不显示的用户
                    if (excludedUids.contains(userDef.getUid()) || userDef.isOrgNoDisturb()) {
                        continue;
                    }
                    String nickName = userDef.getNickname();
                    // An org remark, when present, overrides the nickname. For example, nickname
                    // "Wang" with remark "Wang (finance)" is listed as "Wang (finance)".
                    if (!TextUtils.isEmpty(userDef.getOrgRemark())) {
                        nickName = userDef.getOrgRemark();
                    }
                    humanList.add(buildSelectableUser(userDef.getUid(), nickName, userDef.getAvatarThumbnailUrl(), userDef.isAgree(), userDef.getPinYin(), orgDef.getOrgId()));
                }
                // The org is entered even when no member passes the filters, so it still shows,
                // with a count of 0.
                orgUsersMaps.put(orgDef.getOrgId(), humanList);
                giList.add(buildGroupItem(orgDef.getOrgId(), orgDef.getOrgName()));
            }
        }
        // Runs on the loader thread; notifyOrgUi afterwards hands these fresh references to the
        // adapter on the UI thread.
        orgList = giList;
        orgUsersMap = orgUsersMaps;
        Timber.i("loadDbAll orguserlist end");
    }

    /**
     * Fills orgUsersMap in place from the cached org-to-members map, using the same filters and
     * remark rule as loadOrgs. It leaves orgList untouched, so these members appear only once
     * loadOrgDataAsync sets orgList to the user's orgs. It runs on the UI thread from onIdsLoaded,
     * just before the background loads start.
     */
    private void loadOrgUsersFromCache(ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgListMaps){
        Timber.i("loadCacheOrgUserList >>> begin");
        // The existing map is cleared rather than replaced. It is the same object orgAdapter
        // received in initView, so the adapter sees the cached members without an updateData call.
        if(orgUsersMap == null){
            orgUsersMap = new HashMap<>();
        }else{
            orgUsersMap.clear();
        }
        if (orgListMaps != null && orgListMaps.size() > 0) {
            for (Map.Entry<String, List<OrgUserListDefRelational>> entry : orgListMaps.entrySet()) {
                String groupKey = entry.getKey();
                List<OrgUserListDefRelational> humanList = entry.getValue();
                List<SelectableContact> results = new ArrayList<>();
                for (OrgUserListDefRelational userDef : humanList) {
                    //圆角通讯录，不显示自己以及某些情况下不显示的用户
                    if (excludedUids.contains(userDef.getUid()) || userDef.isOrgNoDisturb()) {
                        continue;
                    }
                    // Same remark-over-nickname rule as loadOrgs. The key from the cache is stored
                    // as each contact's origin id.
                    String nickName = TextUtils.isEmpty(userDef.getOrgRemark()) ? userDef.getNickname()
                            : userDef.getOrgRemark();
                    results.add(buildSelectableUser(userDef.getUid(), nickName, userDef.getAvatarThumbnailUrl(), userDef.isAgree(), userDef.getPinYin(), groupKey));
                }
                orgUsersMap.put(groupKey, results);
            }
        }
        Timber.i("loadCacheOrgUserList >>> end usersMap size = %s", orgUsersMap.size());
    }

    /**
     * Quick first pass, used by loadOrgDataAsync only when the cache produced no members. It
     * passes 30 to OrgApi.loadSimpleOrgUsers for each org and stops after 20 orgs. It then
     * replaces orgList and orgUsersMap whole; loadOrgs replaces them again right after.
     */
    private void loadSimpleOrgUsers(List<OrgListDef> orgListDefs){
        HashMap<String, List<SelectableContact>> orgsMap = new HashMap<>();
        List<GroupItem> tempList = new ArrayList<>();
        Timber.i("loadDbAll simpleorguserlist begin");
        if (orgListDefs != null && orgListDefs.size() > 0) {
            int orgCount = 0;
            for (OrgListDef orgDef : orgListDefs) {
                // The skipped target org is not counted toward the 20-org limit. For example, with
                // 25 orgs of which one is the target, the first 20 of the other 24 are loaded.
                if (sourceType == 1) {
                    if (TextUtils.equals(orgDef.getOrgId(), sourceId)) {
                        continue;
                    }
                }
                List<OrgUserListDefRelational> relationalList = OrgApi.loadSimpleOrgUsers(orgDef.getOrgId(), 30);
                List<SelectableContact> selectableContacts = new ArrayList<>();
                for (OrgUserListDefRelational userDef : relationalList) {
                    //圆角通讯录，不显示自己以及某些情况下不显示的用户
                    if (excludedUids.contains(userDef.getUid()) || userDef.isOrgNoDisturb()) {
                        continue;
                    }
                    String nickName = userDef.getNickname();
                    if (!TextUtils.isEmpty(userDef.getOrgRemark())) {
                        nickName = userDef.getOrgRemark();
                    }
                    selectableContacts.add(buildSelectableUser(userDef.getUid(), nickName, userDef.getAvatarThumbnailUrl(), userDef.isAgree(), userDef.getPinYin(), orgDef.getOrgId()));
                }
                orgsMap.put(orgDef.getOrgId(), selectableContacts);
                tempList.add(buildGroupItem(orgDef.getOrgId(), orgDef.getOrgName()));
                orgCount++;
                // orgCount is incremented after the org is added, so exactly 20 orgs are kept when
                // more are available.
                if (orgCount >= 20) {
                    break;
                }
            }
        }
        orgList = tempList;
        orgUsersMap = orgsMap;
        Timber.i("loadDbAll simpleorguserlist end");
    }

    /**
     * Case-sensitive substring match on nickname or pinyin across the category, org and group
     * maps, in that order. Results therefore come grouped by source, which the search adapter's
     * header logic relies on. A person found in two orgs appears twice, once per org. An empty
     * keyword clears the current list and returns without searching.
     */
    private void searchUsers(String keyword) {
        Timber.i("loadSearchResults >>> inputText= %s", keyword);
        if (TextUtils.isEmpty(keyword)) {
            searchResults.clear();
            return;
        }
        Timber.i("loadSearchResults >>> search begin");
        List<SearchUserDef> resultTemps = new ArrayList<>();
        if (categoryUsersMap != null && categoryUsersMap.size() > 0) {
            for (List<SelectableContact> contacts : categoryUsersMap.values()) {
                if (contacts != null && contacts.size() > 0) {
                    for (SelectableContact contact : contacts) {
                        // Either field may match. For example, keyword "li" matches a contact
                        // whose pinyin is "zhangli" even if the nickname holds no "li".
                        if(contact.getNickname().contains(keyword) || contact.getPinYin().contains(keyword)){
                            resultTemps.add(buildSearchUser(contact.getUid(),contact.getOriginId(),
                                    SearchUserDef.UserOriginClassify.CATEGORY.ordinal(),contact.getNickname(),contact.getPinYin()));
                        }
                    }
                }
            }
        }

        if (orgUsersMap != null && orgUsersMap.size() > 0) {
            for (List<SelectableContact> contacts : orgUsersMap.values()) {
                if (contacts != null && contacts.size() > 0) {
                    for (SelectableContact contact : contacts) {
                        if (contact.getNickname().contains(keyword) || contact.getPinYin().contains(keyword)) {
                            resultTemps.add(buildSearchUser(contact.getUid(),contact.getOriginId(),
                                    SearchUserDef.UserOriginClassify.ORG.ordinal(), contact.getNickname(), contact.getPinYin()));
                        }
                    }
                }
            }
        }
        if (groupUsersMap != null && groupUsersMap.size() > 0) {
            for (List<SelectableContact> contacts : groupUsersMap.values()) {
                if (contacts != null && contacts.size() > 0) {
                    for (SelectableContact contact : contacts) {
                        if (contact.getNickname().contains(keyword) || contact.getPinYin().contains(keyword)) {
                            resultTemps.add(buildSearchUser(contact.getUid(),contact.getOriginId(),
                                    SearchUserDef.UserOriginClassify.GROUP.ordinal(), contact.getNickname(), contact.getPinYin()));
                        }
                    }
                }
            }
        }
        // A new list replaces the old one, so the adapter must be handed it again;
        // refreshSearchResults does this after each call.
        searchResults = resultTemps;
        Timber.i("loadSearchResults >>> search end");
    }

    /**
     * methodName is only logged. On the UI thread this hands the current orgList and orgUsersMap
     * references to the org adapter, refreshes its wrapper and re-checks auto-expansion.
     */
    private void notifyOrgUi(final String methodName){
        Timber.i("notifyOrgUIDataChanged >>> enter = %s", methodName);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orgAdapter != null) {
                    orgAdapter.updateData(orgList, orgUsersMap);
                }
                if(orgWrapperAdapter != null){
                    orgWrapperAdapter.notifyDataSetChanged();
                }
                expandGroups();
            }
        });
    }

    /**
     * Joins the selected uids with commas; for example, picks a, b and c give "a,b,c" once the
     * trailing comma is deleted. This needs at least one pick, which the OK handler checks before
     * calling. Type 2 invites through ContactSync.inviteUsersToGroup, and type 1 adds through
     * OrgApi.addOrgUsersWithRemark with the picks and the current user's uid.
     */
    private void submitSelected(){
        StringBuffer userStringBuff = new StringBuffer();
            for (SelectableContact selectedUser : selectedUsers) {
                userStringBuff.append(selectedUser.getUid());
                userStringBuff.append(",");
            }
            userStringBuff.deleteCharAt(userStringBuff.length() - 1);
            String userStrs = userStringBuff.toString();
            switch (sourceType) {
                case 2:
                    ContactSync.inviteUsersToGroup(userStrs, sourceId, "");
                    break;
                case 1:
                    JSONArray jsonArray = new JSONArray();
                    for (SelectableContact chooseHuman : selectedUsers) {
                        try {
                            JSONObject user = new JSONObject();
                            user.put("uid", chooseHuman.getUid());
                            user.put("org_remark", chooseHuman.getNickname());
                            jsonArray.put(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    OrgApi.addOrgUsersWithRemark(OrgParamDef.newRemarkDef(getMyUid(), sourceId, selectedUsers));
                    break;
                default:
                    return;
            }
            // Reached only for types 1 and 2. The dialog stays up until onEventMainThread cancels
            // it on the matching add result.
            showDoneDialog();
    }

    /**
     * Runs after every edit and once more after all data is loaded. It hides the touch-blocking
     * cover so results can be tapped, and searches the editor text. When nothing matches it shows
     * a message quoting the keyword; empty text clears the results. The result list is passed to
     * the adapter in every case, since searchUsers swaps in a new list.
     */
    private void refreshSearchResults(){
        searchCoverView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        // Guards against a null list, since searchUsers and the empty-text branch below call clear
        // on it.
        if(searchResults == null){
            searchResults = new ArrayList<>();
        }
        String sKey = searchEditor.getText().toString();
        if(!TextUtils.isEmpty(sKey)){
            searchUsers(sKey);
            if(searchResults.size() <= 0){
                noResultLayout.setVisibility(View.VISIBLE);
                noResultText.setText("没有找到与 \"" + sKey + "\" 相关的对象");
            }
        }else{
            searchResults.clear();
        }
        searchAdapter.updateResults(searchResults);
    }

    /**
     * Must run before initView, because the adapters built there take the maps and lists created
     * here. It ends by starting the exclusion-uid thread, which in turn triggers all of the data
     * loading.
     */
    private void initData(){
        Intent intent = this.getIntent();
        if (intent != null) {
            // Without these extras sourceType stays 0 (add-friend mode) and sourceId stays null.
            sourceType = intent.getIntExtra("yuanjiao.intent.action.contacts.TYPE", 0);
            sourceId = intent.getStringExtra("yuanjiao.intent.action.contacts.ID");
        }

        categoryUsersMap = new HashMap<>();
        orgUsersMap = new HashMap<>();
        groupUsersMap = new HashMap<>();

        categoryList = new ArrayList<>();
        orgList = new ArrayList<>();
        groupList = new ArrayList<>();

        searchResults = new ArrayList<>();

        showHidden = MessageApi.isOnlineStatusHidden(getApplicationContext());

        loadOriginUserIds();
    }

    /**
     * Opens a tab's only group when it has exactly one, so its members show without a tap; tabs
     * with zero or several groups are left alone. It is called after every data push.
     */
    private void expandGroups(){
        if(categoryAdapter.getGroupCount() == 1){
            categoryListView.expandGroup(0);
        }
        if(groupAdapter.getGroupCount() == 1){
            groupListView.expandGroup(0);
        }
        if(orgAdapter.getGroupCount() == 1){
            orgListView.expandGroup(0);
        }
    }

    /**
     * Sets up the OK button and builds one expandable list per source, each bound to the maps from
     * initData. setupPager then needs these list views, and bindBottomViews creates selectedUsers
     * before any checkbox or OK tap can use it.
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("圆角通讯录添加");
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no picks, only a toast is shown and nothing is sent.
                        if (selectedUsers.size() <= 0) {
                            ToastUtils.showText(AddByWeibangContact.this, "您没有选择人员");
                            return;
                        }
                        // Friend mode hands each pick's uid, name, avatar and sex to
                        // AddFriendSimpleActivity as ContentValues, then closes this screen. Sex
                        // is read from the stored user record: "1" maps to male and any other
                        // value, including empty, maps to female.
                        if (sourceType == 0) {
                            ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                            for (int i = 0; i < selectedUsers.size(); i++) {
                                SelectableContact selectedUser = selectedUsers.get(i);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("friend_id", selectedUser.getUid());
                                contentValues.put("nick_name", selectedUser.getNickname());
                                contentValues.put("avatar_url", selectedUser.getAvatarUrl());
                                UserInfoDef dbUserDef = UserInfoDef.getDbUserDef(selectedUser.getUid());
                                String sex = dbUserDef.getSex();
                                boolean sexFlag = TextUtils.equals("1", sex);
                                contentValues.put("sex", sexFlag ? "男" : "女");
                                list.add(contentValues);
                            }
                            AddFriendSimpleActivity.startWithList(AddByWeibangContact.this, 4, list);
                            finishActivity();
                        } else {
                            // Org and group modes submit first, then disable the header's right
                            // button while the result is awaited.
                            submitSelected();
                            setHeaderRightEnable(false);
                            if (selectedUsers.size() > 20) {
                                ToastUtils.showText(AddByWeibangContact.this, "请求已发送，正在处理");
                            }
                        }
                    }
                });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each list is inflated without a parent because it is added to the pager as a page.
        categoryListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        categoryAdapter = new ContactExpandableAdapter(categoryUsersMap, categoryList, TYPE_FRIEND);
        categoryWrapperAdapter = new WrapperExpandableListAdapter(categoryAdapter);
        categoryListView.setAdapter(categoryWrapperAdapter);
        categoryListView.setGroupIndicator(null);

        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        groupAdapter = new ContactExpandableAdapter(groupUsersMap, groupList, TYPE_GROUP);
        groupWrapperAdapter = new WrapperExpandableListAdapter(groupAdapter);
        groupListView.setAdapter(groupWrapperAdapter);
        groupListView.setGroupIndicator(null);

        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        orgAdapter = new ContactExpandableAdapter(orgUsersMap, orgList, TYPE_ORG);
        orgWrapperAdapter = new WrapperExpandableListAdapter(orgAdapter);
        orgListView.setAdapter(orgWrapperAdapter);
        orgListView.setGroupIndicator(null);
        setupPager();
        bindBottomViews();
        bindViews();
    }

    /**
     * Wires up search mode and creates the search adapter over a fresh empty result list.
     */
    private void bindViews(){
        searchResults = new ArrayList<>();
        memTabs = findViewById(R.id.select_contact_mem_tabs);
        noResultLayout = findViewById(R.id.select_contact_search_noting_layout);
        noResultText = (TextView) findViewById(R.id.select_contact_search_noting_tv);
        searchLayout = findViewById(R.id.select_contact_search_layout);
        searchListView = (ListView) findViewById(R.id.select_contact_search_listview);
        searchCoverView = findViewById(R.id.select_contact_viewpage_cover_bg);
        // The empty listener makes the cover consume taps, so the tabs underneath cannot be used
        // while it is shown.
        searchCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.search_header_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(AddByWeibangContact.this);
            }
        });
        searchAdapter = new SearchListViewAdapter(searchResults);
        searchListView.setAdapter(searchAdapter);
        searchEditor = (EditText) findViewById(R.id.search_header_editer);
        // Tapping the editor enters search mode. The cover stays until the first edit hides it in
        // refreshSearchResults.
        searchEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memTabs.setVisibility(View.GONE);
                searchCoverView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        // The Done action and the Enter key are consumed, so they do nothing beyond the live
        // search the text watcher already runs; other actions are left to the default handling.
        searchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, including the clear done by onBackPressed, which therefore
            // empties the results.
            @Override
            public void afterTextChanged(Editable s) {
                refreshSearchResults();
            }
        });
    }

    /**
     * bottomHs is the scrolling strip, shown only while something is picked; bottomHl holds one
     * chip per pick.
     */
    private View bottomHs;
    private ViewGroup bottomHl;

    /**
     * Creates the selection list and chip map. Both must exist before any list row or search
     * result is clicked.
     */
    private void bindBottomViews(){
        bottomHs = findViewById(R.id.select_contact_bottom_hs);
        bottomHl = (ViewGroup) findViewById(R.id.select_contact_bottom_layout);
        selectedUsers = new ArrayList<>();
        selectedViews = new HashMap<>();
    }

    /**
     * Pages are contacts (not in friend mode), then organizations (only for org users), then
     * groups. Tab positions therefore depend on sourceType and the account: in friend mode for a
     * non-org user, groups is the only page. Each page view is tagged with a name string before
     * the adapter is built.
     */
    private void setupPager(){
        Vector<View> pageViews = new Vector<View>();
        if (sourceType != 0) {
            pageViews.add(categoryListView);
            categoryListView.setTag("联系人");
        }
        if(ContactSync.isOrgUser()){
            pageViews.add(orgListView);
            orgListView.setTag("组织");
        }
        pageViews.add(groupListView);
        groupListView.setTag("群组");
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.select_contact_pager);
        // The offscreen limit equals the page count, so every list stays attached while swiping.
        viewPager.setOffscreenPageLimit(pageViews.size());
        viewPager.setAdapter(adapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.select_contact_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.select_contact_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Keeps the tab indicator on the page the underline indicator moves to.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Posts a search refresh to the UI thread once loading finishes, so a keyword typed during
     * loading is matched against the full data.
     */
    private void refreshSearchOnUi(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSearchResults();
            }
        });
    }

    /**
     * Builds the friend-category tab. In friend mode (sourceType 0), and when there are no
     * categories, the list and map stay empty, matching setupPager, which then leaves this tab
     * out. Otherwise each category lists its persons minus excluded uids, named by person remark
     * when set. The agreed flag is always false here.
     */
    private void loadCategoryData(){
        Timber.i("loadDbAll CategoryList >>> begin");
        List<GroupItem> ctList = new ArrayList<>();
        HashMap<String, List<SelectableContact>> ctUsersMap = new HashMap<>();
        List<CategoryListDef> categoryListDefs = CategoryListDef.getDbCategoryList();
        if (categoryListDefs != null && categoryListDefs.size() > 0) {
            if (sourceType != 0) {
                List<PersonInfoDef> userList;
                for (CategoryListDef clDef : categoryListDefs) {
                    userList = ContactSync.getPersonsByCategoryId(clDef.getCategoryId());
                    List<SelectableContact> userDefs = new ArrayList<>();
                    for (PersonInfoDef userDef : userList) {
                        if (excludedUids.contains(userDef.getUid())) {
                            continue;
                        }
                        String nickName = userDef.getNickname();
                        if (!TextUtils.isEmpty(userDef.getPersionRemark())) {
                            nickName = userDef.getPersionRemark();
                        }
                        userDefs.add(buildSelectableUser(userDef.getUid(), nickName, userDef.getAvatarThumbnailUrl(), false, userDef.getPinYin(), clDef.getCategoryId()));
                    }
                    ctUsersMap.put(clDef.getCategoryId(), userDefs);
                    ctList.add(buildGroupItem(clDef.getCategoryId(), clDef.getCategoryName()));
                }
            }
        }
        categoryList = ctList;
        categoryUsersMap = ctUsersMap;
        Timber.i("loadDbAll CategoryList >>> end");
    }

    /**
     * Builds the group tab from the current user's groups. In group mode the target group is
     * skipped, excluded uids are dropped, and a group remark overrides the nickname. Groups with
     * no remaining members still get an entry.
     */
    private void loadGroupData(){
        Timber.i("loadDbAll grouplist begin");
        List<GroupItem> glList = new ArrayList<>();
        HashMap<String, List<SelectableContact>> grUsersMap = new HashMap<>();
        List<GroupListDef> groupListDefs = ContactSync.getGroupList(getMyUid());
        if (groupListDefs != null && groupListDefs.size() > 0) {
            List<GroupUserListDef> guDefList;
            for (GroupListDef groupListDef : groupListDefs) {
                //圆角通讯录，不显示当前要添加成员的群组
                if (sourceType == 2) {
                    if (TextUtils.equals(groupListDef.getGroupId(), sourceId)) {
                        continue;
                    }
                }
                guDefList = ContactSync.getGroupUserList(groupListDef.getGroupId());
                List<SelectableContact> contacts = new ArrayList<>();
                for (GroupUserListDef guDef : guDefList) {
                    //圆角通讯录，不显示自己以及某些情况下不显示的用户
                    if (excludedUids.contains(guDef.getUid())) {
                        continue;
                    }
                    String nickName = guDef.getNickname();
                    if (!TextUtils.isEmpty(guDef.getGroupRemark())) {
                        nickName = guDef.getGroupRemark();
                    }
                    contacts.add(buildSelectableUser(guDef.getUid(), nickName, guDef.getAvatarThumbnailUrl(), false, guDef.getPinYin(), groupListDef.getGroupId()));
                }
                grUsersMap.put(groupListDef.getGroupId(), contacts);
                glList.add(buildGroupItem(groupListDef.getGroupId(), groupListDef.getGroupName()));
            }
        }
        groupList = glList;
        groupUsersMap = grUsersMap;
        Timber.i("loadDbAll grouplist end");
    }

    //后台加载联系人、组织和群组数据
    private void loadOrgDataAsync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Categories, org names, groups and then org members are each pushed to the UI as
                // soon as they are built, so the earlier tabs fill before the slower org member
                // load.
                loadCategoryData();
                notifyCategoryUi();
                Timber.i("loadDbAll orglist begin");
                List<GroupItem> tempList = new ArrayList<>();
                List<OrgListDef> orgListDefs = OrgApi.getUserOrgList(getMyUid());
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    for (OrgListDef orgListDef : orgListDefs) {
                        tempList.add(buildGroupItem(orgListDef.getOrgId(), orgListDef.getOrgName()));
                    }
                    // orgList is replaced by tempList here, so this refresh shows the user's orgs
                    // with whatever members orgUsersMap already holds.
                    orgList = tempList;
                    notifyOrgUi("orglist");
                }
                Timber.i("loadDbAll orglist end mOrgListDefs size = %s", orgList.size());
                loadGroupData();
                notifyGroupUi();
                // The partial load runs only when the cache gave no members. Either way the full
                // load below replaces orgList and orgUsersMap afterwards.
                if(orgUsersMap == null || orgUsersMap.size() <=0){
                    loadSimpleOrgUsers(orgListDefs);
                    notifyOrgUi("simpleorguserlist");
                }
                loadOrgs(orgListDefs);
                notifyOrgUi("allorguserlist");
                // All maps are final at this point, so any keyword already typed is searched
                // again.
                refreshSearchOnUi();
            }
        }).start();
    }

    /**
     * Works out the uids to hide on a background thread. onIdsLoaded then starts the data loads,
     * so every loader filters with the complete exclusion list. For a sourceType other than 0, 1
     * or 2, only the current user's uid is excluded.
     */
    private void loadOriginUserIds(){
        Timber.i("loadOriginUserIds >>> begin");
        if(excludedUids == null){
            excludedUids = new ArrayList<>();
        }else {
            excludedUids.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(sourceType == 0){
                    // Each branch replaces the list with a fresh one from the matching lookup.
                    excludedUids = getFriendUids();
                }else if(1 == sourceType){
                    excludedUids = getOrgMemberUids(sourceId);
                }else if(2 == sourceType){
                    excludedUids = getGroupMemberUids(sourceId);
                }
                // The current user is always excluded, whichever branch ran.
                excludedUids.add(getMyUid());
                onIdsLoaded();
            }
        }).start();
    }

    /**
     * Used after a chip is tapped away. It redraws all three tabs so the person's checkbox clears
     * in every tab and group where they appear.
     */
    private void notifyAllAdapters(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categoryAdapter.notifyDataSetChanged();
                orgAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
                categoryWrapperAdapter.notifyDataSetChanged();
                groupWrapperAdapter.notifyDataSetChanged();
                orgWrapperAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * On the UI thread, hands the latest category list and map to the adapter, refreshes the
     * wrapper and re-checks auto-expansion.
     */
    private void notifyCategoryUi(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (categoryAdapter != null) {
                    categoryAdapter.updateData(categoryList, categoryUsersMap);
                }
                if(categoryWrapperAdapter != null){
                    categoryWrapperAdapter.notifyDataSetChanged();
                }
                expandGroups();
            }
        });
    }

    /**
     * Same as notifyCategoryUi, for the group tab.
     */
    private void notifyGroupUi(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupAdapter != null) {
                    groupAdapter.updateData(groupList, groupUsersMap);
                }
                if(groupWrapperAdapter != null){
                    groupWrapperAdapter.notifyDataSetChanged();
                }
                expandGroups();
            }
        });
    }

    private void onIdsLoaded(){
        Timber.i("loadOriginUserIds >>> end");
        // The cached members are read on the UI thread first, then the database loads start in the
        // background.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //先用缓存中的组织成员，再从数据库加载全部数据
                ListDataCache listDataCache = AppContext.getInstance().getContactCacheModel();
                if (listDataCache == null) {
                    // When the app has no cache model, a new empty one is used so the call below
                    // still has an object to read from.
                    listDataCache = new ListDataCache();
                }
                loadOrgUsersFromCache(listDataCache.getOrgUsers());
                loadOrgDataAsync();
            }
        });
    }

    /**
     * Shows the bottom strip while at least one person is picked and hides it otherwise.
     */
    private void updateBottomVisibility(){
        Timber.i("showSelectedLayout >>> mSelectedChilds.size() = %s", selectedUsers.size());
        if (selectedUsers != null && selectedUsers.size() > 0) {
            bottomHs.setVisibility(View.VISIBLE);
        } else {
            bottomHs.setVisibility(View.GONE);
        }
    }
    /**
     * Shown after an org or group submit. When it is dismissed, onBackPressed runs: if search mode
     * is open that only closes search, otherwise it finishes the screen.
     */
    private void showDoneDialog(){
        loadingDialog = new WaitingDialogHelper(this, "").show();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Timber.i("onDismiss >>> ");
                onBackPressed();
            }
        });
    }

    /**
     * @description 获取群组中的成员uid
     * @param groupId 群组ID
     */
    public List<String> getGroupMemberUids(String groupId) {
        // Collects the group's member uids on the loader thread, skipping empty uids and keeping
        // only the first copy of each. For example, a, "", a, b gives [a, b].
        List<String> uids = new ArrayList<>();
        List<GroupUserListDefRelational> mGroupUserListDefs = ContactSync
                .getGroupUserListByGroupId(groupId);
        if (mGroupUserListDefs != null && mGroupUserListDefs.size() > 0) {
            for (GroupUserListDefRelational userListDef : mGroupUserListDefs) {
                if (TextUtils.isEmpty(userListDef.getUid())) {
                    continue;
                }

                if (uids.contains(userListDef.getUid())) {
                    continue;
                }

                uids.add(userListDef.getUid());
            }
        }

        return uids;
    }
    /**
     * @description 选择指定的人员
     */
    public void addSelected(final SelectableContact contact) {
        // contains compares by uid, so picking the same person from another org, group or the
        // search list is ignored.
        if (selectedUsers.contains(contact)) {
            return;
        }
        selectedUsers.add(contact);

        // One chip per pick. Tapping it deselects the person and redraws every tab so their
        // checkbox clears.
        View mView = getLayoutInflater().inflate(
                R.layout.group_edit_mem_bottom_item, null);
        // 底部条目事件
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelected(contact);
                notifyAllAdapters();
            }
        });
        ((TextView) mView.findViewById(R.id.group_edit_mem_bottom_item_tv))
                .setText(contact.getNickname());
        ImageView avatarView = (ImageView) mView
                .findViewById(R.id.group_edit_mem_bottom_item_iv);

        // 设置图像
        ImageDisplayHelper.displayByModeAlt(1,
                contact.getAvatarUrl(), avatarView);
        // Keyed by uid so removeSelected can find the chip from any SelectableContact with that
        // uid.
        selectedViews.put(contact.getUid(), mView);
        bottomHl.addView(mView);
        // Scrolls the strip toward its right end, where the new chip was appended.
        bottomHs.scrollTo(bottomHl.getWidth() + mView.getWidth(), 0);
        updateBottomVisibility();
    }

    /**
     * @description 获取机构内部的用户ID
     * @param orgId 机构ID
     */
    public List<String> getOrgMemberUids(String orgId) {
        // Same collection rule as getGroupMemberUids, over the org's members: empty uids and
        // repeats are skipped.
        List<String> uids = new ArrayList<>();
        List<OrgUserListDefRelational> mOrgUserListDefs = ContactSync
                .findOrgUsersByOrgId(orgId);
        if (mOrgUserListDefs != null && mOrgUserListDefs.size() > 0) {
            for (OrgUserListDefRelational userListDef : mOrgUserListDefs) {
                if (TextUtils.isEmpty(userListDef.getUid())) {
                    continue;
                }

                if (uids.contains(userListDef.getUid())) {
                    continue;
                }

                uids.add(userListDef.getUid());
            }
        }

        return uids;
    }
    /**
     * @description 判断指定人员是否被选择
     */
    public boolean isSelected(SelectableContact contact) {
        // True when any pick has the same uid, whichever list the contact object came from.
        return selectedUsers.contains(contact);
    }

    /**
     * @description 删除指定的人员
     */
    public void removeSelected(SelectableContact contact) {
        // The chip is found by uid as well, so a contact picked in one tab can be cleared from
        // another tab or from a chip tap.
        if (selectedUsers.contains(contact)) {
            selectedUsers.remove(contact);
        }

        View mView = selectedViews.get(contact.getUid());
        if (mView != null) {
            selectedViews.remove(contact.getUid());
            bottomHl.removeView(mView);
        }
        updateBottomVisibility();
    }
    public List<String> getFriendUids() {
        // Same collection rule as the member lookups, over every stored person, giving the friend
        // uids hidden in friend mode.
        List<String> uids = new ArrayList<>();

        List<PersonListDefRelational> mPersonDefList = ContactSync.getAllPersons();
        if (mPersonDefList != null && mPersonDefList.size() > 0) {
            for (PersonListDefRelational person : mPersonDefList) {
                if (TextUtils.isEmpty(person.getUid())) {
                    continue;
                }

                if (uids.contains(person.getUid())) {
                    continue;
                }
                uids.add(person.getUid());
            }
        }

        return uids;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back works in two stages. While search mode is open it only leaves search; otherwise it
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if(searchLayout.getVisibility() == View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
            searchCoverView.setVisibility(View.GONE);
            memTabs.setVisibility(View.VISIBLE);
            // Clearing the text fires the text watcher, which empties the search results.
            searchEditor.setText("");
        }else{
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibang_connects_layout);

        // Registered before loading starts and unregistered in onDestroy. Add results are
        // delivered to onEventMainThread while the screen exists.
        EventBus.getDefault().register(this);

        // initData must come first, because initView binds adapters to the collections it creates.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收Event事件
     */
    public void onEventMainThread(ApiEvent event) {

        // Org and group add results fall to the else branch. Add-friends events continue only with
        // code 200, and every other event returns here untouched. Any event that gets past these
        // checks finishes the screen, whether the add failed or succeeded.
        if (ApiEvent.EventType.WB_ADD_ORG_USERS != event.getEventType() &&
                ApiEvent.EventType.WB_ADD_GROUP_USERS != event.getEventType()) {
            if (ApiEvent.EventType.WB_ADD_FRIENDS != event.getEventType() || event.getCode() != 200) {
                return;
            }
        } else {
            // 机构和群组部分，关闭等待框
            if (AddByWeibangContact.this.loadingDialog != null) {
                AddByWeibangContact.this.loadingDialog.cancel();
            }

            // The event data, when present, is used as the message to show instead of the default
            // text.
            String message = event.getData() != null ? (String) event.getData() : "";
            switch (event.getCode()) {
                case 200:
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showText(this, "发送邀请成功");
                    } else {
                        ToastUtils.showToast(this, message, Toast.LENGTH_LONG);
                    }
                    break;
                // Code 651 shows a member-limit message only for group adds. An org add with 651
                // closes the screen without any toast.
                case 651:
                    if (ApiEvent.EventType.WB_ADD_GROUP_USERS
                            == event.getEventType()) {
                        ToastUtils.showText(this, "群用户成员数量已达到上限，添加失败。");
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showText(this, "发送邀请失败");
                    } else {
                        ToastUtils.showToast(this, message, Toast.LENGTH_LONG);
                    }
                    break;
            }
        }

        // 关闭页面
        finishActivity();
    }

    /**
     * One header row: id keys into the tab's users map, and name is shown with the member count.
     */
    private class GroupItem {
        private String groupId = "";
        private String groupName = "";

        public String getGroupId(){
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

    /**
     * One selectable person. equals and hashCode use only the uid, so list contains and remove
     * treat copies from any tab or from search as the same person. originId is the category, org
     * or group the row came from, and pinYin is searched alongside the nickname.
     */
    public class SelectableContact {
        private String uid = "";
        private String nickname = "";
        private String avatarUrl = "";
        private boolean isAgree = false;
        private String originId = "";
        private String pinYin = "";

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setAgreed(boolean agreed) {
            isAgree = agreed;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOriginId() {
            return originId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SelectableContact)) {
                return false;
            }
            SelectableContact that = (SelectableContact) o;
            return this.getUid().equals(that.getUid());
        }

        public boolean isAgreed() {
            return isAgree;
        }

        @Override
        public int hashCode() {
            return getUid().hashCode();
        }
    }

    /**
     * Cached child-row views, stored in the row's tag so recycled rows skip findViewById.
     */
    private class ChildViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        PrintCheck checkBox;
        TextView authView;
    }

    /**
     * Cached group-row views, reused the same way as ChildViewHolder.
     */
    private class GroupViewHolder {
        TextView nameView;
        ImageView collapseIcon;
        ImageView expandIcon;
        PrintCheck checkBox;
    }

    /**
     * Modes passed to ContactExpandableAdapter; they choose how a child row's name is looked up.
     */
    public static int TYPE_FRIEND = 0;
    public static int TYPE_ORG = 1;
    public static int TYPE_GROUP = 2;
    /**
     * One adapter per tab. groups gives the header order and names, and usersMap gives each
     * group's children by id. A lookup that throws (unknown id, bad index or null collection)
     * yields null or zero children instead.
     */
    private class ContactExpandableAdapter extends BaseExpandableListAdapter {

        private List<GroupItem> groups;

        private HashMap<String, List<SelectableContact>> usersMap;

        private int mode = TYPE_FRIEND;

        public ContactExpandableAdapter(HashMap<String, List<SelectableContact>> uMap,
                                        List<GroupItem> mList, int mode) {
            super();
            this.usersMap = uMap;
            this.groups = mList;
            this.mode = mode;
        }

        /**
         * Swaps in newly built collections from the loaders, then notifies; callers also notify
         * the wrapper.
         */
        public void updateData(List<GroupItem> groups, HashMap<String, List<SelectableContact>> usersMap){
            this.groups = groups;
            this.usersMap = usersMap;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            try {
                List<SelectableContact> items = usersMap.get(groups
                        .get(groupPosition).getGroupId());
                return items.get(childPosition);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions and hasStableIds is false, since the collections are
            // replaced whole on each load.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            try {
                List<SelectableContact> items = usersMap.get(groups
                        .get(groupPosition).getGroupId());
                return items.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            try {
                return groups.get(groupPosition);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public int getGroupCount() {
            if (groups != null && groups.size() > 0) {
                return groups.size();
            } else {
                return 0;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Shows the name with its member count; for example, a group "Team" with 12 members reads
         * "Team ( 12 ) ". The group checkbox is always hidden, so whole groups cannot be picked,
         * only individuals.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupViewHolder gv = null;
            if (convertView == null) {
                gv = new GroupViewHolder();
                convertView = LayoutInflater.from(
                        AddByWeibangContact.this).inflate(
                        R.layout.group_select_item, null);
                gv.nameView = (TextView) convertView
                        .findViewById(R.id.group_item_name);
                gv.expandIcon = (ImageView) convertView
                        .findViewById(R.id.group_expand_iv);
                gv.collapseIcon = (ImageView) convertView
                        .findViewById(R.id.group_collaps_iv);
                gv.checkBox = (PrintCheck) convertView
                        .findViewById(R.id.group_item_cb);
                convertView.setTag(gv);
            } else {
                gv = (GroupViewHolder) convertView.getTag();
            }

            GroupItem group = (GroupItem) getGroup(groupPosition);

            if (isExpanded) {
                gv.expandIcon.setVisibility(View.VISIBLE);
                gv.collapseIcon.setVisibility(View.GONE);
            } else {
                gv.expandIcon.setVisibility(View.GONE);
                gv.collapseIcon.setVisibility(View.VISIBLE);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(group.getGroupName()).append(" ( ")
                    .append(getChildrenCount(groupPosition)).append(" ) ");
            gv.nameView.setText(sb.toString());
            gv.checkBox.setVisibility(View.GONE);
            return convertView;
        }
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder cv = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(AddByWeibangContact.this)
                        .inflate(R.layout.select_org_member_foraction, null);
                cv = new ChildViewHolder();
                cv.avatarView = (SimpleDraweeView) convertView
                        .findViewById(R.id.org_listview_avatar);
                cv.nameView = (TextView) convertView
                        .findViewById(R.id.org_listview_item_tv);
                cv.authView = (TextView) convertView
                        .findViewById(R.id.org_listview_item_oauth_tv);
                cv.checkBox = (PrintCheck) convertView
                        .findViewById(R.id.org_listview_item_cb);
                convertView.setTag(cv);
            } else {
                cv = (ChildViewHolder) convertView.getTag();
            }

            SelectableContact userDef = (SelectableContact) getChild(groupPosition, childPosition);
            GroupItem g = (GroupItem) getGroup(groupPosition);

            // The displayed name is looked up again by mode (friend display name, org remark or
            // group remark or name). The nickname built at load time is the fallback when the
            // lookup is empty.
            if(mode == TYPE_FRIEND){
                String nickName = ContactSync.getDisplayNameByUid(userDef.getUid());
                if (TextUtils.isEmpty(nickName)) {
                    nickName = userDef.getNickname();
                }

                cv.nameView.setText(nickName);
            }else if(mode == TYPE_ORG){
                String name = ContactSync.getOrgUserRemark(userDef.getUid(), g.getGroupId());
                if (TextUtils.isEmpty(name)) {
                    name = userDef.getNickname();
                }

                cv.nameView.setText(name);
                // 是否是成员
                if (!userDef.isAgreed()) {
                    cv.authView.setVisibility(View.VISIBLE);
                } else {
                    cv.authView.setVisibility(View.GONE);
                }
            }else if(mode == TYPE_GROUP){
                String name = ContactSync.getGroupRemarkOrName(userDef.getUid(), g.getGroupId());
                if (TextUtils.isEmpty(name)) {
                    name = userDef.getNickname();
                }

                cv.nameView.setText(name);
            }
            ImageLoader.displayAvatar(AddByWeibangContact.this, cv.avatarView,
                    userDef.getAvatarUrl(), true);

            // The check state is set from the selection on every bind, so a recycled row never
            // shows another person's check. The listener is rebound with this row's contact for
            // the same reason.
            cv.checkBox.setChecked(isSelected(userDef));
            final SelectableContact humanDef = userDef;
            cv.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrintCheck checkBox = (PrintCheck) v;
                    if (checkBox != null) {
                        if (checkBox.isChecked()) {
                            // With 20 already picked, the 21st check is undone and a toast
                            // explains the limit.
                            if (selectedUsers.size() < 20) {
                                addSelected(humanDef);
                            } else {
                                ToastUtils.showText(AddByWeibangContact.this, "单次添加不超过20人");
                                checkBox.setChecked(false);
                            }
                        } else {
                            removeSelected(humanDef);
                        }
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; picking happens only through the checkbox listener.
            return false;
        }
    }


    /**
     * Flat list of search matches. A source header appears above the first match from each source,
     * and tapping a row picks that person.
     */
    private class SearchListViewAdapter extends BaseAdapter {

        private List<SearchUserDef> results;

        public SearchListViewAdapter(List<SearchUserDef> data){
            this.results = data;
        }

        /**
         * Makes a pickable contact from a match. Only uid, display name and, when a stored user
         * record exists, its avatar are set; the agreed flag, origin id and pinyin keep their
         * defaults.
         */
        private SelectableContact toSelectable(SearchUserDef userDef){
            SelectableContact contact = new SelectableContact();
            UserInfoDef userInfoDef = ContactSync.getDbUserInfo(userDef.getUid());
            // When a user record exists for the uid, the avatar is taken from it and not from
            // the search result.
            if (userInfoDef != null) {
                contact.setAvatarUrl(userInfoDef.getAvatarThumbnailUrl());
            }
            contact.setUid(userDef.getUid());
            contact.setNickname(userDef.getDisplayName());
            return contact;
        }

        public void updateResults(List<SearchUserDef> data){
            SearchListViewAdapter.this.results = data;
            SearchListViewAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return results != null ? results.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return results != null ? results.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return results != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder = null;
            if(convertView == null){
                holder = new SearchViewHolder();
                convertView = LayoutInflater.from(AddByWeibangContact.this).inflate(R.layout.org_memmber_manage_item, null);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                holder.levelView = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
                convertView.setTag(holder);
            }else{
                holder = (SearchViewHolder) convertView.getTag();
            }
            SearchUserDef userDef = results.get(position);
            UserInfoDef userInfoDef = ContactSync.getDbUserInfo(userDef.getUid());
            if(userInfoDef != null) {
                ImageLoader.displayAvatar(AddByWeibangContact.this, holder.avatarView, userInfoDef.getAvatarThumbnailUrl(), true);
            }
            // A header shows on the first row and wherever the source kind differs from the
            // previous row. Since searchUsers appends category, org and group matches in that
            // order, each source gets one header. The raw values 0, 1 and 2 pick the three labels.
            if(position == 0){
                holder.levelView.setVisibility(View.VISIBLE);
                int classify = results.get(0).getUserClassify();
                if(classify == 0){
                    holder.levelView.setText("好友");
                }else if(classify == 1){
                    holder.levelView.setText("组织");
                }else if(classify == 2){
                    holder.levelView.setText("群组");
                }
            }else{
                SearchUserDef lastDef = results.get(position - 1);
                if(lastDef.getUserClassify() == userDef.getUserClassify()){
                    holder.levelView.setVisibility(View.GONE);
                }else{
                    holder.levelView.setVisibility(View.VISIBLE);
                    int classify = results.get(position).getUserClassify();
                    if(classify == 0){
                        holder.levelView.setText("好友");
                    }else if(classify == 1){
                        holder.levelView.setText("组织");
                    }else if(classify == 2){
                        holder.levelView.setText("群组");
                    }
                }
            }
            // The match's category, org or group name is looked up by its origin id and appended
            // in parentheses, for example "Li (Team A)". When the lookup finds nothing, only the
            // name is shown.
            String originName = "";
            if(results.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()){
                CategoryListDef categoryListDef = CategoryListDef.getDbCategoryListDef(userDef.getOriginClassifyId());
                if(categoryListDef != null){
                    originName = categoryListDef.getCategoryName();
                }
            }else if(results.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()){
                OrgListDef orgListDef = ContactSync.getOrgById(userDef.getOriginClassifyId());
                if(orgListDef != null){
                    originName = orgListDef.getOrgName();
                }
            }else if(results.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()){
                GroupListDef groupListDef = ContactSync.getGroupById(userDef.getOriginClassifyId());
                if(groupListDef != null){
                    originName = groupListDef.getGroupName();
                }
            }
            if(TextUtils.isEmpty(originName)){
                holder.nameView.setText(userDef.getDisplayName());
            }else{
                holder.nameView.setText(userDef.getDisplayName() + " (" + originName + ")");
            }
            // Built at bind time, so the click picks this exact match. Because equality is by uid,
            // a person already checked in a tab gets the "already in list" toast.
            final SelectableContact selectableContact = toSelectable(results.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same 20-person cap as the checkboxes; duplicates only produce a toast.
                    if (selectedUsers.size() < 20) {
                        if(!isSelected(selectableContact)){
                            addSelected(selectableContact);
                        }else{
                            ToastUtils.showText(AddByWeibangContact.this, "已存在于选择列表中");
                        }
                    } else {
                        ToastUtils.showText(AddByWeibangContact.this, "单次添加不超过20人");
                    }

                }
            });

            return convertView;
        }

        /**
         * Cached search-row views, stored in the row's tag.
         */
        class SearchViewHolder{
            SimpleDraweeView avatarView;
            TextView nameView;
            TextView levelView;
        }
    }
}

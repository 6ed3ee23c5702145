/*
 * Provides an in-place contact search inside a FrameLayout. A SearchPanel passes each text change
 * to loadSearchResults, which runs doSearching on a thread-pool worker; the worker then posts the
 * merged results back to the UI thread through bindData. doSearching queries five sources in a
 * fixed order (category users, orgs, org users, groups, group users) and turns every hit into a
 * SearchUserDef. That row's classify number later picks the section header, the avatar loader and
 * the click target. The adapter shares its item list with the results field, so updateEmptyView
 * reads whatever the adapter last received, while a static instance tracks whether the panel is
 * open.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.ui.GroupSessionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * The static instance field holds the widget created by show; release nulls it along with the view
 * fields, after which the object is no longer used.
 */
public class SearchContactsWidget {

    private Activity                activity;
    private FrameLayout             container;
    /**
     * The same list object the adapter holds as its items, so setItems changes it and
     * updateEmptyView checks its size.
     */
    private List<SearchUserDef>     results;
    private SearchListViewAdapter   adapter;
    private SearchPanel             searchBar;
    /**
     * True from the moment a search is queued until a non-null result list is bound on the UI
     * thread; while set, new text changes are ignored rather than queued.
     */
    private boolean                 searching = false;
    /**
     * One map holds category, org and group names keyed by their ids and avatar thumbnail URLs
     * keyed by user id. Only non-empty values are stored, so a lookup that returned empty is
     * retried on the next search. It is created lazily on the first loadSearchResults and kept for
     * the widget's lifetime.
     */
    private HashMap<String, String> nameCache;

    /**
     * Assembles one result row; for org and group rows the caller passes empty uid, display name
     * and avatar, and originClassifyName carries the org or group name shown in the list.
     */
    private SearchUserDef buildSearchUser(String originClassifyId, String originClassifyName, int classifyId, String uid, String displayName, String avatarUrl) {
        SearchUserDef searchUserDef = new SearchUserDef();

        searchUserDef.setUid(uid);
        searchUserDef.setOriginClassifyId(originClassifyId);
        searchUserDef.setClassifyName(originClassifyName);
        searchUserDef.setUserClassify(classifyId);
        searchUserDef.setDisplayName(displayName);
        searchUserDef.setAvatarThumbnailUrl(avatarUrl);

        return searchUserDef;
    }

    /**
     * Set by show and cleared by release; isShowing reports whether it is non-null.
     */
    public static SearchContactsWidget instance;

    /**
     * Acts as a toggle: if the container already has child views the open widget is dismissed and
     * nothing new is created, otherwise a fresh widget builds its panel into the container.
     */
    public static void show(Activity mactivity, FrameLayout mcontainer) {
        if (mcontainer.getChildCount() > 0) {
            dismiss();
            return;
        }
        instance = new SearchContactsWidget(mactivity, mcontainer);
    }

    public SearchContactsWidget(Activity mactivity, FrameLayout mcontainer) {
        this.activity = mactivity;
        this.container = mcontainer;
        initView();
    }

    /**
     * Runs on a thread-pool worker. The five blocks append in a fixed order, and the adapter draws
     * a section header only where the classify number changes between neighbouring rows, so
     * reordering or interleaving these blocks changes where headers appear.
     */
    private void doSearching(final String str) {
        Timber.i("doSearching >>> search begin");

        List<SearchUserDef> users = new ArrayList<>();

        List<PersonListDefRelational> categoryUserModelList = PersonListDefRelational.listSearch(str);
        if (categoryUserModelList != null && categoryUserModelList.size() > 0) {
            for (PersonListDefRelational val : categoryUserModelList) {
                // Category names are fetched only until a non-empty one is cached; if none is
                // found, the row gets a null classify name from the map.
                if (!nameCache.containsKey(val.getCategoryId())) {
                    CategoryListDef categoryModel = CategoryListDef.getDbCategoryListDef(val.getCategoryId());
                    if (!TextUtils.isEmpty(categoryModel.getCategoryName())) {
                        nameCache.put(val.getCategoryId(), categoryModel.getCategoryName());
                    }
                }

                if (!nameCache.containsKey(val.getUid())) {
                    String avatarUrl = ApiRequests.getAvatarThumbnailUrlById(val.getUid());
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        nameCache.put(val.getUid(), avatarUrl);
                    }
                }

                // The display name prefers the personal remark and falls back to the nickname
                // looked up by uid.
                users.add(buildSearchUser(val.getCategoryId(), nameCache.get(val.getCategoryId()),
                        SearchUserDef.UserOriginClassify.CATEGORY_USER.ordinal(),
                        val.getUid(), TextUtils.isEmpty(val.getPersionRemark()) ? ApiRequests.getNicknameById(val.getUid()) : val.getPersionRemark(),
                        nameCache.get(val.getUid())));
            }
        }

        List<OrgListDef> orgListModels = OrgListDef.listSearch(str);
        if (orgListModels != null && orgListModels.size() > 0) {
            for (OrgListDef val : orgListModels) {
                // Org rows carry the org id and name only; uid, display name and avatar stay
                // empty.
                users.add(buildSearchUser(val.getOrgId(), val.getOrgName(),
                        SearchUserDef.UserOriginClassify.ORG.ordinal(), "", "", ""));
            }
        }

        List<OrgUserListDefRelational> orgUserModels = OrgUserListDefRelational.listSearch(str);
        if (orgUserModels != null && orgUserModels.size() > 0) {
            for (OrgUserListDefRelational val : orgUserModels) {
                if (!nameCache.containsKey(val.getOrgId())) {
                    String orgName = OrgApi.getOrgName(val.getOrgId());
                    if (!TextUtils.isEmpty(orgName)) {
                        nameCache.put(val.getOrgId(), orgName);
                    }
                }

                if (!nameCache.containsKey(val.getUid())) {
                    String avatarUrl = ApiRequests.getAvatarThumbnailUrlById(val.getUid());
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        nameCache.put(val.getUid(), avatarUrl);
                    }
                }
                // Org members fall back to their own nickname field, not a lookup by uid, when no
                // org remark is set.
                users.add(buildSearchUser(val.getOrgId(), nameCache.get(val.getOrgId()),
                        SearchUserDef.UserOriginClassify.ORG_USER.ordinal(),
                        val.getUid(), TextUtils.isEmpty(val.getOrgRemark()) ? val.getNickname() : val.getOrgRemark(), nameCache.get(val.getUid())));
            }
        }

        List<GroupListDef> groupListModels = GroupListDef.listSearch(str);
        if (groupListModels != null && groupListModels.size() > 0) {
            for (GroupListDef val : groupListModels) {
                users.add(buildSearchUser(val.getGroupId(), val.getGroupName(),
                        SearchUserDef.UserOriginClassify.GROUP.ordinal(), "", "", ""));
            }
        }

        List<GroupUserListDefRelational> groupUserModels = GroupUserListDefRelational.listSearch(str);
        if (groupUserModels != null && groupUserModels.size() > 0) {
            for (GroupUserListDefRelational val : groupUserModels) {
                if (!nameCache.containsKey(val.getGroupId())) {
                    String groupName = GroupChatApi.getGroupNameById(val.getGroupId());
                    if (!TextUtils.isEmpty(groupName)) {
                        nameCache.put(val.getGroupId(), groupName);
                    }
                }

                if (!nameCache.containsKey(val.getUid())) {
                    String avatarUrl = ApiRequests.getAvatarThumbnailUrlById(val.getUid());
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        nameCache.put(val.getUid(), avatarUrl);
                    }
                }
                users.add(buildSearchUser(val.getGroupId(), nameCache.get(val.getGroupId()),
                        SearchUserDef.UserOriginClassify.GROUP_USER.ordinal(),
                        val.getUid(), TextUtils.isEmpty(val.getGroupRemark()) ? ApiRequests.getNicknameById(val.getUid()) : val.getGroupRemark(),
                        nameCache.get(val.getUid())));
            }
        }

        // Hands the merged list to the UI thread; an empty list still ends the search because it
        // is non-null.
        bindData(users);

        Timber.i("doSearching >>> search end");
    }

    /**
     * Passing null clears the rows without resetting searching, so clearing the query does not let
     * a second search start while one is still running on a worker.
     */
    private void bindData(final List<SearchUserDef> list) {
        if (list != null) {
            Timber.i("bindingData >>> size = %s", list.size());
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    searching = false;
                }
                // adapter is null after release, so results that arrive after the panel was closed
                // are dropped.
                if (adapter == null) {
                    return;
                }
                // setItems copies into the list shared with results, which is what updateEmptyView
                // then measures.
                adapter.setItems(list);
                updateEmptyView();
            }
        });
    }

    private String getCurrentUid() {
        return SyncManager.getCurrentUid();
    }

    private void loadSearchResults(final String inputText) {
        Timber.i("loadSearchResults >>> inputText= %s", inputText);
        if (nameCache == null) {
            nameCache = new HashMap<>();
        }
        // An empty query clears the displayed rows instead of searching.
        if (TextUtils.isEmpty(inputText)) {
            bindData(null);
            updateEmptyView();
            return;
        }
        // Text typed while a search is running is dropped, not queued; the shown results stay
        // those of the earlier text until the user types again.
        if (searching) {
            Timber.i("loadSearchResults >>> mDoSearching is true");
            return;
        }
        searching = true;
        searchBar.showQueryingMessage();
        // The query runs off the calling thread; doSearching posts back through bindData.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doSearching(inputText);
            }
        });
    }

    public static void dismiss() {
        if (instance != null) {
            instance.release();
        }
    }

    public static boolean isShowing() {
        return (instance != null);
    }

    /**
     * Closes the panel and drops the view objects; nulling adapter turns any pending bindData
     * runnable into a no-op, and nulling instance makes isShowing return false.
     */
    private void release() {
        Timber.i("onDestory >>> ");
        if (searchBar != null) {
            searchBar.close();
        }
        results = null;
        adapter = null;
        searchBar = null;
        instance = null;
    }

    /**
     * Needs results and searchBar to be non-null. A non-empty list shows the result view and hides
     * the empty and history views; an empty one is left to showNoResult.
     */
    private void updateEmptyView() {
        Timber.i("showNothingViewVisibility >>> ");
        if (results.size() > 0) {
            searchBar.setResultVisibility(View.VISIBLE);
            searchBar.setEmptyVisibility(View.GONE);
            searchBar.setHistoryVisibility(View.GONE);
        } else {
            searchBar.showNoResult();
        }
    }

    /**
     * The adapter is built on the results list before being handed to SearchPanel, so both read
     * the same data; each text change goes straight to loadSearchResults and cancel releases the
     * widget.
     */
    public void initView() {
        Timber.i("initView >>> ");
        results = new ArrayList<>();
        adapter = new SearchListViewAdapter(results);
        searchBar = new SearchPanel(activity, container, adapter);
        searchBar.setSearchListener(new SearchPanel.SearchListener() {
            @Override
            public void onEditClicked() {

            }

            @Override
            public void onSearchTextChanged(String text) {
                loadSearchResults(text);
            }

            @Override
            public void onCancel() {
              release();
            }
        });
    }

    /** 搜索结果列表数据适配器 */
    private class SearchListViewAdapter extends BaseAdapter {

        /**
         * The same list object as the widget's results field, passed in by initView.
         */
        private List<SearchUserDef> items;

        public SearchListViewAdapter(List<SearchUserDef> list) {
            this.items = list;
        }

        /**
         * The three accessors tolerate a null list by reporting zero rows; getItemId returns the
         * position itself.
         */
        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            if (items != null) {
                return position;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // View-holder recycling: a new row is inflated and its three child views are cached in
            // the tag, while a recycled row reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.org_memmber_manage_item, null);

                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                holder.levelText = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SearchUserDef item = items.get(position);

            //头像
            if (item.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                // Org rows use the org avatar loader with the org name and the current skin; group
                // rows get the group loader with no URL; every other row loads a user avatar from
                // the cached thumbnail URL.
                ImageLoader.loadOrgAvatar(activity, holder.avatar, item.getAvatarThumbnailUrl(),
                        item.getClassifyName(),
                        SkinUtil.getCurrentSkinId(activity));
            } else if (item.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                ImageLoader.loadGroupAvatar(activity, holder.avatar, "");
            } else {
                ImageLoader.loadUserAvatar(activity, holder.avatar, item.getAvatarThumbnailUrl(), true);
            }

            //分类标题，仅在分类变化处显示
            if(position == 0) {
                // The first row always gets a header. Its label is chosen from the raw classify
                // number, and 0 and 3 share one label; a number outside 0 to 5 sets no text, so a
                // recycled row would keep its previous label.
                holder.levelText.setVisibility(View.VISIBLE);
                int userClassify = items.get(0).getUserClassify();
                if( userClassify == 0) {
                    holder.levelText.setText("联系人");
                } else if( userClassify == 1) {
                    holder.levelText.setText("组织");
                } else if( userClassify == 2) {
                    holder.levelText.setText("群组");
                } else if( userClassify == 3) {
                    holder.levelText.setText("联系人");
                } else if( userClassify == 4) {
                    holder.levelText.setText("组织成员");
                } else if( userClassify == 5) {
                    holder.levelText.setText("群组成员");
                }
            } else {
                // Later rows show a header only when their classify number differs from the row
                // above; for example, rows classified 3, 3, 1 show headers at positions 0 and 2
                // only.
                if( items.get(position - 1).getUserClassify() == item.getUserClassify()) {
                    holder.levelText.setVisibility(View.GONE);
                } else {
                    holder.levelText.setVisibility(View.VISIBLE);
                    int userClassify = items.get(position).getUserClassify();
                    if( userClassify == 0) {
                        holder.levelText.setText("联系人");
                    } else if( userClassify == 1) {
                        holder.levelText.setText("组织");
                    } else if( userClassify == 2) {
                        holder.levelText.setText("群组");
                    } else if( userClassify == 3) {
                        holder.levelText.setText("联系人");
                    } else if( userClassify == 4) {
                        holder.levelText.setText("组织成员");
                    } else if( userClassify == 5) {
                        holder.levelText.setText("群组成员");
                    }
                }
            }

            // Built on every bind and captured by both click listeners below.
            final ContentValues values = buildValues(item);

            // Org and group rows show only their name; member rows show the display name followed
            // by the org, group or category name in parentheses.
            if (item.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()
                    || item.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                holder.nameText.setText(item.getClassifyName());
            } else {
                holder.nameText.setText(item.getDisplayName() + " (" + item.getClassifyName() + ")");
            }

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both clicks call addToHistory on the panel before navigating.
                    searchBar.addToHistory();
                    onAvatarClick(item, values);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBar.addToHistory();
                    onItemClick(item, values);
                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView avatar;
            TextView  nameText;
            TextView  levelText;
        }

        /**
         * Copies the given rows into the existing list instead of replacing it, which keeps it the
         * same object as the widget's results; a null argument clears it.
         */
        public void setItems(List<SearchUserDef> list) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            if (list == null) {
                list = new ArrayList<>();
            }

            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Packs the navigation context for person screens: user_id always, then enter_type,
         * enter_id and enter_name by origin, plus the key diaplay_name as spelled. An early return
         * keeps only the keys set so far; for example, a member whose group is not found gets
         * user_id and enter_type but no enter_id.
         */
        private ContentValues buildValues(SearchUserDef item) {

            if (item == null) {
                return new ContentValues();
            }

            ContentValues values = new ContentValues();

            values.put("user_id", item.getUid());
            String name = "";
            if (item.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()
                    || item.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY_USER.ordinal()) {
                values.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
                CategoryListDef categoryListModel = CategoryListDef.getDbCategoryListDef(item.getOriginClassifyId());
                if (categoryListModel == null) {
                    return values;
                }
                // Category entries enter from the current user's own contacts, so enter_id is the
                // current uid.
                values.put("enter_id", getCurrentUid());
                values.put("enter_name", "联系人");
                name = categoryListModel.getCategoryName();
            } else if (item.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()
                    || item.getUserClassify() == SearchUserDef.UserOriginClassify.ORG_USER.ordinal()) {
                OrgListDef orgModel = ContactSync.getOrgById(item.getOriginClassifyId());
                // A missing org is replaced by an empty OrgListDef, so the entry still receives
                // enter_id and enter_name read from it.
                if (orgModel == null) {
                    orgModel = new OrgListDef();
                }
                values.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());

                if (orgModel == null) {
                    return values;
                }
                values.put("enter_id", orgModel.getOrgId());
                values.put("enter_name", orgModel.getOrgName());
                name = orgModel.getOrgName();
            } else if (item.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()
                    || item.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP_USER.ordinal()) {
                values.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());

                GroupListDef groupListModel = ContactSync.getGroupById(item.getOriginClassifyId());
                if (groupListModel == null) {
                    return values;
                }
                values.put("enter_id", groupListModel.getGroupId());
                values.put("enter_name", groupListModel.getGroupName());
                name = groupListModel.getGroupName();
            } else {
                return values;
            }
            values.put("diaplay_name", name);
            return values;
        }

        /**
         * Avatar taps open a detail screen. Org rows open the org details, with the org id passed
         * for both id arguments. Group rows open the group session, and every other row opens
         * person details using the context from buildValues.
         */
        private void onAvatarClick(SearchUserDef item, ContentValues values) {
            if (item.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                ActivityLauncher.startOrgDetail(activity, item.getOriginClassifyId(), item.getOriginClassifyId(), "");
            } else if (item.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                GroupSessionActivity.start(activity, item.getOriginClassifyId(), "");
            } else {
                PersonChatHistoryListDef.EnterType type = PersonChatHistoryListDef.EnterType.getType(
                        values.getAsInteger("enter_type"));
                String enterId = values.getAsString("enter_id");
                String displayName = values.getAsString("enter_name");
                String chatUserUid = values.getAsString("user_id");
                ActivityLauncher.startPersonDetail(activity, chatUserUid, type, enterId, displayName, "");
            }
        }

        /**
         * Row taps open a conversation: the org session tabs, the group session, or a one-to-one
         * session using the enter context from buildValues.
         */
        private void onItemClick(SearchUserDef item, ContentValues values) {

            if (item.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                OrgSessionTabActivity.start(activity, item.getOriginClassifyId());
            } else if (item.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                GroupSessionActivity.start(activity, item.getOriginClassifyId(), "");
            } else {
                PersonChatHistoryListDef.EnterType type = PersonChatHistoryListDef.EnterType.getType(
                        values.getAsInteger("enter_type"));
                String enterId = values.getAsString("enter_id");
                String displayName = values.getAsString("enter_name");
                String chatUserUid = values.getAsString("user_id");
                O2OSessionActivity1.startO2OSessionActivityWithTag(activity, chatUserUid, type, enterId, displayName, "");
            }
        }
    }
}

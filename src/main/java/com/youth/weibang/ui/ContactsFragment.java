/*
 * Builds the address-book screen as a ViewPager of floating-group expandable lists: personal
 * contacts by category, organisations with their members, groups and activities. All four are fed
 * from one shared ListDataCache. Loader methods fill the cache on new background threads from the
 * local database or the contact and org APIs. They then post a refresh that pushes the cache into
 * the matching adapter and wrapper on the main thread. onEventMainThread decides from API results
 * which list to reload, when to rebuild the pager and which toast to show. The cache is taken from
 * AppContext in onCreate and handed back in onPause and when the fragment is hidden.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ActionExpandableAdapter;
import com.youth.weibang.adapter.GroupListAdapter;
import com.youth.weibang.adapter.OrgUserAdapter;
import com.youth.weibang.adapter.PersonCategoryAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.KeyboardUtil;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.UserSession;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.dialog.OrgMemberMenu;
import com.youth.weibang.module.AdminLevelManager;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.youth.weibang.widget.SearchContactsWidget;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * 描述：联系人，包含联系人列表、新增朋友、创建分组
 *
 * The type Contacts fragment.
 */
public class ContactsFragment extends BaseFragment {

    /**
     * Inflated in onCreateView. Every findViewById here, including the header, pager and
     * indicators, goes through it, so those helpers need onCreateView to have run first.
     */
    private View	rootView;

    /** 主activity */
    public BaseActivity						activity;
    /** 联系人页面 */
    public FloatingGroupExpandableListView	contactsListView;
    /** 组织页面 */
    public FloatingGroupExpandableListView	orgListView;
    /** 群组页面 */
    public FloatingGroupExpandableListView	groupListView;
    /** 活动页面 */
    public FloatingGroupExpandableListView	actionListView;
    /** 当前页 */
    public ViewPager						viewPager;
    /**
     * The tab strip and the underline both follow viewPager. setupViewPager binds them again each
     * time it builds a new page adapter.
     */
    private TabPageIndicator				tabIndicator;
    /**
     * Carries the page-change listener set in setupViewPager, which keeps the tab strip in step
     * and swaps the header and the lazy load for the selected page.
     */
    private UnderlinePageIndicator			underlineIndicator;

    /** 联系人列表适配器 */
    public PersonCategoryAdapter categoryAdapter;
    /** 组织列表适配器 */
    public OrgUserAdapter orgUserAdapter;
    /** 群组列表适配器 */
    public GroupListAdapter groupAdapter;
    /** 活动列表适配器 */
    public ActionExpandableAdapter actionAdapter;

    /** 联系人包装器 */
    private WrapperExpandableListAdapter categoryWrapper;
    /** 组织用户包装器 */
    private WrapperExpandableListAdapter orgUserWrapper;
    /** 群组包装器 */
    private WrapperExpandableListAdapter groupWrapper;
    /** 活动包装器 */
    private WrapperExpandableListAdapter actionWrapper;

    /**
     * Extra blocking dialog shown while a category delete is pending. dismissWaitingDialog closes
     * and clears it when any contact-category event arrives.
     */
    private CustomDialog waitingDialog;

    /**
     * Written by the loader threads and read by the refresh methods on the main thread. Taken from
     * AppContext in onCreate and stored back in onPause and onHiddenChanged(true), so a new
     * instance can show the last lists at once.
     */
    private ListDataCache contactsCache = null;
    /**
     * Last value read from MessageApi.isOnlineStatusHidden. It is passed to OrgApi.loadOrgUsers
     * and to the org adapter, and org members are reloaded whenever a fresh read in onResume or
     * onHiddenChanged differs from it.
     */
    private boolean mIsUserOnlineForever = false;
    /**
     * Set when loadOrgUserData is entered with "event". The next refreshOrgUserUi hands it to the
     * org adapter and clears it, so only the first refresh after such a load is flagged.
     */
    private boolean fromEventLoad = false;

    /**
     * Receives ApiEvents from onEventMainThread, but only when non-null and while the fragment is
     * resumed and not hidden.
     */
    private WBPayWidget payWidget = null;

    /**
     * 打开添加朋友界面
     */
    private void openAddFriend() {
        // Opens the add screen with no extras, unlike openAddContact, which passes an org id and a
        // type.
        Intent intent = new Intent(activity, AddMainActivity.class);
        startActivity(intent);

        // The roll-up transition is applied after the launch.
        ActivityTransitions.rollUp(activity);
    }

    private void setupExtraHeader() {
    }

    /**
     * Current user id, read once in onCreate. The org list, org member queries and the org
     * long-press menus key on it, while group loading and the member menu use getCurrentUserId()
     * instead.
     */
    private String			mUid = "";

    /**
     * 打开搜索界面
     */
    private void openSearch() {

        // The search widget is attached inside this container of the fragment layout. onPause and
        // onHiddenChanged(true) dismiss it again.
        FrameLayout searchRootContainer = (FrameLayout) rootView.findViewById(R.id.search_root_container);

        SearchContactsWidget.show(getActivity(), searchRootContainer);
    }

    /**
     * 组织按照置顶排序
     */
    private void sortOrgByTopSeq() {
        // Runs on the calling thread, which is the main thread when reached from the pin event. It
        // reloads the whole org list so the new pin order shows, while member lists stay as
        // cached.
        Timber.i("sortOrgByTopSeq >>> ");
        contactsCache.setOrgs(OrgApi.loadOrgListByUid(mUid));

        /** 更新UI */
        postRefreshOrgUserUi();
    }

    /**
     * Moves refreshActionUi onto the main thread, through the activity when attached and otherwise
     * through a main-looper Handler, so a refresh queued by a loader thread still runs while the
     * fragment is detached.
     */
    private void postRefreshActionUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshActionUi();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshActionUi();
                }
            });
        }
    }

    /**
     * Same main-thread hop as postRefreshActionUi, for the group list.
     */
    private void postRefreshGroupUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshGroupUi();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshGroupUi();
                }
            });
        }
    }

    /**
     * Same main-thread hop as postRefreshActionUi, for the category list.
     */
    private void postRefreshCategoryUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshCategoryUi();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshCategoryUi();
                }
            });
        }

    }

    /**
     * Unlike the other post helpers it has no Handler fallback. When the fragment is detached the
     * org refresh is skipped, and the data waits in contactsCache for the next refresh.
     */
    private void postRefreshOrgUserUi() {

        Timber.i("notifyTuanDataSetChanged  time ==================================");

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshOrgUserUi();
                }
            });
        }

    }

    /**
     * Each refresh first dismisses the loading dialog. It then pushes the current cache into the
     * adapter, notifies both adapter and wrapper, and re-expands lists that have a single group.
     */
    private void refreshActionUi() {
        dismissLoading();
        if (actionAdapter != null) {
            // Actions and their user lists are handed over together, so headers and children come
            // from the same snapshot of the cache.
            actionAdapter.setData(contactsCache.getActions(), contactsCache.getActionUsers());
            actionAdapter.notifyDataSetChanged();
        }
        if (actionWrapper != null) {
            actionWrapper.notifyDataSetChanged();
        }

        // Runs after the notify calls so that the new group count decides whether to auto-expand.
        expandFirstGroups();
    }

    private void refreshGroupUi() {
        dismissLoading();
        if (groupAdapter != null) {
            // The group list and the per-group user map are passed together, keyed by group id as
            // built in loadGroupData.
            groupAdapter.updateData(contactsCache.getGroups(), contactsCache.getGroupUsers());
            groupAdapter.notifyDataSetChanged();
        }
        if (groupWrapper != null) {
            groupWrapper.notifyDataSetChanged();
        }

        expandFirstGroups();
    }

    private void refreshCategoryUi() {
        dismissLoading();
        if (categoryAdapter != null) {
            // Categories and the per-category person map are passed together, keyed by category id
            // as built in loadContactData.
            categoryAdapter.updateData(contactsCache.getCategories(), contactsCache.getPersonsByOrg());
            categoryAdapter.notifyDataSetChanged();
        }
        if (categoryWrapper != null) {
            categoryWrapper.notifyDataSetChanged();
        }

        expandFirstGroups();
    }

    private void refreshOrgUserUi() {
        dismissLoading();

        Timber.i("uiTuanDataSetChanged start time ==================================");

        if (orgUserAdapter != null) {
            // The event flag must reach the adapter before updateData so it applies to this data
            // set.
            orgUserAdapter.setFromEvent(fromEventLoad);
            // The hidden-status flag is passed again so the adapter renders with the same value
            // the members were loaded with.
            orgUserAdapter.updateData(mIsUserOnlineForever, contactsCache.getOrgs(), contactsCache.getOrgUsers());
            orgUserAdapter.notifyDataSetChanged();
        }
        if (orgUserWrapper != null) {
            orgUserWrapper.notifyDataSetChanged();
        }

        expandFirstGroups();

        // Cleared here so later refreshes of the same load, and loads not started by an event,
        // pass false.
        fromEventLoad = false;

        orgUserAdapter.setFromEvent(false);

        Timber.i("uiTuanDataSetChanged end time ==================================");
    }

    /**
     * Completes the member menu opened in onChildClick. A reply with data passes the target phone,
     * and anything else passes an empty string so the menu still shows. Because onPause drops the
     * menu, a reply arriving after a pause does nothing.
     */
    private void updatePhoneDialog(ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone) {

        if (resBodyGetLowerOrgUserPhone != null && resBodyGetLowerOrgUserPhone.getData() != null) {
            if (personInfoDialog != null) {
                personInfoDialog.showAllMenuItems(resBodyGetLowerOrgUserPhone.getData().getToPhone());
            }
        } else {
            if (personInfoDialog != null) {
                personInfoDialog.showAllMenuItems("");
            }
        }
    }

    /** 分组编辑 */
    private void showCategoryEditDialog(final CategoryListDef cate, String title, final String mode) {
        // Shared by create and rename. The mode is "create", where cate may be null, or "rename",
        // where cate supplies the id. The dialog is shown first, then its window gets the edit
        // layout, and every view below is looked up in that window.
        final CustomDialog mDialog = new CustomDialog(activity);
        mDialog.show();

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);

        TextView headerTv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        headerTv.setText(title);
        final TextView lbTv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        final EditText etx = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        /** 输入字数限制 */
        InputFilter[] filters = { new InputFilter.LengthFilter(20) };
        // Caps input at 20 characters. The watcher below mirrors that limit in the counter label.
        etx.setFilters(filters);
        etx.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the characters left. For example, 7 typed gives 20 - 7 = 13,
                // and reaching 20 also shows the maximum-length toast.
                int len = 20 - etx.length();
                lbTv.setText(len + "");

                if (s.toString().length() >= 20) {
                    ToastUtils.showText(activity, "分组名最长20个字符");
                }
            }
        });

        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo("ContactsFragment", "sure button clicked");

                // Both buttons hide the keyboard before closing the dialog.
                KeyboardUtil.hideKeyboard(activity);

                if (mode.equals("rename")) {
                    DebugLog.logInfo("ContactsFragment", "rename" + etx.getText().toString());

                    // Emptiness is judged on the trimmed text, but the untrimmed text is sent. So
                    // "  " is rejected, while " a " is sent with its spaces.
                    if (TextUtils.isEmpty(etx.getText().toString().trim())) {
                        ToastUtils.showText(activity, "分组名不能为空");
                    } else {
                        // The result comes back as WB_RENAME_CATEGORY. onEventMainThread then
                        // closes the loading dialog, toasts, and on success reloads contacts.
                        ContactSync.renameCategory(cate.getCategoryId(), etx.getText().toString());
                        showLoading("重命名分组中...");
                    }
                } else if (mode.equals("create")) {
                    DebugLog.logInfo("ContactsFragment", "create" + etx.getText().toString());

                    if (TextUtils.isEmpty(etx.getText().toString().trim())) {
                        ToastUtils.showText(activity, "分组名不能为空");
                    } else {
                        // The result returns as WB_ADD_CATEGORY and is handled like the rename
                        // result.
                        ContactSync.addCategory(etx.getText().toString());
                        showLoading("创建分组中...");
                    }
                }

                // Runs for either mode, and also after the empty-name toast, so confirming always
                // closes the dialog.
                mDialog.cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo("ContactsFragment", "cancel button clicked");

                KeyboardUtil.hideKeyboard(activity);

                mDialog.cancel();
            }
        });
    }

    @Override
    protected String getFragmentName() {
        return "ContactsFragment";
    }

    /**
     * 打开页面
     */
    private void openActivity(Class<?> activityClass) {
        // Plain launch with no extras and no transition.
        Intent intent = new Intent(activity, activityClass);
        startActivity(intent);
    }

    /**
     * Blocking call made from loader threads. It queries each org's members with the current
     * hidden-status flag and swaps a freshly built map into the cache, so orgs no longer listed
     * lose their entry. A null or empty list stores an empty map.
     */
    private void fetchOrgUsers(List<OrgListDef> allOrgLists) {
        Timber.i("loadOrgUserData orguseralllist start ==================================");

        /** key-value 格式为：orgId : List<OrgUserListDefRelational>列表 */
        ConcurrentHashMap<String, List<OrgUserListDefRelational>> allOrgUserLists = new ConcurrentHashMap<String, List<OrgUserListDefRelational>>();

        if (allOrgLists != null && allOrgLists.size() > 0) {

            for (OrgListDef orgListDef : allOrgLists) {

                // One sequential query per org, so N orgs cost N calls on this thread.
                List<OrgUserListDefRelational> orgUserLists = OrgApi.loadOrgUsers(orgListDef.getOrgId(), 30, mIsUserOnlineForever);
                allOrgUserLists.put(orgListDef.getOrgId(), orgUserLists);
            }

        }
        contactsCache.setOrgUsers(allOrgUserLists);

        Timber.i("loadOrgUserData orguseralllist end ==================================");
    }

    /**
     * Quick first pass, used by loadOrgUserData only while no members are cached. It uses a
     * lighter per-org query without the hidden-status flag and covers at most the first 20 orgs.
     */
    private void fetchOrgUsersSimple(List<OrgListDef> allOrgLists) {
        Timber.i("loadOrgUserData orgusersimplelist start ==================================");

        /** key-value 格式为：orgId : List<OrgUserListDefRelational>列表 */
        ConcurrentHashMap<String, List<OrgUserListDefRelational>> allOrgUserLists = new ConcurrentHashMap<String, List<OrgUserListDefRelational>>();

        if (allOrgLists != null && allOrgLists.size() > 0) {

            int count = 0;

            /** 最多拉取前20个组织 */
            for (OrgListDef orgListDef : allOrgLists) {

                List<OrgUserListDefRelational> orgUserLists = OrgApi.loadOrgUsersSimple(orgListDef.getOrgId(), 30);
                allOrgUserLists.put(orgListDef.getOrgId(), orgUserLists);

                // The count is checked after the put, so exactly 20 orgs are fetched when more
                // exist. With 25 orgs the loop breaks at count 20, and orgs 21 to 25 have no
                // member entry until fetchOrgUsers runs.
                count += 1;

                if (count >= 20)
                    break;
            }

        }
        // Replaces the member map as a whole, like fetchOrgUsers, so members cached for other orgs
        // are dropped.
        contactsCache.setOrgUsers(allOrgUserLists);

        Timber.i("loadOrgUserData orgusersimplelist end ==================================");
    }

    /**
     * 打开添加联系人界面
     */
    private void openAddContact(String orgId) {
        // Opens the same add screen as openAddFriend, but with the org id and type 1 as extras and
        // a slide-in transition.
        Intent intent = new Intent(getActivity(), AddMainActivity.class);
        intent.putExtra("yuanjiao.intent.action.contacts.ID", orgId);
        intent.putExtra("yuanjiao.intent.action.contacts.TYPE", 1);
        startActivity(intent);

        ActivityTransitions.slideInRight(getActivity());
    }

    /**
     * 打开创建群组界面
     */
    private void openCreateGroup() {
        startActivity(new Intent(getActivity(), GroupCreateActivity.class));
        ActivityTransitions.slideInRight(getActivity());
    }

    /**
     * 置顶排序
     *
     * @param orgId the org id
     */
    private void sortUserByTopSeq(String orgId) {
        // Reached from the member-pin event with the org id as event data, on the main thread. An
        // empty id returns without any refresh.
        Timber.i("sortUserByTopSeq >>> orgId = %s", orgId);

        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        List<OrgUserListDefRelational> orgUserLists = OrgApi.loadOrgUsers(orgId, 30, mIsUserOnlineForever);

        if (orgUserLists != null && orgUserLists.size() > 0) {
            // Only this org's entry is replaced, and only with a non-empty result. A null or empty
            // reply keeps the old members, yet the UI is refreshed anyway.
            contactsCache.getOrgUsers().put(orgId, orgUserLists);
        }

        /** 更新UI */
        postRefreshOrgUserUi();
    }

    /**
     * Does nothing when no dialog is open, so event handlers can call it on every category event.
     */
    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.cancel();
            waitingDialog = null;
        }
    }

    /**
     * 加载活动列表
     */
    private void loadActionData() {
        // Reads actions, and then each action's users, from the local database on a new thread,
        // then posts the action refresh.
        new Thread(new Runnable() {
            @Override
            public void run() {

                contactsCache.setActions(ActionListDef.getDbActionList());

                if (contactsCache.getActions() != null) {
                    ConcurrentHashMap<String, List<ActionUserListDef>> resultActionUsers = new ConcurrentHashMap<String, List<ActionUserListDef>>();
                    for (ActionListDef actionListDef : contactsCache.getActions()) {
                        List<ActionUserListDef> actionUserLists = ActionUserListDef.getDbActionUserList(actionListDef.getActionId());
                        // Unlike contacts and groups, an action with no users gets no map entry.
                        if (actionUserLists != null && actionUserLists.size() > 0) {
                            resultActionUsers.put(actionListDef.getActionId(), actionUserLists);
                        }
                    }
                    // A new map replaces the old one, so actions that were removed drop out.
                    contactsCache.setActionUsers(resultActionUsers);
                } else {
                    contactsCache.setActions(null);
                }
                postRefreshActionUi();
            }
        }).start();
    }

    /**
     * 加载联系人列表
     */
    private void loadContactData() {
        // Reads categories from the database and then the people of each category through
        // ContactSync, on a new thread. Every category gets an entry, even when its result is
        // null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                contactsCache.setCategories(CategoryListDef.getDbCategoryList());
                if (contactsCache.getCategories() != null) {
                    ConcurrentHashMap<String, List<PersonInfoDef>> resultPersonsByOrg = new ConcurrentHashMap<String, List<PersonInfoDef>>();
                    for (CategoryListDef categoryListDef : contactsCache.getCategories()) {
                        List<PersonInfoDef> personInfoLists = ContactSync.getPersonsByCategoryId(categoryListDef.getCategoryId());
                        resultPersonsByOrg.put(categoryListDef.getCategoryId(), personInfoLists);
                    }
                    contactsCache.setPersonsByOrg(resultPersonsByOrg);
                } else {
                    contactsCache.setCategories(null);
                }

                postRefreshCategoryUi();
            }
        }).start();

    }

    /**
     * 加载群组列表
     */
    private void loadGroupData() {
        // Same pattern as loadContactData, for groups and their users, using getCurrentUserId()
        // for the group list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                contactsCache.setGroups(ContactSync.getGroupList(getCurrentUserId()));
                if (contactsCache.getGroups() != null) {

                    ConcurrentHashMap<String, List<GroupUserListDef>> resultGroupUsers = new ConcurrentHashMap<String, List<GroupUserListDef>>();
                    for (GroupListDef groupListDef : contactsCache.getGroups()) {
                        List<GroupUserListDef> groupUserLists = ContactSync.getGroupUserList(groupListDef.getGroupId());
                        resultGroupUsers.put(groupListDef.getGroupId(), groupUserLists);
                    }
                    contactsCache.setGroupUsers(resultGroupUsers);
                } else {
                    contactsCache.setGroups(null);
                }
                postRefreshGroupUi();
            }
        }).start();
    }

    /**
     * 加载当前数据
     */
    private void loadCurrentPageData() {
        // Needs viewPager, so it must run after setupViewPager. The visible page's title is
        // matched against the four page names; only that list loads, and any other title loads all
        // four lists.
        String pagerTitle = (String) viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
        Timber.i("loadData pagerTitle = %s", pagerTitle);
        if (TextUtils.equals(pagerTitle, "联系人")) {
            loadContactData();
        } else if (TextUtils.equals(pagerTitle, "群组")) {
            loadGroupData();
        } else if (TextUtils.equals(pagerTitle, "组织")) {
            loadOrgUserData("loadData");
        } else if (TextUtils.equals(pagerTitle, "活动")) {
            loadActionData();
        } else {
            Timber.e("loadData load all contacts data.");
            loadContactData();
            loadGroupData();
            loadOrgUserData("loadData");
            loadActionData();
        }
    }

    /**
     * 加载组织列表
     */
    private void loadOrgListData() {
        // Reloads only the org list on a new thread, leaving cached members in place. Used after
        // an org rename succeeds.
        Timber.i("loadOrgListData >>> ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Timber.i("loadOrgListData allorglist start ==================================");
                // Uses the same full-list query as the second phase of loadOrgUserData.
                List<OrgListDef> allOrgLists = OrgApi.loadOrgListByUid(mUid);
                contactsCache.setOrgs(allOrgLists);

                postRefreshOrgUserUi();

                Timber.i("loadOrgListData allorglist end ==================================");
            }
        }).start();
    }

    /**
     * 多选组织成员界面
     *
     * @param activity the activity
     * @param title    the title
     * @param orgId    the org id
     */
    public void openMultiSelectOrgMember(Activity activity, String title, String orgId) {
        // Launches with the given activity rather than the activity field, passing the org id and
        // the title as extras.
        Intent intent = new Intent(activity, MultSelectOrgMemmberActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 设置Header菜单（下拉弹窗）
     *
     * @param menuItems the menu items
     */
    public void setupHeaderMenu(final List<PopMenuItem> menuItems) {
        // Binds the header's right icon to a popup of the given items. Each page's header setup
        // calls this with its own items.
        setHeaderRightIv(rootView, R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon view is looked up at click time and used as the popup's anchor.
                View rightIv = rootView.findViewById(R.id.header_right_iv);
                showPopMenu(rightIv, menuItems);
            }
        });
    }

    /**
     * 加载组织成员数据
     *
     * @param enter the enter
     */
    public void loadOrgUserData(String enter) {
        // Loads org members in up to two phases on one background thread, refreshing the org page
        // after each step. The shared cache lets the UI show partial data early.
        Timber.i("loadOrgUserData >>> enter = %s", enter);

        // Only "event" marks the load. The other labels callers pass are only logged.
        if (TextUtils.equals(enter, "event")) {
            fromEventLoad = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Fast path when no orgs are cached: shows the lighter org list at once. If no
                // members are cached either, it fills members for the first 20 orgs before the
                // full load below.
                if (contactsCache.getOrgs() == null || contactsCache.getOrgs().size() <= 0) {
                    Timber.i("loadOrgUserData orgsimplelist start ==================================");
                    // The lighter list is shown only briefly; it is overwritten by the full list a
                    // few lines later.
                    List<OrgListDef> allOrgLists = OrgApi.getUserOrgList(mUid);
                    contactsCache.setOrgs(allOrgLists);

                    postRefreshOrgUserUi();

                    Timber.i("loadOrgUserData orgsimplelist end ==================================");
                    if (contactsCache.getOrgUsers() == null || contactsCache.getOrgUsers().size() <= 0) {
                        fetchOrgUsersSimple(allOrgLists);
                        postRefreshOrgUserUi();
                    }
                }

                Timber.i("loadOrgUserData allorglist start ==================================");

                // Always runs: full org list, refresh, then every org's members, refresh. A cold
                // start can therefore refresh the org page four times, each time with more
                // complete data.
                List<OrgListDef> allOrgLists = OrgApi.loadOrgListByUid(mUid);
                contactsCache.setOrgs(allOrgLists);

                postRefreshOrgUserUi();

                Timber.i("loadOrgUserData allorglist end ==================================");
                fetchOrgUsers(allOrgLists);
                postRefreshOrgUserUi();
            }
        }).start();
    }

    /**
     * 设置标题
     *
     * @param name the name
     */
    public void setHeaderTitle(String name) {
        // Skips silently when the layout has no title view.
        TextView tv = (TextView) rootView.findViewById(R.id.header_title);
        if (tv != null) {
            tv.setText(name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long t1 = System.currentTimeMillis();

        Timber.i("onCreate start_time = %s", t1);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // life, including while paused or hidden. The handlers guard on adapters and wrappers
        // existing.
        EventBus.getDefault().register(this);

        // The cast requires the host to be a BaseActivity.
        activity = (BaseActivity) getActivity();

        mUid = UserSession.getCurrentUid();

        // First read of the hidden-status flag. onResume and onHiddenChanged compare against it.
        mIsUserOnlineForever = MessageApi.isOnlineStatusHidden(getActivity());

        Timber.e("-------------- do onCreate.");
        long t2 = System.currentTimeMillis() - t1;
        Timber.i("onCreate cast time = %s", t2);

        // Reuses the cache stored by an earlier instance so lists can show before any load
        // finishes. A new empty cache is made only when AppContext holds none.
        contactsCache = AppContext.getInstance().getContactCacheModel();
        if (contactsCache == null) {
            contactsCache = new ListDataCache();
        }

        Timber.i("contact cache org size = %s", contactsCache.getOrgs().size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Timber.e("-------------- do onCreateView.");
        long t1 = System.currentTimeMillis();

        Timber.i("onCreateView start_time = %s", t1);
        // Inflated without attaching, as onCreateView requires; the framework adds the view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        /************************************************联系人页面************************************************/
        contactsListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        // Each page is its own list view inflated from the same layout. Its adapter is built from
        // the current cache and wrapped by WrapperExpandableListAdapter for the floating-group
        // list.
        categoryAdapter = new PersonCategoryAdapter(activity, ContactsFragment.this, contactsCache.getCategories(), contactsCache.getPersonsByOrg());
        categoryWrapper = new WrapperExpandableListAdapter(categoryAdapter);
        contactsListView.setAdapter(categoryWrapper);
        // Null removes the default group indicator.
        contactsListView.setGroupIndicator(null);
        /** 长按监听 */
        setupCategoryLongClick();
        // A single group is expanded up front, as expandFirstGroups does after every refresh.
        if (categoryWrapper.getGroupCount() == 1) {
            contactsListView.expandGroup(0);
        }

        /************************************************群组页面************************************************/
        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        groupAdapter = new GroupListAdapter(activity, ContactsFragment.this, getCurrentUserId(), contactsCache.getGroups(), contactsCache.getGroupUsers());
        groupWrapper = new WrapperExpandableListAdapter(groupAdapter);
        groupListView.setAdapter(groupWrapper);
        groupListView.setGroupIndicator(null);
        /** 长按监听 */
        setupGroupLongClick();
        if (groupWrapper.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }

        /************************************************活动页面************************************************/
        actionListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        // The action adapter gets no fragment reference, unlike the category and group adapters.
        actionAdapter = new ActionExpandableAdapter(activity, contactsCache.getActions(), contactsCache.getActionUsers());
        actionWrapper = new WrapperExpandableListAdapter(actionAdapter);
        actionListView.setAdapter(actionWrapper);
        actionListView.setGroupIndicator(null);
        setupActionListHeader();
        if (actionWrapper.getGroupCount() == 1) {
            actionListView.expandGroup(0);
        }

        /************************************************组织页面************************************************/
        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        // The org adapter gets mUid. Its child taps come back through the listener set in
        // setupOrgLongClick, which therefore needs this adapter to exist.
        orgUserAdapter = new OrgUserAdapter(activity, mUid, contactsCache.getOrgs(), contactsCache.getOrgUsers());
        orgUserWrapper = new WrapperExpandableListAdapter(orgUserAdapter);
        orgListView.setAdapter(orgUserWrapper);
        orgListView.setGroupIndicator(null);
        /** 长按监听 */
        setupOrgLongClick();
        if (orgUserWrapper.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }

        /** 标题设置 */
        setHeaderTitle("通讯录");

        // Must follow creation of all four list views, since it adds them as pages. It must also
        // precede loadCurrentPageData, which reads the current page.
        setupViewPager();

        /** 加载数据 */
        loadCurrentPageData();

        setupExtraHeader();

        // The loading dialog appears only when no orgs are cached; any refresh dismisses it.
        if (contactsCache.getOrgs().size() <= 0) {
            /** 进度对话框显示 */
            showLoading("正在加载");
        }

        long t2 = System.currentTimeMillis() - t1;
        Timber.i("onCreateView cast time = %s", t2);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers ApiEvents here on the main thread. Each branch handles a group of event
     * types; code 200 usually reloads the affected list, may rebuild the pager and toasts success,
     * and code 1 usually toasts failure. Other codes mostly return.
     */
    public void onEventMainThread(ApiEvent e) {

        Timber.i("isResumed = %s, isHidden = %s", isResumed(), isHidden());

        if (payWidget != null && isResumed() && !isHidden()) {  // 需要处理是否 Fragment 已经显示出来了
            Timber.i("mWBPayWidget.onEvent(event) >>> ");
            payWidget.onEvent(e);
        }

        if (EventType.WB_DISBAND_ACTION == e.getEventType()) {

            // Disbanding an activity: only a 200 result acts, and only once the action wrapper
            // exists.
            if (e.getResultCode() == 1) {
                return;
            }
            if (e.getResultCode() == 200) {
                if (actionWrapper == null) {
                    return;
                }

                // When the last activity is gone, the pager is rebuilt without the activity page
                // before the reload.
                if (ActionListDef.getDbActionListCount() <= 0) {
                    setupViewPager();
                }

                loadActionData();
            } else {
                return;
            }
        } else if (EventType.WB_CREATE_ACTION == e.getEventType() || EventType.WB_GET_ACTION_USER_LIST == e.getEventType()) {

            if (e.getResultCode() != 200) {
            } else {
                if (actionWrapper == null) {
                    return;
                }

                // A count of exactly 1 means the first activity has just appeared, so the pager is
                // rebuilt to add the activity page. Going from 0 to 1 adds the tab, while going
                // from 1 to 2 only reloads.
                if (ActionListDef.getDbActionListCount() == 1) {
                    setupViewPager();
                }

                loadActionData();
            }
        } else if (EventType.WB_AUTHO_ORG_MANAGER_BY_PHONE == e.getEventType()) {

            if (e.getResultCode() != 200) {
            } else {

            }
        } else if (EventType.WB_SYNC_CATEGORY_LIST == e.getEventType()
                || EventType.WB_ADD_CATEGORY == e.getEventType()
                || EventType.WB_DELETE_CATEGORY == e.getEventType()
                || EventType.WB_RENAME_CATEGORY == e.getEventType()
                || EventType.WB_SYNC_FRIEND_LIST == e.getEventType()
                || EventType.WB_GET_USER_STATUS_LIST_BY_CATEGORYID == e.getEventType()
                || EventType.WB_DELETE_FRIEND == e.getEventType()
                || EventType.WB_MOVE_FRIEND_TO_CATEGORY == e.getEventType()
                || EventType.WB_AGREE_ADD_FRIEND_NOTIFY == e.getEventType()) {
            /** 关闭进度对话框 */
            dismissWaitingDialog();

            // On failure, only the add, delete, rename, friend-delete and move events toast. The
            // sync and notify events in this group return silently.
            if (e.getResultCode() == 1) {
                dismissLoading();
                if (EventType.WB_ADD_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "添加分组失败");
                } else if (EventType.WB_DELETE_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "删除分组失败");
                } else if (EventType.WB_RENAME_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "重命名分组失败");
                } else if (EventType.WB_DELETE_FRIEND == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "删除好友失败");
                } else if (EventType.WB_MOVE_FRIEND_TO_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "移动分组失败");
                } else {
                    return;
                }
            } else if (e.getResultCode() == 200) {
                // On success, contacts reload whenever the adapter and wrapper exist, and only the
                // user-triggered events toast.
                if (categoryAdapter != null && categoryWrapper != null) {
                    loadContactData();
                }

                if (EventType.WB_ADD_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "创建分组成功");
                } else if (EventType.WB_DELETE_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "删除分组成功");
                } else if (EventType.WB_RENAME_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "重命名分组成功");
                } else if (EventType.WB_DELETE_FRIEND == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "删除好友成功");
                } else if (EventType.WB_MOVE_FRIEND_TO_CATEGORY == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "移动分组成功");
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (EventType.WB_SYNC_GROUP_LIST == e.getEventType()
                || EventType.WB_SYNC_GROUP_USER_LIST == e.getEventType()
                || EventType.WB_GET_USER_STATUS_LIST_BY_GROUPID == e.getEventType()
                || EventType.WB_DELETE_GROUP == e.getEventType()
                || EventType.WB_RENAME_GROUP == e.getEventType()
                || EventType.WB_ADD_GROUP_USERS == e.getEventType()
                || EventType.WB_KICK_GROUP_USER == e.getEventType()
                || EventType.WB_QUIT_GROUP == e.getEventType()
                || EventType.WB_CHANGE_GROUP_USER_REMARK == e.getEventType()
                || EventType.WB_AGREE_INVITE_BY_GROUP == e.getEventType()
                || EventType.WB_DELETE_GROUP_NOTIFY == e.getEventType()) {
            /** 关闭进度对话框 */
            dismissWaitingDialog();

            // On failure, rename, kick, invite and remark toast, while quitting and the sync or
            // notify events return silently.
            if (e.getResultCode() == 1) {
                if (EventType.WB_RENAME_GROUP == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "重命名失败");
                } else if (EventType.WB_KICK_GROUP_USER == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "移除群失败");
                } else if (EventType.WB_QUIT_GROUP == e.getEventType()) {
                    return;
                } else if (EventType.WB_ADD_GROUP_USERS == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "发送邀请失败");
                } else if (EventType.WB_CHANGE_GROUP_USER_REMARK == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "修改备注失败");
                } else {
                    return;
                }
            } else if (e.getResultCode() == 200) {
                // On success, groups reload before the toast; quitting a group reloads but shows
                // no toast.
                if (groupWrapper != null && groupAdapter != null) {
                    loadGroupData();
                }

                if (EventType.WB_RENAME_GROUP == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "重命名成功");
                } else if (EventType.WB_KICK_GROUP_USER == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "移除群成功");
                } else if (EventType.WB_QUIT_GROUP == e.getEventType()) {
                    return;
                } else if (EventType.WB_ADD_GROUP_USERS == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "发送邀请成功");
                } else if (EventType.WB_CHANGE_GROUP_USER_REMARK == e.getEventType()) {
                    ToastUtils.showText(getActivity(), "修改备注成功");
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (EventType.WB_SYNC_ORG_LIST == e.getEventType()
                || EventType.WB_SYNC_ORG_USER_LIST == e.getEventType()
                || EventType.WB_GET_USER_STATUS_LIST_BY_ORGID == e.getEventType()
                || EventType.WB_ADD_ORG_USERS == e.getEventType()
                || EventType.WB_KICK_ORG_USER_NOTIFY == e.getEventType()
                || EventType.WB_DISBLAND_ORG_NOTIFY == e.getEventType()
                || EventType.WB_ORG_USER_STATUS == e.getEventType()
                || EventType.WB_BLACK_MSG_IN_ORG == e.getEventType()
                || EventType.WB_CHAT_MODE_IN_ORG == e.getEventType()
                || EventType.WB_SYNC_ORG_INFO == e.getEventType()
                || EventType.WB_CREATE_ORG == e.getEventType()
                || EventType.WB_SET_ORG_USER_STATUS == e.getEventType()) {
            /** 关闭进度对话框 */
            dismissLoading();

            // For org events the loading dialog is dismissed before the result code is checked, so
            // it closes even on failure.
            if (e.getResultCode() == 1) {
                return;
            } else if (e.getResultCode() == 200) {
                if (orgUserAdapter == null || orgUserWrapper == null) {
                    return;
                }

                // The database org count decides the page set. Exactly one org may mean the org
                // page has just appeared, so the pager is rebuilt except on a kick notification.
                // Zero syncs org properties and rebuilds; larger counts only reload.
                int orgCount = OrgUserListDefRelational.getOrgCount(mUid);
                Timber.i("OrgListCount = %s", orgCount);

                if (orgCount > 0) {
                    if (1 == orgCount) {

                        if (EventType.WB_KICK_ORG_USER_NOTIFY != e.getEventType()) {
                            setupViewPager();
                        }
                    }
                } else {
                    SyncManager.syncOrgPropertyByUid(mUid);

                    setupViewPager();
                }

                // "event" makes the next org refresh pass fromEventLoad to the adapter.
                loadOrgUserData("event");
            } else {
                return;
            }
        } else if (EventType.WB_GET_CONTACTS_LIST_ONLINE_STATUS == e.getEventType()
                || EventType.WB_USER_STATUS_CHANGED_NOTIFY == e.getEventType()
                || EventType.WB_USER_INFO_CHANGED_NOTIFY == e.getEventType()
                || EventType.WB_IS_BLACK_MSG == e.getEventType()) {

            if (e.getResultCode() == 1) {
                return;
            } else if (e.getResultCode() == 200) {
                // Status and profile changes can touch any list, so every list that is built is
                // reloaded.
                reloadAllData();
            } else {
                return;
            }
        } else if (EventType.WB_USER_REMARK_CHANGED == e.getEventType()) {
            if (e.getResultCode() == 1) {
                // A remark change toasts on both outcomes, and only success reloads every list.
                ToastUtils.showText(getActivity(), "更新备注失败");
            } else if (e.getResultCode() == 200) {
                ToastUtils.showText(getActivity(), "更新备注成功");

                reloadAllData();
            } else {
                return;
            }
        } else if (EventType.WB_USER_SELECT_CATEGORY == e.getEventType()) {
            if (e.getResultCode() == 1) {

            } else if (e.getResultCode() == 200) {
                try {
                    // The chosen category id arrives as event data. A wrong type or any adapter
                    // error is swallowed, and an empty id changes nothing.
                    String cateId = (String) e.getData();
                    if (!TextUtils.isEmpty(cateId)) {
                        categoryAdapter.changeCategory(cateId);
                    }
                } catch (Exception ex) {

                }
            } else {
                return;
            }
        } else if (EventType.WB_AUTHO_ORG_MANAGER_NOTIFY == e.getEventType()
                || EventType.WB_USER_AUTHORITY_NOTIFY == e.getEventType()) {
            if (e.getResultCode() == 1) {
                return;
            } else if (e.getResultCode() == 200) {
                // Authority changes can add or remove the org page, so the pager is rebuilt.
                setupViewPager();
            } else {
                return;
            }
        } else if (EventType.WB_CONTACTS_LIST == e.getEventType()) {
            // Reloads only the visible page's list, or all four lists if its title is not one of
            // the page names.
            loadCurrentPageData();
        } else if(EventType.WB_SET_ORG_USER_IS_ASSESSOR_API == e.getEventType()){
            // Event data tells whether the reviewer role was set or cancelled, and missing data
            // reads as cancel. A 200 result picks the success text, and any other result picks the
            // failure text.
            boolean isSet = false;
            if(e.getData() != null){
                isSet = (Boolean) e.getData();
            }
            if(e.getResultCode() == 200){
                if(isSet){
                    ToastUtils.showText(activity, "设置青年之声审核员成功");
                }else{
                    ToastUtils.showText(activity, "取消青年之声审核员成功");
                }
            }else{
                if(isSet){
                    ToastUtils.showText(activity, "设置青年之声审核员失败");
                }else{
                    ToastUtils.showText(activity, "取消青年之声审核员失败");
                }
            }
        }else if(EventType.WB_SET_ORG_USER_IS_DDITOR_API == e.getEventType()){
            // Same pattern as the reviewer event, for the editor role.
            boolean isSet = false;
            if(e.getData() != null){
                isSet = (Boolean) e.getData();
            }
            if(e.getResultCode() == 200){
                if(isSet){
                    ToastUtils.showText(activity, "设置青年之声编辑员成功");
                }else{
                    ToastUtils.showText(activity, "取消青年之声编辑员成功");
                }
            }else{
                if(isSet){
                    ToastUtils.showText(activity, "设置青年之声编辑员失败");
                }else{
                    ToastUtils.showText(activity, "取消青年之声编辑员失败");
                }
            }

        }else if (EventType.WB_SET_TOP_OF_ORG_LIST_API == e.getEventType()) {
            // On success the org list is reloaded right here, in the new pin order. The event
            // message is shown for both outcomes.
            if (e.getResultCode() == 200) {
                /** org sort by top seq */
                sortOrgByTopSeq();
            }
            ToastUtils.showObjectOrDefault(activity, e.getMessage(), "");
        } else if (EventType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY == e.getEventType()) {

            // Success re-queries only the members of the org whose id is the event data. Failure
            // shows the event message.
            if (e.getResultCode() == 200) {
                sortUserByTopSeq((String) e.getData());
            } else {
                ToastUtils.showObjectOrDefault(activity, e.getMessage(), "");
            }

        } else if (EventType.WB_SORT_BY_TOP_SEQ == e.getEventType()) {

        } else if (EventType.WB_SET_ORG_USER_LEVEL == e.getEventType()
                || EventType.WB_SET_ORG_USER_REMARK == e.getEventType()
                || EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == e.getEventType()
                || EventType.WB_KICK_ORG_USER == e.getEventType()) {
            // Only a remark change toasts on success. Any failure passes the event message with an
            // empty fallback.
            if (e.getResultCode() == 200) {

                if (EventType.WB_SET_ORG_USER_REMARK == e.getEventType()) {
                    ToastUtils.showObjectOrDefault(getActivity(), e.getMessage(), "更新备注成功");
                }
            } else {
                ToastUtils.showObjectOrDefault(activity, e.getMessage(), "");
            }
        } else if (EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == e.getEventType()) {
            ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone;
            // A non-200 result still opens the member menu without a phone. A 200 result without
            // data leaves the menu unshown.
            if (e.getResultCode() != 200) {
                resBodyGetLowerOrgUserPhone = null;
            } else {
                if (e.getData() == null) {
                    return;
                }
                resBodyGetLowerOrgUserPhone = (ResBodyGetLowerOrgUserPhone) e.getData();
            }

            updatePhoneDialog(resBodyGetLowerOrgUserPhone);
        } else if (EventType.WB_RENAME_ORG_API == e.getEventType()) {
            // A successful org rename reloads only the org list.
            if (e.getResultCode() != 200) {
                return;
            } else {
                loadOrgListData();
            }
        } else if (EventType.WB_RENAME_GROUP == e.getEventType()) {
            if (e.getResultCode() != 200) {
            } else {
                loadGroupData();
            }
        }
    }

    /**
     * reload all data
     */
    private void reloadAllData(){
        // Reloads every list whose adapter and wrapper exist, and org members only for org users.
        // Each loader runs on its own thread, so the lists can finish in any order.
        if (ContactSync.isOrgUser()) {
            if (orgUserAdapter == null || orgUserWrapper == null) {
            } else {
                /** 通知刷新页面 */
                loadOrgUserData("notifyDataContacts");
            }
        }

        if (categoryAdapter == null || categoryWrapper == null) {
        } else {
            loadContactData();
        }
        if (groupWrapper == null || groupAdapter == null) {
        } else {
            loadGroupData();
        }

        // Activities reload only when the database holds at least one, the same condition that
        // adds the activity page.
        if (ActionListDef.getDbActionListCount() <= 0 || actionWrapper == null || actionAdapter == null) {
        } else {
            loadActionData();
        }
    }

    /** 设置搜索入口 */
    private void setupSearchHeader() {
        // Header for the activity page: no popup menu. The right icon opens search and the second
        // button is hidden.
        hideHeaderRightBtn2();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        };
        setHeaderRightIv(rootView, R.string.wb_search, listener);
    }

    private void setupActionListHeader() {
    }

    /** 设置群组Header菜单 */
    private void setupGroupHeader() {

        // Header for the group page: a one-item popup to create a group, with search on the second
        // button.
        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
        menuItems.add(PopMenuItem.newItem("创建群组", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {

                openCreateGroup();
            }
        }));

        setupHeaderMenu(menuItems);

        setHeaderRightBtn2(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
    }

    /** 长按监听 */
    private void setupGroupLongClick() {
        // Rows carry view tags for whether they are a group header, the group position and, for
        // children, the child position. Every row must carry the first two, or the casts and
        // unboxing below throw.
        if (groupListView == null) {
            return;
        }

        groupListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                Boolean isGroupView = (Boolean) view.getTag(R.id.expandable_list_view_is_group_view);
                final int groupPos = (Integer) view.getTag(R.id.expandable_list_view_group_pos);

                // The group is looked up for child rows too, but only group headers use it.
                final GroupListDef group = (GroupListDef) groupWrapper.getGroup(groupPos);

                if (isGroupView) {
                    /** 点击的是Group */
                    if (group == null) {
                        return true;
                    }

                    List<ListMenuItem> list = new ArrayList<ListMenuItem>();
                    list.add(new ListMenuItem("群详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            /** 跳转到群详情 */
                            GroupDetailActivity.start(activity, group.getGroupId());
                        }
                    }));
                    list.add(new ListMenuItem("群消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            groupAdapter.openGroupSession(groupPos);
                        }
                    }));
                    // The dialog is titled with the group name and offers group details and the
                    // group chat.
                    DialogUtils.showListDialog(activity, group.getGroupName(), list);
                } else {
                    /** 点击的是Child */
                    int childPos = (Integer) view.getTag(R.id.expandable_list_view_child_pos);
                    // Child menus are built by the group adapter itself.
                    groupAdapter.showChildMenu(groupPos, childPos);
                }

                return true;
            }
        });
    }

    /** 设置组织Header菜单 */
    private void setupOrgHeader() {

        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();

        // The entries depend on the user's stored authority flags: create org, authorise org
        // creators and create industry. With none of them the right icon is hidden, leaving only
        // search.
        UserInfoDef mUserInfo = UserInfoDef.getDbUserDef(getCurrentUserId());

        // Either an org-create authority of 1 or the industry-org flag grants this entry.
        if (1 == mUserInfo.getOrgCreateAuthority() || mUserInfo.isCreateIndustryOrg()) {
            menuItems.add(PopMenuItem.newItem("创建新组织", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    OrgCreatorActivity.launch(getActivity());
                }
            }));
        }

        if (1 == mUserInfo.getAuthorizationOrgCreate() || mUserInfo.isAuthorizeIndustryGeneralManager()) {
            menuItems.add(PopMenuItem.newItem("授权组织创建员", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {

                    Intent i = new Intent(activity, AuthorityOrgMemmberActivity.class);
                    i.putExtra(AuthorityOrgMemmberActivity.EXTRA_AUTHORITY_TYPE, AuthorityOrgMemmberActivity.TYPE_PHONE);
                    startActivity(i);


                }
            }));
        }

        if (mUserInfo.isCreateIndustry()) {
            menuItems.add(PopMenuItem.newItem("创建行业", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    openActivity(TagIndustryCreateActivity.class);
                }
            }));
        }


        if (menuItems.size() > 0) {
            setupHeaderMenu(menuItems);
        } else {
            hideHeaderRightIv();
        }

        setHeaderRightBtn2(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
    }

    /** 设置联系人页面Header菜单 */
    private void setupContactsHeader() {
        // Header for the contacts page: add-friend and create-category popup items, with search on
        // the second button.
        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
        menuItems.add(PopMenuItem.newItem("添加好友", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                openAddFriend();
            }
        }));
        menuItems.add(PopMenuItem.newItem("创建分组", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                CategoryListDef categoryListDef = null;//不是修改名字，而是新增分组
                showCategoryEditDialog(categoryListDef, "创建分组", "create");
            }
        }));

        setupHeaderMenu(menuItems);

        setHeaderRightBtn2(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
    }

    /** 长按监听 */
    private void setupCategoryLongClick() {
        if (contactsListView == null) {
            return;
        }

        contactsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                Boolean isGroupView = (Boolean) view.getTag(R.id.expandable_list_view_is_group_view);

                int groupPos = (Integer) view.getTag(R.id.expandable_list_view_group_pos);

                final CategoryListDef category = (CategoryListDef) categoryWrapper.getGroup(groupPos);

                if (isGroupView) {
                    /** 点击的是Group */
                    if (category == null) {
                        return true;
                    }

                    // The default category named "我的好友" (My friends) cannot be renamed or deleted,
                    // so its long press is consumed without a menu.
                    if (category.getCategoryName().equals("我的好友")) {
                        return true;
                    }

                    DialogUtils.showAdapterListDialog(getActivity(), category.getCategoryName(), R.array.categroy_long_click_dialog, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions follow the string-array resource: 0 renames and 1 deletes;
                            // other positions do nothing.
                            switch (position) {
                                case 0:
                                    showCategoryEditDialog(category, "重命名分组", "rename");
                                    break;
                                case 1:
                                    // Delete shows both the loading overlay and a waiting dialog.
                                    // The WB_DELETE_CATEGORY handler and the refresh after the
                                    // reload close them.
                                    ContactSync.deleteCategory(category.getCategoryId());
                                    showLoading("删除分组中...");
                                    waitingDialog = new WaitingDialogHelper(activity, "删除分组中...").show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });


                } else {
                    /** 点击的是Child */
                    int childPos = (Integer) view.getTag(R.id.expandable_list_view_child_pos);
                    // Child rows get the adapter's person menu.
                    categoryAdapter.showPersonMenu(groupPos, childPos);
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {

        /** 新建页面集合 */
        Vector<View> pages = new Vector<View>();

        /** 联系人页面 */
        pages.add(contactsListView);
        // Page order is contacts, then organisation for org users only, then groups, then
        // activities only when the database has any. Each page view is tagged with its name.
        contactsListView.setTag("联系人");

        if (ContactSync.isOrgUser()) {
            /** 组织页面 */
            pages.add(orgListView);
            orgListView.setTag("组织");
        }

        /** 群组页面 */
        pages.add(groupListView);
        groupListView.setTag("群组");

        /** 活动页面 */
        if (ActionListDef.getDbActionListCount() > 0) {
            pages.add(actionListView);
            actionListView.setTag("活动");
        }

        /** 新建页面适配器 */
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);

        /** 配置ViewPager */
        viewPager = (ViewPager) rootView.findViewById(R.id.contacts_fragment_pager);
        // Keeps every page alive so switching tabs does not rebuild list views. The limit equals
        // the page count, which is 2 to 4 since contacts and groups are always added.
        viewPager.setOffscreenPageLimit(pages.size());// 缓存全部页面
        viewPager.setAdapter(adapter);

        /** 配置PageIndicator */
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();
        tabIndicator.setVisibility(View.VISIBLE);

        /** 配置ViewPagerIndicator */
        underlineIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.underline_indicator);
        // The underline indicator owns the page-change listener set below.
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);// 去除渐隐效果

        // Org users start on index 1, the organisation page, because it is added second; other
        // users start on contacts. Every rebuild resets the selected page and header this way,
        // even if another tab was open.
        if (ContactSync.isOrgUser()) {
            if (adapter.getCount() > 1) {
                /** 默认显示组织界面 */
                viewPager.setCurrentItem(1);
                tabIndicator.setCurrentItem(1);
                setupOrgHeader();
            } else if (adapter.getCount() > 0) {
                /** 默认显示联系人界面 */
                viewPager.setCurrentItem(0);
                tabIndicator.setCurrentItem(0);
                setupContactsHeader();
            }
        } else {
            if (adapter.getCount() > 0) {
                /** 默认显示联系人界面 */
                viewPager.setCurrentItem(0);
                tabIndicator.setCurrentItem(0);
                setupContactsHeader();
            }
        }

        /** 页面滑动监听 */
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step and swaps the header for the page. The page's list
                // loads only when the cache has nothing for it, so revisiting a filled page shows
                // cached data.
                tabIndicator.setCurrentItem(position);
                String pagerTitle = (String) viewPager.getAdapter().getPageTitle(position);
                Timber.i("onPageSelected pagerTitle = %s", pagerTitle);
                if (TextUtils.equals(pagerTitle, "联系人")) {
                    setupContactsHeader();
                    if (contactsCache.getCategories() == null || contactsCache.getCategories().size() <= 0) {
                        loadContactData();
                    }
                } else if (TextUtils.equals(pagerTitle, "群组")) {
                    setupGroupHeader();
                    if (contactsCache.getGroups() == null || contactsCache.getGroups().size() <= 0) {
                        loadGroupData();
                    }
                } else if (TextUtils.equals(pagerTitle, "组织")) {
                    setupOrgHeader();
                    if (contactsCache.getOrgs() == null || contactsCache.getOrgs().size() <= 0) {
                        loadOrgUserData("onPageSelected");
                    }
                } else if (TextUtils.equals(pagerTitle, "活动")) {
                    setupSearchHeader();
                    if (contactsCache.getActions() == null || contactsCache.getActions().size() <= 0) {
                        loadActionData();
                    }
                }
            }
        });
    }

    /** 长按监听 */
    private void setupOrgLongClick() {
        orgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                Timber.i("onItemLongClick >>> ");
                int groupPos = (Integer) view.getTag(R.id.expandable_list_view_group_pos);

                // The org is read from contactsCache at the row's group position.
                final OrgListDef org = contactsCache.getOrgs().get(groupPos);

                // A null org leaves the long press unconsumed.
                if (org == null) {
                    return false;
                }

                /** 获取组织人员关系信息 */
                OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(org.getOrgId(), mUid);
                // The user's relation to this org and the user's profile are read from the
                // database on the main thread for every long press.
                UserInfoDef mUserInfo = UserInfoDef.getDbUserDef(mUid);

                List<ListMenuItem> list;

                // The menu depends on the user's level in this org. Super admin and system manager
                // get the full menu, guest gets a shorter one, and any other level gets details,
                // optional batch creator authorisation and pin.
                if (orgUserListDefRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                        || orgUserListDefRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {

                    list = new ArrayList<>();
                    list.add(new ListMenuItem("组织详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AdminLevelManager.getInstance().setAdminLevel(getActivity(), mUid, org.getOrgId());
                        }
                    }));
                    list.add(new ListMenuItem("发布公告", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            ActivityLauncher.startNoticeEditTypeSelect(activity, org.getOrgId());
                        }
                    }));
                    // The pin label flips on topSeq: 0 or less offers pinning, and anything higher
                    // offers unpinning. The result returns as WB_SET_TOP_OF_ORG_LIST_API.
                    list.add(org.getTopSeq() <= 0 ?
                            new ListMenuItem("通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    /** 置顶排序 */
                                    OrgApi.setTopOfOrgList(mUid, org.getOrgId(), true);
                                }
                            }) :
                            new ListMenuItem("取消通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    /** 取消置顶排序 */
                                    OrgApi.setTopOfOrgList(mUid, org.getOrgId(), false);
                                }
                            })
                    );
                    list.add(new ListMenuItem("成员置顶", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            OrgUserSortActivity.start(getActivity(), org.getOrgId());
                        }
                    }));
                    list.add(new ListMenuItem("添加组织成员", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            openAddContact(org.getOrgId());
                        }
                    }));
                    list.add(new ListMenuItem("创建会议活动", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent intent = new Intent(getActivity(), ActionConfigActivity.class);
                            intent.putExtra("remoteId", org.getOrgId());
                            startActivity(intent);
                        }
                    }));
                    list.add(new ListMenuItem("群发消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            ActivityLauncher.startMultipleContacts(getActivity(), org.getOrgId(), org.getOrgName(),
                                    PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                        }
                    }));
                    // In every level branch, batch creator authorisation is offered only to users
                    // allowed to authorise org creators.
                    if (1 == mUserInfo.getAuthorizationOrgCreate() || mUserInfo.isAuthorizeIndustryGeneralManager()) {
                        list.add(new ListMenuItem("批量授权组织创建员", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                openMultiSelectOrgMember(getActivity(), "批量授权组织创建员", org.getOrgId());
                            }
                        }));
                    }
                    list.add(new ListMenuItem("批量申请足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent intent = new Intent(getActivity(), MapAttentionMultSelectListActivity.class);
                            intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, org.getOrgId());
                            // The selection mode is sent as the enum ordinal.
                            intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_SELECT_MODE, MapAttentionMultSelectListActivity.AttentionMode.ADD_MAP_ATTEN.ordinal());
                            startActivity(intent);
                        }
                    }));
                    list.add(new ListMenuItem("批量解除足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent intent = new Intent(getActivity(), MapAttentionMultSelectListActivity.class);
                            intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, org.getOrgId());
                            intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_SELECT_MODE, MapAttentionMultSelectListActivity.AttentionMode.REMOVE_MAP_ATTEN.ordinal());
                            startActivity(intent);
                        }
                    }));

                } else if (orgUserListDefRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {

                    list = new ArrayList<>();
                    list.add(new ListMenuItem("组织详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AdminLevelManager.getInstance().setAdminLevel(getActivity(), mUid, org.getOrgId());
                        }
                    }));
                    list.add(new ListMenuItem("发布公告", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            ActivityLauncher.startNoticeEditTypeSelect(activity, org.getOrgId());
                        }
                    }));
                    list.add(org.getTopSeq() <= 0 ?
                            new ListMenuItem("通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    /** 置顶排序 */
                                    OrgApi.setTopOfOrgList(mUid, org.getOrgId(), true);
                                }
                            }) :
                            new ListMenuItem("取消通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    /** 取消置顶排序 */
                                    OrgApi.setTopOfOrgList(mUid, org.getOrgId(), false);
                                }
                            })
                    );
                    list.add(new ListMenuItem("创建会议活动", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent intent = new Intent(getActivity(), ActionConfigActivity.class);
                            intent.putExtra("remoteId", org.getOrgId());
                            startActivity(intent);
                        }
                    }));
                    list.add(new ListMenuItem("群发消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            ActivityLauncher.startMultipleContacts(getActivity(), org.getOrgId(), org.getOrgName(),
                                    PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                        }
                    }));

                    if (1 == mUserInfo.getAuthorizationOrgCreate() || mUserInfo.isAuthorizeIndustryGeneralManager()) {
                        list.add(new ListMenuItem("批量授权组织创建员", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                openMultiSelectOrgMember(getActivity(), "批量授权组织创建员", org.getOrgId());
                            }
                        }));
                    }

                } else {

                    list = new ArrayList<>();
                    list.add(new ListMenuItem("组织详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AdminLevelManager.getInstance().setAdminLevel(getActivity(), mUid, org.getOrgId());
                        }
                    }));
                    if (1 == mUserInfo.getAuthorizationOrgCreate() || mUserInfo.isAuthorizeIndustryGeneralManager()) {
                        list.add(new ListMenuItem("批量授权组织创建员", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                openMultiSelectOrgMember(getActivity(), "批量授权组织创建员", org.getOrgId());
                            }
                        }));
                    }
                    list.add(org.getTopSeq() <= 0 ?
                            new ListMenuItem("通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    /** 置顶排序 */
                                    OrgApi.setTopOfOrgList(mUid, org.getOrgId(), true);
                                }
                            }) :
                            new ListMenuItem("取消通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    /** 取消置顶排序 */
                                    OrgApi.setTopOfOrgList(mUid, org.getOrgId(), false);
                                }
                            })
                    );
                }

                DialogUtils.showListDialog(activity, org.getOrgName(), list);

                return true;
            }
        });
        // Child taps build a member menu. For a stored lower-org browse entry, the phone is
        // requested first and the menu shows when the reply event arrives; otherwise it shows at
        // once without a phone.
        orgUserAdapter.setOnChildClickListener(new OrgUserAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(final int groupPosition, final OrgUserListDefRelational orgUser) {
                Timber.i("onChildClick >>>");

                // Kept in the field so updatePhoneDialog can finish it; a newer tap replaces it.
                personInfoDialog = new OrgMemberMenu(activity, getCurrentUserId(), orgUser);
                personInfoDialog.setCallback(new OrgMemberMenu.OrgMenuCallback() {
                });
                if (BrowseLowerOrgUserDef.isExist(orgUser.getUid())) {
                    BrowseLowerOrgUserDef dbBrowseLowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(orgUser.getUid());
                    ShareServiceFacade.getLowerOrgUserPhone("", getCurrentUserId(), getCurrentUserId(),
                            dbBrowseLowerOrgUserDef.getFromOrgId(), dbBrowseLowerOrgUserDef.getToOrgId(), dbBrowseLowerOrgUserDef.getToUid());
                } else {
                    personInfoDialog.showAllMenuItems("");
                }
            }
        });
    }

    /**
     * Member menu waiting for a phone reply. Cleared in onPause, so a late reply is ignored.
     */
    private OrgMemberMenu personInfoDialog = null;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown, it rebuilds the pager because the page set may have changed
        // while hidden. It also re-expands lists and reloads or refreshes org members depending on
        // the hidden-status flag. When hidden, it dismisses search and saves the cache.
        super.onHiddenChanged(hidden);

        Timber.e("-------------- do onHiddenChanged.");

        try {
            if (!hidden) {
                // Publishes this fragment as AppContext's top entry while it is visible.
                AppContext.topActivity = this;

                if (activity == null) {
                    activity = (BaseActivity) getActivity();
                }
                setupViewPager();
                expandFirstGroups();
                boolean isOnline = MessageApi.isOnlineStatusHidden(getActivity());
                Timber.i("onHiddenChanged >>> isUserOnlineForever = %s, mIsUserOnlineForever = %s", isOnline, mIsUserOnlineForever);
                // A changed flag triggers a full member reload with the new value; an unchanged
                // flag only refreshes from the cache.
                if (isOnline != mIsUserOnlineForever) {
                    mIsUserOnlineForever = isOnline;
                    loadOrgUserData("onHiddenChanged");
                } else {
                    postRefreshOrgUserUi();
                }
            } else {
                SearchContactsWidget.dismiss();
                AppContext.getInstance().setContactCacheModel(contactsCache);
            }
        } catch (Exception e) {
            // Any exception in this hide or show handling is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Expands any list that has exactly one group, so a user in a single org sees its members
     * directly. Lists with 0 or several groups are left as they are.
     */
    private void expandFirstGroups() {
        if (categoryWrapper != null && categoryWrapper.getGroupCount() == 1) {
            contactsListView.expandGroup(0);
        }
        if (groupWrapper != null && groupWrapper.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }
        if (actionWrapper != null && actionWrapper.getGroupCount() == 1) {
            actionListView.expandGroup(0);
        }
        if (orgUserWrapper != null && orgUserWrapper.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }
    }

    @Override
    public void onPause() {
        // Saves the cache for the next instance and drops the pending member menu, so a late phone
        // reply is ignored.
        SearchContactsWidget.dismiss();
        AppContext.getInstance().setContactCacheModel(contactsCache);
        personInfoDialog = null;
        super.onPause();
    }

    @Override
    public void onResume() {

        // Acts only while visible, since onHiddenChanged covers the fragment becoming visible
        // later. It runs the same flag check as onHiddenChanged but does not rebuild the pager.
        super.onResume();
        Timber.e("-------------- do onResume. isHidden = %s", isHidden());

        try {
            if (!isHidden()) {
                if (activity == null) {
                    activity = (BaseActivity) getActivity();
                }

                boolean isOnline = MessageApi.isOnlineStatusHidden(getActivity());
                Timber.i("onResume >>> isUserOnlineForever = %s, mIsUserOnlineForever = %s", isOnline, mIsUserOnlineForever);
                if (isOnline != mIsUserOnlineForever) {
                    mIsUserOnlineForever = isOnline;
                    loadOrgUserData("onResume");
                } else {
                    postRefreshOrgUserUi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

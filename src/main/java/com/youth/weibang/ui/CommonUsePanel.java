/*
 * Builds the "常用" (common use) panel inside a host screen: a vertical column of contacts,
 * map-attention, notice, organization and video sections, each filled from locally stored shortcut
 * history. loadAllView reads the classify rows and calls one add method per recognized type. Each
 * add method compares the fresh list with its cached list by shortcut id and rebuilds its section
 * only when something changed. It appends the section to rootLayout once, found by its tag. Clicks
 * record a per-category hit count through recordClassifyHit. onEvent sends API results back here:
 * map-attention removals refresh that section, and the async phone lookup started by a contact
 * long press reaches onPhoneResult.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.module.AdminLevelManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.NoticeShareWebDetailActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.CommonUseVideoView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListSectionView;
import com.youth.weibang.widget.NoticeItemView;
import com.youth.weibang.widget.OrgItemView;
import com.youth.weibang.widget.SectionView;
import com.youth.weibang.widget.SessionItemView;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 常用面板
 */
public class CommonUsePanel {

    /**
     * Host screen; it is the Context for every created view and dialog and launches every screen.
     * The map-attention items also read their theme from it.
     */
    private BaseActivity activity;
    private View parentView;
    //根视图
    private LinearLayout rootLayout;
    //事件处理
    private RecallPhoneDialogHelper eventDispatcher = null;
    /**
     * Holds only the menu from the most recent contact long press, so a phone lookup that arrives
     * later updates that menu and not an older one.
     */
    private PhoneCallMenu chatEntryHelper = null;
    //上次同步常用配置的时间
    private long lastSyncTime = 0L;
    //常用联系人视图
    private SectionView contactsSection;
    //组织公告
    private ListSectionView noticeSection;
    //组织视图
    private ListSectionView orgSection;
    //视频视图
    private CommonUseVideoView videoView;
    //联系人
    private List<ShortcutHistoryDef> contactList = null;
    //公告数据
    private List<ShortcutHistoryDef> noticeList = null;
    //组织数据
    private List<ShortcutHistoryDef> orgList = null;
    //视频数据
    private List<ShortcutHistoryDef> videoList = null;
    //足迹圈关注列表
    private List<ShortcutHistoryDef> mapAttenList = null;

    /**
     * Last seen value of MessageApi.isOnlineStatusHidden; when it flips, addContacts rebuilds even
     * if the contact ids are unchanged.
     */
    private boolean authState = false;

    /**
     * The event dispatcher is created before initRootView because initRootView immediately calls
     * loadAllView, so the panel is already filled when the constructor returns.
     */
    public CommonUsePanel(BaseActivity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;

        initEventDispatcher();
        initRootView();
    }

    /**
     * Maps a menu label to an action bound to one shortcut by exact string match. A null shortcut
     * or an unknown label yields an item with an empty label and no callback. The organization
     * actions record a CLASSIFY_ORG hit and the person actions record CLASSIFY_O2O.
     */
    private ListMenuItem buildMenuItem(String tag, ShortcutHistoryDef shortcutHistoryDef) {
        if (shortcutHistoryDef == null) {
            return new ListMenuItem("", null);
        }

        if (TextUtils.equals(tag, "组织详情")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    AdminLevelManager.getInstance().setAdminLevel(activity, getCurrentUserId(), shortcutHistoryDef.getOrgId());
                }
            });
        }

        if (TextUtils.equals(tag, "发布公告")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    ActivityLauncher.startNoticeEditTypeSelect(activity, shortcutHistoryDef.getOrgId());
                }
            });
        }
        if (TextUtils.equals(tag, "添加组织成员")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    openAddContact(shortcutHistoryDef.getOrgId());
                }
            });
        }
        if (TextUtils.equals(tag, "创建会议活动")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    Intent intent = new Intent(activity, ActionConfigActivity.class);
                    intent.putExtra("remoteId", shortcutHistoryDef.getOrgId());
                    activity.startActivity(intent);
                }
            });
        }
        if (TextUtils.equals(tag, "群发消息")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    ActivityLauncher.startMultipleContacts(activity, shortcutHistoryDef.getOrgId(), shortcutHistoryDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                }
            });
        }
        if (TextUtils.equals(tag, "批量申请足迹圈关注")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    Intent intent = new Intent(activity, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, shortcutHistoryDef.getOrgId());
                    // The add and remove entries open the same multi-select screen and differ only
                    // in the mode ordinal passed here.
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_SELECT_MODE, MapAttentionMultSelectListActivity.AttentionMode.ADD_MAP_ATTEN.ordinal());
                    activity.startActivity(intent);
                }
            });
        }
        if (TextUtils.equals(tag, "批量解除足迹圈关注")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    Intent intent = new Intent(activity, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, shortcutHistoryDef.getOrgId());
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_SELECT_MODE, MapAttentionMultSelectListActivity.AttentionMode.REMOVE_MAP_ATTEN.ordinal());
                    activity.startActivity(intent);
                }
            });
        }
        if (TextUtils.equals(tag, "拨打手机电话")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The dial action runs only from the permission callback, so the hit count,
                    // the dialer and the call record all wait until CALL_PHONE is granted.
                    PermissionHelper.requestPermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermission() {
                            recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                            ActivityLauncher.callPhone(activity, shortcutHistoryDef.getPhoneNum());
                            // After dialing, the call is also reported through ContactSync with
                            // the shortcut's entry id, name and type, the same context used to
                            // open a chat with that person.
                            ContactSync.startMobilePhoneCall(shortcutHistoryDef.getShortcutId(), null, shortcutHistoryDef.getEnterId(), shortcutHistoryDef.getEnterName(),
                                    PersonChatHistoryListDef.EnterType.getType(shortcutHistoryDef.getEnterType()));
                        }
                    });

                }
            });
        }
        if (TextUtils.equals(tag, "发送手机短信")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    ActivityLauncher.sendSmsWithBody(activity, shortcutHistoryDef.getPhoneNum(), "");
                }
            });
        }
        if (TextUtils.equals(tag, "申请足迹圈关注")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    MapAttentionHelper.processLaunchMapAttention(shortcutHistoryDef.getShortcutId());
                }
            });
        }
        if (TextUtils.equals(tag, "查看对方行程")) {
            return new ListMenuItem(tag, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                    Intent intent = new Intent(activity, MapAttentionActivity.class);
                    intent.putExtra(MapAttentionActivity.extraCalledUid, shortcutHistoryDef.getShortcutId());
                    activity.startActivity(intent);
                }
            });
        }
        // Reached by any label not matched above; the result is the same as for a null shortcut.
        return new ListMenuItem("", null);
    }

    /**
     * 获取用户在组织中的关系，不存在时返回空对象
     *
     * @param orgId
     * @param uid
     * @return
     */
    private OrgUserListDefRelational findOrgUserRelational(String orgId, String uid) {
        // When the database has no relation row, an empty object is returned instead of null, so
        // showOrgMenu can read its level without a null check.
        OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);
        if (null == orgUserListDefRelational) {
            orgUserListDefRelational = new OrgUserListDefRelational();
        }
        return orgUserListDefRelational;
    }

    //统计分类的点击次数
    private void recordClassifyHit(int shortcutType) {
        // The running count for a category sits in a row with an empty id and the category type.
        // For example, a stored count of 4 becomes 5, and a missing row starts at 1. The new row
        // is then written back under the same empty id and type. These counts are the rows that
        // loadAllView later reads to decide which sections to build.
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);
        int hotTimes = 1;
        if (null != def) {
            hotTimes = def.getHotTimes() + 1;
        }
        Timber.i("classifyHotTimesAdd >>> hotTimes = %s, shortcutType = %s", hotTimes, ShortcutHistoryDef.ShortcutType.values()[shortcutType]);
        ShortcutHistoryDef newClassifyDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);
        ShortcutHistoryDef.saveSafelyByWhere(newClassifyDef, "", shortcutType);
    }

    /**
     * 获取电话
     *
     * @param response
     */
    private void onPhoneResult(ResBodyGetLowerOrgUserPhone response) {
        // A non-null response shows the fetched number in the chooser. A null response, which
        // onEvent passes on any non-200 code, falls back to the plain call chooser. Nothing
        // happens if no menu has been created yet.
        if (null != response) {
            if (null != chatEntryHelper) {
                //展示获取到的电话
                chatEntryHelper.showPhoneChooser(response.getData().getToPhone(), true);
            }
        } else {
            if (null != chatEntryHelper) {
                chatEntryHelper.showCallChooser();
            }
        }
    }

    /**
     * 显示会话功能按钮
     *
     * @param def
     */
    private void showSessionEntry(ShortcutHistoryDef def) {
        // A new menu is built on every long press, so each one carries the pressed contact's id
        // and entry context, and any of its actions counts as a contact hit.
        chatEntryHelper = new PhoneCallMenu(activity, getCurrentUserId(), def.getShortcutId(), def.getEnterId(),
                def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));

        chatEntryHelper.setOnCallActionListener(new PhoneCallMenu.OnCallActionListener() {
            @Override
            public void onItemClick() {
                recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
            }
        });

        // For a contact found in the lower-org browse table, the number is first fetched
        // asynchronously and the chooser appears only when the result event arrives. Any other
        // contact gets the chooser right away.
        if (BrowseLowerOrgUserDef.isExist(def.getShortcutId())) {
            final BrowseLowerOrgUserDef item = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(def.getShortcutId());
            //异步获取电话，结果在onEvent中处理
            ShareServiceFacade.getLowerOrgUserPhone("", getCurrentUserId(), getCurrentUserId(), item.getFromOrgId(), item.getToOrgId(), item.getToUid());
        } else {
            chatEntryHelper.showCallChooser();
        }
    }

    /**
     * Treats a null list as empty and compares shortcut ids position by position. An empty current
     * list always counts as changed, so empty sections are rebuilt on every refresh.
     */
    private boolean isListChanged(List<ShortcutHistoryDef> prevList, List<ShortcutHistoryDef> curList) {
        if (null == prevList) {
            prevList = new ArrayList<>();
        }

        if (null == curList) {
            curList = new ArrayList<>();
        }

        // Example: prev [a,b] and cur [a,c] differ at index 1, so the result is true. [a,b]
        // against [a,b] gives false. Two empty lists give true because of the size <= 0 test.
        if (prevList.size() != curList.size() || curList.size() <= 0) {
            return true;
        } else {
            for (int i = 0; i < curList.size(); i++) {
                ShortcutHistoryDef prevShortcut = prevList.get(i);
                ShortcutHistoryDef curShortcut = curList.get(i);
                if (!TextUtils.equals(prevShortcut.getShortcutId(), curShortcut.getShortcutId())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Prefers stored MAP_ATTEN rows, capped at getCount. Only when none are stored does it build
     * rows from the live following list.
     */
    private List<ShortcutHistoryDef> getMapAttenShortcuts(int getCount) {
        List<ShortcutHistoryDef> retList = new ArrayList<>();

        // 从数据库中获取足迹圈关注数据
        List<ShortcutHistoryDef> dbShortcutHistoryDefs = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), getCount);

        if (dbShortcutHistoryDefs != null && dbShortcutHistoryDefs.size() > 0) {
            for (int i = 0; i < dbShortcutHistoryDefs.size(); i++) {
                retList.add(dbShortcutHistoryDefs.get(i));

                if (retList.size() == getCount) {
                    break;
                }
            }
        }

        // Any stored row at all ends the method here, so the following list is never merged into a
        // non-empty stored set.
        if (retList.size() > 0) {
            return retList;
        }

        // 获取关注列表
        List<MapAttentionUserListDef> followingList = MapAttentionHelper.getFollowingList();
        if (followingList == null || followingList.size() <= 0) {
            return retList;
        }

        long nowTime = System.currentTimeMillis();
        // Example: with getCount 5 and eight followed users, only the first five are turned into
        // shortcuts.
        for (int i = 0; i < followingList.size() && i < getCount; i++) {
            MapAttentionUserListDef def = followingList.get(i);

            UserInfoDef userInfoDef = ContactSync.getDbUserInfo(def.getCalledUid());
            String userDisplayName = MapAttentionHelper.getUserDisplayName(def.getCalledUid());
            // Each generated row starts with a hot count of 1, and all rows in one pass share the
            // same creation time taken before the loop.
            ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.newMapAttenDef(def.getCalledUid(), userInfoDef.getAvatarThumbnailUrl(), userDisplayName, 1);
            shortcutHistoryDef.setCreateTime(nowTime);

            // Saving the generated rows means the next call finds them in the database and returns
            // from the first branch.
            ShortcutHistoryDef.saveSafelyByWhere(shortcutHistoryDef, def.getCalledUid(), ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());

            retList.add(shortcutHistoryDef);
        }


        return retList;
    }

    /**
     * 添加联系人视图
     */
    private void addContacts() {
        // Loads at most 10 recent contact shortcuts for the section.
        List<ShortcutHistoryDef> contactList = ApiRequests.getShortcutHistoryList(10);

        int size = null != contactList ? contactList.size() : 0;

        boolean authStateChanged = false;
        // The hidden-online-status flag is part of the refresh condition, so toggling it redraws
        // the contact items even with the same list.
        boolean onlineState = MessageApi.isOnlineStatusHidden(activity);
        if (this.authState != onlineState) {
            authState = onlineState;
            authStateChanged = true;
        }

        boolean isListItemChanged = isListChanged(this.contactList, contactList);
        Timber.i("addContacts >>> isListItemChanged = %s", isListItemChanged);

        // A change in the contact list also triggers a config upload, which syncCommonConfig
        // limits to once per 30 minutes.
        if (isListItemChanged) {//数据有变更时更新数据
            syncCommonConfig();
        }

        // The cached list is replaced only after this check, so an unchanged list keeps the old
        // reference and the old views.
        if(!isListItemChanged && !authStateChanged) {
            return;
        }

        this.contactList = contactList;

        // The section object is reused across refreshes: old items are cleared and new ones added,
        // so its position in rootLayout stays the same.
        if (null != contactsSection) {
            contactsSection.clearItems();
        }
        if (null == contactsSection) {
            //创建一个联系人视图
            contactsSection = new SectionView(activity);
        }

        // A tap opens the one-to-one chat with the shortcut's stored entry context. A long press
        // opens the phone/SMS menu and consumes the event.
        for (final ShortcutHistoryDef shortcutHistoryDef : contactList) {
            SessionItemView item = SessionItemView.create(activity, shortcutHistoryDef.getShortcutId(), shortcutHistoryDef.getDisplayUserName(), shortcutHistoryDef.getThumbUrl(),
                    false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());
                            O2OSessionActivity1.startO2OSessionActivityWithTag(activity, shortcutHistoryDef.getShortcutId(),
                                    PersonChatHistoryListDef.EnterType.getType(shortcutHistoryDef.getEnterType()),
                                    shortcutHistoryDef.getEnterId(), shortcutHistoryDef.getEnterName(), "");
                        }
                    }, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            //长按显示电话等操作
                            showSessionEntry(shortcutHistoryDef);
                            return true;
                        }
                    });

            contactsSection.addItem(item);
        }

        // With no contacts, the section shows its empty state and hides the "more" arrow that
        // leads to the full contact list.
        if (null != contactList && contactList.size() > 0) {
            contactsSection.setArrowVisible(true);
        } else {
            contactsSection.showEmpty();
            contactsSection.setArrowVisible(false);
        }

        contactsSection.setTitle("联系人");
        contactsSection.setTag("contact");
        contactsSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUserListActivity.class);
                activity.startActivity(intent);
            }
        });

        // The tag set above is what isRootViewAdded looks for, so repeated refreshes never add the
        // section to the column a second time.
        boolean isRootViewExist = isRootViewAdded("contact");
        Timber.i("addContacts >>> isRootViewExist = %s", isRootViewExist);

        if (!isRootViewExist) {
            rootLayout.addView(contactsSection);
        }
    }

    /**
     * Builds an action list for one organization shortcut, sized by the current user's level in
     * that organization, and shows it titled with the organization name.
     */
    private void showOrgMenu(final ShortcutHistoryDef historyDef) {
        if (null == historyDef) {
            return;
        }

        List<ListMenuItem> itemList = new ArrayList<>();
        ListMenuItem tvCheck, tvNotice, tvAddMember, tvOrgAction, tvOrgSendMsg, tvOrgMapAtten, tvOrgMapUnAtten;
        OrgUserListDefRelational userListDefRelational = findOrgUserRelational(historyDef.getOrgId(), getCurrentUserId());
        OrgUserListDefRelational.OrgUserLevels orgUserLevels = OrgUserListDefRelational.OrgUserLevels.getType(userListDefRelational.getOrgUserLevel());
        // Super admins and system managers get all seven actions. GUEST gets four: details,
        // publish notice, create meeting and group message, with no member adding or map-attention
        // batches. Every other level gets only details.
        if (orgUserLevels == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN ||
                orgUserLevels == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER) {
            tvCheck = buildMenuItem("组织详情", historyDef);
            itemList.add(tvCheck);
            tvNotice = buildMenuItem("发布公告", historyDef);
            itemList.add(tvNotice);
            tvAddMember = buildMenuItem("添加组织成员", historyDef);
            itemList.add(tvAddMember);
            tvOrgAction = buildMenuItem("创建会议活动", historyDef);
            itemList.add(tvOrgAction);
            tvOrgSendMsg = buildMenuItem("群发消息", historyDef);
            itemList.add(tvOrgSendMsg);
            tvOrgMapAtten = buildMenuItem("批量申请足迹圈关注", historyDef);
            itemList.add(tvOrgMapAtten);
            tvOrgMapUnAtten = buildMenuItem("批量解除足迹圈关注", historyDef);
            itemList.add(tvOrgMapUnAtten);
        } else if (orgUserLevels == OrgUserListDefRelational.OrgUserLevels.GUEST) {
            tvCheck = buildMenuItem("组织详情", historyDef);
            itemList.add(tvCheck);
            tvNotice = buildMenuItem("发布公告", historyDef);
            itemList.add(tvNotice);
            tvAddMember = buildMenuItem("创建会议活动", historyDef);
            itemList.add(tvAddMember);
            tvOrgSendMsg = buildMenuItem("群发消息", historyDef);
            itemList.add(tvOrgSendMsg);
        } else {
            tvCheck = buildMenuItem("组织详情", historyDef);
            itemList.add(tvCheck);
        }

        DialogUtils.showListDialog(activity, historyDef.getOrgName(), itemList);
    }

    /**
     * The caller passes an organization id, which is sent under the contacts ID extra with type 1
     * to the add screen.
     */
    private void openAddContact(String uId) {
        Intent intent = new Intent(activity, AddMainActivity.class);
        intent.putExtra("yuanjiao.intent.action.contacts.ID", uId);
        intent.putExtra("yuanjiao.intent.action.contacts.TYPE", 1);
        activity.startActivity(intent);
        // The roll-up transition is applied right after starting the activity so it animates that
        // launch.
        ActivityTransitions.rollUp(activity);
    }

    /**
     * 获取组织公告，所属组织已不存在的公告从数据库中删除
     *
     * @return
     */
    private List<ShortcutHistoryDef> getNoticeShortcuts(int getCount) {
        // Reads all NOTICE rows with a count of 0 and applies the getCount cap itself while it
        // scans. Rows whose organization no longer exists are deleted on the way.
        List<ShortcutHistoryDef> retDefs = new ArrayList<>();

        List<ShortcutHistoryDef> defs =
                ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.NOTICE.ordinal(), 0);

        if (defs != null && defs.size() > 0) {
            for (int i = 0; i < defs.size(); i++) {
                ShortcutHistoryDef def = defs.get(i);

                // A stale notice is removed from storage and skipped, so it uses none of the
                // getCount slots.
                if (!ContactSync.existsOrg(def.getOrgId())) {
                    ShortcutHistoryDef.deleteDbShortcutHistoryDef(def.getShortcutId(), def.getShortcutType());
                    continue;
                }

                retDefs.add(def);

                // The scan stops once the cap is reached, so rows after that point are not checked
                // for stale organizations on this call.
                if (retDefs.size() == getCount) {
                    break;
                }
            }
        }

        return retDefs;
    }

    /**
     * 刷新足迹圈关注用户
     */
    private void addMapAttenUsers() {
        // Shows at most five followed users in the section.
        List<ShortcutHistoryDef> mapAttenUsers = getMapAttenShortcuts(5);

        int size = mapAttenUsers != null ? mapAttenUsers.size() : 0;

        boolean isListItemChanged = isListChanged(this.mapAttenList, mapAttenUsers);
        Timber.i("addMapAttenUsers >>> isListItemChanged = %s", isListItemChanged);
        // If the ids are unchanged, neither the cache nor the views are touched.
        if (!isListItemChanged) {//数据无变更则返回
            return;
        }

        this.mapAttenList = mapAttenUsers;

        // mapAttenSection is created in addMapAttenView before this method is called from there.
        // Events call this only after the section exists, so the loop below never sees it null.
        if (null != mapAttenSection) {
            mapAttenSection.clearItems();
        }

        // Each item opens the map-attention screen for that user and counts as a
        // CLASSIFY_MAP_ATTEN hit.
        for (final ShortcutHistoryDef shortcutHistoryDef : mapAttenList) {
            SessionItemView item = SessionItemView.create(activity, shortcutHistoryDef.getShortcutId(), shortcutHistoryDef.getDisplayUserName(), shortcutHistoryDef.getThumbUrl(),
                    true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
                            ActivityLauncher.startMapAttention(activity, shortcutHistoryDef.getShortcutId());
                        }
                    }, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The long press is consumed with no action, so map-attention items
                            // have no context menu.
                            return true;
                        }
                    });

            // The theme comes from the host screen's current app theme on each rebuild.
            item.setTheme(activity.getAppTheme());

            mapAttenSection.addItem(item);
        }

        if (null != mapAttenList && mapAttenList.size() > 0) {
            mapAttenSection.setArrowVisible(true);
        } else {
            mapAttenSection.showEmpty();
            mapAttenSection.setArrowVisible(false);
        }
    }

    /**
     * Finds whether any direct child of rootLayout carries the given tag. The tags in use are
     * "contact", "mapatten", "notice", "org" and "video".
     */
    private boolean isRootViewAdded(String tag) {
        if (null != rootLayout && rootLayout.getChildCount() > 0) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                View v = rootLayout.getChildAt(i);
                String vTag = (String) v.getTag();
                if (TextUtils.equals(tag, vTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取足迹圈
     */
    private void addMapAttenView() {
        // The section must exist before addMapAttenUsers runs, because that method adds items to
        // it.
        if (null == mapAttenSection) {
            mapAttenSection = new SectionView(activity);
        }

        addMapAttenUsers();

        mapAttenSection.setTitle("足迹圈");
        mapAttenSection.setTag("mapatten");
        mapAttenSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseMapAttenActivity.class);
                activity.startActivity(intent);
            }
        });

        boolean isRootViewExist = isRootViewAdded("mapatten");
        Timber.i("addMapAttenView >>> isRootViewExist = %s", isRootViewExist);

        // Like the other sections, it is appended only the first time, so column order follows the
        // order in which the sections were first added.
        if (!isRootViewExist) {
            rootLayout.addView(mapAttenSection);
        }
    }

    /**
     * Created lazily by addMapAttenView. onEvent uses a null check on this field to tell whether
     * the map-attention section has ever been built.
     */
    private SectionView mapAttenSection;

    /**
     * 获取组织公告
     */
    private void addOrgNotices() {
        // Shows at most four notices, after stale organizations have been removed.
        List<ShortcutHistoryDef> noticeList =
                getNoticeShortcuts(4);
        int size = noticeList != null ? noticeList.size() : 0;

        boolean isListItemChanged = isListChanged(this.noticeList, noticeList);
        Timber.i("addOrgNotice >>> isListItemChanged = %s", isListItemChanged);
        if (!isListItemChanged) {//数据无变更则返回
            return;
        }

        this.noticeList = noticeList;

        if (null != noticeSection) {
            noticeSection.clearItems();
        }
        if (null == noticeSection) {
            noticeSection = new ListSectionView(activity);
        }

        //查询公告
        for (final ShortcutHistoryDef def : noticeList) {
            //列表分项视图创建
            NoticeItemView itemView = NoticeItemView.create(activity, def, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal());
                    // Share-media notices store their payload as JSON in desc and open a web
                    // detail page. All other notice types open from a notice record.
                    if (com.youth.weibang.api2.PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == def.getMsgType()) {
                        //多媒体分享公告消息
                        ShareMediaInfo mediaInfo = JsonCodec.parseShareMediaInfo(def.getDesc());
                        if (null == mediaInfo) {
                            mediaInfo = new ShareMediaInfo();
                        }
                        // If the JSON fails to parse or has no URL detail, the tap still records a
                        // hit but opens nothing.
                        if (null != mediaInfo.getUrlDetail()) {
                            WebUrlDetailActivity.startDetail(activity, ShareUrlUtil.titleUrlDetail(mediaInfo), ShareUrlUtil.buildOrgValues(def.getOrgId()));
                        }

                    } else {

                        // When the notice is not in the local table, a minimal record is built
                        // from the shortcut: its id serves as both notice id and original id, and
                        // the message type and organization id are copied over.
                        OrgNoticeBoardListDef1 noticeBoardListDef = OrgNoticeBoardListDef1.getDbNoticeDef(def.getOrgId(), def.getShortcutId(), def.getMsgType());
                        if (null == noticeBoardListDef) {
                            noticeBoardListDef = new OrgNoticeBoardListDef1();
                            noticeBoardListDef.setNoticeBoardId(def.getShortcutId());
                            noticeBoardListDef.setOriginalNoticeId(def.getShortcutId());
                            noticeBoardListDef.setNoticeBoardType(def.getMsgType());
                            noticeBoardListDef.setOrgId(def.getOrgId());
                        }
                        // A notice-board share opens the share web page using the record's share
                        // URL. Every other type opens the comment screen with the whole record as
                        // an extra.
                        if (com.youth.weibang.api2.PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == def.getMsgType()) {
                            //公告分享
                            NoticeShareWebDetailActivity.startWeb(activity, noticeBoardListDef.getOrgId(), noticeBoardListDef.getNoticeBoardId(), noticeBoardListDef.getShareUrl());
                        } else {
                            Intent intent = new Intent(activity, NoticeCommentActivity3.class);
                            intent.putExtra("yuanjiao.intent.action.NOTICE_DEF", noticeBoardListDef);

                            activity.startActivity(intent);
                        }
                    }
                }
            });

            noticeSection.addItem(itemView);
        }

        if (null != noticeList && noticeList.size() > 0) {
            noticeSection.setArrowVisible(true);
        } else {
            noticeSection.showEmpty();
            noticeSection.setArrowVisible(false);
        }

        noticeSection.setTitle("公告");
        noticeSection.setTag("notice");
        // Notice mode is set only on this section; the organization section uses the same
        // ListSectionView type without it.
        noticeSection.setNoticeMode(true);
        noticeSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseNoticeActivity.class);
                activity.startActivity(intent);
            }
        });

        boolean isRootViewExist = isRootViewAdded("notice");
        Timber.i("addOrgNotice >>> isRootViewExist = %s", isRootViewExist);

        if (!isRootViewExist) {
            rootLayout.addView(noticeSection);
        }

    }

    /**
     * 获取组织信息
     */
    private void addOrgs() {
        // Shows at most four organization shortcuts for the current user.
        List<ShortcutHistoryDef> defList = OrgApi.getOrgShortcuts(getCurrentUserId(), 4);
        int size = defList != null ? defList.size() : 0;

        boolean isListItemChanged = isListChanged(this.orgList, defList);

        Timber.i("addOrgs >>> isListItemChanged = %s", isListItemChanged);

        // A change in the organization list, like a change in contacts, requests the throttled
        // config upload.
        if (isListItemChanged) {//数据有变更时更新数据
            syncCommonConfig();
        }

        if(!isListItemChanged) {
            return;
        }

        this.orgList = defList;

        if (null != orgSection) {
            orgSection.clearItems();
        }
        if (null == orgSection) {
            orgSection = new ListSectionView(activity);
        }

        for (final ShortcutHistoryDef shortcutHistoryDef : orgList) {
            // A tap opens the organization's session tabs. A long press opens the level-based
            // action menu.
            OrgItemView item = OrgItemView.create(activity, shortcutHistoryDef.getOrgName(), shortcutHistoryDef.getThumbUrl(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    OrgSessionTabActivity.start(activity, shortcutHistoryDef.getOrgId());
                }
            }, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showOrgMenu(shortcutHistoryDef);
                    return true;
                }
            });

            orgSection.addItem(item);
        }

        if (null != orgList && orgList.size() > 0) {
            orgSection.setArrowVisible(true);
        } else {
            orgSection.showEmpty();
            orgSection.setArrowVisible(false);
        }

        orgSection.setTitle("组织");
        orgSection.setTag("org");
        orgSection.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseOrgActivity.class);
                activity.startActivity(intent);
            }
        });

        boolean isRootViewExist = isRootViewAdded("org");
        Timber.i("addOrgs >>> isRootViewExist = %s", isRootViewExist);

        if (!isRootViewExist) {
            rootLayout.addView(orgSection);
        }
    }

    /**
     * 获取视频列表
     */
    private void addVideos() {
        // Videos are read directly from stored VIDEO rows, capped at four.
        final List<ShortcutHistoryDef> defList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.VIDEO.ordinal(), 4);
        int size = defList != null ? defList.size() : 0;
        boolean isListItemChanged = isListChanged(this.videoList, defList);

        Timber.i("addVideos >>> isListItemChanged = %s", isListItemChanged);

        if (!isListItemChanged) {
            return;
        }

        this.videoList = defList;

        if (videoView == null) {
            videoView = new CommonUseVideoView(activity);
        }

        // The whole list is handed to the video view, which lays out its own items, unlike the
        // other sections, which add item views one by one.
        videoView.setData(this.videoList);

        videoView.setTitle("视频");
        videoView.setTag("video");
        videoView.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonUseVideoActivity.class);
                activity.startActivity(intent);
            }
        });

        // Playback passes an empty string as the first argument and the clicked URL, and records a
        // CLASSIFY_VIDEO hit.
        videoView.setOnVideoClickListener(new CommonUseVideoView.OnVideoClickListener() {
            @Override
            public void onVideoClick(String videoName, String videoUrl) {
                recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal());

                VideoPlayingActivity.startPlaying(activity, "", videoUrl);
            }
        });

        // The empty state and the "more" arrow are toggled together, so an empty list shows the
        // placeholder with no arrow.
        if (videoList != null && videoList.size() > 0) {

            Timber.i("addVideos >>> mVideoHistoryList size = %s", videoList.size());

            videoView.setEmptyVisible(false);
            videoView.setArrowVisible(true);
        } else {
            videoView.setEmptyVisible(true);
            videoView.setArrowVisible(false);
        }

        boolean isRootViewExist = isRootViewAdded("video");
        Timber.i("addVideos >>> isRootViewExist = %s", isRootViewExist);

        if (!isRootViewExist) {
            rootLayout.addView(videoView);
        }
    }

    /**
     * The id is read from SyncManager on every call, so menus and queries always use the current
     * login.
     */
    private String getCurrentUserId() {
        return SyncManager.getCurrentUid();
    }

    private void initEventDispatcher() {
        eventDispatcher = new RecallPhoneDialogHelper(activity);
    }

    private void initRootView() {
        // rootLayout must be found before loadAllView runs, since every add method appends its
        // section to it.
        rootLayout = (LinearLayout) parentView.findViewById(R.id.common_use_rootview);

        loadAllView();
    }

    /**
     * Uploads the full contact and organization shortcut lists as the common config, at most once
     * per 30 minutes.
     */
    private void syncCommonConfig() {
        Timber.i("syncCommonConfig >>> ");

        // 30 * 60 * 1000 = 1,800,000 ms. lastSyncTime starts at 0, so the first call always
        // uploads. A call 10 minutes after an upload is skipped. The timestamp is set before the
        // upload, so a failed upload still counts as a sync.
        if ((System.currentTimeMillis() - lastSyncTime) > 30 * 60 * 1000) {
            lastSyncTime = System.currentTimeMillis();

            // Both lists are requested with a count of 0, unlike the capped requests used for
            // display.
            List<ShortcutHistoryDef> shortcutList = ApiRequests.getShortcutHistoryList(0);
            List<ShortcutHistoryDef> orgShortcutList = OrgApi.getOrgShortcuts(getCurrentUserId(), 0);

            EntryTracker.uploadCommonConfig("", getCurrentUserId(), ShortcutHistoryDef.getCommonArray(shortcutList, orgShortcutList));
        } else {
            Timber.i("syncCommonConfig >>> timeInterval < 30 * 60 * 1000");
        }
    }

    /**
     * Each stored classify row picks one section builder by its type ordinal. Rows of other types
     * are ignored. Layout order comes from the order in which sections were first appended, so
     * later reordering of the rows does not move sections that already exist.
     */
    public void loadAllView() {
        Timber.i("loadALLView >>> ");

        List<ShortcutHistoryDef> defs = ShortcutHistoryDef.getDbClassifyHistoryDefs();
        for (ShortcutHistoryDef def : defs) {
            if (def.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal()) {
                addContacts();
            } else if (def.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal()) {
                addMapAttenView();
            } else if (def.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal()) {
                addOrgNotices();
            } else if (def.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal()) {
                addOrgs();
            } else if (def.getShortcutType() == ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal()) {
                addVideos();
            }
        }
    }

    /**
     * The panel refreshes only while the "常用" tab is current. The config sync runs on every resume
     * and relies on its own 30-minute throttle.
     */
    public void onResume(String currentTabName) {
        Timber.i("onResume >>> ");

        if (TextUtils.equals("常用", currentTabName)) {
            loadAllView();
        }

        syncCommonConfig();
    }

    /**
     * Refreshes only when the panel becomes visible again and the "常用" tab is current. Hiding it
     * does nothing.
     */
    public void onHiddenChanged(boolean hidden, String currentTabName) {
        Timber.i("onHiddenChanged >>> ");

        if (!hidden) {
            if (TextUtils.equals("常用", currentTabName)) {
                loadAllView();
            }
        }
    }

    /**
     * Every event is first forwarded to the dispatcher, and then the two event types this panel
     * cares about are handled here.
     */
    public void onEvent(ApiEvent event) {
        if (eventDispatcher != null) {
            eventDispatcher.onEvent(event);
        }

        if (ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION == event.getEventType()) {

            // Code 1 only shows a failure toast. Code 200 shows a success toast and refreshes the
            // followed users if the section exists. Other codes are ignored.
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showText(activity, "解除足迹圈关注失败");

                    break;
                case 200:
                    ToastUtils.showText(activity, "已解除足迹圈关注");

                    //刷新
                    if (null != mapAttenSection) {
                        addMapAttenUsers();
                    }

                    break;
            }
        } else if (ApiEvent.EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventType()) {

            ResBodyGetLowerOrgUserPhone response;

            // A non-200 code becomes a null response, which falls back to the plain call chooser.
            // A 200 with no data returns early, so no chooser is shown at all.
            if (event.getCode() != 200) {
                response = null;
            } else {
                if (null == event.getData()) {
                    return;
                }
                response = (ResBodyGetLowerOrgUserPhone) event.getData();
            }
            //处理事件
            onPhoneResult(response);
        }
    }
}

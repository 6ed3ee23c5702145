package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 功能描述:
 *          足迹圈勾选关注人员显示的列表
 */

public class MapAttentionListActivity extends BaseActivity {

    public static String TAG = MapAttentionListActivity.class.getSimpleName();
    /**
     * The same key is used to read the uid the caller is currently showing and to return the uid
     * the user picked.
     */
    public static String calledUidExtra = "called_uid";
    public static String isDisbindExtra = "is_disbind";

    /**
     * The mode values 0, 1 and 2 match the order in which the three list views are added as pages.
     */
    private static int MODE_MY_ATTENTION = 0;
    private static int MODE_ATTENTION_ME = 1;
    private static int MODE_DISBAND = 2;

    /**
     * Passed to setResult whenever a row, check button or history button is tapped.
     */
    public static int resultCode = 9;

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private TabPageIndicator tabPageIndicator;
    private UnderlinePageIndicator underlinePageIndicator;
    private ListView myAttentionListView;
    private ListView attentionMeListView;
    private ListView disbandListView;
    private ListViewAdapter myAttentionAdapter;
    private ListViewAdapter attentionMeAdapter;
    private ListViewAdapter disbandAdapter;

    private List<MapAttentionUserListDef> myAttentionList;
    private List<MapAttentionUserListDef> attentionMeList;
    private List<MapAttentionUserListDef> disbandList;
    private String calledUid = "";

    /**
     * Opens the person detail screen for the other party, marked as entered from the attention
     * map.
     */
    public static void openChatFromAttention(Activity activity, String uid) {
        ActivityLauncher.startPersonDetail(activity, uid,
                PersonChatHistoryListDef.EnterType.ENTER_ATTENTION_MAP, "", "足迹圈", "");
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_atten_list);
        // Registration happens before initData starts the sync, so the sync's completion event can
        // reach this activity.
        EventBus.getDefault().register(this);



        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before initView, because setupAdapters wraps these lists. calledUid is null when
     * the caller passes no extra.
     */
    private void initData() {
        myAttentionList = MapAttentionHelper.getFollowingList();
        attentionMeList = MapAttentionHelper.getFollowerList();
        disbandList = MapAttentionHelper.getDisbandedAttentions();
        MapAttentionHelper.syncMapAttentionUsers();

        calledUid = getIntent().getStringExtra(calledUidExtra);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        setHeaderText("关注人员列表");
        showHeaderBackBtn(true);

        tabPageIndicator = (TabPageIndicator) findViewById(R.id.mapatten_list_tab_indicator);
        tabPageIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        underlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.maplist_underline_indicator);

        viewPager = (ViewPager) findViewById(R.id.mapatten_list_pager);

        //内嵌视图，可以用layoutInflater.inflate()，
        LayoutInflater layoutInflater = getLayoutInflater();

        // The views are inflated with no parent, and the lint warning is suppressed, because the
        // ViewPagerAdapter attaches them as pages.
        myAttentionListView = (ListView)layoutInflater.inflate(R.layout.list_view, null);
        attentionMeListView = (ListView)layoutInflater.inflate(R.layout.list_view, null);
        disbandListView = (ListView)layoutInflater.inflate(R.layout.list_view, null);


        setupAdapters();

    }

    private void setupAdapters() {
        myAttentionAdapter = new ListViewAdapter(myAttentionList, MODE_MY_ATTENTION);
        attentionMeAdapter = new ListViewAdapter(attentionMeList, MODE_ATTENTION_ME);
        disbandAdapter = new ListViewAdapter(disbandList, MODE_DISBAND);
        myAttentionListView.setAdapter(myAttentionAdapter);
        attentionMeListView.setAdapter(attentionMeAdapter);
        disbandListView.setAdapter(disbandAdapter);

        myAttentionListView.setTag("我关注的");
        attentionMeListView.setTag("关注我的");
        disbandListView.setTag("已解除的");

        //装子视图的数组
        Vector<View> listViews = new Vector<>();
        listViews.add(myAttentionListView);
        listViews.add(attentionMeListView);
        listViews.add(disbandListView);

        //填充数据
        pagerAdapter = new ViewPagerAdapter(listViews);

        //把适配器传给ViewPager
        viewPager.setAdapter(pagerAdapter);

        //直接把ViewPager传给TabPageIndicator就可以将两者联动在一起
        tabPageIndicator.setViewPager(viewPager);

        underlinePageIndicator.setViewPager(viewPager);
        // The listener is set on the underline indicator, which owns the pager callbacks after
        // setViewPager. It forwards each selected page to the tab indicator so the two indicators
        // stay in step.
        underlinePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabPageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Keeps the underline permanently drawn instead of fading out after a swipe.
        underlinePageIndicator.setFades(false);
    }

    /**
     * Empties the lists the activity holds, then calls each adapter's overridden
     * notifyDataSetChanged. That call reloads the adapter's list from MapAttentionHelper, so the
     * adapters end up with fresh lists and not the cleared ones. The pager is notified last so the
     * pages redraw.
     */
    private void refreshAdapters() {
        if (myAttentionList != null) {
            myAttentionList.clear();
        }
        if (attentionMeList != null) {
            attentionMeList.clear();
        }
        if (disbandList != null) {
            disbandList.clear();
        }
        if (myAttentionAdapter != null) {
            myAttentionAdapter.notifyDataSetChanged();
        }
        if (attentionMeAdapter != null) {
            attentionMeAdapter.notifyDataSetChanged();
        }
        if (disbandAdapter != null) {
            disbandAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves one page of attention records. The mode, fixed at construction, chooses where
     * reloadData gets its list, which row controls are made visible and which actions a tap or
     * long press offers.
     */
    private class ListViewAdapter extends BaseAdapter {

        private List<MapAttentionUserListDef> list = null;
        private int mode = MODE_MY_ATTENTION;

        public ListViewAdapter(List<MapAttentionUserListDef> list, int mode) {
            this.list = list;
            this.mode = mode;
        }

        /**
         * Replaces the list reference rather than filling it. An unknown mode leaves the current
         * list unchanged.
         */
        private void reloadData() {
            if (MODE_MY_ATTENTION == mode) {
                list = MapAttentionHelper.getFollowingList();
            } else if (MODE_ATTENTION_ME == mode) {
                list = MapAttentionHelper.getFollowerList();
            } else if (MODE_DISBAND == mode) {
                list = MapAttentionHelper.getDisbandedAttentions();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            reloadData();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows an empty page instead of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Standard holder pattern: child views are looked up once per inflated row and cached
            // in the row's tag for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.map_atten_user_list_item, null);

                viewHolder = new ViewHolder();

                viewHolder.avatarBgView = (ImageView) convertView.findViewById(R.id.map_atten_item_user_avatar_bg);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.map_atten_item_user_avatar);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.map_atten_item_user_name);
                PrintView historyIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_history);
                viewHolder.checkIconView = (PrintView) convertView.findViewById(R.id.map_atten_item_check);
                viewHolder.checkView = (FrameLayout) convertView.findViewById(R.id.map_atten_item_check_view);
                viewHolder.historyView = (FrameLayout) convertView.findViewById(R.id.map_atten_item_history_view);
                viewHolder.orgNameView = (TextView) convertView.findViewById(R.id.map_atten_item_org_name);
                viewHolder.orgUserNameView = (TextView) convertView.findViewById(R.id.map_atten_item_org_user_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Within one adapter the mode never changes, so a recycled row always comes from the
            // same page and keeps the visibility set here.
            if (mode == MODE_MY_ATTENTION) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else if (mode == MODE_DISBAND) {
                viewHolder.historyView.setVisibility(View.VISIBLE);
            }


            // The icon is reset on every bind so a recycled row does not keep an open eye. Only
            // the record whose called uid equals the uid passed in by the caller shows the open
            // eye.
            viewHolder.checkIconView.setIconText(R.string.wb_icon_map_closeeyes);
            if (TextUtils.equals(calledUid, list.get(position).getCalledUid())) {
                viewHolder.checkIconView.setIconText(R.string.wb_icon_map_openeyes);
            }



            // The row shows the other party of the record. Example: with current uid A, a record
            // calling=A, called=B shows B, and a record calling=B, called=A also shows B.
            String myUid = SyncManager.getCurrentUid();
            String displayUid = list.get(position).getCallingUid();
            if (TextUtils.equals(myUid, displayUid)) {
                displayUid = list.get(position).getCalledUid();
            }
            String userDisplayName = MapAttentionHelper.getUserDisplayName(displayUid);
            viewHolder.nameView.setText(userDisplayName);

            ContentValues values = MapAttentionHelper.buildUserDisplayValues(displayUid);

            // The keys are read exactly as spelled here. An org name "X" is shown as "(X)".
            String orgDisplayName = (String)values.get("org_user_diaplay_name");
            String orgName = (String)values.get("org_diaplay_name");
            String realOrgName = "";

            if (!TextUtils.isEmpty(orgName)) {
                realOrgName = "(" + values.get("org_diaplay_name") + ")";
                viewHolder.orgUserNameView.setText(orgDisplayName);
                viewHolder.orgNameView.setText(realOrgName);
            } else {
                // Both texts are cleared when there is no org name, so a recycled row does not
                // show the previous user's org.
                viewHolder.orgUserNameView.setText("");
                viewHolder.orgNameView.setText("");
            }

            UserInfoDef userInfoDef = ContactSync.getDbUserInfo(displayUid);
            if (userInfoDef != null) {
                // The first argument, 1, is the display mode passed to the image helper. An empty
                // URL is passed when the user is not in the local database, so the recycled avatar
                // is still replaced.
                ImageDisplayHelper.displayByModeAlt(1, userInfoDef.getAvatarThumbnailUrl(), viewHolder.avatarView);
            } else {
                ImageDisplayHelper.displayByModeAlt(1, "", viewHolder.avatarView);
            }

            // Row taps are wired only on the following and disbanded pages. On the page of people
            // following me, a tap does nothing.
            if (mode == MODE_MY_ATTENTION || mode == MODE_DISBAND) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                        // On the following page this returns the raw called uid. On the disbanded
                        // page it resolves the uid that is not mine, as the history button does.
                        String targetUid = list.get(position).getCalledUid();
                        if (mode == MODE_DISBAND && TextUtils.equals(getMyUid(), targetUid)) {
                            targetUid = list.get(position).getCallingUid();
                        }
                        intent.putExtra(calledUidExtra, targetUid);
                        // The disbanded flag is true only for records from the disbanded page.
                        intent.putExtra(isDisbindExtra, mode == MODE_DISBAND);
                        setResult(resultCode, intent);
                        DebugLog.logInfo(TAG, "called uid=" + list.get(position).getCalledUid());
                        MapAttentionListActivity.this.finish();
                    }
                });
            }

            // Returns true so the long press is consumed and no row click fires after it. The menu
            // title is the display name of the other party.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String calledUid = list.get(position).getCalledUid();
                    String otherUid = calledUid;
                    if (TextUtils.equals(getMyUid(), calledUid)) {
                        otherUid = list.get(position).getCallingUid();
                    }

                    List<ListMenuItem> contextMenuItemList = new ArrayList<>();
                    final List<ListMenuItem> backupContextMenuItemList = new ArrayList<>();
                    ListMenuItem listMenuItem;

                    // Disbanded page: delete the record after confirmation, or send a new
                    // attention request to the other party.
                    if (mode == MODE_DISBAND) {
                        listMenuItem = new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                DialogUtil.showNormalTextDialog(
                                        MapAttentionListActivity.this,
                                        "温馨提示",
                                        "删除后，不能再查看对方的历史记录，确定要删除？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both uids of the record are sent so the exact
                                                // calling and called pair is removed. The result
                                                // arrives as WB_DELETE_DISBAND_ATTENTION_USER.
                                                MapAttentionHelper.deleteDisbandAttentionUser(
                                                        list.get(position).getCallingUid(),
                                                        list.get(position).getCalledUid());
                                            }
                                        }
                                );
                            }
                        });

                        contextMenuItemList.add(listMenuItem);


                        listMenuItem = new ListMenuItem("申请重新关注对方", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                String targetUid = list.get(position).getCalledUid();
                                if (TextUtils.equals(getMyUid(), targetUid)) {
                                    targetUid = list.get(position).getCallingUid();
                                }
                                MapAttentionHelper.processLaunchMapAttention(targetUid);
                            }
                        });

                        contextMenuItemList.add(listMenuItem);
                    } else if (mode == MODE_ATTENTION_ME) {
                        listMenuItem = new ListMenuItem("解除关注", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                String msg = "确定要解除关注对方？";
                                if (!TextUtils.equals(getMyUid(), list.get(position).getCallingUid())) {
                                    msg = "确定要解除对方对你的关注？";
                                }
                                DialogUtil.showNormalTextDialog(
                                        MapAttentionListActivity.this,
                                        "温馨提示",
                                        msg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MapAttentionHelper.disbandMapAttention(
                                                        list.get(position).getCallingUid(),
                                                        list.get(position).getCalledUid());
                                            }
                                        }
                                );
                            }
                        });
                        contextMenuItemList.add(listMenuItem);


                        DebugLog.logInfo(TAG, "isExistInAttentioningList : " + MapAttentionHelper.isAttentioning(otherUid));


                        if (!MapAttentionHelper.isAttentioning(otherUid)) {
                            listMenuItem = new ListMenuItem("申请关注对方", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    String targetUid = list.get(position).getCalledUid();
                                    if (TextUtils.equals(getMyUid(), targetUid)) {
                                        targetUid = list.get(position).getCallingUid();
                                    }
                                    MapAttentionHelper.processLaunchMapAttention(targetUid);
                                }
                            });
                            contextMenuItemList.add(listMenuItem);
                        }
                    } else {
                        if (!TextUtils.equals(getMyUid(), list.get(position).getCalledUid())) {
                            listMenuItem = new ListMenuItem("解除关注", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    String msg = "确定要解除关注对方？";
                                    if (!TextUtils.equals(getMyUid(), list.get(position).getCallingUid())) {
                                        msg = "确定要解除对方对你的关注？";
                                    }
                                    DialogUtil.showNormalTextDialog(
                                            MapAttentionListActivity.this,
                                            "温馨提示",
                                            msg,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MapAttentionHelper.disbandMapAttention(
                                                            list.get(position).getCallingUid(),
                                                            list.get(position).getCalledUid());
                                                }
                                            }
                                    );
                                }
                            });
                            contextMenuItemList.add(listMenuItem);
                        }
                    }

                    String title = ContactSync.getDisplayNameByUid(otherUid);

                    DialogUtils.showListDialog(MapAttentionListActivity.this, title, contextMenuItemList);

                    return true;
                }
            });

            viewHolder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves the other party the same way as the long press, and opens their
                    // detail screen.
                    String calledUid = list.get(position).getCalledUid();
                    String chatUid = calledUid;
                    if (TextUtils.equals(getMyUid(), calledUid)) {
                        chatUid = list.get(position).getCallingUid();
                    }
                    openChatFromAttention(MapAttentionListActivity.this, chatUid);
                }
            });

            viewHolder.historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The history button always returns the other party's uid with the disbanded
                    // flag set, whichever page the row is on.
                    String calledUid = list.get(position).getCalledUid();
                    String otherUid = calledUid;
                    if (TextUtils.equals(getMyUid(), calledUid)) {
                        otherUid = list.get(position).getCallingUid();
                    }

                    Intent intent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                    intent.putExtra(calledUidExtra, otherUid);
                    intent.putExtra(isDisbindExtra, true);
                    setResult(resultCode, intent);
                    MapAttentionListActivity.this.finish();

                }
            });

            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                    // Returns the raw called uid with the flag cleared, for showing that user's
                    // live location.
                    intent.putExtra(calledUidExtra, list.get(position).getCalledUid());
                    intent.putExtra(isDisbindExtra, false);
                    setResult(resultCode, intent);
                    DebugLog.logInfo(TAG, "called uid=" + list.get(position).getCalledUid());
                    MapAttentionListActivity.this.finish();
                }
            });

            return convertView;
        }


        private class ViewHolder {
            ImageView avatarBgView;
            ImageView avatarView;
            TextView nameView;
            PrintView checkIconView;
            FrameLayout checkView;
            FrameLayout historyView;
            TextView orgNameView;
            TextView orgUserNameView;
        }
    }



    /**
     * EventBus delivers these events on the main thread because of the method name, so views can
     * be updated directly.
     */
    public void onEventMainThread(ApiEvent apiEvent) {
        if (ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION == apiEvent.getEventType()) {
            // Failed collection syncs are ignored, and the current lists stay on screen.
            if (apiEvent.getCode() != 200) {
                return;
            }

            DebugLog.logInfo("pagerAdapter.notifyDataSetChanged();", "onEventMainThread ");

            refreshAdapters();
        } else if (ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION == apiEvent.getEventType()) {
            DebugLog.logInfo(TAG, "WB_DISBAND_MAP_ATTENTION");
            if (apiEvent.getCode() != 200) {
                String msg = "解除关注失败";
                // Code 708 gets its own message, which says the two users are not currently in an
                // attention relationship. Other failures get a generic message.
                if (apiEvent.getCode() == 708) {
                    msg = "双方没有处于正在关注状态，不能解除关注";
                }
                ToastUtils.showToast(this, msg, 1);
                return;
            }

            // Instead of refreshing the lists here, this triggers a new sync. The lists are
            // refreshed when that sync's collection event succeeds.
            MapAttentionHelper.syncMapAttentionUsers();

            ToastUtils.showToast(this, "解除关注成功", 1);

            // Clears the last called uid that MapAttentionActivity stored when it matches the
            // disbanded user, so that screen does not reopen on a user who is no longer followed.
            MapAttentionActivity.clearLastCalledUidIfMatch(this, getMyUid(), apiEvent.getData());
        } else if (ApiEvent.EventType.WB_AGREE_MAP_ATTENTION == apiEvent.getEventType()
            || ApiEvent.EventType.WB_AGREE_MAP_ATTENTION_NOTIFY == apiEvent.getEventType()) {

            if (apiEvent.getCode() != 200) {
                return;
            }

            // An accepted attention request, whether made here or notified from the other side,
            // starts a resync so the lists pick up the new record.
            MapAttentionHelper.syncMapAttentionUsers();

        } else if (ApiEvent.EventType.WB_DELETE_DISBAND_ATTENTION_USER == apiEvent.getEventType()) {
            String message;
            // Only codes 1 and 200 are handled. Any other result code gives no toast and no
            // refresh.
            switch (apiEvent.getCode()) {
                case 1:
                    message = "删除失败";
                    ToastUtils.showToast(this, message, 1);
                    break;
                case 200:
                    message = "删除成功";
                    ToastUtils.showToast(this, message, 1);
                    refreshAdapters();
                    break;
            }
        }
    }
}

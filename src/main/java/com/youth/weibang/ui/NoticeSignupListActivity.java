/*
 * Shows the people signed up for one notice in four swipeable tabs: all sign-ups, those still to
 * reconfirm, those confirmed and those declined. Each tab is an expandable list grouped by
 * organization name, where the user ticks people and sends them an in-app message, an SMS or a
 * reconfirmation request. initData reads the ids from the Intent and requests the user list, and
 * onEventMainThread passes the JSON reply to handleSignupUsers, which fills four map/list pairs
 * that the tab adapters read by reference. Selection lives in each SignupUserDef's checked flag,
 * and the toggle methods keep member, group-header and tab-level boxes in step before refreshTab
 * redraws. Tab indices are fixed throughout: 0 all, 1 reconfirm, 2 confirmed, 3 declined.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.SignupUserDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 活动报名数据列表
 */
public class NoticeSignupListActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = NoticeSignupListActivity.class.getSimpleName();

    /** 报名id */
    private String signupId = "";
    /** 机构id */
    private String orgId;
    /** 活动标题 */
    private String title = "";

    /** 报名定义实体 */
    private SignupListDef signupListDef = null;

    /** ViewPager */
    public ViewPager viewPager;
    /** 所有的页签 */
    private TabPageIndicator tabIndicator;
    /** 下方滑动的指示器 */
    private UnderlinePageIndicator underlineIndicator;

    /** 排序类型列表 */
    private View sortTypeLayout;

    /** 排序按钮 */
    private View sortSettingView;

    /** 全部报名名单发送到微邦 */
    private TextView allWeibangBtn;
    /** 全部报名名单发送短信 */
    private TextView allSmsBtn;
    /** 全部报名CheckBox */
    private PrintCheck allCheckBox;
    /** 全部报名全选设置栏 */
    private View allSettingView;
    /** 全部报名全选Text */
    private TextView allCheckText;

    /** 通知二次确认按钮 */
    private TextView notifyBtn;
    /** 二次确认发送到微邦 */
    private TextView reconfirmWeibangBtn;
    /** 二次确认名单发送短信 */
    private TextView reconfirmSmsBtn;
    /** 二次确认CheckBox */
    private PrintCheck reconfirmCheckBox;
    /** 二次确认全选设置栏 */
    private View reconfirmSettingView;
    /** 二次确认全选Text */
    private TextView reconfirmCheckText;
    /** 确认参加名单发送到微邦 */
    private TextView confirmedWeibangBtn;
    /** 确认参加名单发送短信 */
    private TextView confirmedSmsBtn;
    /** 确认参加CheckBox */
    private PrintCheck confirmedCheckBox;
    /** 确认参加全选设置栏 */
    private View confirmedSettingView;
    /** 确认参加全选Text */
    private TextView confirmedCheckText;
    /** 不参加名单发送到微邦 */
    private TextView declinedWeibangBtn;
    /** 不参加名单发送短信 */
    private TextView declinedSmsBtn;
    /** 不参加CheckBox */
    private PrintCheck declinedCheckBox;
    /** 不参加全选设置栏 */
    private View declinedSettingView;
    /** 不参加全选Text */
    private TextView declinedCheckText;

    /** 浮动ExpandableListView */
    private FloatingGroupExpandableListView allListView;
    /**
     * Each of the four pages inflates the same layout, so these fields point at distinct list
     * instances, one per page.
     */
    private FloatingGroupExpandableListView reconfirmListView;
    private FloatingGroupExpandableListView confirmedListView;
    private FloatingGroupExpandableListView declinedListView;

    /**
     * Each wrapper takes one SignupExpandableAdapter from initViews and adapts it for its
     * FloatingGroupExpandableListView.
     */
    private WrapperExpandableListAdapter allListAdapter;
    private WrapperExpandableListAdapter reconfirmListAdapter;
    private WrapperExpandableListAdapter confirmedListAdapter;
    private WrapperExpandableListAdapter declinedListAdapter;

    /** ExpandableListView Adapter */
    private SignupExpandableAdapter allDataAdapter;
    /**
     * One data adapter per tab; they share no collections, and each receives its own map/list pair
     * in refreshTab.
     */
    private SignupExpandableAdapter reconfirmDataAdapter;
    private SignupExpandableAdapter confirmedDataAdapter;
    private SignupExpandableAdapter declinedDataAdapter;

    /** 全部的用户列表 */
    private HashMap<String, List<SignupUserDef>> allUsersMap;
    /**
     * Group headers of the all tab, one SignupUserDef per distinct org name in first-seen order; a
     * header's checked flag means its whole group is ticked, and its org name is the key into
     * allUsersMap.
     */
    private List<SignupUserDef> allOrgList;
    /** 确认参加的用户列表 */
    private HashMap<String, List<SignupUserDef>> confirmedUsersMap;
    /**
     * Headers of the confirmed tab, built and used the same way as allOrgList, keyed into
     * confirmedUsersMap.
     */
    private List<SignupUserDef> confirmedOrgList;
    /** 要求二次确认的用户列表 */
    private HashMap<String, List<SignupUserDef>> reconfirmUsersMap;
    /**
     * Headers of the reconfirm tab, keyed into reconfirmUsersMap.
     */
    private List<SignupUserDef> reconfirmOrgList;
    /** 不参加用户列表 */
    private HashMap<String, List<SignupUserDef>> declinedUsersMap;
    /**
     * Headers of the declined tab, keyed into declinedUsersMap.
     */
    private List<SignupUserDef> declinedOrgList;

    /** 初始化数据 */
    private void initData() {

        Intent i = getIntent();
        if (null != i) {

            // A missing extra makes getStringExtra return null here; a null signupId then skips
            // the whole load below.
            signupId = i.getStringExtra("yuanjiao.intent.action.SIGNUP_ID");
            orgId = i.getStringExtra("yuanjiao.intent.action.ORG_ID");
            title = i.getStringExtra("yuanjiao.intent.action.title");

        }

        if (null != signupId) {
            // The locally cached signup supplies the title sent with messages; when there is no
            // cached record an empty SignupListDef stands in, so signupListDef is an object
            // whenever signupId was given.
            signupListDef = SignupListDef.getDbSignupListDefBySigId(signupId);

            if (signupListDef == null) {
                signupListDef = new SignupListDef();
            }

            // The answer arrives later as a WB_GET_NOTICE_SIGNUP_USERS_API event, so it is handled
            // in onEventMainThread rather than here.
            OrgApi.getNoticeSignupUsers(getMyUid(), signupId);
            // Requests the organization's account info; the balance shown before an SMS send is
            // read from the locally stored AccountInfoDef for this orgId.
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), orgId);
        }

        // Creates the eight collections on first call. initViews runs after this and calls
        // updateAllCheckTexts, which iterates these maps and needs them non-null.
        clearLists();
    }

    /**
     * Sets up the header: title, back button, an export action behind a confirmation dialog and a
     * toggle for the sort list. It then builds the four pages and attaches the send buttons.
     */
    private void initToolbar() {
        setHeaderText("报名详情");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showNormalTextDialog(NoticeSignupListActivity.this, "温馨提示", "确认导出所有报名数据为Excel文件", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Export starts only after the user confirms, and it uses the signupId and
                        // title read in initData.
                        NoticeExportDataActivity1.startExportById(NoticeSignupListActivity.this, signupId, 2, title);
                    }
                });
            }
        });

        sortTypeLayout = findViewById(R.id.vpactivity_sorttype_list);
        sortSettingView = findViewById(R.id.vpactivity_setting_view);
        sortSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the setting view flips the sort list between shown and gone.
                if (sortTypeLayout.getVisibility() == View.VISIBLE) {
                    sortTypeLayout.setVisibility(View.GONE);
                } else {
                    sortTypeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // initViews must run before initSendListeners because it assigns the button fields those
        // listeners attach to.
        initViews();

        initSendListeners();
    }

    /** 初始化发送按钮 */
    private void initSendListeners() {

        // Every send button passes showSendDialog the tab's label text, its tab index as the third
        // argument and a send path as the fourth: 1 for an in-app message, 2 for an SMS with a
        // charge preview, 0 for a reconfirmation request.
        allWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Count and uid list are both taken from the map at click time, one per ticked
                // entry, so they agree. For example, three ticked people across two orgs gives
                // 到"全部报名"分组共3人.
                String remark = "到\"全部报名\"分组共" + countChecked(allUsersMap) + "人";
                List<String> uidList = collectCheckedUids(allUsersMap);
                showSendDialog("发送圆角通知", remark, 0, 1, uidList);

            }
        });

        allSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"全部报名\"分组共" + countChecked(allUsersMap) + "人";
                List<String> uidList = collectCheckedUids(allUsersMap);
                showSendDialog("发送短信通知", remark, 0, 2, uidList);
            }
        });

        confirmedWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"确认参加\"分组共" + countChecked(confirmedUsersMap) + "人";
                List<String> uidList = collectCheckedUids(confirmedUsersMap);
                showSendDialog("发送圆角通知", remark, 2, 1, uidList);
            }
        });

        confirmedSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"确认参加\"分组共" + countChecked(confirmedUsersMap) + "人";
                List<String> uidList = collectCheckedUids(confirmedUsersMap);
                showSendDialog("发送短信通知", remark, 2, 2, uidList);
            }
        });

        reconfirmWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"二次确认\"分组共" + countChecked(reconfirmUsersMap) + "人";
                List<String> uidList = collectCheckedUids(reconfirmUsersMap);
                showSendDialog("发送圆角通知", remark, 1, 1, uidList);
            }
        });

        reconfirmSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"二次确认\"分组共" + countChecked(reconfirmUsersMap) + "人";
                List<String> uidList = collectCheckedUids(reconfirmUsersMap);
                showSendDialog("发送短信通知", remark, 1, 2, uidList);
            }
        });
        // notifyBtn sits only on the reconfirm page (initViews makes its bar visible there). It
        // sends a reconfirmation request, path 0, to whoever is ticked in that tab.
        notifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"二次确认\"分组共" + countChecked(reconfirmUsersMap) + "人";
                List<String> uidList = collectCheckedUids(reconfirmUsersMap);
                showSendDialog("发送确认报名通知", remark, 1, 0, uidList);
            }
        });

        declinedWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"不参加\"分组共" + countChecked(declinedUsersMap) + "人";
                List<String> uidList = collectCheckedUids(declinedUsersMap);
                showSendDialog("发送圆角通知", remark, 3, 1, uidList);
            }
        });

        declinedSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = "到\"不参加\"分组共" + countChecked(declinedUsersMap) + "人";
                List<String> uidList = collectCheckedUids(declinedUsersMap);
                showSendDialog("发送短信通知", remark, 3, 2, uidList);
            }
        });

    }
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewpager_activity_layout);
        // Registered before initData issues its API calls so the responses reach
        // onEventMainThread; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Must precede initToolbar, whose view setup reads the maps that initData creates through
        // clearLists.
        initData();

        initToolbar();

    }

    /** 初始化views */
    private void initViews() {

        Vector<View> pages = new Vector<>();
        // All four pages inflate the same layout, so every per-tab widget below is looked up
        // inside its own page view, never through the activity.
        View allInputView = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View confirmedInputView = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View reconfirmView = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View declinedInputView = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);

        // Only the reconfirm page shows the notify bar holding notifyBtn; the other pages leave it
        // as the layout defines it.
        reconfirmView.findViewById(R.id.register_viewpager_notify_view).setVisibility(View.VISIBLE);

        notifyBtn = (TextView) reconfirmView.findViewById(R.id.register_viewpager_notify_btn);
        allListView = (FloatingGroupExpandableListView) allInputView.findViewById(R.id.floating_group_expandable_list_view);
        allWeibangBtn = (TextView) allInputView.findViewById(R.id.register_viewpager_weibang_btn);
        allSmsBtn = (TextView) allInputView.findViewById(R.id.register_viewpager_sms_btn);
        allCheckBox = (PrintCheck) allInputView.findViewById(R.id.register_viewpager_item_cb);
        allSettingView = allInputView.findViewById(R.id.register_viewpager_setting_view);
        allCheckText = (TextView) allInputView.findViewById(R.id.register_viewpager_allcheck_tv);

        confirmedListView = (FloatingGroupExpandableListView) confirmedInputView.findViewById(R.id.floating_group_expandable_list_view);
        confirmedWeibangBtn = (TextView) confirmedInputView.findViewById(R.id.register_viewpager_weibang_btn);
        confirmedSmsBtn = (TextView) confirmedInputView.findViewById(R.id.register_viewpager_sms_btn);
        confirmedCheckBox = (PrintCheck) confirmedInputView.findViewById(R.id.register_viewpager_item_cb);
        confirmedSettingView = confirmedInputView.findViewById(R.id.register_viewpager_setting_view);
        confirmedCheckText = (TextView) confirmedInputView.findViewById(R.id.register_viewpager_allcheck_tv);

        reconfirmListView = (FloatingGroupExpandableListView) reconfirmView.findViewById(R.id.floating_group_expandable_list_view);
        reconfirmWeibangBtn = (TextView) reconfirmView.findViewById(R.id.register_viewpager_weibang_btn);
        reconfirmSmsBtn = (TextView) reconfirmView.findViewById(R.id.register_viewpager_sms_btn);
        reconfirmCheckBox = (PrintCheck) reconfirmView.findViewById(R.id.register_viewpager_item_cb);
        reconfirmSettingView = reconfirmView.findViewById(R.id.register_viewpager_setting_view);
        reconfirmCheckText = (TextView) reconfirmView.findViewById(R.id.register_viewpager_allcheck_tv);

        declinedListView = (FloatingGroupExpandableListView) declinedInputView.findViewById(R.id.floating_group_expandable_list_view);
        declinedWeibangBtn = (TextView) declinedInputView.findViewById(R.id.register_viewpager_weibang_btn);
        declinedSmsBtn = (TextView) declinedInputView.findViewById(R.id.register_viewpager_sms_btn);
        declinedCheckBox = (PrintCheck) declinedInputView.findViewById(R.id.register_viewpager_item_cb);
        declinedSettingView = declinedInputView.findViewById(R.id.register_viewpager_setting_view);
        declinedCheckText = (TextView) declinedInputView.findViewById(R.id.register_viewpager_allcheck_tv);

        // The data adapters start without data; refreshTab gives each its map/list pair later.
        allDataAdapter = new SignupExpandableAdapter();
        confirmedDataAdapter = new SignupExpandableAdapter();
        reconfirmDataAdapter = new SignupExpandableAdapter();
        declinedDataAdapter = new SignupExpandableAdapter();

        allListAdapter = new WrapperExpandableListAdapter(allDataAdapter);
        confirmedListAdapter = new WrapperExpandableListAdapter(confirmedDataAdapter);
        reconfirmListAdapter = new WrapperExpandableListAdapter(reconfirmDataAdapter);
        declinedListAdapter = new WrapperExpandableListAdapter(declinedDataAdapter);

        this.allListView.setAdapter(allListAdapter);
        this.confirmedListView.setAdapter(confirmedListAdapter);
        this.reconfirmListView.setAdapter(reconfirmListAdapter);
        this.declinedListView.setAdapter(declinedListAdapter);

        // The check-box listeners can only be attached once the four PrintCheck fields above are
        // assigned.
        initCheckBoxListeners();

        // Add order fixes the page indices: 0 全部报名, 1 二次确认, 2 确认参加, 3 不参加. onGroupCheckClick,
        // toggleChild, isOrgChecked, isTabAllChecked, refreshTab and showUserMenu all compare
        // against these numbers.
        allInputView.setTag("全部报名");
        pages.add(allInputView);
        reconfirmView.setTag("二次确认");
        pages.add(reconfirmView);
        confirmedInputView.setTag("确认参加");
        pages.add(confirmedInputView);
        declinedInputView.setTag("不参加");
        pages.add(declinedInputView);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pages);

        viewPager = (ViewPager) findViewById(R.id.vpactivity_viewpager);
        // A limit equal to the page count keeps all four pages attached, so their widgets stay
        // alive off screen and updateAllCheckTexts can set every label at any time.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(viewPagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.vpactivity_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.vpactivity_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the tab strip in step with swipes. refreshTab redraws only the given tab,
                // so a tab's list is rebound here when it becomes current.
                tabIndicator.setCurrentItem(position);
                refreshTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The maps are still empty here, so every label starts as 全选(0).
        updateAllCheckTexts();
    }

    /* ************************************ 初始ExpandableListView Adapter ************************************* */

    private class SignupExpandableAdapter extends BaseExpandableListAdapter {

        /** <机构名称, 用户列表> */
        private HashMap<String, List<SignupUserDef>> userMap;
        /**
         * Group headers; a group position indexes this list, and the header's org name is the key
         * into userMap for that group's members.
         */
        private List<SignupUserDef> orgList;

        public SignupExpandableAdapter() {
        }

        /**
         * Keeps the references rather than copying. Because clearLists empties and refills the
         * same collections, a notifyDataSetChanged after setData is enough to show new data.
         */
        public void setData(HashMap<String, List<SignupUserDef>> userMap, List<SignupUserDef> orgList) {
            this.userMap = userMap;
            this.orgList = orgList;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            try {

                // Resolves the group to its org name, then the member at childPosition. Any
                // failure, such as a null map, a missing key or a bad index, is caught and a blank
                // SignupUserDef is returned so the row still binds.
                return userMap.get(orgList.get(groupPosition).getOrgName()).get(childPosition);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return new SignupUserDef();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds reports false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;

            // View-holder reuse: a recycled row already carries its holder in the tag, so its
            // views are looked up only once.
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeSignupListActivity.this).inflate(R.layout.user_list_item_with_sex, null);
                holder = new ChildViewHolder();

                holder.sexView = (PrintView) convertView.findViewById(R.id.user_list_item_sexview);
                holder.nameText = (TextView) convertView.findViewById(R.id.user_list_item_name_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.user_list_item_cb);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final SignupUserDef userDef = (SignupUserDef) getChild(groupPosition, childPosition);
            holder.nameText.setText(userDef.getOrgRemark());

            Timber.i("getChildView >>> userDef.isChecked = %s, orgRemark = %s", userDef.isChecked(), userDef.getOrgRemark());

            // The row box only mirrors the model flag. Making it non-clickable sends taps to the
            // row listener, which changes the flag through toggleChild and then redraws.
            holder.checkBox.setChecked(userDef.isChecked());
            holder.checkBox.setClickable(false);

            // Sex 1 gets the male icon and colour; any other value, including 0, gets the female
            // ones.
            if (userDef.getSex() == 1) {
                holder.sexView.setIconColor(R.color.male_icon_color);
                holder.sexView.setIconText(R.string.wb_male);
            } else {
                holder.sexView.setIconColor(R.color.female_icon_color);
                holder.sexView.setIconText(R.string.wb_female);
            }

            // Positions are captured at bind time. toggleChild resolves them against the current
            // page's lists, so it depends on this adapter belonging to the visible tab.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChild(groupPosition, childPosition);
                }
            });

            // Long-press opens the status menu for this person's display name and uid; returning
            // true consumes the event so no click follows.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showUserMenu(userDef.getOrgRemark(), userDef.getMyUid());
                    return true;
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            try {
                // A missing map, group or key is caught and counts as 0 members, so the header
                // still shows "(0)".
                return (userMap.get(orgList.get(groupPosition).getOrgName())).size();
            } catch (Exception e) {
            }

            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {

            // With no headers, a blank OrgListDef is returned instead of indexing an empty list.
            if (orgList != null && orgList.size() > 0) {
                return orgList.get(groupPosition);
            }

            return new OrgListDef();
        }

        @Override
        public int getGroupCount() {

            // Returns 0 when orgList is null or empty.
            if (orgList != null && orgList.size() > 0) {
                return orgList.size();
            }

            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            final GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeSignupListActivity.this).inflate(R.layout.group_select_item, null);
                holder = new GroupViewHolder();

                holder.nameText = (TextView) convertView.findViewById(R.id.group_item_name);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.group_expand_iv);
                holder.collapseIcon = (ImageView) convertView.findViewById(R.id.group_collaps_iv);

                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.group_item_cb);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Icons are set on every bind so reused views always carry the group-style check
            // icons.
            holder.checkBox.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);

            // Exactly one of the two arrows is visible, chosen by the expanded state the list view
            // passes in.
            if (isExpanded) {
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.collapseIcon.setVisibility(View.GONE);
            } else {
                holder.expandIcon.setVisibility(View.GONE);
                holder.collapseIcon.setVisibility(View.VISIBLE);
            }

            SignupUserDef orgListDef = (SignupUserDef) getGroup(groupPosition);
            // The label is the org name plus the member count, for example "团委(3)" for three
            // members.
            holder.nameText.setText(orgListDef.getOrgName() + "(" + getChildrenCount(groupPosition) + ")");
            holder.checkBox.setChecked(orgListDef.isChecked());

            // Only the header's check box toggles the whole group in the current tab; taps
            // elsewhere on the header are left to the list view.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupCheckClick(groupPosition);
                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Positions serve as ids, so they change when the data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returns false because child taps are handled by the row click listener set in
            // getChildView, not by list selection.
            return false;
        }

        /**
         * Caches the header views found on first inflation so reused headers skip findViewById.
         */
        private class GroupViewHolder {
            TextView nameText;
            PrintCheck checkBox;
            ImageView expandIcon;
            ImageView collapseIcon;
        }

        /**
         * Caches the member row views found on first inflation.
         */
        private class ChildViewHolder {
            TextView nameText;
            PrintCheck checkBox;
            PrintView sexView;
        }

    }

    /* ************************************ ViewPager Item 按钮处理 ************************************* */

    /**
     * 发送通知输入框
     */
    private void showSendDialog(String dialogTitle, String remark, final int sendType, final int msgType, final List<String> uids) {

        // An empty selection only shows a toast; no dialog opens and nothing is sent.
        if (uids == null || uids.size() <= 0) {
            ToastUtils.showText(this, "请选择发送对象");
            return;
        }

        // The dialog is shown first and its window content is then replaced with the input layout;
        // every view below is looked up in that window.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView titleTv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        TextView remarkTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText et = (EditText) window.findViewById(R.id.input_dlg_et);

        // Input is capped at 140 characters. The watcher shows a toast after each edit while the
        // text is at that length.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et.getText().toString()) && et.getText().toString().length() >= 140) {
                    ToastUtils.showText(NoticeSignupListActivity.this, "确认内容最多输入140个字");
                }
            }
        });


        View offlineSendLayout = window.findViewById(R.id.input_dlg_offline_send_layout);
        View allSendLayout = window.findViewById(R.id.input_dlg_all_send_layout);
        final CheckBox offlineSendCheckBox = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox allSendCheckBox = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);

        // SMS only: the two option rows act as a radio pair, since tapping one ticks it and clears
        // the other. allSendCheckBox's state is passed to the charge-preview request below.
        if (msgType == 2) {
            offlineSendLayout.setVisibility(View.VISIBLE);
            allSendLayout.setVisibility(View.VISIBLE);

            offlineSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineSendCheckBox.setChecked(true);
                    allSendCheckBox.setChecked(false);
                }
            });

            allSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineSendCheckBox.setChecked(false);
                    allSendCheckBox.setChecked(true);
                }
            });

        }

        titleTv.setText(dialogTitle);
        // An empty title falls back to 发送通知.
        titleTv.setText(TextUtils.isEmpty(dialogTitle) ? "发送通知" : dialogTitle);
        remarkTv.setText(remark);

        window.findViewById(R.id.input_dlg_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text keeps the dialog open with a toast; only non-empty text proceeds.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    ToastUtils.showText(NoticeSignupListActivity.this, "请输入内容");
                } else {

                    // The keyboard is hidden through the text field's window token before the
                    // dialog that owns the field is dismissed.
                    ActivityLauncher.hideKeyboard(NoticeSignupListActivity.this, et.getWindowToken());
                    dialog.dismiss();

                    // The org name and the sender's remark in that org come from local contact
                    // data; an org that isn't found leaves the name empty.
                    OrgListDef orgDef = ContactSync.getOrgById(orgId);
                    String orgName = "";
                    if (null != orgDef) {
                        orgName = orgDef.getOrgName();
                    }

                    String orgRemark = ContactSync.getOrgUserRemark(getMyUid(), orgId);

                    // The send path picks the API: 0 sends a reconfirmation request, 1 an in-app
                    // message, 2 asks for the SMS charge. Each result comes back as an ApiEvent.
                    if (msgType == 0) {
                        OrgApi.sendSignupReconfirmMsg(getMyUid(), signupId, orgId, signupListDef.getTitle(), uids, orgName, orgRemark, et.getText().toString());
                    } else if (msgType == 1) {
                        OrgApi.sendSignupReceiptMsg(getMyUid(), signupId, signupListDef.getTitle(), uids, orgId, orgName, orgRemark, et.getText().toString());
                    } else if (msgType == 2) {
                        // SMS is two steps. This only asks for the charge; the send itself happens
                        // in sendSignupReceipt after WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API
                        // returns to showSendDeductDialog.
                        OrgApi.getSignupReconfirmSmsDeductInfo(getMyUid(), orgId, signupId, uids, orgName, orgRemark, et.getText().toString(), allSendCheckBox.isChecked());
                    }
                }

            }
        });

        window.findViewById(R.id.input_dlg_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also hides the keyboard first, then closes without sending.
                ActivityLauncher.hideKeyboard(NoticeSignupListActivity.this, et.getWindowToken());
                dialog.dismiss();
            }
        });
    }

    /**
     * 点击组
     */
    private void onGroupCheckClick(int groupPosition) {

        // The lists are chosen by the current page, not by the adapter that drew the header. After
        // the flip, the tab-level box is recomputed from all headers of that tab.
        if (0 == viewPager.getCurrentItem()) {
            toggleGroupItem(allOrgList, allUsersMap, groupPosition);
            allCheckBox.setChecked(isTabAllChecked(0));
            refreshTab(0);
        } else if (2 == viewPager.getCurrentItem()) {
            toggleGroupItem(confirmedOrgList, confirmedUsersMap, groupPosition);
            confirmedCheckBox.setChecked(isTabAllChecked(2));
            refreshTab(2);
        } else if (1 == viewPager.getCurrentItem()) {
            toggleGroupItem(reconfirmOrgList, reconfirmUsersMap, groupPosition);
            reconfirmCheckBox.setChecked(isTabAllChecked(1));
            refreshTab(1);
        } else if (3 == viewPager.getCurrentItem()) {
            toggleGroupItem(declinedOrgList, declinedUsersMap, groupPosition);
            declinedCheckBox.setChecked(isTabAllChecked(3));
            refreshTab(3);
        }

    }

    /**
     * 初始化CheckBox事件
     */
    private void initCheckBoxListeners() {

        // Copies the select-all box's state onto every member and header of the all tab, then
        // redraws the current page, which is where that box lives.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAllChecked(allOrgList, allUsersMap, allCheckBox.isChecked());
                Timber.i("initCheckBoxEvent >>> checked = %s", allCheckBox.isChecked());
                refreshTab(viewPager.getCurrentItem());
            }
        });

        // Same select-all behaviour for the confirmed tab's collections.
        confirmedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(confirmedOrgList, confirmedUsersMap, confirmedCheckBox.isChecked());
                refreshTab(viewPager.getCurrentItem());
            }
        });

        // Same select-all behaviour for the reconfirm tab's collections.
        reconfirmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(reconfirmOrgList, reconfirmUsersMap, reconfirmCheckBox.isChecked());
                refreshTab(viewPager.getCurrentItem());
            }
        });

        // Same select-all behaviour for the declined tab's collections.
        declinedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(declinedOrgList, declinedUsersMap, declinedCheckBox.isChecked());
                refreshTab(viewPager.getCurrentItem());
            }
        });

    }

    /**
     * 点击组项
     */
    private void toggleGroupItem(List<SignupUserDef> orgList, HashMap<String, List<SignupUserDef>> userMap, int groupPosition) {

        // These defaults hold when orgList is empty: the group counts as unticked and the org name
        // is empty.
        boolean isGroupChecked = false;
        String orgName = "";

        if (orgList != null && orgList.size() > 0) {
            // Reads the header's old state and org name before flipping the header.
            isGroupChecked = orgList.get(groupPosition).isChecked();
            orgName = orgList.get(groupPosition).getOrgName();
            orgList.get(groupPosition).setChecked(!isGroupChecked);
        }

        // Members are set to the header's new value rather than flipped one by one. For example,
        // an unticked header with 1 of 3 members ticked ends with all 3 ticked.
        if (userMap != null && userMap.size() > 0) {

            // When the org name has no entry in the map, only the header flips.
            if (!userMap.containsKey(orgName)) {
                return;
            }

            List<SignupUserDef> userDefList = userMap.get(orgName);
            for (SignupUserDef def : userDefList) {
                def.setChecked(!isGroupChecked);
            }

        }

    }

    /**
     * 全选/取消全选
     */
    private void setAllChecked(List<SignupUserDef> orgList, HashMap<String, List<SignupUserDef>> userMap, boolean checked) {

        // Members are set first, then headers, so both levels end with the same value; an empty or
        // null map or list is skipped.
        if (userMap != null && userMap.size() > 0) {

            for (Map.Entry<String, List<SignupUserDef>> entry : userMap.entrySet()) {

                List<SignupUserDef> userDefList = entry.getValue();
                if (userDefList != null && userDefList.size() > 0) {
                    for (SignupUserDef def : userDefList) {
                        def.setChecked(checked);
                    }
                }

            }

        }

        if (orgList != null && orgList.size() > 0) {

            for (SignupUserDef def : orgList) {
                def.setChecked(checked);
            }

        }

    }

    /**
     * 切换child的isChecked
     */
    private void toggleChild(int groupPosition, int childPosition) {

        // After the member flips, the header is recomputed from all its members and the tab box
        // from all headers. Example: two members both ticked, untick one, and the header and tab
        // box become false; tick it back and the header is true, the tab box true only if every
        // other header is too.
        if (0 == viewPager.getCurrentItem()) {

            //获取到选中child的分组key
            String orgName = allOrgList.get(groupPosition).getOrgName();

            //取反并赋值选中child的isChecked
            toggleChildChecked(allUsersMap, orgName, childPosition);

            allOrgList.get(groupPosition).setChecked(isOrgChecked(0, orgName));
            allCheckBox.setChecked(isTabAllChecked(0));
            refreshTab(0);

        } else if (2 == viewPager.getCurrentItem()) {

            String orgName = confirmedOrgList.get(groupPosition).getOrgName();
            toggleChildChecked(confirmedUsersMap, orgName, childPosition);
            confirmedOrgList.get(groupPosition).setChecked(isOrgChecked(2, orgName));
            confirmedCheckBox.setChecked(isTabAllChecked(2));
            refreshTab(2);

        } else if (1 == viewPager.getCurrentItem()) {

            String orgName = reconfirmOrgList.get(groupPosition).getOrgName();
            toggleChildChecked(reconfirmUsersMap, orgName, childPosition);
            reconfirmOrgList.get(groupPosition).setChecked(isOrgChecked(1, orgName));
            reconfirmCheckBox.setChecked(isTabAllChecked(1));
            refreshTab(1);

        } else if (3 == viewPager.getCurrentItem()) {

            String orgName = declinedOrgList.get(groupPosition).getOrgName();
            toggleChildChecked(declinedUsersMap, orgName, childPosition);
            declinedOrgList.get(groupPosition).setChecked(isOrgChecked(3, orgName));
            declinedCheckBox.setChecked(isTabAllChecked(3));
            refreshTab(3);

        }

    }

    /**
     * 选中child
     */
    private void toggleChildChecked(HashMap<String, List<SignupUserDef>> userMap, String key, int childPosition) {
        //判断选中child的确认情况
        boolean isChildChecked = userMap.get(key).get(childPosition).isChecked();
        // Reads and flips the same entry. The key comes from the tab's header list, which
        // handleSignupUsers built together with the map keys.
        Timber.i("childChecked >>> isChildChecked = %s", isChildChecked);
        userMap.get(key).get(childPosition).setChecked(!isChildChecked);
    }

    /**
     * 组是否全选
     */
    private boolean isOrgChecked(int position, String key) {

        // Returns false on the first unticked member. A missing or empty group counts as fully
        // ticked and returns true.
        if (position == 0) {

            if (allUsersMap.get(key) != null && allUsersMap.get(key).size() > 0) {
                List<SignupUserDef> userDefList = allUsersMap.get(key);
                for (SignupUserDef def : userDefList) {
                    //如果child中有一个未选中
                    if (!def.isChecked()) {
                        return false;
                    }
                }
            }

        } else if (2 == position) {

            if (confirmedUsersMap.get(key) != null && confirmedUsersMap.get(key).size() > 0) {
                List<SignupUserDef> userDefList = confirmedUsersMap.get(key);
                for (SignupUserDef def : userDefList) {
                    //如果child中有一个未选中
                    if (!def.isChecked()) {
                        return false;
                    }
                }
            }

        } else if (1 == position) {

            if (reconfirmUsersMap.get(key) != null && reconfirmUsersMap.get(key).size() > 0) {
                List<SignupUserDef> userDefList = reconfirmUsersMap.get(key);
                for (SignupUserDef def : userDefList) {
                    //如果child中有一个未选中
                    if (!def.isChecked()) {
                        return false;
                    }
                }
            }

        } else if (3 == position) {

            if (declinedUsersMap.get(key) != null && declinedUsersMap.get(key).size() > 0) {
                List<SignupUserDef> userDefList = declinedUsersMap.get(key);
                for (SignupUserDef def : userDefList) {
                    //如果child中有一个未选中
                    if (!def.isChecked()) {
                        return false;
                    }
                }
            }

        }

        return true;
    }

    /**
     * tab是否全选
     */
    private boolean isTabAllChecked(int index) {

        // Judged by header flags only, not members. An empty tab returns true, but refreshTab then
        // forces that tab's box off when the tab has no groups.
        if (0 == index) {

            if (allOrgList != null && allOrgList.size() > 0) {

                for (SignupUserDef def : allOrgList) {
                    if (!def.isChecked()) {
                        return false;
                    }
                }

            }

        } else if (2 == index) {

            if (confirmedOrgList != null && confirmedOrgList.size() > 0) {

                for (SignupUserDef def : confirmedOrgList) {
                    if (!def.isChecked()) {
                        return false;
                    }
                }

            }

        } else if (1 == index) {

            if (reconfirmOrgList != null && reconfirmOrgList.size() > 0) {

                for (SignupUserDef def : reconfirmOrgList) {
                    if (!def.isChecked()) {
                        return false;
                    }
                }

            }

        } else if (3 == index) {

            if (declinedOrgList != null && declinedOrgList.size() > 0) {

                for (SignupUserDef def : declinedOrgList) {
                    if (!def.isChecked()) {
                        return false;
                    }
                }

            }

        }

        return true;
    }

    /**
     * 统计选中UID列表
     */
    private List<String> collectCheckedUids(HashMap<String, List<SignupUserDef>> userMap) {

        // Iterates in HashMap order, so uid order needn't match the display order. Each ticked
        // entry adds its uid, so a person listed under two org names and ticked in both appears
        // twice.
        List<String> uids = new ArrayList<>();
        for (Map.Entry<String, List<SignupUserDef>> entry : userMap.entrySet()) {

            List<SignupUserDef> userDefList = entry.getValue();
            if (null != userDefList) {
                for (SignupUserDef def : userDefList) {
                    Timber.i("getCheckedUids >>> isChecked = %s", def.isChecked());
                    if (def.isChecked()) {
                        uids.add(def.getMyUid());
                    }
                }
            }

        }

        return uids;
    }

    private void refreshTab(int pageSelected) {
        Timber.i("notifyDataSetChanged pageSelected = %s", pageSelected);

        // The null checks cover calls made before initViews has created the adapters.
        if (pageSelected == 0 && allDataAdapter != null) {
            //全部报名
            allDataAdapter.setData(allUsersMap, allOrgList);
            allDataAdapter.notifyDataSetChanged();

            // With no groups, the select-all bar is hidden and its box cleared so a stale tick
            // can't linger.
            if (null != allOrgList && allOrgList.size() > 0) {
                allSettingView.setVisibility(View.VISIBLE);
            } else {
                allSettingView.setVisibility(View.GONE);
                allCheckBox.setChecked(false);
            }
            // A tab holding exactly one group expands it automatically.
            if (allOrgList.size() == 1) {
                allListView.expandGroup(0);
            }
        } else if (2 == pageSelected && confirmedDataAdapter != null) {
            //确认参加
            confirmedDataAdapter.setData(confirmedUsersMap, confirmedOrgList);
            confirmedDataAdapter.notifyDataSetChanged();

            if (null != confirmedOrgList && confirmedOrgList.size() > 0) {
                confirmedSettingView.setVisibility(View.VISIBLE);
            } else {
                confirmedSettingView.setVisibility(View.GONE);
                confirmedCheckBox.setChecked(false);
            }
            if (confirmedOrgList.size() == 1) {
                confirmedListView.expandGroup(0);
            }
        } else if (1 == pageSelected && reconfirmDataAdapter != null) {
            //二次确认
            reconfirmDataAdapter.setData(reconfirmUsersMap, reconfirmOrgList);
            reconfirmDataAdapter.notifyDataSetChanged();

            if (null != reconfirmOrgList && reconfirmOrgList.size() > 0) {
                reconfirmSettingView.setVisibility(View.VISIBLE);
            } else {
                reconfirmSettingView.setVisibility(View.GONE);
                reconfirmCheckBox.setChecked(false);
            }
            if (reconfirmOrgList.size() == 1) {
                reconfirmListView.expandGroup(0);
            }
        } else if (3 == pageSelected && declinedDataAdapter != null) {
            //不参加
            declinedDataAdapter.setData(declinedUsersMap, declinedOrgList);
            declinedDataAdapter.notifyDataSetChanged();

            if (null != declinedOrgList && declinedOrgList.size() > 0) {
                declinedSettingView.setVisibility(View.VISIBLE);
            } else {
                declinedSettingView.setVisibility(View.GONE);
                declinedCheckBox.setChecked(false);
            }
            if (declinedOrgList.size() == 1) {
                declinedListView.expandGroup(0);
            }
        }

        // Labels for all four tabs are refreshed, even though only one list was redrawn.
        updateAllCheckTexts();

    }

    /**
     * 处理用户菜单
     */
    private void showUserMenu(String name, final String uid) {

        // The tab is captured when the menu opens, so the callbacks act on that tab even if the
        // page changes meanwhile.
        final int whichTab = viewPager.getCurrentItem();

        // The all tab has no status menu.
        if (whichTab == 0) {
            return;
        }

        List<ListMenuItem> listMenuItems = new ArrayList<>();

        String sure = "标记为确认参加";
        String noJoin = "标记为不参加";

        // Labels per tab: reconfirm (1) offers confirm and decline; confirmed (2) offers
        // back-to-reconfirm and decline; declined (3) offers confirm and back-to-reconfirm.
        if (whichTab == 2) {
            sure = "标记为二次确认";
        } else if (whichTab != 1) {
            if (whichTab == 3) {
                noJoin = "标记为二次确认";
            } else {
                sure = "";
                noJoin = "";
            }
        }

        // The first item sends status 1 from the confirmed tab and 2 from the reconfirm or
        // declined tab. These match the buckets in handleSignupUsers: 2 confirmed, 0 or 1
        // reconfirm, 3 declined.
        listMenuItems.add(new ListMenuItem(sure, new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                List<String> uids = new ArrayList<>();
                uids.add(uid);
                // The waiting dialog stays up until the WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API
                // event hides it.
                showWaittingDialog();
                if (whichTab == 2) {
                    OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 1);
                } else if (whichTab == 1 || whichTab == 3) {
                    OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 2);
                }
            }
        }));

        // The second item sends status 3 from the confirmed or reconfirm tab, and 1 from the
        // declined tab, moving the person back to reconfirm.
        listMenuItems.add(new ListMenuItem(noJoin, new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                List<String> uids = new ArrayList<>();
                uids.add(uid);
                showWaittingDialog();
                if (whichTab == 2 || whichTab == 1) {
                    OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 3);
                } else if (whichTab == 3) {
                    OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 1);
                }
            }
        }));

        DialogUtils.showListDialog(this, name, listMenuItems);

    }

    /* ************************************ EventBus ************************************* */

    public void onEventMainThread(final ApiEvent event) {

        // The "MainThread" suffix makes greenrobot EventBus deliver these events on the UI thread,
        // so views are updated directly here.
        if (ApiEvent.EventType.WB_GET_NOTICE_SIGNUP_USERS_API == event.getEventType()) {

            // Only a 200 reply with a payload is parsed; any other reply leaves the current lists
            // untouched.
            if (event.getCode() == 200 && event.getData() != null) {
                handleSignupUsers((String) event.getData());
            }

        } else if (ApiEvent.EventType.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API == event.getEventType()) {
            if (event.getCode() == 200) {
                // A 200 reply carries the SMS charge preview; other codes are dropped silently.
                showSendDeductDialog(event.getData());
            }
        } else if (ApiEvent.EventType.WB_SEND_SIGNUP_RECONFIRM_SMS_API == event.getEventType()) {
            if (event.getCode() == 200) {
                ToastUtils.showText(this, "发送成功");
            } else if (event.getCode() == 73102) {
                showRechargeDialog();
            } else {
                ToastUtils.showText(this, "发送失败");
            }
        } else if (ApiEvent.EventType.WB_SEND_SIGNUP_RECEIPT_MSG_API == event.getEventType()) {
            if (event.getCode() == 200) {
                ToastUtils.showText(this, "发送成功");
            } else {
                ToastUtils.showText(this, "发送失败");
            }
        } else if (ApiEvent.EventType.WB_SEND_SIGNUP_RECONFIRM_MSG_API == event.getEventType()) {
            if (event.getCode() == 200) {
                ToastUtils.showText(this, "发送成功");
            } else {
                ToastUtils.showText(this, "发送失败");
            }
        } else if (ApiEvent.EventType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API == event.getEventType()) {
            // Hidden before checking the code, so the waiting dialog closes on failure too.
            hideWaittingDialog();
            if (event.getCode() != 200) {
                ToastUtils.showText(this, "标记失败");
            } else {
                // Success fetches the list again so the person moves tabs. Rebuilding makes fresh
                // entries, so all four select-all boxes are cleared to match.
                OrgApi.getNoticeSignupUsers(getMyUid(), signupId);
                allCheckBox.setChecked(false);
                confirmedCheckBox.setChecked(false);
                reconfirmCheckBox.setChecked(false);
                declinedCheckBox.setChecked(false);
            }
        }


    }

    private void handleSignupUsers(String data) {

        Timber.i("getNoticeSignupUsersResult >>> dataArray = %s", data);

        // Empty data returns before clearing, so the previous lists stay on screen.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Emptied in place, keeping valid the references the adapters got through setData.
        clearLists();

        JSONArray dataArray;
        try {
            dataArray = new JSONArray(data);
            // Every record is appended to the all tab and to at most one status tab. Each tab gets
            // its own SignupUserDef instance, so ticking someone in one tab leaves other tabs
            // untouched.
            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject itemObj = JsonUtils.optJsonObjectAt(dataArray, i);

                String muid = JsonUtils.optStringEmpty(itemObj, "my_uid");
                String orgName = JsonUtils.optStringEmpty(itemObj, "org_name");
                String orgId = JsonUtils.optStringEmpty(itemObj, "org_id");
                String orgRemark = JsonUtils.optStringEmpty(itemObj, "org_remark");
                int reconfirmStatus = JsonUtils.optIntZero(itemObj, "reconfirm_status");
                String signupId = JsonUtils.optStringEmpty(itemObj, "signup_id");

                int sex = JsonUtils.optIntZero(itemObj, "sex");

                //全部
                if (!allUsersMap.containsKey(orgName)) {

                    // The first record seen for an org also becomes that group's header, copying
                    // its uid, names and status but not sex.
                    SignupUserDef allOrgDef = new SignupUserDef();
                    allOrgDef.setMyUid(muid);
                    allOrgDef.setOrgName(orgName);
                    allOrgDef.setOrgRemark(orgRemark);
                    allOrgDef.setReconfirmStatus(reconfirmStatus);

                    allOrgList.add(allOrgDef);

                    List<SignupUserDef> allSignupUserDefList = new ArrayList<>();
                    SignupUserDef def = new SignupUserDef();
                    def.setMyUid(muid);
                    def.setOrgName(orgName);
                    def.setOrgRemark(orgRemark);
                    def.setReconfirmStatus(reconfirmStatus);
                    def.setSex(sex);
                    allSignupUserDefList.add(def);
                    allUsersMap.put(orgName, allSignupUserDefList);
                } else {
                    SignupUserDef def = new SignupUserDef();
                    def.setMyUid(muid);
                    def.setOrgName(orgName);
                    def.setOrgRemark(orgRemark);
                    def.setSex(sex);
                    def.setReconfirmStatus(reconfirmStatus);
                    // Later records of a known org only append a member.
                    allUsersMap.get(orgName).add(def);
                }

                //确认参加
                if (2 == reconfirmStatus) {

                    // Status 2 goes to the confirmed tab.
                    if (!confirmedUsersMap.containsKey(orgName)) {

                        SignupUserDef confirmedOrgDef = new SignupUserDef();
                        confirmedOrgDef.setMyUid(muid);
                        confirmedOrgDef.setOrgName(orgName);
                        confirmedOrgDef.setOrgRemark(orgRemark);
                        confirmedOrgDef.setReconfirmStatus(reconfirmStatus);

                        confirmedOrgList.add(confirmedOrgDef);

                        List<SignupUserDef> confirmedSignupUserDefList = new ArrayList<>();
                        SignupUserDef def = new SignupUserDef();
                        def.setMyUid(muid);
                        def.setOrgName(orgName);
                        def.setOrgRemark(orgRemark);
                        def.setReconfirmStatus(reconfirmStatus);
                        def.setSex(sex);
                        confirmedSignupUserDefList.add(def);
                        confirmedUsersMap.put(orgName, confirmedSignupUserDefList);
                    } else {
                        SignupUserDef def = new SignupUserDef();
                        def.setMyUid(muid);
                        def.setOrgName(orgName);
                        def.setOrgRemark(orgRemark);
                        def.setSex(sex);
                        def.setReconfirmStatus(reconfirmStatus);
                        confirmedUsersMap.get(orgName).add(def);
                    }

                }

                //二次确认
                if (1 == reconfirmStatus || reconfirmStatus == 0) {

                    // Statuses 0 and 1 both go to the reconfirm tab.
                    if (!reconfirmUsersMap.containsKey(orgName)) {

                        SignupUserDef confirmedOrgDef = new SignupUserDef();
                        confirmedOrgDef.setMyUid(muid);
                        confirmedOrgDef.setOrgName(orgName);
                        confirmedOrgDef.setOrgRemark(orgRemark);
                        confirmedOrgDef.setReconfirmStatus(reconfirmStatus);

                        reconfirmOrgList.add(confirmedOrgDef);

                        List<SignupUserDef> confirmedSignupUserDefList = new ArrayList<>();
                        SignupUserDef def = new SignupUserDef();
                        def.setMyUid(muid);
                        def.setOrgName(orgName);
                        def.setOrgRemark(orgRemark);
                        def.setSex(sex);
                        def.setReconfirmStatus(reconfirmStatus);
                        confirmedSignupUserDefList.add(def);
                        reconfirmUsersMap.put(orgName, confirmedSignupUserDefList);
                    } else {
                        SignupUserDef def = new SignupUserDef();
                        def.setMyUid(muid);
                        def.setOrgName(orgName);
                        def.setOrgRemark(orgRemark);
                        def.setSex(sex);
                        def.setReconfirmStatus(reconfirmStatus);
                        reconfirmUsersMap.get(orgName).add(def);
                    }

                }

                //不参加
                if (3 == reconfirmStatus) {

                    // Status 3 goes to the declined tab; any other status appears only in the all
                    // tab. Example: records A/2, A/0, B/3 give all A(2) B(1), confirmed A(1),
                    // reconfirm A(1), declined B(1).
                    if (!declinedUsersMap.containsKey(orgName)) {

                        SignupUserDef confirmedOrgDef = new SignupUserDef();
                        confirmedOrgDef.setMyUid(muid);
                        confirmedOrgDef.setOrgName(orgName);
                        confirmedOrgDef.setOrgRemark(orgRemark);
                        confirmedOrgDef.setReconfirmStatus(reconfirmStatus);

                        declinedOrgList.add(confirmedOrgDef);

                        List<SignupUserDef> confirmedSignupUserDefList = new ArrayList<>();
                        SignupUserDef def = new SignupUserDef();
                        def.setMyUid(muid);
                        def.setOrgName(orgName);
                        def.setOrgRemark(orgRemark);
                        def.setSex(sex);
                        def.setReconfirmStatus(reconfirmStatus);
                        confirmedSignupUserDefList.add(def);
                        declinedUsersMap.put(orgName, confirmedSignupUserDefList);
                    } else {
                        SignupUserDef def = new SignupUserDef();
                        def.setMyUid(muid);
                        def.setOrgName(orgName);
                        def.setSex(sex);
                        def.setOrgRemark(orgRemark);
                        def.setReconfirmStatus(reconfirmStatus);
                        declinedUsersMap.get(orgName).add(def);
                    }

                }

            }

            // Redraws only the visible tab, plus every label through updateAllCheckTexts; other
            // tabs rebind when selected.
            refreshTab(viewPager.getCurrentItem());

        } catch (JSONException e) {
            // A parse error lands here after the lists were cleared, and refreshTab is not
            // reached.
            e.printStackTrace();
        }

    }

    /**
     * 累加统计
     */
    private int countChecked(HashMap<String, List<SignupUserDef>> userMap) {
        // Counts ticked entries rather than distinct uids, matching the size of
        // collectCheckedUids' result.
        int count = 0;

        for (Map.Entry<String, List<SignupUserDef>> entry : userMap.entrySet()) {

            List<SignupUserDef> userDefList = entry.getValue();
            if (null != userDefList) {
                for (SignupUserDef def : userDefList) {
                    if (def.isChecked()) {
                        count++;
                    }
                }
            }

        }

        return count;
    }

    /**
     * 发送短信通知时显示扣费提示
     */
    private void showSendDeductDialog(Object data) {

        // Nothing is shown for a null payload.
        if (null == data) {
            return;
        }

        // The charge-preview reply is a ContentValues. The order id read here is what the actual
        // SMS send needs.
        ContentValues cvs = (ContentValues) data;
        final String receiveSmsUserCount = cvs.getAsString("receive_sms_user_count");
        String sendSmsCount = cvs.getAsString("send_sms_count");
        String deductMoney = cvs.getAsString("deduct_money");
        final String orderId = cvs.getAsString("order_id");
        boolean isCharge = cvs.getAsBoolean("is_charge");

        // The balance comes from the locally stored org account and shows "0" when there is none.
        AccountInfoDef gInfoDef = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
        String balence = "0";
        if (null != gInfoDef) {
            balence = gInfoDef.getAccountBalance();
        }
        // A chargeable send asks for confirmation first; otherwise it goes straight out. Both
        // paths send nothing when the recipient count trims to "0", for example " 0 ".
        if (isCharge) {
            DialogUtil.showGroupSmsNoticeDialog(this, receiveSmsUserCount, sendSmsCount, deductMoney, ContactSync.getOrgNameById(orgId), balence, "确定发送通知？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.equals("0", receiveSmsUserCount.trim())) {
                        sendSignupReceipt(orderId);
                    }
                }
            });
        } else if (!TextUtils.equals("0", receiveSmsUserCount.trim())) {
            sendSignupReceipt(orderId);
        }
    }

    /**
     * 调用发送短信API
     */
    private void sendSignupReceipt(String orderId) {

        // Sends the SMS for the order from the charge preview; the outcome arrives as
        // WB_SEND_SIGNUP_RECONFIRM_SMS_API.
        OrgApi.sendSignupReconfirmSms(getMyUid(), orgId, orderId);

    }

    /**
     * 显示充值弹框
     */
    private void showRechargeDialog() {
        // The org account type is passed as its enum ordinal.
        DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
    }

    private void clearLists() {

        // Lists and maps are cleared rather than replaced, so the adapters' references stay the
        // live collections; each is created only when still null.
        if (allOrgList != null) {
            allOrgList.clear();
        } else {
            allOrgList = new ArrayList<>();
        }

        if (confirmedOrgList != null) {
            confirmedOrgList.clear();
        } else {
            confirmedOrgList = new ArrayList<>();
        }

        if (reconfirmOrgList != null) {
            reconfirmOrgList.clear();
        } else {
            reconfirmOrgList = new ArrayList<>();
        }

        if (declinedOrgList != null) {
            declinedOrgList.clear();
        } else {
            declinedOrgList = new ArrayList<>();
        }

        if (allUsersMap != null) {
            allUsersMap.clear();
        } else {
            allUsersMap = new HashMap<>();
        }

        if (confirmedUsersMap != null) {
            confirmedUsersMap.clear();
        } else {
            confirmedUsersMap = new HashMap<>();
        }

        if (reconfirmUsersMap != null) {
            reconfirmUsersMap.clear();
        } else {
            reconfirmUsersMap = new HashMap<>();
        }

        if (declinedUsersMap != null) {
            declinedUsersMap.clear();
        } else {
            declinedUsersMap = new HashMap<>();
        }

    }

    private void updateAllCheckTexts() {
        // Each label counts all members of a tab, ticked or not. For example, five people across
        // two orgs reads 全选(5).
        allCheckText.setText("全选(" + countUsers(allUsersMap) + ")");
        reconfirmCheckText.setText("全选(" + countUsers(reconfirmUsersMap) + ")");
        confirmedCheckText.setText("全选(" + countUsers(confirmedUsersMap) + ")");
        declinedCheckText.setText("全选(" + countUsers(declinedUsersMap) + ")");
    }

    private int countUsers(HashMap<String, List<SignupUserDef>> userMap) {
        int count = 0;

        // Sums group sizes and skips null lists; an empty map gives 0.
        for (Map.Entry<String, List<SignupUserDef>> entry : userMap.entrySet()) {
            List<SignupUserDef> userList = entry.getValue();
            if (null != userList) {
                count = count + userList.size();
            }
        }

        return count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}

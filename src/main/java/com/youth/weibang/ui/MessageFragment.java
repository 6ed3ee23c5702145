/*
 * Builds the message tab screen, a header tab group over a ViewPager that shows a session list, an
 * optional recommend page and a common-use panel. Each page is inflated once in initViews and
 * driven by its own controller. loadViewValue then picks two or three pages, depending on the
 * contribution-market review switch. The tab group and the pager keep each other in step through
 * their listeners. The chosen tab is stored in user prefs and restored by selectCurTab. Events
 * from the EventBus go to the controllers, and unread counts from the session and recommend
 * controllers drive the tab badges and a home-page red-dot event.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.MarketReviewSwitch;
import com.youth.weibang.helper.badge.BadgeHelper;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.util.AnimationUtils2;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.tabsview.WBTabsGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import timber.log.Timber;

/**
 * 描述：消息tab界面
 */
public class MessageFragment extends BaseFragment {
    public static final String TAG = MessageFragment.class.getSimpleName();

    private LayoutInflater mInflater;
    private BaseActivity activity;

    private View vRightActionView;

    private TextView tvSessionBadge, tvRecommendBadge, tvCommonBadge;
    private WBTabsGroup tabGroup;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private View sessionView;
    private View commonUseView;
    private View recommendView;
    private View vRedDotView;

    private ListView sessionListView = null;
    private SessionListController sessionWidget = null;
    private CommonUsePanel commonUseWidget = null;
    private RecommendTabController recommendWidget = null;

    private int lastTabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        EventBus.getDefault().register(this);
        // The activity is stored before createView runs because initViews, the theme colour lookup
        // and the controllers all need it.
        activity = (BaseActivity) getActivity();
        return createView(inflater);
    }

    private View createView(LayoutInflater inflater) {
        // The order matters: views must exist before listeners are bound, and the pager adapter
        // must exist before loadViewValue fills it and selects a tab.
        View rootView = inflater.inflate(R.layout.message_fragment_layout, null);

        initViews(rootView);
        bindListeners();
        loadViewValue();

        return rootView;
    }

    /**
     * Called once at creation and again when a WB_SYNC_FUNC_CLOSE_USER_CONFIG event arrives, so
     * the page set can change while the fragment is alive. The recommend page and its red dot are
     * left out when the review switch disables the contribution market. Example: switch on gives
     * pages [会话, 常用], so 常用 sits at index 1 rather than 2.
     */
    private void loadViewValue() {
        Timber.i("loadViewValue >>> ");
        boolean isDisableContributionMarket = MarketReviewSwitch.isContributionMarketReviewDisable(activity);
        Vector<View> vList = new Vector<>();

        if (isDisableContributionMarket) {
            vRedDotView.setVisibility(View.GONE);
            String[] titles = new String[]{"会话", "常用"};
            tabGroup.setTitles(titles);
            tabGroup.refreshTabs();
            // The offscreen limit equals the page count, so the pager keeps every page attached
            // while the user switches tabs.
            viewPager.setOffscreenPageLimit(titles.length);
            vList.add(sessionView);
            vList.add(commonUseView);
        } else {
            vRedDotView.setVisibility(View.VISIBLE);
            String[] titles = new String[]{"会话", "推荐", "常用"};
            tabGroup.setTitles(titles);
            tabGroup.refreshTabs();
            viewPager.setOffscreenPageLimit(titles.length);
            vList.add(sessionView);
            vList.add(recommendView);
            vList.add(commonUseView);
        }
        pagerAdapter.setViewList(vList);

        // The tab is restored only after the adapter has the new list, because selectCurTab
        // branches on pagerAdapter.getCount().
        selectCurTab();
    }



    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * The EventBus unregister pairs with the register in onCreateView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != sessionWidget) {
            sessionWidget.onPause();
        }
        super.onDestroy();
    }

    /**
     * The title is looked up from the tab group's current index, not from the pager's. Every
     * "会话"/"推荐"/"常用" comparison in this class goes through here.
     */
    private String getCurrentPageTitle() {
        return (String) pagerAdapter.getPageTitle(getCurrentTabIndex());
    }

    public void onEventMainThread(ApiEvent apiEvent) {

        Timber.i("isResumed = %s, isHidden = %s", isResumed(), isHidden());

        // The common-use panel gets events only while the fragment is resumed, not hidden, and
        // showing 常用. The recommend and session controllers get every event.
        if (commonUseWidget != null && isResumed() && !isHidden() && TextUtils.equals("常用", getCurrentPageTitle())) {
            Timber.i("mCommonUseWidget.onEvent(event)");
            commonUseWidget.onEvent(apiEvent);
        }
        if (this.recommendWidget != null) {
            this.recommendWidget.onEvent(apiEvent);
        }
        if (this.sessionWidget != null) {
            this.sessionWidget.onEvent(apiEvent);
        }
        if (ApiEvent.EventType.WB_SYNC_FUNC_CLOSE_USER_CONFIG == apiEvent.getEventType()) {
            loadViewValue();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Timber.e("-------------- do onHiddenChanged. isHidden = %s", isHidden());
        if (sessionWidget != null) {
            sessionWidget.onHiddenChanged(hidden);
        }

        if (commonUseWidget != null) {
            commonUseWidget.onHiddenChanged(hidden, getCurrentPageTitle());
        }

        if (null != recommendWidget) {
            recommendWidget.onHiddenChanged(hidden, getCurrentPageTitle());
        }

        // After visibility changes, the recommend badge is refreshed from the controller's count
        // and the current tab is saved again.
        showRecommendVideoRedDot();
        putTabSelectSP();
    }

    /**
     * Any title other than 常用 or 推荐 is stored as "share_session". selectCurTab maps these keys
     * back to indexes.
     */
    private void putTabSelectSP() {
        String tabStr = "";
        if (TextUtils.equals("常用", getCurrentPageTitle())) {
            tabStr = "share_common";
            Timber.i("putMessageFragmentTabSelectSP >>> %s", "share_common");
        } else if (TextUtils.equals("推荐", getCurrentPageTitle())) {
            tabStr = "share_recommend";
            Timber.i("putMessageFragmentTabSelectSP >>> %s", "share_recommend");
        } else {
            tabStr = "share_session";
            Timber.i("putMessageFragmentTabSelectSP >>> %s", "share_session");
        }
        AppPrefs.setString(getActivity(), AppPrefs.userPrefsName, "message_fragment_tab_select", tabStr);
    }

    private void showRecommendVideoRedDot() {
        Timber.i("showRecommendVideoRedDot >>> ");
        // Any count above zero shows the raw number with no "99+" cap, unlike the session badge;
        // zero or less hides it.
        int totalCount = recommendWidget.getTotalUnreadCount();
        if (totalCount > 0){
            showRecommendBadge(totalCount + "");
        } else {
            hideRecommendBadge();
        }

    }

    @Override
    public void onPause() {
        // On pause, the session controller gets onDestroy and the recommend controller records its
        // current tab; on resume the session controller gets onResume again.
        if (sessionWidget != null) {
            sessionWidget.onDestroy();
        }
        if (null != recommendWidget) {
            recommendWidget.trackCurrentTab();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.e("-------------- do onResume. isHidden = %s", isHidden());
        if (null != tabGroup) {
            // The tab group redraws 500 ms after resume rather than at once.
            tabGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabGroup.refreshTabs();
                }
            }, 500);
        }
        if (sessionWidget != null) {
            sessionWidget.onResume();
        }

        if (commonUseWidget != null) {
            commonUseWidget.onResume(getCurrentPageTitle());
        }

        if (null != recommendWidget) {
            recommendWidget.onResume(getCurrentPageTitle());
        }
        showRecommendVideoRedDot();
    }



    private void initViews(View rootView) {

        vRightActionView = rootView.findViewById(R.id.header_tab_right_iv);

        tvSessionBadge = (TextView) rootView.findViewById(R.id.tabs_msg_count_tv0);
        tvRecommendBadge = (TextView) rootView.findViewById(R.id.tabs_msg_count_tv1);
        tvCommonBadge = (TextView) rootView.findViewById(R.id.tabs_msg_count_tv2);
        tabGroup = (WBTabsGroup) rootView.findViewById(R.id.header_tab_group);
        viewPager = (ViewPager) rootView.findViewById(R.id.message_fragment_pager);
        vRedDotView = rootView.findViewById(R.id.tab_unread_count_dot1_view);

        // These three titles are only the initial set; loadViewValue replaces them with two or
        // three titles.
        String[] titles = new String[]{"会话", "推荐", "常用"};
        tabGroup.setTitles(titles);
        tabGroup.setStrokeColor(Color.WHITE);
        tabGroup.setCheckedInnerColor(Color.WHITE);
        tabGroup.setmWidth(DensityUtil.dip2px(180.0F, getContext()));
        tabGroup.setmHeight(DensityUtil.dip2px(32.0F, getContext()));

        String themeColorStr = SkinUtil.getCurrentMainColorHex(activity);
        Timber.i("initView >>> themeColorStr = %s", themeColorStr);
        // Unchecked tab fill: theme Weibang5 uses #22292C, Weibang7 uses #c23430, and any other
        // theme uses the current main colour. Checked text always uses the main colour.
        tabGroup.setNotCheckedInnerColor(
                activity.getAppTheme() == R.style.youth_weibang_Skin_Weibang5
                        ? Color.parseColor("#22292C")
                        : activity.getAppTheme() == R.style.youth_weibang_Skin_Weibang7
                        ? Color.parseColor("#c23430") : Color.parseColor(themeColorStr));
        tabGroup.setCheckedTextColor(Color.parseColor(themeColorStr));
        tabGroup.setStrokeWidth(DensityUtil.dip2px(1.0F, activity));
        tabGroup.setChecked(0);

        mInflater = LayoutInflater.from(activity);
        sessionView = mInflater.inflate(R.layout.list_view_layout, null);
        sessionListView = (ListView) sessionView.findViewById(R.id.lv_layout_listview);
        sessionWidget = new SessionListController(activity, sessionListView);
        // The tag is the same text that the title checks in this class compare against.
        sessionView.setTag("会话");

        commonUseView = mInflater.inflate(R.layout.common_use_layout, null);

        commonUseWidget = new CommonUsePanel(activity, commonUseView);
        commonUseView.setTag("常用");

        recommendView = LayoutInflater.from(activity).inflate(R.layout.video_recommend_layout, null);
        recommendWidget = new RecommendTabController((BaseActivity) getActivity(), recommendView);
        recommendView.setTag("推荐");

        // 页面列表在 loadViewValue 中设置
        pagerAdapter = new ViewPagerAdapter(null);
        viewPager.setAdapter(pagerAdapter);

        // All badges start hidden. Each hide also posts the home red-dot event.
        hideSessionBadge();
        hideRecommendBadge();
        hideCommonBadge();
    }

    private void bindListeners() {
        vRightActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> items = new ArrayList<>();
                items.add(PopMenuItem.newItem(R.string.wb_yj_scan, "扫一扫", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        CaptureActivity.start(activity, 60, true, "", "");
                    }
                }));

                items.add(PopMenuItem.newItem(R.string.wb_add_friends, "添加好友", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        AddMainActivity.start(activity, "", 0);
                    }
                }));
                showPopMenu(vRightActionView, items);
            }
        });

        tabGroup.setChedkchandeListener(new WBTabsGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                Timber.i("onChedkedChanged >>> index = %s", index);
                // The pager's item is read before setCurTab moves it, so lastTabIndex holds the
                // page shown before the tap. Tapping 会话 while already on 会话 scrolls the session
                // list to its last unread item instead.
                lastTabIndex = viewPager.getCurrentItem();

                setCurTab(index);
                // 会话页被重复选中
                if(index == 0 && lastTabIndex == 0){
                    sessionWidget.scrollToLastUnread();
                }
            }
        });

        sessionWidget.setCountListener(new SessionListController.SessionCountListener() {
            @Override
            public void onUnreadCountChanged(int totalCount) {
                // The app icon badge gets the raw total. The tab badge shows 1–99 as the number,
                // more than 99 as "99+" (150 → "99+"), and 0 or less hides it.
                BadgeHelper.setBadgeCount(getActivity(), totalCount);
                if (totalCount > 0 && totalCount < 100) {
                    showSessionBadge(String.valueOf(totalCount));
                } else if (totalCount > 99) {
                    showSessionBadge("99+");
                } else {
					hideSessionBadge();
                }
            }
        });

        recommendWidget.setUnreadListener(new RecommendTabController.UnreadCountListener() {
            @Override
            public void onCountChanged(int msgCount) {
                showRecommendVideoRedDot();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the tab group in step when the user swipes. It must run before
                // putTabSelectSP, which reads the title through the tab group's index.
                setCheckedTab(position);
                putTabSelectSP();
                String title = (String) pagerAdapter.getPageTitle(position);
                Timber.i("onPageSelected >>> position = %s, groupTitle = %s", position, title);
                switch (title) {
                    case "会话":
                        // Selecting 会话 reloads the session list after a 500 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (sessionWidget != null) {
                                    sessionWidget.reloadData();
                                }
                            }
                        }, 500);

                        break;
                    case "推荐":
                        if (null != recommendWidget) {
                            recommendWidget.showPageView();
                            recommendWidget.refreshData("onPageSelected");
                        }
                        break;
                    case "常用":
                        commonUseWidget.loadAllView();
                        break;
                }

                // The recommend controller records tracking for the tab being left and is then
                // told the new tab's title, on every page change.
                recommendWidget.trackCurrentTab();
                recommendWidget.setCurTab(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Restores the stored tab. For three pages: session → 0, recommend → 1, common → 2. For two
     * pages: session → 0, common → 1. A stored "share_recommend" with only two pages falls through
     * to index 0, as does an empty pref.
     */
    private void selectCurTab() {
        String tab = AppPrefs.getStringDefault(getActivity(), AppPrefs.userPrefsName, "message_fragment_tab_select");
        Timber.i("selectCurTab >>> tabString = %s", tab);

        if (!TextUtils.isEmpty(tab)) {
            if (3 == pagerAdapter.getCount()) {
                if (TextUtils.equals(tab, "share_session")) {

                } else if (TextUtils.equals(tab, "share_recommend")) {
                    setCurTab(1);
                    return;
                } else if (TextUtils.equals(tab, "share_common")) {
                    setCurTab(2);
                    return;
                }
            } else if (2 == pagerAdapter.getCount()) {
                if (TextUtils.equals(tab, "share_session")) {

                } else if (TextUtils.equals(tab, "share_common")) {
                    setCurTab(1);
                    return;
                }
            } else {
                // With a page count other than 2 or 3, the current page is left unchanged.
                return;
            }
        }
        setCurTab(0);
    }

    private void setCurTab(int index) {
        Timber.i("setCurTab >>> index = %s", index);
        if (null != viewPager) {
            viewPager.setCurrentItem(index);
        }
    }

    private int getCurrentTabIndex() {
        if(tabGroup != null){
            // With no tab group yet, index 0 is reported, so titles resolve to the first page.
            return  tabGroup.getCurrentItem();
        }
        return 0;
    }

    private void setCheckedTab(int index) {
        if(tabGroup != null){
            tabGroup.setChecked(index);
        }
    }


    private void showSessionBadge(String text) {
        tvSessionBadge.setText(text);
        tvSessionBadge.setVisibility(View.VISIBLE);

        // Showing the session badge always posts visible (1) for the home-page dot.
        showHomePageRedDot(1);
    }

    private void hideSessionBadge() {
        tvSessionBadge.setVisibility(View.GONE);
        // The home dot stays on while the recommend badge is still shown.
        showHomePageRedDot(tvRecommendBadge.getVisibility() == View.GONE ? 0 : 1);
    }

    private void showRecommendBadge(String text) {
        // If the text is unchanged or empty, it is set directly. A new value goes through the
        // pulse animation instead; for example, the badge showing "3" and a new count of 5 pulses
        // to "5".
        if (TextUtils.equals(text, tvRecommendBadge.getText().toString()) || TextUtils.isEmpty(text)) {
            tvRecommendBadge.setText(text);
            tvRecommendBadge.setVisibility(View.VISIBLE);
        } else {
            AnimationUtils2.playPulseAnimation(tvRecommendBadge, text);
        }

        showHomePageRedDot(1);
    }

    /** 显示(1)或隐藏(0)首页红点 */
    private void showHomePageRedDot(int visibility){
        Timber.i("showHomePageRedDot >>> visible = %s", visibility);
        // Posts the value as an ApiEvent instead of touching the home-page view directly.
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW, visibility);
    }
    private void hideRecommendBadge() {
        tvRecommendBadge.setVisibility(View.GONE);
        // Resetting the text to "0" means the next positive count differs from the shown text, so
        // the badge animates when it reappears.
        tvRecommendBadge.setText("0");
        showHomePageRedDot(tvSessionBadge.getVisibility() == View.GONE ? 0 : 1);
    }

    private void hideCommonBadge() {
        tvCommonBadge.setVisibility(View.GONE);
    }

}

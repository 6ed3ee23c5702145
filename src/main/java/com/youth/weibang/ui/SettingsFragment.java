/*
 * Shows the user's "我的" settings page. It inflates the layout, fills the name and avatar from the
 * locally stored user, routes each row to this fragment's onClick, and shows or hides the org,
 * wallet, buy-member and upgrade rows from stored flags. Visibility is refreshed on resume and
 * whenever the fragment is unhidden. The buy-member row is filled from cached user-detail JSON,
 * and again when an ApiEvent reports a successful fetch of that detail. Events arrive only between
 * the EventBus register in onCreate and the unregister in onDestroy. Exit and logout both go
 * through confirmation dialogs.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MyUserDetail;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ActivityRegistry;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.swagger.db.MyUserDetailDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.GlideImageLoader;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 设置界面的Fragment
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loaded in onCreate and reloaded in onResume. onCreateView reads its nickname and avatar, so
     * it must be non-null by then.
     */
    private UserInfoDef                userInfo;
    private SimpleDraweeView           userHeadView;
    private ImageView                  upgradeRemindIcon;
    private ImageView                  generalRemindIcon;
    private TextView                   userNameView;

    private TextView buyMemberText;
    private ImageView buyMemberIcon;
    /**
     * Link opened by the buy-member row. It stays null until refreshBuyMemberView parses a stored
     * detail, and until then a click passes null to the web page launcher.
     */
    private UrlDetail associatorChargeUrl;

    private View                       rootView;
    private View                       orgSettingLayout;
    private View                       walletLayout;
    private View                       buyMemberLayout;

    public SettingsFragment() {
        userInfo = null;
        associatorChargeUrl = null;
    }

    @Override
    protected String getFragmentName() {
        return "SettingsFragment";
    }

    @Override
    public void onClick(View v) {
        // One handler serves every wired row. Rows that open a plain screen build their Intent
        // here, and the others use launcher helpers.
        Intent i = null;
        switch (v.getId()) {
            case R.id.fragment_settings_personal_settings_tv:
                //个人设置
                ActivityLauncher.startPersonDetail(getActivity(), getCurrentUserId(),
                        PersonChatHistoryListDef.EnterType.NONE, "", "", "");
                break;
            case R.id.fragment_settings_general_settings_tv:
                //通用设置
                i = new Intent(getActivity(), SettingGeneralActivity.class);
                startActivity(i);
                break;
            case R.id.fragment_settings_disturb_tv:
                //消息免打扰
                i = new Intent(getActivity(), SettingDisturbActivity.class);
                startActivity(i);
                break;
            case R.id.fragment_settings_help_settings_tv:
                //关于
                i = new Intent(getActivity(), SettingAboutActivity.class);
                startActivity(i);
                break;
            case R.id.settings_user_collections_layout:
                //我的收藏
                i = new Intent(getActivity(), CollectionActivity.class);
                startActivity(i);
                break;
            case R.id.settings_my_download_layout:
                // 我的下载
                MyDownloadActivity.start(getActivity());
                break;
            case R.id.setting_enter_org_setting_layout:
                //企业设置
                i = new Intent(getActivity(), SettingOrgActivity.class);
                startActivity(i);
                break;
            case R.id.settings_user_wallet_layout:
                //钱包
                i = new Intent(getActivity(), WalletActivity.class);
                // The wallet receives the account type as the enum's ordinal and the current
                // user's id as the owner.
                i.putExtra("account_type", AccountInfoDef.AccountType.USER.ordinal());
                i.putExtra("opt_id", SyncManager.getCurrentUid());
                startActivity(i);
                break;
            case R.id.dialog_is_show_sure_btn:
                //"确定"按钮，回到登录页。
                AppContext.getInstance().reLogin((BaseActivity) getActivity());
                break;
            case R.id.settings_buy_member_layout:
                //购买会员
                WebUrlDetailActivity.startDetail(getActivity(), associatorChargeUrl, null);
                break;
        }
        // Runs after every click, whether or not an id matched, and applies the slide-in
        // transition to the host activity.
        reportSettingsAction();
    }

    private void reportSettingsAction() {
        ActivityTransitions.slideInRight(getActivity());
    }


    private void refreshOrgSetting(BaseActivity act) {
        if (orgSettingLayout != null) {
            // ContactSync decides whether the user belongs to an organisation. Only then is the
            // row shown and given this click listener.
            Timber.i("showOrgSettingLayout isOrg = %s", ContactSync.isOrgUser());
            if (ContactSync.isOrgUser()) {
                orgSettingLayout.setVisibility(View.VISIBLE);
                orgSettingLayout.setOnClickListener(this);
            } else {
                orgSettingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新/设置购买会员的显示
     */
    private void refreshBuyMemberView() {

        Timber.i("setBuyMemberViewValue >>> ");
        // Reads the detail JSON stored for the current user. If parsing yields null, the row text,
        // icon and link are left as they were.
        String jsonMyUserDetail = MyUserDetailDef.getJsonString(getCurrentUserId());
        MyUserDetail detail = JsonCodec.parseMyUserDetail(jsonMyUserDetail);
        if(detail == null)  {
            return;
        }

        // A missing part of the nested detail, or a null icon URL, throws here and is caught,
        // which leaves the text or link set up to that point.
        try {
            associatorChargeUrl = detail.getSystemUrlCollection().getAssociatorChargeUrlDetail();
            buyMemberText.setText(associatorChargeUrl.getUrlTitle());
            String iconUrl = detail.getSystemIconCollection().getMyAssociatorIcon();
            Timber.i("setBuyMemberViewValue >>> iconUrl = %s", iconUrl);
            // The extension picks the loader. For example, a URL ending in vip.svg goes through
            // the SVG path, while one ending in vip.png is loaded as a bitmap icon.
            if (iconUrl.endsWith(".svg")) {
                GlideImageLoader.loadSvg(getActivity(), buyMemberIcon, iconUrl);
            } else {
                GlideImageLoader.loadIcon(getActivity(), buyMemberIcon, iconUrl, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用，二次确认
     */
    private void confirmExit() {
        // The message comes from the map_dialog_exit string. The listener runs on confirm: it
        // finishes every registered activity, then calls AppContext's exit.
        DialogUtil.showNormalTextDialog(getActivity(), "退出程序", getResources().getString(R.string.map_dialog_exit), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //关闭所有Activity
                ActivityRegistry.finishAll();
                AppContext.getInstance().exit();
            }
        });
    }

    /**
     * 注销，二次确认
     */
    private void confirmLogout() {
        DialogUtil.showNormalTextDialog(getActivity(), "注销", "确定要注销吗？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //"确定"按钮，回到登录页。
                AppContext.getInstance().reLogin((BaseActivity) getActivity());
            }
        });
    }

    /**
     * 隐藏一般设置的提醒图标
     */
    private void hideGeneralRemindIcon() {
        // Called on create and on each visible resume, so the icon is hidden after each of those
        // calls.
        if(generalRemindIcon != null) {
            generalRemindIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新升级的提醒图标
     */
    private void updateUpgradeRemindIcon() {

        if(upgradeRemindIcon != null) {
            // Shown only while ActivityLauncher reports that a version update is required.
            upgradeRemindIcon.setVisibility(ActivityLauncher.isVersionUpdateRequired(getActivity()) ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 刷新钱包和购买会员的可见性
     */
    private void refreshWalletAndBuyVisibility() {
        // Flags come from the stored user record. Any non-zero value shows the row and zero hides
        // it. For example, seePersonWallet 1 shows the wallet, and canUseMemberPurchase 0 hides
        // buy-member. Both layouts must already be bound by onCreateView.
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getCurrentUserId());
        if(userInfoDef.getSeePersonWallet() != 0) {
            walletLayout.setVisibility(View.VISIBLE);
        } else {
            walletLayout.setVisibility(View.GONE);
        }

        if (userInfoDef.getCanUseMemberPurchase() != 0) {
            buyMemberLayout.setVisibility(View.VISIBLE);
        } else {
            buyMemberLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.e("-------------- do onCreate.");
        // Pairs with the unregister in onDestroy. Without this registration, onEventMainThread
        // would receive nothing.
        EventBus.getDefault().register(this);
        // Loaded here because onCreateView reads it immediately.
        userInfo = ContactSync.getDbUserInfo(getCurrentUserId());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Timber.e("-------------- do onCreateView.");

        // Inflated with no parent, so layout params from a container are not applied to the root.
        rootView = inflater.inflate(R.layout.fragment_settings, null);

        //用户名
        userNameView = (TextView) rootView.findViewById(R.id.settings_user_name_tv);
        userNameView.setText(userInfo.getNickname());

        //头像
        userHeadView = (SimpleDraweeView) rootView.findViewById(R.id.settings_user_head_iv);
        ImageLoader.loadAvatar(getContext(), userHeadView, userInfo.getMiddleAvatarUrl(), true);

        //个人设置
        rootView.findViewById(R.id.fragment_settings_personal_settings_tv).setOnClickListener(this);

        //通用设置
        rootView.findViewById(R.id.fragment_settings_general_settings_tv).setOnClickListener(this);

        //消息免打扰
        rootView.findViewById(R.id.fragment_settings_disturb_tv).setOnClickListener(this);

        //关于
        rootView.findViewById(R.id.fragment_settings_help_settings_tv).setOnClickListener(this);


        //我的收藏
        rootView.findViewById(R.id.settings_user_collections_layout).setOnClickListener(this);


        //我的下载
        rootView.findViewById(R.id.settings_my_download_layout).setOnClickListener(this);

        //购买会员（付费会员）
        buyMemberLayout = rootView.findViewById(R.id.settings_buy_member_layout);
        buyMemberLayout.setOnClickListener(this);
        buyMemberIcon = (ImageView) rootView.findViewById(R.id.settings_buy_member_iv);
        buyMemberText = (TextView) rootView.findViewById(R.id.settings_buy_member_tv);
        // Needs buyMemberIcon and buyMemberText bound just above, since it writes to both.
        refreshBuyMemberView();

        //企业设置
        orgSettingLayout = rootView.findViewById(R.id.setting_enter_org_setting_layout);

        //升级提醒图标
        upgradeRemindIcon = (ImageView) rootView.findViewById(R.id.fragment_settings_upgrade_remind_icon);
        generalRemindIcon = (ImageView) rootView.findViewById(R.id.fragment_settings_gernal_remind_icon);
        // Both reminder icons must be bound first; otherwise the null checks make these calls do
        // nothing.
        updateUpgradeRemindIcon();
        hideGeneralRemindIcon();

        walletLayout = rootView.findViewById(R.id.settings_user_wallet_layout);
        walletLayout.setOnClickListener(this);

        // orgSettingLayout was bound above; this decides whether it is shown and whether it gets
        // the click listener.
        refreshOrgSetting((BaseActivity) getActivity());

        //退出
        rootView.findViewById(R.id.fragment_settings_ret_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        //注销
        rootView.findViewById(R.id.setting_enter_cancel_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });


        // Must come after rootView is assigned, because setHeaderTitle searches rootView for
        // header_title.
        setHeaderTitle("我的");

        return rootView;
    }


    /**
     * EventBus delivers each posted ApiEvent here on the main thread. Only a user-detail fetch
     * with code 200 refreshes the buy-member row from storage. Other event types and failed
     * fetches are ignored.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.SWG_GET_MY_USER_DETAIL_POST_ASYNC == event.getEventType()) {
            if (event.getCode() == 200) {

                refreshBuyMemberView();

            }
        }
    }


    @Override
    public void onDestroy() {
        // Undoes the onCreate registration. The base class then clears topActivity and the waiting
        // dialog.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Timber.e("-------------- do onHiddenChanged.");

        // When the fragment becomes visible again, it is marked as top and the org, wallet and
        // buy-member rows are refreshed. Any exception is printed and swallowed.
        if (!hidden) {
            try {
                AppContext.topActivity = this;
                BaseActivity act = (BaseActivity) getActivity();
                refreshOrgSetting(act);
                refreshWalletAndBuyVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("-------------- do onResume. ");
        try {

            Timber.e("onResume isHidden = %s", isHidden());
            // A hidden fragment is still resumed along with its host, so the refresh runs only
            // while visible. onHiddenChanged covers the moment it becomes visible.
            if (!isHidden()) {
                BaseActivity act = (BaseActivity) getActivity();
                // Reloads the stored user so that name and avatar changes made on other screens
                // appear here.
                userInfo = ContactSync.getDbUserInfo(SyncManager.getCurrentUid());

                refreshOrgSetting(act);

                updateUpgradeRemindIcon();
                hideGeneralRemindIcon();

                refreshWalletAndBuyVisibility();

                ImageLoader.loadAvatar(getContext(), userHeadView, userInfo.getAvatarUrl(), true);

                userNameView.setText(userInfo.getNickname());

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setHeaderTitle(String title) {

        // rootView must already be set. The null check lets layouts without a header_title view
        // pass silently.
        TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }
}

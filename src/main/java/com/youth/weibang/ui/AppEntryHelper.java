/*
 * Turns a tapped app entry, or a chat scheme card that points at one, into the right screen
 * launch. openApp records the app in selectedApp and branches on its type. Location-based types
 * first pass through a consent dialog unless consent is already stored. Three paths finish
 * asynchronously: web apps ask the server for a profile-completeness check, the quora web type
 * asks for user auth, and a scheme card naming an app missing from the local database requests its
 * details. The owner must forward ApiEvents to onEvent, whose handlers read selectedApp as left by
 * the latest openApp call.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ThirdUserDatum;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.QRActionJumper;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AppEntryHelper {

    private Activity activity;

    /**
     * Set by openApp and read later by the permission callbacks, openIndustry, openAppWeb and
     * openUrlDetail, so it always refers to the most recently opened app.
     */
    private AppListDef selectedApp = null;
    /**
     * Defaults here are overwritten by the constructor; sourceId is passed to the completeness
     * check, to app-detail fetches and to the donation account lookup.
     */
    private String sourceId = "";
    private String entryAction = "EnterDiscover";

    public AppEntryHelper(Activity activity, String sourceId, String entryAction) {

        Timber.i("ThirdAppHelper >>> ");

        this.activity = activity;
        this.sourceId = sourceId;
        this.entryAction = entryAction;
    }

    /**
     * The industry must exist locally; a map view takes priority over a web view. If neither flag
     * is set, or the industry is not found, only the error toast is shown.
     */
    private void openIndustry() {
        IndustryDef tagDef = LabelApi.findIndustryById(selectedApp.getIndustryId());
        if (tagDef != null) {
            if (tagDef.isHasMap()) {
                TagIndustryActivity.start(activity, selectedApp.getIndustryId(), entryAction, selectedApp.getAppId());
                return;
            }
            if (tagDef.isHasWeb()) {
                WebViewNormalActivity.startWeb(activity, selectedApp.getAppTitle(), selectedApp.getIndustryId(), entryAction, selectedApp.getAppId());
                return;
            }
        }
        ToastUtils.showText(activity, "行业信息错误，进入失败");
    }

    /**
     * Accepting stores the consent flag, so later openApp calls skip the dialog, and then runs the
     * listener with a null view. Rejecting passes no listener, so nothing is launched and the flag
     * stays unchanged.
     */
    private void requestLocationPermission(final View.OnClickListener onPermissionGetListener) {

        DialogUtil.showDialogWithTwoButtons(this.activity, "温馨提示", "该功能需要获取您的位置信息", "同意", "拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里设为已经拥有权限
                AppPrefs.setPermissionAccessLocation(AppEntryHelper.this.activity, true);
                if (null != onPermissionGetListener) {
                    onPermissionGetListener.onClick(null);
                }
            }
        }, null);
    }

    private void handleUserInfoCheck(ResBodyCheckUserInfoCompletenessByDiscover body) {
        if (body != null && body.getData() != null) {
            Timber.i("onCheckUserInfoCompletenessByDiscoverApi >>> %s", body.getData());

            // Any nonzero value counts as complete: 0 shows the completion dialog, while 1 or 2
            // goes straight to openAppWeb. A null body or null data does nothing.
            boolean isCompleteness = body.getData().getIsCompleteness() == 0 ? false : true;
            if (!isCompleteness) {
                showCompleteInfoDialog(body.getData().getDisplayTitle(), body.getData().getDisplayMessage(), body.getData().getThirdUserDatums());
            } else {
                Timber.i("onCheckUserInfoCompletenessByDiscoverApi >>> startWebView");
                openAppWeb();
            }
        }
    }

    /**
     * Requires selectedApp to be set, since its id is read before the null check on urlDetail. The
     * entry action and app id travel with the QR action as extras.
     */
    private void openUrlDetail(UrlDetail urlDetail) {
        ContentValues tmpValues = new ContentValues();
        tmpValues.put("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
        tmpValues.put("yuanjiao.intent.action.APP_ID", selectedApp.getAppId());
        if (urlDetail != null) {
            ActivityLauncher.handleQrAction(activity, QRActionDef.newInsDef(urlDetail, tmpValues));
        }
    }

    /**
     * 显示圆角完善信息提示
     */
    private void showCompleteInfoDialog(String title, String message,
                                        List<ThirdUserDatum> userDatums) {

        // Each datum becomes one row with its name and a must flag. isMust becomes true if any
        // single datum is mandatory. For example, flags 0 and 1 give finalIsMust = true.
        List<ContentValues> tmpList = new ArrayList<>();
        boolean isMust = false;

        if (userDatums != null && userDatums.size() > 0) {
            for (ThirdUserDatum datum : userDatums) {

                ContentValues var = new ContentValues();
                var.put("title", datum.getName());
                var.put("must", datum.getIsMust() != 0);
                tmpList.add(var);

                if (datum.getIsMust() != 0) {
                    isMust = true;
                }
            }
        }


        // With no rows, no dialog appears and the web app is not opened either, so an incomplete
        // profile with an empty field list leads nowhere.
        if (tmpList.size() > 0) {
            final boolean finalIsMust = isMust;
            DialogUtil.showListConfirmDialog(activity, title, message, tmpList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first listener sends the user to edit personal info. The web app is not
                    // opened from this path.
                    SettingsPersonalInfoActivity.start(activity);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second listener lets the user continue into the web app only when no
                    // listed field is mandatory. Otherwise it does nothing.
                    if (!finalIsMust) {
                        openAppWeb();
                    }
                }
            });
        }
    }

    /**
     * Prefers the URL detail JSON when present. Otherwise it builds a QR action from the app's
     * separate title, type, target and out-URL fields. It does nothing when no app has been
     * selected.
     */
    private void openAppWeb() {
        if (selectedApp != null) {
            if (!TextUtils.isEmpty(selectedApp.getUrlDetailJson())) {
                ContentValues tmpValues = new ContentValues();
                tmpValues.put("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
                tmpValues.put("yuanjiao.intent.action.APP_ID", selectedApp.getAppId());
                ActivityLauncher.openUrlDetail(activity, JsonCodec.parseUrlDetail(selectedApp.getUrlDetailJson()), tmpValues);

            } else {
                ActivityLauncher.handleQrAction(activity, QRActionDef.newInsDef(selectedApp.getUrlTitle(),
                        selectedApp.getUrlType(), selectedApp.getTargetUrl(), selectedApp.getOutUrl(), entryAction, selectedApp.getAppId()));
            }
        }
    }

    /**
     * Continues a scheme-card open after the server returns app details. A result with no app id
     * is ignored.
     */
    private void onAppDetailLoaded(AppListDef appDef) {
        Timber.i("onGetApplicationDetail >>> ");
        if (appDef != null && !TextUtils.isEmpty(appDef.getAppId())) {
            openApp(appDef);
        }
    }

    /**
     * The message content is parsed as a scheme card. Only the OpenThirdApplication action
     * resolves an app, by looking up the card's currency id in the local database. Every other
     * action is handed to QRActionJumper.
     */
    public void openSchemeCard(ChatMessage msg) {

        Timber.i("onMessageClick >>> ");

        if (null != msg) {

            // 应用消息
            SchemeCardDef defaultPushInfo = SchemeCardDef.parseJson(msg.getContent());
            if (defaultPushInfo != null) {

                if (defaultPushInfo != null && defaultPushInfo.getActionDef() != null) {
                    QRActionDef qrActionDef = defaultPushInfo.getActionDef();

                    if (TextUtils.equals(qrActionDef.getActionType(), "OpenThirdApplication")) {
                        AppListDef appDef = AppListDef.getDbAppDef(qrActionDef.getCurrencyId());
                        // A local hit opens at once. Otherwise details are fetched, and the open
                        // resumes in onEvent through WB_GET_APPLICATION_DETAIL and then
                        // onAppDetailLoaded.
                        if (null != appDef && !TextUtils.isEmpty(appDef.getAppId())) {
                            openApp(appDef);
                        } else {
                            AppListManager.fetchAppDetail(sourceId, qrActionDef.getCurrencyId());
                        }

                    } else {
                        QRActionJumper.jumpFromCurrent(defaultPushInfo.getActionDef());
                    }
                }
            }
        }
    }

    public void openApp(AppListDef appDef) {

        Timber.i("onItemClick >>> ");

        // Stored before branching so that later asynchronous results and consent callbacks can
        // reach it. A null app is stored too, and then nothing is launched.
        selectedApp = appDef;
        if (selectedApp != null) {

            // Read once per call. The eight location-based branches below launch directly when it
            // is true, or defer the same launch to the consent dialog.
            boolean havePermiss = AppPrefs.isPermissionAccessLocation(activity);

            if (appDef.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
                // 组织新闻
                Intent intent = new Intent(activity, ApplicationContentActivity.class);
                activity.startActivity(intent);

            } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
                // 圆角问答
                YouthQuoraListActivity.start(activity, appDef.getAppId(), appDef.getAppTitle(), entryAction);

            } else if (appDef.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                // 附近的朋友
                if (havePermiss) {
                    FriendMapActivity1.launch(activity, entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deferred callbacks read selectedApp when they are clicked, not when
                            // they are created, so they use whichever app was opened last.
                            FriendMapActivity1.launch(activity, entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                // 关注点
                if (havePermiss) {
                    MapAttentionActivity.launchWithPermission(activity, "", entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapAttentionActivity.launchWithPermission(activity, "", entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {
                // 兴趣爱好
                if (havePermiss) {
                    LabelActivity.startLabelActivity(activity, LabelActivity.MapUsage.HOBBY, entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LabelActivity.startLabelActivity(activity, LabelActivity.MapUsage.HOBBY, entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {
                // 家教辅导
                if (havePermiss) {
                    LabelActivity.startLabelActivity(activity, LabelActivity.MapUsage.TUTOR, entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LabelActivity.startLabelActivity(activity, LabelActivity.MapUsage.TUTOR, entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {
                // 志愿者
                if (havePermiss) {
                    LabelActivity.startLabelActivity(activity, LabelActivity.MapUsage.VOLUNTEER, entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LabelActivity.startLabelActivity(activity, LabelActivity.MapUsage.VOLUNTEER, entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {
                // 专业行业
                if (havePermiss) {
                    openIndustry();
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIndustry();
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
                // 视频直播列表，拼接成网址进入
                if (!TextUtils.isEmpty(appDef.getTargetUrl())) {
                    ContentValues tmpValues = new ContentValues();
                    tmpValues.put("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
                    tmpValues.put("yuanjiao.intent.action.APP_ID", appDef.getAppId());
                    // The placeholder segments are appended literally. A target url X becomes
                    // X/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform, and it opens as a
                    // WBBridageUrl detail.
                    String urlStr = appDef.getTargetUrl() + "/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform";
                    WebUrlDetailActivity.startDetail(activity, ShareUrlUtil.createUrlDetail(urlStr, "WBBridageUrl", "", appDef.getAppTitle(), null, null), tmpValues);

                } else {
                    ToastUtils.showText(activity, "进入视频直播失败");
                }

            } else if (appDef.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
                // 附近的服务
                if (havePermiss) {
                    ActivityLauncher.startMapServiceChecked(activity, "", entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.startMapServiceChecked(activity, "", entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {
                // 圆问地图
                if (havePermiss) {
                    YouthQuoraMapActivity.start(activity, appDef.getAppTitle(), entryAction, selectedApp.getAppId());
                } else {
                    requestLocationPermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YouthQuoraMapActivity.start(activity, selectedApp.getAppTitle(), entryAction, selectedApp.getAppId());
                        }
                    });
                }

            } else if (appDef.getAppType() == AppListDef.AppType.YOUTH_WEB.ordinal()) {
                // 圆问网页
                LabelApi.requestQuoraUserAuth();

            } else if (appDef.getAppType() == AppListDef.AppType.QR_CODE.ordinal()) {
                // 扫一扫
                CaptureActivity.start(activity, 60, true, "", "");

            } else if (appDef.getAppType() == AppListDef.AppType.WEB_URL.ordinal()) {
                // 网页应用
                Timber.i("discoverCheckUserInfoCompletenessByDiscoverPostAsync >>> getTargetUrl = %s", appDef.getTargetUrl());
                // Nothing opens here. The completeness result arrives in onEvent and then goes
                // through handleUserInfoCheck to the dialog or to openAppWeb.
                ShareServiceFacade.checkUserInfoCompleteness("", sourceId, appDef.getTargetUrl());

            } else if (appDef.getAppType() == AppListDef.AppType.APP_SUBS.ordinal()) {
                // 组织小应用，同样进入圆问列表
                YouthQuoraListActivity.start(activity, appDef.getAppId(), appDef.getAppTitle(), entryAction);

            } else if (appDef.getAppType() == AppListDef.AppType.CONTRIBUTION.ordinal()) {
                // 捐赠列表: the payments and donations of the user's account
                WalletDonationActivity.start(activity, AccountInfoDef.getDbAccountInfoDef(sourceId, AccountInfoDef.AccountType.USER));

            }
        }
    }

    /**
     * The three checks are independent. Only the auth branch returns early, and only when it has
     * handled its event.
     */
    public void onEvent(ApiEvent event) {

        // 圆角圆问用户认证
        if (ApiEvent.EventType.WB_YOUTH_QUORA_USER_AUTH == event.getEventType()) {
            // A non-200 auth result shows the server message, or a default text if there is none.
            // A 200 result whose data is not a UrlDetail falls through silently.
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(activity, event.getMessage(), "打开网页失败");
                return;
            }

            if (null != event.getData() && event.getData() instanceof UrlDetail) {

                openUrlDetail((UrlDetail) event.getData());
                return;
            }
        }

        // 检查用户完成信息
        if (ApiEvent.EventType.SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API == event.getEventType()) {

            // Failed completeness checks and failed detail fetches are ignored without feedback,
            // so the user sees nothing happen.
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ResBodyCheckUserInfoCompletenessByDiscover) {

                handleUserInfoCheck((ResBodyCheckUserInfoCompletenessByDiscover) event.getData());
            }
        }

        // 获取应用详情
        if (ApiEvent.EventType.WB_GET_APPLICATION_DETAIL == event.getEventType()) {

            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof AppListDef) {

                onAppDetailLoaded((AppListDef) event.getData());
            }
        }
    }
}

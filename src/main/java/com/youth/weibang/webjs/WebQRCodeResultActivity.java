/*
 * Shows the web page that a scanned QR action points to inside a WebViewWidget, and lets that page
 * open organisation notice screens. onCreate registers for EventBus, then initData reads the
 * QRActionDef from the intent. When the action names an org notice, it starts notice and account
 * requests, and it fills the URL's placeholders with user, session and action values. initView
 * then builds the widget, registers the JavaScript handlers and loads that URL. Lifecycle calls,
 * activity results and API events are passed to the widget, and notice-detail events refresh
 * mNoticeDef, which both page handlers read.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.NoticeEditActivity;
import com.youth.weibang.ui.NoticeManageActivity;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class WebQRCodeResultActivity extends BaseActivity {
    public static final String TAG = WebQRCodeResultActivity.class.getSimpleName();
    /**
     * Created in initView, so the null checks guard calls that arrive before it exists or after a
     * failed setup.
     */
    private WebViewWidget mWebWidget = null;
    /**
     * Never null after initData, which falls back to an empty QRActionDef when the intent carries
     * none.
     */
    private QRActionDef mActionDef = null;
    /**
     * Stays empty when the action has no URL, and initView still loads it.
     */
    private String mHttpUrl = "";
    /**
     * Kept non-null by initData and by the event handler, so isEditDraft can read it without a
     * null check.
     */
    private OrgNoticeBoardListDef1 mNoticeDef = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebWidget != null) {
            mWebWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        // Back leaves this screen by opening the main tab screen and finishing, not by returning
        // to the previous activity.
        FragmentTabs.startTabs(this);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pairs with fullScreen. Landscape swaps in the fullscreen window flag, and portrait swaps
        // back to forced non-fullscreen.
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                WebQRCodeResultActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                WebQRCodeResultActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                WebQRCodeResultActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WebQRCodeResultActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (mWebWidget != null) {
            mWebWidget.destroy();
        }
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent apiEvent) {
        // Events are ignored unless this activity is the one in front, so another open instance
        // does not react to them.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (mWebWidget != null) {
            mWebWidget.onEvent(apiEvent);
        }

        // Only a successful notice-detail event replaces mNoticeDef. If that event has no data,
        // the current value is kept, and an empty def is used only if it was still null.
        if (ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == apiEvent.getEventType() && apiEvent.getCode() == 200) {

            if (apiEvent.getData() != null) {
                mNoticeDef = (OrgNoticeBoardListDef1) apiEvent.getData();
            }

            if (mNoticeDef == null) {
                mNoticeDef = new OrgNoticeBoardListDef1();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and passed to the widget. This activity's own
        // onBackPressed runs when the widget reports onBack through the callback set in
        // registerHandler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebWidget != null) {
                mWebWidget.onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mWebWidget != null) {
            mWebWidget.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebWidget != null) {
            mWebWidget.onResume();
        }
    }

    /**
     * Must run before initView, which reads mActionDef and mHttpUrl.
     */
    private void initData() {
        if (mNoticeDef == null) {
            mNoticeDef = new OrgNoticeBoardListDef1();
        }

        if (getIntent() != null) {
            mActionDef = (QRActionDef) getIntent().getSerializableExtra("yuanjiao.intent.action.QR_ACTION_DEF");
        }

        if (mActionDef == null) {
            mActionDef = new QRActionDef();
        }

        Timber.i("initData >>> targetUrl = %s", mActionDef.getUrl());

        // The notice requests need both ids. Their results reach this screen as events, and the
        // notice-detail result is the one that fills mNoticeDef for the page handlers.
        if (!TextUtils.isEmpty(mActionDef.getOrgId()) && !TextUtils.isEmpty(mActionDef.getNoticeId())) {
            OrgApi.getNoticeDetail(getMyUid(), mActionDef.getOrgId(), mActionDef.getNoticeId());
            doEnterOrgNoticeInfoApi(mActionDef.getOrgId(), mActionDef.getNoticeId());

            // 获取机构账户信息
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), mActionDef.getOrgId());
        }

        if (!TextUtils.isEmpty(mActionDef.getUrl())) {

            String token = AppPrefs.getStringDefault(getApplicationContext(), AppPrefs.appPrefsName, "access_token");
            String httpHost = AppPrefs.getStringDefault(getApplicationContext(), AppPrefs.appPrefsName, "login_api_host");
            int httpPort = AppPrefs.getIntDefault(getApplicationContext(), AppPrefs.appPrefsName, "login_api_port");

            String phone = AppPrefs.getUserNameValue(getApplicationContext());
            // The skin colour is sent without its leading '#', so "#FF8800" becomes "FF8800".
            String theme = SkinUtil.getSkinColorHex(getAppTheme()).replace("#", "");

            UserInfoDef myUser = UserInfoDef.getDbUserDef(getMyUid());

            boolean isOrg = (ApiRequests.hasOrgAuthority(myUser));

            String wbVersion = AppInfo.getVersionName(getApplicationContext());
            String platformVersion = android.os.Build.VERSION.RELEASE;

            // Every value is stored as a string under the placeholder name that
            // ShareUrlUtil.replacePlaceholders substitutes into the action URL. For example, isorg
            // becomes "1" for a user with org authority and "0" otherwise, and the client version
            // is "wb_android" followed by the app version name.
            ContentValues values = new ContentValues();
            values.put("uid", getMyUid());
            values.put("phone", phone);
            values.put("theme", theme);
            values.put("token", token);
            values.put("httphost", httpHost);
            values.put("httpport", String.valueOf(httpPort));
            values.put("platform", "android");
            values.put("isorg", String.valueOf(isOrg ? 1 : 0));
            values.put("lat", String.valueOf(myUser.getLatitude()));
            values.put("lng", String.valueOf(myUser.getLongitude()));
            values.put("orgid", mActionDef.getOrgId());
            values.put("qid", mActionDef.getQid());
            values.put("noticeId", mActionDef.getNoticeId());
            values.put("channelid", mActionDef.getChannelId());
            values.put("shareid", mActionDef.getShareId());
            values.put("sid", mActionDef.getSid());
            values.put("spid", mActionDef.getSpid());
            values.put("actid", mActionDef.getActId());
            values.put("actname", mActionDef.getActName());
            values.put("platformversion", "android" + platformVersion);
            values.put("clientversion", "wb_android" + wbVersion);

            mHttpUrl = ShareUrlUtil.replacePlaceholders(mActionDef.getUrl(), values);

        } else {
            ToastUtils.showText(this, "网页地址错误， 加载失败");
        }

        Timber.i("initData >>> mHttpUrl = %s", mHttpUrl);
    }

    private void initView() {
        Timber.i("initView >>> ");
        // The widget is created and the handlers are registered before loadUrl, so they already
        // exist when the page starts calling them.
        mWebWidget = new WebViewWidget(this, mActionDef.getUrlTitle());
        registerHandler();
        mWebWidget.loadUrl(mHttpUrl);

    }

    /**
     * True only when three things hold: the org that owns the notice tool matches the notice's
     * org, the user may publish or remove that org's notices, and the notice is a draft. The
     * owning org is the relay org, or the creating org when there is no relay org. For example,
     * with no relay org, creator "A", notice org "A", the permission granted and a draft, the
     * result is true; with relay org "B", it is false.
     */
    private boolean isEditDraft() {
        OrgRelationDef orgRelation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), mNoticeDef.getOrgId(), mNoticeDef.getOrgId());

        String toolOrg = mNoticeDef.getRelayOrgId();

        toolOrg = TextUtils.isEmpty(toolOrg) ? mNoticeDef.getCreateOrgId() : toolOrg;

        if ((TextUtils.equals(toolOrg, mNoticeDef.getOrgId()))
                && orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE)
                && mNoticeDef.isDraft()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * onHandleGotoMap is left empty, so map requests from the page do nothing on this screen.
     */
    private void registerHandler() {
        mWebWidget.regCallback(new WebViewWidget.WebWidgetCallback() {
            @Override
            public void onBack() {
                Timber.i("regCallback onBack");
                onBackPressed();
            }

            @Override
            public void onFullScreen() {
                fullScreen();
            }

            @Override
            public void onHandleGotoMap(String Lat, String Lng, int MapType, String DestName) {
            }
        });

        // 进入公告管理
        mWebWidget.registerHandler("handleEnterAnnouncementManager", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object data, WebViewJSClient.WVJBResponseCallback jsCallback) {
                Timber.i("handleEnterAnnouncementManager >>> request = %s", data);
                runOnUiThreadCallback("handleEnterAnnouncementManager", data, jsCallback);
            }
        });

        // 获取是否草稿
        mWebWidget.registerHandler("handleIsDraft", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object data, WebViewJSClient.WVJBResponseCallback jsCallback) {
                Timber.i("handleIsDraft >>> request = %s", data);
                runOnUiThreadCallback("handleIsDraft", data, jsCallback);
            }
        });
    }

    /**
     * Flips the requested orientation each time the page asks for full screen: portrait goes to
     * landscape, and anything else goes to portrait.
     */
    private void fullScreen() {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Timber.i("fullScreen >>> 横屏");
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Timber.i("fullScreen >>> 竖屏");
        }

    }

    /**
     * Moves the handler work onto the main thread, because it starts activities and creates a
     * Handler there.
     */
    private void runOnUiThreadCallback(final String typeStr, final Object data, final WebViewJSClient.WVJBResponseCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(typeStr, data, callback);
            }
        });
    }

    /**
     * A null payload returns without answering the page. The announcement handler opens the notice
     * editor when isEditDraft holds and notice management otherwise. handleIsDraft answers through
     * the JavaScript callback with {"is_draft": true|false}.
     */
    private void deHandlerCallBack(String typestr, Object data, final WebViewJSClient.WVJBResponseCallback callback) {
        if (data == null) {
            return;
        }

        JSONObject json = (JSONObject) data;

        if (TextUtils.equals(typestr, "handleEnterAnnouncementManager")) {
            if (!isEditDraft()) {
                NoticeManageActivity.start(this, mNoticeDef.getOrgId(), mNoticeDef.getNoticeBoardId(), mNoticeDef);
            } else {
                NoticeEditActivity.start(this, mNoticeDef.getOrgId(), mNoticeDef.getNoticeBoardType(), true, mNoticeDef.getNoticeBoardId());
            }
        } else if (TextUtils.equals(typestr, "handleIsDraft")) {
            if (callback != null) {
                // isEditDraft is evaluated only when this runs, 500 ms later, so it reads
                // mNoticeDef as updated by any notice-detail event that arrives in between.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.callback(new JSONObject().put("is_draft", isEditDraft()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        }
    }

    public static void start(Activity activity, QRActionDef actionDef) {
        Intent intent = new Intent(activity, WebQRCodeResultActivity.class);
        intent.putExtra("yuanjiao.intent.action.QR_ACTION_DEF", actionDef);
        // CLEAR_TOP brings an existing instance of this activity forward and finishes the
        // activities above it, rather than stacking a second copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }

    public void doEnterOrgNoticeInfoApi(String orgId, String noticeBoardId) {

        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        // The final false is passed unchanged to ContactSync.enterOrgNotice.
        ContactSync.enterOrgNotice(getMyUid(), orgId, noticeBoardId, false);
    }

}

/*
 * Shows a notice's web page in a WebViewWidget and links it to native notice screens. initData
 * reads the url, org id and notice id from the intent extras written by startWeb. It requests the
 * notice detail and org account info, and builds the page url with user and org parameters.
 * initView then creates the widget, registers two JS handlers and loads that url. The detail reply
 * arrives on EventBus as an ApiEvent, replaces mNoticeDef, and triggers the enter, read and
 * shortcut-history steps. JS requests are answered from mNoticeDef, so the answers depend on
 * whether that reply has arrived.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.NoticeEditActivity;
import com.youth.weibang.ui.NoticeExportDataActivity1;
import com.youth.weibang.ui.NoticeManageActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Html5 Application Activity
 */
public class NoticeShareWebDetailActivity extends BaseActivity {

    public static final String TAG = NoticeShareWebDetailActivity.class.getSimpleName();

    /**
     * Stays empty when no url extra is given, and is then what loadUrl receives.
     */
    private String                   mHttpUrl     = "";
    private String                   mOrgId       = "";
    private String                   mNoticeId    = "";
    /**
     * Empty placeholder from initData until a successful detail reply replaces it.
     */
    private OrgNoticeBoardListDef1   mNoticeDef   = null;
    private WebViewWidget            mWebWidget   = null;

    private void initData() {

        if (getIntent() != null) {
            // These extra keys must match the ones written in startWeb.
            String url = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_DETAIL_URL");
            mOrgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
            mNoticeId = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID");

            // Only sends the request; its result is handled in onEventMainThread.
            doGetNoticeDetailApi(mOrgId, mNoticeId);

            Timber.i("initData >>> targetUrl = %s", url);
            if (!TextUtils.isEmpty(url)) {

                // Adds the current user's parameters and the org's values to the given url.
                mHttpUrl = ShareUrlUtil.fillUserParams(this, getMyUid(), url, null,
                        ShareUrlUtil.buildOrgValues(mOrgId));


            } else {
                ToastUtils.showText(this, "");
            }

        } else {
            ToastUtils.showText(this, "");
        }


        if (!TextUtils.isEmpty(mHttpUrl)) {
            // Removes every space, so "a b" becomes "ab".
            mHttpUrl = mHttpUrl.replace(" ", "");
        }

        Timber.i("initData >>> mHttpUrl = %s", mHttpUrl);

        // Gives the JS handlers and isEditDraft an object to read before the detail reply arrives.
        mNoticeDef = new OrgNoticeBoardListDef1();

        if (!TextUtils.isEmpty(mOrgId)) {
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), mOrgId);
        }
    }

    private void initView() {
        Timber.i("initView >>> ");
        String title = "";


        mWebWidget = new WebViewWidget(this, title);
        // Handlers are registered before loadUrl, so the page finds them from its first load.
        registerHandler();
        mWebWidget.loadUrl(mHttpUrl);
    }

    private void registerHandler() {

        mWebWidget.registerHandler("handleEnterAnnouncementManager", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object data, WebViewJSClient.WVJBResponseCallback jsCallback) {
                Timber.i("handleEnterAnnouncementManager >>> request = %s", data);
                runOnUiThreadCallback("handleEnterAnnouncementManager", data, jsCallback);
            }
        });

        mWebWidget.registerHandler("handleIsDraft", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object data, WebViewJSClient.WVJBResponseCallback jsCallback) {
                Timber.i("handleIsDraft >>> request = %s", data);
                runOnUiThreadCallback("handleIsDraft", data, jsCallback);
            }
        });

    }

    /**
     * Moves JS requests onto the UI thread, where the handlers start activities and post to a
     * Handler.
     */
    private void runOnUiThreadCallback(final String typeStr, final Object data, final WebViewJSClient.WVJBResponseCallback jsCallback) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(typeStr, data, jsCallback);
            }
        });

    }

    private void deHandlerCallBack(String typeStr, Object data, final WebViewJSClient.WVJBResponseCallback jsCallback) {
        // A null request is dropped without answering the JS callback. Any other request must be a
        // JSONObject, because it is cast.
        if (data == null) {
            return;
        }

        JSONObject dataJson = (JSONObject) data;

        if (TextUtils.equals(typeStr, "handleEnterAnnouncementExport")) {
            String title = JsonUtils.optStringEmpty(dataJson, "share_title");
            String detailUrl = JsonUtils.optStringEmpty(dataJson, "export_url");
            NoticeExportDataActivity1.startExportUrl(NoticeShareWebDetailActivity.this, detailUrl);
        } else if (TextUtils.equals(typeStr, "handleEnterAnnouncementManager")) {
            // An editable draft opens the edit screen for that draft; any other notice opens the
            // manage screen.
            if (!isEditDraft()) {
                NoticeManageActivity.start(this, mOrgId, mNoticeId, mNoticeDef);
            } else {
                NoticeEditActivity.start(this, mNoticeDef.getOrgId(), mNoticeDef.getNoticeBoardType(), true, mNoticeDef.getNoticeBoardId());
            }
        } else if (TextUtils.equals(typeStr, "handleIsDraft")) {

            if (jsCallback != null) {
                // Answers is_draft after 500 ms through a Handler on the UI thread this runs on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            jsCallback.callback(new JSONObject().put("is_draft", isEditDraft()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        }

    }

    /**
     * True only when all three hold. The notice's own org must equal its relay org, or its
     * creating org when no relay org is set. The user must also have publish/remove authority in
     * that org, and the notice must be a draft. For example, with no relay org, creating org "A"
     * and org "A", the first check passes.
     */
    private boolean isEditDraft() {

        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), mNoticeDef.getOrgId(), mNoticeDef.getOrgId());

        String relayOrgId = mNoticeDef.getRelayOrgId();

        boolean isCreateOrg = TextUtils.equals((TextUtils.isEmpty(relayOrgId) ? mNoticeDef.getCreateOrgId() : relayOrgId), mNoticeDef.getOrgId());

        return isCreateOrg && relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE) && mNoticeDef.isDraft();
    }


    public static void startWeb(Activity act, String orgId, String noticeId, String url) {
        // Flag 0 leaves the intent's flags untouched.
        startWeb(act, orgId, noticeId, url, 0);
    }

    public static void startWeb(Activity act, String orgId, String noticeId, String url, int flag) {
        Timber.i("startWeb >>> orgId = %s, noticeId = %s, detailUrl = %s", orgId, noticeId, url);

        Intent h5Intent = new Intent(act /* context */, NoticeShareWebDetailActivity.class /* class to start */);
        h5Intent.putExtra("yuanjiao.intent.action.NOTICE_DETAIL_URL", url);
        h5Intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        h5Intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        // Only a positive flag replaces the intent's flags.
        if (flag > 0) {
            h5Intent.setFlags(flag);
        }
        act.startActivity(h5Intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_veiw_activity);

        // Registers before initData sends its API calls, so their replies can reach
        // onEventMainThread; onDestroy unregisters.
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

    /** Event Bus 在这里接收所有该类型的事件 */
    public void onEventMainThread(ApiEvent event) {
        // Events are ignored, including forwarding to the widget, unless this activity is the
        // app's current one.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (mWebWidget != null) {
            mWebWidget.onEvent(event);
        }

        if (ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getEventType()) {
            // Only code 200 counts. A reply without data keeps the current mNoticeDef but still
            // runs the follow-up steps.
            if (event.getCode() == 200) {

                if (event.getData() != null) {
                    mNoticeDef = (OrgNoticeBoardListDef1) event.getData();
                }

                // 通知公告消息-进入公告通知
                doEnterOrgNoticeInfoApi(mOrgId, mNoticeId);

                // 通知公告消息-阅读公告通知
                doReadNoticeBoardApi();

                // 添加到快捷入口
                appendToShortcutHistory();
            }
        } else if (ApiEvent.EventType.WB_ENTER_ORG_NOTICE_INFO == event.getEventType()) {
            // The result of entering the notice is read but not acted on.
            event.getCode();
        } else if (ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG == event.getEventType()) {
            if (event.getCode() == 200) {
                // A successful notice send closes this screen.
                finishActivity();
            }
        }
    }

    public void doGetNoticeDetailApi(String orgId, String noticeId) {
        Timber.i("doGetNoticeDetailApi >>> ");
        // 通知公告-获取通知公告详情
        OrgApi.getNoticeDetail(getMyUid(), orgId, noticeId);
    }

    public void doEnterOrgNoticeInfoApi(String orgId, String noticeId) {
        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        ContactSync.enterOrgNotice(getMyUid(), orgId, noticeId, false);
    }

    private void doReadNoticeBoardApi() {
        Timber.i("doReadNoticeBoardApi >>> ");
        // Skips the read report when there is no notice or it is already read.
        if (mNoticeDef == null || mNoticeDef.isNoticeRead()) {
            return;
        }
        ContactSync.sendReadNoticeBoard(mNoticeDef.getOrgId(), mNoticeDef.getNoticeBoardId());
    }

    private void appendToShortcutHistory() {
        Timber.i("appendToShortcutHistory >>> ");
        if (mNoticeDef == null) {
            mNoticeDef = new OrgNoticeBoardListDef1();
        }

        // Without a notice id nothing is saved to the shortcut history.
        if (TextUtils.isEmpty(mNoticeDef.getNoticeBoardId())) {
            return;
        }

        // The visit count starts at 1 plus any stored count; a stored 3 saves 4.
        int hotTimes = 1;

        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(
                mNoticeDef.getNoticeBoardId(),
                ShortcutHistoryDef.ShortcutType.NOTICE.ordinal()
        );

        if (shortcutHistoryDef != null) {
            hotTimes += shortcutHistoryDef.getHotTimes();
        }

        ShortcutHistoryDef newShortcutHistoryDef = ShortcutHistoryDef.newNoticeDef(
                mNoticeDef.getOrgId(),
                mNoticeDef.getNoticeBoardId(),
                mNoticeDef.getVideoTopImgUrl(),
                mNoticeDef.getVideoTopImgUrl(),
                mNoticeDef.getNoticeBoardTitle(),
                mNoticeDef.getNoticeBoardContent(),
                mNoticeDef.getCreateOrgName(),
                mNoticeDef.getTypeDesc(),
                mNoticeDef.getShareMediaInfo(),
                hotTimes,
                mNoticeDef.getNoticeBoardType(),
                mNoticeDef.getNoticeBoardTime()
        );

        // Saved under the notice id and the NOTICE shortcut type, the same key used in the lookup
        // above.
        ShortcutHistoryDef.saveSafelyByWhere(
                newShortcutHistoryDef,
                mNoticeDef.getNoticeBoardId(),
                ShortcutHistoryDef.ShortcutType.NOTICE.ordinal()
        );
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the widget.
        if (mWebWidget != null) {
            mWebWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 点击返回上一页面而不是退出浏览器 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handed to the widget, so the key's default handling
        // does not call onBackPressed from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebWidget != null) {
                mWebWidget.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        // Leaving by onBackPressed opens the main tabs before finishing.
        FragmentTabs.startTabs(this);
        finish();
    }
}

/*
 * Shows a web page in a WebViewWidget built from a UrlDetail and ContentValues passed in the
 * launch intent, and sends the page's map requests on to the map locate screen. onCreate registers
 * with EventBus and runs initData before initView, because initView loads the URL and headers that
 * initData builds. A map request from the page stores its title, map type and activity id in
 * fields and asks ShareServiceFacade for the service point. The reply arrives as an ApiEvent; for
 * map type 1 a second request for the activity detail follows before the locate screen opens.
 * Lifecycle, activity result and back-key calls are passed to the widget.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.api3.MapServiceConverter;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.MapServicePointLocateActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class WebUrlDetailActivity extends BaseActivity {
    public static final String TAG = WebUrlDetailActivity.class.getSimpleName();
    public static final String HTTP_URL = "/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform";

    /**
     * Created in initView and null before then, so each lifecycle and event method checks it
     * before passing a call on.
     */
    private WebViewWidget                    mWebWidget                  = null;
    private UrlDetail                        mUrlDetailDef               = null;
    private String                           mHttpUrl                    = "";
    /**
     * Filled by ShareUrlUtil.fillUserParams in initData and passed with the URL to loadUrl.
     */
    private Map<String, String>              mAdditionalHttpHeaders      = null;
    private ContentValues                    mValues                     = null;
    /**
     * These three fields are set together in onHandleGotoMap and read when the point and activity
     * detail replies arrive: map type 0 opens the map at once, and 1 fetches the activity detail
     * first.
     */
    private String                           mGotoMaptitle               = "";
    private int                              mMapType                    = 0;
    private String                           mActId                      = "";
    /**
     * Kept from the point-detail reply in the map-type-1 path, so its position can stand in for an
     * activity position that fails gpsValid.
     */
    private ServicePointDef                  mPointDef                   = null;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Starts the screen with request code 24; initData reads back the two extras stored here, so
     * the keys must match on both sides.
     */
    public static void startDetail(Activity activity, UrlDetail urlDetailDef, ContentValues values) {
        Intent intent = new Intent(activity, WebUrlDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.URL_DETAIL", urlDetailDef);
        intent.putExtra("yuanjiao.intent.action.ContentValues", values);
        activity.startActivityForResult(intent, 24);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);

        // Registered before anything else so that onEventMainThread receives API replies;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    /**
     * Puts empty objects in place of missing extras so the later getters never see null. It builds
     * the URL from the UrlDetail and lets fillUserParams add user values to both the URL and the
     * header map. It then records the entry with the entry action and app id read from the
     * ContentValues.
     */
    private void initData() {
        mAdditionalHttpHeaders = new HashMap<>();
        mUrlDetailDef = (UrlDetail) getIntent().getSerializableExtra("yuanjiao.intent.action.URL_DETAIL");
        if (mUrlDetailDef == null) {
            mUrlDetailDef = new UrlDetail();
        }

        mValues = getIntent().getParcelableExtra("yuanjiao.intent.action.ContentValues");
        if (mValues == null) {
            mValues = new ContentValues();
        }

        Timber.i("initData >>> urlDetailDef url = %s", mUrlDetailDef.getUrl());
        mHttpUrl = ShareUrlUtil.buildHttpUrl(mUrlDetailDef);

        mHttpUrl = ShareUrlUtil.fillUserParams(this, getMyUid(), mHttpUrl, mAdditionalHttpHeaders, mValues);

        Timber.i("initData >>> title = %s, mHttpUrl = %s, mAdditionalHttpHeaders = %s", mUrlDetailDef.getUrlTitle(), mHttpUrl, mAdditionalHttpHeaders.toString());

        String entryAction = ContentValuesUtils.getString(mValues, "yuanjiao.intent.action.ENTRY_ACTION");
        String appId = ContentValuesUtils.getString(mValues, "yuanjiao.intent.action.APP_ID");
        EntryTracker.recordEntry("",getMyUid(), entryAction, mHttpUrl, appId);
    }

    private void initView() {

        Timber.i("initView >>> ");

        // The org id is set and registerHandler runs before loadUrl, so both are in place when the
        // page starts loading.
        mWebWidget = new WebViewWidget(this, mUrlDetailDef.getUrlTitle(), getMyUid(), WebUrlDetailActivity.class.getCanonicalName());

        registerHandler();

        String oid = ContentValuesUtils.getString(mValues, "orgid");
        mWebWidget.setOrgId(oid);

        mWebWidget.loadUrl(mHttpUrl, mAdditionalHttpHeaders);
        // Page requests reach the activity through this callback: back closes the screen, full
        // screen toggles orientation, and a map request starts the lookup.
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
            public void onHandleGotoMap(String title, String pId, int mt, String aId) {
                mMapType = mt;
                mActId = aId;
                mGotoMaptitle = title;
                // This only sends the request; the reply comes back as
                // SWG_GET_ORG_SERVICE_POINT_DETAIL_API in onEventMainThread, which uses the fields
                // set just above.
                ShareServiceFacade.getOrgServicePointDetail(getMyUid(), pId);
            }
        });
    }

    private void registerHandler() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Toggles rather than forces: from portrait it asks for landscape (logged as 横屏), and from any
     * other orientation it asks for portrait (竖屏).
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Timber.i("fullScreen >>> 横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Timber.i("fullScreen >>> 竖屏");
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        FragmentTabs.backToTabs(this);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        // Unregisters before destroying the widget, so no later event reaches a destroyed widget.
        EventBus.getDefault().unregister(this);
        if (mWebWidget != null) {
            mWebWidget.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is handed to the widget as it is; this activity handles none itself.
        if (mWebWidget != null) {
            mWebWidget.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The reload after a successful share notice runs before the current-activity check, so the
     * page refreshes even while another screen is on top. Everything after that check runs only
     * when this activity is AppContext.currentActivity, so several open instances do not all react
     * to the same reply.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC == event.getEventType() && event.getCode() == 200) {
            if (mWebWidget != null) {
                mWebWidget.reload();
            }
        }

        if (AppContext.currentActivity != this) {
            return;
        }

        if (mWebWidget != null) {
            mWebWidget.onEvent(event);
        }

        // Only replies with code 200 and non-null data go on; any other reply is dropped, and the
        // map request then gets no result.
        if (ApiEvent.EventType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                onGetOrgServicePointDetailApi((ServicePointDef) event.getData());
            }
        } else if (ApiEvent.EventType.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API == event.getEventType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                onGetOrgServiceActDetailApi((ServicePointActivity) event.getData());
            }
        }
    }

    /**
     * If the converted activity's position fails gpsValid, the position of the point fetched
     * earlier is used instead; when that point is null, the invalid position is kept.
     */
    private void onGetOrgServiceActDetailApi(ServicePointActivity spa) {
        if (spa == null) {
            return;
        }
        MapServiceDef serviceDef = MapServiceConverter.toMapServiceDef(spa);
        if (!gpsValid(serviceDef.getPos())) {
            if (mPointDef != null) {
                serviceDef.setPos(mPointDef.getSpPos());
            }
        }

        MapServicePointLocateActivity.startLocateByService(this, serviceDef, mGotoMaptitle);

    }

    /**
     * Map type 0 opens the locate screen straight from the point. Type 1 stores the point and
     * requests the activity detail for mActId, which goes on in onGetOrgServiceActDetailApi. Any
     * other type does nothing.
     */
    private void onGetOrgServicePointDetailApi(ServicePointDef spd) {
        if (spd == null) {
            return;
        }

        if(mMapType == 0){
            MapServiceDef serviceDef = MapServiceConverter.toMapServiceDef(spd);
            MapServicePointLocateActivity.startLocateByService(this, serviceDef, mGotoMaptitle);
        }else if (1 == mMapType) {
            mPointDef = spd;
            ShareServiceFacade.getServicePointActivityDetail(getMyUid(), mActId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebWidget != null) {
            mWebWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        Timber.i("onPause >>>");
        if (mWebWidget != null) {
            mWebWidget.onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Timber.i("onKeyDown >>>");

        // The back key is always consumed and handed to the widget instead of onBackPressed; with
        // no widget the key is still consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebWidget != null) {
                mWebWidget.onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void deHandlerCallBack(final String typeStr, final Object data, final WebViewJSClient.WVJBResponseCallback callback) {

    }

    private void runOnUiThreadCallback(final String typeStr, final Object data, final WebViewJSClient.WVJBResponseCallback callback) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(typeStr, data, callback);
            }
        });
    }

    /**
     * Valid means at least two gps entries, read as latitude at index 0 and longitude at index 1,
     * with neither exactly zero; for example [31.2, 0.0] fails and [31.2, 121.4] passes.
     */
    private boolean gpsValid(Pos pos) {
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) {
            return false;
        }
        double latitude = pos.getGps().get(0);
        double longitude = pos.getGps().get(1);

        if (0.00 == latitude || 0.00 == longitude) {
            return false;
        }

        return true;
    }
}

/*
 * WebViewWidget attaches to a WebView and header views that already sit in the host activity's
 * layout, and bridges the page's JavaScript to native screens, dialogs and APIs. The constructor
 * calls initView, which finds the views, installs the chrome and bridge clients and registers
 * named handlers. Most bridge requests are posted to the UI thread by runOnUiThreadCallback and
 * dispatched by name in deHandlerCallBack, which either answers the page at once or parks its
 * callback in mRepCallback or mQRCallback, with scratch values in mRepValues. Those parked
 * requests are answered later from onActivityResult and onEvent, so the host must forward both,
 * along with onPause, onResume, onBackPressed and destroy. Back navigation goes to the page itself
 * only after the page has answered the ping that follows each finished load (mPingJS).
 */
package com.youth.weibang.webjs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.R;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.alipay.AlipayHelper;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.FileInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.SPCustomerMenu;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.ui.FileDownloadActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.MapServicePointActActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.NoticeExportDataActivity1;
import com.youth.weibang.ui.NoticeManageActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgShareMediaNoticeSettingsActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.SelectMapIconTypeActivity;
import com.youth.weibang.ui.ShareLocationActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.UploadFileActivity;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.ui.WalletPaymentActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ActionDialog;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.WaitingDialogHelper;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class WebViewWidget {

    /**
     * Host activity whose content view must already hold the ids looked up in initView; it is also
     * the context for every dialog, launch, toast and UI-thread hop.
     */
    private Activity mActivity;
    /**
     * Current user id passed to the OrgApi, AccountTradeApi and ShareUrlUtil calls and used to
     * read the user record; it is empty when the two-argument constructor is used.
     */
    private String mMyUid = "";
    /**
     * Set only through setOrgId and read only by doHandleGetUserInfo, which uses it to look up the
     * org name and remark it adds to the reply; it stays empty until setOrgId is called.
     */
    private String mOrgId = "";

    /**
     * Last URL given to either loadUrl overload, kept even when that load is rejected; the header
     * bar listener built in initView sends it to MessageApi.fetchId.
     */
    private String mHttpUrl = "";
    private String mCameraPhotoPath = "";

    /**
     * Becomes true once the page answers handlePingJS or its head markup carries the bridge marker
     * checked in onPageFinished; onBackPressed uses it to decide between the page's own back
     * handler and native history.
     */
    private boolean mPingJS = false;
    /**
     * Tells the chooser dialog's dismiss listener whether an option was picked; only when it stays
     * false does dismissal cancel the pending file-chooser callback with null.
     */
    private boolean mDlgDismiss = false;
    /**
     * Callback kept from handleScanQR and answered in the request-code 61 branch of
     * onActivityResult; it is not cleared after use, so a later scan result is sent to the same
     * page callback.
     */
    private WebViewJSClient.WVJBResponseCallback mQRCallback = null;
    /**
     * Single slot shared by every request that is answered later (deduct, position, member choice,
     * payment, anchor icon, image save, comment uploads); a new request of any of these kinds
     * overwrites a callback that is still waiting.
     */
    private WebViewJSClient.WVJBResponseCallback mRepCallback = null;

    /**
     * Scratch values carried across the steps of one flow, such as wallet data for the deduct
     * dialog or upload type, descriptions, checked flag, file name and size for a comment upload;
     * onHandleDeductConfirm and onUploadResResult set it back to null.
     */
    private ContentValues mRepValues = null;

    /**
     * Created lazily by showWaittingDialog and dismissed and nulled by hideWaittingDialog when the
     * upload result event arrives.
     */
    private WaitingDialogHelper mWaittingDialog;
    /**
     * Fixed header title from the constructor; when it is empty, setWebpageTitle fills it from the
     * first non-empty page title.
     */
    private String mWebTitle = "";
    /**
     * Passed unchanged to ShareLocationActivity.startWithDetails by handleGetPosInfo.
     */
    private String mActivityName = "";

    private LinearLayout mRightMenuLayout;
    private ProgressBar mProgress;
    private TextView mTitleTV;
    private LinearLayout mSmallVideoContainer;
    private FrameLayout mFlVideoContainer;
    private WebChromeClient.CustomViewCallback mCallback;
    /**
     * Single-Uri chooser callback stored by the legacy openFileChooser overloads; the code answers
     * it once, possibly with null, and then nulls it so a later chooser request can be served.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Uri-array chooser callback stored by onShowFileChooser; it takes priority over uploadMessage
     * in both the dismiss listener and onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code used for the camera chooser in startCamera; onActivityResult and
     * onActivityResultAboveL match it to route results to the chooser callbacks.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Optional host hooks set by regCallback; while it is null, back requests fall through to the
     * activity and handleGotoMap does nothing.
     */
    private WebWidgetCallback mWebWidgetCallback = null;
    /**
     * Bridge client created in initView before any handler is registered on it; the dispatch code
     * relies on it being non-null once requests can arrive.
     */
    private WebViewJSClient mWebViewClient = null;
    private WebView mWebView = null;

    /**
     * Payment helper used by handleAliPay and asked to intercept every http, https or ftp
     * navigation in MyWebViewJSClient.
     */
    private AlipayHelper mAliPayPlatform = null;

    /**
     * Delegates with an empty uid and activity name, so user-scoped API calls made later receive
     * an empty uid.
     */
    public WebViewWidget(Activity activity, String webTitle) {
        this(activity, webTitle, "", "");
    }

    /**
     * The fields are assigned before initView runs because initView immediately shows mWebTitle in
     * the header and installs handlers that read the other fields.
     */
    public WebViewWidget(Activity activity, String title, String uid, String activityName) {
        this.mActivity = activity;
        this.mWebTitle = title;
        this.mMyUid = uid;
        this.mActivityName = activityName;

        // initView looks views up from the activity, so the activity's content view must be set
        // before this constructor runs; a missing back button or progress bar would throw here.
        initView();
    }

    /**
     * Asks the page's handlePingJS handler to respond and checks one second later; an answer
     * within that time sets mPingJS, otherwise handlePingJSFail clears the header menu. Example: a
     * reply after 300 ms leaves mPingJS true and the delayed check does nothing; no reply means
     * the check at 1000 ms removes the menu items.
     */
    private void callHandlePingJS() {
        Timber.i("callHandlePingJS >>>> ");
        // Cleared first so that a successful ping from the previous page cannot make a page
        // without the bridge look responsive.
        mPingJS = false;
        if (mWebViewClient != null) {
            mWebViewClient.callHandler("handlePingJS", null, new WebViewJSClient.WVJBResponseCallback() {
                @Override
                public void callback(Object callbackData) {
                    Timber.i("handlePingJS callback");
                    mPingJS = true;
                }
            });
        }

        // The Handler binds to the looper of the calling thread, so this method has to be called
        // on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPingJS) {
                    handlePingJSFail();
                }
            }
        }, 1000);
    }

    /**
     * Compresses the picked image, then uploads its base64 content with a fresh job id through
     * OrgApi.requestWithValues. No reply is sent on success here; the page is answered only when
     * onUploadResResult runs for the WB_UPLOAD_RES_API event.
     */
    private void compressToUploadResApi(String imgPath) {

        BitmapUtils.compressByLuban(mActivity, imgPath, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String jobId = UUID.randomUUID().toString();
                    // uploadImgType was stored by doHandleVariableInputConfirm; when it is missing
                    // or empty the upload falls back to the "noticeCommentsFile" type.
                    String uploadImgType = ContentValuesUtils.getString(mRepValues, "uploadImgType");
                    if (TextUtils.isEmpty(uploadImgType)) {
                        uploadImgType = "noticeCommentsFile";
                    }
                    OrgApi.requestWithValues(mMyUid, jobId, 1, uploadImgType, file.getName(), FileUtil.toBase64(file), imgPath, "", null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On compression failure the page is told the image comment was not sent (isSure
                // 0, commentType img); mRepCallback stays set.
                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject()
                                .put("isSure", 0)
                                .put("commentType", "img"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Runs on the UI thread through runOnUiThreadCallback and picks the action by exact handler
     * name; a name that matches no branch is ignored and the page receives no reply. A null
     * payload returns at once, so even handlers that need no parameters, such as
     * handleGetUserInfo, require the page to send an object, and a payload that is not a
     * JSONObject throws ClassCastException at the cast.
     */
    private void deHandlerCallBack(String nameMethod, final Object data, final WebViewJSClient.WVJBResponseCallback callBack) {
        if (data == null) {
            return;
        }

        JSONObject dataObj = (JSONObject) data;
        if (TextUtils.equals(nameMethod, "handleSetHeaderText")) {
            String headerText = JsonUtils.optStringEmpty(dataObj, "title");
            setHeaderTitle(headerText);
        } else if (TextUtils.equals(nameMethod, "handleSetMenu")) {
            handleSetRightMenu(dataObj);
        } else if (TextUtils.equals(nameMethod, "handleGoBack")) {
            // Unlike onBackPressed, this ignores the WebView's history and goes straight to the
            // host hook or, without one, the activity.
            if (mWebWidgetCallback != null) {
                mWebWidgetCallback.onBack();
            } else {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        } else if (TextUtils.equals(nameMethod, "handleCopyText")) {
            String text = JsonUtils.optStringEmpty(dataObj, "text");
            if (!TextUtils.isEmpty(text)) {
                ClipboardUtils.copyToClipboard(mActivity, text);
            }
        } else if(TextUtils.equals(nameMethod, "handleShowToast")){
            String text = JsonUtils.optStringEmpty(dataObj, "text");
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.showText(mActivity, text);
            }
        } else if (TextUtils.equals(nameMethod, "handleConfirm")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String body = JsonUtils.optStringEmpty(dataObj, "text");
            String rightBtnText = JsonUtils.optStringEmpty(dataObj, "leftBtnText");
            String leftBtnText = JsonUtils.optStringEmpty(dataObj, "rightBtnText");
            // isModalMode true passes false for both isButtonClose and cancelable; empty button
            // labels are replaced by the default confirm and cancel texts below.
            boolean isModalMode = JsonUtils.optBoolean(dataObj, "isModalMode");
            boolean isButtonClose = !isModalMode;
            final boolean cancelable = !isModalMode;
            if (TextUtils.isEmpty(rightBtnText)) {
                rightBtnText = "确定";
            }
            if (TextUtils.isEmpty(leftBtnText)) {
                leftBtnText = "取消";
            }
            // The first listener replies isSure 1 and the second isSure 0; a dialog closed any
            // other way sends no reply from here.
            DialogUtil.showConfirmDialog(mActivity, title, body, rightBtnText, leftBtnText, isButtonClose, cancelable, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject().put("isSure", 1));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject().put("isSure", 0));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } else if (TextUtils.equals(nameMethod, "handleDividerConfirm")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String body = JsonUtils.optStringEmpty(dataObj, "text");
            String descbody = JsonUtils.optStringEmpty(dataObj, "desc");
            String rightBtnText = JsonUtils.optStringEmpty(dataObj, "leftBtnText");
            String leftBtnText = JsonUtils.optStringEmpty(dataObj, "rightBtnText");
            boolean isModalMode = JsonUtils.optBoolean(dataObj, "isModalMode");
            boolean isButtonClose = !isModalMode;
            final boolean cancelable = !isModalMode;
            if (TextUtils.isEmpty(rightBtnText)) {
                rightBtnText = "确定";
            }
            if (TextUtils.isEmpty(leftBtnText)) {
                leftBtnText = "取消";
            }
            // Same reply contract as handleConfirm (isSure 1 or 0), with the extra desc text shown
            // in the dialog.
            DialogUtil.showPutForwardConfirmDialog(mActivity, title, body, descbody, isButtonClose, rightBtnText, leftBtnText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject().put("isSure", 1));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject().put("isSure", 0));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } else if (TextUtils.equals(nameMethod, "handleShareQR")) {
            String qrStr = JsonUtils.optStringEmpty(dataObj, "base64String");
            String qrDesc = JsonUtils.optStringEmpty(dataObj, "desc");

            // Hands the page's base64 image string and description to ShareMainActivity; nothing
            // is sent back to the page.
            ShareMainActivity.startShare(mActivity, qrStr, 3, qrDesc, "");
        } else if (TextUtils.equals(nameMethod, "handleScanQR")) {
            // The callback is kept for the scanner result; the request code 61 passed to
            // CaptureActivity.start is the one onActivityResult matches to answer it with
            // QRString.
            mQRCallback = callBack;
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String desc = JsonUtils.optStringEmpty(dataObj, "desc");

            CaptureActivity.start(mActivity, 61, false, desc, "");
        } else if (TextUtils.equals(nameMethod, "handleCallWithNumber")) {
            String phone = JsonUtils.optStringEmpty(dataObj, "phone");
            // Rejects empty numbers and the literal "暂无" value with an error toast; valid numbers
            // are dialed only after the CALL_PHONE permission callback fires.
            if (!TextUtils.isEmpty(phone) && !TextUtils.equals("暂无", phone)) {
                PermissionHelper.requestPermission(Manifest.permission.CALL_PHONE,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermission() {
                                ActivityLauncher.callPhone(mActivity, phone);
                            }
                        });
            } else {
                ToastUtils.showText(mActivity, "电话号码错误");
            }
        } else if (TextUtils.equals(nameMethod, "handleAlertChoosen")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            // Each menu entry becomes a list item that, when tapped, calls the page handler named
            // by its func with params parsed from a JSON string; the request's own callback is
            // never answered. A missing or empty menu array shows nothing.
            JSONArray array = JsonUtils.optJsonArrayNull(dataObj, "menu");
            if (array != null && array.length() > 0) {
                List<ListMenuItem> listMenuItems = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = JsonUtils.optJsonObjectAt(array, i);
                    final String name = JsonUtils.optStringEmpty(obj, "name");
                    final String func = JsonUtils.optStringEmpty(obj, "func");
                    final String params = JsonUtils.optStringEmpty(obj, "params");
                    listMenuItems.add(new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Timber.i("handleAlertChoosen >>> func = %s, params = %s", func, params);
                            // No null check is needed here because mWebViewClient is assigned in
                            // initView before any handler that could reach this branch is
                            // registered.
                            mWebViewClient.callHandler(func, JsonUtils.parseJsonObject(params));
                        }
                    }));
                }

                if (listMenuItems.size() > 0) {
                    DialogUtils.showListDialog(mActivity, title, listMenuItems);
                }
            }
        } else if (TextUtils.equals(nameMethod, "handleAlert")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String contentText = JsonUtils.optStringEmpty(dataObj, "text");
            // Both title and text must be non-empty, or no dialog appears and no reply is sent;
            // the text is rendered as HTML and the OK button replies with an empty object.
            if (!TextUtils.isEmpty(contentText) && !TextUtils.isEmpty(title)) {
                DialogUtil.showTitledDialog(mActivity, title, Html.fromHtml(contentText), "确定", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callBack) {
                            callBack.callback(new JSONObject());
                        }
                    }
                });
            }

        } else if (TextUtils.equals(nameMethod, "handleOpenExplorer")) {
            String url = JsonUtils.optStringEmpty(dataObj, "url");
            // An empty url shows a load-failure toast instead of opening the external browser.
            if (!TextUtils.isEmpty(url)) {
                ActivityLauncher.openBrowser(mActivity, url);
            } else {
                ToastUtils.showText(mActivity, "网页加载失败");
            }

        } else if (TextUtils.equals(nameMethod, "handleShareWebUrl")) {
            Timber.i("handleShareWebUrl >>> ");

            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String desc = JsonUtils.optStringEmpty(dataObj, "content");
            String imgUrl = JsonUtils.optStringEmpty(dataObj, "image_url");
            String linkUrl = JsonUtils.optStringEmpty(dataObj, "link");

            // Opens the share screen for a web link built from the page's title, content,
            // image_url and link; nothing is replied.
            ShareMainActivity.startWebShare(mActivity, "", title, desc, imgUrl, "", linkUrl);
        } else if (TextUtils.equals(nameMethod, "handleGotoVideoLive")) {
            String noticeId = JsonUtils.optStringEmpty(dataObj, "notice_id");
            String orgId = JsonUtils.optStringEmpty(dataObj, "org_id");

            // Starts live playback using only the notice id.
            VideoPlayingActivity.startPlaying(mActivity, "", noticeId);
        } else if (TextUtils.equals(nameMethod, "handleVariableInputConfirm")) {
            doHandleVariableInputConfirm(dataObj, callBack);
        } else if (TextUtils.equals(nameMethod, "handleEnterAnnouncementExport")) {
            String title = JsonUtils.optStringEmpty(dataObj, "share_title");
            String exportUrl = JsonUtils.optStringEmpty(dataObj, "export_url");

            // Opens the export screen for export_url; nothing is replied.
            NoticeExportDataActivity1.startExportUrl(mActivity, exportUrl);
        } else if ((TextUtils.equals(nameMethod, "handleEnterCharge"))) {
            String optId = JsonUtils.optStringEmpty(dataObj, "opt_id");
            // Maps wallet_type 1, 2 and 3 to the USER, ORG and GROUP account type ordinals; any
            // other value, including a missing key read as 0, leaves accountType at 0. Example:
            // wallet_type 2 gives AccountType.ORG.ordinal().
            int type = JsonUtils.optIntZero(dataObj, "wallet_type");

            int accountType = 0;

            if (type == 1) {
                accountType = AccountInfoDef.AccountType.USER.ordinal();
            } else if (type == 2) {
                accountType = AccountInfoDef.AccountType.ORG.ordinal();
            } else if (type == 3) {
                accountType = AccountInfoDef.AccountType.GROUP.ordinal();
            }

            WalletChargeActivity.start(mActivity, optId, accountType);
        } else if (TextUtils.equals(nameMethod, "handleSendNotifyConfirm")) {

            int isIdent = JsonUtils.optIntZero(dataObj, "notify_type");
            String notifyTitle = JsonUtils.optStringEmpty(dataObj, "title");
            String notifyMsg = JsonUtils.optStringEmpty(dataObj, "sub_title");
            String preMsg = JsonUtils.optStringEmpty(dataObj, "pre_content");
            // Any nonzero text_aditable value makes the prefilled text editable; notify_type is
            // passed through as the dialog's mode integer.
            boolean isTextEditable = JsonUtils.optIntZero(dataObj, "text_aditable") != 0;

            // Only confirmation replies, with is_notify_all, content and isSure 1; no cancel reply
            // is sent from here.
            DialogUtil.showTitledInputDialog(mActivity, notifyTitle, notifyMsg, isIdent, preMsg, isTextEditable, new DialogUtil.InputCallback() {
                @Override
                public void onCallback(String contentText, int isNotifyAll) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject()
                                    .put("is_notify_all", isNotifyAll)
                                    .put("content", contentText)
                                    .put("isSure", 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else if (TextUtils.equals(nameMethod, "handleDeductConfirm")) {
            // Deduct confirmation is a two-step flow: the callback and wallet fields are stored,
            // an account-info request is sent, and onEvent calls onHandleDeductConfirm when that
            // info arrives with code 200. A wallet_type outside 1 to 3 sends no request.
            mRepCallback = callBack;
            int wallet_type = JsonUtils.optIntZero(dataObj,"wallet_type");
            String opt_id = JsonUtils.optStringEmpty(dataObj,"opt_id");
            String title = JsonUtils.optStringEmpty(dataObj,"title");
            String content = JsonUtils.optStringEmpty(dataObj,"content");
            // A new map replaces mRepValues, dropping any upload state a comment flow had stored.
            mRepValues = new ContentValues();
            mRepValues.put("wallet_type", wallet_type);
            mRepValues.put("opt_id", opt_id);
            mRepValues.put("title", title);
            mRepValues.put("content", content);

            if (wallet_type == 1) {
                AccountTradeApi.getUserAccountInfoApi(mMyUid, opt_id);
            } else if (wallet_type == 2) {
                AccountTradeApi.getOrgAccountInfoApi(mMyUid, opt_id);
            } else if (wallet_type == 3){
                AccountTradeApi.getGroupAccountInfoApi(mMyUid, opt_id);
            }

        } else if (TextUtils.equals(nameMethod, "handleShareToAnnouncement")) {
            String share_media_id = JsonUtils.optStringEmpty(dataObj, "share_media_id");
            String org_id = JsonUtils.optStringEmpty(dataObj, "org_id");
            String type_desc = JsonUtils.optStringEmpty(dataObj, "type_desc");

            String title = JsonUtils.optStringEmpty(dataObj, "title");

            // Opens the share-media notice settings screen for the given org and media; nothing is
            // replied.
            OrgShareMediaNoticeSettingsActivity.launch(mActivity, org_id, share_media_id, title, type_desc);
        } else if (TextUtils.equals(nameMethod, "handleManageAnnouncementById")) {
            String notice_id = JsonUtils.optStringEmpty(dataObj, "notice_id");
            String org_id = JsonUtils.optStringEmpty(dataObj, "org_id");

            // Opens notice management for the given org and notice ids; nothing is replied.
            NoticeManageActivity.start(mActivity, org_id, notice_id, null);
        } else if (TextUtils.equals(nameMethod, "handleToMapActDetail")) {
            String spId = JsonUtils.optStringEmpty(dataObj, "sp_id");
            String actId = JsonUtils.optStringEmpty(dataObj, "act_id");

            MapServicePointActActivity.start(mActivity, spId, actId, "");
        } else if (TextUtils.equals(nameMethod, "handleRemoveCreatePage")) {

            // Only posts an app event; there is no UI change and no reply.
            ApiEvent.post(ApiEvent.EventType.WB_HANDLE_REMOVE_CREATE_PAGE);
        } else if (TextUtils.equals(nameMethod, "handleAnalysisUrl")) {
            String urlDetailJson = JsonUtils.optStringEmpty(dataObj, "url_detail");
            // Builds an http URL from the url_detail JSON, fills in the current user's parameters,
            // and replies with it as url; with no callback, the work is done but nothing is sent.
            UrlDetail urlDetail = JsonCodec.parseUrlDetail(urlDetailJson);

            String url = ShareUrlUtil.buildHttpUrl(urlDetail);
            String replaceUrl = ShareUrlUtil.fillUserParams(mActivity, mMyUid, url, null, null);
            Timber.i("handleAnalysisUrl >>> replaceUrl = %s", replaceUrl);

            if (callBack == null) {
                return;
            }

            try {
                callBack.callback(new JSONObject().put("url", replaceUrl));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(nameMethod, "handleSendShareMediaToContact")) {
            String id = JsonUtils.optStringEmpty(dataObj, "share_media_id");
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String topPicUrl = JsonUtils.optStringEmpty(dataObj, "top_pic_url");
            String typeDesc = JsonUtils.optStringEmpty(dataObj, "type_desc");
            // Wraps the media id, title, picture URL and type description into a message and opens
            // contact selection to forward it.
            ShareMediaMsgDef shareMediaMsgDef = new ShareMediaMsgDef();
            shareMediaMsgDef.setId(id);
            shareMediaMsgDef.setTitle(title);
            shareMediaMsgDef.setTopPicUrl(topPicUrl);
            shareMediaMsgDef.setTypeDesc(typeDesc);
            SelectContactActivity.startForwardShareMedia(mActivity, PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode(), shareMediaMsgDef);

        } else if (TextUtils.equals(nameMethod, "handleSendServicePointToContact")) {
            String sid = JsonUtils.optStringEmpty(dataObj, "service_point_id");
            String typeDesc = JsonUtils.optStringEmpty(dataObj, "type_desc");

            // Forwards a service point as a card message through contact selection.
            CardMsgDef cardMsgDef = CardMsgDef.newDef(sid, "ServicePoint", typeDesc);

            SelectContactActivity.startForwardCard(mActivity, PomeloMessageHub.MessageType.MSG_SEND_O2O_CARD.getCode(), cardMsgDef);
        } else if (TextUtils.equals(nameMethod, "handleGetUserInfo")) {
            doHandleGetUserInfo(callBack);
        } else if (TextUtils.equals(nameMethod, "handleCloseLoadding")) {
            // Hides the load progress bar on the page's request; a later progress update below 100
            // shows it again.
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(nameMethod, "handleAlter")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String desc = JsonUtils.optStringEmpty(dataObj, "text");

            // Plain text dialog with no listener, so the page gets no reply.
            DialogUtil.showNormalTextDialog(mActivity, title, desc, (View.OnClickListener) null);
        } else if (TextUtils.equals(nameMethod, "handleGotoO2OChat")) {
            String optUid = JsonUtils.optStringEmpty(dataObj, "opt_uid");
            int enterType = JsonUtils.optIntZero(dataObj, "enter_type");
            String enterId = JsonUtils.optStringEmpty(dataObj, "enter_id");
            String enterName = JsonUtils.optStringEmpty(dataObj, "enter_name");

            Timber.i("handleGotoO2OChat >> enter_name =%s", enterName);

            // An empty opt_uid opens nothing; enter_type is converted with EnterType.getType
            // before starting the chat.
            if (!TextUtils.isEmpty(optUid)) {
                O2OSessionActivity1.startO2OSessionActivityWithTag(mActivity, optUid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
            }
        } else if (TextUtils.equals(nameMethod, "handleGotoMap")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String sid = JsonUtils.optStringEmpty(dataObj, "spid");
            int mapType = JsonUtils.optIntZero(dataObj, "map_type");
            String actId = JsonUtils.optStringEmpty(dataObj, "act_id");

            // Map navigation is left entirely to the host; without a registered WebWidgetCallback
            // this request does nothing.
            if (mWebWidgetCallback != null) {
                mWebWidgetCallback.onHandleGotoMap(title, sid, mapType, actId);
            }

        } else if (TextUtils.equals(nameMethod, "handleSPCustomer")) {

            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String optId = JsonUtils.optStringEmpty(dataObj, "sid");
            final String spid = JsonUtils.optStringEmpty(dataObj, "spid");
            final String spName = JsonUtils.optStringEmpty(dataObj, "sp_name");
            JSONArray userDataArray = JsonUtils.optJsonArrayNull(dataObj, "data");

            // Each entry becomes a menu row with question and answer counts and an online flag
            // (any nonzero isOnline). Tapping a row with a uid opens a chat tagged
            // ENTER_MAP_SERVICE_POINT with the service point id and name; a row without a uid does
            // nothing. An empty data array shows no menu.
            if (userDataArray != null && userDataArray.length() > 0) {

                List<SPCustomerMenu.SPCustomerMenuItem> listItems = new ArrayList<>();
                for (int i = 0; i < userDataArray.length(); i++) {
                    JSONObject userObj = JsonUtils.optJsonObjectAt(userDataArray, i);

                    final String name = JsonUtils.optStringEmpty(userObj, "name");
                    int queCount = JsonUtils.optIntZero(userObj, "QueCount");
                    int answerCount = JsonUtils.optIntZero(userObj, "AnsCount");
                    int isOnline = JsonUtils.optIntZero(userObj, "isOnline");
                    boolean online = isOnline != 0;

                    final String uid = JsonUtils.optStringEmpty(userObj, "uid");

                    Timber.i("handleSPCustomer >>> name = %s", name);

                    listItems.add(new SPCustomerMenu.SPCustomerMenuItem(uid, name, queCount, answerCount, online, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(uid)) {
                                O2OSessionActivity1.startO2OSessionActivityWithTag(mActivity, uid, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT, spid, spName, "");
                            }
                        }
                    }));
                }

                SPCustomerMenu.showListDialog(mActivity, title, listItems);
            }

        }else if (TextUtils.equals(nameMethod, "handleCustomerService")) {
            // Same menu as handleSPCustomer, but the chat's enter type, id and name come from the
            // payload.
            doHandleCustomerService(dataObj, callBack);
        }else if (TextUtils.equals(nameMethod, "handleInputConfirm")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String desc = JsonUtils.optStringEmpty(dataObj, "content");
            String hintText = JsonUtils.optStringEmpty(dataObj, "placeholder");
            boolean autohidden = JsonUtils.optBoolean(dataObj, "autohidden");
            int maxlength = JsonUtils.optIntZero(dataObj, "maxlength");

            // Confirm replies isSure 1 with the typed contentText and cancel replies isSure 0; a
            // missing maxlength is passed as 0.
            DialogUtil.showInputDialog(mActivity, title, desc, 1, "确认", "取消", hintText, 0, maxlength, autohidden, new DialogUtil.InputConfirmListener() {
                @Override
                public void onClick(String contentText) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject()
                                    .put("isSure", 1)
                                    .put("contentText", contentText));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        try {
                            callBack.callback(new JSONObject().put("isSure", 0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (TextUtils.equals(nameMethod, "handleGetPosInfo")) {
            // Stores the callback, decodes the current pos and anchor icon JSON, and opens the
            // location screen; the answer, if any, comes later from the onActivityResult branch
            // that reads location extras.
            mRepCallback = callBack;
            boolean addressCanEmpty = JsonUtils.optIntZero(dataObj, "addressCanEmpty") != 0;
            String posJson = JsonUtils.optStringEmpty(dataObj, "pos");
            String anchorInfoJson = JsonUtils.optStringEmpty(dataObj, "anchorInfo");

            Pos pos = JsonCodec.parsePos(posJson);
            ResDataICONIOSGetMapIcon anchorInfo = JsonCodec.parseResDataIconIosGetMapIcon(anchorInfoJson);

            ShareLocationActivity.startWithDetails(mActivity, mActivityName, "", "", addressCanEmpty, pos, anchorInfo);

        } else if (TextUtils.equals(nameMethod, "handleChooseCustomerServices")) {

            mRepCallback = callBack;
            String orgId = JsonUtils.optStringEmpty(dataObj, "org_id");
            // The preselected uids are copied into a list for the multi-select screen; a missing
            // array gives an empty list. The selection comes back through the onActivityResult
            // branch that reads user_list.
            String[] uidArr = JsonUtils.optStringArrayNull(dataObj, "choose_uids");
            ArrayList<String> uidList = new ArrayList<>();
            if (uidArr != null && uidArr.length > 0) {
                for (String uid : uidArr) {
                    uidList.add(uid);
                }
            }

            ActivityLauncher.startMultiSelectMember(mActivity, "选择工作人员", orgId, uidList);

        } else if (TextUtils.equals(nameMethod, "handleOpenUrlDetail")) {
            String urlDetailJson = JsonUtils.optStringEmpty(dataObj, "url_detail");
            UrlDetail urlDetail = JsonCodec.parseUrlDetail(urlDetailJson);

            // Opens the URL detail screen for the decoded url_detail; nothing is replied.
            WebUrlDetailActivity.startDetail(mActivity, urlDetail, null);
        } else if (TextUtils.equals(nameMethod, "handleGetAppInfo")) {
            // Replies with the app version name only; with no callback nothing is sent.
            String appVersion = AppInfo.getVersionName(mActivity);

            if (callBack == null) {
                return;
            }

            try {
                callBack.callback(new JSONObject().put("version", appVersion));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(nameMethod, "handleShareText")) {
            String shareText = JsonUtils.optStringEmpty(dataObj, "text");
            ActivityLauncher.shareText(mActivity, shareText);
        } else if (TextUtils.equals(nameMethod, "handleGotoMapWithPosInfo")) {
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String addrTitle = JsonUtils.optStringEmpty(dataObj, "address_title");
            String address = JsonUtils.optStringEmpty(dataObj, "address");
            // Missing coordinates become NaN and are stored as [lat, lng] in that order.
            double lat = JsonUtils.optDoubleNaN(dataObj, "lat");
            double lng = JsonUtils.optDoubleNaN(dataObj, "lng");
            String anchorInfoJson = JsonUtils.optStringEmpty(dataObj, "anchorInfo");
            ResDataICONIOSGetMapIcon anchorInfo = JsonCodec.parseResDataIconIosGetMapIcon(anchorInfoJson);

            Pos pos = new Pos();
            pos.setAddress(address);
            pos.setAddressTitle(addrTitle);
            List<Double> gps = new ArrayList<>();
            gps.add(lat);
            gps.add(lng);
            pos.setGps(gps);

            MapServicePointLocateActivity.startLocateByPos(mActivity, pos, title, anchorInfo);

        } else if (TextUtils.equals(nameMethod, "handleGotoChargeMember")) {
            // An empty title falls back to a default purchase title; the payment screen's result
            // is answered through mRepCallback in onActivityResult.
            mRepCallback = callBack;
            String title = JsonUtils.optStringEmpty(dataObj, "title");
            String payParams = JsonUtils.optStringEmpty(dataObj, "product");

            if (TextUtils.isEmpty(title)) {
                title = "会员购买";
            }

            WalletPaymentActivity.startPayForResult(mActivity, title, payParams);

        } else if (TextUtils.equals(nameMethod, "handleSaveImage")) {
            // The download result, success or failure, is reported through mRepCallback by
            // downloadImgResult.
            mRepCallback = callBack;
            String url = JsonUtils.optStringEmpty(dataObj, "url");
            doHandleSaveImage(url);
        } else if (TextUtils.equals(nameMethod, "handleShowBigPic")) {
            String url = JsonUtils.optStringEmpty(dataObj, "url");
            int isDisableSaveImage = JsonUtils.optIntZero(dataObj, "disableSaveImg");

            // Opens a single-image preview of url; disableSaveImg is read but the preview is
            // launched the same way either way.
            ImagePreviewSampleActivity.launchSingle(mActivity, url);
        } else if (TextUtils.equals(nameMethod, "handleChooseAnchorPointIcon")) {
            // The chosen icon comes back in the onActivityResult branch that reads the icon extra
            // and replies with selectedIcon.
            mRepCallback = callBack;
            String selKey = JsonUtils.optStringEmpty(dataObj, "selectedAnchorKey");
            String anchorJson = JsonUtils.optStringEmpty(dataObj, "defaultAnchor");
            ResDataICONIOSGetMapIcon anchor = JsonCodec.parseResDataIconIosGetMapIcon(anchorJson);

            SelectMapIconTypeActivity.start(mActivity, anchor, selKey);
        } else if (TextUtils.equals(nameMethod, "handlePreviewWebFile")) {
            // The preview is started with a null callback, so the page receives no reply.
            doHandlePreviewWebFile(dataObj, null);
        } else if (TextUtils.equals(nameMethod, "handleAliPay")) {
            onHandleAliPay(dataObj, callBack);
        }
    }

    /**
     * Shows the id with a copy button that copies it and confirms with a toast; an empty id shows
     * nothing.
     */
    private void dialogCopyID(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DialogUtil.showCopyDialog(mActivity, "ID：" + id, "复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(mActivity, id);
                ToastUtils.showText(mActivity, "内容已复制到剪切板");
            }
        });
    }

    /**
     * Builds one level of a menu and recurses for nested entries: an item with a non-empty menu
     * array opens another dialog titled by that item, otherwise it calls the page handler func
     * with params parsed from a JSON string. Example: an item titled More holding [{title:"A",
     * func:"f"}] opens a More dialog whose A item calls the page's f.
     */
    private void dialogListMenu(final String dialogTitle, final JSONArray meunItemArray) {
        Timber.i("dialogListMenu >>> dialogTitle = %s, meunItemArray = %s", dialogTitle, meunItemArray);
        if (meunItemArray != null && meunItemArray.length() > 0) {
            List<ListMenuItem> listMenuItems = new ArrayList<>();
            for (int i = 0; i < meunItemArray.length(); i++) {
                JSONObject obj = JsonUtils.optJsonObjectAt(meunItemArray, i);
                final String title = JsonUtils.optStringEmpty(obj, "title");
                final String params = JsonUtils.optStringEmpty(obj, "params");
                final String func = JsonUtils.optStringEmpty(obj, "func");
                final JSONArray subMenuArray = JsonUtils.optJsonArrayNull(obj, "menu");
                listMenuItems.add(new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {

                        if (subMenuArray != null && subMenuArray.length() > 0) {
                            dialogListMenu(title, subMenuArray);
                        } else {
                            if (mWebViewClient != null) {
                                mWebViewClient.callHandler(func, JsonUtils.parseJsonObject(params));
                            }
                        }


                    }
                }));
            }

            if (listMenuItems.size() > 0) {
                DialogUtils.showListDialog(mActivity, dialogTitle, listMenuItems);
            }
        }
    }

    /**
     * Offers camera, photo and file sources for a page file input. Each option marks mDlgDismiss
     * before acting; if the dialog is dismissed without a choice, the pending chooser callback
     * receives null and is cleared, so the page's file input can be used again.
     */
    private void dlgChooser() {
        // Reset on every showing so an earlier choice does not stop this dismissal from cancelling
        // the callback.
        mDlgDismiss = false;
        List<ListMenuItem> listMenuItems = new ArrayList<>();
        listMenuItems.add(new ListMenuItem("拍照", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                // Marks the dismissal as caused by a choice before the camera permission request
                // starts.
                mDlgDismiss = true;
                PermissionHelper.requestPermission(Manifest.permission.CAMERA,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermission() {
                                startCamera();
                            }
                        });
            }
        }));

        listMenuItems.add(new ListMenuItem("照片", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                ActivityLauncher.openImagePickerSingle(mActivity, "image/*");
            }
        }));

        listMenuItems.add(new ListMenuItem("文件", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                ActivityLauncher.pickAnyFile(mActivity);
            }
        }));

        DialogUtils.showListDialogWithDismiss(mActivity, "功能", listMenuItems, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Timber.i("onDismiss >>> mDlgDismiss = %s", mDlgDismiss);
                if (!mDlgDismiss) {
                    // The Uri-array callback takes priority over the single-Uri one, matching the
                    // order used in onActivityResult.
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        });
    }

    /**
     * Shows the staff list from data with counts and online state; tapping a row with a uid opens
     * a chat whose enter type, id and name come from the payload. The callback is stored in
     * mRepCallback, replacing any callback still waiting there.
     */
    private void doHandleCustomerService(JSONObject dataObj, WebViewJSClient.WVJBResponseCallback callBack) {
        mRepCallback = callBack;
        String title = JsonUtils.optStringEmpty(dataObj, "title");
        final String enterId = JsonUtils.optStringEmpty(dataObj, "enter_id");
        final String enterName = JsonUtils.optStringEmpty(dataObj, "enter_name");
        final int enterType = JsonUtils.optIntZero(dataObj, "enter_type");
        JSONArray userDataArray = JsonUtils.optJsonArrayNull(dataObj, "data");

        if (userDataArray != null && userDataArray.length() > 0) {

            List<SPCustomerMenu.SPCustomerMenuItem> listItems = new ArrayList<>();
            for (int i = 0; i < userDataArray.length(); i++) {
                JSONObject userObj = JsonUtils.optJsonObjectAt(userDataArray, i);

                final String name = JsonUtils.optStringEmpty(userObj, "name");
                int queCount = JsonUtils.optIntZero(userObj, "QueCount");
                int answerCount = JsonUtils.optIntZero(userObj, "AnsCount");
                int isOnline = JsonUtils.optIntZero(userObj, "isOnline");
                boolean online = isOnline != 0;

                final String uid = JsonUtils.optStringEmpty(userObj, "uid");

                Timber.i("handleSPCustomer >>> name = %s", name);

                listItems.add(new SPCustomerMenu.SPCustomerMenuItem(uid, name, queCount, answerCount, online, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(uid)) {
                            O2OSessionActivity1.startO2OSessionActivityWithTag(mActivity, uid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
                        }
                    }
                }));
            }

            SPCustomerMenu.showListDialog(mActivity, title, listItems);
        }
    }

    /**
     * Starts from the stored user record converted to JSON, then adds platformversion ("android"
     * plus the OS release, no separator), clientversion ("wb_android" plus the app version) and
     * the org id, name and remark for mOrgId. A JSONException stops the additions but the partly
     * filled object is still sent.
     */
    private void doHandleGetUserInfo(final WebViewJSClient.WVJBResponseCallback callBack) {
        JSONObject jsonObj = UserInfoDef.objectToDef(UserInfoDef.getDbUserDef(mMyUid));
        try {
            String orgName = OrgApi.getOrgName(mOrgId);
            String remark = OrgApi.getOrgRemark(mMyUid, mOrgId);
            String appVersion = AppInfo.getVersionName(mActivity);
            jsonObj.put("platformversion", "android" + Build.VERSION.RELEASE);
            jsonObj.put("clientversion", "wb_android" + appVersion);
            jsonObj.put("enter_org_id", mOrgId);
            jsonObj.put("enter_org_name", orgName);
            jsonObj.put("enter_org_remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callBack != null) {
            Timber.i("doHandleGetUserInfo >>> jsonObj = %s", jsonObj);
            callBack.callback(jsonObj);
        }
    }

    /**
     * Builds a file description from the page fields (size and time fall back to 0 when missing)
     * and opens the download screen; the callback argument is not used.
     */
    private void doHandlePreviewWebFile(JSONObject dataObj, WebViewJSClient.WVJBResponseCallback callBack) {
        String fileName = JsonUtils.optStringEmpty(dataObj, "fileName");
        String fileUrl = JsonUtils.optStringEmpty(dataObj, "fileUrl");
        String title = JsonUtils.optStringEmpty(dataObj, "pageTitle");
        long size = JsonUtils.optLongZero(dataObj, "fileSize");
        long createTime = JsonUtils.optLongZero(dataObj, "fileTime");

        FileDownloadActivity.start(mActivity, FileInfoDef.newDef(fileName, fileUrl, size, createTime, title));

    }

    /**
     * An empty URL fails at once with isSucc 0; otherwise the result comes from downloadBitmap and
     * savePhotoToSD.
     */
    private void doHandleSaveImage(String url) {
        if (TextUtils.isEmpty(url)) {
            downloadImgResult(0, "图片URL为空");
            return;
        }

        downloadBitmap(url);
    }

    /**
     * Shows an input dialog with optional anonymity and image or file upload buttons. A text
     * submit or cancel replies at once with commentType text. An image or file tap records the
     * checked flag and upload type in mRepValues and opens a picker; that flow continues in
     * onImgSelectResult or onSystemFileSelectResult and onWbFileSelectResult and ends in
     * onUploadResResult.
     */
    private void doHandleVariableInputConfirm(JSONObject dataObj, WebViewJSClient.WVJBResponseCallback callBack) {
        mRepCallback = callBack;
        String title = JsonUtils.optStringEmpty(dataObj, "title");
        String desc = JsonUtils.optStringEmpty(dataObj, "content");
        String hintText = JsonUtils.optStringEmpty(dataObj, "placeholder");
        boolean autohidden = JsonUtils.optBoolean(dataObj, "autohidden");
        int maxline = JsonUtils.optIntZero(dataObj, "maxline");
        int maxlength = JsonUtils.optIntZero(dataObj, "maxlength");
        String uploadImgType = JsonUtils.optStringEmpty(dataObj, "uploadImgType");
        boolean showImgUploadBtn = JsonUtils.optBoolean(dataObj, "showImgUploadBtn");
        String uploadFileType = JsonUtils.optStringEmpty(dataObj, "uploadFileType");
        boolean showFileUploadBtn = JsonUtils.optBoolean(dataObj, "showFileUploadBtn");
        JSONObject annoStIsSjonObj = JsonUtils.optJsonObjectNull(dataObj, "anonymousStatus");
        // Each anonymity flag is true only when its value is exactly 1, so a value of 2 counts as
        // false.
        boolean isShow = JsonUtils.optIntZero(annoStIsSjonObj, "isShow") == 1;
        boolean isChecked = JsonUtils.optIntZero(annoStIsSjonObj, "isChecked") == 1;
        boolean isChange = JsonUtils.optIntZero(annoStIsSjonObj, "isChange") == 1;

        // An existing map is kept rather than replaced, so only the keys written below change.
        if (mRepValues == null) {
            mRepValues = new ContentValues();
        }

        mRepValues.put("uploadImgType", uploadImgType);
        mRepValues.put("uploadFileType", uploadFileType);

        DialogUtil.showAnonymousInputDialog(mActivity, title, desc, maxline, "确认", "取消", hintText, 0, maxlength, autohidden, isShow, isChecked, isChange, showImgUploadBtn, showFileUploadBtn, new DialogUtil.InputDialogListener() {
            @Override
            public void onClick(String contentText, boolean checked) {
                // mRepCallback is left set after this reply.
                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject()
                                .put("isSure", 1)
                                .put("contentText", contentText)
                                .put("commentType", "text")
                                .put("isChecked", checked ? 1 : 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel(View v) {
                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject()
                                .put("isSure", 0)
                                .put("commentType", "text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onImgClick(View v, String imgDesc, boolean isChecked) {
                // Only check and upload_type are recorded for images; the description and color
                // are added later in onImgSelectResult.
                mRepValues.put("check", isChecked ? 1 : 0);
                mRepValues.put("upload_type", "img");
                startImgSelect(imgDesc);
            }

            @Override
            public void onFileClick(View v, String fileDesc, boolean isChecked) {
                // The file description is stored now because startUploadFileActivity and
                // onUploadResResult read it later.
                mRepValues.put("check", isChecked ? 1 : 0);
                mRepValues.put("file_desc", fileDesc);
                mRepValues.put("upload_type", "file");
                startFileSelect(fileDesc);
            }
        });
    }

    /**
     * Decodes the image on a pooled background thread and hops back to the UI thread to save or
     * report it. decodeStream returns null for data it cannot decode, which savePhotoToSD reports
     * as a failure; a malformed URL is an IOException subclass, so it reaches the failure reply as
     * well.
     */
    private void downloadBitmap(final String imgurl) {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(imgurl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    final Bitmap finalBitmap = bitmap;
                    mActivity.runOnUiThread(() -> savePhotoToSD(finalBitmap));

                } catch (IOException e) {
                    mActivity.runOnUiThread(() -> downloadImgResult(0, "图片下载失败"));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies with isSucc (1 or 0) and errMsg; mRepCallback is not cleared.
     */
    private void downloadImgResult(int isSucc, String errMsg) {
        try {
            if (mRepCallback != null) {
                mRepCallback.callback(new JSONObject()
                        .put("isSucc", isSucc)
                        .put("errMsg", errMsg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the header menu through runOnUiThread so it can be called from any thread, since menu
     * items only work when the page responds.
     */
    private void handlePingJSFail() {
        Timber.i("handlePingJSFail >>> ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRightMenuLayout != null) {
                    mRightMenuLayout.removeAllViews();
                }
            }
        });
    }

    /**
     * Rebuilds the header's right-hand menu from the page's menu array. Each item is a 48 dp
     * square; "image" items load their icon with a placeholder on error and 14 dp padding per
     * side, leaving a 20 dp icon area, and "font" items show white 14 sp text. Items with any
     * other showType are skipped. A tap opens the nested menu dialog when one is given, or calls
     * the page handler func with no data.
     */
    private void handleSetRightMenu(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        // Old items are removed first, so repeated handleSetMenu calls replace the menu instead of
        // appending to it.
        if (mRightMenuLayout != null) {
            mRightMenuLayout.removeAllViews();
        }

        JSONArray menuArray = JsonUtils.optJsonArrayNull(dataObj, "menu");
        if (menuArray != null && menuArray.length() > 0) {

            for (int i = 0; i < menuArray.length(); i++) {
                JSONObject obj = JsonUtils.optJsonObjectAt(menuArray, i);
                final String imgUrl = JsonUtils.optStringEmpty(obj, "icon");
                final String title = JsonUtils.optStringEmpty(obj, "title");
                final String func = JsonUtils.optStringEmpty(obj, "func");
                final String showType = JsonUtils.optStringEmpty(obj, "showType");
                final JSONArray meunItemArray = JsonUtils.optJsonArrayNull(obj, "menu");

                int rightMenuItemLayoutWidth = DensityUtil.dipToPx(48.0F, mActivity);
                final LinearLayout.LayoutParams rightMenuItemLp = new LinearLayout.LayoutParams(rightMenuItemLayoutWidth, rightMenuItemLayoutWidth);

                // The same LayoutParams object is created afresh for each item, so the margin set
                // for a font item does not carry over to the next item.
                if (TextUtils.equals(showType, "image")) {
                    ImageView menuTv = new ImageView(mActivity);
                    menuTv.setLayoutParams(rightMenuItemLp);
                    int padding = DensityUtil.dipToPx(14.0F, mActivity);
                    menuTv.setPadding(padding, padding, padding, padding);
                    menuTv.setBackgroundResource(SkinUtil.getIconFontBgSelectorId(ThemeHelper.getThemeStyle(mActivity)));
                    menuTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (meunItemArray != null && meunItemArray.length() > 0) {
                                dialogListMenu(title, meunItemArray);
                            } else {
                                if (mWebViewClient != null) {
                                    mWebViewClient.callHandler(func);
                                }
                            }

                        }
                    });
                    // Glide loads the icon with the application context, so the request is not
                    // tied to the activity's lifecycle.
                    com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(mActivity.getApplicationContext()).load(imgUrl);
                    request.error(R.drawable.image_placeholder);
                    request.dontAnimate();
                    request.into(menuTv);

                    mRightMenuLayout.addView(menuTv);
                } else if (TextUtils.equals(showType, "font")) {
                    TextView menuTv = new TextView(mActivity);
                    // setMargins takes pixels, so this is a 4 px right margin, not 4 dp.
                    rightMenuItemLp.setMargins(0, 0, 4, 0);
                    menuTv.setLayoutParams(rightMenuItemLp);
                    menuTv.setText(title);
                    menuTv.setTextColor(Color.WHITE);
                    menuTv.setTextSize(14);
                    menuTv.setBackgroundResource(SkinUtil.getIconFontBgSelectorId(ThemeHelper.getThemeStyle(mActivity)));
                    menuTv.setGravity(Gravity.CENTER);
                    menuTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (meunItemArray != null && meunItemArray.length() > 0) {
                                dialogListMenu(title, meunItemArray);
                            } else {
                                if (mWebViewClient != null) {
                                    mWebViewClient.callHandler(func);
                                }
                            }

                        }
                    });

                    mRightMenuLayout.addView(menuTv);
                }
            }

            // A missing or empty menu array makes the layout INVISIBLE rather than GONE, so it
            // still takes up header space.
            mRightMenuLayout.setVisibility(View.VISIBLE);
        } else {
            mRightMenuLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Nulling the helper means the next showWaittingDialog builds a new one with its own message.
     */
    private void hideWaittingDialog() {
        if(mWaittingDialog != null){
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    /**
     * Looks up views, installs the chrome client, applies settings, then creates the bridge client
     * before registerHandler, which dereferences mWebViewClient; reordering those two steps would
     * throw. Payment setup and the header bar listener for ID lookup come last.
     */
    private void initView() {
        Timber.i("initView >>> ");

        mFlVideoContainer = mActivity.findViewById(R.id.flVideoContainer);

        mSmallVideoContainer = mActivity.findViewById(R.id.smallVideoContainer);
        mTitleTV = mActivity.findViewById(R.id.header_web_title);
        setHeaderTitle(mWebTitle);
        mRightMenuLayout = mActivity.findViewById(R.id.header_web_right_iv_layout);

        ImageButton leftIvBtn = mActivity.findViewById(R.id.header_web_left_iv);
        // The back arrow goes through this widget's onBackPressed (page handler, then web
        // history), while the close button below goes straight to the activity.
        leftIvBtn.setVisibility(View.VISIBLE);
        leftIvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton closeIvBtn = mActivity.findViewById(R.id.header_web_close_iv);
        closeIvBtn.setVisibility(View.VISIBLE);
        closeIvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });


        mProgress = mActivity.findViewById(R.id.webview_loading_progress);
        mProgress.setVisibility(View.GONE);
        mWebView = mActivity.findViewById(R.id.webView_video_play);

        // setProgressTintList exists from API 21, so older devices keep the default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgress.setProgressTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.record_wordc_12)));
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            // Leaving full-screen video shows the normal container again, hides and empties the
            // full-screen container, and calls the host's onFullScreen hook, which is also called
            // when entering full screen.
            @Override
            public void onHideCustomView() {
                Timber.i("onHideCustomView >>> ");
                if (mWebWidgetCallback != null) {
                    mWebWidgetCallback.onFullScreen();
                }
                mSmallVideoContainer.setVisibility(View.VISIBLE);
                mFlVideoContainer.setVisibility(View.GONE);
                mFlVideoContainer.removeAllViews();
                super.onHideCustomView();
            }

            // webview加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible below 100; for example 40 shows it at 40 and 100 hides it.
                mProgress.setProgress(newProgress);
                if (newProgress >= 100) {
                    Timber.i("onProgressChanged >>> 100");
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only while no fixed title was given; see setWebpageTitle.
                setWebpageTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Timber.i("onShowCustomView >>> ");
                if (mWebWidgetCallback != null) {
                    mWebWidgetCallback.onFullScreen();
                }
                mSmallVideoContainer.setVisibility(View.GONE);
                mFlVideoContainer.setVisibility(View.VISIBLE);
                mFlVideoContainer.addView(view);
                mCallback = callback;
                super.onShowCustomView(view, callback);
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android < 3.0");
            }

            // For 3.0 =< Android < 4.1
            public void openFileChooser(ValueCallback valueCallback,
                                        String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 3.0");
            }

            // For 4.1=< Android < 5.0
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 4.1");
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this code will call filePathCallback itself,
                // which the dismiss listener and onActivityResultAboveL do.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity("For Android >= 5.0");
                return true;
            }
        });

        // KitKat and lower render the WebView in software.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebViewUtil.setSettings(mActivity, mWebView, true);
        mWebViewClient = new MyWebViewJSClient(mWebView);
        mWebView.setWebViewClient(mWebViewClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content is turned off; the call exists from API 19.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        mAliPayPlatform = new AlipayHelper(mActivity, null);

        //register handler
        registerHandler();

        // The builder's third header click requests an ID for mHttpUrl with type 3; onEvent shows
        // the returned id in dialogCopyID for WB_SYSTEM_HANDLER_GET_ID_API.
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder();
        builder.setHeaderView(mTitleTV);
        builder.setHeaderBarListener(new ActionDialog.HeaderBarListener(){
            @Override
            public void onThirdClick(){
                MessageApi.fetchId(SyncManager.getCurrentUid(), 3, mHttpUrl);
            }
        });
    }

    /**
     * Hides the progress bar and shows a load-failure toast; called when loadUrl gets an empty URL
     * or the WebView is gone.
     */
    private void loadWebError(){
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        ToastUtils.showText(mActivity, "网页地址错误， 加载失败");
    }

    /**
     * Answers the Uri-array chooser callback. Any other request code, or no pending callback,
     * returns without touching it. On RESULT_OK with an intent, clip data gives one Uri per item,
     * and a non-null data string then replaces them with a single Uri; any other outcome passes
     * null, which cancels the choice. Example: three gallery picks in clip data and no data string
     * give a three-element array.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode,
                                        Intent intent) {

        Timber.i("onActivityResultAboveL >>> ");

        if (requestCode != FILE_CHOOSER_RESULT_CODE
                || uploadMessageAboveL == null)
            return;

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {

            if (intent != null) {

                String dataString = intent.getDataString();

                ClipData clipData = intent.getClipData();

                if (clipData != null) {

                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        ClipData.Item item = clipData.getItemAt(i);

                        results[i] = item.getUri();

                    }

                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};

            }

        }

        // The callback is answered exactly once here and cleared so the next file input can open a
        // chooser.
        uploadMessageAboveL.onReceiveValue(results);

        uploadMessageAboveL = null;

    }

    /**
     * An empty sign parameter does nothing and sends no reply. Otherwise the helper's pay callback
     * is replaced and payment starts; the reply carries the orderId reported by payResult (the
     * parameter shadows the local) and the raw aliResult string.
     */
    private void onHandleAliPay(JSONObject dataObj, final WebViewJSClient.WVJBResponseCallback callBack){
        Timber.i("onHandleAliPay >>> dataObj = %s", dataObj);
        final String orderId = JsonUtils.optStringEmpty(dataObj, "orderId");
        String payParam = JsonUtils.optStringEmpty(dataObj, "sign");

        if (!TextUtils.isEmpty(payParam)) {

            mAliPayPlatform.setPayCallback(new AlipayHelper.AlipayCallback() {
                @Override
                public void authResult(String authResult) {

                }

                @Override
                public void payResult(String orderId, TradeListDef.OrderStatus statusType, String aliResult) {
                    Timber.i("onHandleAliPay payResult >>> payResult resultStr = %s", aliResult);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("orderId", orderId);
                        jsonObj.put("aliResult", aliResult);
                        if (callBack != null) {
                            callBack.callback(jsonObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            mAliPayPlatform.pay(payParam, orderId);
        }
    }

    /**
     * Second step of handleDeductConfirm, run when the account info event succeeds: it picks the
     * account type and dialog title from the stored wallet_type (1 a fixed personal-wallet label,
     * 2 the org name, 3 the group name), reads the cached balance, and shows the notice. OK
     * replies isSure 1 and clears the callback.
     */
    private void onHandleDeductConfirm(){
        final int wallet_type = ContentValuesUtils.getIntegerOrZero(mRepValues, "wallet_type");
        final String opt_id = ContentValuesUtils.getString(mRepValues, "opt_id");
        String title = ContentValuesUtils.getString(mRepValues,"title");
        String content = ContentValuesUtils.getString(mRepValues,"content");

        final AccountInfoDef dbAccountDef;
        String dialogTitle = "";
        int type;
        if (wallet_type == 1) {
            type = AccountInfoDef.AccountType.USER.ordinal();
            dialogTitle = "个人钱包";
        } else if (wallet_type == 2) {
            type = AccountInfoDef.AccountType.ORG.ordinal();
            dialogTitle = OrgListDef.getDbOrgListDef(opt_id).getOrgName();
        } else if (wallet_type == 3){
            type = AccountInfoDef.AccountType.GROUP.ordinal();
            dialogTitle = GroupListDef.getDbGroupDef(opt_id).getGroupName();
        } else {
            // An unknown wallet_type leaves the dialog title empty and looks up the account with
            // type 0.
            type = 0;
        }

        dbAccountDef = AccountInfoDef.getDbAccountInfoDef(opt_id, type);

        DialogUtil.showMsgNoticeDialog(mActivity, title, content, dialogTitle, dbAccountDef.getAccountBalance(), "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject().put("isSure", 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mRepCallback = null;
            }
        });

        // The stored values are dropped as soon as the dialog is shown; the OK listener only needs
        // mRepCallback.
        mRepValues = null;
    }

    /**
     * Only the first selected image is used; its description and color are saved for the reply and
     * its path goes to compression and upload. A null or empty list does nothing, so the page is
     * not answered.
     */
    private void onImgSelectResult(List<ContentValues> images){

        Timber.i("onImgSelectResult >>> images = %s", images);

        if (images != null && images.size() > 0) {
            ContentValues cv = images.get(0);
            String path = cv.getAsString("path");
            String imgDesc = cv.getAsString("desc");
            String descColor = cv.getAsString("descColor");

            if (mRepValues != null) {
                mRepValues.put("imgDesc", imgDesc);
                mRepValues.put("imgDescColor", descColor);
            }

            compressToUploadResApi(path);
        }

    }

    /**
     * A null Uri is ignored; otherwise its string form is handed to the upload screen.
     */
    private void onSystemFileSelectResult(Uri uri){
        if (uri == null) {
            return;
        }

        Timber.i("onFileSelectResult uri = %s", uri.toString());
        startUploadFileActivity(uri.toString());
    }

    /**
     * Builds the final reply of a comment upload from mRepValues and the upload response. For
     * "img" it sends imgDetail, detailColor, isChecked and imgData; for "file" it sends
     * fileDetail, detailColor, isChecked, fileUrl (from o_url), fileName, fileSize and fileData.
     * Any other upload_type sends an empty object. Example: a file upload with check 1 and
     * file_size 2048 replies isSure 1, commentType "file", isChecked 1, fileSize 2048.
     */
    private void onUploadResResult(JSONObject uploadDataObj){

        if(uploadDataObj == null){
            return;
        }

        JSONObject resultObj = new JSONObject();

        String upload_type = ContentValuesUtils.getString(mRepValues, "upload_type");
        if (TextUtils.equals(upload_type, "img")) {

            try {
                resultObj.put("isSure", 1);
                resultObj.put("commentType", "img");
                resultObj.put("imgDetail", ContentValuesUtils.getString(mRepValues, "imgDesc"));
                resultObj.put("detailColor", ContentValuesUtils.getString(mRepValues, "imgDescColor"));
                resultObj.put("isChecked", ContentValuesUtils.getIntegerOrZero(mRepValues, "check"));
                resultObj.put("imgData", uploadDataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(upload_type, "file")) {

            try {
                resultObj.put("isSure", 1);
                resultObj.put("commentType", "file");
                resultObj.put("fileDetail", ContentValuesUtils.getString(mRepValues, "file_desc"));
                resultObj.put("detailColor", ContentValuesUtils.getString(mRepValues, "file_desc_color"));
                resultObj.put("isChecked", ContentValuesUtils.getIntegerOrZero(mRepValues, "check"));
                resultObj.put("fileUrl", JsonUtils.optStringEmpty(uploadDataObj, "o_url"));
                resultObj.put("fileName", ContentValuesUtils.getString(mRepValues, "file_name"));
                resultObj.put("fileSize", ContentValuesUtils.getIntegerOrZero(mRepValues, "file_size"));
                resultObj.put("fileData", uploadDataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        Timber.i("onUploadResResult >>> repObj = %s", resultObj);
        if (mRepCallback != null) {
            mRepCallback.callback(resultObj);
        }

        // Both slots are cleared, so a repeat of the upload event finds no callback to answer.
        mRepCallback = null;
        mRepValues = null;
    }

    /**
     * Reads the path, description and color chosen on the upload screen, saves the description and
     * color for the reply, and uploads the file with a fresh job id; a null intent does nothing.
     */
    private void onWbFileSelectResult(Intent data){
        Timber.i("onWbFileSelectResult >>> ");

        if (data != null) {
            String filePath = data.getStringExtra("file_path");
            String fileDesc = data.getStringExtra("file_desc");
            String fileDescColor = data.getStringExtra("file_color");

            if (mRepValues != null) {
                mRepValues.put("file_desc", fileDesc);
                mRepValues.put("file_desc_color", fileDescColor);
            }
            uploadNoZipApi(UUID.randomUUID().toString(), filePath, "");
        }

    }

    /**
     * The chooser dialog opens only after the read-storage permission callback fires; fr is used
     * only for logging.
     */
    private void openImageChooserActivity(String fr) {

        Timber.i("openImageChooserActivity >>> version = %s", fr);

        PermissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        dlgChooser();
                    }
                });
    }

    /**
     * Registers every built-in bridge name; each handler, except handleBackPressed, posts its
     * request through runOnUiThreadCallback under the same name. A name is only acted on if it
     * matches a branch string in deHandlerCallBack exactly.
     */
    private void registerHandler(){
        mWebViewClient.registerHandler("handleSetHeaderText", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSetHeaderText >>> request = %s", request);

                runOnUiThreadCallback("handleSetHeaderText", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSetMenu", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSetMenu >>> request = %s", request);
                runOnUiThreadCallback("handleSetMenu", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGoBack", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGoBack >>> request = %s", request);
                runOnUiThreadCallback("handleGoBack", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleCopyText", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleCopyText >>> request = %s", request);
                runOnUiThreadCallback("handleCopyText", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShowToast", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShowToast >>> request = %s", request);
                runOnUiThreadCallback("handleShowToast", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleConfirm >>> request = %s", request);
                runOnUiThreadCallback("handleConfirm", request, callback);
            }
        });


        mWebViewClient.registerHandler("handleDividerConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleDividerConfirm >>> request = %s", request);
                runOnUiThreadCallback("handleDividerConfirm", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareQR", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShareQR >>> request = %s", request);
                runOnUiThreadCallback("handleShareQR", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleScanQR", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleScanQR >>> request = %s", request);
                runOnUiThreadCallback("handleScanQR", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleCallWithNumber", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleCallWithNumber >>> request = %s", request);
                runOnUiThreadCallback("handleCallWithNumber", request, callback);
            }
        });


        mWebViewClient.registerHandler("handleAlertChoosen", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleAlertChoosen >>> request = %s", request);
                runOnUiThreadCallback("handleAlertChoosen", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlert", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleAlert >>> request = %s", request);
                runOnUiThreadCallback("handleAlert", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleOpenExplorer", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleOpenExplorer >>> request = %s", request);
                runOnUiThreadCallback("handleOpenExplorer", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareWebUrl", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShareWebUrl >>> request = %s", request);
                runOnUiThreadCallback("handleShareWebUrl", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoVideoLive", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGotoVideoLive >>> request = %s", request);
                runOnUiThreadCallback("handleGotoVideoLive", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleVariableInputConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleVariableInputConfirm >>> request = %s", request);
                runOnUiThreadCallback("handleVariableInputConfirm", request, callback);
            }
        });

        // Unlike the other handlers, this calls onBackPressed directly instead of posting it to
        // the UI thread.
        mWebViewClient.registerHandler("handleBackPressed", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleBackPressed >>> request = %s", request);
                onBackPressed();
            }
        });

        mWebViewClient.registerHandler("handleEnterAnnouncementExport", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleEnterAnnouncementExport >>> request = %s", request);
                runOnUiThreadCallback("handleEnterAnnouncementExport", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleEnterCharge", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleEnterCharge >>> request = %s", request);
                runOnUiThreadCallback("handleEnterCharge", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSendNotifyConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSendNotifyConfirm >>> request = %s", request);
                runOnUiThreadCallback("handleSendNotifyConfirm", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleDeductConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleDeductConfirm >>> request = %s", request);
                runOnUiThreadCallback("handleDeductConfirm", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareToAnnouncement", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShareToAnnouncement >>> request = %s", request);
                runOnUiThreadCallback("handleShareToAnnouncement", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleManageAnnouncementById", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleManageAnnouncementById >>> request = %s", request);
                runOnUiThreadCallback("handleManageAnnouncementById", request, callback);
            }
        });


        mWebViewClient.registerHandler("handleToMapActDetail", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleToMapActDetail >>> request = %s", request);
                runOnUiThreadCallback("handleToMapActDetail", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleRemoveCreatePage", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleRemoveCreatePage >>> request = %s", request);
                runOnUiThreadCallback("handleRemoveCreatePage", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleAnalysisUrl", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleAnalysisUrl >>> request = %s", request);
                runOnUiThreadCallback("handleAnalysisUrl", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSendShareMediaToContact", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSendShareMediaToContact >>> request = %s", request);
                runOnUiThreadCallback("handleSendShareMediaToContact", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSendServicePointToContact", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSendServicePointToContact >>> request = %s", request);
                runOnUiThreadCallback("handleSendServicePointToContact", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGetUserInfo", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGetUserInfo >>> request = %s", request);
                runOnUiThreadCallback("handleGetUserInfo", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleCloseLoadding", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleCloseLoadding >>> request = %s", request);
                runOnUiThreadCallback("handleCloseLoadding", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlter", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleAlter >>> request = %s", request);
                runOnUiThreadCallback("handleAlter", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoO2OChat", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGotoO2OChat >>> request = %s", request);
                runOnUiThreadCallback("handleGotoO2OChat", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoMap", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGotoMap >>> request = %s", request);
                runOnUiThreadCallback("handleGotoMap", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSPCustomer", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSPCustomer >>> request = %s", request);
                runOnUiThreadCallback("handleSPCustomer", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleCustomerService", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleCustomerService >>> request = %s", request);
                runOnUiThreadCallback("handleCustomerService", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleInputConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleInputConfirm >>> request = %s", request);
                runOnUiThreadCallback("handleInputConfirm", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGetPosInfo", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGetPosInfo >>> request = %s", request);
                runOnUiThreadCallback("handleGetPosInfo", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleChooseCustomerServices", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleChooseCustomerServices >>> request = %s", request);
                runOnUiThreadCallback("handleChooseCustomerServices", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleOpenUrlDetail", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleOpenUrlDetail >>> request = %s", request);
                runOnUiThreadCallback("handleOpenUrlDetail", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGetAppInfo", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGetAppInfo >>> request = %s", request);
                runOnUiThreadCallback("handleGetAppInfo", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareText", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShareText >>> request = %s", request);
                runOnUiThreadCallback("handleShareText", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoMapWithPosInfo", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGotoMapWithPosInfo >>> request = %s", request);
                runOnUiThreadCallback("handleGotoMapWithPosInfo", request, callback);
            }
        });


        mWebViewClient.registerHandler("handleGotoChargeMember", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGotoChargeMember >>> request = %s", request);
                runOnUiThreadCallback("handleGotoChargeMember", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSaveImage", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSaveImage >>> request = %s", request);
                runOnUiThreadCallback("handleSaveImage", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShowBigPic", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShowBigPic >>> request = %s", request);
                runOnUiThreadCallback("handleShowBigPic", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleChooseAnchorPointIcon", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleChooseAnchorPointIcon >>> request = %s", request);
                runOnUiThreadCallback("handleChooseAnchorPointIcon", request, callback);
            }
        });


        // 支付宝支付接口
        mWebViewClient.registerHandler("ailipayHandler", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("ailipayHandler >>> request = %s", request);
                runOnUiThreadCallback("ailipayHandler", request, callback);
            }
        });

        mWebViewClient.registerHandler("handlePreviewWebFile", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handlePreviewWebFile >>> request = %s", request);
                runOnUiThreadCallback("handlePreviewWebFile", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleAliPay", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object request, WebViewJSClient.WVJBResponseCallback callback) {
                runOnUiThreadCallback("handleAliPay", request, callback);
            }
        });
    }

    /**
     * Dispatch shows dialogs and changes views, so it is posted to the UI thread; runOnUiThread
     * runs it at once when already on that thread.
     */
    private void runOnUiThreadCallback(final String nameMethod, final Object data, final WebViewJSClient.WVJBResponseCallback responseCallback){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(nameMethod, data, responseCallback);
            }
        });
    }

    /**
     * A null bitmap reports failure. Otherwise the image is written to a new camera file and a
     * media-scanner broadcast is sent for it so gallery apps can list it, then success is
     * reported.
     */
    private void savePhotoToSD(Bitmap bitmap) {
        if (bitmap == null) {
            downloadImgResult(0, "图片下载失败");
            return;
        }

        Timber.i("savePhotoToSD: >>>");
        File newFile = FileUtil.getNewCameraFile();
        if (newFile != null) {
            BitmapUtils.saveBitmapToFile(bitmap, newFile);

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(newFile);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }

        downloadImgResult(1, "");

    }

    /**
     * Ignored when the title view is missing from the layout.
     */
    private void setHeaderTitle(String title){
        if(mTitleTV != null){
            mTitleTV.setText(title);
        }
    }

    /**
     * Fills the header from the page only while no title is set, so the first non-empty page title
     * sticks. Example: built with an empty title, a page titled A sets the header to A; a later
     * page titled B leaves it as A.
     */
    private void setWebpageTitle(String title){

        Timber.i("setWebpageTitle >>> title = %s", title);

        if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(mWebTitle)){
            mWebTitle = title;

            setHeaderTitle(mWebTitle);
        }
    }

    /**
     * An existing dialog is reused, in which case the new message is not applied.
     */
    private void showWaittingDialog(String message){
        if(mWaittingDialog == null){
            mWaittingDialog = new WaitingDialogHelper(mActivity, message);
        }

        mWaittingDialog.show();
    }

    private void startCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileUtil.getNewCameraFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {
                mCameraPhotoPath = Uri.fromFile(photoFile).toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileUtil.getUriForFile(mActivity, photoFile));
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mActivity.startActivityForResult(Intent.createChooser(takePictureIntent, ""),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }
    }

    /**
     * Without network a toast is shown and no picker opens; the page gets no reply, and the check
     * and upload type already stored stay in mRepValues.
     */
    private void startFileSelect(String submitText) {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            ToastUtils.showText(mActivity, "请检查您的网络连接");
            return;
        }

        ActivityLauncher.pickAnyFile(mActivity);
    }

    /**
     * Same network check as startFileSelect; defStr is passed to the picker as the default
     * description.
     */
    private void startImgSelect(String defStr) {

        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            ToastUtils.showText(mActivity, "请检查您的网络连接");
            return;
        }

        ActivityLauncher.openImagePickerWithOptions(mActivity, true, defStr);
    }

    /**
     * Opens the upload screen with the picked file's Uri string and the file_desc stored by
     * onFileClick.
     */
    private void startUploadFileActivity(String filePath){
        Timber.i("startUploadFileActivity >>> ");
        String uploadFileType = ContentValuesUtils.getString(mRepValues, "file_desc");

        UploadFileActivity.start(mActivity, filePath, uploadFileType);
    }

    /**
     * An empty path returns before the waiting dialog is shown. Otherwise the dialog is shown on
     * the calling thread and a new thread reads the file's size, name and base64 content, stores
     * the name and size for the reply, and uploads it; the dialog is hidden by onEvent when the
     * upload result event arrives.
     */
    private void uploadNoZipApi(final String jobId, final String path, final String name){

        Timber.i("uploadNoZipApi >>> path = %s", path);

        if(TextUtils.isEmpty(path)){
            return;
        }

        showWaittingDialog("正在上传文件");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = FileUtil.readFileInfo(path);

                // The size is kept as an int and later sent back to the page as fileSize.
                int file_size = ContentValuesUtils.getIntegerOrZero(cv, "file_size");
                String file_name = ContentValuesUtils.getString(cv, "file_name");
                String data64 = ContentValuesUtils.getString(cv, "data64");

                if (mRepValues != null) {
                    mRepValues.put("file_name", file_name);
                    mRepValues.put("file_size", file_size);
                }

                // Falls back to "noticeCommentsFile" when no upload type was stored; the same tag
                // is passed twice to the request.
                final String uploadFileType = ContentValuesUtils.getString(mRepValues, "uploadFileType");

                String tag = "";
                if (TextUtils.isEmpty(uploadFileType)) {
                    tag = "noticeCommentsFile";
                } else {
                    tag = uploadFileType;
                }

                OrgApi.requestWithValues(mMyUid, jobId, 1, tag, file_name, data64, path, tag, null);

            }
        }).start();

    }

    public void clear(){
    }

    /**
     * Removes child views and destroys the WebView, ignoring any Throwable, then drops the
     * reference; after this, loadUrl shows the load-error toast and onPause, onResume and reload
     * do nothing.
     */
    public void destroy(){

        if (this.mWebView != null) {
            this.mWebView.removeAllViews();

            try {
                this.mWebView.destroy();
            } catch (Throwable ignored) {
            }

            this.mWebView = null;
        }
    }

    /**
     * Stores the URL, rejects an empty URL or a destroyed WebView with the error toast, and
     * otherwise loads through the header overload with an empty header map.
     */
    public void loadUrl(String httpUrl){
        this.mHttpUrl = httpUrl;

        if (TextUtils.isEmpty(this.mHttpUrl) || mWebView == null) {
            loadWebError();
            return;
        }

        Timber.i("loadUrl >>> ");
        this.loadUrl(this.mHttpUrl, new HashMap<String, String>());
    }

    /**
     * The same map instance is passed to WebViewUtil.additionalHttpHeaders and then to loadUrl, so
     * whatever that helper puts into it is sent with the request.
     */
    public void loadUrl(String httpUrl, Map<String, String> httpAdditionalHeaders){
        this.mHttpUrl = httpUrl;

        if (TextUtils.isEmpty(this.mHttpUrl) || mWebView == null) {
            loadWebError();
            return;
        }

        Timber.i("loadUrl >>> ");
        WebViewUtil.additionalHttpHeaders(mActivity, mHttpUrl, httpAdditionalHeaders);

        mWebView.loadUrl(this.mHttpUrl, httpAdditionalHeaders);
    }

    /**
     * Must be forwarded by the host activity; routes each result by request code to the flow that
     * started it and answers the parked callback. The branch order matters: request code 14
     * reaches the chooser branch only while a chooser callback is pending, and otherwise falls
     * through to the later branch that starts a file upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        Timber.i("onActivityResult >>> requestCode = %s, resultCode = %s", requestCode, resultCode);

        Uri result;

        // Only a successful scan is handled; empty content or no stored callback ends without a
        // reply, and mQRCallback stays set afterwards.
        if(requestCode == 61 && resultCode == Activity.RESULT_OK){
            if(intent == null){
                return;
            }

            String QRContent = intent.getStringExtra("output");

            Timber.i("onActivityResult >>> content = %s", QRContent);

            if(TextUtils.isEmpty(QRContent)){
                return;
            }

            if(mQRCallback == null){
                return;
            }

            try {
                mQRCallback.callback(new JSONObject().put("QRString", QRContent));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(requestCode == FILE_CHOOSER_RESULT_CODE || (requestCode == 14 && (uploadMessage != null || uploadMessageAboveL != null))){

            // Without a pending chooser callback the result is dropped.
            if (null == this.uploadMessage && null == uploadMessageAboveL){
                return;
            }

            // The camera path is the fallback; when no intent returns, a new intent carrying that
            // Uri is built so onActivityResultAboveL can read it from getDataString.
            result = Uri.parse(mCameraPhotoPath);

            if (intent != null) {
                result = intent.getData();
            } else {
                intent = new Intent();
                intent.setData(result);
            }

            Timber.i("onActivityResult >>> result = %s", result);

            // The Uri-array callback takes priority; the single-Uri callback is handed the result
            // directly and then cleared.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }else if (requestCode == 30) {
            if (intent == null) {
                return;
            }

            String city_name = intent.getStringExtra("location_city_name");
            String city_id = intent.getStringExtra("location_city_id");
            String address = intent.getStringExtra("location_address");
            String address_title = intent.getStringExtra("address_title");
            // Missing coordinates default to 0 and are sent as gps [lat, lng].
            double lat = intent.getDoubleExtra("location_lat", 0);
            double lng = intent.getDoubleExtra("location_lng", 0);

            JSONObject jsonObj = new JSONObject();

            try {
                // With city name, city id and address all empty, the page gets a null position.
                // org.json's put with a null value removes the key, so this reply is actually an
                // empty object, and mRepCallback is not cleared on this path.
                if (TextUtils.isEmpty(city_name) && TextUtils.isEmpty(city_id) && TextUtils.isEmpty(address)) {

                    if (mRepCallback != null) {
                        mRepCallback.callback(new JSONObject().put("pos", null));
                    }
                    return;
                }

                jsonObj.put("city_id", city_id);
                jsonObj.put("city_name", city_name);
                jsonObj.put("address", address);
                jsonObj.put("address_title", address_title);
                List<Double> latLng = new ArrayList<>();
                latLng.add(lat);
                latLng.add(lng);
                jsonObj.put("gps", new JSONArray(latLng));
                Timber.i("loc result json = %s", jsonObj);
                if (mRepCallback != null) {
                    mRepCallback.callback(new JSONObject().put("pos", jsonObj));
                }
                mRepCallback = null;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 259) {
            Timber.i("REQUEST_MULT_SELECT >>> ");

            if (intent == null) {
                Timber.i("data is null");
                return;
            }

            try {
                JSONObject resultObject = new JSONObject();
                JSONArray chooseInfoArray = new JSONArray();

                // user_list maps each uid to its display name; each pair becomes {uid,
                // display_name} in choose_info. The values are cast to String, so a non-string
                // value would throw ClassCastException.
                ContentValues values = intent.getParcelableExtra("user_list");
                Set<Map.Entry<String, Object>> set = values.valueSet();

                for (Map.Entry<String, Object> entry : set) {
                    JSONObject singleInfo = new JSONObject();

                    String key = entry.getKey();
                    String val = (String) entry.getValue();

                    singleInfo.put("uid", key);
                    singleInfo.put("display_name", val);

                    chooseInfoArray.put(singleInfo);
                }

                resultObject.put("choose_info", chooseInfoArray);

                if (mRepCallback != null) {
                    Timber.i("choose_info >>> %s", resultObject);
                    mRepCallback.callback(resultObject);
                }

                mRepCallback = null;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 28 || requestCode == 29) {
            Timber.i("do mRepCallback");
            if (mRepCallback != null) {
                mRepCallback.callback(null);
            }

            mRepCallback = null;
        } else if (requestCode == 39) {
            if (intent == null) {
                return;
            }

            // The chosen icon is sent as a JSON string under selectedIcon; the callback is cleared
            // even when no icon came back.
            ResDataICONIOSGetMapIcon anchorData = (ResDataICONIOSGetMapIcon) intent.getSerializableExtra("yuanjiao.intent.action.ContentValues");
            if (anchorData != null) {
                try {
                    if (mRepCallback != null) {
                        mRepCallback.callback(new JSONObject().put("selectedIcon", JsonCodec.toJson(anchorData)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mRepCallback = null;

        } else if (requestCode == 27) {
            // The parsed image list continues the comment image flow in onImgSelectResult.
            onImgSelectResult(ActivityResultParser.parse(intent));
        } else if (requestCode == 14) {
            // Reached only when no chooser callback is pending; the picked Uri starts the file
            // upload flow.
            if (intent != null) {
                onSystemFileSelectResult(intent.getData());
            }
        } else if (requestCode == 12293) {
            // The intent is passed even when null; onWbFileSelectResult ignores a null one.
            onWbFileSelectResult(intent);
        }
    }


    /**
     * When the page answered the ping, back is handed to the page's handleBackPressed and nothing
     * native happens; otherwise the WebView goes back in history, then the host hook, then the
     * activity.
     */
    public void onBackPressed(){
        Timber.i("onBackPressed >>> mPingJS = %s", mPingJS);

        if(mPingJS){
            mWebViewClient.callHandler("handleBackPressed");
        }else{

            if (mWebView != null && mWebView.canGoBack() ) {

                mWebView.goBack();
            } else {

                if(mWebWidgetCallback != null) {
                    mWebWidgetCallback.onBack();
                } else {
                    mActivity.onBackPressed();
                }
            }

        }
    }

    /**
     * Must be forwarded by the host for the upload, account-info and ID events. The upload branch
     * hides the waiting dialog before checking the code; a non-200 code shows the message and
     * returns, leaving mRepCallback and mRepValues in place.
     */
    public void onEvent(ApiEvent apiEvent){

        if(ApiEvent.EventType.WB_UPLOAD_RES_API == apiEvent.getEventType()){
            hideWaittingDialog();
            if(apiEvent.getCode() != 200){
                ToastUtils.showObjectOrDefault(mActivity, apiEvent.getMessage(), "");
                return;
            }

            if(apiEvent.getData() != null){
                // The upload event's data is cast to JSONObject before it is passed to
                // onUploadResResult.
                onUploadResResult((JSONObject) apiEvent.getData());
            }
        } else if (ApiEvent.EventType.WB_ORG_ACCOUNT_INFO == apiEvent.getEventType()
                || ApiEvent.EventType.WB_USER_ACCOUNT_INFO == apiEvent.getEventType()
                || ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO == apiEvent.getEventType()) {

            // User, org and group account info all lead to the same deduct dialog, and only when
            // the code is 200.
            if (apiEvent.getCode() == 200) {
                onHandleDeductConfirm();
            }

        } else if (ApiEvent.EventType.WB_SYSTEM_HANDLER_GET_ID_API == apiEvent.getEventType()) {
            // The ID dialog appears only for code 200 with data; the data's string form is shown
            // and copied.
            if (apiEvent.getCode() != 200 || apiEvent.getData() == null) {
                return;
            }

            dialogCopyID(apiEvent.getData().toString());
        }

    }

    /**
     * Forwarding pauses and resumes the WebView with the host; both are no-ops after destroy.
     */
    public void onPause(){
        if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    public void onResume(){
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    /**
     * Can be set at any time after construction; until it is, back requests and handleGotoMap fall
     * back or do nothing as described at the field.
     */
    public void regCallback(WebWidgetCallback callback){
        this.mWebWidgetCallback = callback;
    }

    /**
     * 功能 or 方法
     *
     * @param handlerName  功能入口
     * @param handlerValue 处理回调
     */
    public void registerHandler(String handlerName, WebViewJSClient.WVJBHandler handlerValue) {
        // Handlers added here skip runOnUiThreadCallback and deHandlerCallBack, so they run on
        // whatever thread the bridge calls them on and must switch to the UI thread themselves
        // before touching views.
        if (mWebViewClient != null) {
            mWebViewClient.registerHandler(handlerName, handlerValue);
        }
    }

    public void reload(){
        if(mWebView != null){
            mWebView.reload();
        }
    }

    /**
     * Affects only later handleGetUserInfo replies.
     */
    public void setOrgId(String orgId){
        Timber.i("setOrgId >>> orgId = %s", orgId);
        this.mOrgId = orgId;
    }

    /**
     * Bridge client that decides how navigations load and starts the ping check after each page
     * finishes.
     */
    class MyWebViewJSClient extends WebViewJSClient {

        private MyWebViewJSClient(WebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.i("JSClient >>> shouldOverrideUrlLoading >>> url = %s", url);

            // A URL containing this fixed token closes the host activity instead of loading.
            if(url.contains("ceu53z4zmxaxczqk")) {
                mActivity.finish();
                return true;
            }

            // Bridge scheme URLs are left to the base client, which carries the page's messages.
            if (url.startsWith("wvjbscheme")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                boolean isIntercepted = mAliPayPlatform.interceptUrl(view, url);
                Timber.i("JSClient >>> shouldOverrideUrlLoading >>> isIntercepted = %s", isIntercepted);
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
                return true;
            } else {
                // Every other scheme is handed to an external app; for example, a tel: URL matches
                // none of the prefixes above and goes to openExternalApp.
                ActivityLauncher.openExternalApp(mActivity, url);
                return true;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.i("JSClient >>> onPageStarted >>> url = %s", url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Timber.i("JSClient >>> onLoadResource >>> url = %s", url);
            super.onLoadResource(view, url);
        }

        /**
         * After each page finishes, the head markup is read; if it carries the bridge marker,
         * mPingJS is set without a ping, otherwise callHandlePingJS probes the page and resets the
         * flag first.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            Timber.i("JSClient >>> onPageFinished >>> url = %s", url);
            super.onPageFinished(view, url);
            //js与原生连接
            mWebViewClient.executeJavascript("'<head>'+document.getElementsByTagName('head')[0].innerHTML+'</head>'", new WebViewJSClient.JavascriptCallback() {
                @Override
                public void onReceiveValue(String value) {
                    Timber.i("onPageFinished >>> onReceiveValue value: %s", value);
                    if(!TextUtils.isEmpty(value) && value.contains("wbjsb-c57d9081eb")){
                        Timber.i("donot call ping js");
                        mPingJS = true;
                    }else{
                        callHandlePingJS();
                    }
                }
            });
        }


        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            Timber.i("JSClient >>> onReceivedClientCertRequest >>> ");
            super.onReceivedClientCertRequest(view, request);
        }

        /**
         * The SSL error decision is left to WebViewUtil.onReceivedSslError; super is not called.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Timber.i("JSClient >>> onReceivedSslError >>> ");
            WebViewUtil.onReceivedSslError(mActivity, webView, sslErrorHandler, sslError);
        }


    }

    /**
     * Host hooks: onFullScreen is called on both entering and leaving full-screen video, onBack by
     * handleGoBack and by the last step of onBackPressed, and onHandleGotoMap by handleGotoMap.
     */
    public interface WebWidgetCallback{
        void onFullScreen();
        void onBack();
        void onHandleGotoMap(String title, String sid, int mapType, String actId);
    }

}

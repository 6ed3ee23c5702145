package com.youth.weibang.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.SchemePaymentActivity;
import com.youth.weibang.ui.SchemeShareActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

/**
 * 功能描述：伪协议处理的事件处理类
 */
public class SchemeLauncher {

    private Activity activity = null;
    /**
     * Told the outcome by notifyFailure and notifySuccess, and may be null. The share routes and
     * the analysis requests make neither call from the constructor.
     */
    private ResultCallback callback = null;

    public interface ResultCallback {
        public void onSuccess();
        public void onFailure();
    }

    /**
     * Checks run in this order: null intent, payment host, login state, the other yuanjiao hosts,
     * then ACTION_SEND and ACTION_SEND_MULTIPLE by MIME type. Anything left, such as an unknown
     * yuanjiao host or a video share, reaches notifyFailure.
     */
    public SchemeLauncher(Activity activity, Intent intent, ResultCallback callback) {
        if (this.activity == null) {
            this.activity = activity;
        }
        if (this.callback == null) {
            this.callback = callback;
        }

        if (intent == null) {
            Timber.i("initData intent is null");
            notifyFailure();
            return;
        }

        // Restores the sync connection's saved host, token and account before any routing, so a
        // link or share that starts the app is sent as the signed-in user.
        clearPendingState();

        Uri uri = intent.getData();
        if (uri != null) {
            Timber.i("initData >>> scheme = %s, host = %s, url = %s", uri.getScheme(), uri.getHost(), uri.toString());
        }

        String intentAction = intent.getAction();
        String intentType = intent.getType();
        Timber.i("initData >>> intentAction = %s, intentType = %s", intentAction, intentType);

        int faceType = AppInfo.getAppFaceType(activity);
        boolean isLogin = AppPrefs.isSpLoginStatus(activity);

        // The payment host is matched before the login check, so it is analysed even for a
        // signed-out user, using whatever currentUserId returns.
        if (uri != null && TextUtils.equals(uri.getScheme(), "yuanjiao") && TextUtils.equals(uri.getHost(), "ul7eT7QF")) {
            MessageApi.analyzeSchemaPay(currentUserId(), uri.toString(), faceType);
            return;
        } else if (!isLogin) {
            startLogin(intent);
            return;
        } else if (uri != null && TextUtils.equals(uri.getScheme(), "yuanjiao")) { // 应用内伪协议链接, yuanjiao://

            if (TextUtils.equals(uri.getHost(), "gpeorjv8")) { // 应用内动作解析
                MessageApi.analyzeInSchema(currentUserId(), uri.toString(), faceType);
                return;
            } else if (TextUtils.equals(uri.getHost(), "e2ujq0il")) { // 外部跳转解析
                MessageApi.analyzeOutSchema(currentUserId(), uri.toString(), faceType);
                return;
            } else if (TextUtils.equals(uri.getHost(), "lsnfhewk")) { // yuanjiao://lsnfhewk 系统分享数据解析
                // The share card travels as a Serializable extra. Any other type, or a missing
                // extra, becomes null, and sendShareScheme then sends nothing.
                Serializable extraDef = intent.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
                SchemeCardDef tempDef = extraDef instanceof SchemeCardDef ? (SchemeCardDef) extraDef : null;
                sendShareScheme(tempDef, "azC6N0QECXAugXFr");
                return;
            }

        } else if (TextUtils.equals(Intent.ACTION_SEND, intentAction) && intentType != null) {
            // A send intent with no MIME type falls through to the failure report below.
            if (intentType.startsWith("text/")) { // 文本/url
                handleShareText(intent);
                return;
            } else if (intentType.startsWith("image/")) { // 单张图片
                shareSingleImage(intent);
                return;
            }
        } else if (TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, intentAction) && intentType != null) {
            // Multiple shares that are not images fall through to notifyFailure.
            if (intentType.startsWith("image/")) { // 多张图片
                shareMultipleImages(intent);
                return;
            }
        }

        notifyFailure();
    }

    /**
     * 系统分享数据包发送
     */
    private void sendShareScheme(SchemeCardDef def, String ctrlNum) {
        // A null definition sends nothing and reports no failure. ctrlNum is the fixed string for
        // scheme, webpage and ready-made card shares, and empty for text and image shares.
        Timber.i("apiSystemShareScheme >>> ");
        if (def != null) {
            int faceType = AppInfo.getAppFaceType(activity);
            MessageApi.shareSystemScheme(currentUserId(), faceType, ctrlNum, def);
        }
    }

    private void notifyFailure() {
        Timber.i("failCallback >>> ");
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * 解析完成后，根据动作类型进行跳转
     *
     */
    private void dispatchAnalyzedScheme(SchemeCardDef def) {
        // A null card or action reports failure. Otherwise success is reported before navigating.
        // The three contact-transfer types open contact selection with the whole card,
        // AlipayPayment opens the payment screen with just the action, and all other types go to
        // QRActionJumper.
        Timber.i("onAnalyzeSchemaResult >>> ");
        if (def == null || def.getActionDef() == null) {
            notifyFailure();
            return;
        }

        notifySuccess();

        QRActionDef actionDef = def.getActionDef();
        if (TextUtils.equals(actionDef.getActionType(), "OpenContactsTransferStandardShareMsg") ||
                TextUtils.equals(actionDef.getActionType(), "OpenContactsTransferShareMediaMsg") ||
                TextUtils.equals(actionDef.getActionType(), "OpenContactsTransferCardMsg")) {
            SelectContactActivity.startShareCard(activity, def);
        } else if (TextUtils.equals(actionDef.getActionType(), "AlipayPayment")) {
            SchemePaymentActivity.start(activity, actionDef);
        } else {
            QRActionJumper.jump(activity, def.getActionDef());
        }
    }

    private String currentUserId() {
        return SyncManager.getCurrentUid();
    }

    private void notifySuccess() {
        Timber.i("succeedCallback >>> ");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 分享多张图片
     *
     * @param intent
     */
    private void shareMultipleImages(Intent intent) {
        // Each URI is followed by ";", so URIs a and b give "a;b;". An empty or missing list sends
        // an empty string, with "system_share_pics" as the third newDef argument.
        StringBuffer sbImgUris = new StringBuffer();
        List<Uri> imgUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imgUris != null && imgUris.size() > 0) {
            for (Uri imgUri : imgUris) {
                sbImgUris.append(imgUri.toString());
                sbImgUris.append(";");
            }
        }

        Timber.i("shareMultiplePicStream >>> imgUris=%s", sbImgUris);
        sendShareScheme(SchemeCardDef.newDef("", "", "system_share_pics", sbImgUris.toString(), ""), "");
    }

    /**
     * 分享单张图片
     *
     * @param intent
     */
    private void shareSingleImage(Intent intent) {
        StringBuffer sbImgUris = new StringBuffer();

        // Builds the same ";"-terminated string as shareMultipleImages, so single and multiple
        // image shares produce one definition shape.
        Uri imgUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imgUri != null) {
            sbImgUris.append(imgUri.toString()).append(";");
        }

        Timber.i("shareImgStream >>> imgUris=%s", sbImgUris);
        sendShareScheme(SchemeCardDef.newDef("", "", "system_share_pics", sbImgUris.toString(), ""), "");
    }


    public void clearPendingState() {
        SyncManager.connectPomelo();
    }

    /**
     * 解析第三方分享的文本类型信息
     *
     * @param intent
     */
    void handleShareText(Intent intent) {
        // A webpage_wb extra set to true marks a webpage share and switches to that share's own
        // extras.
        if (intent.getBooleanExtra("webpage_wb", false)) {
            handleWebpage(intent);
            return;
        }

        String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);           // 分享文字
        String shareDescription = intent.getStringExtra(Intent.EXTRA_SUBJECT); // 分享标题
        Uri shareImg = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);   // 分享图片
        Timber.i("handleShareText >>> shareText = %s, shareDesc= %s, uri = %s", shareText, shareDescription, shareImg);

        // Only the shared text is sent; the subject and stream are only logged.
        sendShareScheme(SchemeCardDef.newDef("", "", shareText, "", ""), "");
    }

    /**
     * Entry point for a ready-made card. It is sent with the same fixed control value as the
     * system share host, and null is ignored.
     */
    public void shareScheme(SchemeCardDef def) {
        if (def != null) {
            sendShareScheme(def, "azC6N0QECXAugXFr");
        }
    }

    /**
     * 解析第三方分享的网页链接
     *
     * @param intent
     */
    void handleWebpage(Intent intent) {
        Timber.i("handleWebpage >>> ");
        String id = intent.getStringExtra("webpage_id");
        String url = intent.getStringExtra("webpage_url");
        String imgUrl = intent.getStringExtra("webpage_img_url");
        String desc = intent.getStringExtra("webpage_desc");
        String title = intent.getStringExtra("webpage_title");

        // Arguments go to newDef in the order id, title, description, image URL, page URL; missing
        // extras arrive as null.
        sendShareScheme(SchemeCardDef.newDef(id, title, desc, imgUrl, url), "azC6N0QECXAugXFr");
    }

    /**
     * 没有登录时跳至登录界面
     *
     * @param intent
     */
    public void startLogin(Intent intent) {
        Timber.i("startLogin >>> ");
        // Retargets the incoming intent itself, so its data and share extras reach LoginActivity
        // along with the added relogin flag and marker. Success is reported once the login screen
        // is started.
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("relogin", false);
        intent.putExtra("yuanjiao.intent.extra.EXTRA_TEXT", SchemeShareActivity.TAG);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        notifySuccess();
    }

    /**
     * 监听伪协议解析结果并进行相应的跳转
     */
    public void onEvent(ApiEvent apiEvent) {
        // Only WB_ANALYZE_SCHEMA events are handled; all others are ignored.
        if (ApiEvent.EventType.WB_ANALYZE_SCHEMA == apiEvent.getType()) {
            // Any code other than 200 shows the server message, or a default text, and reports
            // failure.
            if (200 != apiEvent.getCode()) {
                ToastUtils.showObjectOrDefault(activity, apiEvent.getMessage(), "数据解析错误");
                notifyFailure();
                return;
            }

            // Data that is missing or not a SchemeCardDef is ignored without any callback.
            if (apiEvent.getData() == null || !(apiEvent.getData() instanceof SchemeCardDef)) {
                return;
            }

            dispatchAnalyzedScheme((SchemeCardDef) apiEvent.getData());
        }
    }

}

/*
 * A bottom-sheet activity that shares one item (text, an image from a URL, a Base64 image, a web
 * page or a local image file) to WeChat, Weibo, the system chooser, SMS, mail or an in-app scheme
 * share. Callers start it with startShare or startWebShare, which fill intent extras. onCreate
 * reads and normalizes those extras, sets up both SDKs and slides the option panel in. Each button
 * then routes on shareType to a sender that builds the platform request. Most of these paths read
 * and fill the shared shareBitmap field, which a background download may also set at any time. The
 * activity finishes after most sends, on SDK callbacks, or when the panel's roll-down animation
 * ends.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.SchemeLauncher;
import com.youth.weibang.weibo.auth.TokenStore;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ShareMainActivity extends Activity implements IWeiboHandler.Response{

    /**
     * Written into AppContext.topActivityName in onResume, so the app can tell this screen is on
     * top.
     */
    public static String TAG = ShareMainActivity.class.getSimpleName();

    //微信
    private IWXAPI wxApi;

    //微博
    private AuthInfo authInfo;

    //动画效果
    private Animation rollUpAnimation;
    private Animation rollDownAnimation;

    /**
     * The sliding panel of share buttons; it is assigned in initViews and must exist before either
     * roll animation runs.
     */
    private View operationLayout;

    /**
     * Both strings come from intent extras and may be null when an extra is missing. Marker text
     * in them is rewritten by formatShareText on load.
     */
    private String shareContent = "", shareDesc = "";
    /**
     * Selects the branch in every sender. The showShareChooser text option may change it after
     * load. SHARE_TYPE_TEXT can be used here although the constants are declared at the end of the
     * class, because they are compile-time constants.
     */
    private int shareType = SHARE_TYPE_TEXT;    //1-文字，2-图片，3-base64图片, 4-网页 5-本地图片

    /**
     * The one bitmap shared by all image paths. It is filled by the download thread in
     * downloadBitmap, by Base64 or file decoding just before a send, or by decodeWebImageData. It
     * is recycled in onDestroy.
     */
    private Bitmap shareBitmap = null;

    /**
     * Only the value "video_live" changes behavior: WeChat shares get a text or image menu, and
     * SMS image shares send shareDesc as plain text.
     */
    private String fromType = "";

    // 微邦分享网页
    private String webId = "", webTitle = "", webContent = "", webImageUrl = "", webLinkUrl = "", webImageData = "";
    /**
     * Stays null until shareToWeibang runs; after that, onEventMainThread forwards ApiEvents to
     * it.
     */
    private SchemeLauncher schemeShare = null;

    // 微博分享服务
    private IWeiboShareAPI weiboApi = null;

    public ShareMainActivity() {
        // 此请求回调创建后未被使用
        new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The response is told apart by its leading JSON key: a "statuses" object is
                    // parsed as a list and its count is shown, a "created_at" object counts as a
                    // share success, and any other non-empty text is shown as is. The activity
                    // finishes in every case.
                    if (response.startsWith("{\"statuses\"")) {
                        StatusList statusList = StatusList.parse(response);
                        if (statusList != null && statusList.total_number > 0) {
                            ToastUtils.showText(ShareMainActivity.this, "获取微博信息流成功, 条数: " + statusList.statusList.size());
                        }
                    } else if (response.startsWith("{\"created_at\"")) {
                        ToastUtils.showResText(ShareMainActivity.this, R.string.weibosdk_demo_toast_share_success);
                    } else {
                        ToastUtils.showText(ShareMainActivity.this, response);
                    }
                }
                ShareMainActivity.this.finish();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ErrorInfo info = ErrorInfo.parse(e.getMessage());
                Log.i(TAG, info.toString());
                ToastUtils.showToast(ShareMainActivity.this, info.toString(), 1);
                ShareMainActivity.this.finish();
            }
        };
    }

    /**
     * @see {@link Activity#onCreate}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        // setTheme only takes effect before the content view is inflated, so initTheme must run
        // before setContentView.
        initTheme();
        setContentView(R.layout.select_share_way_layout);
        // Needed so onEventMainThread receives ApiEvents for the scheme share; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        //初始化数据
        initData();

        //初始化微信SDK
        initWeixin();
        //初始化微博SDK
        initWeiboSdk(savedInstanceState);

        //初始化View
        initViews();

        //执行动画
        runRollUpAnimation(100);
    }

    /**
     * Hands the result of the Weibo authorization screen to ssoHandler, which then calls the
     * WeiboAuthCallback passed to authorize.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo app returns share results by relaunching this activity. Passing this as the
        // handler routes the result to onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.topActivityName = TAG;
    }

    @Override
    protected void onDestroy() {
        // Recycles the bitmap once, since several paths may have replaced or filled it during the
        // activity's life.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 将事件转交给微邦分享处理
    public void onEventMainThread(ApiEvent event) {
        if (schemeShare != null) {
            schemeShare.onEvent(event);
        }
    }

    /**
     * Back does not finish at once: it runs the roll-down animation, whose end listener calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        runRollDownAnimation();
    }

    /**
     * 微博分享结果回调
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 map to success, cancel and failure toasts. Any other code shows
        // nothing, but the activity still finishes.
        switch (baseResp.errCode) {
            case 0:
                ToastUtils.showResText(this, R.string.weibosdk_demo_toast_share_success);
                break;
            case 1:
                ToastUtils.showResText(this, R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2:
                ToastUtils.showText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg);
                break;
        }
        finish();
    }

    /**
     * The share type values match the SHARE_TYPE_* constants. For type 2 shareContent is an image
     * URL, for 3 a Base64 string, and for 5 a local file path.
     */
    public static void startShare(Activity activity, String shareContent, int shareType, String shareDesc, String fromType) {
        Timber.i("startShare >>> shareType = %s", shareType);
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_content", shareContent);
        intent.putExtra("share_desc", shareDesc);
        intent.putExtra("key_from_type", fromType);
        activity.startActivity(intent);
    }

    /**
     * Always uses SHARE_TYPE_WEB. webImageData, when non-empty, is Base64 image data that takes
     * priority over the downloaded webImageUrl image at send time.
     */
    public static void startWebShare(Context context, String webId, String webTitle, String webContent, String webImageUrl, String webImageData, String webLinkUrl) {
        Intent intent = new Intent(context, ShareMainActivity.class);
        intent.putExtra("share_type", SHARE_TYPE_WEB);
        intent.putExtra("extrawebid", webId);
        intent.putExtra("extrawebtitle", webTitle);
        intent.putExtra("extrawebcontent", webContent);
        intent.putExtra("extrawebimageulr", webImageUrl);
        intent.putExtra("extrawebimagedata", webImageData);
        intent.putExtra("extraweblinkulr", webLinkUrl);
        context.startActivity(intent);
    }

    private void initTheme() {
        Timber.i("initTheme >>> ");
        int themeStyle = ThemeHelper.getThemeStyle(this);
        // Each known skin style maps to its translucent activity theme. Unknown styles fall back
        // to the Weibang5 translucent theme.
        if (themeStyle == R.style.youth_weibang_Skin_Weibang4) {
            setTheme(R.style.Theme_Youth_Weibang4_Translucent_Activity);
        } else if (themeStyle == R.style.youth_weibang_Skin_Weibang5) {
            setTheme(R.style.Theme_Youth_Weibang5_Translucent_Activity);
        } else if (themeStyle == R.style.youth_weibang_Skin_Weibang6) {
            setTheme(R.style.Theme_Youth_Weibang6_Translucent_Activity);
        } else if (themeStyle == R.style.youth_weibang_Skin_Weibang7) {
            setTheme(R.style.Theme_Youth_Weibang7_Translucent_Activity);
        } else if (themeStyle == R.style.youth_weibang_Skin_Weibang8) {
            setTheme(R.style.Theme_Youth_Weibang8_Translucent_Activity);
        } else {
            setTheme(R.style.Theme_Youth_Weibang5_Translucent_Activity);
        }

    }

    /**
     * 初始化分享内容
     */
    private void initData() {
        Timber.i("initData >>> ");
        this.shareContent = getIntent().getStringExtra("share_content");
        if (!TextUtils.isEmpty(this.shareContent)) {
            // Formatting runs on the content for every type, URLs and Base64 included. It only
            // changes text that contains [#...#] markers.
            this.shareContent = formatShareText(this.shareContent);
        }
        this.shareType = getIntent().getIntExtra("share_type", SHARE_TYPE_TEXT);
        this.shareDesc = getIntent().getStringExtra("share_desc");
        fromType = getIntent().getStringExtra("key_from_type");
        if (!TextUtils.isEmpty(this.shareDesc)) {
            this.shareDesc = formatShareText(this.shareDesc);
        }
        Timber.i("initData mShareContent = %s, mShareType = %s, mShareDesc = %s", this.shareContent, this.shareType, this.shareDesc);

        // Image URLs start downloading here so the bitmap is likely ready when a button is
        // pressed. The description is copied to the clipboard, because several targets drop the
        // text that goes with an image.
        if (this.shareType == SHARE_TYPE_IMG) {
            //复制到剪切板
            ClipboardUtils.copyToClipboard(this, this.shareDesc);
            downloadBitmap(this.shareContent);
        } else if (this.shareType == SHARE_TYPE_TEXT) {

        } else if (this.shareType == SHARE_TYPE_IMG_BASE64) {
            //复制到剪切板
            ClipboardUtils.copyToClipboard(this, this.shareDesc);
        } else if (this.shareType == SHARE_TYPE_WEB) {
            webId = getIntent().getStringExtra("extrawebid");
            webTitle = getIntent().getStringExtra("extrawebtitle");
            webContent = getIntent().getStringExtra("extrawebcontent");
            webImageUrl = getIntent().getStringExtra("extrawebimageulr");
            webLinkUrl = getIntent().getStringExtra("extraweblinkulr");
            webImageData = getIntent().getStringExtra("extrawebimagedata");
            // Starts the thumbnail download early; sendWebpageToWX prefers webImageData when it is
            // present.
            downloadBitmap(webImageUrl);
            Timber.i("initData mWebId = %s, mWebTitle = %s, mWebContent = %s, mWebImageUrl = %s, mWebLinkUrl = %s", webId, webTitle, webContent, webImageUrl, webLinkUrl);
        }

    }

    /**
     * 初始化微信SDK
     */
    private void initWeixin() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // The scheme-share button is shown only for web pages, matching shareToWeibang, which does
        // nothing for other types.
        if (this.shareType == SHARE_TYPE_WEB) {
            findViewById(R.id.share_weibang).setVisibility(View.VISIBLE);   // 展示微邦
        }
        //出现动画
        rollUpAnimation = AnimationUtils.loadAnimation(this, R.anim.roll_up);
        //消失动画
        rollDownAnimation = AnimationUtils.loadAnimation(this, R.anim.roll_down);
        // The roll-down animation is the single exit path for back presses and outside taps.
        // Finishing with overridePendingTransition(0, 0) avoids a second window animation after
        // the panel has already slid away.
        rollDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //点击外部,则消失
        findViewById(R.id.share_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runRollDownAnimation();
            }
        });

        //操作区域
        operationLayout = findViewById(R.id.share_operation_layout);

        //微信
        findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstallWeixin = wxApi.isWXAppInstalled();
                if (isInstallWeixin) {
                    // false selects the chat scene; the pengyouquan button passes true for the
                    // timeline scene.
                    showShareChooser(false);
                } else {
                    ToastUtils.showText(ShareMainActivity.this, "您还没有安装微信");
                }
            }
        });
        findViewById(R.id.share_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstallWeixin = wxApi.isWXAppInstalled();
                if (isInstallWeixin) {
                    int wxSdkVersion = wxApi.getWXAppSupportAPI();
                    // Sharing to the timeline requires the supported API level reported by the
                    // WeChat app to be at least this constant. Lower values show the
                    // unsupported-version toast.
                    if (wxSdkVersion >= 0x21020001) {
                        showShareChooser(true);
                    } else {
                        ToastUtils.showText(ShareMainActivity.this, "您安装的微信版本不支持分享到朋友圈");
                    }
                } else {
                    ToastUtils.showText(ShareMainActivity.this, "您还没有安装微信");
                }
            }
        });

        //微博
        findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("mAccessToken.isSessionValid() = %s", accessToken.isSessionValid());
                boolean isInstallWeibo = weiboApi.isWeiboAppInstalled();
                if (isInstallWeibo) {
                    // With a stored valid token the share goes out directly. Otherwise SSO
                    // authorization starts, and WeiboAuthCallback.onComplete calls sendSinaMessage
                    // once a valid token arrives.
                    if (accessToken != null && accessToken.isSessionValid()) {
                        sendSinaMessage();
                    } else {
                        //未授权
                        if (ssoHandler != null) {
                            ssoHandler.authorize(new WeiboAuthCallback());
                        }
                    }
                } else {
                    ToastUtils.showText(ShareMainActivity.this, "您还没有安装微博");
                }
            }
        });

        //系统分享
        findViewById(R.id.share_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing right after starting the chooser is fine because the chooser intent is
                // fully built and started before finish.
                shareBySystem();
                finish();
            }
        });

        //短信
        findViewById(R.id.share_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareBySms and shareByMail write shareBitmap to a file, so Base64 content must
                // be decoded into it first. URL images rely on the earlier download instead.
                if (shareType == SHARE_TYPE_IMG_BASE64) {
                    //如果是base64图片,需要从base64内容解析bitmap
                    shareBitmap = decodeBase64Bitmap(shareContent);
                }
                shareBySms();
            }
        });

        //邮件
        findViewById(R.id.share_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareType == SHARE_TYPE_IMG_BASE64) {
                    //如果是base64图片,需要从base64内容解析bitmap
                    shareBitmap = decodeBase64Bitmap(shareContent);
                }
                shareByMail();
            }
        });

        // 分享微邦
        findViewById(R.id.share_weibang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享网页到微邦
                shareToWeibang();
            }
        });
    }

    /**
     * 执行滑出动画
     * @param time 执行时间
     */
    private void runRollUpAnimation(long time) {
        // Runs on the main looper, which is needed to touch views. Visibility is set after the
        // animation starts so the panel appears as it slides up.
        new Handler(getMainLooper()).postAtTime(new Runnable() {
            @Override
            public void run() {
                operationLayout.clearAnimation();
                operationLayout.setAnimation(rollUpAnimation);
                rollUpAnimation.start();

                operationLayout.startAnimation(rollUpAnimation);
                operationLayout.setVisibility(View.VISIBLE);
            }
        }, time);
    }

    /**
     * 执行滑入动画
     */
    private void runRollDownAnimation() {
        // Only hides the panel. The actual finish happens in rollDownAnimation's onAnimationEnd.
        dismissOperationLayout();
    }


    /**
     *
     * 展示分享选择
     * @param isTimeline 是否为分享到"朋友圈"
     */
    private void showShareChooser(final boolean isTimeline) {
        // For live video shares the user picks text or image. The text option rewrites shareType
        // and shareContent to share shareDesc alone. The image option sends the bitmap downloaded
        // from shareContent.
        if (TextUtils.equals(fromType, "video_live")) {
            List<ListMenuItem> shareMenuItems = new ArrayList<>();
            shareMenuItems.add(new ListMenuItem("文本", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    shareType = SHARE_TYPE_TEXT;
                    shareContent = shareDesc;
                    dispatchShare(isTimeline);
                }
            }));
            shareMenuItems.add(new ListMenuItem("图片", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    shareType = SHARE_TYPE_IMG;
                    dispatchShare(isTimeline);
                    ToastUtils.showText(ShareMainActivity.this, "视频内容已复制到剪切板");
                }
            }));
            DialogUtils.showListDialog(this, "选择分享", shareMenuItems);
        } else {
            dispatchShare(isTimeline);
        }
    }

    /**
     * 分发分享事件
     *
     * @param isTimeline 是否为分享到"朋友圈"
     */
    private void dispatchShare(boolean isTimeline) {
        // Each type reaches one WeChat sender. The activity finishes after the request is handed
        // to WeChat, and also for an unknown type, which sends nothing.
        switch (this.shareType) {
            case SHARE_TYPE_TEXT:
                sendTextToWX(this.shareContent, isTimeline);
                break;
            case SHARE_TYPE_IMG:
                sendImageToWX(isTimeline);
                break;
            case SHARE_TYPE_IMG_BASE64:
                sendBase64ImageToWX(this.shareContent, isTimeline);
                break;
            case SHARE_TYPE_WEB:
                sendWebpageToWX(isTimeline);
                break;
            case SHARE_TYPE_IMG_URI:
                sendImageUriToWX(isTimeline);
                break;
        }

        finish();
    }

    /**
     * 文字分享至系统
     *
     * @param content 文字内容
     */
    private void shareTextBySystem(String content) {
        String type = "text/plain";
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            // Shows a chooser; any exception while starting it, such as no matching app, becomes
            // the "no app found" toast.
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "选择应用"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "未找到可以分享的应用");
        }
    }

    /**
     * 网页分享至系统
     *
     * @param webId       网页ID
     * @param webTitle    网页标题
     * @param webContent  网页主要内容
     * @param webImageUrl 图片URL
     * @param webLinkUrl  网页URL
     */
    private void shareWebpageBySystem(String webId, String webTitle, String webContent, String webImageUrl, String webLinkUrl) {
        String type = "text/plain";
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);

            shareIntent.putExtra(Intent.EXTRA_TEXT, webTitle + webLinkUrl);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, webContent);
            shareIntent.putExtra("webpage_wb", true);
            shareIntent.putExtra("webpage_id", webId);
            shareIntent.putExtra("webpage_title", webTitle);
            shareIntent.putExtra("webpage_desc", webContent);
            shareIntent.putExtra("webpage_img_url", webImageUrl);
            shareIntent.putExtra("webpage_url", webLinkUrl);

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, "选择应用"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "未找到可以分享的应用");
        }
    }

    /**
     * 分享至系统
     */
    private void shareBySystem() {
        // Image URL and Base64 types go through a cache file made by
        // BitmapUtils.saveBitmapToCache. Local image paths are forwarded as they are. Only the web
        // type uses the text chooser with webpage extras.
        Bitmap bitmap;
        String path;
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                shareTextBySystem(this.shareContent);
                break;
            case SHARE_TYPE_IMG:
                path = BitmapUtils.saveBitmapToCache(this, shareBitmap);
                forwardImage(path);
                break;
            case SHARE_TYPE_IMG_BASE64:
                bitmap = decodeBase64Bitmap(this.shareContent);
                shareBitmap = bitmap;
                path = BitmapUtils.saveBitmapToCache(this, shareBitmap);
                forwardImage(path);
                break;
            case SHARE_TYPE_WEB:
                shareWebpageBySystem(webId, webTitle, webContent, webImageUrl, webLinkUrl);
                break;
            case SHARE_TYPE_IMG_URI:
                path = this.shareContent;
                forwardImage(path);
                break;
        }

    }

    /**
     * 转发图片到系统
     *
     * @param imgPath 图片路径
     */
    private void forwardImage(String imgPath) {
        Timber.i("forwardImage >>> imgPath = %s", imgPath);
        // An empty path, for example when no bitmap could be saved, ends with the same toast used
        // for a missing target app.
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showText(this, "未找到可以分享的应用");
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String type = "image/*";
            intent.setType(type);
            Uri imageUri = Uri.fromFile(new File(imgPath));
            Timber.i("forwardImage >>> imageUri = %s", imageUri);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The description travels with the image as EXTRA_TEXT; receivers may ignore it.
            intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "选择应用"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "未找到可以分享的应用");
        }
    }

    /**
     * 通过短信分享
     */
    private void shareBySms() {
        try {
            Intent intent = null;
            if (shareType == SHARE_TYPE_TEXT) {
                // SENDTO with an empty "smsto:" URI opens an SMS composer with no recipient, and
                // sms_body fills the message.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", shareContent);
            } else if (shareType == SHARE_TYPE_IMG || shareType == SHARE_TYPE_IMG_BASE64) {
                if (TextUtils.equals(fromType, "video_live")) {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", shareDesc);
                } else {
                    // Image shares use ACTION_SEND with a file URI, so the bitmap must first be
                    // written to a new file from FileUtil. This path needs shareBitmap to be set.
                    intent = new Intent(Intent.ACTION_SEND);
                    String type = "image/*";
                    intent.setType(type);
                    intent.putExtra("sms_body", shareDesc);
                    File file = FileUtil.getNewIndividualFile(this);
                    BitmapUtil.saveFile(file, shareBitmap);
                    Uri imageUri = Uri.fromFile(file);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
            } else if (shareType == SHARE_TYPE_WEB) {
                // 分享网页除卡片方式
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", webTitle + webLinkUrl);
            } else if (shareType == SHARE_TYPE_IMG_URI) {
                intent = new Intent(Intent.ACTION_SEND);
                String type = "image/*";
                intent.setType(type);
                intent.putExtra("sms_body", shareDesc);
                // SHARE_TYPE_IMG_URI content is a plain file path, as in shareBySystem and
                // loadBitmapFromPath.
                Uri imageUri = Uri.fromFile(new File(shareContent));
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                // Unknown types start nothing and show no toast, and the activity stays open.
                return;
            }

            // Unlike the system share button, SMS and mail do not finish the activity after
            // starting the target.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "未找到可以分享的应用");
        }
    }


    /**
     * 通过电子邮件分享
     */
    private void shareByMail() {
        try {
            Intent intent = null;
            // The "mailto:" URI with ACTION_VIEW targets mail apps; image variants are wrapped in
            // a chooser titled "发送邮件".
            Uri uri = Uri.parse("mailto:");
            if (shareType == SHARE_TYPE_TEXT) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                startActivity(intent);
            } else if (shareType == SHARE_TYPE_IMG || shareType == SHARE_TYPE_IMG_BASE64) {

                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
                File file = FileUtil.getNewIndividualFile(this);
                BitmapUtil.saveFile(file, shareBitmap);
                Uri imageUri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent = Intent.createChooser(intent, "发送邮件");
                startActivity(intent);
            } else if (shareType == SHARE_TYPE_WEB) {
                // 分享网页除卡片方式
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, webTitle + webLinkUrl);
                startActivity(intent);
            } else if (shareType == SHARE_TYPE_IMG_URI) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
                Uri imageUri = Uri.fromFile(new File(shareContent));
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent = Intent.createChooser(intent, "发送邮件");
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "未找到可以分享的应用");
        }
    }

    /**
     * 分享网页到微邦
     */
    private void shareToWeibang() {
        // Only web pages can be shared this way. The SchemeLauncher keeps the built intent and
        // result callback; both success and failure finish the activity.
        if (shareType == SHARE_TYPE_WEB) {
            String schemeUrl = String.format("%s://%s", "yuanjiao", "lsnfhewk");
            SchemeCardDef def = SchemeCardDef.newDef(webId, webTitle, webContent, webImageUrl, webLinkUrl);
            Intent intent = new Intent(ShareMainActivity.this, SchemeShareActivity.class);
            intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", def);
            intent.setData(Uri.parse(schemeUrl));

            schemeShare = new SchemeLauncher(ShareMainActivity.this, intent, new SchemeLauncher.ResultCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFailure() {
                    finish();
                }
            });
        }
    }


    /**
     * 根据不同的消息类型，发送不同的消息
     */
    private void sendSinaMessage() {
        Timber.i("sinaMessage mWeiboShareAPI.isWeiboAppInstalled() = %s", weiboApi.isWeiboAppInstalled());
        if (weiboApi.isWeiboAppInstalled()) {
            // Text sends a text object only. All three image types send an image plus optional
            // text. Web pages send text and image together through sendWeiboMultiMessage.
            switch (shareType) {
                case SHARE_TYPE_TEXT:
                    // 1. 发送文本消息
                    sendWeiboMessage(true, false);
                    break;
                case SHARE_TYPE_IMG:
                    // 2. 发送图片消息
                    sendWeiboMessage(false, true);
                    break;
                case SHARE_TYPE_IMG_BASE64:
                    // 2. 发送base64图片消息
                    sendWeiboMessage(false, true);
                    break;
                case SHARE_TYPE_IMG_URI:
                    sendWeiboMessage(false, true);
                    break;
                case SHARE_TYPE_WEB:
                    // 3. 发送图文消息sendWeiboMultiMessage
                    sendWeiboMultiMessage(true, true, false, false, false);
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showText(this, "您还没有安装微博");
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendWeiboMessage(boolean hasText, boolean hasImage) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();


        if (hasText) {
            weiboMessage.textObject = buildWeiboTextObject();
        }

        if (hasImage) {
            // For image shares text is added only when there is a description, so a bare image is
            // not paired with an empty text object.
            if (!TextUtils.isEmpty(shareDesc)) {
                weiboMessage.textObject = buildWeiboTextObject();
            }
            weiboMessage.imageObject = buildWeiboImageObject();
        }


        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;


        // 3. 发送请求消息到微博，唤起微博分享界面
        boolean req = weiboApi.sendRequest(this, request);
        // A false return means the Weibo app could not be launched with the request; the activity
        // stays open in that case.
        if (!req) {
            ToastUtils.showText(this, "分享失败");
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendWeiboMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {
        Timber.i("sendMultiMessage: hasText = %s, hasImage = %s, hasWebpage = %s, hasMusic = %s, hasVideo = %s", hasText, hasImage, hasWebpage, hasMusic, hasVideo);

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (hasText) {
            weiboMessage.textObject = buildWeiboTextObject();
        }

        // buildWeiboImageObject may return null when no bitmap is available, and the request then
        // goes out with text only.
        if (hasImage) {
            weiboMessage.imageObject = buildWeiboImageObject();
        }


        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        boolean req = weiboApi.sendRequest(this, request);
        Timber.i("sendMultiMessage: req = %s", req);
        if (!req) {
            ToastUtils.showText(this, "分享失败");
        }
    }

    private void sendBase64ImageToWX(String base64, boolean isTimeline) {
        Timber.i("sendImageBase64ToWX:  isTimeline = %s", isTimeline);
        // Decoding replaces shareBitmap before sendImageToWX, which reads only that field.
        shareBitmap = decodeBase64Bitmap(base64);
        sendImageToWX(isTimeline);
    }

    /**
     * Returns null for null or empty input and when the bytes are not a decodable image.
     * Base64.decode throws IllegalArgumentException on malformed input.
     */
    private Bitmap decodeBase64Bitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }

        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void sendImageUriToWX(boolean isTimeline) {
        Timber.i("sendImageUriToWX:  isTimeline = %s", isTimeline);
        // For SHARE_TYPE_IMG_URI the content is a file path, decoded fresh on each send.
        Bitmap bitmap = loadBitmapFromPath(this.shareContent);
        shareBitmap = bitmap;
        sendImageToWX(isTimeline);
    }

    private void sendImageToWX(boolean isTimeline) {
        Timber.i("sendImageToWX: isTimeline = %s", isTimeline);
        // For the image URL type this is null until the background download has finished, so an
        // early tap reports failure.
        if (shareBitmap == null) {
            ToastUtils.showText(this, "分享失败");
            return;
        }

        try {
            // The full bitmap goes in the image object, and the PNG bytes only serve as the
            // thumbnail. A 20,000-byte PNG is under 26 × 1024 = 26,624 bytes and is used directly;
            // a 40,000-byte one is recompressed to fit that target.
            byte[] bmpBytes = BitmapUtil.compressToPng(shareBitmap, false);
            Timber.i("sendImageToWX >>> bmpBytes size = %s", bmpBytes.length);
            WXImageObject imageObject = new WXImageObject(shareBitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            if (bmpBytes.length < 26 * 1024) {
                msg.thumbData = bmpBytes;
            } else {
                Timber.i("sendImageToWX >>> compressImageBytes 32 * 1024");
                byte[] compressImageBytes = BitmapUtils.compressBitmapToBytes(shareBitmap, 26 * 1024);
                msg.thumbData = compressImageBytes;
            }
            if (msg.thumbData != null) {
                Timber.i("sendImageToWX >>> thumbData size = %s", msg.thumbData.length);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("img");
            req.message = msg;
            // true picks the timeline (pengyouquan) scene, false the chat scene.
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean sendReq = wxApi.sendReq(req);
            Timber.i("sendImageToWX: mIwxapi.sendReq = %s", sendReq);
            if (!sendReq) {
                ToastUtils.showText(this, "分享失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "分享失败");
        }
    }

    private String createTransaction(String type) {
        // Prefixes the type to the current milliseconds, e.g. "img" followed by the millisecond
        // count, so WeChat responses can be matched to the kind of request.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享文本到微信
     *
     * @param text 文本字符串
     * @param isTimeline 是否为分享到"朋友圈"
     */
    private void sendTextToWX(String text, boolean isTimeline) {
        Timber.i("sendTextToWX: text = %s", text);
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The text is also set as the description, so the message has preview text.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sendReq = wxApi.sendReq(req);
        if (!sendReq) {
            ToastUtils.showText(this, "分享失败");
        }

    }

    private void sendWebpageToWX(boolean isTimeline) {
        Timber.i("sendWebpageToWX: >>>");
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webLinkUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = webTitle;
        msg.description = webContent;
        msg.messageExt = webContent;

        // Base64 data from the caller, when present, overrides any bitmap already downloaded from
        // webImageUrl.
        decodeWebImageData();
        if (shareBitmap != null) {

            byte[] bmpBytes = BitmapUtil.compressToPng(shareBitmap, false);
            // Web page thumbnails allow 32 × 1024 = 32,768 bytes, a larger limit than the 26,624
            // used for image thumbnails.
            if (bmpBytes.length < 32 * 1024) {
                msg.thumbData = bmpBytes;
            } else {
                Timber.i("sendWebpageToWX >>> compressImageBytes 32 * 1024");
                byte[] compressImageBytes = BitmapUtils.compressBitmapToBytes(shareBitmap, 32 * 1024);
                msg.thumbData = compressImageBytes;
            }
        } else {
            // With no bitmap yet, the page is sent without a thumbnail. The download started here
            // can only help a later send.
            downloadBitmap(webImageUrl);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sendReq = wxApi.sendReq(req);
        Timber.i("sendWebpageToWX: sendReq = %s", sendReq);

        if (!sendReq) {
            ToastUtils.showText(this, "分享失败");
        }
    }

    /**
     * 构建WeiboMultiMessage中的微博文本分享内容
     *
     * @return TextObject
     */
    private TextObject buildWeiboTextObject() {
        TextObject textObject = new TextObject();
        String text = "";
        if (shareType == SHARE_TYPE_TEXT) {
            text = shareContent;
        } else if (shareType == SHARE_TYPE_IMG || shareType == SHARE_TYPE_IMG_BASE64 || shareType == SHARE_TYPE_IMG_URI) {
            text = shareDesc;
        } else if (shareType == SHARE_TYPE_WEB) {
            // Title, content and link are joined with no separators into a single Weibo text.
            text = webTitle + webContent + webLinkUrl;
        } else {
            return textObject;
        }
        textObject.text = text;
        return textObject;
    }

    /**
     * 构建WeiboMultiMessage中的微博图像 分享内容
     *
     * @return ImageObject
     */
    private ImageObject buildWeiboImageObject() {
        Timber.i("getImageObj: ");
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = null;
        // Base64 and file-path types are decoded fresh into shareBitmap. Web pages use
        // webImageData when given, and the image URL type relies on the earlier download.
        if (shareType == SHARE_TYPE_IMG_BASE64) {
            // 如果是Base64图片, 需要从content中解析
            bitmap = decodeBase64Bitmap(shareContent);
            shareBitmap = bitmap;
        } else if (shareType == SHARE_TYPE_WEB) {
            decodeWebImageData();
        } else if (shareType == SHARE_TYPE_IMG_URI) {
            bitmap = loadBitmapFromPath(shareContent);
            shareBitmap = bitmap;
        }

        if (shareBitmap == null) {
            return null;
        }

        byte[] bytes = BitmapUtil.compressToPng(shareBitmap, false);
        int length = bytes.length;
        // 1 << 21 is 2,097,152 bytes (2 MiB). A 3 MiB PNG is recompressed toward that size and
        // decoded back into a new bitmap for the image object.
        if (length < (1 << 21)) {
            Timber.i("getImageObj: bmp size < 2m");
            imageObject.setImageObject(shareBitmap);
        } else {
            Timber.i("getImageObj: bmp size > 2m");
            byte[] imageBytes = BitmapUtils.compressBitmapToBytes(shareBitmap, (1 << 21));
            if (imageBytes == null || imageBytes.length <= 0) {
                // If recompression yields nothing, an empty ImageObject is returned rather than
                // null, so the request still carries an image object.
                return imageObject;
            }
            Timber.i("getImageObj: scale bmp size = %s", imageBytes.length);
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            imageObject.setImageObject(bitmap);
        }

        return imageObject;
    }

    /**
     * Leaves shareBitmap unchanged when there is no Base64 data, so a bitmap downloaded earlier
     * stays in use.
     */
    private void decodeWebImageData() {
        if (!TextUtils.isEmpty(webImageData)) {
            shareBitmap = decodeBase64Bitmap(webImageData);
        }
    }

    /**
     * 格式化分享内容
     *
     * @param shareText 原分享内容
     * @return 过滤后的分享内容
     */
    private String formatShareText(CharSequence shareText) {
        String shareContent = shareText.toString();
        // Each [#a::b#] marker becomes "a( b )", or "( b )" when a equals b. For example
        // "[#Tom::123#]" gives "Tom( 123 )".
        String pattern = "\\[#(.*?)#\\]";
        String part1 = "\\[#(.*?)::";
        String part2 = "::(.*?)\\#]";

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(shareContent);

        Pattern p1 = Pattern.compile(part1);
        Pattern p2 = Pattern.compile(part2);
        // 两部分的值在多次匹配之间保留
        String group, newGroup = "", part1String = "", part2String = "";
        while (m.find()) {
            group = m.group();
            newGroup = group.substring(0, group.length());

            Matcher m1 = p1.matcher(newGroup);
            while (m1.find()) {
                part1String = m1.group();
                // substring(2, length - 2) strips the leading "[#" and the trailing "::". For
                // "[#Tom::" this leaves "Tom".
                part1String = part1String.substring(2, part1String.length() - 2);
            }

            Matcher m2 = p2.matcher(newGroup);
            while (m2.find()) {
                part2String = m2.group();
                // Here the cut strips the leading "::" and the trailing "#]". For "::123#]" this
                // leaves "123".
                part2String = part2String.substring(2, part2String.length() - 2);
            }

            //如果2个相等,则直接显示1个即可
            String resultString = TextUtils.equals(part1String, part2String) ? "" : part1String;
            resultString += "( " + part2String + " )";

            // replace rewrites every identical marker at once. The matcher is then rebuilt over
            // the new string, because the old one still points into the text before the
            // replacement.
            shareContent = shareContent.replace(newGroup, resultString);
            m = p.matcher(shareContent);
        }

        return shareContent;
    }

    /**
     * 加载本地图片
     * @param path 本地图片路径
     */
    private Bitmap loadBitmapFromPath(final String path) {
        Timber.i("getBitmapByUri >>> filePath = %s", path);
        // BitmapUtil.decodeFile does the decoding; the result is returned as is.
        Bitmap bitmap = BitmapUtil.decodeFile(path);
        return bitmap;
    }

    /**
     * 加载远程图片
     * @param url 远程图片路径
     */
    public void downloadBitmap(final String url) {
        Timber.i("downloadBitMapFromUrl: url = %s", url);
        if (TextUtils.isEmpty(url)) {
            Timber.i("downloadBitMapFromUrl >>> url is empty");
            return;
        }

        // The download runs off the main thread and assigns shareBitmap only when decoding
        // finishes. Senders read whatever the field holds when they run. On IOException the field
        // keeps its previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    shareBitmap = BitmapFactory.decodeStream(in);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 微博认证授权回调类
     */
    class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Timber.i("WeiboAuthListener onComplete values = %s", values.keySet());

            // The token is stored in the field before checking it, so a later tap in the same
            // session can use it without authorizing again.
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                //保存Token
                TokenStore.saveAccessToken(ShareMainActivity.this, accessToken);
                ToastUtils.showResText(ShareMainActivity.this, R.string.weibosdk_demo_toast_auth_success);
                sendSinaMessage();
            } else {
                // On an invalid token the failure toast adds any "code" value the SDK returned,
                // then the activity finishes.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                ToastUtils.showText(ShareMainActivity.this, message);
                finish();
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.showResText(ShareMainActivity.this, R.string.weibosdk_demo_toast_auth_canceled);
            ShareMainActivity.this.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showText(ShareMainActivity.this, "Auth exception : " + e.getMessage());
            ShareMainActivity.this.finish();
        }
    }

    /**
     * 微博认证授权处理类
     */
    private SsoHandler ssoHandler;

    /**
     * 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能
     */
    private Oauth2AccessToken accessToken;

    /**
     * Runs in onCreate before initViews, because the Weibo button handler reads weiboApi,
     * ssoHandler and accessToken. accessToken starts from the copy saved by TokenStore.
     */
    private void initWeiboSdk(Bundle savedInstanceState) {
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);
        accessToken = TokenStore.getAccessToken(this);

        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();

        // When the activity is recreated, the launching intent may carry a Weibo response, so it
        // is handed to onResponse again.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
    }

    //隐藏操作区域
    private void dismissOperationLayout() {
        operationLayout.clearAnimation();
        operationLayout.setAnimation(rollDownAnimation);
        rollDownAnimation.start();

        operationLayout.startAnimation(rollDownAnimation);
        // The panel is hidden at once while the animation plays; finish happens in the animation's
        // end listener set in initViews.
        operationLayout.setVisibility(View.GONE);
    }

    /**
     * These values are also the share_type extras that callers send through startShare and
     * startWebShare.
     */
    private final static int SHARE_TYPE_TEXT = 1;
    private final static int SHARE_TYPE_IMG = 2;
    private final static int SHARE_TYPE_IMG_BASE64 = 3;
    private final static int SHARE_TYPE_WEB = 4;
    private final static int SHARE_TYPE_IMG_URI = 5;
}

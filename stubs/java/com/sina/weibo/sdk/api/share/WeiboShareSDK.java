// Stand-in for the Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk.api.share; not served by Maven): makes an
// IWeiboShareAPI that finds the Weibo app (com.sina.weibo) through the package manager, hands it share
// requests by intent, and reads its answer from the intent it sends back (_weibo_resp_errcode, _weibo_resp_errstr,
// _weibo_transaction). With no Weibo app installed every request fails.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return createWeiboAPI(context, appKey, true);
    }

    /**
     * checkSignature is ignored here; the SDK, when it is true, checks the installed Weibo app's
     * signing certificate before using it.
     */
    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey, boolean checkSignature) {
        return new IWeiboShareAPI() {
            private boolean mRegistered;

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() >= 10350;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                // A fixed value for any installed Weibo app; the SDK reads the API level that the
                // installed app reports.
                return isWeiboAppInstalled() ? 10351 : -1;
            }

            @Override
            public boolean registerApp() {
                // Only checks that the app is present; the SDK also registers the app key with the
                // Weibo app.
                mRegistered = isWeiboAppInstalled();
                return mRegistered;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                response.reqPackageName = intent.getStringExtra("_weibo_appPackage");
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (activity == null || request == null || !request.check() || !isWeiboAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
                intent.setPackage(WEIBO_PACKAGE);
                Bundle extras = new Bundle();
                extras.putString("_weibo_transaction", request.transaction);
                extras.putString("_weibo_appKey", appKey);
                extras.putString("_weibo_appPackage", activity.getPackageName());
                if (request instanceof SendMultiMessageToWeiboRequest) {
                    SendMultiMessageToWeiboRequest send = (SendMultiMessageToWeiboRequest) request;
                    if (send.multiMessage.textObject != null) {
                        extras.putString("_weibo_message_text", send.multiMessage.textObject.text);
                    }
                    if (send.multiMessage.imageObject != null) {
                        extras.putByteArray("_weibo_message_image", send.multiMessage.imageObject.imageData);
                    }
                }
                intent.putExtras(extras);
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    return false;
                }
                activity.startActivityForResult(intent, 765);
                return true;
            }
        };
    }
}

// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi; not served by Maven): makes
// an IWXAPI that finds the WeChat app (com.tencent.mm) through the package manager and hands it requests
// by intent; with no WeChat app installed it is not installed and every request fails.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, whereas the SDK uses it to verify the installed WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mAppId = appId;
            private boolean mDetached;

            @Override
            public boolean registerApp(String id) {
                if (mDetached || !isWXAppInstalled()) {
                    return false;
                }
                // Only stores the id; the SDK's registerApp also announces the app to WeChat.
                mAppId = id;
                return true;
            }

            @Override
            public void unregisterApp() {
                mAppId = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                if (mDetached || context == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return getWXAppSupportAPI() >= 0x21020001;
            }

            @Override
            public int getWXAppSupportAPI() {
                // Any installed WeChat reports this one fixed level in this stub; the SDK reads
                // the level the installed WeChat app itself supports.
                return isWXAppInstalled() ? 0x21020001 : 0;
            }

            @Override
            public boolean openWXApp() {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (intent == null) {
                    return false;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !req.checkArgs() || !isWXAppInstalled() || mAppId == null) {
                    return false;
                }
                Intent intent = new Intent("com.tencent.mm.sdk.openapi.SEND");
                intent.setPackage(WECHAT_PACKAGE);
                intent.putExtra("_wxapi_command_type", req.getType());
                intent.putExtra("_wxapi_basereq_transaction", req.transaction);
                intent.putExtra("_mmessage_appPackage", context.getPackageName());
                intent.putExtra("_wxapi_appid", mAppId);
                // Only the scene, title, description and thumbnail go into the intent; the media
                // object itself is not sent, unlike the SDK, which packs the whole message.
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                    intent.putExtra("_wxapi_sendmessagetowx_req_scene", send.scene);
                    intent.putExtra("_wxobject_title", send.message.title);
                    intent.putExtra("_wxobject_description", send.message.description);
                    intent.putExtra("_wxobject_thumbdata", send.message.thumbData);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public void detach() {
                mDetached = true;
            }
        };
    }
}

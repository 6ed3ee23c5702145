/*
 * On each broadcast it receives, creates a fresh WeChat API handle from the given context,
 * registers the app id string with it and logs the call; no state survives between broadcasts.
 */
package com.youth.weibang.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import timber.log.Timber;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WX_APP_ID");

        Timber.i("onReceive: weixin registerApp.");
    }
}

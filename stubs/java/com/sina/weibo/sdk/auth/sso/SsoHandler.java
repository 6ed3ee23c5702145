// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso; not served by Maven): signs in
// through the Weibo app's SSO activity and reads its answer in authorizeCallBack. With no Weibo app to
// take the request, the listener gets a WeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        Intent intent = new Intent();
        intent.setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
        intent.putExtra("appKey", mAuthInfo.getAppKey());
        intent.putExtra("redirectUri", mAuthInfo.getRedirectUrl());
        intent.putExtra("scope", mAuthInfo.getScope());
        intent.putExtra("packagename", mAuthInfo.getPackageName());
        // With no Weibo app this stub reports a WeiboException and stops; the SDK's own SsoHandler
        // falls back to signing in through a web page.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("Weibo app is not installed"));
            }
            return;
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            mListener.onCancel();
            return;
        }
        String error = data.getStringExtra("error");
        if (error != null) {
            mListener.onWeiboException(new WeiboException(error));
            return;
        }
        Bundle values = data.getExtras();
        mListener.onComplete(values == null ? new Bundle() : values);
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): YouzanBrowser, a WebView for shop pages. Its web bridge is the JavaScript object "YZAndroidJS": a page
// calls YZAndroidJS.postMessage('{"type": name, "data": ...}') and the subscribed Event of that name
// runs on the main thread with the data (as text). A file input asks the "webChooser" event, whose
// result comes back through receiveFile; sharePage asks the "share" event with the page's title and link.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.AbsDispatcher;
import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class YouzanBrowser extends WebView implements YouzanClient {
    public static final String BRIDGE_NAME = "YZAndroidJS";

    private final AbsDispatcher mDispatcher = new AbsDispatcher() {
        @Override
        public boolean dispatch(final String event, final String data) {
            final Event target = get(event);
            if (target == null) {
                return false;
            }
            runOnUi(() -> target.call(YouzanBrowser.this, data));
            return true;
        }
    };
    private ValueCallback<Uri[]> mFileCallback;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = callback;
                String[] types = params == null ? null : params.getAcceptTypes();
                String type = types == null || types.length == 0 || types[0].isEmpty() ? "*/*" : types[0];
                if (!mDispatcher.dispatch("webChooser", type)) {
                    mFileCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /** The JavaScript side of the bridge. */
    private final class Bridge {
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                JSONObject json = new JSONObject(message);
                Object data = json.opt("data");
                mDispatcher.dispatch(json.optString("type"), data == null || data == JSONObject.NULL ? null : data.toString());
            } catch (JSONException ignored) {
            }
        }
    }

    /** Runs an event as if the page had asked for it. */
    public boolean dispatchEvent(String event, String data) {
        return mDispatcher.dispatch(event, data);
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public boolean pageCanGoBack() {
        return canGoBack();
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        if (mFileCallback == null) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFileCallback = null;
        return true;
    }

    @Override
    public void sharePage() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", getTitle());
            json.put("link", getUrl());
        } catch (JSONException ignored) {
        }
        mDispatcher.dispatch("share", json.toString());
    }

    @Override
    public YouzanClient subscribe(Event event) {
        mDispatcher.add(event);
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        Utils.sync(getContext(), token);
        if (getUrl() != null) {
            reload();
        }
    }
}

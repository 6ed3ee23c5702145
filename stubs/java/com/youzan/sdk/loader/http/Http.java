// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): Http, the open API client: attach(context).put(name, value)...with(query) sends the query's method
// with the parameters, as a form POST to <youzan.api.url>/<method> where youzan.api.url is a setting (a
// system property) pointed at the shop's API server; with no such setting every query fails. The answer
// {"response": {...}} goes to query.onSuccess, {"error_response": {"msg": ...}} or any failure to
// query.onFailure, both on the main thread.
package com.youzan.sdk.loader.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.loader.http.interfaces.HttpCall;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Http {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final boolean mWithToken;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    private Http(Context context, boolean withToken) {
        mContext = context;
        mWithToken = withToken;
    }

    public static Http attach(Context context) {
        return new Http(context, false);
    }

    public static Http attach(Context context, boolean withToken) {
        return new Http(context, withToken);
    }

    public Http put(String name, Object value) {
        mParams.put(name, String.valueOf(value));
        return this;
    }

    public Http put(String name, Object value, boolean condition) {
        return condition ? put(name, value) : this;
    }

    public HttpCall with(final Query query) {
        final Call call = new Call();
        final String base = System.getProperty("youzan.api.url");
        if (base == null || base.isEmpty()) {
            MAIN.post(() -> {
                if (!call.mCanceled) {
                    query.onFailure(new IOException("no Youzan API address is set (youzan.api.url)"));
                }
            });
            return call;
        }
        if (YouzanSDK.getClientId() != null) {
            mParams.put("client_id", YouzanSDK.getClientId());
        }
        new Thread(() -> {
            Object result = null;
            Exception failure = null;
            try {
                JSONObject answer = post(base + "/" + query.getMethod());
                JSONObject error = answer.optJSONObject("error_response");
                if (error != null) {
                    failure = new IOException(error.optString("msg", error.toString()));
                } else {
                    JSONObject response = answer.optJSONObject("response");
                    result = query.parse(response == null ? answer : response);
                }
            } catch (Exception e) {
                failure = e;
            }
            final Object done = result;
            final Exception failed = failure;
            MAIN.post(() -> {
                if (call.mCanceled) {
                    return;
                }
                if (failed != null) {
                    query.onFailure(failed);
                } else {
                    query.onSuccess(done);
                }
            });
        }, "youzan-http").start();
        return call;
    }

    private JSONObject post(String address) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private static final class Call implements HttpCall {
        volatile boolean mCanceled;

        @Override
        public void cancel() {
            mCanceled = true;
        }

        @Override
        public boolean isCanceled() {
            return mCanceled;
        }
    }
}

/*
 * Carries messages between Java and the page over one WebView and keeps all of the bridge's state
 * on this instance. The callback ids, the handler map and the startup list are plain fields with
 * no locking, and every step goes through WebView calls, so the client is used on the WebView's
 * thread. Java messages go through queueMessage, which holds them in mStartupMessages until the
 * first onPageFinished and from then on sends each one straight to _handleMessageFromJava. Page
 * messages arrive only when shouldOverrideUrlLoading sees the queue ping, and flushMessageQueue
 * pulls and handles them.
 */
package com.youth.weibang.webjs;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The JavaScript bridge of the app's web pages. The page's window.WebViewJavascriptBridge queues
 * its messages and signals them by loading wvjbscheme://__WVJB_QUEUE_MESSAGE__; this client then
 * fetches the queue, runs the Java handler registered under each message's handlerName and
 * sends the handler's answer back by the message's callbackId. callHandler runs a handler of the
 * page the same way in the other direction. Pages that do not bring a bridge of their own get
 * one when they finish loading.
 */
public class WebViewJSClient extends WebViewClient {

    /**
     * Every url that starts with this scheme is swallowed; a fetch runs only when the url also
     * contains QUEUE_HAS_MESSAGE.
     */
    private static final String SCHEME = "wvjbscheme";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    /**
     * Returns at once when the page already has a bridge, so running it again on the same document
     * changes nothing. The page keeps its own callbacks under ids like "cb_1_" plus a time, apart
     * from Java's "java_cb_" ids, and it sends by setting a hidden iframe's src, which is what
     * reaches shouldOverrideUrlLoading.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var sendQueue=[],handlers={},callbacks={},uid=1;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function doSend(msg){sendQueue.push(msg);frame.src='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var msg={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}doSend(msg);},"
            + "_fetchQueue:function(){var s=JSON.stringify(sendQueue);sendQueue=[];return s;},"
            + "_handleMessageFromJava:function(json){var msg=JSON.parse(json);"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];if(cb){cb(msg.responseData);delete callbacks[msg.responseId];}return;}"
            + "var answer=function(){};"
            + "if(msg.callbackId){answer=function(d){doSend({responseId:msg.callbackId,responseData:d});};}"
            + "var fn=handlers[msg.handlerName];if(fn){fn(msg.data,answer);}}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * callback is null when the page sent no callbackId, so a handler has to check it before
     * answering.
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Receives the result of evaluateJavascript as the JSON text the WebView returns.
     */
    public interface JavascriptCallback {
        void onReceiveValue(String value);
    }

    protected WebView mWebView;
    /**
     * Holds Java messages until the first page finishes; it is then set to null, and null means
     * "send now" for the rest of this client's life.
     */
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    /**
     * Each entry is removed when the page's answer arrives; a call the page never answers stays
     * here.
     */
    private final Map<String, WVJBResponseCallback> mResponseCallbacks = new HashMap<>();
    /**
     * Registering a name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> mMessageHandlers = new HashMap<>();
    /**
     * Pre-incremented, so the first id is "java_cb_1".
     */
    private long mUniqueId = 0;

    public WebViewJSClient(WebView webView) {
        this.mWebView = webView;
        // The injected bridge and every evaluateJavascript call need JavaScript, so it is enabled
        // when the client is built.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Empty names and null handlers are dropped silently.
        if (TextUtils.isEmpty(handlerName) || handler == null) {
            return;
        }
        mMessageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                // Only calls that want an answer get an id and a map entry; the first such call
                // registers "java_cb_1".
                String callbackId = "java_cb_" + (++mUniqueId);
                mResponseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // After a JSON failure the message that was partly built is still sent.
            e.printStackTrace();
        }
        queueMessage(message);
    }

    public void executeJavascript(String script) {
        executeJavascript(script, null);
    }

    public void executeJavascript(String script, final JavascriptCallback callback) {
        // Runs asynchronously and hands the script's result back as JSON text; with a null
        // callback the result is dropped.
        mWebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for every bridge-scheme url stops the WebView from trying to load the
        // iframe's ping as a page.
        if (url != null && url.startsWith(SCHEME)) {
            if (url.contains(QUEUE_HAS_MESSAGE)) {
                flushMessageQueue();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge is injected on every finished page and before the startup messages are
        // dispatched, so _handleMessageFromJava exists for them.
        executeJavascript(BRIDGE_JS);
        if (mStartupMessages != null) {
            List<JSONObject> messages = mStartupMessages;
            // Setting the field to null before the loop sends every later message directly; this
            // happens only once, so on later pages messages go out even before those pages finish
            // loading.
            mStartupMessages = null;
            for (JSONObject message : messages) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(JSONObject message) {
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // JSONObject.quote makes the JSON text a JS string literal with its quotes escaped, and
        // the page parses it itself, so {"a":1} is passed as "{\"a\":1}".
        executeJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(message.toString()) + ");");
    }

    private void flushMessageQueue() {
        // _fetchQueue returns the page's queue and empties it, so each message is handled once.
        executeJavascript("WebViewJavascriptBridge._fetchQueue()", new JavascriptCallback() {
            @Override
            public void onReceiveValue(String value) {
                // An unreadable result becomes an empty array, and entries that are not objects
                // are skipped.
                JSONArray messages = parseQueue(value);
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    if (message != null) {
                        handleMessage(message);
                    }
                }
            }
        });
    }

    /** evaluateJavascript hands back the queue as a JSON string literal holding the JSON array. */
    private static JSONArray parseQueue(String value) {
        try {
            // The page returns [{"handlerName":"x"}] as text, and evaluateJavascript reports it as
            // the literal "[{\"handlerName\":\"x\"}]"; the first nextValue yields that String and
            // the second parses the array. A null result becomes empty input, which throws and so
            // gives an empty array.
            Object result = new JSONTokener(value == null ? "" : value).nextValue();
            if (result instanceof String) {
                result = new JSONTokener((String) result).nextValue();
            }
            if (result instanceof JSONArray) {
                return (JSONArray) result;
            }
        } catch (JSONException e) {
            Timber.i("flushMessageQueue >>> bad queue = %s", value);
        }
        return new JSONArray();
    }

    private void handleMessage(JSONObject message) {
        // A responseId marks the page's answer to an earlier callHandler; the callback is removed
        // as it runs, so a second answer with the same id is ignored.
        String responseId = message.optString("responseId", "");
        if (!TextUtils.isEmpty(responseId)) {
            WVJBResponseCallback responseCallback = mResponseCallbacks.remove(responseId);
            if (responseCallback != null) {
                responseCallback.callback(valueOf(message.opt("responseData")));
            }
            return;
        }

        WVJBResponseCallback responseCallback = null;
        // Only messages with a callbackId get an answer callback; otherwise the handler receives
        // null.
        final String callbackId = message.optString("callbackId", "");
        if (!TextUtils.isEmpty(callbackId)) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The answer goes through queueMessage, so it waits if no page has finished
                    // yet and otherwise reaches the page callback stored under that id.
                    queueMessage(response);
                }
            };
        }

        String handlerName = message.optString("handlerName", "");
        WVJBHandler handler = mMessageHandlers.get(handlerName);
        if (handler == null) {
            // A message for an unknown handler is only logged, and its page callback never gets an
            // answer.
            Timber.i("handleMessage >>> no handler for %s", handlerName);
            return;
        }
        handler.request(valueOf(message.opt("data")), responseCallback);
    }

    private static Object valueOf(Object data) {
        // JSON null becomes Java null, so handlers see a null value the same way as an absent key,
        // for which opt already returns null.
        return data == JSONObject.NULL ? null : data;
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): BaseHybridView, the frame a hybrid page lives in: it hands every YouzanClient call to a
// DelegatingClient, which picks a native view or the web browser for each address, shows it here
// (attachView) and reports load errors (reportError).
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

public abstract class BaseHybridView extends FrameLayout implements YouzanClient {
    private final DelegatingClient client;

    public BaseHybridView(Context context) {
        this(context, null);
    }

    public BaseHybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        client = new DelegatingClient(this);
    }

    void setDelegate(HybridClient delegate) {
        client.setDelegate(delegate);
    }

    void attachView(View view) {
        if (view.getParent() == this) {
            return;
        }
        removeAllViews();
        addView(view);
    }

    void reportError(Exception error) {
        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(error == null ? "" : error.getMessage());
        removeAllViews();
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getPageType() {
        return client.getPageType();
    }

    @Override
    public String getTitle() {
        return client.getTitle();
    }

    @Override
    public String getUrl() {
        return client.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        client.loadUrl(url);
    }

    @Override
    public boolean pageCanGoBack() {
        return client.pageCanGoBack();
    }

    @Override
    public boolean pageGoBack() {
        return client.pageGoBack();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return client.receiveFile(requestCode, data);
    }

    @Override
    public void reload() {
        client.reload();
    }

    @Override
    public void sharePage() {
        client.sharePage();
    }

    @Override
    public YouzanClient subscribe(Event event) {
        client.subscribe(event);
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        client.sync(token);
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): YouzanClient, a shop page host: loads pages, goes back, takes chosen files, syncs the sign-in and runs
// the events the page asks for.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;

public interface YouzanClient {
    Context getContext();

    int getPageType();

    String getTitle();

    String getUrl();

    void loadUrl(String url);

    boolean pageCanGoBack();

    boolean pageGoBack();

    boolean receiveFile(int requestCode, Intent data);

    void reload();

    void sharePage();

    YouzanClient subscribe(Event event);

    void sync(YouzanToken token);
}

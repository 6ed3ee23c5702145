// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): BasePresenter, something that starts loading for a view.
package com.youzan.sdk.hybrid.internal;

public interface BasePresenter {
    void start();
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): HttpCall, a request under way, which can be cancelled.
package com.youzan.sdk.loader.http.interfaces;

public interface HttpCall {
    void cancel();

    boolean isCanceled();
}

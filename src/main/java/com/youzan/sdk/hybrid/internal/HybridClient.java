/*
 * A YouzanClient that can be tied to a HybridViewCallback, which routes its urls and errors and
 * takes it as delegate.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.web.plugin.YouzanClient;

public interface HybridClient extends YouzanClient {
    void bindCallback(HybridContracts.HybridViewCallback callback);
}

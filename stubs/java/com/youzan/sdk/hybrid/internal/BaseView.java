// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): BaseView, a view that a presenter feeds.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;

public interface BaseView {
    Context getContext();

    /** Told once the page's data has arrived (or failed). */
    default void onPageReady() {
    }

    /** Reloads the view's texts from HybridConfig. */
    default void refreshTexts() {
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): WebBridge; its Callbacks hear which button closed the SKU dialog.
package com.youzan.sdk.hybrid.internal;

import android.app.Dialog;

final class WebBridge {
    interface Callbacks {
        /** action: 1 buy, 2 add to cart, 3 choose, -1 closed, -2 closed with a choice made. */
        void onSkuDialogClick(Dialog dialog, int action);
    }

    private WebBridge() {
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ItemStatusListener, the states a goods item's buy bar shows.
package com.youzan.sdk.hybrid.internal;

interface ItemStatusListener {
    void startCountDown(long remain);

    void showAvailable();

    void showSoldOut();

    void showOffShelf();

    void showInvalid();
}

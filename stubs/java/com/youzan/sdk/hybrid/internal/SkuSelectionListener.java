// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuSelectionListener, told when the chosen SKU values change.
package com.youzan.sdk.hybrid.internal;

interface SkuSelectionListener {
    void updateSelection(SkuItem matched, String[] unselected, String selected);

    void onSkuEmpty();
}

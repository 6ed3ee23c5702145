package com.youth.weibang.library.zxing;

/**
 * Encapsulates an action that can be taken based on the result of a barcode scan.
 */
public enum ResultAction {

    /**
     * CaptureActivity.onResume uses NONE as its default action.
     */
    NATIVE_APP_INTENT,

    PRODUCT_SEARCH_LINK,

    ZXING_LINK,

    /**
     * Perform no action.
     */
    NONE


}

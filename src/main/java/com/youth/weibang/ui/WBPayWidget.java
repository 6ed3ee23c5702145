package com.youth.weibang.ui;

import com.youth.weibang.event.ApiEvent;

import timber.log.Timber;

/**
 * The payment panel a screen may host (ContactsFragment holds one, never created there, and
 * forwards its ApiEvents to it while the fragment is shown). Nothing it paid for is pending, so
 * the events are only logged.
 */
public class WBPayWidget {

    public void onEvent(ApiEvent event) {
        Timber.i("onEvent >>> type = %s, code = %s", event.getEventType(), event.getCode());
    }
}

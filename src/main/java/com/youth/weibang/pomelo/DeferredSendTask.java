/*
 * Posts a request to the gate server, and first fetches the configuration when no gate address is
 * known yet; DeferredSendCallback finishes the send once that fetch answers.
 */
package com.youth.weibang.pomelo;

import android.text.TextUtils;

import org.json.JSONObject;

class DeferredSendTask implements Runnable {
    final PomeloClient owner;
    final String route;
    final JSONObject body;
    final JsonCallback callback;

    DeferredSendTask(PomeloClient owner, String route, JSONObject body, JsonCallback callback) {
        this.owner = owner;
        this.route = route;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(owner.mGateHost) && owner.mGatePort > 0) {
            owner.doWbHttpPost(owner.mGateHost, owner.mGatePort, route, body, callback, null);
            return;
        }
        // If the fetch leaves the gate empty, the later doWbHttpPost answers the callback with
        // code 8.
        owner.uiGetVersionInfo(PomeloClient.getConfigUrl(owner.mContext), new DeferredSendCallback(this));
    }
}

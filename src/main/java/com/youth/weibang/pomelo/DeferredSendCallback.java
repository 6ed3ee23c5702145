/*
 * Once the configuration fetch answers, re-sends the task's deferred request to the gate host and
 * port that this fetch has just set.
 */
package com.youth.weibang.pomelo;

import org.json.JSONObject;

class DeferredSendCallback implements JsonCallback {
    final DeferredSendTask task;

    DeferredSendCallback(DeferredSendTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(JSONObject response) {
        PomeloClient owner = task.owner;
        owner.doWbHttpPost(owner.mGateHost, owner.mGatePort, task.route, task.body, task.callback, null);
    }
}

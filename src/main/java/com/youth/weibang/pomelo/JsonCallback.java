/*
 * Callback interface that receives one JSONObject when a response arrives.
 */
package com.youth.weibang.pomelo;

import org.json.JSONObject;

public interface JsonCallback {
    public void onResponse(JSONObject json);
}

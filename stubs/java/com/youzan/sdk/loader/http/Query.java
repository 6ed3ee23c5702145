// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): Query, one call of the shop's open API: its method name, how to read the answer's "response" into
// a model, and what to do with the model (onSuccess) or a failure (onFailure).
package com.youzan.sdk.loader.http;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Query {

    /** The open API method, such as "youzan.item.get". */
    protected abstract String getMethod();

    /** Reads the model from the answer's "response" object. */
    protected abstract Object parse(JSONObject response) throws JSONException;

    protected void onSuccess(Object result) {
    }

    protected abstract void onFailure(Exception exception);
}

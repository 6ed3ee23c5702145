/*
 * Carries a JSONObject payload together with the event source, so listeners get both through the
 * standard EventObject pattern.
 */
package com.youth.weibang.pomelo;

import java.util.EventObject;

import org.json.JSONObject;

public class JsonEvent extends EventObject {

    private JSONObject json;

    public JsonEvent(Object source, JSONObject json) {
        super(source);
        this.json = json;

    }

    public JSONObject getJson() {

        return this.json;
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsMessageModel, a message field the buyer fills in for a goods item.
package com.youzan.sdk.model.goods;

import org.json.JSONObject;

public class GoodsMessageModel {
    private String name;
    private String type;
    private boolean required;
    private boolean multiple;
    private boolean datetime;

    public GoodsMessageModel() {
    }

    public GoodsMessageModel(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("name", null);
        type = json.optString("type", null);
        required = json.optBoolean("required");
        multiple = json.optBoolean("multiple");
        datetime = json.optBoolean("datetime");
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isDatetime() {
        return datetime;
    }
}

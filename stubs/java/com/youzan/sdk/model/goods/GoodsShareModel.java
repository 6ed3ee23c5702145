// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsShareModel, what a shop page shares: title, description, picture and link.
package com.youzan.sdk.model.goods;

import org.json.JSONObject;

public class GoodsShareModel {
    private String title;
    private String desc;
    private String imgUrl;
    private String link;
    private String timeLineTitle;

    public GoodsShareModel() {
    }

    public GoodsShareModel(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            desc = json.optString("desc");
            imgUrl = json.optString("img_url", json.optString("imgUrl"));
            link = json.optString("link");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTimeLineTitle() {
        return timeLineTitle;
    }

    public void setTimeLineTitle(String timeLineTitle) {
        this.timeLineTitle = timeLineTitle;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("desc", desc);
            json.put("img_url", imgUrl);
            json.put("link", link);
            json.put("timeline_title", timeLineTitle);
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsDetailModel, the detail of a goods item.
package com.youzan.sdk.model.goods;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailModel {
    private String kdtId;
    private String numIid;
    private String alias;
    private String title;
    private String desc;
    private String picUrl;
    private String picThumbUrl;
    private String detailUrl;
    private String shareUrl;
    private double price;
    private String originPrice;
    private int num;
    private int soldNum;
    private int buyQuota;
    private boolean listing;
    private long autoListingTime;
    private long itemValidityStart;
    private long itemValidityEnd;
    private String skuTree;
    private int postType;
    private String postFee;
    private String deliveryTemplateFee;
    private List<GoodsSkuModel> skus;
    private List<GoodsMessageModel> messages;

    public GoodsDetailModel() {
    }

    public GoodsDetailModel(JSONObject json) {
        if (json == null) {
            return;
        }
        kdtId = json.optString("kdt_id", null);
        numIid = json.optString("num_iid", null);
        alias = json.optString("alias", null);
        title = json.optString("title", null);
        desc = json.optString("desc", null);
        picUrl = json.optString("pic_url", null);
        picThumbUrl = json.optString("pic_thumb_url", null);
        detailUrl = json.optString("detail_url", null);
        shareUrl = json.optString("share_url", null);
        price = json.optDouble("price", 0);
        originPrice = json.optString("origin_price", null);
        num = json.optInt("num");
        soldNum = json.optInt("sold_num");
        buyQuota = json.optInt("buy_quota");
        listing = json.optBoolean("is_listing");
        autoListingTime = json.optLong("auto_listing_time");
        itemValidityStart = json.optLong("item_validity_start");
        itemValidityEnd = json.optLong("item_validity_end");
        skuTree = json.optString("sku_tree", null);
        postType = json.optInt("post_type");
        postFee = json.optString("post_fee", null);
        deliveryTemplateFee = json.optString("delivery_template_fee", null);
        JSONArray skusArray = json.optJSONArray("skus");
        if (skusArray != null) {
            skus = new ArrayList<>();
            for (int i = 0; i < skusArray.length(); i++) {
                skus.add(new GoodsSkuModel(skusArray.optJSONObject(i)));
            }
        }
        JSONArray messagesArray = json.optJSONArray("messages");
        if (messagesArray != null) {
            messages = new ArrayList<>();
            for (int i = 0; i < messagesArray.length(); i++) {
                messages.add(new GoodsMessageModel(messagesArray.optJSONObject(i)));
            }
        }
    }

    public String getKdtId() {
        return kdtId;
    }

    public String getNumIid() {
        return numIid;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public int getNum() {
        return num;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public boolean isListing() {
        return listing;
    }

    public long getAutoListingTime() {
        return autoListingTime;
    }

    public long getItemValidityStart() {
        return itemValidityStart;
    }

    public long getItemValidityEnd() {
        return itemValidityEnd;
    }

    public String getSkuTree() {
        return skuTree;
    }

    public int getPostType() {
        return postType;
    }

    public String getPostFee() {
        return postFee;
    }

    public String getDeliveryTemplateFee() {
        return deliveryTemplateFee;
    }

    public List<GoodsSkuModel> getSkus() {
        return skus;
    }

    public List<GoodsMessageModel> getMessages() {
        return messages;
    }
}

// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TradeCartFormatModel, a shop's shopping cart.
package com.youzan.sdk.model.trade;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class TradeCartFormatModel {
    private String title;
    private String shopUrl;
    private String kdtId;
    private List<TradeCartGoodsModel> goodsList;
    private List<TradeCartGoodsModel> unavailableGoodsList;

    public TradeCartFormatModel() {
    }

    public TradeCartFormatModel(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title", null);
        shopUrl = json.optString("shop_url", null);
        kdtId = json.optString("kdt_id", null);
        JSONArray goodsListArray = json.optJSONArray("goods_list");
        if (goodsListArray != null) {
            goodsList = new ArrayList<>();
            for (int i = 0; i < goodsListArray.length(); i++) {
                goodsList.add(new TradeCartGoodsModel(goodsListArray.optJSONObject(i)));
            }
        }
        JSONArray unavailableGoodsListArray = json.optJSONArray("unavailable_goods_list");
        if (unavailableGoodsListArray != null) {
            unavailableGoodsList = new ArrayList<>();
            for (int i = 0; i < unavailableGoodsListArray.length(); i++) {
                unavailableGoodsList.add(new TradeCartGoodsModel(unavailableGoodsListArray.optJSONObject(i)));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getKdtId() {
        return kdtId;
    }

    public List<TradeCartGoodsModel> getGoodsList() {
        return goodsList;
    }

    public List<TradeCartGoodsModel> getUnavailableGoodsList() {
        return unavailableGoodsList;
    }
}

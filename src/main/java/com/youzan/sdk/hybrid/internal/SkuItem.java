/*
 * Holds one SKU row: its id, stock, price, discount price and a canonical properties key, plus
 * price lists that SkuTable fills when it merges SKUs into partial-selection entries. The key is
 * normalized so that SkuTable finds a SKU no matter in which order its dimension:value pairs
 * arrived.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SkuItem implements Cloneable {

    /**
     * Matches only digit:digit pairs, so any other text in the properties string is dropped from
     * the key.
     */
    private static final Pattern PROPERTY_PATTERN = Pattern.compile("\\d+:\\d+"); // k:v
    //region :Public Fields

    public String skuId;
    /**
     * 可购买数量
     */
    public int quantity;
    /**
     * $k.id:$value.id [; <>]
     * <br/>
     * 规格
     */
    public String propertiesKey;
    /**
     * 规格价格
     */
    public double price;
    /**
     * 优惠价格
     */
    public double discountPrice;
    /**
     * 价格范围
     */
    public List<Double> prices;
    /**
     * 优惠范围
     */
    public List<Double> discountPrices;
    //endregion

    /**
     * 提取所有 k:v 并排序后用分隔符拼接, 无匹配时原样返回
     */
    private static String normalizeProperties(String properties, int initialCapacity) {
        final List<String> keyValues = new ArrayList<>(initialCapacity);
        final Matcher matcher = PROPERTY_PATTERN.matcher(properties);
        if (matcher.find()) {
            final int matchLength = properties.length();
            final StringBuilder stringBuilder = new StringBuilder((int) (matchLength * .6));
            do {
                keyValues.add(matcher.group());
            } while (matcher.find());
            // Sorting compares strings, so "2:5;1:3" becomes "1:3;2:5" and "10:1" sorts before
            // "2:5"; SkuTable.joinKey sorts the same way, so keys built by either path match.
            Collections.sort(keyValues);
            final int size = keyValues.size();
            for (int index = 0; index < size; index++) {
                if (index > 0) {
                    stringBuilder.append(SkuTable.SEPARATOR);
                }
                stringBuilder.append(keyValues.get(index));
            }
            properties = stringBuilder.toString();
        }
        return properties;
    }

    public SkuItem() {
    }

    /**
     * skuCount is only the initial capacity of the pair list; prices, discountPrices and
     * discountPrice are left unset here.
     */
    public SkuItem(GoodsSkuModel sku, int skuCount) {
        skuId = sku.getSkuId();
        quantity = sku.getQuantity();
        propertiesKey = normalizeProperties(sku.getPropertiesName(), skuCount);
        price = sku.getPrice();
    }
}

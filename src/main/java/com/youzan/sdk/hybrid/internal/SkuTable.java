/*
 * Turns a goods detail into a lookup table for SKU selection. prepare parses the SKU tree JSON
 * into dimensions and builds one SkuItem per SKU, keyed by its sorted dimension:value pairs. It
 * then stores every non-empty subset of each key, so a partial selection finds an entry whose
 * stock is summed and whose prices are collected across all matching SKUs. findSku and
 * findSkuByProps look entries up by the same sorted, ';'-joined key.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkuTable {

    static final String SEPARATOR = ";";

    private boolean skuTreeValid = true;
    /**
     * Holds full and partial keys; each entry combines every SKU whose key contains those pairs.
     */
    private Map<String, SkuItem> skuMap;
    private List<SkuDimension> dimensions;
    private String[] dimensionNames;

    private boolean discountEnabled = false;

    public SkuTable() {
    }

    public SkuTable(GoodsDetailModel goodsDetailModel) {
        prepare(goodsDetailModel, null);
    }

    @NonNull
    private List<String> buildCombinations(@Size(max = 30) String[] dimensionIds) {
        List<String> combinations = new ArrayList<>();
        if (dimensionIds == null || dimensionIds.length <= 0) {
            return combinations;
        }
        final int length = dimensionIds.length;
        final int bits = 1 << (length);
        for (int bitKey = 1; bitKey < bits; bitKey++) {
            final List<String> ids = new ArrayList<>();
            for (int position = 0; position < length; position++) {
                final int mask = 1 << (position);
                if ((bitKey & mask) > 0) {
                    ids.add(dimensionIds[position]);
                }
            }
            String key = joinKey(ids);
            if (key != null) {
                combinations.add(key);
            }
        }
        return combinations;
    }

    private Map<String, SkuItem> buildSkuMap(List<GoodsSkuModel> skuModels, int skuCount,
                                             Map<String, Double> discounts) {
        final Map<String, SkuItem> items = new HashMap<>(skuModels.size());
        for (GoodsSkuModel skuModel : skuModels) {
            SkuItem skuItem = new SkuItem(skuModel, skuCount);
            if (discounts != null) {
                // Discounts are looked up by the SKU id as a string; a SKU with no entry gets
                // discount price 0. SKUs whose keys coincide share one slot, and the later one
                // replaces the earlier.
                Double discount = discounts.get(String.valueOf(skuModel.getSkuId()));
                skuItem.discountPrice = discount != null ? discount : 0;
            }
            items.put(skuItem.propertiesKey, skuItem);
        }
        return items;
    }

    private void mergeSku(@NonNull String properties, @NonNull SkuItem subItem) {
        // The first SKU for a key creates a fresh entry; later ones add stock and append prices.
        // Example: stock 3 at price 10 and stock 5 at price 12 under "1:3" give quantity 8 and
        // prices [10, 12], while skuId and price stay the first SKU's.
        final SkuItem item = skuMap.get(properties);
        if (item != null) {
            item.quantity += subItem.quantity;
            item.prices.add(subItem.price);
            if (discountEnabled) {
                item.discountPrices.add(subItem.discountPrice);
            }
        } else {
            SkuItem sameItem = new SkuItem();
            sameItem.skuId = subItem.skuId;
            sameItem.quantity = subItem.quantity;
            sameItem.propertiesKey = properties;
            sameItem.price = subItem.price;
            sameItem.prices = new ArrayList<>();
            sameItem.prices.add(subItem.price);
            if (discountEnabled) {
                sameItem.discountPrice = subItem.discountPrice;
                sameItem.discountPrices = new ArrayList<>();
                sameItem.discountPrices.add(subItem.discountPrice);
            }
            skuMap.put(properties, sameItem);
        }
    }

    /**
     * The parameter is the per-SKU map from buildSkuMap; results go into the field skuMap, which
     * prepare allocates first.
     */
    private void mergeAllSkus(@NonNull Map<String, SkuItem> skuMap) {
        for (Map.Entry<String, SkuItem> entry : skuMap.entrySet()) {
            String propertiesKey = entry.getKey();
            SkuItem skuItem = entry.getValue();
            List<String> combinationKeys = buildCombinations(splitKey(propertiesKey));
            for (String newPropertiesKey : combinationKeys) {
                mergeSku(newPropertiesKey, skuItem);
            }
        }
    }

    private static String[] splitKey(@NonNull String propertiesKey) {
        String[] keys = propertiesKey.split(SEPARATOR);
        Arrays.sort(keys);
        return keys;
    }

    @android.support.annotation.Nullable
    private List<SkuDimension> parseDimensions(String skuTreeContent) {
        if (TextUtils.isEmpty(skuTreeContent)) {
            return null;
        }
        List<SkuDimension> result = null;
        try {
            result = new LinkedList<>();
            JSONArray dimensions = new JSONArray(skuTreeContent);
            final int len = dimensions.length();
            dimensionNames = new String[len];
            for (int i = 0; i < len; i++) {
                JSONObject dimension = dimensions.optJSONObject(i);
                SkuDimension skuDimension = new SkuDimension(dimension);
                result.add(skuDimension);
                dimensionNames[i] = skuDimension.kDesc;
            }
        } catch (JSONException ignore) {
            result = null;
        }
        return result;
    }

    @android.support.annotation.Nullable
    public static String joinKey(@android.support.annotation.Nullable List<String> keyPairs) {
        if (keyPairs == null || keyPairs.size() == 0) {
            return null;
        }

        // Sorts the caller's list in place, so the input order never changes the key.
        Collections.sort(keyPairs);

        int size = keyPairs.size();
        StringBuilder keyBuilder = new StringBuilder(size << 1);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                keyBuilder.append(SEPARATOR);
            }
            keyBuilder.append(keyPairs.get(i));
        }
        return keyBuilder.toString();
    }

    public void prepare(GoodsDetailModel goodsDetailModel, Map<String, Double> discounts) {
        dimensions = parseDimensions(goodsDetailModel.getSkuTree());

        // Set before merging because mergeSku reads it.
        discountEnabled = discounts != null && discounts.size() > 0;
        if (dimensions != null && dimensions.size() > 0) {
            skuTreeValid = true;
        } else {
            skuTreeValid = false;
            return;
        }

        // Capacity hint: the product of the value counts, e.g. 3 colours × 2 sizes = 6, tripled to
        // leave room for partial keys; a dimension with no values makes it 0.
        int mapLength = 1;
        for (SkuDimension dimension : dimensions) {
            mapLength *= dimension.values == null ? 0 : dimension.values.size();
        }
        skuMap = new HashMap<>(3 * mapLength);

        // This local map shadows the field; mergeAllSkus merges its entries into the field.
        Map<String, SkuItem> skuMap = buildSkuMap(goodsDetailModel.getSkus(),
            dimensions.size(), discounts);
        if (skuMap == null || skuMap.size() <= 0) {
            return;
        }
        mergeAllSkus(skuMap);
    }

    @android.support.annotation.Nullable
    public SkuItem findSku(String propertiesKey) {
        // Throws when prepare returned early because the sku tree was invalid.
        if (skuMap == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" before  invoking searching method");
        }
        if (propertiesKey != null) {
            return skuMap.get(propertiesKey);
        }
        return null;
    }

    public List<SkuDimension> getDimensions() {
        if (dimensions == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" before  invoking getDimensions method");
        }
        return dimensions;
    }

    public boolean hasSkuTree() {
        return skuTreeValid;
    }

    @android.support.annotation.Nullable
    public SkuItem findSkuByProps(List<String> kvPairs) {
        // A null or empty list becomes a null key, for which findSku returns null once the map
        // exists.
        String key = joinKey(kvPairs);
        return findSku(key);
    }

    public boolean hasDiscount() {
        return discountEnabled;
    }

    public String[] getDimensionNames() {
        return dimensionNames;
    }
}

/*
 * Turns a goods detail and an optional promotion into price-range and postage text for display.
 * update must run in order. parsePrices fills the per-SKU prices and the original price.
 * parsePromotion replaces any earlier promotion prices. Each of these recomputes the bounds
 * through updateRange, and the postage text is derived last. With promotion prices, those give the
 * current range and the SKU prices the original range. Without them, the SKU prices give the
 * current range and the single original price gives the original range.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsSkuModel;
import com.youzan.sdk.model.ump.PromotionItemModel;
import com.youzan.sdk.model.ump.PromotionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionManager {

  private static final int POST_TYPE_FIXED = 1;
  private static final int POST_TYPE_TEMPLATE = 2;

  /**
   * Marks a price that could not be read; formatRange returns null when either end equals it.
   */
  private static final double NO_VALUE = -1;

  private static final String SEPARATOR = ",";
  /**
   * Matches the first signed decimal number anywhere in a string.
   */
  private static final Pattern NUMBER_PATTERN = Pattern
          .compile("[-+]?[0-9]*\\.?[0-9]+");

  private double originPrice;
  private double minOriginPrice = 0;
  private double maxOriginPrice = 0;
  private double minPrice = 0;
  private double maxPrice = 0;

  private Map<String, Double> skuPriceMap;
  private Map<String, Double> itemPriceMap;
  private boolean hasItemPromotion = false;

  private List<Double> skuPrices;
  private List<Double> itemPrices;

  private int postType = POST_TYPE_FIXED;
  private String postFee;

  private String sourceTag;
  private String promotionName;

  public SessionManager() {
  }

  /**
   * Takes the first number found, so "¥12.50" gives 12.5; null, empty or digit-free input gives
   * NO_VALUE.
   */
  private static double parsePrice(String input) {
    if (input == null || TextUtils.isEmpty(input)) {
      return NO_VALUE;
    }
    String price;
    Matcher m = NUMBER_PATTERN.matcher(input);
    if (m.find()) {
      price = m.group();
    } else {
      return NO_VALUE;
    }
    try {
      return Double.valueOf(price);
    } catch (NumberFormatException exception) {
      return NO_VALUE;
    }
  }

  /**
   * Recomputes all four bounds from the current lists. For example, SKU prices 30 and 40 with
   * promotion prices 20 and 25 give an original range of 30 to 40 and a current range of 20 to 25.
   */
  private void updateRange() {
    double originMin = originPrice;
    double originMax = originPrice;
    double min;
    double max;

    if (itemPrices != null && !itemPrices.isEmpty()) {
      min = Collections.min(itemPrices);
      max = Collections.max(itemPrices);
      if (skuPrices != null) {
        originMin = Collections.min(skuPrices);
        originMax = Collections.max(skuPrices);
      }
    } else {
      min = Collections.min(skuPrices);
      max = Collections.max(skuPrices);
    }

    minOriginPrice = originMin;
    maxOriginPrice = originMax;

    minPrice = min;
    maxPrice = max;
  }

  @Nullable
  private String formatRange(double min, double max) {
    if (min == NO_VALUE || max == NO_VALUE) {
      return null;
    }

    // Equal ends print as one unformatted double, so 12.5 gives "12.5". Unequal ends are ordered
    // and printed with two decimals in the default locale, so 20 and 10 give "10.00 - 20.00".
    if (min == max) {
      return String.valueOf(max);
    }

    if (min > max) {
      double tmp = min;
      min = max;
      max = tmp;
    }
    return String.format(java.util.Locale.getDefault(), "%.02f - %.02f", min, max);
  }

  /**
   * Splits at the first comma only: "5,10" gives "5 - 10", "5" stays "5", and null or empty input
   * falls back to def.
   */
  private String formatPostFee(String in, String def) {
    if (!TextUtils.isEmpty(in)) {
      String[] lines = in.split(SEPARATOR, 2);
      if (lines.length >= 2) {
        return joinRange(lines[0], lines[1]);
      } else if (lines.length >= 1) {
        return lines[0];
      }
    }
    return def;
  }

  private String joinRange(String min, String max) {
    return String.format(java.util.Locale.getDefault(), "%s - %s", min, max);
  }

  private void parsePromotion(@Nullable PromotionModel promotion) {
    hasItemPromotion = false;
    itemPriceMap = null;
    itemPrices = null;
    // Promotion state is cleared first, so a call without a promotion drops any earlier one. With
    // a promotion whose id or price string is empty, hasItemPromotion is still true while the
    // lists stay null.
    if (promotion == null || promotion.getItemPromotion() == null) {
      updateRange();
      return;
    }
    hasItemPromotion = true;
    PromotionItemModel itemPromotionModel = promotion.getItemPromotion();
    String ids = itemPromotionModel.getSkuIdList();
    String prices = itemPromotionModel.getSkuPriceList();

    if (!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(prices)) {
      String[] idArray = ids.split(SEPARATOR);
      String[] priceArray = prices.split(SEPARATOR);
      // Ids and prices are paired by position, and extra entries on the longer side are dropped.
      int size = Math.min(idArray.length, priceArray.length);
      itemPriceMap = new LinkedHashMap<>(size);
      itemPrices = new ArrayList<>(size);

      try {
        for (int i = 0; i < size; i++) {
          String skuId = idArray[i];
          Double price = Double.valueOf(priceArray[i]);
          itemPriceMap.put(skuId, price);
          itemPrices.add(price);
        }
      } catch (NumberFormatException e) {
        // stop at the first malformed price and keep what was parsed so far
      }
    }
    updateRange();
  }

  private void parsePostFee(GoodsDetailModel goods) {
    postType = goods.getPostType();
    // Type 1 uses the plain fee. Type 2 uses the template fee, falling back to the plain fee when
    // that is empty. Any other type uses the plain fee.
    if (postType == POST_TYPE_FIXED) {
      postFee = goods.getPostFee();
    } else if (postType == POST_TYPE_TEMPLATE) {
      postFee = formatPostFee(goods.getDeliveryTemplateFee(), goods.getPostFee());
    } else {
      postFee = goods.getPostFee();
    }
  }

  private void parsePrices(@Nullable GoodsDetailModel goods) {
    if (goods == null) {
      return;
    }

    double originPrice = parsePrice(goods.getOriginPrice());
    this.originPrice = (originPrice == NO_VALUE) ? NO_VALUE : originPrice;

    // Without SKUs the list holds one price: the parsed original price, or goods.getPrice() when
    // the original price could not be read.
    if (goods.getSkus() != null && goods.getSkus().size() > 0) {
      List<GoodsSkuModel> skuModels = goods.getSkus();
      int size = skuModels.size();
      skuPriceMap = new LinkedHashMap<>(size);
      skuPrices = new ArrayList<>(size);
      for (GoodsSkuModel sku : skuModels) {
        skuPriceMap.put(sku.getSkuId(), sku.getPrice());
        skuPrices.add(sku.getPrice());
      }
    } else {
      skuPriceMap = new LinkedHashMap<>(0);
      skuPrices = new ArrayList<>(1);
      skuPrices.add(originPrice == NO_VALUE ? goods.getPrice() : originPrice);
    }

    updateRange();
  }

  public void setSourceTag(String sourceTag) {
    this.sourceTag = sourceTag;
  }

  public void update(GoodsDetailModel goods, PromotionModel promotion) {
    parsePrices(goods);
    parsePromotion(promotion);
    parsePostFee(goods);
  }

  public void update(GoodsDetailModel goods) {
    update(goods, null);
  }

  @Nullable
  public String getOriginPriceText() {
    return formatRange(minOriginPrice, maxOriginPrice);
  }

  @Nullable
  public String getPriceText() {
    return formatRange(minPrice, maxPrice);
  }

  public Map<String, Double> getItemPriceMap() {
    return itemPriceMap;
  }

  public Map<String, Double> getSkuPriceMap() {
    return skuPriceMap;
  }

  public String getSourceTag() {
    return sourceTag;
  }

  public List<Double> getItemPrices() {
    return itemPrices;
  }

  public List<Double> getSkuPrices() {
    return skuPrices;
  }

  public String getPostFee() {
    return postFee;
  }

  public boolean hasItemPromotion() {
    return hasItemPromotion;
  }

  /**
   * Returns the same map as getItemPriceMap.
   */
  public Map<String, Double> getSkuData() {
    return itemPriceMap;
  }

  public void setPromotionName(String promotionName) {
    this.promotionName = promotionName;
  }
}

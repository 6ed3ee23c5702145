/*
 * Turns a PromotionModel into a list of PromotionEntry items plus summary state for display. load
 * collects the order promotions and then the single item promotion, each built by buildPromotion
 * from its numeric type. buildPromotion sets the enabled and cash-back flags, writes Chinese rule
 * text and adds deduplicated tags as a side effect. After collection, the first entry whose
 * isEnabled is false supplies promotionUrl and sets noPromotion. State builds up across load
 * calls: tags are never cleared, and item fields remain when a later model has no item promotion.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.sdk.model.ump.PromotionItemModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.model.ump.PromotionOrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionInfo {
    /**
     * These codes are compared with the getPromotionTypeId values in buildPromotion's switch.
     */
    private static final int TYPE_CASH_BACK = 2;
    private static final int TYPE_PLAIN_10 = 10;
    private static final int TYPE_PLAIN_11 = 11;
    private static final int TYPE_FULL_REDUCTION = 101;
    private static final int TYPE_CASH_BACK_ITEM = 102;
    private static final int TYPE_GROUP_3 = 3;
    private static final int TYPE_DATE_RANGE = 4;
    private static final int TYPE_SECKILL = 6;
    private static final int TYPE_ENABLED_5 = 5;
    private static final int TYPE_ENABLED_7 = 7;

    /**
     * Appended after the rule text of both cash-back types.
     */
    private static final String CASH_BACK_NOTICE =
            "1、通过【微信支付】付款，返现金额将通过 【微信退款】发放，请注意查收；\n"
                    + "2、通过【银行卡】付款，返现金额将在3天内，原路发放至银行卡账户；\n"
                    + "3、最高返现金额不超过您的现金支付金额；\n"
                    + "4、如订单使用红包，返现金额将扣除相应比例的红包金额（红包作废）；";

    private static final String FULL_REDUCTION_LABEL = "满减";
    private static final String CASH_BACK_LABEL = "返现";
    private static final String FREE_SHIPPING_LABEL = "包邮";
    private static final String GIFT_LABEL = "赠";
    /**
     * Joined with the item alias to form the url of seckill entries.
     */
    private static final String SECKILL_URL_PREFIX = "https://h5.shop.example/v2/seckill/";

    private List<PromotionEntry> promotionList;
    private String promotionUrl;

    /**
     * Starts true. collectPromotions sets it false once any entry is disabled, and back to true
     * only when a load yields no entries.
     */
    private Boolean noPromotion = true;
    private String promotionName;
    private String promotionId;
    private String promotionAlias;
    private int promotionTypeId;
    /**
     * Created lazily by addTag, so getTags returns null until the first tag is added.
     */
    private List<String> tags;

    /**
     * Shared fields are filled first, then the type decides the flags. The three early-return
     * branches set isCashBack themselves, and every other branch falls through to isCashBack =
     * false. For example, type 2 gives cash back with no tag, while type 102 gives cash back plus
     * the "返现" tag.
     */
    @Nullable
    private PromotionEntry buildPromotion(int type, String title, String description,
            @Nullable String startTime, @Nullable String endTime, String url,
            String promotionAlias) {
        final PromotionEntry promotionEntry = new PromotionEntry();
        promotionEntry.isEnabled = true;
        promotionEntry.description = description;
        promotionEntry.name = title;
        promotionEntry.url = url;
        switch (type) {
            case TYPE_FULL_REDUCTION:
                promotionEntry.isEnabled = true;
                promotionEntry.isCashBack = false;
                // Full reduction adds its own label, then at most one of free shipping or gift,
                // depending on the description.
                addTag(FULL_REDUCTION_LABEL);
                addTagFor(description);
                promotionEntry.ruleText =
                        String.format("活动规则: %s至%s期间, 在本店%s.", startTime, endTime, description);
                return promotionEntry;
            case TYPE_CASH_BACK:
                promotionEntry.isEnabled = true;
                promotionEntry.isCashBack = true;
                promotionEntry.ruleText = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startTime,
                        endTime, description, CASH_BACK_NOTICE);
                return promotionEntry;
            case TYPE_CASH_BACK_ITEM:
                promotionEntry.isEnabled = true;
                promotionEntry.isCashBack = true;
                addTag(CASH_BACK_LABEL);
                promotionEntry.ruleText =
                        String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startTime, endTime,
                                description, CASH_BACK_NOTICE);
                return promotionEntry;
            case TYPE_PLAIN_10:
            case TYPE_PLAIN_11:
            case TYPE_ENABLED_5:
            case TYPE_ENABLED_7:
                promotionEntry.isEnabled = true;
                break;
            case TYPE_DATE_RANGE:
                // A date that fails to parse leaves a null bound, so the entry stays enabled. The
                // period includes its start and excludes its end: now equal to start is inside,
                // now equal to end is outside.
                final Date now = new Date();
                final Date start = parseDate(startTime);
                final Date end = parseDate(endTime);
                // cleared only while the current time lies inside the period
                if (start != null && end != null
                        && now.compareTo(start) >= 0 && now.before(end)) {
                    promotionEntry.isEnabled = false;
                } else {
                    promotionEntry.isEnabled = true;
                }
                break;
            case TYPE_SECKILL:
                // Seckill entries are always disabled, which makes them candidates for
                // promotionUrl. The url is replaced only when one was given, and a null alias
                // yields the prefix followed by "null".
                promotionEntry.isEnabled = false;
                promotionEntry.isCashBack = false;
                if (!TextUtils.isEmpty(url)) {
                    promotionEntry.url = SECKILL_URL_PREFIX + promotionAlias;
                }
                return promotionEntry;
            default:
                // Unknown types are disabled, so they too can supply promotionUrl.
                promotionEntry.isEnabled = false;
                break;
        }

        promotionEntry.isCashBack = false;
        return promotionEntry;
    }

    private void saveItemPromotion(@NonNull PromotionItemModel itemPromotion) {
        promotionName = itemPromotion.getPromotionName();
        promotionId = itemPromotion.getPromotionId();
        promotionTypeId = itemPromotion.getPromotionTypeId();
        promotionAlias = itemPromotion.getPromotionAlias();
    }

    private void collectPromotions(PromotionModel model, String orderUrl) {
        final ArrayList<PromotionEntry> promotions = new ArrayList<>();
        List<PromotionOrderModel> promotionOrders = model.getOrderPromotions();

        if (promotionOrders != null && promotionOrders.size() > 0) {
            for (PromotionOrderModel promotionOrder : promotionOrders) {
                // Order promotions pass a null alias, so only the item promotion can give a
                // seckill url that ends in a real alias.
                final PromotionEntry entity = buildPromotion(promotionOrder.getPromotionTypeId(),
                        promotionOrder.getPromotionName(), promotionOrder.getDesc(),
                        promotionOrder.getStartDate(), promotionOrder.getEndDate(), orderUrl, null);
                promotions.add(entity);
            }
        }

        PromotionItemModel itemPromotion = model.getItemPromotion();
        if (itemPromotion != null) {
            // The item fields are recorded before the entry is built, and each load that has an
            // item promotion overwrites them.
            saveItemPromotion(itemPromotion);
            final PromotionEntry entity = buildPromotion(itemPromotion.getPromotionTypeId(),
                    itemPromotion.getPromotionName(), itemPromotion.getDesc(),
                    itemPromotion.getStartDate(), itemPromotion.getEndDate(), orderUrl,
                    itemPromotion.getPromotionAlias());
            promotions.add(entity);
        }

        // Entries are scanned in list order, so order promotions come before the item promotion.
        // For example, order types 101 and then 4 with now inside the type-4 period: 101 stays
        // enabled and the type-4 entry is disabled, so noPromotion becomes false and promotionUrl
        // becomes orderUrl. If no entry is disabled, both fields keep their previous values.
        if (promotions.size() > 0) {
            promotionList = promotions;
            for (PromotionEntry entry : promotions) {
                if (!entry.isEnabled) {
                    noPromotion = false;
                    promotionUrl = entry.url;
                    break;
                }
            }
        } else {
            // Reset only when this load collected nothing.
            noPromotion = true;
            promotionUrl = null;
        }
    }

    /**
     * Free shipping is checked first, so a description containing both words adds only "包邮".
     */
    private void addTagFor(String description) {
        if (!TextUtils.isEmpty(description)) {
            if (description.contains(FREE_SHIPPING_LABEL)) {
                addTag(FREE_SHIPPING_LABEL);
            } else if (description.contains(GIFT_LABEL)) {
                addTag(GIFT_LABEL);
            }
        }
    }

    private void addTag(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // Tags keep the order they were first added in, and duplicates are skipped.
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    private Date parseDate(@Nullable String dateStr) {
        try {
            // A new formatter is built on each call. A null or malformed string throws, and the
            // catch turns that into null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateStr);
        } catch (Exception ignored) {
        }
        return null;
    }

    public void load(PromotionModel result, String orderUrl) {
        collectPromotions(result, orderUrl);
    }

    @Nullable
    public List<PromotionEntry> getPromotionList() {
        return promotionList;
    }

    /**
     * True when any stored entry is cash back, which only types 2 and 102 set.
     */
    public boolean hasCashBack() {
        if (promotionList != null && promotionList.size() > 0) {
            for (PromotionEntry entry : promotionList) {
                if (entry.isCashBack) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public Boolean getNoPromotion() {
        return noPromotion;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public List<String> getTags() {
        return tags;
    }
}

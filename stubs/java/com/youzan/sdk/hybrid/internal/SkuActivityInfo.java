// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuActivityInfo, the promotion an order is made under.
package com.youzan.sdk.hybrid.internal;

final class SkuActivityInfo {
    private final String activityId;
    private final String activityAlias;
    private final int activityType;

    SkuActivityInfo(PromotionInfo promotion) {
        activityId = promotion == null ? null : promotion.getPromotionId();
        activityAlias = promotion == null ? null : promotion.getPromotionAlias();
        activityType = promotion == null ? 0 : promotion.getPromotionTypeId();
    }

    String getActivityId() {
        return activityId;
    }

    String getActivityAlias() {
        return activityAlias;
    }

    int getActivityType() {
        return activityType;
    }
}

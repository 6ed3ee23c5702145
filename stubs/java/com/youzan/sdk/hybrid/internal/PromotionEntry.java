// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PromotionEntry, one promotion as the goods page lists it.
package com.youzan.sdk.hybrid.internal;

public class PromotionEntry {
    public boolean isEnabled;
    public boolean isCashBack;
    public String name;
    public String description;
    public String url;
    public String ruleText;
}

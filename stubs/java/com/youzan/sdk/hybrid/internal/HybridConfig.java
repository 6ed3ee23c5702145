// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): HybridConfig: the SDK's texts and pictures by name (the app's resource ids given in b_2.a_2.เ first,
// then the app's resources of that name, then the SDK's own Chinese texts), and opening shop pages.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class HybridConfig {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("yzsdk_basic_post_free", "免运费");
        TEXTS.put("yzsdk_basic_prefix_rmb", "¥%s");
        TEXTS.put("yzsdk_basic_pull_down", "下拉返回商品详情");
        TEXTS.put("yzsdk_basic_pull_up", "上拉查看图文详情和评价");
        TEXTS.put("yzsdk_cart_msg_ask_delete", "确定删除这%d件商品吗？");
        TEXTS.put("yzsdk_error_in_authorization", "登录已失效，请重新登录");
        TEXTS.put("yzsdk_navigation_add_cart", "加入购物车");
        TEXTS.put("yzsdk_navigation_buy_now", "立即购买");
        TEXTS.put("yzsdk_navigation_cart", "购物车");
        TEXTS.put("yzsdk_navigation_shop", "店铺");
        TEXTS.put("yzsdk_navigation_invalid", "商品不在有效期内");
        TEXTS.put("yzsdk_navigation_off_shelf", "商品已下架");
        TEXTS.put("yzsdk_navigation_prefix_time_left", "距开售还剩 %s");
        TEXTS.put("yzsdk_navigation_see_others", "看看其他商品");
        TEXTS.put("yzsdk_navigation_sold_oncoming", "即将开售");
        TEXTS.put("yzsdk_navigation_sold_out", "商品已售罄");
        TEXTS.put("yzsdk_popup_copy_goods_title", "复制商品名称");
        TEXTS.put("yzsdk_popup_copy_goods_url", "复制商品链接");
        TEXTS.put("yzsdk_popup_share", "分享");
        TEXTS.put("yzsdk_reviews_empty", "暂无评价");
        TEXTS.put("yzsdk_reviews_load_failed", "加载失败，点击重试");
        TEXTS.put("yzsdk_reviews_load_more", "加载更多");
        TEXTS.put("yzsdk_reviews_loading", "正在加载...");
        TEXTS.put("yzsdk_reviews_no_more", "没有更多评价了");
        TEXTS.put("yzsdk_reviews_seller_comment", "卖家回复：%s");
        TEXTS.put("yzsdk_sku_add_cart", "加入购物车");
        TEXTS.put("yzsdk_sku_buy_now", "立即购买");
        TEXTS.put("yzsdk_sku_go_next", "下一步");
        TEXTS.put("yzsdk_sku_request_in_progress", "请稍候...");
        TEXTS.put("yzsdk_sku_select", "请选择");
        TEXTS.put("yzsdk_sku_selected", "已选");
    }

    private static int resourceId(Context context, String name, String type) {
        Integer given = b_2.a_2.เ.get(name);
        if (given != null) {
            return given;
        }
        String pkg = TextUtils.isEmpty(b_2.ו) ? context.getPackageName() : b_2.ו;
        return context.getResources().getIdentifier(name, type, pkg);
    }

    static String getString(Context context, String name, Object... args) {
        String text = null;
        if (context != null) {
            int id = resourceId(context, name, "string");
            if (id != 0) {
                text = context.getString(id);
            }
        }
        if (text == null) {
            text = TEXTS.containsKey(name) ? TEXTS.get(name) : name;
        }
        return args == null || args.length == 0 ? text : String.format(text, args);
    }

    static Drawable getDrawable(Context context, String name) {
        int id = context == null ? 0 : resourceId(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }

    static boolean openUrl(Context context, String url) {
        return openUrl(context, url, false);
    }

    /** Opens the page in this app when it has a screen for it, or else in any app that takes it. */
    static boolean openUrl(Context context, String url, boolean newPage) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("url", url);
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
        }
        if (newPage || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    static boolean handleUrl(Context context, String url) {
        return openUrl(context, url, true);
    }

    private HybridConfig() {
    }
}

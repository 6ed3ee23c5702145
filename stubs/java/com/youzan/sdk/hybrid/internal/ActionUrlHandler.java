// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ActionUrlHandler, which shows a shop's cart page (…/trade/cart?kdt_id=N, …/cart/N) natively, with
// the shop id as the "trade.cart" parameter.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.regex.Pattern;

class ActionUrlHandler extends UrlHandler {
    private static final Pattern[] PATTERNS = {
            Pattern.compile("/trade/cart\\?(?:.*&)?kdt_id=(\\d+)"),
            Pattern.compile("/v2/cart/(\\d+)")};

    void parse(String url) {
        setUrl(url);
    }

    @Override
    protected HybridClient createClient(Context context) {
        return new ShoppingCartView(context);
    }

    @Override
    protected Pattern[] getPatterns() {
        return PATTERNS;
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"trade.cart"};
    }
}

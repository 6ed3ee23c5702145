// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ShareUrlHandler, which shows a goods page (…/v2/goods/ALIAS) natively, with the alias as the
// "goods.alias" parameter.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Bundle;

import java.util.regex.Pattern;

class ShareUrlHandler extends UrlHandler {
    private static final Pattern[] PATTERNS = {Pattern.compile("/v2/goods/([0-9a-zA-Z]+)")};

    void parse(String url) {
        setUrl(url);
    }

    Bundle getData() {
        return getParams();
    }

    @Override
    protected HybridClient createClient(Context context) {
        return new GoodsDetailLayout(context);
    }

    @Override
    protected Pattern[] getPatterns() {
        return PATTERNS;
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"goods.alias"};
    }
}

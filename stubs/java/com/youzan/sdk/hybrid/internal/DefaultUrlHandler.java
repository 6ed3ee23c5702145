// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): DefaultUrlHandler, the fallback that shows any address in the web browser.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;

import java.util.regex.Pattern;

class DefaultUrlHandler extends UrlHandler {
    @Override
    protected HybridClient createClient(Context context) {
        return new HybridBrowser(context);
    }

    @Override
    protected Pattern[] getPatterns() {
        return null;
    }

    @Override
    protected String[] getParamNames() {
        return new String[0];
    }
}

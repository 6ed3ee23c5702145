/*
 * Base class for url routes. A subclass supplies regex patterns, parameter names and a
 * HybridClient factory. matches accepts a non-empty url only when its host passes
 * Utils.isYouzanHost and extractParams succeeds. open creates the client from the parent's
 * context, binds the callback and loads the url. setUri and setUrl store a uri that getParams
 * later re-reads into a Bundle.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.youzan.sdk.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UrlHandler {
    private Uri uri;

    /**
     * Any exception from extractParams, including the IllegalArgumentException thrown when no
     * pattern matches, becomes false.
     */
    private boolean tryHandle(Uri uri) {
        if (uri == null || !Utils.isYouzanHost(uri.getHost())) {
            return false;
        }

        try {
            extractParams(uri);
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Nullable
    public HybridClient open(HybridContracts.HybridViewCallback callback,
                             ViewGroup parent, String url) {
        final HybridClient client = createClient(parent.getContext());
        if (client != null) {
            client.bindCallback(callback);
            client.loadUrl(url);
        }
        return client;
    }

    protected Bundle extractParams(@NonNull Uri uri) {
        final String url = uri.toString();
        Bundle params = new Bundle();
        Pattern[] patterns = getPatterns();
        // Null patterns mean no constraint: the empty Bundle counts as success in tryHandle.
        if (patterns == null) {
            return params;
        }

        for (Pattern pattern : patterns) {
            Matcher matcher = pattern.matcher(url);
            // find matches anywhere in the string. Only the first matching pattern counts, and
            // only its group 1 is kept, under the first parameter name. For example, the pattern
            // "item/(\\w+)" on ".../item/abc" stores "abc". A pattern with no group makes group(1)
            // throw, which tryHandle treats as no match.
            if (matcher.find()) {
                params.putString(getParamNames()[0], matcher.group(1));
                return params;
            }
        }

        throw new IllegalArgumentException();
    }

    protected abstract HybridClient createClient(Context context);

    @Nullable
    protected abstract Pattern[] getPatterns();

    protected abstract String[] getParamNames();

    public boolean matches(String url) {
        // An empty url is rejected before it is parsed.
        return !TextUtils.isEmpty(url) && tryHandle(Uri.parse(url));
    }

    public Bundle getParams() {
        // With no uri set, uri.toString inside extractParams throws, and an empty Bundle is
        // returned instead.
        try {
            return extractParams(uri);
        } catch (Exception ignored) {
        }

        return new Bundle();
    }

    public void setUrl(String url) {
        // An empty url leaves the previously stored uri in place.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
    }
}

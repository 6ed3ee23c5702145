/*
 * Keeps one Typeface per asset path in a static map, loading each path from the assets on its
 * first request while holding the map's lock.
 */
package com.youth.weibang.library.print;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Loads icon fonts from the assets, once per path.
 */
public class FontLoader {

    /** The icon font the print views draw with. */
    public static final String DEFAULT_FONT = "fonts/wb_icons_font.ttf";

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static Typeface loadTypeface(AssetManager assets, String path) {
        synchronized (sCache) {
            Typeface typeface = sCache.get(path);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(assets, path);
                    sCache.put(path, typeface);
                } catch (Exception e) {
                    Timber.e(e, "loadTypeface >>> %s", path);
                }
            }
            return typeface;
        }
    }
}

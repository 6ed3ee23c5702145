/*
 * Holds one optional Typeface loaded from assets. loadFont replaces the singleton with one built
 * from FontLoader's result, and getInstance otherwise creates one with no typeface. fontSet is
 * static and only ever set to true, so once a font loads it stays true even if a later instance
 * holds null.
 */
package com.youth.weibang.event;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.youth.weibang.library.print.FontLoader;

import timber.log.Timber;

public class FontManager {

    private static FontManager instance;

    private final Typeface typeface;

    private static boolean fontSet = false;

    private FontManager() {
        this(null);
    }

    private FontManager(Typeface typeface) {
        this.typeface = typeface;
        if (typeface != null) {
            fontSet = true;
        }
    }

    public static void loadFont(AssetManager assets, String fontName) {
        Typeface tf = FontLoader.loadTypeface(assets, fontName);
        // Replaces any earlier instance, so callers holding the old one keep its typeface.
        instance = new FontManager(tf);
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public boolean isFontSet() {
        Timber.i("isFontSet >>> %s", fontSet);
        return fontSet;
    }
}

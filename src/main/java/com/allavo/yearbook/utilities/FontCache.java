/*
 * Caches typefaces by asset path. The first call for a path loads it from assets, and later calls
 * reuse it.
 */
package com.allavo.yearbook.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from assets once and then reused.
 */
public class FontCache {
    /**
     * Static and only ever added to, so entries live as long as the process.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface get(String name, Context context) {
        Typeface typeface = fontCache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}

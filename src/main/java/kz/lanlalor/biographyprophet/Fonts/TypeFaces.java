package kz.lanlalor.biographyprophet.Fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets, each created once and then shared, so a font file is read only the
 * first time its path is asked for.
 */
public class TypeFaces {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized because the HashMap is not thread-safe. Entries are never removed, so each
     * path's Typeface lives as long as the class.
     */
    public static synchronized Typeface get(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}

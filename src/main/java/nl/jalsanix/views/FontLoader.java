/*
 * Lazily created single instance that caches Typeface objects by font name. Each font is loaded
 * from the assets fonts folder on its first request, and Typeface.DEFAULT is returned when loading
 * fails.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public class FontLoader {
    private static final String LOG_TAG = "FontLoader";

    private static final String FONT_BASE_PATH = "fonts/";

    private static FontLoader sInstance = null;

    private final HashMap<String, Typeface> mTypefaceHashMap = new HashMap<String, Typeface>();

    protected FontLoader() { }

    public static FontLoader getInstance() {
        if (sInstance == null) {
            sInstance = new FontLoader();
        }
        return sInstance;
    }

    public Typeface getFont(String fontname, Context context) {
        Typeface tf = mTypefaceHashMap.get(fontname);
        if (tf != null) {
            return tf;
        } else {
            try {
                // For a name such as Body.ttf, the asset path is fonts/Body.ttf.
                tf = Typeface.createFromAsset(context.getAssets(), FONT_BASE_PATH + fontname);
                mTypefaceHashMap.put(fontname, tf);
            } catch (Exception e) {
                // Failures are not cached, so a later call for the same name tries the asset
                // again.
                Log.e(LOG_TAG, "Error trying to create Typeface for font: " + FONT_BASE_PATH +
                        fontname, e);
            }
        }

        if (tf == null) {
            tf = Typeface.DEFAULT;
        }
        return tf;
    }
}

/*
 * Applies fonts loaded from app assets to text views, using a process-wide cache so each font path
 * is loaded once, and attaches one click listener to many views. A constructor must run before any
 * font is applied, because it sets the static asset manager that the loader reads.
 */
package valsatro.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Hashtable;

public class TypefaceHelper {

    static final private Hashtable<String, Typeface> typefaceCache =
            new Hashtable<String, Typeface>();
    String fontPath;
    /**
     * Static, so each new instance replaces the asset manager that every instance loads fonts
     * through.
     */
    private static AssetManager assetManager;

    public TypefaceHelper(Context context, String fontPath) {
        this.assetManager = context.getAssets();
        this.fontPath = fontPath;
    }

    /**
     * Uses the given path instead of the one stored by the constructor.
     */
    public void applyFont(String fontPath, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTypeface(loadTypeface(fontPath));
        }
    }

    public void applyFont(TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTypeface(loadTypeface(fontPath));
        }
    }

    // Loads a typeface from the assets once per path and reuses the cached instance afterwards.
    private static Typeface loadTypeface(String fontpath) {
        Typeface typeface;
        // The check and insert share one lock, so concurrent callers cannot create the same
        // typeface twice.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(fontpath)) {
                typeface = Typeface.createFromAsset(assetManager, fontpath);
                typefaceCache.put(fontpath, typeface);
            }
            return typefaceCache.get(fontpath);
        }
    }

    public static void setOnClickListeners(View.OnClickListener onClickListener, View... v) {
        for (int i = 0; i < v.length; i++) {
            // Null entries are skipped rather than failing.
            if (v[i] != null) v[i].setOnClickListener(onClickListener);
        }
    }

}

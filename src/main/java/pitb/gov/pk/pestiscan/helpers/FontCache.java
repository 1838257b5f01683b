/*
 * Loads asset typefaces by name once and reuses them from a static map.
 */
package pitb.gov.pk.pestiscan.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    public static HashMap<String, Typeface> fontCache
            = new HashMap<String, Typeface>();

    public static Typeface getTypeFace(Context context, String name) {
        Typeface typeface = fontCache.get(name);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // A failed load returns null and stores nothing, so the next call with that name
                // tries the asset again.
                return null;
            }
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}

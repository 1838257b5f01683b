/*
 * Reads and writes the chosen language code in AppPreference and applies it to the JVM default
 * locale and to a context's Resources; getLanguage falls back to "eng" when nothing is stored.
 */
package pitb.gov.pk.pestiscan.haider.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import pitb.gov.pk.pestiscan.helpers.AppPreference;

/**
 * Applies and stores the app language ("key_language").
 */
public class LocaleHelper {

    /**
     * Same key and English code as Constant.PreferenceConstants.KEY_LANGUAGE and
     * Constant.ENGLISH_LANGUAGE.
     */
    private static final String KEY_LANGUAGE = "key_language";
    private static final String ENGLISH_LANGUAGE = "eng";

    /**
     * The stored language, or English when none is stored.
     */
    public static String getLanguage() {
        String language = AppPreference.getInstance().getString(KEY_LANGUAGE, "");
        // Both null and "" count as not stored, since getString is asked with "" as its default.
        return language == null || language.length() == 0 ? ENGLISH_LANGUAGE : language;
    }

    /**
     * Stores language and switches the default locale and the context's resources to it, as
     * BaseActivity.initLoadLanguage does. Views already inflated keep their text.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language) {
        // The code is saved before it is applied, so the choice is kept even though the update
        // below changes only this context's Resources.
        AppPreference.getInstance().put(KEY_LANGUAGE, language);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Layout direction can only be set from API 17; taking it from the locale lets a
        // right-to-left language mirror the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}

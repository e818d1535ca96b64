package cu.lestebang.utiletecsa.configuracion;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language chosen in the settings and applies it; activities wrap their base context
 * with it through {@link ContextWrapper}.
 */
public class LocaleHelper {
    private static final String PREF_FILE = "locale_helper";
    private static final String KEY_LANGUAGE = "language";

    public static void setLocale(Context context, String language) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /** The chosen language, Spanish when none was chosen. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "es");
    }

    public static ContextWrapper wrap(Context context) {
        return ContextWrapper.wrap(context, new Locale(getLanguage(context)));
    }
}

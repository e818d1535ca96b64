package cu.lestebang.utiletecsa.configuracion;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language chosen in the settings; activities wrap their base context with it through
 * {@link ContextWrapper}, so each screen opened after the choice shows that language.
 */
public class LocaleHelper {
    private static final String PREF_FILE = "locale_helper";
    private static final String KEY_LANGUAGE = "language";

    /** Stores the choice; the screens opened from then on (and at the next start) show it. */
    public static void setLocale(Context context, String language) {
        // apply updates the in-memory value at once, so getLanguage returns the new choice
        // immediately.
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** The chosen language, Spanish when none was chosen. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "es");
    }

    public static ContextWrapper wrap(Context context) {
        // ContextWrapper.wrap sets the locale on the configuration object that the context's
        // resources hand out, which other contexts' resources may share; it is put back as it was
        // once the wrapped context exists, so only that context takes the chosen language.
        Configuration shared = context.getResources().getConfiguration();
        // The copy must be taken before wrap changes the shared object, and put back only after
        // wrap returns.
        Configuration before = new Configuration(shared);
        // The stored value is a language code such as "es", used as the locale's language only.
        ContextWrapper wrapped = ContextWrapper.wrap(context, new Locale(getLanguage(context)));
        shared.setTo(before);
        return wrapped;
    }
}

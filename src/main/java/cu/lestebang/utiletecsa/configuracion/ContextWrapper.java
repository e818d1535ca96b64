/*
 * Builds a context whose resource configuration carries a chosen locale, so resources loaded
 * through it resolve for that language. On API 24 and above it also sets a one-entry locale list
 * and replaces the process-wide default list; below that only the single locale is set.
 */
package cu.lestebang.utiletecsa.configuracion;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class ContextWrapper extends android.content.ContextWrapper {

    private ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {

        Configuration configuration = context.getResources().getConfiguration();

        if (build() >= Build.VERSION_CODES.N) {

            configuration.setLocale(locale);

            final LocaleList listLocales = new LocaleList(locale);

            LocaleList.setDefault(listLocales);

            configuration.setLocales(listLocales);

            context = context.createConfigurationContext(configuration);

        } else {

            configuration.setLocale(locale);

            context = context.createConfigurationContext(configuration);
        }

        return new ContextWrapper(context);
    }

    private static int build() {
        return Build.VERSION.SDK_INT;
    }
}

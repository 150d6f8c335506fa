/*
 * wrap copies the current configuration and changes only its locale and layout direction. It then
 * returns a wrapper around a context built from that copy, so resources read through the result
 * follow the new locale.
 */
package code.com.handyman.util.languageutils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a base context in the chosen language, laid out right to left for Arabic.
 */
public class MyContextWrapper extends ContextWrapper {
    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // This also sets the JVM default locale, so formatters created elsewhere without a locale,
        // such as in OrdersFragment.localTime, follow the chosen language.
        Locale.setDefault(locale);
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return new MyContextWrapper(context.createConfigurationContext(config));
    }
}

/*
 * Keeps the application context in a static field and applies the saved language before any screen
 * opens.
 */
package code.com.handyman;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.SPUtils;

/**
 * Holds the application context that constants.getAppContext() returns, and applies the language
 * SPUtils saved before any screen opens.
 */
public class HandymanApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the language change, so getContext() already has a value while
        // changeLanguageType runs.
        context = this;
        LanguageUtil.changeLanguageType(this, new Locale(SPUtils.getLocalLanguageType(this)));
    }
}

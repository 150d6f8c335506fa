/*
 * Reads and sets the locale of the application's shared resource configuration. The choice between
 * the newer locale-list API and the older locale field follows VersionUtils.isAfter24. Both
 * methods take a context but only log it; their resources always come from
 * constants.getAppContext().
 */
package code.com.handyman.util.languageutils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;

import code.com.handyman.util.constants;

import java.util.Locale;

/**
 * <p>
 * 语言相关的帮助类
 *
 */


public class LanguageUtil {

    /**
     * 改变语言的方法
     * @param context
     * @param locale
     */
   @RequiresApi(api = Build.VERSION_CODES.N)
    public static void changeLanguageType(Context context, Locale locale) {
        Log.i("=======","context = "+context);
        Resources resources = constants.getAppContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        //设置语言类型为传入的 locale
        if(VersionUtils.isAfter24()){
            config.setLocale(locale);
        }else {
            config.locale = locale;

        }
        // updateConfiguration pushes the changed locale into the application resources, so strings
        // loaded afterwards use it.
        resources.updateConfiguration(config, dm);
    }
    /**
     * 获取语言方法
     * @param context
     * @return
     */
    public static Locale getLanguageType(Context context){
        Log.i("=======","context = "+context);
        Resources resources = constants.getAppContext().getResources();
        Configuration config = resources.getConfiguration();

        if(VersionUtils.isAfter24()){
            // The first entry of the locale list is the primary locale.
            return config.getLocales().get(0);

        }else {

            return config.locale;
        }
    }
}

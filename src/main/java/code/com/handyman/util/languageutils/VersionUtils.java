/*
 * True on Android N (API 24) and later.
 */
package code.com.handyman.util.languageutils;

import android.os.Build;

public class VersionUtils {
    public static boolean isAfter24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}

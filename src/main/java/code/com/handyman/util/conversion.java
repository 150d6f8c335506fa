/*
 * Each setter reads the display metrics fresh and writes only the height of the view's existing
 * layout params. The view must therefore already have layout params, and the setter itself
 * requests no new layout.
 */
package code.com.handyman.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes a view from the screen's size.
 */
public class conversion {
    static int screenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    static int screenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** A list takes half the screen's height. */
    public static void setLayoutHeightListview(Activity activity, View view) {
        // Example: a screen 1920 pixels high gives a list 960 pixels high.
        view.getLayoutParams().height = screenHeight(activity) / 2;
    }

    /** A single-choice list in a dialog takes two fifths of the screen's height. */
    public static void setLayoutHeightListviewsingle(Activity activity, View view) {
        // Multiplying before dividing keeps precision in integer math: 1920 * 2 / 5 = 768.
        view.getLayoutParams().height = screenHeight(activity) * 2 / 5;
    }

    /** A grid cell is as high as a third of the screen's width. */
    public static void setLayoutHeightImageGridsingle(Activity activity, View view) {
        // Example: on a screen 1080 pixels wide, a cell is 360 pixels high.
        view.getLayoutParams().height = screenWidth(activity) / 3;
    }
}

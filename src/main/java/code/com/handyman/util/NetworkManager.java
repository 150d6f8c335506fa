/*
 * A lazy, synchronized singleton. Later calls return the first instance whatever context they
 * pass.
 */
package code.com.handyman.util;

import android.content.Context;

/**
 * The app's one network helper, made on first use from the application context.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private Context context;

    private NetworkManager(Context context) {
        // Keeping the application context stops the static instance from holding an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }
}

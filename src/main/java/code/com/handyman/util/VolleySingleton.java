/*
 * Built on first use over the queue from MySingleton, so image loads and API calls share one
 * request queue. The cache lives as long as the process, keyed by the cache key the ImageLoader
 * passes.
 */
package code.com.handyman.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * An image loader on the app's Volley queue, with a small memory cache.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        imageLoader = new ImageLoader(MySingleton.getmInstance(context).getRequestQueue(), new ImageLoader.ImageCache() {
            // This LruCache counts entries, not bytes, so it holds at most 20 bitmaps whatever
            // their size. Adding a 21st evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}

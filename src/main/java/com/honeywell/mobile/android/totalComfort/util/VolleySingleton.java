package com.honeywell.mobile.android.totalComfort.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole process, with an image loader that keeps recently
 * loaded bitmaps (the rebate icons) in memory.
 */
public class VolleySingleton {

    /**
     * Number of bitmaps the in-memory cache holds before it drops the least recently used.
     */
    private static final int IMAGE_CACHE_SIZE = 20;

    /**
     * Created on first use and kept for the life of the process.
     */
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        // The application context keeps the queue from holding on to the calling activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // android.util.LruCache counts each entry as one unless sizeOf is overridden, so this
            // caps the number of bitmaps, not their bytes.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(IMAGE_CACHE_SIZE);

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

    /**
     * Synchronized so two threads cannot each build a queue. Only the first caller's context is
     * used; the contexts passed later are ignored.
     */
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

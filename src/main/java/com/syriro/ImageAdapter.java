/*
 * Keeps one app-wide Volley ImageLoader whose decoded bitmaps sit in a small in-memory LRU cache.
 * Callers reach it through getInstance, then getImageLoader, and the first call builds the request
 * queue and cache that every later call shares.
 */
package com.syriro;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue and image loader for the whole app, with the loaded bitmaps kept in memory.
 */
public class ImageAdapter {
    private static ImageAdapter instance;
    private final ImageLoader imageLoader;

    private ImageAdapter(Context context) {
        // Built from the application context, so the static instance never holds on to whichever
        // activity first called getInstance.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default size of each entry is 1, so this keeps at most 20 bitmaps and
            // evicts the least recently used one first.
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

    /**
     * Synchronized so two threads cannot both see null and build two loaders; after the first
     * call, the context passed in is ignored.
     */
    public static synchronized ImageAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new ImageAdapter(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}

/*
 * One process-wide cache of bitmaps by key, measured in bytes.
 */
package com.sdk.tysdk.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Downloaded images kept in memory, up to an eighth of the heap.
 */
public final class LruCacheUtils {
    private static final LruCacheUtils INSTANCE = new LruCacheUtils();
    /**
     * maxMemory is in bytes and sizeOf reports byte counts, so a 256 MB heap allows 32 MB of
     * bitmaps before the least recently used ones are evicted.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public static LruCacheUtils getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        // Null keys and bitmaps are filtered out here because LruCache rejects them.
        return key == null ? null : cache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}

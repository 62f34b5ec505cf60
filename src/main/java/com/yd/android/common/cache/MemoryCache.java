/*
 * Sizes the cache in kilobytes on both sides, the limit and each entry. For example, a 64 MB heap
 * is 65536 KB, and a fraction of 0.125 gives 8192 KB.
 */
package com.yd.android.common.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by key, within a share of the heap; the least recently used go first.
 */
public class MemoryCache {
    private final LruCache<String, Bitmap> cache;

    public MemoryCache(float heapFraction) {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 * heapFraction);
        // LruCache rejects a size below 1, so a tiny fraction still gives 1.
        cache = new LruCache<String, Bitmap>(Math.max(maxKb, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A 100 by 100 ARGB_8888 bitmap is 40000 bytes, or 39 KB; the floor of 1 keeps
                // very small bitmaps from counting as nothing.
                return Math.max(value.getByteCount() / 1024, 1);
            }
        };
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}

/*
 * Keeps decoded bitmaps in memory under string keys and evicts the least recently accessed ones
 * once their summed byte size passes a cap of a quarter of the heap limit. putBitmap keeps
 * currentSize in step with the map, getBitmap refreshes an entry's access order, and clear
 * recycles every cached bitmap before emptying the map.
 */
package com.bralazo.lock.utils;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap的内存缓存(按访问顺序淘汰)<br/>
 */
public final class BitmapLruCache {

    private Map<String, Bitmap> cache;

    private long currentSize = 0;

    private long maxSize = 1000000;

    public BitmapLruCache() {
        // The third argument, true, orders entries by access, so the iterator in putBitmap starts
        // at the least recently used entry.
        cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Example: a heap limit of 268435456 bytes gives a cap of 67108864 bytes.
        maxSize = maxMemory / 4;

    }

    private static long sizeOf(Bitmap bitmap) {
        // Row bytes times rows: a 100×100 ARGB_8888 bitmap has 400-byte rows, so it counts as
        // 40000 bytes. A null bitmap counts as 0.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 获取指定Key对应的图片
     * 
     * @param key
     * @return key为空或者key对应的Bitmap不存在 时返回null
     */
    public final Bitmap getBitmap(String key) {
        try {
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
        } catch (NullPointerException ex) {
        }

        return null;
    }

    /**
     * 回收并清空所有缓存的图片
     */
    public final void clear() {
        if (cache.size() > 0) {
            for (Bitmap bitmap : cache.values()) {
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
        cache.clear();
        currentSize = 0;
    }

    /**
     * 存入缓存bitmap，按key取出
     * 
     * @param key
     * @param value
     */
    public final void putBitmap(String key, Bitmap value) {

        try {
            if (cache.containsKey(key)) {
                // Subtracts the size of the bitmap being replaced, so storing under an existing
                // key does not count that key twice.
                currentSize = currentSize - sizeOf(cache.get(key));
            }

            cache.put(key, value);

            currentSize = currentSize + sizeOf(value);
            // Eviction stops as soon as the total fits. The new entry is the most recent, so it is
            // removed only if removing every other entry is not enough.
            if (currentSize > maxSize) {
                Iterator<Map.Entry<String, Bitmap>> i = cache.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<String, Bitmap> entry = i.next();
                    currentSize = currentSize - sizeOf(entry.getValue());
                    i.remove();
                    if (currentSize <= maxSize)
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Memory cache for the adapter's bitmaps, sized by the total byte count of its bitmaps, so maxSize
 * is a byte budget.
 */
package com.soltavan.student.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 适配器的图片内存缓存，按 Bitmap 的字节数计算大小
 */
class TucaoBitmapCache extends LruCache {
    final TucaoAdapter adapter;

    TucaoBitmapCache(TucaoAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    protected int byteSizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // The raw LruCache passes Objects, so the key and value are cast back to String and
        // Bitmap.
        return this.byteSizeOf(((String)key), ((Bitmap)value));
    }
}

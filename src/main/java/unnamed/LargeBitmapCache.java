/*
 * An LRU cache whose capacity is in kilobytes: sizeOf charges each bitmap its byte count divided
 * by 1024.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** Album art bitmaps by album id, sized in kilobytes. */
public class LargeBitmapCache extends LruCache<Long, Bitmap> {
    public LargeBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Long key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}

/*
 * An LruCache whose maxSize is in kilobytes, since sizeOf reports each bitmap's bytes divided by
 * 1024.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** Album art bitmaps by album id, sized in kilobytes. */
public class ScaledBitmapCache extends LruCache<Long, Bitmap> {
    public ScaledBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Long key, Bitmap bitmap) {
        // For example, a 200x200 ARGB_8888 bitmap is 160000 bytes and is charged 156.
        return bitmap.getByteCount() / 1024;
    }
}

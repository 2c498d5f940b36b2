/*
 * Defines what a keyed bitmap loader needs: decoding at a given size, reading and writing a cache,
 * and a drawable for when there is no bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A loader of bitmaps by key: how a bitmap is decoded, where it is cached and what stands in for it
 * when there is none.
 */
public abstract class BitmapLoader<K> {
    /**
     * Returns the bitmap for the key at the given width and height.
     */
    public abstract Bitmap decodeBitmap(K key, int width, int height);

    /**
     * Returns the cached bitmap for the key at the given width and height.
     */
    public abstract Bitmap getCachedBitmap(K key, int width, int height);

    public abstract void cacheBitmap(K key, Bitmap bitmap);

    /**
     * Returns the drawable shown, at the given size, when there is no bitmap.
     */
    public abstract Drawable getFallbackDrawable(Context context, int width, int height);
}

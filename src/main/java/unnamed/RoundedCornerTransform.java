/*
 * Glide calls transform with the loaded art. It draws the source through a clamped BitmapShader
 * into a same-sized ARGB_8888 bitmap, clipped to a rounded rectangle inset by margin. getId feeds
 * Glide's cache key, so transforms with a different radius or margin aren't served each other's
 * results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Rounds the corners of album art; the margin is left transparent around it. */
public class RoundedCornerTransform extends BitmapTransformation {
    public final int radius;
    public final int margin;

    public RoundedCornerTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Reuses a pooled bitmap of the source's size when there is one, else makes one; the
        // output is the source's size, not outWidth by outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader maps source pixels at their own coordinates, so the margin crops the art's
        // edge rather than shrinking it. For example, a 100x100 source with margin 4 shows pixels
        // 4 to 96 with rounded corners.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornerTransform(radius=" + radius + ", margin=" + margin + ")";
    }
}

/*
 * Decodes an image from a stream at a power-of-two reduction. The result is never smaller than the
 * requested width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

public class BitmapDecoder {
    /**
     * Decodes the stream, halving the image while it still covers the requested size, so a large
     * picture is not held at full size. Null when the data is not an image.
     */
    public static Bitmap decodeStream(InputStream in, int reqWidth, int reqHeight) throws IOException {
        byte[] data;
        try {
            // The whole stream is read into memory because the data is decoded twice, once for the
            // size and once for the pixels.
            data = Okio.buffer(Okio.source(in)).readByteArray();
        } finally {
            // The stream is closed even if reading it fails.
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and returns no bitmap.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // For 2000x1500 and a request of 400x300, the size goes 1 to 2 to 4. It stops there
        // because 2000/8 = 250 is below 400, giving 500x375.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}

/*
 * Is one lazily created shared instance. Its blocking download decodes an image at a requested
 * size, and two helpers post results or errors to the main thread. Callers run fetchBitmap on a
 * worker thread, because OkHttp's execute blocks and Android forbids network calls on the main
 * thread. They then hand the outcome to deliverBitmap or deliverError. failedKeys can be read and
 * written from any thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads album art found on Last.fm, remembers the artists whose art could not be had, and hands
 * results to callbacks on the main thread.
 */
public class AlbumArtCache {
    public interface ArtCallback {
        void onArtLoaded(Bitmap bitmap);

        void onArtError(IOException e);
    }

    /**
     * The instance is created on first use inside the synchronized getInstance, so concurrent
     * first calls still share one instance.
     */
    public static AlbumArtCache sInstance;

    // shared with the Last.fm service
    public final OkHttpClient client = new OkHttpClient();
    /**
     * The synchronized wrapper makes single add and contains calls thread-safe. Iterating over the
     * set still requires holding its lock.
     */
    public final Set<String> failedKeys = Collections.synchronizedSet(new HashSet<String>());
    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AlbumArtCache getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumArtCache();
        }
        return sInstance;
    }

    public static Set<String> getFailedKeys(AlbumArtCache cache) {
        return cache.failedKeys;
    }

    /** Null when the server answers with an error or the data is not an image. */
    public Bitmap fetchBitmap(String url, int width, int height) throws IOException {
        // Try-with-resources closes the response, and with it the connection, even if decoding
        // throws. A network failure reaches the caller as an IOException.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? BitmapDecoder.decodeStream(response.body().byteStream(), width, height) : null;
        }
    }

    public static void deliverBitmap(AlbumArtCache cache, final Bitmap bitmap, final ArtCallback callback) {
        // The callback is posted rather than called directly, so it runs after the caller returns,
        // on the main thread.
        cache.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onArtLoaded(bitmap);
            }
        });
    }

    public static void deliverError(AlbumArtCache cache, final ArtCallback callback, final IOException e) {
        // An error is posted the same way, so onArtError also runs on the main thread.
        cache.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onArtError(e);
            }
        });
    }
}

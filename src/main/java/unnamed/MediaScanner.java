/*
 * A thin static wrapper over MediaScannerConnection.scanFile; the callback, such as
 * MediaScanListener, is called once for each scanned path.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {
    /** Hands the files to the system media scanner, which adds or updates their rows. */
    public static void scan(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
    }
}

/*
 * Sends an app broadcast with the SCAN_FILE action each time the scanner finishes a file, so
 * receivers can reload their lists. The path and uri are ignored, so the broadcast carries nothing
 * about which file was scanned.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Tells the lists that a scan is done, so they load what it found. */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Context context;

    public MediaScanListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        context.sendBroadcast(new Intent("com.music.mp3player.musicplayer.SCAN_FILE"));
    }
}

/*
 * Writes a caught exception at error level with its stack trace, and a plain message at debug
 * level, both under one tag.
 */
package unnamed;

import android.util.Log;

public class AppLogger {
    public static final String TAG = "AppLogger";

    public static void log(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}

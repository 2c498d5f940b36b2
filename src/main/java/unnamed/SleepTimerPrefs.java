/*
 * Converts between a remaining duration and a stored end timestamp in the given preferences.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The sleep timer's end, kept as a wall-clock time so the time left survives the dialog.
 */
public class SleepTimerPrefs {
    public static final String KEY_END = "sleep_timer_end";

    /** Milliseconds left before playback stops; 0 when no timer runs. */
    public static long getSleepTime(SharedPreferences prefs) {
        // An end time already passed, or the 0 stored for no timer, gives 0 rather than a negative
        // value.
        return Math.max(0, prefs.getLong(KEY_END, 0) - System.currentTimeMillis());
    }

    public static void setSleepTime(SharedPreferences prefs, long millis) {
        // Zero or negative stores 0, which clears the timer; 60000 at time T stores T+60000.
        prefs.edit().putLong(KEY_END, millis > 0 ? System.currentTimeMillis() + millis : 0).apply();
    }
}

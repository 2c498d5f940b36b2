/*
 * Writes the chosen background index into the default shared preferences under BACKGROUND_KEY.
 * apply stores it asynchronously, so the call returns before the value reaches disk.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class ThemePreferences {
    /** Index into the chooser's backgrounds (0 = bg_1), read by BackgroundHelper. */
    public static final String BACKGROUND_KEY = "pref_background";

    public static void setBackgroundIndex(Context context, int index) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(BACKGROUND_KEY, index).apply();
    }
}

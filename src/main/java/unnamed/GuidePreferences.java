/*
 * Reads and writes one boolean in the default shared preferences. A missing key reads as true, so
 * the guide shows until false is stored; apply writes in the background.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether the editor's guide dialog is to be shown again. */
public class GuidePreferences {
    public static final String KEY = "show_guide_editor";

    public static boolean isGuideEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, true);
    }

    public static void setGuideEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, enabled).apply();
    }
}

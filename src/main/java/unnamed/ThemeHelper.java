/*
 * Reports whether the saved base-theme preference equals the dark theme string; an unset
 * preference falls back to the light string and so counts as not dark.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import audio.music.mp3player.musicplayer.R;

public class ThemeHelper {
	public static boolean isDarkTheme(Context context) {
		String lightStr = context.getResources().getString(R.string.light);
		String darkStr = context.getResources().getString(R.string.dark);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		return prefs.getString(context.getString(R.string.pref_theme_base_key), lightStr).equals(darkStr);
	}
}
